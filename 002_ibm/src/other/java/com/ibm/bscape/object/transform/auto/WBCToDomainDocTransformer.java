package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.objects.ObjectFactory;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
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
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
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

/**
 * Builds a domain object tree from one BScape Document. It holds per-run state (processed nodes,
 * namespace prefixes, imports, registered packages) that the helper transformers share, so each
 * transformation needs its own instance.
 */
public class WBCToDomainDocTransformer extends AbstractTransformer implements TransformConstants, BScapeDBConstants{
	private static final String CLASSNAME = WBCToDomainDocTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
	/**
	 * Maps each Node to the domain object made for it. WBCToDomainNodeTransformer adds an entry
	 * before it fills the object, so a relationship that leads back to the node gets the same
	 * object instead of recursing.
	 */
	private Map processedNodesMap= new HashMap();
	/**
	 * Maps namespace URI to prefix. registerPackage only adds a URI that is not mapped yet, but
	 * getDomainDocument later overwrites entries for the document, domain and BPMNX namespaces.
	 */
	private Map<String, String> NSPrefixMap = new HashMap();
	/**
	 * addImports appends every value in this map to the domain document, choosing the relationship
	 * list by the class of the first value only.
	 */
	private Map<String, Object> docImportMap = new HashMap();
	
	//store packages in the order of when it is registered.
	private Vector<String> packages = new Vector();
	/**
	 * Used only as the argument to the pre-transformation action.
	 */
	private Map<?,?> contextMap = null;
	
	//helper classes
	private WBCToDomainNodeTransformer nodeTransformer = new WBCToDomainNodeTransformer(this);
	private WBCToDomainAnyTypeTransformer anyTypeTransformer = new WBCToDomainAnyTypeTransformer(this);
	private WBCToDomainAttributeTransformer attributeTransformer = new WBCToDomainAttributeTransformer();
	private WBCToDomainRelTransformer relTransformer = new WBCToDomainRelTransformer(this);
	private WBCToDomainAssociationTransformer associationTransformer = new WBCToDomainAssociationTransformer(this);
	
	private String strUserDN = null;
	private String strSpaceId = null;
	private String strDocSetUUID = null;
	private long lDocSetVersion;
	private boolean isSiteAdmin = false;
	private boolean ignoreBrokenLinks = false;
	private Locale locale = null;
	private String domainPackage = null;
	private String domainNameSpace = null;
	
	public WBCToDomainDocTransformer(String strUserDN, String strSpaceId, String strDocSetUUID, long lDocSetVersion, boolean isSiteAdmin, boolean ignoreBrokenLinks, Locale locale, Map<?,?> contextMap){
		this.strUserDN = strUserDN;
		this.strSpaceId = strSpaceId;
		this.strDocSetUUID = strDocSetUUID;
		this.lDocSetVersion = lDocSetVersion;
		this.isSiteAdmin = isSiteAdmin;
		this.ignoreBrokenLinks = ignoreBrokenLinks;
		this.locale = locale;
		this.contextMap = contextMap;
	}

	/**
	 * Register the package. This method will invoked by helper classes before starting using the 
	 * package to add the package and namespace into the packages for the domain document.
	 * @param packageName
	 */
	public void registerPackage(String packageName){
		// A repeated package name is ignored, so getPackages lists each package once, in
		// first-registration order. Registering A, B, then A gives "A:B". When two packages share
		// a namespace, the first one registered keeps its prefix.
		if(!packages.contains(packageName)) {
			packages.add(packageName);
			TDomainMetaInfo domainInfo = MappingMetaDataFactory.getInstance().getDomainMappingInfo(packageName);
			if (!NSPrefixMap.containsKey(domainInfo.getNameSpace())){
				NSPrefixMap.put(domainInfo.getNameSpace(), domainInfo.getName());	
			}
		}
	}
	
	/**
	 * Returns the map itself. Helpers and every DomainDocumentWrapper built here receive the same
	 * map object.
	 */
	public Map<String, String> getNSPrefixMap() {
		return NSPrefixMap;
	}

	/**
	 * Use this locale to retrieve the locale data.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * when ignore broken links is true, we will attempt to ignore broken links
	 */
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
	 * Return nodes processed map for the transformation.
	 * @return Map nodes process map for the transformation.
	 */
	public Map getProcessedNodesMap(){
		return processedNodesMap;
	}
	
