package com.ibm.bscape.visio.objects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The root of a Visio XML drawing.
 * 
 * <p>Java class for VisioDocument_Type complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisioDocument_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "documentProperties",
    "documentSettings",
    "colors",
    "faceNames",
    "fonts",
    "styleSheets",
    "documentSheet",
    "masters",
    "pages",
    "windows",
    "eventList",
    "headerFooter",
    "vbProjectData",
    "emailRoutingData",
    "solutionXML",
    "any"
})
public class VisioDocumentType {

    @XmlElement(name = "DocumentProperties")
    protected DocumentPropertiesType documentProperties;
    @XmlElement(name = "DocumentSettings")
    protected DocumentSettingsType documentSettings;
    @XmlElement(name = "Colors")
    protected ColorsType colors;
    @XmlElement(name = "FaceNames")
    protected FaceNamesType faceNames;
    @XmlElement(name = "Fonts")
    protected FontsType fonts;
    @XmlElement(name = "StyleSheets")
    protected StyleSheetsType styleSheets;
    @XmlElement(name = "DocumentSheet")
    protected DocumentSheetType documentSheet;
    @XmlElement(name = "Masters")
    protected MastersType masters;
    @XmlElement(name = "Pages")
    protected PagesType pages;
    @XmlElement(name = "Windows")
    protected WindowsType windows;
    @XmlElement(name = "EventList")
    protected EventListType eventList;
    @XmlElement(name = "HeaderFooter")
    protected HeaderFooterType headerFooter;
    @XmlElement(name = "VBProjectData")
    protected VBProjectDataType vbProjectData;
    @XmlElement(name = "EmailRoutingData")
    protected EmailRoutingDataType emailRoutingData;
    @XmlElement(name = "SolutionXML")
    protected List<SolutionXMLType> solutionXML;
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "key")
    protected String key;
    @XmlAttribute(name = "start")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger start;
    @XmlAttribute(name = "metric")
    protected Boolean metric;
    @XmlAttribute(name = "DocLangID")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger docLangID;
    @XmlAttribute(name = "buildnum")
    @XmlSchemaType(name = "unsignedInt")
    protected Long buildnum;
    @XmlAttribute(name = "version")
    protected String version;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the documentProperties property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentPropertiesType }
     *     
     */
    public DocumentPropertiesType getDocumentProperties() {
        return documentProperties;
    }

    /**
     * Sets the value of the documentProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentPropertiesType }
     *     
     */
    public void setDocumentProperties(DocumentPropertiesType value) {
        this.documentProperties = value;
    }

    /**
     * Gets the value of the documentSettings property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentSettingsType }
     *     
     */
    public DocumentSettingsType getDocumentSettings() {
        return documentSettings;
    }

    /**
     * Sets the value of the documentSettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentSettingsType }
     *     
     */
    public void setDocumentSettings(DocumentSettingsType value) {
        this.documentSettings = value;
    }

    /**
     * Gets the value of the colors property.
     * 
     * @return
     *     possible object is
     *     {@link ColorsType }
     *     
     */
    public ColorsType getColors() {
        return colors;
    }

    /**
     * Sets the value of the colors property.
     * 
     * @param value
     *     allowed object is
     *     {@link ColorsType }
     *     
     */
    public void setColors(ColorsType value) {
        this.colors = value;
    }

    /**
     * Gets the value of the faceNames property.
     * 
     * @return
     *     possible object is
     *     {@link FaceNamesType }
     *     
     */
    public FaceNamesType getFaceNames() {
        return faceNames;
    }

    /**
     * Sets the value of the faceNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link FaceNamesType }
     *     
     */
    public void setFaceNames(FaceNamesType value) {
        this.faceNames = value;
    }

    /**
     * Gets the value of the fonts property.
     * 
     * @return
     *     possible object is
     *     {@link FontsType }
     *     
     */
    public FontsType getFonts() {
        return fonts;
    }

    /**
     * Sets the value of the fonts property.
     * 
     * @param value
     *     allowed object is
     *     {@link FontsType }
     *     
     */
    public void setFonts(FontsType value) {
        this.fonts = value;
    }

    /**
     * Gets the value of the styleSheets property.
     * 
     * @return
     *     possible object is
     *     {@link StyleSheetsType }
     *     
     */
    public StyleSheetsType getStyleSheets() {
        return styleSheets;
    }

    /**
     * Sets the value of the styleSheets property.
     * 
     * @param value
     *     allowed object is
     *     {@link StyleSheetsType }
     *     
     */
    public void setStyleSheets(StyleSheetsType value) {
        this.styleSheets = value;
    }

    /**
     * Gets the value of the documentSheet property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentSheetType }
     *     
     */
    public DocumentSheetType getDocumentSheet() {
        return documentSheet;
    }

    /**
     * Sets the value of the documentSheet property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentSheetType }
     *     
     */
    public void setDocumentSheet(DocumentSheetType value) {
        this.documentSheet = value;
    }

    /**
     * Gets the value of the masters property.
     * 
     * @return
     *     possible object is
     *     {@link MastersType }
     *     
     */
    public MastersType getMasters() {
        return masters;
    }

    /**
     * Sets the value of the masters property.
     * 
     * @param value
     *     allowed object is
     *     {@link MastersType }
     *     
     */
    public void setMasters(MastersType value) {
        this.masters = value;
    }

    /**
     * Gets the value of the pages property.
     * 
     * @return
     *     possible object is
     *     {@link PagesType }
     *     
     */
    public PagesType getPages() {
        return pages;
    }

    /**
     * Sets the value of the pages property.
     * 
     * @param value
     *     allowed object is
     *     {@link PagesType }
     *     
     */
    public void setPages(PagesType value) {
        this.pages = value;
    }

    /**
     * Gets the value of the windows property.
     * 
     * @return
     *     possible object is
     *     {@link WindowsType }
     *     
     */
    public WindowsType getWindows() {
        return windows;
    }

    /**
     * Sets the value of the windows property.
     * 
     * @param value
     *     allowed object is
     *     {@link WindowsType }
     *     
     */
    public void setWindows(WindowsType value) {
        this.windows = value;
    }

    /**
     * Gets the value of the eventList property.
     * 
     * @return
     *     possible object is
     *     {@link EventListType }
     *     
     */
    public EventListType getEventList() {
        return eventList;
    }

    /**
     * Sets the value of the eventList property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventListType }
     *     
     */
    public void setEventList(EventListType value) {
        this.eventList = value;
    }

    /**
     * Gets the value of the headerFooter property.
     * 
     * @return
     *     possible object is
     *     {@link HeaderFooterType }
     *     
     */
    public HeaderFooterType getHeaderFooter() {
        return headerFooter;
    }

    /**
     * Sets the value of the headerFooter property.
     * 
     * @param value
     *     allowed object is
     *     {@link HeaderFooterType }
     *     
     */
    public void setHeaderFooter(HeaderFooterType value) {
        this.headerFooter = value;
    }

    /**
     * Gets the value of the vbProjectData property.
     * 
     * @return
     *     possible object is
     *     {@link VBProjectDataType }
     *     
     */
    public VBProjectDataType getVBProjectData() {
        return vbProjectData;
    }

    /**
     * Sets the value of the vbProjectData property.
     * 
     * @param value
     *     allowed object is
     *     {@link VBProjectDataType }
     *     
     */
    public void setVBProjectData(VBProjectDataType value) {
        this.vbProjectData = value;
    }

    /**
     * Gets the value of the emailRoutingData property.
     * 
     * @return
     *     possible object is
     *     {@link EmailRoutingDataType }
     *     
     */
    public EmailRoutingDataType getEmailRoutingData() {
        return emailRoutingData;
    }

    /**
     * Sets the value of the emailRoutingData property.
     * 
     * @param value
     *     allowed object is
     *     {@link EmailRoutingDataType }
     *     
     */
    public void setEmailRoutingData(EmailRoutingDataType value) {
        this.emailRoutingData = value;
    }

    /**
     * Gets the value of the solutionXML property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the solutionXML property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSolutionXML().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SolutionXMLType }
     * 
     * 
     */
    public List<SolutionXMLType> getSolutionXML() {
        if (solutionXML == null) {
            solutionXML = new ArrayList<SolutionXMLType>();
        }
        return this.solutionXML;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the start property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setStart(BigInteger value) {
        this.start = value;
    }

    /**
     * Gets the value of the metric property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMetric() {
        return metric;
    }

    /**
     * Sets the value of the metric property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMetric(Boolean value) {
        this.metric = value;
    }

    /**
     * Gets the value of the docLangID property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDocLangID() {
        return docLangID;
    }

    /**
     * Sets the value of the docLangID property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDocLangID(BigInteger value) {
        this.docLangID = value;
    }

    /**
     * Gets the value of the buildnum property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getBuildnum() {
        return buildnum;
    }

    /**
     * Sets the value of the buildnum property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setBuildnum(Long value) {
        this.buildnum = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and 
     * the value is the string value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute
     * by updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return
     *     always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
