package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AssociationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssociationType">
 *   &lt;complexContent>
 *     &lt;extension base="DescribableElementType">
 *       &lt;sequence>
 *         &lt;element name="Link" type="LinkType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssociationType", namespace = "http://www.ibm.com/bscape/xml/objects", propOrder = {
    "link"
})
public class AssociationType
    extends DescribableElementType
{

    // Stays null until getLink() or unmarshalling fills it. A null list and an empty list both
    // write no Link elements.
    @XmlElement(name = "Link")
    protected List<LinkType> link;

    /**
     * Gets the value of the link property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the link property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLink().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LinkType }
     * 
     * 
     */
    public List<LinkType> getLink() {
        // The list is created on first access so callers can add links without a setter. Calling
        // this on an empty object leaves an empty list behind.
        if (link == null) {
            link = new ArrayList<LinkType>();
        }
        return this.link;
    }

}
