package com.ibm.bscape.fabric.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PolicyConditionGroup complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PolicyConditionGroup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="conditionGroup" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}PolicyConditionGroup" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="contextCondition" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}ContextCondition" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="groupType" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}PolicyConditionGroupType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyConditionGroup",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy",
	 propOrder = {
	     "conditionGroup",
	     "contextCondition"
	 })
public class PolicyConditionGroup
{

  // There is no @XmlElement and elementFormDefault is unset, so this element is written
  // unqualified under its field name. Groups nest recursively to any depth.
  protected List<PolicyConditionGroup> conditionGroup;
  // Per propOrder, all nested groups are written before all context conditions. Any interleaving
  // of the two in a source document is not kept.
  protected List<ContextCondition>     contextCondition;
  // Optional attribute. Null means it is absent, and this class applies no default combining rule.
  @XmlAttribute
  protected PolicyConditionGroupType   groupType;

  /**
   * Gets the value of the conditionGroup property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the conditionGroup property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getConditionGroup().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link PolicyConditionGroup }
   * 
   * 
   */
  public List<PolicyConditionGroup> getConditionGroup()
  {
    // Created on first access, so the getter never returns null and an empty group reads as an
    // empty list. The returned list is the live field.
    if (conditionGroup == null)
    {
      conditionGroup = new ArrayList<PolicyConditionGroup>();
    }
    return this.conditionGroup;
  }

  /**
   * Gets the value of the contextCondition property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the contextCondition property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getContextCondition().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ContextCondition }
   * 
   * 
   */
  public List<ContextCondition> getContextCondition()
  {
    // Same lazy creation as getConditionGroup. The returned list is the live field.
    if (contextCondition == null)
    {
      contextCondition = new ArrayList<ContextCondition>();
    }
    return this.contextCondition;
  }

  /**
   * Gets the value of the groupType property.
   * 
   * @return
   *     possible object is
   *     {@link PolicyConditionGroupType }
   *     
   */
  public PolicyConditionGroupType getGroupType()
  {
    return groupType;
  }

  /**
   * Sets the value of the groupType property.
   * 
   * @param value
   *     allowed object is
   *     {@link PolicyConditionGroupType }
   *     
   */
  public void setGroupType(PolicyConditionGroupType value)
  {
    this.groupType = value;
  }

}
