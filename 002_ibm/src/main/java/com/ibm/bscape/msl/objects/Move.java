package com.ibm.bscape.msl.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Move complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Move">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/2008/ccl/Mapping}Mapping">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}documentation" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}input"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}output"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}test" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}filter" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="keyOrder" type="{http://www.ibm.com/2008/ccl/Mapping}KeyOrder" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Move", namespace = "http://www.ibm.com/2008/ccl/Mapping", propOrder = {
    "documentation",
    "input",
    "output",
    "test",
    "filter"
})
public class Move
    extends Mapping
{

    // Move is the only simple mapping that carries its own documentation element. It is written
    // before input.
    protected String documentation;
    // Input and output are single required elements. The getters may still return null on an
    // object built in code.
    @XmlElement(required = true)
    protected MappingDesignator input;
    @XmlElement(required = true)
    protected MappingDesignator output;
    // Test and filter are optional and are written after output in propOrder sequence.
    protected Test test;
    protected Filter filter;
    // Null means no keyOrder attribute. No default is supplied.
    @XmlAttribute
    protected Integer keyOrder;

    /**
     * Gets the value of the documentation property.
     * 
     *     
     */
    public String getDocumentation() {
        return documentation;
    }

    /**
     * Sets the value of the documentation property.
     * 
     *     
     */
    public void setDocumentation(String value) {
        this.documentation = value;
    }

    /**
     * Gets the value of the input property.
     * 
     *     
     */
    public MappingDesignator getInput() {
        return input;
    }

    /**
     * Sets the value of the input property.
     * 
     *     
     */
    public void setInput(MappingDesignator value) {
        this.input = value;
    }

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
     * Gets the value of the test property.
     * 
     *     
     */
    public Test getTest() {
        return test;
    }

    /**
     * Sets the value of the test property.
     * 
     *     
     */
    public void setTest(Test value) {
        this.test = value;
    }

    /**
     * Gets the value of the filter property.
     * 
     *     
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     *     
     */
    public void setFilter(Filter value) {
        this.filter = value;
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
