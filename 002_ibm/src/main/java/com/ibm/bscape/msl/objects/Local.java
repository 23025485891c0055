package com.ibm.bscape.msl.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Local complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Local">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/2008/ccl/Mapping}Mapping">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}input" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}output"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}test" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}filter" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}assign"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}foreach"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}move"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}expression"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}local"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Local", namespace = "http://www.ibm.com/2008/ccl/Mapping", propOrder = {
    "input",
    "output",
    "test",
    "filter",
    "nested"
})
public class Local
    extends Mapping
{

    // Input is optional and repeatable here, while output is a single required element.
    protected List<MappingDesignator> input;
    @XmlElement(required = true)
    protected MappingDesignator output;
    protected Test test;
    protected Filter filter;
    // These are the same five kinds as in Foreach, listed in a different order. The element name,
    // not the position in this annotation, decides the class, so the order has no effect on
    // reading or writing.
    @XmlElements({
        @XmlElement(name = "assign", type = Assign.class),
        @XmlElement(name = "foreach", type = Foreach.class),
        @XmlElement(name = "move", type = Move.class),
        @XmlElement(name = "expression", type = Expression.class),
        @XmlElement(name = "local", type = Local.class)
    })
    protected List<Mapping> nested;

    /**
     * Gets the value of the input property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the input property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MappingDesignator }
     * 
     * 
     */
    public List<MappingDesignator> getInput() {
        // The list is created lazily so that getInput().add works on a freshly built or
        // unmarshalled Local that had no input elements.
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
    }

    /**
     * Gets the value of the output property.
     * 
     *     
     */
    public MappingDesignator getOutput() {
        // This can return null when no output element was read, despite the required flag.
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
     * Gets the value of the nested property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nested property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNested().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Assign }
     * {@link Foreach }
     * {@link Move }
     * {@link Expression }
     * {@link Local }
     * 
     * 
     */
    public List<Mapping> getNested() {
        // The nested mappings stay in document order. Clearing the list removes them all on the
        // next marshal.
        if (nested == null) {
            nested = new ArrayList<Mapping>();
        }
        return this.nested;
    }

}
