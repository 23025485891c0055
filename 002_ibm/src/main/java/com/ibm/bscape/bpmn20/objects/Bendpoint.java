package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One bend of a connector, held as four required integer XML attributes. Field access means JAXB
 * reads and writes the fields directly and does not call these accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Bendpoint", namespace = "http://www.omg.com/di/1.0.0")
public class Bendpoint {

    /**
     * Primitive ints cannot be null, so a missing attribute leaves 0. Callers cannot tell an
     * absent coordinate from a real zero.
     */
    @XmlAttribute(required = true)
    protected int sourceX;
    @XmlAttribute(required = true)
    protected int sourceY;
    @XmlAttribute(required = true)
    protected int targetX;
    @XmlAttribute(required = true)
    protected int targetY;

    /**
     * Gets the value of the sourceX property.
     * 
     */
    public int getSourceX() {
        return sourceX;
    }

    /**
     * Sets the value of the sourceX property.
     * 
     */
    public void setSourceX(int value) {
        this.sourceX = value;
    }

    /**
     * Gets the value of the sourceY property.
     * 
     */
    public int getSourceY() {
        return sourceY;
    }

    /**
     * Sets the value of the sourceY property.
     * 
     */
    public void setSourceY(int value) {
        this.sourceY = value;
    }

    /**
     * Gets the value of the targetX property.
     * 
     */
    public int getTargetX() {
        return targetX;
    }

    /**
     * Sets the value of the targetX property.
     * 
     */
    public void setTargetX(int value) {
        this.targetX = value;
    }

    /**
     * Gets the value of the targetY property.
     * 
     */
    public int getTargetY() {
        return targetY;
    }

    /**
     * Sets the value of the targetY property.
     * 
     */
    public void setTargetY(int value) {
        this.targetY = value;
    }

}
