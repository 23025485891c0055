package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tGlobalTask complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tGlobalTask", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TGlobalBusinessRuleTask.class,
    TGlobalManualTask.class,
    TGlobalScriptTask.class,
    TGlobalUserTask.class
})
public class TGlobalTask extends TCallableElement {


}
