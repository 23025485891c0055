package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			This is used to specify the data movement between roles.
 * 		
 * 
 * <p>Java class for tAssignment complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAssignment">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.omg.org/spec/BPMN/2.0}tBaseElement">
 *       &lt;sequence>
 *         &lt;element name="from" type="{http://schema.omg.org/spec/BPMN/2.0}tBaseElementWithMixedContent"/>
 *         &lt;element name="to" type="{http://schema.omg.org/spec/BPMN/2.0}tBaseElementWithMixedContent"/>
 *       &lt;/sequence>
 *       &lt;attribute name="language" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAssignment", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "from",
    "to"
})
public class TAssignment
    extends TBaseElement
{

    // Required element. It stays null if missing, since JAXB does not enforce required without
    // validation.
    @XmlElement(required = true)
    protected TBaseElementWithMixedContent from;
    // Required like from. Output order is from, then to, as propOrder fixes.
    @XmlElement(required = true)
    protected TBaseElementWithMixedContent to;
    // Optional language URI kept as an unchecked String. It is null when absent, and no default is
    // supplied.
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String language;

    /**
     * Gets the value of the from property.
     * 
     * @return
     *     possible object is
     *     {@link TBaseElementWithMixedContent }
     *     
     */
    public TBaseElementWithMixedContent getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     * 
     * @param value
     *     allowed object is
     *     {@link TBaseElementWithMixedContent }
     *     
     */
    public void setFrom(TBaseElementWithMixedContent value) {
        this.from = value;
    }

    /**
     * Gets the value of the to property.
     * 
     * @return
     *     possible object is
     *     {@link TBaseElementWithMixedContent }
     *     
     */
    public TBaseElementWithMixedContent getTo() {
        return to;
    }

    /**
     * Sets the value of the to property.
     * 
     * @param value
     *     allowed object is
     *     {@link TBaseElementWithMixedContent }
     *     
     */
    public void setTo(TBaseElementWithMixedContent value) {
        this.to = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

}
