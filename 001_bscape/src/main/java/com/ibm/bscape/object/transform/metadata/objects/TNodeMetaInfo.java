package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tNodeMetaInfo complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tNodeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform")
@XmlSeeAlso({
    // Listing the subclass makes TNodeExtensionMetaInfo known to any context that knows this
    // class. That lets its instances be read and written through xsi:type.
    TNodeExtensionMetaInfo.class
})
public class TNodeMetaInfo
    extends TBaseNodeMetaInfo
{

    @XmlAttribute
    protected Integer visibility;
    // abstract is a Java keyword, so the field takes an underscore. The XML attribute is still
    // named "abstract".
    @XmlAttribute(name = "abstract")
    protected Boolean _abstract;
    @XmlAttribute
    protected Boolean document;
    @XmlAttribute
    protected Boolean exportable;

    /**
     * Gets the value of the visibility property.
     * 
     */
    public int getVisibility() {
        // An absent attribute reads as 1. The field is an Integer so that absence stays distinct
        // from an explicit value. setVisibility(null) brings back the default and leaves the
        // attribute out.
        if (visibility == null) {
            return  1;
        } else {
            return visibility;
        }
    }

    /**
     * Sets the value of the visibility property.
     * 
     */
    public void setVisibility(Integer value) {
        this.visibility = value;
    }

    /**
     * Gets the value of the abstract property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isAbstract() {
        if (_abstract == null) {
            return false;
        } else {
            return _abstract;
        }
    }

    /**
     * Sets the value of the abstract property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAbstract(Boolean value) {
        this._abstract = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isDocument() {
        if (document == null) {
            return false;
        } else {
            return document;
        }
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDocument(Boolean value) {
        this.document = value;
    }

    /**
     * Gets the value of the exportable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isExportable() {
        // exportable defaults to true, while abstract and document default to false. Getting a
        // default flipped changes how every node without the attribute is treated.
        if (exportable == null) {
            return true;
        } else {
            return exportable;
        }
    }

    /**
     * Sets the value of the exportable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setExportable(Boolean value) {
        this.exportable = value;
    }

}
