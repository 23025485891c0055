package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 * 
 * <p>Java class for tBaseMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tBaseMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tRootMetaInfo">
 *       &lt;sequence>
 *         &lt;element name="methodName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="xsdElementQName" type="{http://www.w3.org/2001/XMLSchema}QName" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="applyObjectType" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBaseMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "methodName",
    "xsdElementQName"
})
@XmlSeeAlso({
    // These subclasses are listed so that a context bound from this abstract type also knows them.
    // That lets entries held as TBaseMetaInfo be read and written as their concrete classes. A new
    // subclass has to be added here as well.
    TRelationshipMetaInfo.class,
    TLinkMetaInfo.class,
    TAttributeMetaInfo.class,
    TAssociationMetaInfo.class
})
public abstract class TBaseMetaInfo
    extends TRootMetaInfo
{

    // Both are optional elements and may be null. Their propOrder places them after the content
    // inherited from TRootMetaInfo and before any subclass elements.
    protected String methodName;
    protected QName xsdElementQName;
    // applyObjectType is an attribute, not an element, so it is absent from propOrder. When it is
    // null, the attribute is omitted.
    @XmlAttribute
    protected QName applyObjectType;

    /**
     * Gets the value of the methodName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Sets the value of the methodName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMethodName(String value) {
        this.methodName = value;
    }

    /**
     * Gets the value of the xsdElementQName property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getXsdElementQName() {
        return xsdElementQName;
    }

    /**
     * Sets the value of the xsdElementQName property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setXsdElementQName(QName value) {
        this.xsdElementQName = value;
    }

    /**
     * Gets the value of the applyObjectType property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getApplyObjectType() {
        return applyObjectType;
    }

    /**
     * Sets the value of the applyObjectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setApplyObjectType(QName value) {
        this.applyObjectType = value;
    }

}
