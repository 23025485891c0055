/*
 * Abstract JAXB type for tRootElement in the BPMN model namespace. It extends TBaseElement and
 * adds no fields. It is the shared supertype through which the classes listed below are bound.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Root Element
 * 
 * <p>An abstract super type for elements that can be contained directly within a Definitions element.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRootElement", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlSeeAlso({
    // Listing these classes in @XmlSeeAlso makes JAXB load them whenever TRootElement is bound. An
    // element of any listed class can then be unmarshalled into a TRootElement reference.
    TChannel.class,
    TTerm.class,
    TMetadata.class,
    TMessage.class,
    TError.class,
    TResource.class,
    TInterface.class,
    TDataStore.class,
    TPartnerRole.class,
    TEndPoint.class,
    TCorrelationProperty.class,
    TEscalation.class,
    TSignal.class,
    TCollaboration.class,
    TItemDefinition.class,
    TPartnerEntity.class,
    TEventDefinition.class,
    TCallableElement.class,
    TCategory.class
})
public abstract class TRootElement
    extends TBaseElement
{

}
