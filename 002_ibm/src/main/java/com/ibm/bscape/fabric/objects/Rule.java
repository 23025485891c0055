package com.ibm.bscape.fabric.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Rule complex type.</p>
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p/>
 * <pre>
 * &lt;complexType name="Rule">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;any processContents='lax' maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="uuid" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN"/>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}validFrom" minOccurs="0"/>
 *         &lt;element ref="{}validTo" minOccurs="0"/>
 *         &lt;element name="if">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}conditionGroup"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="then">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}setInContext" maxOccurs="unbounded" minOccurs="0"/>
 *                   &lt;element ref="{}requireInContext" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rule", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy", propOrder = {"any",
    "uuid", "description", "validFrom",
    "validTo", "_if", "then"
    })
public class Rule {

    // Elements are written in propOrder sequence: unrecognised extension elements first, then
    // uuid, description, validFrom, validTo, if and then. Because handling is lax, unknown
    // elements whose names are known to the JAXB context are bound to objects, and all others stay
    // as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // Required, and whitespace-collapsed on reading. NMTOKEN allows no spaces, but the setter
    // stores any string without checking.
    @XmlElement(namespace = "", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String uuid;
    // Optional; null leaves the element out.
    @XmlElement(namespace = "")
    protected String description;
    // Both validity dates are optional and read as null when absent. Nothing here checks that
    // validFrom comes before validTo.
    @XmlElement(namespace = "")
    protected XMLGregorianCalendar validFrom;
    @XmlElement(namespace = "")
    protected XMLGregorianCalendar validTo;
    // The field is called _if because "if" is a Java keyword; the XML element keeps the name "if".
    @XmlElement(name = "if", namespace = "", required = true)
    protected If _if;
    // Required, although both of its lists may be empty. A Then with no actions and no
    // requirements is still written as an empty element.
    @XmlElement(namespace = "", required = true)
    protected Then then;
    // An XML ID must be unique within one document and must not start with a digit. JAXB also uses
    // it to resolve IDREF references that point at this rule. It is collapsed on reading, so
    // surrounding spaces are dropped.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // Optional free text with no whitespace collapsing, unlike id.
    @XmlAttribute
    protected String name;

    /**
     * Gets the value of the any property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the any property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link Object }
     *
     */
    public List<Object> getAny() {
        // Created lazily, and the stored list is returned, so added extension elements persist and
        // are written before uuid.
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the uuid property.
     *
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     *
     */
    public void setUuid(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the description property.
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the validFrom property.
     *
     * @return possible object is  {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getValidFrom() {
        return validFrom;
    }

    /**
     * Sets the value of the validFrom property.
     *
     * @param value allowed object is  {@link XMLGregorianCalendar }
     *
     */
    public void setValidFrom(XMLGregorianCalendar value) {
        this.validFrom = value;
    }

    /**
     * Gets the value of the validTo property.
     *
     * @return possible object is  {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getValidTo() {
        return validTo;
    }

    /**
     * Sets the value of the validTo property.
     *
     * @param value allowed object is  {@link XMLGregorianCalendar }
     *
     */
    public void setValidTo(XMLGregorianCalendar value) {
        this.validTo = value;
    }

    /**
     * Gets the value of the if property.
     *
     * @return possible object is  {@link If }
     *
     */
    public If getIf() {
        // Returns null when the document has no if element or when none was set.
        return _if;
    }

    /**
     * Sets the value of the if property.
     *
     * @param value allowed object is  {@link If }
     *
     */
    public void setIf(If value) {
        this._if = value;
    }

    /**
     * Gets the value of the then property.
     *
     * @return possible object is  {@link Then }
     *
     */
    public Then getThen() {
        return then;
    }

    /**
     * Sets the value of the then property.
     *
     * @param value allowed object is  {@link Then }
     *
     */
    public void setThen(Then value) {
        this.then = value;
    }

    /**
     * Gets the value of the id property.
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     */
    public void setName(String value) {
        this.name = value;
    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * <p/>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}conditionGroup"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"conditionGroup"
        })
    public static class If {

        // Holds exactly one root condition group. To combine several tests, use a group with
        // subgroups.
        @XmlElement(namespace = "", required = true)
        protected PolicyConditionGroup conditionGroup;

        /**
         * Gets the value of the conditionGroup property.
         *
         * @return possible object is  {@link PolicyConditionGroup }
         *
         */
        public PolicyConditionGroup getConditionGroup() {
            return conditionGroup;
        }

        /**
         * Sets the value of the conditionGroup property.
         *
         * @param value allowed object is  {@link PolicyConditionGroup }
         *
         */
        public void setConditionGroup(PolicyConditionGroup value) {
            this.conditionGroup = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * <p/>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}setInContext" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{}requireInContext" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"setInContext", "requireInContext"
        })
    public static class Then {

        // On output all setInContext actions are written before any requireInContext conditions,
        // regardless of the order in which they were added.
        @XmlElement(namespace = "")
        protected List<SetInContextAction> setInContext;
        // Uses the same ContextCondition shape as the conditions in the if part.
        @XmlElement(namespace = "")
        protected List<ContextCondition> requireInContext;

        /**
         * Gets the value of the setInContext property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
         * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the setInContext property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSetInContext().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list {@link SetInContextAction }
         *
         */
        public List<SetInContextAction> getSetInContext() {
            // Created lazily, and the stored list is returned, so callers' additions persist and
            // are marshalled.
            if (setInContext == null) {
                setInContext = new ArrayList<SetInContextAction>();
            }
            return this.setInContext;
        }

        /**
         * Gets the value of the requireInContext property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
         * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the requireInContext property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRequireInContext().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list {@link ContextCondition }
         *
         */
        public List<ContextCondition> getRequireInContext() {
            // Created lazily, and the stored list is returned, so callers' additions persist and
            // are marshalled.
            if (requireInContext == null) {
                requireInContext = new ArrayList<ContextCondition>();
            }
            return this.requireInContext;
        }

    }

}
