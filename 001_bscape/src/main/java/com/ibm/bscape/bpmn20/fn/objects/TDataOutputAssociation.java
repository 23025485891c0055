package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Data Output Association
 * 
 * <p>Java class for tDataOutputAssociation complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataOutputAssociation", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TDataOutputAssociation
    extends TDataAssociation
{


}
