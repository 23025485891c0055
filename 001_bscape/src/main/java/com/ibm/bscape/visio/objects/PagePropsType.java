package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PageProps_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PageProps_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;group ref="{http://schemas.microsoft.com/visio/2003/core}pageWidthOrPageHeightOrShdwOffsetX"/>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageProps_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "pageWidthOrPageHeightOrShdwOffsetX"
})
public class PagePropsType
    extends RowType
{

    // Each list item is written as the element named for its runtime class, and each child read in
    // becomes the class paired with its name. Only these thirteen CellType subclasses have an
    // element name here. Items keep document order, and the same cell may appear more than once.
    @XmlElements({
        // The order of these entries does not set output order; the order of the list does.
        @XmlElement(name = "PageHeight", type = PageHeightType.class),
        @XmlElement(name = "DrawingScaleType", type = DrawingScaleTypeType.class),
        @XmlElement(name = "DrawingSizeType", type = DrawingSizeTypeType.class),
        @XmlElement(name = "PageScale", type = PageScaleType.class),
        @XmlElement(name = "ShdwType", type = ShdwTypeType.class),
        @XmlElement(name = "ShdwOffsetX", type = ShdwOffsetXType.class),
        @XmlElement(name = "InhibitSnap", type = InhibitSnapType.class),
        @XmlElement(name = "PageWidth", type = PageWidthType.class),
        @XmlElement(name = "ShdwScaleFactor", type = ShdwScaleFactorType.class),
        @XmlElement(name = "DrawingScale", type = DrawingScaleType.class),
        @XmlElement(name = "ShdwObliqueAngle", type = ShdwObliqueAngleType.class),
        @XmlElement(name = "ShdwOffsetY", type = ShdwOffsetYType.class),
        @XmlElement(name = "UIVisibility", type = UIVisibilityType.class)
    })
    protected List<CellType> pageWidthOrPageHeightOrShdwOffsetX;

    /**
     * Gets the value of the pageWidthOrPageHeightOrShdwOffsetX property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pageWidthOrPageHeightOrShdwOffsetX property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPageWidthOrPageHeightOrShdwOffsetX().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PageHeightType }
     * {@link DrawingScaleTypeType }
     * {@link DrawingSizeTypeType }
     * {@link PageScaleType }
     * {@link ShdwTypeType }
     * {@link ShdwOffsetXType }
     * {@link InhibitSnapType }
     * {@link PageWidthType }
     * {@link ShdwScaleFactorType }
     * {@link DrawingScaleType }
     * {@link ShdwObliqueAngleType }
     * {@link ShdwOffsetYType }
     * {@link UIVisibilityType }
     * 
     * 
     */
    public List<CellType> getPageWidthOrPageHeightOrShdwOffsetX() {
        // The field stays null until first read here or until unmarshalling finds a matching
        // child, so callers going through the getter never see null.
        if (pageWidthOrPageHeightOrShdwOffsetX == null) {
            pageWidthOrPageHeightOrShdwOffsetX = new ArrayList<CellType>();
        }
        // This is the live list, so adding or removing items changes what is marshalled.
        return this.pageWidthOrPageHeightOrShdwOffsetX;
    }

}
