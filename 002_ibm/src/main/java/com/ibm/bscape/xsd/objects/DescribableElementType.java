package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DescribableElementType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DescribableElementType">
 *   &lt;complexContent>
 *     &lt;extension base="NamedElementType">
 *       &lt;sequence>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Attribute" type="AttributeType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Attachment" type="AttachmentType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="VisualAttribute" type="VisualAttributeType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribableElementType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "description",
    "attribute",
    "attachment",
    "visualAttribute"
})
public class DescribableElementType
    extends NamedElementType
{

    // These follow the inherited NamedElementType elements, so Description comes after SpaceUUID.
    // Description is optional, and null omits it.
    @XmlElement(name = "Description")
    protected String description;
    // Every list here starts null. A null list and an empty list both marshal to no elements.
    @XmlElement(name = "Attribute")
    protected List<AttributeType> attribute;
    // Attachments keep their list order. Each one carries its own UUID and Type from
    // NamedElementType.
    @XmlElement(name = "Attachment")
    protected List<AttachmentType> attachment;
    // VisualAttribute is written last in this class, after Attachment, as fixed by propOrder.
    @XmlElement(name = "VisualAttribute")
    protected List<VisualAttributeType> visualAttribute;

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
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
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the attribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeType }
     * 
     * 
     */
    public List<AttributeType> getAttribute() {
        // Created on first access, so callers add items through the returned live list rather than
        // a setter.
        if (attribute == null) {
            attribute = new ArrayList<AttributeType>();
        }
        return this.attribute;
    }

    /**
     * Gets the value of the attachment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attachment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttachment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttachmentType }
     * 
     * 
     */
    public List<AttachmentType> getAttachment() {
        if (attachment == null) {
            attachment = new ArrayList<AttachmentType>();
        }
        return this.attachment;
    }

    /**
     * Gets the value of the visualAttribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the visualAttribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVisualAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VisualAttributeType }
     * 
     * 
     */
    public List<VisualAttributeType> getVisualAttribute() {
        if (visualAttribute == null) {
            visualAttribute = new ArrayList<VisualAttributeType>();
        }
        return this.visualAttribute;
    }

}
