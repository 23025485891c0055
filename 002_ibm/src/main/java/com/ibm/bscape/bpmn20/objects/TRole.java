package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tRole complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRole", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
public class TRole extends TResource {


}
