package com.ibm.bscape.export.powerpoint;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 
 * This class is responsible for transforming a comment string into a
 * versiona without angle brackets so it can be placed in a powerpoint textbox.
 *
*/
public class CommentTransformer {
	private static final String CLASSNAME = CommentTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * The source li that the latest branches were committed to, compared by identity. It is set by
	 * flattenTree and kept between calls on this instance.
	 */
	private Node lastListItem = null;
	/**
	 * The output-tree copy of lastListItem. Later text under the same source li is appended here.
	 */
	private Node lastListItemToAdd = null;
	/**
	 * Inserted between paragraphs and in front of each list.
	 */
	private static final String whiteSpace = "\n";

	private static final String[] supportedTags = { "ul", "li", "font", "b","i","u"};

	/**
	 * Sorts by descending priority number, so text and unknown tags (7) come first and ul (1)
	 * comes last. orderBranch relinks from that order inside out, which leaves ul outermost and
	 * text innermost.
	 */
	private static final Comparator<Node> NODE_COMPARATOR = new Comparator<Node>() {
		public int compare(Node n1, Node n2) {
			if (getPriority(n1.getNodeName()) < getPriority(n2.getNodeName())) {
				return 1;
			} else if (getPriority(n1.getNodeName()) > getPriority(n2
					.getNodeName())) {
				return -1;
			}
			return 0;
		}

		private int getPriority(String nodeName) {
			if (nodeName.equals("ul")) {
				return 1;
			} else if (nodeName.equals("li")) {
				return 2;
			} else if (nodeName.equals("font")) {
				return 3;
			} else if (nodeName.equals("b")) {
				return 4;
			} else if (nodeName.equals("i")) {
				return 5;
			} else if (nodeName.equals("u")) {
				return 6;
			}
			// Ignore tags we don't support
			return 7;
		}

	};

	/**
	 * Null and empty input give an empty string without any parsing.
	 */
	public String transform(String commentString) {
		if (commentString == null || commentString.equals(""))
			return "";

		return transformDOM(commentString);
	}

