/*
 * Binds a Fill_Type row, a RowType subclass, whose fill and shadow cells share one list. Fifteen
 * element names are allowed, and the list keeps them in document order rather than in separate
 * fields.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fill_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "fillForegndOrFillBkgndOrFillPattern"
})
public class FillType
    extends RowType
{

    // The element name selects the subclass on reading, so a FillPattern child becomes a
    // FillPatternType entry, and on writing each entry's class selects the name back. The order of
    // these annotations does not set output order; the list order does.
    @XmlElements({
        @XmlElement(name = "ShapeShdwScaleFactor", type = ShapeShdwScaleFactorType.class),
        @XmlElement(name = "ShdwPattern", type = ShdwPatternType.class),
        @XmlElement(name = "FillBkgnd", type = FillBkgndType.class),
        @XmlElement(name = "ShdwForegnd", type = ShdwForegndType.class),
        @XmlElement(name = "ShapeShdwObliqueAngle", type = ShapeShdwObliqueAngleType.class),
        @XmlElement(name = "ShapeShdwOffsetY", type = ShapeShdwOffsetYType.class),
        @XmlElement(name = "ShapeShdwOffsetX", type = ShapeShdwOffsetXType.class),
        @XmlElement(name = "ShdwBkgndTrans", type = ShdwBkgndTransType.class),
        @XmlElement(name = "FillForegndTrans", type = FillForegndTransType.class),
        @XmlElement(name = "FillPattern", type = FillPatternType.class),
        @XmlElement(name = "ShdwBkgnd", type = ShdwBkgndType.class),
        @XmlElement(name = "FillForegnd", type = FillForegndType.class),
        @XmlElement(name = "ShapeShdwType", type = ShapeShdwTypeType.class),
        @XmlElement(name = "FillBkgndTrans", type = FillBkgndTransType.class),
        @XmlElement(name = "ShdwForegndTrans", type = ShdwForegndTransType.class)
    })
    protected List<CellType> fillForegndOrFillBkgndOrFillPattern;

    // Returns the field itself, created on first call, so callers insert or reorder cells through
    // it.
    public List<CellType> getFillForegndOrFillBkgndOrFillPattern() {
        if (fillForegndOrFillBkgndOrFillPattern == null) {
            fillForegndOrFillBkgndOrFillPattern = new ArrayList<CellType>();
        }
        return this.fillForegndOrFillBkgndOrFillPattern;
    }

}
