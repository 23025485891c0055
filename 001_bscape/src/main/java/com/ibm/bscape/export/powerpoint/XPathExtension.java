/*
 * Supplies static functions that XPath expressions can call through a custom namespace, together
 * with the resolver and namespace context that make those calls work. compileXPathExpression
 * builds one shared XPath on first use and installs an instance of this class as both its
 * namespace context and its function resolver. For a function in the URI namespace,
 * resolveFunction picks the public method of this class with the same local name and argument
 * count and wraps it in XPathExtensionFunction, which invokes it statically. The functions join,
 * pad, sort, reverse and repeatedly evaluate node lists, strip rich text, read model objects
 * stored as user data on a "definitions" element, and look up localized messages. Names this class
 * does not handle fall back to the Xalan defaults.
 */
package com.ibm.bscape.export.powerpoint;

import com.ibm.bscape.export.util.ExportCommonUtil;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.resource.Messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;
import javax.xml.xpath.XPathFunctionResolver;

import org.apache.xalan.extensions.ExtensionNamespaceContext;
import org.apache.xalan.extensions.XPathFunctionResolverImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves as both namespace context and function resolver for the single shared XPath, so prefix
 * lookup and function lookup come from the same object.
 */
public class XPathExtension implements XPathFunctionResolver, NamespaceContext {
	
	/**
	 * Passed as the source class in every log record and used as the logger name, so records show
	 * the PptxModel class name.
	 */
	private static final String CLASSNAME = PptxModel.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	
    /**
     * <p>Namespace prefix for IBM Compass functions for XPath</p>
     */    
    public static final String PREFIX = "ibm";
    /**
     * <p>Namespace URI for IBM Compass functions for XPath</p>
     */    
    public static final String URI = "http://com.ibm.compass";
    
	/**
	 * Created on the first compileXPathExpression call and reused by every later compile, so all
	 * expressions share one namespace context and one resolver.
	 */
	private static XPath xpath ;
	/**
	 * Prefix-to-URI entries added by registerNS; getNamespaceURI checks them before the Xalan
	 * default context, so a registered prefix overrides a default one.
	 */
	private static Map<String,String> nsMap = new HashMap<String,String>();
	private final static NamespaceContext defaultNSContext = new ExtensionNamespaceContext();
	private final static XPathFunctionResolver defaultResolver = new XPathFunctionResolverImpl();
	
    public static XPathExpression compileXPathExpression(String expressionStr) 
    throws XPathExpressionException {
    	XPathExpression xpe;
		// Both hooks are installed before the first compile, so that a prefixed function name in
		// an expression can be mapped to a namespace and then to a method.
		if (xpath==null) {
			xpath = XPathFactory.newInstance().newXPath();
			XPathExtension x = new XPathExtension();
			// allow namespaced function call
            xpath.setNamespaceContext(x);
            // resolve extension functions
            xpath.setXPathFunctionResolver(x);
		}

		// typographic single quotes become plain apostrophes
		String expressionStr2 = expressionStr.replace('\u2018', '\'').replace('\u2019', '\'');
		
		xpe = xpath.compile(expressionStr2);
    	
		return xpe;
    }

    /**
     * For example, text nodes "a" and "b" give "a\nb".
     */
    public static String concatWithLineBreak(NodeList list) {
    	return concatWithSeparator(list, "\n");
    }
    
    /**
     * XPath numbers arrive as Double, so the value is rounded and cast to a char: 10.2 becomes the
     * newline character. Any other argument type gives an empty string.
     */
    public static String character(Object arg) {
    	if (arg instanceof Double) {
    		return String.valueOf((char) Math.round((Double)arg));
    	} else {
    		return "";
    	}
    }
    
	/**
	 * Attribute and text nodes give their node value, and elements fall back to their text
	 * content. Nodes with neither are skipped. The separator is added only once the result is
	 * non-empty, so the values "", "a", "b" joined with "," give "a,b", while "a", "", "b" give
	 * "a,,b".
	 */
	public static String concatWithSeparator(NodeList list, String separator) {
	    StringBuffer result = new StringBuffer();
	    for (int i=0; i < list.getLength(); i++) {
	    	Node node = list.item(i); 
	        String nodeText = node.getTextContent();
	        String nodeValue = node.getNodeValue();
	        if (nodeValue !=null) {
		        result.append( (result.length()>0 ? separator : "" )); 
		        result.append( nodeValue );
	        } else if (nodeText!=null) {
		        result.append( (result.length()>0 ? separator : "" )); 
		        result.append( nodeText );
	        }
	    }
	    return result.toString();
	}
	
