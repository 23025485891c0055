package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for tServiceVariation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tServiceVariation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric}documentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="implementedByProcess" type="{http://www.w3.org/2001/XMLSchema}QName" minOccurs="0"/>
 *         &lt;element name="conditions" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}PolicyConditionGroup" minOccurs="0"/>
 *         &lt;element name="action" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}SetInContextAction" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tServiceVariation", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric", propOrder = {
                "documentation", "any", "implementedByProcess", "conditions", "action" })
@XmlRootElement
public class TServiceVariation {

    // Zero or more documentation entries, in document order, written in the fabric namespace
    // before any other child.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
    protected List<TDocumentation> documentation;
    // With lax processing, extension elements whose names the JAXBContext knows are unmarshalled
    // into bound objects; any others stay as DOM Elements. Entries can therefore be of mixed
    // types.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Optional element that is null when absent. It is written after all any-content, following
    // propOrder.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
    protected QName implementedByProcess;
    // Root of the condition tree. It is null when the element is absent, so callers must check for
    // null before walking it.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
    protected PolicyConditionGroup conditions;
    // Zero or more actions, kept in document order.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
    protected List<SetInContextAction> action;
    // On unmarshal, the adapter trims the value and collapses inner whitespace runs, so "  a  b "
    // becomes "a b". As an XmlID it must be unique within the document, so that ID references
    // elsewhere can resolve to this object.
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Required by the schema, but setName accepts null, and nothing in this class checks the value
    // before marshalling.
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the documentation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the documentation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDocumentation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TDocumentation }
     * 
     * 
     */
    public List<TDocumentation> getDocumentation() {
        // Created on first access so callers never get null. Edits to the returned list change
        // this object directly.
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return this.documentation;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link org.w3c.dom.Element } {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        // Callers must check each entry's type, because an entry can be an org.w3c.dom.Element or
        // a bound object depending on what the context knows.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the implementedByProcess property.
     * 
     * @return possible object is {@link QName }
     * 
     */
    public QName getImplementedByProcess() {
        return implementedByProcess;
    }

    /**
     * Sets the value of the implementedByProcess property.
     * 
     * @param value allowed object is {@link QName }
     * 
     */
    public void setImplementedByProcess(QName value) {
        this.implementedByProcess = value;
    }

    /**
     * Gets the value of the conditions property.
     * 
     * @return possible object is {@link PolicyConditionGroup }
     * 
     */
    public PolicyConditionGroup getConditions() {
        return conditions;
    }

    /**
     * Sets the value of the conditions property.
     * 
     * @param value allowed object is {@link PolicyConditionGroup }
     * 
     */
    public void setConditions(PolicyConditionGroup value) {
        this.conditions = value;
    }

    /**
     * Gets the value of the action property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the action property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAction().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SetInContextAction }
     * 
     * 
     */
    public List<SetInContextAction> getAction() {
        // Created on first access. Actions are added through this live list, since there is no
        // setter.
        if (action == null) {
            action = new ArrayList<SetInContextAction>();
        }
        return this.action;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}
