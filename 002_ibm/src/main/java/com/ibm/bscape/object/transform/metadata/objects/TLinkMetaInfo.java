package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * 
 * 
 * <p>Java class for tLinkMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tLinkMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tBaseMetaInfo">
 *       &lt;sequence>
 *         &lt;element name="targetType" type="{http://www.w3.org/2001/XMLSchema}QName"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLinkMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "targetType"
})
public class TLinkMetaInfo
    extends TBaseMetaInfo
{

    // Unlike the optional targetType in TAttributeMetaInfo, this one is required by the schema. It
    // is written after the methodName and xsdElementQName inherited from TBaseMetaInfo.
    @XmlElement(required = true)
    protected QName targetType;

    /**
     * Gets the value of the targetType property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getTargetType() {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setTargetType(QName value) {
        this.targetType = value;
    }

}
