/*
 * Imports a zip of BPMN, policy and other domain model files as in-memory Document objects, then
 * resolves, rewrites and stores them. parseImportFile turns each supported zip entry into a
 * Document, through DomainToWBCDocTransformer or JAXB unmarshalling, and registers it by namespace
 * and UUID. Unresolved links and relationships reported by the transformers are gathered into
 * shared vectors. Once every entry is read, a fixed sequence of passes sets those targets, turns
 * global tasks and data stores into local copies and drops the global documents. It also rewrites
 * data object references and copies callable IO specifications into call activities.
 * uploadAttachments later stores each document's attachment entries and any backing zip.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.fabric.objects.PolicySet;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDescribableElement;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.GlobalElementToLocalElementInfo;
import com.ibm.bscape.object.transform.IDocumentTransformer;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
import com.ibm.bscape.object.transform.auto.DomainToWBCDocTransformer;
import com.ibm.bscape.object.transform.inbound.extension.DocumentPostTransformActoinFactory;
import com.ibm.bscape.object.transform.metadata.MappingMetaDataFactory;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.util.BScapeDBConstants;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.BrokenLinksResolver;
import com.ibm.bscape.rest.handler.action.util.DocumentUUIDGenerator;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.transaction.RollbackException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * Holds the state of one import run: the collections below are filled while zip entries are parsed
 * and are read by the passes that follow. It works alongside the inherited docNameSpaceMap,
 * documentUUIDs, docUUIDAndZipEntryNameMap and keyMap, and the cloneDocuments and
 * ignoreBrokenLinks flags. Nothing in this class empties these collections, so they keep growing
 * if the same instance parses another file.
 */
public class ImportBPMNDocumentsAction extends AbstractImportAction implements IImportAction, BScapeDBConstants {
	private static final String	CLASSNAME				= ImportBPMNDocumentsAction.class	.getName();
	protected static Logger		logger					= Logger.getLogger(CLASSNAME, null);
	/**
	 * Per namespace, the TImport entries of that namespace. getDocImports creates entries on first
	 * access, so the vector it returns is the live one held in the map.
	 */
	protected HashMap<String, Vector<TImport>>						importMap;
	/**
	 * Per document namespace, a prefix map that setDocNSPrefix turns into NSPrefixAttrType
	 * attributes. On the auto transformer path it is replaced by the transformer's prefix map for
	 * each parsed entry.
	 */
	protected HashMap<String, HashMap<String, String>>						nsPrefixMap;
	/**
	 * Links whose target was known only as a QName when the transformers built them.
	 * resolveLinkTarget sets their targets once every entry is loaded, then checks them for broken
	 * ones.
	 */
	protected Vector<QNameAndLinkPair>	unKnownTargetLinks;
	/**
	 * Relationships whose target node was known only by QName. resolveRelationshipTarget looks
	 * each one up in the document recorded with it and throws if it cannot.
	 */
	protected Vector<UnknownTargetRelationshipInfo>	unKnownTargetRelationships;
	/**
	 * Maps a document to the zip that backs it: the nested zip name for a non-PI import, or the
	 * import file name for a PI zip. uploadAttachments stores that zip with the document, and
	 * getReferenceCounter counts the documents sharing it.
	 */
	protected HashMap<Document, String>						docAndZipMap;
	/**
	 * Documents that contain call activities, each held at most once.
	 * copyIOSpecFromCallableElement walks them after all links are resolved.
	 */
	protected Vector<Document>						documentsWithCallActivity;
	protected List<IDescribableElement>						IOSpecObjectList;
	/**
	 * Documents read from the repository by BrokenLinksResolver, keyed by UUID. They are the
	 * fallback when a link target is not among the imported documents.
	 */
	private HashMap<String, Document>						repositoryDocMap;
	/**
	 * True when the upload itself is a PI zip or readOnly=true was passed. Every parsed document
	 * then becomes read-only and is backed by the import file, and generic .xml entries are not
	 * counted as supported.
	 */
	protected boolean					isPIZipFile				= false;
	/**
	 * Selects DomainToWBCDocTransformer over the JAXB path in parseImportFile and enables
	 * postTransformation. It also lets isSupportedFileExt accept domain-name extensions and .xml
	 * entries.
	 */
	private boolean useAutoTransformer = true;
	/**
	 * Maps a nested zip name to the two-element result of saveZipFile: the storage name, then the
	 * size as a Long. A zip shared by several documents is therefore stored once, and its result
	 * is reused for each attachment row.
	 */
	private HashMap<String, Vector<Object>> zipFileNameCache;
	/**
	 * Pairs a global element (a global task or a global data store) with the local node that calls
	 * or references it; setLinkTarget gathers the pairs. convertGlobalElementToLocal copies
	 * content from them, and removeNotSupportDocument drops the global documents' namespaces.
	 */
	private List<GlobalElementToLocalElementInfo> globalElementToLocalElementInfoList;

	public boolean isUseAutoTransformer() {
		return useAutoTransformer;
	}

	public void setUseAutoTransformer(boolean useAutoTransformer) {
		this.useAutoTransformer = useAutoTransformer;
	}
	
	/**
	 * Keeps each document at most once, judged by List.contains and so by the document's equals.
	 */
	public void registerCallActivityDocument(Document doc){
		if (!documentsWithCallActivity.contains(doc)){
			documentsWithCallActivity.add(doc);
		}
	}
	/**
	 * Returns the live list for the namespace, creating and storing an empty one on a miss. A
	 * lookup for a namespace with no documents therefore leaves an empty entry in docNameSpaceMap,
	 * and later passes over its key set will visit that entry.
	 */
	public List<Document> getDocumentsByNS(String namespace) {
		if (!docNameSpaceMap.containsKey(namespace))
			docNameSpaceMap.put(namespace, new ArrayList<Document> ());
		return docNameSpaceMap.get(namespace);
	}
	
	/**
	 * Follows the same lazy pattern as getDocumentsByNS: the returned map is stored, so a caller
	 * that adds prefixes changes the shared state.
	 */
	public HashMap<String, String> getNSPrefixMap(String namespace) {
		if (!nsPrefixMap.containsKey(namespace))
			nsPrefixMap.put(namespace, new HashMap<String, String>());
		return nsPrefixMap.get(namespace);
	}
	
	public Vector<TImport> getDocImports(String namespace) {
		if (!importMap.containsKey(namespace))
			importMap.put(namespace, new Vector<TImport>());               
		return importMap.get(namespace);
	}
	
	public Vector<QNameAndLinkPair> getUnKnownTargetLinks(){
		return unKnownTargetLinks;
	}
	public Vector<UnknownTargetRelationshipInfo> getUnKnownTargetRelationships(){
		return unKnownTargetRelationships;
	}
	
	/**
	 * Both constructors initialise the same collections. A field added here must also be
	 * initialised in the RestHandler constructor, or any pass that uses it fails on null.
	 */
	public ImportBPMNDocumentsAction() {
		super();
		importMap = new HashMap<String, Vector<TImport>>();
		nsPrefixMap = new HashMap<String, HashMap<String, String>>();
		unKnownTargetLinks = new Vector<QNameAndLinkPair>();
		unKnownTargetRelationships = new Vector<UnknownTargetRelationshipInfo>();
		docAndZipMap = new HashMap<Document, String>();
		documentsWithCallActivity = new Vector<Document>();
		IOSpecObjectList = new ArrayList<IDescribableElement>();
		repositoryDocMap = new HashMap<String, Document>();
		zipFileNameCache = new HashMap<String, Vector<Object>>();
		globalElementToLocalElementInfoList = new  ArrayList<GlobalElementToLocalElementInfo>();
	}
	
	public ImportBPMNDocumentsAction(RestHandler restHandler) {
		super(restHandler);
		importMap = new HashMap<String, Vector<TImport>>();
		nsPrefixMap = new HashMap<String, HashMap<String, String>>();
		unKnownTargetLinks = new Vector<QNameAndLinkPair>();
		unKnownTargetRelationships = new Vector<UnknownTargetRelationshipInfo>();
		docAndZipMap = new HashMap<Document, String>();
		documentsWithCallActivity = new Vector<Document>();
		IOSpecObjectList = new ArrayList<IDescribableElement>();
		repositoryDocMap = new HashMap<String, Document>();
		zipFileNameCache = new HashMap<String, Vector<Object>>();
		globalElementToLocalElementInfoList = new  ArrayList<GlobalElementToLocalElementInfo> ();
	}
	
