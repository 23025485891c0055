package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChildDefinition", namespace = "http://www.omg.com/dd/1.0.0")
public class ChildDefinition
    extends NamedElement {

    @XmlAttribute
    protected Integer lowerBound;
    @XmlAttribute
    protected Integer upperBound;
    /**
     * A QName holds both a namespace URI and a local part. Matching a type definition must compare
     * both, not only the local name.
     */
    @XmlAttribute(required = true)
    protected QName typeDefinition;

    /**
     * Gets the value of the lowerBound property.
     *
     */
    public int getLowerBound() {
        // A missing lowerBound reads as 0, the same as an explicit 0.
        if (lowerBound == null) {
            return  0;
        } else {
            return lowerBound;
        }
    }

    /**
     * Sets the value of the lowerBound property.
     *
     */
    public void setLowerBound(Integer value) {
        this.lowerBound = value;
    }

    /**
     * Gets the value of the upperBound property.
     *
     */
    public int getUpperBound() {
        // A missing upperBound reads as -1. An explicitly stored -1 looks the same, so -1 should
        // be treated as "no bound given".
        if (upperBound == null) {
            return -1;
        } else {
            return upperBound;
        }
    }

    /**
     * Sets the value of the upperBound property.
     *
     */
    public void setUpperBound(Integer value) {
        this.upperBound = value;
    }

    /**
     * Gets the value of the typeDefinition property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getTypeDefinition() {
        return typeDefinition;
    }

    /**
     * Sets the value of the typeDefinition property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setTypeDefinition(QName value) {
        this.typeDefinition = value;
    }

}
