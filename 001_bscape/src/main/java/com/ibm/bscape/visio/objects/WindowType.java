package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Window_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Window_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StencilGroup" type="{http://schemas.microsoft.com/visio/2003/core}StencilGroup_Type" minOccurs="0"/>
 *         &lt;element name="StencilGroupPos" type="{http://schemas.microsoft.com/visio/2003/core}StencilGroupPos_Type" minOccurs="0"/>
 *         &lt;element name="ShowRulers" type="{http://schemas.microsoft.com/visio/2003/core}ShowRulers_Type" minOccurs="0"/>
 *         &lt;element name="ShowGrid" type="{http://schemas.microsoft.com/visio/2003/core}ShowGrid_Type" minOccurs="0"/>
 *         &lt;element name="ShowPageBreaks" type="{http://schemas.microsoft.com/visio/2003/core}ShowPageBreaks_Type" minOccurs="0"/>
 *         &lt;element name="ShowGuides" type="{http://schemas.microsoft.com/visio/2003/core}ShowGuides_Type" minOccurs="0"/>
 *         &lt;element name="ShowConnectionPoints" type="{http://schemas.microsoft.com/visio/2003/core}ShowConnectionPoints_Type" minOccurs="0"/>
 *         &lt;element name="GlueSettings" type="{http://schemas.microsoft.com/visio/2003/core}GlueSettings_Type" minOccurs="0"/>
 *         &lt;element name="SnapSettings" type="{http://schemas.microsoft.com/visio/2003/core}SnapSettings_Type" minOccurs="0"/>
 *         &lt;element name="SnapExtensions" type="{http://schemas.microsoft.com/visio/2003/core}SnapExtensions_Type" minOccurs="0"/>
 *         &lt;element name="SnapAngles" type="{http://schemas.microsoft.com/visio/2003/core}SnapAngles_Type" minOccurs="0"/>
 *         &lt;element name="DynamicGridEnabled" type="{http://schemas.microsoft.com/visio/2003/core}DynamicGridEnabled_Type" minOccurs="0"/>
 *         &lt;element name="TabSplitterPos" type="{http://schemas.microsoft.com/visio/2003/core}TabSplitterPos_Type" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" type="{http://schemas.microsoft.com/visio/2003/core}ID_Type" />
 *       &lt;attribute name="WindowType" type="{http://schemas.microsoft.com/visio/2003/core}WindowType_Type" />
 *       &lt;attribute name="WindowState" type="{http://schemas.microsoft.com/visio/2003/core}WindowState_Type" />
 *       &lt;attribute name="Document" type="{http://schemas.microsoft.com/visio/2003/core}Document_Type" />
 *       &lt;attribute name="WindowLeft" type="{http://schemas.microsoft.com/visio/2003/core}WindowLeft_Type" />
 *       &lt;attribute name="WindowTop" type="{http://schemas.microsoft.com/visio/2003/core}WindowTop_Type" />
 *       &lt;attribute name="WindowWidth" type="{http://schemas.microsoft.com/visio/2003/core}WindowWidth_Type" />
 *       &lt;attribute name="WindowHeight" type="{http://schemas.microsoft.com/visio/2003/core}WindowHeight_Type" />
 *       &lt;attribute name="Master" type="{http://schemas.microsoft.com/visio/2003/core}Master_Type" />
 *       &lt;attribute name="ContainerType" type="{http://schemas.microsoft.com/visio/2003/core}ContainerType_Type" />
 *       &lt;attribute name="Container" type="{http://schemas.microsoft.com/visio/2003/core}Container_Type" />
 *       &lt;attribute name="Sheet" type="{http://schemas.microsoft.com/visio/2003/core}Sheet_Type" />
 *       &lt;attribute name="ReadOnly" type="{http://schemas.microsoft.com/visio/2003/core}ReadOnly_Type" />
 *       &lt;attribute name="ParentWindow" type="{http://schemas.microsoft.com/visio/2003/core}ParentWindow_Type" />
 *       &lt;attribute name="Page" type="{http://schemas.microsoft.com/visio/2003/core}Page_Type" />
 *       &lt;attribute name="ViewScale" type="{http://schemas.microsoft.com/visio/2003/core}ViewScale_Type" />
 *       &lt;attribute name="ViewCenterX" type="{http://schemas.microsoft.com/visio/2003/core}ViewCenterX_Type" />
 *       &lt;attribute name="ViewCenterY" type="{http://schemas.microsoft.com/visio/2003/core}ViewCenterY_Type" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Window_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "stencilGroup",
    "stencilGroupPos",
    "showRulers",
    "showGrid",
    "showPageBreaks",
    "showGuides",
    "showConnectionPoints",
    "glueSettings",
    "snapSettings",
    "snapExtensions",
    "snapAngles",
    "dynamicGridEnabled",
    "tabSplitterPos"
})
public class WindowType {

