package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Foreign_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Foreign_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "imgOffsetXOrImgOffsetYOrImgWidth"
})
public class ForeignType
    extends RowType
{

    // On output, each item's class picks its element name. On input, each element name picks the
    // class. So the four listed classes must stay distinct. Despite the field name, ImgHeight
    // items land in this list too.
    @XmlElements({
        @XmlElement(name = "ImgHeight", type = ImgHeightType.class),
        @XmlElement(name = "ImgWidth", type = ImgWidthType.class),
        @XmlElement(name = "ImgOffsetY", type = ImgOffsetYType.class),
        @XmlElement(name = "ImgOffsetX", type = ImgOffsetXType.class)
    })
    protected List<CellType> imgOffsetXOrImgOffsetYOrImgWidth;

    /**
     * Gets the value of the imgOffsetXOrImgOffsetYOrImgWidth property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imgOffsetXOrImgOffsetYOrImgWidth property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImgOffsetXOrImgOffsetYOrImgWidth().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImgHeightType }
     * {@link ImgWidthType }
     * {@link ImgOffsetXType }
     * {@link ImgOffsetYType }
     * 
     * 
     */
    public List<CellType> getImgOffsetXOrImgOffsetYOrImgWidth() {
        // The list is created on first call, so this never returns null. There is no setter, so
        // callers change the returned list in place.
        if (imgOffsetXOrImgOffsetYOrImgWidth == null) {
            imgOffsetXOrImgOffsetYOrImgWidth = new ArrayList<CellType>();
        }
        return this.imgOffsetXOrImgOffsetYOrImgWidth;
    }

}
