/*
 * Post-transform step for collaboration documents, extending the process-document step. For each
 * BPMN_PROCESS node it renames PROCESS_SUPPORTS associations and their links to
 * publicNodeReference. When a process node lacks a participantOwner association, it finds the
 * BPMN_PARTICIPANT whose PARTICIPANT_PROCESS_REF link targets that node and adds an owner
 * association with one link to that participant. It then runs the inherited user-task adjustment,
 * which refreshes the index again.
 */
package com.ibm.bscape.object.transform.inbound.extension;

import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CollaborationDocPostTransformAction extends
        ProcessDocPostTransformAction {

    private static final String CLASSNAME = CollaborationDocPostTransformAction.class
            .getName();
    /**
     * Hides the parent's logger field, so logging in this class goes to this class's logger. The
     * inherited adjustUserTasks still logs under ProcessDocPostTransformAction.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    @Override
    public void execute(Document doc) throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        // make sure the index map is updated
        doc.populateIndexMap();
        // The index and source/target lists are refreshed before the process and participant
        // lookups below read the document.
        doc.populateAsSourceAndTargetForNodes();

        // convert process support associations of each process node and make
        // sure each process node has a participant owner
        Collection<INode> processNodes = doc.getNodeByType("BPMN_PROCESS");
        for (INode pNode : processNodes) {
            // add a participant ownership assocation for the node
            boolean hasOwner = false;
            // A single pass both renames PROCESS_SUPPORTS associations and detects an existing
            // participantOwner. A node that already has an owner therefore gets no second owner
            // association.
            for (Association association : (Collection<Association>) pNode.getAssociations()) {
                if (association.getElementType().equals("PROCESS_SUPPORTS")) {
                    // change this to publicNodeReference
                    association.setElementType("publicNodeReference");
                    association.setName("publicNodeReference");
                    for (ILink link : (Collection<ILink>) association.getLinks()) {
                        link.setElementType("publicNodeReference");
                    }
                } else if (association.getElementType().equals(
                        "participantOwner")) {
                    hasOwner = true;
                }
            }
            if (!hasOwner) {
                // find the participant for this process node
                Node particpantNode = getParticipantNodeByProcessNode(doc,
                        (Node) pNode);
                // A process with no matching participant is left without an owner; the lookup has
                // already logged it at SEVERE.
                if (particpantNode == null) {
                    continue;
                }

                // The association's source is the process node. Its single link runs from the
                // process node to the participant, both within this document, and carries the
                // association's UUID.
                Association newAssociation = new com.ibm.bscape.objects.Association();
                newAssociation.setUUID(UIDGenerator.getUID("ASO"));
                newAssociation.setElementType("participantOwner");
                newAssociation.setName("participantOwner");
                newAssociation.setSource_docId(doc.getUUID());
                newAssociation.setSourceId(pNode.getUUID());

                pNode.addAssociation(newAssociation);

                // create the link
                Link newLink = new Link();
                newLink.setUUID(UIDGenerator.getUID("LNK"));
                newLink.setSource_docId(doc.getUUID());
                newLink.setSource_Id(pNode.getUUID());
                newLink.setElementType("participantOwner");
                newLink.setTarget_docId(doc.getUUID());
                newLink.setTarget_Id(particpantNode.getUUID());
                newLink.setAssociation_Id(newAssociation.getUUID());

                newAssociation.addLink(newLink);
            }
        }

        // adjust user tasks
        adjustUserTasks(doc);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
    }

    /**
     * Scans nodes in getNodes order and returns the first BPMN_PARTICIPANT that has a
     * PARTICIPANT_PROCESS_REF link whose target id equals the process node's UUID. If none
     * matches, it logs a SEVERE entry and returns null.
     */
    private Node getParticipantNodeByProcessNode(Document doc, Node processNode) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getParticipantNodeByProcessNode");
        }
        Node retVal = null;

        for (INode candidate : (Collection<INode>) doc.getNodes()) {
            Node node = (Node) candidate;
            if (node.getElementType().equals("BPMN_PARTICIPANT")) {
                // find the link from participant node to process node
                Collection<Link> participantLinks = DocumentUtil.getLinkByType(
                        node, "PARTICIPANT_PROCESS_REF",
                        "PARTICIPANT_PROCESS_REF");
                for (Link link : participantLinks) {
                    if (link.getTarget_Id().equals(processNode.getUUID())) {
                        // found the participant node
                        retVal = node;
                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(CLASSNAME,
                                    "getParticipantNodeByProcessNode",
                                    "participantNode=" + retVal);
                        }
                        return retVal;
                    }
                }
            }
        }

        if (logger.isLoggable(Level.SEVERE)) {
            logger.logp(
                    Level.SEVERE,
                    CLASSNAME,
                    "getParticipantNodeByProcessNode",
                    "can't find the participantNode for: "
                            + processNode.getUUID());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getParticipantNodeByProcessNode");
        }
        return retVal;
    }
}
