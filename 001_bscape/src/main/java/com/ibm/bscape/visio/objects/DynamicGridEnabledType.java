package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java content class for DynamicGridEnabled_Type complex type.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicGridEnabled_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
public class DynamicGridEnabledType {

    // The number is the element's text content, so this type has no attributes or child elements.
    // A null value means the element carries no text.
    @XmlValue
    protected BigInteger value;

    /**
     * Gets the value of the value property.
     * 
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(BigInteger value) {
        this.value = value;
    }

}
