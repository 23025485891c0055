package com.ibm.bscape.export.powerpoint;

import java.awt.Rectangle;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipCollection;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers over the parts of a PresentationML package and their DOMs. XPath expressions may
 * use the prefixes a (DrawingML), p (PresentationML) and r (relationships). Elements are matched by
 * local name, so elements created without a namespace, such as createElement("a:br"), match too.
 * Lengths are in EMU (12700 per point) unless a name says otherwise.
 */
public class PptxModel {

	public static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";
	public static final String NS_PRESENTATIONML = "http://schemas.openxmlformats.org/presentationml/2006/main";
	public static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private static final String RELATIONSHIP_OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
	private static final String RELATIONSHIP_NOTES_SLIDE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide";

	private static final double EMU_PER_POINT = 12700;

	/**
	 * The size a text run has when no level of the style hierarchy sets one, 18pt.
	 */
	private static final float DEFAULT_FONT_SIZE = 18;

	private static final String[] FONT_SLOTS = new String[] { "latin", "ea", "cs" };

	private static final NamespaceContext NAMESPACES = new NamespaceContext() {
		public String getNamespaceURI(String prefix) {
			if ("a".equals(prefix)) {
				return NS_DRAWINGML;
			} else if ("p".equals(prefix)) {
				return NS_PRESENTATIONML;
			} else if ("r".equals(prefix)) {
				return NS_RELATIONSHIPS;
			}
			return XMLConstants.NULL_NS_URI;
		}

		public String getPrefix(String namespaceURI) {
			if (NS_DRAWINGML.equals(namespaceURI)) {
				return "a";
			} else if (NS_PRESENTATIONML.equals(namespaceURI)) {
				return "p";
			} else if (NS_RELATIONSHIPS.equals(namespaceURI)) {
				return "r";
			}
			return null;
		}

		public Iterator<String> getPrefixes(String namespaceURI) {
			String prefix = getPrefix(namespaceURI);
			return prefix == null ? Collections.<String> emptyList().iterator() : Collections.singletonList(prefix).iterator();
		}
	};

	/**
	 * An XPath object is not thread safe, so each thread gets its own.
	 */
	private static final ThreadLocal<XPath> XPATH = new ThreadLocal<XPath>() {
		@Override
		protected XPath initialValue() {
			XPath xpath = XPathFactory.newDefaultInstance().newXPath();
			xpath.setNamespaceContext(NAMESPACES);
			return xpath;
		}
	};

	// ---------------------------------------------------------------- reading and writing parts

	/**
	 * Parses namespace aware. The stream is not closed.
	 */
	public static Document readDom(InputStream in) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	public static Document readDom(PackagePart part) throws SAXException, IOException, ParserConfigurationException {
		InputStream in = part.getInputStream();
		try {
			return readDom(in);
		} finally {
			close(in);
		}
	}

