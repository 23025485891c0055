package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access lets JAXB fill the field itself, so it stays null when no image cells are read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Image_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "gammaOrContrastOrBrightness"
})
public class ImageType
    extends RowType
{

    // On reading, the element name selects the cell class, and on writing, the item's class
    // selects the name. Only these seven types belong in the list, kept in document order.
    @XmlElements({
        @XmlElement(name = "Brightness", type = BrightnessType.class),
        @XmlElement(name = "Contrast", type = ContrastType.class),
        @XmlElement(name = "Gamma", type = GammaType.class),
        @XmlElement(name = "Transparency", type = TransparencyType.class),
        @XmlElement(name = "Denoise", type = DenoiseType.class),
        @XmlElement(name = "Blur", type = BlurType.class),
        @XmlElement(name = "Sharpen", type = SharpenType.class)
    })
    protected List<CellType> gammaOrContrastOrBrightness;

    /**
     * Gets the value of the gammaOrContrastOrBrightness property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the gammaOrContrastOrBrightness property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGammaOrContrastOrBrightness().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BrightnessType }
     * {@link ContrastType }
     * {@link GammaType }
     * {@link TransparencyType }
     * {@link DenoiseType }
     * {@link BlurType }
     * {@link SharpenType }
     * 
     * 
     */
    public List<CellType> getGammaOrContrastOrBrightness() {
        // This never returns null. The list is created lazily and is the one later marshalled.
        if (gammaOrContrastOrBrightness == null) {
            gammaOrContrastOrBrightness = new ArrayList<CellType>();
        }
        return this.gammaOrContrastOrBrightness;
    }

}
