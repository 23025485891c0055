package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PrintProps_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PrintProps_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;group ref="{http://schemas.microsoft.com/visio/2003/core}pageLeftMarginOrPageRightMarginOrPageTopMargin"/>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrintProps_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "pageLeftMarginOrPageRightMarginOrPageTopMargin"
})
public class PrintPropsType
    extends RowType
{

    // Despite naming three margins, this list holds any of the fifteen CellType subclasses below,
    // mixed and in document order. Each item's runtime class picks the element it is written as,
    // and each child read in becomes the class paired with its name. A class not listed here has
    // no element name in this list.
    @XmlElements({
        // Entry order here has no effect on output. Items are written in list order, so reordering
        // the list reorders the XML.
        @XmlElement(name = "PageRightMargin", type = PageRightMarginType.class),
        @XmlElement(name = "CenterX", type = CenterXType.class),
        @XmlElement(name = "PagesX", type = PagesXType.class),
        @XmlElement(name = "ScaleX", type = ScaleXType.class),
        @XmlElement(name = "PaperKind", type = PaperKindType.class),
        @XmlElement(name = "PrintPageOrientation", type = PrintPageOrientationType.class),
        @XmlElement(name = "PrintGrid", type = PrintGridType.class),
        @XmlElement(name = "PageTopMargin", type = PageTopMarginType.class),
        @XmlElement(name = "CenterY", type = CenterYType.class),
        @XmlElement(name = "PageLeftMargin", type = PageLeftMarginType.class),
        @XmlElement(name = "PagesY", type = PagesYType.class),
        @XmlElement(name = "ScaleY", type = ScaleYType.class),
        @XmlElement(name = "PaperSource", type = PaperSourceType.class),
        @XmlElement(name = "PageBottomMargin", type = PageBottomMarginType.class),
        @XmlElement(name = "OnPage", type = OnPageType.class)
    })
    protected List<CellType> pageLeftMarginOrPageRightMarginOrPageTopMargin;

    /**
     * Gets the value of the pageLeftMarginOrPageRightMarginOrPageTopMargin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pageLeftMarginOrPageRightMarginOrPageTopMargin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPageLeftMarginOrPageRightMarginOrPageTopMargin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PageRightMarginType }
     * {@link CenterXType }
     * {@link PagesXType }
     * {@link ScaleXType }
     * {@link PaperKindType }
     * {@link PrintPageOrientationType }
     * {@link PrintGridType }
     * {@link PageTopMarginType }
     * {@link CenterYType }
     * {@link PageLeftMarginType }
     * {@link PagesYType }
     * {@link ScaleYType }
     * {@link PaperSourceType }
     * {@link PageBottomMarginType }
     * {@link OnPageType }
     * 
     * 
     */
    public List<CellType> getPageLeftMarginOrPageRightMarginOrPageTopMargin() {
        // The list is created on first access when unmarshalling found none of these children, so
        // the getter never returns null.
        if (pageLeftMarginOrPageRightMarginOrPageTopMargin == null) {
            pageLeftMarginOrPageRightMarginOrPageTopMargin = new ArrayList<CellType>();
        }
        // The caller gets the live list, not a copy.
        return this.pageLeftMarginOrPageRightMarginOrPageTopMargin;
    }

}
