package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PolicyConditionGroup complex type.</p>
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * <p/>
 * <pre>
 * &lt;complexType name="PolicyConditionGroup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}conditionGroup" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}contextCondition" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="groupType" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}PolicyConditionGroupType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyConditionGroup", namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy", propOrder = {"conditionGroup",
    "contextCondition"
    })
public class PolicyConditionGroup {

    // Groups nest: a group can hold subgroups of its own type, and the schema sets no depth limit,
    // so code that walks a condition tree must recurse. On output all subgroups come before all
    // context conditions, whatever order they were added in.
    @XmlElement(namespace = "")
    protected List<PolicyConditionGroup> conditionGroup;
    // May be empty. A group with neither subgroups nor conditions is still valid under the schema.
    @XmlElement(namespace = "")
    protected List<ContextCondition> contextCondition;
    // Optional, with no default applied here. A missing attribute reads as null, so callers must
    // decide how to treat a group without a type.
    @XmlAttribute
    protected PolicyConditionGroupType groupType;

    /**
     * Gets the value of the conditionGroup property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the conditionGroup property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConditionGroup().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link PolicyConditionGroup }
     *
     */
    public List<PolicyConditionGroup> getConditionGroup() {
        // Created lazily, and the stored list is returned, so callers' additions persist and are
        // marshalled.
        if (conditionGroup == null) {
            conditionGroup = new ArrayList<PolicyConditionGroup>();
        }
        return this.conditionGroup;
    }

    /**
     * Gets the value of the contextCondition property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the contextCondition property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContextCondition().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list {@link ContextCondition }
     *
     */
    public List<ContextCondition> getContextCondition() {
        // Created lazily, and the stored list is returned, so callers' additions persist and are
        // marshalled.
        if (contextCondition == null) {
            contextCondition = new ArrayList<ContextCondition>();
        }
        return this.contextCondition;
    }

    /**
     * Gets the value of the groupType property.
     *
     * @return possible object is  {@link PolicyConditionGroupType }
     *
     */
    public PolicyConditionGroupType getGroupType() {
        return groupType;
    }

    /**
     * Sets the value of the groupType property.
     *
     * @param value allowed object is  {@link PolicyConditionGroupType }
     *
     */
    public void setGroupType(PolicyConditionGroupType value) {
        this.groupType = value;
    }

}