	/**
	 * Return the document import map for the transformation.
	 * @return Map document import map for the transformation.
	 */
	public Map<String, Object> getDocImportMap(){
		return docImportMap;
	}
	
	/**
	 * @return anyTypeTransformer
	 */
	public WBCToDomainAnyTypeTransformer getAnyTypeTransformer() {
		return anyTypeTransformer;
	}

	/**
	 * 
	 * @return the attributeTransformer
	 */
	public WBCToDomainAttributeTransformer getAttributeTransformer() {
		return attributeTransformer;
	}

	/**
	 * 
	 * @return nodeTransformer
	 */
	public WBCToDomainNodeTransformer getNodeTransformer() {
		return nodeTransformer;
	}

	/**
	 * 
	 * @return relTransformer
	 */
	public WBCToDomainRelTransformer getRelTransformer() {
		return relTransformer;
	}

	/**
	 * 
	 * @return associationTransformer
	 */
	public WBCToDomainAssociationTransformer getAssociationTransformer() {
		return associationTransformer;
	}
	
	/**
	 * return the namespace for the domain document
	 * @return domainNameSpace
	 */
	public String getDomainNameSpace() {
		return domainNameSpace;
	}
	
	/**
	 * return the package for the domain document
	 * @return domainPackage.
	 */
	public String getDomainPackage() {
		return domainPackage;
	}
	
	/**
	 * Create a Domain document by using the BSCape document type. 
	 * 
	 * @param document BPM Document object represent the document in BSCape.
	 * @throws TransformException
	 */
    public DomainDocumentWrapper getDomainDocument(Document document) throws TransformException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, InvocationTargetException, JAXBException,
            UnsupportedEncodingException {
        // Chooses one of three paths. Glossary and service types use the fixed BPMN package. Types
        // with document metadata are built from that metadata. Any other type falls back to the
        // first BPMN_DEFINITIONS node. If no path yields a wrapper, a TransformException is
        // thrown.
        boolean isDebugEnabled = logger.isLoggable(Level.FINER);
        
        if ( isDebugEnabled )
			logger.entering(CLASSNAME, "getDomainDocument(Document document)");
        
        DomainDocumentWrapper wrapper = null;
        
		// The index map is built and the pre-transformation action runs before any of the paths
		// below read the document.
		document.populateIndexMap();
		// Execute pre-transformation actions
		DocumentPreTransformActoinFactory.getInstance().getDocPreTransformAction(document.getElementType()).execute(document, contextMap);
		
		//the glossary shares the same meta data information with bpmn.
		String documentElementType = document.getElementType();
		if (documentElementType.equals("glossaryBusinessDocType") ||
				documentElementType.equals("serviceDocType")){
			this.domainPackage = "com.ibm.bscape.bpmn20.objects";
			this.domainNameSpace = "http://schema.omg.org/spec/BPMN/2.0";
			
			//register the package.
			registerPackage(domainPackage);
			// The BPMN package is registered before any node is transformed, so it comes first in
			// the package list.
			wrapper = getDomainDocumentForVocabAndService(document);
		} else {
			TDocumentMetaInfo documentMetaInfo = MappingMetaDataFactory.getInstance().getDocumentMetaInfo(
					documentElementType);
			if (documentMetaInfo != null) {
	
				this.domainPackage = documentMetaInfo.getPackage();
				this.domainNameSpace = MappingMetaDataFactory.getInstance().getNameSpaceByPackage(
						domainPackage);
				
				//register the package.
				registerPackage(domainPackage);
				wrapper = getDomainDocument(documentMetaInfo, document);
			} else {
				// Reached only for element types without document metadata.
				INode bpmnDefinitionNode = getBPMNDefinitionNode(document);
				if (bpmnDefinitionNode != null){
					this.domainPackage = "com.ibm.bscape.bpmn20.objects";
					this.domainNameSpace = "http://schema.omg.org/spec/BPMN/2.0";
					
					registerPackage(domainPackage);
					// The cast relies on the BPMN_DEFINITIONS node mapping to TDefinitions.
					TDefinitions definitions = (TDefinitions) nodeTransformer.transformNode((Node)bpmnDefinitionNode, document);
					String path = TransformerHelper.getDocumentFilePath(document);
					wrapper = new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(), getPackages(), "bpmn", definitions, path, NSPrefixMap);
				}
			}
		}


