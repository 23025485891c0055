package com.ibm.bscape.fabric.objects;

import com.ibm.bscape.bpmn20.objects.TDocumentation;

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
 * <p>Java class for tServiceVariation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tServiceVariation",
	 namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric",
	 propOrder = {
	     "documentation",
	     "any",
	     "implementedByProcess",
	     "conditions",
	     "action"
	 })
@XmlRootElement
public class TServiceVariation
{

  // Each element field names the fabric namespace explicitly. Without it, elementFormDefault being
  // unset would write the element unqualified. The class-level @XmlRootElement has no name or
  // namespace, so it defaults to "tServiceVariation" in the package namespace, which differs from
  // the "variation" element in ObjectFactory.
  @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
  protected List<TDocumentation>           documentation;
  // With lax, elements whose names JAXB knows are unmarshalled into bound objects, and any others
  // are kept as DOM elements. propOrder writes them between documentation and
  // implementedByProcess.
  @XmlAnyElement(lax = true)
  protected List<Object>                   any;
  @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
  protected QName                          implementedByProcess;
  @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
  protected PolicyConditionGroup           conditions;
  @XmlElement(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric")
  protected List<SetInContextAction>       action;
  // CollapsedStringAdapter trims the value and collapses inner whitespace runs before storing.
  // @XmlID makes the result a key for IDREF lookups, so it must be unique within one document.
  @XmlAttribute
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlID
  @XmlSchemaType(name = "ID")
  protected String                         id;
  // Required in the schema only. Nothing here stops it being null on marshalling.
  @XmlAttribute(required = true)
  protected java.lang.String               name;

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
  public List<TDocumentation> getDocumentation()
  {
    // Created on first access, so the getter never returns null. The returned list is the live
    // field.
    if (documentation == null)
    {
      documentation = new ArrayList<TDocumentation>();
    }
    return this.documentation;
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
  public List<Object> getAny()
  {
    // Same lazy creation. Entries may be bound objects or DOM elements, depending on what lax
    // unmarshalling recognised.
    if (any == null)
    {
      any = new ArrayList<Object>();
    }
    return this.any;
  }

  /**
   * Gets the value of the implementedByProcess property.
   * 
   * @return
   *     possible object is
   *     {@link QName }
   *     
   */
  public QName getImplementedByProcess()
  {
    return implementedByProcess;
  }

  /**
   * Sets the value of the implementedByProcess property.
   * 
   * @param value
   *     allowed object is
   *     {@link QName }
   *     
   */
  public void setImplementedByProcess(QName value)
  {
    this.implementedByProcess = value;
  }

  /**
   * Gets the value of the conditions property.
   * 
   * @return
   *     possible object is
   *     {@link PolicyConditionGroup }
   *     
   */
  public PolicyConditionGroup getConditions()
  {
    // Null when the conditions element was absent. Unlike the list getters, no empty group is
    // created.
    return conditions;
  }

  /**
   * Sets the value of the conditions property.
   * 
   * @param value
   *     allowed object is
   *     {@link PolicyConditionGroup }
   *     
   */
  public void setConditions(PolicyConditionGroup value)
  {
    this.conditions = value;
  }

  /**
   * Gets the value of the action property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the action property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getAction().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link SetInContextAction }
   * 
   * 
   */
  public List<SetInContextAction> getAction()
  {
    // Created on first access. Actions are written in list order after conditions.
    if (action == null)
    {
      action = new ArrayList<SetInContextAction>();
    }
    return this.action;
  }

  /**
   * Gets the value of the id property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getId()
  {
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
  public void setId(String value)
  {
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
  public java.lang.String getName()
  {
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
  public void setName(java.lang.String value)
  {
    this.name = value;
  }

}
