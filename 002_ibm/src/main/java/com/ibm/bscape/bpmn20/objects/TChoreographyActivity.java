package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tChoreographyActivity complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tChoreographyActivity", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TCallChoreographyActivity.class,
    TChoreographySubProcess.class,
    TChoreographyTask.class
})
public abstract class TChoreographyActivity extends TFlowNode {


}
