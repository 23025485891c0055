package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a database INode in a tree built from CHILD relationships, with siblings chained through
 * PRECEDES or CONTROL_FLOW relationships. The children list is put into chain order lazily, on
 * first read after a change.
 */
public class ExportNode implements ExportConstants {
    protected INode databaseNode;
    protected ExportNode parent;
    protected ExportNode nextSibling;
    protected ExportNode previousSibling;
    protected List<ExportNode> children;
    protected boolean childrenOrdered;

    /**
     * Instantiates a new export node.
     * 
     * @param node
     *            The database INode the node wraps
     */
    public ExportNode(INode node) {
        super();
        this.databaseNode = node;
        this.children = new ArrayList<ExportNode>();
        this.childrenOrdered = false;
    }

    /**
     * Returns the children of this node.
     * 
     * The children are returned in proper sequence flow order. The ordered chain of the children of this node is
     * computed each time this is called if the ordered chain has been invalidated.
     * 
     * @return The ordered list of children
     */
    public List<ExportNode> getOrderedChildren() {
        // An already ordered node returns its list as is. Ordering a node also orders every
        // descendant that has not been ordered yet.
        if (!this.childrenOrdered)
            orderChildrenRecursively();
        return this.children;
    }

    /**
     * Returns the database INode the ExportNode wraps.
     * 
     * @return The database INode the ExportNode wraps.
     */
    public INode getDatabaseNode() {
        return databaseNode;
    }

    /**
     * Returns the database UUID of the INode this ExportNode wraps.
     * 
     * @return The database UUID of the INode this ExportNode wraps.
     */
    public String getDatabaseUUID() {
        return this.databaseNode == null ? null : this.databaseNode.getUUID();
    }

    /**
     * Gets the next sibling of this node.
     * 
     * @return The export node that is the next sibling of this node
     * 
     * @see #getPreviousSibling()
     */
    public ExportNode getNextSibling() {
        return this.nextSibling;
    }

    /**
     * Returns the parent of this node.
     * 
     * @return - the parent of this node or <code>null</code>
     */
    public ExportNode getParent() {
        return this.parent;
    }

    /**
     * Gets the previous sibling of this node.
     * 
     * @return The export node that is the previous sibling of this node
     * 
     * @see #getNextSibling()
     */
    public ExportNode getPreviousSibling() {
        return this.previousSibling;
    }

    /**
     * Sets the next sibling of this export node.
     * 
     * @param exportNode
     *            The export node that is the next sibling of this node
     */
    protected void setNextSibling(ExportNode exportNode) {
        this.nextSibling = exportNode;
    }

    /**
     * Sets the parent of this node.
     * 
     * @param exportNode
     *            The export node that is the parent of this node
     */
    protected void setParent(ExportNode exportNode) {
        this.parent = exportNode;
    }

    /**
     * Sets the previous sibling of this export node.
     * 
     * @param exportNode
     *            The export node that is the previous sibling of this node
     */
    protected void setPreviousSibling(ExportNode exportNode) {
        this.previousSibling = exportNode;
    }

    /**
     * Adds the passed ExportNode as a child to this node.
     * 
     * Adding a child invalidates the ordered chain of children on this node.
     * 
     * @param child
     *            ExportNode to add as a child
     */
    protected void addChild(ExportNode child) {
        // Only this node's flag is reset. An ordered ancestor keeps its flag and does not reorder
        // on its next read.
        this.children.add(child);
        this.childrenOrdered = false;
    }

    /**
     * Orders the children of this node, and all children of the children, recursively.
     */
    protected void orderChildrenRecursively() {
        // Once ordered, the walk stops here without revisiting descendants. A node with no
        // children has nothing to order.
        if (this.childrenOrdered || this.children.size() == 0)
            return;

        ExportNode firstNode = null;
        // order the children themselves and find the first one
        for (ExportNode child : this.children) {
            child.orderChildrenRecursively();

            // The first child is the one with no previous sibling. If several children have none,
            // the last one seen in the list is used.
            if (child.getPreviousSibling() == null) {
                firstNode = child;
            }
        }
        // If every child has a previous sibling, the chain starts at the first child in the list.
        if (firstNode == null)
            firstNode = this.children.get(0);

        // The new list starts with the chain reached by following next siblings from the first
        // child. For example, children [C, A, B] with links A then B then C give [A, B, C]. The
        // chains of the other children without a previous sibling follow in list order, then any
        // child still left out.
        List<ExportNode> newChildren = new ArrayList<ExportNode>();
        newChildren.add(firstNode);
        for (ExportNode child = firstNode.getNextSibling(); child != null && !newChildren.contains(child); child = child.getNextSibling()) {
            newChildren.add(child);
        }
        for (int pass = 0; pass < 2; pass++) {
            for (ExportNode head : this.children) {
                for (ExportNode child = head; (pass == 1 || head.getPreviousSibling() == null) && child != null && !newChildren.contains(child); child = child.getNextSibling()) {
                    newChildren.add(child);
                }
            }
        }

        this.children = newChildren;
        this.childrenOrdered = true;
    }

