package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HeaderFooter_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderFooter_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "headerMarginOrFooterMarginOrHeaderLeft"
})
public class HeaderFooterType {

    // Elements are mixed in document order. HeaderFooterFontType extends no shared base, so the
    // list is typed Object, and callers must check each item with instanceof. On output, the
    // item's class chooses the element name.
    @XmlElements({
        @XmlElement(name = "FooterCenter", type = FooterCenterType.class),
        @XmlElement(name = "FooterLeft", type = FooterLeftType.class),
        @XmlElement(name = "HeaderRight", type = HeaderRightType.class),
        @XmlElement(name = "HeaderCenter", type = HeaderCenterType.class),
        @XmlElement(name = "HeaderLeft", type = HeaderLeftType.class),
        @XmlElement(name = "FooterMargin", type = FooterMarginType.class),
        @XmlElement(name = "HeaderFooterFont", type = HeaderFooterFontType.class),
        @XmlElement(name = "HeaderMargin", type = HeaderMarginType.class),
        @XmlElement(name = "FooterRight", type = FooterRightType.class)
    })
    protected List<Object> headerMarginOrFooterMarginOrHeaderLeft;
    // This attribute sits on the HeaderFooter element itself. It is kept as raw text with no
    // format check.
    @XmlAttribute(name = "HeaderFooterColor")
    protected String headerFooterColor;

    /**
     * Gets the value of the headerMarginOrFooterMarginOrHeaderLeft property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the headerMarginOrFooterMarginOrHeaderLeft property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHeaderMarginOrFooterMarginOrHeaderLeft().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FooterCenterType }
     * {@link FooterLeftType }
     * {@link HeaderRightType }
     * {@link HeaderCenterType }
     * {@link HeaderLeftType }
     * {@link FooterMarginType }
     * {@link HeaderFooterFontType }
     * {@link HeaderMarginType }
     * {@link FooterRightType }
     * 
     * 
     */
    public List<Object> getHeaderMarginOrFooterMarginOrHeaderLeft() {
        // The list is created lazily, so this never returns null. There is no setter; changes made
        // to the returned list are what gets written out. An empty list produces no child
        // elements.
        if (headerMarginOrFooterMarginOrHeaderLeft == null) {
            headerMarginOrFooterMarginOrHeaderLeft = new ArrayList<Object>();
        }
        return this.headerMarginOrFooterMarginOrHeaderLeft;
    }

    /**
     * Gets the value of the headerFooterColor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderFooterColor() {
        return headerFooterColor;
    }

    /**
     * Sets the value of the headerFooterColor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderFooterColor(String value) {
        this.headerFooterColor = value;
    }

}