	/**
	 * Ensures every value given exactly one fixed length, padding it with spaces and/or trimming it as necessary
	 * Useful to format numbers.
	 * @param list a list of strings
	 * @param number max size of the string. if 'number' < 50, the length will be 50
	 * @return the given string of exact length number
	 */
	public static String concatFixLength(NodeList list, Object number) {
		// A missing or non-numeric width becomes 50, and any smaller width is raised to 50. For
		// example, 80 stays 80 and 10 becomes 50.
		int length = (number instanceof Double) ? ((Double)number).intValue() : 50;
		length =  Math.max(length, 50);
		StringBuffer result = new StringBuffer(list.getLength() * length); 
        for (int i=0; i < list.getLength(); i++) {
        	Node node = list.item(i); 
	        String nodeText = node.getTextContent();
	        String nodeValue = node.getNodeValue();
	        String value = "";
	        if (nodeValue !=null) {
	        	value = nodeValue;
	        } else if (nodeText!=null) {
	        	value = nodeText;
	        }
			// Longer values are cut to the width so that every entry takes exactly that many
			// characters.
			if (value.length() > length) {
				value = value.substring(0, length);
			}
			result.append(value);
			// Appends width minus value length spaces. For "abc" at width 50, j runs from 4 to 50,
			// which gives 47 spaces.
			for (int j=value.length()+1; j<=length; j++) {
				result.append(" ");
			}
		}
        return result.toString();
    }
    
	
	/**
	 * @param list a NodeList
	 * @param expressionToSortBy the expression to evaluate for each node and sort the nodes
	 * @param sortCriteria (optional) a comma-separated list of sort criteria: "number" and "desc"
	 * @return a sorted list
	 * @throws XPathExpressionException
	 */
    public static NodeList sort(NodeList list, String expressionToSortBy, String sortCriteria) throws XPathExpressionException {
    	// The nodes are copied into an array, sorted in place, and then wrapped, so the caller's
    	// list is left unchanged.
    	Node[] nodes = PptxModel.nodeListToArray(list);
    	sortNodes(nodes, expressionToSortBy, sortCriteria);
		return new SimpleNodeList(nodes);		        
	}
	
    /**
     * Sorts an array of nodes
     * 
     * @param nodes array of nodes
     * @param expr the sort expression
     * @param sortOrder (optional) a comma-separated list of sort criteria: "number" and "desc"
     * @throws XPathExpressionException
     */
    public static void sortNodes(Node[] nodes, String expr, String sortOrder) throws XPathExpressionException {
    	// With no sort expression the array keeps its input order.
    	if (expr == null || expr.isEmpty()) {
    		return ;
    	}
    	
    	
    	QName sortType = XPathConstants.STRING;
    	int sortFactor = 1;
    	if (sortOrder != null) {

    		// Tokens are trimmed and matched without regard to case, and unknown tokens are
    		// ignored. "number, desc" gives a numeric descending sort, while null or "" gives an
    		// ascending string sort.
    		String[] s = sortOrder.split(",");
    		for (String sr : s) {
    			sr = sr.trim();
    			if ("number".equalsIgnoreCase(sr)) {
    				sortType = XPathConstants.NUMBER;
    			} else if ("desc".equalsIgnoreCase(sr)) {
    				sortFactor = -1;
    			}
    		}
    	}
    	
    	final QName sortType2 = sortType;
    	final int sortFactor2 = sortFactor;
    	// Compiled once here rather than on every comparison. A syntax error is thrown to the
    	// caller before any sorting starts.
    	final XPathExpression expr2 = compileXPathExpression(expr); 

    	// Arrays.sort on objects is stable, so nodes with equal keys keep their input order.
    	Arrays.sort(nodes, new Comparator<Node>() {
    		@Override
    		public int compare(Node o1, Node o2) {
    			int c = 0;

    			Object n1 = null;
    			Object n2 = null;
    			n1 = evaluateSortKey(expr2, o1, sortType2);
    			n2 = evaluateSortKey(expr2, o2, sortType2);
    			// NUMBER evaluation yields Double, which compares numerically. Double.compareTo
    			// puts NaN above every number, so NaN keys sort last ascending and first
    			// descending. STRING keys reach the final branch and compare by UTF-16 code, so
    			// "10" sorts before "9".
    			if (n1 instanceof Short && n2 instanceof Short) {
    				c = ((Short)n1).compareTo((Short)n2);
    			} else if (n1 instanceof Long && n2 instanceof Long) {
    				c = ((Long)n1).compareTo((Long)n2);
    			} else if (n1 instanceof Double && n2 instanceof Double) {
    				c = ((Double)n1).compareTo((Double)n2);
    			} else if (n1 instanceof Float && n2 instanceof Float) {
    				c = ((Float)n1).compareTo((Float)n2);
    			} else if (n1 instanceof Integer && n2 instanceof Integer) {
    				c = ((Integer)n1).compareTo((Integer)n2);
    			} else {
    				c = ((String)n1).compareTo((String)n2);
    			}
    			// Multiplying by -1 reverses the order for "desc" while ties stay at 0.
    			return c * sortFactor2;
    		}
    	});

    }

