/*
 * Binds the dd-namespace diagram kind of view definition, adding no members beyond those of
 * ViewDefinition.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramDefinition", namespace = "http://www.omg.com/dd/1.0.0")
public class DiagramDefinition
    extends ViewDefinition {


}
