package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type describes the base line document set.
 * 
 * <p>Java class for tBaseLineRef complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBaseLineRef", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = {
        "referencedDocRef"
})
public class TBaseLineRef {

    // This field has no @XmlElement, so with field access its element name defaults to the field
    // name, "referencedDocRef". propOrder places it before nothing else because it is the only
    // element.
    protected List<TReferencedDocRef> referencedDocRef;
    // docSetVersion is a Long rather than a long, so an absent attribute reads as null, not 0. A
    // version of 0 and a missing version remain distinguishable.
    @XmlAttribute
    protected Long docSetVersion;
    @XmlAttribute
    protected String docSetName;
    // docSetUUID is required by the schema, but neither the field nor setDocSetUUID rejects null.
    // Callers must set it before marshalling for the output to satisfy the schema.
    @XmlAttribute(required = true)
    protected String docSetUUID;

    /**
     * Gets the value of the referencedDocRef property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a set method for the referencedDocRef property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getReferencedDocRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TReferencedDocRef }
     * 
     * 
     */
    public List<TReferencedDocRef> getReferencedDocRef() {
        // The list is created lazily, so the getter never returns null. Items added through the
        // returned list are the ones that get marshalled, because there is no setter that could
        // replace it.
        if (referencedDocRef == null) {
            referencedDocRef = new ArrayList<TReferencedDocRef>();
        }
        return this.referencedDocRef;
    }

    /**
     * Gets the value of the docSetVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getDocSetVersion() {
        return docSetVersion;
    }

    /**
     * Sets the value of the docSetVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setDocSetVersion(Long value) {
        this.docSetVersion = value;
    }

    /**
     * Gets the value of the docSetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocSetName() {
        return docSetName;
    }

    /**
     * Sets the value of the docSetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocSetName(String value) {
        this.docSetName = value;
    }

    /**
     * Gets the value of the docSetUUID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocSetUUID() {
        return docSetUUID;
    }

    /**
     * Sets the value of the docSetUUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocSetUUID(String value) {
        this.docSetUUID = value;
    }

}