    /**
     * An evaluation failure is logged and replaced by NaN or "", depending on the requested type,
     * so the comparator never throws and still returns a consistent key for the failing node.
     */
    private static Object evaluateSortKey(XPathExpression expr, Node node, QName sortType) {
    	try {
    		return expr.evaluate(node, sortType);
    	} catch (XPathExpressionException e) {
    		logger.logp(Level.WARNING, CLASSNAME, "sortNodes", "Cannot evaluate sort expression.", e);
    		return XPathConstants.NUMBER.equals(sortType) ? (Object) Double.valueOf(Double.NaN) : "";
    	}
    }

    public static NodeList reverse(NodeList list) {
    	// The array is filled from the end, so item 0 lands in the last slot. An empty list yields
    	// an empty list.
    	Node[] nodes = new Node[list.getLength()];
    	int j = list.getLength()-1;
        for (int i=0; i < list.getLength(); i++) {
            Node node = list.item(i); 
            nodes[j--] = node;
        }
        return new SimpleNodeList(nodes);
	}
	
    /**
     * Only the first node whose text is non-null is converted, and later nodes are ignored. An
     * empty list gives "".
     */
    public static String textformatToPlainText(NodeList list) {
        for (int i=0; i < list.getLength(); i++) {
        	String nodeText = getText(list.item(i));
        	if (nodeText!= null) {
        		String s = textformatToPlainText(nodeText);
        		return s;
        	}
        }
        return "";
    }
    
	/**
	 * Steps run in this order: CommentTransformer, then tag stripping, then entity unescaping.
	 * &amp; is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<". If any step throws,
	 * the failure is logged and the input is returned unchanged.
	 */
	private static String textformatToPlainText(String input) {
        try {
        	String s = new CommentTransformer().transform(input);
        	s = richtextToPlainText(s);
        	return s.replace("&apos;", "'").replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&"); 
        } catch (Exception e) {
        	logger.logp(Level.WARNING, CLASSNAME, "textformatToPlainText", "Cannot convert TEXTFORMAT to plain text.", e);
        }
        return input;
	}
	
	/**
	 * Finds the first "<" and reads the tag name up to whitespace or ">". If the name is one of
	 * these six and both a ">" and the matching closing tag follow, the closing tag is cut first
	 * and then the opening tag, including any attributes up to the first ">". The rest is handled
	 * recursively. For example, "<ul><li>a</li></ul>" becomes "a". Other tags, such as "<p>", are
	 * kept and scanning continues after their "<".
	 */
	private static String richtextToPlainText(String s) {
		Set<String> htmlTag = new HashSet<String>();
		htmlTag.add("b");
		htmlTag.add("i");
		htmlTag.add("u");
		htmlTag.add("font");
		htmlTag.add("ul");
		htmlTag.add("li");
		
		String result = s;
		
		boolean tagisRemoved = false;
		int p = s.indexOf("<");
		String token = null;
		if (p>-1) {
			// Because the delimiters include space and ">", "<font color=x>" yields the name
			// "font".
			StringTokenizer st = new StringTokenizer(s.substring(p+1), " \t\n\r\f>");
			if (st.hasMoreElements()) {
				token = (String) st.nextElement();
			}
			if (token != null && htmlTag.contains(token)) {
				// Searches from the start of the string, so a ">" before the "<" gives p2 < p and
				// leaves the tag in place.
				int p2 = s.indexOf(">");
				if (p2>p) {
					String endtag = "</" + token + ">"; 
					// Tag names match case-sensitively, so "<B>x</b>" is left unchanged.
					int p3 = s.indexOf(endtag);
					if (p3 > p) {
						tagisRemoved = true;
						StringBuffer sb = new StringBuffer();
						// The closing tag lies after p, so removing it first leaves p and p2,
						// which come before it, pointing at the same characters in s2.
						sb.append(s.substring(0, p3)).append(s.substring(p3+endtag.length()));
						String s2 = sb.toString(); 
						
						StringBuffer sb2 = new StringBuffer();
						sb2.append(s2.substring(0, p));
						sb2.append(richtextToPlainText(s2.substring(p2+1, s2.length())));
						result = sb2.toString();
					}
				}
			}
			// Keeps the text up to and including this "<" and recurses on the rest, so a later "<"
			// can still be stripped.
			if (tagisRemoved==false) {
				StringBuffer sb = new StringBuffer();
				sb.append(result.substring(0, p+1));
				sb.append(richtextToPlainText(result.substring(p+1, result.length())));
				result = sb.toString();
			}
		}
		// Carriage returns are removed at every level of recursion, so "\r\n" line ends become
		// "\n".
		return result.replace("\r", "");
	}
    
