package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 * 
 * <p>Java class for tBaseNodeMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tBaseNodeMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tRootMetaInfo">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}relationshipMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}associationMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}attributeMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}anyTypeMetaInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="package" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="parentNode" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBaseNodeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "relationshipMetaInfo",
    "associationMetaInfo",
    "attributeMetaInfo",
    "anyTypeMetaInfo"
})
@XmlSeeAlso({
    // The direct subclasses are listed so that a context bound from this abstract type can read
    // and write them as their concrete classes.
    TDocumentMetaInfo.class,
    TNodeMetaInfo.class
})
public abstract class TBaseNodeMetaInfo
    extends TRootMetaInfo
{

    // propOrder fixes the output order: all relationship entries, then all associations, then all
    // attributes, then at most one anyTypeMetaInfo. Each list keeps its own order.
    // TAnyTypeMetaInfo, by contrast, holds these same kinds in one mixed list.
    protected List<TRelationshipMetaInfo> relationshipMetaInfo;
    protected List<TAssociationMetaInfo> associationMetaInfo;
    protected List<TAttributeMetaInfo> attributeMetaInfo;
    // This single optional child has no lazy creation, unlike the lists, so it stays null until it
    // is set.
    protected TAnyTypeMetaInfo anyTypeMetaInfo;
    // The field is named _package because package is a Java keyword. The XML attribute name is
    // given explicitly as "package".
    @XmlAttribute(name = "package")
    protected String _package;
    @XmlAttribute
    protected QName parentNode;

    /**
     * Gets the value of the relationshipMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relationshipMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getRelationshipMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TRelationshipMetaInfo }
     * 
     * 
     */
    public List<TRelationshipMetaInfo> getRelationshipMetaInfo() {
        // The list is created on first access, so this getter never returns null. An untouched
        // list leaves the field null and writes no elements.
        if (relationshipMetaInfo == null) {
            relationshipMetaInfo = new ArrayList<TRelationshipMetaInfo>();
        }
        return this.relationshipMetaInfo;
    }

    /**
     * Gets the value of the associationMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the associationMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAssociationMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TAssociationMetaInfo }
     * 
     * 
     */
    public List<TAssociationMetaInfo> getAssociationMetaInfo() {
        if (associationMetaInfo == null) {
            associationMetaInfo = new ArrayList<TAssociationMetaInfo>();
        }
        return this.associationMetaInfo;
    }

    /**
     * Gets the value of the attributeMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributeMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAttributeMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TAttributeMetaInfo }
     * 
     * 
     */
    public List<TAttributeMetaInfo> getAttributeMetaInfo() {
        if (attributeMetaInfo == null) {
            attributeMetaInfo = new ArrayList<TAttributeMetaInfo>();
        }
        return this.attributeMetaInfo;
    }

    /**
     * Gets the value of the anyTypeMetaInfo property.
     * 
     * @return
     *     possible object is
     *     {@link TAnyTypeMetaInfo }
     *     
     */
    public TAnyTypeMetaInfo getAnyTypeMetaInfo() {
        // This can return null when no anyTypeMetaInfo element was present or set.
        return anyTypeMetaInfo;
    }

    /**
     * Sets the value of the anyTypeMetaInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link TAnyTypeMetaInfo }
     *     
     */
    public void setAnyTypeMetaInfo(TAnyTypeMetaInfo value) {
        this.anyTypeMetaInfo = value;
    }

    /**
     * Gets the value of the package property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPackage() {
        return _package;
    }

    /**
     * Sets the value of the package property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPackage(String value) {
        this._package = value;
    }

    /**
     * Gets the value of the parentNode property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getParentNode() {
        return parentNode;
    }

    /**
     * Sets the value of the parentNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setParentNode(QName value) {
        this.parentNode = value;
    }

}
