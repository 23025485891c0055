package com.ibm.bscape.bpmn20.fn.objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ibm.bscape.bpmn20.fn.objects package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Definitions_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "definitions");
    private final static QName _Import_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "import");
    private final static QName _Extension_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "extension");
    private final static QName _ExtensionElements_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "extensionElements");
    private final static QName _Documentation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "documentation");
    private final static QName _BaseElement_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "baseElement");
    private final static QName _BaseElementWithMixedContent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "baseElementWithMixedContent");
    private final static QName _RootElement_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "rootElement");
    private final static QName _CallableElement_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "callableElement");
    private final static QName _Process_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "process");
    private final static QName _Collaboration_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "collaboration");
    private final static QName _ItemDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "itemDefinition");
    private final static QName _Interface_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "interface");
    private final static QName _Operation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "operation");
    private final static QName _Message_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "message");
    private final static QName _Error_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "error");
    private final static QName _Escalation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "escalation");
    private final static QName _Signal_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "signal");
    private final static QName _Resource_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "resource");
    private final static QName _Category_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "category");
    private final static QName _PartnerRole_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "partnerRole");
    private final static QName _PartnerEntity_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "partnerEntity");
    private final static QName _EndPoint_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "endPoint");
    private final static QName _CorrelationProperty_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "correlationProperty");
    private final static QName _DataStore_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataStore");
    private final static QName _EventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "eventDefinition");
    private final static QName _CompensateEventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "compensateEventDefinition");
    private final static QName _ConditionalEventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "conditionalEventDefinition");
    private final static QName _SignalEventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
    private final static QName _TerminateEventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "terminateEventDefinition");
    private final static QName _TimerEventDefinition_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "timerEventDefinition");
    private final static QName _FlowElement_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "flowElement");
    private final static QName _FlowNode_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "flowNode");
    private final static QName _Activity_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "activity");
    private final static QName _Task_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "task");
    private final static QName _UserTask_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "userTask");
    private final static QName _ScriptTask_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "scriptTask");
    private final static QName _SendTask_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "sendTask");
    private final static QName _SubProcess_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "subProcess");
    private final static QName _Event_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "event");
    private final static QName _CatchEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "catchEvent");
    private final static QName _ThrowEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "throwEvent");
    private final static QName _StartEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "startEvent");
    private final static QName _EndEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "endEvent");
    private final static QName _BoundaryEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "boundaryEvent");
    private final static QName _IntermediateCatchEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "intermediateCatchEvent");
    private final static QName _IntermediateThrowEvent_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "intermediateThrowEvent");
    private final static QName _Gateway_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "gateway");
    private final static QName _ExclusiveGateway_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "exclusiveGateway");
    private final static QName _SequenceFlow_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "sequenceFlow");
    private final static QName _Expression_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "expression");
    private final static QName _DataObject_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataObject");
    private final static QName _DataObjectReference_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataObjectReference");
    private final static QName _DataStoreReference_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataStoreReference");
    private final static QName _DataInput_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInput");
    private final static QName _DataOutput_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput");
    private final static QName _DataAssociation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataAssociation");
    private final static QName _DataInputAssociation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputAssociation");
    private final static QName _DataOutputAssociation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputAssociation");
    private final static QName _IoSpecification_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
    private final static QName _InputSet_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet");
    private final static QName _OutputSet_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSet");
    private final static QName _Artifact_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "artifact");
    private final static QName _Association_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "association");
    private final static QName _TextAnnotation_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "textAnnotation");
    private final static QName _Text_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "text");
    private final static QName _Participant_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "participant");
    private final static QName _MessageFlow_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageFlow");
    private final static QName _LaneSet_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "laneSet");
    private final static QName _Lane_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "lane");
    private final static QName _ResourceRole_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "resourceRole");
    private final static QName _Performer_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "performer");
    private final static QName _LoopCharacteristics_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "loopCharacteristics");
    private final static QName _StandardLoopCharacteristics_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "standardLoopCharacteristics");
    private final static QName _MultiInstanceLoopCharacteristics_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "multiInstanceLoopCharacteristics");
    private final static QName _Rendering_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "rendering");
    private final static QName _Script_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "script");
    private final static QName _Alias_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "alias");
    private final static QName _Restriction_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "restriction");
    private final static QName _Enum_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "enum");
    private final static QName _IntRestriction_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "intRestriction");
    private final static QName _FloatRestriction_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "floatRestriction");
    private final static QName _Metadata_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "metadata");
    private final static QName _Role_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "role");
    private final static QName _Channel_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "channel");
    private final static QName _Term_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "term");
    private final static QName _Link_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "link");
    private final static QName _Name_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "name");
    private final static QName _Uuid_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "uuid");
    private final static QName _ContentType_QNAME = new QName("http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", "contentType");
    private final static QName _TLaneFlowNodeRef_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "flowNodeRef");
    private final static QName _TInputSetDataInputRefs_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputRefs");
    private final static QName _TInputSetOutputSetRefs_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSetRefs");
    private final static QName _TOutputSetDataOutputRefs_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputRefs");
    private final static QName _TOutputSetInputSetRefs_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSetRefs");
    private final static QName _TDataAssociationSourceRef_QNAME = new QName("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.bscape.bpmn20.fn.objects
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TAlias }
     * 
     */
    public TAlias createTAlias() {
        return new TAlias();
    }

    /**
     * Create an instance of {@link TAssociation }
     * 
     */
    public TAssociation createTAssociation() {
        return new TAssociation();
    }

    /**
     * Create an instance of {@link TBoundaryEvent }
     * 
     */
    public TBoundaryEvent createTBoundaryEvent() {
        return new TBoundaryEvent();
    }

    /**
     * Create an instance of {@link TCallableElement }
     * 
     */
    public TCallableElement createTCallableElement() {
        return new TCallableElement();
    }

    /**
     * Create an instance of {@link TCategory }
     * 
     */
    public TCategory createTCategory() {
        return new TCategory();
    }

    /**
     * Create an instance of {@link TChannel }
     * 
     */
    public TChannel createTChannel() {
        return new TChannel();
    }

    /**
     * Create an instance of {@link TCollaboration }
     * 
     */
    public TCollaboration createTCollaboration() {
        return new TCollaboration();
    }

    /**
     * Create an instance of {@link TCompensateEventDefinition }
     * 
     */
    public TCompensateEventDefinition createTCompensateEventDefinition() {
        return new TCompensateEventDefinition();
    }

    /**
     * Create an instance of {@link TConditionalEventDefinition }
     * 
     */
    public TConditionalEventDefinition createTConditionalEventDefinition() {
        return new TConditionalEventDefinition();
    }

    /**
     * Create an instance of {@link TCorrelationProperty }
     * 
     */
    public TCorrelationProperty createTCorrelationProperty() {
        return new TCorrelationProperty();
    }

    /**
     * Create an instance of {@link TDataAssociation }
     * 
     */
    public TDataAssociation createTDataAssociation() {
        return new TDataAssociation();
    }

    /**
     * Create an instance of {@link TDataInput }
     * 
     */
    public TDataInput createTDataInput() {
        return new TDataInput();
    }

    /**
     * Create an instance of {@link TDataInputAssociation }
     * 
     */
    public TDataInputAssociation createTDataInputAssociation() {
        return new TDataInputAssociation();
    }

    /**
     * Create an instance of {@link TDataObject }
     * 
     */
    public TDataObject createTDataObject() {
        return new TDataObject();
    }

    /**
     * Create an instance of {@link TDataObjectReference }
     * 
     */
    public TDataObjectReference createTDataObjectReference() {
        return new TDataObjectReference();
    }

    /**
     * Create an instance of {@link TDataOutput }
     * 
     */
    public TDataOutput createTDataOutput() {
        return new TDataOutput();
    }

    /**
     * Create an instance of {@link TDataOutputAssociation }
     * 
     */
    public TDataOutputAssociation createTDataOutputAssociation() {
        return new TDataOutputAssociation();
    }

    /**
     * Create an instance of {@link TDataStore }
     * 
     */
    public TDataStore createTDataStore() {
        return new TDataStore();
    }

    /**
     * Create an instance of {@link TDataStoreReference }
     * 
     */
    public TDataStoreReference createTDataStoreReference() {
        return new TDataStoreReference();
    }

    /**
     * Create an instance of {@link TDefinitions }
     * 
     */
    public TDefinitions createTDefinitions() {
        return new TDefinitions();
    }

    /**
     * Create an instance of {@link TDocumentation }
     * 
     */
    public TDocumentation createTDocumentation() {
        return new TDocumentation();
    }

    /**
     * Create an instance of {@link TEndEvent }
     * 
     */
    public TEndEvent createTEndEvent() {
        return new TEndEvent();
    }

    /**
     * Create an instance of {@link TEndPoint }
     * 
     */
    public TEndPoint createTEndPoint() {
        return new TEndPoint();
    }

    /**
     * Create an instance of {@link TEnum }
     * 
     */
    public TEnum createTEnum() {
        return new TEnum();
    }

    /**
     * Create an instance of {@link TEnumEntry }
     * 
     */
    public TEnumEntry createTEnumEntry() {
        return new TEnumEntry();
    }

    /**
     * Create an instance of {@link TError }
     * 
     */
    public TError createTError() {
        return new TError();
    }

    /**
     * Create an instance of {@link TEscalation }
     * 
     */
    public TEscalation createTEscalation() {
        return new TEscalation();
    }

    /**
     * Create an instance of {@link TExclusiveGateway }
     * 
     */
    public TExclusiveGateway createTExclusiveGateway() {
        return new TExclusiveGateway();
    }

    /**
     * Create an instance of {@link TExpr }
     * 
     */
    public TExpr createTExpr() {
        return new TExpr();
    }

    /**
     * Create an instance of {@link TExpression }
     * 
     */
    public TExpression createTExpression() {
        return new TExpression();
    }

    /**
     * Create an instance of {@link TExtension }
     * 
     */
    public TExtension createTExtension() {
        return new TExtension();
    }

    /**
     * Create an instance of {@link TExtensionElements }
     * 
     */
    public TExtensionElements createTExtensionElements() {
        return new TExtensionElements();
    }

    /**
     * Create an instance of {@link TFloatRestriction }
     * 
     */
    public TFloatRestriction createTFloatRestriction() {
        return new TFloatRestriction();
    }

    /**
     * Create an instance of {@link TGateway }
     * 
     */
    public TGateway createTGateway() {
        return new TGateway();
    }

    /**
     * Create an instance of {@link TImport }
     * 
     */
    public TImport createTImport() {
        return new TImport();
    }

    /**
     * Create an instance of {@link TInputOutputSpecification }
     * 
     */
    public TInputOutputSpecification createTInputOutputSpecification() {
        return new TInputOutputSpecification();
    }

    /**
     * Create an instance of {@link TInputSet }
     * 
     */
    public TInputSet createTInputSet() {
        return new TInputSet();
    }

    /**
     * Create an instance of {@link TIntRestriction }
     * 
     */
    public TIntRestriction createTIntRestriction() {
        return new TIntRestriction();
    }

    /**
     * Create an instance of {@link TInterface }
     * 
     */
    public TInterface createTInterface() {
        return new TInterface();
    }

    /**
     * Create an instance of {@link TIntermediateCatchEvent }
     * 
     */
    public TIntermediateCatchEvent createTIntermediateCatchEvent() {
        return new TIntermediateCatchEvent();
    }

    /**
     * Create an instance of {@link TIntermediateThrowEvent }
     * 
     */
    public TIntermediateThrowEvent createTIntermediateThrowEvent() {
        return new TIntermediateThrowEvent();
    }

    /**
     * Create an instance of {@link TItemDefinition }
     * 
     */
    public TItemDefinition createTItemDefinition() {
        return new TItemDefinition();
    }

    /**
     * Create an instance of {@link TLane }
     * 
     */
    public TLane createTLane() {
        return new TLane();
    }

    /**
     * Create an instance of {@link TLaneSet }
     * 
     */
    public TLaneSet createTLaneSet() {
        return new TLaneSet();
    }

    /**
     * Create an instance of {@link TLink }
     * 
     */
    public TLink createTLink() {
        return new TLink();
    }

    /**
     * Create an instance of {@link TMessage }
     * 
     */
    public TMessage createTMessage() {
        return new TMessage();
    }

    /**
     * Create an instance of {@link TMessageFlow }
     * 
     */
    public TMessageFlow createTMessageFlow() {
        return new TMessageFlow();
    }

    /**
     * Create an instance of {@link TMetadata }
     * 
     */
    public TMetadata createTMetadata() {
        return new TMetadata();
    }

    /**
     * Create an instance of {@link TMultiInstanceLoopCharacteristics }
     * 
     */
    public TMultiInstanceLoopCharacteristics createTMultiInstanceLoopCharacteristics() {
        return new TMultiInstanceLoopCharacteristics();
    }

    /**
     * Create an instance of {@link TOperation }
     * 
     */
    public TOperation createTOperation() {
        return new TOperation();
    }

    /**
     * Create an instance of {@link TOutputSet }
     * 
     */
    public TOutputSet createTOutputSet() {
        return new TOutputSet();
    }

    /**
     * Create an instance of {@link TParticipant }
     * 
     */
    public TParticipant createTParticipant() {
        return new TParticipant();
    }

    /**
     * Create an instance of {@link TPartnerEntity }
     * 
     */
    public TPartnerEntity createTPartnerEntity() {
        return new TPartnerEntity();
    }

    /**
     * Create an instance of {@link TPartnerRole }
     * 
     */
    public TPartnerRole createTPartnerRole() {
        return new TPartnerRole();
    }

    /**
     * Create an instance of {@link TPerformer }
     * 
     */
    public TPerformer createTPerformer() {
        return new TPerformer();
    }

    /**
     * Create an instance of {@link TProcess }
     * 
     */
    public TProcess createTProcess() {
        return new TProcess();
    }

    /**
     * Create an instance of {@link TRendering }
     * 
     */
    public TRendering createTRendering() {
        return new TRendering();
    }

    /**
     * Create an instance of {@link TResource }
     * 
     */
    public TResource createTResource() {
        return new TResource();
    }

    /**
     * Create an instance of {@link TResourceRole }
     * 
     */
    public TResourceRole createTResourceRole() {
        return new TResourceRole();
    }

    /**
     * Create an instance of {@link TRole }
     * 
     */
    public TRole createTRole() {
        return new TRole();
    }

    /**
     * Create an instance of {@link TScript }
     * 
     */
    public TScript createTScript() {
        return new TScript();
    }

    /**
     * Create an instance of {@link TScriptTask }
     * 
     */
    public TScriptTask createTScriptTask() {
        return new TScriptTask();
    }

    /**
     * Create an instance of {@link TSendTask }
     * 
     */
    public TSendTask createTSendTask() {
        return new TSendTask();
    }

    /**
     * Create an instance of {@link TSequenceFlow }
     * 
     */
    public TSequenceFlow createTSequenceFlow() {
        return new TSequenceFlow();
    }

    /**
     * Create an instance of {@link TSignal }
     * 
     */
    public TSignal createTSignal() {
        return new TSignal();
    }

    /**
     * Create an instance of {@link TSignalEventDefinition }
     * 
     */
    public TSignalEventDefinition createTSignalEventDefinition() {
        return new TSignalEventDefinition();
    }

    /**
     * Create an instance of {@link TStandardLoopCharacteristics }
     * 
     */
    public TStandardLoopCharacteristics createTStandardLoopCharacteristics() {
        return new TStandardLoopCharacteristics();
    }

    /**
     * Create an instance of {@link TStartEvent }
     * 
     */
    public TStartEvent createTStartEvent() {
        return new TStartEvent();
    }

    /**
     * Create an instance of {@link TSubProcess }
     * 
     */
    public TSubProcess createTSubProcess() {
        return new TSubProcess();
    }

    /**
     * Create an instance of {@link TTask }
     * 
     */
    public TTask createTTask() {
        return new TTask();
    }

    /**
     * Create an instance of {@link TTerm }
     * 
     */
    public TTerm createTTerm() {
        return new TTerm();
    }

    /**
     * Create an instance of {@link TTerminateEventDefinition }
     * 
     */
    public TTerminateEventDefinition createTTerminateEventDefinition() {
        return new TTerminateEventDefinition();
    }

    /**
     * Create an instance of {@link TText }
     * 
     */
    public TText createTText() {
        return new TText();
    }

    /**
     * Create an instance of {@link TTextAnnotation }
     * 
     */
    public TTextAnnotation createTTextAnnotation() {
        return new TTextAnnotation();
    }

    /**
     * Create an instance of {@link TTimerEventDefinition }
     * 
     */
    public TTimerEventDefinition createTTimerEventDefinition() {
        return new TTimerEventDefinition();
    }

    /**
     * Create an instance of {@link TUserTask }
     * 
     */
    public TUserTask createTUserTask() {
        return new TUserTask();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDefinitions }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "definitions")
    public JAXBElement<TDefinitions> createDefinitions(TDefinitions value) {
        return new JAXBElement<TDefinitions>(_Definitions_QNAME, TDefinitions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TImport }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "import")
    public JAXBElement<TImport> createImport(TImport value) {
        return new JAXBElement<TImport>(_Import_QNAME, TImport.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TExtension }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "extension")
    public JAXBElement<TExtension> createExtension(TExtension value) {
        return new JAXBElement<TExtension>(_Extension_QNAME, TExtension.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TExtensionElements }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "extensionElements")
    public JAXBElement<TExtensionElements> createExtensionElements(TExtensionElements value) {
        return new JAXBElement<TExtensionElements>(_ExtensionElements_QNAME, TExtensionElements.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDocumentation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "documentation")
    public JAXBElement<TDocumentation> createDocumentation(TDocumentation value) {
        return new JAXBElement<TDocumentation>(_Documentation_QNAME, TDocumentation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBaseElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "baseElement")
    public JAXBElement<TBaseElement> createBaseElement(TBaseElement value) {
        return new JAXBElement<TBaseElement>(_BaseElement_QNAME, TBaseElement.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBaseElementWithMixedContent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "baseElementWithMixedContent")
    public JAXBElement<TBaseElementWithMixedContent> createBaseElementWithMixedContent(TBaseElementWithMixedContent value) {
        return new JAXBElement<TBaseElementWithMixedContent>(_BaseElementWithMixedContent_QNAME, TBaseElementWithMixedContent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRootElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "rootElement")
    public JAXBElement<TRootElement> createRootElement(TRootElement value) {
        return new JAXBElement<TRootElement>(_RootElement_QNAME, TRootElement.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCallableElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "callableElement")
    public JAXBElement<TCallableElement> createCallableElement(TCallableElement value) {
        return new JAXBElement<TCallableElement>(_CallableElement_QNAME, TCallableElement.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TProcess }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "process", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TProcess> createProcess(TProcess value) {
        return new JAXBElement<TProcess>(_Process_QNAME, TProcess.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCollaboration }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "collaboration", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TCollaboration> createCollaboration(TCollaboration value) {
        return new JAXBElement<TCollaboration>(_Collaboration_QNAME, TCollaboration.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TItemDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "itemDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TItemDefinition> createItemDefinition(TItemDefinition value) {
        return new JAXBElement<TItemDefinition>(_ItemDefinition_QNAME, TItemDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TInterface }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "interface", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TInterface> createInterface(TInterface value) {
        return new JAXBElement<TInterface>(_Interface_QNAME, TInterface.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TOperation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "operation")
    public JAXBElement<TOperation> createOperation(TOperation value) {
        return new JAXBElement<TOperation>(_Operation_QNAME, TOperation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TMessage }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "message", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TMessage> createMessage(TMessage value) {
        return new JAXBElement<TMessage>(_Message_QNAME, TMessage.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TError }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "error", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TError> createError(TError value) {
        return new JAXBElement<TError>(_Error_QNAME, TError.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEscalation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "escalation", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TEscalation> createEscalation(TEscalation value) {
        return new JAXBElement<TEscalation>(_Escalation_QNAME, TEscalation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSignal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "signal", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TSignal> createSignal(TSignal value) {
        return new JAXBElement<TSignal>(_Signal_QNAME, TSignal.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TResource }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "resource", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TResource> createResource(TResource value) {
        return new JAXBElement<TResource>(_Resource_QNAME, TResource.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCategory }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "category", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TCategory> createCategory(TCategory value) {
        return new JAXBElement<TCategory>(_Category_QNAME, TCategory.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TPartnerRole }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "partnerRole", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TPartnerRole> createPartnerRole(TPartnerRole value) {
        return new JAXBElement<TPartnerRole>(_PartnerRole_QNAME, TPartnerRole.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TPartnerEntity }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "partnerEntity", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TPartnerEntity> createPartnerEntity(TPartnerEntity value) {
        return new JAXBElement<TPartnerEntity>(_PartnerEntity_QNAME, TPartnerEntity.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEndPoint }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "endPoint", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TEndPoint> createEndPoint(TEndPoint value) {
        return new JAXBElement<TEndPoint>(_EndPoint_QNAME, TEndPoint.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCorrelationProperty }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "correlationProperty", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TCorrelationProperty> createCorrelationProperty(TCorrelationProperty value) {
        return new JAXBElement<TCorrelationProperty>(_CorrelationProperty_QNAME, TCorrelationProperty.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataStore }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataStore", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TDataStore> createDataStore(TDataStore value) {
        return new JAXBElement<TDataStore>(_DataStore_QNAME, TDataStore.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "eventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TEventDefinition> createEventDefinition(TEventDefinition value) {
        return new JAXBElement<TEventDefinition>(_EventDefinition_QNAME, TEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCompensateEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "compensateEventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "eventDefinition")
    public JAXBElement<TCompensateEventDefinition> createCompensateEventDefinition(TCompensateEventDefinition value) {
        return new JAXBElement<TCompensateEventDefinition>(_CompensateEventDefinition_QNAME, TCompensateEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TConditionalEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "conditionalEventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "eventDefinition")
    public JAXBElement<TConditionalEventDefinition> createConditionalEventDefinition(TConditionalEventDefinition value) {
        return new JAXBElement<TConditionalEventDefinition>(_ConditionalEventDefinition_QNAME, TConditionalEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSignalEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "signalEventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "eventDefinition")
    public JAXBElement<TSignalEventDefinition> createSignalEventDefinition(TSignalEventDefinition value) {
        return new JAXBElement<TSignalEventDefinition>(_SignalEventDefinition_QNAME, TSignalEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TTerminateEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "terminateEventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "eventDefinition")
    public JAXBElement<TTerminateEventDefinition> createTerminateEventDefinition(TTerminateEventDefinition value) {
        return new JAXBElement<TTerminateEventDefinition>(_TerminateEventDefinition_QNAME, TTerminateEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TTimerEventDefinition }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "timerEventDefinition", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "eventDefinition")
    public JAXBElement<TTimerEventDefinition> createTimerEventDefinition(TTimerEventDefinition value) {
        return new JAXBElement<TTimerEventDefinition>(_TimerEventDefinition_QNAME, TTimerEventDefinition.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TFlowElement }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "flowElement")
    public JAXBElement<TFlowElement> createFlowElement(TFlowElement value) {
        return new JAXBElement<TFlowElement>(_FlowElement_QNAME, TFlowElement.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TFlowNode }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "flowNode")
    public JAXBElement<TFlowNode> createFlowNode(TFlowNode value) {
        return new JAXBElement<TFlowNode>(_FlowNode_QNAME, TFlowNode.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TActivity }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "activity")
    public JAXBElement<TActivity> createActivity(TActivity value) {
        return new JAXBElement<TActivity>(_Activity_QNAME, TActivity.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TTask }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "task", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TTask> createTask(TTask value) {
        return new JAXBElement<TTask>(_Task_QNAME, TTask.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TUserTask }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "userTask", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TUserTask> createUserTask(TUserTask value) {
        return new JAXBElement<TUserTask>(_UserTask_QNAME, TUserTask.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TScriptTask }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "scriptTask", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TScriptTask> createScriptTask(TScriptTask value) {
        return new JAXBElement<TScriptTask>(_ScriptTask_QNAME, TScriptTask.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSendTask }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "sendTask", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TSendTask> createSendTask(TSendTask value) {
        return new JAXBElement<TSendTask>(_SendTask_QNAME, TSendTask.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSubProcess }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "subProcess", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TSubProcess> createSubProcess(TSubProcess value) {
        return new JAXBElement<TSubProcess>(_SubProcess_QNAME, TSubProcess.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "event", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TEvent> createEvent(TEvent value) {
        return new JAXBElement<TEvent>(_Event_QNAME, TEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TCatchEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "catchEvent")
    public JAXBElement<TCatchEvent> createCatchEvent(TCatchEvent value) {
        return new JAXBElement<TCatchEvent>(_CatchEvent_QNAME, TCatchEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TThrowEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "throwEvent")
    public JAXBElement<TThrowEvent> createThrowEvent(TThrowEvent value) {
        return new JAXBElement<TThrowEvent>(_ThrowEvent_QNAME, TThrowEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TStartEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "startEvent", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TStartEvent> createStartEvent(TStartEvent value) {
        return new JAXBElement<TStartEvent>(_StartEvent_QNAME, TStartEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEndEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "endEvent", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TEndEvent> createEndEvent(TEndEvent value) {
        return new JAXBElement<TEndEvent>(_EndEvent_QNAME, TEndEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TBoundaryEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "boundaryEvent", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TBoundaryEvent> createBoundaryEvent(TBoundaryEvent value) {
        return new JAXBElement<TBoundaryEvent>(_BoundaryEvent_QNAME, TBoundaryEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TIntermediateCatchEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "intermediateCatchEvent", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TIntermediateCatchEvent> createIntermediateCatchEvent(TIntermediateCatchEvent value) {
        return new JAXBElement<TIntermediateCatchEvent>(_IntermediateCatchEvent_QNAME, TIntermediateCatchEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TIntermediateThrowEvent }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "intermediateThrowEvent", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TIntermediateThrowEvent> createIntermediateThrowEvent(TIntermediateThrowEvent value) {
        return new JAXBElement<TIntermediateThrowEvent>(_IntermediateThrowEvent_QNAME, TIntermediateThrowEvent.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TGateway }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "gateway")
    public JAXBElement<TGateway> createGateway(TGateway value) {
        return new JAXBElement<TGateway>(_Gateway_QNAME, TGateway.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TExclusiveGateway }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "exclusiveGateway", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TExclusiveGateway> createExclusiveGateway(TExclusiveGateway value) {
        return new JAXBElement<TExclusiveGateway>(_ExclusiveGateway_QNAME, TExclusiveGateway.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSequenceFlow }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "sequenceFlow", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TSequenceFlow> createSequenceFlow(TSequenceFlow value) {
        return new JAXBElement<TSequenceFlow>(_SequenceFlow_QNAME, TSequenceFlow.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TExpression }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "expression")
    public JAXBElement<TExpression> createExpression(TExpression value) {
        return new JAXBElement<TExpression>(_Expression_QNAME, TExpression.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataObject }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataObject", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TDataObject> createDataObject(TDataObject value) {
        return new JAXBElement<TDataObject>(_DataObject_QNAME, TDataObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataObjectReference }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataObjectReference", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TDataObjectReference> createDataObjectReference(TDataObjectReference value) {
        return new JAXBElement<TDataObjectReference>(_DataObjectReference_QNAME, TDataObjectReference.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataStoreReference }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataStoreReference", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "flowElement")
    public JAXBElement<TDataStoreReference> createDataStoreReference(TDataStoreReference value) {
        return new JAXBElement<TDataStoreReference>(_DataStoreReference_QNAME, TDataStoreReference.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataInput }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataInput")
    public JAXBElement<TDataInput> createDataInput(TDataInput value) {
        return new JAXBElement<TDataInput>(_DataInput_QNAME, TDataInput.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataOutput }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataOutput")
    public JAXBElement<TDataOutput> createDataOutput(TDataOutput value) {
        return new JAXBElement<TDataOutput>(_DataOutput_QNAME, TDataOutput.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataAssociation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataAssociation")
    public JAXBElement<TDataAssociation> createDataAssociation(TDataAssociation value) {
        return new JAXBElement<TDataAssociation>(_DataAssociation_QNAME, TDataAssociation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataInputAssociation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataInputAssociation")
    public JAXBElement<TDataInputAssociation> createDataInputAssociation(TDataInputAssociation value) {
        return new JAXBElement<TDataInputAssociation>(_DataInputAssociation_QNAME, TDataInputAssociation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TDataOutputAssociation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataOutputAssociation")
    public JAXBElement<TDataOutputAssociation> createDataOutputAssociation(TDataOutputAssociation value) {
        return new JAXBElement<TDataOutputAssociation>(_DataOutputAssociation_QNAME, TDataOutputAssociation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TInputOutputSpecification }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "ioSpecification")
    public JAXBElement<TInputOutputSpecification> createIoSpecification(TInputOutputSpecification value) {
        return new JAXBElement<TInputOutputSpecification>(_IoSpecification_QNAME, TInputOutputSpecification.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TInputSet }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "inputSet")
    public JAXBElement<TInputSet> createInputSet(TInputSet value) {
        return new JAXBElement<TInputSet>(_InputSet_QNAME, TInputSet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TOutputSet }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "outputSet")
    public JAXBElement<TOutputSet> createOutputSet(TOutputSet value) {
        return new JAXBElement<TOutputSet>(_OutputSet_QNAME, TOutputSet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TArtifact }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "artifact")
    public JAXBElement<TArtifact> createArtifact(TArtifact value) {
        return new JAXBElement<TArtifact>(_Artifact_QNAME, TArtifact.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TAssociation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "association", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "artifact")
    public JAXBElement<TAssociation> createAssociation(TAssociation value) {
        return new JAXBElement<TAssociation>(_Association_QNAME, TAssociation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TTextAnnotation }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "textAnnotation", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "artifact")
    public JAXBElement<TTextAnnotation> createTextAnnotation(TTextAnnotation value) {
        return new JAXBElement<TTextAnnotation>(_TextAnnotation_QNAME, TTextAnnotation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TText }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "text")
    public JAXBElement<TText> createText(TText value) {
        return new JAXBElement<TText>(_Text_QNAME, TText.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TParticipant }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "participant")
    public JAXBElement<TParticipant> createParticipant(TParticipant value) {
        return new JAXBElement<TParticipant>(_Participant_QNAME, TParticipant.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TMessageFlow }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "messageFlow")
    public JAXBElement<TMessageFlow> createMessageFlow(TMessageFlow value) {
        return new JAXBElement<TMessageFlow>(_MessageFlow_QNAME, TMessageFlow.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TLaneSet }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "laneSet")
    public JAXBElement<TLaneSet> createLaneSet(TLaneSet value) {
        return new JAXBElement<TLaneSet>(_LaneSet_QNAME, TLaneSet.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TLane }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "lane")
    public JAXBElement<TLane> createLane(TLane value) {
        return new JAXBElement<TLane>(_Lane_QNAME, TLane.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TResourceRole }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "resourceRole")
    public JAXBElement<TResourceRole> createResourceRole(TResourceRole value) {
        return new JAXBElement<TResourceRole>(_ResourceRole_QNAME, TResourceRole.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TPerformer }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "performer", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "resourceRole")
    public JAXBElement<TPerformer> createPerformer(TPerformer value) {
        return new JAXBElement<TPerformer>(_Performer_QNAME, TPerformer.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TLoopCharacteristics }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "loopCharacteristics")
    public JAXBElement<TLoopCharacteristics> createLoopCharacteristics(TLoopCharacteristics value) {
        return new JAXBElement<TLoopCharacteristics>(_LoopCharacteristics_QNAME, TLoopCharacteristics.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TStandardLoopCharacteristics }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "standardLoopCharacteristics", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "loopCharacteristics")
    public JAXBElement<TStandardLoopCharacteristics> createStandardLoopCharacteristics(TStandardLoopCharacteristics value) {
        return new JAXBElement<TStandardLoopCharacteristics>(_StandardLoopCharacteristics_QNAME, TStandardLoopCharacteristics.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TMultiInstanceLoopCharacteristics }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "multiInstanceLoopCharacteristics", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "loopCharacteristics")
    public JAXBElement<TMultiInstanceLoopCharacteristics> createMultiInstanceLoopCharacteristics(TMultiInstanceLoopCharacteristics value) {
        return new JAXBElement<TMultiInstanceLoopCharacteristics>(_MultiInstanceLoopCharacteristics_QNAME, TMultiInstanceLoopCharacteristics.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRendering }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "rendering")
    public JAXBElement<TRendering> createRendering(TRendering value) {
        return new JAXBElement<TRendering>(_Rendering_QNAME, TRendering.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TScript }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "script")
    public JAXBElement<TScript> createScript(TScript value) {
        return new JAXBElement<TScript>(_Script_QNAME, TScript.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TAlias }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "alias")
    public JAXBElement<TAlias> createAlias(TAlias value) {
        return new JAXBElement<TAlias>(_Alias_QNAME, TAlias.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRestriction }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "restriction")
    public JAXBElement<TRestriction> createRestriction(TRestriction value) {
        return new JAXBElement<TRestriction>(_Restriction_QNAME, TRestriction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TEnum }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "enum", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", substitutionHeadName = "restriction")
    public JAXBElement<TEnum> createEnum(TEnum value) {
        return new JAXBElement<TEnum>(_Enum_QNAME, TEnum.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TIntRestriction }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "intRestriction", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", substitutionHeadName = "restriction")
    public JAXBElement<TIntRestriction> createIntRestriction(TIntRestriction value) {
        return new JAXBElement<TIntRestriction>(_IntRestriction_QNAME, TIntRestriction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TFloatRestriction }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "floatRestriction", substitutionHeadNamespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", substitutionHeadName = "restriction")
    public JAXBElement<TFloatRestriction> createFloatRestriction(TFloatRestriction value) {
        return new JAXBElement<TFloatRestriction>(_FloatRestriction_QNAME, TFloatRestriction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TMetadata }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "metadata", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TMetadata> createMetadata(TMetadata value) {
        return new JAXBElement<TMetadata>(_Metadata_QNAME, TMetadata.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TRole }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "role", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TRole> createRole(TRole value) {
        return new JAXBElement<TRole>(_Role_QNAME, TRole.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TChannel }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "channel", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TChannel> createChannel(TChannel value) {
        return new JAXBElement<TChannel>(_Channel_QNAME, TChannel.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TTerm }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "term", substitutionHeadNamespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", substitutionHeadName = "rootElement")
    public JAXBElement<TTerm> createTerm(TTerm value) {
        return new JAXBElement<TTerm>(_Term_QNAME, TTerm.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TLink }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "link")
    public JAXBElement<TLink> createLink(TLink value) {
        return new JAXBElement<TLink>(_Link_QNAME, TLink.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "uuid")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createUuid(String value) {
        return new JAXBElement<String>(_Uuid_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/bpmnx/20100524/v1/BusinessVocabulary", name = "contentType")
    public JAXBElement<String> createContentType(String value) {
        return new JAXBElement<String>(_ContentType_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "flowNodeRef", scope = TLane.class)
    @XmlIDREF
    public JAXBElement<Object> createTLaneFlowNodeRef(Object value) {
        return new JAXBElement<Object>(_TLaneFlowNodeRef_QNAME, Object.class, TLane.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataInputRefs", scope = TInputSet.class)
    @XmlIDREF
    public JAXBElement<Object> createTInputSetDataInputRefs(Object value) {
        return new JAXBElement<Object>(_TInputSetDataInputRefs_QNAME, Object.class, TInputSet.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "outputSetRefs", scope = TInputSet.class)
    @XmlIDREF
    public JAXBElement<Object> createTInputSetOutputSetRefs(Object value) {
        return new JAXBElement<Object>(_TInputSetOutputSetRefs_QNAME, Object.class, TInputSet.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "dataOutputRefs", scope = TOutputSet.class)
    @XmlIDREF
    public JAXBElement<Object> createTOutputSetDataOutputRefs(Object value) {
        return new JAXBElement<Object>(_TOutputSetDataOutputRefs_QNAME, Object.class, TOutputSet.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "inputSetRefs", scope = TOutputSet.class)
    @XmlIDREF
    public JAXBElement<Object> createTOutputSetInputSetRefs(Object value) {
        return new JAXBElement<Object>(_TOutputSetInputSetRefs_QNAME, Object.class, TOutputSet.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", name = "sourceRef", scope = TDataAssociation.class)
    @XmlIDREF
    public JAXBElement<Object> createTDataAssociationSourceRef(Object value) {
        return new JAXBElement<Object>(_TDataAssociationSourceRef_QNAME, Object.class, TDataAssociation.class, value);
    }

}
