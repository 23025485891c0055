package com.ibm.bscape.msl.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MappingDeclaration complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MappingDeclaration">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/2008/ccl/Mapping}Mapping">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}documentation" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}input" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}output" maxOccurs="unbounded"/>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}assign"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}foreach"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}move"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}expression"/>
 *           &lt;element ref="{http://www.ibm.com/2008/ccl/Mapping}local"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappingDeclaration", namespace = "http://www.ibm.com/2008/ccl/Mapping", propOrder = {
    "documentation",
    "input",
    "output",
    "nested"
})
public class MappingDeclaration
    extends Mapping
{

    // Documentation is a plain String element. Null writes nothing, and an empty string still
    // writes an empty element.
    protected String documentation;
    // Both input and output are required and repeatable. Nothing here stops them from being empty,
    // and an empty list writes no elements.
    @XmlElement(required = true)
    protected List<MappingDesignator> input;
    @XmlElement(required = true)
    protected List<MappingDesignator> output;
    // MappingDeclaration is not listed, so declarations cannot nest inside each other. They hang
    // only off MappingRoot.
    @XmlElements({
        @XmlElement(name = "assign", type = Assign.class),
        @XmlElement(name = "foreach", type = Foreach.class),
        @XmlElement(name = "move", type = Move.class),
        @XmlElement(name = "expression", type = Expression.class),
        @XmlElement(name = "local", type = Local.class)
    })
    protected List<Mapping> nested;
    // Name is optional and has no default, so the getter may return null.
    @XmlAttribute
    protected String name;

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
        // The list is created on first access. The live list is what gets marshalled, so changes
        // made through it are kept.
        if (input == null) {
            input = new ArrayList<MappingDesignator>();
        }
        return this.input;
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
        if (output == null) {
            output = new ArrayList<MappingDesignator>();
        }
        return this.output;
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
        // The nested mappings are written after input and output, as propOrder requires.
        if (nested == null) {
            nested = new ArrayList<Mapping>();
        }
        return this.nested;
    }

    /**
     * Gets the value of the name property.
     * 
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
