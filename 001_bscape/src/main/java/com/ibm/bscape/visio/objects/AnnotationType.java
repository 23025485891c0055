package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Annotation_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Annotation_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}IndexedRow_Type">
 *       &lt;sequence>
 *         &lt;element name="X" type="{http://schemas.microsoft.com/visio/2003/core}X_Type" minOccurs="0"/>
 *         &lt;element name="Y" type="{http://schemas.microsoft.com/visio/2003/core}Y_Type" minOccurs="0"/>
 *         &lt;element name="ReviewerID" type="{http://schemas.microsoft.com/visio/2003/core}ReviewerID_Type" minOccurs="0"/>
 *         &lt;element name="MarkerIndex" type="{http://schemas.microsoft.com/visio/2003/core}MarkerIndex_Type" minOccurs="0"/>
 *         &lt;element name="Date" type="{http://schemas.microsoft.com/visio/2003/core}Date_Type" minOccurs="0"/>
 *         &lt;element name="Comment" type="{http://schemas.microsoft.com/visio/2003/core}Comment_Type" minOccurs="0"/>
 *         &lt;element name="LangID" type="{http://schemas.microsoft.com/visio/2003/core}LangID_Type" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Annotation_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "x",
    "y",
    "reviewerID",
    "markerIndex",
    "date",
    "comment",
    "langID"
})
public class AnnotationType
    extends IndexedRowType
{

    // Field order must follow propOrder and the schema sequence: X, Y, ReviewerID, MarkerIndex,
    // Date, Comment, LangID. Reordering the propOrder entries changes the order of the written
    // elements. Every element is optional, so any field may be null after reading a document that
    // leaves it out.
    @XmlElement(name = "X")
    protected XType x;
    @XmlElement(name = "Y")
    protected YType y;
    @XmlElement(name = "ReviewerID")
    protected ReviewerIDType reviewerID;
    @XmlElement(name = "MarkerIndex")
    protected MarkerIndexType markerIndex;
    @XmlElement(name = "Date")
    protected DateType date;
    @XmlElement(name = "Comment")
    protected CommentType comment;
    @XmlElement(name = "LangID")
    protected LangIDType langID;

    /**
     * Gets the value of the x property.
     * 
     * @return
     *     possible object is
     *     {@link XType }
     *     
     */
    public XType getX() {
        // Null when the source had no X element.
        return x;
    }

    /**
     * Sets the value of the x property.
     * 
     * @param value
     *     allowed object is
     *     {@link XType }
     *     
     */
    public void setX(XType value) {
        // No checks are made. Passing null drops the X element when marshalling, because a null
        // optional element is not written.
        this.x = value;
    }

    /**
     * Gets the value of the y property.
     * 
     * @return
     *     possible object is
     *     {@link YType }
     *     
     */
    public YType getY() {
        return y;
    }

    /**
     * Sets the value of the y property.
     * 
     * @param value
     *     allowed object is
     *     {@link YType }
     *     
     */
    public void setY(YType value) {
        this.y = value;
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
     * Gets the value of the markerIndex property.
     * 
     * @return
     *     possible object is
     *     {@link MarkerIndexType }
     *     
     */
    public MarkerIndexType getMarkerIndex() {
        // Null when the source had no MarkerIndex element.
        return markerIndex;
    }

    /**
     * Sets the value of the markerIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link MarkerIndexType }
     *     
     */
    public void setMarkerIndex(MarkerIndexType value) {
        this.markerIndex = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link DateType }
     *     
     */
    public DateType getDate() {
        // Returns the schema's Date cell type, not a java.util.Date. It is null when the element
        // was absent.
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateType }
     *     
     */
    public void setDate(DateType value) {
        this.date = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link CommentType }
     *     
     */
    public CommentType getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link CommentType }
     *     
     */
    public void setComment(CommentType value) {
        this.comment = value;
    }

    /**
     * Gets the value of the langID property.
     * 
     * @return
     *     possible object is
     *     {@link LangIDType }
     *     
     */
    public LangIDType getLangID() {
        return langID;
    }

    /**
     * Sets the value of the langID property.
     * 
     * @param value
     *     allowed object is
     *     {@link LangIDType }
     *     
     */
    public void setLangID(LangIDType value) {
        // Passing null drops LangID from the output, as with every other setter in this class.
        this.langID = value;
    }

}
