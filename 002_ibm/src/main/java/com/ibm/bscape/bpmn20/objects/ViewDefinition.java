package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ViewDefinition complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewDefinition", namespace = "http://www.omg.com/dd/1.0.0")
@XmlSeeAlso({
    ConnectorDefinition.class,
    DiagramDefinition.class,
    NodeDefinition.class
})
public abstract class ViewDefinition extends NamedElement {


}
