/*
 * Holds one string in a single field that getNodeValue and getTextContent read and setNodeValue
 * and setTextContent overwrite. Navigation methods answer null, false or an empty list. Methods
 * that would add or remove children, or set a prefix, throw a DOMException. Two nodes count as
 * equal when their type, name and value agree, and as the same only when they are one object.
 */
package com.ibm.bscape.export.powerpoint;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * A detached text node carrying one string value, so that string results of the XPath extension
 * functions can be returned inside a NodeList. It has no owner document, parent, siblings,
 * children or attributes, and it cannot be changed except for its value.
 */
public class SimpleNode implements Node {

	/**
	 * The only state of the node. It may be null, and then both getters return null.
	 */
	private String value;

	public SimpleNode(String value) {
		this.value = value;
	}

	@Override
	public String getNodeName() {
		return "#text";
	}

	@Override
	public String getNodeValue() throws DOMException {
		return value;
	}

	@Override
	public void setNodeValue(String nodeValue) throws DOMException {
		this.value = nodeValue;
	}

	@Override
	public short getNodeType() {
		return Node.TEXT_NODE;
	}

	@Override
	public Node getParentNode() {
		return null;
	}

	@Override
	public NodeList getChildNodes() {
		// A new empty SimpleNodeList on each call, so a caller looping over the children sees
		// length 0 instead of null.
		return new SimpleNodeList();
	}

	@Override
	public Node getFirstChild() {
		return null;
	}

	@Override
	public Node getLastChild() {
		return null;
	}

	@Override
	public Node getPreviousSibling() {
		return null;
	}

	@Override
	public Node getNextSibling() {
		return null;
	}

	@Override
	public NamedNodeMap getAttributes() {
		return null;
	}

	@Override
	public Document getOwnerDocument() {
		return null;
	}

	@Override
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "A text node has no children.");
	}

	@Override
	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "A text node has no children.");
	}

	@Override
	public Node removeChild(Node oldChild) throws DOMException {
		// NOT_FOUND_ERR rather than HIERARCHY_REQUEST_ERR, since no node passed in can ever be a
		// child of this one.
		throw new DOMException(DOMException.NOT_FOUND_ERR, "A text node has no children.");
	}

	@Override
	public Node appendChild(Node newChild) throws DOMException {
		throw new DOMException(DOMException.HIERARCHY_REQUEST_ERR, "A text node has no children.");
	}

	@Override
	public boolean hasChildNodes() {
		return false;
	}

	@Override
	public Node cloneNode(boolean deep) {
		// deep changes nothing, as there are no children to copy. The copy passes isEqualNode
		// against this node but fails isSameNode.
		return new SimpleNode(value);
	}

	/**
	 * Left empty, since there are no adjacent child text nodes to merge.
	 */
	@Override
	public void normalize() {
	}

	@Override
	public boolean isSupported(String feature, String version) {
		return false;
	}

	@Override
	public String getNamespaceURI() {
		return null;
	}

	@Override
	public String getPrefix() {
		return null;
	}

	@Override
	public void setPrefix(String prefix) throws DOMException {
		throw new DOMException(DOMException.NAMESPACE_ERR, "A text node has no prefix.");
	}

	@Override
	public String getLocalName() {
		return null;
	}

	@Override
	public boolean hasAttributes() {
		return false;
	}

	@Override
	public String getBaseURI() {
		return null;
	}

	/**
	 * Two different detached nodes have no common container, so their order is only decided by
	 * the implementation.
	 */
	@Override
	public short compareDocumentPosition(Node other) throws DOMException {
		// A node compared with itself gives 0, with no position flags set.
		if (other == this) {
			return 0;
		}
		// Identity hash codes pick a side. If other's hash is smaller, the result is DISCONNECTED
		// 0x01, plus IMPLEMENTATION_SPECIFIC 0x20, plus PRECEDING 0x02, which is 0x23; otherwise
		// FOLLOWING 0x04 gives 0x25.
		return (short) (Node.DOCUMENT_POSITION_DISCONNECTED | Node.DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC
				| (System.identityHashCode(other) < System.identityHashCode(this) ? Node.DOCUMENT_POSITION_PRECEDING
						: Node.DOCUMENT_POSITION_FOLLOWING));
	}

	@Override
	public String getTextContent() throws DOMException {
		return value;
	}

	@Override
	public void setTextContent(String textContent) throws DOMException {
		this.value = textContent;
	}

	@Override
	public boolean isSameNode(Node other) {
		return other == this;
	}

	@Override
	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	@Override
	public boolean isDefaultNamespace(String namespaceURI) {
		// With no namespace, only a null URI counts as the default one.
		return namespaceURI == null;
	}

	@Override
	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	@Override
	public boolean isEqualNode(Node arg) {
		// Compares content, not identity, so any text node holding the same value matches. Two
		// null values also match.
		return arg != null && arg.getNodeType() == Node.TEXT_NODE && arg.getNodeName().equals(getNodeName())
				&& (value == null ? arg.getNodeValue() == null : value.equals(arg.getNodeValue()));
	}

	@Override
	public Object getFeature(String feature, String version) {
		return null;
	}

	/**
	 * User data is not kept: the previous value is always null.
	 */
	@Override
	public Object setUserData(String key, Object data, UserDataHandler handler) {
		return null;
	}

	@Override
	public Object getUserData(String key) {
		return null;
	}

	@Override
	public String toString() {
		// For example, new SimpleNode("abc") prints as "[#text: abc]".
		return "[#text: " + value + "]";
	}
}
