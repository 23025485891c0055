/*
 * End event binding; adds no fields to TThrowEvent and only names the tEndEvent XML type.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEndEvent", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TEndEvent extends TThrowEvent {


}
