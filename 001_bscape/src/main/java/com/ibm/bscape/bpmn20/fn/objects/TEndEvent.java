package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>End Event
 * 
 * <p>Java class for tEndEvent complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEndEvent", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TEndEvent
    extends TThrowEvent
{


}
