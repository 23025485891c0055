/*
 * Binds the di-namespace Node type, a View subclass that adds no fields or methods of its own.
 */
package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Node", namespace = "http://www.omg.com/di/1.0.0")
public class Node
    extends View {
}
