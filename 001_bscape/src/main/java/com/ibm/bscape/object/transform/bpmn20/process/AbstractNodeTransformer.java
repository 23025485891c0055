/*
 * Maps BPMN 2.0 JAXB elements nested inside process nodes to and from the repository's Node and
 * Relationship model, in both directions. On import, each transform method turns one BPMN element
 * into a Node plus a containment Relationship from a given parent node and returns them in a list.
 * References that cannot be resolved yet are queued on the IImportAction as unknown-target
 * relationships or attached as association links. On export, the convertTo methods read a node's
 * outgoing relationships and associations in a Document to rebuild JAXB objects, and queue links
 * whose targets live elsewhere on the IExportAction as LinkAndDomainObjectPair entries for a later
 * pass. The process and definitions fields are per-instance state, and message event export reads
 * the process, so setProcess must be called before it; the isCallActivity hook switches how the
 * ends of data associations are handled.
 */
package com.ibm.bscape.object.transform.bpmn20.process;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TActivityResource;
import com.ibm.bscape.bpmn20.objects.TBaseElement;
import com.ibm.bscape.bpmn20.objects.TDataAssociation;
import com.ibm.bscape.bpmn20.objects.TDataInput;
import com.ibm.bscape.bpmn20.objects.TDataInputAssociation;
import com.ibm.bscape.bpmn20.objects.TDataOutput;
import com.ibm.bscape.bpmn20.objects.TDataOutputAssociation;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TFormalExpression;
import com.ibm.bscape.bpmn20.objects.TInputOutputSpecification;
import com.ibm.bscape.bpmn20.objects.TInputSet;
import com.ibm.bscape.bpmn20.objects.TLink;
import com.ibm.bscape.bpmn20.objects.TLinkEventDefinition;
import com.ibm.bscape.bpmn20.objects.TMessageEventDefinition;
import com.ibm.bscape.bpmn20.objects.TOutputSet;
import com.ibm.bscape.bpmn20.objects.TPerformer;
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
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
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
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Abstract base shared by the process node transformers: the import half builds model elements and
 * records deferred references on the import action, and the export half builds JAXB objects and
 * records pending links on the export action. Subclasses inherit both halves and can override
 * isCallActivity.
 */
