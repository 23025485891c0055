package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tRestriction complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRestriction", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
@XmlSeeAlso({
    TEnum.class,
    TFloatRestriction.class,
    TIntRestriction.class
})
public abstract class TRestriction {


}
