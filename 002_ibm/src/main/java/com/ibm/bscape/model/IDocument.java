/*
 * Base node that owns a document's content: nodes, relationships, visualizations, ACLs, owners and
 * history records as raw collections, plus a single activity record. Next to these it exposes
 * lookup tables: per-element maps of associations, attributes, visual attributes and attachments,
 * and index maps of nodes and relationships by UUID. Lookups by UUID and by type are declared
 * alongside populate methods that build the index maps and the nodes' source and target lists.
 */
package com.ibm.bscape.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public abstract interface IDocument extends IBaseNode {

    /**
     * ACLs, history records, nodes, owners, relationships and visualizations follow one pattern:
     * add and remove take the typed element, while the getter and setter use raw collections.
     */
    public abstract void addACL(IACL aCL);
    public abstract Collection getACL();
    public abstract void removeACL(IACL aCL);
    public abstract void setACL(Collection aCL);

    /**
     * The activity is held as a single value, not a collection.
     */
    public abstract IDocumentActivity getActivity();
    public abstract void setActivity(IDocumentActivity activity);

    public abstract void addDochistory(IDocHistory dochistory);
    public abstract Collection getDochistory();
    public abstract void removeDochistory(IDocHistory dochistory);
    public abstract void setDochistory(Collection dochistory);

    public abstract void addNodes(INode nodes);
    public abstract Collection getNodes();
    public abstract void removeNodes(INode nodes);
    public abstract void setNodes(Collection nodes);

    public abstract String getOrgDN();
    public abstract void setOrgDN(String orgDN);

    public abstract void addOwners(IDocOwnerships owners);
    public abstract Collection getOwners();
    public abstract void removeOwners(IDocOwnerships owners);
    public abstract void setOwners(Collection owners);

    public abstract void addRelationships(IRelationship relationships);
    public abstract Collection getRelationships();
    public abstract void removeRelationships(IRelationship relationships);
    public abstract void setRelationships(Collection relationships);

    public abstract void addVisualizations(IVisualization visualizations);
    public abstract Collection getVisualizations();
    public abstract void removeVisualizations(IVisualization visualizations);
    public abstract void setVisualizations(Collection visualizations);

    /**
     * Each lookup returns a single element for a UUID; what it returns when nothing matches is
     * left to the implementation.
     */
    public abstract INode getNodeByUUID(String uuid);
    public abstract IRelationship getRelationshipByUUID(String uuid);

    public abstract String getSubType();
    public abstract void setSubType(String subType);

    /**
     * Parts of the document kept by the UUID of the element they belong to.
     */
    public abstract HashMap<String, Vector<IAssociation>> getAssociationsMap();
    /**
     * These maps hold typed Vectors, while getAttributes and the other element getters return raw
     * collections.
     */
    public abstract HashMap<String, Vector<IAttribute>> getAttrsMap();
    /**
     * Unlike the other maps, this one nests two levels, from a key to a map whose values are
     * Vectors of strings; the keys' meaning is not fixed here.
     */
    public abstract HashMap<String, HashMap<String, Vector<String>>> getRelKeysMap();
    public abstract HashMap<String, Vector<IVisualAttribute>> getVisualAttrsMap();
    public abstract HashMap<String, Vector<IAttachment>> getAttachmentsMap();

    /**
     * Index maps of nodes and relationships by UUID, and the source and target lists of the nodes.
     */
    public abstract void populateIndexMap();
    public abstract void populateNodeIndexMap();
    public abstract void populateAsSourceAndTargetForNodes();
    /**
     * Both index maps are declared as HashMap, which is unsynchronized, so sharing a document
     * across threads needs outside locking.
     */
    public abstract HashMap<String, INode> getNodeIndexMap();
    public abstract HashMap<String, IRelationship> getRelationshipIndexMap();

    /**
     * Returns the matching nodes in an ArrayList, so one type can yield several nodes, unlike the
     * single-result UUID lookups.
     */
    public abstract ArrayList<INode> getNodeByType(String type);
}
