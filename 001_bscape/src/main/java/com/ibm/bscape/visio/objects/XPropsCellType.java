package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XPropsCell_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="XPropsCell_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="XProp" type="{http://schemas.microsoft.com/visio/2003/core}XProp_Type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XPropsCell_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "xProp"
})
@XmlSeeAlso({
    // XmlSeeAlso brings these two classes into any JAXBContext built from this one, so they are
    // bound without being listed separately.
    ExPropsType.class,
    DocExPropsType.class
})
public class XPropsCellType {

    // XProp may be absent or repeat without limit. The field stays null until getXProp is first
    // called, unless unmarshalling found at least one XProp element.
    @XmlElement(name = "XProp")
    protected List<XPropType> xProp;

    /**
     * Gets the value of the xProp property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xProp property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getXProp().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link XPropType }
     * 
     * 
     */
    public List<XPropType> getXProp() {
        // Lazily created, so getXProp never returns null.
        if (xProp == null) {
            xProp = new ArrayList<XPropType>();
        }
        return this.xProp;
    }

}
