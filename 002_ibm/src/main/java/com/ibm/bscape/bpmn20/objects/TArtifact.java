package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			This is an abstract super class for BPMN artifacts.
 * 		
 * 
 * <p>Java class for tArtifact complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tArtifact">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.omg.org/spec/BPMN/2.0}tBaseElement">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tArtifact", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    // Lets JAXB bind these subtypes wherever TArtifact is in the context. The class is abstract,
    // so it is never instantiated directly.
    TTextAnnotation.class,
    TGroup.class,
    TAssociation.class
})
public abstract class TArtifact
    extends TBaseElement
{


}
