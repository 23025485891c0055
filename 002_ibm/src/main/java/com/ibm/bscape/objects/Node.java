package com.ibm.bscape.objects;

import com.ibm.bscape.model.INode;

/**
 * A node of a document: a base node that also knows its parent (id and name) and its visibility.
 */
public class Node extends BaseNode implements INode {

	private String parentId;
	private String parentName;
	private int visibility;

	public Node() {
		super();
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

}