    // Fields are bound directly because of XmlAccessType.FIELD, so JAXB reads and writes them
    // without going through the accessors below. The thirteen element fields are listed in
    // propOrder by field name. Renaming or adding one means updating propOrder, and their order
    // there is the order the child elements are written. Every element is optional, so any of
    // these fields may be null after unmarshalling, and a null field is left out when marshalling.
    @XmlElement(name = "StencilGroup")
    protected StencilGroupType stencilGroup;
    @XmlElement(name = "StencilGroupPos")
    protected StencilGroupPosType stencilGroupPos;
    @XmlElement(name = "ShowRulers")
    protected ShowRulersType showRulers;
    @XmlElement(name = "ShowGrid")
    protected ShowGridType showGrid;
    @XmlElement(name = "ShowPageBreaks")
    protected ShowPageBreaksType showPageBreaks;
    @XmlElement(name = "ShowGuides")
    protected ShowGuidesType showGuides;
    @XmlElement(name = "ShowConnectionPoints")
    protected ShowConnectionPointsType showConnectionPoints;
    @XmlElement(name = "GlueSettings")
    protected GlueSettingsType glueSettings;
    @XmlElement(name = "SnapSettings")
    protected SnapSettingsType snapSettings;
    @XmlElement(name = "SnapExtensions")
    protected SnapExtensionsType snapExtensions;
    @XmlElement(name = "SnapAngles")
    protected SnapAnglesType snapAngles;
    @XmlElement(name = "DynamicGridEnabled")
    protected DynamicGridEnabledType dynamicGridEnabled;
    @XmlElement(name = "TabSplitterPos")
    protected TabSplitterPosType tabSplitterPos;
    // Attributes are written in no namespace, since the package sets only elementFormDefault.
    // BigInteger covers the whole unsignedLong range, up to 18446744073709551615, which a long
    // cannot hold. The unsignedLong schema type affects only schema generation, and a negative
    // value set from Java is stored as given.
    @XmlAttribute(name = "ID")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger id;
    // Held as free text; this class enforces no list of allowed values.
    @XmlAttribute(name = "WindowType")
    protected String windowType;
    // Same unsignedLong mapping as ID; null means the attribute was absent.
    @XmlAttribute(name = "WindowState")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger windowState;
    // Document is kept as text, unlike Master, Sheet and Page, which are numeric.
    @XmlAttribute(name = "Document")
    protected String document;
    // Short bounds the position to -32768..32767, so unlike the unsignedLong fields it may be
    // negative. A left edge of -8 fits, but 40000 does not.
    @XmlAttribute(name = "WindowLeft")
    protected Short windowLeft;
    // Same signed Short range as WindowLeft.
    @XmlAttribute(name = "WindowTop")
    protected Short windowTop;
    // Width and height use unsignedLong, so a size of zero is representable but a negative one is
    // outside the schema type.
    @XmlAttribute(name = "WindowWidth")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger windowWidth;
    @XmlAttribute(name = "WindowHeight")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger windowHeight;
    // Numeric reference held as unsignedLong; null leaves the attribute out of the output.
    @XmlAttribute(name = "Master")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger master;
    // Free text, like WindowType; no allowed values are checked here.
    @XmlAttribute(name = "ContainerType")
    protected String containerType;
    // Same unsignedLong mapping as Master.
    @XmlAttribute(name = "Container")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger container;
    // Same unsignedLong mapping as Master.
    @XmlAttribute(name = "Sheet")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger sheet;
    // ReadOnly carries no XmlSchemaType, so schema generation maps this BigInteger to xs:integer,
    // the signed unbounded type, unlike the other BigInteger attributes here.
    @XmlAttribute(name = "ReadOnly")
    protected BigInteger readOnly;
    // Same unsignedLong mapping as Master.
    @XmlAttribute(name = "ParentWindow")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger parentWindow;
    // Same unsignedLong mapping as Master.
    @XmlAttribute(name = "Page")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger page;
    // Float is single precision, about seven significant digits, so a scale of 1.23456789 is
    // stored as roughly 1.2345679.
    @XmlAttribute(name = "ViewScale")
    protected Float viewScale;
    // The view centre coordinates share the Float precision of ViewScale and, unlike the sizes,
    // may be negative.
    @XmlAttribute(name = "ViewCenterX")
    protected Float viewCenterX;
    @XmlAttribute(name = "ViewCenterY")
    protected Float viewCenterY;

    /**
     * Gets the value of the stencilGroup property.
     * 
     * @return
     *     possible object is
     *     {@link StencilGroupType }
     *     
     */
    public StencilGroupType getStencilGroup() {
        // Returns null when the element was absent. No default object is created, unlike the list
        // getters in this package.
        return stencilGroup;
    }

