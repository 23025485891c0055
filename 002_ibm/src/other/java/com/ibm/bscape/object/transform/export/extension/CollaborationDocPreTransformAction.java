package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 1. if the collaboration doc has no name, use the document name<br>
 * 2. delete the internal process referenced by the external pool<br>
 * 3. modify the process documentId and Id referenced by pool.<br>
 * 
 * 
 */
public class CollaborationDocPreTransformAction extends
		ProcessDocPreTransformAction {

	public CollaborationDocPreTransformAction() {
	}

	/**
	 * The document is changed in place. A process with no participant, or one without a
	 * publicNodeReference, is left alone. A referencing process with no flow nodes is removed and
	 * its participant is pointed at the external process. A referencing process with flow nodes
	 * gets its reference relabelled PROCESS_SUPPORTS.
	 */
	@Override
	public void execute(Document doc, Map<?, ?> contextMap)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))logger.entering(CLASSNAME, "execute");
		
		// Removals are collected while the node collection is being iterated and applied only
		// after the loop.
		Vector<Node> shouldBeRemoved = new Vector<Node>();
		Vector<String> shouldBeRemoved_relationship = new Vector<String>();
		Collection<Node> nodes = doc.getNodes();
		for (Node node : nodes) {
			if (node.getElementType().equals(
					"BPMN_COLLABORATION")) {
				if (node.getName() == null
						|| node.getName().trim().length() == 0) {
					// the collaboration has no name, so use document name
					node.setName(doc.getName());
				}
			}
			
			if (node.getElementType().equals("BPMN_PROCESS")) {
				Node processNode = node;
				Node participantNode = getParticipantNodeByProcessNode(doc,
						processNode);
				if (participantNode == null) {
					continue;
				}
				if (isInlineEditableProcess(processNode)) {
					// the process doesn't reference a standalone process document, keep it as is
					continue;
				}
				
				// Without flow nodes the local process is only a placeholder, so the participant
				// is relinked before the node and its relationships are queued for removal.
				if (!hasFlowNodeInProcess(doc, processNode)) {						
						// need to remove the internal process
						// update the collab
						linkParticipantToExternalProcess(participantNode,
								processNode);
					
						deleteNode(doc, processNode, shouldBeRemoved_relationship, shouldBeRemoved);
				}else {
					//the relationship type changed from 'publicNodeReference' to 
					//'Process supports' when this process references to a standalone one and has inline elements
					Collection<Association> associations = processNode.getAssociations();
					for(Association association : associations){
							if("publicNodeReference".equals(association.getElementType())){
								association.setElementType("PROCESS_SUPPORTS");
								Collection<Link> links = association.getLinks();
								for (Link link : links) {
									if("publicNodeReference".equals(link.getElementType())){
										link.setElementType("PROCESS_SUPPORTS");
									}
								}
							}
					}
				}
				
			}
		}

		// remove the internal process nodes
		for (Iterator<Node> it = shouldBeRemoved.iterator(); it.hasNext();) {
			Node aNode = it.next();
			doc.removeNodes(aNode);
		}
		// remove the relationship
		for (String uuid : shouldBeRemoved_relationship) {
			// Ids that no longer resolve are skipped.
			IRelationship rel = doc.getRelationshipByUUID(uuid);
			if (rel == null)
				continue;
			doc.removeRelationships(rel);
		}
		// create the indexMap
		doc.populateIndexMap();
		// update the source and target
		doc.populateAsSourceAndTargetForNodes();

		/*
		 * update the metadata: 1. external call activity: called by 2. external
		 * performer: called by 3. external process task: called by
		 */
		adjustCallActivities(doc, contextMap);
		adjustPerformers(doc, contextMap);
		adjustUserTasks(doc, contextMap);
		if (logger.isLoggable(Level.FINER))logger.exiting(CLASSNAME, "execute");
	}

	/**
	 * Every id in asSource must resolve to a relationship, because rel is not checked for null.
	 */
	private boolean hasFlowNodeInProcess(Document doc, Node processNode) {
		if (logger.isLoggable(Level.FINER))logger.entering(CLASSNAME, "hasFlowNodeInProcess");
		boolean result = false;
		Vector asSources = processNode.getAsSource();
		for (Iterator it = asSources.iterator(); it.hasNext();) {
			String relationshipId = (String) it.next();
			IRelationship rel = doc.getRelationshipByUUID(relationshipId);
			if (rel.getElementType().equals(
					"CON_PROCESS_FLOW_ELEMENTS")) {
				result = true;
				break;
			}
		}
		if (logger.isLoggable(Level.FINER))logger.exiting(CLASSNAME, "hasFlowNodeInProcess", "result="+result);
		return result;

	}

	/**
	 * return the participant node that refers to this process node, using
	 * the PARTICIPANT_PROCESS_REF link type
	 * 
	 * @param doc
	 * @param processNode
	 * @return
	 */
	private Node getParticipantNodeByProcessNode(Document doc, Node processNode) {
		if (logger.isLoggable(Level.FINER))logger.entering(CLASSNAME, "getParticipantNodeByProcessNode");
		Collection<Node> nodes = doc.getNodes();
		Node participantNode = null;
		boolean foundIt = false;
		for (Node node : nodes) {
			if (node.getElementType().equals(
					"BPMN_PARTICIPANT")) {
				participantNode = node;

				@SuppressWarnings({ "unchecked", "rawtypes" })
				Vector<Link> links = DocumentUtil.getLinkByType(participantNode,
						"PARTICIPANT_PROCESS_REF",
						"PARTICIPANT_PROCESS_REF");
				for (Iterator<?> it = links.iterator(); it.hasNext();) {
					Link link = (Link) it.next();
					if (link.getTarget_Id().equals(processNode.getUUID())) {
						foundIt = true;
						break;
					}
				}
			}
			if (foundIt) {
				break;
			}
		}
		if (foundIt) {
			if (logger.isLoggable(Level.FINER))logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode", "participantNode="+participantNode);
			return participantNode;
		}
		if (logger.isLoggable(Level.SEVERE))logger.logp(Level.SEVERE, CLASSNAME, "getParticipantNodeByProcessNode", "can't find the participantNode for: "+processNode.getUUID());
		if (logger.isLoggable(Level.FINER))logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode");
		return null;
	}

	/**
	 * Points the participant's process reference to the target of the given
	 * processNode's public node reference
	 * 
	 * @param participantNode
	 * @param processNode
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void linkParticipantToExternalProcess(Node participantNode,
			Node processNode) {
		if (logger.isLoggable(Level.FINER))logger.entering(CLASSNAME, "linkParticipantToExternalProcess");
		Vector<Link> linksOfParticipantNode = DocumentUtil.getLinkByType(
				participantNode, "PARTICIPANT_PROCESS_REF",
				"PARTICIPANT_PROCESS_REF");
		Vector<Link> linksOfProcessNode = DocumentUtil.getLinkByType(
				processNode, "publicNodeReference",
				"publicNodeReference");
		Link linkToModify = null;
		for (Iterator<Link> it = linksOfParticipantNode.iterator(); it
				.hasNext();) {
			Link link = (Link) it.next();
			if (link.getTarget_Id().equals(processNode.getUUID())) {
				linkToModify = link;
				break;
			}
		}
		if (linkToModify == null) {
			if (logger.isLoggable(Level.SEVERE))logger.logp(Level.SEVERE, CLASSNAME, "linkParticipantToExternalProcess", "can't find the participantNode for: "
					+ processNode.getUUID());
			return;
		}
		// With no publicNodeReference link, the participant link is left unchanged.
		for (Iterator<Link> it = linksOfProcessNode.iterator(); it.hasNext();) {
			Link link = (Link) it.next();
			String docId = link.getTarget_docId();
			String id = link.getTarget_Id();
			linkToModify.setTarget_docId(docId);
			linkToModify.setTarget_Id(id);
			break;
		}
		if (logger.isLoggable(Level.FINER))logger.exiting(CLASSNAME, "linkParticipantToExternalProcess");
	}

	/**
	 * 
	 * @param doc
	 * @param processNode
	 * @param rel_uuid_List rel uuid to be removed
	 * @param nodesToBeRemoved node to be removed
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void deleteNode(Document doc, Node processNode,Vector rel_uuid_List,Vector nodesToBeRemoved) {
		Vector asSources = processNode.getAsSource(); // subProcess, activities
		Vector asTargets = processNode.getAsTarget();

		for (Iterator it = asSources.iterator(); it.hasNext();) {
			String relationshipId = (String) it.next();
			IRelationship rel = doc.getRelationshipByUUID(relationshipId);
			if (rel == null)
				continue;

			if (rel.isContainment()) {
				String nodeId = rel.getTarget().getUUID();
				Node foundNode = (Node) doc.getNodeByUUID(nodeId);
				deleteNode(doc, foundNode,rel_uuid_List,nodesToBeRemoved);
			}
			if (!rel_uuid_List.contains(relationshipId)) {
				rel_uuid_List.add(relationshipId);
			}

		}
		for (Iterator it = asTargets.iterator(); it.hasNext();) {
			String relationshipId = (String) it.next();
			if (!rel_uuid_List.contains(relationshipId)) {
				rel_uuid_List.add(relationshipId);
			}
		}
		if (!nodesToBeRemoved.contains(processNode)) {
			nodesToBeRemoved.add(processNode);
		}

	}
	
	/**
	 * A process counts as inline editable when it has no publicNodeReference link, meaning it is
	 * not tied to a standalone process document.
	 */
	private boolean isInlineEditableProcess(Node processNode) {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Vector<Link> linksOfProcessNode = DocumentUtil.getLinkByType(
				processNode, "publicNodeReference",
				"publicNodeReference");
		if(linksOfProcessNode.size()==0){
			return true;
		}
		
		return false;
	}
	
	private static final String CLASSNAME = CollaborationDocPreTransformAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);


}
