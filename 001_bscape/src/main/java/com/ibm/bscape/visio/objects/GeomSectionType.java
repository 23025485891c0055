package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GeomSection_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeomSection_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
@XmlSeeAlso({
    // Registers the subclass with any JAXB context built from this class, so Geom_Type content can
    // be read and written through it.
    GeomType.class
})
public class GeomSectionType {

    // unsignedLong exceeds the range of long, hence BigInteger. Null means the IX attribute is
    // absent.
    @XmlAttribute(name = "IX")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger ix;
    // No schema type is given, so this maps to the unbounded integer type.
    @XmlAttribute(name = "Del")
    protected BigInteger del;

    /**
     * Gets the value of the ix property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getIX() {
        return ix;
    }

    /**
     * Sets the value of the ix property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setIX(BigInteger value) {
        this.ix = value;
    }

    /**
     * Gets the value of the del property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDel() {
        return del;
    }

    /**
     * Sets the value of the del property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDel(BigInteger value) {
        this.del = value;
    }

}
