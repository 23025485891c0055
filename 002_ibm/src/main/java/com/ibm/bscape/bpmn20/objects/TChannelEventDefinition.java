package com.ibm.bscape.bpmn20.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for tChannelEventDefinition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tChannelEventDefinition">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.omg.org/spec/BPMN/2.0}tMessageEventDefinition">
 *       &lt;attribute name="channelRef" type="{http://www.w3.org/2001/XMLSchema}QName" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tChannelEventDefinition", namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary")
public class TChannelEventDefinition extends TMessageEventDefinition {

    @XmlAttribute
    protected QName channelRef;

    /**
     * Gets the value of the channelRef property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getChannelRef() {
        return channelRef;
    }

    /**
     * Sets the value of the channelRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setChannelRef(QName value) {
        this.channelRef = value;
    }

}
