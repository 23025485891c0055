package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for ForeignData_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForeignData_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
public class ForeignDataType {

    // Fields are bound directly because of field access, so the getters and setters below are not
    // used when XML is read or written. A check added to a setter will not run on unmarshal. This
    // field holds the element's text content, so every other property of this class must stay an
    // attribute.
    @XmlValue
    protected String value;
    // Each property below uses a wrapper type, so null means the attribute was absent, and a null
    // attribute is left out on output. A primitive would default to 0 and could not show absence.
    @XmlAttribute(name = "ForeignType")
    protected String foreignType;
    // The schema type unsignedLong reaches 2^64-1, which is past the range of long, so this is
    // held as a BigInteger.
    @XmlAttribute(name = "ObjectType")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger objectType;
    // No schema type is given, so this maps to the unbounded integer type and is held as a
    // BigInteger.
    @XmlAttribute(name = "ShowAsIcon")
    protected BigInteger showAsIcon;
    @XmlAttribute(name = "ObjectWidth")
    protected Float objectWidth;
    @XmlAttribute(name = "ObjectHeight")
    protected Float objectHeight;
    // unsignedShort runs from 0 to 65535. That is past Java's short maximum of 32767, so an
    // Integer holds it; for example, 40000 fits here. The setter does not check the range, so a
    // negative value is stored as is.
    @XmlAttribute(name = "MappingMode")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer mappingMode;
    @XmlAttribute(name = "ExtentX")
    protected Float extentX;
    @XmlAttribute(name = "ExtentY")
    protected Float extentY;
    // Kept as raw text. Nothing checks it against a set of allowed values.
    @XmlAttribute(name = "CompressionType")
    protected String compressionType;
    @XmlAttribute(name = "CompressionLevel")
    protected Float compressionLevel;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the foreignType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getForeignType() {
        return foreignType;
    }

    /**
     * Sets the value of the foreignType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setForeignType(String value) {
        this.foreignType = value;
    }

    /**
     * Gets the value of the objectType property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setObjectType(BigInteger value) {
        this.objectType = value;
    }

    /**
     * Gets the value of the showAsIcon property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getShowAsIcon() {
        return showAsIcon;
    }

    /**
     * Sets the value of the showAsIcon property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setShowAsIcon(BigInteger value) {
        this.showAsIcon = value;
    }

    /**
     * Gets the value of the objectWidth property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getObjectWidth() {
        return objectWidth;
    }

    /**
     * Sets the value of the objectWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setObjectWidth(Float value) {
        this.objectWidth = value;
    }

    /**
     * Gets the value of the objectHeight property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getObjectHeight() {
        return objectHeight;
    }

    /**
     * Sets the value of the objectHeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setObjectHeight(Float value) {
        this.objectHeight = value;
    }

    /**
     * Gets the value of the mappingMode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMappingMode() {
        return mappingMode;
    }

    /**
     * Sets the value of the mappingMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMappingMode(Integer value) {
        this.mappingMode = value;
    }

    /**
     * Gets the value of the extentX property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getExtentX() {
        return extentX;
    }

    /**
     * Sets the value of the extentX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setExtentX(Float value) {
        this.extentX = value;
    }

    /**
     * Gets the value of the extentY property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getExtentY() {
        return extentY;
    }

    /**
     * Sets the value of the extentY property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setExtentY(Float value) {
        this.extentY = value;
    }

    /**
     * Gets the value of the compressionType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCompressionType() {
        return compressionType;
    }

    /**
     * Sets the value of the compressionType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCompressionType(String value) {
        this.compressionType = value;
    }

    /**
     * Gets the value of the compressionLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getCompressionLevel() {
        return compressionLevel;
    }

    /**
     * Sets the value of the compressionLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setCompressionLevel(Float value) {
        this.compressionLevel = value;
    }

}
