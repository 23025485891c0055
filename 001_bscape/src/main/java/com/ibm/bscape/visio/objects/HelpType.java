package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Help_Type complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Help_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "helpTopic",
    "copyright"
})
public class HelpType
    extends RowType
{

    @XmlElement(name = "HelpTopic")
    protected HelpTopicType helpTopic;
    @XmlElement(name = "Copyright")
    protected CopyrightType copyright;

    /**
     * Gets the value of the helpTopic property.
     * 
     * @return
     *     possible object is
     *     {@link HelpTopicType }
     *     
     */
    public HelpTopicType getHelpTopic() {
        return helpTopic;
    }

    /**
     * Sets the value of the helpTopic property.
     * 
     * @param value
     *     allowed object is
     *     {@link HelpTopicType }
     *     
     */
    public void setHelpTopic(HelpTopicType value) {
        this.helpTopic = value;
    }

    /**
     * Gets the value of the copyright property.
     * 
     * @return
     *     possible object is
     *     {@link CopyrightType }
     *     
     */
    public CopyrightType getCopyright() {
        return copyright;
    }

    /**
     * Sets the value of the copyright property.
     * 
     * @param value
     *     allowed object is
     *     {@link CopyrightType }
     *     
     */
    public void setCopyright(CopyrightType value) {
        this.copyright = value;
    }

}
