package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Float restriction of an alias.
 * 
 * <p>Java class for tFloatRestriction complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tFloatRestriction", namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary")
public class TFloatRestriction
    extends TRestriction
{


}
