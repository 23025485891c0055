/*
 * Post-transform step for process documents that rewrites user-task form rendering. For each
 * BPMN_USER_TASK it follows CON_USER_TASK_RENDERING relationships to rendering nodes, then
 * CON_RENDERING_TO_LINK_REF relationships to link-reference nodes. It reads the form link from
 * each reference node and records it as an ASSOCIATION_TO_FORM link on the user task. The
 * rendering and reference nodes and both kinds of relationship are then removed and the index is
 * rebuilt. adjustUserTasks and transformUILink are protected so the collaboration subclass can
 * reuse them.
 */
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
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessDocPostTransformAction extends TransformerBase implements
        IDocumentPostTransformAction, BScapeDBConstants {

    private static final String CLASSNAME = ProcessDocPostTransformAction.class
            .getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    @Override
    public void execute(Document doc) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        // adjust user task
        adjustUserTasks(doc);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }

    /**
     * Walks each user task's outgoing relationships two levels deep: task to rendering node, then
     * rendering node to link-reference node. Example: a task with one rendering node that holds
     * two link references gets two ASSOCIATION_TO_FORM links under one association, and three
     * nodes and three relationships are queued for removal.
     */
    protected void adjustUserTasks(Document doc) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "adjustUserTasks");
        }

        // make sure the index map is updated
        doc.populateIndexMap();
        doc.populateAsSourceAndTargetForNodes();

        // Removals are only collected during the walk and applied afterwards. This way no node or
        // relationship is removed while the source vectors built from them are still being
        // iterated.
        List<INode> toBeRemovedNode = new ArrayList<INode>();
        List<IRelationship> toBeRemovedRelationship = new ArrayList<IRelationship>();
        // make user tasks with UI links to use association and reference
        Collection<INode> userTaskNodes = doc
                .getNodeByType("BPMN_USER_TASK");
        for (INode userTaskNode : userTaskNodes) {
            // Each entry is a relationship UUID, which is resolved to the relationship through the
            // document.
            Vector<String> relationships = (Vector<String>) userTaskNode.getAsSource();
            for (String relationshipAsSource : relationships) {
                IRelationship relationship = doc
                        .getRelationshipByUUID(relationshipAsSource);
                if ("CON_USER_TASK_RENDERING".equals(relationship
                        .getElementType())) {
                    // The rendering node is queued for removal together with the relationship that
                    // reached it. Its own outgoing relationships are then scanned for link
                    // references.
                    INode renderingNode = doc.getNodeByUUID(relationship
                            .getTarget().getUUID());
                    toBeRemovedNode.add(renderingNode);
                    toBeRemovedRelationship.add(relationship);

                    Vector<String> targetRelationships = (Vector<String>) renderingNode
                            .getAsSource();
                    for (String targetRelationshipAsSource : targetRelationships) {
                        IRelationship targetRelationship = doc
                                .getRelationshipByUUID(targetRelationshipAsSource);
                        if ("CON_RENDERING_TO_LINK_REF".equals(targetRelationship
                                .getElementType())) {
                            INode linkRefNode = doc
                                    .getNodeByUUID(targetRelationship
                                            .getTarget().getUUID());
                            toBeRemovedNode.add(linkRefNode);
                            toBeRemovedRelationship.add(targetRelationship);

                            // get form link from attributes
                            Collection<Attribute> linkRefAttributes = (Collection<Attribute>) linkRefNode
                                    .getAttributes();
                            // Only the first ATTR_FORM_LINK attribute is used. If the reference
                            // node has none, formLink stays null and is still passed to
                            // transformUILink.
                            String formLink = null;
                            for (Attribute attribute : linkRefAttributes) {
                                if ("ATTR_FORM_LINK".equals(attribute
                                        .getElementType())) {
                                    formLink = attribute.getValue();
                                    break;
                                }
                            }
                            transformUILink(formLink, userTaskNode, doc);
                        }
                    }
                }
            }
        }

        for (INode node : toBeRemovedNode) {
            doc.removeNodes(node);
        }

        for (IRelationship relationship : toBeRemovedRelationship) {
            doc.removeRelationships(relationship);
        }
        // rebuild the AsSource/AsTarget and index table after removals
        if (toBeRemovedNode.size() > 0 || toBeRemovedRelationship.size() > 0) {
            // The rebuild is skipped when nothing was removed, because the index was already
            // refreshed at the start of this method.
            doc.populateIndexMap();
            doc.populateAsSourceAndTargetForNodes();
        }
        toBeRemovedNode.clear();
        toBeRemovedRelationship.clear();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "adjustUserTasks");
        }
    }

    /**
     * Adds one ASSOCIATION_TO_FORM link from the user task to the id that getDocIdFromLink
     * extracts from the link string. The first existing ASSOCIATION_TO_FORM association on the
     * task is reused, and a new one is created and attached only when there is none. Repeated
     * calls for the same task therefore add links under a single association.
     */
    protected void transformUILink(String link, INode userTaskNode, Document doc)
            throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "transformUILink", " node: "
                    + userTaskNode + " document: " + doc);
        }

        String idFromLink = getDocIdFromLink(link);
        IAssociation association = null;
        Vector rtnValue = DocumentUtil.getAssociationBySourceAndType(
                userTaskNode, "ASSOCIATION_TO_FORM");
        if (rtnValue.size() > 0) {
            association = (IAssociation) rtnValue.get(0);
        } else {
            association = new Association();
            association.setUUID(UIDGenerator.getUID("ASO"));
            association.setElementType("ASSOCIATION_TO_FORM");
            association.setSourceId(userTaskNode.getUUID());
            association.setSource_docId(doc.getUUID());
            userTaskNode.addAssociation(association);
        }
        Link newLink = new com.ibm.bscape.objects.Link();
        newLink.setUUID(UIDGenerator.getUID("LNK"));
        newLink.setSource_Id(userTaskNode.getUUID());
        newLink.setSource_docId(doc.getUUID());
        newLink.setElementType("ASSOCIATION_TO_FORM");
        newLink.setAssociation_Id(association.getUUID());

        // The target id and the target document id both receive the same extracted value.
        newLink.setTarget_Id(idFromLink);
        newLink.setTarget_docId(idFromLink);
        association.addLink(newLink);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "transformUILink");
        }
    }
}
