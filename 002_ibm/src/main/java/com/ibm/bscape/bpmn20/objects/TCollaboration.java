package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tCollaboration complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tCollaboration", namespace = "http://schema.omg.org/spec/BPMN/2.0")
@XmlSeeAlso({
    TChoreography.class,
    TConversation.class,
    TGlobalCommunication.class
})
public class TCollaboration extends TRootElement {


}
