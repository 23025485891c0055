package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Terminate Event Definition
 * 
 * <p>Describes events that should terminate specific processes
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTerminateEventDefinition", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TTerminateEventDefinition
    extends TEventDefinition
{


}
