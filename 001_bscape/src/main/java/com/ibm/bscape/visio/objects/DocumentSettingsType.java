package com.ibm.bscape.visio.objects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java content class for DocumentSettings_Type complex type.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentSettings_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "glueSettingsOrSnapSettingsOrSnapExtensions"
})
public class DocumentSettingsType {

    // Mixed settings elements are held in one list in document order. Each item's class picks the
    // element name it is written under, so only the listed classes map to a tag.
    @XmlElements({
        @XmlElement(name = "ProtectBkgnds", type = ProtectBkgndsType.class),
        @XmlElement(name = "GlueSettings", type = GlueSettingsType.class),
        @XmlElement(name = "ProtectMasters", type = ProtectMastersType.class),
        @XmlElement(name = "ProtectShapes", type = ProtectShapesType.class),
        @XmlElement(name = "ProtectStyles", type = ProtectStylesType.class),
        @XmlElement(name = "DynamicGridEnabled", type = DynamicGridEnabledType.class),
        @XmlElement(name = "AttachedToolbars", type = AttachedToolbarsType.class),
        @XmlElement(name = "SnapAngles", type = SnapAnglesType.class),
        @XmlElement(name = "CustomToolbarsFile", type = CustomToolbarsFileType.class),
        @XmlElement(name = "SnapExtensions", type = SnapExtensionsType.class),
        @XmlElement(name = "CustomMenusFile", type = CustomMenusFileType.class),
        @XmlElement(name = "SnapSettings", type = SnapSettingsType.class)
    })
    protected List<Object> glueSettingsOrSnapSettingsOrSnapExtensions;
    // unsignedLong values can exceed Long.MAX_VALUE, so every attribute here is a BigInteger. A
    // null field means the attribute was absent on input and is left out on output.
    @XmlAttribute(name = "TopPage")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger topPage;
    // These setters store values as given with no range check. Nothing here prevents a negative
    // value, which falls outside unsignedLong.
    @XmlAttribute(name = "DefaultTextStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger defaultTextStyle;
    @XmlAttribute(name = "DefaultLineStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger defaultLineStyle;
    @XmlAttribute(name = "DefaultFillStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger defaultFillStyle;
    @XmlAttribute(name = "DefaultGuideStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger defaultGuideStyle;

    /**
     * Gets the value of the glueSettingsOrSnapSettingsOrSnapExtensions property.
     * 
     */
    public List<Object> getGlueSettingsOrSnapSettingsOrSnapExtensions() {
        // Lazily created because the list has no setter. Callers change settings by editing the
        // returned live list.
        if (glueSettingsOrSnapSettingsOrSnapExtensions == null) {
            glueSettingsOrSnapSettingsOrSnapExtensions = new ArrayList<Object>();
        }
        return this.glueSettingsOrSnapSettingsOrSnapExtensions;
    }

    /**
     * Gets the value of the topPage property.
     * 
     */
    public BigInteger getTopPage() {
        return topPage;
    }

    /**
     * Sets the value of the topPage property.
     * 
     */
    public void setTopPage(BigInteger value) {
        this.topPage = value;
    }

    /**
     * Gets the value of the defaultTextStyle property.
     * 
     */
    public BigInteger getDefaultTextStyle() {
        return defaultTextStyle;
    }

    /**
     * Sets the value of the defaultTextStyle property.
     * 
     */
    public void setDefaultTextStyle(BigInteger value) {
        this.defaultTextStyle = value;
    }

    /**
     * Gets the value of the defaultLineStyle property.
     * 
     */
    public BigInteger getDefaultLineStyle() {
        return defaultLineStyle;
    }

    /**
     * Sets the value of the defaultLineStyle property.
     * 
     */
    public void setDefaultLineStyle(BigInteger value) {
        this.defaultLineStyle = value;
    }

    /**
     * Gets the value of the defaultFillStyle property.
     * 
     */
    public BigInteger getDefaultFillStyle() {
        return defaultFillStyle;
    }

    /**
     * Sets the value of the defaultFillStyle property.
     * 
     */
    public void setDefaultFillStyle(BigInteger value) {
        this.defaultFillStyle = value;
    }

    /**
     * Gets the value of the defaultGuideStyle property.
     * 
     */
    public BigInteger getDefaultGuideStyle() {
        return defaultGuideStyle;
    }

    /**
     * Sets the value of the defaultGuideStyle property.
     * 
     */
    public void setDefaultGuideStyle(BigInteger value) {
        this.defaultGuideStyle = value;
    }

}
