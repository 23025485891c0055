package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 * 
 * <p>Java class for tAttributeMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAttributeMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tBaseMetaInfo">
 *       &lt;sequence>
 *         &lt;element name="baseName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="dataType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="targetType" type="{http://www.w3.org/2001/XMLSchema}QName" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="base" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="document" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="isUUID" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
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

    // baseName and targetType are optional elements. dataType is required only in the schema
    // sense, and all three setters accept null.
    protected String baseName;
    @XmlElement(required = true)
    protected String dataType;
    protected QName targetType;
    // These are Boolean objects rather than primitives so that an absent attribute stays null.
    // Null is distinct from an explicit value and is not written back out. The is* getters
    // substitute the schema defaults.
    @XmlAttribute
    protected Boolean base;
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
     */
    public boolean isBase() {
        // Null means the attribute was absent, and base defaults to true. setBase(null) and
        // setBase(true) read the same here, but only setBase(true) writes base="true".
        if (base == null) {
            return true;
        } else {
            return base;
        }
    }

    /**
     * Sets the value of the base property.
     * 
     */
    public void setBase(Boolean value) {
        this.base = value;
    }

    /**
     * Gets the value of the document property.
     * 
     */
    public boolean isDocument() {
        // An absent document attribute reads as false. Only a non-null value is written back.
        if (document == null) {
            return false;
        } else {
            return document;
        }
    }

    /**
     * Sets the value of the document property.
     * 
     */
    public void setDocument(Boolean value) {
        this.document = value;
    }

    /**
     * Gets the value of the isUUID property.
     * 
     */
    public boolean isIsUUID() {
        // An absent isUUID attribute reads as false. The getter is named isIsUUID because the
        // field name itself begins with "is".
        if (isUUID == null) {
            return false;
        } else {
            return isUUID;
        }
    }

    /**
     * Sets the value of the isUUID property.
     * 
     */
    public void setIsUUID(Boolean value) {
        this.isUUID = value;
    }

}
