package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Uses the same single-list layout as MiscType. All page-layout cells share one list, and the list
 * keeps document order on both read and write.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageLayout_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "resizePageOrEnableGridOrDynamicsOff"
})
public class PageLayoutType
    extends RowType {

    // On unmarshal, the element name selects the CellType subclass; on marshal, the object's class
    // selects the element name. Each of the 27 classes is listed once and no element name repeats,
    // which keeps the mapping one-to-one in both directions.
    @XmlElements({
        // The order of these entries does not affect output order. Output follows the order of the
        // objects in the list.
        @XmlElement(name = "LineJumpFactorY", type = LineJumpFactorYType.class),
        @XmlElement(name = "PlaceStyle", type = PlaceStyleType.class),
        @XmlElement(name = "BlockSizeY", type = BlockSizeYType.class),
        @XmlElement(name = "LineJumpStyle", type = LineJumpStyleType.class),
        @XmlElement(name = "LineJumpFactorX", type = LineJumpFactorXType.class),
        @XmlElement(name = "CtrlAsInput", type = CtrlAsInputType.class),
        @XmlElement(name = "LineJumpCode", type = LineJumpCodeType.class),
        @XmlElement(name = "EnableGrid", type = EnableGridType.class),
        @XmlElement(name = "LineAdjustTo", type = LineAdjustToType.class),
        @XmlElement(name = "BlockSizeX", type = BlockSizeXType.class),
        @XmlElement(name = "PageShapeSplit", type = PageShapeSplitType.class),
        @XmlElement(name = "ResizePage", type = ResizePageType.class),
        @XmlElement(name = "LineToLineY", type = LineToLineYType.class),
        @XmlElement(name = "DynamicsOff", type = DynamicsOffType.class),
        @XmlElement(name = "AvenueSizeY", type = AvenueSizeYType.class),
        @XmlElement(name = "PageLineJumpDirY", type = PageLineJumpDirYType.class),
        @XmlElement(name = "PlaceFlip", type = PlaceFlipType.class),
        @XmlElement(name = "PlowCode", type = PlowCodeType.class),
        @XmlElement(name = "LineAdjustFrom", type = LineAdjustFromType.class),
        @XmlElement(name = "LineToNodeX", type = LineToNodeXType.class),
        @XmlElement(name = "LineToNodeY", type = LineToNodeYType.class),
        @XmlElement(name = "LineRouteExt", type = LineRouteExtType.class),
        @XmlElement(name = "RouteStyle", type = RouteStyleType.class),
        @XmlElement(name = "LineToLineX", type = LineToLineXType.class),
        @XmlElement(name = "AvenueSizeX", type = AvenueSizeXType.class),
        @XmlElement(name = "PageLineJumpDirX", type = PageLineJumpDirXType.class),
        @XmlElement(name = "PlaceDepth", type = PlaceDepthType.class)
    })
    protected List<CellType> resizePageOrEnableGridOrDynamicsOff;

    /**
     * Gets the value of the resizePageOrEnableGridOrDynamicsOff property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the resizePageOrEnableGridOrDynamicsOff property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResizePageOrEnableGridOrDynamicsOff().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LineJumpFactorYType }
     * {@link PlaceStyleType }
     * {@link BlockSizeYType }
     * {@link LineJumpStyleType }
     * {@link LineJumpFactorXType }
     * {@link CtrlAsInputType }
     * {@link LineJumpCodeType }
     * {@link EnableGridType }
     * {@link LineAdjustToType }
     * {@link BlockSizeXType }
     * {@link LineToNodeXType }
     * {@link PageShapeSplitType }
     * {@link ResizePageType }
     * {@link PlaceFlipType }
     * {@link PageLineJumpDirYType }
     * {@link AvenueSizeYType }
     * {@link DynamicsOffType }
     * {@link LineToLineYType }
     * {@link PlaceDepthType }
     * {@link PageLineJumpDirXType }
     * {@link AvenueSizeXType }
     * {@link LineToLineXType }
     * {@link RouteStyleType }
     * {@link LineRouteExtType }
     * {@link LineToNodeYType }
     * {@link LineAdjustFromType }
     * {@link PlowCodeType }
     * 
     * 
     */
    public List<CellType> getResizePageOrEnableGridOrDynamicsOff() {
        // The field stays null until first access. After that, the live list is returned, and any
        // change to it is what gets marshalled; an empty list writes no cell elements.
        if (resizePageOrEnableGridOrDynamicsOff == null) {
            resizePageOrEnableGridOrDynamicsOff = new ArrayList<CellType>();
        }
        return this.resizePageOrEnableGridOrDynamicsOff;
    }

}
