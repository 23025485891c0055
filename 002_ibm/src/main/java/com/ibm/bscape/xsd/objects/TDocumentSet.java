package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This object contains the definition for: 
 * 	DocumentSet -- a document set with its included documents and its referenced baselines
 * 
 * <p>Java class for tDocumentSet complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDocumentSet", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = {
        "includedDocRefs",
        "referencedDocRefs"
})
public class TDocumentSet extends TBaseContent {

    protected TIncludedDocRefs includedDocRefs;
    protected TReferencedDocRefs referencedDocRefs;
    @XmlAttribute
    protected String name;
    @XmlAttribute(name = "UUID", required = true)
    protected String uuid;

    /**
     * Gets the value of the includedDocRefs property.
     * 
     * @return
     *     possible object is
     *     {@link TIncludedDocRefs }
     *     
     */
    public TIncludedDocRefs getIncludedDocRefs() {
        return includedDocRefs;
    }

    /**
     * Sets the value of the includedDocRefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link TIncludedDocRefs }
     *     
     */
    public void setIncludedDocRefs(TIncludedDocRefs value) {
        this.includedDocRefs = value;
    }

    /**
     * Gets the value of the referencedDocRefs property.
     * 
     * @return
     *     possible object is
     *     {@link TReferencedDocRefs }
     *     
     */
    public TReferencedDocRefs getReferencedDocRefs() {
        return referencedDocRefs;
    }

    /**
     * Sets the value of the referencedDocRefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link TReferencedDocRefs }
     *     
     */
    public void setReferencedDocRefs(TReferencedDocRefs value) {
        this.referencedDocRefs = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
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
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the UUID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * Sets the value of the UUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUUID(String value) {
        this.uuid = value;
    }

}
