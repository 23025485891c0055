package com.ibm.bscape.xsd.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * This element specifies the data content of a BLWRequestMsg or BLWResponseMsg.
 * 
 * <p>Java class for tDataArea complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tDataArea">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;elementRef ref="{http://www.ibm.com/xmlns/bcompass/7.0.0/base}content" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataArea", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", propOrder = {
        "content"
})
public class TDataArea {

    // Because the reference is typed as JAXBElement, each entry keeps its element name: content,
    // documentSet or documentSets. Entries must be built with the matching ObjectFactory create
    // method. A bare TDocumentSet does not fit the list's generic type.
    @XmlElementRef(name = "content", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base", type = JAXBElement.class)
    protected List<JAXBElement<? extends TBaseContent>> content;

    /**
     * Gets the value of the content property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a set method for the content property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link TDocumentSet }{@code >}
     * {@link JAXBElement }{@code <}{@link TDocumentSets }{@code >}
     * {@link JAXBElement }{@code <}{@link TBaseContent }{@code >}
     * 
     * 
     */
    public List<JAXBElement<? extends TBaseContent>> getContent() {
        // The list is created lazily, so a data area with no content children yields an empty list
        // rather than null. The field stays null until this getter is first called.
        if (content == null) {
            content = new ArrayList<JAXBElement<? extends TBaseContent>>();
        }
        return this.content;
    }

}
