package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * All Misc cells sit in one mixed list. With a single propOrder entry, the order of the children
 * is kept as read and written back in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Misc_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "noObjHandlesOrNonPrintingOrNoCtlHandles"
})
public class MiscType
    extends RowType {

    // The element name picks the CellType subclass on unmarshal, and the object's class picks the
    // element name on marshal. Each class appears once here, so the mapping stays one-to-one. A
    // new cell kind needs its own entry to be bound under its own element name.
    @XmlElements({
        @XmlElement(name = "NoLiveDynamics", type = NoLiveDynamicsType.class),
        @XmlElement(name = "ObjType", type = ObjTypeType.class),
        @XmlElement(name = "DropOnPageScale", type = DropOnPageScaleType.class),
        @XmlElement(name = "BegTrigger", type = BegTriggerType.class),
        @XmlElement(name = "NonPrinting", type = NonPrintingType.class),
        @XmlElement(name = "GlueType", type = GlueTypeType.class),
        @XmlElement(name = "ShapeKeywords", type = ShapeKeywordsType.class),
        @XmlElement(name = "HideText", type = HideTextType.class),
        @XmlElement(name = "LocalizeMerge", type = LocalizeMergeType.class),
        @XmlElement(name = "NoAlignBox", type = NoAlignBoxType.class),
        @XmlElement(name = "IsDropSource", type = IsDropSourceType.class),
        @XmlElement(name = "Comment", type = CommentType.class),
        @XmlElement(name = "EndTrigger", type = EndTriggerType.class),
        @XmlElement(name = "NoCtlHandles", type = NoCtlHandlesType.class),
        @XmlElement(name = "WalkPreference", type = WalkPreferenceType.class),
        @XmlElement(name = "NoObjHandles", type = NoObjHandlesType.class),
        @XmlElement(name = "DynFeedback", type = DynFeedbackType.class),
        @XmlElement(name = "LangID", type = LangIDType.class),
        @XmlElement(name = "Calendar", type = CalendarType.class),
        @XmlElement(name = "UpdateAlignBox", type = UpdateAlignBoxType.class)
    })
    protected List<CellType> noObjHandlesOrNonPrintingOrNoCtlHandles;

    /**
     * Gets the value of the noObjHandlesOrNonPrintingOrNoCtlHandles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the noObjHandlesOrNonPrintingOrNoCtlHandles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNoObjHandlesOrNonPrintingOrNoCtlHandles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NoObjHandlesType }
     * {@link NonPrintingType }
     * {@link NoCtlHandlesType }
     * {@link ObjTypeType }
     * {@link LocalizeMergeType }
     * {@link ShapeKeywordsType }
     * {@link IsDropSourceType }
     * {@link DynFeedbackType }
     * {@link GlueTypeType }
     * {@link DropOnPageScaleType }
     * {@link EndTriggerType }
     * {@link NoLiveDynamicsType }
     * {@link WalkPreferenceType }
     * {@link BegTriggerType }
     * {@link LangIDType }
     * {@link CalendarType }
     * {@link CommentType }
     * {@link NoAlignBoxType }
     * {@link UpdateAlignBoxType }
     * {@link HideTextType }
     * 
     * 
     */
    public List<CellType> getNoObjHandlesOrNonPrintingOrNoCtlHandles() {
        // Created lazily, so callers can add items without a null check. The returned list is
        // live, and its contents are exactly what gets marshalled.
        if (noObjHandlesOrNonPrintingOrNoCtlHandles == null) {
            noObjHandlesOrNonPrintingOrNoCtlHandles = new ArrayList<CellType>();
        }
        return this.noObjHandlesOrNonPrintingOrNoCtlHandles;
    }

}
