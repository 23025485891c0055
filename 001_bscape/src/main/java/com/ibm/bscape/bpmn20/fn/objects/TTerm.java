package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Term of a business vocabulary.
 * 
 * <p>Java class for tTerm complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTerm", namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary")
public class TTerm
    extends TRootElement
{


}
