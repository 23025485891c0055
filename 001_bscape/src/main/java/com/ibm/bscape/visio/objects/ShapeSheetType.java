package com.ibm.bscape.visio.objects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java class for ShapeSheet_Type complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShapeSheet_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "textOrXFormOrLine"
})
@XmlSeeAlso({
    // Registering the subclasses here lets a JAXB context built from this class also bind Shape,
    // DocumentSheet, PageSheet and StyleSheet content. If a class is removed from this list, the
    // context no longer knows it unless it is registered somewhere else.
    ShapeType.class,
    DocumentSheetType.class,
    PageSheetType.class,
    StyleSheetType.class
})
public class ShapeSheetType {

    // Every listed child element, in any order and mix, is kept in this one list as a JAXBElement
    // whose name records which element it was. The list order is therefore the document order, and
    // marshalling writes the children back in that order. Children that match none of these names
    // are taken by the lax wildcard. A root element known to the context becomes its bound object,
    // and anything else stays a DOM Element, so readers of the list must test each item's type.
    @XmlElementRefs({
        @XmlElementRef(name = "Hyperlink", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "XForm", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Act", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Protection", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "DocProps", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Image", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Scratch", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "TextXForm", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Data1", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "SmartTagDef", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Data3", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Event", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "ForeignData", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Control", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Align", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Layout", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Para", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Tabs", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "RulerGrid", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Annotation", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Line", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "PageLayout", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Field", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "PrintProps", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "TextBlock", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Group", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Misc", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Text", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Fill", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "LayerMem", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Geom", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "PageProps", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Layer", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "ConnectionABCD", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "XForm1D", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Char", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "User", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Prop", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "StyleProp", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Data2", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Connection", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Reviewer", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Help", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "Foreign", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class)
    })
    @XmlAnyElement(lax = true)
    protected List<Object> textOrXFormOrLine;
    // LineStyle, FillStyle and TextStyle are xs:unsignedLong, whose range exceeds a Java long, so
    // they are held as BigInteger. A null field means the attribute is absent and is not written
    // on marshal. The setters do not reject negative values.
    @XmlAttribute(name = "LineStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger lineStyle;
    @XmlAttribute(name = "FillStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger fillStyle;
    @XmlAttribute(name = "TextStyle")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger textStyle;
    // Attributes with no typed field are collected here so that they survive a read and write. The
    // map is created with the object, so the getter never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the value of the textOrXFormOrLine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the textOrXFormOrLine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTextOrXFormOrLine().add(newItem);
     * </pre>
     * 
     * 
     */
    public List<Object> getTextOrXFormOrLine() {
        // The list is created on first access. A null field and an empty list both marshal to no
        // child elements, so callers never need a null check.
        if (textOrXFormOrLine == null) {
            textOrXFormOrLine = new ArrayList<Object>();
        }
        // This returns the field itself, so additions and removals change what is marshalled.
        return this.textOrXFormOrLine;
    }

    /**
     * Gets the value of the lineStyle property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getLineStyle() {
        return lineStyle;
    }

    /**
     * Sets the value of the lineStyle property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setLineStyle(BigInteger value) {
        this.lineStyle = value;
    }

    /**
     * Gets the value of the fillStyle property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getFillStyle() {
        return fillStyle;
    }

    /**
     * Sets the value of the fillStyle property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setFillStyle(BigInteger value) {
        this.fillStyle = value;
    }

    /**
     * Gets the value of the textStyle property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getTextStyle() {
        return textStyle;
    }

    /**
     * Sets the value of the textStyle property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setTextStyle(BigInteger value) {
        this.textStyle = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed
     * property on this class.
     * 
     * <p>
     * the map is keyed by the name of the attribute and the value is the string
     * value of the attribute.
     * 
     * the map returned by this method is live, and you can add new attribute by
     * updating the map directly. Because of this design, there's no setter.
     * 
     * 
     * @return always non-null
     */
    public Map<QName, String> getOtherAttributes() {
        // The same map instance is returned every time, and edits to it are written back as
        // attributes on marshal.
        return otherAttributes;
    }

}
