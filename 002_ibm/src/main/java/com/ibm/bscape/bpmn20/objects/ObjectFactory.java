package com.ibm.bscape.bpmn20.objects;

import com.ibm.bscape.fabric.objects.ContextCondition;
import com.ibm.bscape.fabric.objects.Import;
import com.ibm.bscape.fabric.objects.PolicyConditionGroup;
import com.ibm.bscape.fabric.objects.PolicySet;
import com.ibm.bscape.fabric.objects.Rule;
import com.ibm.bscape.fabric.objects.SetInContextAction;
import com.ibm.bscape.fabric.objects.TServiceVariation;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

   private final static QName _TInputSetWhileExecutingInputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "whileExecutingInputRefs");
   /**
    * optionalInputRefs belongs to a TInputSet-scoped declaration, as does whileExecutingInputRefs
    * above. Its value is written by ID, not as nested content.
    */
   private final static QName _TInputSetOptionalInputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "optionalInputRefs");
   /**
    * outputSetRefs is scoped to TInputSet and written as an IDREF, like the other _TInputSet
    * names.
    */
   private final static QName _TInputSetOutputSetRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "outputSetRefs");
   /**
    * dataInputRefs is the last of the four TInputSet-scoped names. All four keep the scope class
    * in the constant name, so they cannot clash with a global name that has the same local part.
    */
   private final static QName _TInputSetDataInputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataInputRefs");
   /**
    * The global declarations begin here. Most are in the BPMN 2.0 namespace, with the rest spread
    * over the dd, di, BusinessVocabulary and fabric namespaces and the namespace of policySet. The
    * namespace is part of the match, so the same local name in another namespace is a different
    * element.
    */
   private final static QName _Transaction_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "transaction");
   /**
    * First dd-namespace name. package, viewDefinition, constraint, styleDefinition,
    * nodeDefinition, namedElement, connectorDefinition, diagramDefinition and childDefinition
    * share this namespace. nodeDefinition, connectorDefinition and diagramDefinition substitute
    * for viewDefinition.
    */
   private final static QName _Package_QNAME = new QName("http://www.omg.com/dd/1.0.0",
         "package");
   /**
    * policySet is the only name in its namespace and takes part in no substitution group. It is
    * therefore accepted only where policySet itself is allowed.
    */
   private final static QName _PolicySet_QNAME = new QName(
         "http://www.ibm.com/xmlns/prod/websphere/fabric/7.0.0/document", "policySet");
   private final static QName _ServiceTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "serviceTask");
   private final static QName _MessageFlow_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "messageFlow");
   private final static QName _Property_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "property");
   private final static QName _LaneSet_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "laneSet");
   private final static QName _Communication_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "communication");
   /**
    * First BusinessVocabulary name. This namespace also holds uuid, restriction, floatRestriction,
    * intRestriction, enum, wsdlPortType, link, channel, metadata, alias, contentType,
    * wsdlOperation, role and channelEventDefinition. floatRestriction, intRestriction and enum
    * substitute for restriction within the namespace; channel, metadata and role substitute for a
    * BPMN element.
    */
   private final static QName _Name_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "name");
   private final static QName _Artifact_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "artifact");
   private final static QName _Assignment_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "assignment");
   private final static QName _Performer_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "performer");
   private final static QName _GlobalTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalTask");
   private final static QName _EventBasedGateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "eventBasedGateway");
   private final static QName _PartnerEntity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "partnerEntity");
   private final static QName _Script_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "script");
   private final static QName _CallChoreographyActivity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "callChoreographyActivity");
   private final static QName _ResourceParameterBinding_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "resourceParameterBinding");
   private final static QName _SignalEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "signalEventDefinition");
   private final static QName _ItemDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "itemDefinition");
   private final static QName _ExclusiveGateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "exclusiveGateway");
   /**
    * First di-namespace name. view heads the group that diagram, node and connector join. style
    * and bendpoint stand alone.
    */
   private final static QName _View_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "view");
   private final static QName _Category_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "category");
   private final static QName _ConversationAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "conversationAssociation");
   private final static QName _CorrelationPropertyRetrievalExpression_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0",
         "correlationPropertyRetrievalExpression");
   private final static QName _LoopCharacteristics_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "loopCharacteristics");
   private final static QName _StandardLoopCharacteristics_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "standardLoopCharacteristics");
   private final static QName _ScriptTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "scriptTask");
   private final static QName _UserTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "userTask");
   private final static QName _GlobalScriptTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalScriptTask");
   private final static QName _GlobalCommunication_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalCommunication");
   private final static QName _Lane_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "lane");
   private final static QName _TerminateEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "terminateEventDefinition");
   private final static QName _BaseElementWithMixedContent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "baseElementWithMixedContent");
   private final static QName _FlowElement_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "flowElement");
   private final static QName _Style_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "style");
   private final static QName _BaseElement_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "baseElement");
   private final static QName _FormalExpression_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "formalExpression");
   private final static QName _SubConversation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "subConversation");
   private final static QName _Uuid_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "uuid");
   private final static QName _CatchEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "catchEvent");
   private final static QName _Expression_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "expression");
   private final static QName _Event_QNAME = new QName("http://schema.omg.org/spec/BPMN/2.0",
         "event");
   private final static QName _Restriction_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "restriction");
   private final static QName _Escalation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "escalation");
   private final static QName _BoundaryEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "boundaryEvent");
   private final static QName _EventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "eventDefinition");
   /**
    * fabric namespace, holding only variation. It is a different namespace from the
    * BusinessVocabulary one and from the namespace of policySet.
    */
   private final static QName _Variation_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/fabric", "variation");
   private final static QName _CallActivity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "callActivity");
   private final static QName _Rendering_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "rendering");
   private final static QName _SequenceFlow_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "sequenceFlow");
   private final static QName _FloatRestriction_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "floatRestriction");
   private final static QName _Diagram_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "diagram");
   private final static QName _DataObject_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataObject");
   private final static QName _TimerEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "timerEventDefinition");
   private final static QName _Task_QNAME = new QName("http://schema.omg.org/spec/BPMN/2.0",
         "task");
   private final static QName _WsdlPortType_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "wsdlPortType");
   private final static QName _MessageEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "messageEventDefinition");
   private final static QName _BusinessRuleTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "businessRuleTask");
   private final static QName _Association_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "association");
   private final static QName _Definitions_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "definitions");
   private final static QName _Conversation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "conversation");
   private final static QName _CorrelationSubscription_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "correlationSubscription");
   private final static QName _InclusiveGateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "inclusiveGateway");
   private final static QName _Documentation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "documentation");
   private final static QName _RootElement_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "rootElement");
   private final static QName _DataStoreReference_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataStoreReference");
   private final static QName _GlobalUserTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalUserTask");
   private final static QName _CancelEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "cancelEventDefinition");
   private final static QName _Bendpoint_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "bendpoint");
   private final static QName _Signal_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "signal");
   private final static QName _Import_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "import");
   private final static QName _OutputSet_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "outputSet");
   private final static QName _Link_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "link");
   private final static QName _PartnerRole_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "partnerRole");
   private final static QName _Enum_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "enum");
   private final static QName _Node_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "node");
   private final static QName _StartEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "startEvent");
   private final static QName _Channel_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "channel");
   private final static QName _ThrowEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "throwEvent");
   private final static QName _DataStore_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataStore");
   private final static QName _CompensateEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "compensateEventDefinition");
   private final static QName _FlowNode_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "flowNode");
   private final static QName _ChannelEventDefinition_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary",
         "channelEventDefinition");
   private final static QName _ParticipantMultiplicity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "participantMultiplicity");
   private final static QName _ChoreographyActivity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "choreographyActivity");
   private final static QName _ParticipantAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "participantAssociation");
   private final static QName _Monitoring_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "monitoring");
   private final static QName _DataOutput_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataOutput");
   private final static QName _Collaboration_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "collaboration");
   private final static QName _Gateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "gateway");
   private final static QName _GlobalBusinessRuleTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalBusinessRuleTask");
   private final static QName _ViewDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "viewDefinition");
   private final static QName _DataInput_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataInput");
   private final static QName _Constraint_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "constraint");
   private final static QName _ChoreographyTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "choreographyTask");
   private final static QName _CorrelationKey_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "correlationKey");
   private final static QName _IoSpecification_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "ioSpecification");
   private final static QName _EndEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "endEvent");
   private final static QName _Group_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "group");
   private final static QName _IoBinding_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "ioBinding");
   private final static QName _IntermediateCatchEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "intermediateCatchEvent");
   private final static QName _StyleDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "styleDefinition");
   private final static QName _EndPoint_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "endPoint");
   private final static QName _ComplexGateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "complexGateway");
   private final static QName _DataAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataAssociation");
   private final static QName _CorrelationProperty_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "correlationProperty");
   private final static QName _Metadata_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "metadata");
   private final static QName _ResourceAssignmentExpression_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "resourceAssignmentExpression");
   private final static QName _MessageFlowAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "messageFlowAssociation");
   private final static QName _Process_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "process");
   private final static QName _GlobalManualTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalManualTask");
   private final static QName _ManualTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "manualTask");
   private final static QName _NodeDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "nodeDefinition");
   private final static QName _ErrorEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "errorEventDefinition");
   private final static QName _Operation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "operation");
   private final static QName _Choreography_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "choreography");
   private final static QName _NamedElement_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "namedElement");
   private final static QName _ConnectorDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "connectorDefinition");
   private final static QName _DiagramDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "diagramDefinition");
   private final static QName _ImplicitThrowEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "implicitThrowEvent");
   private final static QName _ComplexBehaviorDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "complexBehaviorDefinition");
   private final static QName _Connector_QNAME = new QName("http://www.omg.com/di/1.0.0",
         "connector");
   private final static QName _ChildDefinition_QNAME = new QName(
         "http://www.omg.com/dd/1.0.0", "childDefinition");
   private final static QName _CategoryValue_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "categoryValue");
   private final static QName _ChoreographySubProcess_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "choreographySubProcess");
   private final static QName _SubProcess_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "subProcess");
   private final static QName _Activity_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "activity");
   private final static QName _Resource_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "resource");
   private final static QName _CorrelationPropertyBinding_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "correlationPropertyBinding");
   private final static QName _Alias_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "alias");
   private final static QName _Error_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "error");
   private final static QName _AdHocSubProcess_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "adHocSubProcess");
   private final static QName _ReceiveTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "receiveTask");
   private final static QName _ContentType_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "contentType");
   private final static QName _GlobalChoreographyTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "globalChoreographyTask");
   private final static QName _IntRestriction_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "intRestriction");
   private final static QName _Message_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "message");
   private final static QName _DataState_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataState");
   private final static QName _CallConversation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "callConversation");
   private final static QName _ParallelGateway_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "parallelGateway");
   private final static QName _ActivityResource_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "activityResource");
   private final static QName _TextAnnotation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "textAnnotation");
   private final static QName _Extension_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "extension");
   private final static QName _Interface_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "interface");
   private final static QName _InputSet_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "inputSet");
   private final static QName _EscalationEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "escalationEventDefinition");
   private final static QName _Relationship_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "relationship");
   private final static QName _ResourceParameter_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "resourceParameter");
   private final static QName _WsdlOperation_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "wsdlOperation");
   private final static QName _PotentialOwner_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "potentialOwner");
   private final static QName _DataOutputAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataOutputAssociation");
   private final static QName _Participant_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "participant");
   private final static QName _LinkEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "linkEventDefinition");
   private final static QName _IntermediateThrowEvent_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "intermediateThrowEvent");
   private final static QName _SendTask_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "sendTask");
   private final static QName _Text_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "text");
   private final static QName _Role_QNAME = new QName(
         "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "role");
   private final static QName _ConversationNode_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "conversationNode");
   private final static QName _CallableElement_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "callableElement");
   private final static QName _Auditing_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "auditing");
   private final static QName _ConditionalEventDefinition_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "conditionalEventDefinition");
   private final static QName _MultiInstanceLoopCharacteristics_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "multiInstanceLoopCharacteristics");
   private final static QName _DataInputAssociation_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataInputAssociation");
   private final static QName _HumanPerformer_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "humanPerformer");
   /**
    * First of the four TOutputSet-scoped names, mirroring the TInputSet group. Each is matched
    * only under a TOutputSet and written as an IDREF.
    */
   private final static QName _TOutputSetInputSetRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "inputSetRefs");
   private final static QName _TOutputSetDataOutputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "dataOutputRefs");
   private final static QName _TOutputSetOptionalOutputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "optionalOutputRefs");
   private final static QName _TOutputSetWhileExecutingOutputRefs_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "whileExecutingOutputRefs");
   /**
    * flowElementRef is scoped to TLane. The same local name outside a lane is not bound by this
    * declaration.
    */
   private final static QName _TLaneFlowElementRef_QNAME = new QName(
         "http://schema.omg.org/spec/BPMN/2.0", "flowElementRef");


   /**
    * Create a new ObjectFactory that can be used to create new instances of schema derived
    * classes for package: com.ibm.bscape.bpmn20.objects
    * 
    */
   public ObjectFactory()
   {
   }

   /**
    * Create an instance of {@link TParticipant }
    * 
    */
   public TParticipant createTParticipant()
   {
      // Each no-argument method returns a new bean on every call; nothing is cached or shared. The
      // caller owns the result and may fill it freely, and two calls never return the same object.
      // Wrap the bean with the matching one-argument method when it must carry an element name.
      return new TParticipant();
   }

   /**
    * Create an instance of {@link TChannel }
    * 
    */
   public TChannel createTChannel()
   {
      return new TChannel();
   }

   /**
    * Create an instance of {@link Node }
    * 
    */
   public Node createNode()
   {
      // createNode(Node) further down shares this method's name: this overload builds the bean,
      // and that one wraps it as a node element. Only the wrapped form carries an element name, so
      // pick by argument count deliberately.
      return new Node();
   }

   /**
    * Create an instance of {@link Bendpoint }
    * 
    */
   public Bendpoint createBendpoint()
   {
      // Bean counterpart of createBendpoint(Bendpoint). Pass the result to that overload to get a
      // bendpoint element.
      return new Bendpoint();
   }

   /**
    * Create an instance of {@link TLinkEventDefinition }
    * 
    */
   public TLinkEventDefinition createTLinkEventDefinition()
   {
      return new TLinkEventDefinition();
   }

   /**
    * Create an instance of {@link TParticipantAssociation }
    * 
    */
   public TParticipantAssociation createTParticipantAssociation()
   {
      return new TParticipantAssociation();
   }

   /**
    * Create an instance of {@link TMessageEventDefinition }
    * 
    */
   public TMessageEventDefinition createTMessageEventDefinition()
   {
      return new TMessageEventDefinition();
   }

   /**
    * Create an instance of {@link TGroup }
    * 
    */
   public TGroup createTGroup()
   {
      return new TGroup();
   }

   /**
    * Create an instance of {@link TResourceParameterBinding }
    * 
    */
   public TResourceParameterBinding createTResourceParameterBinding()
   {
      return new TResourceParameterBinding();
   }

   /**
    * Create an instance of {@link TEndEvent }
    * 
    */
   public TEndEvent createTEndEvent()
   {
      return new TEndEvent();
   }

   /**
    * Create an instance of {@link TSubProcess }
    * 
    */
   public TSubProcess createTSubProcess()
   {
      return new TSubProcess();
   }

   /**
    * Create an instance of {@link TParticipantMultiplicity }
    * 
    */
   public TParticipantMultiplicity createTParticipantMultiplicity()
   {
      return new TParticipantMultiplicity();
   }

   /**
    * Create an instance of {@link TPerformer }
    * 
    */
   public TPerformer createTPerformer()
   {
      return new TPerformer();
   }

   /**
    * Create an instance of {@link TMonitoring }
    * 
    */
   public TMonitoring createTMonitoring()
   {
      return new TMonitoring();
   }

   /**
    * Create an instance of {@link TInputOutputSpecification }
    * 
    */
   public TInputOutputSpecification createTInputOutputSpecification()
   {
      // TInputOutputSpecification is wrapped under the element name ioSpecification by
      // createIoSpecification. The names do not match the class name.
      return new TInputOutputSpecification();
   }

   /**
    * Create an instance of {@link Diagram }
    * 
    */
   public Diagram createDiagram()
   {
      // createDiagram(Diagram) is the wrapping overload. It names the element diagram, a member of
      // the di view group.
      return new Diagram();
   }

   /**
    * Create an instance of {@link TCorrelationPropertyBinding }
    * 
    */
   public TCorrelationPropertyBinding createTCorrelationPropertyBinding()
   {
      return new TCorrelationPropertyBinding();
   }

   /**
    * Create an instance of {@link TCallChoreographyActivity }
    * 
    */
   public TCallChoreographyActivity createTCallChoreographyActivity()
   {
      return new TCallChoreographyActivity();
   }

   /**
    * Create an instance of {@link TInputOutputBinding }
    * 
    */
   public TInputOutputBinding createTInputOutputBinding()
   {
      // TInputOutputBinding is wrapped as ioBinding by createIoBinding.
      return new TInputOutputBinding();
   }

   /**
    * Create an instance of {@link TTimerEventDefinition }
    * 
    */
   public TTimerEventDefinition createTTimerEventDefinition()
   {
      return new TTimerEventDefinition();
   }

   /**
    * Create an instance of {@link TMessageFlow }
    * 
    */
   public TMessageFlow createTMessageFlow()
   {
      return new TMessageFlow();
   }

   /**
    * Create an instance of {@link TProperty }
    * 
    */
   public TProperty createTProperty()
   {
      return new TProperty();
   }

   /**
    * Create an instance of {@link TExtension }
    * 
    */
   public TExtension createTExtension()
   {
      return new TExtension();
   }

   /**
    * Create an instance of {@link TParallelGateway }
    * 
    */
   public TParallelGateway createTParallelGateway()
   {
      return new TParallelGateway();
   }

   /**
    * Create an instance of {@link TAssignment }
    * 
    */
   public TAssignment createTAssignment()
   {
      return new TAssignment();
   }

   /**
    * Create an instance of {@link TEnum }
    * 
    */
   public TEnum createTEnum()
   {
      return new TEnum();
   }

   /**
    * Create an instance of {@link TText }
    * 
    */
   public TText createTText()
   {
      return new TText();
   }

   /**
    * Create an instance of {@link PolicyConditionGroup }
    * 
    */
   public PolicyConditionGroup createPolicyConditionGroup()
   {
      // No element declaration in this registry names PolicyConditionGroup. Written on its own, it
      // depends on whatever annotations the class itself carries.
      return new PolicyConditionGroup();
   }

   /**
    * Create an instance of {@link TOutputSet }
    * 
    */
   public TOutputSet createTOutputSet()
   {
      // TOutputSet is the scope of inputSetRefs, dataOutputRefs, optionalOutputRefs and
      // whileExecutingOutputRefs. Those four names are not bound outside it.
      return new TOutputSet();
   }

   /**
    * Create an instance of {@link TMetadata }
    * 
    */
   public TMetadata createTMetadata()
   {
      return new TMetadata();
   }

   /**
    * Create an instance of {@link TImport }
    * 
    */
   public TImport createTImport()
   {
      return new TImport();
   }

   /**
    * Create an instance of {@link TStartEvent }
    * 
    */
   public TStartEvent createTStartEvent()
   {
      return new TStartEvent();
   }

   /**
    * Create an instance of {@link TCallConversation }
    * 
    */
   public TCallConversation createTCallConversation()
   {
      return new TCallConversation();
   }

   /**
    * Create an instance of {@link TCorrelationProperty }
    * 
    */
   public TCorrelationProperty createTCorrelationProperty()
   {
      return new TCorrelationProperty();
   }

   /**
    * Create an instance of {@link SetInContextAction }
    * 
    */
   public SetInContextAction createSetInContextAction()
   {
      // SetInContextAction has no @XmlElementDecl here. Like PolicyConditionGroup, it is bound
      // only through annotations on the class or as content of another bean.
      return new SetInContextAction();
   }

   /**
    * Create an instance of {@link TExpression }
    * 
    */
   public TExpression createTExpression()
   {
      return new TExpression();
   }

   /**
    * Create an instance of {@link ChildDefinition }
    * 
    */
   public ChildDefinition createChildDefinition()
   {
      // Bean counterpart of createChildDefinition(ChildDefinition), a dd-namespace element without
      // a substitution head.
      return new ChildDefinition();
   }

   /**
    * Create an instance of {@link ContextCondition }
    * 
    */
   public ContextCondition createContextCondition()
   {
      // ContextCondition has no element declaration in this registry, so no JAXBElement wrapper
      // for it is provided here.
      return new ContextCondition();
   }

   /**
    * Create an instance of {@link TEscalation }
    * 
    */
   public TEscalation createTEscalation()
   {
      return new TEscalation();
   }

   /**
    * Create an instance of {@link Rule.If }
    * 
    */
   public Rule.If createRuleIf()
   {
      // new Rule.If() needs no Rule instance, so If is a static member class of Rule. The bean it
      // returns is not tied to any enclosing Rule, and the caller must attach it to one.
      return new Rule.If();
   }

   /**
    * Create an instance of {@link NodeDefinition }
    * 
    */
   public NodeDefinition createNodeDefinition()
   {
      // Bean counterpart of createNodeDefinition(NodeDefinition). The wrapper places the element
      // in the viewDefinition group.
      return new NodeDefinition();
   }

   /**
    * Create an instance of {@link TAlias }
    * 
    */
   public TAlias createTAlias()
   {
      return new TAlias();
   }

   /**
    * Create an instance of {@link TFloatRestriction }
    * 
    */
   public TFloatRestriction createTFloatRestriction()
   {
      return new TFloatRestriction();
   }

   /**
    * Create an instance of {@link TBoundaryEvent }
    * 
    */
   public TBoundaryEvent createTBoundaryEvent()
   {
      return new TBoundaryEvent();
   }

   /**
    * Create an instance of {@link TSubConversation }
    * 
    */
   public TSubConversation createTSubConversation()
   {
      return new TSubConversation();
   }

   /**
    * Create an instance of {@link TSequenceFlow }
    * 
    */
   public TSequenceFlow createTSequenceFlow()
   {
      return new TSequenceFlow();
   }

   /**
    * Create an instance of {@link TTransaction }
    * 
    */
   public TTransaction createTTransaction()
   {
      return new TTransaction();
   }

   /**
    * Create an instance of {@link TCallActivity }
    * 
    */
   public TCallActivity createTCallActivity()
   {
      return new TCallActivity();
   }

   /**
    * Create an instance of {@link TComplexBehaviorDefinition }
    * 
    */
   public TComplexBehaviorDefinition createTComplexBehaviorDefinition()
   {
      return new TComplexBehaviorDefinition();
   }

   /**
    * Create an instance of {@link TMessageFlowAssociation }
    * 
    */
   public TMessageFlowAssociation createTMessageFlowAssociation()
   {
      return new TMessageFlowAssociation();
   }

   /**
    * Create an instance of {@link TServiceTask }
    * 
    */
   public TServiceTask createTServiceTask()
   {
      return new TServiceTask();
   }

   /**
    * Create an instance of {@link TRendering }
    * 
    */
   public TRendering createTRendering()
   {
      return new TRendering();
   }

   /**
    * Create an instance of {@link TDataObject }
    * 
    */
   public TDataObject createTDataObject()
   {
      return new TDataObject();
   }

   /**
    * Create an instance of {@link TCommunication }
    * 
    */
   public TCommunication createTCommunication()
   {
      return new TCommunication();
   }

   /**
    * Create an instance of {@link TDataInput }
    * 
    */
   public TDataInput createTDataInput()
   {
      return new TDataInput();
   }

   /**
    * Create an instance of {@link Constraint }
    * 
    */
   public Constraint createConstraint()
   {
      // createConstraint(Constraint) wraps this bean as a dd constraint element. It shares this
      // method's name, so the two differ only by argument.
      return new Constraint();
   }

   /**
    * Create an instance of {@link TLaneSet }
    * 
    */
   public TLaneSet createTLaneSet()
   {
      return new TLaneSet();
   }

   /**
    * Create an instance of {@link TGlobalBusinessRuleTask }
    * 
    */
   public TGlobalBusinessRuleTask createTGlobalBusinessRuleTask()
   {
      return new TGlobalBusinessRuleTask();
   }

   /**
    * Create an instance of {@link TResourceAssignmentExpression }
    * 
    */
   public TResourceAssignmentExpression createTResourceAssignmentExpression()
   {
      return new TResourceAssignmentExpression();
   }

   /**
    * Create an instance of {@link TStandardLoopCharacteristics }
    * 
    */
   public TStandardLoopCharacteristics createTStandardLoopCharacteristics()
   {
      return new TStandardLoopCharacteristics();
   }

   /**
    * Create an instance of {@link TFormalExpression }
    * 
    */
   public TFormalExpression createTFormalExpression()
   {
      return new TFormalExpression();
   }

   /**
    * Create an instance of {@link StyleDefinition }
    * 
    */
   public StyleDefinition createStyleDefinition()
   {
      // createStyleDefinition(StyleDefinition) is the wrapping overload of the same name.
      return new StyleDefinition();
   }

   /**
    * Create an instance of {@link TCategory }
    * 
    */
   public TCategory createTCategory()
   {
      return new TCategory();
   }

   /**
    * Create an instance of {@link TRelationship }
    * 
    */
   public TRelationship createTRelationship()
   {
      return new TRelationship();
   }

   /**
    * Create an instance of {@link TTask }
    * 
    */
   public TTask createTTask()
   {
      return new TTask();
   }

   /**
    * Create an instance of {@link TInterface }
    * 
    */
   public TInterface createTInterface()
   {
      return new TInterface();
   }

   /**
    * Create an instance of {@link TDataOutputAssociation }
    * 
    */
   public TDataOutputAssociation createTDataOutputAssociation()
   {
      return new TDataOutputAssociation();
   }

   /**
    * Create an instance of {@link TConversationAssociation }
    * 
    */
   public TConversationAssociation createTConversationAssociation()
   {
      return new TConversationAssociation();
   }

   /**
    * Create an instance of {@link TGlobalChoreographyTask }
    * 
    */
   public TGlobalChoreographyTask createTGlobalChoreographyTask()
   {
      return new TGlobalChoreographyTask();
   }

   /**
    * Create an instance of {@link TEscalationEventDefinition }
    * 
    */
   public TEscalationEventDefinition createTEscalationEventDefinition()
   {
      return new TEscalationEventDefinition();
   }

   /**
    * Create an instance of {@link TComplexGateway }
    * 
    */
   public TComplexGateway createTComplexGateway()
   {
      return new TComplexGateway();
   }

   /**
    * Create an instance of {@link TInputSet }
    * 
    */
   public TInputSet createTInputSet()
   {
      // TInputSet is the scope of four IDREF declarations: whileExecutingInputRefs,
      // optionalInputRefs, outputSetRefs and dataInputRefs. Those names are matched only inside an
      // input set.
      return new TInputSet();
   }

   /**
    * Create an instance of {@link TCallableElement }
    * 
    */
   public TCallableElement createTCallableElement()
   {
      return new TCallableElement();
   }

   /**
    * Create an instance of {@link TPartnerRole }
    * 
    */
   public TPartnerRole createTPartnerRole()
   {
      return new TPartnerRole();
   }

   /**
    * Create an instance of {@link TBusinessRuleTask }
    * 
    */
   public TBusinessRuleTask createTBusinessRuleTask()
   {
      return new TBusinessRuleTask();
   }

   /**
    * Create an instance of {@link TDataState }
    * 
    */
   public TDataState createTDataState()
   {
      return new TDataState();
   }

   /**
    * Create an instance of {@link TEndPoint }
    * 
    */
   public TEndPoint createTEndPoint()
   {
      return new TEndPoint();
   }

   /**
    * Create an instance of {@link TLane }
    * 
    */
   public TLane createTLane()
   {
      // TLane is the scope of the flowElementRef declaration at the end of this class.
      return new TLane();
   }

   /**
    * Create an instance of {@link TTerminateEventDefinition }
    * 
    */
   public TTerminateEventDefinition createTTerminateEventDefinition()
   {
      return new TTerminateEventDefinition();
   }

   /**
    * Create an instance of {@link TIntRestriction }
    * 
    */
   public TIntRestriction createTIntRestriction()
   {
      return new TIntRestriction();
   }

   /**
    * Create an instance of {@link PolicySet }
    * 
    */
   public PolicySet createPolicySet()
   {
      // createPolicySet(PolicySet) wraps this bean as the policySet element, under the same method
      // name with one argument.
      return new PolicySet();
   }

   /**
    * Create an instance of {@link TConversation }
    * 
    */
   public TConversation createTConversation()
   {
      return new TConversation();
   }

   /**
    * Create an instance of {@link ConnectorDefinition }
    * 
    */
   public ConnectorDefinition createConnectorDefinition()
   {
      // Bean counterpart of createConnectorDefinition(ConnectorDefinition), which joins the
      // viewDefinition group.
      return new ConnectorDefinition();
   }

   /**
    * Create an instance of {@link TReceiveTask }
    * 
    */
   public TReceiveTask createTReceiveTask()
   {
      return new TReceiveTask();
   }

   /**
    * Create an instance of {@link TScriptTask }
    * 
    */
   public TScriptTask createTScriptTask()
   {
      return new TScriptTask();
   }

   /**
    * Create an instance of {@link TMessage }
    * 
    */
   public TMessage createTMessage()
   {
      return new TMessage();
   }

   /**
    * Create an instance of {@link THumanPerformer }
    * 
    */
   public THumanPerformer createTHumanPerformer()
   {
      return new THumanPerformer();
   }

   /**
    * Create an instance of {@link TUserTask }
    * 
    */
   public TUserTask createTUserTask()
   {
      return new TUserTask();
   }

   /**
    * Create an instance of {@link TGlobalManualTask }
    * 
    */
   public TGlobalManualTask createTGlobalManualTask()
   {
      return new TGlobalManualTask();
   }

   /**
    * Create an instance of {@link TGlobalCommunication }
    * 
    */
   public TGlobalCommunication createTGlobalCommunication()
   {
      return new TGlobalCommunication();
   }

   /**
    * Create an instance of {@link TError }
    * 
    */
   public TError createTError()
   {
      return new TError();
   }

   /**
    * Create an instance of {@link TAdHocSubProcess }
    * 
    */
   public TAdHocSubProcess createTAdHocSubProcess()
   {
      return new TAdHocSubProcess();
   }

   /**
    * Create an instance of {@link TMultiInstanceLoopCharacteristics }
    * 
    */
   public TMultiInstanceLoopCharacteristics createTMultiInstanceLoopCharacteristics()
   {
      return new TMultiInstanceLoopCharacteristics();
   }

   /**
    * Create an instance of {@link TPartnerEntity }
    * 
    */
   public TPartnerEntity createTPartnerEntity()
   {
      return new TPartnerEntity();
   }

   /**
    * Create an instance of {@link TGlobalScriptTask }
    * 
    */
   public TGlobalScriptTask createTGlobalScriptTask()
   {
      return new TGlobalScriptTask();
   }

   /**
    * Create an instance of {@link TCancelEventDefinition }
    * 
    */
   public TCancelEventDefinition createTCancelEventDefinition()
   {
      return new TCancelEventDefinition();
   }

   /**
    * Create an instance of {@link TScript }
    * 
    */
   public TScript createTScript()
   {
      return new TScript();
   }

   /**
    * Create an instance of {@link TGlobalUserTask }
    * 
    */
   public TGlobalUserTask createTGlobalUserTask()
   {
      return new TGlobalUserTask();
   }

   /**
    * Create an instance of {@link TEnumEntry }
    * 
    */
   public TEnumEntry createTEnumEntry()
   {
      return new TEnumEntry();
   }

   /**
    * Create an instance of {@link Import }
    * 
    */
   public Import createImport()
   {
      // Returns Import, a different class from TImport. The createImport(TImport) overload further
      // down wraps a TImport, not an Import, so the two are not a bean-and-wrapper pair. To get a
      // bean for that overload, use createTImport. Passing an Import there does not compile.
      return new Import();
   }

   /**
    * Create an instance of {@link TChannelEventDefinition }
    * 
    */
   public TChannelEventDefinition createTChannelEventDefinition()
   {
      return new TChannelEventDefinition();
   }

   /**
    * Create an instance of {@link Rule }
    * 
    */
   public Rule createRule()
   {
      return new Rule();
   }

   /**
    * Create an instance of {@link TEventBasedGateway }
    * 
    */
   public TEventBasedGateway createTEventBasedGateway()
   {
      return new TEventBasedGateway();
   }

   /**
    * Create an instance of {@link TImplicitThrowEvent }
    * 
    */
   public TImplicitThrowEvent createTImplicitThrowEvent()
   {
      return new TImplicitThrowEvent();
   }

   /**
    * Create an instance of {@link TErrorEventDefinition }
    * 
    */
   public TErrorEventDefinition createTErrorEventDefinition()
   {
      return new TErrorEventDefinition();
   }

   /**
    * Create an instance of {@link TCollaboration }
    * 
    */
   public TCollaboration createTCollaboration()
   {
      return new TCollaboration();
   }

   /**
    * Create an instance of {@link TChoreographySubProcess }
    * 
    */
   public TChoreographySubProcess createTChoreographySubProcess()
   {
      return new TChoreographySubProcess();
   }

   /**
    * Create an instance of {@link TChoreography }
    * 
    */
   public TChoreography createTChoreography()
   {
      return new TChoreography();
   }

   /**
    * Create an instance of {@link TConditionalEventDefinition }
    * 
    */
   public TConditionalEventDefinition createTConditionalEventDefinition()
   {
      return new TConditionalEventDefinition();
   }

   /**
    * Create an instance of {@link Rule.Then }
    * 
    */
   public Rule.Then createRuleThen()
   {
      // Like Rule.If, Rule.Then is created without a Rule instance. The result must be attached to
      // a Rule by the caller.
      return new Rule.Then();
   }

   /**
    * Create an instance of {@link TServiceVariation }
    * 
    */
   public TServiceVariation createTServiceVariation()
   {
      // The wrapper for this class is createVariation, not a method named after the class.
      return new TServiceVariation();
   }

   /**
    * Create an instance of {@link TDataInputAssociation }
    * 
    */
   public TDataInputAssociation createTDataInputAssociation()
   {
      return new TDataInputAssociation();
   }

   /**
    * Create an instance of {@link TLink }
    * 
    */
   public TLink createTLink()
   {
      return new TLink();
   }

   /**
    * Create an instance of {@link TAuditing }
    * 
    */
   public TAuditing createTAuditing()
   {
      return new TAuditing();
   }

   /**
    * Create an instance of {@link TRole }
    * 
    */
   public TRole createTRole()
   {
      return new TRole();
   }

   /**
    * Create an instance of {@link TDataStoreReference }
    * 
    */
   public TDataStoreReference createTDataStoreReference()
   {
      return new TDataStoreReference();
   }

   /**
    * Create an instance of {@link TChoreographyTask }
    * 
    */
   public TChoreographyTask createTChoreographyTask()
   {
      return new TChoreographyTask();
   }

   /**
    * Create an instance of {@link TAssociation }
    * 
    */
   public TAssociation createTAssociation()
   {
      return new TAssociation();
   }

   /**
    * Create an instance of {@link TDocumentation }
    * 
    */
   public TDocumentation createTDocumentation()
   {
      return new TDocumentation();
   }

   /**
    * Create an instance of {@link TInclusiveGateway }
    * 
    */
   public TInclusiveGateway createTInclusiveGateway()
   {
      return new TInclusiveGateway();
   }

   /**
    * Create an instance of {@link TExpr }
    * 
    */
   public TExpr createTExpr()
   {
      // TExpr has no element declaration in this registry, unlike TExpression and
      // TFormalExpression.
      return new TExpr();
   }

   /**
    * Create an instance of {@link TOperation }
    * 
    */
   public TOperation createTOperation()
   {
      return new TOperation();
   }

   /**
    * Create an instance of {@link TCorrelationSubscription }
    * 
    */
   public TCorrelationSubscription createTCorrelationSubscription()
   {
      return new TCorrelationSubscription();
   }

   /**
    * Create an instance of {@link TActivityResource }
    * 
    */
   public TActivityResource createTActivityResource()
   {
      return new TActivityResource();
   }

   /**
    * Create an instance of {@link TDefinitions }
    * 
    */
   public TDefinitions createTDefinitions()
   {
      return new TDefinitions();
   }

   /**
    * Create an instance of {@link Style }
    * 
    */
   public Style createStyle()
   {
      // Bean counterpart of createStyle(Style), a di element that stands alone.
      return new Style();
   }

   /**
    * Create an instance of {@link Connector }
    * 
    */
   public Connector createConnector()
   {
      // createConnector(Connector) wraps this bean as connector, a member of the view group.
      return new Connector();
   }

   /**
    * Create an instance of {@link TIntermediateCatchEvent }
    * 
    */
   public TIntermediateCatchEvent createTIntermediateCatchEvent()
   {
      return new TIntermediateCatchEvent();
   }

   /**
    * Create an instance of {@link TSignalEventDefinition }
    * 
    */
   public TSignalEventDefinition createTSignalEventDefinition()
   {
      return new TSignalEventDefinition();
   }

   /**
    * Create an instance of {@link TSendTask }
    * 
    */
   public TSendTask createTSendTask()
   {
      return new TSendTask();
   }

   /**
    * Create an instance of {@link TResource }
    * 
    */
   public TResource createTResource()
   {
      return new TResource();
   }

   /**
    * Create an instance of {@link TCorrelationPropertyRetrievalExpression }
    * 
    */
   public TCorrelationPropertyRetrievalExpression createTCorrelationPropertyRetrievalExpression()
   {
      return new TCorrelationPropertyRetrievalExpression();
   }

   /**
    * Create an instance of {@link TCategoryValue }
    * 
    */
   public TCategoryValue createTCategoryValue()
   {
      return new TCategoryValue();
   }

   /**
    * Create an instance of {@link TDataOutput }
    * 
    */
   public TDataOutput createTDataOutput()
   {
      return new TDataOutput();
   }

   /**
    * Create an instance of {@link TDataStore }
    * 
    */
   public TDataStore createTDataStore()
   {
      return new TDataStore();
   }

   /**
    * Create an instance of {@link TTextAnnotation }
    * 
    */
   public TTextAnnotation createTTextAnnotation()
   {
      return new TTextAnnotation();
   }

   /**
    * Create an instance of {@link TCompensateEventDefinition }
    * 
    */
   public TCompensateEventDefinition createTCompensateEventDefinition()
   {
      return new TCompensateEventDefinition();
   }

   /**
    * Create an instance of {@link DiagramDefinition }
    * 
    */
   public DiagramDefinition createDiagramDefinition()
   {
      // createDiagramDefinition(DiagramDefinition) wraps this bean into the viewDefinition group.
      return new DiagramDefinition();
   }

   /**
    * Create an instance of {@link TIntermediateThrowEvent }
    * 
    */
   public TIntermediateThrowEvent createTIntermediateThrowEvent()
   {
      return new TIntermediateThrowEvent();
   }

   /**
    * Create an instance of {@link TGlobalTask }
    * 
    */
   public TGlobalTask createTGlobalTask()
   {
      return new TGlobalTask();
   }

   /**
    * Create an instance of {@link TProcess }
    * 
    */
   public TProcess createTProcess()
   {
      return new TProcess();
   }

   /**
    * Create an instance of {@link TItemDefinition }
    * 
    */
   public TItemDefinition createTItemDefinition()
   {
      return new TItemDefinition();
   }

   /**
    * Create an instance of {@link TResourceParameter }
    * 
    */
   public TResourceParameter createTResourceParameter()
   {
      return new TResourceParameter();
   }

   /**
    * Create an instance of {@link TExclusiveGateway }
    * 
    */
   public TExclusiveGateway createTExclusiveGateway()
   {
      return new TExclusiveGateway();
   }

   /**
    * Create an instance of {@link TGateway }
    * 
    */
   public TGateway createTGateway()
   {
      return new TGateway();
   }

   /**
    * Create an instance of {@link TPotentialOwner }
    * 
    */
   public TPotentialOwner createTPotentialOwner()
   {
      return new TPotentialOwner();
   }

   /**
    * Create an instance of {@link TManualTask }
    * 
    */
   public TManualTask createTManualTask()
   {
      return new TManualTask();
   }

   /**
    * Create an instance of {@link Package }
    * 
    */
   public Package createPackage()
   {
      // Package here resolves to the class in this package, not java.lang.Package. A type in the
      // file's own package takes precedence over the implicit on-demand import of java.lang. Code
      // in another package that imports nothing gets java.lang.Package under the same simple name,
      // so it has to import this one explicitly.
      return new Package();
   }

   /**
    * Create an instance of {@link TSignal }
    * 
    */
   public TSignal createTSignal()
   {
      return new TSignal();
   }

   /**
    * Create an instance of {@link TCorrelationKey }
    * 
    */
   public TCorrelationKey createTCorrelationKey()
   {
      return new TCorrelationKey();
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "whileExecutingInputRefs", scope = TInputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTInputSetWhileExecutingInputRefs(Object value)
   {
      // Declaration scoped to TInputSet: passing TInputSet.class as the scope means
      // whileExecutingInputRefs is matched only as a child of a TInputSet. The same local name
      // under another parent is not bound by this method. Because of @XmlIDREF, the value is not
      // nested as content. The marshaller writes the ID of the object passed in, and that object
      // needs a property marked @XmlID. On unmarshal, the text is resolved back to the object with
      // that ID in the same document. The declared type is Object, so the compiler accepts any
      // value, even one with no ID property.
      return new JAXBElement<Object>(_TInputSetWhileExecutingInputRefs_QNAME,
            Object.class, TInputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "optionalInputRefs", scope = TInputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTInputSetOptionalInputRefs(Object value)
   {
      // Scoped to TInputSet and bound by IDREF. The object passed in needs an @XmlID property
      // whose value is written in its place.
      return new JAXBElement<Object>(_TInputSetOptionalInputRefs_QNAME, Object.class,
            TInputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "outputSetRefs", scope = TInputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTInputSetOutputSetRefs(Object value)
   {
      // Same rules as the other TInputSet references: matched only inside a TInputSet, value
      // written by ID.
      return new JAXBElement<Object>(_TInputSetOutputSetRefs_QNAME, Object.class,
            TInputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataInputRefs", scope = TInputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTInputSetDataInputRefs(Object value)
   {
      // Last TInputSet-scoped reference. Its declared type is Object, so the compiler does not
      // restrict what may be passed.
      return new JAXBElement<Object>(_TInputSetDataInputRefs_QNAME, Object.class,
            TInputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TTransaction } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "transaction", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TTransaction> createTransaction(TTransaction value)
   {
      // Null scope marks a global declaration; JAXBElement stores GlobalScope.class in that case,
      // so the name is valid wherever the schema allows it. substitutionHeadName flowElement lets
      // transaction stand wherever flowElement is accepted. This works only while
      // createFlowElement's declaration of the head stays in this registry. A null value gives a
      // wrapper whose isNil() is true, and it marshals as a nil element rather than being left
      // out.
      return new JAXBElement<TTransaction>(_Transaction_QNAME, TTransaction.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Package }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "package")
   public JAXBElement<Package> createPackage(Package value)
   {
      // One-argument overload of createPackage(). The declaration has no scope and no substitution
      // head, so the element appears only where package itself is allowed.
      return new JAXBElement<Package>(_Package_QNAME, Package.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link PolicySet }{@code >}}
    * 
    */
   public JAXBElement<PolicySet> createPolicySet(PolicySet value)
   {
      // One-argument overload of createPolicySet(). It gives the element name from the namespace
      // of policySet. The policy types are the fabric package's, and its ObjectFactory declares
      // the element; a second declaration here would clash with it in any context holding both.
      return new JAXBElement<PolicySet>(_PolicySet_QNAME, PolicySet.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TServiceTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "serviceTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TServiceTask> createServiceTask(TServiceTask value)
   {
      // Member of the flowElement group, like transaction. The declared type TServiceTask must
      // match the generic type for the context to bind it.
      return new JAXBElement<TServiceTask>(_ServiceTask_QNAME, TServiceTask.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TProperty }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "property")
   public JAXBElement<TProperty> createProperty(TProperty value)
   {
      return new JAXBElement<TProperty>(_Property_QNAME, TProperty.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMessageFlow }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "messageFlow")
   public JAXBElement<TMessageFlow> createMessageFlow(TMessageFlow value)
   {
      return new JAXBElement<TMessageFlow>(_MessageFlow_QNAME, TMessageFlow.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TLaneSet }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "laneSet")
   public JAXBElement<TLaneSet> createLaneSet(TLaneSet value)
   {
      return new JAXBElement<TLaneSet>(_LaneSet_QNAME, TLaneSet.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCommunication } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "communication", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "conversationNode")
   public JAXBElement<TCommunication> createCommunication(TCommunication value)
   {
      // Joins the conversationNode group headed by createConversationNode, together with
      // subConversation and callConversation.
      return new JAXBElement<TCommunication>(_Communication_QNAME, TCommunication.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "name")
   public JAXBElement<String> createName(String value)
   {
      // Plain String content in the BusinessVocabulary namespace. Unlike uuid, it has no adapter,
      // so whitespace is kept as read.
      return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TArtifact } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "artifact")
   public JAXBElement<TArtifact> createArtifact(TArtifact value)
   {
      // Head of the artifact group that association, group and textAnnotation join.
      return new JAXBElement<TArtifact>(_Artifact_QNAME, TArtifact.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TAssignment }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "assignment")
   public JAXBElement<TAssignment> createAssignment(TAssignment value)
   {
      return new JAXBElement<TAssignment>(_Assignment_QNAME, TAssignment.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TPerformer } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "performer", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "activityResource")
   public JAXBElement<TPerformer> createPerformer(TPerformer value)
   {
      // performer joins the activityResource group and is itself the head that potentialOwner and
      // humanPerformer join. So a potentialOwner can appear where performer or activityResource is
      // expected. Keep the annotation on this method in step with the heads named on those two.
      return new JAXBElement<TPerformer>(_Performer_QNAME, TPerformer.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalTask> createGlobalTask(TGlobalTask value)
   {
      // Joins the rootElement group.
      return new JAXBElement<TGlobalTask>(_GlobalTask_QNAME, TGlobalTask.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEventBasedGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "eventBasedGateway", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TEventBasedGateway> createEventBasedGateway(TEventBasedGateway value)
   {
      return new JAXBElement<TEventBasedGateway>(_EventBasedGateway_QNAME,
            TEventBasedGateway.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TPartnerEntity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "partnerEntity", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TPartnerEntity> createPartnerEntity(TPartnerEntity value)
   {
      return new JAXBElement<TPartnerEntity>(_PartnerEntity_QNAME, TPartnerEntity.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TScript }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "script")
   public JAXBElement<TScript> createScript(TScript value)
   {
      return new JAXBElement<TScript>(_Script_QNAME, TScript.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCallChoreographyActivity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "callChoreographyActivity", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TCallChoreographyActivity> createCallChoreographyActivity(
         TCallChoreographyActivity value)
   {
      // callChoreographyActivity joins flowElement, although choreographyActivity does not.
      return new JAXBElement<TCallChoreographyActivity>(
            _CallChoreographyActivity_QNAME, TCallChoreographyActivity.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TResourceParameterBinding } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "resourceParameterBinding")
   public JAXBElement<TResourceParameterBinding> createResourceParameterBinding(
         TResourceParameterBinding value)
   {
      return new JAXBElement<TResourceParameterBinding>(
            _ResourceParameterBinding_QNAME, TResourceParameterBinding.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSignalEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "signalEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TSignalEventDefinition> createSignalEventDefinition(
         TSignalEventDefinition value)
   {
      // Substitutes for eventDefinition, and through it for rootElement.
      return new JAXBElement<TSignalEventDefinition>(_SignalEventDefinition_QNAME,
            TSignalEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TItemDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "itemDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TItemDefinition> createItemDefinition(TItemDefinition value)
   {
      return new JAXBElement<TItemDefinition>(_ItemDefinition_QNAME, TItemDefinition.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TExclusiveGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "exclusiveGateway", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TExclusiveGateway> createExclusiveGateway(TExclusiveGateway value)
   {
      return new JAXBElement<TExclusiveGateway>(_ExclusiveGateway_QNAME,
            TExclusiveGateway.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link View }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "view")
   public JAXBElement<View> createView(View value)
   {
      // Head of the di view group. diagram, node and connector can stand where view is accepted.
      return new JAXBElement<View>(_View_QNAME, View.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCategory } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "category", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TCategory> createCategory(TCategory value)
   {
      // Member of the rootElement group.
      return new JAXBElement<TCategory>(_Category_QNAME, TCategory.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TConversationAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "conversationAssociation")
   public JAXBElement<TConversationAssociation> createConversationAssociation(
         TConversationAssociation value)
   {
      return new JAXBElement<TConversationAssociation>(_ConversationAssociation_QNAME,
            TConversationAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationPropertyRetrievalExpression } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "correlationPropertyRetrievalExpression")
   public JAXBElement<TCorrelationPropertyRetrievalExpression> createCorrelationPropertyRetrievalExpression(
         TCorrelationPropertyRetrievalExpression value)
   {
      return new JAXBElement<TCorrelationPropertyRetrievalExpression>(
            _CorrelationPropertyRetrievalExpression_QNAME,
            TCorrelationPropertyRetrievalExpression.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TLoopCharacteristics } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "loopCharacteristics")
   public JAXBElement<TLoopCharacteristics> createLoopCharacteristics(
         TLoopCharacteristics value)
   {
      // Head of the group that standardLoopCharacteristics and multiInstanceLoopCharacteristics
      // join.
      return new JAXBElement<TLoopCharacteristics>(_LoopCharacteristics_QNAME,
            TLoopCharacteristics.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TStandardLoopCharacteristics } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "standardLoopCharacteristics", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "loopCharacteristics")
   public JAXBElement<TStandardLoopCharacteristics> createStandardLoopCharacteristics(
         TStandardLoopCharacteristics value)
   {
      // Substitutes for loopCharacteristics. The head is declared by createLoopCharacteristics.
      return new JAXBElement<TStandardLoopCharacteristics>(
            _StandardLoopCharacteristics_QNAME, TStandardLoopCharacteristics.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TScriptTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "scriptTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TScriptTask> createScriptTask(TScriptTask value)
   {
      return new JAXBElement<TScriptTask>(_ScriptTask_QNAME, TScriptTask.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TUserTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "userTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TUserTask> createUserTask(TUserTask value)
   {
      return new JAXBElement<TUserTask>(_UserTask_QNAME, TUserTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalScriptTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalScriptTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalScriptTask> createGlobalScriptTask(TGlobalScriptTask value)
   {
      return new JAXBElement<TGlobalScriptTask>(_GlobalScriptTask_QNAME,
            TGlobalScriptTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalCommunication } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalCommunication", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalCommunication> createGlobalCommunication(
         TGlobalCommunication value)
   {
      return new JAXBElement<TGlobalCommunication>(_GlobalCommunication_QNAME,
            TGlobalCommunication.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TLane }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "lane")
   public JAXBElement<TLane> createLane(TLane value)
   {
      // Global lane element. flowElementRef children are matched through the TLane scope.
      return new JAXBElement<TLane>(_Lane_QNAME, TLane.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TTerminateEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "terminateEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TTerminateEventDefinition> createTerminateEventDefinition(
         TTerminateEventDefinition value)
   {
      // Member of the eventDefinition group.
      return new JAXBElement<TTerminateEventDefinition>(_TerminateEventDefinition_QNAME,
            TTerminateEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TBaseElementWithMixedContent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "baseElementWithMixedContent")
   public JAXBElement<TBaseElementWithMixedContent> createBaseElementWithMixedContent(
         TBaseElementWithMixedContent value)
   {
      return new JAXBElement<TBaseElementWithMixedContent>(
            _BaseElementWithMixedContent_QNAME, TBaseElementWithMixedContent.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TFlowElement } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "flowElement")
   public JAXBElement<TFlowElement> createFlowElement(TFlowElement value)
   {
      // Head of the flowElement group that transaction, serviceTask, task, the events, the
      // gateways and the other flow nodes join. Wrapping a subclass here, such as a TTask, keeps
      // the element name flowElement. When the value's runtime class differs from the declared
      // TFlowElement, the marshaller adds xsi:type naming the real type. createTask instead writes
      // the element as task with no xsi:type.
      return new JAXBElement<TFlowElement>(_FlowElement_QNAME, TFlowElement.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Style }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "style")
   public JAXBElement<Style> createStyle(Style value)
   {
      // Overload of createStyle(). style stands alone in the di namespace.
      return new JAXBElement<Style>(_Style_QNAME, Style.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TBaseElement } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "baseElement")
   public JAXBElement<TBaseElement> createBaseElement(TBaseElement value)
   {
      // baseElement has no substitution head.
      return new JAXBElement<TBaseElement>(_BaseElement_QNAME, TBaseElement.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TFormalExpression } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "formalExpression", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "expression")
   public JAXBElement<TFormalExpression> createFormalExpression(TFormalExpression value)
   {
      // Substitutes for expression. Wrapping a TFormalExpression with createExpression instead
      // keeps the name expression and records the real type in xsi:type.
      return new JAXBElement<TFormalExpression>(_FormalExpression_QNAME,
            TFormalExpression.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSubConversation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "subConversation", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "conversationNode")
   public JAXBElement<TSubConversation> createSubConversation(TSubConversation value)
   {
      // Member of the conversationNode group.
      return new JAXBElement<TSubConversation>(_SubConversation_QNAME,
            TSubConversation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "uuid")
   @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
   public JAXBElement<String> createUuid(String value)
   {
      // Only String element here with an adapter. On unmarshal, CollapsedStringAdapter trims
      // leading and trailing whitespace and folds each inner run of whitespace into one space, so
      // "  ab  12 " reads back as "ab 12". On marshal it returns the string unchanged, so a value
      // built in code keeps its spacing when written and may read back different. name,
      // contentType and wsdlOperation have no adapter and keep whitespace as read.
      return new JAXBElement<String>(_Uuid_QNAME, String.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCatchEvent }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "catchEvent")
   public JAXBElement<TCatchEvent> createCatchEvent(TCatchEvent value)
   {
      // catchEvent names no substitution head, so it is not accepted where flowElement is. The
      // event element is the one in that group.
      return new JAXBElement<TCatchEvent>(_CatchEvent_QNAME, TCatchEvent.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TExpression } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "expression")
   public JAXBElement<TExpression> createExpression(TExpression value)
   {
      // Head of the expression group. formalExpression is its only member here.
      return new JAXBElement<TExpression>(_Expression_QNAME, TExpression.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "event", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TEvent> createEvent(TEvent value)
   {
      // event joins the flowElement group, while catchEvent and throwEvent do not.
      return new JAXBElement<TEvent>(_Event_QNAME, TEvent.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TRestriction } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "restriction")
   public JAXBElement<TRestriction> createRestriction(TRestriction value)
   {
      // Head of the restriction group in the BusinessVocabulary namespace. floatRestriction,
      // intRestriction and enum join it.
      return new JAXBElement<TRestriction>(_Restriction_QNAME, TRestriction.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEscalation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "escalation", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TEscalation> createEscalation(TEscalation value)
   {
      return new JAXBElement<TEscalation>(_Escalation_QNAME, TEscalation.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TBoundaryEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "boundaryEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TBoundaryEvent> createBoundaryEvent(TBoundaryEvent value)
   {
      return new JAXBElement<TBoundaryEvent>(_BoundaryEvent_QNAME, TBoundaryEvent.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "eventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TEventDefinition> createEventDefinition(TEventDefinition value)
   {
      // Joins rootElement while also heading the group that signalEventDefinition,
      // timerEventDefinition, messageEventDefinition and the other concrete definitions join. Both
      // roles depend on this one declaration.
      return new JAXBElement<TEventDefinition>(_EventDefinition_QNAME,
            TEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TServiceVariation } {@code >}
    * 
    */
   public JAXBElement<TServiceVariation> createVariation(TServiceVariation value)
   {
      // Element name and class name differ here: the element variation, in the fabric namespace,
      // carries a TServiceVariation, and this method is named after the element. Searching for a
      // createTServiceVariation wrapper finds only the plain bean constructor. Like policySet, the
      // element is declared by the fabric package's ObjectFactory.
      return new JAXBElement<TServiceVariation>(_Variation_QNAME, TServiceVariation.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCallActivity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "callActivity", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TCallActivity> createCallActivity(TCallActivity value)
   {
      return new JAXBElement<TCallActivity>(_CallActivity_QNAME, TCallActivity.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TRendering } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "rendering")
   public JAXBElement<TRendering> createRendering(TRendering value)
   {
      return new JAXBElement<TRendering>(_Rendering_QNAME, TRendering.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSequenceFlow } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "sequenceFlow", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TSequenceFlow> createSequenceFlow(TSequenceFlow value)
   {
      return new JAXBElement<TSequenceFlow>(_SequenceFlow_QNAME, TSequenceFlow.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TFloatRestriction } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "floatRestriction", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", substitutionHeadName = "restriction")
   public JAXBElement<TFloatRestriction> createFloatRestriction(TFloatRestriction value)
   {
      // Substitutes for restriction. Head and member are both in the BusinessVocabulary namespace.
      return new JAXBElement<TFloatRestriction>(_FloatRestriction_QNAME,
            TFloatRestriction.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Diagram }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "diagram", substitutionHeadNamespace = "http://www.omg.com/di/1.0.0", substitutionHeadName = "view")
   public JAXBElement<Diagram> createDiagram(Diagram value)
   {
      // Overload of createDiagram(). It wraps the bean as diagram in the view group.
      return new JAXBElement<Diagram>(_Diagram_QNAME, Diagram.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataObject } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataObject", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TDataObject> createDataObject(TDataObject value)
   {
      return new JAXBElement<TDataObject>(_DataObject_QNAME, TDataObject.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TTimerEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "timerEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TTimerEventDefinition> createTimerEventDefinition(
         TTimerEventDefinition value)
   {
      // Member of the eventDefinition group. It reaches rootElement through eventDefinition.
      return new JAXBElement<TTimerEventDefinition>(_TimerEventDefinition_QNAME,
            TTimerEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "task", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TTask> createTask(TTask value)
   {
      return new JAXBElement<TTask>(_Task_QNAME, TTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link QName }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "wsdlPortType")
   public JAXBElement<QName> createWsdlPortType(QName value)
   {
      // The value is a QName, written as a prefixed name, so a prefix must be bound to its
      // namespace URI. The marshaller declares one where none is in scope. On unmarshal, the
      // prefix is resolved against the namespace declarations in force at this element.
      return new JAXBElement<QName>(_WsdlPortType_QNAME, QName.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMessageEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "messageEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TMessageEventDefinition> createMessageEventDefinition(
         TMessageEventDefinition value)
   {
      // Substitutes for eventDefinition.
      return new JAXBElement<TMessageEventDefinition>(_MessageEventDefinition_QNAME,
            TMessageEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TBusinessRuleTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "businessRuleTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TBusinessRuleTask> createBusinessRuleTask(TBusinessRuleTask value)
   {
      return new JAXBElement<TBusinessRuleTask>(_BusinessRuleTask_QNAME,
            TBusinessRuleTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "association", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "artifact")
   public JAXBElement<TAssociation> createAssociation(TAssociation value)
   {
      // Substitutes for artifact. The head is declared by createArtifact.
      return new JAXBElement<TAssociation>(_Association_QNAME, TAssociation.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDefinitions } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "definitions")
   public JAXBElement<TDefinitions> createDefinitions(TDefinitions value)
   {
      // definitions names no substitution head.
      return new JAXBElement<TDefinitions>(_Definitions_QNAME, TDefinitions.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TConversation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "conversation", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TConversation> createConversation(TConversation value)
   {
      return new JAXBElement<TConversation>(_Conversation_QNAME, TConversation.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationSubscription } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "correlationSubscription")
   public JAXBElement<TCorrelationSubscription> createCorrelationSubscription(
         TCorrelationSubscription value)
   {
      return new JAXBElement<TCorrelationSubscription>(_CorrelationSubscription_QNAME,
            TCorrelationSubscription.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TInclusiveGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "inclusiveGateway", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TInclusiveGateway> createInclusiveGateway(TInclusiveGateway value)
   {
      return new JAXBElement<TInclusiveGateway>(_InclusiveGateway_QNAME,
            TInclusiveGateway.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDocumentation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "documentation")
   public JAXBElement<TDocumentation> createDocumentation(TDocumentation value)
   {
      return new JAXBElement<TDocumentation>(_Documentation_QNAME, TDocumentation.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TRootElement } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "rootElement")
   public JAXBElement<TRootElement> createRootElement(TRootElement value)
   {
      // Head of the rootElement group. eventDefinition is itself a member of this group and also
      // heads the group of concrete event definitions. That makes a chain: timerEventDefinition
      // can stand for eventDefinition, which can stand for rootElement. Removing the middle
      // declaration would cut the concrete definitions off from rootElement positions.
      return new JAXBElement<TRootElement>(_RootElement_QNAME, TRootElement.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataStoreReference } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataStoreReference", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TDataStoreReference> createDataStoreReference(
         TDataStoreReference value)
   {
      return new JAXBElement<TDataStoreReference>(_DataStoreReference_QNAME,
            TDataStoreReference.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalUserTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalUserTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalUserTask> createGlobalUserTask(TGlobalUserTask value)
   {
      return new JAXBElement<TGlobalUserTask>(_GlobalUserTask_QNAME,
            TGlobalUserTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCancelEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "cancelEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TCancelEventDefinition> createCancelEventDefinition(
         TCancelEventDefinition value)
   {
      // Member of the eventDefinition group.
      return new JAXBElement<TCancelEventDefinition>(_CancelEventDefinition_QNAME,
            TCancelEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Bendpoint }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "bendpoint")
   public JAXBElement<Bendpoint> createBendpoint(Bendpoint value)
   {
      // Overload of createBendpoint(). bendpoint has no substitution head.
      return new JAXBElement<Bendpoint>(_Bendpoint_QNAME, Bendpoint.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSignal } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "signal", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TSignal> createSignal(TSignal value)
   {
      return new JAXBElement<TSignal>(_Signal_QNAME, TSignal.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TImport } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "import")
   public JAXBElement<TImport> createImport(TImport value)
   {
      // Wraps a TImport. The one-argument createImport is unrelated to the Import class returned
      // by the no-argument createImport.
      return new JAXBElement<TImport>(_Import_QNAME, TImport.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TOutputSet } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "outputSet")
   public JAXBElement<TOutputSet> createOutputSet(TOutputSet value)
   {
      // Global outputSet element. The TOutputSet-scoped names apply inside it.
      return new JAXBElement<TOutputSet>(_OutputSet_QNAME, TOutputSet.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TLink } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "link")
   public JAXBElement<TLink> createLink(TLink value)
   {
      return new JAXBElement<TLink>(_Link_QNAME, TLink.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TPartnerRole } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "partnerRole", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TPartnerRole> createPartnerRole(TPartnerRole value)
   {
      return new JAXBElement<TPartnerRole>(_PartnerRole_QNAME, TPartnerRole.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEnum } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "enum", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", substitutionHeadName = "restriction")
   public JAXBElement<TEnum> createEnum(TEnum value)
   {
      // enum substitutes for restriction. It wraps TEnum, while TEnumEntry has no declaration
      // here.
      return new JAXBElement<TEnum>(_Enum_QNAME, TEnum.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Node }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "node", substitutionHeadNamespace = "http://www.omg.com/di/1.0.0", substitutionHeadName = "view")
   public JAXBElement<Node> createNode(Node value)
   {
      // Overload of createNode(). node substitutes for view.
      return new JAXBElement<Node>(_Node_QNAME, Node.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TStartEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "startEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TStartEvent> createStartEvent(TStartEvent value)
   {
      return new JAXBElement<TStartEvent>(_StartEvent_QNAME, TStartEvent.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChannel }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "channel", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TChannel> createChannel(TChannel value)
   {
      // channel is in the BusinessVocabulary namespace but joins the rootElement group of the BPMN
      // namespace. So the group crosses namespaces, and a channel is accepted among BPMN root
      // elements. The head namespace in the annotation has to stay the BPMN one for this to hold.
      return new JAXBElement<TChannel>(_Channel_QNAME, TChannel.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TThrowEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "throwEvent")
   public JAXBElement<TThrowEvent> createThrowEvent(TThrowEvent value)
   {
      // throwEvent, like catchEvent, has no substitution head.
      return new JAXBElement<TThrowEvent>(_ThrowEvent_QNAME, TThrowEvent.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataStore } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataStore", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TDataStore> createDataStore(TDataStore value)
   {
      return new JAXBElement<TDataStore>(_DataStore_QNAME, TDataStore.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCompensateEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "compensateEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TCompensateEventDefinition> createCompensateEventDefinition(
         TCompensateEventDefinition value)
   {
      // Member of the eventDefinition group.
      return new JAXBElement<TCompensateEventDefinition>(_CompensateEventDefinition_QNAME,
            TCompensateEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TFlowNode } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "flowNode")
   public JAXBElement<TFlowNode> createFlowNode(TFlowNode value)
   {
      // flowNode names no substitution head, so it is not accepted where flowElement is.
      return new JAXBElement<TFlowNode>(_FlowNode_QNAME, TFlowNode.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChannelEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "channelEventDefinition")
   public JAXBElement<TChannelEventDefinition> createChannelEventDefinition(
         TChannelEventDefinition value)
   {
      // channelEventDefinition names no substitution head, unlike the BPMN event definitions. So
      // it is not accepted in a position that expects eventDefinition; it matches only where
      // channelEventDefinition itself is allowed.
      return new JAXBElement<TChannelEventDefinition>(_ChannelEventDefinition_QNAME,
            TChannelEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TParticipantMultiplicity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "participantMultiplicity")
   public JAXBElement<TParticipantMultiplicity> createParticipantMultiplicity(
         TParticipantMultiplicity value)
   {
      return new JAXBElement<TParticipantMultiplicity>(_ParticipantMultiplicity_QNAME,
            TParticipantMultiplicity.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChoreographyActivity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "choreographyActivity")
   public JAXBElement<TChoreographyActivity> createChoreographyActivity(
         TChoreographyActivity value)
   {
      // choreographyActivity names no substitution head. callChoreographyActivity,
      // choreographyTask and choreographySubProcess do join flowElement.
      return new JAXBElement<TChoreographyActivity>(_ChoreographyActivity_QNAME,
            TChoreographyActivity.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TParticipantAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "participantAssociation")
   public JAXBElement<TParticipantAssociation> createParticipantAssociation(
         TParticipantAssociation value)
   {
      return new JAXBElement<TParticipantAssociation>(_ParticipantAssociation_QNAME,
            TParticipantAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMonitoring } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "monitoring")
   public JAXBElement<TMonitoring> createMonitoring(TMonitoring value)
   {
      return new JAXBElement<TMonitoring>(_Monitoring_QNAME, TMonitoring.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataOutput } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataOutput")
   public JAXBElement<TDataOutput> createDataOutput(TDataOutput value)
   {
      return new JAXBElement<TDataOutput>(_DataOutput_QNAME, TDataOutput.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCollaboration } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "collaboration", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TCollaboration> createCollaboration(TCollaboration value)
   {
      // collaboration substitutes for rootElement.
      return new JAXBElement<TCollaboration>(_Collaboration_QNAME, TCollaboration.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "gateway")
   public JAXBElement<TGateway> createGateway(TGateway value)
   {
      // gateway names no substitution head, while exclusiveGateway, inclusiveGateway and the other
      // concrete gateways join flowElement.
      return new JAXBElement<TGateway>(_Gateway_QNAME, TGateway.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalBusinessRuleTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalBusinessRuleTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalBusinessRuleTask> createGlobalBusinessRuleTask(
         TGlobalBusinessRuleTask value)
   {
      return new JAXBElement<TGlobalBusinessRuleTask>(_GlobalBusinessRuleTask_QNAME,
            TGlobalBusinessRuleTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link ViewDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "viewDefinition")
   public JAXBElement<ViewDefinition> createViewDefinition(ViewDefinition value)
   {
      // Head of the dd viewDefinition group. nodeDefinition, connectorDefinition and
      // diagramDefinition join it.
      return new JAXBElement<ViewDefinition>(_ViewDefinition_QNAME, ViewDefinition.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataInput } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataInput")
   public JAXBElement<TDataInput> createDataInput(TDataInput value)
   {
      return new JAXBElement<TDataInput>(_DataInput_QNAME, TDataInput.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Constraint }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "constraint")
   public JAXBElement<Constraint> createConstraint(Constraint value)
   {
      // Overload of createConstraint() in the dd namespace.
      return new JAXBElement<Constraint>(_Constraint_QNAME, Constraint.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChoreographyTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "choreographyTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TChoreographyTask> createChoreographyTask(TChoreographyTask value)
   {
      // Member of the flowElement group.
      return new JAXBElement<TChoreographyTask>(_ChoreographyTask_QNAME,
            TChoreographyTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationKey } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "correlationKey")
   public JAXBElement<TCorrelationKey> createCorrelationKey(TCorrelationKey value)
   {
      return new JAXBElement<TCorrelationKey>(_CorrelationKey_QNAME, TCorrelationKey.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TInputOutputSpecification } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "ioSpecification")
   public JAXBElement<TInputOutputSpecification> createIoSpecification(
         TInputOutputSpecification value)
   {
      // The element name ioSpecification differs from the class TInputOutputSpecification.
      return new JAXBElement<TInputOutputSpecification>(_IoSpecification_QNAME,
            TInputOutputSpecification.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEndEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "endEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TEndEvent> createEndEvent(TEndEvent value)
   {
      return new JAXBElement<TEndEvent>(_EndEvent_QNAME, TEndEvent.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGroup } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "group", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "artifact")
   public JAXBElement<TGroup> createGroup(TGroup value)
   {
      // group joins the artifact group.
      return new JAXBElement<TGroup>(_Group_QNAME, TGroup.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TInputOutputBinding } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "ioBinding")
   public JAXBElement<TInputOutputBinding> createIoBinding(TInputOutputBinding value)
   {
      // The element name ioBinding differs from the class TInputOutputBinding.
      return new JAXBElement<TInputOutputBinding>(_IoBinding_QNAME,
            TInputOutputBinding.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TIntermediateCatchEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "intermediateCatchEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TIntermediateCatchEvent> createIntermediateCatchEvent(
         TIntermediateCatchEvent value)
   {
      return new JAXBElement<TIntermediateCatchEvent>(_IntermediateCatchEvent_QNAME,
            TIntermediateCatchEvent.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link StyleDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "styleDefinition")
   public JAXBElement<StyleDefinition> createStyleDefinition(StyleDefinition value)
   {
      // Overload of createStyleDefinition(). It takes no part in the viewDefinition group.
      return new JAXBElement<StyleDefinition>(_StyleDefinition_QNAME,
            StyleDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEndPoint } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "endPoint", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TEndPoint> createEndPoint(TEndPoint value)
   {
      return new JAXBElement<TEndPoint>(_EndPoint_QNAME, TEndPoint.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TComplexGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "complexGateway", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TComplexGateway> createComplexGateway(TComplexGateway value)
   {
      return new JAXBElement<TComplexGateway>(_ComplexGateway_QNAME, TComplexGateway.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataAssociation")
   public JAXBElement<TDataAssociation> createDataAssociation(TDataAssociation value)
   {
      return new JAXBElement<TDataAssociation>(_DataAssociation_QNAME,
            TDataAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationProperty } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "correlationProperty", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TCorrelationProperty> createCorrelationProperty(
         TCorrelationProperty value)
   {
      return new JAXBElement<TCorrelationProperty>(_CorrelationProperty_QNAME,
            TCorrelationProperty.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMetadata }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "metadata", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TMetadata> createMetadata(TMetadata value)
   {
      // Like channel and role, metadata is a BusinessVocabulary element in the BPMN rootElement
      // group. The head namespace differs from the element's own namespace.
      return new JAXBElement<TMetadata>(_Metadata_QNAME, TMetadata.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TResourceAssignmentExpression } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "resourceAssignmentExpression")
   public JAXBElement<TResourceAssignmentExpression> createResourceAssignmentExpression(
         TResourceAssignmentExpression value)
   {
      return new JAXBElement<TResourceAssignmentExpression>(
            _ResourceAssignmentExpression_QNAME, TResourceAssignmentExpression.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMessageFlowAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "messageFlowAssociation")
   public JAXBElement<TMessageFlowAssociation> createMessageFlowAssociation(
         TMessageFlowAssociation value)
   {
      return new JAXBElement<TMessageFlowAssociation>(_MessageFlowAssociation_QNAME,
            TMessageFlowAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TProcess } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "process", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TProcess> createProcess(TProcess value)
   {
      // process substitutes for rootElement.
      return new JAXBElement<TProcess>(_Process_QNAME, TProcess.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalManualTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalManualTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalManualTask> createGlobalManualTask(TGlobalManualTask value)
   {
      return new JAXBElement<TGlobalManualTask>(_GlobalManualTask_QNAME,
            TGlobalManualTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TManualTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "manualTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TManualTask> createManualTask(TManualTask value)
   {
      return new JAXBElement<TManualTask>(_ManualTask_QNAME, TManualTask.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link NodeDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "nodeDefinition", substitutionHeadNamespace = "http://www.omg.com/dd/1.0.0", substitutionHeadName = "viewDefinition")
   public JAXBElement<NodeDefinition> createNodeDefinition(NodeDefinition value)
   {
      // Substitutes for viewDefinition. Its head is declared by createViewDefinition.
      return new JAXBElement<NodeDefinition>(_NodeDefinition_QNAME, NodeDefinition.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TErrorEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "errorEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TErrorEventDefinition> createErrorEventDefinition(
         TErrorEventDefinition value)
   {
      // Member of the eventDefinition group, unlike channelEventDefinition.
      return new JAXBElement<TErrorEventDefinition>(_ErrorEventDefinition_QNAME,
            TErrorEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TOperation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "operation")
   public JAXBElement<TOperation> createOperation(TOperation value)
   {
      return new JAXBElement<TOperation>(_Operation_QNAME, TOperation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChoreography } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "choreography", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TChoreography> createChoreography(TChoreography value)
   {
      // Member of the rootElement group.
      return new JAXBElement<TChoreography>(_Choreography_QNAME, TChoreography.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link NamedElement }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "namedElement")
   public JAXBElement<NamedElement> createNamedElement(NamedElement value)
   {
      // namedElement is a dd element with no substitution head.
      return new JAXBElement<NamedElement>(_NamedElement_QNAME, NamedElement.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link ConnectorDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "connectorDefinition", substitutionHeadNamespace = "http://www.omg.com/dd/1.0.0", substitutionHeadName = "viewDefinition")
   public JAXBElement<ConnectorDefinition> createConnectorDefinition(
         ConnectorDefinition value)
   {
      // Member of the viewDefinition group.
      return new JAXBElement<ConnectorDefinition>(_ConnectorDefinition_QNAME,
            ConnectorDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link DiagramDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "diagramDefinition", substitutionHeadNamespace = "http://www.omg.com/dd/1.0.0", substitutionHeadName = "viewDefinition")
   public JAXBElement<DiagramDefinition> createDiagramDefinition(DiagramDefinition value)
   {
      // Member of the viewDefinition group, like nodeDefinition and connectorDefinition.
      return new JAXBElement<DiagramDefinition>(_DiagramDefinition_QNAME,
            DiagramDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TImplicitThrowEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "implicitThrowEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TImplicitThrowEvent> createImplicitThrowEvent(
         TImplicitThrowEvent value)
   {
      return new JAXBElement<TImplicitThrowEvent>(_ImplicitThrowEvent_QNAME,
            TImplicitThrowEvent.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TComplexBehaviorDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "complexBehaviorDefinition")
   public JAXBElement<TComplexBehaviorDefinition> createComplexBehaviorDefinition(
         TComplexBehaviorDefinition value)
   {
      return new JAXBElement<TComplexBehaviorDefinition>(_ComplexBehaviorDefinition_QNAME,
            TComplexBehaviorDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Connector }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/di/1.0.0", name = "connector", substitutionHeadNamespace = "http://www.omg.com/di/1.0.0", substitutionHeadName = "view")
   public JAXBElement<Connector> createConnector(Connector value)
   {
      // connector substitutes for view, like diagram and node.
      return new JAXBElement<Connector>(_Connector_QNAME, Connector.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link ChildDefinition }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.omg.com/dd/1.0.0", name = "childDefinition")
   public JAXBElement<ChildDefinition> createChildDefinition(ChildDefinition value)
   {
      // Overload of createChildDefinition(). No substitution head.
      return new JAXBElement<ChildDefinition>(_ChildDefinition_QNAME,
            ChildDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCategoryValue } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "categoryValue")
   public JAXBElement<TCategoryValue> createCategoryValue(TCategoryValue value)
   {
      return new JAXBElement<TCategoryValue>(_CategoryValue_QNAME, TCategoryValue.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TChoreographySubProcess } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "choreographySubProcess", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TChoreographySubProcess> createChoreographySubProcess(
         TChoreographySubProcess value)
   {
      // Member of the flowElement group.
      return new JAXBElement<TChoreographySubProcess>(_ChoreographySubProcess_QNAME,
            TChoreographySubProcess.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSubProcess } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "subProcess", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TSubProcess> createSubProcess(TSubProcess value)
   {
      return new JAXBElement<TSubProcess>(_SubProcess_QNAME, TSubProcess.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TActivity } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "activity")
   public JAXBElement<TActivity> createActivity(TActivity value)
   {
      // activity has no substitution head.
      return new JAXBElement<TActivity>(_Activity_QNAME, TActivity.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TResource } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "resource", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TResource> createResource(TResource value)
   {
      // Member of the rootElement group.
      return new JAXBElement<TResource>(_Resource_QNAME, TResource.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationPropertyBinding } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "correlationPropertyBinding")
   public JAXBElement<TCorrelationPropertyBinding> createCorrelationPropertyBinding(
         TCorrelationPropertyBinding value)
   {
      return new JAXBElement<TCorrelationPropertyBinding>(_CorrelationPropertyBinding_QNAME,
            TCorrelationPropertyBinding.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TAlias } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "alias")
   public JAXBElement<TAlias> createAlias(TAlias value)
   {
      return new JAXBElement<TAlias>(_Alias_QNAME, TAlias.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TError }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "error", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TError> createError(TError value)
   {
      // Member of the rootElement group.
      return new JAXBElement<TError>(_Error_QNAME, TError.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TAdHocSubProcess } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "adHocSubProcess", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TAdHocSubProcess> createAdHocSubProcess(TAdHocSubProcess value)
   {
      return new JAXBElement<TAdHocSubProcess>(_AdHocSubProcess_QNAME, TAdHocSubProcess.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TReceiveTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "receiveTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TReceiveTask> createReceiveTask(TReceiveTask value)
   {
      return new JAXBElement<TReceiveTask>(_ReceiveTask_QNAME, TReceiveTask.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "contentType")
   public JAXBElement<String> createContentType(String value)
   {
      // Plain String content with no adapter, so surrounding whitespace is kept.
      return new JAXBElement<String>(_ContentType_QNAME, String.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TGlobalChoreographyTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "globalChoreographyTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TGlobalChoreographyTask> createGlobalChoreographyTask(
         TGlobalChoreographyTask value)
   {
      return new JAXBElement<TGlobalChoreographyTask>(_GlobalChoreographyTask_QNAME,
            TGlobalChoreographyTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TIntRestriction } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "intRestriction", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", substitutionHeadName = "restriction")
   public JAXBElement<TIntRestriction> createIntRestriction(TIntRestriction value)
   {
      // Member of the restriction group, like floatRestriction and enum.
      return new JAXBElement<TIntRestriction>(_IntRestriction_QNAME, TIntRestriction.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMessage } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "message", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TMessage> createMessage(TMessage value)
   {
      // Member of the rootElement group.
      return new JAXBElement<TMessage>(_Message_QNAME, TMessage.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataState } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataState")
   public JAXBElement<TDataState> createDataState(TDataState value)
   {
      return new JAXBElement<TDataState>(_DataState_QNAME, TDataState.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCallConversation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "callConversation", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "conversationNode")
   public JAXBElement<TCallConversation> createCallConversation(TCallConversation value)
   {
      // callConversation substitutes for conversationNode.
      return new JAXBElement<TCallConversation>(_CallConversation_QNAME,
            TCallConversation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TParallelGateway } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "parallelGateway", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TParallelGateway> createParallelGateway(TParallelGateway value)
   {
      return new JAXBElement<TParallelGateway>(_ParallelGateway_QNAME, TParallelGateway.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TActivityResource } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "activityResource")
   public JAXBElement<TActivityResource> createActivityResource(TActivityResource value)
   {
      return new JAXBElement<TActivityResource>(_ActivityResource_QNAME,
            TActivityResource.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TTextAnnotation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "textAnnotation", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "artifact")
   public JAXBElement<TTextAnnotation> createTextAnnotation(TTextAnnotation value)
   {
      // textAnnotation substitutes for artifact.
      return new JAXBElement<TTextAnnotation>(_TextAnnotation_QNAME, TTextAnnotation.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TExtension } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "extension")
   public JAXBElement<TExtension> createExtension(TExtension value)
   {
      return new JAXBElement<TExtension>(_Extension_QNAME, TExtension.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TInterface } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "interface", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TInterface> createInterface(TInterface value)
   {
      return new JAXBElement<TInterface>(_Interface_QNAME, TInterface.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TInputSet } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "inputSet")
   public JAXBElement<TInputSet> createInputSet(TInputSet value)
   {
      // Global inputSet element. The TInputSet-scoped names apply to its children.
      return new JAXBElement<TInputSet>(_InputSet_QNAME, TInputSet.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TEscalationEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "escalationEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TEscalationEventDefinition> createEscalationEventDefinition(
         TEscalationEventDefinition value)
   {
      // Substitutes for eventDefinition.
      return new JAXBElement<TEscalationEventDefinition>(_EscalationEventDefinition_QNAME,
            TEscalationEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TRelationship } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "relationship")
   public JAXBElement<TRelationship> createRelationship(TRelationship value)
   {
      return new JAXBElement<TRelationship>(_Relationship_QNAME, TRelationship.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TResourceParameter } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "resourceParameter")
   public JAXBElement<TResourceParameter> createResourceParameter(TResourceParameter value)
   {
      return new JAXBElement<TResourceParameter>(_ResourceParameter_QNAME,
            TResourceParameter.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "wsdlOperation")
   public JAXBElement<String> createWsdlOperation(String value)
   {
      // String element without an adapter. Unlike wsdlPortType, its value is not treated as a
      // QName.
      return new JAXBElement<String>(_WsdlOperation_QNAME, String.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TPotentialOwner } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "potentialOwner", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "performer")
   public JAXBElement<TPotentialOwner> createPotentialOwner(TPotentialOwner value)
   {
      // Substitutes for performer, which in turn substitutes for activityResource (see
      // createPerformer). The chain passes through the performer declaration, not directly to
      // activityResource.
      return new JAXBElement<TPotentialOwner>(_PotentialOwner_QNAME, TPotentialOwner.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataOutputAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataOutputAssociation")
   public JAXBElement<TDataOutputAssociation> createDataOutputAssociation(
         TDataOutputAssociation value)
   {
      return new JAXBElement<TDataOutputAssociation>(_DataOutputAssociation_QNAME,
            TDataOutputAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TParticipant } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "participant")
   public JAXBElement<TParticipant> createParticipant(TParticipant value)
   {
      return new JAXBElement<TParticipant>(_Participant_QNAME, TParticipant.class, null,
            value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TLinkEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "linkEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TLinkEventDefinition> createLinkEventDefinition(
         TLinkEventDefinition value)
   {
      // Member of the eventDefinition group.
      return new JAXBElement<TLinkEventDefinition>(_LinkEventDefinition_QNAME,
            TLinkEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TIntermediateThrowEvent } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "intermediateThrowEvent", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TIntermediateThrowEvent> createIntermediateThrowEvent(
         TIntermediateThrowEvent value)
   {
      return new JAXBElement<TIntermediateThrowEvent>(_IntermediateThrowEvent_QNAME,
            TIntermediateThrowEvent.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TSendTask } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "sendTask", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "flowElement")
   public JAXBElement<TSendTask> createSendTask(TSendTask value)
   {
      return new JAXBElement<TSendTask>(_SendTask_QNAME, TSendTask.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TText }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "text")
   public JAXBElement<TText> createText(TText value)
   {
      return new JAXBElement<TText>(_Text_QNAME, TText.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TRole } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", name = "role", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "rootElement")
   public JAXBElement<TRole> createRole(TRole value)
   {
      // role crosses namespaces into the BPMN rootElement group, the same way channel and metadata
      // do.
      return new JAXBElement<TRole>(_Role_QNAME, TRole.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TConversationNode } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "conversationNode")
   public JAXBElement<TConversationNode> createConversationNode(TConversationNode value)
   {
      // Head of the conversationNode group. communication, subConversation and callConversation
      // join it.
      return new JAXBElement<TConversationNode>(_ConversationNode_QNAME,
            TConversationNode.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TCallableElement } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "callableElement")
   public JAXBElement<TCallableElement> createCallableElement(TCallableElement value)
   {
      return new JAXBElement<TCallableElement>(_CallableElement_QNAME,
            TCallableElement.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TAuditing } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "auditing")
   public JAXBElement<TAuditing> createAuditing(TAuditing value)
   {
      return new JAXBElement<TAuditing>(_Auditing_QNAME, TAuditing.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TConditionalEventDefinition } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "conditionalEventDefinition", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "eventDefinition")
   public JAXBElement<TConditionalEventDefinition> createConditionalEventDefinition(
         TConditionalEventDefinition value)
   {
      // Member of the eventDefinition group.
      return new JAXBElement<TConditionalEventDefinition>(_ConditionalEventDefinition_QNAME,
            TConditionalEventDefinition.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TMultiInstanceLoopCharacteristics } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "multiInstanceLoopCharacteristics", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "loopCharacteristics")
   public JAXBElement<TMultiInstanceLoopCharacteristics> createMultiInstanceLoopCharacteristics(
         TMultiInstanceLoopCharacteristics value)
   {
      // Substitutes for loopCharacteristics, like standardLoopCharacteristics.
      return new JAXBElement<TMultiInstanceLoopCharacteristics>(
            _MultiInstanceLoopCharacteristics_QNAME,
            TMultiInstanceLoopCharacteristics.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link TDataInputAssociation } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataInputAssociation")
   public JAXBElement<TDataInputAssociation> createDataInputAssociation(
         TDataInputAssociation value)
   {
      return new JAXBElement<TDataInputAssociation>(_DataInputAssociation_QNAME,
            TDataInputAssociation.class, null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link THumanPerformer } {@code >}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "humanPerformer", substitutionHeadNamespace = "http://schema.omg.org/spec/BPMN/2.0", substitutionHeadName = "performer")
   public JAXBElement<THumanPerformer> createHumanPerformer(THumanPerformer value)
   {
      // Substitutes for performer, and through performer for activityResource, like
      // potentialOwner.
      return new JAXBElement<THumanPerformer>(_HumanPerformer_QNAME, THumanPerformer.class,
            null, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "inputSetRefs", scope = TOutputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTOutputSetInputSetRefs(Object value)
   {
      // Declaration scoped to TOutputSet, like the TInputSet ones. @XmlIDREF writes the ID of the
      // object passed in rather than nesting it. Any object type compiles, and the object needs an
      // @XmlID property.
      return new JAXBElement<Object>(_TOutputSetInputSetRefs_QNAME, Object.class,
            TOutputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "dataOutputRefs", scope = TOutputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTOutputSetDataOutputRefs(Object value)
   {
      // TOutputSet-scoped IDREF declaration. The object passed in is written by its ID.
      return new JAXBElement<Object>(_TOutputSetDataOutputRefs_QNAME, Object.class,
            TOutputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "optionalOutputRefs", scope = TOutputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTOutputSetOptionalOutputRefs(Object value)
   {
      // Scoped to TOutputSet and written by ID.
      return new JAXBElement<Object>(_TOutputSetOptionalOutputRefs_QNAME, Object.class,
            TOutputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "whileExecutingOutputRefs", scope = TOutputSet.class)
   @XmlIDREF
   public JAXBElement<Object> createTOutputSetWhileExecutingOutputRefs(Object value)
   {
      // Last TOutputSet-scoped reference. Its declared type is Object, like the rest.
      return new JAXBElement<Object>(_TOutputSetWhileExecutingOutputRefs_QNAME,
            Object.class, TOutputSet.class, value);
   }

   /**
    * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
    * 
    */
   @XmlElementDecl(namespace = "http://schema.omg.org/spec/BPMN/2.0", name = "flowElementRef", scope = TLane.class)
   @XmlIDREF
   public JAXBElement<Object> createTLaneFlowElementRef(Object value)
   {
      // Scoped to TLane: flowElementRef is matched only as a child of a TLane. @XmlIDREF writes
      // the referenced object's ID as the element's text. On unmarshal that ID is resolved to the
      // object declared elsewhere in the same document.
      return new JAXBElement<Object>(_TLaneFlowElementRef_QNAME, Object.class, TLane.class,
            value);
   }

}
