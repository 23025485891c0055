/*
 * Converts stored documents of the older model into a BPMN-shaped graph of nodes and
 * relationships, either on demand through the static entry points or in bulk through main. Process
 * documents have their relationships rebuilt first: control flows become sequence-flow nodes, and
 * child links become source refs, target refs or sub-process containment. Their nodes are then
 * retyped, given a definitions node and a process node, and hooked under that process. Capability
 * and strategy documents only have owner attributes turned into links to role nodes in a shared
 * vocabulary document, which is cached per instance. main copies every content row to a temporary
 * table, converts each version and saves the result back through DocumentFactory.
 */
package com.ibm.bscape.migration;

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
import com.ibm.bscape.objects.DocumentFactory;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings({"nls"})
public class Migrate62 {
	// The document being converted; every private step reads and changes it in place, so an entry
	// method must set it before those steps run.
	Document document = null;
	// The BPMN_PROCESS node created by migrateProcess; every top-level node gets a containment
	// relationship from it.
	Node processNode = null;
	// Cache for the role vocabulary; it is filled on first use by getVocabularyForRoles and kept
	// for the life of the instance, so main's single instance reuses one vocabulary across all
	// documents.
	Document volcabularyForRoles=null;
	// Nodes made during attribute migration (IO specifications, data inputs and outputs,
	// performers); they are appended to the document only after the process hookup loop, so they
	// never get a process containment relationship.
	Vector newNodes = new Vector();
	String strSpaceId = "";
	String strUserDN = "";
	int volVersion = 444;
	Locale locale = Locale.getDefault();
	boolean isSiteAdmin = false;
	// Fixed document ID shared by the vocabulary document and every performer-role link, so all
	// converted owners point into the same vocabulary.
	String volDocID="DOC-migratedvolcabularyaaaaaaaaaaaaa";
	
	public static Document migrateProcess1(String jsonContent) throws IOException, InvalidDataFormatException {
		// A fresh instance per call means the vocabulary cache and newNodes start empty for each
		// call.
		Migrate62 migrateUtil = new Migrate62();
		return migrateUtil.migrateProcess(jsonContent);
	}
	
	public static Document migrateProcess(Document document) throws IOException, InvalidDataFormatException {
		Migrate62 migrateUtil = new Migrate62();
		return migrateUtil.migrateProcessInternal(document);
	}
	
	// strSpaceId and strUserDN are not passed on; the instance is built with the no-argument
	// constructor.
	public static Document migrateProcess(Document document, String strSpaceId, String strUserDN) throws IOException, InvalidDataFormatException {
		Migrate62 migrateUtil = new Migrate62();
		return migrateUtil.migrateProcessInternal(document);
	}

	public static Document migrateCapability(Document document, String strSpaceId, String strUserDN) throws IOException, InvalidDataFormatException {
		Migrate62 migrateUtil = new Migrate62();
		return migrateUtil.migrateCapability(document);
	}

	public static Document migrateDocument(Document document, String strSpaceId, String strUserDN, Locale locale, boolean isSiteAdmin) throws IOException, InvalidDataFormatException {
		Migrate62 migrateUtil = new Migrate62(strSpaceId, strUserDN, locale, isSiteAdmin);
		// Dispatch is by element type: process documents get the full graph conversion, capability
		// and strategy documents only the owner conversion, and any other type is returned
		// untouched.
		if (document.getElementType().equals("processDocType")) {
			return migrateUtil.migrateProcessInternal(document);

		} else if ((document.getElementType().equals("capabilityDocType"))
				|| (document.getElementType().equals("strategyDocType"))) {
			return migrateUtil.migrateCapability(document);
		}
		return document;
	}

	/**
	 * constructor
	 */
	private Migrate62() {
		// The other fields keep their initial values: empty space ID and user DN, the default
		// locale, and a non-admin flag.
		document = null;
		processNode = null;
	}
	
	/**
	 * constructor
	 */
	private Migrate62(String strSpaceId, String strUserDN, Locale locale, boolean isSiteAdmin ) {
		this.strSpaceId = strSpaceId;
		this.strUserDN  = strUserDN;
		this.locale     = locale;
		this.isSiteAdmin = isSiteAdmin;
	}

	/**
	 * Migrate 6.2 process model document to 7.0
	 * @param document
	 * @return Document
	 * @throws IOException
	 * @throws InvalidDataFormatException
	 */
	public Document migrateProcessInternal(Document document) throws IOException, InvalidDataFormatException {
		 //check to make sure the 'bpmn_definitions' not exist.
		ArrayList<INode> definitionNodes = document.getNodeByType("BPMN_DEFINITIONS");
		// A BPMN_DEFINITIONS node is only added by this conversion, so finding one marks the
		// document as already converted; returning early keeps a second run from adding another
		// definitions and process pair.
		if(definitionNodes.size() > 0)
		{
			//document already migrated. Do nothing		
			return document;
		}
		
		this.document = document;
		// Clearing is needed because main reuses one instance for many documents, and leftover
		// nodes from the previous document would otherwise be appended to this one.
		newNodes.clear();
		migrateDocument();
		return document;
	}
	
