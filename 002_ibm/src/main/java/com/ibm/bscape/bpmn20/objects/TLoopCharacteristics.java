package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tLoopCharacteristics complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tLoopCharacteristics", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TMultiInstanceLoopCharacteristics.class,
    TStandardLoopCharacteristics.class
})
public abstract class TLoopCharacteristics extends TBaseElement {


}
