package com.ibm.bscape.object.transform.metadata.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 * <p>Java class for tAssociationMetaInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAssociationMetaInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.ibm.com/bscape/xml/objects/transform}tBaseMetaInfo">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.ibm.com/bscape/xml/objects/transform}linkMetaInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAssociationMetaInfo", namespace = "http://www.ibm.com/bscape/xml/objects/transform", propOrder = {
    "linkMetaInfo"
})
public class TAssociationMetaInfo
    extends TBaseMetaInfo
{

    // Here required = true only marks the element as required in the schema. The list can still be
    // empty, and nothing in this class enforces at least one link before marshalling.
    @XmlElement(required = true)
    protected List<TLinkMetaInfo> linkMetaInfo;

    /**
     * Gets the value of the linkMetaInfo property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the linkMetaInfo property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLinkMetaInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TLinkMetaInfo }
     * 
     * 
     */
    public List<TLinkMetaInfo> getLinkMetaInfo() {
        // The list is created lazily, so this getter never returns null. Additions go straight
        // into this object.
        if (linkMetaInfo == null) {
            linkMetaInfo = new ArrayList<TLinkMetaInfo>();
        }
        return this.linkMetaInfo;
    }

}