	/**
	 * Migrate 6.2 capability model document to 7.0
	 * @param document
	 * @return Document
	 * @throws IOException
	 * @throws InvalidDataFormatException
	 */
	public Document migrateCapability(Document document) throws IOException, InvalidDataFormatException {
		this.document = document;
		// Owner attributes are removed from the document and from each node, while every other
		// attribute is kept in its original order. A second run finds no owner attributes left, so
		// it changes nothing.
		Iterator itr = document.getAttributes().iterator();
		Vector<Attribute> vector = new Vector<Attribute>();
		// strip out 'Owner' Attribute
		while(itr.hasNext()){
			Attribute attribute = (Attribute)itr.next();
			if(attribute.getElementType().equals("ACTIVITY_OWNER")){
				//convert owner to BPM performer
				migrateOwnerOnCapability(document, attribute);
			} else {
				vector.add(attribute);
			}
		}
		// The list is refilled in place rather than replaced, so anything holding a reference to
		// the attribute collection sees the filtered contents.
		document.getAttributes().clear();
		document.getAttributes().addAll(vector);

		Iterator itr2 = document.getNodes().iterator();
		while (itr2.hasNext()) {
			Node node = (Node) itr2.next();
			itr = node.getAttributes().iterator();
			vector = new Vector<Attribute>();
			// strip out 'Owner' Attribute
			while(itr.hasNext()){
				Attribute attribute = (Attribute)itr.next();
				if(attribute.getElementType().equals("ACTIVITY_OWNER")){
					//convert owner to BPM performer
					migrateOwnerOnCapability(node, attribute);
				} else {
					vector.add(attribute);
				}
			}
			node.getAttributes().clear();
			node.getAttributes().addAll(vector);
		}
		return document;
	}
	
	
	/**
	 * Migrate 6.2 process model document to 7.0
	 * @param jsonContent
	 * @return Document
	 * @throws IOException
	 * @throws InvalidDataFormatException
	 */
	public Document migrateProcess(String jsonContent) throws IOException, InvalidDataFormatException {
		JSONObject docContent = new JSONObject();
		// The parsed content is wrapped under a payload key, the same shape main builds before
		// calling getDocumentFromIndexedJSON.
		docContent.put("payload", JSONObject.parse(jsonContent));
		// This resolves to the static Document overload, so the conversion runs on a new instance
		// and not on this one.
		return migrateProcess(JSON2JavaBeanHelper.getDocumentFromIndexedJSON(docContent));
	}
	
	/**
	 * performs document migration from 6.2 to 7.0
	 * this implementation migrates the process model document
	 * 
	 */
	private void migrateDocument(){
		
		//remove all the relationship references on the nodes
		ArrayList nodeList = (ArrayList)document.getNodes();
		// All node-side relationship references are wiped because migrateRelationships replaces
		// the whole relationship list and records fresh IDs on each endpoint.
		int len = nodeList.size();
		for(int i=0; i<len; i++){
			Node aNode = (Node)nodeList.get(i);
			aNode.getAsSource().clear();
			aNode.getAsTarget().clear();
		}
		
		//migrate document relationships
		migrateRelationships();
		
		//process level migration
		migrateProcess();
		
		//migrate document information
		migrateDocInfo();
	}
	
	private void migrateRelationships(){
		// The index must be current before getNodeByUUID resolves the relationship endpoints
		// below.
		document.populateIndexMap();;
		ArrayList newRelationships = new ArrayList();
		Iterator irel = document.getRelationships().iterator();
		while (irel.hasNext()) {
			IRelationship r = (IRelationship) irel.next();

			IBaseNode s = document.getNodeByUUID(r.getSource().getUUID());
			IBaseNode t = document.getNodeByUUID(r.getTarget().getUUID());
			// Only CONTROL_FLOW and CHILD relationships lead to new relationships; every other
			// type, and every CHILD pair not matched below, is dropped when the list is replaced
			// at the end.
			if ("CONTROL_FLOW".equals(r.getElementType())) {
				// A control flow between two branches produces nothing, since each branch becomes
				// a sequence-flow node itself; any other pair gets a new sequence-flow node
				// between source and target.
				if ("BRANCH".equals(s.getElementType())
						&& "BRANCH".equals(t.getElementType())) {
					// nothing to do
				} else {
					addSeqFlow(newRelationships, s, t);
				}
			} else if ("CHILD".equals(r.getElementType())) {

				// add source ref
				if ("DECISION".equals(s.getElementType())
						&& "BRANCH".equals(t.getElementType())) {
					//branches --> gateway
					String relAsSourceRef = UIDGenerator.getUID("REL");

					Relationship relationship = new Relationship();
					relationship.setElementType("SEQUENCE_FLOW_SOURCE_REF");
					relationship.setContainment(false);
					relationship.setName("SEQUENCE_FLOW_SOURCE_REF");
					relationship.setSource(t);
					relationship.setSourceType("node");
					relationship.setTarget(s);
					relationship.setTargetType("node");
					relationship.setUUID(relAsSourceRef);
					relationship.setID(relAsSourceRef);
					s.getAsTarget().add(relAsSourceRef);
					t.getAsSource().add(relAsSourceRef);
					newRelationships.add(relationship);
				} else if ("BRANCH".equals(s.getElementType())
						&& "ACTIVITY".equals(t.getElementType())) {
					String relAsTargetRef = UIDGenerator.getUID("REL");

					Relationship relationship = new Relationship();
					relationship.setElementType("SEQUENCE_FLOW_TARGET_REF");
					relationship.setContainment(false);
					relationship.setName("SEQUENCE_FLOW_TARGET_REF");
					relationship.setSource(s);
					relationship.setSourceType("node");
					relationship.setTarget(t);
					relationship.setTargetType("node");
					relationship.setUUID(relAsTargetRef);
					relationship.setID(relAsTargetRef);
					s.getAsSource().add(relAsTargetRef);
					t.getAsTarget().add(relAsTargetRef);
					newRelationships.add(relationship);
				} else if (     ("ACTIVITY".equals(s.getElementType())||"BPMN_SUB_PROCESS".equals(s.getElementType()))
						     && "ACTIVITY".equals(t.getElementType())) {
					String relAsTargetRef = UIDGenerator.getUID("REL");

					Relationship relationship = new Relationship();
					relationship.setElementType("CON_SUB_PROCESS_FLOW_ELEMENTS");
					relationship.setContainment(true);
					relationship.setName("CON_SUB_PROCESS_FLOW_ELEMENTS");
					relationship.setSource(s);
					relationship.setSourceType("node");
					relationship.setTarget(t);
					relationship.setTargetType("node");
					relationship.setUUID(relAsTargetRef);
					relationship.setID(relAsTargetRef);
					s.getAsSource().add(relAsTargetRef);
					t.getAsTarget().add(relAsTargetRef);
					newRelationships.add(relationship);
					// Retyping the parent means getContainerSubprocess later recognises its
					// children as sub-process content and keeps them out of the top-level process.
					s.setElementType("BPMN_SUB_PROCESS");
				}
			}

		}
		
		// Relationships made here already recorded their IDs on both endpoints, so after this swap
		// the node references and the relationship list agree again.
		document.getRelationships().clear();
		document.getRelationships().addAll(newRelationships);
	}

