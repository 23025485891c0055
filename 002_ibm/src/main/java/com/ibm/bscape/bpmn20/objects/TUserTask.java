package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tUserTask complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="tUserTask">
 *   &lt;xsd:complexContent>
 *     &lt;xsd:extension base="{http://schema.omg.org/spec/BPMN/2.0}tTask">
 *       &lt;xsd:sequence>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}rendering" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/xsd:sequence>
 *       &lt;xsd:attribute name="implementation" type="{http://schema.omg.org/spec/BPMN/2.0}tUserTaskImplementation" />
 *     &lt;/xsd:extension>
 *   &lt;/xsd:complexContent>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tUserTask", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "rendering"
})
public class TUserTask
    extends TTask
{
    // The rendering list stays null until getRendering creates it.
    protected List<TRendering> rendering;
    // Null while the attribute is absent, so nothing is written for it on marshal.
    @XmlAttribute
    protected TUserTaskImplementation implementation;

    /*
     * Gets the value of the rendering property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rendering property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRendering().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TRendering }
     * 
     * 
     */
    public List<TRendering> getRendering() {
        // The list is created on first access, so callers never receive null. An empty list
        // marshals as no rendering elements.
        if (rendering == null) {
            rendering = new ArrayList<TRendering>();
        }
        return this.rendering;
    }

    /*
     * Gets the value of the implementation property.
     * 
     * @return
     *     possible object is
     *     {@link TUserTaskImplementation }
     *     
     */
    public TUserTaskImplementation getImplementation() {
        // A task with no implementation attribute reports UNSPECIFIED instead of null, so this
        // getter never returns null.
        if (implementation == null) {
            return TUserTaskImplementation.UNSPECIFIED;
        }
        return implementation;
    }

    /*
     * Sets the value of the implementation property.
     * 
     * @param value
     *     allowed object is
     *     {@link TUserTaskImplementation }
     *     
     */
    public void setImplementation(TUserTaskImplementation value) {
        // Setting null drops the attribute from output, and reads fall back to UNSPECIFIED.
        this.implementation = value;
    }

}
