package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the list field directly, bypassing the getter, so the
 * field can stay null after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Hyperlink_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "descriptionOrAddressOrSubAddress"
})
public class HyperlinkType
    extends NamedRowType
{

    // Each element name maps to one cell class. On reading, the name picks the class, and on
    // writing, the item's runtime class picks the name. Keep list items to these types. Mixed
    // cells share one list in document order.
    @XmlElements({
        @XmlElement(name = "SubAddress", type = SubAddressType.class),
        @XmlElement(name = "Address", type = AddressType.class),
        @XmlElement(name = "SortKey", type = SortKeyType.class),
        @XmlElement(name = "Description", type = DescriptionType.class),
        @XmlElement(name = "Invisible", type = InvisibleType.class),
        @XmlElement(name = "Default", type = DefaultType.class),
        @XmlElement(name = "NewWindow", type = NewWindowType.class),
        @XmlElement(name = "Frame", type = FrameType.class),
        @XmlElement(name = "ExtraInfo", type = ExtraInfoType.class)
    })
    protected List<CellType> descriptionOrAddressOrSubAddress;

    /**
     * Gets the value of the descriptionOrAddressOrSubAddress property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the descriptionOrAddressOrSubAddress property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDescriptionOrAddressOrSubAddress().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubAddressType }
     * {@link AddressType }
     * {@link SortKeyType }
     * {@link DescriptionType }
     * {@link InvisibleType }
     * {@link DefaultType }
     * {@link NewWindowType }
     * {@link FrameType }
     * {@link ExtraInfoType }
     * 
     * 
     */
    public List<CellType> getDescriptionOrAddressOrSubAddress() {
        // The list is created on first call, so callers never see null and can add items at once.
        if (descriptionOrAddressOrSubAddress == null) {
            descriptionOrAddressOrSubAddress = new ArrayList<CellType>();
        }
        return this.descriptionOrAddressOrSubAddress;
    }

}
