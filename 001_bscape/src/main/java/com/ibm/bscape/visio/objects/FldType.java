/*
 * Binds fld_Type, an element whose text body becomes a string and whose IX attribute becomes an
 * unsigned index.
 */
package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fld_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
public class FldType {

    // XmlValue maps the element's character content, so this type can have no child elements.
    @XmlValue
    protected String value;
    // BigInteger covers the full unsignedLong range, which exceeds Java long; null means IX is
    // absent.
    @XmlAttribute(name = "IX")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger ix;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BigInteger getIX() {
        return ix;
    }

    public void setIX(BigInteger value) {
        this.ix = value;
    }

}
