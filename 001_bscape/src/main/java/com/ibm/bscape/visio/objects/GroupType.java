package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Group_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Group_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "selectModeOrDisplayModeOrIsDropTarget"
})
public class GroupType
    extends RowType
{

    // Items keep element order. Each class maps to one element name in both directions, so two
    // entries must never share a class. The field name lists only three of the six kinds.
    @XmlElements({
        @XmlElement(name = "DontMoveChildren", type = DontMoveChildrenType.class),
        @XmlElement(name = "IsTextEditTarget", type = IsTextEditTargetType.class),
        @XmlElement(name = "IsSnapTarget", type = IsSnapTargetType.class),
        @XmlElement(name = "IsDropTarget", type = IsDropTargetType.class),
        @XmlElement(name = "DisplayMode", type = DisplayModeType.class),
        @XmlElement(name = "SelectMode", type = SelectModeType.class)
    })
    protected List<CellType> selectModeOrDisplayModeOrIsDropTarget;

    /**
     * Gets the value of the selectModeOrDisplayModeOrIsDropTarget property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the selectModeOrDisplayModeOrIsDropTarget property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSelectModeOrDisplayModeOrIsDropTarget().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DontMoveChildrenType }
     * {@link IsTextEditTargetType }
     * {@link IsSnapTargetType }
     * {@link IsDropTargetType }
     * {@link DisplayModeType }
     * {@link SelectModeType }
     * 
     * 
     */
    public List<CellType> getSelectModeOrDisplayModeOrIsDropTarget() {
        // Created on first access, so callers get an empty list rather than null. The CellType
        // bound is checked only at compile time. On output, each item must be one of the six
        // listed classes.
        if (selectModeOrDisplayModeOrIsDropTarget == null) {
            selectModeOrDisplayModeOrIsDropTarget = new ArrayList<CellType>();
        }
        return this.selectModeOrDisplayModeOrIsDropTarget;
    }

}
