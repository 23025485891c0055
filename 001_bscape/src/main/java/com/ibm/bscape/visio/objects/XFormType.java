package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XForm_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="XForm_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="FlipY" type="{http://schemas.microsoft.com/visio/2003/core}FlipY_Type"/>
 *         &lt;element name="LocPinX" type="{http://schemas.microsoft.com/visio/2003/core}LocPinX_Type"/>
 *         &lt;element name="FlipX" type="{http://schemas.microsoft.com/visio/2003/core}FlipX_Type"/>
 *         &lt;element name="Height" type="{http://schemas.microsoft.com/visio/2003/core}Height_Type"/>
 *         &lt;element name="PinX" type="{http://schemas.microsoft.com/visio/2003/core}PinX_Type"/>
 *         &lt;element name="Angle" type="{http://schemas.microsoft.com/visio/2003/core}Angle_Type"/>
 *         &lt;element name="Width" type="{http://schemas.microsoft.com/visio/2003/core}Width_Type"/>
 *         &lt;element name="PinY" type="{http://schemas.microsoft.com/visio/2003/core}PinY_Type"/>
 *         &lt;element name="LocPinY" type="{http://schemas.microsoft.com/visio/2003/core}LocPinY_Type"/>
 *         &lt;element name="ResizeMode" type="{http://schemas.microsoft.com/visio/2003/core}ResizeMode_Type"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XForm_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "pinXOrPinYOrWidth"
})
public class XFormType
    extends RowType
{

    // The field name mentions three cells, but the list holds all ten kinds below in the order
    // they appear. A second PinX entry is written as a second PinX element; it does not replace
    // the first. An entry's element name is chosen by its runtime class, so plain CellType
    // instances have no mapping here.
    @XmlElements({
        @XmlElement(name = "FlipY", type = FlipYType.class),
        @XmlElement(name = "LocPinX", type = LocPinXType.class),
        @XmlElement(name = "FlipX", type = FlipXType.class),
        @XmlElement(name = "Height", type = HeightType.class),
        @XmlElement(name = "PinX", type = PinXType.class),
        @XmlElement(name = "Angle", type = AngleType.class),
        @XmlElement(name = "Width", type = WidthType.class),
        @XmlElement(name = "PinY", type = PinYType.class),
        @XmlElement(name = "LocPinY", type = LocPinYType.class),
        @XmlElement(name = "ResizeMode", type = ResizeModeType.class)
    })
    protected List<CellType> pinXOrPinYOrWidth;

    /**
     * Gets the value of the pinXOrPinYOrWidth property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pinXOrPinYOrWidth property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getPinXOrPinYOrWidth().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FlipYType }
     * {@link LocPinXType }
     * {@link FlipXType }
     * {@link HeightType }
     * {@link PinXType }
     * {@link AngleType }
     * {@link WidthType }
     * {@link PinYType }
     * {@link LocPinYType }
     * {@link ResizeModeType }
     * 
     * 
     */
    public List<CellType> getPinXOrPinYOrWidth() {
        // Created on first access so callers never get null. The list may still be empty, and an
        // empty list marshals to no cell elements.
        if (pinXOrPinYOrWidth == null) {
            pinXOrPinYOrWidth = new ArrayList<CellType>();
        }
        return this.pinXOrPinYOrWidth;
    }

}
