package com.ibm.bscape.msl.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Mapping complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Mapping">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Mapping", namespace = "http://www.ibm.com/2008/ccl/Mapping")
@XmlSeeAlso({
    // @XmlSeeAlso brings the subclasses into the JAXB context even when only Mapping is bound
    // directly. The class has no members and serves only as the common type for the nested lists.
    Foreach.class,
    Local.class,
    MappingDeclaration.class,
    Assign.class,
    Move.class,
    Expression.class
})
public abstract class Mapping {


}
