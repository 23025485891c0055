/*
 * Converts a domain object tree, parsed from XML or passed in directly, into a generic Document,
 * driven by mapping metadata looked up by the object's package and simple class name. The helper
 * transformers are built with this instance and share its per-run state: the processed-node map,
 * the unknown-target vectors, the prefix map and the annotation list. None of these collections is
 * ever cleared, so a second transform on the same instance sees entries from the first. After the
 * mapped content is built, imports and extensions of a definitions root become document
 * attributes, and BPMN annotations get extra process relationships.
 */
package com.ibm.bscape.object.transform.auto;

import com.ibm.bscape.bpmn20.fn.objects.TDefinitions;
import com.ibm.bscape.bpmn20.fn.objects.TExtension;
import com.ibm.bscape.bpmn20.fn.objects.TImport;
import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformConstants;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.object.transform.metadata.objects.TAnyTypeMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TDocumentMetaInfo;
import com.ibm.bscape.object.transform.metadata.objects.TNodeMetaInfo;
import com.ibm.bscape.object.transform.util.DomainDependencyHandler;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class DomainToWBCDocTransformer extends AbstractTransformer implements TransformConstants{

    private static final String CLASSNAME = DomainToWBCDocTransformer.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * to track the nodes are created for relationships to the correct source/target map.key is UUID
     */
    private Map processedNodesMap = new HashMap<String, Node>();

    /**
     * This class only creates and hands out this vector, and never reads it itself; any entries
     * arrive through getUnKnownTargetLinks.
     */
    private Vector<QNameAndLinkPair> unKnownTargetLinks = new Vector();

    private Vector<UnknownTargetRelationshipInfo> unKnownTargetRelationships = new Vector();

    private HashMap<String, String> prefixMap = new HashMap<String, String>();
    
    /**
     * Unlike the helpers below, this one is built without a back-reference, so it cannot reach the
     * shared state of this instance.
     */
    private DomainToWBCAttributeTransformer attributeTranformer = new DomainToWBCAttributeTransformer();

    /**
     * Passing this before the constructor body finishes lets the helper read the shared maps and
     * vectors later through the getters.
     */
    private DomainToWBCNodeTransformer nodeTransformer = new DomainToWBCNodeTransformer(this);

    private DomainToWBCAssociationTransformer associationTransformer = new DomainToWBCAssociationTransformer(this);

    private DomainToWBCRelTransformer relTransformer = new DomainToWBCRelTransformer(this);
    
	private DomainToWBCAnyTypeTransformer anyTypeTransformer = new DomainToWBCAnyTypeTransformer(this);
	
	//Annotation nodes that get extra CON_PROCESS_ARTIFACTS relationships to their process
	private List<Node> extraAnnotationNodes = new ArrayList<Node>();

	/**
	 * Stays null with the no-arg constructor; the locale is passed to Messages.getMessage as-is,
	 * null included.
	 */
	private IImportAction importAction = null;
	/**
	 * Only the three-argument constructor sets this, so otherwise the parse-failure message
	 * BCSP4027E is filled with a null file name.
	 */
	private String fileName = null;
    private Locale locale = null;
	
	/**
	 * Leaves importAction, fileName and locale null.
	 */
	public DomainToWBCDocTransformer(){
	    super();
	}
	
	/**
	 * Constructor 
	 * @param importAction importAction - to be used call back
	 */
	public DomainToWBCDocTransformer(IImportAction importAction, Locale locale) {
		this.importAction = importAction;
		this.locale = locale;
	}
	
    /**
     * Constructor 
     * @param importAction importAction - to be used call back
     * @param fileName - the file name, for verbose messages
     * @param locale - for message localization
     */
    public DomainToWBCDocTransformer(IImportAction importAction, String fileName, Locale locale) {
        this.importAction = importAction;
        this.fileName = fileName;
        this.locale = locale;
    }

	
	/**
	 * Returns the live list, so anything added through it is what
	 * createExtraRelationshipsForAnnotation later walks.
	 */
	public List<Node> getExtraAnnotationNodes() {
		return extraAnnotationNodes;
	}
	
	public IImportAction getImportAction(){
		return importAction;
	}

	public DomainToWBCAttributeTransformer getAttributeTranformer() {
		return attributeTranformer;
	}
	
	
	public DomainToWBCAssociationTransformer getAssociationTransformer() {
		return associationTransformer;
	}
	
	
	public DomainToWBCNodeTransformer getNodeTransformer() {
		return nodeTransformer;
	}

	
	public DomainToWBCAnyTypeTransformer getAnyTypeTransformer() {
		return anyTypeTransformer;
	}

	
	public DomainToWBCRelTransformer getRelTransformer() {
		return relTransformer;
	}

	public Vector<QNameAndLinkPair> getUnKnownTargetLinks() {
		return unKnownTargetLinks;
	}
	
	public HashMap<String,String> getPrefixMap() {
		return prefixMap;
	}
	
	
	public Vector<UnknownTargetRelationshipInfo> getUnKnownTargetRelationships() {
		return unKnownTargetRelationships;
	}
	
	
	/**
	 * The map is raw, so callers can put any key or value type into it despite its String/Node
	 * construction.
	 */
	public Map getProcessedNodesMap() {
		return processedNodesMap;
	}
	
	/**
     * @param domainObj 
     * @return the generic document
     * @throws TransformException 
     * @throws BScapeApplicationException 
     */
    public Document getGenericDocument(Object domainObj) throws TransformException, BScapeApplicationException
	{
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getGenericDocument(Object domainObj)");
		}
		
		Document doc = null;
		try {
			String className = domainObj.getClass().getSimpleName();
			String packageName = domainObj.getClass().getPackage().getName();
			
            TDocumentMetaInfo docMetaInfo = MappingMetaDataFactory.getInstance().getDocumentMetaInfo(packageName, className);
			
			// No document mapping means the root class is mapped as a node, so the document gets
			// its UUID here rather than from getGenerateDocument.
			if (docMetaInfo == null){
			    doc = new Document();
			    doc.setUUID(UIDGenerator.getUID("DOC"));
	            TNodeMetaInfo nodeMetaInfo = MappingMetaDataFactory.getInstance().getNodeMetaInfo(packageName, className);
	            nodeTransformer.transformNode(nodeMetaInfo, domainObj, doc, packageName, false);
			}
			else{
			    doc = getGenerateDocument(docMetaInfo, domainObj);
			}
			
			adjustAttributeInfo(doc);
            adjustDocumentType(doc);

            // A root of neither TDefinitions type has no imports or extensions to copy. Both
            // branches above have already set doc's UUID, which the import and extension
            // attributes use as their parent id.
            if (domainObj instanceof TDefinitions) {
                TDefinitions tDefinition = (TDefinitions) domainObj;
                setImports(tDefinition, doc);
                setExtensions(tDefinition, doc);
            } else if (domainObj instanceof com.ibm.bscape.bpmn20.objects.TDefinitions) {
                com.ibm.bscape.bpmn20.objects.TDefinitions tDefinition = (com.ibm.bscape.bpmn20.objects.TDefinitions) domainObj;
                setImports(tDefinition, doc);
                setExtensions(tDefinition, doc);
            }
            // Falls back to the UUID when no mapping supplied an ID, and derives the namespace
            // from that same UUID, so both depend on the UUID set earlier.
            if (doc.getID() == null) {
                doc.setID(doc.getUUID());
            }
            if (doc.getNameSpace() == null) {
                doc.setNameSpace(BScapeJDBCHelper.getDocumentNameSpace(doc.getUUID()));
            }
            
            // The prefix matches both TDefinitions packages handled above, since
            // com.ibm.bscape.bpmn20.fn.objects also starts with it.
            if (domainObj.getClass().getPackage().getName().startsWith("com.ibm.bscape.bpmn20")) {
                createExtraRelationshipsForAnnotation(doc);
            }
            
		} catch (InvocationTargetException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME ,"getGenericDocument(Object domainObj)", e.getMessage(), e);
			}
			throw new TransformException(e);
		} catch (IllegalAccessException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME ,"getGenericDocument(Object domainObj)", e.getMessage(), e);
			}
			throw new TransformException(e);
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getGenericDocument(Object domainObj)");
		}
		return doc;
	}
	
	/**
	 * @param in 
	 * @return the generic document
	 * @throws BScapeApplicationException 
	 * @throws TransformException 
	 */
	public Document getGenericDocument(InputStream in) throws TransformException, BScapeApplicationException{
		
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getGenericDocument(InputStream in)");
		}
		
		JAXBElement sourceObjectElement = null;  
		Document doc = null;
		try {
			String packages = MappingMetaDataFactory.getInstance().getAllPackages();
			
			Unmarshaller unmarshaller = null;
			try {
				unmarshaller = JAXBHelper.getInstance().getUnmarshaller(packages);
			} catch (JAXBException e) {
				if(logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, "getGenericDocument(InputStream in)",e.getMessage(), e);
				}
				throw new BScapeApplicationException(Messages.getMessage("BCSP4028E", new Object[]{packages}, locale));
			}
			
			try {
				// parse without DTDs or external entities
				XMLInputFactory inputFactory = XMLInputFactory.newInstance();
				inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				// The unmarshal result is cast to JAXBElement, so the root must come back wrapped
				// for getValue below to work.
				sourceObjectElement = (JAXBElement) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(in));
			} catch (JAXBException e) {
				if(logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, "getGenericDocument(InputStream in)",e.getMessage(), e);
				}
				throw new TransformException(Messages.getMessage("BCSP4027E", new Object[]{fileName}, locale));
			} catch (XMLStreamException e) {
				if(logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE, CLASSNAME, "getGenericDocument(InputStream in)",e.getMessage(), e);
				}
				throw new TransformException(Messages.getMessage("BCSP4027E", new Object[]{fileName}, locale));
			}
			
			doc = getGenericDocument(sourceObjectElement.getValue());
	        
		} finally{
			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getGenericDocument(InputStream in)");
		}
		
		return doc; 
	}
	
	/**
	 * Applies five mapping steps for the document metadata: attributes, relationships,
	 * associations, any-type attributes and any-type references. It then repeats the same steps
	 * for each ancestor from getParentDocumentMetaInfo, so inherited mappings land on the same
	 * document, child first. The ancestor chain must end in null for the loop to stop. A "DOC"
	 * UUID is generated only when no mapping set one.
	 */
	private Document getGenerateDocument(TDocumentMetaInfo metaInfo, Object domainObj) 
	throws InvocationTargetException, IllegalAccessException, TransformException
	{ 
		
	    Document doc = new Document();
		doc.setElementType(metaInfo.getType());
	    
	    List attributesMetaInfo = metaInfo.getAttributeMetaInfo();
	    // The document is passed both as the element being filled and as the owning document,
	    // because at this level they are the same object.
	    attributeTranformer.transformAttributes(doc, domainObj, attributesMetaInfo, doc);
	    
		List relMetaInfo = metaInfo.getRelationshipMetaInfo();
		relTransformer.transformRelationships(doc, domainObj, doc, relMetaInfo, metaInfo.getPackage());

        List assoMetaInfo = metaInfo.getAssociationMetaInfo();
        associationTransformer.transformAssociations(domainObj, doc, doc, assoMetaInfo);

		TAnyTypeMetaInfo anyTypeMetaInfo = metaInfo.getAnyTypeMetaInfo();
		anyTypeTransformer.transformAnyObjectsAttributes(domainObj, doc, doc, anyTypeMetaInfo);
		anyTypeTransformer.transformAnyObjectsReference(domainObj, doc, doc, anyTypeMetaInfo, metaInfo.getPackage());
        

		TDocumentMetaInfo tmpDocumentMetaInfo = MappingMetaDataFactory.getInstance().getParentDocumentMetaInfo(metaInfo);
		while (tmpDocumentMetaInfo != null) {
            List attributesMetaInfoPar = tmpDocumentMetaInfo.getAttributeMetaInfo();
            attributeTranformer.transformAttributes(doc, domainObj, attributesMetaInfoPar, doc);
            
			List relationshipMetaInfoPar = tmpDocumentMetaInfo.getRelationshipMetaInfo();
			relTransformer.transformRelationships(doc, domainObj, doc, relationshipMetaInfoPar, tmpDocumentMetaInfo.getPackage());

            List associationMetaInfoPar = tmpDocumentMetaInfo.getAssociationMetaInfo();
            associationTransformer.transformAssociations(domainObj, doc, doc, associationMetaInfoPar);
           
            TAnyTypeMetaInfo anyTypeMetaInfoPar = tmpDocumentMetaInfo.getAnyTypeMetaInfo();
            anyTypeTransformer.transformAnyObjectsAttributes(domainObj, doc, doc, anyTypeMetaInfoPar);
            anyTypeTransformer.transformAnyObjectsReference(domainObj, doc, doc, anyTypeMetaInfoPar, tmpDocumentMetaInfo.getPackage());
            
			tmpDocumentMetaInfo = MappingMetaDataFactory.getInstance().getParentDocumentMetaInfo(tmpDocumentMetaInfo);
		}
		
		// Checked after every mapping step, so a UUID set by any attribute mapping, parent levels
		// included, is kept.
		if(doc.getUUID() == null){
		    doc.setUUID(UIDGenerator.getUID("DOC"));
		}
		
		return doc; 
	}
	
	/**
	 * Each import whose namespace is not in the vocabulary extension namespaces becomes a string
	 * attribute of the document. For example, an import with location "a.xsd" gives an attribute
	 * whose name and ID are both "a.xsd", whose namespace is the import's namespace and whose
	 * value is its import type. doc's UUID must already be set, because it becomes the parent id.
	 */
	private void setImports(TDefinitions tDefinition, Document bsDomain2GenDoc) {
		List<TImport> tImport = tDefinition.getImport();
		for (int i=0; i<tImport.size(); i++){
			TImport curImport = tImport.get(i);
			
			// The namespace list is fetched and wrapped again for every import; an import whose
			// namespace is null is kept unless that list contains null.
			if (!Arrays.asList(DomainDependencyHandler.getInstance().getVocabularyExtNameSpaces()).contains(curImport.getNamespace())){
				Attribute attribute = new Attribute();
				attribute.setUUID(UIDGenerator.getUID("ATT"));
				attribute.setNameSpace(curImport.getNamespace());
				attribute.setName(curImport.getLocation());
				attribute.setElementType("docImportAttrType");
				attribute.setValue(curImport.getImportType());
				attribute.setID(curImport.getLocation());
				attribute.setDataType("DATA_TYPE_STRING");
				attribute.setParentId(bsDomain2GenDoc.getUUID());
				attribute.setParentType("document");
				bsDomain2GenDoc.addAttributes(attribute);
			}
		}
	}
	
	//Same as above for the other version of TDefinitions
	private void setImports(com.ibm.bscape.bpmn20.objects.TDefinitions tDefinition,
			Document bsDomain2GenDoc) {
		List<com.ibm.bscape.bpmn20.objects.TImport> tImport = tDefinition.getImport();
		for (int i = 0; i < tImport.size(); i++) {
			com.ibm.bscape.bpmn20.objects.TImport curImport = tImport.get(i);

			if (!Arrays.asList(
					DomainDependencyHandler.getInstance()
							.getVocabularyExtNameSpaces()).contains(
					curImport.getNamespace())) {
				Attribute attribute = new Attribute();
				attribute.setUUID(UIDGenerator.getUID("ATT"));
				attribute.setNameSpace(curImport.getNamespace());
				attribute.setName(curImport.getLocation());
				attribute
						.setElementType("docImportAttrType");
				attribute.setValue(curImport.getImportType());
				attribute.setID(curImport.getLocation());
				attribute.setDataType("DATA_TYPE_STRING");
				attribute.setParentId(bsDomain2GenDoc.getUUID());
				attribute.setParentType("document");
				bsDomain2GenDoc.addAttributes(attribute);
			}

		}
	}
	
	/**
	 * Each extension whose definition local part isDefaultExtension rejects becomes a boolean
	 * attribute of the document. For example, a definition QName with prefix "p", local part "foo"
	 * and mustUnderstand true gives name "p", ID "foo", value "true", and the QName's namespace
	 * URI. Every extension must have a non-null definition, since getLocalPart is called on it
	 * directly.
	 */
	private void setExtensions(TDefinitions tDefinition, Document bsDomain2GenDoc) {
		
		List<TExtension> textension = tDefinition.getExtension();
		for (int i=0; i<textension.size(); i++){
			TExtension curTExtension = textension.get(i); 
			if (!isDefaultExtension(curTExtension.getDefinition().getLocalPart())){
				Attribute attribute = new Attribute();
				attribute.setUUID(UIDGenerator.getUID("ATT"));
				attribute.setNameSpace(curTExtension.getDefinition().getNamespaceURI());
				attribute.setName(curTExtension.getDefinition().getPrefix());
				attribute.setElementType("defExtAttrType");
				// Stored as the literal strings "true" or "false", matching the DATA_TYPE_BOOLEAN
				// type set below.
				if (curTExtension.isMustUnderstand() == true){
					attribute.setValue("true");
				}
				else{
					attribute.setValue("false");
				}
				attribute.setID(curTExtension.getDefinition().getLocalPart());
				attribute.setDataType("DATA_TYPE_BOOLEAN");
				attribute.setParentId(bsDomain2GenDoc.getUUID());
				attribute.setParentType("document");
				bsDomain2GenDoc.addAttributes(attribute);
			}
		}
	}
	
	//See setImports
	private void setExtensions(com.ibm.bscape.bpmn20.objects.TDefinitions tDefinition,
			Document bsDomain2GenDoc) {

		List<com.ibm.bscape.bpmn20.objects.TExtension> textension = tDefinition
				.getExtension();
		for (int i = 0; i < textension.size(); i++) {
			com.ibm.bscape.bpmn20.objects.TExtension curTExtension = textension
					.get(i);
			if (!isDefaultExtension(curTExtension.getDefinition()
					.getLocalPart())) {
				Attribute attribute = new Attribute();
				attribute.setUUID(UIDGenerator.getUID("ATT"));
				attribute.setNameSpace(curTExtension.getDefinition()
						.getNamespaceURI());
				attribute.setName(curTExtension.getDefinition().getPrefix());
				attribute
						.setElementType("defExtAttrType");
				if (curTExtension.isMustUnderstand() == true) {
					attribute.setValue("true");
				} else {
					attribute.setValue("false");
				}
				attribute.setID(curTExtension.getDefinition().getLocalPart());
				attribute.setDataType("DATA_TYPE_BOOLEAN");
				attribute.setParentId(bsDomain2GenDoc.getUUID());
				attribute.setParentType("document");
				bsDomain2GenDoc.addAttributes(attribute);
			}
		}
	}
	
	/**
	 * Gives each collected annotation node a CON_PROCESS_ARTIFACTS relationship from its process,
	 * and another from the process to the node its source association reaches. The process is
	 * found indirectly: follow the annotation's BPMNASSOCIATION_TARGET_REF relationship to a node,
	 * then take the source of the first relationship whose type starts with "CON_PROCESS" and that
	 * ends at that node. Example: annotation A has TARGET_REF to T and SOURCE_REF to X, and a
	 * CON_PROCESS-prefixed relationship runs from P to T; this adds P to A and P to X.
	 */
	private void createExtraRelationshipsForAnnotation(Document doc) {
		// Called once before the getNodeByUUID lookups below, which resolve nodes by UUID in the
		// finished document.
		doc.populateIndexMap();
		for (Node annotation : extraAnnotationNodes) {
			Collection<Relationship> allRelationships = doc.getRelationships();
			Relationship targetAnnotationRel = null;
			Relationship sourceAnnotationRel = null;
			// find the relationships pointing from the annotation
			for (Relationship relationship : allRelationships) {
				if (relationship.getSource().getUUID().equals(
						annotation.getUUID())) {
					if (relationship.getElementType().equals(
							"BPMNASSOCIATION_TARGET_REF")) {
						targetAnnotationRel = relationship;
					} else if (relationship.getElementType().equals(
							"BPMNASSOCIATION_SOURCE_REF")) {
						sourceAnnotationRel = relationship;
					}
				}
			}

			// An annotation with no outgoing target association gets no extra relationship, even
			// if it has a source association.
			if (targetAnnotationRel != null) {
				// find the target of the BPMNASSOCIATION_TARGET_REF
				// relationship from the annotation
				Node targetAnnotationNode = (Node) doc
						.getNodeByUUID(targetAnnotationRel.getTarget()
								.getUUID());

				// the node we want to find will have a relationship connected
				// to
				// it with type that starts with "CON_PROCESS". find the source
				// of that relationship. if we find it,
				// we can create a relationship.
				Node processNode = null;
				// Only the first matching relationship is used, so a node reached from two
				// processes is linked to whichever one comes first.
				for (Relationship relationship : allRelationships) {
					if (relationship.getTarget().getUUID().equals(
							targetAnnotationNode.getUUID())
							&& relationship.getElementType().startsWith(
									"CON_PROCESS")) {
						processNode = (Node) doc.getNodeByUUID(relationship
								.getSource().getUUID());
						break;
					}
				}

				// No process found means nothing is added for this annotation, including the
				// source-side relationship.
				if (processNode != null) {
					Relationship targetRel = createRelationship(processNode,
							annotation, "CON_PROCESS_ARTIFACTS", true);
					doc.getRelationships().add(targetRel);

					// let's get the target node of the
					// BPMNASSOCIATION_SOURCE_REF relationship from this node
					if (sourceAnnotationRel != null) {
						Node targetNode = (Node) doc.getNodeByUUID(sourceAnnotationRel.
								getTarget().getUUID());
						Relationship extraRel = createRelationship(processNode,
								targetNode, "CON_PROCESS_ARTIFACTS", true);
						doc.getRelationships().add(extraRel);
					}
				}
			}
		}
	}
}
