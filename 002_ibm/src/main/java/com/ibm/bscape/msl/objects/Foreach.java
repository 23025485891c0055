package com.ibm.bscape.msl.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Foreach complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Foreach">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/2008/ccl/Mapping}Mapping">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}input"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}output" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}sort" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}test" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}filter" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}foreach"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}move"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}expression"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}local"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}assign"/>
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
@XmlType(name = "Foreach", namespace = "http://www.ibm.com/2008/ccl/Mapping", propOrder = {
    "input",
    "output",
    "sort",
    "test",
    "filter",
    "nested"
})
public class Foreach
    extends Mapping
{

    // Unlike Expression and Local, Foreach takes exactly one input and may have several outputs.
    @XmlElement(required = true)
    protected MappingDesignator input;
    @XmlElement(required = true)
    protected List<MappingDesignator> output;
    protected List<Sort> sort;
    protected Test test;
    protected Filter filter;
    // On reading, the element name picks the subclass. On writing, the object's runtime class
    // picks the name. Mixed kinds keep their document order in one list. MappingDeclaration is a
    // Mapping but is not listed, so it cannot appear here.
    @XmlElements({
        @XmlElement(name = "foreach", type = Foreach.class),
        @XmlElement(name = "move", type = Move.class),
        @XmlElement(name = "expression", type = Expression.class),
        @XmlElement(name = "local", type = Local.class),
        @XmlElement(name = "assign", type = Assign.class)
    })
    protected List<Mapping> nested;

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
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the output property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MappingDesignator }
     * 
     * 
     */
    public List<MappingDesignator> getOutput() {
        // Output is required, yet an empty list writes no output element at all. Keeping at least
        // one entry is left to callers.
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
    }

    /**
     * Gets the value of the sort property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sort property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSort().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Sort }
     * 
     * 
     */
    public List<Sort> getSort() {
        // Sort entries keep their document order. An empty list writes no sort element.
        if (sort == null) {
            sort = new ArrayList<Sort>();
        }
        return this.sort;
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
     * {@link Foreach }
     * {@link Move }
     * {@link Expression }
     * {@link Local }
     * {@link Assign }
     * 
     * 
     */
    public List<Mapping> getNested() {
        // The list is created on first access. A subclass of Mapping that is not named in
        // @XmlElements has no element name in this list.
        if (nested == null) {
            nested = new ArrayList<Mapping>();
        }
        return this.nested;
    }

}
