package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SmartTagDef_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SmartTagDef_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xOrYOrTagName"
})
public class SmartTagDefType
    extends NamedRowType
{

    // Each entry is written under the element name mapped to its runtime class, so only the nine
    // listed classes can be marshalled. Unmarshalled entries keep the order the elements had in
    // the document.
    @XmlElements({
        @XmlElement(name = "TagName", type = TagNameType.class),
        @XmlElement(name = "Y", type = YType.class),
        @XmlElement(name = "Description", type = DescriptionType.class),
        @XmlElement(name = "X", type = XType.class),
        @XmlElement(name = "Disabled", type = DisabledType.class),
        @XmlElement(name = "ButtonFace", type = ButtonFaceType.class),
        @XmlElement(name = "DisplayMode", type = DisplayModeType.class),
        @XmlElement(name = "YJustify", type = YJustifyType.class),
        @XmlElement(name = "XJustify", type = XJustifyType.class)
    })
    protected List<CellType> xOrYOrTagName;

    /**
     * Gets the value of the xOrYOrTagName property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xOrYOrTagName property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getXOrYOrTagName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TagNameType }
     * {@link YType }
     * {@link DescriptionType }
     * {@link XType }
     * {@link DisabledType }
     * {@link ButtonFaceType }
     * {@link DisplayModeType }
     * {@link YJustifyType }
     * {@link XJustifyType }
     * 
     * 
     */
    public List<CellType> getXOrYOrTagName() {
        // The list is created on first call, so callers never get null. JAXB fills the field
        // directly, so an element with none of these children leaves it null until this runs.
        if (xOrYOrTagName == null) {
            xOrYOrTagName = new ArrayList<CellType>();
        }
        return this.xOrYOrTagName;
    }

}
