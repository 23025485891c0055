/*
 * Abstract base with no fields of its own; @XmlSeeAlso makes JAXB bind the multi-instance and
 * standard loop subclasses too, so a context built from this type can read and write them.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Loop Characteristics
 * 
 * <p>Java class for tLoopCharacteristics complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLoopCharacteristics", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlSeeAlso({
    TMultiInstanceLoopCharacteristics.class,
    TStandardLoopCharacteristics.class
})
public abstract class TLoopCharacteristics
    extends TBaseElement
{


}
