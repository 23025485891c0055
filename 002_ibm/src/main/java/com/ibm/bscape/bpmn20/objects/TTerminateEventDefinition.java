package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTerminateEventDefinition complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTerminateEventDefinition", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TTerminateEventDefinition extends TEventDefinition {


}
