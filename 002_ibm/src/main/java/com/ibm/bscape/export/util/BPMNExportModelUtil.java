/*
 * Static helpers read a BPMN model document for export. They build or fetch UUID-keyed maps of the
 * document's nodes and relationships, then follow typed relationships, associations and links to
 * gather the children of a process or subprocess, task performers and data inputs or outputs, and
 * collaboration participants, annotations and message flows. Nearly every query starts from
 * getAllNodeMap, and some also use getAllRelationshipMap. Some lookups follow a link's target
 * document id into another document loaded through ExportCommonUtil.getDBDocumentBasic; an
 * SQLException or a null document there counts as "not found" and the search goes on. The class
 * holds no fields, so each call works only from its arguments.
 */
package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.resource.Messages;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Being abstract and holding only static methods, the class cannot be instantiated directly and is
 * used through its class name.
 */
public abstract class BPMNExportModelUtil {

	/**
	 * For a Document, the method first uses its node index and calls populateIndexMap once when
	 * that index is null or empty. Any other IDocument, or an index still empty after that call,
	 * gets a new map built from getNodes(). Entries that are not INode are skipped, and a later
	 * node with the same UUID replaces an earlier one.
	 */
	public static Map<String, INode> getAllNodeMap(IDocument doc) {
		Map<String, INode> uuid2DBNodes = null;
	
		// Speed up the larger documents
		if (doc instanceof Document) {
			Document aDoc = (Document) doc;
			uuid2DBNodes = aDoc.getNodeIndexMap();
			if (uuid2DBNodes == null || uuid2DBNodes.size() == 0) {
				aDoc.populateIndexMap();
				uuid2DBNodes = aDoc.getNodeIndexMap();
			}
		}
		
		// if document doesn't lend itself to speedup, build it just for this
		if (uuid2DBNodes == null || uuid2DBNodes.size() == 0) {
			uuid2DBNodes = new HashMap<String, INode>();
			
			for (Object o : doc.getNodes()) {
				if(!(o instanceof INode))
					continue;
				
				INode n = (INode)o;
				uuid2DBNodes.put(n.getUUID(), n);
			}
		
			return uuid2DBNodes;
		}
		
		return uuid2DBNodes;
	}

	/**
	 * Works like getAllNodeMap but over relationships, with the same index-then-rebuild order and
	 * the same handling of an empty index and repeated UUIDs.
	 */
	public static Map<String, IRelationship> getAllRelationshipMap(IDocument doc) {
		Map<String, IRelationship> uuid2DBRels = null;
	
		// Speed up the larger documents
		if (doc instanceof Document) {
			Document aDoc = (Document) doc;
			uuid2DBRels = aDoc.getRelationshipIndexMap();
			if (uuid2DBRels == null || uuid2DBRels.size() == 0) {
				aDoc.populateIndexMap();
				uuid2DBRels = aDoc.getRelationshipIndexMap();
			}
		}
		
		// if document doesn't lend itself to speedup, build it just for this
		if (uuid2DBRels == null || uuid2DBRels.size() == 0) {
			uuid2DBRels = new HashMap<String, IRelationship>();
			
			for (Object o : doc.getRelationships()) {
				if(!(o instanceof IRelationship))
					continue;
				
				IRelationship r = (IRelationship)o;
				uuid2DBRels.put(r.getUUID(), r);
			}
		
			return uuid2DBRels;
		}
		
		return uuid2DBRels;
	}
	
	/**
	 * Gets or builds the whole node map on each call, so repeated calls on a non-Document rebuild
	 * it each time. Returns null when uuId is not a node of this document.
	 */
	public static INode getINode(IDocument doc, String uuId) {
		INode node = null;
		
		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);
		node = uuid2DBNodes.get(uuId);
		
