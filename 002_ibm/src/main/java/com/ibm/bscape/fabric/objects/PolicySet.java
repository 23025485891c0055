package com.ibm.bscape.fabric.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PolicySet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PolicySet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="import" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document}Import" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="uuid" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="policy" type="{http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/policy}Rule" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="targetNamespace" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicySet",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document",
	 propOrder = {
	     "_import",
	     "uuid",
	     "description",
	     "policy"
	 })
public class PolicySet
{

  // The field is called _import because "import" is a Java keyword; the XML element keeps the
  // name "import".
  @XmlElement(name = "import")
  protected List<Import> _import;
  @XmlElement(required = true)
  protected String       uuid;
  protected String       description;
  // The rules of the set, in document order.
  protected List<Rule>   policy;
  @XmlAttribute
  protected String       name;
  @XmlAttribute
  protected String       targetNamespace;

  /**
   * Gets the value of the import property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the import property.
   * 
   */
  public List<Import> getImport()
  {
    if (_import == null)
    {
      _import = new ArrayList<Import>();
    }
    return this._import;
  }

  /**
   * Gets the value of the uuid property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getUuid()
  {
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
  public void setUuid(String value)
  {
    this.uuid = value;
  }

  /**
   * Gets the value of the description property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDescription(String value)
  {
    this.description = value;
  }

  /**
   * Gets the value of the policy property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the policy property.
   * 
   */
  public List<Rule> getPolicy()
  {
    if (policy == null)
    {
      policy = new ArrayList<Rule>();
    }
    return this.policy;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getName()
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
  public void setName(String value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the targetNamespace property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getTargetNamespace()
  {
    return targetNamespace;
  }

  /**
   * Sets the value of the targetNamespace property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setTargetNamespace(String value)
  {
    this.targetNamespace = value;
  }

}
