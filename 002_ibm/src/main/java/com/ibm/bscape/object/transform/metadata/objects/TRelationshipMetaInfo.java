package com.ibm.bscape.object.transform.metadata.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represents the meta information of a relationship
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRelationshipMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "targetType", "associationType", "linkType" })
public class TRelationshipMetaInfo extends TBaseMetaInfo
{
    // The schema marks targetType as required, but the getter returns the field as is, so it is
    // null when the element was absent.
    @XmlElement(required = true)
    protected QName targetType;
    // associationType and linkType are child elements, and propOrder sets their output order after
    // targetType. Renaming a field means updating propOrder too, or JAXB rejects the class.
    protected String associationType;
    protected String linkType;
    // containment is an attribute, so it is not listed in propOrder.
    @XmlAttribute
    protected Boolean containment;
    
    /**
     * Gets the value of the targetType property.
     *
     * @return possible object is {@link QName }
     *
     */
    public QName getTargetType()
    {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     *
     * @param value allowed object is {@link QName }
     *
     */
    public void setTargetType(QName value)
    {
        this.targetType = value;
    }
    
    /**
     * Gets the value of the associationType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getAssociationType()
    {
        return associationType;
    }

    /**
     * Sets the value of the associationType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setAssociationType(String value)
    {
        this.associationType = value;
    }
    
    /**
     * Gets the value of the linkType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLinkType()
    {
        return linkType;
    }

    /**
     * Sets the value of the linkType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLinkType(String value)
    {
        this.linkType = value;
    }
    
    /**
     * Gets the value of the containment property.
     *
     * @return possible object is {@link Boolean }
     *
     */
    public boolean isContainment()
    {
        // An absent containment attribute reads as false, and the field stays null so marshalling
        // omits it.
        if (containment == null)
        {
            return false;
        }
        else
        {
            return containment;
        }
    }

    /**
     * Sets the value of the containment property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setContainment(Boolean value)
    {
        this.containment = value;
    }
}
