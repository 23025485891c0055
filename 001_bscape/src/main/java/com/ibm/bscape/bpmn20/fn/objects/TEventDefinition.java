/*
 * Abstract JAXB binding for the BPMN tEventDefinition type; it holds no fields and takes all its
 * state from TRootElement.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Event Definition
 * 
 * <p>Java class for tEventDefinition complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEventDefinition", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlSeeAlso({
    // Listing these five subclasses here lets any JAXB context that reaches TEventDefinition bind
    // each of them as well.
    TCompensateEventDefinition.class,
    TConditionalEventDefinition.class,
    TSignalEventDefinition.class,
    TTerminateEventDefinition.class,
    TTimerEventDefinition.class
})
public abstract class TEventDefinition
    extends TRootElement
{


}
