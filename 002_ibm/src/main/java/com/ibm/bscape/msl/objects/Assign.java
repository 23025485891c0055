package com.ibm.bscape.msl.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Assign complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Assign">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/2008/ccl/Mapping}Mapping">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}output"/>
 *       &lt;/sequence>
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="keyOrder" type="{http://www.ibm.com/2008/ccl/Mapping}KeyOrder" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Assign", namespace = "http://www.ibm.com/2008/ccl/Mapping", propOrder = {
    "output"
})
public class Assign
    extends Mapping
{

    // Output is marked required, but nothing in this class checks it. It stays null until it is
    // set or unmarshalled, and a null output is simply not written.
    @XmlElement(required = true)
    protected MappingDesignator output;
    @XmlAttribute
    protected String value;
    // This is a boxed Integer, so null means the attribute is absent and is left out when
    // marshalling. Unlike Field, there is no fallback value.
    @XmlAttribute
    protected Integer keyOrder;

    /**
     * Gets the value of the output property.
     * 
     *     
     */
    public MappingDesignator getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     *     
     */
    public void setOutput(MappingDesignator value) {
        this.output = value;
    }

    /**
     * Gets the value of the value property.
     * 
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the keyOrder property.
     * 
     *     
     */
    public Integer getKeyOrder() {
        return keyOrder;
    }

    /**
     * Sets the value of the keyOrder property.
     * 
     *     
     */
    public void setKeyOrder(Integer value) {
        this.keyOrder = value;
    }

}
