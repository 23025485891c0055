package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tFlowNode complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFlowNode", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TActivity.class,
    TChoreographyActivity.class,
    TEvent.class,
    TGateway.class
})
public abstract class TFlowNode extends TFlowElement {


}
