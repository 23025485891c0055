package com.ibm.bscape.bpmn20.fn.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>User Task
 * 
 * <p>UserTask
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tUserTask", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", propOrder = {
    "rendering"
})
public class TUserTask
    extends TTask
{

    // There is no setter; callers change the live list that getRendering returns.
    protected List<TRendering> rendering;
    @XmlAttribute
    protected String implementation;

    /**
     * Gets the value of the rendering property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rendering property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRendering().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TRendering }
     * 
     * 
     */
    public List<TRendering> getRendering() {
        // Created lazily, so callers never get null; after the first call the field holds an empty
        // list instead of null.
        if (rendering == null) {
            rendering = new ArrayList<TRendering>();
        }
        return this.rendering;
    }

    /**
     * Gets the value of the implementation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImplementation() {
        if (implementation == null) {
            // A missing attribute reads as ##unspecified; the field stays null, so marshalling
            // leaves the attribute out.
            return "##unspecified";
        } else {
            return implementation;
        }
    }

    /**
     * Sets the value of the implementation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImplementation(String value) {
        this.implementation = value;
    }

}