	/**
	 * Prefers the node value (attribute or text node), then the text content, then the first
	 * direct text child. It returns null for a null node.
	 */
	private static String getText(Node node) {
		if (node==null) return null;
		if (node.getNodeValue() != null ) {
			return node.getNodeValue();
		} else if (node.getTextContent() != null ) {
			return node.getTextContent();
		} else if (node.hasChildNodes() ) {
			for (int i=0; i < node.getChildNodes().getLength(); i++) {
				Node n = node.getChildNodes().item(i);
				if (n.getNodeType()==Node.TEXT_NODE) {
					return n.getNodeValue();
				}
			}
			return null;
		} else {
			return null;
		}
	}
    
	/**
	 * 
	 * @param b either an actual boolean value or a NodeList
	 * @param trueValue returned value if the boolean or NodeList is TRUE
	 * @param falseValue returned value if the boolean or NodeList is FALSE
	 * @return trueValue or falseValue depending on the value of the boolean or the NodeList
	 */
	public static Object choose(Object b, Object trueValue, Object falseValue) {
		// Any other argument type, such as a String or Double, counts as false. A node list is
		// true only when it is non-empty.
		boolean x = false;
		if (b instanceof NodeList) {
			x = ((NodeList) b).getLength()>0;
		} else if (b instanceof Boolean) {
			x= ((Boolean)b);
		}
		return x ? trueValue : falseValue;	          
	}
    
	/**
	 * Only the exact string "NODESET" requests node-set results, and anything else evaluates to a
	 * string. Node-set results are merged in order, and each string result, even an empty one,
	 * becomes one SimpleNode. A node whose evaluation fails is logged and contributes nothing.
	 */
	public static NodeList loopEvaluate(NodeList nodeList, String expression, String expectedExpressionReturnType) {
		QName expectedReturnType = XPathConstants.STRING;
		if ("NODESET".equals(expectedExpressionReturnType)) {
			expectedReturnType = XPathConstants.NODESET;
		}
		SimpleNodeList result = new SimpleNodeList();
		
		if (expression==null||expression.isEmpty()) {
			return result;
		}

		for (int i=0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			
			try {
				Object x = PptxGenerator.evaluateXPath(node, expression, expectedReturnType); 
				if (x instanceof NodeList) {
					result.addAll((NodeList)x);
				} else if (x instanceof String){
					result.add(new SimpleNode((String)x));
				}
			} catch (XPathExpressionException e) {
				logger.logp(Level.WARNING, CLASSNAME, "loopEvaluate", "Cannot evaluate " + expression + " to a " + expectedExpressionReturnType, e);					
			}
		}
 		
		return result;
	}

	/**
	 * Applies the expression repeatedly, starting from each input node, to collect every reachable
	 * node. For example, a child-steps expression gathers all descendants.
	 */
	public static NodeList recursiveEvaluate(NodeList nodeList, String expression) {
		SimpleNodeList result = new SimpleNodeList();
		if (expression==null||expression.isEmpty()) {
			return result;
		}

		for (int i=0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			recursiveEvaluateInternal(node, expression, result);
		}
		return result;
	}

