package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB bypass the getter, so the mixed cell list stays null until a layout cell
 * is read or the getter is called.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Layout_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "shapePermeableXOrShapePermeableYOrShapePermeablePlace"
})
public class LayoutType
    extends RowType
{

    // Fifteen element names share one CellType list. On reading, the name picks the class, and on
    // writing, the item's runtime class picks the name. Adding a cell kind needs both a mapping
    // here and a matching CellType subclass. The order of the different cells in the document is
    // preserved in this single list.
    @XmlElements({
        @XmlElement(name = "ConLineJumpDirY", type = ConLineJumpDirYType.class),
        @XmlElement(name = "ShapeFixedCode", type = ShapeFixedCodeType.class),
        @XmlElement(name = "ConFixedCode", type = ConFixedCodeType.class),
        @XmlElement(name = "ConLineJumpStyle", type = ConLineJumpStyleType.class),
        @XmlElement(name = "ShapePermeableY", type = ShapePermeableYType.class),
        @XmlElement(name = "ShapeSplit", type = ShapeSplitType.class),
        @XmlElement(name = "ConLineRouteExt", type = ConLineRouteExtType.class),
        @XmlElement(name = "ShapePlaceFlip", type = ShapePlaceFlipType.class),
        @XmlElement(name = "ShapePlowCode", type = ShapePlowCodeType.class),
        @XmlElement(name = "ConLineJumpCode", type = ConLineJumpCodeType.class),
        @XmlElement(name = "ConLineJumpDirX", type = ConLineJumpDirXType.class),
        @XmlElement(name = "ShapePermeablePlace", type = ShapePermeablePlaceType.class),
        @XmlElement(name = "ShapeRouteStyle", type = ShapeRouteStyleType.class),
        @XmlElement(name = "ShapePermeableX", type = ShapePermeableXType.class),
        @XmlElement(name = "ShapeSplittable", type = ShapeSplittableType.class)
    })
    protected List<CellType> shapePermeableXOrShapePermeableYOrShapePermeablePlace;

    /**
     * Gets the value of the shapePermeableXOrShapePermeableYOrShapePermeablePlace property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the shapePermeableXOrShapePermeableYOrShapePermeablePlace property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getShapePermeableXOrShapePermeableYOrShapePermeablePlace().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConLineJumpDirYType }
     * {@link ShapeFixedCodeType }
     * {@link ConFixedCodeType }
     * {@link ConLineJumpStyleType }
     * {@link ShapePermeableYType }
     * {@link ShapeSplitType }
     * {@link ConLineRouteExtType }
     * {@link ShapePlaceFlipType }
     * {@link ShapePlowCodeType }
     * {@link ConLineJumpCodeType }
     * {@link ConLineJumpDirXType }
     * {@link ShapePermeablePlaceType }
     * {@link ShapeRouteStyleType }
     * {@link ShapePermeableXType }
     * {@link ShapeSplittableType }
     * 
     * 
     */
    public List<CellType> getShapePermeableXOrShapePermeableYOrShapePermeablePlace() {
        // This never returns null. The list created here is the live one, so items added through
        // it are included when marshalling.
        if (shapePermeableXOrShapePermeableYOrShapePermeablePlace == null) {
            shapePermeableXOrShapePermeableYOrShapePermeablePlace = new ArrayList<CellType>();
        }
        return this.shapePermeableXOrShapePermeableYOrShapePermeablePlace;
    }

}
