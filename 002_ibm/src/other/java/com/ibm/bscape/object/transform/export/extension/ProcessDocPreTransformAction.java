/*
 * Reshapes a process document in place before export. execute first fills a blank name or
 * description on the first BPMN_PROCESS node from the document, then runs the call activity,
 * performer and user task passes in that order. The call activity pass repoints called-element
 * links to a node of the called document, tags IO specification relationships so they are ignored,
 * and copies data association link details onto relationships as attributes. The performer pass
 * retypes role and org unit links. The user task pass adds rendering and link nodes for each form
 * link. The passes share mapParameters, read under the keys spaceId, userdn, siteAdmin and
 * HTTP_REQUEST.
 */
package com.ibm.bscape.object.transform.export.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ProcessDocPreTransformAction implements
		IDocumentPreTransformAction, BScapeDBConstants {

	private final static String CLASSNAME = ProcessDocPreTransformAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ProcessDocPreTransformAction() {
		super();
	}

	public void execute(Document document, Map<?, ?> mapParameters)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");

		// copy doc name and description to BPMN_PROCESS, if the latter ones are
		// null
		Iterator iter = document.getNodes().iterator();

		while (iter.hasNext()) {
			INode node = (INode) iter.next();

			// Only BPMN_PROCESS nodes are looked at; a name or description counts as blank when it
			// is null or only whitespace.
			if (!node.getElementType().equals("BPMN_PROCESS"))
				continue;

			if (node.getName() == null || node.getName().trim().length() == 0)
				node.setName(document.getName());

			if (node.getDescription() == null
					|| node.getDescription().trim().length() == 0)
				node.setDescription(document.getDescription());

			// Stops after the first BPMN_PROCESS node, so any later process nodes keep their own
			// empty name or description.
			break;
		}

		// 1.1 adjustCallActivities
		adjustCallActivities(document, mapParameters);

		// 1.2 adjustPerformers
		adjustPerformers(document, mapParameters);

		// 1.3 adjustUserTasks
		adjustUserTasks(document, mapParameters);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute");
	}

	/**
	 * For each BPMN_CALL_ACTIVITY node, fixes its called-element links, tags its IO specification
	 * relationships, and then adjusts the relationships of its data input and output association
	 * targets.
	 */
	protected void adjustCallActivities(Document document, Map<?, ?> mapParameters)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "adjustCallActivities");

		String spaceId = (String) mapParameters.get("spaceId");
		String userdn = (String)mapParameters.get("userdn");
		String siteAdmin = (String) mapParameters.get("siteAdmin");

		// Only the exact string "true" makes this a system user; a null, missing or "TRUE" value
		// gives false.
		boolean isSystemUser = "true".equals(siteAdmin) ? true : false;
		
		// 1 if it's a call activity, update the link's targetid (i.e doc id) to
		// be actual node id
		Association association = null;

		List<INode> callActivities = document
				.getNodeByType("BPMN_CALL_ACTIVITY");

		for (Iterator iterAct = callActivities.iterator(); iterAct.hasNext();) {
			INode callActivity = (INode) iterAct.next();

			for (Iterator iterAsso = callActivity.getAssociations().iterator(); iterAsso
					.hasNext();) {
				association = (Association) iterAsso.next();
				if (!"CALL_ACTIVITY_CALLED_ELEMENT".equals(association
						.getElementType()))
					continue;

				for (Iterator iterLink = association.getLinks().iterator(); iterLink
						.hasNext();) {
					Link link = (Link) iterLink.next();
					// A link whose target id equals its target doc id points at the whole called
					// document. For example, a link with target doc id D1 and target id D1 is
					// repointed to the UUID of the first BPMN_PROCESS node of D1.
					if ("CALL_ACTIVITY_CALLED_ELEMENT".equals(link
							.getElementType())
							&& link.getTarget_docId().equals(
									link.getTarget_Id())) {
						// target_id == target_docId
						// adjust target_id to actual node id
						try {
							DocumentActivityAccessBean dab = new DocumentActivityAccessBean();
							// When no document is found for the target doc id, the link is left
							// unchanged.
							Document doc = dab.getDocumentInfo(
									link.getTarget_docId(), true);

							if (doc != null) {

								// Picks the version of the called document visible to this space,
								// user DN and system-user flag, always with the English locale.
								Document latestVersionDoc = DocumentSecurityHelper
										.getDocVersionByACL(
												0,
												link.getTarget_docId(),
												spaceId,
												userdn, 
												Locale.ENGLISH, 
												doc,
												isSystemUser);

								Document targetDoc = DocumentUtil.getDocument(
										latestVersionDoc, Locale.ENGLISH);

								List<INode> listProcessNode = targetDoc
										.getNodeByType("BPMN_PROCESS");

								// If the called document has no BPMN_PROCESS node, the link keeps
								// the doc id as its target id.
								if (listProcessNode.size() > 0)
									link.setTarget_Id(((INode) listProcessNode
											.get(0)).getUUID());
							}
						} catch (Exception e) {
							// Any failure while resolving one link is logged with its message only
							// and does not stop the export; the loop goes on with the next link.
							if (logger.isLoggable(Level.SEVERE))
								logger.logp(Level.SEVERE, CLASSNAME,
										"adjustCallActivities", e.getMessage());
						}
					}
				}
			}

			// 2. do not export CON_ACTIVITY_IO_SPECIFICATION relationship,
			// which do not have any information used in import
			doNotExportIOSpecForCallActivity(callActivity, document);

			// 3.1 adjust
			// CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS
			List<INode> relTargetNodes = getTargetNodeByRelationshipType(
					callActivity, document,
					"CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS");

			// Each node reached through a CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS relationship has
			// its DATA_INPUT_ASSOCIATION_TARGET_REF relationships adjusted.
			for (Iterator<INode> iterator = relTargetNodes.iterator(); iterator
					.hasNext();) {
				adjustRelTargetForDataAssoTargetRef(
						(INode) iterator.next(),
						document,
						"DATA_INPUT_ASSOCIATION_TARGET_REF");
			}

			// 3.2 adjust
			// CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS
			relTargetNodes = getTargetNodeByRelationshipType(callActivity,
					document, "CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS");

			// The output side works the same way, but through DATA_OUTPUT_ASSOCIATION_SOURCE_REFS
			// relationships.
			for (Iterator<INode> iterator = relTargetNodes.iterator(); iterator
					.hasNext();) {
				adjustRelTargetForDataAssoTargetRef(
						(INode) iterator.next(),
						document,
						"DATA_OUTPUT_ASSOCIATION_SOURCE_REFS");
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "adjustCallActivities");
	}

	/**
	 * Within ACTIVITY_RESOURCE_RESOURCE_REFS associations of BPMN_PERFORMER nodes, role and org
	 * unit performer links are retyped to LINK_TYPE_UNKNOWN_PERFORMER; all other links are
	 * untouched.
	 */
	protected void adjustPerformers(Document document, Map<?, ?> mapParameters)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "adjustPerformers");

		INode performerNode = null;
		Association association = null;
		Link link = null;

		List<INode> performers = document.getNodeByType("BPMN_PERFORMER");

		for (Iterator iterPerf = performers.iterator(); iterPerf.hasNext();) {
			performerNode = (INode) iterPerf.next();

			for (Iterator iterAsso = performerNode.getAssociations().iterator(); iterAsso
					.hasNext();) {
				association = (Association) iterAsso.next();
				if (!"ACTIVITY_RESOURCE_RESOURCE_REFS"
						.equals(association.getElementType()))
					continue;

				for (Iterator iterLink = association.getLinks().iterator(); iterLink
						.hasNext();) {
					link = (Link) iterLink.next();
					if ("LINK_PERFORMER_ROLE".equals(link.getElementType())
							|| "LINK_PERFORMER_ORG_UNIT".equals(link
									.getElementType())) {
						link.setElementType("LINK_TYPE_UNKNOWN_PERFORMER");
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "adjustPerformers");
	}

	/**
	 * Each ASSOCIATION_TO_FORM link of a BPMN_USER_TASK node creates its own rendering and link
	 * node pair, so a task with two form links gets two pairs.
	 */
	protected void adjustUserTasks(Document document, Map<?, ?> mapParameters)
			throws TransformException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "adjustUserTasks");

		// 1. if it's a user task linked to a form, create the rendering nodes
		// for it
		List<INode> userTasks = document.getNodeByType("BPMN_USER_TASK");

		for (Iterator<INode> iterTask = userTasks.iterator(); iterTask.hasNext();) {
			INode callActivity = (INode) iterTask.next();

			for (Iterator iterAsso = callActivity
					.getAssociations().iterator(); iterAsso.hasNext();) {
				Association association = (Association) iterAsso.next();
				if (!"ASSOCIATION_TO_FORM".equals(association.getElementType()))
					continue;

				for (Iterator iterLink = association.getLinks().iterator(); iterLink
						.hasNext();) {
					Link link = (Link) iterLink.next();
					if ("ASSOCIATION_TO_FORM".equals(link.getElementType())) {
						createBPMNRenderingNodesForUserTask(document,
								callActivity, link, mapParameters);

					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "adjustUserTasks");
	}

	/**
	 * Builds the form link, finds the linked document's content type and name, then adds a
	 * BPMN_RENDERING node and a BPMNX_LINK node with two relationships: user task to rendering
	 * node, and rendering node to link node.
	 */
	private void createBPMNRenderingNodesForUserTask(Document document,
			INode nodeUserTask, Link link, Map<?, ?> mapParameters)
			throws TransformException {

		// 1. build the form link
        	HttpServletRequest request = ((HttpServletRequest)mapParameters.get("HTTP_REQUEST"));

        	String baseUrl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();

        	
        	String spaceId =  (String) mapParameters.get("spaceId");
        	
        	String docType = "document";
        	String docId = link.getTarget_docId();
        	
        	String formLink = baseUrl + "/BusinessLeader/rest/v1" + "/" + docType + "/" + docId + "/" + "formImage";
        	
        	// The query part is added only when spaceId is present, as in
        	// "?failIfNotPassSpaceCheck=false&spaceId=S1".
        	if (spaceId != null){
        		formLink += ("?"+"failIfNotPassSpaceCheck"+"=false&"+ "spaceId" + "=" + spaceId);        		
        	}
        	

		// 2. find out the related doc's type: form, image or none
		String contentType = "notSpecified";
		String targetDocName = null;

		try {
			DocumentActivityAccessBean dab = new DocumentActivityAccessBean();
			// When the linked document is not found, the content type stays "notSpecified" and the
			// name stays null, but the nodes are still created.
			Document targetDoc = dab.getDocumentInfo(docId, true);

			if (targetDoc != null) {
				// find the attribute
				AttributeAccessBean aab = new AttributeAccessBean();
				Collection attrs = aab.getLatestAttributesByParentId(docId);
				targetDoc.setAttributes(attrs);

				// Every attribute is checked and none stops the loop, so if both a form and a
				// bitmap attribute exist, the one that comes last in the collection decides the
				// content type.
				for (Iterator iterator = attrs.iterator(); iterator.hasNext();) {
					IAttribute iAttribute = (IAttribute) iterator.next();
					if ("turboFormAttrType".equals(iAttribute
							.getElementType())) {
						contentType = "form";
					} else if ("bitmapFormAttrType".equals(iAttribute
							.getElementType())) {
						contentType = "image";
					}
				}

				targetDocName = targetDoc.getName();
			}
		} catch (SQLException e) {
			// A database failure is rethrown as TransformException and so ends the whole execute
			// call, unlike the call activity lookups, which only log.
			throw new TransformException(e);
		}

		// 3. now create <bpmn:rendering> element
		Node bpmnRenderingNode = new Node();
		// The rendering node has no name or attributes; it only joins the user task to the link
		// node.
		bpmnRenderingNode.setUUID(UIDGenerator.getUID("NOD"));
		bpmnRenderingNode.setElementType("BPMN_RENDERING");

		document.addNodes(bpmnRenderingNode);

		// 3.2 create relationship from the user task to the rendering node
		Relationship relationship = new Relationship();
		relationship.setUUID(UIDGenerator.getUID("REL"));
		relationship.setElementType("CON_USER_TASK_RENDERING");

		relationship.setSource(nodeUserTask);
		relationship.setSourceType("node");

		relationship.setTarget(bpmnRenderingNode);
		relationship.setTargetType("node");

		document.addRelationships(relationship);

		// 4. create <bpmnx:link> element
		Node bpmnxLinkNode = new Node();
		bpmnxLinkNode.setUUID(UIDGenerator.getUID("NOD"));
		bpmnxLinkNode.setElementType("BPMNX_LINK");

		// Both name and description come from the linked document's name, so both are null if the
		// document was not found.
		bpmnxLinkNode.setDescription(targetDocName);
		bpmnxLinkNode.setName(targetDocName);

		Attribute attr = new Attribute();
		// The link node carries two string attributes: the form URL built above and the content
		// type ("form", "image" or "notSpecified").
		attr.setElementType("ATTR_FORM_LINK");
		attr.setDataType("DATA_TYPE_STRING");
		attr.setUUID(UIDGenerator.getUID("ATT"));
		attr.setValue(formLink);
		bpmnxLinkNode.addAttributes(attr);

		attr = new Attribute();
		attr.setElementType("ATTR_CONTENT_TYPE");
		attr.setDataType("DATA_TYPE_STRING");
		attr.setUUID(UIDGenerator.getUID("ATT"));
		attr.setValue(contentType);
		bpmnxLinkNode.addAttributes(attr);

		document.addNodes(bpmnxLinkNode);

		// 4.2 create relationship from the rendering node to the link node
		relationship = new Relationship();
		relationship.setUUID(UIDGenerator.getUID("REL"));
		relationship.setElementType("CON_RENDERING_TO_LINK_REF");

		relationship.setSource(bpmnRenderingNode);
		relationship.setSourceType("node");

		relationship.setTarget(bpmnxLinkNode);
		relationship.setTargetType("node");

		document.addRelationships(relationship);

		// 5. update the indexes so that they don't get regenerated again
		document.populateIndexMap();
		// This runs once per form link, so later lookups through getAsSource also see the nodes
		// and relationships created here.
		document.populateAsSourceAndTargetForNodes();
	}

	/**
	 * Walks the node's as-source relationship ids in order, resolves each in the document, and
	 * collects the target nodes of relationships of the given type. Missing relationships or
	 * target nodes are logged and skipped, so the list may be empty.
	 */
	private List<INode> getTargetNodeByRelationshipType(INode node,
			Document document, String type) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getTargetNodeByRelationshipType");

		List<INode> relTargetNodes = new ArrayList();

		IRelationship relationship = null;
		INode targetNode = null;

		Vector asSourceVector = node.getAsSource();

		for (int i = 0; i < asSourceVector.size(); i++) {
			String relationshipId = (String) asSourceVector.get(i);
			relationship = document.getRelationshipByUUID(relationshipId);

			if (relationship == null) {
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							"getTargetNodeByRelationshipType",
							"can't find the relationship: " + relationshipId
									+ " for Node : " + node.getUUID());
				continue;
			}

			if (relationship.getElementType().equals(type)) {
				// found the target node
				targetNode = (INode) document.getNodeByUUID(relationship
						.getTarget().getUUID());

				if (targetNode == null) {
					if (logger.isLoggable(Level.SEVERE))
						logger.logp(Level.SEVERE, CLASSNAME,
								"getTargetNodeByRelationshipType",
								"can't find the targetNode: "
										+ relationship.getTarget().getUUID());
				} else {
					relTargetNodes.add(targetNode);
					continue;
				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getTargetNodeByRelationshipType");

		return relTargetNodes;
	}

	/**
	 * we just do not want to export relationship
	 * CON_ACTIVITY_IO_SPECIFICATION, by adding an attribute to it
	 * "ignoreRelationship=true". The import logic will check the attribute,
	 * while deserializing
	 * 
	 * @param callActivity
	 * @param document
	 */
	private void doNotExportIOSpecForCallActivity(INode callActivity,
			Document document) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "doNotExportIOSpecForCallActivity");

		List<INode> relTargetNodes = new ArrayList<INode>();

		IRelationship relationship = null;

		Vector asSourceVector = callActivity.getAsSource();

		// Each CON_ACTIVITY_IO_SPECIFICATION relationship from the call activity gets an
		// ignoreRelationship attribute set to "true"; relationships of any other type are left
		// unchanged.
		for (int i = 0; i < asSourceVector.size(); i++) {
			String relationshipId = (String) asSourceVector.get(i);
			relationship = document.getRelationshipByUUID(relationshipId);

			if (relationship == null) {
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							"doNotExportIOSpecForCallActivity",
							"can't find the relationship: " + relationshipId
									+ " for Node : " + callActivity.getUUID());
				continue;
			}

			if (relationship.getElementType().equals(
					"CON_ACTIVITY_IO_SPECIFICATION")) {

				Attribute attr = new Attribute();
				attr.setUUID(UIDGenerator.getUID("ATT"));
				attr.setDataType("DATA_TYPE_STRING");
				attr.setElementType("ignoreRelationship");
				attr.setValue("true");

				relationship.getAttributes().add(attr);
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "doNotExportIOSpecForCallActivity");
	}

	/**
	 * we moved the link from INPUT/OUTPUT to SOURCE, to its relationship, so
	 * that these target node and docid information can be transferred
	 * 
	 * @param node
	 * @param document
	 */
	private void adjustRelTargetForDataAssoTargetRef(INode node,
			Document document, String relationshipTypeToAdjust) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "adjustRelTargetForDataAssoTargetRef");

		IRelationship relationship = null;
		INode targetNode = null;

		Vector asSourceVector = node.getAsSource();

		for (int i = 0; i < asSourceVector.size(); i++) {
			String relationshipId = (String) asSourceVector.get(i);
			relationship = document.getRelationshipByUUID(relationshipId);

			if (relationship == null) {
				if (logger.isLoggable(Level.SEVERE))
					logger.logp(
							Level.SEVERE,
							CLASSNAME,
							"adjustRelTargetForDataAssoTargetRef",
							"can't find the relationship: " + relationshipId
									+ " for Node : " + node.getUUID());
				continue;
			}

			if (relationship.getElementType().equals(
					relationshipTypeToAdjust)) {
				// found the target node

				targetNode = (INode) document.getNodeByUUID(relationship
						.getTarget().getUUID());

				if (targetNode == null) {
					if (logger.isLoggable(Level.SEVERE))
						logger.logp(Level.SEVERE, CLASSNAME,
								"adjustRelTargetForDataAssoTargetRef",
								"can't find the targetNode: "
										+ relationship.getTarget().getUUID());
				} else {

					// now target node has a child association to links targetid

					Vector ass = DocumentUtil
							.getAssociationBySourceAndType(
									(INode) targetNode,
									"ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");

					// Only the first matching association is used; any further ones are ignored.
					if (ass.size() > 0) {
						Vector links = ((IAssociation) ass.get(0)).getLinks();
						ILink link = null;
						Attribute attr = null;

						for (Iterator ite = links.iterator(); ite.hasNext();) {
							link = (ILink) ite.next();

							// Each matching link adds five attributes: target id, target doc id,
							// source doc id, source id and link type. Two matching links therefore
							// add two sets to the same relationship.
							if (link.getElementType().equals(
									"ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE")) {
								// save the targetid to relationship's
								// attribute

								attr = new Attribute();
								attr.setElementType("linkTargetId");
								attr.setValue(link.getTarget_Id());
								relationship.getAttributes().add(attr);

								attr = new Attribute();
								attr.setElementType("linkTargetDocId");
								attr.setValue(link.getTarget_docId());
								relationship.getAttributes().add(attr);

								attr = new Attribute();
								attr.setElementType("linkSourceDocId");
								attr.setValue(link.getSource_docId());
								relationship.getAttributes().add(attr);

								attr = new Attribute();
								attr.setElementType("linkSourceId");
								attr.setValue(link.getSource_Id());
								relationship.getAttributes().add(attr);

								// link type
								attr = new Attribute();
								attr.setElementType("linkType");
								attr.setValue(link.getElementType());
								relationship.getAttributes().add(attr);

								// target namespace
								if (link.getTargetNamespace() != null) {
									attr = new Attribute();
									attr.setElementType("linkTargetNS");
									attr.setValue(link.getTargetNamespace());
									relationship.getAttributes().add(attr);

									// target local part
									attr = new Attribute();
									attr.setElementType("linkTargetLocalPart");
									attr.setValue(link.getTargetLocalpart());
									relationship.getAttributes().add(attr);

									// target prefix
									attr = new Attribute();
									attr.setElementType("linkTargetPrefix");
									attr.setValue(link.getTargetNSPrefix());
									relationship.getAttributes().add(attr);
								}

							}
						}
					}

				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "adjustRelTargetForDataAssoTargetRef");
	}
}
