/*
 * Output-side data association; inherits every field from TDataAssociation and only names a
 * separate XML type.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tDataOutputAssociation", namespace = "http://schema.omg.org/spec/BPMN/2.0")
public class TDataOutputAssociation extends TDataAssociation {


}
