package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>End Point
 * 
 * <p>Java class for tEndPoint complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEndPoint", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TEndPoint
    extends TRootElement
{


}
