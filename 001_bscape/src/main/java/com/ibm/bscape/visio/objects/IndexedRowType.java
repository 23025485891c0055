package com.ibm.bscape.visio.objects;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base for rows carrying the IX and Del attributes. Neither is required, so both getters return
 * null when the attribute is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndexedRow_Type", namespace = "http://schemas.microsoft.com/visio/2003/core")
@XmlSeeAlso({
    // Listing subclasses here registers them with the JAXB context even when only this base type
    // is referenced.
    ArcToType.class,
    EllipticalArcToType.class,
    ParaType.class,
    PolylineToType.class,
    InfiniteLineType.class,
    ReviewerType.class,
    MoveToType.class,
    ScratchType.class,
    LayerType.class,
    SplineKnotType.class,
    NURBSToType.class,
    AnnotationType.class,
    CharType.class,
    EllipseType.class,
    TabsType.class,
    FieldType.class,
    SplineStartType.class,
    LineToType.class
})
public class IndexedRowType {

    // This is BigInteger with schema type unsignedLong, because values may exceed the signed long
    // range.
    @XmlAttribute(name = "IX")
    @XmlSchemaType(name = "unsignedLong")
    protected BigInteger ix;
    // With no schema type given, BigInteger binds as an unbounded integer. A null value omits the
    // attribute when writing.
    @XmlAttribute(name = "Del")
    protected BigInteger del;

    /**
     * Gets the value of the iX property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getIX() {
        return ix;
    }

    /**
     * Sets the value of the iX property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setIX(BigInteger value) {
        this.ix = value;
    }

    /**
     * Gets the value of the del property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getDel() {
        return del;
    }

    /**
     * Sets the value of the del property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setDel(BigInteger value) {
        this.del = value;
    }

}
