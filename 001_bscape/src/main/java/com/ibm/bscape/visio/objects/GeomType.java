package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Geom_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Geom_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "noFillOrNoLineOrNoShow"
})
public class GeomType
    extends GeomSectionType
{

    // Holds the section's rows in document order, mixing every listed element kind, although the
    // field name names only three of them. On output, the item's class picks the element name, so
    // an item of any other class has no element name here.
    @XmlElements({
        @XmlElement(name = "EllipticalArcTo", type = EllipticalArcToType.class),
        @XmlElement(name = "NURBSTo", type = NURBSToType.class),
        @XmlElement(name = "LineTo", type = LineToType.class),
        @XmlElement(name = "NoShow", type = NoShowType.class),
        @XmlElement(name = "SplineStart", type = SplineStartType.class),
        @XmlElement(name = "NoSnap", type = NoSnapType.class),
        @XmlElement(name = "Ellipse", type = EllipseType.class),
        @XmlElement(name = "NoFill", type = NoFillType.class),
        @XmlElement(name = "ArcTo", type = ArcToType.class),
        @XmlElement(name = "SplineKnot", type = SplineKnotType.class),
        @XmlElement(name = "MoveTo", type = MoveToType.class),
        @XmlElement(name = "NoLine", type = NoLineType.class),
        @XmlElement(name = "PolylineTo", type = PolylineToType.class),
        @XmlElement(name = "InfiniteLine", type = InfiniteLineType.class)
    })
    protected List<Object> noFillOrNoLineOrNoShow;

    /**
     * Gets the value of the noFillOrNoLineOrNoShow property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the noFillOrNoLineOrNoShow property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNoFillOrNoLineOrNoShow().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EllipticalArcToType }
     * {@link NURBSToType }
     * {@link LineToType }
     * {@link NoShowType }
     * {@link SplineStartType }
     * {@link NoSnapType }
     * {@link EllipseType }
     * {@link NoFillType }
     * {@link ArcToType }
     * {@link SplineKnotType }
     * {@link MoveToType }
     * {@link NoLineType }
     * {@link PolylineToType }
     * {@link InfiniteLineType }
     * 
     * 
     */
    public List<Object> getNoFillOrNoLineOrNoShow() {
        // The list is created on first access, so this never returns null. The item type is
        // Object, so callers must test each item with instanceof before use. The compiler does not
        // stop other types from being added.
        if (noFillOrNoLineOrNoShow == null) {
            noFillOrNoLineOrNoShow = new ArrayList<Object>();
        }
        return this.noFillOrNoLineOrNoShow;
    }

}
