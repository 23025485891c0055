/*
 * Builds a WSDL model from BPMN definitions. Each interface among the root elements becomes a port
 * type, and each operation's input, output and error references become WSDL messages. A message
 * QName is matched to a glossary document in the transformer's link-target version map, then to a
 * node there, and that node's structure-reference link leads to a target node whose structure
 * attribute supplies the message part type. Target documents not yet in that shared map are
 * resolved, cached in it, and registered once as imports on the transformer. Message names are
 * de-duplicated through a per-instance counter that is never cleared, so reusing one instance
 * carries counts across calls.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TInterface;
import com.ibm.bscape.bpmn20.fn.objects.TOperation;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.TransformerBase;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.BScapeHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Turns BPMN interfaces into WSDL port types and messages, drawing part types from linked
 * vocabulary documents.
 */
public class WSDLTransformerFn extends TransformerBase implements
		WSDLConstants {

	/** The class name for logging. */
	private static final String CLASSNAME = WSDLTransformerFn.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/** A map to keep track of the number of same-named objects */
	private Map<String, Integer> nameCounterMap = new HashMap<String, Integer>();

	/**
	 * The target namespace is copied from the definitions, and the same namespace is later bound
	 * to the "tns" prefix.
	 */
	public Wsdl getWSDL(TDefinitions defs, WBCToDomainDocTransformer wbcTransformer) throws TransformException, SQLException, DocumentNotExistException, DocumentAccessException {
		Wsdl wsdl = new Wsdl();

		wsdl.setTargetNamespace(defs.getTargetNamespace());
		// The result's own prefix map is passed down, so namespaces registered while messages are
		// built end up on the returned model.
		List<RootElement> list = getWSDLObject(defs, wsdl.getNSPrefixMap(), wbcTransformer);
		wsdl.getRootElements().addAll(list);
		
		return wsdl;
	}

    /**
     * Only root elements whose value is a TInterface produce output; all others are skipped. The
     * msgMap cache lives for one call, so a QName referenced by several operations, or as both
     * input and fault, is built and added only once.
     */
    protected List<RootElement> getWSDLObject(TDefinitions defs, Map<String, String> nsPrefixMap, WBCToDomainDocTransformer wbcTransformer) throws TransformException, SQLException, DocumentNotExistException, DocumentAccessException {
    	List rootElements = defs.getRootElement();
		List<RootElement> outputRootElements = new ArrayList<RootElement>();
		Map<QName, Message> msgMap = new HashMap<QName, Message>();

		// Map.put replaces any earlier prefix for these namespaces, so these three bindings always
		// hold on return.
		nsPrefixMap.put(defs.getTargetNamespace(), "tns");
		nsPrefixMap.put("http://www.w3.org/2001/XMLSchema", "xsd");
		nsPrefixMap.put("http://schemas.xmlsoap.org/wsdl/", "wsdl");

		for (JAXBElement element : (List<JAXBElement>) rootElements) {
			if (element.getValue() instanceof TInterface) {
				TInterface intfs = (TInterface) element.getValue();
				PortType portType = new PortType();
				portType.setName(BScapeHelper.escape(intfs.getName()));
				portType.setPrefix("wsdl");

				List<TOperation> operations = intfs.getOperation();
				// An interface with no operations still yields a port type, but its operation list
				// is never set.
				if (operations != null && operations.size() > 0) {
					List<Operation> wsdlOps = new ArrayList<Operation>();
					for (TOperation bpmnOp : operations) {
						Operation wsdlOp = new Operation(); 
						Message msg;
						wsdlOp.setPrefix("wsdl");
						wsdlOp.setName(BScapeHelper.escape(bpmnOp.getName()));
						if (bpmnOp.getInMessageRef() != null) {
							msg = msgMap.get(bpmnOp.getInMessageRef());
							if (msg == null) {
								msg = getWSDLMessage(bpmnOp.getInMessageRef(), wbcTransformer, outputRootElements, nsPrefixMap);
								msgMap.put(bpmnOp.getInMessageRef(), msg);
							}
							// The reference uses the definitions' target namespace and the
							// generated message name, not the namespace of the original BPMN
							// reference.
							wsdlOp.setInputMsg(new QName(defs.getTargetNamespace(), msg.getName()));
						}
						if (bpmnOp.getOutMessageRef() != null) {
							msg = msgMap.get(bpmnOp.getOutMessageRef());
							if (msg == null) {
								msg = getWSDLMessage(bpmnOp.getOutMessageRef(), wbcTransformer, outputRootElements, nsPrefixMap);
								msgMap.put(bpmnOp.getOutMessageRef(), msg);
							}
							wsdlOp.setOutputMsg(new QName(defs.getTargetNamespace(), msg.getName()));
						}
						// Each error reference becomes a fault whose name and message both come
						// from the resolved message name.
						if (bpmnOp.getErrorRef() != null && bpmnOp.getErrorRef().size() > 0) {
							List<Fault> faults = new ArrayList<Fault>();
							for (QName faultRef : bpmnOp.getErrorRef()) {
								Fault fault = new Fault();
								fault.setPrefix("wsdl");
								msg = msgMap.get(faultRef);
								if (msg == null) {
									msg = getWSDLMessage(faultRef, wbcTransformer, outputRootElements, nsPrefixMap);
									msgMap.put(faultRef, msg);
								}
								fault.setMessage(new QName(defs.getTargetNamespace(), msg.getName()));
								fault.setName(msg.getName());
								faults.add(fault);
							}
							wsdlOp.setFaults(faults);
						}
						wsdlOps.add(wsdlOp);
					}
					portType.setOperations(wsdlOps);
				}
				// Port types are appended at the end, while messages are inserted at index 0. For
				// example, messages A then B followed by one port type give [B, A, portType], so
				// every message precedes every port type.
				outputRootElements.add(portType);
			}
		}
		
		return outputRootElements;
	}
	
	/**
	 * Naming and documentation are handled by getLinkToBIByMsgQName. If that finds a link, the
	 * target node's first attribute of type structureRefAttrType gives the part. A null from
	 * createQNameForDataType falls back to the attribute's namespace, or the document's namespace,
	 * plus a unique node name. A node with no attributes gets xsd:string. Attributes with no
	 * matching type leave the part null.
	 */
	private Message getWSDLMessage(QName msgId, WBCToDomainDocTransformer wbcTransformer, List<RootElement> rootElements, Map<String, String> nsPrefixMap) throws SQLException, DocumentAccessException, DocumentNotExistException, TransformException {
		if (logger.isLoggable(Level.FINER)) {
			if (msgId != null) {
				logger.entering(CLASSNAME, "getWSDLMessage", "msg: " + msgId.toString());
			} else {
				logger.entering(CLASSNAME, "getWSDLMessage", "msg: null");
			}
		}
		
		// This map is shared with the transformer. getBINode may add the target document to it,
		// which is why the lookup below runs only after getBINode.
		Map<String, DocumentVersion> docVersionMap = wbcTransformer.getLinkTargetDocVersionMap();
		
		Message msg = new Message();
		msg.setPrefix("wsdl");
		ILink linkToBI = getLinkToBIByMsgQName(msgId, docVersionMap, msg);
		if (linkToBI != null) {
			String targetDocId = linkToBI.getTarget_docId();
			INode nodeBI = getBINode(linkToBI, wbcTransformer);
			Collection<Attribute> attributes = nodeBI.getAttributes();
			QName part = null;
			if (attributes != null && attributes.size() != 0) {
				for (Attribute a : attributes) {
					if ("structureRefAttrType".equals(a.getElementType())) {
						part = createQNameForDataType(a, false); 
						DocumentVersion docVersion = docVersionMap.get(targetDocId);
						if(part == null) {
							String nameSpace = a.getNameSpace();
							if(nameSpace == null) {
								nameSpace = docVersion.getNameSpace();
							}
							String name = BScapeHelper.getUniqueName(nodeBI.getName(), nodeBI.getUUID(), wbcTransformer, nameSpace);
							part = new QName(nameSpace, name);
						}
						break;
					}
				}
			} else {
				part = new QName("http://www.w3.org/2001/XMLSchema", "string");
			}
			// register namespace prefix
			if (part != null && !nsPrefixMap.containsKey(part.getNamespaceURI())) {
				BScapeHelper.registerNSPrefix(nsPrefixMap, part.getNamespaceURI());
			}
			msg.setPartElement(part);
		}
		rootElements.add(0, msg);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getWSDLMessage");
		}
		return msg;
	}
	
	/**
	 * Returns the first glossaryBusinessDocType document whose namespace equals the QName's
	 * namespace URI and which holds a node whose HRID is the local part. It also names the message
	 * as a side effect. Repeated names get a counter suffix: the first "Order" stays "Order", the
	 * second becomes "Order_1", the third "Order_2".
	 */
	private ILink getLinkToBIByMsgQName(QName msgId, Map<String, DocumentVersion> docVersionMap, Message msg) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			if (msgId != null) {
				logger.entering(CLASSNAME, "getLinkToBIByMsgQName", "msg: " + msgId.toString());
			} else {
				logger.entering(CLASSNAME, "getLinkToBIByMsgQName", "msg: null");
			}
		}
		
    	INode nodeBI = null;
		ILink linkToBI = null;
		String strName = null;
		String strDocId = null;
		String strNodeId = null;
		if (msgId != null) {
			
			Set<Map.Entry<String, DocumentVersion>> set = docVersionMap.entrySet();
			NodeAccessBean nodeAccess = new NodeAccessBean();
			for (Map.Entry<String, DocumentVersion> me : set) {
				DocumentVersion docVersion = me.getValue();
				strDocId = docVersion.getUUID();
				if (docVersion.getNameSpace() != null && docVersion.getNameSpace().equals(msgId.getNamespaceURI()) && 
						"glossaryBusinessDocType".equals(docVersion.getDocType())) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME,"getLinkToBIByMsgQName",
								"Found the document matches the namespace: " + " document uuid: " + strDocId + " history: " + docVersion.getVersion());
					}
					// A document whose namespace matches but lacks the node is skipped, and the
					// search goes on to the next map entry.
					nodeBI = nodeAccess.getNodeByHRIDAndHistory(strDocId, msgId.getLocalPart(), docVersion.getVersion());
					if (nodeBI == null) {
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME,"getLinkToBIByMsgQName",
									"Can't find the node in the document --- uuid: " + strDocId + " history: " + docVersion.getVersion());
						}
						continue;
					}
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME,"getLinkToBIByMsgQName",
								"Found the node ( " + nodeBI.getUUID() + ") in the document --- uuid: " + docVersion.getUUID() + " history: " + docVersion.getVersion());
					}
					strNodeId = nodeBI.getUUID();
					strDocId = docVersion.getUUID();
					// This may be null when the node has no structure-reference link; the message
					// is still named and documented from the node.
					linkToBI = getStructureRefLink(strDocId, strNodeId, docVersion.getVersion());
					
					Documentation doc = new Documentation();
					doc.setContent("Generated from BPMN message (UUID): " + strNodeId + " in vocabulary document: " + strDocId);
					strName = BScapeHelper.escape(nodeBI.getName());
					Integer count = 0;
					if (nameCounterMap.containsKey(strName)) {
						count = nameCounterMap.get(strName);
						msg.setName(strName + "_" + count);
					} else {
						msg.setName(strName);
					}
					// The stored count is one more than the suffix just used, so the next message
					// with the same name gets the next number.
					int iCount = count + 1;
					nameCounterMap.put(strName, iCount);
					msg.setDocumentation(doc);
					break;
				}
			}
		}
		
		// With no matching glossary node, the message is named after the QName's local part, and
		// no documentation or link is produced.
		if (nodeBI == null) {
			msg.setName(msgId.getLocalPart());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLinkToBIByMsgQName");
		}
		
		return linkToBI;
	}
	
	/**
	 * Picks the first outgoing link of element type structureRefLinkType from the node at the
	 * given history. Returns null if there is none.
	 */
	private ILink getStructureRefLink(String strDocId, String strNodeId, long history) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBIAttributes", "strDocId: " + strDocId + " strNodeId: " + strNodeId + " history: " + history);
		}
		ILink linkToBI = null;
		LinkAccessBean linkAccess = new LinkAccessBean();
		// find StructureRef link in BI
		Collection<ILink> links = linkAccess.getLinksBySourceAndHistory(strDocId, strNodeId, history);
		for (ILink link : links) {
			if ("structureRefLinkType".equals(link.getElementType())) {
				linkToBI = link;
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "getBIAttributes", "linkToBI=" + linkToBI);
				}
				break;
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBIAttributes");
		}
		return linkToBI;
	}
	
	/**
	 * Resolves the link's target document version, loading and caching it when absent. It then
	 * loads the target node at that version and attaches its attributes.
	 */
	private INode getBINode(ILink linkToBI, WBCToDomainDocTransformer wbcTransformer) throws SQLException, DocumentNotExistException, DocumentAccessException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBIAttributes", "link target doc: " + linkToBI.getTarget_docId() + " link target node: " + linkToBI.getTarget_Id());
		}
		String targetDocId = linkToBI.getTarget_docId();
		String targetNodeId = linkToBI.getTarget_Id();
		
		Map<String, DocumentVersion> docVersionMap = wbcTransformer.getLinkTargetDocVersionMap();
		DocumentVersion docVersion = docVersionMap.get(targetDocId);
		if (docVersion == null) {
			DocumentActivityAccessBean docAccess = new DocumentActivityAccessBean();
			Document doc = docAccess.getDocumentInfo(targetDocId, true);
			// The version is chosen from the document's access rules for the transformer's user,
			// space and admin flag.
			docVersion = DocumentSecurityHelper.getDocVersionByACL(0L, targetDocId, wbcTransformer.getSpaceId(),
					wbcTransformer.getUserDN(), Locale.ENGLISH, doc, wbcTransformer.isSiteAdmin());
			// Use the document version from the baseline when running on a baseline
			// and the baseline has a version for this document
			if (wbcTransformer.getDocSetUUID() != null) {
				long history = DocumentUtil.getDocVersionFromBaseline(wbcTransformer.getDocSetUUID(), wbcTransformer.getDocSetVersion(), targetDocId);
				// A zero history means the baseline holds no version for this document, so the
				// version picked from the access rules is kept.
				if(history != 0) {
					docVersion.setVersion(history);
				}
			}
			// The version is cached before imports are registered, so later links to the same
			// document skip both the loading and the second import.
			docVersionMap.put(targetDocId, docVersion);
			if (doc.isReadOnly()) {
				TransformerHelper.getImportsForReadOnlyDocument(doc, docVersion, wbcTransformer, false);
			} else {
				WSDLImport wsdlImport = new WSDLImport();
				wsdlImport.setNamespace(docVersion.getNameSpace());
				// Editable documents are imported by namespace, with a schema location derived
				// from the document UUID, for example "<uuid>.xsd".
				wsdlImport.setSchemaLocation(docVersion.getUUID() + ".xsd");
				wbcTransformer.addWsdlImport(wsdlImport);
			}
		}
		NodeAccessBean nodeBIAccess = new NodeAccessBean();
		INode nodeBI = nodeBIAccess.getNodeByUUIDAndVersion(targetNodeId, docVersion.getVersion());
		AttributeAccessBean attrAccess = new AttributeAccessBean();
		Collection<IAttribute> attributes = attrAccess.getAttributesByParentId(targetNodeId, docVersion.getVersion());
		// The node lookup does not supply attributes, so they are loaded separately and attached
		// here for getWSDLMessage to scan.
		nodeBI.setAttributes(attributes);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBIAttributes");
		}
		return nodeBI;
	}
	
}
