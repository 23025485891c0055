package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StyleProp_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StyleProp_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "enableLinePropsOrEnableFillPropsOrEnableTextProps"
})
public class StylePropType
    extends RowType
{

    // Each entry is written under the element name mapped to its runtime class, and list order is
    // the order the elements are written and read. The list accepts any CellType, but only these
    // four classes have a name here.
    @XmlElements({
        @XmlElement(name = "EnableLineProps", type = EnableLinePropsType.class),
        @XmlElement(name = "HideForApply", type = HideForApplyType.class),
        @XmlElement(name = "EnableTextProps", type = EnableTextPropsType.class),
        @XmlElement(name = "EnableFillProps", type = EnableFillPropsType.class)
    })
    protected List<CellType> enableLinePropsOrEnableFillPropsOrEnableTextProps;

    /**
     * Gets the value of the enableLinePropsOrEnableFillPropsOrEnableTextProps property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the enableLinePropsOrEnableFillPropsOrEnableTextProps property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEnableLinePropsOrEnableFillPropsOrEnableTextProps().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EnableLinePropsType }
     * {@link HideForApplyType }
     * {@link EnableTextPropsType }
     * {@link EnableFillPropsType }
     * 
     * 
     */
    public List<CellType> getEnableLinePropsOrEnableFillPropsOrEnableTextProps() {
        // The list is created on demand so callers never see null. Unmarshalling assigns the field
        // directly and leaves it null when none of these elements occur.
        if (enableLinePropsOrEnableFillPropsOrEnableTextProps == null) {
            enableLinePropsOrEnableFillPropsOrEnableTextProps = new ArrayList<CellType>();
        }
        return this.enableLinePropsOrEnableFillPropsOrEnableTextProps;
    }

}
