package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for ShowGuides_Type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ShowGuides_Type">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>integer">
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShowGuides_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "value"
})
public class ShowGuidesType {

    // The integer is the element's text content, and the type has no attributes. Because
    // xs:integer is unbounded and signed, it is held as BigInteger rather than a primitive.
    @XmlValue
    protected BigInteger value;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setValue(BigInteger value) {
        // The setter stores any value, including null and negatives, without a range check.
        this.value = value;
    }

}