	/**
	 * will convert the old process model to new structure
	 *
	 */
	private void migrateProcess(){
		
		// Re-indexing picks up the sequence-flow nodes and the relationships that
		// migrateRelationships just added.
		document.populateIndexMap();
		//migrate all the nodes with new element type
		//process level 
		ArrayList nodeList = (ArrayList)document.getNodes();
		// The length is read once, so sequence-flow nodes that addSeqFlow appends while goto
		// associations are converted are not visited by this loop.
		int len = nodeList.size();
		for(int i=0; i<len; i++){
			Node node = (Node)nodeList.get(i);
			migrateNodeAttributes(node);
		}
		
		//add bpmn_definitions node, bpmn_process node
		String bpmnDefId = UIDGenerator.getUID("NOD");
		String processId = UIDGenerator.getUID("NOD");
		
		String relToProcess = UIDGenerator.getUID("REL");
		Node bpmNode = new Node();
		bpmNode.getAsSource().add(relToProcess);
		bpmNode.setElementType("BPMN_DEFINITIONS");
		bpmNode.setReadOnly(false);
		bpmNode.setMarkAsDeleted(false);
		bpmNode.setID(bpmnDefId);
		bpmNode.setUUID(bpmnDefId);
		// The definitions node is given visibility 0 and the process node visibility 1.
		bpmNode.setVisibility(0);
		
		processNode = new Node();
		processNode.getAsTarget().add(relToProcess);
		processNode.setElementType("BPMN_PROCESS");
		processNode.setReadOnly(false);
		processNode.setMarkAsDeleted(false);
		processNode.setID(processId);
		processNode.setUUID(processId);
		processNode.setVisibility(1);
		
		// The new process node starts with PROCESS_TYPE NONE, IS_CLOSED false and a horizontal
		// layout direction.
		Attribute attribute = new Attribute();
		attribute.setDataType("DATA_TYPE_STRING");
		attribute.setElementType("PROCESS_TYPE");
		attribute.setMandatory(0);
		attribute.setMarkAsDeleted(false);
		attribute.setName("PROCESS_TYPE");
		attribute.setParentId(processId);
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
		attribute.setParentId(processId);
		attribute.setParentType("node");
		attribute.setValue("false");
		attribute.setUUID(UIDGenerator.getUID("ATT"));
		processNode.getAttributes().add(attribute);
		
		VisualAttribute visualAttribute = new VisualAttribute();
		visualAttribute.setDataType("DATA_TYPE_STRING");
		visualAttribute.setElementType("LAYOUT_DIRECTION");
		visualAttribute.setMarkAsDeleted(false);
		visualAttribute.setName("LAYOUT_DIRECTION");
		visualAttribute.setParentId(processId);
		visualAttribute.setParentType("node");
		visualAttribute.setUUID(UIDGenerator.getUID("VAT"));
		visualAttribute.setValue("HORIZONTAL");
		processNode.getVisualAttributes().add(visualAttribute);
		
		Relationship relationship = new Relationship();
		relationship.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
		relationship.setContainment(true);
		relationship.setMarkAsDeleted(false);
		relationship.setName("CON_DEFINITIONS_ROOT_ELEMENTS");
		relationship.setSource(bpmNode);
		relationship.setSourceType("node");
		relationship.setTarget(processNode);
		relationship.setTargetType("node");
		relationship.setUUID(relToProcess);
		document.getRelationships().add(relationship);
		
		// Re-indexing is needed here so getRelationshipByUUID in the sub-process checks can
		// resolve the containment relationships added earlier and in attribute migration.
		document.populateIndexMap();
		// hookup process with all the nodes
		nodeList = (ArrayList)document.getNodes();
		len = nodeList.size();
		for(int i=0; i<len; i++){
			Node node = (Node)nodeList.get(i);
			// The sequence-flow check runs first and, when it returns true, has already created
			// the sub-process containment; short-circuiting then skips the second check. Nodes in
			// neither case become direct process elements.
			if (!(isSequenceFlowInSubprocess(node) || isInSubprocess(node))) {
				String relID = UIDGenerator.getUID("REL");
				
				Relationship rr = new Relationship();
				rr.setElementType("CON_PROCESS_FLOW_ELEMENTS");
				rr.setContainment(true);
				rr.setMarkAsDeleted(false);
				rr.setName("CON_PROCESS_FLOW_ELEMENTS");
				rr.setSource(processNode);
				rr.setSourceType("node");
				rr.setTarget(node);
				rr.setTargetType("node");
				rr.setUUID(relID);
				rr.setID(relID);
				document.getRelationships().add(rr);

				node.getAsTarget().add(relID);
				processNode.getAsSource().add(relID);
			}
		}
		
		// These nodes are appended only after the hookup loop, which is what keeps them out of the
		// process containment.
		document.getNodes().add(bpmNode);
		document.getNodes().add(processNode);
		document.getNodes().addAll(newNodes);		
	}

	/**
	 * insert the sequenceflow node in _node and 
	 * relationshiip to the newRelationships array
	 * @param newRelationships
	 * @param s
	 * @param t
	 */
	private void addSeqFlow(ArrayList newRelationships, IBaseNode s, IBaseNode t){
		// The flow node is added to the document's node list directly and not to newNodes, so the
		// process hookup loop does visit it.
		String uid = UIDGenerator.getUID("NOD");
		Node bpmNode = new Node();
		bpmNode.setElementType("BPMN_SEQUENCE_FLOW");
		bpmNode.setVisibility(1);
		bpmNode.setID(uid);
		bpmNode.setUUID(uid);
	
		// Both refs have the flow node as source: the source ref targets s and the target ref
		// targets t. For example, activities A then B yield flow F with F→A as SOURCE_REF and F→B
		// as TARGET_REF.
		String relAsSourceRef = UIDGenerator.getUID("REL");
		String relAsTargetRef = UIDGenerator.getUID("REL");

		Relationship relationship = new Relationship();
		relationship.setElementType("SEQUENCE_FLOW_SOURCE_REF");
		relationship.setContainment(false);
		relationship.setName("SEQUENCE_FLOW_SOURCE_REF");
		relationship.setSource(bpmNode);
		relationship.setSourceType("node");
		relationship.setTarget(s);
		relationship.setTargetType("node");
		relationship.setUUID(relAsSourceRef);
		relationship.setID(relAsSourceRef);

		Relationship relationship2 = new Relationship();
		relationship2.setElementType("SEQUENCE_FLOW_TARGET_REF");
		relationship2.setContainment(false);
		relationship2.setName("SEQUENCE_FLOW_TARGET_REF");
		relationship2.setSource(bpmNode);
		relationship2.setSourceType("node");
		relationship2.setTarget(t);
		relationship2.setTargetType("node");
		relationship2.setUUID(relAsTargetRef);
		relationship2.setID(relAsTargetRef);
		
		// The source ref is recorded first in the flow node's asSource list;
		// isSequenceFlowInSubprocess reads element 0 of that list as the source ref.
		s.getAsTarget().add(relAsSourceRef);
		bpmNode.getAsSource().add(relAsSourceRef);
		t.getAsTarget().add(relAsTargetRef);
		bpmNode.getAsSource().add(relAsTargetRef);
		document.getNodes().add(bpmNode);
		// Relationships go to the caller's list, either the replacement list of
		// migrateRelationships or the document's own list when a goto association is converted.
		newRelationships.add(relationship);
		newRelationships.add(relationship2);
	}
	
