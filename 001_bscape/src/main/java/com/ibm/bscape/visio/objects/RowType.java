package com.ibm.bscape.visio.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A shape sheet row
 * 
 * <p>Java class for Row_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Row_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Del" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Row_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
@XmlSeeAlso({
    // Listing the subclasses here makes JAXB bind them whenever RowType is bound. This lets those
    // row types be read and written without naming each one separately. A new RowType subclass not
    // added here is not known from this class alone.
    DocPropsType.class,
    ForeignType.class,
    StylePropType.class,
    AlignType.class,
    FillType.class,
    RulerGridType.class,
    XFormType.class,
    LineType.class,
    PagePropsType.class,
    ProtectionType.class,
    TextBlockType.class,
    PageLayoutType.class,
    XForm1DType.class,
    GroupType.class,
    HelpType.class,
    TextXFormType.class,
    EventType.class,
    MiscType.class,
    LayoutType.class,
    PrintPropsType.class,
    LayerMemType.class,
    ImageType.class
})
public class RowType {

    // Del is read from and written to an attribute. While the field is null, no Del attribute is
    // written. BigInteger keeps any integer without overflow.
    @XmlAttribute(name = "Del")
    protected java.math.BigInteger del;

    /**
     * Gets the value of the del property.
     * 
     * @return
     *     possible object is
     *     {@link java.math.BigInteger }
     *     
     */
    public java.math.BigInteger getDel() {
        return del;
    }

    /**
     * Sets the value of the del property.
     * 
     * @param value
     *     allowed object is
     *     {@link java.math.BigInteger }
     *     
     */
    public void setDel(java.math.BigInteger value) {
        // Stores the reference as given. Passing null removes the attribute from output.
        this.del = value;
    }

}
