package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds ruler and grid cells and rows
 * 
 * <p>Java class for RulerGrid_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RulerGrid_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="YGridOrigin" type="{http://schemas.microsoft.com/visio/2003/core}YGridOrigin_Type"/>
 *         &lt;element name="XRulerOrigin" type="{http://schemas.microsoft.com/visio/2003/core}XRulerOrigin_Type"/>
 *         &lt;element name="XGridOrigin" type="{http://schemas.microsoft.com/visio/2003/core}XGridOrigin_Type"/>
 *         &lt;element name="XGridDensity" type="{http://schemas.microsoft.com/visio/2003/core}XGridDensity_Type"/>
 *         &lt;element name="YRulerDensity" type="{http://schemas.microsoft.com/visio/2003/core}YRulerDensity_Type"/>
 *         &lt;element name="YGridSpacing" type="{http://schemas.microsoft.com/visio/2003/core}YGridSpacing_Type"/>
 *         &lt;element name="YRulerOrigin" type="{http://schemas.microsoft.com/visio/2003/core}YRulerOrigin_Type"/>
 *         &lt;element name="XRulerDensity" type="{http://schemas.microsoft.com/visio/2003/core}XRulerDensity_Type"/>
 *         &lt;element name="XGridSpacing" type="{http://schemas.microsoft.com/visio/2003/core}XGridSpacing_Type"/>
 *         &lt;element name="YGridDensity" type="{http://schemas.microsoft.com/visio/2003/core}YGridDensity_Type"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RulerGrid_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xRulerDensityOrYRulerDensityOrXRulerOrigin"
})
public class RulerGridType
    extends RowType {

    // Each ruler or grid element is tied to one class. On output the runtime class of an item
    // picks its tag, and on input the tag picks the class. Cells may come in any order and may
    // repeat, and list order matches document order. The list type CellType requires every mapped
    // class to be a CellType. Other CellType subclasses have no tag here.
    @XmlElements({
        @XmlElement(name = "YGridOrigin", type = YGridOriginType.class),
        @XmlElement(name = "XRulerOrigin", type = XRulerOriginType.class),
        @XmlElement(name = "XGridOrigin", type = XGridOriginType.class),
        @XmlElement(name = "XGridDensity", type = XGridDensityType.class),
        @XmlElement(name = "YRulerDensity", type = YRulerDensityType.class),
        @XmlElement(name = "YGridSpacing", type = YGridSpacingType.class),
        @XmlElement(name = "YRulerOrigin", type = YRulerOriginType.class),
        @XmlElement(name = "XRulerDensity", type = XRulerDensityType.class),
        @XmlElement(name = "XGridSpacing", type = XGridSpacingType.class),
        @XmlElement(name = "YGridDensity", type = YGridDensityType.class)
    })
    protected List<CellType> xRulerDensityOrYRulerDensityOrXRulerOrigin;

    /**
     * Gets the value of the xRulerDensityOrYRulerDensityOrXRulerOrigin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xRulerDensityOrYRulerDensityOrXRulerOrigin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getXRulerDensityOrYRulerDensityOrXRulerOrigin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link YGridOriginType }
     * {@link XRulerOriginType }
     * {@link XGridOriginType }
     * {@link XGridDensityType }
     * {@link YRulerDensityType }
     * {@link YGridSpacingType }
     * {@link YRulerOriginType }
     * {@link XRulerDensityType }
     * {@link XGridSpacingType }
     * {@link YGridDensityType }
     * 
     * 
     */
    public List<CellType> getXRulerDensityOrYRulerDensityOrXRulerOrigin() {
        // The list is created lazily on first access, so this never returns null. The field stays
        // null until something reads it. That is why the getter, not the field, should be used.
        if (xRulerDensityOrYRulerDensityOrXRulerOrigin == null) {
            xRulerDensityOrYRulerDensityOrXRulerOrigin = new ArrayList<CellType>();
        }
        // Returns the field itself, so changes through it alter this row, and there is no setter.
        // The name mentions three cells, but all ten mapped kinds may be present.
        return this.xRulerDensityOrYRulerDensityOrXRulerOrigin;
    }

}
