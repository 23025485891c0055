package com.ibm.bscape.export.util;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node in the export tree. Children are first collected in arbitrary order and then rearranged
 * by their previous/next sibling links.
 */
public class ExportNode implements ExportConstants {

	protected INode databaseNode;
	protected ExportNode parent;
	protected ExportNode previousSibling;
	protected ExportNode nextSibling;
	protected List<ExportNode> children;
	protected boolean childrenOrdered;

	public ExportNode(INode databaseNode) {
		this.databaseNode = databaseNode;
		this.children = new ArrayList<ExportNode>();
		this.childrenOrdered = false;
	}

	/**
	 * Ordering is lazy: it runs the first time this is called after a child was added.
	 */
	public List<ExportNode> getOrderedChildren() {
		if (!childrenOrdered) {
			orderChildrenRecursively();
		}
		return children;
	}

	public INode getDatabaseNode() {
		return databaseNode;
	}

	public String getDatabaseUUID() {
		return databaseNode == null ? null : databaseNode.getUUID();
	}

	public ExportNode getNextSibling() {
		return nextSibling;
	}

	public ExportNode getParent() {
		return parent;
	}

	public ExportNode getPreviousSibling() {
		return previousSibling;
	}

	protected void setNextSibling (ExportNode nextSibling) {
		this.nextSibling = nextSibling;
	}

	protected void setParent (ExportNode parent) {
		this.parent = parent;
	}

	protected void setPreviousSibling (ExportNode previousSibling) {
		this.previousSibling = previousSibling;
	}

	protected void addChild (ExportNode child) {
		children.add(child);
		childrenOrdered = false;
	}

	protected void orderChildrenRecursively() {
		// The first child is one with no previous sibling; if several qualify, the last one in the
		// list wins. The ordered list starts with the nextSibling chain from that child; the
		// chains of the other children without a previous sibling follow in list order, then any
		// child still left out.
		if (!childrenOrdered && children.size() != 0) {
			/*
			 * Step 1. Ensure all descendents are order.
			 * Step 2. Locate the first child and join them together.
			 */
			ExportNode firstChild = null;
			for (ExportNode child : children) {
				// Descendants are ordered before this level is rebuilt.
				child.orderChildrenRecursively();
				if (child.getPreviousSibling() == null) {
					firstChild = child;
				}
			}

			if (firstChild == null) {
				firstChild = children.get(0);
			}
			List<ExportNode> ordered = new ArrayList<ExportNode>();
			ordered.add(firstChild);
			for (ExportNode nextChild = firstChild.getNextSibling();
					nextChild != null && !ordered.contains(nextChild); 
					nextChild =nextChild.getNextSibling()) {
				ordered.add(nextChild);
			}
			for (int pass = 0; pass < 2; pass++) {
				for (ExportNode head : children) {
					for (ExportNode nextChild = head; (pass == 1 || head.getPreviousSibling() == null) && nextChild != null && !ordered.contains(nextChild); nextChild = nextChild.getNextSibling()) {
						ordered.add(nextChild);
					}
				}
			}

			children = ordered;
			childrenOrdered = true;
		}
	}

