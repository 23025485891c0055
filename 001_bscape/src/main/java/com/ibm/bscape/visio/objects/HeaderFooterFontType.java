package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HeaderFooterFont_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooterFont_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class HeaderFooterFontType {

    /**
     * This type has attributes only and no element content. Every field is a wrapper, so null
     * marks an absent attribute, which is then omitted on output.
     */
    @XmlAttribute(name = "Height")
    protected Long height;
    @XmlAttribute(name = "Width")
    protected Long width;
    /**
     * No schema type is given, so this is a signed long and may hold negative values.
     */
    @XmlAttribute(name = "Escapement")
    protected Long escapement;
    @XmlAttribute(name = "Orientation")
    protected Long orientation;
    @XmlAttribute(name = "Weight")
    protected Long weight;
    /**
     * unsignedByte spans 0 to 255, past Java's byte range of -128 to 127, so a Short holds it. For
     * example, 200 fits a Short but would wrap to -56 as a byte. The same holds for the seven
     * unsigned byte fields that follow.
     */
    @XmlAttribute(name = "Italic")
    @XmlSchemaType(name = "unsignedByte")
    protected Short italic;
    /**
     * The setter does not check the range, so a negative Short or one above 255 is stored as is.
     */
    @XmlAttribute(name = "Underline")
    @XmlSchemaType(name = "unsignedByte")
    protected Short underline;
    @XmlAttribute(name = "StrikeOut")
    @XmlSchemaType(name = "unsignedByte")
    protected Short strikeOut;
    @XmlAttribute(name = "CharSet")
    @XmlSchemaType(name = "unsignedByte")
    protected Short charSet;
    @XmlAttribute(name = "OutPrecision")
    @XmlSchemaType(name = "unsignedByte")
    protected Short outPrecision;
    @XmlAttribute(name = "ClipPrecision")
    @XmlSchemaType(name = "unsignedByte")
    protected Short clipPrecision;
    @XmlAttribute(name = "Quality")
    @XmlSchemaType(name = "unsignedByte")
    protected Short quality;
    @XmlAttribute(name = "PitchAndFamily")
    @XmlSchemaType(name = "unsignedByte")
    protected Short pitchAndFamily;
    /**
     * Plain text. Null means there is no FaceName attribute.
     */
    @XmlAttribute(name = "FaceName")
    protected String faceName;

    /**
     * Gets the value of the height property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getHeight() {
        // Returns null when the attribute was absent, so unboxing straight to long throws a
        // NullPointerException. The same holds for every getter here that returns a wrapper.
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setHeight(Long value) {
        this.height = value;
    }

    /**
     * Gets the value of the width property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setWidth(Long value) {
        this.width = value;
    }

    /**
     * Gets the value of the escapement property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getEscapement() {
        return escapement;
    }

    /**
     * Sets the value of the escapement property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setEscapement(Long value) {
        this.escapement = value;
    }

    /**
     * Gets the value of the orientation property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getOrientation() {
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setOrientation(Long value) {
        this.orientation = value;
    }

    /**
     * Gets the value of the weight property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getWeight() {
        return weight;
    }

    /**
     * Sets the value of the weight property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setWeight(Long value) {
        this.weight = value;
    }

    /**
     * Gets the value of the italic property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getItalic() {
        return italic;
    }

    /**
     * Sets the value of the italic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setItalic(Short value) {
        this.italic = value;
    }

    /**
     * Gets the value of the underline property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getUnderline() {
        return underline;
    }

    /**
     * Sets the value of the underline property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setUnderline(Short value) {
        this.underline = value;
    }

    /**
     * Gets the value of the strikeOut property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getStrikeOut() {
        return strikeOut;
    }

    /**
     * Sets the value of the strikeOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setStrikeOut(Short value) {
        this.strikeOut = value;
    }

    /**
     * Gets the value of the charSet property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getCharSet() {
        return charSet;
    }

    /**
     * Sets the value of the charSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setCharSet(Short value) {
        this.charSet = value;
    }

    /**
     * Gets the value of the outPrecision property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getOutPrecision() {
        return outPrecision;
    }

    /**
     * Sets the value of the outPrecision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setOutPrecision(Short value) {
        this.outPrecision = value;
    }

    /**
     * Gets the value of the clipPrecision property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getClipPrecision() {
        return clipPrecision;
    }

    /**
     * Sets the value of the clipPrecision property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setClipPrecision(Short value) {
        this.clipPrecision = value;
    }

    /**
     * Gets the value of the quality property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getQuality() {
        return quality;
    }

    /**
     * Sets the value of the quality property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setQuality(Short value) {
        this.quality = value;
    }

    /**
     * Gets the value of the pitchAndFamily property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getPitchAndFamily() {
        return pitchAndFamily;
    }

    /**
     * Sets the value of the pitchAndFamily property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setPitchAndFamily(Short value) {
        this.pitchAndFamily = value;
    }

    /**
     * Gets the value of the faceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFaceName() {
        return faceName;
    }

    /**
     * Sets the value of the faceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFaceName(String value) {
        this.faceName = value;
    }

}
