package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AsSourceType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AsSourceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="relationshipUUID" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AsSourceType", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = {
    "relationshipUUID"
})
public class AsSourceType {

    // With field access and no XmlElement annotation, JAXB takes the element name relationshipUUID
    // from this field's name, and propOrder names the field too. Renaming the field therefore
    // renames the XML element.
    protected List<String> relationshipUUID;

    /**
     * Gets the value of the relationshipUUID property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relationshipUUID property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelationshipUUID().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRelationshipUUID() {
        // The field stays null when no element was read; creating it here means callers never get
        // null. An empty list writes no elements, the same as null.
        if (relationshipUUID == null) {
            relationshipUUID = new ArrayList<String>();
        }
        return this.relationshipUUID;
    }

}
