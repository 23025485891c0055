package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds print setup cells and settings
 * 
 * <p>Java class for PrintSetup_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PrintSetup_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="PrintCenteredV" type="{http://schemas.microsoft.com/visio/2003/core}PrintCenteredV_Type"/>
 *         &lt;element name="PageBottomMargin" type="{http://schemas.microsoft.com/visio/2003/core}PageBottomMargin_Type"/>
 *         &lt;element name="PaperHeight" type="{http://schemas.microsoft.com/visio/2003/core}PaperHeight_Type"/>
 *         &lt;element name="PrintScale" type="{http://schemas.microsoft.com/visio/2003/core}PrintScale_Type"/>
 *         &lt;element name="PrintPagesAcross" type="{http://schemas.microsoft.com/visio/2003/core}PrintPagesAcross_Type"/>
 *         &lt;element name="PrintFitOnPages" type="{http://schemas.microsoft.com/visio/2003/core}PrintFitOnPages_Type"/>
 *         &lt;element name="PrintCenteredH" type="{http://schemas.microsoft.com/visio/2003/core}PrintCenteredH_Type"/>
 *         &lt;element name="PageTopMargin" type="{http://schemas.microsoft.com/visio/2003/core}PageTopMargin_Type"/>
 *         &lt;element name="PaperWidth" type="{http://schemas.microsoft.com/visio/2003/core}PaperWidth_Type"/>
 *         &lt;element name="PaperSize" type="{http://schemas.microsoft.com/visio/2003/core}PaperSize_Type"/>
 *         &lt;element name="PrintPagesDown" type="{http://schemas.microsoft.com/visio/2003/core}PrintPagesDown_Type"/>
 *         &lt;element name="PageRightMargin" type="{http://schemas.microsoft.com/visio/2003/core}PageRightMargin_Type"/>
 *         &lt;element name="PageLeftMargin" type="{http://schemas.microsoft.com/visio/2003/core}PageLeftMargin_Type"/>
 *         &lt;element name="PrintLandscape" type="{http://schemas.microsoft.com/visio/2003/core}PrintLandscape_Type"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrintSetup_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "paperSizeOrPaperWidthOrPaperHeight"
})
public class PrintSetupType {

    // Each element name is tied to exactly one class. The runtime class of a list item picks the
    // element name it is written under, and on reading the tag name picks the class to create.
    // Because the choice is unbounded, items can come in any order and the same cell can repeat.
    // The list keeps document order both ways. The list is typed as Object, so the compiler
    // accepts anything. Only the fourteen classes named here have an element name in this mapping.
    @XmlElements({
        @XmlElement(name = "PrintCenteredV", type = PrintCenteredVType.class),
        @XmlElement(name = "PageBottomMargin", type = PageBottomMarginType.class),
        @XmlElement(name = "PaperHeight", type = PaperHeightType.class),
        @XmlElement(name = "PrintScale", type = PrintScaleType.class),
        @XmlElement(name = "PrintPagesAcross", type = PrintPagesAcrossType.class),
        @XmlElement(name = "PrintFitOnPages", type = PrintFitOnPagesType.class),
        @XmlElement(name = "PrintCenteredH", type = PrintCenteredHType.class),
        @XmlElement(name = "PageTopMargin", type = PageTopMarginType.class),
        @XmlElement(name = "PaperWidth", type = PaperWidthType.class),
        @XmlElement(name = "PaperSize", type = PaperSizeType.class),
        @XmlElement(name = "PrintPagesDown", type = PrintPagesDownType.class),
        @XmlElement(name = "PageRightMargin", type = PageRightMarginType.class),
        @XmlElement(name = "PageLeftMargin", type = PageLeftMarginType.class),
        @XmlElement(name = "PrintLandscape", type = PrintLandscapeType.class)
    })
    protected List<Object> paperSizeOrPaperWidthOrPaperHeight;

    /**
     * Gets the value of the paperSizeOrPaperWidthOrPaperHeight property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the paperSizeOrPaperWidthOrPaperHeight property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPaperSizeOrPaperWidthOrPaperHeight().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PrintCenteredVType }
     * {@link PageBottomMarginType }
     * {@link PaperHeightType }
     * {@link PrintScaleType }
     * {@link PrintPagesAcrossType }
     * {@link PrintFitOnPagesType }
     * {@link PrintCenteredHType }
     * {@link PageTopMarginType }
     * {@link PaperWidthType }
     * {@link PaperSizeType }
     * {@link PrintPagesDownType }
     * {@link PageRightMarginType }
     * {@link PageLeftMarginType }
     * {@link PrintLandscapeType }
     * 
     * 
     */
    public List<Object> getPaperSizeOrPaperWidthOrPaperHeight() {
        // The list is created only on first access, so callers never receive null and can add to
        // it directly. Until then the field stays null. An instance with no print setup children
        // costs no list.
        if (paperSizeOrPaperWidthOrPaperHeight == null) {
            paperSizeOrPaperWidthOrPaperHeight = new ArrayList<Object>();
        }
        // This returns the field itself, not a copy. Additions and removals change this object,
        // which is why there is no setter. The field name mentions three cells, but the list holds
        // all fourteen kinds.
        return this.paperSizeOrPaperWidthOrPaperHeight;
    }

}
