/*
 * Converts BPMN 2.0 process elements between JAXB objects and the repository's domain model, in
 * both directions. On import, each transform method builds one read-only Node for a BPMN element
 * and a containment Relationship from a given parent node, and returns them in a list. References
 * whose targets may not be imported yet are parked on the IImportAction, either as unknown-target
 * relationships or as association links. On export, each convertTo method builds the JAXB object
 * from an INode by reading its associations or the relationships it sources in the Document, and
 * queues LinkAndDomainObjectPair entries on the IExportAction so references can be filled in
 * later. The process and definitions fields are shared state that callers set beforehand, and
 * isCallActivity lets subclasses route data-association references through links instead of
 * relationships.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TActivityResource;
import com.ibm.bscape.bpmn20.objects.TDataAssociation;
import com.ibm.bscape.bpmn20.objects.TDataInput;
import com.ibm.bscape.bpmn20.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.objects.TDataOutput;
import com.ibm.bscape.bpmn20.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TFormalExpression;
import com.ibm.bscape.bpmn20.objects.TInputOutputSpecification;
import com.ibm.bscape.bpmn20.objects.TInputSet;
import com.ibm.bscape.bpmn20.objects.TLink;
import com.ibm.bscape.bpmn20.objects.TLinkEventDefinition;
import com.ibm.bscape.bpmn20.objects.TMessageEventDefinition;
import com.ibm.bscape.bpmn20.objects.TOutputSet;
import com.ibm.bscape.bpmn20.objects.TPerformer;
import com.ibm.bscape.bpmn20.objects.TProcess;
import com.ibm.bscape.bpmn20.objects.TRendering;
import com.ibm.bscape.bpmn20.objects.TTerminateEventDefinition;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IExportAction;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.LinkAndDomainObjectPair;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Abstract base for the process node transformers. Subclasses inherit the import and export
 * helpers and can override isCallActivity. The JAXB factory and logger are static, so every
 * instance and subclass shares them.
 */
public abstract class AbstractNodeTransformer extends TransformerBase implements IProcessNodesTransformer {
	private static final String CLASSNAME = AbstractNodeTransformer.class.getName();
    /**
     * The logger is created without a resource bundle, so entering and exiting messages are logged
     * as plain strings.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, (String) null);
    /**
     * A single factory creates every JAXB BPMN object built in this class, including the wrappers
     * that put typed elements into substitution-group lists.
     */
    protected static ObjectFactory objectFactory = new ObjectFactory();
    /**
     * Holds the BPMN definitions root for the current transformation. It stays null until
     * setDefinitions is called, and this class only stores and returns it.
     */
    protected TDefinitions definitions = null;
    /**
     * Holds the process being exported. convertToMessageEventDefinition reads it through
     * getProcess to queue the interface reference, so it must be set before that method runs or
     * the queued pair will carry null.
     */
    protected TProcess process = null;
	/**
	 * 	
	 * @return process
	 */
	@Override
	public TProcess getProcess() {
		return process;
	}
	/**
	 * 	
	 * @param process
	 */
	@Override
	public void setProcess(TProcess process) {
		this.process = process;
	}
	/**
	 * 
	 * @return definitions
	 */
	@Override
	public TDefinitions getDefinitions() {
		return definitions;
	}
	/**
	 * 
	 * @param definitions
	 */
	@Override
	public void setDefinitions(TDefinitions definitions) {
		this.definitions = definitions;
	}
	