	/**
	 * Reads every supported entry of the uploaded zip into a Document, then runs the
	 * cross-document passes. The passes need every document loaded first, because a link in one
	 * entry may point to a node defined in any other entry. A pass that throws leaves the shared
	 * collections partly updated.
	 */
	protected void parseImportFile(File file) throws SQLException,
			InvalidRequestException, IOException, BScapeSystemException,
			BScapeApplicationException, DocumentAccessException,
			DocumentLockException, InvalidDataFormatException,
			RollbackException, TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "parseImportFile");
		}

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			// The helper decides from the zip content and the import file name whether the whole
			// upload is itself a PI zip.
			isPIZipFile = TransformerHelper.isPIZIP(zipFile, importFileName);
			// A readOnly query value of true, in any letter case, makes the import behave like a
			// PI zip: every document becomes read-only and is tied to the import file itself.
			if ("true".equalsIgnoreCase((String) getQueryStringMap()
					.get("readOnly"))) {
				isPIZipFile = true;
			}
			Properties pizipMap = new Properties();
			// In a non-PI zip, BPMN_PIZIP_Map.xml is read as a Properties XML that maps an entry
			// name to the nested zip backing it. It is loaded before the entry loop because each
			// entry looks itself up there.
			if (!isPIZipFile) {
				ZipEntry zipEntry = zipFile.getEntry("BPMN_PIZIP_Map.xml");
				if (zipEntry!=null){
					InputStream inputStream = zipFile.getInputStream(zipEntry);
					pizipMap.loadFromXML(inputStream);
					inputStream.close();
				}				
			}
			
			Enumeration<? extends ZipEntry> e = (Enumeration<? extends ZipEntry>) zipFile
					.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				String zipEntryName = zipEntry.getName();
					
				// skip dirs
				if (zipEntry.isDirectory()) {
					continue;
				}
	            
				// Applies the same filter as getNumOfDocumentsInZip, so the count reported
				// beforehand matches the entries transformed here.
				if (!isSupportedFileExt(zipEntryName)){
					continue;
				}
				// Opens a separate stream on the entry, so the transformer below still reads the
				// entry from its first byte.
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "parseImportFile", "Read "+zipEntry.getName());
					BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry),"UTF-8"));
					String line = null;
					while ((line = reader.readLine()) != null) {
						System.out.println(line);
					}
					reader.close();
				}
				boolean readOnly = false;
				Document doc = null;
				// The auto transformer returns the document and separately exposes its unresolved
				// links, relationships and prefix map, which are copied into the shared
				// collections. getBLDocument instead passes this action to the transformers, which
				// record such items through the public getters.
				if (isUseAutoTransformer()){
					DomainToWBCDocTransformer domainToWBCDocTransformer = new DomainToWBCDocTransformer(this, zipEntryName, getLocale());
					doc = domainToWBCDocTransformer.getGenericDocument(zipFile.getInputStream(zipEntry));
					if (doc!=null){
						unKnownTargetLinks.addAll(domainToWBCDocTransformer.getUnKnownTargetLinks());
						unKnownTargetRelationships.addAll(domainToWBCDocTransformer.getUnKnownTargetRelationships());
						// put replaces the map for the namespace, so when two entries share a
						// namespace the later entry's prefixes are kept.
						nsPrefixMap.put(doc.getNameSpace(), domainToWBCDocTransformer.getPrefixMap());
						TransformerHelper.addFilePathAsDocumentAttribute(doc, zipEntryName);
					}
				}else{
	                doc = getBLDocument(zipFile.getInputStream(zipEntry), zipEntryName);
				}
	            
				// An entry that yields no document is logged and skipped. It is not registered
				// anywhere, so links pointing into it stay unresolved.
				if (doc==null){
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(
							Level.SEVERE,
							CLASSNAME,
							"parseImportFile",
							Messages.getMessage("BCSP4008E", 
								new Object[] {zipEntryName},
								getLocale()));
					}
					continue;
				}
				
				// Gives each imported document a new DocumentActivity with no lock holder, lock
				// name or lock date, so it starts out unlocked.
				doc.setActivity(new DocumentActivity());
				doc.getActivity().setLockedByDN(null);
				doc.getActivity().setLockedByName(null);
				doc.getActivity().setLockedDate(null);
				
				// Adds the namespace's prefixes as document attributes. getNSPrefixMap creates an
				// empty map for a namespace never seen, and setDocNSPrefix then adds nothing.
				setDocNSPrefix(getNSPrefixMap(doc.getNameSpace()), doc);
				// Registers the document by UUID, by source entry name and under its namespace;
				// the later passes iterate these collections.
				documentUUIDs.add(doc.getUUID());
				docUUIDAndZipEntryNameMap.put(doc.getUUID(), zipEntryName);
				getDocumentsByNS(doc.getNameSpace()).add(doc);
				String nestedZipFileName = null;
				if (!isPIZipFile) {
                    // The map file takes precedence; only when it has no entry for this file does
                    // the helper look inside the zip for the document's nested PI zip. Example: a
                    // map entry pairing models/a.bpmn with pi/a.zip gives nestedZipFileName
                    // pi/a.zip and a read-only document.
                    nestedZipFileName = pizipMap.getProperty(zipEntryName);
                    if(nestedZipFileName == null){
                    	nestedZipFileName = TransformerHelper.getNestedPIZipNameByDocument(zipFile, zipEntryName);
                    }
					if (nestedZipFileName!=null) {
						readOnly = true;
						docAndZipMap.put(doc, nestedZipFileName);
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, "parseImportFile",
								"nestedZipFileName: " + nestedZipFileName + "  readOnly: " + readOnly);
						}
					}
				}
				else{
					// In a PI zip, each document is read-only and backed by the whole import file.
					readOnly = true;
					docAndZipMap.put(doc, importFileName);
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "parseImportFile",
						"importFileName: " + importFileName + "  readOnly: " + readOnly);
				}
				doc.setReadOnly(readOnly);
			}

			// Closed before the passes, which work only on the in-memory documents. Setting it to
			// null keeps the finally block from closing it a second time.
			zipFile.close();
			zipFile = null;

			// The passes run in a fixed order. Link targets must be set before global elements are
			// converted, because setLinkTarget fills globalElementToLocalElementInfoList. The
			// global and data store documents are dropped only after their content has been copied
			// into the local documents.
			resolveLinkTarget();
			resolveRelationshipTarget();
			convertGlobalElementToLocal();
			removeNotSupportDocument();
			removeDataStoreDocument();
			
			fixDataObjectReferenceForBPMNProcesses();
			
	        // Needs repositoryDocMap, which resolveLinkTarget fills, to find called processes that
	        // are not part of this zip.
	        copyIOSpecFromCallableElement();
	        // The per-type post actions run only on the auto transformer path.
	        if (isUseAutoTransformer()){
	        	postTransformation();
	        }

		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}

		if (logger.isLoggable(Level.FINEST)) {
			// At FINEST, each remaining document is serialized to JSON and logged after all
			// passes, so the log shows the final state.
			for (String namespace : docNameSpaceMap.keySet())
				for (Document doc : docNameSpaceMap.get(namespace)) {
					JSONObject json = JavaBean2JSONHelper.getJSONObject(doc,
							getLocale(), getTimezoneOffset());
					logger.logp(Level.FINEST, CLASSNAME, "parseImportFile", json
							.serialize());
				}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "parseImportFile");
		}
	}
	
	/**
	 * Runs the registered post action for each document's element type. Collaboration documents
	 * first get local copies of their referenced public processes, so their post action sees the
	 * participant links already pointing inside the document.
	 */
	protected void postTransformation() throws TransformException{
		for (String namespace:docNameSpaceMap.keySet())
			for (Document doc:getDocumentsByNS(namespace)){
				if ("collaborationProcessDocType".equals(doc.getElementType())){
					copyProcessNodeForCollaborationDoc(doc);
				}
				DocumentPostTransformActoinFactory.getInstance().
				getDocPreTransformAction(doc.getElementType()).
				execute(doc);
			}
	}
	
    /**
     * Handles each PARTICIPANT_PROCESS_REF link of a BPMN_PARTICIPANT that points into another
     * document. It adds a copy of the referenced process node to this document and repoints the
     * link to the copy. The copy carries two links: publicNodeReference back to the original
     * process, and participantOwner to the participant that referenced it. Throws
     * TransformException when the target document is neither imported nor in repositoryDocMap, or
     * has no node with the link's target id.
     */
    private void copyProcessNodeForCollaborationDoc(Document doc)
            throws TransformException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "copyProcessNodeForCollaborationDoc");
        }
        //copy public node, so that the public process can be referenced
        ArrayList<INode> participants = doc.getNodeByType("BPMN_PARTICIPANT");
        for (INode participant : participants) {
            Vector<IAssociation> assoList = DocumentUtil.getAssociationBySourceAndType(participant, "PARTICIPANT_PROCESS_REF");
            for (IAssociation asso : assoList) {
                ArrayList<ILink> links = (ArrayList<ILink>) asso.getLinks();
                for (ILink link : links) {
                    // A link that already targets this document needs no copy.
                    if (link.getTarget_docId().equals(doc.getUUID())) {
                        //public process is already in current doc
                        continue;
                    }
                    // The imported documents are searched before those loaded from the repository,
                    // so an imported document wins over a stored one with the same UUID.
                    Document publicProcessDoc = getDocumentByUUIDFromCache(link.getTarget_docId());
                    INode publicProcessNode = null;
                    if (publicProcessDoc == null) {
                        // fall back to the documents read from the repository
                        publicProcessDoc = repositoryDocMap.get(link.getTarget_docId());
                    }
                    if (publicProcessDoc == null) {
                        throw new TransformException("The document \"" + link.getTarget_docId() + "\" does not exists or "
                                + "you do not have read access");
                    }
                    for (INode iNode : (Collection<INode>) publicProcessDoc.getNodes()) {
                        if (iNode.getUUID().equals(link.getTarget_Id())) {
                            publicProcessNode = iNode;
                            break;
                        }
                    }
                    if (publicProcessNode == null) {
                        throw new TransformException("Can't find the link target node: " + link.getTarget_Id()
                                + " in document: " + link.getTarget_docId());
                    }
                    //copy public_process in collaboration
                    INode copiedPublicProcess = new Node();
                    // The copy gets a fresh NOD key but keeps the element type, name, description,
                    // ID and namespace of the original.
                    copiedPublicProcess.setUUID(UIDGenerator.getUID("NOD"));
                    copiedPublicProcess.setElementType(publicProcessNode.getElementType());
                    copiedPublicProcess.setName(publicProcessNode.getName());
                    copiedPublicProcess.setDescription(publicProcessNode.getDescription());
                    copiedPublicProcess.setID(publicProcessNode.getID());
                    copiedPublicProcess.setNameSpace(publicProcessNode.getNameSpace());

                    IAssociation publicNodeReferenceAssoc = new Association();
                    publicNodeReferenceAssoc.setUUID(UIDGenerator.getUID("ASO"));
                    publicNodeReferenceAssoc.setElementType("publicNodeReference");
                    publicNodeReferenceAssoc.setName("publicNodeReference");
                    publicNodeReferenceAssoc.setSource_docId(doc.getUUID());
                    publicNodeReferenceAssoc.setSourceId(copiedPublicProcess.getUUID());
                    copiedPublicProcess.addAssociation(publicNodeReferenceAssoc);

                    Link nodeReferenceLink = new Link();
                    nodeReferenceLink.setUUID(UIDGenerator.getUID("LNK"));
                    nodeReferenceLink.setSource_docId(doc.getUUID());
                    nodeReferenceLink.setSource_Id(copiedPublicProcess.getUUID());
                    nodeReferenceLink.setElementType("publicNodeReference");
                    nodeReferenceLink.setTarget_docId(publicProcessDoc.getUUID());
                    nodeReferenceLink.setTarget_Id(publicProcessNode.getUUID());
                    nodeReferenceLink.setAssociation_Id(publicNodeReferenceAssoc.getUUID());
                    publicNodeReferenceAssoc.addLink(nodeReferenceLink);

                    //copy ChoreographyParticipantOwner Asso
                    IAssociation choreographyParticipantOwnerAssoc = new Association();
                    choreographyParticipantOwnerAssoc.setUUID(UIDGenerator.getUID("ASO"));
                    choreographyParticipantOwnerAssoc.setElementType("participantOwner");
                    choreographyParticipantOwnerAssoc.setName("participantOwner");
                    choreographyParticipantOwnerAssoc.setSource_docId(doc.getUUID());
                    choreographyParticipantOwnerAssoc.setSourceId(copiedPublicProcess.getUUID());
                    copiedPublicProcess.addAssociation(choreographyParticipantOwnerAssoc);

                    Link choreographyParticipantOwnerLink = new Link();
                    choreographyParticipantOwnerLink.setUUID(UIDGenerator.getUID("LNK"));
                    choreographyParticipantOwnerLink.setSource_docId(doc.getUUID());
                    choreographyParticipantOwnerLink.setSource_Id(copiedPublicProcess.getUUID());
                    choreographyParticipantOwnerLink.setElementType("participantOwner");
                    // Targets the original link's source, the participant node, so the copy
                    // records which participant owns it.
                    choreographyParticipantOwnerLink.setTarget_docId(link.getSource_docId());
                    choreographyParticipantOwnerLink.setTarget_Id(link.getSource_Id());
                    choreographyParticipantOwnerLink.setAssociation_Id(choreographyParticipantOwnerAssoc.getUUID());
                    choreographyParticipantOwnerAssoc.addLink(choreographyParticipantOwnerLink);

                    doc.addNodes(copiedPublicProcess);

                    // Rewrites the participant's link in place to the copy; its old target has
                    // already been used for the publicNodeReference link above.
                    link.setTarget_docId(doc.getUUID());
                    link.setTarget_Id(copiedPublicProcess.getUUID());

                    // create relationship between definitions and the copied process
                    INode definitionNode = (INode) doc.getNodeByType("BPMN_DEFINITIONS").get(0);
                    // Needs at least one BPMN_DEFINITIONS node in the document, or get(0) throws.
                    // The relationship makes the copy a root element of the first definitions
                    // node.
                    Relationship relationship = new Relationship();
                    relationship.setUUID(UIDGenerator.getUID("REL"));
                    relationship.setSourceType("node");
                    relationship.setSource(definitionNode);
                    relationship.setTargetType("node");
                    relationship.setTarget(copiedPublicProcess);
                    relationship.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
                    doc.addRelationships(relationship);

                }
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "copyProcessNodeForCollaborationDoc");
        }
    }
	
	/**
	 * JAXB path. Unmarshals the entry with the package that TransformerFactory picks for its name,
	 * chooses a root object, and hands it to the matching document transformer. Returns null when
	 * no root object or transformer is found. The input stream is closed in every case.
	 */
	protected Document getBLDocument(InputStream inputStream, String zipEntryName) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBLDocument", "fileName: " + zipEntryName);
		}
		Document document = null;
		Object stdObject = null;
		Object targetObject = null;
		try {
			String jaxbPacakage = TransformerFactory.getInstance().getJAXBPackage(zipEntryName);

			JAXBElement<?> unmarshalledObj = (JAXBElement<?>) JAXBHelper.getInstance().getUnmarshaller(jaxbPacakage).unmarshal(inputStream);

			// For a definitions file, the transformer gets the whole TDefinitions as the target
			// object, plus one chosen root element that selects the transformer.
			if (unmarshalledObj.getValue() instanceof TDefinitions) {
				TDefinitions defObject = (TDefinitions) unmarshalledObj.getValue();
				targetObject = defObject;
				List rootElements = defObject.getRootElement();
				TRootElement metadataObject = null;
				boolean foundRootObject = false;
				// stdObject tracks the loop, so without a break it ends as the last root element.
				// Example: roots [TMetadata, TItemDefinition] give no process, so the metadata
				// object is chosen. Roots [TItemDefinition] alone leave stdObject on that item
				// definition. Roots [TMetadata, TProcess] stop at the process.
				for (int i = 0; i < rootElements.size(); i++) {
					JAXBElement<TRootElement> rootElement = (JAXBElement<TRootElement>) rootElements.get(i);
					stdObject = rootElement.getValue();

					String className = stdObject.getClass().getSimpleName();
					//we need to check the root object are all metadata object or not
					//It can contain one process
					if ("TMetadata".equals(className)) {
						metadataObject = (TRootElement) rootElement.getValue();
					} else if ("TProcess".equals(className)) {
						foundRootObject = true;
						break;
					} else if ("TInterface".equals(className)) {
						foundRootObject = true;
						break;
					}
				}
				// Metadata is chosen only when no process or interface was found.
				if (!foundRootObject && metadataObject != null) {
					stdObject = metadataObject;
				}
			} else if (unmarshalledObj.getValue() instanceof PolicySet) {
				// A PolicySet serves as both target object and selector. Any other root type
				// leaves stdObject null, and the method returns null.
				targetObject = unmarshalledObj.getValue();
				stdObject = unmarshalledObj.getValue();
			}
			
			if (stdObject != null) {
				IDocumentTransformer transformer = TransformerFactory.getInstance().getDocTransformer(stdObject);
				if (transformer != null) {
					document = transformer.getBLDocument(targetObject, stdObject, this);
					if (document != null) {
						// Imports and extensions are set only on a non-null document, after it is
						// built, since both write into it.
						transformer.setImports(targetObject, document, this);
						//setExtentions to document
						transformer.setExtensions(targetObject, document, this);

						TransformerHelper.addFilePathAsDocumentAttribute(
								document, zipEntryName);
					}
				}
			}
		} catch (JAXBException jexp) {
			// An unmarshalling failure reports the entry name. Any other exception is replaced by
			// a generic TransformException without that name; this includes a TransformException
			// from a transformer or a ClassCastException when the unmarshal result is not a
			// JAXBElement.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getBLDocument", jexp
						.getMessage(), jexp);
			}
			throw new TransformException(Messages.getMessage("BCSP4027E",
					new Object[] { zipEntryName },
					getLocale()));
		} catch (Exception jexp) {
			jexp.printStackTrace();
			throw new TransformException(Messages.getMessage("BCSP2012E",
					getLocale()));
		} finally {
			// Close failures are swallowed, so they cannot replace the result or an exception
			// already thrown.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				//					nothing
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBLDocument");
		}
		return document;
	}


	

	/**
	 * First tries every unknown link against the imported documents of its QName's namespace, then
	 * gives the whole list to BrokenLinksResolver with the user DN and space id. A link whose
	 * targetNamespace is still set afterwards counts as broken and aborts the import, unless
	 * ignoreBrokenLinks is set. Repository documents the resolver loaded are kept in
	 * repositoryDocMap for later passes.
	 */
	protected void resolveLinkTarget() throws TransformException, SQLException, IOException, InvalidDataFormatException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "resolveLinkTarget");
		}

		// getDocumentsByNS leaves an empty namespace entry for each link namespace that has no
		// imported documents.
		for (int i = 0; i<unKnownTargetLinks.size(); i++){
			QNameAndLinkPair qNameAndLinkPair = unKnownTargetLinks.get(i);
			Link link = qNameAndLinkPair.getLink();
			QName qName = qNameAndLinkPair.getQname();
			Document doc = getDocumentByUUIDFromCache(link.getSource_docId());
			setLinkTarget(doc, getDocumentsByNS(qName.getNamespaceURI()), qName, link);
		}		

        BrokenLinksResolver blr = new BrokenLinksResolver(unKnownTargetLinks, strUserDN, strSpaceId);
        blr.execute();
        for (int i = 0; i<unKnownTargetLinks.size(); i++){
            Link l = unKnownTargetLinks.get(i).getLink();
            // Only the first broken link is reported, because the loop throws on it.
            if (l.getTargetNamespace() != null && !ignoreBrokenLinks) {
                String message = getLinkBrokenMessage(l);
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "resolveLinkTarget",
                            message);
                }
                throw new TransformException(message);
            }
        }
        
        // Merged only after the broken-link check, so a failed import never reaches this line.
        repositoryDocMap.putAll(blr.getRepositoryDocMap());
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "resolveLinkTarget");
		}

	}

    /**
     * Each unknown relationship is resolved only inside the document recorded with it; no other
     * document is searched.
     */
    protected void resolveRelationshipTarget() throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "resolveRelationshipTarget");
		}
		for (int i = 0; i<unKnownTargetRelationships.size(); i++){
			UnknownTargetRelationshipInfo info = unKnownTargetRelationships.get(i);
			Relationship relationship = info.getRelationship();
			QName qName = info.getQname();
			Document doc = getDocumentByUUIDFromCache(info.getDocId());
			// A recorded document id that matches no imported document aborts with the QName's
			// local part and that id.
			if (doc != null) {
		        setRelationshipTarget(doc, qName, relationship);
			} else {
			    throw new TransformException("can't resolve relationship for the target: " + qName.getLocalPart() + " in document: " + info.getDocId());
			}
		}  	

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "resolveRelationshipTarget");
		}
	}

	/**
	 * Points the link at an element of documentList whose ID equals the QName's local part. A
	 * document ID match makes the document itself the target, with both the doc id and the target
	 * id set to its UUID. Otherwise the first node with that ID is taken. If nothing matches and
	 * the link has no target yet, an unprefixed QName is looked up among the source document's
	 * nodes. A prefixed QName gets placeholder keys plus the QName parts, whose targetNamespace
	 * resolveLinkTarget later checks.
	 */
	protected void setLinkTarget(Document sourceDoc, List<Document> documentList, QName qName,
			Link link) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "setLinkTarget", "key: "
					+ qName.toString() + " Link: sourceDocId="
					+ link.getSource_docId() + " sourceId="
					+ link.getSource_Id());
		}

		for(Document document: documentList)
		// loop docs
		{
			// get doc id is the same as the qname is part of
			if (qName.getLocalPart().equals(document.getID())) {
				// Each document is checked first by its own ID, then by its nodes, before the next
				// document; the first hit ends the method.
				link.setTarget_docId(document.getUUID());
				link.setTarget_Id(document.getUUID());
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "setLinkTarget");
				}
				return;
			}

			// get node id is the same as qname is part of
			ArrayList<Node> nodes = (ArrayList<Node>) document.getNodes();

			// loop nodes
			for (int j = 0; j < nodes.size(); j++) {
				Node node = (Node) nodes.get(j);
				if (qName.getLocalPart().equals(node.getID())) {
					link.setTarget_docId(document.getUUID());
					link.setTarget_Id(node.getUUID());
					
					// ugly fix for link target data store elementType
					if (link.getElementType() == null
							&& node.getElementType().equals("BPMN_DATA_STORE")) {
						// reset the link type
						link.setElementType("DATA_STORE_REFERENCE_DATA_STORE_REF");
						// reset the association type
						Association association = (Association) sourceDoc.getNodeByUUID(
								link.getSource_Id()).getAssociations()
								.toArray()[0];
						// The retyped association is the source node's first association in
						// iteration order. This requires that the source node exists in sourceDoc
						// and has at least one association.
						association
								.setElementType("DATA_STORE_REFERENCE_DATA_STORE_REF");
					}

					//resolve unknon link type
					if (link.getElementType().startsWith("LINK_TYPE_UNKNOWN")) {
						TransformerHelper.resolveUnknonLinkType(link, document, node);
					}
					
					// A called element link targets the called document as a whole: the target id
					// becomes the document UUID, and target_docId stays the same.
					if (link.getElementType().equals("CALL_ACTIVITY_CALLED_ELEMENT")){
						// Change link target to call activity document
						link.setTarget_Id(document.getUUID());                    
                    
                        //populate globalElementToLocalElementInfoList
						if ("BPMN_GLOBAL_TASK".equals(node.getElementType())
								|| "BPMN_GLOBAL_USER_TASK".equals(node.getElementType())
								|| "BPMN_GLOBAL_BUSINESS_RULE_TASK".equals(node.getElementType())) {
                            // Only the three global task types are recorded.
                            // convertGlobalElementToLocal later turns the call activity that
                            // references one into a plain local task.
                            GlobalElementToLocalElementInfo globalElementToLocalElementInfo = new GlobalElementToLocalElementInfo();
                            globalElementToLocalElementInfo.setGlobalNode(node);
                            INode localNode = sourceDoc.getNodeByUUID(link.getSource_Id());
                            globalElementToLocalElementInfo.setLocalNode(localNode);
                            globalElementToLocalElementInfo.setGlobalOwningDocument(document);
                            globalElementToLocalElementInfo.setLocalOwningDocument(sourceDoc);
                            globalElementToLocalElementInfoList.add(globalElementToLocalElementInfo);
                        }
					}
                    
                    // A reference to a data store inside a BPMN_GLOBAL_DATASTORE document is
                    // recorded too, so convertGlobalElementToLocal can copy the store into the
                    // referencing document.
                    if (link.getElementType().equals("DATA_STORE_REFERENCE_DATA_STORE_REF") && "BPMN_GLOBAL_DATASTORE".equals(document.getElementType()) && "BPMN_DATA_STORE".equals(node.getElementType())) {
                        GlobalElementToLocalElementInfo globalElementToLocalElementInfo = new GlobalElementToLocalElementInfo();
                        globalElementToLocalElementInfo.setGlobalNode(node);
                        INode localNode = sourceDoc.getNodeByUUID(link.getSource_Id());
                        globalElementToLocalElementInfo.setLocalNode(localNode);
                        globalElementToLocalElementInfo.setGlobalOwningDocument(document);
                        globalElementToLocalElementInfo.setLocalOwningDocument(sourceDoc);
                        globalElementToLocalElementInfoList.add(globalElementToLocalElementInfo);
                    }

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, "setLinkTarget");
					}
					return;
				}
			}

		}
		
		//Change the target to the current doc
		if (link.getTarget_docId()==null){
			// Reached only when no document in the namespace matched; a link that already had a
			// target is left as it is. Example: local part Task_1 without a prefix is matched
			// against the source document's own nodes by UUID or by ID, and if none matches the
			// link keeps a null target.
			if (qName.getPrefix()==null||qName.getPrefix().length()==0){
				for (Node node:(Collection<Node>) sourceDoc.getNodes()){
					if (qName.getLocalPart().equals(node.getUUID())||qName.getLocalPart().equals(node.getID())){
						link.setTarget_docId(sourceDoc.getUUID());
						link.setTarget_Id(node.getUUID());
						break;
					}
				}
			}else{
				// Example: QName p:Task_1 in a namespace with no matching document gets freshly
				// generated DOC and NOD keys. It also records Task_1, the namespace URI and p, the
				// values resolveLinkTarget and BrokenLinksResolver work from.
				link.setTarget_docId(UIDGenerator.getUID("DOC"));
				link.setTarget_Id(UIDGenerator	.getUID("NOD"));
				link.setTargetLocalpart(qName.getLocalPart());	
				link.setTargetNamespace(qName.getNamespaceURI());
				link.setTargetNSPrefix(qName.getPrefix());
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "setLinkTarget");
		}

	}

	/**
	 * Sets the relationship's target to the first node of doc whose ID equals the QName's local
	 * part, ignoring the namespace. Throws TransformException with the QName when no node matches.
	 */
	protected void setRelationshipTarget(Document doc, QName qName,
			Relationship relationship) throws TransformException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "setRelationshipTarget", "key: "
					+ qName.toString() + " relationship: sourceDocId="
					+ relationship.getSource().getUUID());
		}

		// get nodes
		ArrayList<Node> nodes = (ArrayList<Node>) doc.getNodes();

		// loop nodes
		for (int j = 0; j < nodes.size(); j++) {
			Node node = (Node) nodes.get(j);
			if (qName.getLocalPart().equals(node.getID())) {
				// set relationship target node to be the found Node
				relationship.setTarget(node);
				relationship.setTargetType("node");

				return;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "setRelationshipTarget");
		}

		throw new TransformException(Messages.getMessage(
				"BCSP4009E",
				new Object[] { qName.toString() },
				getLocale()));
	}

	/**
	 * Turns each entry of the prefix map into a string attribute on the document. The key becomes
	 * the attribute's namespace and value; the map value becomes its name and ID. Example: an
	 * entry urn:a mapped to a yields an NSPrefixAttrType attribute with name a and value urn:a. A
	 * null or empty map adds nothing.
	 */
	protected void setDocNSPrefix(HashMap<String, String> map, Document document) {
		if (map == null
				|| map.size() == 0)
			return;
		for (String key : map.keySet()) {
			String value = map.get(key);
			Attribute nameAttribute = new Attribute();
			nameAttribute.setUUID(UIDGenerator.getUID("ATT"));
			nameAttribute.setNameSpace(key);
			nameAttribute.setName(value);
			nameAttribute.setElementType("NSPrefixAttrType");
			nameAttribute.setValue(key);
			nameAttribute.setID(value);
			nameAttribute.setDataType("DATA_TYPE_STRING");
			nameAttribute.setParentId(document.getUUID());
			nameAttribute.setParentType("document");
			document.addAttributes(nameAttribute);			
		}
	}

	/**
	 * Stores the document's attachments from the import zip under a new version id, and for a
	 * zip-backed document also stores the backing zip. Documents that needToImport rejects are
	 * skipped. When latestVersionMap already holds a version for the document, that version's
	 * attachments are marked deleted and the next major version is used. Otherwise the version id
	 * stays 100000.
	 */
	protected void uploadAttachments(File importZipFile,
			HashMap<String, Long> latestVersionMap, Document document) throws IOException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,
					"uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)");
		}

		AttachmentAccessBean attachmentAccess = new AttachmentAccessBean();
		try {
			String docId = document.getUUID();
			if (!needToImport(docId))
				return;
			
			// get version id for document
			long versionId = 100000;
			
			// get latest version map for document
			if (latestVersionMap.get(docId) != null) {
				// The older version is marked deleted before any new row for this document is
				// created in this call.
				long currVersionId = latestVersionMap.get(docId).longValue();
				//mark the older version is deleted
				attachmentAccess.markAsDeleteByDocId(docId, currVersionId);
				// update version
				versionId = DocumentUtil.getNextDocMajorVersion(currVersionId);
			}

			// The attachment entries packed in the zip are stored first. The backing zip, if there
			// is one, is then added as one more attachment of the document.
			uploadNONPIAttachments(document, importZipFile, versionId);
			String nestedZipFileName = docAndZipMap.get(document);

			// upload the whole pi zip file to document for bottom up case
			if (nestedZipFileName != null) {				
				if (logger.isLoggable(Level.FINEST)) {
					logger
							.logp(
									Level.FINEST,											
									CLASSNAME,
									"uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)",
									"Import shared PI zip file for bottom-up case: "
											+ nestedZipFileName);
				}
				
				Vector<Object> resultVector = null;
				long fileSize = 0;
				int repositoryType = 1;
				String storgeName = null;				
				// the same shared zip file is stored only once
				if (!zipFileNameCache.keySet().contains(nestedZipFileName)){
					// Only the first document sharing a zip stores it, and saveZipFile passes the
					// number of imported documents sharing it as the reference count. Later
					// documents reuse the cached storage name and size.
					resultVector = saveZipFile(importZipFile, nestedZipFileName, isPIZipFile, repositoryType);
					zipFileNameCache.put(nestedZipFileName, resultVector);
				}else{
					resultVector = zipFileNameCache.get(nestedZipFileName);
				}
				// The cached vector holds the storage name at index 0 and the size, as a Long, at
				// index 1.
				storgeName = (String)resultVector.get(0);
				fileSize = ((Long)resultVector.get(1)).longValue();
				
				// create an attachment entry for the zip file
				String name = nestedZipFileName;
				// The attachment takes the last path segment; for example, pi/models/shared.zip
				// becomes shared.zip.
				int lastIndexOf = nestedZipFileName.lastIndexOf("/");
				if (lastIndexOf > -1) {
					name = nestedZipFileName.substring(lastIndexOf + 1);
				}				
				// Creates the row with repository id 4, the storage name as reference object and
				// ZIPFILE as its type. The same values are mirrored in an Attachment bean on the
				// document.
				createAttachmentObject(document, versionId,
						attachmentAccess.create(getSpaceId(), versionId, docId, docId, null, name, null, 4,
								(int) fileSize, storgeName, "ZIPFILE"),
						docId, docId, name, fileSize, 4, storgeName, "ZIPFILE");
			}
		} finally {
			if (logger.isLoggable(Level.FINER)) {
				logger
						.exiting(CLASSNAME,
								"uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap, Document document)");
			}
		}
	}

	/**
	 * Copies each zip entry under attachments/ plus the owner id into the attachment store, as a
	 * version of this document. When documents are cloned, the zip still uses the original ids:
	 * the prefix is built from the original UUID and the node id is mapped through keyMap, while
	 * rows are stored under the new ids. Entries of another path depth, or whose parent is not
	 * found, are skipped.
	 */
	private void uploadNONPIAttachments(Document document, File importZipFile,
			long versionId) throws IOException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "uploadNONPIAttachments",
					"document UUID:" + document.getUUID() + "document name:" + document.getName() + " version:" + versionId);
		}
		
		String ownerId = document.getUUID();
		AttachmentAccessBean accessBean = new AttachmentAccessBean();	
		String tmpOwnerId = ownerId;
		if (cloneDocuments){
			String originalId = getOrigUUID(ownerId);
			if (originalId != null) {
				tmpOwnerId = originalId;
			}
		}		

		ZipFile zipFile = null;
		String attachmentsPrefix = "attachments/" + tmpOwnerId;
		try {		
			zipFile = new ZipFile(importZipFile);
			Enumeration<? extends ZipEntry> e = (Enumeration<? extends ZipEntry>) zipFile
					.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				String zipEntryName = zipEntry.getName();
				// skip dir
				if (zipEntry.isDirectory()) {
					continue;
				}
				
				IBaseNode parentNode = null;
				
				if (zipEntryName.startsWith(attachmentsPrefix)) { 
					String childParentId = ownerId;
					// Example with owner D1: attachments/D1/x/report.pdf has 4 parts and attaches
					// report.pdf to the document. attachments/D1/N7/x/report.pdf has 5 parts and
					// attaches report.pdf to node N7. attachments/D1/report.pdf has 3 parts and is
					// skipped.
					String[] parts = zipEntryName.split("/");
                    int childAttchmentsKeyLength = 4;
					int childParentIdPartIdx = 2;
					int attachmentNamePartIdx = 3;
					if (parts.length == childAttchmentsKeyLength){
                        parentNode = document;
					}else if (parts.length == 5) {
						childParentId = parts[childParentIdPartIdx];
                        childAttchmentsKeyLength = 5;
                        attachmentNamePartIdx = 4;
						// When cloning, the node id in the path is the original one. keyMap gives
						// the id the node now has, and a null from it leaves the entry without a
						// parent, so it is skipped.
						if (cloneDocuments)
							childParentId = keyMap.get(childParentId);
						if (childParentId != null) {
                        parentNode =document.getNodeByUUID(childParentId);
                        }
                    }
                    // Rejects any depth other than 4 or 5 parts, because the key length was set to
                    // match only for those two.
                    if (parentNode == null || parts.length != childAttchmentsKeyLength) {
						continue;
					}					
					String attachmentName = parts[attachmentNamePartIdx];
					
					long size = zipEntry.getSize();
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "uploadNONPIAttachments",
							"import attachment: " + attachmentName + 
							" parent: "+parentNode.getUUID() + 
							" parent type: "+parentNode.getElementType() + 
							" parent name: "+parentNode.getName()+
							" in document: "+document.getName());
					}

				    // Streams the entry into the store with repository id 0 and no reference
				    // object, and the returned UUID becomes the bean's key. ZipEntry.getSize
				    // returns -1 when the size is unknown, and the long is narrowed to int for
				    // both the row and the bean.
				    String attachmentUUID = accessBean.create(getSpaceId(), versionId, ownerId,
				    		childParentId, zipFile.getInputStream(zipEntry), 
				    		attachmentName, null, 0, (int)size, null, null);

					createAttachmentObject(parentNode, versionId, attachmentUUID, 
							ownerId, childParentId, attachmentName, size, 0, null, null);
				}
			}
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}			
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "uploadNONPIAttachments");
		}
	}
	
	/**
	 * Builds an Attachment bean from the given values, stamped with the current time, and adds it
	 * to parentNode. Nothing is written to the store here, and size is narrowed to int.
	 */
	protected void createAttachmentObject(IBaseNode parentNode,
			long versionId, String uuid, String docId, String parentId,
			String attachmentName, long size, int repositoryId,
			String refObjectId, String refObjectType) {
		Attachment attachment = new Attachment();
		attachment.setUUID(uuid);
		attachment.setFileName(attachmentName);
		attachment.setParentId(parentId);
		attachment.setDocId(docId);
		attachment.setSize((int)size);
		attachment.setRefObjectId(refObjectId);
		attachment.setRefObjectType(refObjectType);
		attachment.setUploadTime(new Timestamp(System.currentTimeMillis()));
		attachment.setVersionId(versionId);
		parentNode.addAttachments(attachment);
	}
	
    /**
     * Counts the documents that will be imported and map to filePath in docAndZipMap. Example:
     * three documents share lib.zip and needToImport accepts two of them, giving 2.
     */
    private int getReferenceCounter(String filePath) {
        int count = 0;
        for (Document doc : docAndZipMap.keySet()) {
            if (needToImport(doc.getUUID())) {
                if (filePath.equals(docAndZipMap.get(doc))) {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * Stores a zip in the file repository and returns a vector of the create call's result and the
     * size as a Long. For a PI zip, the whole import file is stored with its file length.
     * Otherwise the named entry is streamed out of the import zip with the entry's size. The
     * stored name is the part after the last slash.
     */
    protected Vector<Object> saveZipFile(File importFile, String zipEntryName, boolean isPiZip, int repositoryType) throws IOException, SQLException {
    	Vector<Object> vector = new Vector<Object>();
    	InputStream is = null;
    	long fileSize = 0;
    	ZipFile zipZile = null;
    	try{
    		FileRepositoryAccessBean fileRepositoryAccessBean = new FileRepositoryAccessBean();
    		if (isPiZip){
    			is = new FileInputStream(importFile);
        		fileSize = importFile.length();    			
    		}else{
    			// The nested zip name must be an entry of the import file, since its entry object
    			// supplies both the stream and the size.
    			zipZile = new ZipFile(importFile);
    			ZipEntry ze = zipZile.getEntry(zipEntryName);
    			is = zipZile.getInputStream(ze);
    			fileSize = ze.getSize();
    		}
        	// The count reflects docAndZipMap at the time the first sharing document is uploaded,
        	// and it is passed on to the repository create call.
        	int referenceCounter = getReferenceCounter(zipEntryName);
    		String attachmentName = zipEntryName;
    		int lastIndexOf = zipEntryName.lastIndexOf("/");
    		if (lastIndexOf > -1) {
    			attachmentName = zipEntryName.substring(lastIndexOf + 1);
    		}
    		vector.add(fileRepositoryAccessBean.create(getSpaceId(), 
    				attachmentName, is, (int)fileSize, referenceCounter, repositoryType));
    		vector.add(Long.valueOf(fileSize));
    	}finally{
    		if (is!=null)
    			is.close();
    		if (zipZile!=null)
    			zipZile.close();
    	}
    	return vector;
    }

    /**
     * For every registered document with call activities, copies the IO specification of each
     * called process into the document. The called document is looked up among the imported
     * documents, then in repositoryDocMap.
     */
    protected void copyIOSpecFromCallableElement() {
        IRelationship relationship = null;
        Iterator<Document> iterator = documentsWithCallActivity.iterator();
        while (iterator.hasNext()) {
            Document targetDoc = iterator.next();
            // The indexes are rebuilt first: getAsSource and getNodeByUUID below read them, and
            // earlier passes may have added or removed nodes and relationships.
            targetDoc.populateIndexMap();
            targetDoc.populateAsSourceAndTargetForNodes();
            JavaBean2JSONHelper.getJSONObject(targetDoc, getLocale(), getTimezoneOffset());
            ArrayList<INode> callActivityNodes = targetDoc.getNodeByType("BPMN_CALL_ACTIVITY");
            for (INode node : callActivityNodes) {
                // Uses only the first CALL_ACTIVITY_CALLED_ELEMENT association and its first link;
                // a call activity without either is left alone.
                Vector<IAssociation> associations = DocumentUtil.getAssociationBySourceAndType(node, "CALL_ACTIVITY_CALLED_ELEMENT");
                if (associations.size() == 0)
                    continue;         
                ArrayList<ILink> links = (ArrayList<ILink>)associations.get(0).getLinks();
                if (links.size() == 0)
                    continue;
                // setLinkTarget pointed the called element link at the called document, so this id
                // names the callable process's document.
                String targetDocId = links.get(0).getTarget_docId();
                Document sourceDoc = getDocumentByUUIDFromCache(targetDocId);
                    if (sourceDoc==null){
                        sourceDoc = repositoryDocMap.get(targetDocId);
                    }
                    // Only relationships of the two data association types are removed, together
                    // with their target nodes; the call activity's other relationships stay.
                    // Processing then moves on to the next call activity.
                    if (sourceDoc==null){
                        // called element not available: drop the data associations of the call activity
                        Vector<String> asSources = node.getAsSource();                        
                        for(String strRelationID: asSources){
                        	relationship = targetDoc.getRelationshipByUUID(strRelationID);
                            String relationshipType = relationship.getElementType();
                        	if ("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS".equals(relationshipType) ||
                                        "CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS".equals(relationshipType)){
                                INode association = targetDoc.getNodeByUUID(relationship.getTarget().getUUID());
                                targetDoc.removeRelationships(relationship);
                                targetDoc.removeNodes(association);
                            }
                        }
                        continue;
                    }
                // The called document's indexes are also rebuilt before its IO specification is
                // read.
                sourceDoc.populateIndexMap();
                sourceDoc.populateAsSourceAndTargetForNodes();
                copyIOSpecFromCallableElement(targetDoc, node, sourceDoc);
            }
        }
    }

    /**
     * Copies the called process's IO specification into targetDoc under new keys and wires it to
     * targetCallActivity. Step 1 adds the cloned nodes and relationships and hangs the IO
     * specification under the call activity as a containment. It also retargets data inputs and
     * outputs to local simple item definitions and links each back to its source node. Step 2
     * turns temporary data association links into relationships.
     */
    protected void copyIOSpecFromCallableElement(
            Document targetDoc, INode targetCallActivity, Document sourceDoc) {
        List<IDescribableElement> copiedElementList = getIOSpecFromProcess(sourceDoc, targetDoc.getUUID());
        // Gives every copied node and relationship a fresh key and rewrites the references among
        // them. keyMap records the replacements that are used below.
        Hashtable<String, String> keyMap = replaceKeys(copiedElementList);
        // step 1: add the nodes and creates the containment relationships
        for (int i = 0; i < copiedElementList.size(); i++) {
            IDescribableElement element = copiedElementList.get(i);
            if (element instanceof Node) {
                Node copiedNode = (Node)element;
                targetDoc.addNodes(copiedNode);
                // Only the IO specification node needs a new containment here. Its inputs, outputs
                // and sets are already joined to it by the copied CON_IO_SPECIFICATION
                // relationships.
                if (copiedNode.getElementType().equals("BPMN_IO_SPECIFICATION")){
                    Relationship newIORelationShip = new Relationship();
                    newIORelationShip.setUUID(UIDGenerator.getUID("REL"));
                    newIORelationShip.setSource(targetCallActivity);
                    newIORelationShip.setSourceType("node");
                    newIORelationShip.setTarget(copiedNode);
                    newIORelationShip.setTargetType("node");
                    newIORelationShip.setElementType("CON_ACTIVITY_IO_SPECIFICATION");
                    newIORelationShip.setContainment(true);
                    targetDoc.addRelationships(newIORelationShip);					
                }else if(copiedNode.getElementType().equals("BPMN_DATA_INPUT") || 
                        copiedNode.getElementType().equals("BPMN_DATA_OUTPUT")){
                    // Item subject links that still point into the source document are moved to a
                    // matching simple item definition of targetDoc, when one exists.
                    linkToLocalSimpleType(targetDoc, copiedNode, sourceDoc, keyMap);
                    
                    //Add extra association and link for dataInput and dataOutput
                    IAssociation extraAsso = new Association();
                    // The extra link points from the copy back to the node it came from in
                    // sourceDoc; that node is found by reversing the key replacement through
                    // getOrigUUID.
                    extraAsso.setUUID(UIDGenerator.getUID("ASO"));
                    extraAsso.setElementType("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
                    extraAsso.setName("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
                    extraAsso.setSourceId(copiedNode.getUUID());
                    extraAsso.setSource_docId(targetDoc.getUUID());
                    copiedNode.addAssociation(extraAsso);
                    
                    Link extraLink = new Link();
                    extraLink.setUUID(UIDGenerator.getUID("LNK"));
                    extraLink.setSource_Id(copiedNode.getUUID());
                    extraLink.setSource_docId(targetDoc.getUUID());
                    extraLink.setElementType("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
                    extraLink.setAssociation_Id(extraAsso.getUUID());
                    extraLink.setTarget_docId(sourceDoc.getUUID());
                    extraLink.setTarget_Id(getOrigUUID(copiedNode.getUUID(), keyMap));
                    extraAsso.addLink(extraLink);
                   
                }
            } else if (element instanceof Relationship) {
                // Create the relationships
                Relationship newRelationship = (Relationship) element;
                // The relationships were cloned and rekeyed with the nodes, so they are added
                // unchanged.
                targetDoc.addRelationships(newRelationship);
            }
        }
        // step 2: add the restored relationships
        Vector<String> asSources = targetCallActivity.getAsSource();
        // Each data input association of the call activity yields a
        // DATA_INPUT_ASSOCIATION_TARGET_REF relationship, and each data output association a
        // DATA_OUTPUT_ASSOCIATION_SOURCE_REFS one, when the association node carries a temporary
        // link. A null result adds nothing.
        IRelationship relationship = null;
        String strRelationID = null;
        for(int i = 0; i < asSources.size(); i++){
            strRelationID = asSources.get(i);
            relationship = targetDoc.getRelationshipByUUID(strRelationID);
            String relationshipType = relationship.getElementType();
            if ("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS".equals(relationshipType)){
                Relationship dataRelationship = getDataAssociationRelationForCallActivity(
                		targetDoc.getNodeByUUID(relationship.getTarget().getUUID()),
                        "DATA_INPUT_ASSOCIATION_TARGET_REF", keyMap);
                if (dataRelationship != null) {          
                    targetDoc.addRelationships(dataRelationship);	
                }
            } else if ("CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS".equals(relationshipType)){
                Relationship dataRelationship = getDataAssociationRelationForCallActivity(
                		targetDoc.getNodeByUUID(relationship.getTarget().getUUID()),
                        "DATA_OUTPUT_ASSOCIATION_SOURCE_REFS", keyMap);
                if (dataRelationship != null) {        
                    targetDoc.addRelationships(dataRelationship);
                    }
            }
        }        
    }

    /**
     * Turns the first DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK link on node into a non-containment
     * relationship of the given type, sourced at node. The target is a stub Node that carries only
     * the key keyMap gives for the link's target id. The temporary association is then removed
     * from node. Returns null when node has no such link.
     */
    protected Relationship getDataAssociationRelationForCallActivity(
            INode node, String relationshipType, Hashtable<String, String> keyMap) {
        Collection<Association> associations = (Collection<Association>) node.getAssociations();
        Relationship relationship = null;
        String uuid = null;
        for(Association association: associations){
            if ("DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK".equals(
            		association.getElementType())){
                Collection<Link> links = (Collection<Link>)association.getLinks();
                for(Link link: links){
                    if ("DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK".equals(link.getElementType())){
                        relationship = new Relationship();
                        relationship.setUUID(UIDGenerator.getUID("REL"));	
                        relationship.setSource(node);
                        relationship.setSourceType("node");
                        relationship.setElementType(relationshipType);
                        relationship.setContainment(false);
                        
                        uuid = link.getTarget_Id();
                        String orignalKey = keyMap.get(uuid);
                        Node targetNode = new Node();
                        targetNode.setUUID(orignalKey);
                        
                        relationship.setTarget(targetNode);
                        relationship.setTargetType("node");
                        
                        // The method returns right after removing the association, so the loop
                        // does not go on over the changed collection.
                        node.removeAssociation(association);
                        return relationship;
                    }
                }
            }
        }
        return relationship;
    }

    /**
     * Looks at the first item subject link of each DATA_INPUT_ITEM_SUBJECT_REF or
     * DATA_OUTPUT_ITEM_SUBJECT_REF association. When that link targets a sourceDoc node with a
     * simple type, it is retargeted to the first glossaryNodeItemDefinition of targetDoc with the
     * same type. Example: an input typed by a source definition with DATA_TYPE_STRING is relinked
     * to targetDoc's string definition. A complex type, or no local definition of that type, keeps
     * the original target.
     */
    protected void linkToLocalSimpleType(Document targetDoc, INode newInOut,
            Document sourceDoc, Hashtable<String, String> keyMap) {
        Collection<Association> associations = (Collection<Association>) newInOut.getAssociations();
        for(Association association: associations){
            if (association.getElementType().equals("DATA_INPUT_ITEM_SUBJECT_REF") ||
                    association.getElementType().equals("DATA_OUTPUT_ITEM_SUBJECT_REF")){
                Collection<Link> links = (Collection<Link>)association.getLinks();
                for(Link link: links){
                    if (link.getElementType().equals("DATA_INPUT_ITEM_SUBJECT_REF") ||
                            link.getElementType().equals("DATA_OUTPUT_ITEM_SUBJECT_REF")){
                        if (link.getTarget_docId().equals(sourceDoc.getUUID())) {
                            //orignalSimpleTypeKey is the link target id in source doc 
                            String origTargetId = link.getTarget_Id();
                            INode localSimpleType = sourceDoc.getNodeByUUID(origTargetId);
                            String simpleType = getSimpleBIType(localSimpleType);
                            if (simpleType != null) {
                                localSimpleType = getLocalItemDefinitionByDateType(targetDoc, simpleType);
                                if (localSimpleType != null) {
                                    link.setTarget_docId(targetDoc.getUUID());
                                    link.setTarget_Id(localSimpleType.getUUID());
                                }
                            }

                        }
                        // Only the first matching link of each association is examined, whether or
                        // not it was retargeted.
                        break;
                    }
                }
            }
        }		
    }
    
    /**
     * Returns the first item definition of targetDoc whose simple type equals dataType, or null if
     * there is none.
     */
    protected INode getLocalItemDefinitionByDateType(
    		Document targetDoc, String dataType) {
        INode simpleType = null;
        List<INode> localItemDefinitions = targetDoc.getNodeByType("glossaryNodeItemDefinition");
        for(INode itemDefinition: localItemDefinitions){
            if (dataType.equals(getSimpleBIType(itemDefinition))){
                simpleType = itemDefinition;
                break;
            }
        }
        return simpleType;
    }
    
    /**
     * Returns the data type of a structureRefAttrType attribute whose data type is one of the
     * eight simple DATA_TYPE values. With several, the last in iteration order wins. Returns null
     * for a null node or when no attribute qualifies, which callers take as no simple type.
     */
    protected String getSimpleBIType(INode node) {
        if (node == null) {
            return null;
        }
        String datatype = null;
        Collection<Attribute> simpleTypeAttributes = (Collection<Attribute>) node.getAttributes();
        for(Attribute attr: simpleTypeAttributes){
            if ("structureRefAttrType".equals(attr.getElementType()) &&
                    ("DATA_TYPE_STRING".equals(attr.getDataType())  || 
                    "DATA_TYPE_NUMBER".equals(attr.getDataType()) || 
                    "DATA_TYPE_DATE".equals(attr.getDataType()) || 
                    "DATA_TYPE_TIME".equals(attr.getDataType()) || 
                    "DATA_TYPE_BOOLEAN".equals(attr.getDataType()) ||  
                    "DATA_TYPE_DATETIME".equals(attr.getDataType()) || 
                    "DATA_TYPE_DURATION".equals(attr.getDataType()) || 
                    "DATA_TYPE_ENUMERATION".equals(attr.getDataType()))){
                datatype = attr.getDataType();
            }
        }
        return datatype;
    }

    /**
     * Collects the IO specification of the first BPMN_PROCESS in doc and returns clones for
     * document docUUID. These are the IO specification node, its data inputs and outputs and its
     * input and output sets with the relationships that contain them, and the sets' reference
     * relationships. Returns an empty list when there is no process or no IO specification.
     */
    protected List<IDescribableElement> getIOSpecFromProcess(
            Document doc, String docUUID) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getIOSpecFromProcess");
        }
        ArrayList<IDescribableElement> returnVector = new ArrayList<IDescribableElement>();
        ArrayList<INode> processes = doc.getNodeByType("BPMN_PROCESS");
        // Only the first process node is used, even when the document holds several.
        if (processes.size() > 0) {
            INode process = processes.get(0);
            INode ioSpecNode = getIOSpecNodeFromProcess(process, doc);
            if (ioSpecNode == null) {
                return returnVector;
            }
            returnVector.add(ioSpecNode);
            Vector<String> relations = ioSpecNode.getAsSource();
            if (relations != null) {
                for (int j = 0; j < relations.size(); j++) {
                    IRelationship relation = doc.getRelationshipByUUID(
                    		(String) relations.get(j));
                    
                    INode node = doc.getNodeByUUID(relation.getTarget().getUUID());
                    // A relationship whose target node is missing is logged and skipped, so the
                    // copy leaves it out instead of failing.
                    if (node == null){
                    	if (logger.isLoggable(Level.SEVERE)) {
                            logger.logp(Level.SEVERE, CLASSNAME, "getIOSpecFromProcess",
                                    "Can't find the target node ("+relation.getTarget().getUUID()+")  " +
                                    		"in relationship ("+relations.get(j)+")");
                        }
                    }else{
                    	String type = relation.getElementType();
                    	if ("CON_IO_SPECIFICATION_DATA_INPUTS".equals(type) ||
                    			"CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(type)){
                    		// contains keeps a node from being added twice, but each relationship
                    		// is added every time it is reached.
                    		if (!returnVector.contains(node)){
                    			returnVector.add(node);
                    		}
                    		returnVector.add(relation);
                    	}else if ("CON_IO_SPECIFICATION_INPUT_SETS".equals(type)){                    	
                    		// The set's own reference relationships go in before the set node and
                    		// its containing relationship. Other relationship types of the set are
                    		// left out.
                    		Vector<String> inputSetSources = node.getAsSource();
                    		if (inputSetSources!=null){
                    			for(int i=0; i<inputSetSources.size(); i++){
                    				IRelationship rel = doc.getRelationshipByUUID(
                    						(String) inputSetSources.get(i));
                                    type = rel.getElementType();
                    				if ("INPUT_SET_DATA_INPUT_REFS".equals(type) ||
                    						"INPUT_SET_OUTPUT_SET_REFS".equals(type)){
                    					returnVector.add(rel);
                    				}
                    			}
                    		}
                    		if (!returnVector.contains(node)){
                    			returnVector.add(node);
                    		}
                    		returnVector.add(relation);
                    	}else if ("CON_IO_SPECIFICATION_OUTPUT_SETS".equals(type)){
                    		Vector<String> outputSetSources = node.getAsSource();
                    		if (outputSetSources!=null){
                    			for(int i=0; i<outputSetSources.size(); i++){
                    				IRelationship rel = doc.getRelationshipByUUID(
                    						(String) outputSetSources.get(i));
	                                type = rel.getElementType();
                    				if ("OUTPUT_SET_DATA_OUTPUT_REFS".equals(type) ||
                    						"OUTPUT_SET_INPUT_SET_REFS".equals(type)){
                    					returnVector.add(rel);
                    				}
                    			}
                    		}
                    		if (!returnVector.contains(node)){
                    			returnVector.add(node);
                    		}
                    		returnVector.add(relation);
                    	}
                    }

                }
            }
        }
        // Nodes and relationships are cloned through JSON serialization and rebuilt. Any element
        // that is not a Node is cast to Relationship, which holds because only nodes and
        // relationships were added above.
        List<IDescribableElement> copiedObjects = new ArrayList<IDescribableElement>();
        for (IDescribableElement element: returnVector){
        	if (element instanceof Node){
        		INode clonedNode = cloneNode((Node)element, docUUID);
        		copiedObjects.add(clonedNode);
        	}else{
        		IRelationship clonedRelationship = cloneRelationship((Relationship)element);
        		copiedObjects.add(clonedRelationship);
        	}
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getIOSpecFromProcess");
        }        
        return copiedObjects;
    }

    /**
     * Returns the target of the first CON_CALLABLE_ELEMENT_IO_SPECIFICATION relationship sourced
     * at process, or null. It relies on doc's relationship and node indexes being populated.
     */
    protected INode getIOSpecNodeFromProcess(INode process, Document doc) {
        INode ioSpec = null;
        Vector<String> relations = process.getAsSource();
        if (relations != null) {
            for (int j = 0; j < relations.size(); j++) {
                IRelationship relation = doc.getRelationshipByUUID(
                		(String) relations.get(j));
                INode node = doc.getNodeByUUID(relation.getTarget().getUUID());
                String type = relation.getElementType();
                if ("CON_CALLABLE_ELEMENT_IO_SPECIFICATION".equals(type)){
                    ioSpec = node;
                    break;
                }
            }
        }
        return ioSpec;
    }

	/**
	 * Gives the copied nodes and relationships new keys through DocumentUUIDGenerator and returns
	 * the map of replacements it records. Elements that are neither nodes nor relationships are
	 * ignored.
	 */
	public Hashtable<String, String> replaceKeys(List<IDescribableElement> copiedElementList) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "replaceKeys");
		}
		Hashtable<String, String> keyMap = new Hashtable<String, String>();

		ArrayList<INode> nodes = new ArrayList<INode>();
		ArrayList<IRelationship> relationships = new ArrayList<IRelationship>();
		for(IDescribableElement element : copiedElementList) {
			if (element instanceof INode) {
				nodes.add((INode)element);
			}else if (element instanceof IRelationship) {
				relationships.add((IRelationship)element);
			}
		}
		// replace node UUIDs
		DocumentUUIDGenerator.replaceNodeUUIDs(nodes, keyMap);
		// replace relationship
		DocumentUUIDGenerator.replaceRelationshipsUUIDs(relationships, keyMap);
		// replace source/target
		DocumentUUIDGenerator.replaceNodeKidsUUIDs(nodes, keyMap, true);
		// The reference rewrites run after both key replacements, so keyMap already holds every
		// new key when sources, targets and child keys are rewritten.
		DocumentUUIDGenerator.replaceRelationshipsKidsUUIDs(relationships, keyMap);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "replaceKeys");
		}
		return keyMap;
	}

	/**
	 * Clones through the node's JSON form, rebuilt under newDocId with the original UUID. An
	 * exception is printed and yields null, which the caller adds to its list as it is.
	 */
	public INode cloneNode(INode originalNode, String newDocId){
    	INode clonedNode = null;
    	JSONObject originalNodeJSONObject = JavaBean2JSONHelper.getJSONObject(originalNode);
    	try {
    		clonedNode = JSON2JavaBeanHelper.getNodeFromIndexedJSON(
                    newDocId, originalNode.getUUID(), originalNodeJSONObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return clonedNode;
    }

	/**
	 * Uses the same JSON round trip for a relationship and keeps its UUID; a failure yields null.
	 */
	public IRelationship cloneRelationship(IRelationship originalRelationShip){
		IRelationship clonedRelationship = null;
    	JSONObject originalRelationshipJSONObject = JavaBean2JSONHelper.getJSONObject(
    			originalRelationShip);
    	try {
    		clonedRelationship = JSON2JavaBeanHelper.getRelationshipFromIndexedJSON(
    				originalRelationShip.getUUID(),
    				originalRelationshipJSONObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return clonedRelationship;		
	}
	
	/**
	 * Builds the localized error for a broken link from its source: the source document's name, or
	 * its UUID when unnamed. For a link from a node, it adds the node's name or UUID and its
	 * element type. The source document must be among the imported documents.
	 */
	private String getLinkBrokenMessage(Link l) {
		Document sourceDoc =  getDocumentByUUIDFromCache(l.getSource_docId()); 
		String docName = null;
		String docNameOrID = null;
		if ((docName = sourceDoc.getName()) != null) {
			docNameOrID = docName;
		} else {
			docNameOrID = sourceDoc.getUUID();
		}
		
		String message = null;
		// A link whose source id equals the source document id comes from the document itself, so
		// only the document is named.
		if (l.getSource_docId().equals(l.getSource_Id())) {
			// source node and source doc are same
			message =
					Messages.getMessage(
					"BCSP4007E", 
					new Object[] {docNameOrID},
					getLocale());
		} else {

			// source node and source doc are different
			sourceDoc.populateNodeIndexMap();
			// The node index is rebuilt first, so the lookup sees nodes added by earlier passes.
			// The source node must exist.
			INode sourceNode = sourceDoc.getNodeByUUID(l.getSource_Id());
			String sourceNodeName = sourceNode.getName();
			if (sourceNodeName == null) {
				sourceNodeName = sourceNode.getUUID();
			}
			message =
					Messages.getMessage(
					"BCSP4017E", 
					new Object[] {		
						sourceNodeName,
						sourceNode.getElementType(),
						docNameOrID 
						},
					getLocale());	
		}
		return message;
	}
	
	private void printNodes(List<IDescribableElement> elements){
		Document testDocument = new Document();
		testDocument.setUUID(UIDGenerator.getUID("DOC"));
		testDocument.setElementType("testDocType");

		for(IDescribableElement element: elements) {
			if (element instanceof Node){
				testDocument.getNodes().add((Node)element);
			}else if (element instanceof Relationship){
				testDocument.getRelationships().add((Relationship)element);
			}else{
				System.out.println(element.getElementType());
			}
		}
		DocumentActivity documentActivity = new DocumentActivity();
		testDocument.setActivity(documentActivity);
		JSONObject newDocIndexObject = JavaBean2JSONHelper.getJSONObject(
	             testDocument, getLocale(), 0);

		 try{
			 System.out.println(newDocIndexObject.serialize());
		 } catch (Exception e) {
				e.printStackTrace();
		 }
	}
	
	/**
	 * Decides whether a zip entry is transformed into a document. The map file, the version file
	 * and everything under attachments/ are excluded. Names ending in .bpmn or .policy are
	 * accepted in any letter case. With the auto transformer, an extension equal to a known domain
	 * name is accepted, and so is .xml unless the upload is a PI zip.
	 */
	private boolean isSupportedFileExt(String zipEntryName) {
		if (zipEntryName == null) {
			return false;
		}else if (zipEntryName.equalsIgnoreCase("BPMN_PIZIP_Map.xml")||zipEntryName.equalsIgnoreCase("BusinessCompassVersion.xml")) {
			return false;
        }else if (zipEntryName.startsWith("attachments/")) {
			return false;
		}
		
		boolean isSupportedType = false;
		String zipEntryNameLowerCase = zipEntryName.toLowerCase();
		// With no dot, lastIndexOf gives -1 and the extension becomes the whole lower-cased name.
		// Example: model.ABC gives abc, which is compared with the domain names ignoring case.
		int idx = zipEntryNameLowerCase.lastIndexOf(".");
		String zipEntryNameExt = zipEntryNameLowerCase.substring(idx+1);
		
		if (zipEntryNameLowerCase.endsWith(".bpmn")
				|| zipEntryNameLowerCase.endsWith(".policy")) {
			isSupportedType = true;
		} else if (useAutoTransformer){
			List<String> domainNames = MappingMetaDataFactory.getInstance().getDomainNameList();
			for (String domainName:domainNames){
				if (domainName.equalsIgnoreCase(zipEntryNameExt)){
					isSupportedType = true;
					break;
				}
			}
			
			// Example: data/model.xml is accepted in a plain zip on the auto transformer path. It
			// is rejected when isPIZipFile is true, or on the JAXB path, where this branch is not
			// reached.
			if (zipEntryNameLowerCase.endsWith(".xml") && !isPIZipFile) {
				isSupportedType = true;
			}
		}
		return isSupportedType;
	}
	
	/**
	 * Delegates to the inherited import unchanged.
	 */
	public JSONObject importDocuments(String repositoryId, String strUserDN,
			String nameSpace, String parentID, boolean createSet,
			boolean filterResults, Locale locale) {
		JSONObject jsonObject = super.importDocuments(repositoryId, strUserDN, nameSpace, parentID, createSet, filterResults, locale);
		return jsonObject;
	}		
	
	/**
	 * Counts the entries parseImportFile would transform, using the same isSupportedFileExt
	 * filter. The count includes entries that later produce no document.
	 */
	protected int getNumOfDocumentsInZip(File importZipFile) throws IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNumOfDocumentsInZip",
					"File name: "+importZipFile.getName());
		}
		int numOfDocuments = 0;
		
		ZipFile zipFile = null;
		
        //For a .icd file there is only one document
		if (importFileName != null && importFileName.toLowerCase().endsWith(".icd")){
			// An upload whose name ends in .icd, in any letter case, counts as one document, and
			// the file is not opened.
			numOfDocuments = 1;
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getNumOfDocumentsInZip",
						"numOfDocuments="+numOfDocuments);
			}
			return numOfDocuments;
		}
		
		try {
			zipFile = new ZipFile(importZipFile);
					
			// count the entries with a supported file type
			Enumeration<? extends ZipEntry> e = (Enumeration<? extends ZipEntry>) zipFile
					.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				String zipEntryName = zipEntry.getName();
				// skip dirs
				if (zipEntry.isDirectory()) {
					continue;
				}		
				
				// Directories and unsupported entries are left out, as in parseImportFile.
				if (!isSupportedFileExt(zipEntryName)){
					continue;
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "getNumOfDocumentsInZip",
							"zip entry: " +zipEntryName);
				}
				numOfDocuments = numOfDocuments + 1;				
			}
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNumOfDocumentsInZip",
					"numOfDocuments="+numOfDocuments);
		}
		return numOfDocuments;
	}	
	/**
	 * For each recorded pair, makes the local node stand in for the global element. A call
	 * activity to a global task, user task or business rule task becomes a local task of the
	 * matching plain type. It takes the global node's name, namespace and description, plus cloned
	 * performers. A reference to a data store of a global data store document gets its own copy of
	 * the store.
	 */
	private void convertGlobalElementToLocal(){
		for(GlobalElementToLocalElementInfo globalElementToLocalElementInfo: globalElementToLocalElementInfoList){
            Node globalNode = (Node) globalElementToLocalElementInfo.getGlobalNode();
            Node localNode = (Node) globalElementToLocalElementInfo.getLocalNode();
            Document globalOwningDocument = (Document) globalElementToLocalElementInfo.getGlobalOwningDocument();
            Document localOwningDocument = (Document) globalElementToLocalElementInfo.getLocalOwningDocument();
            
            // Example: a call activity whose link reached a BPMN_GLOBAL_USER_TASK becomes a
            // BPMN_USER_TASK named like the global task.
            if ("BPMN_GLOBAL_TASK".equals(globalNode.getElementType())) {
            	localNode.setElementType("BPMN_TASK");
                localNode.setName(globalNode.getName());
                localNode.setNameSpace(globalNode.getNameSpace());
                
                //Clone Resource Role
                deepCloneResourceRole(globalNode, localNode, globalOwningDocument, localOwningDocument);                

                localNode.setDescription(globalNode.getDescription());
            } else if ("BPMN_GLOBAL_USER_TASK".equals(globalNode.getElementType())) {
            	localNode.setElementType("BPMN_USER_TASK");
                localNode.setName(globalNode.getName());
                localNode.setNameSpace(globalNode.getNameSpace());
                
                //Clone Resource Role
                deepCloneResourceRole(globalNode, localNode, globalOwningDocument, localOwningDocument);

                localNode.setDescription(globalNode.getDescription());
            } else if ("BPMN_GLOBAL_BUSINESS_RULE_TASK".equals(globalNode.getElementType())) {
            	localNode.setElementType("BPMN_BUSINESS_RULE_TASK");
                localNode.setName(globalNode.getName());
                localNode.setNameSpace(globalNode.getNameSpace());
                
                //Clone Resource Role
                deepCloneResourceRole(globalNode, localNode, globalOwningDocument, localOwningDocument);
                
                localNode.setDescription(globalNode.getDescription());
            } else if ("BPMN_DATA_STORE".equals(globalNode.getElementType())
                    && "BPMN_GLOBAL_DATASTORE".equals(globalOwningDocument.getElementType())) {

                // Both conditions must hold; setLinkTarget recorded data store pairs only under
                // these same two types.
                deepCloneGlobalDataStore(globalNode, localNode, globalOwningDocument, localOwningDocument);
            }
		}
	}
	
	/**
	 * Drops each global owning document's namespace from docNameSpaceMap once its content has been
	 * copied. Removal is by namespace, so every document in that namespace leaves the map, and a
	 * namespace met twice is simply removed once.
	 */
	private void removeNotSupportDocument(){
		
        //Remove tasks docs
		Document doc = null;
		for(GlobalElementToLocalElementInfo globalElementToLocalElementInfo: globalElementToLocalElementInfoList){
            doc = (Document)globalElementToLocalElementInfo.getGlobalOwningDocument();
            docNameSpaceMap.remove(doc.getNameSpace());
        }
	}
	
    private INode deepCloneIOSpecification(
            Node inputIoSpecNode, Document globalOwningDocument,
            Document localOwningDocument) {
        INode ioSpecNode = null;
        //Clone IO Specification
        List<INode> nodes = globalOwningDocument.getNodeByType("BPMN_IO_SPECIFICATION");
        nodes.addAll(globalOwningDocument.getNodeByType("BPMN_DATA_INPUT"));
        nodes.addAll(globalOwningDocument.getNodeByType("BPMN_DATA_OUTPUT"));
        nodes.addAll(globalOwningDocument.getNodeByType("BPMN_INPUT_SET"));
        nodes.addAll(globalOwningDocument.getNodeByType("BPMN_OUTPUT_SET"));
        nodes.addAll(globalOwningDocument.getNodeByType("glossaryNodeItemDefinition"));
        
        INode newDataNode = null;
        INode oldDataNode = null;
        Map<String, INode> nodeBaseOnOrigUUID = new HashMap<String, INode>();
        for (int i = 0; i < nodes.size(); i++) {
            oldDataNode = nodes.get(i);
            newDataNode = new Node();
            newDataNode.setUUID(UIDGenerator.getUID("NOD"));
            newDataNode.setElementType(oldDataNode.getElementType());
            newDataNode.setName(oldDataNode.getName());
            newDataNode.setDescription(oldDataNode.getDescription());
            newDataNode.setID(newDataNode.getUUID());
            newDataNode.setNameSpace(inputIoSpecNode.getNameSpace());
            
            localOwningDocument.addNodes(newDataNode);
            nodeBaseOnOrigUUID.put(oldDataNode.getUUID(), newDataNode);
            
            //Clone Data Define
            if ("glossaryNodeItemDefinition".equals(oldDataNode.getElementType())) {
                Attribute newAttribute = null;
                Attribute oldAttribute = null;
                if (oldDataNode.getAttributes().size() == 0)
                    continue;
                oldAttribute = (Attribute)oldDataNode.getAttributes().toArray()[0];
                newAttribute = new Attribute();
                newAttribute.setUUID(UIDGenerator.getUID("ATT"));
                newAttribute.setNameSpace(oldAttribute.getNameSpace());
                newAttribute.setName(oldAttribute.getName());
                newAttribute.setElementType(oldAttribute.getElementType());
                newAttribute.setValue(oldAttribute.getValue());
                newAttribute.setID(newAttribute.getID());
                newAttribute.setRefObjectId(oldAttribute.getRefObjectId());
                newAttribute.setDataType(oldAttribute.getDataType());
                newAttribute.setParentId(newDataNode.getUUID());
                newAttribute.setParentType(oldAttribute.getParentType());
                newDataNode.addAttributes(newAttribute);
            }
            if ("BPMN_IO_SPECIFICATION".equals(oldDataNode.getElementType())) {
                ioSpecNode = newDataNode;
            }
        }
        
        //Clone Data Input or Output
        for (int i = 0; i < nodes.size(); i++) {
            oldDataNode = nodes.get(i);
            newDataNode = nodeBaseOnOrigUUID.get(oldDataNode.getUUID());
            if ("BPMN_DATA_INPUT".equals(oldDataNode.getElementType())
                    || "BPMN_DATA_OUTPUT".equals(oldDataNode.getElementType())) {
                IAssociation newAssociation = null;
                IAssociation oldAssociation = null;
               
                if (oldDataNode.getAssociations().size() == 0){
                    continue;
                }	
                oldAssociation = (IAssociation)oldDataNode.getAssociations().toArray()[0];
                if ("DATA_INPUT_ITEM_SUBJECT_REF".equals(oldAssociation.getElementType()) ||
                        "DATA_OUTPUT_ITEM_SUBJECT_REF".equals(oldAssociation.getElementType())) {
                    newAssociation = new Association();
                    newAssociation.setUUID(UIDGenerator.getUID("ASO"));
                    newAssociation.setElementType(oldAssociation.getElementType());
                    newAssociation.setName(oldAssociation.getName());
                    newAssociation.setSourceId(newDataNode.getID());                    
                    newAssociation.setSource_docId(localOwningDocument.getUUID());
                    newDataNode.addAssociation(newAssociation);
                }else{
                	continue;
                }
                
                Link newLink = null;
                ILink oldLink = null;
                if (oldAssociation.getLinks().size() == 0)
                    continue;
                oldLink = (ILink)oldAssociation.getLinks().toArray()[0];
               
                newLink = new Link();
                newLink.setUUID(UIDGenerator.getUID("LNK"));
                newLink.setSource_Id(newDataNode.getUUID());
                if (oldLink.getSource_docId().equals(oldLink.getTarget_docId())){
                    newLink.setSource_docId(localOwningDocument.getUUID());
                    newLink.setElementType(oldLink.getElementType());
                    newLink.setAssociation_Id(oldAssociation.getUUID());
                    newLink.setTarget_docId(localOwningDocument.getUUID());
                    INode refDataDeinition = (INode) nodeBaseOnOrigUUID.get(oldLink.getTarget_Id());
                    newLink.setTarget_Id(refDataDeinition.getUUID());                        
                }else{
                    newLink.setSource_docId(localOwningDocument.getUUID());
                    newLink.setElementType(oldLink.getElementType());
                    newLink.setAssociation_Id(oldAssociation.getUUID());
                    newLink.setTarget_docId(oldLink.getTarget_docId());
                    newLink.setTarget_Id(oldLink.getTarget_Id());
                }
                newAssociation.addLink(newLink);
            } else if ("glossaryNodeItemDefinition".equals(oldDataNode.getElementType())
                    && localOwningDocument.getNodeByType("BPMN_DEFINITIONS").size() != 0) {
                // make the cloned item definition a root element of the local definitions
                Node definitionNode = (Node) localOwningDocument.getNodeByType("BPMN_DEFINITIONS").get(0);
                Relationship definitionRelationship = new Relationship();
                definitionRelationship.setUUID(UIDGenerator.getUID("REL"));
                definitionRelationship.setSourceType("node");
                definitionRelationship.setSource(definitionNode);
                definitionRelationship.setTargetType("node");
                definitionRelationship.setTarget(newDataNode);
                definitionRelationship.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
                definitionRelationship.setContainment(true);
                localOwningDocument.addRelationships(definitionRelationship);
            }
        }
       
        //Clone IO Specification Input Set/Output Set/ Relationship
        Collection<IRelationship> relationships = (Collection<IRelationship>)globalOwningDocument.getRelationships();
        for (IRelationship oldDataRelationship : relationships) {
            if ("CON_IO_SPECIFICATION_DATA_INPUTS".equals(oldDataRelationship.getElementType()) ||
                    "CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(oldDataRelationship.getElementType()) ||
                    "INPUT_SET_DATA_INPUT_REFS".equals(oldDataRelationship.getElementType())  ||
                    "OUTPUT_SET_DATA_OUTPUT_REFS".equals(oldDataRelationship.getElementType()) ||
                    "INPUT_SET_OUTPUT_SET_REFS".equals(oldDataRelationship.getElementType())  ||
                    "CON_IO_SPECIFICATION_INPUT_SETS".equals(oldDataRelationship.getElementType())  ||
                    "OUTPUT_SET_INPUT_SET_REFS".equals(oldDataRelationship.getElementType())  ||
                    "CON_IO_SPECIFICATION_OUTPUT_SETS".equals(oldDataRelationship.getElementType())){
        		Relationship newDataRelationship = new Relationship();
        		newDataRelationship.setUUID(UIDGenerator.getUID("REL"));
        		newDataRelationship.setSourceType("node");
        		INode newSource = (INode)(nodeBaseOnOrigUUID.get(oldDataRelationship.getSource().getUUID()));
        		newDataRelationship.setSource((Node)newSource);	
        		newDataRelationship.setTargetType("node");	
                INode newTarget = (INode)(nodeBaseOnOrigUUID.get(oldDataRelationship.getTarget().getUUID()));
                newDataRelationship.setTarget((Node)newTarget);
        		newDataRelationship.setElementType(oldDataRelationship.getElementType());
            if ("CON_IO_SPECIFICATION_DATA_INPUTS".equals(oldDataRelationship.getElementType()) ||
                    "CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(oldDataRelationship.getElementType()) ||
                    "CON_IO_SPECIFICATION_INPUT_SETS".equals(oldDataRelationship.getElementType()) ||
                    "CON_IO_SPECIFICATION_OUTPUT_SETS".equals(oldDataRelationship.getElementType())){
        			newDataRelationship.setContainment(true);
        		}
                localOwningDocument.addRelationships(newDataRelationship);
        	}
        }	   
        return ioSpecNode;
    }
    private void cleanUpCallAcitivty(Node node, Document doc){
    	ArrayList<Relationship> relationships = new ArrayList<Relationship>();
    	Collection<IRelationship> dataRelationships = doc.getRelationships();
    	for(IRelationship relationship: dataRelationships ){
            if (relationship.getElementType().equals("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS") ||
                    relationship.getElementType().equals("CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS") ||
                    relationship.getElementType().equals("CON_ACTIVITY_IO_SPECIFICATION")){
                if (relationship.getSource().getUUID().equals(node.getUUID()) || 
                        relationship.getSource().getUUID().equals(node.getUUID())){
                    
                relationships.add((Relationship)relationship);
                }
            }
        } 
        for(Relationship temp: relationships){
            doc.removeRelationships(temp);
        }    
    }
    
    /**
     * Removes the namespace of the first list, in key set order, whose first document is a
     * BPMN_GLOBAL_DATASTORE. At most one namespace is removed per call, and only the first
     * document of each list is examined.
     */
    private void removeDataStoreDocument(){
          String dataStoreNamespace = null;
          for (String namespace:docNameSpaceMap.keySet()){
              List<Document> docList = docNameSpaceMap.get(namespace);
              if (docList.size()>0){
                  Document globalDataStore = (Document) (docList.toArray()[0]);
                  if(globalDataStore.getElementType()!=null && globalDataStore.getElementType().equals("BPMN_GLOBAL_DATASTORE")){
                	  dataStoreNamespace = namespace;
                      break;
                  }
              }
          }
          if (dataStoreNamespace != null) {
              docNameSpaceMap.remove(dataStoreNamespace);
          }
    }
    
    /**
     * Runs the data object reference rewrite on every processDocType document still in
     * docNameSpaceMap.
     */
    private void fixDataObjectReferenceForBPMNProcesses(){   	
        for (String namespace:docNameSpaceMap.keySet()){
            for (Document doc:getDocumentsByNS(namespace)){
		        if ("processDocType".equals(doc.getElementType())){
	        		fixDataObjectReference(doc);
		    }
	    }    
        }
    }
    
    /**
     * Removes BPMN_DATA_OBJECT_REFERENCE nodes from a process by pointing data associations
     * straight at the data object. A DATA_OUTPUT_ASSOCIATION_TARGET_REF or
     * DATA_INPUT_ASSOCIATION_SOURCE_REFS relationship that targets a reference is retargeted to
     * the node named by the reference's DATA_OBJECT_REFERENCE_DATA_OBJECT_REF relationship.
     * Example: association A targets reference R, and R refers to data object D. A then targets D,
     * and R and its R-to-D relationship are removed.
     */
    private void fixDataObjectReference(Document doc) {
    	List<INode> dataObjectReferenceNodes =  doc.getNodeByType("BPMN_DATA_OBJECT_REFERENCE");            
        Collection<IRelationship> relationships = doc.getRelationships();        
        Collection<IRelationship> dataObjectReferenceOutputAssoc = new ArrayList<IRelationship>();
        Collection<IRelationship> dataObjectReferenceInputAssoc = new ArrayList<IRelationship>();
        Collection<IRelationship> dataObjectReferenceItemRef = new ArrayList<IRelationship>();
        // Sorts the relationships by type in one pass. Reference relationships are later matched
        // by their source, and associations by their target.
        for(IRelationship relationship : relationships){
        	if (relationship.getElementType().equals("DATA_OBJECT_REFERENCE_DATA_OBJECT_REF")){
        		dataObjectReferenceItemRef.add(relationship);
        	}
	    	else if (relationship.getElementType().equals("DATA_INPUT_ASSOCIATION_SOURCE_REFS")){
	    		dataObjectReferenceInputAssoc.add(relationship);
	    	}
	    	else if (relationship.getElementType().equals("DATA_OUTPUT_ASSOCIATION_TARGET_REF")){
	    		dataObjectReferenceOutputAssoc.add(relationship);
	    	}
        }

        ArrayList<IRelationship> relatedRels = new ArrayList<IRelationship>();
        ArrayList<INode> emptyDataObjectReferenceNodes = new ArrayList<INode>();
        for(IRelationship rel : dataObjectReferenceOutputAssoc){
        	for(INode dataObjReferce : dataObjectReferenceNodes){
	        	if(rel.getTarget().getUUID().equals(dataObjReferce.getUUID())){
	        		for(IRelationship dataobjReferenceRef : dataObjectReferenceItemRef){
	        			if(dataObjReferce.getUUID().equals(dataobjReferenceRef.getSource().getUUID())){
	        				rel.setTarget(dataobjReferenceRef.getTarget());
	        				rel.setTargetType("node");
				        	//set target to dataobj pointed by dataobjref
	        				emptyDataObjectReferenceNodes.add(dataObjReferce);
	        				relatedRels.add(dataobjReferenceRef);
	        			}
		        	}
	        	}
	        }
        }
        
        for(IRelationship rel : dataObjectReferenceInputAssoc){
        	for(INode dataObjReferce : dataObjectReferenceNodes){
	        	if(rel.getTarget().getUUID().equals(dataObjReferce.getUUID())){
	        		for(IRelationship dataobjReferenceRef : dataObjectReferenceItemRef){
	        			if(dataObjReferce.getUUID().equals(dataobjReferenceRef.getSource().getUUID())){
	        				rel.setTarget(dataobjReferenceRef.getTarget());
	        				rel.setTargetType("node");
	        				emptyDataObjectReferenceNodes.add(dataObjReferce);
	        				relatedRels.add(dataobjReferenceRef);
	        			}
		        	}
	        	}
	        }	        
        }  
        
        //remove rel that has data object reference ref rel in bad process
        for(IRelationship rel : relationships){   
        	// Every relationship that touches a reference node is removed. A reference that no
        	// association targeted therefore keeps its node but loses all its relationships.
        	if(rel.getSource().getElementType().equals("BPMN_DATA_OBJECT_REFERENCE") || 
                "BPMN_DATA_OBJECT_REFERENCE".equals(rel.getTarget().getElementType())  ){
        		relatedRels.add(rel);
        	}
        }
        
        // Removals happen only after every iteration over the document's relationships, so that
        // collection is not changed while it is being iterated.
        for(IRelationship rel : relatedRels){
        	doc.removeRelationships(rel);
        }
        
        for(INode n : emptyDataObjectReferenceNodes){
        	doc.removeNodes(n);
        }
    }
    
    /**
     * Copies every BPMN_PERFORMER of the global task's document into the local document under
     * fresh keys, together with its ACTIVITY_RESOURCE_RESOURCE_REFS link. Each
     * CON_GLOBAL_TASK_RESOURCE_ROLE relationship of the global document becomes a
     * CON_ACTIVITY_ACTIVITY_RESOURCES containment from localNode to the copy of its target. All
     * performers of the document are copied, not only those belonging to globalNode.
     */
    private void deepCloneResourceRole(Node globalNode, Node localNode,
            Document globalOwningDocument, Document localOwningDocument) {
        //Clone performers
        List<INode> nodes = globalOwningDocument.getNodeByType("BPMN_PERFORMER");
        
        Map<String, INode> nodeBaseOnOrigUUID = new HashMap<String, INode>();
        // Each copy uses its new UUID as its ID and takes the global node's namespace.
        // nodeBaseOnOrigUUID maps the original UUID to the copy for the link and relationship
        // passes below.
        for (INode oldDataNode : nodes) { 
            INode newDataNode = new Node();
            newDataNode.setUUID(UIDGenerator.getUID("NOD"));
            newDataNode.setElementType(oldDataNode.getElementType());
            newDataNode.setName(oldDataNode.getName());
            newDataNode.setDescription(oldDataNode.getDescription());
            newDataNode.setID(newDataNode.getUUID());
            newDataNode.setNameSpace(globalNode.getNameSpace());
            
            localOwningDocument.addNodes(newDataNode);
            nodeBaseOnOrigUUID.put(oldDataNode.getUUID(), newDataNode);
        }
                 
        //Clone performer associations and links
        for (INode oldDataNode : nodes) { 
            INode newDataNode = nodeBaseOnOrigUUID.get(oldDataNode.getUUID());
            
            if ("BPMN_PERFORMER".equals(oldDataNode.getElementType())) {
                IAssociation newAssociation = null;
                IAssociation oldAssociation = null;
               
                if (oldDataNode.getAssociations().size() == 0){
                    continue;
                }	
                // Only the first association is read, and it is copied only when it is
                // ACTIVITY_RESOURCE_RESOURCE_REFS; a performer without one gets no association.
                oldAssociation = (IAssociation)oldDataNode.getAssociations().toArray()[0];
                if ("ACTIVITY_RESOURCE_RESOURCE_REFS".equals(oldAssociation.getElementType())) {
                    newAssociation = new Association();
                    newAssociation.setUUID(UIDGenerator.getUID("ASO"));
                    newAssociation.setElementType(oldAssociation.getElementType());
                    newAssociation.setName(oldAssociation.getName());
                    newAssociation.setSourceId(newDataNode.getID());                    
                    newAssociation.setSource_docId(localOwningDocument.getUUID());
                    newDataNode.addAssociation(newAssociation);
                }else{
                	continue;
                }
                
                Link newLink = null;
                ILink oldLink = null;
                if (oldAssociation.getLinks().size() == 0)
                    continue;
                oldLink = (ILink)oldAssociation.getLinks().toArray()[0];
               
                newLink = new Link();
                newLink.setUUID(UIDGenerator.getUID("LNK"));
                newLink.setSource_Id(newDataNode.getUUID());
                // A link inside the global document is moved into the local document and pointed
                // at the copy of its target, which must therefore be a performer. A link into
                // another document keeps its target.
                if (oldLink.getSource_docId().equals(oldLink.getTarget_docId())){
                    newLink.setSource_docId(localOwningDocument.getUUID());
                    newLink.setElementType(oldLink.getElementType());
                    newLink.setAssociation_Id(newAssociation.getUUID());
                    newLink.setTarget_docId(localOwningDocument.getUUID());
                    INode refDataDeinition = (INode) nodeBaseOnOrigUUID.get(oldLink.getTarget_Id());
                    newLink.setTarget_Id(refDataDeinition.getUUID());
                }else{
                    newLink.setSource_docId(localOwningDocument.getUUID());
                    newLink.setElementType(oldLink.getElementType());
                    newLink.setAssociation_Id(newAssociation.getUUID());
                    newLink.setTarget_docId(oldLink.getTarget_docId());
                    newLink.setTarget_Id(oldLink.getTarget_Id());
                }
                newAssociation.addLink(newLink);
            }
        }
       
        //Attach the cloned resource roles to the local node
        Collection<IRelationship> relationships = (Collection<IRelationship>)globalOwningDocument.getRelationships();
        // The copy of each relationship's target is looked up in nodeBaseOnOrigUUID; a target that
        // is not a performer has no entry and leaves the new target null.
        for (IRelationship oldDataRelationship : relationships) {
            if ("CON_GLOBAL_TASK_RESOURCE_ROLE".equals(oldDataRelationship.getElementType())){  
 				Relationship newDataRelationship = new Relationship();
				newDataRelationship.setUUID(UIDGenerator.getUID("REL"));
				newDataRelationship.setSourceType("node");
				newDataRelationship.setSource(localNode);
				newDataRelationship.setTargetType("node");	

                INode newTarget = (INode)(nodeBaseOnOrigUUID.get(oldDataRelationship.getTarget().getUUID()));
                newDataRelationship.setTarget((Node)newTarget);
				newDataRelationship.setElementType("CON_ACTIVITY_ACTIVITY_RESOURCES");
                	newDataRelationship.setContainment(true);

                localOwningDocument.addRelationships(newDataRelationship);
        	}
        }	      
    }
    
    /**
     * Gives localNode, a data store reference, its own BPMN_DATA_STORE copy of the global store in
     * the local document. The first association of localNode is removed, and an item subject
     * association and link are rebuilt from globalNode's first association when it has one. The
     * copy is tied to localNode by a containment relationship and to the first BPMN_DEFINITIONS
     * node as a root element. localNode must have an association with at least one link.
     */
    private void deepCloneGlobalDataStore(Node globalNode, Node localNode,
            Document globalOwningDocument, Document localOwningDocument) {
        //Modify DataStoreReference to point to the copied data store instead of globalDataStoreReference 
        INode newDataStore = new Node();
        newDataStore.setUUID(UIDGenerator.getUID("NOD"));
        newDataStore.setElementType("BPMN_DATA_STORE");
        newDataStore.setName(globalNode.getName());
        newDataStore.setDescription(globalNode.getDescription());
        // The copy's ID is its new UUID, and its namespace comes from localNode rather than from
        // the global store.
        newDataStore.setID(newDataStore.getUUID());
        newDataStore.setNameSpace(localNode.getNameSpace());
        
        localOwningDocument.addNodes(newDataStore);
        
        Association association = (Association)(localNode.getAssociations().toArray())[0];
        Link link = (Link)(association.getLinks().toArray())[0];
        link.setTarget_docId(link.getSource_docId());
        link.setTarget_Id(newDataStore.getUUID());
        localNode.removeAssociation(association);
        
        Association oldAssociation = null;
        // Without an association on the global node, the item subject reference is not rebuilt;
        // the containment and root element relationships below are still added.
        if (globalNode.getAssociations().size() <= 0){
        	//Keep association null
        } else {
        	oldAssociation = (Association)(globalNode.getAssociations().toArray())[0];
        	       	IAssociation newAssociation = new Association();
	        newAssociation.setUUID(UIDGenerator.getUID("ASO"));
	        newAssociation.setElementType("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
	        newAssociation.setName(oldAssociation.getName());
	        newAssociation.setSourceId(localNode.getID());                    
	        newAssociation.setSource_docId(localOwningDocument.getUUID());
	        localNode.addAssociation(newAssociation);
       
        Link newLink = null;
        Link oldLink = null;
        if (oldAssociation.getLinks().size() <= 0) {
        	//keep link null
        } else {
	        oldLink = (Link)(oldAssociation.getLinks().toArray())[0];
	       
	        newLink = new Link();
	        newLink.setUUID(UIDGenerator.getUID("LNK"));
	        newLink.setSource_Id(localNode.getUUID());
	        // For a link within the global document, the new link names the local document as
	        // target document and keeps the old target id. Otherwise both target values are copied
	        // unchanged.
	        if (oldLink.getSource_docId().equals(oldLink.getTarget_docId())){
	            newLink.setSource_docId(localOwningDocument.getUUID());
	            newLink.setElementType("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
	            newLink.setAssociation_Id(newAssociation.getUUID());
	            newLink.setTarget_docId(localOwningDocument.getUUID());
	            newLink.setTarget_Id(oldLink.getTarget_Id());                        
	        } else {
	            newLink.setSource_docId(localOwningDocument.getUUID());
	            newLink.setElementType("DATA_STORE_REFERENCE_ITEM_SUBJECT_REF");
	            newLink.setAssociation_Id(newAssociation.getUUID());
	            newLink.setTarget_docId(oldLink.getTarget_docId());
	            newLink.setTarget_Id(oldLink.getTarget_Id());
	        }
        
	        newAssociation.addLink(newLink);
        }
   }
       
        // Uses type DATA_STORE_REFERENCE_DATA_STORE_REF, the type setLinkTarget required on the
        // reference link, now as a containment from the reference to the local copy.
        Relationship containsRelationship = new Relationship();
        containsRelationship.setUUID(UIDGenerator.getUID("REL"));
        containsRelationship.setSourceType("node");
        containsRelationship.setSource(localNode);
        containsRelationship.setTargetType("node");
        containsRelationship.setTarget(newDataStore);
        containsRelationship.setElementType("DATA_STORE_REFERENCE_DATA_STORE_REF");
        containsRelationship.setContainment(true);
        localOwningDocument.addRelationships(containsRelationship);       
        
        // get(0) needs a BPMN_DEFINITIONS node in the local document, and the copied store becomes
        // one of its root elements.
        Node definitionNode = (Node)localOwningDocument.getNodeByType("BPMN_DEFINITIONS").get(0);
        Relationship definitionRelationship = new Relationship();
        definitionRelationship.setUUID(UIDGenerator.getUID("REL"));
        definitionRelationship.setSourceType("node");
        definitionRelationship.setSource(definitionNode);
        definitionRelationship.setTargetType("node");
        definitionRelationship.setTarget(newDataStore);
        definitionRelationship.setElementType("CON_DEFINITIONS_ROOT_ELEMENTS");
        definitionRelationship.setContainment(true);
        localOwningDocument.addRelationships(definitionRelationship);       
    }
}
