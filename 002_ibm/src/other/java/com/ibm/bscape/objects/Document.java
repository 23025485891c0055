/*
 * Represents a document as a BaseNode that holds its nodes, relationships, visualizations and
 * ownerships, plus cache maps keyed by UUID. The two index maps are filled only by
 * populateIndexMap and populateNodeIndexMap, never by the add, remove or set methods. Callers must
 * therefore repopulate after changing the collections and before using getNodeByUUID,
 * getRelationshipByUUID or populateAsSourceAndTargetForNodes. populateAsSourceAndTargetForNodes
 * then rebuilds each node's asSource and asTarget lists from the relationships.
 */
package com.ibm.bscape.objects;

import com.ibm.bscape.model.IACL;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IDocHistory;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IDocumentActivity;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class Document extends BaseNode implements IDocument {

    private String orgDN;

    private String subType;

    /**
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    // //////////////////////////////////////////////////////////
    // beginning of bscape cache data structure
    // //////////////////////////////////////////////////////////

    private HashMap<String, Vector<IAttachment>> attachmentsMap = new HashMap<String, Vector<IAttachment>>();

    /**
     * Like the attachment map, these maps are handed out directly by their getters and filled by
     * callers; no method in this class writes to them.
     */
    private HashMap<String, Vector<IAssociation>> associationsMap = new HashMap<String, Vector<IAssociation>>();

    private HashMap<String, Vector<IAttribute>> attrsMap = new HashMap<String, Vector<IAttribute>>();

    private HashMap<String, Vector<IVisualAttribute>> visualAttrsMap = new HashMap<String, Vector<IVisualAttribute>>();

    private HashMap<String, HashMap<String, Vector<String>>> relKeysMap = new HashMap<String, HashMap<String, Vector<String>>>();

    /**
     * Maps node UUID to node; it stays empty until populateNodeIndexMap runs, and when two nodes
     * share a UUID the later one in the list wins.
     */
    private HashMap<String, INode> nodeIndexMap = new HashMap<String, INode>();

    /**
     * Maps relationship UUID to relationship and is filled only by populateIndexMap, with the same
     * last-one-wins rule for duplicate UUIDs.
     */
    private HashMap<String, IRelationship> relationshipIndexMap = new HashMap<String, IRelationship>();

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.bscape.model.IDocument#getNodeByUUID(java.lang.String)
     */
    public INode getNodeByUUID(String uuid) {
        // Returns null for an unknown UUID, and also for a node added since the last populate
        // call.
        return nodeIndexMap.get(uuid);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.bscape.model.IDocument#getRelationshipByUUID(java.lang.String)
     */
    public IRelationship getRelationshipByUUID(String uuid) {
        return relationshipIndexMap.get(uuid);
    }

    // //////////////////////////////////////////////////////////
    // end of bscape cache data structure
    // //////////////////////////////////////////////////////////

    private Collection<INode> nodes = new ArrayList<INode>();

    private Collection<IVisualization> visualizations = new ArrayList<IVisualization>();

    private Collection<IDocOwnerships> ownerships = new ArrayList<IDocOwnerships>();

    private Collection<IRelationship> relationships = new ArrayList<IRelationship>();

    private IDocumentActivity activity;

    public void addNodes(INode node) {
        nodes.add(node);

    }

    public void addVisualizations(IVisualization visualization) {
        visualizations.add(visualization);

    }

    /**
     * Returns the live collection; changes made through it do not reach nodeIndexMap until it is
     * repopulated.
     */
    public Collection getNodes() {
        return nodes;
    }

    public Collection getVisualizations() {
        return visualizations;
    }

    public void removeNodes(INode node) {
        nodes.remove(node);

    }

    public void removeVisualizations(IVisualization visualization) {
        visualizations.remove(visualization);

    }

    /**
     * Replaces the collection without touching nodeIndexMap, which keeps entries for the old nodes
     * until populateNodeIndexMap runs.
     */
    public void setNodes(Collection newNodes) {
        nodes = newNodes;

    }

    public void setVisualizations(Collection newVisualizations) {
        visualizations = newVisualizations;

    }

    public void addOwners(IDocOwnerships owners) {
        ownerships.add(owners);

    }

    public Collection getOwners() {
        return ownerships;
    }

    public void removeOwners(IDocOwnerships owners) {
        ownerships.remove(owners);

    }

    public void setOwners(Collection owners) {
        ownerships = owners;

    }

    public HashMap<String, Vector<IAssociation>> getAssociationsMap() {
        return associationsMap;
    }

    public HashMap<String, Vector<IAttribute>> getAttrsMap() {
        return attrsMap;
    }

    public HashMap<String, HashMap<String, Vector<String>>> getRelKeysMap() {
        return relKeysMap;
    }

    public HashMap<String, Vector<IVisualAttribute>> getVisualAttrsMap() {
        return visualAttrsMap;
    }

    /**
     * @return the orgDN
     */
    public String getOrgDN() {
        return orgDN;
    }

    /**
     * @param orgDN
     *            the orgDN to set
     */
    public void setOrgDN(String orgDN) {
        this.orgDN = orgDN;
    }

    @Override
    public void addACL(IACL ACL) {

    }

    @Override
    public void addDochistory(IDocHistory dochistory) {

    }

    @Override
    public void addRelationships(IRelationship relationships) {
        this.relationships.add(relationships);
    }

    @Override
    public Collection getACL() {
        return null;
    }

    @Override
    public IDocumentActivity getActivity() {
        return this.activity;
    }

    @Override
    public Collection getDochistory() {
        return null;
    }

    @Override
    public Collection getRelationships() {
        return this.relationships;
    }

    @Override
    public void removeACL(IACL ACL) {

    }

    @Override
    public void removeDochistory(IDocHistory dochistory) {

    }

    @Override
    public void removeRelationships(IRelationship relationships) {
        this.relationships.remove(relationships);
    }

    @Override
    public void setACL(Collection ACL) {

    }

    @Override
    public void setActivity(IDocumentActivity activity) {
        this.activity = activity;

    }

    @Override
    public void setDochistory(Collection dochistory) {

    }

    /**
     * Replaces the collection without touching relationshipIndexMap, which keeps the old entries
     * until populateIndexMap runs.
     */
    @Override
    public void setRelationships(Collection relationships) {
        this.relationships = relationships;

    }

    public HashMap<String, Vector<IAttachment>> getAttachmentsMap() {
        return this.attachmentsMap;
    }

    /**
     * Rebuilds both indexes from scratch; clearing first drops entries for items that were removed
     * or replaced.
     */
    public void populateIndexMap() {
        this.relationshipIndexMap.clear();
        for (IRelationship rel : this.relationships) {
            this.relationshipIndexMap.put(rel.getUUID(), rel);
        }

        this.populateNodeIndexMap();
    }

    public void populateNodeIndexMap() {
        this.nodeIndexMap.clear();
        for (INode node : this.nodes) {
            this.nodeIndexMap.put(node.getUUID(), node);
        }
    }

    /**
     * Clears both lists on every node first, so links from earlier calls disappear. For example,
     * relationship r1 from n1 to n2 yields n1.asSource [r1] and n2.asTarget [r1]. Ends are
     * resolved through nodeIndexMap, so populateNodeIndexMap must run before this.
     */
    public void populateAsSourceAndTargetForNodes() {

        for (INode node : this.nodes) {
            node.getAsSource().clear();
            node.getAsTarget().clear();
        }

        for (IRelationship rel : this.relationships) {
            String relSourceNodeId = rel.getSource().getUUID();
            String relTargetNodeId = rel.getTarget().getUUID();
            addAsSource(relSourceNodeId, rel.getUUID());
            addAsTarget(relTargetNodeId, rel.getUUID());
        }
    }

    /**
     * Skips an end whose node is not in the index, and the contains check keeps a relationship
     * listed only once even if it appears twice among the relationships.
     */
    private void addAsSource(String nodeId, String relId) {
        INode node = this.getNodeByUUID(nodeId);
        if (node == null) {
            return;
        }
        if (!node.getAsSource().contains(relId)) {
            node.getAsSource().add(relId);
        }
    }

    private void addAsTarget(String nodeId, String relId) {
        INode node = this.getNodeByUUID(nodeId);
        if (node == null) {
            return;
        }
        if (!node.getAsTarget().contains(relId)) {
            node.getAsTarget().add(relId);
        }
    }

    /**
     * Compares only document-level fields, not nodes or relationships. Name, description, ID and
     * namespace go through BScapeHelper.stringEquals, while this document's UUID and element type
     * must be non-null because equals is called on them directly.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Document)) {
            return false;
        }

        Document targetDoc = (Document) o;
        if (!this.getUUID().equals(targetDoc.getUUID())) {
            return false;
        }
        if (!BScapeHelper.stringEquals(this.getName(), targetDoc.getName())) {
            return false;
        }
        if (!this.getElementType().equals(targetDoc.getElementType())) {
            return false;
        }
        if (!BScapeHelper.stringEquals(this.getDescription(), targetDoc.getDescription())) {
            return false;
        }
        if (!BScapeHelper.stringEquals(this.getID(), targetDoc.getID())) {
            return false;
        }
        if (!BScapeHelper.stringEquals(this.getNameSpace(), targetDoc.getNameSpace())) {
            return false;
        }
        return true;
    }

    /**
     * Scans the nodes in collection order with an exact equals on element type and returns a new
     * list, which is empty when nothing matches.
     */
    public ArrayList<INode> getNodeByType(String strType) {
        ArrayList<INode> result = new ArrayList<INode>();
        for (INode node : this.nodes) {
            if (node.getElementType().equals(strType))
                result.add(node);
        }

        return result;
    }

    /**
     * Returns the live index, which reflects only the last populate call.
     */
    public HashMap<String, INode> getNodeIndexMap() {
        return this.nodeIndexMap;
    }

    public HashMap<String, IRelationship> getRelationshipIndexMap() {
        return this.relationshipIndexMap;
    }
}
