package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Signal
 * 
 * <p>Signal
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSignal", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TSignal
    extends TRootElement
{

    /**
     * Both fields are plain XML attributes with no default, and their getters return null when the
     * attribute was absent.
     */
    @XmlAttribute
    protected String name;
    /**
     * Held only as a QName; nothing here checks that it names an existing definition.
     */
    @XmlAttribute
    protected QName structureRef;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the structureRef property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getStructureRef() {
        return structureRef;
    }

    /**
     * Sets the value of the structureRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setStructureRef(QName value) {
        this.structureRef = value;
    }

}
