/*
 * Adds a child list to a node and puts it in chain order on demand. Children may be added in any
 * order; orderChildren rebuilds the list by starting from the child with no previous sibling and
 * following next-sibling links. The childrenIsOrdered flag caches that order, and addChild clears
 * it, so the next getFirstChild, getLastChild or getOrderedChildren call reorders the list.
 */
package com.ibm.bscape.export.modeler.model;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelerNodeWithChildren extends ModelerNode {

	protected List<IModelerNode> children = new ArrayList<IModelerNode>();
	protected boolean childrenIsOrdered = false;

	public ModelerNodeWithChildren(String name, String uuid) {
		super(name, uuid);
	}

	public void addChild(IModelerNode child) {
		children.add(child);
		childrenIsOrdered = false;
	}

	public void replaceChild(IModelerNode oldChild, IModelerNode newChild) {
		int oldIndex = children.indexOf(oldChild);
		if (oldIndex >= 0) {
			children.set(oldIndex, newChild);
		}
	}

	public IModelerNode getFirstChild() {
		if (children.size() == 0) {
			return null;
		} else {
			if (!childrenIsOrdered) {
				orderChildren();
			}
			return children.get(0);
		}
	}

	public IModelerNode getLastChild() {
		if (children.size() == 0) {
			return null;
		} else {
			if (!childrenIsOrdered) {
				orderChildren();
			}
			return children.get(children.size() - 1);
		}
	}

	protected List<IModelerNode> getOrderedChildren() {
		if (!childrenIsOrdered) {
			orderChildren();
		}
		return children;
	}

	/**
	 * Requires at least one child whose previous sibling is null. Only children reachable from the
	 * first such child are kept, and a sibling outside the list is added as well if the chain
	 * leads to it.
	 */
	public void orderChildren() {
		if (children.size() == 0) {
			return;
		}
		IModelerNode firstChild = null;
		for (IModelerNode child : children) {
			if (child.getPreviousSibling() == null) {
				firstChild = child;
				break;
			}
		}

		List<IModelerNode> ordered = new ArrayList<IModelerNode>();
		ordered.add(firstChild);
		IModelerNode nextChild = firstChild.getNextSibling();
		while (nextChild != null) {
			ordered.add(nextChild);
			nextChild = nextChild.getNextSibling();
		}
		children = ordered;
		childrenIsOrdered = true;
	}

	public List<IModelerNode> getChildren() {
		return children;
	}

	public boolean isChildrenIsOrdered() {
		return childrenIsOrdered;
	}

	public void setChildren(List<IModelerNode> children) {
		this.children = children;
	}

	public void setChildrenIsOrdered(boolean childrenIsOrdered) {
		this.childrenIsOrdered = childrenIsOrdered;
	}

	/**
	 * Takes over the old node's child list, points every child at this node as parent, and keeps
	 * the cached order flag.
	 */
	public void replace(IModelerNode oldNode) {
		super.replace(oldNode);
		if (!(oldNode instanceof ModelerNodeWithChildren)) {
			return;
		}
		ModelerNodeWithChildren oNode = (ModelerNodeWithChildren) oldNode;
		this.children = oNode.children;
		for (IModelerNode child : this.children) {
			child.setParent(this);
		}
		this.childrenIsOrdered = oNode.childrenIsOrdered;
	}
}
