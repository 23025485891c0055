package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextBlock_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextBlock_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "leftMarginOrRightMarginOrTopMargin"
})
public class TextBlockType
    extends RowType
{

    // The nine element names share one list, and each entry is written under the name mapped to
    // its runtime class, in list order. A CellType whose class is not listed here has no element
    // name. Unmarshalling keeps document order, so margins and the other cells stay interleaved as
    // they were read.
    @XmlElements({
        @XmlElement(name = "BottomMargin", type = BottomMarginType.class),
        @XmlElement(name = "TopMargin", type = TopMarginType.class),
        @XmlElement(name = "TextBkgndTrans", type = TextBkgndTransType.class),
        @XmlElement(name = "RightMargin", type = RightMarginType.class),
        @XmlElement(name = "TextDirection", type = TextDirectionType.class),
        @XmlElement(name = "LeftMargin", type = LeftMarginType.class),
        @XmlElement(name = "DefaultTabStop", type = DefaultTabStopType.class),
        @XmlElement(name = "TextBkgnd", type = TextBkgndType.class),
        @XmlElement(name = "VerticalAlign", type = VerticalAlignType.class)
    })
    protected List<CellType> leftMarginOrRightMarginOrTopMargin;

    /**
     * Gets the value of the leftMarginOrRightMarginOrTopMargin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the leftMarginOrRightMarginOrTopMargin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLeftMarginOrRightMarginOrTopMargin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BottomMarginType }
     * {@link TopMarginType }
     * {@link TextBkgndTransType }
     * {@link RightMarginType }
     * {@link TextDirectionType }
     * {@link LeftMarginType }
     * {@link DefaultTabStopType }
     * {@link TextBkgndType }
     * {@link VerticalAlignType }
     * 
     * 
     */
    public List<CellType> getLeftMarginOrRightMarginOrTopMargin() {
        // The list is created lazily so the getter never returns null. JAXB sets the field
        // directly and leaves it null when no such child occurs.
        if (leftMarginOrRightMarginOrTopMargin == null) {
            leftMarginOrRightMarginOrTopMargin = new ArrayList<CellType>();
        }
        return this.leftMarginOrRightMarginOrTopMargin;
    }

}
