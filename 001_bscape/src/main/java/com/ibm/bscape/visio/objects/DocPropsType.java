/*
 * Binds a DocProps row to one mixed list of cell elements. When reading, each child's element name
 * picks its Java class; when writing, each item's class picks the element name. The list keeps
 * document order, so different cells may interleave, and it is reached only through a getter that
 * creates it on first use.
 */
package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java content class for DocProps_Type complex type.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocProps_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "outputFormatOrLockPreviewOrAddMarkup"
})
public class DocPropsType
    extends RowType {

    // A DocLangID child, for example, is read as a DocLangIDType, which is a CellType subclass and
    // so fits the list's element type.
    @XmlElements({
        @XmlElement(name = "ViewMarkup", type = ViewMarkupType.class),
        @XmlElement(name = "AddMarkup", type = AddMarkupType.class),
        @XmlElement(name = "LockPreview", type = LockPreviewType.class),
        @XmlElement(name = "OutputFormat", type = OutputFormatType.class),
        @XmlElement(name = "PreviewScope", type = PreviewScopeType.class),
        @XmlElement(name = "DocLangID", type = DocLangIDType.class),
        @XmlElement(name = "PreviewQuality", type = PreviewQualityType.class)
    })
    protected List<CellType> outputFormatOrLockPreviewOrAddMarkup;

    /**
     * Gets the value of the outputFormatOrLockPreviewOrAddMarkup property.
     * 
     */
    public List<CellType> getOutputFormatOrLockPreviewOrAddMarkup() {
        if (outputFormatOrLockPreviewOrAddMarkup == null) {
            outputFormatOrLockPreviewOrAddMarkup = new ArrayList<CellType>();
        }
        return this.outputFormatOrLockPreviewOrAddMarkup;
    }

}
