package com.ibm.bscape.visio.objects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Shape_Type complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Shape_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.microsoft.com/visio/2003/core}ShapeSheet_Type">
 *       &lt;sequence>
 *         &lt;element name="Shapes" type="{http://schemas.microsoft.com/visio/2003/core}Shapes_Type" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *       &lt;attribute name="Del" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="MasterShape" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *       &lt;attribute name="UniqueID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="NameU" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Master" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *       &lt;attribute name="Type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Shape_Type", namespace = "http://schemas.microsoft.com/visio/2003/core", propOrder = {
    "shapes"
})
public class ShapeType
    extends ShapeSheetType {

    // Shapes may repeat, and each ShapesType holds further ShapeType entries, so shapes nest to
    // any depth. JAXB writes a subclass's properties after the inherited ones, so these elements
    // follow the textOrXFormOrLine content.
    @XmlElement(name = "Shapes")
    protected List<ShapesType> shapes;
    // ID, MasterShape and Master are xs:unsignedLong, so they use BigInteger. A null value means
    // the attribute is absent and is not written.
    @XmlAttribute(name = "ID")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger id;
    // Del is xs:integer rather than unsignedLong, so unlike the other numeric attributes it may
    // legally be negative.
    @XmlAttribute(name = "Del")
    protected BigInteger del;
    @XmlAttribute(name = "MasterShape")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger masterShape;
    // UniqueID is kept as a plain string, and its format is not checked when it is read or set.
    @XmlAttribute(name = "UniqueID")
    protected String uniqueID;
    @XmlAttribute(name = "Name")
    protected String name;
    // Name and NameU are independent fields, and setting one does not change the other.
    @XmlAttribute(name = "NameU")
    protected String nameU;
    @XmlAttribute(name = "Master")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger master;
    // Type is an unconstrained string, and any value read is kept as it is.
    @XmlAttribute(name = "Type")
    protected String type;

    /**
     * Gets the value of the shapes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the shapes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getShapes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ShapesType }
     * 
     * 
     */
    public List<ShapesType> getShapes() {
        // The list is created on first access, so the getter never returns null. An empty list
        // writes no Shapes elements.
        if (shapes == null) {
            shapes = new ArrayList<ShapesType>();
        }
        return this.shapes;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setID(BigInteger value) {
        // There is no range check here, so a negative value is accepted and written even though
        // the schema type is unsigned.
        this.id = value;
    }

    /**
     * Gets the value of the del property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getDel() {
        return del;
    }

    /**
     * Sets the value of the del property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setDel(BigInteger value) {
        // Any value is accepted, including null. A null value leaves the Del attribute out on
        // marshal.
        this.del = value;
    }

    /**
     * Gets the value of the masterShape property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getMasterShape() {
        return masterShape;
    }

    /**
     * Sets the value of the masterShape property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setMasterShape(BigInteger value) {
        this.masterShape = value;
    }

    /**
     * Gets the value of the uniqueID property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUniqueID() {
        return uniqueID;
    }

    /**
     * Sets the value of the uniqueID property.
     * 
     * @param value
     *     allowed object is {@link String }
     * 
     */
    public void setUniqueID(String value) {
        this.uniqueID = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the nameU property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNameU() {
        return nameU;
    }

    /**
     * Sets the value of the nameU property.
     * 
     * @param value
     *     allowed object is {@link String }
     * 
     */
    public void setNameU(String value) {
        this.nameU = value;
    }

    /**
     * Gets the value of the master property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getMaster() {
        return master;
    }

    /**
     * Sets the value of the master property.
     * 
     * @param value
     *     allowed object is {@link BigInteger }
     * 
     */
    public void setMaster(BigInteger value) {
        this.master = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

}
