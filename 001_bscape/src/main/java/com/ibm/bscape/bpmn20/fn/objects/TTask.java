/*
 * Maps the BPMN tTask complex type for JAXB, adding no fields to what it inherits from TActivity.
 */
package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Task
 * 
 * <p>Java class for tTask complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tTask", namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL")
@XmlSeeAlso({
    // Naming these subclasses makes JAXB include them in any context that includes TTask.
    TScriptTask.class,
    TSendTask.class,
    TUserTask.class
})
public class TTask
    extends TActivity
{


}
