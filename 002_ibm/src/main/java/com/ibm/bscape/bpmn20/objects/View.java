package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * <p>Java class for View complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;xsd:complexType name="View">
 *   &lt;xsd:sequence>
 *     &lt;xsd:element ref="{http://www.omg.com/di/1.0.0}style" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;xsd:element ref="{http://www.omg.com/di/1.0.0}child" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/xsd:sequence>
 *   &lt;xsd:attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *   &lt;xsd:attribute name="context" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *   &lt;xsd:attribute name="definition" use="required">
 *     &lt;xsd:simpleType>
 *       &lt;xsd:list itemType="{http://www.w3.org/2001/XMLSchema}QName" />
 *     &lt;/xsd:simpleType>
 *   &lt;/xsd:attribute>
 *   &lt;xsd:attribute name="targetConnector">
 *     &lt;xsd:simpleType>
 *       &lt;xsd:list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/xsd:simpleType>
 *   &lt;/xsd:attribute>
 *   &lt;xsd:attribute name="sourceConnector">
 *     &lt;xsd:simpleType>
 *       &lt;xsd:list itemType="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/xsd:simpleType>
 *   &lt;/xsd:attribute>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "View", namespace = "http://www.omg.com/di/1.0.0", propOrder = {
    "style",
    "child"
})
@XmlSeeAlso({
    // Listing the subclasses lets JAXB bind Node, Diagram and Connector where only this abstract
    // type is declared, such as the child list.
    Node.class,
    Diagram.class,
    Connector.class
})
public abstract class View {

    // The namespace must be given here because the package default is the BPMN namespace. Without
    // it, these elements would be written and expected in the BPMN namespace instead of the DI
    // one.
    @XmlElement(namespace = "http://www.omg.com/di/1.0.0")
    protected List<Style> style;
    // Items must be Node or a subtype of Node. The list is created lazily by getChild.
    @XmlElement(namespace = "http://www.omg.com/di/1.0.0")
    protected List<Node> child;
    // Required in the schema, but nothing here checks it, so getId returns null if the attribute
    // was missing or never set. On unmarshal the adapter trims the value and collapses inner
    // whitespace, so "  a  b " becomes "a b".
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String id;
    // Held as a plain String; the anyURI type affects only the schema, and no URI check is made
    // here.
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String context;
    // The list is written as one attribute whose items are separated by spaces, for example two
    // QNames as "p:a q:b". Each QName needs a namespace prefix in scope. It is required, yet the
    // list starts empty.
    @XmlAttribute(required = true)
    protected List<QName> definition;
    // Items share one space-separated attribute value, so a string containing a space comes back
    // as two items after a round trip. For example, "a b" becomes "a" and "b".
    @XmlAttribute
    protected List<String> targetConnector;
    // Uses the same space-separated encoding as targetConnector, so items must not contain
    // whitespace to survive a round trip.
    @XmlAttribute
    protected List<String> sourceConnector;

    /*
     * Gets the value of the style property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the style property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStyle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Style }
     * 
     * 
     */
    public List<Style> getStyle() {
        // The list is created on first access, so callers never receive null. An empty list writes
        // no style elements.
        if (style == null) {
            style = new ArrayList<Style>();
        }
        return this.style;
    }

    /*
     * Gets the value of the child property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the child property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getChild().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Node }
     * 
     * 
     */
    public List<Node> getChild() {
        // The list is created on first access. Added items must be Node or one of its subtypes.
        if (child == null) {
            child = new ArrayList<Node>();
        }
        return this.child;
    }

    /*
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // May return null if the required attribute was not present.
        return id;
    }

    /*
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        // The value is not checked against NCName rules here, so an invalid id is written as
        // given.
        this.id = value;
    }

    /*
     * Gets the value of the context property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContext() {
        // Returns null when the attribute is absent.
        return context;
    }

    /*
     * Sets the value of the context property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContext(String value) {
        // Passing null drops the context attribute on marshal.
        this.context = value;
    }

    /*
     * Gets the value of the definition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the definition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link QName }
     * 
     * 
     */
    public List<QName> getDefinition() {
        // Created lazily. An empty list still leaves the required definition attribute without
        // items.
        if (definition == null) {
            definition = new ArrayList<QName>();
        }
        return this.definition;
    }

    /*
     * Gets the value of the targetConnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the targetConnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetConnector().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTargetConnector() {
        // Created lazily. Adding a string that contains whitespace splits it into several items on
        // read.
        if (targetConnector == null) {
            targetConnector = new ArrayList<String>();
        }
        return this.targetConnector;
    }

    /*
     * Gets the value of the sourceConnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sourceConnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSourceConnector().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSourceConnector() {
        // Created lazily, under the same whitespace rule as getTargetConnector.
        if (sourceConnector == null) {
            sourceConnector = new ArrayList<String>();
        }
        return this.sourceConnector;
    }

}
