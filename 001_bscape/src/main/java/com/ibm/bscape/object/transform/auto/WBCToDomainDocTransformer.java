/*
 * Converts an editor document into a domain object tree and wraps it in a DomainDocumentWrapper
 * that also carries a namespace-to-prefix map, a package list and, for editable vocabulary or
 * service documents, a generated XSD schema or WSDL. getDomainDocument picks one of three routes
 * from the element type: a BPMN definitions object for glossary and service documents, a
 * reflectively built object filled from mapping metadata along its parent chain, or a transform of
 * the document's BPMN_DEFINITIONS node. The node, attribute, relationship, association and
 * any-type helpers do the detailed mapping, and all but the attribute helper receive this instance
 * so they can read and add to its shared state. That state includes the prefix map, the registered
 * packages, the XSD and WSDL import lists, the document import map and three maps taken from the
 * caller's context map. Each instance serves one getDomainDocument call, which clears the two name
 * maps before returning.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TDocumentation;
import com.ibm.bscape.bpmn20.objects.TMetadata;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.export.extension.DocumentPreTransformActoinFactory;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TDomainMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TRelationshipMetaInfo;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.object.transform.wsdl.WSDLImport;
import com.ibm.bscape.object.transform.wsdl.WSDLTransformer;
import com.ibm.bscape.object.transform.wsdl.WSDLTransformerFn;
import com.ibm.bscape.object.transform.wsdl.Wsdl;
import com.ibm.bscape.object.transform.xsd.Import;
import com.ibm.bscape.object.transform.xsd.Schema;
import com.ibm.bscape.object.transform.xsd.XSDSchemaTransformer;
import com.ibm.bscape.object.transform.xsd.XSDSchemaTransformerFn;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

public class WBCToDomainDocTransformer extends AbstractTransformer implements TransformConstants,BScapeDBConstants {
	
	private static final String CLASSNAME = WBCToDomainDocTransformer.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * Raw map exposed through getProcessedNodesMap; nothing in this class reads or writes it, so
	 * its contents are whatever the helper transformers store.
	 */
	private Map processedNodesMap;
	/**
	 * Per-document-UUID name counters, taken from the context map rather than created here, so
	 * counts are shared with whoever else holds that context.
	 */
	private Map<String,Map<String,Integer>> nameCounterMap = null;
	private Map<String,String> uuidNewNameMap = null;
	/**
	 * Namespace URI to prefix; the same map object is handed to every DomainDocumentWrapper built
	 * here, so later puts in getDomainDocument still reach the wrapper.
	 */
	private Map<String, String> NSPrefixMap = null;
	private Map<String, DocumentVersion> linkTargetDocVersionMap = null;
	
	/**
	 * Distinct (namespace, schemaLocation) pairs gathered through addXsdImport, attached to the
	 * generated schema in generateXSD.
	 */
	private List<Import> xsdImportList=null;
	private List<WSDLImport> wsdlImportList = null;
	/**
	 * Nothing in this class adds entries; they arrive through getDocImportMap, and addImports
	 * appends every value to the matching relationship list of the domain document.
	 */
	private Map<String, Object> docImportMap = null; 
	/**
	 * Registered package names in first-registration order, without duplicates; getPackages joins
	 * them for the wrapper.
	 */
	private Vector<String> packages = null;
	
	private Map<?,?> contextMap = null;
	
	private WBCToDomainNodeTransformer nodeTransformer = null;
	private WBCToDomainAnyTypeTransformer anyTypeTransformer = null;
	private WBCToDomainAttributeTransformer attributeTransformer = null;
	private WBCToDomainRelTransformer relTransformer = null;
	private WBCToDomainAssociationTransformer associationTransformer = null;
	
	private String strUserDN = null;
	private String strSpaceId = null;
	private String strDocSetUUID = null;
	private long lDocSetVersion;
	private boolean isSiteAdmin = false;
	private boolean ignoreBrokenLinks = false;
	private Locale locale = null;

	/**
	 * Both stay null until getDomainDocument picks a route, so their getters return null before
	 * that call.
	 */
	private String domainPackage = null;
	private String domainNameSpace = null;

	
	/**
	 * The context map must be non-null and should hold the keys "nameCounterMap", "uuidNewNameMap"
	 * and "docVersionMap"; a missing key leaves the matching field null, and getNameCounterMap
	 * would then fail on first use.
	 */
	public WBCToDomainDocTransformer(String strUserDN, String strSpaceId, String strDocSetUUID, long lDocSetVersion, boolean isSiteAdmin, boolean ignoreBrokenLinks, Locale locale,  Map<?,?> contextMap) {
		
		processedNodesMap = new HashMap();
		NSPrefixMap = new HashMap<String,String>();
		packages = new Vector<String>();
		
		xsdImportList=new ArrayList<Import>();
		wsdlImportList = new ArrayList<WSDLImport>();
		docImportMap = new HashMap<String, Object>();
		
		// Helpers get this instance so they can call back into the getters, registerPackage and
		// the import adders while transforming.
		nodeTransformer = new WBCToDomainNodeTransformer(this);
		anyTypeTransformer = new WBCToDomainAnyTypeTransformer(this);
		attributeTransformer = new WBCToDomainAttributeTransformer();
		relTransformer = new WBCToDomainRelTransformer(this);
		associationTransformer = new WBCToDomainAssociationTransformer(this);
		
		this.strUserDN = strUserDN;
		this.strSpaceId = strSpaceId;
		this.strDocSetUUID = strDocSetUUID;
		this.lDocSetVersion = lDocSetVersion;
		this.isSiteAdmin = isSiteAdmin;
		this.ignoreBrokenLinks = ignoreBrokenLinks;
		this.locale = locale;
		this.contextMap = contextMap;
		// Unchecked casts: a context value of the wrong type fails only when a caller first uses
		// the map, not here.
		this.nameCounterMap = (Map<String, Map<String, Integer>>)this.contextMap.get("nameCounterMap");
		this.uuidNewNameMap = (Map<String,String>)this.contextMap.get("uuidNewNameMap");
		this.linkTargetDocVersionMap = (Map<String, DocumentVersion>)this.contextMap.get("docVersionMap");

	}
	
	/**
	 * Registers a package once and, the first time, maps the package's domain namespace to its
	 * domain name unless that namespace already has a prefix, so an earlier "tns" or "bpmnx" entry
	 * is not replaced here.
	 */
	public void registerPackage(String packageName) {
		
		if (!(packages.contains(packageName))) {
    		this.packages.add(packageName);
    		// A package unknown to MappingMetaDataFactory would give a null domainInfo and fail on
    		// the next line.
    		TDomainMetaInfo domainInfo = MappingMetaDataFactory.getInstance().getDomainMappingInfo(packageName);
    		if (!(NSPrefixMap.containsKey(domainInfo.getNameSpace()))) {
    			NSPrefixMap.put(domainInfo.getNameSpace(), domainInfo.getName());
    		}
		}
	}
	
	/**
	 * Lazily creates an empty counter map for a new document UUID, so callers always get a map
	 * they can update in place.
	 */
	public Map<String, Integer> getNameCounterMap(String docUUID) {
		if(!nameCounterMap.containsKey(docUUID))
			nameCounterMap.put(docUUID, new HashMap<String, Integer>());
		return nameCounterMap.get(docUUID);
	}

	public Map<String, String> getUuidNewNameMap() {
		return uuidNewNameMap;
	}

	public Map<String, DocumentVersion> getLinkTargetDocVersionMap() {
		return linkTargetDocVersionMap;
	}

	public Map<String, String> getNSPrefixMap() {
		return NSPrefixMap;
	}
	
	public List<Import> getXsdImportListg() {
		return xsdImportList;
	}
	/**
	 * Adds an XSD import unless one with the same namespace and schema location is already listed;
	 * for example adding (ns1, a.xsd) twice keeps one entry, while (ns1, b.xsd) is added as a
	 * second entry.
	 */
	public void addXsdImport(Import xsdImport)
	{
		Iterator<Import> importListItr=xsdImportList.iterator();
		while(importListItr.hasNext())
		{
			Import tempImport=importListItr.next();
			// equals is called on the stored import's values, so a stored import with a null
			// namespace or schema location fails here.
			if(tempImport.getNamespace().equals(xsdImport.getNamespace()) && tempImport.getSchemaLocation().equals(xsdImport.getSchemaLocation()))
				return;
		}
		
		xsdImportList.add(xsdImport);
	}

	public List<WSDLImport> getWsdlImportList() {
		return wsdlImportList;
	}

	/**
	 * Same duplicate rule as addXsdImport: an import is skipped only when both namespace and
	 * schema location match an existing entry.
	 */
	public void addWsdlImport(WSDLImport wsdlImport) {
		Iterator<WSDLImport> importListItr=wsdlImportList.iterator();
		while (importListItr.hasNext())
		{
			WSDLImport tempImport=importListItr.next();
			if (tempImport.getNamespace().equals(wsdlImport.getNamespace()) && tempImport.getSchemaLocation().equals(wsdlImport.getSchemaLocation()))
				return;
		}
		
		wsdlImportList.add(wsdlImport);
	}

	public Locale getLocale() {
		return locale;
	}

	public boolean isIgnoreBrokenLinks() {
		return ignoreBrokenLinks;
	}

	public boolean isSiteAdmin() {
		return isSiteAdmin;
	}

	public String getUserDN() {
		return strUserDN;
	}
	public String getSpaceId() {
		return strSpaceId;
	}
	public String getDocSetUUID() {
		return strDocSetUUID;
	}
	public long getDocSetVersion() {
		return lDocSetVersion;
	}

	/**
	 * Returned as the live map so helpers share one instance across the whole transform.
	 */
	public Map getProcessedNodesMap() {
		return processedNodesMap;
	}
	
	public Map<String, Object> getDocImportMap() {
		return docImportMap;
	}

	public WBCToDomainAnyTypeTransformer getAnyTypeTransformer() {
		return anyTypeTransformer;
	}

	public WBCToDomainAttributeTransformer getAttributeTransformer() {
		return attributeTransformer;
	}

	public WBCToDomainNodeTransformer getNodeTransformer() {
		return nodeTransformer;
	}

	public WBCToDomainRelTransformer getRelTransformer() {
		return relTransformer;
	}

	public WBCToDomainAssociationTransformer getAssociationTransformer() {
		return associationTransformer;
	}
	
	public String getDomainNameSpace() {
		return domainNameSpace;
	}
	
	public String getDomainPackage() {
		return domainPackage;
	}
	

	/**
	 * Entry point for one document: prepares it, chooses a route by element type, then adds
	 * namespace prefixes, root attributes, an XSD or WSDL where needed, the JAXB element and the
	 * collected imports. Returns null when no route applies.
	 */
	public DomainDocumentWrapper getDomainDocument(Document document)
			throws TransformException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException, JAXBException,
			UnsupportedEncodingException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainDocument(Document document)");
		}
		DomainDocumentWrapper domainWrapper = null;

		// The index map is built before any lookup, since getNodeByType and the helpers run after
		// this point.
		document.populateIndexMap();
		// The pre-transform action for this element type runs with the shared context map before
		// anything is read from the document.
		DocumentPreTransformActoinFactory.getInstance()
				.getDocPreTransformAction(document.getElementType())
				.execute(document, contextMap);

		// Maps the document's own namespace to "tns" first; because registerPackage keeps existing
		// prefixes, a domain namespace equal to this one stays "tns" until the put further down.
		NSPrefixMap.put(document.getNameSpace(), "tns");
		
		String elementType = document.getElementType();
		
		// Glossary and service documents take the BPMN definitions route and use the domain
		// settings from DomainDependencyHandler instead of per-type mapping metadata.
		if (elementType.equals("glossaryBusinessDocType") || elementType.equals("serviceDocType")) {
			
			domainPackage = DomainDependencyHandler.getInstance().getDomainPackage();
			domainNameSpace = DomainDependencyHandler.getInstance().getDomainNameSpace();
			registerPackage(domainPackage);
			// The extension namespace is bound to "bpmnx" here, ahead of the transform, so helpers
			// see that prefix while they build elements.
			NSPrefixMap.put(DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(), "bpmnx");
						
			// Extra namespaces are optional; when present they are merged over any existing
			// prefixes for the same URIs.
			if(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces()!=null) {
				NSPrefixMap.putAll(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces());
			}
			domainWrapper = this.getDomainDocumentForVocabAndService(document);
		}
		else {
			
			// A null result means no mapping entry exists for this element type, which sends
			// control to the BPMN_DEFINITIONS fallback.
			TDocumentMetaInfo documentMetaInfo = MappingMetaDataFactory
					.getInstance().getDocumentMetaInfo(elementType);

			if (documentMetaInfo != null) {
				domainPackage = documentMetaInfo.getPackage();
				domainNameSpace = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(domainPackage);
				registerPackage(domainPackage);
				domainWrapper = this.getDomainDocument(documentMetaInfo,
						document);
			} else {
				
				// With neither mapping metadata nor a BPMN_DEFINITIONS node, domainWrapper stays
				// null and the method returns null after clearing the name maps.
				INode bpmnDefinitionNode = getBPMNDefinitionNode(document);
				if (bpmnDefinitionNode != null) {
					
					domainPackage = DomainDependencyHandler.getInstance().getDomainPackage();
					domainNameSpace = DomainDependencyHandler.getInstance().getDomainNameSpace();
					registerPackage(domainPackage);
					NSPrefixMap.put(DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(), "bpmnx");
								
					if(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces()!=null) {
						NSPrefixMap.putAll(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces());
					}
					// Only the first BPMN_DEFINITIONS node is transformed; its result becomes the
					// whole domain document.
					Object transObj = nodeTransformer.transformNode((Node)bpmnDefinitionNode, document);
					String docFilePath = TransformerHelper.getDocumentFilePath(document);
					domainWrapper = new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(),document.getID(),
							getPackages(),"bpmn", transObj,docFilePath,NSPrefixMap);
				}

			}
		}

		if (domainWrapper != null) {
			// The domain namespace's prefix is set to the domain name unconditionally here,
			// overriding "tns" if the document namespace and domain namespace are the same URI.
			String domainName = MappingMetaDataFactory.getInstance().getDomainNameByPackage(domainPackage);
			NSPrefixMap.put(domainNameSpace,domainName);

			// Covers the mapping-metadata route too: whenever the BPMN domain namespace ended up
			// in the prefix map, the "bpmnx" and extra prefixes are added as well.
			if(NSPrefixMap.containsKey(DomainDependencyHandler.getInstance().getDomainNameSpace())) {
				NSPrefixMap.put(DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(), "bpmnx");
				if(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces()!=null) {
					NSPrefixMap.putAll(DomainDependencyHandler.getInstance().getDomainExtraNameSpaces());
				}			
			}
			
			// Each of the two definitions families gets the "xmi:version" and "xmlns" root
			// attributes; only this family also gets exporter and exporter version.
			if (domainWrapper.getDomainDocument() instanceof TDefinitions) {
				TDefinitions definitions = (TDefinitions) domainWrapper
						.getDomainDocument();
				definitions.getOtherAttributes().put(
						new QName("xmi:version"), "2.0");
				definitions.getOtherAttributes().put(new QName("xmlns"),
						DomainDependencyHandler.getInstance().getDomainNameSpace());
				definitions.setExporter("http://www.ibm.com/WebSphere/bpm/BusinessCompass");
				definitions.setExporterVersion("7.0.0.5");
			} else if (domainWrapper.getDomainDocument() instanceof com.ibm.bscape.bpmn20.objects.TDefinitions) {
				com.ibm.bscape.bpmn20.objects.TDefinitions definitions = (com.ibm.bscape.bpmn20.objects.TDefinitions) domainWrapper
						.getDomainDocument();
				definitions.getOtherAttributes().put(
						new QName("xmi:version"), "2.0");
				definitions.getOtherAttributes().put(new QName("xmlns"),
						DomainDependencyHandler.getInstance().getDomainNameSpace());
			}			

			// Read-only documents get no XSD or WSDL; both generators run before the JAXB element
			// is built, so the import they add to the definitions is part of the wrapped object.
			if (DocumentUtil.isVocabularyDocument(document) && !document.isReadOnly())
				generateXSD(domainWrapper, document);
			else if (DocumentUtil.isServiceDocument(document) && !document.isReadOnly())
				generateWSDL(domainWrapper, document);
			
			

			// set the domain jaxb element
			domainWrapper.setJaxbElement(createJAXBElement(domainWrapper
					.getDomainDocument(), null, true, null));

			// add import statements to the definitions
			addImports(domainWrapper.getDomainDocument());

		}
		// Drops this instance's references to the shared name maps; after this getUuidNewNameMap
		// returns null, so naming has to be finished before returning.
		nameCounterMap = null;
		uuidNewNameMap = null;
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDomainDocument(Document document)");
		}
		return domainWrapper;
	}
	

	/**
	 * Builds the domain object for a document type that has mapping metadata, loading the class by
	 * name and filling it first from the type's own metadata and then from each ancestor's.
	 */
	private DomainDocumentWrapper getDomainDocument(
			TDocumentMetaInfo documentMetaInfo, Document document)
			throws TransformException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException, JAXBException,
			UnsupportedEncodingException {
		if (logger.isLoggable(Level.FINER)) {
			logger
					.entering(
							CLASSNAME,
							"getDomainDocument(TDocumentMetaInfo documentMetaInfo, Document document)");
		}
		DomainDocumentWrapper domainWrapper = null;
		Object docObjInstance = null;

		// The class name is the metadata package plus the simple name, for example package a.b
		// with name TDoc loads a.b.TDoc through the thread's context class loader.
		String className = documentMetaInfo.getPackage() + "."
				+ documentMetaInfo.getName();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Class docClass = loader.loadClass(className);
		// newInstance needs an accessible no-argument constructor; otherwise it throws one of the
		// declared reflection exceptions out to the caller.
		docObjInstance = docClass.newInstance();

		// transform document attributes
		attributeTransformer.transformAttributes(docObjInstance, document,
				documentMetaInfo, document);

		// transform document relationships
		List<TRelationshipMetaInfo> relMetaInfos = documentMetaInfo
				.getRelationshipMetaInfo();
		// Relationships use the same document as both source and containing document, since the
		// document itself is the object being mapped.
		relTransformer.transformRelationships(docObjInstance, relMetaInfos,
				document, document);

		// transform document associations
		List associationMetaInfos = documentMetaInfo
				.getAssociationMetaInfo();
		associationTransformer.transformAssociations(docObjInstance, document,
				document, associationMetaInfos);

		// transform any type attributes
		anyTypeTransformer.transformAnyObjectsAttributes(docObjInstance,
				document, documentMetaInfo, document);

		// find document parent and transform it
		TDocumentMetaInfo parentDocMetaInfo = MappingMetaDataFactory
				.getInstance().getParentDocumentMetaInfo(documentMetaInfo);
		// Walks up the metadata parent chain until getParentDocumentMetaInfo returns null,
		// applying the same four passes so fields declared by ancestor types are filled on the
		// same instance.
		while (parentDocMetaInfo != null) {
			// Each ancestor's package is registered so its namespace gets a prefix and it appears
			// in the wrapper's package list.
			registerPackage(parentDocMetaInfo.getPackage());

			// transform document attributes
			attributeTransformer.transformAttributes(docObjInstance, document,
					parentDocMetaInfo, document);

			// transform document relationships
			List<TRelationshipMetaInfo> parentRelMetaInfos = parentDocMetaInfo
					.getRelationshipMetaInfo();
			relTransformer.transformRelationships(docObjInstance,
					parentRelMetaInfos, document, document);

			// transform document associations
			List parentAssociationMetaInfos = parentDocMetaInfo
					.getAssociationMetaInfo();
			associationTransformer.transformAssociations(docObjInstance,
					document, document, parentAssociationMetaInfos);

			// transform any type attributes
			anyTypeTransformer.transformAnyObjectsAttributes(docObjInstance,
					document, parentDocMetaInfo, document);

			parentDocMetaInfo = MappingMetaDataFactory.getInstance()
					.getParentDocumentMetaInfo(parentDocMetaInfo);

		}
		
		String docFilePath = TransformerHelper.getDocumentFilePath(document);
		// getPackages is called only after the parent loop, so the package string includes every
		// ancestor package registered above.
		domainWrapper = new DomainDocumentWrapper(document.getUUID(),
				document.getNameSpace(), document.getID(), getPackages(), documentMetaInfo
						.getType(), docObjInstance, docFilePath, NSPrefixMap);

		if (logger.isLoggable(Level.FINER)) {
			logger
					.exiting(CLASSNAME,
							"getDomainDocument(TDocumentMetaInfo documentMetaInfo, Document document)");
		}
		return domainWrapper;
	}
	
	/**
	 * Returns the first BPMN_DEFINITIONS node, or null when the document has none.
	 */
	private INode getBPMNDefinitionNode(Document document) {

		ArrayList<INode> nodeList = document
				.getNodeByType("BPMN_DEFINITIONS");
		if (nodeList.size() > 0) {
			return nodeList.get(0);
		}
		return null;
	}
	

	/**
	 * Builds a BPMN definitions object for glossary and service documents, in one of two object
	 * families chosen by the application's domain version, and fills its root elements from the
	 * document's root nodes.
	 */
	public DomainDocumentWrapper getDomainDocumentForVocabAndService(Document document)
			throws TransformException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			InvocationTargetException, JAXBException,
			UnsupportedEncodingException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDomainDocumentForVocabAndService");
		}
		DomainDocumentWrapper domainWrapper = null;
		Object docObjInstance = null;
		
		// Only the exact value "bpmnBeta" selects the bpmn20.objects family; any other value,
		// including null, selects the bpmn20.fn.objects family.
		if ("bpmnBeta".equals(ApplicationContextFactory.getInstance().getAppContext().getDomainVersion())) {			
			
			com.ibm.bscape.bpmn20.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.objects.ObjectFactory();
			com.ibm.bscape.bpmn20.objects.TDefinitions definitions = createBPMNDefinitions(document, objectFactory);
			
			// For glossaries the metadata element is added before the node loop, so it is always
			// the first root element.
			if(document.getElementType().equals("glossaryBusinessDocType"))
				createMetaDataForVocabulary(document, definitions, objectFactory);
			
			List rootElements = definitions.getRootElement();
			Iterator<Node> nodeItr = document.getNodes().iterator();
			while(nodeItr.hasNext())
			{
				Node node = nodeItr.next();
				
				// Only root nodes are transformed here; nested nodes are left to the node
				// transformer working from their roots.
				if(DocumentUtil.isRootNode(node))
				{
					Object nodeObject = nodeTransformer.transformNode(node, document);
					
					// A null transform result is skipped, so nodes with no domain object add
					// nothing to the root elements.
					if(nodeObject == null)
						continue;
					
					rootElements.add( createJAXBElement(nodeObject, null, true, null));				
				}
			}
			docObjInstance = definitions;
			
		}else{
			com.ibm.bscape.bpmn20.fn.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.fn.objects.ObjectFactory();
			TDefinitions definitions = createBPMNDefinitionsFn(document, objectFactory);
			if(document.getElementType().equals("glossaryBusinessDocType"))
				createMetaDataForVocabularyFn(document, definitions, objectFactory);
			
			List rootElements = definitions.getRootElement();
			Iterator<Node> nodeItr = document.getNodes().iterator();
			while(nodeItr.hasNext())
			{
				Node node = nodeItr.next();
				
				if(DocumentUtil.isRootNode(node))
				{
					Object nodeObject = nodeTransformer.transformNode(node, document);
					
					if(nodeObject == null)
						continue;
					
					rootElements.add( createJAXBElement(nodeObject, null, true, null));				
				}
			}
			docObjInstance = definitions;
		}

		String docFilePath = TransformerHelper.getDocumentFilePath(document);
		domainWrapper = new DomainDocumentWrapper(document.getUUID(),
				document.getNameSpace(), document.getID(), getPackages(), "bpmn", docObjInstance, docFilePath, NSPrefixMap);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDomainDocumentForVocabAndService");
		}
		return domainWrapper;
	}
	
	/**
	 * Builds the vocabulary metadata root element: the document UUID, a name element and a
	 * contentType element in the extension namespace (the contentType value is that namespace URI
	 * itself), and one documentation entry holding the description.
	 */
	private void createMetaDataForVocabulary(Document document, com.ibm.bscape.bpmn20.objects.TDefinitions definitions, com.ibm.bscape.bpmn20.objects.ObjectFactory objectFactory) {
		
		TMetadata metaData = objectFactory.createTMetadata();
		
		//Set UUID
		setUUID(metaData, document.getUUID());
		
		//populate BPMNx name extension
		addElementToAnyList(metaData, "name", document.getName(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());
			
		//populate BPMNx contentType extension
		addElementToAnyList(metaData, "contentType", DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());
				
		//populate documentation
		List<TDocumentation> tDocumentations = metaData.getDocumentation();
		TDocumentation tDocumentation = objectFactory.createTDocumentation();
		// The description is added as it is; a null description becomes a null entry in the
		// documentation content.
		tDocumentation.getContent().add(document.getDescription());
		tDocumentations.add(tDocumentation);
		
		
		JAXBElement<TMetadata> jaxbMetaData = objectFactory.createMetadata(metaData);
		
		// Added directly as a JAXB element, unlike node results, which are wrapped with
		// createJAXBElement.
		definitions.getRootElement().add(jaxbMetaData);
		
		// Extensions are applied to the definitions after the metadata element has been added.
		setBPMNXExtensions(definitions, objectFactory);
	}
	
	/**
	 * Same steps as createMetaDataForVocabulary, for the bpmn20.fn.objects family and its own
	 * helpers.
	 */
	private void createMetaDataForVocabularyFn(Document document, TDefinitions definitions, com.ibm.bscape.bpmn20.fn.objects.ObjectFactory objectFactory) {

		com.ibm.bscape.bpmn20.fn.objects.TMetadata metaData = objectFactory.createTMetadata();

		//Set UUID
		setUUIDFn(metaData, document.getUUID());
		
		//populate BPMNx name extension
		addElementToAnyListFn(metaData, "name", document.getName(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());

		//populate BPMNx contentType extension
		addElementToAnyListFn(metaData, "contentType", DomainDependencyHandler.getInstance().getDomainExtensionNameSpace(), DomainDependencyHandler.getInstance().getDomainExtensionNameSpace());

		//populate documentation
		List<com.ibm.bscape.bpmn20.fn.objects.TDocumentation> tDocumentations = metaData.getDocumentation();
		com.ibm.bscape.bpmn20.fn.objects.TDocumentation tDocumentation = objectFactory.createTDocumentation();
		tDocumentation.getContent().add(document.getDescription());
		tDocumentations.add(tDocumentation);

		JAXBElement<com.ibm.bscape.bpmn20.fn.objects.TMetadata> jaxbMetaData = objectFactory.createMetadata(metaData);

		definitions.getRootElement().add(jaxbMetaData);

		setBPMNXExtensionsFn(definitions, objectFactory);
	}
	
	/**
	 * Add import statements to definitions
	 * @param domainDoc
	 */
	private void addImports(Object domainDoc) throws InvocationTargetException, IllegalAccessException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "addImports");
		}
		
		//if no import objects - we are done
		if (docImportMap.size() == 0) {
			return;
		}
		
		//get an instance of a imported class - we need it to look up the
		//corresponding relationship
		Set ents = docImportMap.entrySet();
		Iterator it = ents.iterator();
		Class importClass = null;
		// Only the first entry's value class is used to choose the target relationship; the
		// existing comment above explains why a class is needed.
		if (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			importClass = entry.getValue().getClass();
		}
		if (importClass == null) {
			return;
		}
		
		//find relationship corresponding to the imported class according to the mapping
		String pack = domainDoc.getClass().getPackage().getName();
		String className = domainDoc.getClass().getSimpleName();
		List<TRelationshipMetaInfo> relList = null; 
		// Document metadata is tried first and node metadata second, so a domain document that is
		// a node object, such as one from the BPMN_DEFINITIONS route, can still receive imports.
		TDocumentMetaInfo docMeta = MappingMetaDataFactory.getInstance().getDocumentMetaInfo(pack, className);
		if (docMeta != null) {
			relList = docMeta.getRelationshipMetaInfo();
		}
		else {
			TNodeMetaInfo nodeMeta = MappingMetaDataFactory.getInstance().getNodeMetaInfo(pack, className);
			if (nodeMeta != null) {
				relList = nodeMeta.getRelationshipMetaInfo();
			}
		}
		if (relList != null) {
			for (TRelationshipMetaInfo relMeta : relList) {
				QName targetType = relMeta.getTargetType();
				// Matches by simple class name against the target type's local part, for example
				// an import value of class TImport matches a relationship whose target is
				// {ns}TImport; the namespace is not compared.
				if (!importClass.getSimpleName().equals(targetType.getLocalPart())) {
					continue;
				}
				String methodName = relMeta.getMethodName();
				Method getter = getMethod(methodName, domainDoc.getClass());
				// Imports reach the domain document by adding to the list this getter returns;
				// every entry of the import map is appended to each matching relationship.
				List lst = (List)getter.invoke(domainDoc);
				for (Map.Entry entry : (Set<Map.Entry>) ents) {
					lst.add(entry.getValue());
				}
			}
		}
				
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "addImports");
		}
	}
	
	/**
	 * Joins the registered packages with ":", for example [a.b, c.d] gives "a.b:c.d" and an empty
	 * list gives "".
	 */
	private String getPackages() {
		// The handler filters the vector in place before joining, so removed packages are gone
		// from this instance for later calls too.
		DomainDependencyHandler.getInstance().filterInvalidPackage(packages);
		
		StringBuffer packagesBuf = new StringBuffer();
		
		for (int i =0;i<packages.size();i++) {
			if (packagesBuf.length() > 0) {
				packagesBuf.append(":");
			}
			packagesBuf.append(packages.get(i));
		}
		return packagesBuf.toString();
	}
	

	/**
	 * Builds an XSD from the vocabulary definitions and, only if the schema has root elements,
	 * attaches it to the wrapper and adds a matching import to the definitions. Any exception is
	 * logged and leaves the wrapper without a schema instead of failing the transform.
	 */
	private void generateXSD(DomainDocumentWrapper domainWrapper,Document document)
	{
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME,"generateXSD","Document uuid: " +document.getUUID() +" document name: " +document.getName() + " document type: " +document.getElementType());
		}
		
		try
		{
			// The family check must agree with the one in getDomainDocumentForVocabAndService,
			// since the cast below expects the definitions type built there.
			if ("bpmnBeta".equals(ApplicationContextFactory.getInstance().getAppContext().getDomainVersion())) {												
				
				com.ibm.bscape.bpmn20.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.objects.ObjectFactory();
				
				com.ibm.bscape.bpmn20.objects.TDefinitions definitions = (com.ibm.bscape.bpmn20.objects.TDefinitions)domainWrapper.getDomainDocument();
				
				XSDSchemaTransformer xsdTransformer = new XSDSchemaTransformer();
				Schema schema = xsdTransformer.getXSDSchema(definitions, this);
				
				// An empty schema produces no file name, no import and no schema on the wrapper.
				if(schema.getRootElements().size() > 0)
				{	
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","The XSD schema has root element, so need to generate the XSD.");
					domainWrapper.setXsdSchema(schema);
					// The file name comes from the document ID, for example ID D1 gives "D1.xsd",
					// and the import's location points to that same name.
					domainWrapper.setXsdFileName(document.getID() + ".xsd");
					
					com.ibm.bscape.bpmn20.objects.TImport importObj = objectFactory.createTImport();
					importObj.setImportType("http://www.w3.org/2001/XMLSchema");
					importObj.setNamespace(document.getNameSpace());
					importObj.setLocation(domainWrapper.getXsdFileName());

					List<com.ibm.bscape.bpmn20.objects.TImport> imports=definitions.getImport();
					imports.add(importObj);
					// The collected XSD imports are attached after the transformer ran with this
					// instance, so imports it registered through addXsdImport are included.
					schema.setImports(xsdImportList);
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","Added the XSD schema to DomainDocumentWrapper and definitions import.");
				}
				else{
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","The XSD schema has no root element, so no need to generate the XSD.");
				}
		
			}else{
				
				com.ibm.bscape.bpmn20.fn.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.fn.objects.ObjectFactory();
				
				TDefinitions definitions = (TDefinitions)domainWrapper.getDomainDocument();
				
				XSDSchemaTransformerFn xsdTransformer = new XSDSchemaTransformerFn();
				Schema schema = xsdTransformer.getXSDSchema(definitions, this);
				
				if(schema.getRootElements().size() > 0)
				{	
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","The XSD schema has root element, so need to generate the XSD.");
					domainWrapper.setXsdSchema(schema);
					domainWrapper.setXsdFileName(document.getID() + ".xsd");
					
					com.ibm.bscape.bpmn20.fn.objects.TImport importObj = objectFactory.createTImport();
					importObj.setImportType("http://www.w3.org/2001/XMLSchema");
					importObj.setNamespace(document.getNameSpace());
					importObj.setLocation(domainWrapper.getXsdFileName());

					List<com.ibm.bscape.bpmn20.fn.objects.TImport> imports=definitions.getImport();
					imports.add(importObj);
					schema.setImports(xsdImportList);
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","Added the XSD schema to DomainDocumentWrapper and definitions import.");
				}
				else{
					if(logger.isLoggable(Level.FINEST))
						logger.logp(Level.FINEST,CLASSNAME,"generateXSD","The XSD schema has no root element, so no need to generate the XSD.");
				}
			}
			
		}catch(Exception e)
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE,CLASSNAME,"generateXSD",e.getMessage(),e);

			// Clears any schema set before the failure so the wrapper never carries a
			// half-finished one.
			domainWrapper.setXsdSchema(null);
			
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME,"generateXSD");
		}
	}
	
	
	private void generateWSDL(DomainDocumentWrapper domainWrapper,Document document)
	{
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME,"generateWSDL","Document uuid: " +document.getUUID() +" document name: " +document.getName() + " document type: " +document.getElementType());
		}
		
		try{
			
			if ("bpmnBeta".equals(ApplicationContextFactory.getInstance().getAppContext().getDomainVersion())) {      	    

				com.ibm.bscape.bpmn20.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.objects.ObjectFactory();
					
				com.ibm.bscape.bpmn20.objects.TDefinitions definitions = (com.ibm.bscape.bpmn20.objects.TDefinitions)domainWrapper.getDomainDocument();
				
				WSDLTransformer wsdlTransformer = new WSDLTransformer();
				Wsdl wsdl = wsdlTransformer.getWSDL(definitions, this);
				// The WSDL imports are attached after getWSDL, so imports registered during that
				// call through addWsdlImport are included.
				wsdl.setImports(getWsdlImportList());
				domainWrapper.setWsdl(wsdl);
				domainWrapper.setWsdlFileName(document.getID() + ".wsdl");
				
				com.ibm.bscape.bpmn20.objects.TImport importObj = objectFactory.createTImport();
				importObj.setImportType("http://schemas.xmlsoap.org/wsdl");
				importObj.setNamespace(document.getNameSpace());
				importObj.setLocation(domainWrapper.getWsdlFileName());

				(definitions.getImport()).add(importObj);
			}else{
				
				com.ibm.bscape.bpmn20.fn.objects.ObjectFactory objectFactory = new com.ibm.bscape.bpmn20.fn.objects.ObjectFactory();

				TDefinitions definitions = (TDefinitions)domainWrapper.getDomainDocument();
				
				WSDLTransformerFn wsdlTransformer = new WSDLTransformerFn();
				Wsdl wsdl = wsdlTransformer.getWSDL(definitions, this);
				wsdl.setImports(getWsdlImportList());
				domainWrapper.setWsdl(wsdl);
				domainWrapper.setWsdlFileName(document.getID() + ".wsdl");
				
				com.ibm.bscape.bpmn20.fn.objects.TImport importObj = objectFactory.createTImport();
				importObj.setImportType("http://schemas.xmlsoap.org/wsdl");
				importObj.setNamespace(document.getNameSpace());
				importObj.setLocation(domainWrapper.getWsdlFileName());

				(definitions.getImport()).add(importObj);
			}
			
		}catch(Exception e)
		{
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE,CLASSNAME,"generateWSDL",e.getMessage(),e);
			
			// On any exception the wrapper's WSDL is cleared and the transform continues without
			// it.
			domainWrapper.setWsdl(null);
			
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME,"generateWSDL");
		}
		
	}
	
	

}