	private static void recursiveEvaluateInternal(Node node, String expression, SimpleNodeList result) {
		try {
			Object x = PptxGenerator.evaluateXPath(node, expression, XPathConstants.NODESET);
			if (x instanceof NodeList) {
				NodeList s = ((NodeList)x);
				for (int i=0; i < s.getLength(); i++) {
					Node n2 = s.item(i);
					// Descent continues from a node only when result.add returns true, so the
					// depth of recursion depends on how the list treats repeated nodes.
					if (result.add(n2)) {
						recursiveEvaluateInternal(n2, expression, result); //recursion
					}
				}

				return ;
			}
		} catch (XPathExpressionException e) {
			logger.logp(Level.WARNING, CLASSNAME, "recursiveEvaluateInternal", "Cannot evaluate " + expression + " to a node set.", e);
		}		

	}
	
	/**
	 * Maps the first node to its model object and returns the value of the first Attribute whose
	 * element type is "NUMBER". It returns "" when there is no node, no model object, or no such
	 * attribute.
	 */
	public static String getNumbering(NodeList nodeList) {
		if (nodeList.getLength()>0) {
			IBaseNode ibn = getIBaseNode(nodeList.item(0));
			if (ibn != null && ibn.getAttributes() != null) {
				for (Object ao : ibn.getAttributes()) {
					if (ao instanceof Attribute) {
						Attribute attribute = (Attribute) ao;
						if ("NUMBER".equals(attribute.getElementType()) && attribute.getValue()!=null) {
							return attribute.getValue();
						}
					}
				}
				return "";
			}
		}
		return "";
	}
	
	/**
	 * Right-aligns each dot-separated part in five characters and truncates longer parts. For
	 * example, "1.10.2" becomes "    1   10    2", so a plain string sort orders the levels
	 * numerically. An empty numbering gives "".
	 */
	public static String getNumberingSortString(NodeList nodeList) {
		String s = getNumbering(nodeList);
		StringTokenizer tokens = new StringTokenizer(s, ".");
		int n = tokens.countTokens();		
		StringBuffer result = new StringBuffer(n * 5); 
		while(tokens.hasMoreTokens()) {
			String t = tokens.nextToken();
			for (int i=t.length()+1; i<=5; i++) {
				result.append(" ");
			}
			if (t.length()>5) {
				result.append(t.substring(0, 5));
			} else {
				result.append(t);
			}
		}
		System.out.println(result.toString());
		return result.toString();
	}

	/**
	 * Collects links of the general association type, while getMeasures below differs only in the
	 * association type it passes.
	 */
	public static NodeList getLinks(NodeList nodeList) {
		SimpleNodeList result = new SimpleNodeList();
		for (int i=0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			getLinks(node, "ASS_GENERAL", result);
		}
		return result;
	}	

	public static NodeList getMeasures(NodeList nodeList) {
		SimpleNodeList result = new SimpleNodeList();
		for (int i=0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			getLinks(node, "ASSOCIATION_TYPE_MEASURE", result);
		}
		return result;
	}	

