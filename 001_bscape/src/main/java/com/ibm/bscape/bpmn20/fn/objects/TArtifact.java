/*
 * Abstract JAXB base for the BPMN tArtifact complex type; it adds nothing to TBaseElement, and its
 * XmlSeeAlso list makes both artifact subclasses known to the binding.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Artifact
 * 
 * <p>Java class for tArtifact complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tArtifact", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlSeeAlso({
    TAssociation.class,
    TTextAnnotation.class
})
public abstract class TArtifact
    extends TBaseElement
{


}
