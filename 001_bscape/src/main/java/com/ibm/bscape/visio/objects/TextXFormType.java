package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * This element specifies transformations that should be applied to the text within a shape.Additional
 * cells can be used to describe how the text should be handled when the text block is flipped or rotated.
 * 
 * <p>Java class for TextXForm_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TextXForm_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}Row_Type">
 *       &lt;sequence maxOccurs="unbounded">
 *         &lt;element name="TxtAngle" type="{http://schemas.microsoft.com/visio/2003/core}TxtAngle_Type"/>
 *         &lt;element name="TxtHeight" type="{http://schemas.microsoft.com/visio/2003/core}TxtHeight_Type"/>
 *         &lt;element name="TxtLocPinY" type="{http://schemas.microsoft.com/visio/2003/core}TxtLocPinY_Type"/>
 *         &lt;element name="TxtWidth" type="{http://schemas.microsoft.com/visio/2003/core}TxtWidth_Type"/>
 *         &lt;element name="TxtPinY" type="{http://schemas.microsoft.com/visio/2003/core}TxtPinY_Type"/>
 *         &lt;element name="TxtPinX" type="{http://schemas.microsoft.com/visio/2003/core}TxtPinX_Type"/>
 *         &lt;element name="TxtLocPinX" type="{http://schemas.microsoft.com/visio/2003/core}TxtLocPinX_Type"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextXForm_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "txtPinXOrTxtPinYOrTxtWidth"
})
public class TextXFormType
    extends RowType
{

    // Each child element is read into the class mapped to its name, in document order. When
    // written back, the element name comes from each item's runtime class. Only these seven
    // classes have a name here, even though the list accepts any CellType.
    @XmlElements({
        @XmlElement(name = "TxtAngle", type = TxtAngleType.class),
        @XmlElement(name = "TxtHeight", type = TxtHeightType.class),
        @XmlElement(name = "TxtLocPinY", type = TxtLocPinYType.class),
        @XmlElement(name = "TxtWidth", type = TxtWidthType.class),
        @XmlElement(name = "TxtPinY", type = TxtPinYType.class),
        @XmlElement(name = "TxtPinX", type = TxtPinXType.class),
        @XmlElement(name = "TxtLocPinX", type = TxtLocPinXType.class)
    })
    protected List<CellType> txtPinXOrTxtPinYOrTxtWidth;

    /**
     * Gets the value of the txtPinXOrTxtPinYOrTxtWidth property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the txtPinXOrTxtPinYOrTxtWidth property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTxtPinXOrTxtPinYOrTxtWidth().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TxtAngleType }
     * {@link TxtHeightType }
     * {@link TxtLocPinYType }
     * {@link TxtWidthType }
     * {@link TxtPinYType }
     * {@link TxtPinXType }
     * {@link TxtLocPinXType }
     * 
     * 
     */
    public List<CellType> getTxtPinXOrTxtPinYOrTxtWidth() {
        // The field stays null until the first call, including after reading a row with no cells.
        // Code should use this getter rather than the field.
        if (txtPinXOrTxtPinYOrTxtWidth == null) {
            txtPinXOrTxtPinYOrTxtWidth = new ArrayList<CellType>();
        }
        // This is the live list. Anything added, removed or reordered is exactly what gets
        // written, repeats included.
        return this.txtPinXOrTxtPinYOrTxtWidth;
    }

}
