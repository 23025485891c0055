package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Refers by QName to a source definition and a target definition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorDefinition", namespace = "http://www.omg.com/dd/1.0.0")
public class ConnectorDefinition
    extends ViewDefinition {

    /**
     * Both ends are marked required, but the setters accept null. JAXB does not enforce required
     * while marshalling unless a schema is set for validation.
     */
    @XmlAttribute(required = true)
    protected QName sourceDefinition;
    @XmlAttribute(required = true)
    protected QName targetDefinition;

    /**
     * Gets the value of the sourceDefinition property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getSourceDefinition() {
        return sourceDefinition;
    }

    /**
     * Sets the value of the sourceDefinition property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setSourceDefinition(QName value) {
        this.sourceDefinition = value;
    }

    /**
     * Gets the value of the targetDefinition property.
     *
     * @return possible object is  {@link QName }
     *
     */
    public QName getTargetDefinition() {
        return targetDefinition;
    }

    /**
     * Sets the value of the targetDefinition property.
     *
     * @param value allowed object is  {@link QName }
     *
     */
    public void setTargetDefinition(QName value) {
        this.targetDefinition = value;
    }

}
