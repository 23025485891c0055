package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Reviewer_Type complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reviewer_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "name",
    "initials",
    "color",
    "reviewerID",
    "currentIndex"
})
public class ReviewerType
    extends IndexedRowType
{

    @XmlElement(name = "Name")
    protected NameType name;
    @XmlElement(name = "Initials")
    protected InitialsType initials;
    @XmlElement(name = "Color")
    protected ColorType color;
    @XmlElement(name = "ReviewerID")
    protected ReviewerIDType reviewerID;
    @XmlElement(name = "CurrentIndex")
    protected CurrentIndexType currentIndex;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setName(NameType value) {
        this.name = value;
    }

    /**
     * Gets the value of the initials property.
     * 
     * @return
     *     possible object is
     *     {@link InitialsType }
     *     
     */
    public InitialsType getInitials() {
        return initials;
    }

    /**
     * Sets the value of the initials property.
     * 
     * @param value
     *     allowed object is
     *     {@link InitialsType }
     *     
     */
    public void setInitials(InitialsType value) {
        this.initials = value;
    }

    /**
     * Gets the value of the color property.
     * 
     * @return
     *     possible object is
     *     {@link ColorType }
     *     
     */
    public ColorType getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorType }
     *     
     */
    public void setColor(ColorType value) {
        this.color = value;
    }

    /**
     * Gets the value of the reviewerID property.
     * 
     * @return
     *     possible object is
     *     {@link ReviewerIDType }
     *     
     */
    public ReviewerIDType getReviewerID() {
        return reviewerID;
    }

    /**
     * Sets the value of the reviewerID property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReviewerIDType }
     *     
     */
    public void setReviewerID(ReviewerIDType value) {
        this.reviewerID = value;
    }

    /**
     * Gets the value of the currentIndex property.
     * 
     * @return
     *     possible object is
     *     {@link CurrentIndexType }
     *     
     */
    public CurrentIndexType getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets the value of the currentIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrentIndexType }
     *     
     */
    public void setCurrentIndex(CurrentIndexType value) {
        this.currentIndex = value;
    }

}
