/*
 * Adjusts a collaboration Document before export, in one pass over its nodes followed by cleanup.
 * Message flow nodes have their message reference pointed at the message's item definition, or
 * dropped when it has none, and are skipped from the rest of the pass. A process tied to a public
 * process has one of two outcomes. If it has no flow elements, its participant is relinked to the
 * external process and the process subtree is queued for removal. Otherwise its
 * publicNodeReference associations are retyped. Queued removals are applied after the pass and the
 * document indexes are rebuilt. For the bpmnFinal domain version, partner entity nodes are added,
 * and then the inherited call activity, performer and user task adjustments run.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CollaborationDocPreTransformAction extends ProcessDocPreTransformAction {
	private static final String CLASSNAME = CollaborationDocPreTransformAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	@Override
	public void execute(Document doc, Map<?, ?> dataSources) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		// Nodes and relationships are only collected during the walk and removed after it, so
		// doc.getNodes() is not changed while the loop iterates it.
		Vector<Node> toRemovedNodes = new Vector<Node>();
		Vector<String> toRemovedRelUUIDs = new Vector<String>();

		Collection<Node> collaborationNodes = doc.getNodes();
		Node definitionsNode = null;
		// Gets the participant of every process that has one, including inline-editable processes,
		// because the add happens before that check.
		List<INode> participantNodes = new ArrayList<INode>();
		for (Node node : collaborationNodes) {
			// Every message flow node returns true here and skips the remaining checks.
			if (processMessageFlowNode(doc, node)) {
				continue;
			}

			if (node.getElementType().equals("BPMN_DEFINITIONS")) {
				definitionsNode = node;
			}

			if (node.getElementType().equals("BPMN_COLLABORATION")) {
				if (node.getName() == null || node.getName().trim().length() == 0) {
					node.setName(doc.getName());
				}
			}
			if (!node.getElementType().equals("BPMN_PROCESS")) {
				continue;
			}

			Node processNode = node;
			// A process without a participant is left unchanged.
			Node participantNode = getParticipantNodeByProcessNode(doc, processNode);
			if (participantNode != null) {
				participantNodes.add(participantNode);
			} else {
				continue;
			}
			// A process with no publicNodeReference link is exported as it is.
			if (isInlineEditableProcess(processNode)) {
				continue;
			}

			// A process with no flow elements of its own is replaced by the external process it
			// references: the participant's process link is retargeted and the local process, with
			// everything it contains, is queued for removal.
			if (!hasFlowNodeInProcess(doc, processNode)) {
				linkParticipantToExternalProcess(participantNode, processNode);
				deleteNode(doc, processNode, toRemovedRelUUIDs, toRemovedNodes);
			} else {
				// Otherwise the process keeps its content, and each publicNodeReference
				// association and its matching links are retyped to PROCESS_SUPPORTS.
				Collection<Association> assocs = processNode.getAssociations();
				for (Association assoc : assocs) {
					if ("publicNodeReference".equals(assoc.getElementType())) {
						assoc.setElementType("PROCESS_SUPPORTS");
						Collection<Link> links = assoc.getLinks();
						for (Link l : links) {
							if ("publicNodeReference".equals(l.getElementType())) {
								l.setElementType("PROCESS_SUPPORTS");
							}
						}
					}
				}
			}
		}

		// Build the partnerEntity in the collaboration for BPMN Final
		if ("bpmnFinal".equals(ApplicationContextFactory.getInstance().getAppContext()
				.getDomainVersion()) && definitionsNode != null) {
			// Runs only for the bpmnFinal domain version and only when a BPMN_DEFINITIONS node was
			// seen, since new partner entities are attached under it.
			buildPartnerEntityForBPMNFinal(doc, participantNodes, definitionsNode);
		}

		for (Node deletedNode : toRemovedNodes) {
			doc.removeNodes(deletedNode);
		}

		for (String relUUID : toRemovedRelUUIDs) {
			// this relationship may have been added to the removed list
			// when the node is deleted before, so this relationship
			// may not be exist in the doc object
			IRelationship rel = doc.getRelationshipByUUID(relUUID);
			if (rel == null) {
				continue;
			}
			doc.removeRelationships(rel);
		}

		// Indexes and source/target lists are rebuilt after the removals and the added partner
		// entities, before the adjust steps run.
		doc.populateIndexMap();
		doc.populateAsSourceAndTargetForNodes();

		// pre transform call activities
		adjustCallActivities(doc, dataSources);
		// pre transform performers
		adjustPerformers(doc, dataSources);
		// pre transform user tasks
		adjustUserTasks(doc, dataSources);

		removeRelationshipsFromLaneToDataObject(doc);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute");
		}
	}

	/**
	 * For each participant, the first PARTICIPANT_PARTNER_ENTITY_REF link of its first such
	 * association yields one new partner entity node. For example, a link from participant P in
	 * doc D to entity E in doc X gives a node N under the definitions node. N has a
	 * remoteEntityRef link to E in X and a PARTICIPANT_PARTNER_ENTITY_REF link back to P in D.
	 */
	private void buildPartnerEntityForBPMNFinal(Document doc, List<INode> participantNodes, INode definitionsNode) {
		for (INode participant : participantNodes) {
			IAssociation assoc = null;
			Collection<IAssociation> assocs = participant.getAssociations();
			for (IAssociation a : assocs) {
				if ("PARTICIPANT_PARTNER_ENTITY_REF".equals(a.getElementType())) {
					assoc = a;
					break;
				}
			}

			// Participants without a partner entity reference get no new node.
			if (assoc == null) {
				continue;
			}

			for (ILink l : (Collection<ILink>) assoc.getLinks()) {
				if ("PARTICIPANT_PARTNER_ENTITY_REF".equals(l.getElementType())) {
					String source_docId = l.getSource_docId();
					String source_Id = l.getSource_Id();
					String target_docId = l.getTarget_docId();
					String target_Id = l.getTarget_Id();
					INode partnerEntityNode = new Node();
					// The same generated value serves as both UUID and ID of the new node, and as
					// the source of both of its links.
					String uid = UIDGenerator.getUID("NOD");
					partnerEntityNode.setUUID(uid);
					partnerEntityNode.setID(uid);
					partnerEntityNode.setElementType("BPMN_PARTNER_ENTITY");
					// Ties the new node to the definitions node as one of its root elements.
					IRelationship rel = new Relationship();
					rel.setUUID(UIDGenerator.getUID("REL"));
					rel.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
					rel.setSource(definitionsNode);
					rel.setTarget(partnerEntityNode);
					rel.setSourceType("node");
					rel.setTargetType("node");
					ILink linkForAssoc = new Link();
					linkForAssoc.setUUID(UIDGenerator.getUID("LNK"));
					linkForAssoc.setElementType("remoteEntityRef");
					linkForAssoc.setSource_docId(source_docId);
					linkForAssoc.setSource_Id(uid);
					linkForAssoc.setTarget_docId(target_docId);
					linkForAssoc.setTarget_Id(target_Id);
					IAssociation assocForPartnerEntity = new Association();
					assocForPartnerEntity.setUUID(UIDGenerator.getUID("ASO"));
					assocForPartnerEntity.setElementType("remoteEntityRef");
					assocForPartnerEntity.setSource_docId(source_docId);
					assocForPartnerEntity.setSourceId(uid);
					assocForPartnerEntity.addLink(linkForAssoc);
					partnerEntityNode.addAssociation(assocForPartnerEntity);

					// This second link targets the participant itself, so its target document is
					// the link's source document.
					linkForAssoc = new Link();
					linkForAssoc.setUUID(UIDGenerator.getUID("LNK"));
					linkForAssoc.setElementType("PARTICIPANT_PARTNER_ENTITY_REF");
					linkForAssoc.setSource_docId(source_docId);
					linkForAssoc.setSource_Id(uid);
					linkForAssoc.setTarget_docId(source_docId);
					linkForAssoc.setTarget_Id(source_Id);

					assocForPartnerEntity = new Association();
					assocForPartnerEntity.setUUID(UIDGenerator.getUID("ASO"));
					assocForPartnerEntity.setElementType("PARTICIPANT_PARTNER_ENTITY_REF");
					assocForPartnerEntity.setSource_docId(source_docId);
					assocForPartnerEntity.setSourceId(uid);
					assocForPartnerEntity.addLink(linkForAssoc);
					partnerEntityNode.addAssociation(assocForPartnerEntity);

					doc.addNodes(partnerEntityNode);
					doc.addRelationships(rel);
					// Stops after the first matching link, so each participant yields at most one
					// partner entity.
					break;
				}
			}
		}
	}

	/**
	 * Scans the relationships listed in the process's asSource list and stops at the first
	 * CON_PROCESS_FLOW_ELEMENTS one, returning false if none is found.
	 */
	private boolean hasFlowNodeInProcess(Document doc, Node processNode) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "hasFlowNodeInProcess");
		}
		boolean result = false;
		Vector<String> relUUIDs = (Vector<String>) processNode.getAsSource();
		for (String relUUID : relUUIDs) {
			IRelationship rel = doc.getRelationshipByUUID(relUUID);
			if (rel.getElementType().equals("CON_PROCESS_FLOW_ELEMENTS")) {
				result = true;
				break;
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "hasFlowNodeInProcess", "result=" + result);
		}
		return result;
	}

	/**
	 * Walks every node in the document for each process and returns the first BPMN_PARTICIPANT
	 * whose PARTICIPANT_PROCESS_REF link targets the process UUID. It returns null, with a SEVERE
	 * log, when none matches.
	 */
	private Node getParticipantNodeByProcessNode(Document doc, Node processNode) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getParticipantNodeByProcessNode");
		}
		Collection<Node> nodes = doc.getNodes();

		for (Node participantNode : nodes) {

			if (!participantNode.getElementType().equals("BPMN_PARTICIPANT")) {
				continue;
			}
			Vector<Link> linksOfAssoc = DocumentUtil.getLinkByType(participantNode,
					"PARTICIPANT_PROCESS_REF", "PARTICIPANT_PROCESS_REF");
			for (Iterator iterator = linksOfAssoc.iterator(); iterator.hasNext();) {
				Link link = (Link) iterator.next();
				if (link.getTarget_Id().equals(processNode.getUUID())) {
					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode", "participantNode=" + participantNode);
					}
					return participantNode;
				}
			}
		}
		if (logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, CLASSNAME, "getParticipantNodeByProcessNode", "can't find the participantNode for: "
					+ processNode.getUUID());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode");
		}
		return null;
	}

	private void linkParticipantToExternalProcess(Node participantNode, Node processNode) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "linkParticipantToExternalProcess");
		}
		Link linkToPartnerProcess = null;
		Vector<Link> linksOfAssoc4participant = DocumentUtil.getLinkByType(participantNode,
				"PARTICIPANT_PROCESS_REF", "PARTICIPANT_PROCESS_REF");
		// The participant's link to this process is the one that gets retargeted.
		for (Link link : linksOfAssoc4participant) {
			if (link.getTarget_Id().equals(processNode.getUUID())) {
				linkToPartnerProcess = link;
				break;
			}
		}
		if (linkToPartnerProcess == null) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "linkParticipantToExternalProcess",
						"can't find the participantNode for: " + processNode.getUUID());
			}
			return;
		}

		Vector<Link> linksOfAssoc4Process = DocumentUtil.getLinkByType(processNode,
				"publicNodeReference", "publicNodeReference");
		// Only the first publicNodeReference link is used. execute calls this only for processes
		// that isInlineEditableProcess rejected, so at least one such link exists.
		for (Iterator iterator = linksOfAssoc4Process.iterator(); iterator.hasNext();) {
			Link link = (Link) iterator.next();
			// should only be one link
			linkToPartnerProcess.setTarget_docId(link.getTarget_docId());
			linkToPartnerProcess.setTarget_Id(link.getTarget_Id());
			break;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "linkParticipantToExternalProcess");
		}
	}

	/**
	 * Queues the node and its relationships for removal without changing doc. Duplicates are
	 * skipped with contains, so a relationship reached from both ends, or from several recursion
	 * levels, is queued once.
	 */
	private void deleteNode(Document doc, Node node, Vector<String> toRemovedRelUUIDs, Vector<Node> toRemovedNodes) {
		Vector<String> relUUIDs = (Vector<String>) node.getAsSource();
		for (String s : relUUIDs) {
			IRelationship r = doc.getRelationshipByUUID(s);
			if (r == null) {
				continue;
			}
			if (r.isContainment()) {
				// Containment targets are deleted recursively, so removing a process also removes
				// the flow elements and other nodes it contains.
				deleteNode(doc, (Node) doc.getNodeByUUID(r.getTarget().getUUID()), toRemovedRelUUIDs, toRemovedNodes);
			}
			if (!toRemovedRelUUIDs.contains(s)) {
				toRemovedRelUUIDs.add(s);
			}
		}

		// Incoming relationships are queued too, so nothing is left pointing at the removed node.
		relUUIDs = (Vector<String>) node.getAsTarget();
		for (String s : relUUIDs) {
			if (!toRemovedRelUUIDs.contains(s)) {
				toRemovedRelUUIDs.add(s);
			}
		}
		if (!toRemovedNodes.contains(node)) {
			toRemovedNodes.add(node);
		}
	}

	/**
	 * deal with the type of bpmn process
	 */
	private boolean isInlineEditableProcess(Node processNode) {
		// True when the process has no publicNodeReference link, meaning it is not tied to an
		// external process.
		Vector<Link> linksOfAssoc = DocumentUtil.getLinkByType(processNode, "publicNodeReference",
				"publicNodeReference");
		if (linksOfAssoc.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * process Message Flow Node
	 */
	private boolean processMessageFlowNode(Document doc, Node node) {
		// Returns true for every BPMN_MESSAGE_FLOW node, whatever happens to its message
		// reference, and false for all other nodes.
		boolean retVal = false;
		if ("BPMN_MESSAGE_FLOW".equals(node.getElementType())) {
			// Remove the messageRef object if there is no schema attached to it

			IAssociation assocToRemove = null;

			Collection<IAssociation> assocs = node.getAssociations();
			for (IAssociation assoc : assocs) {
				// Only the first MESSAGE_FLOW_MESSAGE_REF association and its first link are
				// examined.
				if (!assoc.getElementType().equals("MESSAGE_FLOW_MESSAGE_REF")) {
					continue;
				}
				// should have one and only one link for this
				// messageRef target
				Collection<Link> links = assoc.getLinks();
				for (Link link : links) {
					Node targetNode = (Node) doc.getNodeByUUID(link.getTarget_Id());
					// By setting this to false, the Message object will
					// be removed from Message Flow
					boolean isPorocessed = processMessageNode(doc, link, targetNode);
					if (!isPorocessed) {
						assocToRemove = assoc;
					}
					break;
				}
				break;
			}
			// Drops the message reference from the message flow's associations when its message
			// had no structure reference.
			assocs.remove(assocToRemove);
			retVal = true;
		}
		return retVal;
	}

	private boolean processMessageNode(Document doc, Link link, Node node) {
		boolean rTime = false;
		// Returns false when the target is not a BPMN_MESSAGE or its first MESSAGE_STRUCTURE_REF
		// association has no link of that type.
		if ("BPMN_MESSAGE".equals(node.getElementType())) {
			Collection<IAssociation> assocs = node.getAssociations();
			for (IAssociation assoc : assocs) {
				if (!assoc.getElementType().equals("MESSAGE_STRUCTURE_REF")) {
					continue;
				}

				Collection<Link> links = assoc.getLinks();

				for (Link targetLink : links) {
					if (!targetLink.getElementType().equals("MESSAGE_STRUCTURE_REF")) {
						continue;
					}
					// One Message will be pointing to a single
					// ItemDefinition. So need to process only the first
					// link
					rTime = true;
					link.setTarget_docId(targetLink.getTarget_docId());
					link.setTarget_Id(targetLink.getTarget_Id());
					return rTime;
				}
				// only the first structure reference association is considered
				break;
			}
		}
		return rTime;
	}
}