	/**
	 * Creates one "link" element for each usable link of the given association type. Targets in
	 * the current document, compared by UUID, are resolved without a database call. Other
	 * documents are loaded through ExportCommonUtil, and an SQLException is logged and that link
	 * skipped. The elements are created in the node's DOM document but not inserted into it; they
	 * are only added to result.
	 */
	private static void getLinks(Node node, String iAssociationType, SimpleNodeList result) {

		IDocument thisDocument = getIDocument(node);
		IBaseNode thisIBaseNode = getIBaseNode(node); 
		if (thisDocument==null || thisIBaseNode==null || thisIBaseNode.getAssociations()==null) {
			return ;
		}
		
		for (Object ao : thisIBaseNode.getAssociations()) {
			if (!(ao instanceof IAssociation)) continue;
			IAssociation ia = (IAssociation) ao;
			if (!iAssociationType.equals(ia.getElementType())) continue; // only associations of the requested type
			Collection links = ia.getLinks();
			if (links==null) continue;
			for (Object lo : links) {
				if (!(lo instanceof ILink)) continue;
				ILink link = (ILink) lo;
				String link_docid = link.getTarget_docId();
				String link_nodeid = link.getTarget_Id();
			
				if (link_docid==null || link_nodeid==null) continue;
				
				IDocument destDocument = null;
				if (thisDocument.getUUID().equals(link_docid)) {
					destDocument = thisDocument;
				} else {
					try {
						destDocument = ExportCommonUtil.getDBDocumentBasic(link_docid, 0L);
					} catch (SQLException e) {
						logger.logp(Level.WARNING, CLASSNAME, "getLinks", "Cannot load linked document " + link_docid, e);
					}
				}
				
				if (destDocument==null) continue;
				

				// Document-level links name only the target document. Other links also need the
				// target node, found by UUID, and only the first match produces an element. A link
				// whose node is not found produces nothing.
				if ("LINK_DOCUMENT".equals(link.getElementType())) {
					Element e = node.getOwnerDocument().createElement("link");
					if (ia.getName()!=null) {
						e.setAttribute("group", ia.getName());
					}
					e.setAttribute("document", destDocument.getName());
					result.add(e);
				} else {
					//Find the destination node
					if (destDocument.getNodes()!=null) {
						for (Object no : destDocument.getNodes()) {
							if (!(no instanceof INode)) continue;
							INode idestNode = (INode) no;
							if (idestNode.getUUID().equals(link_nodeid)) {
								Element e = node.getOwnerDocument().createElement("link");
								if (ia.getName()!=null) {
									e.setAttribute("group", ia.getName());
								}
								e.setAttribute("element", idestNode.getName());
								e.setAttribute("document", destDocument.getName());
								result.add(e);
								break;
							}
						}
					}
				}
			}
		}
		
	}
	/**
	 * An attribute node supplies its value as the id and its owner element as the context, and an
	 * element with an "id" attribute supplies both itself. Other node types, or a node without a
	 * "definitions" element, give null.
	 */
	private static IBaseNode getIBaseNode(Node node) {
		String nodeId = null;
		Element n = null;
		if (node instanceof Attr) {
			nodeId = ((Attr)node).getValue();
			n = ((Attr)node).getOwnerElement();
		} else if (node instanceof Element && ((Element)node).hasAttribute("id")) {
			nodeId = ((Element)node).getAttribute("id");
			n = ((Element)node);
		} 
		
		Element docElement = PptxModel.getAncestorElement(node, "definitions");
		if (docElement==null || nodeId==null) {
			return null;
		}
		IDocument idoc = getIDocument(node);

		
		// An element sitting directly under the definitions element stands for the document
		// itself, so the IDocument is returned. Deeper elements are looked up among the document's
		// nodes by UUID.
		if (n.getParentNode() == docElement) {
			return idoc;
		} else {
			if (idoc==null || idoc.getNodes()==null) return null;
			for (Object no : idoc.getNodes()) {
				if (!(no instanceof INode)) continue;
				if (((INode) no).getUUID().equals(nodeId)) {
					return (INode) no;
				}
			}
			return null;
		}
	

	}	
	
	/**
	 * The model is read from user data stored under the key "IDocument" on the definitions
	 * element. Unless that data has been attached beforehand, every model-based function here
	 * returns empty results.
	 */
	private static IDocument getIDocument(Node node) {
		Element docElement = PptxModel.getAncestorElement(node, "definitions");
		if (docElement==null ) {
			return null;
		}
	
		IDocument idoc = (IDocument) docElement.getUserData("IDocument");
		return idoc;

	}	

	/**
	 * A null name throws NullPointerException, as the XPathFunctionResolver contract requires.
	 */
	@Override
	public XPathFunction resolveFunction(QName functionName, int arity) {
        if (functionName == null ) {
            throw new NullPointerException();
        }
 
        XPathFunction result = null;
        // define external functions
        if(URI.equals(functionName.getNamespaceURI()) == true) {
			// getMethods lists only public methods, so the private overloads of
			// textformatToPlainText and getLinks can never be chosen. The message overloads are
			// told apart by arity, with 2, 3 or 4 arguments.
			for (Method m : this.getClass().getMethods()) {
				if (m.getName().equals(functionName.getLocalPart()) && m.getParameterTypes().length == arity) {
					result = new XPathExtensionFunction(m);
					break;
				}
			}				
        }
        // not one of our own functions
        if(result == null) {
            // fall back to the default resolver
            if(defaultResolver != null) {
                try {
					// Functions in other namespaces go to the Xalan resolver, and a failure there
					// is logged and yields null.
					result = this.defaultResolver.resolveFunction(functionName, arity);
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, "resolveFunction", "Cannot resolve XPath function: " + functionName, e);
				}
            }
        }
         