    /**
     * Sets the value of the stencilGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link StencilGroupType }
     *     
     */
    public void setStencilGroup(StencilGroupType value) {
        // Passing null drops the StencilGroup element from the next marshalled output.
        this.stencilGroup = value;
    }

    /**
     * Gets the value of the stencilGroupPos property.
     * 
     * @return
     *     possible object is
     *     {@link StencilGroupPosType }
     *     
     */
    public StencilGroupPosType getStencilGroupPos() {
        return stencilGroupPos;
    }

    /**
     * Sets the value of the stencilGroupPos property.
     * 
     * @param value
     *     allowed object is
     *     {@link StencilGroupPosType }
     *     
     */
    public void setStencilGroupPos(StencilGroupPosType value) {
        this.stencilGroupPos = value;
    }

    /**
     * Gets the value of the showRulers property.
     * 
     * @return
     *     possible object is
     *     {@link ShowRulersType }
     *     
     */
    public ShowRulersType getShowRulers() {
        return showRulers;
    }

    /**
     * Sets the value of the showRulers property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShowRulersType }
     *     
     */
    public void setShowRulers(ShowRulersType value) {
        this.showRulers = value;
    }

    /**
     * Gets the value of the showGrid property.
     * 
     * @return
     *     possible object is
     *     {@link ShowGridType }
     *     
     */
    public ShowGridType getShowGrid() {
        return showGrid;
    }

    /**
     * Sets the value of the showGrid property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShowGridType }
     *     
     */
    public void setShowGrid(ShowGridType value) {
        this.showGrid = value;
    }

    /**
     * Gets the value of the showPageBreaks property.
     * 
     * @return
     *     possible object is
     *     {@link ShowPageBreaksType }
     *     
     */
    public ShowPageBreaksType getShowPageBreaks() {
        return showPageBreaks;
    }

    /**
     * Sets the value of the showPageBreaks property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShowPageBreaksType }
     *     
     */
    public void setShowPageBreaks(ShowPageBreaksType value) {
        this.showPageBreaks = value;
    }

    /**
     * Gets the value of the showGuides property.
     * 
     * @return
     *     possible object is
     *     {@link ShowGuidesType }
     *     
     */
    public ShowGuidesType getShowGuides() {
        return showGuides;
    }

    /**
     * Sets the value of the showGuides property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShowGuidesType }
     *     
     */
    public void setShowGuides(ShowGuidesType value) {
        this.showGuides = value;
    }

    /**
     * Gets the value of the showConnectionPoints property.
     * 
     * @return
     *     possible object is
     *     {@link ShowConnectionPointsType }
     *     
     */
    public ShowConnectionPointsType getShowConnectionPoints() {
        return showConnectionPoints;
    }

    /**
     * Sets the value of the showConnectionPoints property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShowConnectionPointsType }
     *     
     */
    public void setShowConnectionPoints(ShowConnectionPointsType value) {
        this.showConnectionPoints = value;
    }

    /**
     * Gets the value of the glueSettings property.
     * 
     * @return
     *     possible object is
     *     {@link GlueSettingsType }
     *     
     */
    public GlueSettingsType getGlueSettings() {
        return glueSettings;
    }

    /**
     * Sets the value of the glueSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link GlueSettingsType }
     *     
     */
    public void setGlueSettings(GlueSettingsType value) {
        this.glueSettings = value;
    }

    /**
     * Gets the value of the snapSettings property.
     * 
     * @return
     *     possible object is
     *     {@link SnapSettingsType }
     *     
     */
    public SnapSettingsType getSnapSettings() {
        return snapSettings;
    }

    /**
     * Sets the value of the snapSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link SnapSettingsType }
     *     
     */
    public void setSnapSettings(SnapSettingsType value) {
        this.snapSettings = value;
    }

    /**
     * Gets the value of the snapExtensions property.
     * 
     * @return
     *     possible object is
     *     {@link SnapExtensionsType }
     *     
     */
    public SnapExtensionsType getSnapExtensions() {
        return snapExtensions;
    }

    /**
     * Sets the value of the snapExtensions property.
     * 
     * @param value
     *     allowed object is
     *     {@link SnapExtensionsType }
     *     
     */
    public void setSnapExtensions(SnapExtensionsType value) {
        this.snapExtensions = value;
    }

    /**
     * Gets the value of the snapAngles property.
     * 
     * @return
     *     possible object is
     *     {@link SnapAnglesType }
     *     
     */
    public SnapAnglesType getSnapAngles() {
        return snapAngles;
    }

    /**
     * Sets the value of the snapAngles property.
     * 
     * @param value
     *     allowed object is
     *     {@link SnapAnglesType }
     *     
     */
    public void setSnapAngles(SnapAnglesType value) {
        this.snapAngles = value;
    }

