package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tTask complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTask", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TBusinessRuleTask.class,
    TManualTask.class,
    TReceiveTask.class,
    TScriptTask.class,
    TSendTask.class,
    TServiceTask.class,
    TUserTask.class
})
public class TTask extends TActivity {


}
