package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Expression
 * 
 * <p>Java class for tExpression complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tExpression", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
public class TExpression
    extends TBaseElementWithMixedContent
{


}
