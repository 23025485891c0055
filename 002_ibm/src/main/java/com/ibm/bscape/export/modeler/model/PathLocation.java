/*
 * Builds a tree of path segments: insertNode walks down or creates one child per segment and
 * returns the node for the last segment. Children are kept in a hash set, so each lookup is a
 * linear scan comparing segments.
 */
package com.ibm.bscape.export.modeler.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PathLocation {
	protected String segment;
	protected Set<PathLocation> children = new HashSet<PathLocation>();
	protected String catalogId;

	public PathLocation(String segment) {
		this.segment = segment;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	/**
	 * Leading segments are removed from the caller's list as it descends, leaving only the last
	 * one. For [a, b] under an empty root it creates a, then b under a, and returns b; an empty
	 * list returns null.
	 */
	public PathLocation insertNode(List<String> full_path) {
		if (full_path.size() == 0) {
			return null;
		}
		String firstSegment = (String) full_path.get(0);

		PathLocation child = null;
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			child = (PathLocation) iterator.next();
			if (firstSegment.equals(child.segment)) {
				if (full_path.size() == 1) {
					return child;
				} else {
					full_path.remove(0);
					return child.insertNode(full_path);
				}
			}
		}
		PathLocation newChild = new PathLocation(firstSegment);
		children.add(newChild);
		if (full_path.size() == 1) {
			return newChild;
		} else {
			full_path.remove(0);
			return newChild.insertNode(full_path);
		}
	}

	public String getSegment() {
		return segment;
	}

	public Set<PathLocation> getChildren() {
		return children;
	}
}
