/*
 * Root element binding for an end point, with no fields beyond those of TRootElement.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tEndPoint", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TEndPoint extends TRootElement {


}
