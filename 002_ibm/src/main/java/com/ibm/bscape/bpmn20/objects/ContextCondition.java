package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for ContextCondition complex type.</p>
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p/>
 * <pre>
 * &lt;complexType name="ContextCondition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}contextVariableRef"/>
 *         &lt;element ref="{}comparator"/>
 *         &lt;element ref="{}value" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="businessWritable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextCondition", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy", propOrder = {"contextVariableRef",
    "comparator", "value"
    })
public class ContextCondition {

    // The child elements use the empty namespace, while the type itself is in the policy
    // namespace. In the XML the children therefore appear unqualified.
    @XmlElement(namespace = "", required = true)
    protected QName contextVariableRef;
    // In XML the comparator text must exactly match one of the ConditionComparator values, such as
    // "not in".
    @XmlElement(namespace = "", required = true)
    protected ConditionComparator comparator;
    // Marked required, yet the schema allows zero or more values. An empty list writes no value
    // element at all, and order in the list is kept.
    @XmlElement(namespace = "", required = true)
    protected List<String> value;
    // Optional attribute; null leaves it out of the output.
    @XmlAttribute
    protected Boolean businessWritable;

    /**
     * Gets the value of the contextVariableRef property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getContextVariableRef() {
        return contextVariableRef;
    }

    /**
     * Sets the value of the contextVariableRef property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setContextVariableRef(QName value) {
        this.contextVariableRef = value;
    }

    /**
     * Gets the value of the comparator property.
     *
     * @return possible object is  {@link ConditionComparator }
     *
     */
    public ConditionComparator getComparator() {
        return comparator;
    }

    /**
     * Sets the value of the comparator property.
     *
     * @param value allowed object is  {@link ConditionComparator }
     *
     */
    public void setComparator(ConditionComparator value) {
        this.comparator = value;
    }

    /**
     * Gets the value of the value property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the value property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getValue().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     */
    public List<String> getValue() {
        // Created lazily, and the stored list is returned, so callers edit the condition's values
        // in place.
        if (value == null) {
            value = new ArrayList<String>();
        }
        return this.value;
    }

    /**
     * Gets the value of the businessWritable property.
     *
     * @return possible object is  {@link Boolean }
     *
     */
    public boolean isBusinessWritable() {
        // A missing attribute reads as false. Setting null restores that default and drops the
        // attribute from the output.
        if (businessWritable == null) {
            return false;
        } else {
            return businessWritable;
        }
    }

    /**
     * Sets the value of the businessWritable property.
     *
     * @param value allowed object is  {@link Boolean }
     *
     */
    public void setBusinessWritable(Boolean value) {
        this.businessWritable = value;
    }

}
