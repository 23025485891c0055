package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * This type contains a reference to a Document.
 * 
 * <p>Java class for tDocRef complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDocRef", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base")
@XmlSeeAlso({
        // Listing the subclasses lets a context built from TDocRef also bind TReferencedDocRef and
        // TIncludedDocRef. The class is abstract, so every value in a docRef position is an
        // instance of some subclass.
        TReferencedDocRef.class,
        TIncludedDocRef.class
})
public abstract class TDocRef {

    // docVersion is a Long rather than a long, so an absent attribute reads as null, not 0. All
    // four attributes are inherited by every subclass.
    @XmlAttribute
    protected Long docVersion;
    @XmlAttribute
    protected String docName;
    @XmlAttribute
    protected String docType;
    // docUUID is the only required attribute, but setDocUUID still accepts null. A reference needs
    // it set before marshalling to satisfy the schema, while docName, docType and docVersion may
    // all be left null.
    @XmlAttribute(required = true)
    protected String docUUID;

    /**
     * Gets the value of the docVersion property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getDocVersion() {
        return docVersion;
    }

    /**
     * Sets the value of the docVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setDocVersion(Long value) {
        this.docVersion = value;
    }

    /**
     * Gets the value of the docName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocName() {
        return docName;
    }

    /**
     * Sets the value of the docName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocName(String value) {
        this.docName = value;
    }

    /**
     * Gets the value of the docType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocType() {
        return docType;
    }

    /**
     * Sets the value of the docType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocType(String value) {
        this.docType = value;
    }

    /**
     * Gets the value of the docUUID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocUUID() {
        return docUUID;
    }

    /**
     * Sets the value of the docUUID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocUUID(String value) {
        this.docUUID = value;
    }

}
