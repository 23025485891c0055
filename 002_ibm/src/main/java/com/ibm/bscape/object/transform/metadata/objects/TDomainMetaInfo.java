package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 * <p>Java class for tDomainMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tDomainMetaInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}documentMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}nodeMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}nodeExtensionMetaInfo" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}importMetaInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="package" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nameSpace" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDomainMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "documentMetaInfo",
    "nodeMetaInfo",
    "nodeExtensionMetaInfo",
    "importMetaInfo"
})
public class TDomainMetaInfo {

    // Elements are written in this order: documents, nodes, node extensions, then at most one
    // import. TNodeExtensionMetaInfo extends TNodeMetaInfo, so an extension object also fits the
    // nodeMetaInfo list. Which list it sits in decides the element name it is written under.
    protected List<TDocumentMetaInfo> documentMetaInfo;
    protected List<TNodeMetaInfo> nodeMetaInfo;
    protected List<TNodeExtensionMetaInfo> nodeExtensionMetaInfo;
    // The import is a single optional child, not a list. It stays null unless set, and a null
    // import writes no element.
    protected TImportMetaInfo importMetaInfo;
    // All three attributes are plain strings with no defaults. Null omits the attribute on output.
    // package is held in _package because it is a Java keyword.
    @XmlAttribute
    protected String name;
    @XmlAttribute(name = "package")
    protected String _package;
    @XmlAttribute
    protected String nameSpace;

    /**
     * Gets the value of the documentMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDocumentMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TDocumentMetaInfo }
     * 
     * 
     */
    public List<TDocumentMetaInfo> getDocumentMetaInfo() {
        // The list is created lazily and the live list is returned, so callers add entries
        // directly and never see null.
        if (documentMetaInfo == null) {
            documentMetaInfo = new ArrayList<TDocumentMetaInfo>();
        }
        return this.documentMetaInfo;
    }

    /**
     * Gets the value of the nodeMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNodeMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TNodeMetaInfo }
     * 
     * 
     */
    public List<TNodeMetaInfo> getNodeMetaInfo() {
        // The live list is created on first access, the same way as the other lists in this class.
        if (nodeMetaInfo == null) {
            nodeMetaInfo = new ArrayList<TNodeMetaInfo>();
        }
        return this.nodeMetaInfo;
    }
    
    /**
     * Gets the value of the nodeExtensionMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeExtensionMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNodeExtensionMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TNodeExtensionMetaInfo }
     * 
     * 
     */
    public List<TNodeExtensionMetaInfo> getNodeExtensionMetaInfo() {
        // Entries placed here are written as nodeExtensionMetaInfo elements, not as nodeMetaInfo
        // elements.
        if (nodeExtensionMetaInfo == null) {
            nodeExtensionMetaInfo = new ArrayList<TNodeExtensionMetaInfo>();
        }
        return this.nodeExtensionMetaInfo;
    }

    /**
     * Gets the value of the importMetaInfo property.
     * 
     * @return
     *     possible object is
     *     {@link TImportMetaInfo }
     *     
     */
    public TImportMetaInfo getImportMetaInfo() {
        // This can be null, because the schema allows the import element to be absent.
        return importMetaInfo;
    }

    /**
     * Sets the value of the importMetaInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link TImportMetaInfo }
     *     
     */
    public void setImportMetaInfo(TImportMetaInfo value) {
        this.importMetaInfo = value;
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
     * Gets the value of the nameSpace property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * Sets the value of the nameSpace property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameSpace(String value) {
        this.nameSpace = value;
    }

}
