package com.ibm.bscape.export.powerpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A NodeList held in memory, as returned by the XPath extension functions. A node is held at most
 * once, in the order it was first added.
 */
public class SimpleNodeList implements NodeList {

	private List<Node> nodes = new ArrayList<Node>();

	public SimpleNodeList() {
	}

	/**
	 * Keeps the array order, including any repeated node.
	 */
	public SimpleNodeList(Node[] nodes) {
		this.nodes.addAll(Arrays.asList(nodes));
	}

	/**
	 * @return false when the node is already in the list, which is then left unchanged
	 */
	public boolean add(Node node) {
		if (nodes.contains(node)) {
			return false;
		}
		return nodes.add(node);
	}

	public void addAll(NodeList list) {
		for (int i = 0; i < list.getLength(); i++) {
			add(list.item(i));
		}
	}

	@Override
	public Node item(int index) {
		return (index >= 0 && index < nodes.size()) ? nodes.get(index) : null;
	}

	@Override
	public int getLength() {
		return nodes.size();
	}
}