		// These prefixes go into the same map object already passed to the wrapper, after the
		// wrapper is built. Each put replaces any prefix held for that URI, so the document
		// namespace always ends up as "currentDoc".
		if (wrapper != null){
			
			/* Add the document URI and unique prefix into the Map.*/
			NSPrefixMap.put(document.getNameSpace(),"currentDoc");//$NON-NLS-1$
			// Overrides the prefix that registerPackage stored for the domain namespace with the
			// domain name for the package.
			String prefix = MappingMetaDataFactory.getInstance().getDomainNameByPackage(domainPackage);
			NSPrefixMap.put(domainNameSpace, prefix);
			// Fixed namespace prefixes for the BPMNX namespaces when the BPMN namespace is used.
			if(this.NSPrefixMap.containsKey("http://schema.omg.org/spec/BPMN/2.0")){
				// Added only when the BPMN namespace is mapped. These overwrite any prefix already
				// held for the three BPMNX URIs.
				this.NSPrefixMap.put("http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary","bpmnx");//$NON-NLS-1$
				this.NSPrefixMap.put("http://www.ibm.com/xmlns/bpmnx/7.0.0/Map","map");//$NON-NLS-1$
				this.NSPrefixMap.put("http://www.ibm.com/BPMN/2.0/Ext/Process","bpmnx2");//$NON-NLS-1$
			}
	
			// Add xmi:version="2.0" and the default BPMN namespace as attributes of the TDefinitions object.
			if(	wrapper.getDomainDocument() instanceof TDefinitions){
				TDefinitions definitions = (TDefinitions) wrapper.getDomainDocument();
				// Both keys are QNames with no namespace, so the text including the colon is the
				// attribute name itself.
				definitions.getOtherAttributes().put(new QName("xmi:version"), "2.0");
				definitions.getOtherAttributes().put(new QName("xmlns"), "http://schema.omg.org/spec/BPMN/2.0");
			}

			//create JAXB element to support marshal and unmarshal.
			wrapper.setJaxbElement(createJAXBElement(wrapper.getDomainDocument(), null, true, null));
			// Runs last, so docImportMap holds the imports gathered by every node transformed
			// above.
			addImports(wrapper.getDomainDocument());
	
			if ( isDebugEnabled )
				logger.exiting(CLASSNAME, "getDomainDocument(Document document)");
			
			return wrapper;
		} else {
			// Also reached when the fallback finds no BPMN_DEFINITIONS node.
			throw new TransformException("The document with type \"" + document.getElementType() + "\" can't be tranformed.");
		}
		
	}

    /**
     * Loads package + "." + name through the context class loader and creates it with its no-arg
     * constructor. Its own mappings are applied first, then each ancestor's mappings in turn, all
     * onto the same object.
     */
    private DomainDocumentWrapper getDomainDocument(TDocumentMetaInfo documentMetaInfo, Document document)
            throws TransformException, ClassNotFoundException, IllegalAccessException, InstantiationException,
            InvocationTargetException, JAXBException, UnsupportedEncodingException {
        boolean isDebugEnabled = logger.isLoggable(Level.FINER);

        if (isDebugEnabled)
            logger.entering(CLASSNAME, "getDomainDocument(TDocumentMetaInfo documentMetaInfo, Document document)");

        Object domainDocument = null;
        DomainDocumentWrapper wrapper = null;
        // For a document, the objects root node is the document. So we create the Domain Object for document first.
        String className = documentMetaInfo.getPackage() + "." + documentMetaInfo.getName();

        // Create the document by loading the class.
        Class<?> c = Thread.currentThread().getContextClassLoader().loadClass(className);

        domainDocument = c.newInstance();
        
        /* Fill this document except anyObjects*/
        //add attributes into document
        getAttributeTransformer().transformAttributes(domainDocument, document, documentMetaInfo, document);
        
        //add relationship into document.
        List<TRelationshipMetaInfo> relationships = documentMetaInfo.getRelationshipMetaInfo();
        relTransformer.transformRelationships(domainDocument, relationships, document, document);    

        //add associations into document
        List associations = documentMetaInfo.getAssociationMetaInfo();
        associationTransformer.transformAssociations(domainDocument, document, document, associations);

        // Fill each anyObject, including the attributes and relationships.
        getAnyTypeTransformer().transformAnyObjectsAttributes(domainDocument, document, documentMetaInfo, document);

        //Fill the information for the parent classes. if the document extends from another document.
        TDocumentMetaInfo parentDocumentInfo = MappingMetaDataFactory.getInstance().getParentDocumentMetaInfo(documentMetaInfo);
        // Walks the parent chain until no parent is returned. Each ancestor's package is
        // registered before its mappings are applied.
        while (parentDocumentInfo !=null){
			//register the package.
        	registerPackage(parentDocumentInfo.getPackage());
        	
        	//add attributes into document
			getAttributeTransformer().transformAttributes(domainDocument, document, parentDocumentInfo, document);
			
			//add relationship into document.
			relationships = parentDocumentInfo.getRelationshipMetaInfo();
			relTransformer.transformRelationships(domainDocument, relationships, document, document);    
	
			//add associations into document
			associations = parentDocumentInfo.getAssociationMetaInfo();
			associationTransformer.transformAssociations(domainDocument, document, document, associations);
	
			// Fill each anyObject, including the attributes and relationships.
			getAnyTypeTransformer().transformAnyObjectsAttributes(domainDocument, document, parentDocumentInfo, document);
			
			parentDocumentInfo = MappingMetaDataFactory.getInstance().getParentDocumentMetaInfo(parentDocumentInfo);
        }
        
		// Create wrapper
		String path = TransformerHelper.getDocumentFilePath(document);
		// Built after every transform so that getPackages includes the packages registered by the
		// parent loop and by the helpers.
		wrapper = new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(), getPackages(), 
				documentMetaInfo.getType(), domainDocument, path, NSPrefixMap);
				
        if (isDebugEnabled)
            logger.exiting(CLASSNAME, "getDomainDocument(TDocumentMetaInfo documentMetaInfo, Document document)");

        return wrapper;
    }

	/**
	 * Only the first BPMN_DEFINITIONS node is used. Any others are ignored.
	 */
	private INode getBPMNDefinitionNode(Document document) {
		ArrayList<INode> bpmnDefNodeList = document.getNodeByType("BPMN_DEFINITIONS");
		if (bpmnDefNodeList.size() > 0){
			return bpmnDefNodeList.get(0);
		}
		
		return null;
	}

	/**
	 * Create a Domain document for vocabulary or service document.
	 * 
	 * @param document BPM Document object represent the document in BSCape.
	 * @throws TransformException
	 */
    public DomainDocumentWrapper getDomainDocumentForVocabAndService(Document document) throws TransformException, ClassNotFoundException,
    		IllegalAccessException,InstantiationException,InvocationTargetException, JAXBException, UnsupportedEncodingException {
        boolean isDebugEnabled = logger.isLoggable(Level.FINER);
        
        if ( isDebugEnabled )
			logger.entering(CLASSNAME, "getDomainDocumentForVocabAndService");
        
        DomainDocumentWrapper wrapper = null;
        
        //step 1: create the objects definition nodes for vocabulary
        ObjectFactory factory = new ObjectFactory();
        TDefinitions definitions = createBPMNDefinitions(document, factory);
        //step 2: create the meta data for the vocabulary object.
        if (document.getElementType().equals("glossaryBusinessDocType")){
        	// Added before any node, so the metadata is the first root element.
        	createMetaDataForVocabulary(document, definitions, factory);
        }
        List elements = definitions.getRootElement();
        //step3: transform all the children for the document.
        Collection<Node> nodes = document.getNodes();
        for (Iterator<Node> ite = nodes.iterator(); ite.hasNext();){
        	Node node = ite.next();
        	// Only root nodes are transformed here.
        	if (DocumentUtil.isRootNode(node)){
        		Object domainObject = nodeTransformer.transformNode(node, document);
        		// A null result comes from a node with no node metadata and is left out.
        		if (domainObject == null){
        			continue;
        		}
        		// The root element list holds JAXB elements, so each object is wrapped before it
        		// is added.
        		elements.add(createJAXBElement(domainObject, null, true, null));
        	}
        }
		String path = TransformerHelper.getDocumentFilePath(document);
		wrapper = new DomainDocumentWrapper(document.getUUID(), document.getNameSpace(), document.getID(), getPackages(), 
				"bpmn", definitions, path, NSPrefixMap);
        
        if ( isDebugEnabled )
			logger.exiting(CLASSNAME, "getDomainDocumentForVocabAndService");
        
        return wrapper;
    }

	/**
	 * Builds the vocabulary metadata element from the document's id, UUID, name and description.
	 * The content type value is the BusinessVocabulary namespace URI itself.
	 */
	private void createMetaDataForVocabulary(Document document, TDefinitions definitions, ObjectFactory factory) {
		TMetadata metaData = factory.createTMetadata();
		metaData.setId(document.getID());
		//set UUID into the document.
		setUUID(metaData, document.getUUID());
		//set the name into the metadata.
		this.addElementToAnyList(metaData, "name", document.getName(), "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary");
		//set content type into the metadata
		this.addElementToAnyList(metaData, "contentType", "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary", "http://www.ibm.com/xmlns/bpmnx/7.0.0/BusinessVocabulary");
		//set the documentation into metaData
		List<TDocumentation> docList = metaData.getDocumentation();
		TDocumentation tDoc1 = factory.createTDocumentation();
		tDoc1.getContent().add(document.getDescription());			
		docList.add(tDoc1);
		//create JAXB element.
		JAXBElement<TMetadata> mete1 = factory.createMetadata(metaData);
		//set the meta data into the root element of the document.
		definitions.getRootElement().add(mete1);
		// Runs after the metadata element has been added to the root elements.
		setBPMNXExtensions(definitions, factory);
	}

	/**
	 * Appends every import to each relationship list on the domain document whose target type
	 * local name equals the simple class name of the first import. The relationships come from
	 * document metadata, or from node metadata if there is none. Nothing is added when neither is
	 * found.
	 */
	private void addImports(Object domainDocument) throws InvocationTargetException, IllegalAccessException{
        boolean isDebugEnabled = logger.isLoggable(Level.FINER);
        
        if ( isDebugEnabled )
			logger.entering(CLASSNAME, "addImports");
		// No imports gathered; the document is left unchanged.
		if (docImportMap.size() == 0){
			return;
		}
		
        //get the class for the item definition object.
        Set<Map.Entry<String, Object>> entrys = docImportMap.entrySet();
        
        Class importClass = null;
		Iterator<Map.Entry<String, Object>> ite = entrys.iterator();
		if (ite.hasNext()){
			Object obj = ite.next().getValue();
			//only get the first one.
			importClass = obj.getClass();
		}
		//step 1: get methodName by the import obj
		if (importClass == null){
			return;
		}
		
		//Get the relationships
        String docPackage = domainDocument.getClass().getPackage().getName();
        String docClassName = domainDocument.getClass().getSimpleName();
        List<TRelationshipMetaInfo> relationships = null;

		TDocumentMetaInfo documentInfo = MappingMetaDataFactory.getInstance().getDocumentMetaInfo(docPackage, docClassName);
		if (documentInfo != null){
			relationships = documentInfo.getRelationshipMetaInfo();
		} else {
			//try to check with type is node.
			TNodeMetaInfo nodeInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(docPackage, docClassName);
			if (nodeInfo != null){
				relationships = nodeInfo.getRelationshipMetaInfo();
			}
		}
		
		if (relationships != null){
			Iterator<TRelationshipMetaInfo> itera = relationships.iterator();
			while (itera.hasNext()){
				TRelationshipMetaInfo relInfo = itera.next();
				QName targetType = relInfo.getTargetType();
				//step 2: compare the import class name with the targetType.
				if (importClass.getSimpleName().equals(targetType.getLocalPart())){
					//step 3: compare the methodName set the value.
		            Method method = getMethod(relInfo.getMethodName(), domainDocument.getClass()); 
		            // The relationship method is called with no arguments, and the imports are
		            // added directly to the List it returns.
		            List list = (List)method.invoke(domainDocument);
			        for (Iterator<Map.Entry<String, Object>> it = entrys.iterator(); it.hasNext();){
			        	Map.Entry<String, Object> entry = it.next();
			        	list.add(entry.getValue());
			        }
				}
			}
		}
		
		
        if ( isDebugEnabled )
			logger.exiting(CLASSNAME, "addImports");
	}

	/**
	 * Joins the registered packages with ":", e.g. ["a.b", "c.d"] gives "a.b:c.d". An empty list
	 * gives "".
	 */
	private String getPackages(){
		StringBuffer lstPackages = new StringBuffer();
			
		for (int i=0; i<packages.size(); i++){
			if (lstPackages.length() > 0){
				lstPackages.append(":");
			}
			lstPackages.append(packages.get(i));
		}
		
		return lstPackages.toString();
	}
}
