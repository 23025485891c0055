package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 * <p>Java class for tAnyTypeMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAnyTypeMetaInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}attributeMetaInfo"/>
 *           &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}associationMetaInfo"/>
 *           &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}relationshipMetaInfo"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAnyTypeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "anyMapping"
})
public class TAnyTypeMetaInfo {

    // This single list holds all three kinds in document order. Each entry is written under the
    // element name tied to its runtime class, and reading maps each name back to that class.
    // TLinkMetaInfo also fits the List<TBaseMetaInfo> type, but it has no element name in this
    // mapping.
    @XmlElements({
        @XmlElement(name = "attributeMetaInfo", type = TAttributeMetaInfo.class),
        @XmlElement(name = "associationMetaInfo", type = TAssociationMetaInfo.class),
        @XmlElement(name = "relationshipMetaInfo", type = TRelationshipMetaInfo.class)
    })
    protected List<TBaseMetaInfo> anyMapping;

    /**
     * Gets the value of the anyMapping property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anyMapping property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnyMapping().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TAttributeMetaInfo }
     * {@link TRelationshipMetaInfo }
     * {@link TAssociationMetaInfo }
     * 
     * 
     */
    public List<TBaseMetaInfo> getAnyMapping() {
        // The list is created on first access, so callers can add to it without a null check. An
        // instance whose list is never touched keeps null and is written with no child elements.
        if (anyMapping == null) {
            anyMapping = new ArrayList<TBaseMetaInfo>();
        }
        return this.anyMapping;
    }

}