	/**
	 * This method transforms html into a string for output to powerpoint.  It
	 * uses the DOM to parse the input html, but this algorithm rearranges the
	 * DOM tree.  This says, if anyone uses this mechanism for output to a file,
	 * they should probably recopy the inputDocument into a clean dom tree and 
	 * use that one instead.  Thus it says, don't pass it the current in memory
	 * document object model.
	 * 
	 * @param comment
	 * @return
	 */
	private String transformDOM(String comment) {
		String transformText = "";
		try {
			// Get Document Builder Factory
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// The comment is untrusted input: refuse DTDs and external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			//Parse the comment wrapped in a richtext root element.
			String docAsString = "<?xml version=\"1.0\"?><richtext>" + comment
					+ "</richtext>";
			// The declaration names no encoding, so the parser reads these bytes as UTF-8. The
			// richtext wrapper lets a fragment with several top-level nodes or bare text parse as
			// one document. Input that is not well formed throws and takes the plain text path
			// below.
			byte[] docAsBytes = docAsString.getBytes("utf8");
			Document inputDocument = builder.parse(new ByteArrayInputStream(
					docAsBytes));

			Element documentElement = inputDocument.getDocumentElement();
			//create the new xml dom document.
			String docAsStringNew = "<?xml version=\"1.0\"?><richtext></richtext>";
			// A separate document whose empty richtext root receives the flattened result. Nodes
			// enter it only through importNode, so the source tree is never moved into it.
			byte[] docAsBytesNew = docAsStringNew.getBytes("utf8");
			Document outputDocument = builder.parse(new ByteArrayInputStream(
					docAsBytesNew));
			Element documentElementNew = outputDocument.getDocumentElement();
			//Process the input document. Transforming the data types that are unique to flex
			//into things that a richtext field can display.
			if (comment.indexOf("TEXTFORMAT") == -1) {
				// Flex markup is recognized only by the literal TEXTFORMAT anywhere in the string,
				// even inside text. This step renames strong and em before unsupported tags are
				// removed, so they survive as b and i.
				documentElement = formatDojoTree(documentElement);
			} else {
				// Must run before unsupported tags are removed, or uppercase B, I, U, FONT and LI
				// would be dropped before being renamed.
				documentElement = formatFlexTree(documentElement);
			}
			//remove unsupported tags from the tree.
			documentElement = removeUnsupportedTags(documentElement);
			//actually finish the transformation process.  This method is recursive.
			flattenTree(documentElement, documentElementNew);

			//We finally have something to put into the richtex field.  But this includes
			//our root element and the xml declaration.  Let's finish up by stripping
			//those out.
			DOMSource domSource = new DOMSource(documentElementNew);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			// The default Transformer writes an XML declaration ahead of the root, which is
			// stripped below along with the wrapper.
			transformer.transform(domSource, result);
			transformText = writer.toString();
		} catch (Exception e) {
			//If we fail, fall back to a plain text representation
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(Level.WARNING, CLASSNAME, "transformDOM",
						"RichText Transformation Error. Returning plain text representation", e);
			}
			// Every closing p becomes CRLF, then everything from a < to the nearest > is dropped,
			// e.g. <p>a</p><p>b</p> gives a, CRLF, b.
			transformText = comment.replaceAll("\\</p>", "\r\n").replaceAll(
			"\\<.*?>", "");
		}
		// Strip <?xml version=\"1.0\" encoding=\"UTF-8\"?><richtext> plus a corresponding closing richtext element
		transformText = transformText.replaceAll(
				"<.xml version=\"1.0\" encoding=\"UTF-8\".>", "").replaceAll(
				"<richtext>", "").replaceAll("</richtext>", "").replaceAll(
				"<richtext/>", "");
		// The strip above also runs on fallback text. Its dots match the ? characters of the
		// declaration, and <richtext/> is how an output root with no children serializes.
		return transformText;
	}

	/**
	 * Remove unsupported tags.
	 * @param docElement Root tag.
	 * @return the resulting docElement.
	 */
	private Element removeUnsupportedTags(Element docElement) {
		// Live list of every descendant, not including the root. It is only read here; removal
		// starts after the scan.
		NodeList tagsPresent = docElement.getElementsByTagName("*");
		ArrayList<String> tagsToBeRemoved = new ArrayList<String>();

		for (int i = 0; i < tagsPresent.getLength(); i++) {
			boolean toBeRemoved = true;
			Element tagLook = (Element) tagsPresent.item(i);

			for (int j = 0; j < supportedTags.length; j++) {
				if (tagLook.getNodeName().equals(supportedTags[j])) {
					toBeRemoved = false;
				}
			}

			if (toBeRemoved) {
				// A name is added once per occurrence. Repeats find nothing left and change
				// nothing.
				tagsToBeRemoved.add(tagLook.getNodeName());
			}

		}

		for (String removeThis : tagsToBeRemoved) {
			docElement = removeAllTagOccurrences(docElement, removeThis);
		}
		return docElement;
	}

	/**
	 * Remove all occurrences of the given tag in the given doc element,
	 * keeping their children in place.
	 * @param docElement Doc Element.
	 * @param removeThis Tag to be removed.
	 * @return the resulting document element.
	 */
	private Element removeAllTagOccurrences(Element docElement,
			String removeThis) {
		// Both lists are live. Moving a child out or removing the element shrinks them, so item(0)
		// is always the next one and the loops end when they are empty. Nested occurrences are
		// unwrapped too.
		NodeList tagList = docElement.getElementsByTagName(removeThis);
		while (tagList.getLength() > 0) {
			Element tagElement = (Element) tagList.item(0);
			NodeList children = tagElement.getChildNodes();
			while (children.getLength() > 0) {
				tagElement.getParentNode().insertBefore(children.item(0),
						tagElement);
			}
			tagElement.getParentNode().removeChild(tagElement);
		}
		return docElement;
	}

	/**
	 * Transform the given node into one with only supported html tags.
	 * @param docElement Doc element.
	 * @return Transformed doc element.
	 */
	private Element formatFlexTree(Element docElement) {
		//Walk all elements below the root node
		NodeList tagList = docElement.getElementsByTagName("*");
		// Renaming keeps each element in this live list of all elements, so the index walk visits
		// each one once.
		for (int i = 0; i < tagList.getLength(); i++) {
			Element realTagElement = (Element) tagList.item(i);
			//If we find a bold node
			if (realTagElement.getNodeName().equals("B")) {
				//Make it lowercase for poi
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"b");
			//If we find an italic node
			} else if (realTagElement.getNodeName().equals("I")) {
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"i");
			//If we find an underline node
			} else if (realTagElement.getNodeName().equals("U")) {
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"u");
			//If we find a font node
			} else if (realTagElement.getNodeName().equals("FONT")) {
				//Make the tag title lowercase
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"font");
				//Save the color attribute
				Attr intState = realTagElement.getAttributeNode("COLOR");
				// COLOR is read before the loop strips every attribute. The map is live, so
				// item(0) is always the next one. Example: COLOR="#FF0000" ends as
				// color="#ff0000".
				NamedNodeMap colors = realTagElement.getAttributes();
				//Then remove ALL of the attributes.
				while (colors.getLength() > 0) {
					realTagElement.removeAttributeNode((Attr) colors.item(0));
				}
				//If the original font node had a color attribute then stuff it on the poi font attrib
				if (intState != null) {
					realTagElement.setAttribute("color", intState.getNodeValue().toLowerCase());
				}
			}
		}

		//Remove all textformat tags, keeping their children.
		NodeList fformats = docElement.getElementsByTagName("TEXTFORMAT");
		while (fformats.getLength() > 0) {
			Element ffElement = (Element) fformats.item(0);
			NodeList children = ffElement.getChildNodes();
			while (children.getLength() > 0) {
				ffElement.getParentNode().insertBefore(children.item(0),
						ffElement);
			}
			ffElement.getParentNode().removeChild(ffElement);
		}

		//Remove all p tags, separating the paragraphs with newlines.
		boolean needNewline = false;
		NodeList pList = docElement.getElementsByTagName("P");
		while (pList.getLength() > 0) {
			Element pElement = (Element) pList.item(0);
			// Only paragraphs after the first in document order get a newline in front, so
			// <P>a</P><P>b</P> becomes a, newline, b.
			if (needNewline) {
				//Insert a newline in front of every paragraph but the first
				Text newline = pElement.getOwnerDocument().createTextNode(whiteSpace); 
				pElement.getParentNode().insertBefore(newline, pElement);
			}
			needNewline = true;
			NodeList children = pElement.getChildNodes();
			while (children.getLength() > 0) {
				pElement.getParentNode().insertBefore(children.item(0),
						pElement);
			}
			pElement.getParentNode().removeChild(pElement);
		}

		//Flatten all of the a tags, keeping their children.
		NodeList aList = docElement.getElementsByTagName("A");
		while (aList.getLength() > 0) {
			Element aElement = (Element) aList.item(0);
			NodeList children = aElement.getChildNodes();
			while (children.getLength() > 0) {
				aElement.getParentNode().insertBefore(children.item(0),
						aElement);
			}
			aElement.getParentNode().removeChild(aElement);
		}

		//Rename each LI tag to li and wrap it in its own ul tag.
		NodeList liList = docElement.getElementsByTagName("LI");
		// The loop ends only because renaming to lowercase takes each element out of the live LI
		// list. Each li gets a ul of its own, so adjacent items are not grouped.
		while (liList.getLength() > 0) {
			Element liElement = (Element) liList.item(0);
			liElement.getOwnerDocument().renameNode(liElement, null, "li");
			Element ulElement = liElement.getOwnerDocument().createElement("ul");
			ulElement.setAttribute("type", "disc");
			liElement.getParentNode().insertBefore(ulElement, liElement);
			ulElement.appendChild(liElement);
		}

		//In front of each list tag insert a newline.
		NodeList ulList = docElement.getElementsByTagName("ul");
		// Inserting text nodes leaves this live list unchanged, so the index walk is stable.
		for (int i = 0; i < ulList.getLength(); i++) {
			Element ulElement = (Element) ulList.item(i);
			Text newline = ulElement.getOwnerDocument().createTextNode(
					whiteSpace);
			ulElement.getParentNode().insertBefore(newline, ulElement);
		}

		return docElement;
	}

	/**
	 * Transform the given node into one with only supported html tags.
	 * @param docElement Doc element.
	 * @return Transformed doc element.
	 */
	private Element formatDojoTree(Element docElement) {
		//Walk all elements below the root node
		NodeList tagList = docElement.getElementsByTagName("*");
		// Only strong and em change here. Other unsupported tags are removed later.
		for (int i = 0; i < tagList.getLength(); i++) {
			Element realTagElement = (Element) tagList.item(i);
			//If we find a bold node
			if (realTagElement.getNodeName().equals("strong")) {
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"b");
			//If we find an italic node
			} else if (realTagElement.getNodeName().equals("em")) {
				realTagElement.getOwnerDocument().renameNode(realTagElement, null,	"i");
			}
		}
		//Remove all p tags, separating the paragraphs with newlines.
		boolean needNewline = false;
		NodeList pList = docElement.getElementsByTagName("p");
		while (pList.getLength() > 0) {
			Element pElement = (Element) pList.item(0);
			if (needNewline) {
				//Insert a newline in front of every paragraph but the first
				Text newline = pElement.getOwnerDocument().createTextNode(whiteSpace); 
				pElement.getParentNode().insertBefore(newline, pElement);
			}
			needNewline = true;
			NodeList children = pElement.getChildNodes();
			while (children.getLength() > 0) {
				pElement.getParentNode().insertBefore(children.item(0),
						pElement);
			}
			pElement.getParentNode().removeChild(pElement);
		}
		//Remove the ul tags and move all their children up into their parent
		NodeList ulList2 = docElement.getElementsByTagName("ul");
		// Existing lists are unwrapped first, so each li ends up alone in one new ul.
		while (ulList2.getLength() > 0) {
			Element ulElement = (Element) ulList2.item(0);
			NodeList children = ulElement.getChildNodes();
			while (children.getLength() > 0) {
				ulElement.getParentNode().insertBefore(children.item(0),
						ulElement);
			}
			ulElement.getParentNode().removeChild(ulElement);
		}
		//Encapsulate each of the LI tags in a ul tag
		NodeList liList = docElement.getElementsByTagName("li");
		// A wrapped li stays in the live list, so this is an index walk rather than a loop on
		// item(0).
		for (int i = 0; i < liList.getLength(); i++) {
			Element liElement = (Element)liList.item(i);
			Element ulElement = liElement.getOwnerDocument().createElement("ul");
			ulElement.setAttribute("type", "disc");
			liElement.getParentNode().insertBefore(ulElement, liElement);
			ulElement.appendChild(liElement);
		}
		//In front of each list tag insert a newline.
		NodeList ulList = docElement.getElementsByTagName("ul");
		for (int i = 0; i < ulList.getLength(); i++) {
			Element ulElement = (Element) ulList.item(i);
			Text newline = ulElement.getOwnerDocument().createTextNode(
					whiteSpace);
			ulElement.getParentNode().insertBefore(newline, ulElement);
		}

		return docElement;
	}

	/**
	 * Flatten the given node tree, and then add them to the doc element at the right
	 * place.
	 * @param docElementOld Doc element to flatten.
	 * @param docElementNew Doc element to add to.
	 */
	private void flattenTree(Node docElementOld, Node docElementNew) {
		// The source is only read; importNode copies, so its live child lists are not disturbed.
		// Each Text node yields one branch: a chain of shallow copies of its ancestors, from the
		// text up to a top-level element. Comments and other non-text nodes add nothing.
		NodeList tagList = docElementOld.getChildNodes();

		//Walk the children of the source node.
		for (int i = 0; i < tagList.getLength(); i++) {
			// Children are flattened before the node itself, so branches are emitted in document
			// order of their text.
			Node tagElement = tagList.item(i);
			//Flatten the source tree first.
			flattenTree(tagElement, docElementNew);
			//Only text nodes start a new branch
			if (!(tagElement instanceof Text)) continue;
			//We have the bottom of a new branch.
			Node newLeafLocation = docElementNew.getOwnerDocument().importNode(
					tagElement, false);
			//Now create the branch. Start with the text and pile up all the styles of its ancestors.
			Node treeWalker = tagElement;
			//Whether the branch goes into the last list item instead of the root.
			boolean keepGoing = false;
			//As long as we have not reached the richtext root element...
			while (!treeWalker.getNodeName().equals("richtext")
					&& treeWalker.getParentNode() != null
					&& !treeWalker.getParentNode().getNodeName().equals("richtext")
					//Stop when a node has the same name as its parent.
					&& !(treeWalker.getNodeName().equals(treeWalker.getParentNode().getNodeName()))) {
				//go to the parent and get a copy of it so we can append that tag to the new leafNode
				treeWalker = treeWalker.getParentNode();
				// Shallow import copies an element with its attributes but not its children. The
				// walk ends at a direct child of richtext or at an element whose parent has the
				// same name, so for <b><b>x</b></b> only the inner b is copied.
				Node newParentNode = docElementNew.getOwnerDocument().importNode(
				treeWalker, false);
				// A new li starts an output copy that later text under the same li joins. A repeat
				// li stops the walk, and the partial branch goes into that copy.
				if (treeWalker.getNodeName().equals("li")) {
					if (treeWalker != lastListItem) {
						//A parent li tag to which we need to commit all of our treeWalks
						lastListItem = treeWalker;
						//Save the list item tag for later addition to the tree.
						lastListItemToAdd = newParentNode;
						newParentNode.appendChild(newLeafLocation);
						newLeafLocation = newParentNode;
					} else {
						//We already got that parent copied to the new tree.  We will append the new Leaf node into it.
						keepGoing = true;
						//Stop walking the tree.
						break;
					}
				} else {
					//Encapsulate the current leaf with the parent tag copy.
					newParentNode.appendChild(newLeafLocation);
					newLeafLocation = newParentNode;
				}
			} //End trace back to branch
			// A walk that stopped early, e.g. at a same-name parent, may still lie under the last
			// list item, so the climb checks for that. Before any li, lastListItem is null and
			// never matches.
			if (!keepGoing) {
				//Check whether the branch lies inside the last list item
				while (treeWalker != null && !treeWalker.getNodeName().equals("richtext")) {
					if (treeWalker == lastListItem) {
						keepGoing = true;
						break;
					}
					treeWalker = treeWalker.getParentNode();
				}
			}
			if (!keepGoing) {
				//Not inside a list item: append the branch to the root.
				docElementNew.appendChild(orderBranch(docElementNew, newLeafLocation));
			} else {
				//Append the branch to the last list item.
				lastListItemToAdd.appendChild(orderBranch(docElementNew, newLeafLocation));
			}
		} //End of the for loop for each root child in the source tree
	}

	/**
	 * Function to sort the parsed branch so the tags will output in the correct order.  Called by recursive flattenTree
	 * @param doc 			 The doc to vbe added to, This is just the primary element for convenience.
	 * @param nodeParseTree  The seperated append ready branch to sort and re-tag.
	 * @return The root node of the reordered branch.
	 */
	private Node orderBranch(Node doc, Node nodeParseTree) {
		// The branch must be a chain in which each node has at most one child, since only first
		// children are followed. With the stable sort, b > font > text becomes font > b > text,
		// and ul > li > u > text keeps ul outermost.
		ArrayList<Node> xmlTags = new ArrayList<Node>();
		xmlTags.add(nodeParseTree);
		Node printerNode = nodeParseTree;
		//Walk down the branch, building the list of its nodes
		while (printerNode.hasChildNodes()) {
			printerNode = printerNode.getFirstChild();
			xmlTags.add(printerNode);
		}

		//Sort the array nodes
		Collections.sort(xmlTags, NODE_COMPARATOR);

		//We are going to walk the array, and put the branch back together 
		//Retrieve the first element on the array.
		Node returnNode = xmlTags.remove(0);

		//Start walking the array of nodes.
		while (xmlTags.size() > 0) {
			Node lastNode = xmlTags.remove(0);
			//Drop the old child of this node
			if (lastNode.hasChildNodes()) lastNode.removeChild(lastNode.getFirstChild());
			lastNode.appendChild(returnNode);
			returnNode = lastNode;
		}

		return returnNode;
	}
}