    /**
     * Gets the value of the dynamicGridEnabled property.
     * 
     * @return
     *     possible object is
     *     {@link DynamicGridEnabledType }
     *     
     */
    public DynamicGridEnabledType getDynamicGridEnabled() {
        return dynamicGridEnabled;
    }

    /**
     * Sets the value of the dynamicGridEnabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link DynamicGridEnabledType }
     *     
     */
    public void setDynamicGridEnabled(DynamicGridEnabledType value) {
        this.dynamicGridEnabled = value;
    }

    /**
     * Gets the value of the tabSplitterPos property.
     * 
     * @return
     *     possible object is
     *     {@link TabSplitterPosType }
     *     
     */
    public TabSplitterPosType getTabSplitterPos() {
        return tabSplitterPos;
    }

    /**
     * Sets the value of the tabSplitterPos property.
     * 
     * @param value
     *     allowed object is
     *     {@link TabSplitterPosType }
     *     
     */
    public void setTabSplitterPos(TabSplitterPosType value) {
        this.tabSplitterPos = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getID() {
        // The names getID and setID do not affect binding, which goes through the field and the ID
        // attribute name.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setID(BigInteger value) {
        // Accepts null, which leaves the ID attribute out when marshalling.
        this.id = value;
    }

    /**
     * Gets the value of the windowType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWindowType() {
        return windowType;
    }

    /**
     * Sets the value of the windowType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWindowType(String value) {
        this.windowType = value;
    }

    /**
     * Gets the value of the windowState property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWindowState() {
        return windowState;
    }

    /**
     * Sets the value of the windowState property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWindowState(BigInteger value) {
        this.windowState = value;
    }

    /**
     * Gets the value of the document property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocument() {
        return document;
    }

    /**
     * Sets the value of the document property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocument(String value) {
        this.document = value;
    }

    /**
     * Gets the value of the windowLeft property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getWindowLeft() {
        // Returns a boxed Short. Unboxing it when the attribute was absent throws
        // NullPointerException.
        return windowLeft;
    }

    /**
     * Sets the value of the windowLeft property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setWindowLeft(Short value) {
        this.windowLeft = value;
    }

    /**
     * Gets the value of the windowTop property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getWindowTop() {
        return windowTop;
    }

    /**
     * Sets the value of the windowTop property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setWindowTop(Short value) {
        this.windowTop = value;
    }

    /**
     * Gets the value of the windowWidth property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWindowWidth() {
        // Returns null rather than zero when WindowWidth was absent.
        return windowWidth;
    }

    /**
     * Sets the value of the windowWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWindowWidth(BigInteger value) {
        this.windowWidth = value;
    }

    /**
     * Gets the value of the windowHeight property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWindowHeight() {
        return windowHeight;
    }

    /**
     * Sets the value of the windowHeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWindowHeight(BigInteger value) {
        this.windowHeight = value;
    }

    /**
     * Gets the value of the master property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaster() {
        return master;
    }

    /**
     * Sets the value of the master property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaster(BigInteger value) {
        this.master = value;
    }

    /**
     * Gets the value of the containerType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContainerType() {
        return containerType;
    }

    /**
     * Sets the value of the containerType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContainerType(String value) {
        this.containerType = value;
    }

    /**
     * Gets the value of the container property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setContainer(BigInteger value) {
        this.container = value;
    }

    /**
     * Gets the value of the sheet property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSheet() {
        return sheet;
    }

    /**
     * Sets the value of the sheet property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSheet(BigInteger value) {
        this.sheet = value;
    }

    /**
     * Gets the value of the readOnly property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getReadOnly() {
        return readOnly;
    }

    /**
     * Sets the value of the readOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setReadOnly(BigInteger value) {
        this.readOnly = value;
    }

    /**
     * Gets the value of the parentWindow property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getParentWindow() {
        return parentWindow;
    }

    /**
     * Sets the value of the parentWindow property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setParentWindow(BigInteger value) {
        this.parentWindow = value;
    }

    /**
     * Gets the value of the page property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPage() {
        return page;
    }

    /**
     * Sets the value of the page property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPage(BigInteger value) {
        this.page = value;
    }

    /**
     * Gets the value of the viewScale property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getViewScale() {
        // Returns null when ViewScale was absent. Unboxing it without a check throws
        // NullPointerException.
        return viewScale;
    }

    /**
     * Sets the value of the viewScale property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setViewScale(Float value) {
        this.viewScale = value;
    }

    /**
     * Gets the value of the viewCenterX property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getViewCenterX() {
        return viewCenterX;
    }

    /**
     * Sets the value of the viewCenterX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setViewCenterX(Float value) {
        this.viewCenterX = value;
    }

    /**
     * Gets the value of the viewCenterY property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getViewCenterY() {
        return viewCenterY;
    }

    /**
     * Sets the value of the viewCenterY property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setViewCenterY(Float value) {
        this.viewCenterY = value;
    }

}
