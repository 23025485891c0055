/*
 * Accumulates indented XML text in a buffer, two spaces per depth level. startElement leaves its
 * tag open so that addAttribute calls can follow directly, and the next startElement, endElement
 * or saveDataValueElement closes it with ">" and a newline. A stack of open names lets endElement
 * close elements in reverse order, so each startElement needs a matching endElement.
 */
package com.ibm.bscape.export.modeler;

import java.util.Stack;

public class XMLString implements ModelerXMLConstants {

	protected StringBuffer sb = new StringBuffer();
	protected Stack<String> elements = new Stack<String>();
	protected int depth;
	/**
	 * True while a start tag can still accept attributes.
	 */
	protected boolean lastElementIsStart;

	public XMLString(int initialDepth) {
		this.depth = initialDepth;
	}

	protected void closeStartElement() {
		sb.append(">");
		addLine();
		lastElementIsStart = false;
	}

	public String toString() {
		return sb.toString();
	}

	public void add(String s) {
		sb.append(s);
	}

	public void add(XMLString xs) {
		sb.append(xs.toString());
	}

	public void addAttribute(String name, String value) {
		sb.append(" ");
		sb.append(name);
		sb.append("=");

		sb.append("\"");
		sb.append(escape(value));
		sb.append("\"");
	}

	public void startElement(String name) {
		if (lastElementIsStart)
			closeStartElement();

		addIndent();

		sb.append("<");
		sb.append(name);

		elements.push(name);

		lastElementIsStart = true;
		depth++;
	}

	/**
	 * Always writes a separate closing tag, so an element with no children comes out as <a x="1">
	 * and then </a> on the next line.
	 */
	public void endElement() {
		if (lastElementIsStart)
			closeStartElement();

		// Depth drops before indenting so the closing tag lines up with its start tag.
		depth--;

		addIndent();

		sb.append("</");
		sb.append(elements.pop());
		sb.append(">");

		addLine();
	}

	public void saveDataValueElement(String name, String content) {
		if (lastElementIsStart)
			closeStartElement();

		addIndent();

		sb.append("<");
		sb.append(name);
		sb.append(">");

		sb.append(escape(content));

		sb.append("</");
		sb.append(name);
		sb.append(">");

		addLine();
	}

	protected void addIndent() {
		for (int i = 0; i < depth; i++)
			sb.append("  ");
	}

	/**
	 * Replaces the five XML special characters with entities, so a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escape(String s) {
		if (s == null)
			return null;
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public void addLine() {
		sb.append(NEWLINE);
	}
}
