/*
 * Post-processes a BPMN collaboration document after inbound transformation, building on the
 * process-level post-processing inherited from ProcessDocPostTransformAction. execute runs in a
 * fixed order. First it retypes each process's PROCESS_SUPPORTS associations to
 * publicNodeReference and gives the process a participantOwner association pointing at the
 * participant that references it. It then runs the inherited user task adjustment, folds partner
 * entity nodes into references held by participants, and inserts a BPMN_MESSAGE node behind each
 * message flow's message reference. Last, it runs the inherited removal of incomplete sequence
 * flows. Every step edits the Document's node, relationship and association collections in place.
 */
package com.ibm.bscape.object.transform.inbound.extension;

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
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CollaborationDocPostTransformAction extends
		ProcessDocPostTransformAction {

	private static final String CLASSNAME = CollaborationDocPostTransformAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Each step reads the document as the previous step left it. The message insertion and partner
	 * entity folding can leave the lookup data stale, and they are fine only because
	 * removeIncompleteSequenceFlow repopulates the index map and as-source/as-target data at its
	 * start.
	 */
	public void execute(Document doc) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		// update index map if needed
		doc.populateIndexMap();
		// Refreshes the lookup data before the type queries below; adjustUserTasks and
		// removeIncompleteSequenceFlow refresh it again after their own edits.
		doc.populateAsSourceAndTargetForNodes();

		// populate the list of processes
		List<INode> processes = doc.getNodeByType("BPMN_PROCESS");
		Iterator<INode> procIter = processes.iterator();

		// iterate through the list of processes
		while (procIter.hasNext()) {
			INode process = procIter.next();
			// Set when any association of this process already has type participantOwner; such a
			// process gets no second one.
			boolean hasParticipantOwner = false;

			// iterate though the process association.
			// if find the associations with the type "PROCESS_SUPPORTS", change
			// both the type and name of the association to "publicNodeReference"
			Collection<Association> assocs = process.getAssociations();
			Iterator<Association> itAssoc = assocs.iterator();
			while (itAssoc.hasNext()) {
				Association assoc = itAssoc.next();
				String associationName = assoc.getElementType();
				// Comparison is exact and case-sensitive, and equals is called on the element type
				// itself, so every association of a process must have a non-null type.
				if (associationName.equals("PROCESS_SUPPORTS")) {
					assoc.setElementType("publicNodeReference");
					assoc.setName("publicNodeReference");
					
					// The links inside the association are retyped as well, so the association and
					// its links carry the same type.
					Collection<ILink> links = assoc.getLinks();
					Iterator<ILink> itLink = links.iterator();
					while (itLink.hasNext()){
						ILink link = itLink.next();
						link.setElementType("publicNodeReference");
					}
				} else if (associationName.equals("participantOwner")) {
					hasParticipantOwner = true;
				}

			}
			// for the process without a participant owner,
			// add the participantOwner to the process
			if (hasParticipantOwner == false) {
				// Only processes without a participantOwner, and with a participant referring to
				// them, get one. Its single link targets the participant that refers to the
				// process through PARTICIPANT_PROCESS_REF.
				Association assoc = new Association();
				// UIDs are drawn with one prefix per kind throughout this class: ASO for
				// associations, LNK for links, NOD for nodes, REL for relationships.
				assoc.setUUID(UIDGenerator.getUID("ASO"));
				assoc.setElementType("participantOwner");
				assoc.setName("participantOwner");
				assoc.setSource_docId(doc.getUUID());
				assoc.setSourceId(process.getUUID());

				// add the link to the participant: find the participant that
				// has the "PARTICIPANT_PROCESS_REF" link to this process.
				Node participantNode = this.getParticipantNodeByProcessNode(doc, process);
				// When no participant references the process, the search logs at SEVERE and
				// returns null; the association built above is then dropped and the process is
				// left unchanged.
				if (participantNode == null) {
					continue;
				}
				Link participantOwnerLink = new Link();
				participantOwnerLink.setUUID(UIDGenerator.getUID("LNK"));
				participantOwnerLink.setSource_docId(doc.getUUID());
				participantOwnerLink.setSource_Id(process.getUUID());
				participantOwnerLink.setElementType("participantOwner");
				participantOwnerLink.setTarget_docId(doc.getUUID());
				participantOwnerLink.setTarget_Id(participantNode.getUUID());
				// Link and association point at each other: the link carries the association UUID
				// and the association holds the link. The association is attached to the process
				// only once its link is in place.
				participantOwnerLink.setAssociation_Id(assoc.getUUID());
				assoc.addLink(participantOwnerLink);
				process.addAssociation(assoc);
			}

		}

		// adjust the user tasks
		adjustUserTasks(doc);

		// collect the definitions, partner entity and participant nodes
		Collection<INode> nodes = doc.getNodes();
		Iterator<INode> iterator_node = nodes.iterator();
		// When several BPMN_DEFINITIONS nodes exist, the last one seen in this loop is kept.
		INode definitionsNode = null;
		List <INode> partnerEntityNodes = new ArrayList<INode>();
		List <INode> participantNodes = new ArrayList<INode>();
		while (iterator_node.hasNext()){
			INode node = iterator_node.next();
			if ("BPMN_DEFINITIONS".equals(node.getElementType())){
				definitionsNode = node;
			}
			if ("BPMN_PARTNER_ENTITY".equals(node.getElementType())){
				partnerEntityNodes.add(node);
			}
			
			if ("BPMN_PROCESS".equals(node.getElementType())){
			
				// A second full node scan per process; a participant that references two processes
				// is added to the list once for each.
				Node partentNode = this.getParticipantNodeByProcessNode(doc, node);
				if (partentNode != null){
					participantNodes.add(partentNode);
				}
			}
		}
		
		// With no partner entities the folding step is skipped entirely, so no nodes or
		// relationships are removed there.
		if (partnerEntityNodes.size() > 0){
			// build the participant references to the partner entities
			this.buildParticipantPartnerEntityRefBPMNFinal(doc, definitionsNode, participantNodes, partnerEntityNodes);
		}
		// check the message flow
		this.processMessageFlowNode(doc);

		// remove the incomplete sequence flow node
		this.removeIncompleteSequenceFlow(doc);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute");
		}
	}


	/**
	 * @param doc
	 * @param processNode
	 * @return the participant node that references this process, or null
	 */
	private Node getParticipantNodeByProcessNode(Document doc,
			INode processNode) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getParticipantNodeByProcessNode");
		}
		
		// Linear search returning the first BPMN_PARTICIPANT, in collection order, with a
		// PARTICIPANT_PROCESS_REF link whose target is the process UUID. Cost grows with node
		// count times link count.
		Collection<Node> nodes = doc.getNodes();
		Iterator<Node> iterator_node = nodes.iterator();
		while (iterator_node.hasNext()) {
			Node currentNode = iterator_node.next();
			if (currentNode.getElementType().equals("BPMN_PARTICIPANT")) {

				Node participantNode = currentNode;
				Collection<Link> links = DocumentUtil
				.getLinkByType(participantNode,
						"PARTICIPANT_PROCESS_REF",
						"PARTICIPANT_PROCESS_REF");
				Iterator<Link> linkIterator = links.iterator();
				while (linkIterator.hasNext()) {
					Link referenceLink = linkIterator.next();
					// the participant's link targets the given process
					if (referenceLink.getTarget_Id().equals(processNode.getUUID())
							) {
						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(CLASSNAME,
									"getParticipantNodeByProcessNode", "participantNode=" + participantNode);
						}
						return participantNode;
					}
				}
			}

		}

		if (logger.isLoggable(Level.SEVERE)) {
			logger.logp(Level.SEVERE, CLASSNAME,
					"getParticipantNodeByProcessNode",
					"can't find the participantNode for: "
							+ processNode.getUUID());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode");
		}

		return null;
	}
	
	/**
	 * Builds refMap from participant UUID to remote document id. It draws on each partner entity
	 * that is the target of a CON_DEFINITIONS_ROOT_ELEMENTS relationship and holds both reference
	 * kinds. Example: partner entity P has a remoteEntityRef link with target doc D7 and a
	 * PARTICIPANT_PARTNER_ENTITY_REF link targeting participant N3. That yields {N3 -> D7}, and N3
	 * then gets a PARTICIPANT_PARTNER_ENTITY_REF association whose link targets D7 as both
	 * document and id.
	 */
	private void buildParticipantPartnerEntityRefBPMNFinal(Document doc, INode definitionsNode, List<INode> participantNodes, List <INode> partnerEntityNodes){
		
		Collection<IRelationship> relationships = doc.getRelationships();
		Iterator<IRelationship> it_relationship = relationships.iterator();
		// Matching relationships are only collected here and removed after the loop, so the
		// collection being iterated is not modified during iteration.
		List<IRelationship> relationships2BDeleted = new ArrayList<IRelationship>();

		
		Map<String, String> refMap = new HashMap<String, String>();
		while (it_relationship.hasNext()) {
			IRelationship relationship = it_relationship.next();
			
			if ("CON_DEFINITIONS_ROOT_ELEMENTS".equals(relationship.getElementType())){
				Iterator<INode> partnerEntityIterator = partnerEntityNodes.iterator();
				while (partnerEntityIterator.hasNext()){
					INode partnerEntityNode = partnerEntityIterator.next();
					if (!relationship.getTarget().getUUID().equals(partnerEntityNode.getUUID())){
						continue;
					}
					// find the relationship that need to be removed and the future ref
					relationships2BDeleted.add(relationship);
					// read the refs of the partner entity and remove them from it
					Collection<IAssociation> asso = partnerEntityNode.getAssociations();
					Iterator<IAssociation> asso_iter = asso.iterator();
					IAssociation remoteRef = null;
					IAssociation partRef = null;
					String docId = null;
					String partId = null;
						// If a partner entity has several associations of one of these types, the
						// last one in iteration order is used.
						while (asso_iter.hasNext()){
							IAssociation assoc = asso_iter.next();
							if("remoteEntityRef".equals(assoc.getElementType())){
								remoteRef = assoc;
							} else if ("PARTICIPANT_PARTNER_ENTITY_REF".equals(assoc.getElementType())){
								partRef = assoc;
							}
						}
					
						if (remoteRef != null){
							Collection<ILink> links =  remoteRef.getLinks();
							Iterator<ILink> it_link = links.iterator();
							while (it_link.hasNext()){
								ILink link =  it_link.next();
								// Only the first link of the matching type supplies the value; the
								// whole association is removed from the partner entity either way.
								if ("remoteEntityRef".equals(link.getElementType())){
									docId = link.getTarget_docId();
									break;
								}
							}
							partnerEntityNode.removeAssociation(remoteRef);
						}
						if (partRef != null){
							Collection<ILink> links =  partRef.getLinks();
							Iterator<ILink> it_link = links.iterator();
							while (it_link.hasNext()){
								ILink link =  it_link.next();
								if ("PARTICIPANT_PARTNER_ENTITY_REF".equals(link.getElementType())){
									partId = link.getTarget_Id();
									break;
								}
							}
							partnerEntityNode.removeAssociation(partRef);
						}
						
					// A partner entity lacking either reference adds no map entry, but it is still
					// removed with the others at the end.
					if ((docId != null) &&  (partId != null)){
						// A later partner entity naming the same participant overwrites the
						// earlier entry.
						refMap.put(partId, docId);
					}
					// only the first matching partner entity is handled
					break;
				}
			}
			
			
		}
		
		// Every collected participant with a refMap entry gets a new association.
		Iterator<INode> participantIterator = participantNodes.iterator();
		while (participantIterator.hasNext()){
			INode participantNode= participantIterator.next();
			// Participants named by no partner entity are left unchanged.
			if (refMap.get(participantNode.getUUID()) == null){
				continue;
			}
			// create the link
			Link link = new Link();
			link.setUUID(UIDGenerator.getUID("LNK"));
			link.setElementType("PARTICIPANT_PARTNER_ENTITY_REF");
			link.setSource_docId(doc.getUUID());
			link.setSource_Id(participantNode.getUUID());
			link.setTarget_docId(refMap.get(participantNode.getUUID()));
			link.setTarget_Id(refMap.get(participantNode.getUUID()));
			
			IAssociation assocation = new Association();
			assocation.setUUID(UIDGenerator.getUID("ASO"));
			assocation.setElementType("PARTICIPANT_PARTNER_ENTITY_REF");
			assocation.setSource_docId(doc.getUUID());
			assocation.setSourceId(participantNode.getUUID());
			link.setAssociation_Id(assocation.getUUID());
			assocation.addLink(link);
			participantNode.addAssociation(assocation);
		}	
		
		// clean up the relationships of the removed partner entities
		doc.getRelationships().removeAll(relationships2BDeleted);
		// remove the partner entity nodes
		doc.getNodes().removeAll(partnerEntityNodes);
	}
	
	/**
	 * Returns true when the relationship's target UUID equals the UUID of any node in partners; an
	 * empty list gives false.
	 */
	private boolean isPartnerEntityRelationship(IRelationship relationship, List<INode> partners){
		boolean found = false;
			Iterator<INode> iterator = partners.iterator();
			while (iterator.hasNext()){
				INode partner = iterator.next();
				if (relationship.getTarget().getUUID().equals(partner.getUUID())){
					found = true;
					break;
				}
			}
		return found;
	}
	
	/**
	 * For each BPMN_MESSAGE_FLOW node, takes its first MESSAGE_FLOW_MESSAGE_REF association and
	 * that association's first link, and routes the link through a new BPMN_MESSAGE node. Returns
	 * true when at least one message flow node exists, even if none had the association; execute
	 * ignores the value.
	 */
	private boolean processMessageFlowNode(Document doc){
		boolean result = false;
		Collection<Node> nodes = doc.getNodes();
		Iterator<Node> iterator_node = nodes.iterator();
		// New message nodes gather here and are added after the loop rather than while
		// doc.getNodes() is being iterated.
		List<Node> messages = new ArrayList<Node>();
		while (iterator_node.hasNext()) {
			Node currentNode = iterator_node.next();
			if ("BPMN_MESSAGE_FLOW".equals(currentNode.getElementType())){	
				Collection<Association> asso = currentNode.getAssociations();
				Iterator<Association> iterator_asso = asso.iterator();
				while (iterator_asso.hasNext()){
					Association association = iterator_asso.next();
					if (association.getElementType().equals("MESSAGE_FLOW_MESSAGE_REF")){
						Collection<Link> links = association.getLinks();
						Iterator<Link> link_iter = links.iterator();
						
						while (link_iter.hasNext()){
							Link link = link_iter.next();
							link.getTarget_Id();
							createMessageNode(doc, link, messages);
							// Only the first link of the association is rerouted.
							break;
						}
						// only one association
						break;
					}
				}
				
				result = true;
			}
		}
		
		if (messages.size() > 0){
			doc.getNodes().addAll(messages);
		}
		
		return result;

	}
	
	/**
	 * Splices a message node into a reference. Before the call, link points at some target T;
	 * afterwards link points at the new message node M, and M holds a MESSAGE_STRUCTURE_REF link
	 * to T.
	 */
	private void createMessageNode(Document doc, Link link, List<Node> messages){
		Node messageNode =  new Node();
		messageNode.setUUID(UIDGenerator.getUID("NOD"));
		messageNode.setElementType("BPMN_MESSAGE");
		
		// attach the association for message node
		Association messageToStructureAssoc = new Association();
		messageToStructureAssoc.setUUID(UIDGenerator.getUID("ASO"));
		messageToStructureAssoc.setElementType("MESSAGE_STRUCTURE_REF");
		messageToStructureAssoc.setSourceId(messageNode.getUUID());
		messageToStructureAssoc.setSource_docId(doc.getUUID());
		
		// attach the link for the message structure ref
		Link messageStructureLink = new Link();
		messageStructureLink.setUUID(UIDGenerator.getUID("LNK"));
		messageStructureLink.setSource_Id(messageNode.getUUID());
		messageStructureLink.setSource_docId(doc.getUUID());
		messageStructureLink.setElementType("MESSAGE_STRUCTURE_REF");
		messageStructureLink.setAssociation_Id(messageToStructureAssoc.getUUID());
		// T's document and id are copied here before link is repointed below; doing it afterwards
		// would make the structure link point at M itself.
		messageStructureLink.setTarget_docId(link.getTarget_docId());
		messageStructureLink.setTarget_Id(link.getTarget_Id());
		messageToStructureAssoc.addLink(messageStructureLink);
		
		// change the origin link
		link.setTarget_docId(doc.getUUID());
		link.setTarget_Id(messageNode.getUUID());
		
		//add assocation
		messageNode.getAssociations().add(messageToStructureAssoc);
		// Needs at least one BPMN_DEFINITIONS node, since get(0) on an empty list throws
		// IndexOutOfBoundsException. The first such node becomes the source of a
		// CON_DEFINITIONS_ROOT_ELEMENTS relationship that registers M as a root element.
		List<INode> partnerNodes = doc.getNodeByType("BPMN_DEFINITIONS");
		Node partnerNode = (Node)partnerNodes.get(0);
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator.getUID("REL"));
		
		relationship.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
		relationship.setSource(partnerNode);
		relationship.setTarget(messageNode);
		relationship.setSourceType("node");
		relationship.setTargetType("node");
		
		// The relationship enters the document immediately, while the node joins only when the
		// caller adds the messages list after its loop.
		messages.add(messageNode);
		doc.addRelationships(relationship);
		
	}

}
