/*
 * Builds a WSDL object model from BPMN definitions. Each interface root element becomes a port
 * type whose operations' input, output and error references are turned into messages. Each message
 * is found by matching its QName against a glossary business document node, following that node's
 * structureRefLinkType link to a BI node, and taking the part element from the BI node's
 * attributes. Looking up the BI node also records document versions and schema imports on the
 * passed WBCToDomainDocTransformer. Message names are kept unique through a counter map that lives
 * as long as the transformer instance.
 */
package com.ibm.bscape.object.transform.wsdl;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TInterface;
import com.ibm.bscape.bpmn20.objects.TOperation;
import com.ibm.bscape.bpmn20.objects.TRootElement;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class WSDLTransformer extends TransformerBase implements WSDLConstants {
	private static final String CLASSNAME = WSDLTransformer.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Holds the next counter suffix for each escaped node name. Nothing here clears it, so names
	 * stay unique across every getWSDL call on one instance.
	 */
	private Map<String, Integer> nameCounterMap = new HashMap<String, Integer>();
	
	/**
	 * The returned Wsdl lists all generated messages first, then the port types. Its prefix map is
	 * filled as a side effect of getWSDLObject.
	 */
	public Wsdl getWSDL(TDefinitions definitions, WBCToDomainDocTransformer wbcDomainDocTransformer) throws TransformException, SQLException, DocumentNotExistException, DocumentAccessException {
		
		Wsdl wsdl = new Wsdl();

		wsdl.setTargetNamespace(definitions.getTargetNamespace());
		
		List<RootElement> rootElements = getWSDLObject(definitions, wsdl.getNSPrefixMap(), wbcDomainDocTransformer);
		wsdl.getRootElements().addAll(rootElements);

		return wsdl;
	}
 
	/**
	 * Only TInterface root elements produce output. msgMap is local to one call, so within a call
	 * a message referenced by several operations or interfaces is built and added only once.
	 */
	protected List<RootElement> getWSDLObject(TDefinitions definitions, Map<String, String> nsPrefixMap, WBCToDomainDocTransformer wbcDomainDocTransformer) 
			throws TransformException, SQLException, DocumentNotExistException, DocumentAccessException {

		List<JAXBElement<? extends TRootElement>> rootElements = definitions.getRootElement();
		List<RootElement> elements = new ArrayList<RootElement>();

		//Map message to internal WSDLMessage element, to avoid dupes
		Map<QName, Message> msgMap = new HashMap<QName, Message>();
		
		// These prefixes are set before any message is built, so the containsKey check in
		// getWSDLMessage never re-registers them. If two of these namespaces were equal, the later
		// put would win.
		nsPrefixMap.put(definitions.getTargetNamespace(), "tns");
		nsPrefixMap.put("http://www.w3.org/2001/XMLSchema", "xsd");
		nsPrefixMap.put("http://schemas.xmlsoap.org/wsdl/", "wsdl");
		
		for (JAXBElement<? extends TRootElement> rootElement : rootElements) {
			if (rootElement.getValue() instanceof TInterface) {
				TInterface bpmnInterface = (TInterface) rootElement.getValue();

				PortType portType = new PortType();

				portType.setName(BScapeHelper.escape(bpmnInterface.getName()));
				portType.setPrefix("wsdl");
				
				List<TOperation> operations = bpmnInterface.getOperation();

				// An interface with no operations still yields a PortType, just with no operations
				// set.
				if (operations != null && operations.size() > 0) {
					List<Operation> newOperations = new ArrayList<Operation>();

					for (TOperation operation: operations) {
						Operation wsdlOperation = new Operation();
						wsdlOperation.setPrefix("wsdl");
						wsdlOperation.setName(BScapeHelper.escape(operation.getName()));

						//set operation request/response
						if (operation.getInMessageRef() != null) {
							// Input, output and fault references to the same QName share one
							// cached Message and therefore one name.
							Message omsg = msgMap.get(operation.getInMessageRef());
							
							if (omsg == null){
								omsg = getWSDLMessage(operation.getInMessageRef(), wbcDomainDocTransformer, elements, nsPrefixMap);
								msgMap.put(operation.getInMessageRef(), omsg);
							}
							
							// The reference points at the generated message in this WSDL's target
							// namespace. It uses the generated name, not the original reference's
							// local part.
							wsdlOperation.setInputMsg(new QName(definitions.getTargetNamespace(), omsg.getName()));
							
						}
						if(operation.getOutMessageRef() != null) {
							Message omsg = msgMap.get(operation.getOutMessageRef());
							
							if (omsg == null){
								omsg = getWSDLMessage(operation.getOutMessageRef(), wbcDomainDocTransformer, elements, nsPrefixMap);
								msgMap.put(operation.getOutMessageRef(), omsg);
							}
							
							wsdlOperation.setOutputMsg(new QName(definitions.getTargetNamespace(), omsg.getName()));
							
						}
						
						//set operation error/faults
						if (operation.getErrorRef() != null && operation.getErrorRef().size() > 0) {
							List<Fault> faults = new ArrayList<Fault>();
							
							for (QName errorRef: operation.getErrorRef()) {
								Fault fault = new Fault();
								fault.setPrefix("wsdl");
								
								
								Message omsg = msgMap.get(errorRef);
								
								if (omsg == null){
									omsg = getWSDLMessage(errorRef, wbcDomainDocTransformer, elements, nsPrefixMap);
									msgMap.put(errorRef, omsg);
								}
								
								fault.setMessage(new QName(definitions.getTargetNamespace(), omsg.getName())); 
								// The fault takes the message's name. For example, a message named
								// OrderError yields fault OrderError whose message is tns
								// OrderError.
								fault.setName(omsg.getName());
								
								faults.add(fault);
							}
							
							wsdlOperation.setFaults(faults);
						}
						
						newOperations.add(wsdlOperation);
						
					}
					
					portType.setOperations(newOperations);
					
				}
				
				// Port types are appended while messages go in at index 0, so every message
				// precedes every port type.
				elements.add(portType);
			}
		}
		
		return elements;
	}
	
	/**
	 * Builds one message and inserts it at the front of rootElements. Its name and documentation
	 * come from getLinkToBIByMsgQName. A part element is set only when a structureRefLinkType link
	 * was found; otherwise the message has no part.
	 */
	private Message getWSDLMessage(QName msg, WBCToDomainDocTransformer wbcDomainDocTransformer, List<RootElement> rootElements, Map<String, String> nsPrefixMap) 
			throws SQLException, DocumentAccessException, DocumentNotExistException, TransformException {

		if (logger.isLoggable(Level.FINER)) {
			if (null != msg) {
				logger.entering(CLASSNAME, "getWSDLMessage", "msg: " + msg.toString());
			} else {
				logger.entering(CLASSNAME, "getWSDLMessage", "msg: null");
			}
		}

		Map<String, DocumentVersion> linkTargetDocVersionMap = wbcDomainDocTransformer
				.getLinkTargetDocVersionMap();
		
		QName partElement = null;
		
		Message wsdlMessage = new Message();
		wsdlMessage.setPrefix("wsdl");
		
		// look for the Link(elementType=structureRefLinkType) from target to the BI located by Message
		ILink linkToBI = getLinkToBIByMsgQName(msg, linkTargetDocVersionMap, wsdlMessage);

		// Without a link, the message keeps the name chosen during the lookup and gets no part
		// element.
		if (null != linkToBI) {
			String strLinkTargetDoc = linkToBI.getTarget_docId();

			// Given the link to BI, find the attributes associated with the BI
			INode biNode = getBINode(linkToBI, wbcDomainDocTransformer);

			// If the BINode has no attributes the partElement is "xsd:string",
			// otherwise it is taken from the first structureRefAttrType attribute
			Collection<Attribute> attributes = biNode.getAttributes();
			Attribute partElementAttr = null;
			
			if (null != attributes && attributes.size() != 0) {
				  Iterator<Attribute> itr = attributes.iterator();
				  while (itr.hasNext()) {
					Attribute currentAttr = (Attribute) itr.next();
					// If the attribute is a type then the part element is either to an XSD Element or Type
					if ("structureRefAttrType".equals(currentAttr.getElementType())) {
						partElementAttr = currentAttr;
						break;
					}
				  }
				  
				  if (null != partElementAttr) {
					  // createQNameForDataType is tried first; only a null result falls through to
					  // an element named after the BI node.
					  partElement = createQNameForDataType(partElementAttr, false);
					  // This reads the version entry that getBINode stores for the link target
					  // document when it is missing. It is used only when the attribute has no
					  // namespace of its own.
					  DocumentVersion linkTargetDocVer = linkTargetDocVersionMap.get(strLinkTargetDoc);
					  
					  if (null==partElement) {
						  String namespace = partElementAttr.getNameSpace();

						  // If the attribute has no namespace, the link target document's
						  // namespace is used. The element name is then made unique within that
						  // namespace from the BI node's name and UUID.
						  if (null == namespace) {
							  namespace = linkTargetDocVer.getNameSpace();
						  }
				    	  
						  String elementName = BScapeHelper.getUniqueName(
														biNode.getName(),
														biNode.getUUID(),
														wbcDomainDocTransformer, namespace);
				    	  
				    	  partElement = new QName(namespace, elementName);
				      } 
					  
				  } else {
					  // multipart type message Attribute(elementType=structureRefAttrType) not found, not wrapped
					  partElement = new QName("http://www.w3.org/2001/XMLSchema", "string");
				  }
		        } else {
					  // multipart type message, not wrapped
					  partElement = new QName("http://www.w3.org/2001/XMLSchema", "string");
				}
				// check if nsPrefixMap contains the namespace prefix
				if(!nsPrefixMap.containsKey(partElement.getNamespaceURI())) {
					// Only unseen namespaces get a new prefix. The xsd:string fallback never does,
					// because the XML Schema namespace was mapped to xsd up front.
					BScapeHelper.registerNSPrefix(nsPrefixMap, partElement.getNamespaceURI()); 
				}
				wsdlMessage.setPartElement(partElement);
				
			} 
			
			// Messages end up in reverse creation order: building A and then B gives [B, A, port
			// types...].
			rootElements.add(0, wsdlMessage); //group messages at the beginning of rootelements
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getWSDLMessage");
			}

			return wsdlMessage;
		
		}
	
	
	/**
	 * Searches the document versions in the map's iteration order for the first one whose
	 * namespace equals the message's namespace, whose doc type is glossaryBusinessDocType, and
	 * which holds a node with HRID equal to the message's local part. That node names and
	 * documents wsdlMessage. The method returns the node's structureRefLinkType link, or null.
	 */
	private ILink getLinkToBIByMsgQName(QName msg,Map<String, DocumentVersion> linkTargetDocVersionMap, Message wsdlMessage)
			throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			if (null != msg) {
				logger.entering(CLASSNAME, "getLinkToBIByMsgQName", "msg: " + msg.toString());
			} else {
				logger.entering(CLASSNAME, "getLinkToBIByMsgQName", "msg: null");
			}
		}

		//Given the message QName find the node to which it refers
		INode bINode = null;
		ILink linkToBI = null;
		
		if(null != msg) {
			Set<Map.Entry<String, DocumentVersion>> docVersionSet = linkTargetDocVersionMap.entrySet();
			
			NodeAccessBean nodeAccessBean = new NodeAccessBean();
			for (Map.Entry<String, DocumentVersion> entry : docVersionSet) {
				DocumentVersion docVer = (DocumentVersion)entry.getValue();
				String strLinkTargetDoc = docVer.getUUID();
				// find the node with docID = docVer.uuid/docVer.history, hrid = msg.getLocalPart()
				if(null != docVer.getNameSpace() && docVer.getNameSpace().equals(msg.getNamespaceURI()) 
					&& "glossaryBusinessDocType".equals(docVer.getDocType())) {
					
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "getLinkToBIByMsgQName", 
								"Found the document matches the namespace: "
								+ " document uuid: " + strLinkTargetDoc + " history: " + docVer.getVersion());
					}
					
					//first get node
					bINode = nodeAccessBean.getNodeByHRIDAndHistory(strLinkTargetDoc, msg.getLocalPart(), docVer.getVersion());
					
					if(null ==bINode){
					
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "getLinkToBIByMsgQName", 
									"Can't find the node in the document --- " + 
									"uuid: " + docVer.getUUID() + " history: " + docVer.getVersion());
						}
						// A document whose namespace matches but which lacks the node is skipped,
						// and the search goes on to the next document.
						continue;
					} else {
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "getLinkToBIByMsgQName", 
									"Found the node ( " + bINode.getUUID() + ")" + 
									" in the document --- " + 
									"uuid: " + docVer.getUUID() + " history: " + docVer.getVersion());
						}
					}
					
					// This may be null even though the node was found; the name and documentation
					// below are still set.
					linkToBI = getStructureRefLink(docVer.getUUID(), bINode.getUUID(), docVer.getVersion());
					
					//Add a documentation element
					Documentation doc = new Documentation();
					doc.setContent("Generated from BPMN message (UUID): " + bINode.getUUID() + " in vocabulary document: " + docVer.getUUID());
					
					String nodeName = BScapeHelper.escape(bINode.getName());
					Integer occurance = 0;
					
					//A name that was already used gets a counter suffix
					if (nameCounterMap.containsKey(nodeName)) {
						occurance = nameCounterMap.get(nodeName);
						wsdlMessage.setName(nodeName + "_" + occurance);
					}
					else {
						wsdlMessage.setName(nodeName);
					}
					// The stored value is the next suffix to use. The first Order gives name Order
					// and stores 1, the next gives Order_1 and stores 2, and the third gives
					// Order_2.
					occurance++;
					nameCounterMap.put(nodeName, occurance);
					wsdlMessage.setDocumentation(doc);
					
					break; // found the node
				}
			}
		}
		
		// A message with no matching node takes the reference's local part as is, and that name is
		// not recorded in nameCounterMap.
		if (bINode == null) {
			wsdlMessage.setName(msg.getLocalPart());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLinkToBIByMsgQName");
		}
		
		return linkToBI;
	}

	/**
	 * Loads the node's outgoing links at the given history. It returns the first link, in the
	 * collection's order, whose element type is structureRefLinkType, or null if there is none.
	 */
	private ILink getStructureRefLink(String strDocId, String strNodeId, long history) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBIAttributes", "strDocId: " + strDocId + " strNodeId: " + strNodeId + " history: " + history);
		}
		
		// Now we have a nodeId, find all the links from the given nodeId
		ILink linkToBI = null;
		LinkAccessBean linkAccessBean = new LinkAccessBean();
		Collection<ILink> outgoingLinks = linkAccessBean.getLinksBySourceAndHistory(strDocId,strNodeId, history);

		Iterator<ILink> itr = outgoingLinks.iterator();
		while(itr.hasNext()) {
		   ILink currentLink = (ILink)itr.next(); 
		   // if we find the extended elements type(Link) that is structureRefLinkType
		   // then this link is to the underlying BI
		   if("structureRefLinkType".equals(currentLink.getElementType())) {
			   linkToBI = currentLink;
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
	 * Resolves the link's target node at the version recorded for its document and attaches that
	 * node's attributes. On the first visit to a document, it also works out the version and
	 * registers it and the document's imports with the transformer, so later links into the same
	 * document skip that work.
	 */
	private INode getBINode(ILink linkToBI, WBCToDomainDocTransformer wbcDomainDocTransformer) throws SQLException, DocumentNotExistException, DocumentAccessException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBIAttributes", "link target doc: " + linkToBI.getTarget_docId() + " link target node: " + linkToBI.getTarget_Id());
		}
		
		// Find the node that the link is going to
		String strLinkTargetDocId = linkToBI.getTarget_docId();
		String strLinkTargetNode = linkToBI.getTarget_Id();
		
		// if the node's document version is not found in the document version map then add it
		DocumentVersion docVersion = wbcDomainDocTransformer.getLinkTargetDocVersionMap().get(strLinkTargetDocId);
		if(null == docVersion) {
			// Check for proper authority
			DocumentActivityAccessBean docBean = new DocumentActivityAccessBean();
			Document linkTargetDoc = docBean.getDocumentInfo(strLinkTargetDocId, true);
			docVersion = DocumentSecurityHelper.getDocVersionByACL(0L,
					strLinkTargetDocId, wbcDomainDocTransformer.getSpaceId(),wbcDomainDocTransformer.getUserDN(),
					Locale.ENGLISH,linkTargetDoc,wbcDomainDocTransformer.isSiteAdmin());
			
			// Adjust the docVersion with the version of the baseline if required
			if(null != wbcDomainDocTransformer.getDocSetUUID() ) {
				long docVersionFromBaseline = 
					DocumentUtil.getDocVersionFromBaseline(wbcDomainDocTransformer.getDocSetUUID(),
					wbcDomainDocTransformer.getDocSetVersion(), strLinkTargetDocId);
				// A baseline result of 0 leaves the ACL-derived version in place; any other value
				// replaces it.
				if ( 0 != docVersionFromBaseline ) {
					docVersion.setVersion(docVersionFromBaseline);
				}
			}
			
			// The entry is stored here, so a later link into the same document finds it and adds
			// no second import.
			wbcDomainDocTransformer.getLinkTargetDocVersionMap().put(strLinkTargetDocId, docVersion);
			// Read-only documents get their imports through TransformerHelper. Editable ones get
			// one WSDL import of the document namespace with schema location <uuid>.xsd.
			if(linkTargetDoc.isReadOnly()) {
				TransformerHelper.getImportsForReadOnlyDocument(linkTargetDoc, docVersion, wbcDomainDocTransformer, false);
			} else {
				WSDLImport linkTargetImport = new WSDLImport();
				linkTargetImport.setNamespace(docVersion.getNameSpace());
				linkTargetImport.setSchemaLocation(docVersion.getUUID() + ".xsd");
				wbcDomainDocTransformer.addWsdlImport(linkTargetImport);
			}
		}

	   // Load the BI node together with its attributes
	   NodeAccessBean nodeAccessBean = new NodeAccessBean();
	   INode biNode = nodeAccessBean.getNodeByUUIDAndVersion(strLinkTargetNode, docVersion.getVersion());
		
	   AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
	   Collection<IAttribute> attributes = attributeAccessBean.getAttributesByParentId(strLinkTargetNode, docVersion.getVersion());
	
	   // getWSDLMessage then searches these attributes for the first structureRefAttrType entry.
	   biNode.setAttributes(attributes);
	
	   if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBIAttributes");
	   }
	
	   return biNode;
	}
}
