package com.ibm.bscape.fabric.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Import complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Import">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="importType" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="location" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="namespace" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Import",
	 namespace = "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document")
public class Import
{

  // The document that a policy set refers to: its kind, its file relative to the importing
  // document, and its target namespace.
  @XmlAttribute(required = true)
  protected String importType;
  @XmlAttribute(required = true)
  protected String location;
  @XmlAttribute(required = true)
  protected String namespace;

  /**
   * Gets the value of the importType property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getImportType()
  {
    return importType;
  }

  /**
   * Sets the value of the importType property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setImportType(String value)
  {
    this.importType = value;
  }

  /**
   * Gets the value of the location property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getLocation()
  {
    return location;
  }

  /**
   * Sets the value of the location property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setLocation(String value)
  {
    this.location = value;
  }

  /**
   * Gets the value of the namespace property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getNamespace()
  {
    return namespace;
  }

  /**
   * Sets the value of the namespace property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setNamespace(String value)
  {
    this.namespace = value;
  }

}
