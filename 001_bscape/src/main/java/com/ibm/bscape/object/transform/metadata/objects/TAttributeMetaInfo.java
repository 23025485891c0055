package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tAttributeMetaInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAttributeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
        "baseName",
        "dataType",
        "targetType"
    })
public class TAttributeMetaInfo
    extends TBaseMetaInfo
{

    // These child elements are written in propOrder order. Any content inherited from
    // TBaseMetaInfo comes before them.
    protected String baseName;
    // Required in the schema, but the setter accepts null and nothing here checks it.
    @XmlElement(required = true)
    protected String dataType;
    // A QName value is written as a prefixed name, so its namespace needs a prefix in scope where
    // the element is written.
    protected QName targetType;
    // Unlike the other flags, base is true when the attribute is absent. Code that reads the field
    // directly instead of isBase() will see null, not true.
    @XmlAttribute
    protected Boolean base;
    @XmlAttribute
    protected Boolean mandatory;
    @XmlAttribute
    protected Boolean document;
    @XmlAttribute
    protected Boolean isUUID;

    /**
     * Gets the value of the baseName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBaseName() {
        return baseName;
    }

    /**
     * Sets the value of the baseName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBaseName(String value) {
        this.baseName = value;
    }

    /**
     * Gets the value of the dataType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the targetType property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getTargetType() {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setTargetType(QName value) {
        this.targetType = value;
    }

    /**
     * Gets the value of the base property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isBase() {
        // A null field means the attribute was absent. Passing null to setBase restores the
        // default true and drops the attribute on output.
        if (base == null) {
            return true;
        } else {
            return base;
        }
    }

    /**
     * Sets the value of the base property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setBase(Boolean value) {
        this.base = value;
    }

    /**
     * Gets the value of the mandatory property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isMandatory() {
        // mandatory, document and isUUID all default to false when absent. The getters return
        // primitives, so callers never see null.
        if (mandatory == null) {
            return false;
        } else {
            return mandatory;
        }
    }

    /**
     * Sets the value of the mandatory property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMandatory(Boolean value) {
        this.mandatory = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isDocument() {
        if (document == null) {
            return false;
        } else {
            return document;
        }
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDocument(Boolean value) {
        this.document = value;
    }

    /**
     * Gets the value of the isUUID property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isIsUUID() {
        // The getter name adds the "is" prefix to a property already named isUUID, which gives
        // isIsUUID. Renaming it changes the bean property name.
        if (isUUID == null) {
            return false;
        } else {
            return isUUID;
        }
    }

    /**
     * Sets the value of the isUUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsUUID(Boolean value) {
        this.isUUID = value;
    }

}
