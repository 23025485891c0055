package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A shape's locking rows
 * 
 * <p>Java class for Protection_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Protection_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="LockMoveX" type="{http://schemas.microsoft.com/visio/2003/core}LockMoveX_Type"/>
 *         &lt;element name="LockGroup" type="{http://schemas.microsoft.com/visio/2003/core}LockGroup_Type"/>
 *         &lt;element name="LockVtxEdit" type="{http://schemas.microsoft.com/visio/2003/core}LockVtxEdit_Type"/>
 *         &lt;element name="LockRotate" type="{http://schemas.microsoft.com/visio/2003/core}LockRotate_Type"/>
 *         &lt;element name="LockCustProp" type="{http://schemas.microsoft.com/visio/2003/core}LockCustProp_Type"/>
 *         &lt;element name="LockDelete" type="{http://schemas.microsoft.com/visio/2003/core}LockDelete_Type"/>
 *         &lt;element name="LockMoveY" type="{http://schemas.microsoft.com/visio/2003/core}LockMoveY_Type"/>
 *         &lt;element name="LockBegin" type="{http://schemas.microsoft.com/visio/2003/core}LockBegin_Type"/>
 *         &lt;element name="LockCalcWH" type="{http://schemas.microsoft.com/visio/2003/core}LockCalcWH_Type"/>
 *         &lt;element name="LockHeight" type="{http://schemas.microsoft.com/visio/2003/core}LockHeight_Type"/>
 *         &lt;element name="LockFormat" type="{http://schemas.microsoft.com/visio/2003/core}LockFormat_Type"/>
 *         &lt;element name="LockTextEdit" type="{http://schemas.microsoft.com/visio/2003/core}LockTextEdit_Type"/>
 *         &lt;element name="LockWidth" type="{http://schemas.microsoft.com/visio/2003/core}LockWidth_Type"/>
 *         &lt;element name="LockCrop" type="{http://schemas.microsoft.com/visio/2003/core}LockCrop_Type"/>
 *         &lt;element name="LockEnd" type="{http://schemas.microsoft.com/visio/2003/core}LockEnd_Type"/>
 *         &lt;element name="LockSelect" type="{http://schemas.microsoft.com/visio/2003/core}LockSelect_Type"/>
 *         &lt;element name="LockAspect" type="{http://schemas.microsoft.com/visio/2003/core}LockAspect_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Protection_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "lockWidthOrLockHeightOrLockMoveX"
})
public class ProtectionType
    extends RowType {

    // Each of the seventeen lock elements is bound to one class. The runtime class of an item
    // chooses the tag it is written under, and on reading the tag chooses the class. The list is
    // typed CellType, so every mapped class must be a CellType. A plain CellType, or a subclass
    // not listed here, has no element name in this mapping. Locks may appear in any order and may
    // repeat. The list keeps document order when read and written.
    @XmlElements({
        @XmlElement(name = "LockMoveX", type = LockMoveXType.class),
        @XmlElement(name = "LockGroup", type = LockGroupType.class),
        @XmlElement(name = "LockVtxEdit", type = LockVtxEditType.class),
        @XmlElement(name = "LockRotate", type = LockRotateType.class),
        @XmlElement(name = "LockCustProp", type = LockCustPropType.class),
        @XmlElement(name = "LockDelete", type = LockDeleteType.class),
        @XmlElement(name = "LockMoveY", type = LockMoveYType.class),
        @XmlElement(name = "LockBegin", type = LockBeginType.class),
        @XmlElement(name = "LockCalcWH", type = LockCalcWHType.class),
        @XmlElement(name = "LockHeight", type = LockHeightType.class),
        @XmlElement(name = "LockFormat", type = LockFormatType.class),
        @XmlElement(name = "LockTextEdit", type = LockTextEditType.class),
        @XmlElement(name = "LockWidth", type = LockWidthType.class),
        @XmlElement(name = "LockCrop", type = LockCropType.class),
        @XmlElement(name = "LockEnd", type = LockEndType.class),
        @XmlElement(name = "LockSelect", type = LockSelectType.class),
        @XmlElement(name = "LockAspect", type = LockAspectType.class)
    })
    protected List<CellType> lockWidthOrLockHeightOrLockMoveX;

    /**
     * Gets the value of the lockWidthOrLockHeightOrLockMoveX property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lockWidthOrLockHeightOrLockMoveX property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLockWidthOrLockHeightOrLockMoveX().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LockMoveXType }
     * {@link LockGroupType }
     * {@link LockVtxEditType }
     * {@link LockRotateType }
     * {@link LockCustPropType }
     * {@link LockDeleteType }
     * {@link LockMoveYType }
     * {@link LockBeginType }
     * {@link LockCalcWHType }
     * {@link LockHeightType }
     * {@link LockFormatType }
     * {@link LockTextEditType }
     * {@link LockWidthType }
     * {@link LockCropType }
     * {@link LockEndType }
     * {@link LockSelectType }
     * {@link LockAspectType }
     * 
     * 
     */
    public List<CellType> getLockWidthOrLockHeightOrLockMoveX() {
        // The list is built on first access, so this never returns null and callers can add to it
        // at once. The field stays null until then. Because this row extends RowType, the Del
        // attribute is carried alongside these cells.
        if (lockWidthOrLockHeightOrLockMoveX == null) {
            lockWidthOrLockHeightOrLockMoveX = new ArrayList<CellType>();
        }
        // Returns the live list, not a snapshot, so edits change this row directly. The field name
        // names three locks, but any of the seventeen may be held.
        return this.lockWidthOrLockHeightOrLockMoveX;
    }

}