public abstract class AbstractNodeTransformer extends
		TransformerBase implements IProcessNodesTransformer {
	
	/**
	 * Every entering and exiting trace below names CLASSNAME, and the static logger is created
	 * under it, so trace records from subclasses calling these methods also appear under this base
	 * class name.
	 */
	private static final String CLASSNAME = AbstractNodeTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * A single factory is shared by every instance and subclass; here it only creates JAXB objects
	 * and the wrapper elements around them.
	 */
	protected static ObjectFactory objectFactory = new ObjectFactory();
	
	/**
	 * Per-instance BPMN root, held only through its getter and setter in this class; it stays null
	 * until setDefinitions is called.
	 */
	protected com.ibm.bscape.bpmn20.objects.TDefinitions definitions = null; 
    /**
     * Per-instance process being exported. convertToMessageEventDefinition pairs operation
     * references with it, so it must be set before that method runs or the queued pair carries
     * null as its domain object.
     */
    protected com.ibm.bscape.bpmn20.objects.TProcess process = null;
    
	/**
	 * @return the process
	 */
	public com.ibm.bscape.bpmn20.objects.TProcess getProcess() {
		return process;
	}

	/**
	 * @param process the process to set
	 */
	public void setProcess(com.ibm.bscape.bpmn20.objects.TProcess process) {
		this.process = process;
	}

	/**
	 * @return the definitions
	 */
	public com.ibm.bscape.bpmn20.objects.TDefinitions getDefinitions() {
		return definitions;
	}

	/**
	 * @param definitions the definitions to set
	 */
	public void setDefinitions(
			com.ibm.bscape.bpmn20.objects.TDefinitions definitions) {
		this.definitions = definitions;
	}
	
	/**
	 * Returns false here. Because it is protected and not final, a subclass may return true to
	 * switch data association handling: then the target ref of an input association and the source
	 * refs of an output association become temporary association links on import, and on export
	 * those ends are queued as ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE links instead of being
	 * written as QName refs.
	 */
	protected boolean isCallActivity() {
		return false;
	}

	/**
	 * Builds a read-only node for a message event definition, keeping its BPMN id, the UUID read
	 * from its extension elements and its documentation text, plus a containment relationship of
	 * type relType from sourceNode to it. The message and operation references are not resolved
	 * here; each non-null QName is handed to addAssociationLinks. The returned list always holds
	 * exactly two elements, node first, then relationship.
	 */
	protected List<DescribableElement> transformMessageEventDefinition(
			com.ibm.bscape.bpmn20.objects.TMessageEventDefinition eventDefinition, Node sourceNode,
			String relType, Document document, IImportAction action) throws TransformException {
		// The guard avoids building the long argument string when FINER tracing is off; the same
		// pattern wraps every entering and exiting trace in this class.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformMessageEventDefinition",
					          "eventDefinition: " + eventDefinition +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(eventDefinition.getId());
		targetNode.setElementType("BPMN_MESSAGE_EVENT_DEFINITION");
		// Every node built by the list-returning transform methods gets visibility 1; only the
		// placeholder target made in createRelationship does not.
		targetNode.setVisibility(1);
		// The repository UUID is read back from the element's extension list, the same list the
		// convert methods fill with setUUID, so an exported and re-imported element keeps its
		// identity.
		targetNode.setUUID(getUUID(eventDefinition.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(eventDefinition
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		// A fresh REL-prefixed id is generated on every call, so importing the same element twice
		// yields two distinct relationships.
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		// Containment marks the new node as owned by sourceNode, unlike the reference
		// relationships built elsewhere in this class, which are all created with containment
		// false.
		rel.setContainment(true);
		
		if (eventDefinition.getMessageRef() != null) {
			// The reference goes to addAssociationLinks with targetNode instead of into the
			// returned list; the same string is used as association type and link type, which is
			// exactly the pair convertToMessageEventDefinition matches on when exporting.
			addAssociationLinks(targetNode, document, action, eventDefinition.getMessageRef(), "MESSAGE_EVENT_DEFINITION_MESSAGE_REF", 
					                    "MESSAGE_EVENT_DEFINITION_MESSAGE_REF");
		}
		
		if (eventDefinition.getOperationRef() != null) {
			addAssociationLinks(targetNode, document, action, eventDefinition.getOperationRef(), "MESSAGE_EVENT_DEFINITION_OPERATION_REF", 
					                    "MESSAGE_EVENT_DEFINITION_OPERATION_REF");
		}
			
		// Node before relationship: every list-returning transform method ends with the new node
		// followed by its containment relationship when one exists, after any reference
		// relationships it created.
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformMessageEventDefinition", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Same shape as the message case but with no references to record: a read-only terminate event
	 * definition node and its containment relationship, always exactly two elements.
	 */
	protected List<DescribableElement> transformTerminateEventDefinition(
			TTerminateEventDefinition eventDefinition, Node sourceNode,
			String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformTerminateEventDefinition",
					          "eventDefinition: " + eventDefinition +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(eventDefinition.getId());
		targetNode.setElementType("BPMN_TERMINATE_EVENT_DEFINITION");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(eventDefinition.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(eventDefinition
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
						
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformTerminateEventDefinition", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Unlike the other event definitions this node is not marked read-only and keeps the BPMN
	 * name; convertToLinkEventDefinition writes the name back only when it is non-null.
	 */
	protected List<DescribableElement> transformLinkEventDefinition(
			 TLinkEventDefinition eventDefinition, Node sourceNode,
			String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformLinkEventDefinition",
					          "eventDefinition: " + eventDefinition +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(eventDefinition.getId());
		targetNode.setElementType("BPMN_LINK_EVENT_DEFINITION");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(eventDefinition.getAny()));
		targetNode.setName(eventDefinition.getName());
		
		String description = getDescriptionFromDocumentationList(eventDefinition
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformLinkEventDefinition", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}

	/**
	 * Creates a read-only, named data input node under sourceNode. Its item subject reference,
	 * when present, becomes an association and link both typed DATA_INPUT_ITEM_SUBJECT_REF, which
	 * is what convertToDataInput and convertToDataInputAssociation search for on export. Always
	 * returns exactly the node and its containment relationship.
	 */
	protected List<DescribableElement> transformDataInput(TDataInput dataInput, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformDataInput",
					          "dataInput: " + dataInput +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(dataInput.getId());
		targetNode.setElementType("BPMN_DATA_INPUT");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(dataInput.getAny()));
		targetNode.setReadOnly(true);
		targetNode.setName(dataInput.getName());
		
		String description = getDescriptionFromDocumentationList(dataInput
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
						
		// An absent item subject leaves the node without any association, and the exported data
		// input then has no item subject either.
		if (dataInput.getItemSubjectRef() != null) {
			addAssociationLinks(targetNode, document, action, dataInput.getItemSubjectRef(), "DATA_INPUT_ITEM_SUBJECT_REF", 
					                    "DATA_INPUT_ITEM_SUBJECT_REF");
		}
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformDataInput", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Mirror of transformDataInput for outputs: a read-only named node, its containment
	 * relationship, and a DATA_OUTPUT_ITEM_SUBJECT_REF association link when an item subject is
	 * referenced.
	 */
	protected List<DescribableElement> transformDataOutput(TDataOutput dataOutput, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformDataOutput",
					          "dataOutput: " + dataOutput +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(dataOutput.getId());
		targetNode.setElementType("BPMN_DATA_OUTPUT");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(dataOutput.getAny()));
		targetNode.setReadOnly(true);
		targetNode.setName(dataOutput.getName());
		
		String description = getDescriptionFromDocumentationList(dataOutput
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
						
		if (dataOutput.getItemSubjectRef() != null) {
			addAssociationLinks(targetNode, document, action, dataOutput.getItemSubjectRef(), "DATA_OUTPUT_ITEM_SUBJECT_REF", 
					                    "DATA_OUTPUT_ITEM_SUBJECT_REF");
		}
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformDataOutput", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Builds an input set node and, for each dataInputRefs and outputSetRefs entry, a
	 * non-containment relationship from the set to the referenced element through the
	 * createRelationship overload that also takes the document and action. Reference relationships
	 * are added before the node and its containment relationship: a set with two data input refs
	 * returns rel, rel, node, containment rel.
	 */
	protected List<DescribableElement> transformInputSet(TInputSet inputSet, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformInputSet",
					          "inputSet: " + inputSet +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(inputSet.getId());
		targetNode.setElementType("BPMN_INPUT_SET");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(inputSet.getAny()));
		targetNode.setReadOnly(true);
		targetNode.setName(inputSet.getName());
		
		String description = getDescriptionFromDocumentationList(inputSet
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		// DataInputRefs
		if (inputSet.getDataInputRefs() != null) {
			for (int i = 0; i < inputSet.getDataInputRefs().size(); i++) {
				// The entry's value is cast straight to TDataInput, so the IDREF must already be
				// bound to the data input object; a value of another type raises
				// ClassCastException.
				TDataInput dataInput = (TDataInput)inputSet.getDataInputRefs().get(i).getValue();
				Relationship inputSetDataInputRel = createRelationship(targetNode, dataInput, "INPUT_SET_DATA_INPUT_REFS", false, document, action);
				nodesAndRelationships.add(inputSetDataInputRel);
			}
		}
		
		// OutputSetRefs
		if (inputSet.getOutputSetRefs() != null) {
			for (int i = 0; i < inputSet.getOutputSetRefs().size(); i++) {
				// Output set refs are bound to TOutputSet objects in the same way, and each yields
				// an INPUT_SET_OUTPUT_SET_REFS relationship with containment false.
				TOutputSet outputSet = (TOutputSet)inputSet.getOutputSetRefs().get(i).getValue();
				Relationship inputSetOutputSetRel = createRelationship(targetNode, outputSet, "INPUT_SET_OUTPUT_SET_REFS", false, document, action);
				nodesAndRelationships.add(inputSetOutputSetRel);
			}
		}
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformInputSet", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Mirror of transformInputSet: the output set node gets non-containment relationships to each
	 * referenced data output and input set, listed before the node and its containment
	 * relationship.
	 */
	protected List<DescribableElement> transformOutputSet(TOutputSet outputSet, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformOutputSet",
					          "outputSet: " + outputSet +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(outputSet.getId());
		targetNode.setElementType("BPMN_OUTPUT_SET");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(outputSet.getAny()));
		targetNode.setReadOnly(true);
		targetNode.setName(outputSet.getName());
		
		String description = getDescriptionFromDocumentationList(outputSet
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		// DataOutputRefs
		if (outputSet.getDataOutputRefs() != null) {
			for (int i = 0; i < outputSet.getDataOutputRefs().size(); i++) {
				TDataOutput dataOutput = (TDataOutput)outputSet.getDataOutputRefs().get(i).getValue();
				Relationship outputSetDataOutputRel = createRelationship(targetNode, dataOutput, "OUTPUT_SET_DATA_OUTPUT_REFS", false, document, action);
				nodesAndRelationships.add(outputSetDataOutputRel);
			}
		}
		
		// InputSetRefs
		if (outputSet.getInputSetRefs() != null) {
			for (int i = 0; i < outputSet.getInputSetRefs().size(); i++) {
				TInputSet inputSet = (TInputSet)outputSet.getInputSetRefs().get(i).getValue();
				Relationship outputSetInputSetRel = createRelationship(targetNode, inputSet, "OUTPUT_SET_INPUT_SET_REFS", false, document, action);
				nodesAndRelationships.add(outputSetInputSetRel);
			}
		}
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformOutputSet", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Builds a read-only data input association node and records its ends. Each source ref QName
	 * becomes a DATA_INPUT_ASSOCIATION_SOURCE_REFS relationship whose target is still unknown; it
	 * is queued on the action as UnknownTargetRelationshipInfo together with the document
	 * namespace and UUID so a later pass can attach the target once the referenced element exists.
	 * The target ref is handled the same way unless isCallActivity returns true.
	 */
	protected List<DescribableElement> transformDataInputAssociation(TDataInputAssociation dataInputAssociation, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformDataInputAssociation",
					          "dataInputAssociation: " + dataInputAssociation +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(dataInputAssociation.getId());
		targetNode.setElementType("BPMN_DATA_INPUT_ASSOCIATION");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(dataInputAssociation.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(dataInputAssociation
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		// SourceRefs
		if (dataInputAssociation.getSourceRef() != null) {
			for (int i = 0; i < dataInputAssociation.getSourceRef().size(); i++) {					 	
				// The relationship is created with a source but no target; only the queued info
				// links it to the referenced QName.
				Relationship dataInputAssociationSourceRefRel = new Relationship();
				dataInputAssociationSourceRefRel.setUUID(UIDGenerator.getUID("REL"));
				dataInputAssociationSourceRefRel.setSource(targetNode);
				dataInputAssociationSourceRefRel.setSourceType("node");
				dataInputAssociationSourceRefRel.setElementType("DATA_INPUT_ASSOCIATION_SOURCE_REFS");
				dataInputAssociationSourceRefRel.setContainment(false);
	        	
	        	UnknownTargetRelationshipInfo info = new UnknownTargetRelationshipInfo(dataInputAssociation.getSourceRef().get(i), 
	        			 dataInputAssociationSourceRefRel, document.getNameSpace(), document.getUUID());
	        	action.getUnKnownTargetRelationships().add(info);
	        	// The QName's namespace URI and prefix are put into the action's prefix map for
	        	// this document's namespace; a later reference with the same URI replaces the
	        	// stored prefix.
	        	action
					.getNSPrefixMap(document.getNameSpace()).put(
				    			  			dataInputAssociation.getSourceRef().get(i).getNamespaceURI(), 
				    			  			dataInputAssociation.getSourceRef().get(i).getPrefix());
	        		
	        	// The half-built relationship is also returned, so the caller keeps it alongside
	        	// the node while its target is still pending.
	        	nodesAndRelationships.add(dataInputAssociationSourceRefRel);
			}
		}				
		
		// TargetRef
		if (dataInputAssociation.getTargetRef() != null) {
			// A regular activity turns the target ref into a queued
			// DATA_INPUT_ASSOCIATION_TARGET_REF relationship, exactly like a source ref.
			if (!isCallActivity()) {
				Relationship dataInputAssociationTargetRefRel = new Relationship();
				dataInputAssociationTargetRefRel.setUUID(UIDGenerator.getUID("REL"));
				dataInputAssociationTargetRefRel.setSource(targetNode);
				dataInputAssociationTargetRefRel.setSourceType("node");
				dataInputAssociationTargetRefRel.setElementType("DATA_INPUT_ASSOCIATION_TARGET_REF");
				dataInputAssociationTargetRefRel.setContainment(false);
	        	
	        	UnknownTargetRelationshipInfo info = new UnknownTargetRelationshipInfo(dataInputAssociation.getTargetRef(), 
	        			                       dataInputAssociationTargetRefRel, document.getNameSpace(), document.getUUID());
	        	action.getUnKnownTargetRelationships().add(info);
	        	action
				.getNSPrefixMap(document.getNameSpace()).put(
			    			  			dataInputAssociation.getTargetRef().getNamespaceURI(), 
			    			  			dataInputAssociation.getTargetRef().getPrefix());
	        	
	        	nodesAndRelationships.add(dataInputAssociationTargetRefRel);
			}
			else {
				// For a call activity no relationship is created for the target ref; it becomes a
				// DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK association link on the association node,
				// so nothing for it is added to the returned list.
				addAssociationLinks(targetNode, document, action, dataInputAssociation.getTargetRef(), "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK", 
						                    "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK");
			}
		}
				
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformDataInputAssociation", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Mirror of the input case with the ends swapped: each source ref is the end that depends on
	 * isCallActivity, while the target ref always becomes a queued
	 * DATA_OUTPUT_ASSOCIATION_TARGET_REF relationship with an entry in the namespace prefix map.
	 */
	protected List<DescribableElement> transformDataOutputAssociation(TDataOutputAssociation dataOutputAssociation, Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformDataOutputAssociation",
					          "dataOutputAssociation: " + dataOutputAssociation +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(dataOutputAssociation.getId());
		targetNode.setElementType("BPMN_DATA_OUTPUT_ASSOCIATION");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(dataOutputAssociation.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(dataOutputAssociation
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		// SourceRefs
		if (dataOutputAssociation.getSourceRef() != null) {
			for (int i = 0; i < dataOutputAssociation.getSourceRef().size(); i++) {
				// For a regular activity each source ref becomes a queued
				// DATA_OUTPUT_ASSOCIATION_SOURCE_REFS relationship; for a call activity each
				// becomes a DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK association link and contributes
				// nothing to the list.
				if (!isCallActivity()) {
					Relationship dataOutputAssociationSourceRefRel = new Relationship();
					dataOutputAssociationSourceRefRel.setUUID(UIDGenerator.getUID("REL"));
					dataOutputAssociationSourceRefRel.setSource(targetNode);
					dataOutputAssociationSourceRefRel.setSourceType("node");
					dataOutputAssociationSourceRefRel.setElementType("DATA_OUTPUT_ASSOCIATION_SOURCE_REFS");
					dataOutputAssociationSourceRefRel.setContainment(false);
		        	
					UnknownTargetRelationshipInfo info = new UnknownTargetRelationshipInfo(dataOutputAssociation.getSourceRef().get(i), 
		        			 dataOutputAssociationSourceRefRel, document.getNameSpace(), document.getUUID());
		        	action.getUnKnownTargetRelationships().add(info);
		        	action
						.getNSPrefixMap(document.getNameSpace()).put(
					    			  			dataOutputAssociation.getSourceRef().get(i).getNamespaceURI(), 
					    			  			dataOutputAssociation.getSourceRef().get(i).getPrefix());
		        	
		        	nodesAndRelationships.add(dataOutputAssociationSourceRefRel);
				}
				else {
					addAssociationLinks(targetNode, document, action, dataOutputAssociation.getSourceRef().get(i), "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK", 
								                    "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK");
				}
			}
		}
		
		// TargetRef
		if (dataOutputAssociation.getTargetRef() != null) {
			// Only one target ref exists, so at most one target relationship is queued per
			// association.
			Relationship dataOutputAssociationTargetRefRel = new Relationship();
			dataOutputAssociationTargetRefRel.setUUID(UIDGenerator.getUID("REL"));
			dataOutputAssociationTargetRefRel.setSource(targetNode);
			dataOutputAssociationTargetRefRel.setSourceType("node");
			dataOutputAssociationTargetRefRel.setElementType("DATA_OUTPUT_ASSOCIATION_TARGET_REF");
			dataOutputAssociationTargetRefRel.setContainment(false);
			
			UnknownTargetRelationshipInfo info = new UnknownTargetRelationshipInfo(dataOutputAssociation.getTargetRef(), 
			                 dataOutputAssociationTargetRefRel, document.getNameSpace(), document.getUUID());
			action.getUnKnownTargetRelationships().add(info);
			action
				.getNSPrefixMap(document.getNameSpace()).put(
				dataOutputAssociation.getTargetRef().getNamespaceURI(), 
				dataOutputAssociation.getTargetRef().getPrefix());	        	
	        	
			nodesAndRelationships.add(dataOutputAssociationTargetRefRel);
			}
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformDataOutputAssociation", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Builds the I/O specification node and imports its data inputs, data outputs, input sets and
	 * output sets, each attached to the new node with its own CON_IO_SPECIFICATION_* containment
	 * type. sourceNode may be null; then no containment relationship is made and the list ends
	 * with the spec node alone. For one input and one output the list is input node, its rel,
	 * output node, its rel, spec node, spec rel.
	 */
	protected List<DescribableElement> transformIOSpecification(TInputOutputSpecification ioSpec, 
			                            Node sourceNode, String relType, Document document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformIOSpecification",
					          "ioSpec: " + ioSpec +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(ioSpec.getId());
		targetNode.setElementType("BPMN_IO_SPECIFICATION");
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(ioSpec.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(ioSpec
				.getDocumentation());
		targetNode.setDescription(description);
				
		// Stays null when there is no parent node, which the check before the final add relies on.
		Relationship rel = null;
		if (sourceNode != null) {
		    rel = new Relationship();
		    rel.setUUID(UIDGenerator.getUID("REL"));
		    rel.setSource(sourceNode);
		    rel.setTarget(targetNode);	
		    rel.setSourceType("node");
		    rel.setTargetType("node");
		    rel.setElementType(relType);
		    rel.setContainment(true);
		}
		
		List<TDataInput> dataInputs = ioSpec.getDataInput();
		if (dataInputs != null) {
			for (int i = 0; i < dataInputs.size(); i++) {
				TDataInput dataInput = (TDataInput)dataInputs.get(i);
				// The data input is attached to the new spec node, not to sourceNode, so the spec
				// node becomes the owner of everything imported below it.
				List<DescribableElement> dataInputAndRels = transformDataInput(dataInput, targetNode, "CON_IO_SPECIFICATION_DATA_INPUTS", document, action);
				nodesAndRelationships.addAll(dataInputAndRels);
			}
		}
		
		List<TDataOutput> dataOutputs = ioSpec.getDataOutput();
		if (dataOutputs != null) {
			for (int i = 0; i < dataOutputs.size(); i++) {
				TDataOutput dataOutput = (TDataOutput)dataOutputs.get(i);
				List<DescribableElement> dataOutputAndRels = transformDataOutput(dataOutput, targetNode, "CON_IO_SPECIFICATION_DATA_OUTPUTS", document, action);
				nodesAndRelationships.addAll(dataOutputAndRels);
			}
		}
		
		List<TInputSet> inputSets = ioSpec.getInputSet();
		if (inputSets != null) {
			for (int i = 0; i < inputSets.size(); i++) {
				TInputSet inputSet = (TInputSet)inputSets.get(i);
				// Input sets come after the data inputs and outputs in the result; their
				// references are built from the JAXB values they point to, not from this list.
				List<DescribableElement> inputSetAndRels = transformInputSet(inputSet, targetNode, "CON_IO_SPECIFICATION_INPUT_SETS", document, action);
				nodesAndRelationships.addAll(inputSetAndRels);
			}
		}
		
		List<TOutputSet> outputSets = ioSpec.getOutputSet();
		if (outputSets != null) {
			for (int i = 0; i < outputSets.size(); i++) {
				TOutputSet outputSet = (TOutputSet)outputSets.get(i);
				List<DescribableElement> outputSetAndRels = transformOutputSet(outputSet, targetNode, "CON_IO_SPECIFICATION_OUTPUT_SETS", document, action);
				nodesAndRelationships.addAll(outputSetAndRels);
			}
		}
		
		nodesAndRelationships.add(targetNode);
		if (rel != null) {
			nodesAndRelationships.add(rel);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformIOSpecification", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Builds a read-only node for a performer or other activity resource; the caller supplies the
	 * element type because both JAXB types share TActivityResource. A resource reference becomes
	 * an ACTIVITY_RESOURCE_RESOURCE_REFS association with a LINK_TYPE_UNKNOWN_PERFORMER link.
	 * convertToActivityResource exports only when that association holds a LINK_PERFORMER_ROLE
	 * link and no LINK_PERFORMER_ORG_UNIT link, so the link type has to be changed in between for
	 * the resource to be written out again.
	 */
	protected List<DescribableElement> transformActivityResource(
			com.ibm.bscape.bpmn20.objects.TActivityResource activityResource, Node sourceNode,
			String relType, Document document, IImportAction action, String elementType) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformActivityResource",
					          "activityResource: " + activityResource +
					          " sourceNode: " + sourceNode +
					          " relType: " + relType +
					          " document: " + document +
					          " action: " + action);
		}
		
		List<DescribableElement> nodesAndRelationships = new ArrayList<DescribableElement>();
		Node targetNode = new Node();
		targetNode.setID(activityResource.getId());
		targetNode.setElementType(elementType);
		targetNode.setVisibility(1);
		targetNode.setUUID(getUUID(activityResource.getAny()));
		targetNode.setReadOnly(true);
		
		String description = getDescriptionFromDocumentationList(activityResource
				.getDocumentation());
		targetNode.setDescription(description);
				
		Relationship rel = new Relationship();
		rel.setUUID(UIDGenerator.getUID("REL"));
		rel.setSource(sourceNode);
		rel.setTarget(targetNode);	
		rel.setSourceType("node");
		rel.setTargetType("node");
		rel.setElementType(relType);
		rel.setContainment(true);
		
		if (activityResource.getResourceRef() != null) {
			addAssociationLinks(targetNode, document, action, activityResource.getResourceRef(), "ACTIVITY_RESOURCE_RESOURCE_REFS", 
					                    "LINK_TYPE_UNKNOWN_PERFORMER");
		}			
		
		nodesAndRelationships.add(targetNode);
		nodesAndRelationships.add(rel);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformActivityResource", "return: " + nodesAndRelationships);
		}
	
		return nodesAndRelationships;
	}
	
	/**
	 * Rebuilds a message event definition from a node: BPMN id, UUID written into the extension
	 * list under nameSpace, and the description as one documentation entry. References are not
	 * resolved here; the first link of the matching type inside a
	 * MESSAGE_EVENT_DEFINITION_MESSAGE_REF or MESSAGE_EVENT_DEFINITION_OPERATION_REF association
	 * is queued on the action's unknown targets, to be filled into the definition later.
	 */
	protected JAXBElement<TMessageEventDefinition> convertToMessageEventDefinition(INode node, String nameSpace, IExportAction action) {	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToMessageEventDefinition",
					          "node: " + node +
					          " nameSpace: " + nameSpace +
					          " action: " + action);
		}
		
		TMessageEventDefinition eventDefinition = objectFactory.createTMessageEventDefinition();
		eventDefinition.setId(node.getID());		
		setUUID(eventDefinition.getAny(), node.getUUID(), nameSpace);
		
		// Blank or whitespace-only descriptions are dropped, so a description of two spaces
		// exports no documentation; non-blank text is written untrimmed. Every convert method here
		// applies the same rule.
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			eventDefinition.getDocumentation().add(doc);
		}
		
		Collection associations = node.getAssociations();
		if (associations != null) {
			// The raw collection is cast to Association; every association of either type is
			// scanned, but within each only the first matching link is queued because of the
			// break.
			for (Association association : (Collection<Association>) associations) {
				if ("MESSAGE_EVENT_DEFINITION_MESSAGE_REF".equals(
						  association.getElementType())) { 
					Collection links = association.getLinks();
					if (links != null) {
						for (Link link : (Collection<Link>) links) {
							if ("MESSAGE_EVENT_DEFINITION_MESSAGE_REF".equals(
									  link.getElementType())) {
								LinkAndDomainObjectPair linkDomain = new LinkAndDomainObjectPair(link, eventDefinition, "MESSAGE_EVENT_DEFINITION_MESSAGE_REF");
								action.getUnknownTargets().add(linkDomain);
								break;
							}
						}	
					}
				}
				else if ("MESSAGE_EVENT_DEFINITION_OPERATION_REF".equals(
						  association.getElementType())) {
					Collection links = association.getLinks();
					if (links != null) {
						for (Link link : (Collection<Link>) links) {
							if ("MESSAGE_EVENT_DEFINITION_OPERATION_REF".equals(
									  link.getElementType())) {
								LinkAndDomainObjectPair linkDomain = new LinkAndDomainObjectPair(link, eventDefinition, "MESSAGE_EVENT_DEFINITION_OPERATION_REF");
								action.getUnknownTargets().add(linkDomain);
								
								// The same operation link is queued a second time with the process
								// as domain object and type
								// MESSAGE_EVENT_DEFINITION_INTERFACE_REF, so one operation link
								// produces two pending entries.
								LinkAndDomainObjectPair linkDomain1 = new LinkAndDomainObjectPair(link, getProcess(), "MESSAGE_EVENT_DEFINITION_INTERFACE_REF");
								action.getUnknownTargets().add(linkDomain1);
								break;
							}
						}		
					}
				}
			}					
		}
						
		JAXBElement<TMessageEventDefinition> messageEventDefinition = 
			objectFactory.createMessageEventDefinition(eventDefinition);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToMessageEventDefinition", "return: " + messageEventDefinition);
		}
		
		return messageEventDefinition;
	}
	
	/**
	 * Exports only id, UUID and non-blank description; a terminate event definition has no
	 * references to queue.
	 */
	protected JAXBElement<TTerminateEventDefinition> convertToTerminateEventDefinition(INode node, String nameSpace, IExportAction action) {	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToTerminateEventDefinition",
					          "node: " + node +
					          " nameSpace: " + nameSpace +
					          " action: " + action);
		}
		
		TTerminateEventDefinition eventDefinition = objectFactory.createTTerminateEventDefinition();
		eventDefinition.setId(node.getID());		
		setUUID(eventDefinition.getAny(), node.getUUID(), nameSpace);
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			eventDefinition.getDocumentation().add(doc);
		}
		
		JAXBElement<TTerminateEventDefinition> terminateEventDefinition = 
			objectFactory.createTerminateEventDefinition(eventDefinition);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToTerminateEventDefinition", "return: " + terminateEventDefinition);
		}
		
		return terminateEventDefinition;
	}
	
	/**
	 * Same as the terminate case plus the name, which is copied only when the node has one.
	 */
	protected JAXBElement<TLinkEventDefinition> convertToLinkEventDefinition(INode node, String nameSpace, IExportAction action) {	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToLinkEventDefinition",
					          "node: " + node +
					          " nameSpace: " + nameSpace +
					          " action: " + action);
		}
		
		TLinkEventDefinition eventDefinition = objectFactory.createTLinkEventDefinition();
		eventDefinition.setId(node.getID());
		if (node.getName() != null) {
			eventDefinition.setName(node.getName());
		}
		setUUID(eventDefinition.getAny(), node.getUUID(), nameSpace);
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			eventDefinition.getDocumentation().add(doc);
		}
		
		JAXBElement<TLinkEventDefinition> linkEventDefinition = 
			objectFactory.createLinkEventDefinition(eventDefinition);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToLinkEventDefinition", "return: " + linkEventDefinition);
		}
		
		return linkEventDefinition;
	}
	
	/**
	 * Rebuilds a data input with id, UUID, name and non-blank description. Only the first
	 * association of type DATA_INPUT_ITEM_SUBJECT_REF is examined, and within it only the first
	 * link of that type is queued, paired with the data input without an explicit type, so its
	 * item subject can be filled in later.
	 */
	protected TDataInput convertToDataInput(INode node, String nameSpace, IExportAction action) {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToDataInput",
					          "node: " + node +
					          " nameSpace: " + nameSpace +
					          " action: " + action);
		}
		
		TDataInput dataInput = objectFactory.createTDataInput();
		dataInput.setId(node.getID());		
		setUUID(dataInput.getAny(), node.getUUID(), nameSpace);
		dataInput.setName(node.getName());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			dataInput.getDocumentation().add(doc);
		}
		
		Collection associations = node.getAssociations();
		// Stays null when no such association exists; then nothing is queued and the data input is
		// exported without an item subject.
		Association itemSubjectRefAssociation = null;
		if (associations != null) {
			for (Association association : (Collection<Association>) associations) {
				if ("DATA_INPUT_ITEM_SUBJECT_REF".equals(association.getElementType())) {
					itemSubjectRefAssociation = association;
					break;
				}
			}
			
			if (itemSubjectRefAssociation != null) {
				Collection links = itemSubjectRefAssociation.getLinks();
				if (links != null) {
					for (Link link : (Collection<Link>) links) {
						if ("DATA_INPUT_ITEM_SUBJECT_REF".equals(link.getElementType())) {
							LinkAndDomainObjectPair linkDomain = new LinkAndDomainObjectPair(link, dataInput);
							action.getUnknownTargets().add(linkDomain);
							break;
						}
					}
				}
			}						
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToDataInput", "return: " + dataInput);
		}
		
		return dataInput;
	}
	
	/**
	 * Mirror of convertToDataInput for outputs, matching DATA_OUTPUT_ITEM_SUBJECT_REF for both the
	 * association and the queued link.
	 */
	protected TDataOutput convertToDataOutput(INode node, String nameSpace, IExportAction action) {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToDataOutput",
					          "node: " + node +
					          " nameSpace: " + nameSpace +
					          " action: " + action);
		}
		
		TDataOutput dataOutput = objectFactory.createTDataOutput();
		dataOutput.setId(node.getID());		
		setUUID(dataOutput.getAny(), node.getUUID(), nameSpace);
		dataOutput.setName(node.getName());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			dataOutput.getDocumentation().add(doc);
		}
		
		Collection associations = node.getAssociations();
		Association itemSubjectRefAssociation = null;
		if (associations != null) {
			for (Association association : (Collection<Association>) associations) {
				if ("DATA_OUTPUT_ITEM_SUBJECT_REF".equals(association.getElementType())) {
					itemSubjectRefAssociation = association;
					break;
				}
			}
			
			if (itemSubjectRefAssociation != null) {
				Collection links = itemSubjectRefAssociation.getLinks();
				if (links != null) {
					for (Link link : (Collection<Link>) links) {
						if ("DATA_OUTPUT_ITEM_SUBJECT_REF".equals(link.getElementType())) {
							LinkAndDomainObjectPair linkDomain = new LinkAndDomainObjectPair(link, dataOutput);
							action.getUnknownTargets().add(linkDomain);
							break;
						}
					}
				}
			}						
		}
					
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToDataOutput", "return: " + dataOutput);
		}
		
		return dataOutput;
	}
	
	/**
	 * Rebuilds an input set and its references from the node's outgoing relationships in the given
	 * document rather than from associations. Each UUID from getAsSource is looked up as a
	 * relationship, its target is looked up by UUID, and the target's BPMN id becomes an IDREF
	 * entry; relationship types other than the two input set ref types are skipped.
	 */
	protected TInputSet convertToInputSet(INode node, Document bpmn20Document, IExportAction action) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToInputSet",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TInputSet inputSet = objectFactory.createTInputSet();
		inputSet.setId(node.getID());		
		setUUID(inputSet.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		inputSet.setName(node.getName());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			inputSet.getDocumentation().add(doc);
		}
		
		Vector<String> relUUIDs = node.getAsSource();
		if (relUUIDs != null) {
			for (int i = 0; i < relUUIDs.size(); i++) {
				// Both lookups are dereferenced directly, so every outgoing relationship UUID, and
				// the UUID of its target, must resolve within bpmn20Document.
				IRelationship rel = bpmn20Document.getRelationshipByUUID(relUUIDs.get(i));
				INode targetNode = bpmn20Document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				
				if ("INPUT_SET_DATA_INPUT_REFS".equals(relType)) {
					// The QName carries no namespace and the value is the target's BPMN id, not
					// its UUID: a target with id DataInput_1 yields a dataInputRefs element
					// holding DataInput_1.
					JAXBElement<String> dataInputRef = 
						new JAXBElement<String>(new QName("dataInputRefs"), String.class, null, targetNode.getID());
					inputSet.getDataInputRefs().add(dataInputRef);
				}
				else if ("INPUT_SET_OUTPUT_SET_REFS".equals(relType)) {
					JAXBElement<String> outputSetRef = 
						new JAXBElement<String>(new QName("outputSetRefs"), String.class, null, targetNode.getID());
					inputSet.getOutputSetRefs().add(outputSetRef);
				}
			}
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToInputSet", "return: " + inputSet);
		}
		
		return inputSet;
	}
	
	/**
	 * Mirror of convertToInputSet: OUTPUT_SET_DATA_OUTPUT_REFS and OUTPUT_SET_INPUT_SET_REFS
	 * relationships become dataOutputRefs and inputSetRefs entries holding the targets' BPMN ids.
	 */
	protected TOutputSet convertToOutputSet(INode node, Document bpmn20Document, IExportAction action) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToOutputSet",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TOutputSet outputSet = objectFactory.createTOutputSet();
		outputSet.setId(node.getID());		
		setUUID(outputSet.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		outputSet.setName(node.getName());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			outputSet.getDocumentation().add(doc);
		}
		
		Vector<String> relUUIDs = node.getAsSource();
		if (relUUIDs != null) {
			for (int i = 0; i < relUUIDs.size(); i++) {
				IRelationship rel = bpmn20Document.getRelationshipByUUID(relUUIDs.get(i));
				INode targetNode = bpmn20Document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				
				if ("OUTPUT_SET_DATA_OUTPUT_REFS".equals(relType)) {
					JAXBElement<String> dataOutputRef = 
						new JAXBElement<String>(new QName("dataOutputRefs"), String.class, null, targetNode.getID());
					outputSet.getDataOutputRefs().add(dataOutputRef);
				}
				else if ("OUTPUT_SET_INPUT_SET_REFS".equals(relType)) {
					JAXBElement<String> inputSetRef = 
						new JAXBElement<String>(new QName("inputSetRefs"), String.class, null, targetNode.getID());
					outputSet.getInputSetRefs().add(inputSetRef);
				}
			}
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToOutputSet", "return: " + outputSet);
		}
		
		return outputSet;
	}
	
	/**
	 * Rebuilds a data input association from outgoing relationships. Source ends become QNames and
	 * each source's item subject link is collected; the target end's item subject link is kept so
	 * createDataAssociationTransformation can decide whether a transformation expression is
	 * needed. For a call activity the target ref is left unset and the target's
	 * ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE link is queued against the association instead.
	 */
	protected TDataInputAssociation convertToDataInputAssociation(INode node, Document bpmn20Document, IExportAction action) {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToDataInputAssociation",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TDataInputAssociation dataInputAssociation = objectFactory.createTDataInputAssociation();
		dataInputAssociation.setId(node.getID());		
		setUUID(dataInputAssociation.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			dataInputAssociation.getDocumentation().add(doc);
		}
			
		// Maps each source's item subject link to the source's BPMN id; a source with no item
		// subject link adds nothing.
		HashMap<ILink, String> sourceItemMap = new HashMap<ILink, String>();
		ILink targetItemLink = null;
		
		Vector<String> relUUIDs = node.getAsSource();
		if (relUUIDs != null) {
			for (int i = 0; i < relUUIDs.size(); i++) {
				IRelationship rel = bpmn20Document.getRelationshipByUUID(relUUIDs.get(i));
				INode targetNode = bpmn20Document.getNodeByUUID(rel.getTarget().getUUID());
				// Built for every relationship, including types that are then ignored: the
				// exporting document's namespace plus the target's BPMN id.
				QName targetNodeQName = new QName(bpmn20Document.getNameSpace(), targetNode.getID());
				String relType = rel.getElementType();
				
				if ("DATA_INPUT_ASSOCIATION_SOURCE_REFS".equals(relType)) {
					dataInputAssociation.getSourceRef().add(targetNodeQName);
					// A data object's item subject is tried first; only if it has none is a data
					// store reference's item subject used, and only the first link found is kept.
					Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OBJECT_ITEM_SUBJECT_REF");
					if (linkVector.size() == 0) {
						linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
					}						
					if (linkVector.size() > 0) {
						sourceItemMap.put(linkVector.get(0), targetNode.getID());
					}						
				}
				else if ("DATA_INPUT_ASSOCIATION_TARGET_REF".equals(relType)) {
					if (!isCallActivity()) {
						dataInputAssociation.setTargetRef(targetNodeQName);
					}
					else {
						// Only the first such link is queued; if the target has none, the
						// association is exported with neither a target ref nor a pending link for
						// it.
						Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
						if (linkVector.size() > 0) {
							Link targetItemLinkVector = (Link) linkVector.get(0);
							LinkAndDomainObjectPair linkDomain = 
								new LinkAndDomainObjectPair(targetItemLinkVector, dataInputAssociation, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
							action.getUnknownTargets().add(linkDomain);
						}												
					}
					// Runs in both branches, so the target item link is recorded for call
					// activities too; if several target relationships exist, the last one with an
					// item subject wins, as does the last setTargetRef.
					Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_INPUT_ITEM_SUBJECT_REF");
					if (linkVector.size() > 0) {
						targetItemLink = linkVector.get(0);
					}					
				}
			}
		}
		
		// Without a target item there is nothing to compare against, so no transformation is set
		// whatever the sources are.
		if (targetItemLink != null) {
			createDataAssociationTransformation(dataInputAssociation, sourceItemMap, targetItemLink, action);				
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToDataInputAssociation", "return: " + dataInputAssociation);
		}
		
		return dataInputAssociation;
	}
	
	/**
	 * Mirror of the input case: source ends are data outputs whose DATA_OUTPUT_ITEM_SUBJECT_REF
	 * links fill sourceItemMap and which, for a call activity, queue their
	 * ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE link instead of being added as source refs. The
	 * target end is a data object or data store reference whose item subject becomes
	 * targetItemLink.
	 */
	protected TDataOutputAssociation convertToDataOutputAssociation(INode node, Document bpmn20Document, IExportAction action) {		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToDataOutputAssociation",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TDataOutputAssociation dataOutputAssociation = objectFactory.createTDataOutputAssociation();
		dataOutputAssociation.setId(node.getID());		
		setUUID(dataOutputAssociation.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			dataOutputAssociation.getDocumentation().add(doc);
		}
		
		HashMap<ILink, String> sourceItemMap = new HashMap<ILink, String>();
		ILink targetItemLink = null;
		
		Vector<String> relUUIDs = node.getAsSource();
		if (relUUIDs != null) {
			for (int i = 0; i < relUUIDs.size(); i++) {
				IRelationship rel = bpmn20Document.getRelationshipByUUID(relUUIDs.get(i));
				INode targetNode = bpmn20Document.getNodeByUUID(rel.getTarget().getUUID());
				QName targetNodeQName = new QName(bpmn20Document.getNameSpace(), targetNode.getID());
				String relType = rel.getElementType();
				
				if ("DATA_OUTPUT_ASSOCIATION_SOURCE_REFS".equals(relType)) {
					if (!isCallActivity()) {
						dataOutputAssociation.getSourceRef().add(targetNodeQName);
					}
					else {
						Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
						if (linkVector.size() > 0) {
							Link targetItemLinkVector = (Link) linkVector.get(0);
							LinkAndDomainObjectPair linkDomain = 
								new LinkAndDomainObjectPair(targetItemLinkVector, dataOutputAssociation, "ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
							action.getUnknownTargets().add(linkDomain);
						}												
					}						
					Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OUTPUT_ITEM_SUBJECT_REF");
					if (linkVector.size() > 0) {
						sourceItemMap.put(linkVector.get(0), targetNode.getID());
					}						
				}
				else if ("DATA_OUTPUT_ASSOCIATION_TARGET_REF".equals(relType)) {					
					// The target ref is always set here, for call activities too, unlike the input
					// association's target end.
					dataOutputAssociation.setTargetRef(targetNodeQName);					
					Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_OBJECT_ITEM_SUBJECT_REF");
					if (linkVector.size() == 0) {
						linkVector = DocumentUtil.getTargetsBySourceAndLinkType(targetNode, "DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
					}
					if (linkVector.size() > 0) {
						targetItemLink = linkVector.get(0);
					}						
				}
			}
		}
		
		if (targetItemLink != null) {
			createDataAssociationTransformation(dataOutputAssociation, sourceItemMap, targetItemLink, action);				
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToDataOutputAssociation", "return: " + dataOutputAssociation);
		}
		
		return dataOutputAssociation;
	}
	
	/**
	 * Sets a formal expression as the association's transformation when item types differ. The
	 * loop compares each source item link's target id with the target item link's, and one
	 * mismatch is enough. Sources pointing at items A and B with target B require a
	 * transformation; all sources at B, or an empty map, leave the association unchanged. The
	 * expression's evaluatesToTypeRef names the target item, qualified by the namespace of the
	 * document holding it.
	 */
	protected void createDataAssociationTransformation(TDataAssociation dataAssociation, HashMap<ILink, String> sourceItemMap,
			                                                                             ILink targetItemLink, IExportAction action) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "createDataAssociationTransformation",
					          "dataAssociation: " + dataAssociation +
					          " sourceItemMap: " + sourceItemMap +
					          " targetItemLink: " + targetItemLink +
					          " action: " + action);
		}
		
		// a transformation is needed as soon as one source item differs from the target item
		boolean transformationRequired = false;
		if (targetItemLink != null) {
			// Only the keys are read; the source ids stored as map values play no part here.
			Iterator<ILink> it = sourceItemMap.keySet().iterator();
			while (it.hasNext()) {
				ILink itemLink = (ILink)it.next();
				if (!itemLink.getTarget_Id().equals(targetItemLink.getTarget_Id())) {
					transformationRequired = true;
					break;
				}
			}
		}
		
		if (transformationRequired) {
			String targetItemDocUUID = targetItemLink.getTarget_docId();
			// The target item may live in another document, so it is resolved through the action
			// by the link's target document id; if the action does not know that document, no
			// transformation is set.
			Document targetItemBpmn20Document = action.getDocumentByDocId(targetItemDocUUID);
			if (targetItemBpmn20Document != null) {
				// The link's target id is treated as a node UUID within that document, and the
				// node is dereferenced, so it must exist there.
				INode targetItemNode = targetItemBpmn20Document.getNodeByUUID(targetItemLink.getTarget_Id());					
				
				TFormalExpression formalExpression = objectFactory.createTFormalExpression();
				QName formalExpressionRef = new QName(targetItemBpmn20Document.getNameSpace(), targetItemNode.getID());
				formalExpression.setEvaluatesToTypeRef(formalExpressionRef);
				
				dataAssociation.setTransformation(formalExpression);				
			}						
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "createDataAssociationTransformation");
		}
	}
	
	/**
	 * Rebuilds the I/O specification by dispatching on each outgoing relationship type to the
	 * matching convert method. Children are appended in getAsSource order within each JAXB list.
	 * Data inputs and outputs need only the namespace, while input and output sets take the whole
	 * document to resolve their own references.
	 */
	protected TInputOutputSpecification convertToIOSpecification(INode node, Document bpmn20Document, IExportAction action) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToIOSpecification",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TInputOutputSpecification ioSpec = objectFactory.createTInputOutputSpecification();
		ioSpec.setId(node.getID());		
		setUUID(ioSpec.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			ioSpec.getDocumentation().add(doc);
		}
		
		Vector<String> relUUIDs = node.getAsSource();
		if (relUUIDs != null) {
			for (int i = 0; i < relUUIDs.size(); i++) {
				IRelationship rel = bpmn20Document.getRelationshipByUUID(relUUIDs.get(i));
				INode targetNode = bpmn20Document.getNodeByUUID(rel.getTarget().getUUID());
				String relType = rel.getElementType();
				
				if ("CON_IO_SPECIFICATION_DATA_INPUTS".equals(relType)) {	
					TDataInput dataInput = convertToDataInput(targetNode, bpmn20Document.getNameSpace(), action);
					ioSpec.getDataInput().add(dataInput);
				}
				else if ("CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(relType)) {
					TDataOutput dataOutput = convertToDataOutput(targetNode, bpmn20Document.getNameSpace(), action);
					ioSpec.getDataOutput().add(dataOutput);
				}
				else if ("CON_IO_SPECIFICATION_INPUT_SETS".equals(relType)) {
					TInputSet inputSet = convertToInputSet(targetNode, bpmn20Document, action);
					ioSpec.getInputSet().add(inputSet);
				}
				else if ("CON_IO_SPECIFICATION_OUTPUT_SETS".equals(relType)) {
					TOutputSet outputSet = convertToOutputSet(targetNode, bpmn20Document, action);
					ioSpec.getOutputSet().add(outputSet);
				}
			}
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToIOSpecification", "return: " + ioSpec);
		}
		
		return ioSpec;
	}
	
	/**
	 * Rebuilds a performer or generic activity resource, chosen through createActivityResource by
	 * the node's element type. It can return null: when the ACTIVITY_RESOURCE_RESOURCE_REFS
	 * association holds any LINK_PERFORMER_ORG_UNIT link, or holds links but none of type
	 * LINK_PERFORMER_ROLE, so callers must handle null. Without that association, or when its link
	 * collection is null, the resource is returned with no reference queued.
	 */
	protected TActivityResource convertToActivityResource(INode node, Document bpmn20Document, IExportAction action) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToActivityResource",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		TActivityResource activityResource = createActivityResource(node.getElementType());
		activityResource.setId(node.getID());		
		setUUID(activityResource.getAny(), node.getUUID(), bpmn20Document.getNameSpace());
		
		if (node.getDescription() != null && node.getDescription().trim().length() > 0) {
			TDocumentation doc = objectFactory.createTDocumentation();
			String descriptionContent = node.getDescription();
			doc.getContent().add(descriptionContent);
			activityResource.getDocumentation().add(doc);
		}
		
		Collection associations = node.getAssociations();
		Association associationResourceRefs = null;
		if (associations != null) {
			for (Association association : (Collection<Association>) associations) {
				if ("ACTIVITY_RESOURCE_RESOURCE_REFS".equals(association.getElementType())) {
					associationResourceRefs = association;
					break;
				}
			}
			
			if (associationResourceRefs != null) {
				Collection links = associationResourceRefs.getLinks();
				if (links != null) {
					LinkAndDomainObjectPair linkDomain = null;
					boolean orgUnitLinkPresent = false;
					for (Link link : (Collection<Link>) links) {
						if ("LINK_PERFORMER_ROLE".equals(link.getElementType())) {
							// No break here: with several role links the last one seen is queued,
							// unless an org unit link appears and ends the scan first.
							linkDomain = new LinkAndDomainObjectPair(link, activityResource);
						}
						else if ("LINK_PERFORMER_ORG_UNIT".equals(link.getElementType())) {
							orgUnitLinkPresent = true;
							break;
						}
					}
					
					if (orgUnitLinkPresent) {
						// resources linked to an org unit are not exported
						return null;
					}
					
					// An empty link collection or one with only other link types also suppresses
					// the resource; both early returns skip the exiting trace.
					if (linkDomain == null) {
						return null;
					}
					
					action.getUnknownTargets().add(linkDomain);								
				}
			}						
		}
					
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToActivityResource", "return: " + activityResource);
		}
		
		return activityResource;
	}
	
	/**
	 * Scans an extension list and returns the value of the first element named link in the domain
	 * extension namespace from DomainDependencyHandler, or null if none matches. Every entry is
	 * cast to JAXBElement, so the list must hold only wrapped elements; an empty list returns
	 * null.
	 */
	protected TLink getUILinks(List<Object> anyList) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getUILinks", "anyList: " + anyList);
		}
		
		for (int i=0; i<anyList.size(); i++) {
			JAXBElement<Object> element = (JAXBElement<Object>)anyList.get(i);
			QName qName = element.getName();
			String localPart = qName.getLocalPart();
			String namespaceURI = qName.getNamespaceURI();
			// Both the local name and the namespace must match; an element named link in any other
			// namespace is passed over.
			if ("link".equals(localPart) &&
		    		DomainDependencyHandler.getInstance().getDomainExtensionNameSpace().equals(namespaceURI)) {
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "getUILinks", "return: " + (TLink)element.getValue());
				}
				return (TLink)element.getValue();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getUILinks", "return: " + null);
		}
		return null;
	}
	
	/**
	 * Records a rendering's link as a form association on the source node: the target document id
	 * is taken from the link text by getDocIdFromLink, and a new ASSOCIATION_TO_FORM link pointing
	 * at that document is added. A null tLink, which getUILinks returns when a rendering has no
	 * link, is ignored.
	 */
	protected void transformUILink(TLink tLink, INode sourceNode, Document bpmn20Document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformUILink",
					          "uiLink: " + tLink +
					          " node: " + sourceNode +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		if (tLink == null) {
			return;
		}
		
		String targetDocUUID = getDocIdFromLink(tLink.getLink());		
		IAssociation association = null;
		// The first existing ASSOCIATION_TO_FORM association on the node is reused, so several
		// renderings end up as several links under one association; only when none exists is a new
		// one created and attached to the node.
		Vector<IAssociation> associationList = DocumentUtil.getAssociationBySourceAndType(sourceNode, "ASSOCIATION_TO_FORM");		
		if (associationList.size() > 0) {
			association = associationList.get(0);
		}
		else {
			association = new Association();
			association.setUUID(UIDGenerator.getUID("ASO"));
			association.setElementType("ASSOCIATION_TO_FORM");
			association.setSourceId(sourceNode.getUUID());
			association.setSource_docId(bpmn20Document.getUUID());
			sourceNode.addAssociation(association);
		}
		
		Link link = new Link();
		link.setUUID(UIDGenerator.getUID("LNK"));
		link.setSource_Id(sourceNode.getUUID());
		link.setSource_docId(bpmn20Document.getUUID());
		link.setElementType("ASSOCIATION_TO_FORM");
		link.setAssociation_Id(association.getUUID());
		// The link targets the document itself: its target id and target document id are the same
		// UUID, and convertToUIRenderings reads that document id back on export.
		link.setTarget_Id(targetDocUUID);			
		link.setTarget_docId(targetDocUUID);					
		// A new link is added on every call even if one to the same document already exists, so
		// importing the same rendering twice leaves two links.
		association.addLink(link);
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformUILink");
		}
		
	}
	
	/**
	 * Imports each rendering in list order; renderings whose extension list has no matching link
	 * element are passed over inside transformUILink.
	 */
	protected void transformUIRenderings(List<TRendering> renderings, INode sourceNode, Document bpmn20Document, IImportAction action) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformUIRenderings",
					          "node: " + sourceNode +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		for (TRendering tRendering: renderings) {			
			List<Object> anyList = tRendering.getAny();
			TLink tLink = getUILinks(anyList);
			transformUILink(tLink, sourceNode, bpmn20Document, action);			
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformUIRenderings");
		}
	}
	
	/**
	 * Produces one rendering per ASSOCIATION_TO_FORM link on the node, each wrapping a single link
	 * element whose URL points at the linked document's form image. The repository is read once
	 * per link to learn the document's name and content type, which is why SQLException can
	 * escape.
	 */
	protected List<TRendering> convertToUIRenderings(INode node, Document bpmn20Document, IExportAction action) throws TransformException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "convertToUIRenderings",
					          "node: " + node +
					          " document: " + bpmn20Document +
					          " action: " + action);
		}
		
		List<TRendering> renderings = new ArrayList<TRendering>();
		
		Vector<ILink> linkVector = DocumentUtil.getTargetsBySourceAndLinkType(node, "ASSOCIATION_TO_FORM");
		for (ILink link: linkVector) {			
			String targetDocUUID = link.getTarget_docId();
							
			// For endpoint E, document d1 and space s1 the link becomes E, the fixed REST prefix,
			// then /document/d1/formImage?failIfNotPassSpaceCheck=false&spaceId=s1; without a
			// space id the query part is left off.
			String pathToImage = "/BusinessLeader/rest/v1" + 
			                      "/" + "document" + "/" + targetDocUUID + "/" + "formImage";
			String url = action.getURLEndpoint();			
			String hyperLink = url + pathToImage;
	        if (action.getSpaceId() != null) {
	        	String parameters = "?" + "failIfNotPassSpaceCheck" + "=" + "false" + "&" + "spaceId" + "=" + action.getSpaceId();
	        	hyperLink = hyperLink + parameters;
	        }
			
			// New access beans are created for each link; if no document info is found,
			// contentType stays notSpecified and no documentation is attached.
			DocumentActivityAccessBean documentActivityAccessBean = new DocumentActivityAccessBean();
			Document document = documentActivityAccessBean.getDocumentInfo(targetDocUUID);
			
			String contentType = "notSpecified";			
            String contentName = null;
			if (document != null) {
				AttributeAccessBean atrtributesAccessBean = new AttributeAccessBean(); 
				Collection<IAttribute> attributes = 
					atrtributesAccessBean.getLatestAttributesByParentId(targetDocUUID);		
				// The loaded attributes are stored on the document object, which is otherwise used
				// here only for its name.
				document.setAttributes(attributes);
				// The last matching attribute decides: a turbo form attribute followed by a bitmap
				// attribute reports image; other attribute types leave the value as it was.
				for (IAttribute attribute: attributes) {
					if ("turboFormAttrType".equals(attribute.getElementType())) {
						contentType = "form";
					}
					else if ("bitmapFormAttrType".equals(attribute.getElementType())) {
						contentType = "image";
					}
				}
				contentName = document.getName();
			}
					
			TLink tLink = objectFactory.createTLink();
			tLink.setContentType(contentType);
			tLink.setLink(hyperLink);
			// The document name, when known, travels as the link's documentation text.
			if (contentName != null) {
				TDocumentation doc = objectFactory.createTDocumentation();
				doc.getContent().add(contentName);
				tLink.getDocumentation().add(doc);
			}
			
			JAXBElement<TLink> anyValue = objectFactory.createLink(tLink);
							
			TRendering rendering = objectFactory.createTRendering();			
			rendering.getAny().add(anyValue);
			
			renderings.add(rendering);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "convertToUIRenderings", "return: " + renderings);
		}
		
		return renderings;
	}
	
	/**
	 * Chooses the JAXB class for export: BPMN_PERFORMER yields a TPerformer and any other type a
	 * plain TActivityResource; a null element type throws NullPointerException because equals is
	 * called on it.
	 */
	public TActivityResource createActivityResource(String elementType) {
		if (elementType.equals("BPMN_PERFORMER")) {
			return objectFactory.createTPerformer();
		}

		return objectFactory.createTActivityResource();
	}
	
	/**
	 * Counterpart of createActivityResource: a TPerformer is wrapped in the performer element and
	 * anything else in the activityResource element, so the element name follows the runtime class
	 * chosen earlier.
	 */
	public JAXBElement<? extends  TActivityResource> createJAXBActivityResource(TActivityResource tActivityResource) {
		if (tActivityResource instanceof TPerformer) {
			return objectFactory.createPerformer((TPerformer) tActivityResource);
		}

		return objectFactory.createActivityResource(tActivityResource);
	}

	/**
	 * Builds a reference relationship whose target is a placeholder node carrying only the UUID
	 * read from the target's extension list; no id, type or name is set on it, so anything needing
	 * the target's other fields has to look the node up by that UUID.
	 */
	protected Relationship createRelationship(Node sourceNode,
			TBaseElement target, String type, boolean isContainment) throws TransformException {
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator.getUID("REL"));
		relationship.setElementType(type);
		relationship.setContainment(isContainment);
		relationship.setSource(sourceNode);
		relationship.setSourceType("node");

		String targetUUID = getUUID(target.getAny());
		Node targetNode = new Node();
		targetNode.setUUID(targetUUID);
		relationship.setTarget(targetNode);
		relationship.setTargetType("node");

		return relationship;
	}

}
