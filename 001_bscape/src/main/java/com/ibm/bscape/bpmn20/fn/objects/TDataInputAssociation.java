package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Data Input Association
 * 
 * <p>Java class for tDataInputAssociation complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataInputAssociation", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TDataInputAssociation
    extends TDataAssociation
{


}
