package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 * <p>Java class for tImportMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tImportMetaInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="xsdTypeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="importAttribute" type="{http://www.ibm.com/bscape/xml/objects/transform}tNameValuePair" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tImportMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "xsdTypeName",
    "importAttribute"
})
public class TImportMetaInfo {

    // xsdTypeName is required only in the schema. The setter accepts null, and nothing here checks
    // the value before marshalling.
    @XmlElement(required = true)
    protected String xsdTypeName;
    // This holds zero or more name/value pairs in document order. Nothing checks names for
    // uniqueness, so duplicates are kept as given.
    protected List<TNameValuePair> importAttribute;

    /**
     * Gets the value of the xsdTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXsdTypeName() {
        return xsdTypeName;
    }

    /**
     * Sets the value of the xsdTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXsdTypeName(String value) {
        this.xsdTypeName = value;
    }

    /**
     * Gets the value of the importAttribute property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the importAttribute property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getImportAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TNameValuePair }
     * 
     * 
     */
    public List<TNameValuePair> getImportAttribute() {
        // The list is created on first access, so callers can add pairs without a null check.
        if (importAttribute == null) {
            importAttribute = new ArrayList<TNameValuePair>();
        }
        return this.importAttribute;
    }

}
