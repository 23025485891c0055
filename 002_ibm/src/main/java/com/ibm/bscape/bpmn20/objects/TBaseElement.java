package com.ibm.bscape.bpmn20.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The base of the BPMN elements: documentation, extension elements and an id.
 * 
 * <p>Java class for tBaseElement complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="tBaseElement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="documentation" type="{http://schema.omg.org/spec/BPMN/2.0}tDocumentation" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tBaseElement", namespace = "http://schema.omg.org/spec/BPMN/2.0", propOrder = {
    "documentation",
    "any"
})
@XmlSeeAlso({
    TActivityResource.class,
    TArtifact.class,
    TAssignment.class,
    TAuditing.class,
    TCategoryValue.class,
    TComplexBehaviorDefinition.class,
    TConversationAssociation.class,
    TConversationNode.class,
    TCorrelationKey.class,
    TCorrelationPropertyBinding.class,
    TCorrelationPropertyRetrievalExpression.class,
    TCorrelationSubscription.class,
    TDataAssociation.class,
    TDataInput.class,
    TDataOutput.class,
    TDataState.class,
    TFlowElement.class,
    TInputOutputBinding.class,
    TInputOutputSpecification.class,
    TInputSet.class,
    TLane.class,
    TLaneSet.class,
    TLoopCharacteristics.class,
    TMessageFlow.class,
    TMessageFlowAssociation.class,
    TMonitoring.class,
    TOperation.class,
    TOutputSet.class,
    TParticipant.class,
    TParticipantAssociation.class,
    TParticipantMultiplicity.class,
    TProperty.class,
    TRelationship.class,
    TRendering.class,
    TResourceAssignmentExpression.class,
    TResourceParameter.class,
    TResourceParameterBinding.class,
    TRootElement.class
})
public abstract class TBaseElement {

    protected List<TDocumentation> documentation;
    // Extension elements of other namespaces, such as the uuid. Kept as JAXBElement when the type is
    // known, otherwise as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;

    /**
     * Gets the value of the documentation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the documentation property.
     * 
     */
    public List<TDocumentation> getDocumentation() {
        if (documentation == null) {
            documentation = new ArrayList<TDocumentation>();
        }
        return this.documentation;
    }

    /**
     * Gets the value of the any property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.
     * 
     */
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
