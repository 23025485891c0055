package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a database node for export and links it into a tree through parent, sibling and child
 * references. Children keep their insertion order until they are ordered along their sibling
 * chain.
 */
public class BPMNExportNode implements BPMNExportConstants {
	
	/**
	 * A null database node is allowed. buildNodeTree creates one when a relationship names a UUID
	 * that is not among the document's nodes.
	 */
	public BPMNExportNode(INode databaseNode) {
		this.databaseNode = databaseNode;
		this.children = new ArrayList<BPMNExportNode>();
		this.childrenOrdered = false;
	}
	
	/**
	 * Orders lazily on the first call and caches the result. addChild clears the flag, so the next
	 * call reorders.
	 */
	public List<BPMNExportNode> getOrderedChildren() {
		if (!childrenOrdered) {
			orderChildrenRecursively();
		}
		return children;
	}
	
	public INode getDatabaseNode() {
		return databaseNode;
	}
	
	public String getDatabaseUUID() {
		return (databaseNode == null) ? null : databaseNode.getUUID();
	}
	
	public BPMNExportNode getNextSibling() {
		return nextSibling;
	}
	
	public BPMNExportNode getParent() {
		return parent;
	}
	
	public BPMNExportNode getPreviousSibling() {
		return previousSibling;
	}
	
	protected void setNextSibling(BPMNExportNode nextSibling) {
		this.nextSibling = nextSibling;
	}
	
	protected void setParent(BPMNExportNode parent) {
		this.parent = parent;
	}
	
	protected void setPreviousSibling(BPMNExportNode previousSibling) {
		this.previousSibling = previousSibling;
	}
	
	/**
	 * Any new child invalidates the cached order.
	 */
	protected void addChild(BPMNExportNode child) {
		children.add(child);
		childrenOrdered = false;
	}
	
	/**
	 * Children are ordered by following nextSibling links from each child that has no previous
	 * sibling. Descendants are ordered first. The children field is replaced by a new list, so
	 * references to the old list keep the old order.
	 */
	protected void orderChildrenRecursively() {
		// An empty list returns here, before any first child is looked up.
		if (childrenOrdered || children.size() == 0) {
			return;
		}
		List<BPMNExportNode> firstChildren = new ArrayList<BPMNExportNode>();
		for (BPMNExportNode child : children) {
			// Recursively order the children
			child.orderChildrenRecursively();
			// While at it, also try to find the first children (i.e., the ones
			// that have no previous sibling)
			if (child.getPreviousSibling() == null) {
				firstChildren.add(child);
			}
		}
		// Start putting the ordered children into temp list
		List<BPMNExportNode> ordered = new ArrayList<BPMNExportNode>();
		Set<BPMNExportNode> seen = new HashSet<BPMNExportNode>();
		for (BPMNExportNode firstChild : firstChildren) {
			for (BPMNExportNode nextChild = firstChild; nextChild != null && seen.add(nextChild); nextChild = nextChild.getNextSibling()) {
				ordered.add(nextChild);
			}
		}
		// Children not reached from a first child (e.g. inside a loop) follow their own chains
		for (BPMNExportNode child : children) {
			for (BPMNExportNode nextChild = child; nextChild != null && seen.add(nextChild); nextChild = nextChild.getNextSibling()) {
				ordered.add(nextChild);
			}
		}
		// Cache the ordered children list for further use
		children = ordered;
		childrenOrdered = true;
	}

