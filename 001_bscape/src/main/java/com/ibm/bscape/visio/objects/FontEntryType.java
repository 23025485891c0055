/*
 * Binds FontEntry_Type, whose data lies entirely in seven attributes, with no child elements. Each
 * attribute is a nullable wrapper, so an absent attribute stays null instead of becoming zero.
 */
package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FontEntry_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
public class FontEntryType {

    /**
     * unsignedLong needs BigInteger, because values up to 2^64 - 1 exceed long.
     */
    @XmlAttribute(name = "ID")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger id;
    @XmlAttribute(name = "Name")
    protected String name;
    /**
     * unsignedByte spans 0 to 255, so Short is used; a value such as 200 would not fit Java's
     * signed byte.
     */
    @XmlAttribute(name = "CharSet")
    @XmlSchemaType(name = "unsignedByte")
    protected Short charSet;
    @XmlAttribute(name = "PitchAndFamily")
    @XmlSchemaType(name = "unsignedByte")
    protected Short pitchAndFamily;
    /**
     * unsignedShort spans 0 to 65535, past Short's maximum of 32767, hence Integer.
     */
    @XmlAttribute(name = "Attributes")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer attributes;
    /**
     * Weight and Unicode carry no XmlSchemaType annotation, so only their Java types bound their
     * range here.
     */
    @XmlAttribute(name = "Weight")
    protected Long weight;
    @XmlAttribute(name = "Unicode")
    protected BigInteger unicode;

    public BigInteger getID() {
        return id;
    }

    public void setID(BigInteger value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Short getCharSet() {
        return charSet;
    }

    public void setCharSet(Short value) {
        this.charSet = value;
    }

    public Short getPitchAndFamily() {
        return pitchAndFamily;
    }

    public void setPitchAndFamily(Short value) {
        this.pitchAndFamily = value;
    }

    public Integer getAttributes() {
        return attributes;
    }

    public void setAttributes(Integer value) {
        this.attributes = value;
    }

    public Long getWeight() {
        return weight;
    }

    public void setWeight(Long value) {
        this.weight = value;
    }

    public BigInteger getUnicode() {
        return unicode;
    }

    public void setUnicode(BigInteger value) {
        this.unicode = value;
    }

}
