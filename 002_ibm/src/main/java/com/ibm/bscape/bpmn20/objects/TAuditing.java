package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			This is available to represent possible auditing requirements. The
 * 			exact auditing techniques are not part of the Process definition.
 * 			At this time no specific attributes have been identified.
 * 		
 * 
 * <p>Java class for tAuditing complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tAuditing">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.omg.org/spec/BPMN/2.0}tBaseElement">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tAuditing", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TAuditing
    extends TBaseElement
{


}