	/**
	 * Returns false by default. An override returning true changes four places: the data input
	 * association targetRef and the data output association sourceRefs become temporary
	 * association links on import, and on export the matching refs are queued as link pairs
	 * instead of being written as QNames.
	 */
	protected boolean isCallActivity() {
		return false;
	}
	/**
	 * Transform TMessageEventDefinition into Node, and add links to messageRef/operationRef
	 * 
	 * @param eventDefinition the message event definition
	 * @param sourceNode the node that contains this event definition
	 * @param relType the relationship type from sourceNode to the event definition
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformMessageEventDefinition(TMessageEventDefinition eventDefinition, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		// Every transform method follows the same pattern. It logs entry at FINER, builds the node
		// and its containment relationship, queues any references on the action, and returns a
		// list in which the node is followed by its containment relationship.
		String METHODNAME = "transformMessageEventDefinition";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"eventDefinition: "+eventDefinition+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TMessageEventDefinition
		Node eventDefNode = new Node();
		// The domain ID is the BPMN id attribute, so export can write it back unchanged with
		// setId.
		eventDefNode.setID(eventDefinition.getId());
		eventDefNode.setElementType("BPMN_MESSAGE_EVENT_DEFINITION");
		eventDefNode.setVisibility(1);
		// The repository UUID is read from the element's extension list by the inherited getUUID.
		// This is the inverse of the setUUID call in convertToMessageEventDefinition, so a node
		// keeps its UUID across an export followed by an import.
		eventDefNode.setUUID(getUUID(eventDefinition.getAny()));
		eventDefNode.setReadOnly(true);
		eventDefNode.setDescription(getDescriptionFromDocumentationList(eventDefinition.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		// Each call generates a fresh "REL" identifier, so importing the same element twice gives
		// two containment relationships with different UUIDs.
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(eventDefNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		// Containment marks the parent-to-child structure. Cross-reference relationships created
		// in this class use containment false instead.
		rel.setContainment(true);

		if(eventDefinition.getMessageRef() != null){
			// The association type and the link type are the same string here.
			// convertToMessageEventDefinition queues a link only when both match this exact value,
			// so the two methods must use identical strings.
			addAssociationLinks(eventDefNode, document, action, eventDefinition.getMessageRef(),"MESSAGE_EVENT_DEFINITION_MESSAGE_REF", "MESSAGE_EVENT_DEFINITION_MESSAGE_REF");
		}
		if(eventDefinition.getOperationRef() != null){
			// Operation references use the same pattern with their own type string. On export,
			// each such link produces two pending pairs: one for the definition and one for the
			// process interface.
			addAssociationLinks(eventDefNode, document, action, eventDefinition.getOperationRef(),"MESSAGE_EVENT_DEFINITION_OPERATION_REF", "MESSAGE_EVENT_DEFINITION_OPERATION_REF");
		}
		// The node and the containment relationship are always returned, in that order. Any
		// association links were attached to eventDefNode by addAssociationLinks rather than being
		// added to this list.
		result.add(eventDefNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/** 
	 * Transform TTerminateEventDefinition into Node
	 * 
	 * @param eventDefinition the terminate event definition
	 * @param sourceNode the node that contains this event definition
	 * @param relType the relationship type from sourceNode to the event definition
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformTerminateEventDefinition(TTerminateEventDefinition eventDefinition, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformTerminateEventDefinition";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"eventDefinition: "+eventDefinition+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TTerminateEventDefinition
		Node eventDefNode = new Node();
		eventDefNode.setID(eventDefinition.getId());
		// A terminate event definition has no references, so only the node and its containment
		// relationship are produced and nothing is queued on the action.
		eventDefNode.setElementType("BPMN_TERMINATE_EVENT_DEFINITION");
		eventDefNode.setVisibility(1);
		eventDefNode.setUUID(getUUID(eventDefinition.getAny()));
		eventDefNode.setReadOnly(true);
		eventDefNode.setDescription(getDescriptionFromDocumentationList(eventDefinition.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(eventDefNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		result.add(eventDefNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TLinkEventDefinition into Node
	 * 
	 * @param eventDefinition the link event definition
	 * @param sourceNode the node that contains this event definition
	 * @param relType the relationship type from sourceNode to the event definition
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformLinkEventDefinition(TLinkEventDefinition eventDefinition, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformLinkEventDefinition";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"eventDefinition: "+eventDefinition+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TLinkEventDefinition
		Node eventDefNode = new Node();
		eventDefNode.setID(eventDefinition.getId());
		// Unlike the message and terminate definitions, this node is not marked read-only, and the
		// BPMN name is not copied onto it.
		eventDefNode.setElementType("BPMN_LINK_EVENT_DEFINITION");
		eventDefNode.setVisibility(1);
		eventDefNode.setUUID(getUUID(eventDefinition.getAny()));
		eventDefNode.setDescription(getDescriptionFromDocumentationList(eventDefinition.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(eventDefNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		result.add(eventDefNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TDataInput into Node, and add links to itemSubjectRef
	 * 
	 * @param dataInput the data input
	 * @param sourceNode the node that has this data input
	 * @param relType the relationship type from sourceNode to the data input
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformDataInput(TDataInput dataInput, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformDataInput";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"dataInput: "+dataInput+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the DataInput
		Node dataInputNode = new Node();
		dataInputNode.setID(dataInput.getId());
		dataInputNode.setElementType("BPMN_DATA_INPUT");
		dataInputNode.setVisibility(1);
		dataInputNode.setUUID(getUUID(dataInput.getAny()));
		dataInputNode.setReadOnly(true);
		// The data input name is copied on import, and convertToDataInput writes it back on
		// export.
		dataInputNode.setName(dataInput.getName());
		dataInputNode.setDescription(getDescriptionFromDocumentationList(dataInput.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(dataInputNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// add link to  item subject ref
		if(dataInput.getItemSubjectRef() != null){
			// The item subject reference becomes association links of type
			// DATA_INPUT_ITEM_SUBJECT_REF. convertToDataInput looks for the first association and
			// link of this type, and the export data association logic reads the same link type
			// through DocumentUtil.
			addAssociationLinks(dataInputNode, document, action, dataInput.getItemSubjectRef(),
					"DATA_INPUT_ITEM_SUBJECT_REF", "DATA_INPUT_ITEM_SUBJECT_REF");
		}

		result.add(dataInputNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TDataOutput into Node, and add links to itemSubjectRef
	 * 
	 * @param dataOutput the data output
	 * @param sourceNode the node that has this data output
	 * @param relType the relationship type from sourceNode to the data output
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformDataOutput(TDataOutput dataOutput, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformDataOutput";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"dataOutput: "+dataOutput+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the DataOutput
		Node dataOutputNode = new Node();
		dataOutputNode.setID(dataOutput.getId());
		dataOutputNode.setElementType("BPMN_DATA_OUTPUT");
		dataOutputNode.setVisibility(1);
		dataOutputNode.setUUID(getUUID(dataOutput.getAny()));
		dataOutputNode.setReadOnly(true);
		dataOutputNode.setName(dataOutput.getName());
		dataOutputNode.setDescription(getDescriptionFromDocumentationList(dataOutput.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(dataOutputNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// add link to item subject ref
		if(dataOutput.getItemSubjectRef() != null){
			// This mirrors the data input case. convertToDataOutput and
			// convertToDataInputAssociation both depend on the DATA_OUTPUT_ITEM_SUBJECT_REF type
			// string.
			addAssociationLinks(dataOutputNode, document, action, dataOutput.getItemSubjectRef(),
					"DATA_OUTPUT_ITEM_SUBJECT_REF", "DATA_OUTPUT_ITEM_SUBJECT_REF");
		}

		result.add(dataOutputNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TInputSet into Node
	 * 
	 * @param inputSet the input set
	 * @param sourceNode the node that has this input set
	 * @param relType the relationship type from sourceNode to the input set
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformInputSet(TInputSet inputSet, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformInputSet";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"inputSet: "+inputSet+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TInputSet
		Node inputSetNode = new Node();
		inputSetNode.setID(inputSet.getId());
		inputSetNode.setElementType("BPMN_INPUT_SET");
		inputSetNode.setVisibility(1);
		inputSetNode.setUUID(getUUID(inputSet.getAny()));
		inputSetNode.setReadOnly(true);
		inputSetNode.setName(inputSet.getName());
		inputSetNode.setDescription(getDescriptionFromDocumentationList(inputSet.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(inputSetNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// dataInputRefs
		if(inputSet.getDataInputRefs() != null){
			for(int i=0; i<inputSet.getDataInputRefs().size(); i++){
				JAXBElement<Object> anElement = (JAXBElement<Object>)inputSet.getDataInputRefs().get(i);
				TDataInput targetDataInput = (TDataInput )anElement.getValue();
				// References become non-containment relationships created by the inherited
				// createRelationship. Because they are added before the node, the result order is:
				// reference relationships, then the set node, then its containment relationship.
				result.add( createRelationship(inputSetNode, targetDataInput, "INPUT_SET_DATA_INPUT_REFS", false) );
			}
		}
		// outputSetRefs
		if(inputSet.getOutputSetRefs() != null){
			for(int i=0; i<inputSet.getOutputSetRefs().size() ; i++){
				JAXBElement<Object> anElement = (JAXBElement<Object>)inputSet.getOutputSetRefs().get(i);
				TOutputSet targetDataOutput = (TOutputSet)anElement.getValue();
				// The outputSetRefs values are cast to TOutputSet. convertToInputSet later turns
				// these relationships back into ID references by matching the
				// INPUT_SET_OUTPUT_SET_REFS type.
				result.add( createRelationship(inputSetNode, targetDataOutput, "INPUT_SET_OUTPUT_SET_REFS", false) );
			}
		}
		result.add(inputSetNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TOutputSet into Node
	 * 
	 * @param outputSet the output set
	 * @param sourceNode the node that has this output set
	 * @param relType the relationship type from sourceNode to the output set
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformOutputSet(TOutputSet outputSet, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformOutputSet";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"outputSet: "+outputSet+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TOutputSet
		Node outputSetNode = new Node();
		outputSetNode.setID(outputSet.getId());
		outputSetNode.setElementType("BPMN_OUTPUT_SET");
		outputSetNode.setVisibility(1);
		outputSetNode.setUUID(getUUID(outputSet.getAny()));
		outputSetNode.setReadOnly(true);
		outputSetNode.setName(outputSet.getName());
		outputSetNode.setDescription(getDescriptionFromDocumentationList(outputSet.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(outputSetNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// dataOutputRefs
		if(outputSet.getDataOutputRefs() != null){
			for(int i=0; i<outputSet.getDataOutputRefs().size(); i++){
				JAXBElement<Object> anElement = (JAXBElement<Object>)outputSet.getDataOutputRefs().get(i);
				TDataOutput targetDataOutput = (TDataOutput)anElement.getValue();
				// These types mirror transformInputSet's. convertToOutputSet dispatches on
				// OUTPUT_SET_DATA_OUTPUT_REFS and OUTPUT_SET_INPUT_SET_REFS, so renaming either
				// type breaks the round trip.
				result.add( createRelationship(outputSetNode, targetDataOutput, "OUTPUT_SET_DATA_OUTPUT_REFS", false) );
			}
		}
		// inputSetRefs
		if(outputSet.getInputSetRefs() != null){
			for(int i=0; i<outputSet.getInputSetRefs().size() ; i++){
				JAXBElement<Object> anElement = (JAXBElement<Object>)outputSet.getInputSetRefs().get(i);
				TInputSet targetDataInput = (TInputSet)anElement.getValue();
				result.add( createRelationship(outputSetNode, targetDataInput, "OUTPUT_SET_INPUT_SET_REFS", false) );
			}
		}

		result.add(outputSetNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/** 
	 * Transform TDataInputAssociation into Node
	 * 
	 * @param dataInputAssociation the data input association
	 * @param sourceNode the node that has this data input association
	 * @param relType the relationship type from sourceNode to the data input association
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformDataInputAssociation(TDataInputAssociation dataInputAssociation, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformDataInputAssociation";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"dataInputAssociation: "+dataInputAssociation+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TDataInputAssociation
		Node dataInputAssoNode = new Node();
		dataInputAssoNode.setID(dataInputAssociation.getId());
		dataInputAssoNode.setElementType("BPMN_DATA_INPUT_ASSOCIATION");
		dataInputAssoNode.setVisibility(1);
		dataInputAssoNode.setUUID(getUUID(dataInputAssociation.getAny()));
		dataInputAssoNode.setReadOnly(true);
		dataInputAssoNode.setDescription(getDescriptionFromDocumentationList(dataInputAssociation.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(dataInputAssoNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// sourceRef
		if(dataInputAssociation.getSourceRef() != null){
			// Source refs are QNames whose targets may not exist in the model yet. Each one gets a
			// relationship with only its source set, and that relationship is queued with the
			// QName and document namespace so the target can be resolved later from the action's
			// unknown-target list.
			for(int i=0; i<dataInputAssociation.getSourceRef().size(); i++){
				Relationship relSourceRef = new Relationship();
				relSourceRef.setUUID(UIDGenerator.getUID("REL"));
				relSourceRef.setSource(dataInputAssoNode);
				relSourceRef.setSourceType("node");
				relSourceRef.setElementType("DATA_INPUT_ASSOCIATION_SOURCE_REFS");
				relSourceRef.setContainment(false);

				UnknownTargetRelationshipInfo qnameAndRelPair = new UnknownTargetRelationshipInfo((QName)dataInputAssociation.getSourceRef().get(i), 
						relSourceRef,document.getNameSpace());
				action.getUnKnownTargetRelationships().add( qnameAndRelPair );
				// Records the prefix of the reference's namespace URI in the document's prefix
				// map. Two refs sharing a URI but using different prefixes leave the prefix of the
				// last one in the map.
				action.getNSPrefixMap(document.getNameSpace()).put( ((QName)dataInputAssociation.getSourceRef().get(i)).getNamespaceURI(), 
						((QName)dataInputAssociation.getSourceRef().get(i)).getPrefix());
				// Pending relationships go into the result before the association node, so callers
				// receive them even though their targets are still unset.
				result.add(relSourceRef);
			}
		}
		// targetRef
		if(dataInputAssociation.getTargetRef() != null){
			// For a call activity, the target ref is stored as a temporary association link on the
			// node instead of a pending relationship. No DATA_INPUT_ASSOCIATION_TARGET_REF
			// relationship is created, which is why export for call activities takes the link
			// path.
			if(isCallActivity()) {					
				addAssociationLinks(dataInputAssoNode, document, action, dataInputAssociation.getTargetRef(),
						"DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK", "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK");
			}else {
				// Otherwise exactly one pending target relationship is created, because a data
				// input association has a single targetRef.
				Relationship relTargetRef = new Relationship();
				relTargetRef.setUUID(UIDGenerator.getUID("REL"));
				relTargetRef.setSource(dataInputAssoNode);
				relTargetRef.setSourceType("node");
				relTargetRef.setElementType("DATA_INPUT_ASSOCIATION_TARGET_REF");
				relTargetRef.setContainment(false);

				UnknownTargetRelationshipInfo qnameAndRelPair = new UnknownTargetRelationshipInfo(dataInputAssociation.getTargetRef(),
						relTargetRef, document.getNameSpace());
				action.getUnKnownTargetRelationships().add( qnameAndRelPair );
				action.getNSPrefixMap(document.getNameSpace()).put( dataInputAssociation.getTargetRef().getNamespaceURI(), dataInputAssociation.getTargetRef().getPrefix());
				result.add(relTargetRef);
			}
		}

		result.add(dataInputAssoNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TDataOutputAssociation into Node
	 * 
	 * @param dataOutputAssociation the data output association
	 * @param sourceNode the node that has this data output association
	 * @param relType the relationship type from sourceNode to the data output association
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformDataOutputAssociation(TDataOutputAssociation dataOutputAssociation, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformDataOutputAssociation";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"dataOutputAssociation: "+dataOutputAssociation+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TDataOutputAssociation
		Node dataOutputAssoNode = new Node();
		dataOutputAssoNode.setID(dataOutputAssociation.getId());
		dataOutputAssoNode.setElementType("BPMN_DATA_OUTPUT_ASSOCIATION");
		dataOutputAssoNode.setVisibility(1);
		dataOutputAssoNode.setUUID(getUUID(dataOutputAssociation.getAny()));
		dataOutputAssoNode.setReadOnly(true);
		dataOutputAssoNode.setDescription(getDescriptionFromDocumentationList(dataOutputAssociation.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(dataOutputAssoNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// sourceRef
		if(dataOutputAssociation.getSourceRef() != null){
			for(int i=0; i<dataOutputAssociation.getSourceRef().size(); i++){
				// Here the call-activity check applies to every source ref, not to the target.
				// This is the reverse of transformDataInputAssociation, matching the direction in
				// which a call activity's data crosses the boundary.
				if(isCallActivity()) {					
					addAssociationLinks(dataOutputAssoNode, document, action, (QName)dataOutputAssociation.getSourceRef().get(i),
							"DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK", "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK");
				}else {

					Relationship relSourceRef = new Relationship();
					relSourceRef.setUUID(UIDGenerator.getUID("REL"));
					relSourceRef.setSource(dataOutputAssoNode);
					relSourceRef.setSourceType("node");
					relSourceRef.setElementType("DATA_OUTPUT_ASSOCIATION_SOURCE_REFS");
					relSourceRef.setContainment(false);

					UnknownTargetRelationshipInfo qnameAndRelPair = new UnknownTargetRelationshipInfo((QName)dataOutputAssociation.getSourceRef().get(i),
							relSourceRef, document.getNameSpace());
					action.getUnKnownTargetRelationships().add( qnameAndRelPair );
					action.getNSPrefixMap(document.getNameSpace()).put( ((QName)dataOutputAssociation.getSourceRef().get(i)).getNamespaceURI(), 
							((QName)dataOutputAssociation.getSourceRef().get(i)).getPrefix());
					result.add(relSourceRef);
				}
			}
		}
		// targetRef
		if(dataOutputAssociation.getTargetRef() != null){
			// The target ref is always a pending relationship, whatever isCallActivity returns.
			// convertToDataOutputAssociation reads it back by the
			// DATA_OUTPUT_ASSOCIATION_TARGET_REF type.
			Relationship relTargetRef = new Relationship();
			relTargetRef.setUUID(UIDGenerator.getUID("REL"));
			relTargetRef.setSource(dataOutputAssoNode);
			relTargetRef.setSourceType("node");
			relTargetRef.setElementType("DATA_OUTPUT_ASSOCIATION_TARGET_REF");
			relTargetRef.setContainment(false);

			UnknownTargetRelationshipInfo qnameAndRelPair = new UnknownTargetRelationshipInfo(dataOutputAssociation.getTargetRef(), 
					relTargetRef, document.getNameSpace() );
			action.getUnKnownTargetRelationships().add( qnameAndRelPair );
			action.getNSPrefixMap(document.getNameSpace()).put( dataOutputAssociation.getTargetRef().getNamespaceURI(), dataOutputAssociation.getTargetRef().getPrefix());
			result.add(relTargetRef);
		}

		result.add(dataOutputAssoNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform TInputOutputSpecification into Node
	 * 
	 * @param ioSpec
	 * @param sourceNode the node that has this IO specification, may be null
	 * @param relType the relationship type from sourceNode to the IO specification
	 * @param document the document
	 * @param action ImportAction
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformIOSpecification(TInputOutputSpecification ioSpec, 
			     Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformIOSpecification";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"ioSpec: "+ioSpec+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the TInputOutputSpecification
		Node ioNode = new Node();
		ioNode.setID(ioSpec.getId());
		ioNode.setElementType("BPMN_IO_SPECIFICATION");
		ioNode.setVisibility(1);
		ioNode.setUUID(getUUID(ioSpec.getAny()));
		ioNode.setReadOnly(true);
		ioNode.setDescription(getDescriptionFromDocumentationList(ioSpec.getDocumentation()));
		Relationship rel = null;
		// contains relationship
		if (sourceNode != null){
			rel = new Relationship();
			rel.setUUID(UIDGenerator.getUID("REL"));
			rel.setSource(sourceNode);
			rel.setTarget(ioNode);
			rel.setSourceType("node");
			rel.setTargetType("node");
			rel.setElementType(relType);
			rel.setContainment(true);
		}	
		// Children are transformed with ioNode as parent and the fixed CON_IO_SPECIFICATION types.
		// convertToIOSpecification uses those types to sort children back into dataInput,
		// dataOutput, inputSet and outputSet.
		List<TDataInput> dataInputs = ioSpec.getDataInput();
		if (dataInputs != null){
			for(int i=0 ; i < dataInputs.size(); i++){
				TDataInput dataInput = dataInputs.get(i);
			    List<DescribableElement> dataInputResult 
							= transformDataInput(dataInput, ioNode, "CON_IO_SPECIFICATION_DATA_INPUTS", 
									document, action);
			    result.addAll(dataInputResult);
			}
		}
		List<TDataOutput> dataOutputs = ioSpec.getDataOutput();
		if (dataOutputs != null){
			for ( int i=0; i < dataOutputs.size(); i++ ){
				TDataOutput dataOutput = dataOutputs.get(i);
			    List<DescribableElement> dataOutputResult 
						= transformDataOutput(dataOutput, ioNode, "CON_IO_SPECIFICATION_DATA_OUTPUTS", 
								document, action);
			    result.addAll(dataOutputResult);
			}
		}
		List<TInputSet> inputSet = ioSpec.getInputSet();
		if (inputSet !=  null ){
			for ( int i=0; i < inputSet.size(); i++ ){
				TInputSet input = inputSet.get(i);
				List<DescribableElement>  inputResult = transformInputSet(input, ioNode, "CON_IO_SPECIFICATION_INPUT_SETS", 
						document, action);
			       result.addAll(inputResult);
		    }
		}
		List<TOutputSet> outputSet = ioSpec.getOutputSet();
		if (outputSet != null ){
			for (int i=0; i < outputSet.size(); i++){
				TOutputSet output = outputSet.get(i);
				List<DescribableElement> outputResult = transformOutputSet(output, ioNode, "CON_IO_SPECIFICATION_OUTPUT_SETS", 
						document, action);
				   result.addAll(outputResult);
			}
		}
		
		// The IO node comes after all child results. For example, two data inputs plus one input
		// set referencing both produce ten elements: input, rel, input, rel, two reference
		// relationships, set, rel, ioNode, rel.
		result.add(ioNode);
		if(rel != null) result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Transform a TActivityResource into Node
	 * 
	 * @param activityResource
	 * @param sourceNode the activity that has this activity resource
	 * @param relType the relationshiptype from sourceNode to activityResource
	 * @param document the document
	 * @param action ImportAction
	 * @param nodeType the element type of the created node
	 * 
	 * @return DescribableElements
	 * @throws TransformException
	 */
	protected List<DescribableElement> transformActivityResource(TActivityResource activityResource, 
			     Node sourceNode, String relType, Document document, IImportAction action, String nodeType) throws TransformException {
		String METHODNAME = "transformActivityResource";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"activityResource: "+activityResource+
        		                                 " sourceNode: "+sourceNode+" relType: "+relType+
        		                                 " document: "+document+" action: "+action);
		}
		List<DescribableElement> result = new ArrayList<DescribableElement>();

		// transform the activity resource
		Node activityResNode = new Node();
		activityResNode.setID(activityResource.getId());
		// The caller chooses the element type. createActivityResource later maps BPMN_PERFORMER
		// back to TPerformer and every other type to a plain TActivityResource.
		activityResNode.setElementType(nodeType);    
		activityResNode.setVisibility(1);
		activityResNode.setUUID(getUUID(activityResource.getAny()));
		activityResNode.setReadOnly(true);
		activityResNode.setDescription(getDescriptionFromDocumentationList(activityResource.getDocumentation()));
		// contains relationship
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(activityResNode);
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);

		// add link to resourceRef
		if(activityResource.getResourceRef() != null){
			
			// The association type is ACTIVITY_RESOURCE_RESOURCE_REFS, but the link is created
			// with the different type LINK_TYPE_UNKNOWN_PERFORMER. convertToActivityResource only
			// reacts to links typed LINK_PERFORMER_ROLE or LINK_PERFORMER_ORG_UNIT.
			addAssociationLinks(activityResNode, document, action, activityResource.getResourceRef(), 
					"ACTIVITY_RESOURCE_RESOURCE_REFS", "LINK_TYPE_UNKNOWN_PERFORMER");
		}
		result.add(activityResNode);
		result.add(rel);

		if (logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, METHODNAME,"return: "+result);
		}
		return result;
	}
	/**
	 * Convert domain event definition nodes into MessageEventDefinition objects
	 * 
	 * @param node the event definition node
	 * @param nameSpace the target name space
	 * @param action ExportAction
	 * 
	 * @return the message event definition element
	 */
	protected JAXBElement<TMessageEventDefinition> convertToMessageEventDefinition (INode node, String nameSpace, IExportAction action){
		String METHODNAME = "convertToMessageEventDefinition";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" nameSpace: "+nameSpace+" action: "+action);
		}
		TMessageEventDefinition msgEventDef = objectFactory.createTMessageEventDefinition();
		msgEventDef.setId(node.getID());
		// Writes the node's UUID into the extension list in the given namespace. The import-side
		// getUUID call reads it back from there.
		setUUID(msgEventDef.getAny(), node.getUUID(), nameSpace);  
		// Documentation is added only when the description has non-whitespace text. A description
		// of "  " is dropped, and it comes back as whatever getDescriptionFromDocumentationList
		// returns for an empty list.
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			msgEventDef.getDocumentation().add(desc);
		}
		// process message ref and operation ref
		Collection<Association> associations = node.getAssociations();
		
		// Every association of a matching type is examined, but only the first matching link in
		// each one is queued, because of the break. A second message-ref link in the same
		// association is ignored.
		if(associations != null){
			Iterator<Association> it = associations.iterator();
			while(it.hasNext()){
				Association association = it.next();
				if("MESSAGE_EVENT_DEFINITION_MESSAGE_REF".equals(association.getElementType())){
					Collection<Link> links = association.getLinks();
					if(links!= null){
						Iterator<Link> it1 = links.iterator();
						while(it1.hasNext()){
							Link link = it1.next();
							if("MESSAGE_EVENT_DEFINITION_MESSAGE_REF".equals(link.getElementType())){
								LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link, msgEventDef, "MESSAGE_EVENT_DEFINITION_MESSAGE_REF");
								action.getUnknownTargets().add(pair);
								break;
							}
						}
					}
				}
				else if("MESSAGE_EVENT_DEFINITION_OPERATION_REF".equals(association.getElementType())){
					Collection<Link> links = association.getLinks();
					if(links!= null){
						Iterator<Link> it1 = links.iterator();
						while(it1.hasNext()){
							Link link = it1.next();
							if("MESSAGE_EVENT_DEFINITION_OPERATION_REF".equals(link.getElementType())){
								LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link, msgEventDef, "MESSAGE_EVENT_DEFINITION_OPERATION_REF");
								action.getUnknownTargets().add(pair);
								// One operation-ref link queues two pairs: one fills the
								// definition's operationRef, and one, typed
								// MESSAGE_EVENT_DEFINITION_INTERFACE_REF, targets the process held
								// in the field. That is why setProcess must come first.
								LinkAndDomainObjectPair pairForProcess = new LinkAndDomainObjectPair(link, getProcess(), "MESSAGE_EVENT_DEFINITION_INTERFACE_REF");
								action.getUnknownTargets().add(pairForProcess);
								break;
							}
						}
					}
				}
			}
		}

		// The definition is wrapped in its named JAXB element so it can go into an event's
		// substitution-group list of event definitions.
		JAXBElement<TMessageEventDefinition> msgEventDefJAXBElement = objectFactory.createMessageEventDefinition(msgEventDef);
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+msgEventDefJAXBElement);
		}
		return msgEventDefJAXBElement;
	}
	/**
	 * Convert domain event definition nodes into TTerminateEventDefinition objects
	 * 
	 * @param node the event definition node
	 * @param nameSpace the target name space
	 * @param action ExportAction
	 * 
	 * @return the terminate event definition element
	 */
	protected JAXBElement<TTerminateEventDefinition> convertToTerminateEventDefinition (INode node, String nameSpace, IExportAction action){
		String METHODNAME = "convertToTerminateEventDefinition";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" nameSpace: "+nameSpace+" action: "+action);
		}
		TTerminateEventDefinition tEventDef = objectFactory.createTTerminateEventDefinition();
		tEventDef.setId(node.getID());
		// The terminate definition carries only its id, UUID and optional documentation, matching
		// what transformTerminateEventDefinition reads.
		setUUID(tEventDef.getAny(), node.getUUID(), nameSpace);  
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			tEventDef.getDocumentation().add(desc);
		}

		JAXBElement<TTerminateEventDefinition> tEventDefJAXBElement = objectFactory.createTerminateEventDefinition(tEventDef);
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+tEventDefJAXBElement);
		}
		return tEventDefJAXBElement;
	}
	/**	
	 * Convert domain event definition nodes into TLinkEventDefinition objects
	 * 
	 * @param node the event definition node
	 * @param nameSpace the target name space
	 * @param action ExportAction
	 * 
	 * @return the link event definition element
	 */
	protected JAXBElement<TLinkEventDefinition> convertToLinkEventDefinition (INode node, String nameSpace, IExportAction action){
		String METHODNAME = "convertToLinkEventDefinition";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" nameSpace: "+nameSpace+" action: "+action);
		}
		TLinkEventDefinition tEventDef = objectFactory.createTLinkEventDefinition();
		tEventDef.setId(node.getID());
		// The name is copied only when present, so a null name leaves the BPMN name attribute
		// unset.
		if(node.getName()!= null)tEventDef.setName(node.getName());
		setUUID(tEventDef.getAny(), node.getUUID(), nameSpace);  
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			tEventDef.getDocumentation().add(desc);
		}

		JAXBElement<TLinkEventDefinition> tEventDefJAXBElement = objectFactory.createLinkEventDefinition(tEventDef);
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+tEventDefJAXBElement);
		}
		return tEventDefJAXBElement;
	}
	/**
	 * Convert domain data input nodes into TDataInput objects
	 * 
	 * @param node the data input node
	 * @param nameSpace the target name space
	 * @param action ExportAction
	 * 
	 * @return the data input element
	 */
	protected TDataInput convertToDataInput( INode node, String nameSpace, IExportAction action ){
		String METHODNAME = "convertToDataInput";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" nameSpace: "+nameSpace+" action: "+action);
		}
		TDataInput dataInput = objectFactory.createTDataInput();
		dataInput.setId(node.getID());
		setUUID(dataInput.getAny(), node.getUUID(), nameSpace);    
		dataInput.setName(node.getName());
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			dataInput.getDocumentation().add(desc);
		}
		// Only the first DATA_INPUT_ITEM_SUBJECT_REF association is used, and within it only the
		// first link of that type. Extra item links are not exported.
		Collection<Association> associations = node.getAssociations();
		if (associations != null){
			Association matchedAsso = null;
			Iterator<Association> it = associations.iterator();
			while(it.hasNext()){
				Association association = it.next();
				if("DATA_INPUT_ITEM_SUBJECT_REF".equals(association.getElementType())){
					matchedAsso = association;
					break;
				}
			}
			if(matchedAsso != null){
				Collection<Link> links = matchedAsso.getLinks();
				if(links!= null){
					Iterator<Link> it1 = links.iterator();
					while(it1.hasNext()){
						Link link = it1.next();
						if("DATA_INPUT_ITEM_SUBJECT_REF".equals(link.getElementType())){    
							// The two-argument pair carries no type string, unlike the
							// event-definition pairs, so whatever resolves it must infer the field
							// to set from the domain object's type.
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link, dataInput);
							action.getUnknownTargets().add(pair);
							break;
						}
					}
				}
			}
		}
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+dataInput);
		}
		return dataInput;
	}
	
	/**
	 * Convert domain data output nodes into TDataOutput objects
	 * 
	 * @param node the data output node
	 * @param nameSpace the target name space
	 * @param action ExportAction
	 * 
	 * @return the data output element
	 */
	protected TDataOutput convertToDataOutput( INode node, String nameSpace, IExportAction action ){
		String METHODNAME = "convertToDataOutput";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" nameSpace: "+nameSpace+" action: "+action);
		}
		TDataOutput dataOutput = objectFactory.createTDataOutput();
		dataOutput.setId(node.getID());
		setUUID(dataOutput.getAny(), node.getUUID(), nameSpace);    
		dataOutput.setName(node.getName());
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			dataOutput.getDocumentation().add(desc);
		}
		// Same lookup as convertToDataInput with the output type string. Without a matching
		// association, the data output is exported with no itemSubjectRef and nothing is queued.
		Collection<Association> associations = node.getAssociations();
		if (associations != null){
			Association matchedAsso = null;
			Iterator<Association> it = associations.iterator();
			while(it.hasNext()){
				Association association = it.next();
				if("DATA_OUTPUT_ITEM_SUBJECT_REF".equals(association.getElementType())){
					matchedAsso = association;
					break;
				}
			}
			if(matchedAsso != null){
				Collection<Link> links = matchedAsso.getLinks();
				if(links!= null){
					Iterator<Link> it1 = links.iterator();
					while(it1.hasNext()){
						Link link = it1.next();
						if("DATA_OUTPUT_ITEM_SUBJECT_REF".equals(link.getElementType())){
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(link, dataOutput);
							action.getUnknownTargets().add(pair);
							break;
						}
					}
				}
			}
		}
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+dataOutput);
		}
		return dataOutput;
	}
	/**
	 * Convert domain input set nodes into TInputSet objects
	 * 
	 * @param node the input set node
	 * @param document the document
	 * @param action ExportAction
	 * 
	 * @return the input set element
	 */
	protected TInputSet convertToInputSet( INode node, Document document, IExportAction action ){
		String METHODNAME = "convertToInputSet";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		TInputSet inputSet = objectFactory.createTInputSet();
		inputSet.setId(node.getID());
		setUUID(inputSet.getAny(), node.getUUID(), document.getNameSpace());    
		inputSet.setName(node.getName());
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			inputSet.getDocumentation().add(desc);
		}
		// getAsSource holds UUIDs of relationships that start at this node. Each UUID is resolved
		// in the document, and its target is looked up again by UUID to get the full node with its
		// ID.
		Vector<String> asSources = node.getAsSource();
		if(asSources != null){
			for(int i=0; i<asSources.size(); i++){
				String relId = asSources.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				if("INPUT_SET_DATA_INPUT_REFS".equals(relType)){			
			        // Export writes the reference as a JAXBElement holding the target's ID string
			        // under an unqualified element name, where import reads the same list as
			        // resolved objects.
			        javax.xml.bind.JAXBElement<String> anElement = new javax.xml.bind.JAXBElement<String>(new QName("dataInputRefs"), 
			        		                                           String.class, null, targetNode.getID());
			        inputSet.getDataInputRefs().add(anElement);
				}else if("INPUT_SET_OUTPUT_SET_REFS".equals(relType)){
			        javax.xml.bind.JAXBElement<String> anElement = new javax.xml.bind.JAXBElement<String>(new QName("outputSetRefs"), 
			        		                                           String.class, null, targetNode.getID());
					inputSet.getOutputSetRefs().add(anElement);
				}
			}
		}
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+inputSet);
		}
		return inputSet;
	}

	/**
	 * Convert domain output set nodes into TOutputSet objects
	 * 
	 * @param node the output set node
	 * @param document the document
	 * @param action ExportAction
	 *
	 * @return the output set element
	 */
	protected TOutputSet convertToOutputSet( INode node, Document document, IExportAction action ){
		String METHODNAME = "convertToOutputSet";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		TOutputSet outputSet = objectFactory.createTOutputSet();
		outputSet.setId(node.getID());
		setUUID(outputSet.getAny(), node.getUUID(), document.getNameSpace());    
		outputSet.setName(node.getName());
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			outputSet.getDocumentation().add(desc);
		}
		Vector<String> asSources = node.getAsSource();
		if(asSources != null){
			for(int i=0; i<asSources.size(); i++){
				String relId = asSources.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				// This mirrors convertToInputSet with the output-set relationship types and
				// element names.
				if("OUTPUT_SET_DATA_OUTPUT_REFS".equals(relType)){			
			        javax.xml.bind.JAXBElement<String> anElement = new javax.xml.bind.JAXBElement<String>(new QName("dataOutputRefs"), 
			        		                                           String.class, null, targetNode.getID());
					outputSet.getDataOutputRefs().add(anElement);
				}else if("OUTPUT_SET_INPUT_SET_REFS".equals(relType)){
			        javax.xml.bind.JAXBElement<String> anElement = new javax.xml.bind.JAXBElement<String>(new QName("inputSetRefs"), 
			        		                                           String.class, null, targetNode.getID());
					outputSet.getInputSetRefs().add(anElement);
				}
			}
		}
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+outputSet);
		}
		return outputSet;
	}
	/**
	 * Convert domain data input association nodes into TDataInputAssociation objects
	 * 
	 * @param node the data input association node
	 * @param document the document
	 * @param action ExportAction
	 *
	 * @return the data input association element
	 */
	protected TDataInputAssociation convertToDataInputAssociation( INode node, Document document, IExportAction action ){
		String METHODNAME = "convertToDataInputAssociation";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		TDataInputAssociation dataInputAsso = objectFactory.createTDataInputAssociation();
		dataInputAsso.setId(node.getID());
		setUUID(dataInputAsso.getAny(), node.getUUID(), document.getNameSpace());    
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			dataInputAsso.getDocumentation().add(desc);
		}
		// sourceItemMap maps each source's item-subject link to that source node's ID.
		// targetItemLink ends up as the item link of the last target relationship seen, or null.
		HashMap<ILink, String> sourceItemMap = new HashMap<ILink, String>();
		ILink targetItemLink = null;
		Vector<String> asSources = node.getAsSource();
		if(asSources != null){
			for(int i=0; i<asSources.size(); i++){
				String relId = asSources.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				// The reference QName joins the document namespace and the target node's ID. No
				// prefix is given, and the prefix map recorded on import is not consulted.
				QName qname = new QName( document.getNameSpace(), targetNode.getID());
				String relType = rel.getElementType();
				if("DATA_INPUT_ASSOCIATION_SOURCE_REFS".equals(relType)){			
			        	dataInputAsso.getSourceRef().add( qname );
						// A source's item type comes from its data object item link, or from its
						// data store reference item link when the first lookup is empty. Only the
						// first link found is kept for each source.
						Vector<ILink> sourceItems = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OBJECT_ITEM_SUBJECT_REF");
						if(sourceItems.size() == 0){
							sourceItems = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
						}
						if(sourceItems.size() >0) sourceItemMap.put(sourceItems.get(0), targetNode.getID());
				}else if("DATA_INPUT_ASSOCIATION_TARGET_REF".equals(relType)){
					// For a call activity no targetRef is written. The target's first
					// ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE link is queued against the
					// association instead, and if the target has no such link the association gets
					// no target at all.
					if(isCallActivity()) {
						Vector<ILink> outputSourceLinks = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
						if(outputSourceLinks.size() > 0) {
							Link sourceLink = (Link)outputSourceLinks.get(0);
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(sourceLink, dataInputAsso, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
							action.getUnknownTargets().add(pair);
						}
					} else {
						dataInputAsso.setTargetRef( qname );
					}
					// The target item link is looked up in both branches, so a call activity can
					// still get a transformation.
					Vector<ILink> targetItemIds = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_INPUT_ITEM_SUBJECT_REF");
					if(targetItemIds.size() > 0) targetItemLink = targetItemIds.get(0);
				}
			}
		}
		// A transformation is considered only when the target has an item type. With no target
		// item link, differing source types are not checked.
		if (targetItemLink != null){
			createDataAssociationTransformation(dataInputAsso, sourceItemMap, targetItemLink, action);
		}
				
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+dataInputAsso);
		}
		return dataInputAsso;
	}
	/**
	 * Convert domain data output association nodes into TDataOutputAssociation objects
	 * 
	 * @param node the data output association node
	 * @param document the document
	 * @param action ExportAction
	 *
	 * @return the data output association element
	 */
	protected TDataOutputAssociation convertToDataOutputAssociation( INode node, Document document,IExportAction action ){
		String METHODNAME = "convertToDataOutputAssociation";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		TDataOutputAssociation dataOutputAsso = objectFactory.createTDataOutputAssociation();
		dataOutputAsso.setId(node.getID());
		setUUID(dataOutputAsso.getAny(), node.getUUID(), document.getNameSpace());    
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			dataOutputAsso.getDocumentation().add(desc);
		}
		HashMap<ILink, String> sourceItemMap = new HashMap<ILink, String>();
		ILink targetItemLink = null;
		Vector<String> asSources = node.getAsSource();
		if(asSources != null){
			for(int i=0; i<asSources.size(); i++){
				String relId = asSources.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				QName qname = new QName( document.getNameSpace(), targetNode.getID());
				String relType = rel.getElementType();
				if("DATA_OUTPUT_ASSOCIATION_SOURCE_REFS".equals(relType)){	
					
					// For call activities the source side uses the queued link pair and writes no
					// sourceRef QName, mirroring the target handling in the input association.
					if(isCallActivity()) {
						Vector<ILink> outputSourceLinks = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
						if(outputSourceLinks.size() > 0) {
							Link sourceLink = (Link)outputSourceLinks.get(0);
							LinkAndDomainObjectPair pair = new LinkAndDomainObjectPair(sourceLink, dataOutputAsso, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
							action.getUnknownTargets().add(pair);
						}
					} else {
						
						dataOutputAsso.getSourceRef().add( qname );
					}
					// Source items here are data output item links, and target items are data
					// object or data store reference item links. These are the reverse of the
					// input association's lookups.
					Vector<ILink> sourceItems = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OUTPUT_ITEM_SUBJECT_REF");
					if(sourceItems.size() > 0) sourceItemMap.put(sourceItems.get(0), targetNode.getID());
				}else if("DATA_OUTPUT_ASSOCIATION_TARGET_REF".equals(relType)){
					dataOutputAsso.setTargetRef( qname );
					Vector<ILink> targetItemIds = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OBJECT_ITEM_SUBJECT_REF");
					if(targetItemIds.size() == 0){
						targetItemIds = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
					}
					if(targetItemIds.size() > 0) targetItemLink = targetItemIds.get(0);
				}

			}
		}
		if (targetItemLink != null){
			createDataAssociationTransformation(dataOutputAsso, sourceItemMap, targetItemLink, action);
		}
		
		if (logger.isLoggable(Level.FINER)){
           logger.exiting(CLASSNAME, METHODNAME,"return: "+dataOutputAsso);
		}
		return dataOutputAsso;
	}
	/**
	 * Create the transformation data for TDataInputAssociation and TDataOutputAssociation
	 * when a source item differs from the target item
	 * 
	 * @param dataAssociation
	 * @param sourceItemMap
	 * @param targetItemLink
	 * @param action ExportAction
	 */
	protected void createDataAssociationTransformation(TDataAssociation dataAssociation, 
													HashMap<ILink, String> sourceItemMap, 
													ILink targetItemLink, IExportAction action){
		String METHODNAME = "createDataAssociationTransformation";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"dataAssociation: "+dataAssociation+" sourceItemMap: "+sourceItemMap
	        		                          +" targetItemLink: "+targetItemLink+" action: "+action);
		}
		// matched starts true and becomes false at the first source item whose target id differs
		// from the target item's. An empty map keeps it true, so no transformation is made.
		// Sources typed A and A with target A also leave it true. Sources typed A and B with
		// target A set it false, whatever order the HashMap yields.
		boolean matched = true;
		if (targetItemLink != null){
			Set<ILink> itemsSet = sourceItemMap.keySet();
			Iterator<ILink> itemsIt = itemsSet.iterator();
			while(itemsIt.hasNext()){
				ILink itemLink = itemsIt.next();
				if (itemLink.getTarget_Id().equals(targetItemLink.getTarget_Id())) {
					continue;
				}else{
					matched = false;
					break;
				}
			}
		}		
		if(!matched){
			// The transformation is written only when the action can supply the document that
			// holds the target item. Otherwise the mismatch is silently left without a
			// transformation.
			Document targetDoc = action.getDocumentByDocId(targetItemLink.getTarget_docId());
			if (targetDoc != null){
				TFormalExpression formalExpression = objectFactory.createTFormalExpression();
				// The type reference is the item node's ID in the target document's namespace,
				// looked up by the link's target UUID.
				QName qname = new QName(targetDoc.getNameSpace(), targetDoc.getNodeByUUID(targetItemLink.getTarget_Id()).getID());
				formalExpression.setEvaluatesToTypeRef( qname );
				dataAssociation.setTransformation(formalExpression);
			}
		}		
		
		if (logger.isLoggable(Level.FINER)){
	           logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	/**
	 * Convert the node of ioSpec to an TInputOutputSpecification object
	 * 
	 * @param node the ioSpec node
	 * @param document the document
	 * @param action ExportAction
	 * @return TInputOutputSpecification
	 */
	protected TInputOutputSpecification convertToIOSpecification(INode node, Document document, IExportAction action){
		String METHODNAME = "convertToIOSpecification";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		TInputOutputSpecification ioSpec = objectFactory.createTInputOutputSpecification();
		ioSpec.setId(node.getID()); 
		setUUID(ioSpec.getAny(), node.getUUID(), document.getNameSpace());

		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			ioSpec.getDocumentation().add(desc);
		}

		// Children are restored by dispatching on the same CON_IO_SPECIFICATION types used in
		// transformIOSpecification. Within each list, output order follows the order of
		// getAsSource, and other relationship types are skipped.
		Vector<String> asSources = node.getAsSource();
		if(asSources != null){
			for(int i=0; i<asSources.size(); i++){
				String relId = asSources.get(i);
				IRelationship rel = document.getRelationshipByUUID(relId);
				INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				if("CON_IO_SPECIFICATION_DATA_INPUTS".equals(relType)){
					TDataInput dataInput = convertToDataInput(targetNode, document.getNameSpace(), action);
					ioSpec.getDataInput().add(dataInput);
				}else if("CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(relType)){
					TDataOutput dataOutput = convertToDataOutput(targetNode, document.getNameSpace(), action);
					ioSpec.getDataOutput().add(dataOutput);
				}else if("CON_IO_SPECIFICATION_INPUT_SETS".equals(relType)){
					TInputSet inputSet = convertToInputSet(targetNode, document, action);
					ioSpec.getInputSet().add(inputSet);
				}else if ("CON_IO_SPECIFICATION_OUTPUT_SETS".equals(relType)){
					TOutputSet outputSet = convertToOutputSet(targetNode, document, action);
					ioSpec.getOutputSet().add(outputSet);
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)){
	        logger.exiting(CLASSNAME, METHODNAME,"return: "+ioSpec);
		}
		return ioSpec;
	}
	/**
	 * Convert the domain object to a TActivityResource object 
	 * 
	 * @param node
	 * @param document
	 * @param action
	 * @return the activity resource, or null if it refers to an org unit or has no role link
	 */
	protected TActivityResource convertToActivityResource(INode node, Document document, IExportAction action){
		String METHODNAME = "convertToActivityResource";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		// The concrete JAXB class comes from the node's element type, so BPMN_PERFORMER nodes
		// become TPerformer.
		TActivityResource actRes = createActivityResource(node.getElementType());
		actRes.setId(node.getID());
		setUUID(actRes.getAny(), node.getUUID(), document.getNameSpace());   
		if ( node.getDescription() != null && node.getDescription().trim().length() > 0 ) {
			TDocumentation desc = objectFactory.createTDocumentation();
			desc.getContent().add(node.getDescription());
			actRes.getDocumentation().add(desc);
		}
		
		Collection<Association> associations = node.getAssociations();
		if (associations != null){
			Association matchedAsso = null;
			Iterator<Association> it = associations.iterator();
			while(it.hasNext()){
				Association association = it.next();
				if("ACTIVITY_RESOURCE_RESOURCE_REFS".equals(association.getElementType())){
					matchedAsso = association;
					break;
				}
			}
			if(matchedAsso != null){
				Collection<Link> links = matchedAsso.getLinks();
				if(links!= null){
					Iterator<Link> it1 = links.iterator();
					LinkAndDomainObjectPair pair = null;
					// Links are scanned in order. A role link is remembered, and a later role link
					// replaces it because there is no break, while an org unit link stops the
					// scan. For example, role r1 then role r2 queues r2, and role then org unit
					// returns null.
					boolean isOrgUnit = false;
					while(it1.hasNext()){
						Link link = it1.next();
						if("LINK_PERFORMER_ROLE".equals(link.getElementType())){
							pair = new LinkAndDomainObjectPair(link, actRes);
						}else if("LINK_PERFORMER_ORG_UNIT".equals(link.getElementType())){
							isOrgUnit = true;
							break;
						}
					}
					// A resource pointing at an org unit is not exported at all, and neither is
					// one whose matching association has links but no role link. With no matching
					// association, the resource is returned with nothing queued.
					if(isOrgUnit){
						return null;
					}else{
					    if(pair != null){
			                action.getUnknownTargets().add(pair);
					    }else{
					    	return null;
					    }
					}
				}
			}
		}	
		if (logger.isLoggable(Level.FINER)){
	        logger.exiting(CLASSNAME, METHODNAME,"return: "+actRes);
		}
		return actRes;
	}
	/**
	 * Get the UI link from the extension elements
	 * @param anyList
	 * @return the first link element of the business vocabulary namespace, or null
	 */
	protected TLink getUILinks(List<Object> anyList ){		
		String METHODNAME = "getUILinks";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"anyList: "+anyList);
		}
		// Each extension entry is cast to JAXBElement, so the list is expected to hold only such
		// elements.
		for(int i=0; i<anyList.size(); i++){
			@SuppressWarnings("unchecked")
			JAXBElement<? extends Object> jaxbElement = (JAXBElement<? extends Object>) anyList.get(i);
			QName qname = jaxbElement.getName();
			String localPart = qname.getLocalPart();
			String namespace = qname.getNamespaceURI();
			// The first element with local name "link" in the fixed vocabulary namespace wins. An
			// empty list, or one with no match, returns null, which transformUILink treats as
			// nothing to do.
			if ("link".equals(localPart) && "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary".equals(namespace)){
				if (logger.isLoggable(Level.FINER)){
			        logger.exiting(CLASSNAME, METHODNAME,"return: "+(TLink)jaxbElement.getValue());
				}
				return (TLink)jaxbElement.getValue();
			}
		}
		if (logger.isLoggable(Level.FINER)){
	        logger.exiting(CLASSNAME, METHODNAME,"return: "+(TLink)null);
		}
		return (TLink)null;

	}
	/**
	 * Transform the UI link to a ToForm association
	 * @param uiLink
	 * @param node the node that owns the association
	 * @param document the document which the node is in
	 * @param action ImportAction
	 * @throws TransformException 
	 */
	protected void transformUILink(TLink uiLink, INode node, Document document, IImportAction action) throws TransformException {
		String METHODNAME = "transformUILink";
		if (logger.isLoggable(Level.FINER)){
           logger.entering(CLASSNAME, METHODNAME,"uiLink: "+uiLink+" node: "+node+
        		                                 " document: "+document+" action: "+action);
		}
		
		// A rendering without a vocabulary link is skipped without error.
		if(uiLink == null) return;
		String formImageUrl = uiLink.getLink();
		// The URL is parsed before any association is touched, so an invalid URL throws and leaves
		// the node unchanged.
		String docId = getDocIdFromLink(formImageUrl);
		
		IAssociation association = null;
		// The first existing ASSOCIATION_TO_FORM association of the node is reused. Otherwise a
		// new one with an "ASO" UID is created and attached, so each node keeps one such
		// association with many links.
		Vector<IAssociation> associations = DocumentUtil.getAssociationBySourceAndType(node, "ASSOCIATION_TO_FORM");
		if(associations.size() >0){
			association = associations.get(0);
		}else{
			association = new Association();
			association.setUUID(UIDGenerator.getUID("ASO"));
			association.setElementType("ASSOCIATION_TO_FORM");
			association.setSourceId(node.getUUID());
			association.setSource_docId(document.getUUID());
			node.addAssociation(association);
		}
		// Every call appends a new link. No existing link to the same document is looked up first.
		Link link = new Link();
		link.setUUID(UIDGenerator.getUID("LNK"));
		link.setSource_Id(node.getUUID());
		link.setSource_docId(document.getUUID());
		link.setElementType("ASSOCIATION_TO_FORM");
		link.setAssociation_Id(association.getUUID());
		// The link targets a whole document, so the document ID serves as both target id and
		// target document id. convertToUIRenderings reads it back from getTarget_docId.
		link.setTarget_Id(docId);
		link.setTarget_docId(docId);
		
		association.addLink(link);
		if (logger.isLoggable(Level.FINER)){
	           logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	private String getDocIdFromLink(String formImageUrl) throws TransformException {
		String METHODNAME = "getDocIdFromLink";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME, "formImageUrl: "+formImageUrl);
		}
		if(formImageUrl == null) throw new TransformException("Missing the url for form image");
		
		String lowcaseUrl = formImageUrl.toLowerCase();
		if(!(lowcaseUrl.startsWith("https://") || lowcaseUrl.startsWith("http://"))) {
			throw new TransformException("the url in the link element is invalid: "+formImageUrl);
		}
		// The first occurrence of the fixed REST prefix is used, so any context path before it is
		// ignored. pos+1 drops the leading slash so that splitting does not yield an empty first
		// segment.
		int pos = formImageUrl.indexOf("/BusinessLeader/rest/v1");
		if(pos == -1) throw new TransformException("the url in the link element is invalid: "+formImageUrl);
		String strURI = formImageUrl.substring(pos+1);
		// expected form: BusinessLeader/rest/v1/document/<docId>/formImage...
		String[] paths = strURI.split("/");
		if(paths.length != 6 || !paths[3].equals("document") || !paths[5].startsWith("formImage")) {
			throw new TransformException("the url in the link element is invalid: "+formImageUrl);
		}
		String docId = paths[4];
		if (logger.isLoggable(Level.FINER)){
	           logger.exiting(CLASSNAME, METHODNAME, "return: "+docId);
		}
		return docId;
	}
	/**
	 * Transform the UI renderings in a list into ToForm associations
	 * @param renderingList
	 * @param node the node that owns the associations
	 * @param document
	 * @param action
	 * @throws TransformException
	 */
	protected void transformUIRenderings(List<TRendering> renderingList,
										 INode node, Document document,
										 IImportAction action) throws TransformException {
		String METHODNAME = "transformUIRenderings";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}

		// Each rendering is handled in turn. An exception from one stops the rest, and links
		// already added for earlier renderings remain on the node.
		for(TRendering rendering : renderingList){
			List<Object> anyList = rendering.getAny();
			TLink uiLink = getUILinks(anyList);
			transformUILink(uiLink, node, document, action);
		}
		if (logger.isLoggable(Level.FINER)){
	           logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	/**
	 * Convert form associations to UI renderings
	 * @param node
	 * @param document
	 * @param action
	 * @return the renderings
	 * @throws TransformException
	 * @throws SQLException
	 */
	protected List<TRendering> convertToUIRenderings(INode node, Document document, IExportAction action) throws TransformException, SQLException{
		String METHODNAME = "convertToUIRenderings";
		if (logger.isLoggable(Level.FINER)){
	           logger.entering(CLASSNAME, METHODNAME,"node: "+node+" document: "+document+" action: "+action);
		}
		List<TRendering> renderingList = new ArrayList<TRendering>();
		
		// One rendering is produced for each ASSOCIATION_TO_FORM link of the node, in the order
		// DocumentUtil returns them.
		Vector<ILink> formLinks = DocumentUtil.getTargetsBySourceAndLinkType(node, "ASSOCIATION_TO_FORM");
		for(ILink link : formLinks){
			String formDocId = link.getTarget_docId();
			// The URL is built in exactly the shape getDocIdFromLink accepts. The optional query
			// string sits in the last segment, after "formImage", so an export followed by an
			// import recovers the same document ID.
			String url = action.getURLEndpoint() + "/BusinessLeader/rest/v1" + "/" + "document" + "/" + formDocId + "/" + "formImage";
			if(action.getSpaceId() != null){
				url += ("?"+"failIfNotPassSpaceCheck"+"=false&spaceId=" + action.getSpaceId());
			}
			// Each link costs a database lookup of the form document, and the attribute lookup
			// below adds another. Either can throw SQLException, which ends the whole conversion.
			Document formDocInfo =  (new DocumentActivityAccessBean()).getDocumentInfo(formDocId);
			// The content type stays "notSpecified" unless an attribute marks the form as turbo or
			// bitmap. If both kinds are present, the one that comes later in the attribute
			// collection wins.
			String contentType = "notSpecified";
			String docName = null;
			if(formDocInfo != null){
			    Collection<IAttribute> attributes = (new AttributeAccessBean()).getLatestAttributesByParentId(formDocId);
			    formDocInfo.setAttributes(attributes);
				for(IAttribute attr : attributes){
					if("turboFormAttrType".equals(attr.getElementType())){
						contentType = "form";
					}else if("bitmapFormAttrType".equals(attr.getElementType())){
						contentType = "image";
					}
				}
				docName = formDocInfo.getName();
			}
			TLink formLink = objectFactory.createTLink();
			formLink.setContentType(contentType);
			formLink.setLink(url);
			// The document name becomes documentation only when the document was found. A missing
			// document still yields a rendering, with the URL and "notSpecified".
			if(docName != null){
				TDocumentation documentation = objectFactory.createTDocumentation();
				documentation.getContent().add(docName);
				formLink.getDocumentation().add(documentation);
			}
			JAXBElement<TLink> jaxbLink = objectFactory.createLink(formLink);
			TRendering rendering = objectFactory.createTRendering();
			rendering.getAny().add(jaxbLink);
			renderingList.add(rendering);
		}
		if (logger.isLoggable(Level.FINER)){
	           logger.exiting(CLASSNAME, METHODNAME, "return: "+renderingList);
		}
		return renderingList;
	}
	/**
	 * Create a specified type of TActivityResource object
	 * 
	 * @param type the subtype of TActivityResource
	 * @return output the created object
	 */
	public TActivityResource createActivityResource(String type)
	{
		// Only the exact string BPMN_PERFORMER yields a TPerformer. Every other type, including
		// other resource kinds, yields a plain TActivityResource.
		if(type.equals("BPMN_PERFORMER")){
			return objectFactory.createTPerformer();
		}
		else return objectFactory.createTActivityResource(); 
	}
	/**
	 * Create a specified type of JAXB element of TActivityResource object
	 * 
	 * @param resource the TActivityResource
	 * @return output the created JAXBElement
	 */
	public JAXBElement<? extends TActivityResource> createJAXBActivityResource(TActivityResource resource)
	{ 
		// The element wrapper follows the runtime class, so a TPerformer is serialized under the
		// performer element name and anything else under the generic activity resource name.
		if (resource instanceof TPerformer)
		{
			return objectFactory.createPerformer((TPerformer)resource);
		}
	    else return objectFactory.createActivityResource(resource);
	}	
	
}
