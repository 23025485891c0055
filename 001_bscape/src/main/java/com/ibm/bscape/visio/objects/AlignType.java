package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Align_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Align_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="AlignTop" type="{http://schemas.microsoft.com/visio/2003/core}AlignTop_Type"/>
 *         &lt;element name="AlignBottom" type="{http://schemas.microsoft.com/visio/2003/core}AlignBottom_Type"/>
 *         &lt;element name="AlignRight" type="{http://schemas.microsoft.com/visio/2003/core}AlignRight_Type"/>
 *         &lt;element name="AlignMiddle" type="{http://schemas.microsoft.com/visio/2003/core}AlignMiddle_Type"/>
 *         &lt;element name="AlignCenter" type="{http://schemas.microsoft.com/visio/2003/core}AlignCenter_Type"/>
 *         &lt;element name="AlignLeft" type="{http://schemas.microsoft.com/visio/2003/core}AlignLeft_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Align_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "alignLeftOrAlignCenterOrAlignRight"
})
public class AlignType
    extends RowType
{

    // All six alignment cells share this one list in document order, each mapped by element name
    // to its own CellType subclass. The field name lists only three of them, but all six map here.
    // Reading AlignTop then AlignLeft gives an AlignTopType followed by an AlignLeftType.
    @XmlElements({
        @XmlElement(name = "AlignTop", type = AlignTopType.class),
        @XmlElement(name = "AlignBottom", type = AlignBottomType.class),
        @XmlElement(name = "AlignRight", type = AlignRightType.class),
        @XmlElement(name = "AlignMiddle", type = AlignMiddleType.class),
        @XmlElement(name = "AlignCenter", type = AlignCenterType.class),
        @XmlElement(name = "AlignLeft", type = AlignLeftType.class)
    })
    protected List<CellType> alignLeftOrAlignCenterOrAlignRight;

    /**
     * Gets the value of the alignLeftOrAlignCenterOrAlignRight property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the alignLeftOrAlignCenterOrAlignRight property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlignLeftOrAlignCenterOrAlignRight().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AlignTopType }
     * {@link AlignBottomType }
     * {@link AlignRightType }
     * {@link AlignMiddleType }
     * {@link AlignCenterType }
     * {@link AlignLeftType }
     * 
     * 
     */
    public List<CellType> getAlignLeftOrAlignCenterOrAlignRight() {
        // Created lazily, so an Align row with no cells gives an empty list rather than null.
        // Callers add to the returned list directly, and only the six mapped classes can be
        // written back as elements.
        if (alignLeftOrAlignCenterOrAlignRight == null) {
            alignLeftOrAlignCenterOrAlignRight = new ArrayList<CellType>();
        }
        return this.alignLeftOrAlignCenterOrAlignRight;
    }

}