        return result;
	}

	@Override
	public String getNamespaceURI(String arg0) {
		// Registered prefixes are checked before the Xalan defaults, and an unknown prefix gives
		// whatever the default context returns.
		String s = nsMap.get(arg0);
		if (s==null && defaultNSContext!=null) {
			s = defaultNSContext.getNamespaceURI(arg0);
		}
		return s;
	}

	
	@Override
	public String getPrefix(String arg0) {
		String s = null;
		// Only URI is answered directly; other URIs are passed to the default context. Prefixes
		// added with registerNS are not consulted here.
		if (URI.equals(arg0) == true) {
			s = PREFIX;
		} else if (defaultNSContext != null) {
			s = defaultNSContext.getPrefix(arg0);
		}
		return s;
	}

	@Override
	public Iterator getPrefixes(String arg0) {
		Iterator iter = null;
		if (URI.equals(arg0) == true) {
			Vector<String> v = new Vector<String>(1);
			v.add(PREFIX);
			iter = v.iterator();
		} else if (defaultNSContext != null) {
			iter = defaultNSContext.getPrefixes(arg0);
		}
		return iter;
	}
	
	/**
	 * Returns the URI previously mapped to the prefix, or null. The map is static, so the mapping
	 * affects every expression compiled afterwards.
	 */
	public static String registerNS(String prefix, String uri) {
		return nsMap.put(prefix, uri);
	}
	
	/**
	 * Formats with two arguments only when the key is in the fixed table. Any other key, including
	 * null, is returned as given.
	 */
	public static String message(Object MessageKey, String localeIdentifier, Object arg1, Object arg2) {
		Locale locale = getLocale(localeIdentifier);
		String key = getKey(MessageKey);
		String bscapeKey = getBscapeKey(key);
		
		if (bscapeKey != null) {
			return Messages.getMessage(bscapeKey, new Object[] {arg1, arg2} , locale);				
		}

		return key;
	}

	public static String message(Object MessageKey, String localeIdentifier, Object arg1) {
		Locale locale = getLocale(localeIdentifier);
		String key = getKey(MessageKey);				
		String bscapeKey = getBscapeKey(key);
		
		if (bscapeKey != null) {
			return Messages.getMessage(bscapeKey, new Object[] {arg1} , locale);				
		}

		return key;
	}

	/**
	 * The locale may be a String or a node list (text of its first node). Any other type falls
	 * back to the JVM default locale. A lookup that returns the key itself counts as untranslated
	 * and falls through to the fixed table.
	 */
	public static String message(Object MessageKey, Object localeIdentifier) {
		
		String lIdentifier = null;
		
		
		if (localeIdentifier instanceof String) {
			lIdentifier = (String) localeIdentifier;
		} else if (localeIdentifier instanceof NodeList && ((NodeList)localeIdentifier).getLength() > 0 ) {
			lIdentifier = getText(((NodeList)localeIdentifier).item(0));
		}
		
		Locale locale = getLocale(lIdentifier);
		String key = getKey(MessageKey);				
		
		String message = null;
		if (key!=null) {
			message = Messages.getMessage(key, locale);
		
			if (!key.equals(message)) return message;
		}
		String bscapeKey = getBscapeKey(key);
		
		if (bscapeKey != null) {
			return Messages.getMessage(bscapeKey, locale);				
		}

		return key;
	}

	/**
	 * Accepts a String or the text of the first node in a node list. Anything else, or an empty
	 * list, gives null.
	 */
	private static String getKey(Object MessageKey) {
		String key = null;

		if (MessageKey instanceof String) {
			key = (String) MessageKey;
		} else if (MessageKey instanceof NodeList && ((NodeList)MessageKey).getLength() > 0 ) {
			key = getText(((NodeList)MessageKey).item(0));
		}
		return key;
	}

	/**
	 * Maps fixed element and data-type names to message keys. Unknown names give null, which makes
	 * the callers return the plain key.
	 */
	private static String getBscapeKey(String key) {
		String bscapeKey = null;
		if ("businessRuleTask".equals(key)) {
			bscapeKey = "BCSP3304S";
		} else if ("callActivity".equals(key)) {
			bscapeKey = "BCSP3306S";
		} else if ("dataInput".equals(key)) {
			bscapeKey = "BCSP3326S";
		} else if ("dataObject".equals(key)) {
			bscapeKey = "BCSP3321S";
		} else if ("dataOutput".equals(key)) {
			bscapeKey = "BCSP3327S";
		} else if ("dataStoreReference".equals(key)) {
			bscapeKey = "BCSP3322S";
		} else if ("endEvent".equals(key)) {
			bscapeKey = "BCSP3317S";
		} else if ("endEventmessageEventDefinition".equals(key)) {
			bscapeKey = "BCSP3318S";
		} else if ("endEventterminateEventDefinition".equals(key)) {
			bscapeKey = "BCSP3319S";
		} else if ("exclusiveGateway".equals(key)) {
			bscapeKey = "BCSP3307S";
		} else if ("intermediateCatchEvent".equals(key)) {
			bscapeKey = "BCSP3316S";
		} else if ("intermediateCatchEventmessageEventDefinition".equals(key)) {
			bscapeKey = "BCSP3313S";
		} else if ("intermediateThrowEvent".equals(key)) {
			bscapeKey = "BCSP3315S";
		} else if ("intermediateThrowEventmessageEventDefinition".equals(key)) {
			bscapeKey = "BCSP3314S";
		} else if ("parallelGateway".equals(key)) {
			bscapeKey = "BCSP3308S";
		} else if ("serviceTask".equals(key)) {
			bscapeKey = "BCSP3303S";
		} else if ("startEvent".equals(key)) {
			bscapeKey = "BCSP3310S";
		} else if ("startEventmessageEventDefinition".equals(key)) {
			bscapeKey = "BCSP3311S";
		} else if ("sequenceFlow".equals(key)) {
			bscapeKey = "BCSP3333S";
		} else if ("subProcess".equals(key)) {
			bscapeKey = "BCSP3305S";
		} else if ("task".equals(key)) {
			bscapeKey = "BCSP3301S";
		} else if ("textAnnotation".equals(key)) {
			bscapeKey = "BCSP3372S";
		} else if ("userTask".equals(key)) {
			bscapeKey = "BCSP3302S";
		} else if ("DATA_TYPE_BOOLEAN".equals(key)) {
			bscapeKey = "BCSP3365S";
		} else if ("DATA_TYPE_DATE".equals(key)) {
			bscapeKey = "BCSP3366S";
		} else if ("DATA_TYPE_NUMBER".equals(key)) {
			bscapeKey = "BCSP3368S";
		} else if ("DATA_TYPE_STRING".equals(key)) {
			bscapeKey = "BCSP3364S";
		} else if ("DATA_TYPE_TIME".equals(key)) {
			bscapeKey = "BCSP3367S";
		}
		return bscapeKey;
	}

	/**
	 * Splits at the first "_" and falls back to "-". "en_US" and "pt-BR" give language and
	 * country, "de" gives an empty country, and "zh_Hant_TW" gives language "zh" with country
	 * "Hant_TW". A separator at index 0 keeps the whole string as the language. A null identifier
	 * gives the JVM default locale.
	 */
	private static Locale getLocale(String localeIdentifier) {
		String language;
		String country = null;
		
		Locale locale = null; 
		
		if (localeIdentifier != null) {
			int idx = localeIdentifier.indexOf("_");
			if (idx == -1) {
				idx =  localeIdentifier.indexOf("-");
			} 
			
			language = localeIdentifier;
			country = "";
			if (idx > 0) {
				language = localeIdentifier.substring(0, idx);
				country = localeIdentifier.substring(idx + 1);
			}
			
			locale = new Locale(language, country);			
		} else {
			locale = Locale.getDefault();
		}
		return locale;
	}
	
	/**
	 * Wraps one resolved method and invokes it with a null receiver, which suits the static
	 * functions above. XPath values arrive as NodeList, String, Double or Boolean, which is why
	 * the functions take these types or Object.
	 */
	public class XPathExtensionFunction implements XPathFunction {

		private Method method = null;
		
		public XPathExtensionFunction(Method method) {
			super();
			this.method = method;
		}


		@Override
		public Object evaluate(List args) throws XPathFunctionException {			
			
			Object result = null;
			
			try {
				
				Object[] arr = (Object[]) null;
				
	
				if (args != null && args.size() > 0) {
					arr = new Object[args.size()];
				}
				
				args.toArray(arr);
				
				// The XPath arguments are passed in order as the method's parameters. Reflection
				// failures are printed, and null is returned to the XPath engine.
				result = method.invoke(null, arr);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}				
			
			return result;
		}
		
	}
	
}
