package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tAnyTypeMetaInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAnyTypeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
        "anyMapping"
    })
public class TAnyTypeMetaInfo {

    // The element name for each list entry comes from the entry's runtime class. Only these three
    // subtypes of TBaseMetaInfo have names here, so only they belong in the list.
    @XmlElements({
            @XmlElement(name = "relationshipMetaInfo", type = TRelationshipMetaInfo.class),
            @XmlElement(name = "attributeMetaInfo", type = TAttributeMetaInfo.class),
            @XmlElement(name = "associationMetaInfo", type = TAssociationMetaInfo.class)
        })
    protected List<TBaseMetaInfo> anyMapping;
    @XmlAttribute
    protected String methodName;

    /**
     * Gets the value of the anyMapping property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anyMapping property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnyMapping().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TAttributeMetaInfo }
     * {@link TAssociationMetaInfo }
     * {@link TRelationshipMetaInfo }
     * 
     * 
     */
    public List<TBaseMetaInfo> getAnyMapping() {
        // The list is created lazily, so this never returns null. An instance with no mapping
        // elements gives an empty, modifiable list.
        if (anyMapping == null) {
            anyMapping = new ArrayList<TBaseMetaInfo>();
        }
        return this.anyMapping;
    }

    /**
     * Gets the value of the methodName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMethodName() {
        // The default is not stored in the field. Marshalling therefore leaves out the attribute,
        // and setting null brings back "getContent".
        if (methodName == null) {
            return "getContent";
        } else {
            return methodName;
        }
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

}
