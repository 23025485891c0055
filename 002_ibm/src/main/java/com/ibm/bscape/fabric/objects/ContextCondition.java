package com.ibm.bscape.fabric.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for ContextCondition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ContextCondition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="contextVariableRef" type="{http://www.w3.org/2001/XMLSchema}QName"/>
 *         &lt;element name="comparator" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}ConditionComparator"/>
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="businessWritable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContextCondition",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy",
	 propOrder = {
	     "contextVariableRef",
	     "comparator",
	     "value"
	 })
public class ContextCondition
{

  // required=true marks the element as mandatory in the schema only. The field can still be null
  // after unmarshalling or construction, so callers should check it.
  @XmlElement(required = true)
  protected QName            contextVariableRef;
  @XmlElement(required = true)
  protected ConditionComparator comparator;
  // Each list entry is written as its own value element, in list order. The schema expects at
  // least one.
  @XmlElement(required = true)
  protected List<String>     value;
  // Boxed so that an absent attribute (null) stays distinct from an explicit false. Only the
  // setter can tell them apart on output.
  @XmlAttribute
  protected Boolean          businessWritable;

  /**
   * Gets the value of the contextVariableRef property.
   * 
   * @return
   *     possible object is
   *     {@link QName }
   *     
   */
  public QName getContextVariableRef()
  {
    return contextVariableRef;
  }

  /**
   * Sets the value of the contextVariableRef property.
   * 
   * @param value
   *     allowed object is
   *     {@link QName }
   *     
   */
  public void setContextVariableRef(QName value)
  {
    this.contextVariableRef = value;
  }

  /**
   * Gets the value of the comparator property.
   * 
   * @return
   *     possible object is
   *     {@link ConditionComparator }
   *     
   */
  public ConditionComparator getComparator()
  {
    return comparator;
  }

  /**
   * Sets the value of the comparator property.
   * 
   * @param value
   *     allowed object is
   *     {@link ConditionComparator }
   *     
   */
  public void setComparator(ConditionComparator value)
  {
    this.comparator = value;
  }

  /**
   * Gets the value of the value property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the value property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getValue().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link String }
   * 
   * 
   */
  public List<String> getValue()
  {
    // Created on first access, so an absent element and an empty list read the same and this
    // getter never returns null. Changes made through the returned list change this object.
    if (value == null)
    {
      value = new ArrayList<String>();
    }
    return this.value;
  }

  /**
   * Gets the value of the businessWritable property.
   * 
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public boolean isBusinessWritable()
  {
    // An absent attribute reads as false. Calling setBusinessWritable(null) removes it from the
    // output again.
    if (businessWritable == null)
    {
      return false;
    }
    else
    {
      return businessWritable;
    }
  }

  /**
   * Sets the value of the businessWritable property.
   * 
   * @param value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setBusinessWritable(Boolean value)
  {
    this.businessWritable = value;
  }

}