	/**
	 * Replaces the part's content with the document, written as UTF-8.
	 */
	public static void savePartDom(PackagePart part, Document doc) throws TransformerException, IOException {
		OutputStream out = part.getOutputStream();
		try {
			Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} finally {
			close(out);
		}
	}

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more can be done with a stream that fails to close
			}
		}
	}

	public static void writeBytesToFile(byte[] bytes, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			close(out);
		}
	}

	// ---------------------------------------------------------------- package and relationships

	/**
	 * The main part of the package (ppt/presentation.xml in a deck), or null when the package has
	 * no office document relationship.
	 */
	public static PackagePart getCoreDocument(OPCPackage pptx) {
		PackageRelationshipCollection rels = pptx.getRelationshipsByType(RELATIONSHIP_OFFICE_DOCUMENT);
		return rels.size() == 0 ? null : getRelationTargetPart(pptx, rels.getRelationship(0));
	}

	/**
	 * The target is resolved against the relationship's source part. Null when the relationship is
	 * null or external, or its target is not a part of the package.
	 */
	public static PackagePart getRelationTargetPart(OPCPackage pptx, PackageRelationship rel) {
		if (rel == null || rel.getTargetMode() == TargetMode.EXTERNAL) {
			return null;
		}
		try {
			URI target = PackagingURIHelper.resolvePartUri(rel.getSourceURI(), rel.getTargetURI());
			return pptx.getPart(PackagingURIHelper.createPartName(target));
		} catch (InvalidFormatException e) {
			return null;
		}
	}

	/**
	 * The first relationship of the type from the part, or null when there is none.
	 */
	public static PackageRelationship getFirstRelationship(PackagePart part, String relationshipType)
			throws InvalidFormatException {
		PackageRelationshipCollection rels = part.getRelationshipsByType(relationshipType);
		return rels.size() == 0 ? null : rels.getRelationship(0);
	}

	/**
	 * Relationship ids of the slides listed in the presentation's sldIdLst, in list order.
	 */
	public static List<String> getSlideRids(Document coreDoc) {
		List<String> rids = new ArrayList<String>();
		NodeList sldIds = getNodes(coreDoc, "//p:sldIdLst/p:sldId");
		for (int i = 0; i < sldIds.getLength(); i++) {
			rids.add(((Element) sldIds.item(i)).getAttributeNS(NS_RELATIONSHIPS, "id"));
		}
		return rids;
	}

	/**
	 * Removes every listed slide: its entry in sldIdLst, the presentation's relationship to it,
	 * the slide part and its notes part. The caller saves coreDoc.
	 */
	public static void removeAllSlides(PackagePart pptxDoc, Document coreDoc) throws InvalidFormatException {
		OPCPackage pptx = pptxDoc.getPackage();
		for (String rid : getSlideRids(coreDoc)) {
			PackageRelationship rel = pptxDoc.getRelationship(rid);
			if (rel == null) {
				continue;
			}
			PackagePart slidePart = getRelationTargetPart(pptx, rel);
			if (slidePart != null) {
				List<PackagePart> parts = new ArrayList<PackagePart>();
				for (PackageRelationship notesRel : slidePart.getRelationshipsByType(RELATIONSHIP_NOTES_SLIDE)) {
					PackagePart notesPart = getRelationTargetPart(pptx, notesRel);
					if (notesPart != null) {
						parts.add(notesPart);
					}
				}
				parts.add(slidePart);
				deletePackageParts(pptx, parts);
			}
			pptxDoc.removeRelationship(rid);
		}
		removeChildElements((Element) getFirstNode(coreDoc, "//p:sldIdLst"), "sldId");
	}

	/**
	 * Removes each part together with its relationships part. The part goes first, so the
	 * relationships it held stay readable through any collection taken from it earlier.
	 */
	public static void deletePackageParts(OPCPackage pptx, List<PackagePart> parts) {
		for (PackagePart part : parts) {
			PackagePartName partName = part.getPartName();
			if (pptx.containPart(partName)) {
				pptx.removePart(partName);
			}
			PackagePartName relsName = PackagingURIHelper.getRelationshipPartName(partName);
			if (relsName != null && pptx.containPart(relsName)) {
				pptx.removePart(relsName);
			}
		}
	}

	/**
	 * Reads the template definitions from the notes of the slide. A notes paragraph "{tag}" starts
	 * the definitions of that tag, and each following paragraph "attribute=value" adds one of them
	 * (split at the first '='; both sides trimmed). Other paragraphs are ignored. Example:
	 * 
	 * <pre>
	 * {slide}
	 * xpath=/root/model/definitions/process
	 * {name}
	 * xpath=@name
	 * option=paginate
	 * </pre>
	 * 
	 * A slide without notes gives an empty map.
	 */
	public static Map<String, Map<String, String>> getFieldMap(PackagePart slidePart) throws InvalidFormatException,
			SAXException, IOException, ParserConfigurationException {
		Map<String, Map<String, String>> fieldMap = new HashMap<String, Map<String, String>>();
		PackagePart notesPart = getRelationTargetPart(slidePart.getPackage(),
				getFirstRelationship(slidePart, RELATIONSHIP_NOTES_SLIDE));
		if (notesPart == null) {
			return fieldMap;
		}
		Map<String, String> attributes = null;
		NodeList paragraphs = getNodes(readDom(notesPart), "//a:p");
		for (int i = 0; i < paragraphs.getLength(); i++) {
			String line = paragraphs.item(i).getTextContent().trim();
			int eq = line.indexOf('=');
			if (line.startsWith("{") && line.endsWith("}")) {
				String tag = line.substring(1, line.length() - 1).trim();
				attributes = fieldMap.get(tag);
				if (attributes == null) {
					attributes = new HashMap<String, String>();
					fieldMap.put(tag, attributes);
				}
			} else if (attributes != null && eq > 0) {
				attributes.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return fieldMap;
	}

	// ---------------------------------------------------------------- XPath

	/**
	 * Evaluates the expression from the node. A null node gives an empty list.
	 */
	public static NodeList getNodes(Node node, String xpath) {
		if (node == null) {
			return new SimpleNodeList();
		}
		try {
			return (NodeList) XPATH.get().evaluate(xpath, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Cannot evaluate " + xpath, e);
		}
	}

	/**
	 * The first node the expression selects, or null. A null node gives null.
	 */
	public static Node getFirstNode(Node node, String xpath) {
		if (node == null) {
			return null;
		}
		try {
			return (Node) XPATH.get().evaluate(xpath, node, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Cannot evaluate " + xpath, e);
		}
	}

	public static Node[] nodeListToArray(NodeList list) {
		Node[] nodes = new Node[list.getLength()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = list.item(i);
		}
		return nodes;
	}

	// ---------------------------------------------------------------- DOM navigation

	/**
	 * The local name, or for a node created without a namespace the part of its name after the
	 * prefix. Null for null.
	 */
	public static String getLocalName(Node node) {
		if (node == null) {
			return null;
		}
		String localName = node.getLocalName();
		if (localName == null) {
			String name = node.getNodeName();
			localName = name.substring(name.indexOf(':') + 1);
		}
		return localName;
	}

	public static boolean localNameEquals(Node node, String localName) {
		return node != null && node.getNodeType() == Node.ELEMENT_NODE && localName.equals(getLocalName(node));
	}

	/**
	 * The node itself or its nearest ancestor element with the local name. An attribute starts
	 * from its owner element. Null when there is none or the node is null.
	 */
	public static Element getAncestorElement(Node node, String localName) {
		Node current = node;
		while (current != null) {
			if (localNameEquals(current, localName)) {
				return (Element) current;
			}
			current = (current instanceof Attr) ? ((Attr) current).getOwnerElement() : current.getParentNode();
		}
		return null;
	}

	/**
	 * The first child element whose local name is any of the names. Null when there is none or
	 * the element is null.
	 */
	public static Element getFirstChildElement(Element element, String... localNames) {
		if (element == null) {
			return null;
		}
		List<String> names = Arrays.asList(localNames);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && names.contains(getLocalName(child))) {
				return (Element) child;
			}
		}
		return null;
	}

	/**
	 * The child elements whose local name is any of the names, in document order. A null element
	 * gives an empty list.
	 */
	public static List<Element> getChildElements(Element element, String... localNames) {
		List<Element> result = new ArrayList<Element>();
		if (element == null) {
			return result;
		}
		List<String> names = Arrays.asList(localNames);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && names.contains(getLocalName(child))) {
				result.add((Element) child);
			}
		}
		return result;
	}

	/**
	 * names[0] is the qualified name of the child wanted, such as "a:pPr". The first child with
	 * its local name is returned. Otherwise one is created and inserted right after the last child
	 * named in names[1..], the elements the schema puts before it, or first when there is none.
	 * A prefix is resolved from the element's scope, and a name without prefix takes the element's
	 * own namespace and prefix.
	 */
	public static Element getOrCreateFirstChildElement(Element element, String... names) {
		String qualifiedName = names[0];
		int colon = qualifiedName.indexOf(':');
		Element child = getFirstChildElement(element, qualifiedName.substring(colon + 1));
		if (child != null) {
			return child;
		}

		Document doc = element.getOwnerDocument();
		String namespace;
		if (colon > 0) {
			namespace = element.lookupNamespaceURI(qualifiedName.substring(0, colon));
		} else {
			namespace = element.getNamespaceURI();
			if (element.getPrefix() != null) {
				qualifiedName = element.getPrefix() + ":" + qualifiedName;
			}
		}
		child = (namespace != null) ? doc.createElementNS(namespace, qualifiedName) : doc.createElement(qualifiedName);

		Node before = null;
		List<Element> predecessors = getChildElements(element, Arrays.copyOfRange(names, 1, names.length));
		if (!predecessors.isEmpty()) {
			before = predecessors.get(predecessors.size() - 1).getNextSibling();
		} else {
			before = element.getFirstChild();
		}
		element.insertBefore(child, before);
		return child;
	}

	/**
	 * Removes every child element whose local name is any of the names. A null element is left
	 * alone.
	 */
	public static void removeChildElements(Element element, String... localNames) {
		for (Element child : getChildElements(element, localNames)) {
			element.removeChild(child);
		}
	}

	/**
	 * A text body needs at least one paragraph, so its last paragraph is only emptied: runs,
	 * breaks and fields go, while its properties stay.
	 * 
	 * @return true when the paragraph was removed, false when it was only emptied
	 */
	public static boolean removeParagraphNode(Element paragraph) {
		Element txBody = (Element) paragraph.getParentNode();
		if (getChildElements(txBody, "p").size() > 1) {
			txBody.removeChild(paragraph);
			return true;
		}
		removeChildElements(paragraph, "r", "br", "fld");
		return false;
	}

	/**
	 * Removes the graphic frame holding the table, or the table alone when it has no frame.
	 */
	public static void removeTableNode(Element tbl) {
		Element frame = getAncestorElement(tbl, "graphicFrame");
		Element toRemove = (frame != null) ? frame : tbl;
		toRemove.getParentNode().removeChild(toRemove);
	}

	// ---------------------------------------------------------------- values

	/**
	 * The number, or the default when the text is null or not an integer.
	 */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double emuToPt(String emu) {
		return emuToPt(Double.parseDouble(emu));
	}

	public static double emuToPt(double emu) {
		return emu / EMU_PER_POINT;
	}

	/**
	 * The attribute as a number, or the default when the element is null or the attribute is
	 * missing or not a number.
	 */
	public static int getAttributeInInteger(Element element, String name, int defaultValue) {
		return (element == null || !element.hasAttribute(name)) ? defaultValue : parseInt(element.getAttribute(name),
				defaultValue);
	}

	public static float getAttributeInFloat(Element element, String name, float defaultValue) {
		return (float) getAttributeInDouble(element, name, defaultValue);
	}

	public static double getAttributeInDouble(Element element, String name, double defaultValue) {
		if (element == null || !element.hasAttribute(name)) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(element.getAttribute(name).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * An XML schema boolean: "1" or "true" is true, "0" or "false" is false, anything else gives
	 * the default.
	 */
	public static boolean getAttributeInBoolean(Element element, String name, boolean defaultValue) {
		String value = (element == null || !element.hasAttribute(name)) ? null : element.getAttribute(name).trim();
		if ("1".equals(value) || "true".equals(value)) {
			return true;
		} else if ("0".equals(value) || "false".equals(value)) {
			return false;
		}
		return defaultValue;
	}

	// ---------------------------------------------------------------- shape geometry

	/**
	 * Ranks the shapes the expression selects by area (cx times cy of their own xfrm), largest
	 * first, and returns the one at the 1-based rank. A rank past the last gives the smallest
	 * shape. Null when nothing is selected.
	 */
	public static Node getShapeBySize(Document doc, String xpath, int rank) {
		Node[] shapes = nodeListToArray(getNodes(doc, xpath));
		if (shapes.length == 0) {
			return null;
		}
		Arrays.sort(shapes, new Comparator<Node>() {
			public int compare(Node n1, Node n2) {
				double a1 = (double) getShapeContentExtentInEmu(null, n1, "cx") * getShapeContentExtentInEmu(null, n1, "cy");
				double a2 = (double) getShapeContentExtentInEmu(null, n2, "cx") * getShapeContentExtentInEmu(null, n2, "cy");
				return Double.compare(a2, a1);
			}
		});
		return shapes[Math.max(0, Math.min(rank, shapes.length) - 1)];
	}

	/**
	 * "x" or "y" of the shape's offset. A placeholder without its own offset takes the one of its
	 * layout, then master placeholder; that lookup is skipped when slide is null. 0 when none is
	 * found.
	 */
	public static int getShapeContentOffsetInEmu(TemplateSlide slide, Node shape, String attribute) {
		return parseInt(getShapeXfrmValue(slide, shape, "off", attribute), 0);
	}

	/**
	 * "cx" or "cy" of the shape's extent, looked up like getShapeContentOffsetInEmu.
	 */
	public static int getShapeContentExtentInEmu(TemplateSlide slide, Node shape, String attribute) {
		return parseInt(getShapeXfrmValue(slide, shape, "ext", attribute), 0);
	}

	public static float getShapeContentExtentInPt(TemplateSlide slide, Element shape, String attribute) {
		return (float) emuToPt(getShapeContentExtentInEmu(slide, shape, attribute));
	}

	/**
	 * "cx" or "cy" of the graphic frame holding the table, in points; 0 when it has none.
	 */
	public static float getTableContentExtent(Element tbl, String attribute) {
		Element frame = getAncestorElement(tbl, "graphicFrame");
		Element ext = getFirstChildElement(getFirstChildElement(frame, "xfrm"), "ext");
		return (float) emuToPt(getAttributeInDouble(ext, attribute, 0));
	}

	/**
	 * Sets the offset and extent of the shape, in EMU, creating its xfrm where missing.
	 */
	public static void updateShapeOffsetAndExtent(Element shape, Rectangle rect) {
		Element xfrm;
		if (localNameEquals(shape, "graphicFrame")) {
			xfrm = getOrCreateFirstChildElement(shape, "p:xfrm", "nvGraphicFramePr");
		} else {
			Element spPr = getFirstChildElement(shape, "spPr", "grpSpPr");
			xfrm = getOrCreateFirstChildElement(spPr, "a:xfrm");
		}
		Element off = getOrCreateFirstChildElement(xfrm, "a:off");
		off.setAttribute("x", String.valueOf(rect.x));
		off.setAttribute("y", String.valueOf(rect.y));
		Element ext = getOrCreateFirstChildElement(xfrm, "a:ext", "off");
		ext.setAttribute("cx", String.valueOf(rect.width));
		ext.setAttribute("cy", String.valueOf(rect.height));
	}

	private static String getShapeXfrmValue(TemplateSlide slide, Node shape, String child, String attribute) {
		if (!(shape instanceof Element)) {
			return null;
		}
		Element element = (Element) shape;
		Element xfrm = localNameEquals(element, "graphicFrame") ? getFirstChildElement(element, "xfrm")
				: getFirstChildElement(getFirstChildElement(element, "spPr", "grpSpPr"), "xfrm");
		Element value = getFirstChildElement(xfrm, child);
		if (value != null && value.hasAttribute(attribute)) {
			return value.getAttribute(attribute);
		}
		Element ph = getPlaceholder(element);
		if (slide == null || ph == null) {
			return null;
		}
		String path = "p:spPr/a:xfrm/a:" + child + "/@" + attribute;
		Node inherited = getFirstNodeFromSpInLayout(slide, ph, path);
		if (inherited == null) {
			inherited = getFirstNodeFromSpInMaster(slide, ph, path);
		}
		return inherited == null ? null : inherited.getNodeValue();
	}

	// ---------------------------------------------------------------- placeholders

	/**
	 * ph is a slide's p:ph element, one of its attributes, or a shape holding one. The layout
	 * shape with the same idx is taken, or else the one with the same type. The expression is
	 * evaluated from that shape; null when ph is null or nothing matches.
	 */
	public static Node getFirstNodeFromSpInLayout(TemplateSlide slide, Node ph, String xpath) {
		return getFirstNode(getLayoutPlaceholderShape(slide, getPlaceholder(ph)), xpath);
	}

	/**
	 * Like getFirstNodeFromSpInLayout, from the master shape of the same placeholder type. A
	 * placeholder without a type takes the type of its layout placeholder, else "body".
	 */
	public static Node getFirstNodeFromSpInMaster(TemplateSlide slide, Node ph, String xpath) {
		return getFirstNode(getMasterPlaceholderShape(slide, getPlaceholder(ph)), xpath);
	}

	private static Element getPlaceholder(Node node) {
		if (node instanceof Attr) {
			node = ((Attr) node).getOwnerElement();
		}
		if (node == null || localNameEquals(node, "ph")) {
			return (Element) node;
		}
		return (Element) getFirstNode(node, "*/p:nvPr/p:ph");
	}

	private static Element getLayoutPlaceholderShape(TemplateSlide slide, Element ph) {
		if (ph == null) {
			return null;
		}
		NodeList shapes = getNodes(slide.getLayoutDoc(), "//p:sp[p:nvSpPr/p:nvPr/p:ph]");
		String idx = ph.getAttribute("idx");
		String type = ph.getAttribute("type");
		Element byType = null;
		for (int i = 0; i < shapes.getLength(); i++) {
			Element layoutPh = getPlaceholder(shapes.item(i));
			if (!idx.isEmpty() && idx.equals(layoutPh.getAttribute("idx"))) {
				return (Element) shapes.item(i);
			}
			if (byType == null && !type.isEmpty() && type.equals(layoutPh.getAttribute("type"))) {
				byType = (Element) shapes.item(i);
			}
		}
		return byType;
	}

	private static Element getMasterPlaceholderShape(TemplateSlide slide, Element ph) {
		if (ph == null) {
			return null;
		}
		String type = ph.getAttribute("type");
		if (type.isEmpty()) {
			Element layoutPh = getPlaceholder(getLayoutPlaceholderShape(slide, ph));
			type = (layoutPh == null) ? "" : layoutPh.getAttribute("type");
		}
		type = getMasterPlaceholderType(type);
		NodeList shapes = getNodes(slide.getMasterDoc(), "//p:sp[p:nvSpPr/p:nvPr/p:ph]");
		for (int i = 0; i < shapes.getLength(); i++) {
			if (type.equals(getMasterPlaceholderType(getPlaceholder(shapes.item(i)).getAttribute("type")))) {
				return (Element) shapes.item(i);
			}
		}
		return null;
	}

	/**
	 * Masters hold title, body, date, footer and slide number placeholders: a centered title
	 * inherits from the title, a subtitle or object (also no type) from the body.
	 */
	private static String getMasterPlaceholderType(String type) {
		if ("ctrTitle".equals(type)) {
			return "title";
		} else if (type.isEmpty() || "obj".equals(type) || "subTitle".equals(type)) {
			return "body";
		}
		return type;
	}

	// ---------------------------------------------------------------- text styles

	/**
	 * A typeface of the theme's font scheme, fontType "majorFont" or "minorFont" and script
	 * "latin", "ea" or "cs". Null when the theme has none.
	 */
	public static String getTypefaceFromTheme(TemplateSlide slide, String fontType, String script) {
		Node typeface = getFirstNode(slide.getThemeDoc(), "//a:fontScheme/a:" + fontType + "/a:" + script + "/@typeface");
		return typeface == null ? null : typeface.getNodeValue();
	}

	/**
	 * The effective text properties of an a:t, a:r, a:br or a:p, or of a p:sp for its body.
	 * Each property comes from the nearest level that sets it: the run (the paragraph's
	 * endParaRPr for a paragraph), the paragraph, the list style of the text body, the same
	 * placeholder on the layout and on the master, and the master's title, body or other text
	 * style. Body properties (insets, autofit) come from the shape, then the layout and master
	 * placeholders. Theme font references such as "+mn-lt" are resolved. Typefaces still unset
	 * come from defaultStyle, then from the theme's minor font; the size defaults to 18pt and
	 * autofit to false.
	 */
	public static TextStyle getTextStyle(TemplateSlide slide, Element element, TextStyle defaultStyle) {
		TextStyle style = new TextStyle(element);

		String name = getLocalName(element);
		Element txBody;
		Element paragraph;
		Element run = null;
		if ("sp".equals(name)) {
			txBody = getFirstChildElement(element, "txBody");
			paragraph = getFirstChildElement(txBody, "p");
		} else {
			txBody = getAncestorElement(element, "txBody");
			paragraph = getAncestorElement(element, "p");
			if ("t".equals(name)) {
				run = (Element) element.getParentNode();
			} else if (!"p".equals(name)) {
				run = element;
			}
		}

		Element shape = getAncestorElement(txBody, "sp");
		Element ph = (shape == null) ? null : getPlaceholder(shape);
		Element layoutShape = getLayoutPlaceholderShape(slide, ph);
		Element masterShape = getMasterPlaceholderShape(slide, ph);
		Element layoutTxBody = getFirstChildElement(layoutShape, "txBody");
		Element masterTxBody = getFirstChildElement(masterShape, "txBody");

		Element pPr = getFirstChildElement(paragraph, "pPr");
		int level = Math.max(0, Math.min(8, getAttributeInInteger(pPr, "lvl", 0)));
		String levelName = "lvl" + (level + 1) + "pPr";
		String masterStyle = "otherStyle";
		if (ph != null) {
			masterStyle = "title".equals(getMasterPlaceholderType(ph.getAttribute("type"))) ? "titleStyle" : "bodyStyle";
		}

		List<Element> paragraphProperties = new ArrayList<Element>();
		paragraphProperties.add(pPr);
		paragraphProperties.add(getFirstChildElement(getFirstChildElement(txBody, "lstStyle"), levelName));
		paragraphProperties.add(getFirstChildElement(getFirstChildElement(layoutTxBody, "lstStyle"), levelName));
		paragraphProperties.add(getFirstChildElement(getFirstChildElement(masterTxBody, "lstStyle"), levelName));
		paragraphProperties.add((Element) getFirstNode(slide.getMasterDoc(), "//p:txStyles/p:" + masterStyle + "/a:"
				+ levelName));
		paragraphProperties.removeAll(Collections.singleton(null));

		List<Element> characterProperties = new ArrayList<Element>();
		characterProperties.add((run != null) ? getFirstChildElement(run, "rPr") : getFirstChildElement(paragraph,
				"endParaRPr"));
		for (Element properties : paragraphProperties) {
			characterProperties.add(getFirstChildElement(properties, "defRPr"));
		}
		characterProperties.removeAll(Collections.singleton(null));

		List<Element> bodyProperties = new ArrayList<Element>();
		bodyProperties.add(getFirstChildElement(txBody, "bodyPr"));
		bodyProperties.add(getFirstChildElement(layoutTxBody, "bodyPr"));
		bodyProperties.add(getFirstChildElement(masterTxBody, "bodyPr"));
		bodyProperties.removeAll(Collections.singleton(null));

		style.setListStyleLevel(level);
		for (Element rPr : characterProperties) {
			applyCharacterProperties(slide, style, rPr);
		}
		boolean[] spacingSet = new boolean[3];
		for (Element properties : paragraphProperties) {
			applyParagraphProperties(style, properties, spacingSet);
		}
		for (Element bodyPr : bodyProperties) {
			applyBodyProperties(style, bodyPr);
		}

		style.applyDefault(defaultStyle);
		for (int i = 0; i < FONT_SLOTS.length; i++) {
			if (style.getTypeface(i) == null) {
				style.setTypeface(i, getTypefaceFromTheme(slide, "minorFont", FONT_SLOTS[i]));
			}
		}
		if (Float.isNaN(style.getSize())) {
			style.setSize(DEFAULT_FONT_SIZE);
		}
		if (style.getAutofit() == null) {
			style.setAutofit(Boolean.FALSE);
		}
		return style;
	}

	/**
	 * Sets the character properties still unset. Sizes and spacing are in hundredths of a point.
	 */
	private static void applyCharacterProperties(TemplateSlide slide, TextStyle style, Element rPr) {
		if (Float.isNaN(style.getSize()) && rPr.hasAttribute("sz")) {
			style.setSize(getAttributeInInteger(rPr, "sz", 1800) / 100f);
		}
		if (Float.isNaN(style.getCharSpace()) && rPr.hasAttribute("spc")) {
			style.setCharSpace(getAttributeInInteger(rPr, "spc", 0) / 100f);
		}
		if (style.getBold() == null && rPr.hasAttribute("b")) {
			style.setBold(getAttributeInBoolean(rPr, "b", false));
		}
		if (style.getItalic() == null && rPr.hasAttribute("i")) {
			style.setItalic(getAttributeInBoolean(rPr, "i", false));
		}
		if (style.getLang() == null && rPr.hasAttribute("lang")) {
			style.setLang(rPr.getAttribute("lang"));
		}
		for (int i = 0; i < FONT_SLOTS.length; i++) {
			Element font = getFirstChildElement(rPr, FONT_SLOTS[i]);
			if (style.getTypeface(i) == null && font != null && font.hasAttribute("typeface")) {
				style.setTypeface(i, resolveTypeface(slide, font.getAttribute("typeface")));
			}
		}
	}

	/**
	 * Sets the paragraph properties still unset. Each of lnSpc, spcBef and spcAft is taken whole
	 * from the nearest level that has it, as a percentage (thousandths of a percent) or in points
	 * (hundredths). spacingSet records which of the three are taken.
	 */
	private static void applyParagraphProperties(TextStyle style, Element pPr, boolean[] spacingSet) {
		if (Float.isNaN(style.getLeftMargin()) && pPr.hasAttribute("marL")) {
			style.setLeftMargin((float) emuToPt(getAttributeInDouble(pPr, "marL", 0)));
		}
		String[] spacings = new String[] { "lnSpc", "spcBef", "spcAft" };
		for (int i = 0; i < spacings.length; i++) {
			Element spacing = getFirstChildElement(pPr, spacings[i]);
			if (spacingSet[i] || spacing == null) {
				continue;
			}
			spacingSet[i] = true;
			Element percent = getFirstChildElement(spacing, "spcPct");
			Element points = getFirstChildElement(spacing, "spcPts");
			float scale = (percent == null) ? Float.NaN : getAttributeInInteger(percent, "val", 0) / 100000f;
			float point = (points == null) ? Float.NaN : getAttributeInInteger(points, "val", 0) / 100f;
			if (i == 0) {
				style.setLineSpaceScale(scale);
				style.setLineSpacePoint(point);
			} else if (i == 1) {
				style.setSpaceBeforeScale(scale);
				style.setSpaceBeforePoint(point);
			} else {
				style.setSpaceAfterScale(scale);
				style.setSpaceAfterPoint(point);
			}
		}
	}

	/**
	 * Sets the insets (EMU) and the autofit still unset. normAutofit turns autofit on with its
	 * fontScale and lnSpcReduction (thousandths of a percent); noAutofit and spAutoFit turn it
	 * off.
	 */
	private static void applyBodyProperties(TextStyle style, Element bodyPr) {
		if (Float.isNaN(style.getLeftInset()) && bodyPr.hasAttribute("lIns")) {
			style.setLeftInset((float) emuToPt(getAttributeInDouble(bodyPr, "lIns", 0)));
		}
		if (Float.isNaN(style.getRightInset()) && bodyPr.hasAttribute("rIns")) {
			style.setRightInset((float) emuToPt(getAttributeInDouble(bodyPr, "rIns", 0)));
		}
		if (Float.isNaN(style.getTopInset()) && bodyPr.hasAttribute("tIns")) {
			style.setTopInset((float) emuToPt(getAttributeInDouble(bodyPr, "tIns", 0)));
		}
		if (Float.isNaN(style.getBottomInset()) && bodyPr.hasAttribute("bIns")) {
			style.setBottomInset((float) emuToPt(getAttributeInDouble(bodyPr, "bIns", 0)));
		}
		if (style.getAutofit() == null) {
			Element normAutofit = getFirstChildElement(bodyPr, "normAutofit");
			if (normAutofit != null) {
				style.setAutofit(Boolean.TRUE);
				style.setFontScale(getAttributeInInteger(normAutofit, "fontScale", 100000) / 100000f);
				style.setLineSpaceReduction(getAttributeInInteger(normAutofit, "lnSpcReduction", 0) / 100000f);
			} else if (getFirstChildElement(bodyPr, "noAutofit", "spAutoFit") != null) {
				style.setAutofit(Boolean.FALSE);
			}
		}
	}

	/**
	 * "+mj-lt", "+mn-ea" and the like name the theme's major or minor font of a script; any other
	 * typeface is returned as it is.
	 */
	private static String resolveTypeface(TemplateSlide slide, String typeface) {
		if (typeface.length() == 6 && typeface.startsWith("+m")) {
			String fontType = typeface.startsWith("+mj") ? "majorFont" : "minorFont";
			String script = typeface.endsWith("lt") ? "latin" : typeface.endsWith("ea") ? "ea" : "cs";
			return getTypefaceFromTheme(slide, fontType, script);
		}
		return typeface;
	}
}
