package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StyleDefinition", namespace = "http://www.omg.com/dd/1.0.0")
public class StyleDefinition
    extends NamedElement {

    /**
     * The field is called _default because "default" is a Java keyword; the attribute keeps the
     * name "default".
     */
    @XmlAttribute(name = "default")
    protected String _default;
    @XmlAttribute
    protected Boolean inherited;
    /**
     * Required QName, so both the namespace and the local part identify the type.
     */
    @XmlAttribute(required = true)
    protected QName type;

    /**
     * Gets the value of the default property.
     *
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     *
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Gets the value of the inherited property.
     *
     */
    public boolean isInherited() {
        // A missing attribute reads as false, the same as an explicit false.
        if (inherited == null) {
            return false;
        } else {
            return inherited;
        }
    }

    /**
     * Sets the value of the inherited property.
     *
     */
    public void setInherited(Boolean value) {
        this.inherited = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setType(QName value) {
        this.type = value;
    }

}
