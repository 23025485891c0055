package com.ibm.bscape.visio.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Shapes_Type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Shapes_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Shape" type="{http://schemas.microsoft.com/visio/2003/core}Shape_Type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Shapes_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "shape"
})
public class ShapesType {

    // Each Shape element is kept in document order. Because ShapeType can hold ShapesType again,
    // this list and ShapeType.getShapes form a recursive tree with no depth limit.
    @XmlElement(name = "Shape")
    protected List<ShapeType> shape;

    /**
     * Gets the value of the shape property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the shape property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getShape().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ShapeType }
     * 
     * 
     */
    public List<ShapeType> getShape() {
        // The list is created on first access, so the getter never returns null. An empty list
        // writes no Shape elements.
        if (shape == null) {
            shape = new ArrayList<ShapeType>();
        }
        return this.shape;
    }

}
