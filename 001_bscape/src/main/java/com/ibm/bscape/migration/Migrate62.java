/*
 * Converts stored business documents to a BPMN-based model. Process documents have their nodes
 * retyped, their relationships rebuilt around generated sequence-flow nodes, and a definitions
 * node and a process node added as containers; capability and strategy documents have
 * ACTIVITY_OWNER attributes turned into role associations. Each static entry point builds a fresh
 * Migrate62 whose fields (current document, process node, pending newNodes, cached role
 * vocabulary) hold the state of one run. Within a process migration, migrateRelationships must run
 * before migrateProcess, because the process step reads the rebuilt asSource/asTarget lists and
 * the sequence-flow nodes the first step adds. main applies the same migration to every stored
 * version in the database, replacing each document through the default document handler.
 */
package com.ibm.bscape.migration;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.BaseNode;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.DBConnectionInformation;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Migrate62 { 

	/**
	 * The document being migrated. migrateProcessInternal and migrateCapability set it, and every
	 * private helper reads it, so the helpers may only run after one of those two has been called.
	 */
	Document document = null;

	/**
	 * The BPMN_PROCESS node created by migrateProcess. It becomes the source of the
	 * CON_PROCESS_FLOW_ELEMENTS containment given to every top-level flow element.
	 */
	Node processNode = null;

	/**
	 * Filled on first use by getVocabularyForRoles and then reused for the life of the instance.
	 * In main one instance migrates every row, so all documents share one role vocabulary.
	 */
	Document volcabularyForRoles = null;
	
	/**
	 * Nodes created while attributes are migrated (IO specifications, data inputs and outputs,
	 * performers) wait here and are appended only after the process containment loop. They
	 * therefore never get CON_PROCESS_FLOW_ELEMENTS, because each is already contained by its own
	 * relationship. migrateProcessInternal clears this list for every process document.
	 */
	Vector newNodes = new Vector();

	/**
	 * Set only by the four-argument constructor. getVocabularyForRoles declares parameters with
	 * the same names, which shadow these fields inside that method.
	 */
	String strSpaceId = "";

	String strUserDN = "";
	

	int volVersion = 444;

	Locale locale = Locale.getDefault();

	boolean isSiteAdmin = false;

	/**
	 * Fixed UUID of the role vocabulary document. Every LINK_PERFORMER_ROLE link gets it as
	 * target_docId, and getVocabularyForRoles looks up or creates the vocabulary under this id.
	 */
	String volDocID = "DOC-migratedvolcabularyaaaaaaaaaaaaa"; 

	/**
	 * Parses the JSON text through migrateProcess(String), which wraps it and rebuilds a Document
	 * before running the process migration.
	 */
	public static Document migrateProcess1(String process) throws IOException, InvalidDataFormatException {
		return new Migrate62().migrateProcess(process);
	}
	
    /**
     * These overloads use the no-argument constructor, so the space, user, locale and site-admin
     * fields keep their defaults.
     */
    public static Document migrateProcess(Document doc) throws IOException, InvalidDataFormatException {
        return new Migrate62().migrateProcessInternal(doc);
    }
    
    public static Document migrateProcess(Document doc, String space, String user) throws IOException, InvalidDataFormatException {
    	return new Migrate62().migrateProcessInternal(doc);
    }
    
    public static Document migrateCapability(Document doc, String space, String user) throws IOException, InvalidDataFormatException {
    	return new Migrate62().migrateCapability(doc);
    }
    
    /**
     * Dispatches on the element type: processDocType goes to the process migration,
     * capabilityDocType and strategyDocType go to the owner migration, and any other type is
     * returned unchanged. The element type must not be null, because equals is called on it.
     */
    public static Document migrateDocument(Document doc, String spaceId, String user, Locale localeP, boolean isSiteAdminP) throws IOException, InvalidDataFormatException {
    	Migrate62 migrator = new Migrate62(spaceId, user, localeP, isSiteAdminP);
    	if(doc.getElementType().equals("processDocType")){
    		return migrator.migrateProcessInternal(doc);
    	} else if(doc.getElementType().equals("capabilityDocType") || doc.getElementType().equals("strategyDocType")){
    		return migrator.migrateCapability(doc);
    	}
    	return doc;
    }
    
	/**
	 * Both constructors are private, so instances exist only through the static entry points and
	 * main.
	 */
	private Migrate62() {
		document = null;
		processNode = null;		
	}
	
	private Migrate62(String spaceId, String user, Locale localeP, boolean isSiteAdminP) {
		strSpaceId = spaceId;
		strUserDN = user;
		locale = localeP;
		isSiteAdmin = isSiteAdminP;
	}
	
	/**
	 * A document that already has a BPMN_DEFINITIONS node counts as migrated and is returned
	 * untouched, so a process is never migrated twice. Otherwise the same Document object is
	 * changed in place and returned.
	 */
	public Document migrateProcessInternal (Document doc) throws IOException, InvalidDataFormatException {
		if(doc.getNodeByType("BPMN_DEFINITIONS").size()>0) {
			return doc;
		}
		document = doc;
		newNodes.clear();
		migrateDocument();
		return doc;
	}
	
	/**
	 * Each ACTIVITY_OWNER attribute, on the document itself and on every node, is replaced by a
	 * role association through migrateOwnerOnCapability. All other attributes are kept in their
	 * order. The kept attributes are gathered into a new list and swapped in afterwards instead of
	 * being removed while iterating. A second run finds no owner attributes left and changes
	 * nothing.
	 */
	public Document migrateCapability (Document doc) throws IOException, InvalidDataFormatException {
		document = doc;
		Iterator it = doc.getAttributes().iterator();
		Vector newAttributesList = new Vector();
		while (it.hasNext()) {
			Attribute att = (Attribute)it.next();
			if (att.getElementType().equals("ACTIVITY_OWNER")) {
				migrateOwnerOnCapability(doc, att);
			} else {
				newAttributesList.add(att);
			}
		}
		doc.getAttributes().clear();										
		doc.getAttributes().addAll(newAttributesList);		
		for (Node node : (Collection<Node>) doc.getNodes()){			
			it = node.getAttributes().iterator();
			newAttributesList = new Vector();
			while (it.hasNext()) {
				Attribute att = (Attribute)it.next();		
				if (att.getElementType().equals("ACTIVITY_OWNER")) {
					migrateOwnerOnCapability(node, att);
				} else {
					newAttributesList.add(att);
				}
			}
			node.getAttributes().clear();										
			node.getAttributes().addAll(newAttributesList);	
		}	
		return doc;
	}

	/**
	 * The parsed document is placed under a "payload" key, the same wrapping main builds before
	 * calling getDocumentFromIndexedJSON.
	 */
	public Document migrateProcess(String process) throws IOException, InvalidDataFormatException {
		JSONObject json = new JSONObject();
		json.put("payload", (JSONObject)JSONObject.parse(process));
		return migrateProcess(JSON2JavaBeanHelper.getDocumentFromIndexedJSON(json));
	}

	/**
	 * Every node's asSource and asTarget lists are cleared first. migrateRelationships throws away
	 * all old relationships and records each new relationship's id on both of its ends, so ids
	 * left over from the old lists would point at relationships that no longer exist.
	 */
	private void migrateDocument() {	
		// remove source and target relationship references from all nodes
		ArrayList nodes = (ArrayList)document.getNodes();
		int s = nodes.size();
		for (int i=0; i<s; ++i){			
			Node n = (Node)nodes.get(i);
			n.getAsSource().clear();
			n.getAsTarget().clear();
		}	
		migrateRelationships();
		migrateProcess();
		migrateDocInfo();			
	}
	
	/**
	 * Rebuilds the relationship list. CONTROL_FLOW becomes a sequence-flow node with two
	 * references, except from branch to branch. CHILD from DECISION to BRANCH becomes
	 * SEQUENCE_FLOW_SOURCE_REF from the branch to the decision. CHILD from BRANCH to ACTIVITY
	 * becomes SEQUENCE_FLOW_TARGET_REF. CHILD from an activity or subprocess to an activity
	 * becomes subprocess containment. Any other relationship is dropped. Example: CHILD D→B and
	 * CHILD B→A give branch B a source ref to decision D and a target ref to activity A, so B
	 * later acts as a flow from D to A.
	 */
	private void migrateRelationships() {
		// The index must be current before getNodeByUUID is called. Both ends of every
		// relationship must resolve to nodes, or getElementType throws a NullPointerException.
		document.populateIndexMap();
		
		ArrayList relationships = new ArrayList();
		Collection c = document.getRelationships();		
		for (IRelationship rel : (Collection<IRelationship>) c) {
			// The endpoints are looked up by UUID so that the ids are added to the document's own
			// node instances, whose lists were cleared just before.
			IBaseNode rel_source = document.getNodeByUUID(rel.getSource().getUUID());
			IBaseNode rel_target = document.getNodeByUUID(rel.getTarget().getUUID());
			if ("CONTROL_FLOW".equals(rel.getElementType())) {
				if ("BRANCH".equals(rel_source.getElementType()) && "BRANCH".equals(rel_target.getElementType())) {
					// skip branch to branch relationships, these should be deleted
				} else {
					// add new seq flow
					addSeqFlow(relationships, rel_source, rel_target);
				}
			} else if ("CHILD".equals(rel.getElementType())) {
				if ("DECISION".equals(rel_source.getElementType()) && "BRANCH".equals(rel_target.getElementType())) {
					// create new appropriate SOURCEREF relationship from Branch (seqFlow) to Rule (process default) 
					// and delete CHILD
					String generatedRelId = UIDGenerator.getUID("REL");					
					Relationship newRel = new Relationship();
					newRel.setElementType("SEQUENCE_FLOW_SOURCE_REF");
					newRel.setContainment(false);
					newRel.setName("SEQUENCE_FLOW_SOURCE_REF");					
					newRel.setSource(rel_target);	// reverse source and target
					newRel.setSourceType("node");
					newRel.setTarget(rel_source);						
					newRel.setTargetType("node");
					newRel.setUUID(generatedRelId);
					newRel.setID(generatedRelId);
					// The decision is the target of the new relationship, so the id goes into its
					// asTarget list, and the branch is the source, so the id goes into its
					// asSource list.
					rel_source.getAsTarget().add(generatedRelId);
					rel_target.getAsSource().add(generatedRelId);
					relationships.add(newRel);
				} else if ("BRANCH".equals(rel_source.getElementType()) && "ACTIVITY".equals(rel_target.getElementType())) {
					// create new second side SEQ FLOW relationship and delete CHILD
					String generatedRelId = UIDGenerator.getUID("REL");					
					Relationship newRel = new Relationship();
					newRel.setElementType("SEQUENCE_FLOW_TARGET_REF");
					newRel.setContainment(false);
					newRel.setName("SEQUENCE_FLOW_TARGET_REF");					
					newRel.setSource(rel_source);
					newRel.setSourceType("node");
					newRel.setTarget(rel_target);						
					newRel.setTargetType("node");
					newRel.setUUID(generatedRelId);
					newRel.setID(generatedRelId);
					rel_source.getAsSource().add(generatedRelId);
					rel_target.getAsTarget().add(generatedRelId);
					relationships.add(newRel);
				} else if (("ACTIVITY".equals(rel_source.getElementType()) || "BPMN_SUB_PROCESS".equals(rel_source.getElementType()))
						&& "ACTIVITY".equals(rel_target.getElementType())) {
					// create new containment between activity and subprocess and delete all CHILD								
					String generatedRelId = UIDGenerator.getUID("REL");
					Relationship newRel = new Relationship();
					newRel.setElementType("CON_SUB_PROCESS_FLOW_ELEMENTS");
					newRel.setContainment(true);
					newRel.setName("CON_SUB_PROCESS_FLOW_ELEMENTS");					
					newRel.setSource(rel_source);
					newRel.setSourceType("node");
					newRel.setTarget(rel_target);						
					newRel.setTargetType("node");
					newRel.setUUID(generatedRelId);
					newRel.setID(generatedRelId);
					rel_source.getAsSource().add(generatedRelId);
					rel_target.getAsTarget().add(generatedRelId);
					relationships.add(newRel);
					// Retyping the source lets later CHILD relationships from the same node take
					// this branch again, and lets getContainerSubprocess recognise it as a
					// container. migrateNodeAttributes retypes only nodes still typed ACTIVITY, so
					// this node keeps BPMN_SUB_PROCESS.
					rel_source.setElementType("BPMN_SUB_PROCESS");
				}

			}
		}
		// Only the rebuilt list survives; every original relationship is discarded.
		document.getRelationships().clear();
		document.getRelationships().addAll(relationships);				
	}
	
	/**
	 * The node count is read once, before node attributes are migrated. Nodes appended during that
	 * loop, such as sequence flows created for ACTIVITY_GOTO associations, are not visited by it.
	 */
	private void migrateProcess(){
		document.populateIndexMap();
		ArrayList nodes = (ArrayList)document.getNodes();
		int s = nodes.size();
		for (int i=0; i<s; ++i){			
			Node currentNode = (Node)nodes.get(i);
			migrateNodeAttributes(currentNode);
		}	
		// first create new definitions node and a process node and connect them with a rootElements relationship
		String definitionsNodeUUID = UIDGenerator.getUID("NOD");
		String processNodeUUID = UIDGenerator.getUID("NOD");
		String generatedRelId = UIDGenerator.getUID("REL");
		Node definitionsNode = new Node();	
		definitionsNode.getAsSource().add(generatedRelId);
		definitionsNode.setElementType("BPMN_DEFINITIONS");
		definitionsNode.setReadOnly(false);
		definitionsNode.setMarkAsDeleted(false);
		definitionsNode.setID(definitionsNodeUUID);
		definitionsNode.setUUID(definitionsNodeUUID);
		definitionsNode.setVisibility(0);
		processNode = new Node();
		processNode.getAsTarget().add(generatedRelId);
		processNode.setElementType("BPMN_PROCESS");
		processNode.setReadOnly(false);
		processNode.setMarkAsDeleted(false);	
		processNode.setID(processNodeUUID);
		processNode.setUUID(processNodeUUID);	
		processNode.setVisibility(1);
		
		Attribute attribute = new Attribute();
		attribute.setDataType("DATA_TYPE_STRING");
		attribute.setElementType("PROCESS_TYPE");
		attribute.setMandatory(0);
		attribute.setMarkAsDeleted(false);
		attribute.setName("PROCESS_TYPE");
		attribute.setParentId(processNodeUUID);
		attribute.setParentType("node");
		attribute.setValue("NONE");
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		processNode.getAttributes().add(attribute);
		
		attribute = new Attribute();
		attribute.setDataType("DATA_TYPE_BOOLEAN");
		attribute.setElementType("IS_CLOSED");
		attribute.setMandatory(0);
		attribute.setMarkAsDeleted(false);
		attribute.setName("IS_CLOSED");
		attribute.setParentId(processNodeUUID);
		attribute.setParentType("node");
		attribute.setValue("false");
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		processNode.getAttributes().add(attribute);		
		
		VisualAttribute visatt = new VisualAttribute();
		visatt.setDataType("DATA_TYPE_STRING");		
		visatt.setElementType("LAYOUT_DIRECTION");		
		visatt.setMarkAsDeleted(false);
		visatt.setName("LAYOUT_DIRECTION");
		visatt.setParentId(processNodeUUID);
		visatt.setParentType("node");
		visatt.setUUID(UIDGenerator.getUID("VAT"));
		visatt.setValue("HORIZONTAL");
		processNode.getVisualAttributes().add(visatt);
		
		
		Relationship definitionsProcessrel = new Relationship();
		definitionsProcessrel.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
		definitionsProcessrel.setContainment(true);
		definitionsProcessrel.setMarkAsDeleted(false);
		definitionsProcessrel.setName("CON_DEFINITIONS_ROOT_ELEMENTS");
		definitionsProcessrel.setSource(definitionsNode);
		definitionsProcessrel.setSourceType("node");
		definitionsProcessrel.setTarget(processNode);
		definitionsProcessrel.setTargetType("node");	
		definitionsProcessrel.setUUID(generatedRelId);
		document.getRelationships().add(definitionsProcessrel);
		// Rebuilt so that the getRelationshipByUUID lookups in the containment loop below can find
		// the relationships added during attribute migration and the definitions-to-process
		// relationship.
		document.populateIndexMap();
		// traverse all nodes of the document, including the sequence flows added above
		ArrayList nodes1 = (ArrayList)document.getNodes();
		s = nodes1.size();
		for (int i=0; i<s; ++i){			
			Node currentNode = (Node)nodes1.get(i);
			// The order of the two tests matters. isSequenceFlowInSubprocess adds subprocess
			// containment as a side effect and returns true, which short-circuits the test. The
			// definitions and process nodes are not in the list yet, so the process node never
			// contains itself. Example: an activity A inside subprocess S is skipped, and a flow
			// whose source ref points at A goes to S. S itself, when not nested, is contained by
			// the process.
			if (!isSequenceFlowInSubprocess(currentNode) && !isInSubprocess(currentNode)) {
				//if not sequence flow in subprocess then we should create a containment relationship between it and process node
				generatedRelId = UIDGenerator.getUID("REL");
				Relationship procNodeRel = new Relationship();
				procNodeRel.setElementType("CON_PROCESS_FLOW_ELEMENTS");
				procNodeRel.setContainment(true);
				procNodeRel.setMarkAsDeleted(false);
				procNodeRel.setName("CON_PROCESS_FLOW_ELEMENTS");
				procNodeRel.setSource(processNode);
				procNodeRel.setSourceType("node");
				procNodeRel.setTarget(currentNode);
				procNodeRel.setTargetType("node");	
				procNodeRel.setUUID(generatedRelId);
				procNodeRel.setID(generatedRelId);
				document.getRelationships().add(procNodeRel);
				currentNode.getAsTarget().add(generatedRelId);
				processNode.getAsSource().add(generatedRelId);
			}
		}
		// The two container nodes and the pending newNodes are appended only after the loop, so
		// none of them gets process containment.
		document.getNodes().add(definitionsNode);
		document.getNodes().add(processNode);
		document.getNodes().addAll(newNodes);
	}

	/**
	 * Builds a BPMN_SEQUENCE_FLOW node F with SEQUENCE_FLOW_SOURCE_REF F→rel_source and
	 * SEQUENCE_FLOW_TARGET_REF F→rel_target. Both ids go into F.asSource, and one id goes into
	 * each endpoint's asTarget. F is added straight to the document's nodes, while the two
	 * relationships go into the list the caller passes in: the replacement list in
	 * migrateRelationships, and the document's live list in migrateNodeAttributes. Example:
	 * CONTROL_FLOW A→B gives F with F→A (source ref) and F→B (target ref).
	 */
	private void addSeqFlow(ArrayList relationships, IBaseNode rel_source, IBaseNode rel_target) {
		String generatedSeqFlowUUID = UIDGenerator.getUID("NOD");
		Node seqFlowNode = new Node();
		seqFlowNode.setElementType("BPMN_SEQUENCE_FLOW");
		seqFlowNode.setVisibility(1);
		seqFlowNode.setID(generatedSeqFlowUUID);
		seqFlowNode.setUUID(generatedSeqFlowUUID);
		String generatedRelId = UIDGenerator.getUID("REL");
		String generatedRel2Id = UIDGenerator.getUID("REL");
		Relationship newRel = new Relationship();
		newRel.setElementType("SEQUENCE_FLOW_SOURCE_REF");
		newRel.setContainment(false);
		newRel.setName("SEQUENCE_FLOW_SOURCE_REF");					
		newRel.setSource(seqFlowNode);
		newRel.setSourceType("node");
		newRel.setTarget(rel_source);						
		newRel.setTargetType("node");
		newRel.setUUID(generatedRelId);
		newRel.setID(generatedRelId);
		Relationship newRel2 = new Relationship();
		newRel2.setElementType("SEQUENCE_FLOW_TARGET_REF");
		newRel2.setContainment(false);
		newRel2.setName("SEQUENCE_FLOW_TARGET_REF");					
		newRel2.setSource(seqFlowNode);
		newRel2.setSourceType("node");
		newRel2.setTarget(rel_target);						
		newRel2.setTargetType("node");
		newRel2.setUUID(generatedRel2Id);
		newRel2.setID(generatedRel2Id);
		rel_source.getAsTarget().add(generatedRelId);
		seqFlowNode.getAsSource().add(generatedRelId);
		rel_target.getAsTarget().add(generatedRel2Id);
		seqFlowNode.getAsSource().add(generatedRel2Id);		
		document.getNodes().add(seqFlowNode);
		relationships.add(newRel);
		relationships.add(newRel2);
	}

	/**
	 * Only sequence flows qualify. The flow must be the source of at least one relationship whose
	 * id resolves. The first one is read; for flows built by addSeqFlow this is the source ref, so
	 * the flow joins the subprocess that holds the node it starts from.
	 */
	private boolean isSequenceFlowInSubprocess(Node currentNode) {
		if (!"BPMN_SEQUENCE_FLOW".equals(currentNode.getElementType())) {
			return false;
		}
		// if sequence flow, check if is in subprocess
		String sourcerelid = (String)currentNode.getAsSource().get(0);
		IRelationship rel = document.getRelationshipByUUID(sourcerelid);
		IBaseNode rel_target = rel.getTarget();
		IBaseNode sub = getContainerSubprocess((Node)rel_target);
		if (sub != null) {
			// The containment is created here, which is why the caller must evaluate this test
			// before isInSubprocess.
			String generatedRelId = UIDGenerator.getUID("REL");
			Relationship newRel = new Relationship();
			newRel.setElementType("CON_SUB_PROCESS_FLOW_ELEMENTS");
			newRel.setContainment(true);
			newRel.setName("CON_SUB_PROCESS_FLOW_ELEMENTS");					
			newRel.setSource(sub);
			newRel.setSourceType("node");
			newRel.setTarget(currentNode);						
			newRel.setTargetType("node");
			newRel.setUUID(generatedRelId);
			newRel.setID(generatedRelId);
			sub.getAsSource().add(generatedRelId);
			currentNode.getAsTarget().add(generatedRelId);
			document.getRelationships().add(newRel);
			return true;
		}
		return false;
	}

	private boolean isInSubprocess(Node currentNode) {		
		if (getContainerSubprocess(currentNode) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Scans the relationships that have this node as target, of any type, and returns the first
	 * source typed BPMN_SUB_PROCESS, or null if there is none. Ids that do not resolve to a
	 * relationship are skipped.
	 */
	private IBaseNode getContainerSubprocess(Node currentNode) {
		for (int j=0;j<currentNode.getAsTarget().size();++j) {
			String relId = (String)currentNode.getAsTarget().get(j);
			IRelationship relc = document.getRelationshipByUUID(relId);
			if (relc!=null) {
				IBaseNode parent = relc.getSource();
				if ("BPMN_SUB_PROCESS".equals(parent.getElementType())) {
					return parent;					
				}
			}
		}
		return null;
	}

	private void migrateDocInfo(){
	}

	/**
	 * ACTIVITY becomes BPMN_TASK, or BPMN_CALL_ACTIVITY when any of its associations is a process
	 * call. DECISION becomes an exclusive gateway, and BRANCH becomes a sequence flow. An
	 * ACTIVITY_GOTO association whose first link resolves to a node is replaced by a sequence flow
	 * to that node. If the link is missing or its target is not found, the association stays.
	 * Visual attributes and attributes are then migrated for every node, whatever its type.
	 */
	private void migrateNodeAttributes(Node node) {
		if (node.getElementType().equals("ACTIVITY")){
			String newType = "BPMN_TASK";
			
			// The list is cast to ArrayList because the loop removes entries by index while it
			// walks them.
			ArrayList nodeAssociations = (ArrayList) node.getAssociations();		
			for (int i=0; i<nodeAssociations.size(); ++i){
				IAssociation nodeAssociation = (IAssociation)nodeAssociations.get(i);
				if ("ASSOCIATION_PROCESS_CALL".equals(nodeAssociation.getElementType())) {
					// convert association from subprocess call to called element call activity association
					nodeAssociation.setElementType("CALL_ACTIVITY_CALLED_ELEMENT");
					newType = "BPMN_CALL_ACTIVITY";
					// we also need to migrate the link inside this association, there is typically a single link
					ArrayList linksList = (ArrayList) nodeAssociation.getLinks();					
					if (linksList != null && linksList.size() != 0) {
						// Only the first link is retyped; any further links keep their old element
						// type.
						ILink link = (ILink)linksList.get(0);						
						
						// change the element type also in the link
						link.setElementType("CALL_ACTIVITY_CALLED_ELEMENT");
						
					}				
				} else if ("ACTIVITY_GOTO".equals(nodeAssociation.getElementType())) {
					// create a control flow relationship between current node and target and delete this association and its link if exists
					// we also need to migrate the link inside this association, there is typically a single link
					ArrayList linksList = (ArrayList) nodeAssociation.getLinks();					
					if (linksList != null && linksList.size() != 0) {
						ILink link = (ILink)linksList.get(0);
						INode destNode = document.getNodeByUUID(link.getTarget_Id());
						if (destNode != null) {
							// The flow's relationships go straight into the document's list,
							// because migrateRelationships has already replaced it by this point.
							addSeqFlow(((ArrayList)document.getRelationships()),node,destNode);
							// step back so the association shifted into this index is not skipped
							nodeAssociations.remove(i--);
						}						
					}								
				}
			}
			
			// Applied after the loop, so a process-call association anywhere in the list decides
			// the type.
			node.setElementType(newType);
		} else if (node.getElementType().equals("DECISION")){
			node.setElementType("BPMN_EXCLUSIVE_GATEWAY");
		} else if (node.getElementType().equals("BRANCH")){
			node.setElementType("BPMN_SEQUENCE_FLOW");
		}
		migrateVisualAttributesOnNode(node);
		migrateAttributesOnNode(node);
	}

	/**
	 * The IO specification node is threaded through the loop. The first input or output creates
	 * it, and later ones reuse the node handed back in att_migrated. An owner attribute hands back
	 * the current space, possibly null, which also falls into the else branch and leaves space as
	 * it was. Input, output and owner attributes are dropped from the node. Example: INPUT x,
	 * INPUT y, OUTPUT z and NAME give one IO specification with two data inputs and one data
	 * output, and only NAME remains on the node.
	 */
	private void migrateAttributesOnNode(Node node) {
		Iterator it = node.getAttributes().iterator();
		ArrayList newAttributesList = new ArrayList();
		Object att_migrated = null;
		Node space = null;
		while (it.hasNext()) {
			Attribute att = (Attribute)it.next();
			att_migrated = migrateAttribute(att,space,node);
			if (att_migrated instanceof Attribute) {
				newAttributesList.add(att);
			} else {
				space = (Node)att_migrated;
			}
		}
		node.getAttributes().clear();										
		node.getAttributes().addAll(newAttributesList);		
	}

	/**
	 * Returns the attribute itself when it should be kept. When the attribute has been turned into
	 * other structure, it returns the IO space instead (possibly null for an owner). The caller
	 * tells the two apart with instanceof.
	 */
	private Object migrateAttribute(Attribute a,Node space, Node parent) {
		if (a.getElementType().equals("ACTIVITY_INPUT")) {
			String dataInputNodeUUID = UIDGenerator.getUID("NOD");
			String dataInputRelUUID = UIDGenerator.getUID("REL");
			if (space == null) {
				space = createIOSpace(parent);				
			}
			Node newDataInputNode = new Node();
			newDataInputNode.setUUID(dataInputNodeUUID);
			newDataInputNode.setVisibility(1);
			newDataInputNode.setElementType("BPMN_DATA_INPUT");
			// The data input is named after the attribute value and is contained by the IO space
			// through CON_IO_SPECIFICATION_DATA_INPUTS.
			newDataInputNode.setName(a.getValue());
			newDataInputNode.getAsTarget().add(dataInputRelUUID);
			Relationship dataInputRel = new Relationship();
			dataInputRel.setUUID(dataInputRelUUID);
			dataInputRel.setSourceType("node");
			dataInputRel.setContainment(true);		
			dataInputRel.setTargetType("node");
			dataInputRel.setElementType("CON_IO_SPECIFICATION_DATA_INPUTS");
			dataInputRel.setName("CON_IO_SPECIFICATION_DATA_INPUTS");
			dataInputRel.setSource(space);
			dataInputRel.setTarget(newDataInputNode);			
			space.getAsSource().add(dataInputRelUUID);
			// It goes into newNodes rather than the document's node list, so it is kept out of
			// process containment.
			newNodes.add(newDataInputNode);
			document.getRelationships().add(dataInputRel);			
			return space;
		} else if (a.getElementType().equals("ACTIVITY_OUTPUT")) {
			String dataOutputNodeUUID = UIDGenerator.getUID("NOD");
			String dataOutputRelUUID = UIDGenerator.getUID("REL");
			if (space == null) {
				space = createIOSpace(parent);				
			}
			Node newDataOutputNode = new Node();
			newDataOutputNode.setUUID(dataOutputNodeUUID);
			newDataOutputNode.setVisibility(1);
			newDataOutputNode.setElementType("BPMN_DATA_OUTPUT");
			newDataOutputNode.setName(a.getValue());
			newDataOutputNode.getAsTarget().add(dataOutputRelUUID);
			Relationship dataOutputRel = new Relationship();
			dataOutputRel.setUUID(dataOutputRelUUID);
			dataOutputRel.setSourceType("node");
			dataOutputRel.setContainment(true);		
			dataOutputRel.setTargetType("node");
			dataOutputRel.setElementType("CON_IO_SPECIFICATION_DATA_OUTPUTS");
			dataOutputRel.setName("CON_IO_SPECIFICATION_DATA_OUTPUTS");
			dataOutputRel.setSource(space);
			dataOutputRel.setTarget(newDataOutputNode);	
			newNodes.add(newDataOutputNode);
			document.getRelationships().add(dataOutputRel);
			space.getAsSource().add(dataOutputRelUUID);
			return space;
		} else if (a.getElementType().equals("ACTIVITY_OWNER")) {
			migrateOwnerOnActivity(parent,a);					
			return space;
		}
		return a;
	}	

	/**
	 * Creates the BPMN_IO_SPECIFICATION node contained by the activity through
	 * CON_ACTIVITY_IO_SPECIFICATION. The relationship id is recorded on both ends, and the node
	 * joins newNodes.
	 */
	private Node createIOSpace(Node parent) {
		String ioSpaceRelUUID = UIDGenerator.getUID("REL");
		Node space = new Node();
		space.setUUID(UIDGenerator.getUID("NOD"));
		space.setVisibility(0);
		space.setElementType("BPMN_IO_SPECIFICATION");		
		space.getAsTarget().add(ioSpaceRelUUID);			
		newNodes.add(space);
		
		Relationship ioSpaceRel = new Relationship();
		ioSpaceRel.setUUID(ioSpaceRelUUID);				
		ioSpaceRel.setSourceType("node");
		ioSpaceRel.setContainment(true);		
		ioSpaceRel.setTargetType("node");
		ioSpaceRel.setElementType("CON_ACTIVITY_IO_SPECIFICATION");
		ioSpaceRel.setName("CON_ACTIVITY_IO_SPECIFICATION");
		ioSpaceRel.setSource(parent); 
		ioSpaceRel.setTarget(space);	
		document.getRelationships().add(ioSpaceRel);
		parent.getAsSource().add(ioSpaceRelUUID);
		return space;
	}
	
	private void migrateVisualAttributesOnNode(Node node) {
		Iterator it = node.getVisualAttributes().iterator();
		ArrayList newAttributesList = new ArrayList();
		while (it.hasNext()) {
			VisualAttribute att = (VisualAttribute)it.next();
			newAttributesList.add(att);			
		}
		node.getVisualAttributes().clear();										
		node.getVisualAttributes().addAll(newAttributesList);
	}

	private VisualAttribute migrateVisualAttribute(VisualAttribute a) {
		if (a.getElementType().equals("italic")) {
			a.setElementType("ITALIC");			
			a.setDataType("DATA_TYPE_BOOLEAN");
			a.setValue("true");
		}
		if (a.getElementType().equals("bold")) {
			a.setElementType("BOLD");
			a.setDataType("DATA_TYPE_BOOLEAN");
			a.setValue("true");
		}
		if (a.getElementType().equals("underline")) {
			a.setElementType("UNDERLINE");				
			a.setDataType("DATA_TYPE_BOOLEAN");
			a.setValue("true");
		}
		if (a.getElementType().equals("textcolor")) {
			a.setElementType("TEXTCOLOR");	
			a.setDataType("DATA_TYPE_BOOLEAN");
			a.setValue("true");
		}
		if (a.getElementType().equals("COLOR")) {
			a.setElementType("ITALIC");	
			a.setDataType("DATA_TYPE_BOOLEAN");
			a.setValue("true");
		}
		return a;
	}

	/**
	 * Adds a BPMN_PERFORMER node contained by the activity through
	 * CON_ACTIVITY_ACTIVITY_RESOURCES. The performer carries one ACTIVITY_RESOURCE_RESOURCE_REFS
	 * association whose single LINK_PERFORMER_ROLE link points into the vocabulary document, at
	 * the role that getRoleId finds or creates for the owner name.
	 */
	private void migrateOwnerOnActivity(Node parent, Attribute att) {
		String nodeUUID = UIDGenerator.getUID("NOD");
		String relInputUUID = UIDGenerator.getUID("REL");
		Node roleNode = new Node();
		roleNode.setUUID(nodeUUID);
		roleNode.setID(nodeUUID);
		roleNode.setElementType("BPMN_PERFORMER");
		roleNode.getAsTarget().add(relInputUUID);
		roleNode.setVisibility(1);
		Link resourceLink = new Link();
		resourceLink.setUUID(UIDGenerator.getUID("LNK"));
		resourceLink.setTarget_docId(this.volDocID);
		resourceLink.setTarget_Id(getRoleId(att.getValue()));
		resourceLink.setElementType("LINK_PERFORMER_ROLE");
		resourceLink.setMandatory(0);
		Association newAssociation = new Association();
		newAssociation.getLinks().add(resourceLink);
		newAssociation.setElementType("ACTIVITY_RESOURCE_RESOURCE_REFS");
		newAssociation.setName("ACTIVITY_RESOURCE_RESOURCE_REFS");
		newAssociation.setUUID(UIDGenerator.getUID("ASS"));		
		newAssociation.setSourceId(roleNode.getUUID());			
		// The link can only record the association id after the association's UUID has been
		// generated; the link and the association reference each other.
		resourceLink.setAssociation_Id(newAssociation.getUUID());			
		roleNode.getAssociations().add(newAssociation);
		newNodes.add(roleNode);
		Relationship relInput = new Relationship();
		relInput.setUUID(relInputUUID);		
		relInput.setTarget(roleNode);
		relInput.setTargetType("node");
		relInput.setContainment(true);		
		relInput.setSource(parent); 
		relInput.setSourceType("node");	
		relInput.setElementType("CON_ACTIVITY_ACTIVITY_RESOURCES");
		relInput.setName("CON_ACTIVITY_ACTIVITY_RESOURCES");
		document.getRelationships().add(relInput);	
		
		parent.getAsSource().add(relInputUUID);
	}
	
	/**
	 * Finds a vocabulary node by exact, case-sensitive name and returns the first match. Every
	 * node already in the vocabulary must have a non-null name. If nothing matches, a
	 * glossaryNodeUserRole node is added and the vocabulary is saved, so the same owner name seen
	 * again, in this or a later document, reuses that role id.
	 */
	private String getRoleId(String roleName)
	{
		// Empty strings are passed, so a vocabulary created on this path gets an empty space id
		// and an empty owner DN.
		Document doc = getVocabularyForRoles("","");
		Collection c = doc.getNodes();
		
		Iterator it = c.iterator();
		Node currentNode = null;
		while (it.hasNext()) {
			currentNode = (Node)it.next();
			if ( currentNode.getName().equals(roleName)) {
				return currentNode.getUUID();
			}
		}
		
		Node roleNode = new Node();
		String nodeUUID = UIDGenerator.getUID("NOD");		
		roleNode.setUUID(nodeUUID);
		roleNode.setVisibility(0);
		roleNode.setDescription("");	
		roleNode.setID(roleNode.getUUID());
		roleNode.setElementType("glossaryNodeUserRole");
		roleNode.setName(roleName);		
		doc.getNodes().add(roleNode);		
		InMemoryVolaculary.saveDocument(doc,"","");
		return roleNode.getUUID();		
	}
	
	/**
	 * Looks in the cached field first, then through InMemoryVolaculary under volDocID. Only when
	 * both lookups find nothing does it build a new glossary document with that id. That document
	 * has a single owner and an activity record whose creation and last-update times are the same
	 * timestamp, and it is saved and cached.
	 */
	private Document getVocabularyForRoles(String strUserDN, String strSpaceId) {
		
		if (volcabularyForRoles == null) {					

			// first try to get vocabulary from memory			
			volcabularyForRoles = InMemoryVolaculary.getDocument(volDocID);
			if (volcabularyForRoles == null) {
				// not found, so create a new vocabulary with the predefined id referenced by migrated documents
				Document newVocab = new Document();
				newVocab.setUUID(volDocID);
				newVocab.setID(volDocID);
				newVocab.setSpaceUUID(strSpaceId);
				newVocab.setName("VocabularyFromMigration");
				newVocab.setElementType("glossaryBusinessDocType");
				newVocab.setDescription("");
				newVocab.setVersionId(10000L);
				newVocab.setSubType("");
				newVocab.setReadOnly(false);
				newVocab.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(volDocID));
				DocOwnerships owner = new DocOwnerships();
				owner.setOwnerDN(strUserDN);
				owner.setOwnerName(strUserDN);
				owner.setSpaceOwner(false);
				newVocab.getOwners().add(owner);
				String creTime = DateUtil.getCurrentISODate();
				DocumentActivity docAct = new DocumentActivity();
				docAct.setCreationDate(creTime);
				docAct.setLastUpdate(creTime);
				newVocab.setActivity(docAct);
				InMemoryVolaculary.saveDocument(newVocab,strSpaceId,strUserDN);
				volcabularyForRoles = newVocab;
			}	
		}	
		return volcabularyForRoles;
	}
	
	/**
	 * Unlike the activity case, no performer node is created. The role association hangs directly
	 * on the document or node and uses that element's UUID as its source id.
	 */
	private void migrateOwnerOnCapability(BaseNode parent, Attribute att) {
		Link resourceLink = new Link();
		resourceLink.setUUID(UIDGenerator.getUID("LNK"));
		resourceLink.setTarget_docId(this.volDocID);
		resourceLink.setTarget_Id(getRoleId(att.getValue()));
		resourceLink.setElementType("LINK_PERFORMER_ROLE");
		resourceLink.setMandatory(0);
		Association newAssociation = new Association();
		newAssociation.getLinks().add(resourceLink);
		newAssociation.setElementType("ACTIVITY_RESOURCE_RESOURCE_REFS");
		newAssociation.setName("ACTIVITY_RESOURCE_RESOURCE_REFS");
		newAssociation.setUUID(UIDGenerator.getUID("ASS"));		
		newAssociation.setSourceId(parent.getUUID());			
		resourceLink.setAssociation_Id(newAssociation.getUUID());			
		parent.getAssociations().add(newAssociation);
	}
	
	/**
	 * The arguments follow the usage text: url, user, password. Missing arguments or a bad setup
	 * print the usage and exit with status 1. Each stored version is then migrated from a copy of
	 * the content table, so the original rows can be deleted and rewritten while they are still
	 * being read.
	 */
	public static void main(String[] args) {
		Logger.getLogger(DBConnectionFactory.class.getName()).setLevel(Level.OFF);
		Logger.getAnonymousLogger().setLevel(Level.OFF);
		// read DB connection information 
		Connection connection = null;
		try{			
			DBConnectionInformation connInfo = new DBConnectionInformation(args[1], args[2], args[0], true);
			DBConnectionFactory.setStandaloneAppConnectionData(connInfo);
		}catch(Exception e){
			System.out.print("\r\nUsage: migration62 url user password" +
					"\r\n\turl\t jdbc:db2://serverName:portNumber/dbName" +
					"\r\n\tuser\t database user name, must be the same as the database user during installation" +					
					"\r\n\tpassword\t database user password" + 
					"\r\n");
			System.exit(1);
		}
		// creates a copy of the documents content table and migrates every document version stored in it
		try{						
			connection = DBConnectionFactory.getStandaloneConnection();			
			// Delete the table BL_DOC_CONTENT_MIGRATION if it already exists
			try {
				// Removes a copy left over from an earlier run. The error raised when there is no
				// such table is ignored.
				PreparedStatement preparedstatement1 = connection.prepareStatement("DROP TABLE BL_DOC_CONTENT_MIGRATION");
				preparedstatement1.execute();
				preparedstatement1.close();
			} catch (Exception e) {
				// ignored
			}
			System.out.print("\r\n1. Creating temporary migration tables... ");
			// Create a copy of the table BL_DOC_CONTENT
			PreparedStatement prep1 = connection.prepareStatement("CREATE TABLE BL_DOC_CONTENT_MIGRATION (UUID VARCHAR(256) NOT NULL,VERSION BIGINT NOT NULL,  PUBLICDOC INTEGER NOT NULL DEFAULT 0, DATA BLOB(32M),MARKFORDELETE INTEGER NOT NULL DEFAULT 0) IN TAB16K INDEX IN TAB16K");													
			prep1.execute();
			prep1.close();
			System.out.print("Done\r\n");
			System.out.print("\r\n2. Copying documents to temporary migration tables... ");
			// INSERT … SELECT * needs this table's columns to match BL_DOC_CONTENT in number and
			// order.
			PreparedStatement prep2 = connection.prepareStatement("INSERT INTO BL_DOC_CONTENT_MIGRATION "
					+ "SELECT * FROM BL_DOC_CONTENT");													
			prep2.execute();
			prep2.close();
			System.out.print("Done\r\n");
			System.out.print("\r\n3. Migrating documents... ");
			// One migrator serves every row, so its cached role vocabulary is shared by all
			// documents.
			Migrate62 migrator = new Migrate62();
			// MigrationInfo is an inner class, so it has to be created through an enclosing
			// Migrate62 instance.
			MigrationInfo mi = migrator.new MigrationInfo();			
			// Sorting by UUID and then VERSION keeps each document's versions together and in
			// ascending order. The per-document state kept in mi, and the delete-once step, depend
			// on this.
			String query = "SELECT * FROM BL_DOC_CONTENT_MIGRATION ORDER BY UUID ASC, VERSION ASC";
			PreparedStatement preparedstatement = connection.prepareStatement(query);						
			ResultSet rs = preparedstatement.executeQuery();			
			while (rs.next()) {
				String docUUID = rs.getString("UUID");
				long docVersion = rs.getLong("VERSION");
				int publicDoc = rs.getInt("PUBLICDOC");				
				System.out.print("\r\n\t\tdocument " + docUUID + ":" + docVersion + " ... ");
				try{					
					if (!mi.lastDocId.equals(docUUID)) {
						mi.lastVersion = -1;  
					}					
					// A repeated (UUID, VERSION) row is not migrated or saved again, but it still
					// reaches the public-flag step below.
					if (mi.lastVersion != docVersion) {					
						// get the document version
						JSONObject oldDocument = migrator.getDocumentContent(docUUID, docVersion);
						JSONObject json = new JSONObject();
						json.put("payload", oldDocument);
						Document doc =  JSON2JavaBeanHelper.getDocumentFromIndexedJSON(json);
						Document bpmnDoc = doc;
						// migrate the document if its type is supported
						if(doc.getElementType().equals("processDocType")){
				    		bpmnDoc = migrator.migrateProcessInternal(doc);
				    	} else if(doc.getElementType().equals("capabilityDocType") || doc.getElementType().equals("strategyDocType")){
				    		bpmnDoc = migrator.migrateCapability(doc);
				    	}
						if (!mi.lastDocId.equals(docUUID)) {
							// The space, organisation and owners are read before the delete that
							// removes them, then reused for every later version of the same
							// document. The owner list must not be empty, because its first entry
							// acts as the saving user.
							Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(docUUID); 
							mi.spaceId = docInfo.getSpaceUUID();
							mi.orgDN = docInfo.getOrgDN();
							mi.owners = new DocOwnershipsAccessBean().getOwners(docUUID);
							mi.owner = (IDocOwnerships)((ArrayList)mi.owners).get(0);
							// delete the document just for the first version only since this will delete also all of its versions							
							DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().
									deleteDocument(docUUID, mi.owner.getOwnerDN(), null, false, true, true);																						
							mi.lastDocId = docUUID;
						}
						bpmnDoc.setSpaceUUID(mi.spaceId);
						bpmnDoc.setOrgDN(mi.orgDN);
						bpmnDoc.setOwners(mi.owners);							
						// insert the new version						
						Map theAcpMap = new HashMap();
						theAcpMap.put("IS_SITE_ADMIN", false);	
						theAcpMap.put("LOCALE", Locale.ENGLISH);
						DocumentProviderFactory.getInstance().getDefaultGenericDocHandler(). 
								saveDocument(theAcpMap, bpmnDoc, mi.spaceId, mi.owner.getOwnerDN(), mi.owner.getOwnerName(), null, null, mi.orgDN, 0L, null, "MIGRATED_DOCUMENT");														
						mi.lastVersion = docVersion;
					}					
					// Runs for every row, including repeated versions, whenever the stored
					// PUBLICDOC value is zero.
					if (publicDoc == 0) {
						DocumentProviderFactory.getInstance().getDefaultGenericDocHandler().
								markDocAsPublic(docUUID, mi.spaceId, mi.owner.getOwnerDN(), mi.owner.getOwnerName(), Locale.getDefault(), true);
						
					}
					System.out.print("Done\r\n");
				} catch(Exception e){
					System.out.print("Failed to migrate the document " + docUUID + ":" + docVersion + " ... ");
					e.printStackTrace();
				}
			}
			rs.close();
			preparedstatement.close();
			System.out.print("\r\n4. Cleaning up... ");
			// The copy table is dropped only when every step before it succeeded; the failure path
			// exits without dropping it.
			PreparedStatement prep4 = connection.prepareStatement("DROP TABLE BL_DOC_CONTENT_MIGRATION");
			prep4.execute();
			prep4.close();
			connection.close();
			System.out.print("Done\r\n");
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		finally{
			// Also runs after a failure. Exceptions from closing are ignored.
			try {
				connection.close();
			} catch (Exception e2) {				
				//ignore
			}
		}						
	}
	
	/**
	 * Reads the DATA blob of one (UUID, VERSION) row from the copy table and parses it as UTF-8
	 * JSON. It returns null when no row matches. Blob positions start at 1, and the length is
	 * narrowed to int, which the table's 32M column size allows. The result set, the statement and
	 * the connection are released in the finally block.
	 */
	public JSONObject getDocumentContent(String docId, long version) throws SQLException, IOException {			
		Connection connection = null;
		PreparedStatement preparedstatement = null; 
		ResultSet rs = null; 
		JSONObject doc = null;	
		try {			
			connection = DBConnectionFactory.getInstance().getConnection();		
			String query = "SELECT * FROM BL_DOC_CONTENT_MIGRATION WHERE UUID=? AND VERSION=?";
			preparedstatement = connection.prepareStatement(query);
			preparedstatement.setString(1, docId);
			preparedstatement.setLong(2, version);			
			rs = preparedstatement.executeQuery();
			if (rs.next()) {
				Blob blb = rs.getBlob("DATA");  // blob from db
				doc = (JSONObject)JSONObject.parse(new String(blb.getBytes(1, (int) blb.length()), "UTF-8"));
			}
		 } finally {
			if (rs != null) {
				rs.close();
			}
			if (preparedstatement != null) {
				preparedstatement.close();
			}				
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);				
			}
		 }			 
		 return doc;			
	}
	
	/**
	 * Per-document state that main carries from row to row: which document is being processed,
	 * which of its versions was migrated last, and the space, organisation and owners read once
	 * for the document.
	 */
	class MigrationInfo{
		String lastDocId = "";
		/**
		 * -1 marks that no version of the current document has been migrated yet. main resets it
		 * to -1 whenever the UUID changes.
		 */
		long lastVersion = -1;
		boolean isPubllic = false;
		boolean newDoc = false;
		String spaceId = "";
		String orgDN = "";
		Collection owners = null;
		IDocOwnerships owner = null;

		public MigrationInfo() {
		}
	}

}