		return node;
	}	


	// get the list of nodes for a process or subprocess
	public static List<INode> getElemntsUnderProcessNode(IDocument doc, String parentID) {
		// The list stays empty unless parentID names a node of type BPMN_PROCESS or
		// BPMN_SUB_PROCESS in this document.
		List<INode> nodeList = new ArrayList<INode>();

		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);

		INode processNode = uuid2DBNodes.get(parentID);
		if (processNode != null && "BPMN_PROCESS".equals(processNode.getElementType())) {
			
			// A process needs two passes. The first collects direct flow-element children, gathers
			// every IO-spec data input or output relationship, and records the IO-spec nodes whose
			// source is a BPMN_PROCESS. The second keeps only the data items whose IO spec was
			// recorded, so the relationship order within the document does not matter.
			Set<INode> processIoSpecNodes = new HashSet<INode>();
			Set<IRelationship> ioSpecRelationships = new HashSet<IRelationship>();

			for (Object o : doc.getRelationships()) {
				if(!(o instanceof IRelationship))
					continue;
				
				IRelationship r = (IRelationship)o;
			
				String sourceUUID = r.getSource().getUUID();
				INode sourceNode = uuid2DBNodes.get(sourceUUID); 
				// A relationship with either end missing from this document's node map is skipped,
				// so nodes of other documents never enter the list.
				if (sourceNode == null)
					continue;
				
				String targetUUID = r.getTarget().getUUID();
				INode targetNode = uuid2DBNodes.get(targetUUID);
				if (targetNode == null)
					continue;

				String relationshipType = r.getElementType();
				if ("CON_PROCESS_FLOW_ELEMENTS".equals(relationshipType)) {
					// don't add sequence flows
					if (sourceUUID.equals(parentID) && !"BPMN_SEQUENCE_FLOW".equals(targetNode.getElementType())) {
						nodeList.add(targetNode);
					}
				} else if ("CON_IO_SPECIFICATION_DATA_INPUTS".equals(relationshipType) ||
						   "CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(relationshipType)) {
					// collect these here, we'll filter them later
					ioSpecRelationships.add(r);
				} else if ("CON_CALLABLE_ELEMENT_IO_SPECIFICATION".equals(relationshipType)) {
					// The check accepts any BPMN_PROCESS source, not only parentID. IO specs owned
					// by tasks are never recorded, so task-level data items stay out of the list.
					if ("BPMN_PROCESS".equals(sourceNode.getElementType())) {
						processIoSpecNodes.add(targetNode);
					}
				}
				
			} // end for loop
			
			// only add the proc-level IO Spec's to the list
			for (IRelationship r : ioSpecRelationships) {
				// The first pass added these relationships only after both ends resolved, so both
				// lookups here find a node. HashSet iteration means these data items follow the
				// flow elements in no fixed order.
				INode sourceNode = uuid2DBNodes.get(r.getSource().getUUID());
				if (!processIoSpecNodes.contains(sourceNode))
					continue;
				
				INode targetNode = uuid2DBNodes.get(r.getTarget().getUUID());
				nodeList.add(targetNode);
			}
			
			return nodeList;
			
		}
		
		else if (processNode != null && "BPMN_SUB_PROCESS".equals(processNode.getElementType())) {
			
			// A subprocess takes one pass. Only CON_SUB_PROCESS_FLOW_ELEMENTS relationships whose
			// source is parentID count, and no IO-spec items are gathered.
			for (Object o : doc.getRelationships()) {
				if(!(o instanceof IRelationship))
					continue;
				
				IRelationship r = (IRelationship)o;
			
				String sourceUUID = r.getSource().getUUID();
				INode sourceNode = uuid2DBNodes.get(sourceUUID); 
				if (sourceNode == null)
					continue;
				
				String targetUUID = r.getTarget().getUUID();
				INode targetNode = uuid2DBNodes.get(targetUUID);
				if (targetNode == null)
					continue;
				
				String relationshipType = r.getElementType();
				if (sourceUUID.equals(parentID) && "CON_SUB_PROCESS_FLOW_ELEMENTS".equals(relationshipType)) {
					// don't add sequence flows
					if (!"BPMN_SEQUENCE_FLOW".equals(targetNode.getElementType())) {
						nodeList.add(targetNode);
					}
				}
				
			} // end for loop
			
			return nodeList;

		}

		
		return nodeList;
	}

	/**
	 * getAsSource() yields relationship UUID strings, which are resolved through the relationship
	 * map. For a CON_ACTIVITY_ACTIVITY_RESOURCES relationship that targets a BPMN_PERFORMER, each
	 * node reached through the performer's ACTIVITY_RESOURCE_RESOURCE_REFS association is
	 * formatted with its owning document. For example, node "Clerk" in document "Roles" gives
	 * "Clerk (Roles)".
	 */
	public static List<String> getTaskPerformerList(IDocument doc, INode taskNode) {
		List<String> performerList = new ArrayList<String>();
		
		Map<String, INode> allNodes = getAllNodeMap(doc);
		Map<String, IRelationship> allRels = getAllRelationshipMap(doc);
				
		for (Object obj : taskNode.getAsSource()) {
			if(!(obj instanceof String))
				continue;

			IRelationship rel = allRels.get((String)obj);
			if (rel == null)
				continue;
			
			if ("CON_ACTIVITY_ACTIVITY_RESOURCES".equals(rel.getElementType())) {
				String performerNodeId = rel.getTarget().getUUID();
				INode performerNode = allNodes.get(performerNodeId);
				if (performerNode == null)
					continue;
					
				if ("BPMN_PERFORMER".equals(performerNode.getElementType())) {
					// The returned map pairs each referenced node with the document that holds it.
					// The result therefore has one entry per key, and its order follows that map's
					// key iteration.
					Map<INode,IDocument> performers = ExportCommonUtil.getAssociatedNodes("ACTIVITY_RESOURCE_RESOURCE_REFS", performerNode, doc);
					for (Iterator<INode> it = performers.keySet().iterator() ; it.hasNext() ; ) {
						INode performer = it.next();
						IDocument performerDoc = performers.get(performer);
						performerList.add(performer.getName() + " " + "(" + performerDoc.getName() + ")");
					}
				}
			}
		}
		
		return performerList;
	}

	/**
	 * Walks two hops: task, then a CON_ACTIVITY_IO_SPECIFICATION relationship to its IO-spec node,
	 * then relationships of type ioRelType to the data items. ioRelType and ioItemSubjectRefType
	 * pick inputs or outputs, and ioRelType must not be null because equals is called on it.
	 */
	public static List<String> getTaskIoList(IDocument doc, INode taskNode, Locale locale, String ioRelType, String ioItemSubjectRefType) {
		List<String> ioList = new ArrayList<String>();
		
		Map<String, INode> allNodes = getAllNodeMap(doc);
		Map<String, IRelationship> allRels = getAllRelationshipMap(doc);
		
		for (Object obj : taskNode.getAsSource()) {
			if(!(obj instanceof String))
				continue;
			
			IRelationship rel = allRels.get((String)obj);
			if (rel == null)
				continue;
			
			// get the IO Spec node via the relationship
			if ("CON_ACTIVITY_IO_SPECIFICATION".equals(rel.getElementType())) {
				String ioSpecNodeId = rel.getTarget().getUUID();
				INode ioSpecNode = allNodes.get(ioSpecNodeId);
				if (ioSpecNode == null)
					continue;
				
				// get the list of IO output item relationships 
				for (Object obj2 : ioSpecNode.getAsSource()) {
					if(!(obj2 instanceof String))
						continue;
					
					IRelationship rel2 = allRels.get((String)obj2);
					if (rel2 == null)
						continue;
					
					// get the actual IO output item via the relationship
					if (ioRelType.equals(rel2.getElementType())) {
						String ioNodeId = rel2.getTarget().getUUID();
						INode ioNode = allNodes.get(ioNodeId);
						if (ioNode == null)
							continue;
						
						// get the IO item (output or input)
						String ioItemNodeName = getIoItemNodeName(doc, ioNode, locale, ioItemSubjectRefType);
						if (ioItemNodeName != null) {
							ioList.add(ioNode.getName() + " " + "(" + ioItemNodeName + ")");
						} else {
							ioList.add(ioNode.getName());
						}
					}
				}
			}
		}
		
		return ioList;
	}
	
	/**
	 * Searches the data node's associations of type ioItemSubjectRefType, link by link. The first
	 * link whose target id resolves, in this document or in the document the link names, decides
	 * the result. Returns the localized display name, or null when no link resolves.
	 * ioItemSubjectRefType must not be null.
	 */
	public static String getIoItemNodeName(IDocument doc, INode ioNode, Locale locale, String ioItemSubjectRefType) {
		Map<String, INode> allNodes = getAllNodeMap(doc);
		
		INode ioItemNode = null;
		
		for (Object obj : ioNode.getAssociations()) {
			if(!(obj instanceof IAssociation))
				continue;
			
			IAssociation asso = (IAssociation) obj;
			if (!ioItemSubjectRefType.equals(asso.getElementType()))
				continue;
			
			for (Object obj2 : asso.getLinks()) {
				if(!(obj2 instanceof ILink))
					continue;
				
				ILink link = (ILink) obj2;
				String ioItemNodeId = link.getTarget_Id();
				if (ioItemNodeId == null)
					continue;
				
				// The local document is tried first. A document is loaded only when the target is
				// absent here and the link carries a target document id.
				ioItemNode = allNodes.get(ioItemNodeId);
				if (ioItemNode != null)
					break;
							
				// if the item node was not found in this document, 
				//   get it's document so we can then open that document
				//   to find the item node...
				String externalDocId = link.getTarget_docId();
				if (externalDocId == null)
					continue;
				
				IDocument externalDoc = null;
				try {
					externalDoc = ExportCommonUtil.getDBDocumentBasic(externalDocId, 0L);
				} catch (SQLException e) {
					// fail quietly
				}
				// A failed load and a null result are handled alike: the link is skipped and the
				// next one is tried.
				if (externalDoc == null)
					continue;
					
				Map<String, INode> externalAllNodes = getAllNodeMap(externalDoc);
				ioItemNode = externalAllNodes.get(ioItemNodeId);
				if (ioItemNode != null)
					break;
			}
			
			// The inner break only leaves the link loop, so this second check is needed to stop
			// scanning the remaining associations.
			if (ioItemNode != null)
				break;
		}
		
		if (ioItemNode != null) {
			return getIoItemNodeDisplayName(ioItemNode, locale);
		}
		
		return null;
	}
	
	/**
	 * The five built-in data-type names are swapped for messages in the given locale; any other
	 * name is returned unchanged. For example, "DATA_TYPE_DATE" gives message BCSP3366S and
	 * "Invoice" stays "Invoice". A null name fails every equals and comes back as null.
	 */
	protected static String getIoItemNodeDisplayName(INode ioItemNode, Locale locale) {
		String itemName = ioItemNode.getName();
		if ("DATA_TYPE_STRING".equals(itemName)) {
			return Messages.getMessage("BCSP3364S", locale);
		} else if ("DATA_TYPE_BOOLEAN".equals(itemName)) {
			return Messages.getMessage("BCSP3365S", locale);
		} else if ("DATA_TYPE_DATE".equals(itemName)) {
			return Messages.getMessage("BCSP3366S", locale);
		} else if ("DATA_TYPE_TIME".equals(itemName)) {
			return Messages.getMessage("BCSP3367S", locale);
		} else if ("DATA_TYPE_NUMBER".equals(itemName)) {
			return Messages.getMessage("BCSP3368S", locale);
		}
		return itemName;
	}
	
	// get the list of participant nodes for a collaboration
	public static List<INode> getParticipantsInCollab(IDocument doc, String parentID) {
		// The collaboration check applies only to parentID itself. After it, every
		// CON_COLLABORATION_PARTICIPANTS relationship in the document adds its target, whatever
		// that relationship's source is.
		List<INode> nodeList = new ArrayList<INode>();

		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);

		INode processNode = uuid2DBNodes.get(parentID);
		if (processNode != null && "BPMN_COLLABORATION".equals(processNode.getElementType())) {
			
			for (Object o : doc.getRelationships()) {
				if(!(o instanceof IRelationship))
					continue;
				
				IRelationship r = (IRelationship)o;
			
				String sourceUUID = r.getSource().getUUID();
				INode sourceNode = uuid2DBNodes.get(sourceUUID); 
				if (sourceNode == null)
					continue;
				
				String targetUUID = r.getTarget().getUUID();
				INode targetNode = uuid2DBNodes.get(targetUUID);
				if (targetNode == null)
					continue;

				String relationshipType = r.getElementType();
				
				if ("CON_COLLABORATION_PARTICIPANTS".equals(relationshipType)) {
					nodeList.add(targetNode);
				}
			} // end for loop
			
			return nodeList;
			
		}
		
		return nodeList;
	}

	// get the text annotations of a collaboration, in relationship order
	public static List<INode> getAnnotationsInCollab(IDocument doc) {
		List<INode> nodeList = new ArrayList<INode>();

		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);

		for (Object o : doc.getRelationships()) {
			if(!(o instanceof IRelationship))
				continue;

			IRelationship r = (IRelationship)o;
			// The relationship's source is not checked, so artifacts from any collaboration
			// relationship of this type in the document are included.
			if (!"CON_COLLABORATION_ARTIFACTS".equals(r.getElementType()))
				continue;

			INode targetNode = uuid2DBNodes.get(r.getTarget().getUUID());
			// The contains check keeps each annotation once, at its first position. This costs a
			// linear scan of the list per candidate.
			if (targetNode != null && "BPMN_TEXT_ANNOTATION".equals(targetNode.getElementType())
					&& !nodeList.contains(targetNode)) {
				nodeList.add(targetNode);
			}
		}

		return nodeList;
	}

	// get the source process name for a participant node
	//      Participant node => PARTICIPANT_PROCESS_REF association => 
	//      Link => publicNodeReference association =>
	//      Link => source process document name
	public static String getSourceProcessNameForParticipant(IDocument doc, INode participant) {
		
		// Returns the name of the first document that loads along the chain. Each SQLException or
		// null document only skips that link, so several documents may be loaded before one
		// succeeds. Returns null when none loads.
		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);

		for (Object obj : participant.getAssociations()) {
			if(!(obj instanceof IAssociation))
				continue;
			
			IAssociation asso = (IAssociation) obj;
			if (!"PARTICIPANT_PROCESS_REF".equals(asso.getElementType()))
				continue;
			
			for (Object obj2 : asso.getLinks()) {
				if(!(obj2 instanceof ILink))
					continue;
				
				ILink link = (ILink) obj2;
				// A link whose target is not a node of this document is passed over before any
				// document is loaded.
				INode targetNode = uuid2DBNodes.get(link.getTarget_Id());
				if (targetNode == null)
					continue;
				
				for (Object obj3 : targetNode.getAssociations()) {
					if(!(obj3 instanceof IAssociation))
						continue;
					
					IAssociation asso2 = (IAssociation) obj3;
					if (!"publicNodeReference".equals(asso2.getElementType()))
						continue;
					
					for (Object obj4 : asso2.getLinks()) {
						if(!(obj4 instanceof ILink))
							continue;
						
						ILink link2 = (ILink) obj4;
						    
						try {
							IDocument procDoc = ExportCommonUtil.getDBDocumentBasic(link2.getTarget_docId(), 0L);
							if (procDoc == null)
								continue;
							
							return procDoc.getName(); 
												
						} catch (SQLException e) {
							// fail quietly
						}
						
					} // end loop
					
				} // end loop
				
			} // end loop
			
		} // end loop

		return null;
	}

	
	// get the partner name for a participant node
	//      Participant node => PARTICIPANT_PARTNER_ENTITY_REF association => 
	//      Link => target partner name, target document name
	public static String getPartnerNameForParticipant(INode participant) {
		
		// Unlike getSourceProcessNameForParticipant, this method takes no document, because the
		// partner node always lives in the document the link names and is looked up only there.
		for (Object obj : participant.getAssociations()) {
			if(!(obj instanceof IAssociation))
				continue;
				
			IAssociation asso = (IAssociation) obj;
			if (!"PARTICIPANT_PARTNER_ENTITY_REF".equals(asso.getElementType()))
			    continue;
			
			for (Object obj2 : asso.getLinks()) {
				if(!(obj2 instanceof ILink))
					continue;
				
				ILink link = (ILink) obj2;
				
				// get the document
				IDocument doc = null;
				try {
					doc = ExportCommonUtil.getDBDocumentBasic(link.getTarget_docId(), 0L);
				} catch (SQLException e) {
					// fail quietly
				}
				if (doc == null)
					continue;
				
				String docName = doc.getName();
					
				Map<String, INode> allNodes = getAllNodeMap(doc);
				INode node = allNodes.get(link.getTarget_Id());
				
				// The result depends on what resolves. For example, node "Buyer" in document
				// "Partners" gives "Buyer (Partners)". A missing node gives "Partners", and a
				// missing document name gives "Buyer". When neither resolves, the next link is
				// tried.
				String nodeName = (node != null ? node.getName() : null);
				
				if (nodeName != null && docName != null) {
					return nodeName + " (" + docName + ")";
				} else if (nodeName != null) {
					return nodeName;
				} else if (docName != null) {
					return docName;
				}
					
			} // end loop
			
		} // end loop

		return null;
	}

	// get the list of messages flowing between the given participants
	public static List<CollaborationMessageFlowInfo> getMessageFlowsInCollab(IDocument doc, List<INode> participants) {
		// Keeps a flow only when both its source and target participants are in the list, compared
		// with List.contains. With participants [A, B], a flow from A to C is dropped.
		List<CollaborationMessageFlowInfo> infoList = new ArrayList<CollaborationMessageFlowInfo>();
		for (CollaborationMessageFlowInfo info : getMessageFlowsInCollab(doc)) {
			if (participants.contains(info.getSourceParticipant()) && participants.contains(info.getTargetParticipant())) {
				infoList.add(info);
			}
		}
		return infoList;
	}

	// get the list of messages
	public static List<CollaborationMessageFlowInfo> getMessageFlowsInCollab(IDocument doc) {
		// Each CON_COLLABORATION_MESSAGE_FLOWS relationship targets a message-flow node. That
		// node's MESSAGE_FLOW_SOURCE_REF, MESSAGE_FLOW_TARGET_REF and MESSAGE_FLOW_MESSAGE_REF
		// associations are then read to fill in both ends, their participants and the message.
		List<CollaborationMessageFlowInfo> infoList = new ArrayList<CollaborationMessageFlowInfo>();
		
		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);
		
		for (Object obj : doc.getRelationships()) {
			if(!(obj instanceof IRelationship))
				continue;
			
			IRelationship r = (IRelationship)obj;
			if (!"CON_COLLABORATION_MESSAGE_FLOWS".equals(r.getElementType()))
				continue;
			
			String msgFlowNodeUUID = r.getTarget().getUUID();
			INode msgFlowNode = uuid2DBNodes.get(msgFlowNodeUUID);
			if (msgFlowNode == null)
				continue;
			
			// Now, get all target / source nodes, and target / source participants
			
			INode msgFlowSourceNode = null;
			INode msgFlowSourceParticipantNode = null;
			INode msgFlowTargetNode = null;
			INode msgFlowTargetParticipantNode = null;
			INode msgFlowMessageNode = null;
			
			for (Object obj2 : msgFlowNode.getAssociations()) {
				if(!(obj2 instanceof IAssociation))
					continue;
				
				IAssociation asso = (IAssociation) obj2;
				
				if ("MESSAGE_FLOW_SOURCE_REF".equals(asso.getElementType())) {
					// associated with the source node
					for (Object obj3 : asso.getLinks()) {
						if(!(obj3 instanceof ILink))
							continue;
						
						ILink link = (ILink) obj3;
						
						String msgFlowSourceNodeUUID = link.getTarget_Id();
						// This loop stops at the first link whose node has a container
						// participant. If none has one, the variables keep what the last link
						// tried left in them.
						msgFlowSourceNode = uuid2DBNodes.get(msgFlowSourceNodeUUID);
						if (msgFlowSourceNode == null)
							continue;
						
						// now, get the source participant node

						msgFlowSourceParticipantNode = getContainerParticipantNode(msgFlowSourceNode, doc);
						if (msgFlowSourceParticipantNode != null)
							break;
					}
				} else if ("MESSAGE_FLOW_TARGET_REF".equals(asso.getElementType())) {
					// associated with the target node
					for (Object obj4 : asso.getLinks()) {
						if(!(obj4 instanceof ILink))
							continue;
						
						ILink link = (ILink) obj4;
						
						String msgFlowTargetNodeUUID = link.getTarget_Id();
						msgFlowTargetNode = uuid2DBNodes.get(msgFlowTargetNodeUUID);
						if (msgFlowTargetNode == null)
							continue;
						
						// now, get the target participant node
						msgFlowTargetParticipantNode = getContainerParticipantNode(msgFlowTargetNode, doc);
						if (msgFlowTargetParticipantNode != null)
							break;
					}
				} else if ("MESSAGE_FLOW_MESSAGE_REF".equals(asso.getElementType())) {
					// get the associated message node
					for (Object obj5 : asso.getLinks()) {
						if(!(obj5 instanceof ILink))
							continue;
						
						ILink link = (ILink) obj5;
						
						String msgFlowMessageNodeUUID = link.getTarget_Id();
						// The message node is optional. When it does not resolve it stays null and
						// is still passed into the info object.
						msgFlowMessageNode = uuid2DBNodes.get(msgFlowMessageNodeUUID);
						if (msgFlowMessageNode != null)
							break;
					}
				}
				
			} // end outer for loop
			
			// A flow is recorded only when both end nodes and both of their participants resolved.
			// Flows missing any of these four are silently left out.
			if (msgFlowSourceNode != null && msgFlowSourceParticipantNode != null && 
				msgFlowTargetNode != null && msgFlowTargetParticipantNode != null) {
				CollaborationMessageFlowInfo msgFlowInfo = new CollaborationMessageFlowInfo(msgFlowNode,
						msgFlowSourceParticipantNode,  msgFlowSourceNode, msgFlowTargetParticipantNode,
						                               msgFlowTargetNode, msgFlowMessageNode);

				infoList.add(msgFlowInfo);
			}
			
		} // end loop
		
		return infoList;
	}

	
	
	// the container participant node is the participant container for a 
	//    message source or target node...  
	//    - start with source node...
	//    - get it's container process...
	//    - get the container participant for that process
	public static INode getContainerParticipantNode(INode node, IDocument doc) {
		// A participant node is its own container.
		if ("BPMN_PARTICIPANT".equals(node.getElementType()))
			return node;
		
		// The method returns before building the maps when the node has no incoming relationships.
		Vector asTargetRelUUIDs = node.getAsTarget();
		if (asTargetRelUUIDs == null)
			return null;
		
		Map<String, INode> uuid2DBNodes = getAllNodeMap(doc);
		Map<String, IRelationship> uuid2DBRels = getAllRelationshipMap(doc);
		
		for (Object obj : asTargetRelUUIDs) {
			if(!(obj instanceof String))
				continue;
			
		    String relUUID = (String) obj;
		    
			IRelationship rel = uuid2DBRels.get(relUUID);
			if (rel == null)
				continue;

			// Only CON_PROCESS_FLOW_ELEMENTS is followed, one level up. A node reached only
			// through other relationship types, such as CON_SUB_PROCESS_FLOW_ELEMENTS, yields
			// null.
			if (!"CON_PROCESS_FLOW_ELEMENTS".equals(rel.getElementType()))
				continue;
			
			// get the process container node
			String containerProcessNodeId = rel.getSource().getUUID();
			INode containerProcessNode = uuid2DBNodes.get(containerProcessNodeId);
			if (containerProcessNode == null)
				continue;
			
			// get the container participant node
			for (Object obj2: containerProcessNode.getAssociations()) { 
				if(!(obj2 instanceof IAssociation))
					continue;
				
				IAssociation asso = (IAssociation) obj2;
										
				// The process's participantOwner association links to the participant. The first
				// link that resolves in this document is returned, ending every loop.
				if ("participantOwner".equals(asso.getElementType())) {
					for (Object obj3 : asso.getLinks()) {
						if(!(obj3 instanceof ILink))
							continue;
						
						ILink link = (ILink) obj3;
					
						String containerParticipantNodeId = link.getTarget_Id();
						INode containerParticipantNode = uuid2DBNodes.get(containerParticipantNodeId);
						if (containerParticipantNode != null)
							return containerParticipantNode; 
					}
				}
			}
			
		}
		
		return null;
	}
	
}
