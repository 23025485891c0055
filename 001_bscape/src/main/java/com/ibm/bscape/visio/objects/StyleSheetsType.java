package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StyleSheets_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StyleSheets_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "styleSheet"
})
public class StyleSheetsType {

    // Each StyleSheet element maps to one entry, in document order.
    @XmlElement(name = "StyleSheet")
    protected List<StyleSheetType> styleSheet;

    /**
     * Gets the value of the styleSheet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the styleSheet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStyleSheet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StyleSheetType }
     * 
     * 
     */
    public List<StyleSheetType> getStyleSheet() {
        // Lazy creation keeps the getter from returning null. There is no setter, so callers
        // change the contents through the list returned here.
        if (styleSheet == null) {
            styleSheet = new ArrayList<StyleSheetType>();
        }
        return this.styleSheet;
    }

}
