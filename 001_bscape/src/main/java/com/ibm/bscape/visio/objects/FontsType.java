/*
 * Holds the FontEntry children of Fonts_Type as one lazily created list, filled by JAXB through
 * the field.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Fonts_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "fontEntry"
})
public class FontsType {

    @XmlElement(name = "FontEntry")
    protected List<FontEntryType> fontEntry;

    // Returns the live list, never null; add entries here, since there is no setter.
    public List<FontEntryType> getFontEntry() {
        if (fontEntry == null) {
            fontEntry = new ArrayList<FontEntryType>();
        }
        return this.fontEntry;
    }

}
