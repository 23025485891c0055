package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Performer
 * 
 * <p>Java class for tPerformer complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPerformer", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TPerformer
    extends TResourceRole
{


}
