/*
 * Builds indented XML text in a buffer. startElement leaves the start tag open so addAttribute can
 * add to it, and the next startElement, endElement, saveDataValueElement or addWithinElement
 * closes it with ">" and a newline. The elements stack matches each endElement to the latest open
 * name. depth sets two spaces of indent per level. add appends raw text without touching the open
 * tag or depth.
 */
package com.ibm.bscape.export.modeler;

import java.util.Stack;

/**
 * This is a helper class to hold created XML string.
 */

public class XMLString implements ModelerXMLConstants {
    protected StringBuffer sb = new StringBuffer();
    protected Stack<String> elements = new Stack<String>();
    protected int depth;
    /**
     * True while a start tag still lacks its ">", which allows attributes to be appended.
     */
    protected boolean lastElementIsStart;
    
    public XMLString(int depth) {
        this.depth = depth;
    }
    
    /**
     * Clearing the flag ensures an open tag is closed only once.
     */
    protected void closeStartElement() {
        sb.append(">");
        addLine();
        lastElementIsStart = false;
    }

    public String toString() {
        return sb.toString();
    }
    
    public void add(String xml) {
        sb.append(xml);
    }
    
    public void addWithinElement(String xml) {
        if (lastElementIsStart) {
            // keep within element
            closeStartElement();
        }
        sb.append(xml);
    }
    
    public void add(XMLString xml) {
        sb.append(xml.toString());
    }
    
    /**
     * Only well formed while a start tag is open; otherwise the attribute text lands in element
     * content.
     */
    public void addAttribute(String name, String value) {
        sb.append(" ");
        sb.append(name);
        sb.append("=");
        sb.append("\"");
        appendEscaped(value);
        sb.append("\"");
    }
    
    public void startElement(String elementName) {
        if (lastElementIsStart) {
            // close element
            closeStartElement();
        }
        addIndent();
        sb.append("<");
        sb.append(elementName);
        elements.push(elementName);
        lastElementIsStart = true;
        depth++;
    }
    
    /**
     * depth drops before indenting, so the closing tag lines up with its start tag. An element
     * with no content is written as an open tag, a newline and a separate close tag, never
     * self-closing.
     */
    public void endElement() {
        if (lastElementIsStart) {
            // close element
            closeStartElement();
        }
        depth--;
        addIndent();
        sb.append("</");
        sb.append(elements.pop());
        sb.append(">");
        addLine();
    }
    
    /**
     * Writes a complete one-line element without touching depth or the stack.
     */
    public void saveDataValueElement(String elementName, String value) {
        if (lastElementIsStart) {
            // close element
            closeStartElement();
        }
        addIndent();
        sb.append("<");
        sb.append(elementName);
        sb.append(">");
        appendEscaped(value);
        sb.append("</");
        sb.append(elementName);
        sb.append(">");
        addLine();
    }
    
    /**
     * Escapes the five XML special characters, so a<b becomes a&lt;b; a null value appends "null".
     */
    private void appendEscaped(String value) {
        if (value == null) {
            sb.append(value);
            return;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
    }
    
    protected void addIndent() {
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
    }
    
    public void addLine() {
        sb.append(NEWLINE);
    }
}
