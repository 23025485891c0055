package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Channel of a business vocabulary.
 * 
 * <p>Java class for tChannel complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tChannel", namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary")
public class TChannel
    extends TRootElement
{


}