	/**
	 * Creates a tree based on the passed in document. The document is NOT required to be
	 * orderd. This function will determine document hierarch and ordering based on the
	 * relationships defined having <code>CHILD</code>, <code>PRECEDES</code>, and/or
	 * <code>CONTROL_FLOW</code> elementTypes.
	 * 
	 * @param doc
	 *            Document to be used to create this tree.
	 * @return the root node of the tree.
	 */
	public static ExportRootNode buildNodeTree(IDocument doc) {
		if (doc == null) {
			return null;
		}

		ExportRootNode rootNode = new ExportRootNode(doc);
		Map<String, ExportNode> uuid2ExportNodes = new HashMap<String, ExportNode>();

		/*
		 * Build up the required DB storage objects so we can link them up as 
		 * appropriate to the hierarch tree.
		 */
		Map<String, INode> uuid2DBNodes = new HashMap<String, INode>();	
		// Entries that are not INode are skipped, and a later node with the same UUID replaces an
		// earlier one.
		for (Object o : doc.getNodes()) {
			if (!(o instanceof INode)) {
				continue;
			}
			INode n = (INode)o;
			uuid2DBNodes.put(n.getUUID(), n);
		}

		/*
		 * Define the hierarchy as well as siblings between the content (the nodes)
		 * for this document. This is done by taking all the nodes and incrementally
		 * building up their relationship.
		 * 
		 * Since no ordering (at this stage) is guaranteed in how relationships are
		 * returned, some book keeping must be stored such that children and siblings
		 * are notified about their relations even if the tree state is not fully
		 * understood at the time.
		 */
		for (Object o : doc.getRelationships()) {
			if (!(o instanceof IRelationship)) {
				continue;
			}
			IRelationship r = (IRelationship)o;

			// Look up or create the export nodes for both ends of the relationship
			String sourceUUID = r.getSource().getUUID();
			ExportNode sourceExportNode = uuid2ExportNodes.get(sourceUUID);
			if (sourceExportNode == null) {
				// Export nodes are created only for UUIDs named in a relationship, so a node in no
				// relationship never enters the tree. The wrapped INode is null when the UUID is
				// not among the document's nodes.
				sourceExportNode = new ExportNode(uuid2DBNodes.get(sourceUUID));
				uuid2ExportNodes.put(sourceUUID, sourceExportNode);
			}

			String targetUUID = r.getTarget().getUUID();
			ExportNode targetExportNode = uuid2ExportNodes.get(targetUUID);
			if (targetExportNode == null) {
				targetExportNode = new ExportNode(uuid2DBNodes.get(targetUUID));
				uuid2ExportNodes.put(targetUUID, targetExportNode);
			}
			String relationshipType = r.getElementType();
			// For CHILD, the source is the parent. If a target has several CHILD links, it is
			// added to each source, and the last link sets its parent.
			if ("CHILD".equals(relationshipType)) {
				sourceExportNode.addChild(targetExportNode);
				targetExportNode.setParent(sourceExportNode);

			} else if ("PRECEDES".equals(relationshipType) ||
					   "CONTROL_FLOW".equals(relationshipType)) {
				// The source comes directly before the target. A later link from the same source
				// overwrites its next sibling, and other relationship types are ignored.
				sourceExportNode.setNextSibling(targetExportNode);
				targetExportNode.setPreviousSibling(sourceExportNode);
			}
		}

		/*
		 * With the complete tree defined to this point we can easily traverse it
		 * to build up the required ordered tree. Step 1 is to link every node
		 * without a parent to the root.
		 */
		for (ExportNode exportNode : uuid2ExportNodes.values()) {
			// Every node left without a parent becomes a top-level child of the root, ordered by
			// its sibling links like any other level.
			if (exportNode.getParent() == null) {
				rootNode.addChild(exportNode);
				exportNode.setParent(rootNode);
			}
		}

		/*
		 * Step 2
		 * 
		 * Once the top-level nodes have been inserted, we can traverse the tree
		 * to flush out and order all the children.
		 */
		rootNode.orderChildrenRecursively();

		return rootNode;
	}

	/**
	 * Return ordered defined children to the targetNode under the rootNode
	 * @param rootNode
	 * @param targetNode
	 * @return
	 */
	static public List<ExportNode> getOrderedChildrenOf(ExportNode rootNode, ExportNode targetNode) {
		// Matches by reference, not UUID, searching depth-first. Returns null when targetNode is
		// not under rootNode.
		if (rootNode == targetNode) {
			return rootNode.getOrderedChildren();
		} else {
			for (ExportNode child : rootNode.getOrderedChildren()) {
				List<ExportNode> result = getOrderedChildrenOf(child, targetNode);
				if (result != null) {
					return result;
				}
			}
			
			// Did not find the targetNode
			return null;
		}
	}

	/**
	 * Return the node defined in the argument targetNodeUUID under the rootNode
	 * @param rootNode
	 * @param targetNodeUUID
	 * @return
	 */
	static public ExportNode findExportNode(ExportNode rootNode, String targetNodeUUID) {
		// Matches by UUID, so the root matches its document UUID. Returns the first match in
		// depth-first order, or null.
		if (rootNode == null || targetNodeUUID == null) {
			return null;
		} else if (targetNodeUUID.equals(rootNode.getDatabaseUUID())) {
			return rootNode;
		} else {
			for (ExportNode child : rootNode.getOrderedChildren()) {
				ExportNode result = findExportNode(child, targetNodeUUID);
				if (result != null) {
					return result;
				}
			}
			
			// Did not find the targetNode
			return null;
		}
	}
}
