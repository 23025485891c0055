package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tRootElement complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tRootElement">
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
@XmlType(name = "tRootElement", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso( { TMessage.class, TError.class, TInterface.class, TCollaboration.class,
                TDataStore.class, TPartnerRole.class, TEndPoint.class,
                TCorrelationProperty.class, TEscalation.class, TSignal.class,
                TItemDefinition.class, TPartnerEntity.class, TCallableElement.class,
                TCategory.class, TChannel.class, TResource.class, TEventDefinition.class,
                TMetadata.class })
public abstract class TRootElement
                extends TBaseElement {

}
