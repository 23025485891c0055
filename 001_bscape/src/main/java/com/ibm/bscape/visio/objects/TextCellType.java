package com.ibm.bscape.visio.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TextCell_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextCell_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "content"
})
@XmlSeeAlso({
    // This registers the TextType subclass with any JAXB context built from this class, so
    // TextType instances can be read and written.
    TextType.class
})
public class TextCellType {

    // This is mixed content. The list holds String runs of text and JAXBElement wrappers for tp,
    // fld, cp and pp, interleaved in document order. Reordering or dropping the String entries
    // changes the text that is written.
    @XmlElementRefs({
        @XmlElementRef(name = "tp", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "fld", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "cp", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class),
        @XmlElementRef(name = "pp", namespace = "http://schemas.microsoft.com/visio/2003/core", type = JAXBElement.class)
    })
    @XmlMixed
    protected List<Serializable> content;

    /**
     * Gets the value of the content property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement } for the tp, fld, cp and pp elements
     * {@link String } for mixed text
     * 
     * 
     */
    public List<Serializable> getContent() {
        // The list is created on first call, so the getter never returns null.
        if (content == null) {
            content = new ArrayList<Serializable>();
        }
        return this.content;
    }

}
