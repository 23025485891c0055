package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Rendering
 * 
 * <p>Java class for tRendering complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tRendering", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TRendering
    extends TBaseElement
{


}
