package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tThrowEvent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="tThrowEvent">
 *   &lt;xsd:complexContent>
 *     &lt;xsd:extension base="{http://schema.omg.org/spec/BPMN/2.0}tEvent">
 *       &lt;xsd:sequence>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}dataInput" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}dataInputAssociation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}inputSet" minOccurs="0"/>
 *         &lt;xsd:element ref="{http://schema.omg.org/spec/BPMN/2.0}eventDefinition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;xsd:element name="eventDefinitionRef" type="{http://www.w3.org/2001/XMLSchema}QName" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/xsd:sequence>
 *     &lt;/xsd:extension>
 *   &lt;/xsd:complexContent>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tThrowEvent", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "dataInput",
    "dataInputAssociation",
    "inputSet",
    "eventDefinition",
    "eventDefinitionRef"
})
@XmlSeeAlso({
    // Listing the concrete subclasses lets a context built only from this abstract type still bind
    // them. Without a matching entry, a new subclass would not be known to that context.
    TImplicitThrowEvent.class,
    TIntermediateThrowEvent.class,
    TEndEvent.class
})
public abstract class TThrowEvent
    extends TEvent
{
    // propOrder writes these fields in declaration order to match the schema sequence. The lists
    // stay null until a getter creates them, and unmarshalling fills the fields directly.
    protected List<TDataInput> dataInput;
    protected List<TDataInputAssociation> dataInputAssociation;
    // A single optional element; null means it is absent.
    protected TInputSet inputSet;
    // Each definition is kept as a JAXBElement wrapper. The element name stored in the wrapper
    // decides which element is written, so a bare TEventDefinition cannot be added.
    @XmlElementRef(name = "eventDefinition", namespace = "http://schema.omg.org/spec/BPMN/2.0", type = JAXBElement.class)
    protected List<JAXBElement<? extends TEventDefinition>> eventDefinition;
    // References to event definitions by qualified name. Inline definitions go in eventDefinition
    // instead.
    protected List<QName> eventDefinitionRef;

    /*
     * Gets the value of the dataInput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataInput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataInput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TDataInput }
     * 
     * 
     */
    public List<TDataInput> getDataInput() {
        // The list is created on first access, so callers never receive null. An empty list
        // marshals as no elements.
        if (dataInput == null) {
            dataInput = new ArrayList<TDataInput>();
        }
        return this.dataInput;
    }

    /*
     * Gets the value of the dataInputAssociation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataInputAssociation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataInputAssociation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TDataInputAssociation }
     * 
     * 
     */
    public List<TDataInputAssociation> getDataInputAssociation() {
        // The list is created lazily in the same way as dataInput, and callers never receive null.
        if (dataInputAssociation == null) {
            dataInputAssociation = new ArrayList<TDataInputAssociation>();
        }
        return this.dataInputAssociation;
    }

    /*
     * Gets the value of the inputSet property.
     * 
     * @return
     *     possible object is
     *     {@link TInputSet }
     *     
     */
    public TInputSet getInputSet() {
        // Returns null when no inputSet element is present.
        return inputSet;
    }

    /*
     * Sets the value of the inputSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link TInputSet }
     *     
     */
    public void setInputSet(TInputSet value) {
        // Passing null removes the inputSet element on marshal.
        this.inputSet = value;
    }

    /*
     * Gets the value of the eventDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <? extends }{@link TEventDefinition }{@code >}
     * 
     * 
     */
    public List<JAXBElement<? extends TEventDefinition>> getEventDefinition() {
        // The list is created lazily. Items must be wrapped in JAXBElement with the element name
        // that should be written.
        if (eventDefinition == null) {
            eventDefinition = new ArrayList<JAXBElement<? extends TEventDefinition>>();
        }
        return this.eventDefinition;
    }

    /*
     * Gets the value of the eventDefinitionRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventDefinitionRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventDefinitionRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link QName }
     * 
     * 
     */
    public List<QName> getEventDefinitionRef() {
        // The list is created lazily. Each QName needs a namespace that can be given a prefix when
        // the document is written.
        if (eventDefinitionRef == null) {
            eventDefinitionRef = new ArrayList<QName>();
        }
        return this.eventDefinitionRef;
    }

}