	/**
	 * if the node is a sequence flow whose source lies in a subprocess,
	 * contains it in that subprocess
	 * @param node
	 * @return true when the node was added to a subprocess
	 */
	private boolean isSequenceFlowInSubprocess(Node node){
		// Only sequence-flow nodes qualify; for them, element 0 of asSource is taken to be the
		// source ref, whose target is the flow's starting node.
		if(!"BPMN_SEQUENCE_FLOW".equals(node.getElementType())){
			return false;
		} else {
			String rid = (String)node.getAsSource().get(0);
			IRelationship relationship = document.getRelationshipByUUID(rid);
			Node relnode = (Node)relationship.getTarget();
			// The flow takes the container of its starting node. For example, a flow from a task
			// inside sub-process S gets a CON_SUB_PROCESS_FLOW_ELEMENTS relationship from S and so
			// is not attached to the top-level process.
			IBaseNode sb = getContainerSubprocess(relnode);
			if(sb!=null){
				String relAsTargetRef = UIDGenerator.getUID("REL");
				Relationship r = new Relationship();
				r.setElementType("CON_SUB_PROCESS_FLOW_ELEMENTS");
				r.setContainment(true);
				r.setName("CON_SUB_PROCESS_FLOW_ELEMENTS");
				r.setSource(sb);
				r.setSourceType("node");
				r.setTarget(node);
				r.setTargetType("node");
				r.setUUID(relAsTargetRef);
				r.setID(relAsTargetRef);
				sb.getAsSource().add(relAsTargetRef);
				node.getAsTarget().add(relAsTargetRef);
				document.getRelationships().add(r);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @param node
	 * @return true when the node is contained in a subprocess
	 */
	private boolean isInSubprocess(Node node){
		// Any incoming relationship whose source is a sub-process counts, whatever its type.
		if(null!=getContainerSubprocess(node)){
			return true;
		}
		return false;
	}
	
	/**
	 * @param node
	 * @return the subprocess node containing the given node, or null
	 */
	private IBaseNode getContainerSubprocess(Node node){
		// The node's asTarget IDs are scanned in order and the first sub-process source wins. IDs
		// that the index cannot resolve are skipped, so relationships added after the last
		// populateIndexMap call are ignored.
		for(int i=0; i<node.getAsTarget().size(); i++){
			String rid = (String)node.getAsTarget().get(i);
			IRelationship ir = (IRelationship)document.getRelationshipByUUID(rid);
			if(ir!=null){
				IBaseNode sb = ir.getSource();
				if("BPMN_SUB_PROCESS".equals(sb.getElementType())){
					return sb;
				}
			}
		}
		return null;		
	}
	
	/**
	 * migrate document information
	 */
	private void migrateDocInfo(){
		// migrate the document information if there is
	}
	
	/**
	 * migrate old node attributes to new node attributes 
	 * @param aNode
	 */
	private void migrateNodeAttributes(Node aNode){
		// An activity becomes BPMN_TASK unless one of its associations is a process call, in which
		// case it becomes BPMN_CALL_ACTIVITY.
		if(aNode.getElementType().equals("ACTIVITY")){

			String type="BPMN_TASK";
			//call activity
			ArrayList ialist = (ArrayList)aNode.getAssociations();
			for(int i=0;i<ialist.size(); i++){
				IAssociation ia = (IAssociation)ialist.get(i);
				// The process-call association and its first link are renamed in place, so the
				// called element reference survives under the new type.
				if("ASSOCIATION_PROCESS_CALL".equals(ia.getElementType())){
					ia.setElementType("CALL_ACTIVITY_CALLED_ELEMENT");
					type="BPMN_CALL_ACTIVITY";
					ArrayList linklist = (ArrayList)ia.getLinks();
					if(linklist!=null&&linklist.size()!=0){
						ILink link = (ILink)linklist.get(0);
						link.setElementType("CALL_ACTIVITY_CALLED_ELEMENT");
					}
				} else if ("ACTIVITY_GOTO".equals(ia.getElementType())){
					ArrayList linklist = (ArrayList)ia.getLinks();
					if(linklist!=null&&linklist.size()!=0){
						ILink link = (ILink)linklist.get(0);
						INode node = document.getNodeByUUID(link.getTarget_Id());
						if(node!=null){
							addSeqFlow((ArrayList)document.getRelationships(), aNode, node);
							// Removing shifts the next association into slot i, so stepping i back
							// keeps it from being skipped.
							ialist.remove(i);
							i--;
						}
					}
					
				}
			}
			aNode.setElementType(type);
		} else if (aNode.getElementType().equals("DECISION")){
			aNode.setElementType("BPMN_EXCLUSIVE_GATEWAY");
		} else if (aNode.getElementType().equals("BRANCH")){
			// Branches become sequence-flow nodes; migrateRelationships has already attached their
			// source and target refs.
			aNode.setElementType("BPMN_SEQUENCE_FLOW");
		}
		
		//migrate visual attributes on node
		migrateVisualAttributesOnNode(aNode);
		
		//remove data input/output from activity
		migrateAttributesOnNode(aNode);
	}
	
	/**
	 * migrate node attributes
	 * 1. ACTIVITY_INPUT 
	 * 2. ACTIVITY_OUTPUT 
	 * 3. ACTIVITY_OWNER
	 * @param node
	 */
	private void migrateAttributesOnNode(Node node){
		Iterator it = (node.getAttributes().iterator());
		ArrayList newCollection = new ArrayList();
		// One IO specification node is shared by all inputs and outputs of this node; it is
		// created lazily by the first input or output and passed back through migrateAttribute's
		// return value.
		Node iospec=null;
		while ( it.hasNext()) {

			Attribute att = (Attribute) it.next();
			Object migratedAttribute = migrateAttribute(att, iospec, node);
			// An Attribute return means the attribute is kept. Any other return, including null
			// from an owner attribute on a node with no IO specification yet, is stored as the
			// current IO spec and the attribute is dropped.
			if (migratedAttribute instanceof Attribute) 
			{
				newCollection.add(att);

			}else{
				iospec = (Node)migratedAttribute;
			}
		 
		}
		// After this, the node keeps only attributes other than input, output and owner, in their
		// original order.
		node.getAttributes().clear();
		node.getAttributes().addAll(newCollection);
	}
	
	/**
	 * migrate input, output, owner attribute
	 * @param attribute
	 * @return the io specification node, or the attribute itself when it is kept
	 */
	private Object migrateAttribute(Attribute attribute, Node iOSpec, Node mainNode ){
		// Returns the attribute itself when it is kept, or the IO specification node (possibly
		// null for owners) when the attribute was consumed. That mixed return type is how
		// migrateAttributesOnNode tells the two apart.
		if(attribute.getElementType().equals("ACTIVITY_INPUT")){
			//create spec node 
			String ioNodeID = UIDGenerator.getUID("NOD");
			String relID = UIDGenerator.getUID("REL");
			Node localIOspec = iOSpec;
			if (localIOspec==null)
			{
				localIOspec = createIOSpace(mainNode);
			}
			
			
			Node aNode = new Node();
			aNode.setUUID(ioNodeID);
			aNode.setVisibility(1);
			aNode.setElementType("BPMN_DATA_INPUT");
			// The data input is named after the old attribute's value, and it is held by the IO
			// specification through a containment relationship.
			aNode.setName(attribute.getValue());
			aNode.getAsTarget().add(relID);
			Relationship relationship = new Relationship();
			relationship.setUUID(relID);
			relationship.setSourceType("node");
			relationship.setContainment(true);
			relationship.setTargetType("node");
			relationship.setElementType("CON_IO_SPECIFICATION_DATA_INPUTS");
			relationship.setName("CON_IO_SPECIFICATION_DATA_INPUTS");
			relationship.setSource(localIOspec);
			relationship.setTarget(aNode);
			
			localIOspec.getAsSource().add(relID);
			
			// Data nodes go into newNodes, so they are added to the document only at the end of
			// migrateProcess.
			newNodes.add(aNode);
			document.getRelationships().add(relationship);
			
			return localIOspec;
		} else if(attribute.getElementType().equals("ACTIVITY_OUTPUT")){
			//create spec node 
			String ioNodeID = UIDGenerator.getUID("NOD");
			String relID = UIDGenerator.getUID("REL");
			Node localIOspec = iOSpec;
			if (localIOspec==null)
			{
				localIOspec = createIOSpace(mainNode);
			}
			
			
			Node aNode = new Node();
			aNode.setUUID(ioNodeID);
			aNode.setVisibility(1);
			aNode.setElementType("BPMN_DATA_OUTPUT");
			aNode.setName(attribute.getValue());
			aNode.getAsTarget().add(relID);
			Relationship relationship = new Relationship();
			relationship.setUUID(relID);
			relationship.setSourceType("node");
			relationship.setContainment(true);
			relationship.setTargetType("node");
			relationship.setElementType("CON_IO_SPECIFICATION_DATA_OUTPUTS");
			relationship.setName("CON_IO_SPECIFICATION_DATA_OUTPUTS");
			relationship.setSource(localIOspec);
			relationship.setTarget(aNode);
			
			newNodes.add(aNode);			
			document.getRelationships().add(relationship);
			localIOspec.getAsSource().add(relID);
			
			
			return localIOspec;
		}else if(attribute.getElementType().equals("ACTIVITY_OWNER")){

			// create bpmn_performer node on the main node
			migrateOwnerOnActivity(mainNode, attribute);
			 // The owner becomes a performer node. The current IO spec is passed back unchanged so
			 // a later input or output still reuses it.
			 return iOSpec;
		}
		return attribute;
	}

	/**
	 * this function will create a new bpmn_io_specification node
	 * and the relationship from the parent node to the created node
	 */
	private Node createIOSpace(Node parentNode)
	{
		// The IO specification node is hidden (visibility 0) and contained by the activity through
		// CON_ACTIVITY_IO_SPECIFICATION, with the ID recorded on both ends.
		String relID = UIDGenerator.getUID("REL");
		Node aNode = new Node();
		aNode.setUUID(UIDGenerator.getUID("NOD"));
		aNode.setVisibility(0);
		aNode.setElementType("BPMN_IO_SPECIFICATION");
		aNode.getAsTarget().add(relID);
		newNodes.add(aNode);
		
		Relationship relationship = new Relationship();
		relationship.setUUID(relID);
		relationship.setSourceType("node");
		relationship.setContainment(true);
		relationship.setTargetType("node");
		relationship.setElementType("CON_ACTIVITY_IO_SPECIFICATION");
		relationship.setName("CON_ACTIVITY_IO_SPECIFICATION");
		relationship.setSource(parentNode);
		relationship.setTarget(aNode);
		document.getRelationships().add(relationship);

		parentNode.getAsSource().add(relID);
		
		return aNode;
	}
	/**
	 * migrate visual attributes on node
	 * @param node
	 */
	private void migrateVisualAttributesOnNode(Node node){
		// The visual attributes are rebuilt into a new list holding the same entries in the same
		// order.
		Iterator it = (node.getVisualAttributes().iterator());
		ArrayList newCollection = new ArrayList();
		while ( it.hasNext()) {

			VisualAttribute att = (VisualAttribute) it.next();
			newCollection.add(att);
		}
		node.getVisualAttributes().clear();
		node.getVisualAttributes().addAll(newCollection);
	}
	
	/**
	 * migrate old visual attribute to new attributes
	 * @param visualAttribute
	 * @return the migrated visual attribute
	 */
	private VisualAttribute migrateVisualAttribute(VisualAttribute visualAttribute){
		//ITALIC, BOLD, UNDERLINE, TEXTCOLOR, COLOR
		if(visualAttribute.getElementType().equals("italic")){
			visualAttribute.setElementType("ITALIC");
			visualAttribute.setDataType("DATA_TYPE_BOOLEAN");
			visualAttribute.setValue("true");
		}
		if(visualAttribute.getElementType().equals("bold")){
			visualAttribute.setElementType("BOLD");
			visualAttribute.setDataType("DATA_TYPE_BOOLEAN");
			visualAttribute.setValue("true");
		}
		if(visualAttribute.getElementType().equals("underline")){
			visualAttribute.setElementType("UNDERLINE");
			visualAttribute.setDataType("DATA_TYPE_BOOLEAN");
			visualAttribute.setValue("true");
		}
		if(visualAttribute.getElementType().equals("textcolor")){
			visualAttribute.setElementType("TEXTCOLOR");
			visualAttribute.setDataType("DATA_TYPE_BOOLEAN");
			visualAttribute.setValue("true");
		}
		if(visualAttribute.getElementType().equals("COLOR")){
			visualAttribute.setElementType("ITALIC");
			visualAttribute.setDataType("DATA_TYPE_BOOLEAN");
			visualAttribute.setValue("true");
		}
		return visualAttribute;
	}
	
	/**
	 * creates a bpmn_performer node under the activity, linked to the owner role
	 * @param node
	 * @param ownerAttribute
	 */
	private void migrateOwnerOnActivity(Node node, Attribute ownerAttribute){
 		
 		// The performer node is contained by the activity through CON_ACTIVITY_ACTIVITY_RESOURCES.
 		// It carries one association whose single link points to the role node in the vocabulary
 		// document.
 		String nodeUUID = UIDGenerator.getUID("NOD");
 		String relationshipUUID = UIDGenerator.getUID("REL");

 		Node performerNode = new Node();
 		performerNode.setUUID(nodeUUID);
 		performerNode.setID(nodeUUID);
 		performerNode.setElementType("BPMN_PERFORMER");
 		performerNode.getAsTarget().add(relationshipUUID); 
 		performerNode.setVisibility(1);
 		
 		Link aLink = new Link();
		aLink.setUUID(UIDGenerator.getUID("LNK"));
		aLink.setTarget_docId(volDocID);
		// The role is resolved or created by name, so all owners with the same name share one role
		// node.
		aLink.setTarget_Id(getRoleId(ownerAttribute.getValue()));
		aLink.setElementType("LINK_PERFORMER_ROLE");
		aLink.setMandatory(0);
		
		Association association = new Association();
		association.getLinks().add(aLink);
		association.setElementType("ACTIVITY_RESOURCE_RESOURCE_REFS");
		association.setName("ACTIVITY_RESOURCE_RESOURCE_REFS");
		association.setUUID(UIDGenerator.getUID("ASS"));
		association.setSourceId(performerNode.getUUID());
		// The link and association reference each other by UUID, and the association's source is
		// the performer node.
		aLink.setAssociation_Id(association.getUUID());
		performerNode.getAssociations().add(association);
		
 		newNodes.add(performerNode);
 		
 		Relationship relationship = new Relationship();
 		relationship.setUUID(relationshipUUID);
 		relationship.setTarget(performerNode);
 		relationship.setTargetType("node");
 		relationship.setContainment(true);
 		relationship.setSource(node);
 		relationship.setSourceType("node");
 		relationship.setElementType("CON_ACTIVITY_ACTIVITY_RESOURCES");
 		relationship.setName("CON_ACTIVITY_ACTIVITY_RESOURCES");
 		document.getRelationships().add(relationship);
 		node.getAsSource().add(relationshipUUID);
	}

	/**
	 * this function will check whether this role node exist in vocabulary
	 * if not it will create new role node inside volcabulary
	 * 
	 * @param nameOfRole
	 * @return the UUID of the role node
	 */
	private String getRoleId(String nameOfRole) {

		// Both arguments are empty strings, so a vocabulary created from here has an empty space
		// ID and owner.
		Document vocDoc = getVocabularyForRoles("","");
		Iterator iterator = vocDoc.getNodes().iterator();
		while (iterator.hasNext()) {
			Node aNode = (Node) iterator.next();
			// Roles are matched by exact, case-sensitive name. For example, owners "Clerk" and
			// "Clerk" resolve to one node, while "clerk" gets a new one.
			if (aNode.getName().equals(nameOfRole)) {
				return aNode.getUUID();
			}
		}
		// create new role
		Node roleNode = new Node();
		roleNode.setUUID(UIDGenerator.getUID("NOD"));
		roleNode.setVisibility(0);
		roleNode.setDescription("");
		roleNode.setID(roleNode.getUUID());
		roleNode.setElementType("glossaryNodeUserRole");
		roleNode.setName(nameOfRole);

		// The role is added to the cached vocabulary and the whole vocabulary is saved each time a
		// new role is created.
		vocDoc.getNodes().add(roleNode);
		InMemoryVolaculary.saveDocument(vocDoc,"","");
		return roleNode.getUUID();
	}
	
	/**
	 * return the Document which represent vocabulary
	 * , also when vocabulary doesn't exist it will create new vocabulary for role
	 * 
	 * @return Document which represent vocabulary
	 */
	private Document getVocabularyForRoles(String ownerId, String spaceId) {
		// Lookup order: the instance cache first, then the in-memory store under volDocID, and
		// only then a newly built and saved vocabulary document.
		if (volcabularyForRoles == null) {
			volcabularyForRoles = InMemoryVolaculary.getDocument(volDocID);
			if (volcabularyForRoles == null) {
				Document volDocument = new Document();
				volDocument.setUUID(volDocID);
				volDocument.setID(volDocID);
				volDocument.setSpaceUUID(spaceId);
				volDocument.setName("VocabularyFromMigration");
				volDocument.setElementType("glossaryBusinessDocType");
				volDocument.setDescription("");
				// A new vocabulary gets a fixed version ID and a namespace derived from its
				// document ID; its only owner is the given ownerId, with space-owner set to false.
				volDocument.setVersionId(10000);
				volDocument.setSubType("");
				volDocument.setReadOnly(false);
				volDocument.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(volDocID));
				DocOwnerships docOwnerships = new DocOwnerships();
				docOwnerships.setOwnerDN(ownerId);
				docOwnerships.setOwnerName(ownerId);
				docOwnerships.setSpaceOwner(false);
				volDocument.getOwners().add(docOwnerships);
				String creationDate = DateUtil.getCurrentISODate();
				DocumentActivity documentActivity = new DocumentActivity();
				documentActivity.setCreationDate(creationDate);
				documentActivity.setLastUpdate(creationDate);
				volDocument.setActivity(documentActivity);
				InMemoryVolaculary.saveDocument(volDocument,spaceId,ownerId);
				volcabularyForRoles = volDocument;
			}
		}
		return volcabularyForRoles;
	}
	
	// Unlike the activity case, no performer node is made; the association holding the role link
	// is attached directly to the given node or document.
	private void migrateOwnerOnCapability(BaseNode node, Attribute attribute) {

		Link aLink = new Link();
		aLink.setUUID(UIDGenerator.getUID("LNK"));
		aLink.setTarget_docId(volDocID);
		aLink.setTarget_Id(getRoleId(attribute.getValue()));
		aLink.setElementType("LINK_PERFORMER_ROLE");
		aLink.setMandatory(0);

		Association association = new Association();
		association.getLinks().add(aLink);
		association.setElementType("ACTIVITY_RESOURCE_RESOURCE_REFS");
		association.setName("ACTIVITY_RESOURCE_RESOURCE_REFS");
		association.setUUID(UIDGenerator.getUID("ASS"));
		association.setSourceId(node.getUUID());
		aLink.setAssociation_Id(association.getUUID());
		node.getAssociations().add(association);

	}
	
    /**
     * the command line utility to migrate all the existing process model documents to 7.0
     */
    public static void main(String[] args) {
    	// Database connection logging and anonymous logging are switched off so the console shows
    	// only the progress lines below.
    	Logger.getLogger(DBConnectionFactory.class.getName()).setLevel(Level.OFF);  
    	Logger.getAnonymousLogger().setLevel(Level.OFF);  
    	
        Connection connection = null;
        
        //extract database connection information from args
        try
        {
        	// Arguments are read as url, user and password, as in the usage text, and passed to
        	// the constructor in the order user, password, url. A missing argument throws here,
        	// which prints the usage text and exits with status 1.
        	DBConnectionInformation conInfo = new DBConnectionInformation(args[1],args[2],args[0], true);
        	DBConnectionFactory.setStandaloneAppConnectionData(conInfo);
        }
        catch(Exception e)
        {
        	System.out.print("\r\nUsage: migration62 url user password\r\n\turl\t jdbc:db2://serverName:portNumber/dbName\r\n\tuser\t database user name, must be the same as the database user during installation\r\n\tpassword\t database user password\r\n");
        	System.exit(1);
        }
        
        try {
            connection = DBConnectionFactory.getStandaloneConnection();
            
            //remove BL_DOC_CONTENT_MIGRATION if exist
            try
            {
	            // The drop fails when the table does not exist, so any exception is ignored to let
	            // a first run continue.
	            String DROP_MIGRATION_DDL = "DROP TABLE BL_DOC_CONTENT_MIGRATION";
	            PreparedStatement drop = connection.prepareStatement(DROP_MIGRATION_DDL);
				drop.execute();
				drop.close();
            }
            catch(Exception e)
            {
            	//ignore...
            }
            
            //create BL_DOC_CONTENT_MIGRATION 
            String CREATE_TEMP_DDL = "CREATE TABLE BL_DOC_CONTENT_MIGRATION (UUID VARCHAR(256) NOT NULL,VERSION BIGINT NOT NULL,  PUBLICDOC INTEGER NOT NULL DEFAULT 0, DATA BLOB(32M),MARKFORDELETE INTEGER NOT NULL DEFAULT 0) IN TAB16K INDEX IN TAB16K";
            System.out.print("\r\n1. Creating temporary migration tables... ");
            PreparedStatement create = connection.prepareStatement(CREATE_TEMP_DDL);
            create.execute();
            create.close();  
            System.out.print("Done\r\n");
            
            //copy documents to tmp table
            System.out.print("\r\n2. Copying documents to temporary migration tables... ");
            // SELECT * relies on BL_DOC_CONTENT having the same columns in the same order as the
            // temporary table created above.
            PreparedStatement copy = connection.prepareStatement("INSERT INTO BL_DOC_CONTENT_MIGRATION SELECT * FROM BL_DOC_CONTENT");
            copy.execute();
            copy.close();
            System.out.print("Done\r\n");
            
            //migrate
            System.out.print("\r\n3. Migrating documents... ");
            // One instance converts every document, so its vocabulary cache carries across
            // documents, while migrateProcessInternal clears newNodes each time.
            Migrate62 migrateUtil = new Migrate62();
            MigrationInfo migInfo = migrateUtil.new MigrationInfo();
            
            // Ordering by UUID and then version groups each document's versions together in
            // ascending order, which the lastDocId and lastVersion bookkeeping depends on.
            PreparedStatement select = connection.prepareStatement("SELECT * FROM BL_DOC_CONTENT_MIGRATION ORDER BY UUID ASC, VERSION ASC");
            ResultSet resultSet = select.executeQuery();
            while(resultSet.next())
            {
            	String uuid = resultSet.getString("UUID");
            	long version = resultSet.getLong("VERSION");
            	int publicdoc = resultSet.getInt("PUBLICDOC");
            	System.out.print("\r\n\t\tdocument "+uuid+":"+version +" ... ");
            	try 
            	{            		
            		// A new UUID resets lastVersion so its first version is always converted. For
            		// rows (A,1),(A,2),(B,1): A,1 loads A's info, deletes A and saves; A,2 only
            		// saves; B,1 starts over.
            		if(!migInfo.lastDocId.equals(uuid))
            		{
            			migInfo.lastVersion = -1;
            		}
            		
            		// A row repeating the version just converted for the same UUID is not
            		// converted again, though its public flag is still handled below.
            		if(migInfo.lastVersion != version)
            		{
	            		JSONObject docJSON = migrateUtil.getDocumentContent(uuid, version);
	            		JSONObject inputs = new JSONObject();
	            		inputs.put("payload", docJSON);
		
		            	Document doc62 = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
		            	Document doc7 = doc62;
		
		                if(doc62.getElementType().equals("processDocType"))
		                {
		                	doc7 = migrateUtil.migrateProcessInternal(doc62);
		                } 
		                else if (doc62.getElementType().equals("capabilityDocType") || doc62.getElementType().equals("strategyDocType")) 
				  		{
				  			doc7 = migrateUtil.migrateCapability(doc62);
				  		}
		                
            	  		// Space, organisation and owners are read once per document, before the
            	  		// delete removes them. If an earlier step throws, lastDocId stays
            	  		// unchanged, so the next row of that UUID repeats this lookup and delete.
            	  		if(!migInfo.lastDocId.equals(uuid))
            	  		{
            	  			Document tempDoc = new DocumentActivityAccessBean().getDocumentInfo(uuid);
            	  			migInfo.spaceId = tempDoc.getSpaceUUID();
            	  			migInfo.orgDN = tempDoc.getOrgDN();
            	  			migInfo.owners = new DocOwnershipsAccessBean().getOwners(uuid);
            	  			// The first entry of the owners list is used as the acting owner for
            	  			// the delete, save and public-marking calls.
            	  			migInfo.owner = (IDocOwnerships)((ArrayList)migInfo.owners).get(0);

            	  			//delete the document
	  				      	DocumentFactory.getInstance().deleteDocument(uuid, migInfo.spaceId, migInfo.owner.getOwnerDN(), null, false, true);
        	      			migInfo.lastDocId = uuid;
            	  		}
            	  		
            	  		// Each saved version gets the space, organisation and owners read for its
            	  		// first version.
            	  		doc7.setSpaceUUID(migInfo.spaceId);
            	  		doc7.setOrgDN(migInfo.orgDN);
            	  		doc7.setOwners(migInfo.owners);
            	  		//save the migrated document
	  				  	DocumentFactory.getInstance().saveDocument(doc7, migInfo.spaceId, migInfo.owner.getOwnerDN(), migInfo.owner.getOwnerName(), null, null, migInfo.orgDN, 0, null);
		                // Recorded only after a successful save, so a failed version is retried if
		                // the same UUID and version appear again.
		                migInfo.lastVersion = version;
	            	}
            		
            		// markDocAsPublic is called when the row's PUBLICDOC column is 0, and skipped
            		// otherwise.
            		if(publicdoc==0)
            		{
            			//mark it as public
            			DocumentFactory.getInstance().markDocAsPublic(uuid, migInfo.spaceId, migInfo.owner.getOwnerDN(), migInfo.owner.getOwnerName(), null, null, migInfo.orgDN, null, true);
            		}
            		
            		System.out.print("Done\r\n");
            		
            	}catch(Exception e)
            	{
            		// A failure affects only this row; the stack trace is printed and the loop
            		// moves on to the next row.
            		System.out.print("Failed to migrate the document "+uuid+":"+version +" ... ");
            		e.printStackTrace();
            	}
            	
            }
            resultSet.close();
            select.close();
            
            //remove tmp document
            System.out.print("\r\n4. Cleaning up... ");
            // The temporary table is dropped only after the loop; any exception before this point
            // exits with status 1 and leaves the table in place.
            PreparedStatement drop = connection.prepareStatement("DROP TABLE BL_DOC_CONTENT_MIGRATION");
			drop.execute();
			drop.close();
            
			connection.close();
            System.out.print("Done\r\n");
        } catch (Exception e) {
        	e.printStackTrace();
        	System.exit(1);
        } finally {
            try {
            	// The finally block closes the connection again after the normal path has already
            	// closed it, and any exception from that second close is ignored.
            	connection.close();
            } catch (Exception e) {
            	//ignore....
            }
        }        
    }
    
    // Looks up one row of the temporary migration table by UUID and version; main reads these same
    // rows.
    private static final String SELECT_DOCUMENT_CONENT_BY_UUID = "SELECT * FROM BL_DOC_CONTENT_MIGRATION WHERE UUID=? AND VERSION=?";
    private static final String DB_DATA = "DATA";

    /**
     * reads the content of the given document version from the migration table
     */
    public JSONObject getDocumentContent(String docId, long version) throws SQLException, IOException 
    {        
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        JSONObject result = null;
            try {
                // The connection is taken from the factory instance for each call and returned
                // through closeConnection in the finally block.
                connection = DBConnectionFactory.getInstance().getConnection();
                statement = connection.prepareStatement(SELECT_DOCUMENT_CONENT_BY_UUID);
                statement.setString(1, docId);
                statement.setLong(2, version);
                rs = statement.executeQuery();
                // Returns null when no row matches, which the caller then wraps as the payload.
                if (rs.next()) {
                    Blob blob = rs.getBlob(DB_DATA);
                    // JDBC blob positions start at 1, so this reads the whole blob; the bytes are
                    // decoded as UTF-8 and parsed as JSON.
                    result = JSONObject.parse(new String(blob.getBytes(1, (int) blob.length()), "UTF-8"));
                }
            } finally {
                // Result set, statement and connection are released in reverse order of opening,
                // even when the query or parse throws.
                if (rs != null)
                    rs.close();
                if (statement != null)
                    statement.close();
                if (connection != null)
                    DBConnectionFactory.getInstance().closeConnection(connection);
            }
        return result;
    }

    // Holds the state main carries from one result row to the next; it is an inner class, so it is
    // created through an instance of the outer class.
    class MigrationInfo
    {
    	/**
    	 * The empty string never equals a real UUID, so the first row always counts as a new
    	 * document.
    	 */
    	String lastDocId = "";
    	long lastVersion = -1;
    	boolean isPubllic = false;    	
    	boolean newDoc = false;
    	String spaceId = "";
    	String orgDN = "";
    	/**
    	 * The owners and the first owner are read once per document and reused for every version
    	 * of it.
    	 */
    	Collection owners = null;
    	IDocOwnerships owner = null;
    	
    	public MigrationInfo()
    	{
    		
    	}
    }
}
