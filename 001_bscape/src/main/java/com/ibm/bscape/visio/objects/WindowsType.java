package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Windows_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Windows_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Window" type="{http://schemas.microsoft.com/visio/2003/core}Window_Type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ClientWidth" type="{http://schemas.microsoft.com/visio/2003/core}ClientWidth_Type" />
 *       &lt;attribute name="ClientHeight" type="{http://schemas.microsoft.com/visio/2003/core}ClientHeight_Type" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Windows_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "window"
})
public class WindowsType {

    // Window is the only child element, and it may repeat any number of times, including none.
    // JAXB fills this field directly when unmarshalling, so it stays null until getWindow is
    // called on a document without Window elements.
    @XmlElement(name = "Window")
    protected List<WindowType> window;
    // Integer rather than Short, because unsignedShort runs to 65535, beyond Short's maximum of
    // 32767.
    @XmlAttribute(name = "ClientWidth")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer clientWidth;
    @XmlAttribute(name = "ClientHeight")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer clientHeight;

    /**
     * Gets the value of the window property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the window property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getWindow().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link WindowType }
     * 
     * 
     */
    public List<WindowType> getWindow() {
        // Creating the list on first access means callers never see null and can add to it in
        // place. An empty list marshals to no Window elements.
        if (window == null) {
            window = new ArrayList<WindowType>();
        }
        return this.window;
    }

    /**
     * Gets the value of the clientWidth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getClientWidth() {
        return clientWidth;
    }

    /**
     * Sets the value of the clientWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setClientWidth(Integer value) {
        this.clientWidth = value;
    }

    /**
     * Gets the value of the clientHeight property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getClientHeight() {
        return clientHeight;
    }

    /**
     * Sets the value of the clientHeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setClientHeight(Integer value) {
        this.clientHeight = value;
    }

}