    /**
     * Builds the ExportNode tree given an IDocument. The tree is returned as the root of the tree.
     * 
     * @param iDoc
     *            The document whose nodes and relationships form the tree
     * @return - The root node of the tree
     */
    public static ExportRootNode buildNodeTree ( IDocument iDoc) {
        if (iDoc == null)
            return null;

        ExportRootNode rootNode = new ExportRootNode(iDoc);
        // Whenever we create an ExportNode for a database node, we add an
        // entry of uuid to export node to this map. Then when we need an
        // export node, we look it up here given its uuid. If we can't find it
        // then we create one and add it.
        Map<String, ExportNode> uuidToExportNode = new HashMap<String, ExportNode>();
        // Database nodes are indexed by UUID so each export node can wrap its INode. Entries that
        // are not INode are skipped, and a repeated UUID keeps the last node.
        Map<String, INode> uuidToDbNode = new HashMap<String, INode>();
        // First compute mapping of uuid to database node
        for (Object node : iDoc.getNodes()) {
        	if (!(node instanceof INode) ) {
        		continue;
        	}
            INode dbNode = (INode) node;
            uuidToDbNode.put(dbNode.getUUID(), dbNode);
        }
        // Now go through all relationships and assemble tree
        for (Object rel : iDoc.getRelationships()) {
        	if (!(rel instanceof IRelationship) ) {
        		continue;
        	}
        	IRelationship dbRel = (IRelationship) rel;
            
            // Get or create export node for the relationship source
            String uuid = dbRel.getSource().getUUID();
            ExportNode parentNode = uuidToExportNode.get(uuid);
            if (parentNode == null) {
                parentNode = new ExportNode(uuidToDbNode.get(uuid));
                uuidToExportNode.put(uuid, parentNode);
            }

            // Get or create the export node for the relationship target
            uuid = dbRel.getTarget().getUUID();
            ExportNode childNode = uuidToExportNode.get(uuid);
            if (childNode == null) {
                childNode = new ExportNode(uuidToDbNode.get(uuid));
                uuidToExportNode.put(uuid, childNode);
            }

            String type = dbRel.getElementType();
            // CHILD nests the target under the source. PRECEDES and CONTROL_FLOW chain the target
            // after the source. Any other type only creates the two export nodes. A second flow
            // link from the same source overwrites the earlier next sibling.
            if ("CHILD".equals(type)) {
                parentNode.addChild(childNode);
                childNode.setParent(parentNode);
            } else if ("PRECEDES".equals(type)
                    || "CONTROL_FLOW".equals(type)) {
                parentNode.setNextSibling(childNode);
                childNode.setPreviousSibling(parentNode);
            }
        }

        // Root node is any export node that does not have a parent
        for (ExportNode exportNode : uuidToExportNode.values()) {
            if (exportNode.getParent() != null)
                continue;
            // filter out shapes from the temp Model elements.
            INode databaseNode = exportNode.getDatabaseNode();
            // A parentless node is left out if its INode or element type is null, or if its type
            // starts with SHAPE_.
            if (null!=databaseNode && null!=databaseNode.getElementType()&& !databaseNode.getElementType().startsWith("SHAPE_")){
            	rootNode.addChild(exportNode);
            	exportNode.setParent(rootNode);
            } 
        }

        rootNode.orderChildrenRecursively();
        return rootNode;
    }

    /**
     * Returns the ordered list of children, at any level, including this level, of the given parent for which the
     * export node passed in has as a parent.
     * 
     * @param exportNode
     *            The node to start searching from
     * @param parent
     *            The node whose ordered children are wanted
     * @return The ordered children of the parent, or <code>null</code> if it is not found
     */
    public static List<ExportNode> getOrderedChildrenOf(ExportNode exportNode, ExportNode parent) {
        // Matches by identity and searches depth first in chain order. Returns null when the
        // parent is not in this subtree, and orders every node it visits.
        if (exportNode == parent)
            return exportNode.getOrderedChildren();
        List<ExportNode> returnList = null;
        for (ExportNode lookAtNode : exportNode.getOrderedChildren()) {
            returnList = getOrderedChildrenOf(lookAtNode, parent);
            if (returnList != null)
                return returnList;
        }
        return null;
    }

    /**
     * Depth-first search by database UUID that checks this node before its children. A null node
     * or uuid gives null.
     */
    public static ExportNode findExportNode(ExportNode exportNode, String uuid) {
        if (exportNode == null || uuid == null)
            return null;

        if (uuid.equals(exportNode.getDatabaseUUID()))
            return exportNode;
        ExportNode returnNode;
        for (ExportNode lookAtNode : exportNode.getOrderedChildren()) {
            returnNode = findExportNode(lookAtNode, uuid);
            if (returnNode != null)
                return returnNode;
        }
        return null;
    }
    
    @Override
    public String toString(){
    	if(this.getDatabaseNode()!=null && this.getDatabaseNode().getName()!=null){
    		return super.toString() + "\n" + this.getDatabaseNode().getName();
    	}else{
    		return super.toString();
    	}    	
    }
}
