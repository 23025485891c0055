package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the meta information of a node
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tNodeMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform")
@XmlSeeAlso( { TNodeExtensionMetaInfo.class })
public class TNodeMetaInfo extends TBaseNodeMetaInfo
{
    // Kept as a nullable Integer so an absent attribute stays null and JAXB leaves it out when
    // marshalling, while the getter still reports a default.
    @XmlAttribute
    protected Integer visibility;
    // A Java keyword cannot be a field name, so the XML attribute name "abstract" is given
    // explicitly.
    @XmlAttribute(name = "abstract")
    protected Boolean _abstract;
    @XmlAttribute
    protected Boolean document;
    
    /**
     * Gets the value of the visibility property.
     *
     * @return the visibility, 1 if not set
     *
     */
    public int getVisibility()
    {
        // A null value means the attribute was absent in the XML; the getter then reports 1.
        if (visibility == null)
        {
            return 1;
        }
        else
        {
            return visibility;
        }
    }

    /**
     * Sets the value of the visibility property.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setVisibility(Integer value)
    {
        this.visibility = value;
    }
    
    /**
     * Gets the value of the abstract property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isAbstract()
    {
        // An absent abstract attribute reads as false, but the field stays null so nothing is
        // written back.
        if (_abstract == null)
        {
            return false;
        }
        else
        {
            return _abstract;
        }
    }

    /**
     * Sets the value of the abstract property.
     *
     * @param _abstract allowed object is {@link Boolean }
     *
     */
    public void setAbstract(Boolean _abstract)
    {
        this._abstract = _abstract;
    }
    
    /**
     * Gets the value of the document property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isDocument()
    {
        if (document == null)
        {
            return false;
        }
        else
        {
            return document;
        }
    }

    /**
     * Sets the value of the document property.
     *
     * @param document allowed object is {@link Boolean }
     *
     */
    public void setDocument(Boolean document)
    {
        this.document = document;
    }
}
