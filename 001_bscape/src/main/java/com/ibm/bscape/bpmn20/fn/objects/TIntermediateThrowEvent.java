package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Intermediate Throw Event
 * 
 * <p>Java class for tIntermediateThrowEvent complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tIntermediateThrowEvent", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TIntermediateThrowEvent
    extends TThrowEvent
{


}