	/**
	 * Returns null for a null document. Only nodes that take part in at least one relationship get
	 * an export node. Nodes without relationships are left out of the tree.
	 */
	public static BPMNExportRootNode buildNodeTree(IDocument doc) {
		if (doc == null) {
			return null;
		}
		BPMNExportRootNode rootNode = new BPMNExportRootNode(doc);
		// Export nodes cached by UUID of the corresponding database node
		Map<String, BPMNExportNode> uuid2ExportNodes = new HashMap<String, BPMNExportNode>();
		Map<String, INode> uuid2DBNodes = new HashMap<String, INode>();
		// Helper map for quick access to database nodes
		for (Object o : doc.getNodes()) {
			if (!(o instanceof INode)) {
				continue;
			}
			INode n = (INode) o;
			uuid2DBNodes.put(n.getUUID(), n);
		}
		// Using all available relationships, assign parents and previous/next
		// siblings to all corresponding export nodes
		for (Object o : doc.getRelationships()) {
			if (!(o instanceof IRelationship)) {
				continue;
			}
			IRelationship r = (IRelationship) o;
			// Retrieve export node corresponding to the source node (or create
			// one if never already done)
			String sourceUUID = r.getSource().getUUID();
			BPMNExportNode sourceExportNode = uuid2ExportNodes.get(sourceUUID);
			if (sourceExportNode == null) {
				// The UUID may be missing from uuid2DBNodes, which leaves this export node's
				// database node null.
				sourceExportNode = new BPMNExportNode(uuid2DBNodes.get(sourceUUID));
				uuid2ExportNodes.put(sourceUUID, sourceExportNode);
			}
			// Same for the target node
			String targetUUID = r.getTarget().getUUID();
			BPMNExportNode targetExportNode = uuid2ExportNodes.get(targetUUID);
			if (targetExportNode == null) {
				targetExportNode = new BPMNExportNode(uuid2DBNodes.get(targetUUID));
				uuid2ExportNodes.put(targetUUID, targetExportNode);
			}
			// Analyze relationship type; Based on type, enrich export nodes
			// with parent/children and preceding/following information
			String relationshipType = r.getElementType();
			// Parent->child relationships: CON_DEFINITIONS_ROOT_ELEMENTS,
			// CON_PROCESS_FLOW_ELEMENTS
			if ("CON_DEFINITIONS_ROOT_ELEMENTS".equals(relationshipType)) {
				sourceExportNode.addChild(targetExportNode);
				targetExportNode.setParent(sourceExportNode);
			}
			if ("CON_PROCESS_FLOW_ELEMENTS".equals(relationshipType)) {
				sourceExportNode.addChild(targetExportNode);
				targetExportNode.setParent(sourceExportNode);
			}
			// Preceding/following (two types possible: PRECEDES/CONTROL_FLOW)
			if (("PRECEDES".equals(relationshipType)) || ("CONTROL_FLOW".equals(relationshipType))) {
				// A node keeps a single next and a single previous sibling. A later relationship
				// from the same source overwrites an earlier one.
				sourceExportNode.setNextSibling(targetExportNode);
				targetExportNode.setPreviousSibling(sourceExportNode);
			}
		}
		// Determine root nodes based on parent information
		for (BPMNExportNode exportNode : uuid2ExportNodes.values()) {
			if (exportNode.getParent() == null) {
				rootNode.addChild(exportNode);
				exportNode.setParent(rootNode);
			}
		}
		// Order the whole tree
		rootNode.orderChildrenRecursively();
		return rootNode;
	}
	
	/**
	 * Matches the target by identity and returns its ordered children. Returns null when the
	 * target is not under rootNode.
	 */
	public static List<BPMNExportNode> getOrderedChildrenOf(BPMNExportNode rootNode, BPMNExportNode targetNode) {
		if (rootNode == targetNode) {
			return rootNode.getOrderedChildren();
		}
		for (BPMNExportNode child : rootNode.getOrderedChildren()) {
			List<BPMNExportNode> result = getOrderedChildrenOf(child, targetNode);
			if (result != null) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Depth-first search in sibling order that returns the first node with a matching UUID, or
	 * null. The search orders children as a side effect.
	 */
	public static BPMNExportNode findExportNode(BPMNExportNode rootNode, String targetNodeUUID) {
		if ((rootNode == null) || (targetNodeUUID == null)) {
			return null;
		}
		if (targetNodeUUID.equals(rootNode.getDatabaseUUID())) {
			return rootNode;
		} else {
			for (BPMNExportNode child : rootNode.getOrderedChildren()) {
				BPMNExportNode result = findExportNode(child, targetNodeUUID);
				if (result != null) {
					return result;
				}
			}
			return null;
		}
	}
	
	protected INode databaseNode;
	
	protected BPMNExportNode parent;
	
	protected BPMNExportNode previousSibling;

	protected BPMNExportNode nextSibling;
	
	protected List<BPMNExportNode> children;

	protected boolean childrenOrdered;
	
}
