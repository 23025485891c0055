package com.ibm.bscape.xsd.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * This is an abstract type to represent one of the request/response payloads.
 * <p>Java class for tBaseContent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="tBaseContent">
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
@XmlType(name = "tBaseContent", namespace = "http://www.ibm.com/xmlns/bcompass/7.0.0/base")
@XmlSeeAlso({
        // Listing the subclasses means a JAXB context built from TBaseContent also binds
        // TDocumentSet and TDocumentSets. Their values can then be read and written in the
        // "content" list of TDataArea.
        TDocumentSet.class,
        TDocumentSets.class
})
public abstract class TBaseContent {


}
