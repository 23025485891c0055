package com.ibm.bscape.bpmn20.objects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * 
 * 			Fundamental entity for category definition. The modeler can create
 * 			an alias as an attribute or as an Category alias.
 * 		
 * 
 * <p>Java class for tAlias complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAlias">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="documentation" type="{http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary}tDocumentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="expression" type="{http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary}tExpr" minOccurs="0"/>
 *         &lt;element name="uuid" type="{http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary}tNMToken"/>
 *         &lt;element ref="{http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary}restriction" minOccurs="0"/>
 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}QName" default="xsd:string" />
 *       &lt;attribute name="structureRef" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *       &lt;attribute name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="1" />
 *       &lt;attribute name="maxOccurs" type="{http://www.w3.org/2001/XMLSchema}string" default="1" />
 *       &lt;attribute name="readOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;anyAttribute processContents='lax'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAlias", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", propOrder = {
    "documentation",
    "expression",
    "uuid",
    "restriction",
    "any"
})
public class TAlias {

    // Zero or more documentation elements, written in list order. The field stays null until first
    // accessed.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
    protected List<TDocumentation> documentation;
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
    protected TExpr expression;
    // Required NMTOKEN. Whitespace is trimmed and collapsed on unmarshal, but the token syntax is
    // not checked here.
    @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String uuid;
    // Held as a JAXBElement so the element name travels with the value. That lets a TRestriction
    // subtype round-trip under its own element name. It is null when absent.
    @XmlElementRef(name = "restriction", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", type = JAXBElement.class)
    protected JAXBElement<? extends TRestriction> restriction;
    // Lax: elements whose type JAXB knows are unmarshalled to objects, and the rest are kept as
    // DOM elements. Order in the list is the output order.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Marked as the XML ID, so within one document it must be unique for IDREF lookups to resolve.
    // Whitespace is collapsed on unmarshal.
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute
    protected String name;
    // getType returns null when the attribute is absent. The schema default xsd:string is not
    // applied by this class.
    @XmlAttribute
    protected QName type;
    @XmlAttribute
    protected QName structureRef;
    // A BigInteger matches nonNegativeInteger's unbounded range. The setter accepts negative
    // values without complaint.
    @XmlAttribute
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger minOccurs;
    // Held as text, not a number, so any string is accepted.
    @XmlAttribute
    protected String maxOccurs;
    @XmlAttribute
    protected Boolean readOnly;

    /**
     * Gets the value of the documentation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TDocumentation }
     * 
     * 
     */
    public List<TDocumentation> getDocumentation() {
        // Created on first access so callers never get null. The field itself is returned, so
        // edits to it are what gets marshalled.
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return this.documentation;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return
     *     possible object is
     *     {@link TExpr }
     *     
     */
    public TExpr getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value
     *     allowed object is
     *     {@link TExpr }
     *     
     */
    public void setExpression(TExpr value) {
        this.expression = value;
    }

    /**
     * Gets the value of the uuid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUuid(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the restriction property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link TRestriction }{@code >}
     *     {@link JAXBElement }{@code <}{@link TRestriction }{@code >}
     *     
     */
    public JAXBElement<? extends TRestriction> getRestriction() {
        return restriction;
    }

    /**
     * Sets the value of the restriction property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link TRestriction }{@code >}
     *     {@link JAXBElement }{@code <}{@link TRestriction }{@code >}
     *     
     */
    public void setRestriction(JAXBElement<? extends TRestriction> value) {
        this.restriction = value;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        // Created on first access. Holds a mix of bound objects and DOM elements, depending on
        // what lax processing recognised.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setType(QName value) {
        this.type = value;
    }

    /**
     * Gets the value of the structureRef property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getStructureRef() {
        return structureRef;
    }

    /**
     * Sets the value of the structureRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setStructureRef(QName value) {
        this.structureRef = value;
    }

    /**
     * Gets the value of the minOccurs property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMinOccurs() {
        // An absent attribute reads as the schema default 1. A new BigInteger is built each call
        // and the field stays null, so the attribute is still omitted on output.
        if (minOccurs == null) {
            return new BigInteger("1");
        } else {
            return minOccurs;
        }
    }

    /**
     * Sets the value of the minOccurs property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMinOccurs(BigInteger value) {
        this.minOccurs = value;
    }

    /**
     * Gets the value of the maxOccurs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxOccurs() {
        // An absent attribute reads as the string "1", the schema default. The value is never
        // parsed here.
        if (maxOccurs == null) {
            return "1";
        } else {
            return maxOccurs;
        }
    }

    /**
     * Sets the value of the maxOccurs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxOccurs(String value) {
        this.maxOccurs = value;
    }

    /**
     * Gets the value of the readOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isReadOnly() {
        // An absent attribute reads as true, the schema default. The field stays null, so the
        // attribute is still omitted when marshalled.
        if (readOnly == null) {
            return true;
        } else {
            return readOnly;
        }
    }

    /**
     * Sets the value of the readOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReadOnly(Boolean value) {
        this.readOnly = value;
    }

}
