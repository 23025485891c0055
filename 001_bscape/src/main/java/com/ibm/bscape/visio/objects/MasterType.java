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
 * <p>Java class for Master_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Master_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="Connects" type="{http://schemas.microsoft.com/visio/2003/core}Connects_Type"/>
 *         &lt;element name="Icon" type="{http://schemas.microsoft.com/visio/2003/core}Icon_Type"/>
 *         &lt;element name="Shapes" type="{http://schemas.microsoft.com/visio/2003/core}Shapes_Type"/>
 *         &lt;element name="PageSheet" type="{http://schemas.microsoft.com/visio/2003/core}PageSheet_Type"/>
 *       &lt;/choice>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *       &lt;attribute name="BaseID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="UniqueID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="MatchByName" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NameU" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="IconSize" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="PatternFlags" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *       &lt;attribute name="Prompt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Hidden" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="IconUpdate" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="AlignName" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Master_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "pageSheetOrShapesOrIcon"
})
public class MasterType {

    // Connects, Icon, Shapes and PageSheet may appear any number of times and in any mix. The list
    // keeps them in document order, so Icon, Shapes, Icon stays three entries. Each element name
    // selects its class on reading, and each entry's runtime class selects the name on writing.
    @XmlElements({
        @XmlElement(name = "Connects", type = ConnectsType.class),
        @XmlElement(name = "Icon", type = IconType.class),
        @XmlElement(name = "Shapes", type = ShapesType.class),
        @XmlElement(name = "PageSheet", type = PageSheetType.class)
    })
    protected List<Object> pageSheetOrShapesOrIcon;
    // xs:unsignedLong may exceed Long.MAX_VALUE, so ID is BigInteger. Null means the attribute was
    // absent, and it is omitted when written.
    @XmlAttribute(name = "ID")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger id;
    // BaseID and UniqueID are plain strings, and nothing here parses or checks their format.
    @XmlAttribute(name = "BaseID")
    protected String baseID;
    @XmlAttribute(name = "UniqueID")
    protected String uniqueID;
    // xs:integer has no bound, so MatchByName, Hidden and IconUpdate are BigInteger rather than
    // int or Long. Any integer, including a negative one, can be stored.
    @XmlAttribute(name = "MatchByName")
    protected BigInteger matchByName;
    @XmlAttribute(name = "Name")
    protected String name;
    @XmlAttribute(name = "NameU")
    protected String nameU;
    // xs:unsignedShort spans 0 to 65535, so Integer is needed: 65535 overflows a Java short, whose
    // maximum is 32767. The setters do not check the range.
    @XmlAttribute(name = "IconSize")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer iconSize;
    @XmlAttribute(name = "PatternFlags")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer patternFlags;
    @XmlAttribute(name = "Prompt")
    protected String prompt;
    @XmlAttribute(name = "Hidden")
    protected BigInteger hidden;
    @XmlAttribute(name = "IconUpdate")
    protected BigInteger iconUpdate;
    @XmlAttribute(name = "AlignName")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer alignName;

    /**
     * Gets the value of the pageSheetOrShapesOrIcon property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pageSheetOrShapesOrIcon property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPageSheetOrShapesOrIcon().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PageSheetType }
     * {@link ShapesType }
     * {@link ConnectsType }
     * {@link IconType }
     * 
     * 
     */
    public List<Object> getPageSheetOrShapesOrIcon() {
        // The list is typed as Object, so the compiler accepts any entry, but only the four mapped
        // classes have an element name to be written under. When reading, callers must check each
        // entry's type, for example with instanceof ShapesType.
        if (pageSheetOrShapesOrIcon == null) {
            // The list is created on first access because field access leaves it null when the
            // document has none of the four elements. An empty list and null both write no
            // children.
            pageSheetOrShapesOrIcon = new ArrayList<Object>();
        }
        return this.pageSheetOrShapesOrIcon;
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
        // BigInteger is immutable, so storing the caller's reference cannot let the caller change
        // this value later.
        this.id = value;
    }

    /**
     * Gets the value of the baseID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBaseID() {
        return baseID;
    }

    /**
     * Sets the value of the baseID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBaseID(String value) {
        this.baseID = value;
    }

    /**
     * Gets the value of the uniqueID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUniqueID() {
        return uniqueID;
    }

    /**
     * Sets the value of the uniqueID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUniqueID(String value) {
        this.uniqueID = value;
    }

    /**
     * Gets the value of the matchByName property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMatchByName() {
        return matchByName;
    }

    /**
     * Sets the value of the matchByName property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMatchByName(BigInteger value) {
        this.matchByName = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the nameU property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameU() {
        return nameU;
    }

    /**
     * Sets the value of the nameU property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameU(String value) {
        this.nameU = value;
    }

    /**
     * Gets the value of the iconSize property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIconSize() {
        return iconSize;
    }

    /**
     * Sets the value of the iconSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIconSize(Integer value) {
        // Integer accepts values the schema rejects, such as -1 or 70000, and they are stored
        // unchanged.
        this.iconSize = value;
    }

    /**
     * Gets the value of the patternFlags property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPatternFlags() {
        return patternFlags;
    }

    /**
     * Sets the value of the patternFlags property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPatternFlags(Integer value) {
        this.patternFlags = value;
    }

    /**
     * Gets the value of the prompt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * Sets the value of the prompt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrompt(String value) {
        this.prompt = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getHidden() {
        return hidden;
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setHidden(BigInteger value) {
        // Null removes the Hidden attribute on writing, and any other BigInteger is written as
        // given.
        this.hidden = value;
    }

    /**
     * Gets the value of the iconUpdate property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getIconUpdate() {
        return iconUpdate;
    }

    /**
     * Sets the value of the iconUpdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setIconUpdate(BigInteger value) {
        this.iconUpdate = value;
    }

    /**
     * Gets the value of the alignName property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getAlignName() {
        return alignName;
    }

    /**
     * Sets the value of the alignName property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setAlignName(Integer value) {
        this.alignName = value;
    }

}
