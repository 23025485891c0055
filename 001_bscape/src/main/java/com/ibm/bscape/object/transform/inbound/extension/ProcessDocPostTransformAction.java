package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default post-transform step for process documents: it replaces user task rendering widgets with
 * direct form associations and drops sequence flows whose references could not be resolved.
 */
public class ProcessDocPostTransformAction extends TransformerBase implements
		IDocumentPostTransformAction, BScapeDBConstants {
	private static final String CLASSNAME = ProcessDocPostTransformAction.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.object.transform.inbound.extension.IDocumentPostTransformAction
	 * #execute(com.ibm.bscape.objects.Document)
	 */
	public void execute(Document doc) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		// move the form link of the user task and link it with association 2
		// form link
		this.adjustUserTasks(doc);

		// remove the incomplete sequence node
		this.removeIncompleteSequenceFlow(doc);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute");
		}
	}

	/**
	 * remove the sequence flow nodes whose relationships have no target
	 * 
	 * @param doc
	 * @throws TransformException
	 */
	protected void removeIncompleteSequenceFlow(Document doc)
			throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "removeIncompleteSequenceFlow");
		}

		// update index map if needed
		doc.populateIndexMap();
		// The as-source and as-target data must be rebuilt before relationships are checked for
		// missing targets.
		doc.populateAsSourceAndTargetForNodes();
		// populate the collection of relationships
		Collection<Relationship> rels = doc.getRelationships();
		Collection<IRelationship> incompleteRels = new ArrayList<IRelationship>();

		// iterate through the list of relationships
		Iterator<Relationship> relsIter = rels.iterator();
		// An incomplete relationship of any type other than the two sequence flow refs aborts the
		// transform with an exception. Because removal only starts after this loop, nothing has
		// been removed when that happens.
		while (relsIter.hasNext()) {
			Relationship relationship = relsIter.next();
			// find the relationship with error
			if (relationship.getTarget() == null) {
				Node node = (Node) doc
						.getNodeByUUID(relationship.getSource().getUUID());

				if (relationship.getElementType().equals(
						"SEQUENCE_FLOW_SOURCE_REF")
						|| relationship
								.getElementType()
								.equals("SEQUENCE_FLOW_TARGET_REF"))
					// we remove the source node and the relationship if it
					// belongs to a sequence flow
				{
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME,
								"removeIncompleteSequenceFlow",
								"The sequence node \"" + node.getID()
										+ "\" in document \""
										+ doc.getName()
										+ "\" has reference to unknown target.");
					}
					incompleteRels.add(relationship);
				} else {

					// for the other node, we throw the exception
					throw new TransformException("The node \"" + node.getID()
							+ "\" in document \"" + doc.getName()
							+ "\" has reference to unknown target.");
				}

			}
		}

		// remove the relationship
		Iterator<IRelationship> rels2BRemoved = incompleteRels.iterator();

		while (rels2BRemoved.hasNext()) {
			// Each queued relationship is removed along with its source node, which is the
			// sequence flow itself.
			Relationship rel = (Relationship) rels2BRemoved.next();
			doc.removeRelationships(rel);
			INode node = doc.getNodeByUUID(rel.getSource().getUUID());
			// The source node may no longer be found, so only a node that is still present is
			// removed.
			if (node != null) {
				doc.removeNodes(node);
			}
		}

		// The maps are rebuilt only when something was removed, so later steps see the document
		// without those entries.
		if ((incompleteRels.size() > 0)) {
			doc.populateIndexMap();
			doc.populateAsSourceAndTargetForNodes();
		}

		incompleteRels.clear();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "removeIncompleteSequenceFlow");
		}
	}

	/**
	 * remove the node "widget" and create the new link between the "user_task"
	 * and the "associatio_to_form"
	 * 
	 * @param doc
	 * @throws TransformException
	 */
	protected void adjustUserTasks(Document doc) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "adjustUserTasks");
		}

		// update index map if needed
		doc.populateIndexMap();
		doc.populateAsSourceAndTargetForNodes();
		List<INode> nodeList = new ArrayList<INode>();
		List<IRelationship> relationshipList = new ArrayList<IRelationship>();

		// populate the list of usertask and iterate through them
		List<INode> userTasks = doc.getNodeByType("BPMN_USER_TASK");
		Iterator<INode> userIter = userTasks.iterator();

		// Widgets, link nodes and their relationships are only queued here. They are removed after
		// all user tasks are processed, so the as-source lists being iterated stay intact.
		while (userIter.hasNext()) {
			INode userTask = userIter.next();

			// populate the as source vector relations and iterate through them
			Vector<String> vectorRel = userTask.getAsSource();
			Iterator<String> vectorRelIter = vectorRel.iterator();

			while (vectorRelIter.hasNext()) {
				IRelationship rel = doc.getRelationshipByUUID(vectorRelIter
						.next());

				if ("CON_USER_TASK_RENDERING"
						.equals(rel.getElementType())) {
					// retrieve the node that is pointed by the relationship REL
					INode widget = doc.getNodeByUUID(rel.getTarget().getUUID());
					nodeList.add(widget);
					// add the queue to remove the REL
					relationshipList.add(rel);

					// populate the as source list, and iterate through it to
					// get the needed relationships, the one which has an
					// element type
					// CON_RENDERING_TO_LINK_REF
					Vector<String> widgetRel = widget.getAsSource();
					Iterator<String> widgetRelIt = widgetRel.iterator();

					while (widgetRelIt.hasNext()) {
						IRelationship relationship = doc
								.getRelationshipByUUID(widgetRelIt.next());

						if ("CON_RENDERING_TO_LINK_REF"
								.equals(relationship.getElementType())) {
							// retrieve the node that is pointed by the
							// relationship
							INode link = doc.getNodeByUUID(relationship
									.getTarget().getUUID());
							nodeList.add(link);

							// add the queue to remove the REL
							relationshipList.add(relationship);

							// iterate through the link attributes and retrieve
							// the link form
							String linkForm = null;
							Collection<Attribute> attrs = link.getAttributes();
							Iterator<Attribute> attrIterator = attrs.iterator();

							while (attrIterator.hasNext()) {
								Attribute attr = (Attribute) attrIterator
										.next();
								// linkForm stays null when the link node has no ATTR_FORM_LINK
								// attribute, and it is passed on as null in that case.
								if ("ATTR_FORM_LINK".equals(attr
										.getElementType())) {
									linkForm = attr.getValue();
									// found no need to keep on iterating
									break;
								}
							}

							// create the new link between the user task and the
							// form
							this.transformUILink(linkForm, userTask, doc);
						}
					}
				}
			}
		}

		// remove the nodes and relationships added to the list
		Iterator<INode> nodeToBeRemoved = nodeList.iterator();
		while (nodeToBeRemoved.hasNext()) {
			INode node = (INode) nodeToBeRemoved.next();
			doc.removeNodes(node);
		}

		Iterator<IRelationship> relToBeRemoved = relationshipList.iterator();
		while (relToBeRemoved.hasNext()) {
			IRelationship rel = (IRelationship) relToBeRemoved.next();
			doc.removeRelationships(rel);
		}

		if ((relationshipList.size() > 0) || (nodeList.size() > 0)) {
			doc.populateIndexMap();
			doc.populateAsSourceAndTargetForNodes();
		}

		nodeList.clear();
		relationshipList.clear();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "adjustUserTasks");
		}
	}

	/**
	 * Retrieve the form link and create a new relationship
	 * 
	 * @param link
	 * @param userTask
	 * @param doc
	 * @throws TransformException
	 */
	protected void transformUILink(String link, INode userTask, Document doc)
			throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "transformUILink",
					" node: " + userTask + " document: " + doc);
		}

		// populate the form UUID
		String formUuid = getDocIdFromLink(link);

		// create new association for the Node (User Task)
		IAssociation association;
		Link form2associationLink;
		Vector<IAssociation> associationVector = DocumentUtil
				.getAssociationBySourceAndType(userTask,
						"ASSOCIATION_TO_FORM");

		// The first existing ASSOCIATION_TO_FORM is reused, so repeated calls for one task add
		// links under a single association.
		if (associationVector.size() > 0) {
			// use the association in the userTask node if it exists
			association = associationVector.get(0);
		} else {
			// association doesn't exist yet, create a new one
			association = new Association();
			association.setUUID(UIDGenerator.getUID("ASO"));
			association.setElementType("ASSOCIATION_TO_FORM");
			association.setSourceId(userTask.getUUID());
			association.setSource_docId(doc.getUUID());
			userTask.addAssociation(association);
		}

		// create Link for association
		form2associationLink = new Link();
		form2associationLink.setUUID(UIDGenerator.getUID("LNK"));
		form2associationLink.setSource_Id(userTask.getUUID());
		form2associationLink.setSource_docId(doc.getUUID());
		form2associationLink.setElementType("ASSOCIATION_TO_FORM");
		form2associationLink.setAssociation_Id(association.getUUID());
		// Both target id and target doc id are set to the id derived from the form link.
		form2associationLink.setTarget_Id(formUuid);
		form2associationLink.setTarget_docId(formUuid);
		association.addLink(form2associationLink);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "transformUILink");
		}
	}
}
