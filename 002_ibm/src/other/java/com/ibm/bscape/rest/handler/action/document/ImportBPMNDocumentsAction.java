/*
 * Imports a zip of BPMN (".bpmn") and policy (".policy") entries by unmarshalling each entry with
 * JAXB, turning its chosen root element into a Document through a transformer, and grouping the
 * documents by namespace. Once every entry is read, links and relationships that were recorded
 * with only a QName target are matched against the loaded documents. Called processes then lend
 * their I/O specifications to the call activities that reference them. The namespace maps, the
 * unknown-target lists and docAndZipMap are per-instance state: parseZipFile fills them, and
 * uploadAttachments later reads docNameSpaceMap and docAndZipMap, so it must run after parsing.
 * Documents backed by a process-inventory (PI) zip are marked read-only, and that zip is stored
 * once and attached to each such document.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.bpmn20.objects.PolicySet;
import com.ibm.bscape.bpmn20.objects.TDefinitions;
import com.ibm.bscape.bpmn20.objects.TImport;
import com.ibm.bscape.bpmn20.objects.TRootElement;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IDescribableElement;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.object.transform.IDocumentTransformer;
import com.ibm.bscape.object.transform.IImportAction;
import com.ibm.bscape.object.transform.QNameAndLinkPair;
import com.ibm.bscape.object.transform.TransformerFactory;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.UnknownTargetRelationshipInfo;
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
import com.ibm.bscape.rest.util.DateUtil;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

/**
 * Transformers receive this instance as their IImportAction, so the getters below hand out the
 * live per-namespace maps and unknown-target lists, not copies.
 */
public class ImportBPMNDocumentsAction extends AbstractImportAction implements IImportAction, BScapeDBConstants {
	
	private static final String CLASSNAME = ImportBPMNDocumentsAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	// key: docNamespace  value: list of imports of the document
	protected HashMap<String, Vector<TImport>> importMap = new HashMap<String, Vector<TImport>>();

	// key: docNamespace   value: HashMap<namespaceURI, prefixName >
	protected HashMap<String, HashMap<String, String>> nsPrefixMap = new HashMap<String, HashMap<String, String>>();
	
	/**
	 * Links whose target is known only by QName. Nothing in this class adds to it; it is read by
	 * resolveLinkTarget after all entries have been transformed, because a target may live in an
	 * entry read later.
	 */
	protected Vector<QNameAndLinkPair> unKnownTargetLinks = new Vector<QNameAndLinkPair>();
	
	/**
	 * Relationships whose target node is known only by QName; each is matched in
	 * resolveRelationshipTarget, and one that matches no node aborts the import with a
	 * TransformException.
	 */
	protected Vector<UnknownTargetRelationshipInfo> unKnownTargetRelationships = new Vector<UnknownTargetRelationshipInfo>();
	
	/**
	 * Maps each read-only document to the zip that uploadAttachments stores for it: a nested entry
	 * name, or importFileName when the whole upload is a PI zip.
	 */
	protected HashMap<Document, String> docAndZipMap = new HashMap<Document, String>();
	
	/**
	 * Kept free of duplicates by registerCallActivityDocument, so copyIOSpecFromCallableElement
	 * handles each document once.
	 */
	protected Vector<Document> documentsWithCallActivity = new Vector<Document>();
	
	protected List<IDescribableElement> IOSpecObjectList = new ArrayList<IDescribableElement>();
    
    /**
     * Filled from BrokenLinksResolver after link resolution and keyed by document UUID;
     * copyIOSpecFromCallableElement falls back to it when a called document is not among the
     * imported ones.
     */
    private HashMap<String, Document> repositoryDocMap = new HashMap<String, Document>();
	
	/**
	 * Set at the start of parseZipFile; it decides read-only marking and whether saveZipFile
	 * stores the whole upload or one entry.
	 */
	protected boolean isPIZipFile = false;
	
	@Override
	public void registerCallActivityDocument(Document document) {
        // Vector.contains compares with equals, so a document registered twice is kept only once.
        if (!documentsWithCallActivity.contains(document)) {
            documentsWithCallActivity.add(document);
        }
    }
	@Override
	public List<Document> getDocumentsByNS(String docNS) {
		// Creates an empty list on first use, so callers never get null and can add to the result
		// directly; a lookup for an unused namespace therefore leaves an empty entry that later
		// loops pass over.
		if (!docNameSpaceMap.containsKey(docNS)) {
			docNameSpaceMap.put(docNS, new ArrayList<Document>());
		}
		
		return docNameSpaceMap.get(docNS);
	}
	
	@Override
	public HashMap<String, String> getNSPrefixMap(String docNS) {
		// Same lazy creation as getDocumentsByNS; getBLDocument reads this map for the document's
		// own namespace when adding prefix attributes.
		if (!nsPrefixMap.containsKey(docNS)) {
			nsPrefixMap.put(docNS, new HashMap<String, String>());
		}
		
		return nsPrefixMap.get(docNS);
		
	}
	
	@Override
	public Vector<TImport> getDocImports(String docNS){
		// Lazily created per namespace, so the returned Vector can be added to directly.
		if (!importMap.containsKey(docNS)) {
			importMap.put(docNS,  new Vector<TImport>());
		}
		return (importMap.get(docNS));
	}
	
	/**
	 * @return the unKnownTargetLinks
	 */
	@Override
	public Vector<QNameAndLinkPair> getUnKnownTargetLinks() {
		return unKnownTargetLinks;
	}

	/**
	 * @return the unKnownTargetRelationships
	 */
	@Override
	public Vector<UnknownTargetRelationshipInfo> getUnKnownTargetRelationships() {
		return unKnownTargetRelationships;
	}
		
	public ImportBPMNDocumentsAction(){
		super();		
	}
	
	public ImportBPMNDocumentsAction(RestHandler handler) {
		super(handler);		
	}
		
	/**
	 * Reads all matching entries first and only then resolves cross-document targets; that order
	 * lets a link point to a document in any entry, whatever its place in the zip.
	 */
	@Override
	protected void parseZipFile(File file) throws InvalidRequestException, IOException, JAXBException, TransformException, SQLException, InvalidDataFormatException
	{
		final String METHODNAME = "parseZipFile";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// The zip stays open only while entries are read; the finally closes it before resolution,
		// which works on the in-memory documents alone.
		ZipFile zf = new ZipFile(file);
		try {
		isPIZipFile = TransformerHelper.isPIZIP(zf);		
		
		Properties bpmnToPIZIPMap = new Properties();
		// The XML properties map is read only for a non-PI zip; its keys are ".bpmn" entry names
		// and its values are the names of nested PI zips.
		if (!isPIZipFile) {
			ZipEntry ze_BPMN_PIZIP_Map = zf.getEntry("BPMN_PIZIP_Map.xml");
			if ( ze_BPMN_PIZIP_Map != null) {
			  bpmnToPIZIPMap.loadFromXML(zf.getInputStream(ze_BPMN_PIZIP_Map));
			}			
		}
		
		    Enumeration<? extends ZipEntry> entries = zf.entries();
		    while (entries.hasMoreElements()) {
		      ZipEntry ze = entries.nextElement();
		      
		      String fileName = ze.getName();		      
		      // Directories and all other entries are skipped here; attachment entries are read
		      // later by uploadNONPIAttachments.
		      if (!ze.isDirectory() && (fileName.endsWith(".bpmn") || fileName.endsWith(".policy"))) {
		    	            	  
		    	  // The dump uses its own input stream from getInputStream, so the stream parsed
		    	  // below still starts at the beginning of the entry.
		    	  if (logger.isLoggable(Level.FINEST)) {
		    		  logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Read " + ze.getName());
		    		  BufferedReader reader = new BufferedReader(new InputStreamReader(zf.getInputStream(ze),"UTF-8"));
						String line;
						while ((line = reader.readLine()) != null) {
							System.out.println(line);

						}	    	  
		    	  }
		    	  
				  boolean readOnly = false;
		    	  // A null result means no transformer built a document; getBLDocument has already
		    	  // logged it, and the entry is skipped.
		    	  Document document = getBLDocument(zf.getInputStream(ze), fileName);
		    	  if (document != null) {
		    		  documentUUIDs.add(document.getUUID());
		    		  docUUIDAndZipEntryNameMap.put(document.getUUID(), fileName);
		    		  
		    		  // Grouping by namespace is what lets QName targets be found later, since a
		    		  // QName's namespace URI selects the candidate list.
		    		  getDocumentsByNS(document.getNameSpace()).add(document); 

		    		  if (!isPIZipFile) {
		    			  // Step 1: look up the nested pi zip file name in the BPMN to PIZIP map
		    			  String nestedZipFileName =  bpmnToPIZIPMap.getProperty(fileName);
		    			  if ( nestedZipFileName == null) {
		    				  // Step 2: ask the transformer helper for a nested PIZIP file associated with the bpmn file
		    				  nestedZipFileName = TransformerHelper.getNestedPIZipNameByDocument(zf, fileName);
		    			  }
		    			  if ( nestedZipFileName != null) {
		    				  readOnly = true;
		    				  docAndZipMap.put(document, nestedZipFileName);
		    			      if (logger.isLoggable(Level.FINEST)) {
		    			    	  logger.logp(Level.FINEST, CLASSNAME, METHODNAME, 
		    			    			  "nestedZipFileName: " + nestedZipFileName + "  readOnly: " + readOnly);    			    	  
		    			      }
		    			  }
		    		  }
		    		  else {
		    			  //If it is a pi zip file, it always sets it readOnly to true.
		    			  readOnly = true;
		    			  // Every document of a PI upload maps to the same importFileName, so
		    			  // saveZipFile stores the uploaded file itself once and
		    			  // getReferenceCounter counts all imported documents.
		    			  docAndZipMap.put(document, importFileName);
		    		  }
		    		  
		    	      if (logger.isLoggable(Level.FINEST)) {
		    	    	  logger.logp(Level.FINEST, CLASSNAME, METHODNAME, 
		    	    			  "importFileName: " + importFileName + "  readOnly: " + readOnly);    			    	  
		    	      }
					  document.setReadOnly(readOnly);

		    	  }
		      }   
		    }
		    } finally {
		    zf.close();
		    }
		    
		    // The order matters: copyIOSpecFromCallableElement reads link targets set by
		    // resolveLinkTarget and the repositoryDocMap it fills, and it runs after
		    // resolveRelationshipTarget so relationships already point at nodes.
		    resolveLinkTarget();
		    resolveRelationshipTarget();
		    
		    copyIOSpecFromCallableElement();
		    
		    // At FINEST each document is serialized to JSON after all resolution, showing the
		    // final state that will be stored.
		    if (logger.isLoggable(Level.FINEST)) {
		 		Set<String> docSet = docNameSpaceMap.keySet();
		     	Iterator<String> docIt = docSet.iterator();
		     	while (docIt.hasNext()) {
		     		String strDocNamespace = docIt.next();
		     		
		     		List<Document> documentList = docNameSpaceMap.get(strDocNamespace);
		     		
		     		for (Document document : documentList) {
		     	    	JSONObject json = JavaBean2JSONHelper.getJSONObject(document, getLocale(), getTimezoneOffset());
		     	    	 logger.logp(Level.FINEST, CLASSNAME,METHODNAME, json.serialize());
		     		}
		     	}		    	 
		    }
		    
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME);
			}
	}
	
	/**
	 * Chooses the JAXB package from the file name, unmarshals, picks one root element and lets the
	 * matching transformer build the Document. Any exception along the way, including ones from
	 * the transformer, is turned into a TransformException carrying message BCSP2012E after its
	 * stack trace is printed.
	 */
	protected Document getBLDocument(InputStream input, String fileName) throws TransformException {
		final String METHODNAME = "getBLDocument";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "fileName: "+ fileName);
		}
		
 		Document document = null;
		Object rootElement = null;
		Object container = null;
		try {
			String jaxbPackage = TransformerFactory.getInstance().getJAXBPackage(fileName);
			
			Unmarshaller unmarshaller = JAXBHelper.getInstance().getUnmarshaller(jaxbPackage);			
			
			JAXBElement obj = (JAXBElement) unmarshaller.unmarshal(input);
			
			// rootElement follows the loop: a TProcess or TInterface stops it at that element;
			// otherwise it ends as the last root element, and a TMetadata, if one was seen,
			// replaces it. Example: [TMetadata, TItemDefinition] gives the TMetadata; [TMetadata,
			// TProcess] gives the TProcess; an empty list leaves rootElement null and no document.
			if (obj.getValue() instanceof TDefinitions) {
				TDefinitions definitions = (TDefinitions)(obj.getValue());
				container = definitions;
				List<JAXBElement<? extends TRootElement>> rootElementList = definitions.getRootElement();
				
				TRootElement metaData = null;
				boolean nonVocabularyBPMN = false;
				
				for (int i = 0; i < rootElementList.size(); i++) {
			    	JAXBElement<? extends TRootElement> jaxbElement = rootElementList.get(i);
			    	rootElement = jaxbElement.getValue();
			    	String bpmnType = rootElement.getClass().getSimpleName();

			    	// The element type is matched by simple class name, so only classes with
			    	// exactly these names take these branches.
			    	if ( "TMetadata".equals(bpmnType)) {
			    		metaData = (TRootElement) jaxbElement.getValue();
			    	}
					else if ( "TProcess".equals(bpmnType) ) {
						nonVocabularyBPMN = true;
						
						break;
					}
					else if ( "TInterface".equals(bpmnType) ) {
						nonVocabularyBPMN = true;
						
						break;
					}			    		
			    	
				}
				
				if (!nonVocabularyBPMN && metaData != null) {
					rootElement = metaData;
				}
				
			} else if (obj.getValue() instanceof PolicySet) {
				// For a policy set the same object serves as both container and root element.
				container = obj.getValue();
				rootElement = (PolicySet)obj.getValue();
			}
			
			// extract document meta data 
			if (rootElement != null) {				
				// A root element with no transformer leaves document null, which is logged below
				// and makes the caller skip the entry.
				IDocumentTransformer transformer = TransformerFactory.getInstance().getDocTransformer(rootElement);
				if (transformer != null) {
					document = transformer.getBLDocument(container, rootElement, this);
					if (document != null) {
						// Imports, extensions and the FILE_PATH attribute are added only once a
						// document exists, since all three attach to it.
						transformer.setImports(container, document, this);
						transformer.setExtensions(container, document, this);
						addFilePathAsDocumentAttribute(document, fileName);
					}
				}
			}
						
			if (document == null) {

				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, 
							Messages.getMessage("BCSP4008E", new Object[] { fileName }, getLocale()));
				}																															
			}	// document null
			else {
				
				// Each imported document starts unlocked, with creation and last-update times both
				// set to the same current ISO date.
				DocumentActivity activity = new DocumentActivity();
				document.setActivity(activity);
				
				document.getActivity().setLockedByDN(null);
				document.getActivity().setLockedByName(null);
				document.getActivity().setLockedDate(null);
				
				String creationDate = DateUtil.getCurrentISODate();

				document.getActivity().setCreationDate(creationDate);
				document.getActivity().setLastUpdate(creationDate);
				
								

				// getNSPrefixMap creates an empty map if none exists, in which case setDocNSPrefix
				// returns at once and no prefix attributes are added.
				setDocNSPrefix(getNSPrefixMap(document.getNameSpace()), document);								
						
			}		 

		} catch (Exception ex) {			
			ex.printStackTrace();
			
			throw new TransformException(Messages.getMessage("BCSP2012E", getLocale()));
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		
		return document;
	}
	
	/**
	 * Each recorded link is matched against the documents of its QName's namespace; setLinkTarget
	 * throws on a miss unless broken links are ignored. Then every recorded link, matched or not,
	 * goes to BrokenLinksResolver with the user DN and space id, and its repository document map
	 * is merged into repositoryDocMap.
	 */
	protected void resolveLinkTarget() throws TransformException, SQLException, IOException, InvalidDataFormatException {
		
		for (int i=0; i < unKnownTargetLinks.size(); i++ ) {
			QNameAndLinkPair qnameLink = unKnownTargetLinks.get(i);
			Link link = qnameLink.getLink(); 
			QName qname = qnameLink.getQname();
			
			// The source document is passed on so that setLinkTarget can resolve an unknown link
			// type from both ends.
			Document sourceDocument = getDocumentByUUIDFromCache(link.getSource_docId());
			
			String strDocNamespace = qname.getNamespaceURI();
			
			List<Document> documentList = getDocumentsByNS(strDocNamespace);
			
			setLinkTarget(sourceDocument, documentList, qname, link);

		}
		
	    BrokenLinksResolver resolver = new BrokenLinksResolver(unKnownTargetLinks, strUserDN, strSpaceId);
		resolver.execute();
            repositoryDocMap.putAll(resolver.getRepositoryDocMap());
	}
	
	/**
	 * Matches each recorded relationship to a node by its QName's local part; when the QName's
	 * namespace has no loaded documents, the documents of the namespace the relationship came from
	 * are searched instead.
	 */
	protected void resolveRelationshipTarget() throws TransformException {
		
		for (int i=0; i < unKnownTargetRelationships.size(); i++ ) {
			UnknownTargetRelationshipInfo qnameRel = unKnownTargetRelationships.get(i);
			Relationship rel = qnameRel.getRelationship();
			QName qname = qnameRel.getQname();
			
			String strDocNamespace = qname.getNamespaceURI();
			
			List<Document> documentList = getDocumentsByNS(strDocNamespace);
			
			// getDocumentsByNS returns an empty list for a namespace with no loaded documents, and
			// that is what triggers the fallback here.
			if (documentList == null || documentList.size() == 0) {
				documentList = getDocumentsByNS(qnameRel.getCurrentDocNS());
			}
			setRelationshipTarget(documentList, qname, rel);

		}
		
	}
	
	/**
	 * Documents are searched in list order, and the first match wins. A document whose ID equals
	 * the QName's local part makes the document itself the target; otherwise the first node with
	 * that ID does. With no match, the link either gets generated placeholder ids or the import
	 * fails.
	 */
	protected void setLinkTarget(Document sourceDocument, List<Document> documentList, QName key, Link link) throws TransformException {
		final String METHODNAME = "setLinkTarget";
		if (logger.isLoggable(Level.FINER)) {	
			logger.entering(CLASSNAME, METHODNAME, 
					"key: " + key.toString() + " Link: sourceDocId=" + link.getSource_docId() +" sourceId="+ link.getSource_Id());
		}		
		for (Document document : documentList) {
			if (key.getLocalPart().equals( document.getID())) {
				link.setTarget_docId(document.getUUID());
				// When the whole document is the target, target id and target document id are both
				// the document's UUID.
				link.setTarget_Id(document.getUUID());
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME);
			}
				return;
			}
			
			ArrayList<Node> nodes = (ArrayList<Node>)document.getNodes();
			for (int i=0; i < nodes.size(); i++ ) {
				Node node = nodes.get(i);
				if (key.getLocalPart().equals(node.getID())) {
					link.setTarget_docId(document.getUUID());
					link.setTarget_Id(node.getUUID());
					// The link type is decided only now, since it depends on the kind of node that
					// was found and on the source document.
					if (link.getElementType().startsWith("LINK_TYPE_UNKNOWN")) {
						TransformerFactory.getInstance().resolveUnknonLinkType(link, sourceDocument, document, node);
					}
					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(CLASSNAME, METHODNAME);
					}
					// A called-element link targets the called document, not the node. Example: a
					// match on node N in document D first sets target D/N, then this changes the
					// target id to D.
					if(link.getElementType().equals("CALL_ACTIVITY_CALLED_ELEMENT")){
						link.setTarget_Id(document.getUUID());	
					}
					return;
				}				
			}	
		}
		
		//broken link
		if (ignoreBrokenLinks) {
			// With broken links ignored, the link gets freshly generated document and node ids,
			// and the QName's local part, namespace and prefix are stored on it.
			link.setTarget_docId(UIDGenerator.getUID("DOC"));
			link.setTarget_Id(UIDGenerator.getUID("NOD"));
			
			link.setTargetLocalpart(key.getLocalPart());
			link.setTargetNamespace(key.getNamespaceURI());
			link.setTargetNSPrefix(key.getPrefix());
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME);
			}
			return;	
		} 
		String errMsg = getLinkBrokenMessage(link);	
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, errMsg);
		}
		// Without ignoreBrokenLinks a single unmatched link aborts the whole import.
		throw new TransformException(errMsg); 			
	}
	
	/**
	 * A link whose source id equals its source document id belongs to the document itself and gets
	 * BCSP4007E; otherwise the source node is looked up and BCSP4017E names the node, its type and
	 * the document. A missing name falls back to the UUID.
	 */
	private String getLinkBrokenMessage(Link link) {
		Document sourceDocument = getDocumentByUUIDFromCache(link.getSource_docId());
		
		String strErrorMsg = null;
		String docName = sourceDocument.getName();
		if (docName == null) {
			docName = sourceDocument.getUUID();
		}
		if (link.getSource_docId().equals(link.getSource_Id())) {
			strErrorMsg = Messages.getMessage("BCSP4007E", new Object[] { docName }, getLocale());
		}
		else {
			// The node index is built first so that getNodeByUUID can find the link's source node.
			sourceDocument.populateNodeIndexMap();
			INode node = sourceDocument.getNodeByUUID(link.getSource_Id());
			String nodeName = node.getName();
			if (nodeName == null) {
				nodeName = node.getUUID();
			}
			strErrorMsg = Messages.getMessage("BCSP4017E", new Object[] { nodeName, node.getElementType(), docName }, getLocale());
		}
		
		return strErrorMsg;
	}
	
	/**
	 * Unlike setLinkTarget, only nodes are matched here, never whole documents; the first node
	 * whose ID equals the local part becomes the target, and no match throws BCSP4009E with the
	 * full QName.
	 */
	protected void setRelationshipTarget(List<Document> documentList, QName key, Relationship relationship) throws TransformException {
		final String METHODNAME = "setRelationshipTarget";
		if (logger.isLoggable(Level.FINER)) {	
			logger.entering(CLASSNAME, METHODNAME, 
					"key: " + key.toString() + " relationship: sourceDocId=" + relationship.getSource().getUUID() );
		}

		for (Document document : documentList) {					
			ArrayList<Node> nodes = (ArrayList<Node>)document.getNodes();
			for (int i=0; i < nodes.size(); i++ ) {
				Node node = nodes.get(i);
				if (key.getLocalPart().equals(node.getID())) {									
					relationship.setTarget(node);
					relationship.setTargetType("node");				
					return;
				}				
			}	
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		throw new TransformException(Messages.getMessage("BCSP4009E",new Object[] { key.toString() }, getLocale()));
	}
	
	/**
	 * Each namespace-to-prefix entry becomes one document attribute. Example: namespace N with
	 * prefix p gives an attribute named p with ID p and with both value and namespace set to N.
	 */
	protected void setDocNSPrefix(HashMap<String, String> docNSPrefix, Document document) {
		if (docNSPrefix == null || docNSPrefix.size() == 0) {
			return;
		}
		

		Set<String> nsPrefixSet = docNSPrefix.keySet();
     	Iterator<String> nsPrefixIt = nsPrefixSet.iterator();
     	while (nsPrefixIt.hasNext()) {     		
     		String strNS = nsPrefixIt.next();
     		String strPrefix = docNSPrefix.get(strNS);
	     	Attribute attr = new Attribute(); 
	    	attr.setUUID(UIDGenerator.getUID("ATT"));
	    	attr.setNameSpace(strNS);
	    	attr.setName(strPrefix);
	    	attr.setElementType("NSPrefixAttrType");
	    	attr.setValue(strNS);
	    	attr.setID(strPrefix);
	    	attr.setDataType("DATA_TYPE_STRING");
	    	attr.setParentId(document.getUUID());
	    	attr.setParentType("document");			
	    	document.addAttributes(attr);
     	}
     	
		
	}
	
	/**
	 * Works in two passes over the documents that needToImport accepts. The first uploads plain
	 * files from the zip's attachments folder; the second attaches the stored PI zip of each
	 * document in docAndZipMap. A document with no earlier version uses version 100000; otherwise
	 * the next major version after its latest one is used.
	 */
	@Override
	protected void uploadAttachments(File importZipFile, HashMap<String, Long> latestVersionMap) throws IOException, SQLException {
			
	 	AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
	 	
		Set<String> docSet = docNameSpaceMap.keySet();
	 	Iterator<String> docIt = docSet.iterator();
	 	while (docIt.hasNext()) {
	 		String strDocNamespace = docIt.next();
	 		
	 		List<Document> documentList = getDocumentsByNS(strDocNamespace);
			
			for (Document document : documentList) {
				String docId = document.getUUID();
				if ( !needToImport(docId)) {
					continue;
				}
				long version = 100000L;
				if ( latestVersionMap.get(docId) != null ) {
					version = latestVersionMap.get(docId).longValue();
					// Old attachments are marked deleted at the latest version before the version
					// is raised; the second pass raises it the same way without marking them
					// again.
					attachmentAB.markAsDeleteByDocId(docId, version);
			    	version = DocumentUtil.getNextDocMajorVersion(version);
				}
				
				uploadNONPIAttachments(document, importZipFile, version);		
			}
	 	}
	 	
		// upload PI attachments
			
		Set<Document> docIdSet = docAndZipMap.keySet();
		Iterator<Document> docIdIt = docIdSet.iterator();
		// Caches each stored zip by name, so a nested zip shared by several documents is saved
		// once; each document still gets its own attachment row pointing at the same file UUID.
		HashMap<String, Vector<Object>> zipFileNameCache = new HashMap<String, Vector<Object>>();
		while (docIdIt.hasNext()) {
			Document document = docIdIt.next();		
			String docId = document.getUUID();
			if ( !needToImport(docId)) {
				continue;
			}
			long version = 100000L;
			if ( latestVersionMap.get(docId) != null ) {
				version = latestVersionMap.get(docId).longValue();
				version = DocumentUtil.getNextDocMajorVersion(version);
			}
			
			String fileName = docAndZipMap.get(document);
			String fileUUID = null;
			long size = 0;
			Vector<Object> result = null;
			if ( !zipFileNameCache.keySet().contains(fileName) ) {				
				// The reference counter passed to saveZipFile counts every imported document that
				// shares this file name.
				result = saveZipFile(importZipFile, fileName, isPIZipFile, 1);
				zipFileNameCache.put(fileName, result);
			}
			else {
				result = zipFileNameCache.get(fileName);
			}
			// saveZipFile returns the stored file's UUID at index 0 and its size as a Long at
			// index 1.
			fileUUID = (String)result.get(0);
			size = ((Long)result.get(1)).longValue();
			
			String fileName1 = fileName;
			// Only the last path segment becomes the attachment name, so "dir/sub/p.zip" is
			// attached as "p.zip".
			int pos = fileName.lastIndexOf("/");
			if (pos > -1) {
				fileName1 = fileName.substring(pos +1);
			}
			
			// No content stream is passed here because saveZipFile has already stored the bytes;
			// the attachment, of type 4, refers to them by file UUID with the reference type
			// "ZIPFILE".
			String newAttachmentKey = attachmentAB.create(getSpaceId(), version, docId, docId, null, fileName1, null, 4, (int)size, fileUUID, "ZIPFILE");
			
			// Adds the same attachment to the in-memory document so that it matches the row just
			// created.
			createAttachmentObject(document, version, newAttachmentKey, docId, docId, fileName1, size, 4, fileUUID, "ZIPFILE");
			
		}
	}
	
	 /*
     * extract the attachments stored under attachments/<docId>/ in the zip file, create a new attachment 
     * for each of them and add it to the document 
     */
    private void uploadNONPIAttachments(Document document, File importZipFile, long version) throws IOException, SQLException {
		
		String docId = document.getUUID();
		AttachmentAccessBean attachmentAB = new AttachmentAccessBean();
		
		// When cloning, documents carry new UUIDs but the zip paths still use the original ones,
		// so the original id is looked up; if there is none, the current id is used.
		String origDocId = docId;
		if ( cloneDocuments ) {
			String origUUID = getOrigUUID(docId);
			if (origUUID != null) {
				origDocId = origUUID;
			}
		}
		

		
		String docAttachmentPath = "attachments/" + origDocId;
		ZipFile zf = new ZipFile(importZipFile);
		Enumeration<? extends ZipEntry> entries = zf.entries();
		while (entries.hasMoreElements()) {			
		      ZipEntry ze = entries.nextElement();
		      String filePath = ze.getName();
		      
		      if (ze.isDirectory() || !filePath.startsWith(docAttachmentPath)) {
		    	  continue;
		      }
		      
		      // Only entries with exactly four path segments are taken, and the file name is the
		      // fourth. Example: "attachments/D1/X/report.pdf" gives "report.pdf"; deeper or
		      // shallower entries are skipped.
		      String[] paths = filePath.split("/");
		      String fileName = null;
		      if (paths.length == 4) {
		    	  fileName = paths[3];
		    	  long size = ze.getSize();
		    	
					// These plain attachments are of type 0 and are streamed straight from the zip
					// entry, with no reference object.
					String newAttachmentKey = attachmentAB.create(getSpaceId(), version, docId, docId, zf.getInputStream(ze), fileName, null, 0, (int)size, null, null);
					createAttachmentObject(document, version, newAttachmentKey, docId, docId, fileName, size, 0, null, null);	

				}

		    	  
		      }
		      
		    
	    
	    zf.close();

	}
    
    /**
     * Builds the in-memory attachment for a row already created in the database; the size is cast
     * to int and the upload time is the current moment.
     */
    private void createAttachmentObject(Document document, long version, String attachmentKey, String docId, String parentId, String fileName, long size, int type, String strRefId, String strRefType) {    	
    	Attachment attachment = new Attachment();
		attachment.setUUID(attachmentKey);
		attachment.setFileName(fileName);
		attachment.setParentId(parentId);
		attachment.setDocId(docId);
		attachment.setSize((int)size);
		attachment.setRefObjectId(strRefId);
		attachment.setRefObjectType(strRefType);
		attachment.setUploadTime(new Timestamp(System.currentTimeMillis()));
		attachment.setVersionId(version);
		
		document.addAttachments(attachment);

    }        
    
    /**
     * Counts the documents that are to be imported and map to this zip name. Example: three
     * documents share "p.zip" but one is not imported, giving 2.
     */
    protected int getReferenceCounter(String fileName) {
    	int counter = 0;
		Set<Document> docSet = docAndZipMap.keySet();
		Iterator<Document> docIt = docSet.iterator();
		while (docIt.hasNext()) {
			Document document = docIt.next();
			if (!needToImport(document.getUUID())) {
				continue;
			}
			if (fileName.equals(docAndZipMap.get(document))) {
				counter++;
			}
		}
    	
    	return counter;
    }
    
    /**
     * In PI mode the whole uploaded file is stored with its file length; otherwise only the named
     * entry is stored, with the entry's size. The result holds the new file UUID followed by the
     * size.
     */
    protected Vector<Object> saveZipFile(File importZipFile, String fileName, boolean isPIZip, int type) throws IOException, SQLException {
    	Vector<Object> result = new Vector<Object>();

    	
		InputStream in = null;
		ZipFile zf = null;
		long size = 0;
		FileRepositoryAccessBean fileAB = new FileRepositoryAccessBean();
		try {
		if (isPIZip) {
			in = new FileInputStream(importZipFile);
			size = importZipFile.length();
		}
		else {
			zf = new ZipFile(importZipFile);
			ZipEntry ze = zf.getEntry(fileName);
			in = zf.getInputStream(ze);
			size = ze.getSize();
		}

			// The counter is passed to the file repository along with the content, so it knows how
			// many documents refer to the file.
			int counter = getReferenceCounter(fileName);
   
			String PIFileName = fileName;
			int pos = fileName.lastIndexOf("/");
			if (pos > -1) {
				PIFileName = fileName.substring(pos+1);
			}

			String fileUUID = fileAB.create(getSpaceId(), PIFileName, in, (int)size, counter, type);
			result.add(fileUUID);
			result.add(Long.valueOf(size));
		} finally {
			// The nested finally closes the zip even if closing the stream throws.
			try {
				if (in != null) {
					in.close();
				}
			} finally {
				if (zf != null) {
					zf.close();
				}
			}
		}
			
   return result;   
    }
	
	/**
	 * Records the zip entry name as a FILE_PATH string attribute on the document.
	 */
	protected void addFilePathAsDocumentAttribute(Document document, String fileName) {
		
		Attribute attribute = new Attribute();
		attribute.setUUID((UIDGenerator.getUID("ATT")));
		attribute.setName("FILE_PATH");
		attribute.setElementType("filePathAttrType");
		attribute.setDataType("DATA_TYPE_STRING");
		attribute.setValue(fileName);
		attribute.setParentId(document.getUUID());
		attribute.setParentType("document");
			
		document.addAttributes(attribute);
	}
	
	/**
	 * For each registered document, every call activity's first CALL_ACTIVITY_CALLED_ELEMENT
	 * association and its first link give the called document's id. The called document is taken
	 * from this import, or else from repositoryDocMap. A call activity whose called document is
	 * found in neither place loses its data association nodes; otherwise the callee's I/O
	 * specification is copied in.
	 */
	protected void copyIOSpecFromCallableElement(){
        for(Document document : documentsWithCallActivity){
          // The index maps and the asSource lists are built before the type lookups and
          // relationship walks below read them.
          document.populateIndexMap();
          document.populateAsSourceAndTargetForNodes();
          JavaBean2JSONHelper.getJSONObject(document, this.getLocale(), this.getTimezoneOffset());
          ArrayList<INode> callActivityNodes = document.getNodeByType("BPMN_CALL_ACTIVITY");
          for(INode callActivityNode : callActivityNodes){
                  Vector<IAssociation> callableAssos = DocumentUtil.getAssociationBySourceAndType(callActivityNode, "CALL_ACTIVITY_CALLED_ELEMENT");
                  if(callableAssos.size()==0){
                          continue;
                  }
                  ArrayList<Link> links = (ArrayList<Link>) callableAssos.get(0).getLinks();
                  if(links.size()==0){
                          continue;
                  }
                  // setLinkTarget has already pointed this link at the called document's UUID,
                  // which is why this step runs after resolveLinkTarget.
                  String targetDocId = links.get(0).getTarget_docId();
                  Document callableElementDocument = getDocumentByUUIDFromCache(targetDocId);
                  if(callableElementDocument== null){
                    callableElementDocument = repositoryDocMap.get(targetDocId);
                  }
                  if(callableElementDocument == null){
                    // The called element could not be found, so the link is dangling.
                    // Remove the data association nodes of the call activity,
                    // otherwise the import will be getting invalid data.

                    Vector<String> asSources = callActivityNode.getAsSource();
                    // Only relationships of the two data-association types are removed here, each
                    // together with its target node.
                    for(String relId :  asSources){
                            IRelationship rel = document.getRelationshipByUUID(relId);
                            String relType = rel.getElementType();
                            if("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS".equals(relType) 
                                        || "CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS".equals(relType)){
                                    INode dataAssoNode = document.getNodeByUUID(rel.getTarget().getUUID());
                                    document.removeRelationships(rel);
                                    document.removeNodes(dataAssoNode);
                            }       
                    }
                    continue;
                  }     
                  // The callee's indexes are built too, because getIOSpecFromProcess walks its
                  // relationships by UUID.
                  callableElementDocument.populateIndexMap();
                  callableElementDocument.populateAsSourceAndTargetForNodes();

                  copyIOSpecFromCallableElement(document, callActivityNode, callableElementDocument);
          }
        }
	}
	
	//inter process import	
	protected void copyIOSpecFromCallableElement( Document callerDoc, INode callActivityNode, Document callableElementDocument){
		
        // Copies of the callee's I/O-spec nodes and relationships are made for the caller document
        // and then given new UUIDs by replaceKeys.
        List<IDescribableElement> ioObjects = 	getIOSpecFromProcess(callableElementDocument, callerDoc.getUUID());
                     
        // The returned map is keyed by callee-side UUIDs, as its use in
        // getDataAssociationRelationForCallActivity shows; it is also passed to getOrigUUID to
        // find the callee-side id of a copied node.
        Hashtable<String, String> UUIDMap = replaceKeys(ioObjects);
                        
		for(int j=0; j<ioObjects.size(); j++){
				
			IDescribableElement element = (IDescribableElement)ioObjects.get(j);
			if(element instanceof Node){
				Node node = (Node)element;
				callerDoc.addNodes(node);
				
				// The copied I/O specification hangs under the call activity through a containment
				// relationship.
				if(node.getElementType().equals("BPMN_IO_SPECIFICATION")){
					
					Relationship ioRelationship = new Relationship();
					ioRelationship.setUUID((UIDGenerator.getUID("REL")));
					ioRelationship.setSource(callActivityNode);
					ioRelationship.setSourceType("node");
					ioRelationship.setTarget(node);
					ioRelationship.setTargetType("node");
					ioRelationship.setElementType("CON_ACTIVITY_IO_SPECIFICATION");
					ioRelationship.setContainment(true);
					callerDoc.addRelationships(ioRelationship);
				 	
				}
				else if(node.getElementType().equals("BPMN_DATA_INPUT") || node.getElementType().equals("BPMN_DATA_OUTPUT")){
					
                    // Item-subject links are repointed at a matching simple type in the caller
                    // before the association back to the call activity is added.
                    linkToLocalSimpleType(callerDoc, node, callableElementDocument, UUIDMap);
						
					IAssociation association =  new Association();
					association.setUUID(UIDGenerator.getUID("ASO"));
					association.setElementType("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
					association.setName("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
					association.setSourceId(callActivityNode.getUUID());
					association.setSource_docId(callerDoc.getUUID());
					node.addAssociation(association);
													
					Link link = new Link();
					link.setUUID(UIDGenerator.getUID("LNK"));
					link.setSource_Id(callActivityNode.getUUID());						 
					link.setSource_docId(callerDoc.getUUID());
					link.setElementType("ASSOCIATION_TYPE_DATAINPUT_OUTPUT_TO_SOURCE");
					link.setAssociation_Id(association.getUUID());
					link.setTarget_docId(callableElementDocument.getUUID());							
					// The link's target is the callee's original data input or output, while the
					// copy itself lives in the caller.
					link.setTarget_Id(getOrigUUID(node.getUUID(), UUIDMap));
					association.addLink(link);
				}
			}
			else if(element instanceof Relationship){

				Relationship rel = (Relationship)element;
				callerDoc.addRelationships(rel);
			}
		}
		
		// Temporary source-ref links on the call activity's data association nodes become real
		// relationships to the copied inputs and outputs; input associations get a target-ref
		// relationship and output associations a source-refs one.
		Vector<String> asSources = callActivityNode.getAsSource();
            for(String relId :  asSources){
                   IRelationship rel = callerDoc.getRelationshipByUUID(relId);
                   String relType = rel.getElementType();
                   if("CON_ACTIVITY_DATA_INPUT_ASSOCIATIONS".equals(relType)){
						INode dataInputAssoNode = callerDoc.getNodeByUUID(rel.getTarget().getUUID());
						Relationship relTargetRef = getDataAssociationRelationForCallActivity(dataInputAssoNode, "DATA_INPUT_ASSOCIATION_TARGET_REF" , UUIDMap);
						if (relTargetRef != null) {
							callerDoc.addRelationships(relTargetRef);
						}

                   }
                   else if("CON_ACTIVITY_DATA_OUTPUT_ASSOCIATIONS".equals(relType)){
						INode dataOutputAssoNode = callerDoc.getNodeByUUID(rel.getTarget().getUUID());
						Relationship relSourceRef = getDataAssociationRelationForCallActivity(dataOutputAssoNode,"DATA_OUTPUT_ASSOCIATION_SOURCE_REFS", UUIDMap);
						if (relSourceRef != null) {
							callerDoc.addRelationships(relSourceRef);
						}
                   }
            }
		
	}
	
	/**
	 * Returns a non-containment relationship for the first temporary source-refs link found, or
	 * null if there is none. Its target is a bare Node carrying only the UUID that the map gives
	 * for the link's target id.
	 */
	protected Relationship getDataAssociationRelationForCallActivity(INode dataAssociationNode, String relType, Hashtable<String,String> UUIDMap){
		
		Relationship relationship = null;
		Association association;
		for( Object objAsso: dataAssociationNode.getAssociations() ){
			
			association = (Association)objAsso;
			if( "DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK".equals(association.getElementType())){
				for(Object objLink: association.getLinks() ){
					Link link = (Link)objLink;
					if(("DATA_ASSOCIATION_SOURCE_REFS_TMP_LINK").equals(link.getElementType())){
						relationship = new Relationship();
						relationship.setUUID(UIDGenerator.getUID("REL"));
						relationship.setSource(dataAssociationNode);
						relationship.setSourceType("node");
						relationship.setElementType(relType);
						relationship.setContainment(false);
						Node targetNode = new Node();
						targetNode.setUUID(UUIDMap.get(link.getTarget_Id()));
						relationship.setTarget(targetNode);
						relationship.setTargetType("node");
						// The temporary association is removed, and the method returns at once so
						// the loop does not continue over the changed association list.
						dataAssociationNode.removeAssociation(association);
						return relationship;
					}					
				}
			}
		}		
		return relationship;
		
	}
		
    /**
     * For each item-subject-ref association, only the first link of the same type is examined.
     * Example: if it points at a callee item definition of type DATA_TYPE_STRING and the caller
     * has a glossary item definition of the same type, the link is moved to that caller node;
     * otherwise it keeps pointing into the callee.
     */
    protected void linkToLocalSimpleType(Document callerDoc, INode input_outputNode, Document callableElementDocument, Hashtable<String,String> UUIDMap){
 		
        for( Object objAsso: input_outputNode.getAssociations() ){
            Association association = (Association)objAsso;
            if(association.getElementType().equals("DATA_INPUT_ITEM_SUBJECT_REF") || association.getElementType().equals("DATA_OUTPUT_ITEM_SUBJECT_REF")){
              for( Object objLink: association.getLinks() ){
                 Link link = (Link)objLink;
                 if(link.getElementType().equals("DATA_INPUT_ITEM_SUBJECT_REF") || 
                		 link.getElementType().equals("DATA_OUTPUT_ITEM_SUBJECT_REF") ){
                	if(link.getTarget_docId().equals(callableElementDocument.getUUID()))  {
                		INode itemDefinitionNode = callableElementDocument.getNodeByUUID(link.getTarget_Id());
                		String dataType = getSimpleBIType(itemDefinitionNode);
                		if(dataType != null){                 							
                			INode ITDNode = getLocalItemDefinitionByDateType(callerDoc, dataType);
                			if(ITDNode!= null){
                				link.setTarget_docId(callerDoc.getUUID());
                				link.setTarget_Id(ITDNode.getUUID());              								
                			}
                		}
                		
                	}
                   break;  
                 }
             }
            }
                                	
        }
 			
	}
    
    /**
     * Returns the first glossary item definition in the document whose simple type equals
     * dataType, or null if there is none.
     */
    protected INode getLocalItemDefinitionByDateType(Document document, String dataType){
    
    	INode itemDefinitionNode = null;
    	ArrayList<INode> ITDNodes =  document.getNodeByType("glossaryNodeItemDefinition");
    	for(INode node: ITDNodes){
    		String dataType1= getSimpleBIType(node);
    		if(dataType.equals(dataType1)){
    			itemDefinitionNode = node;
    			break;
    		}
    	}
    	return itemDefinitionNode;
    }    

    /**
     * Returns the data type of a structureRefAttrType attribute only when it is one of the eight
     * listed simple types; if several qualify, the last one wins. A null node, or no qualifying
     * attribute, gives null.
     */
    protected String getSimpleBIType(INode itemDefinitionNode){
    
    	if(itemDefinitionNode == null){
    		return null;
    	}
    	String dataType  = null;
 
    	for(Object objAttr : itemDefinitionNode.getAttributes()){
    		Attribute attribute = (Attribute)objAttr;
    		if("structureRefAttrType".equals(attribute.getElementType())){
    			if("DATA_TYPE_STRING".equals(attribute.getDataType())||
    			   "DATA_TYPE_NUMBER".equals(attribute.getDataType())||
    			   "DATA_TYPE_DATE".equals(attribute.getDataType())||
    			   "DATA_TYPE_TIME".equals(attribute.getDataType())||	
    			   "DATA_TYPE_BOOLEAN".equals(attribute.getDataType())||
    			   "DATA_TYPE_DATETIME".equals(attribute.getDataType())||
    			   "DATA_TYPE_DURATION".equals(attribute.getDataType())||
    			   "DATA_TYPE_ENUMERATION".equals(attribute.getDataType())){
    				dataType = attribute.getDataType();
    			}
    		}
    	}
    	return dataType;    
    }
		
	/**
	 * Starting from the callee's first BPMN_PROCESS node, collects its I/O-spec node, the data
	 * inputs and outputs with their relationships, and the input and output sets with their ref
	 * relationships. Each item is then copied: nodes are bound to newDocId. No process node or no
	 * I/O spec gives an empty list.
	 */
	protected List<IDescribableElement> getIOSpecFromProcess(Document callableElementDocument, String newDocId) {
		
		final String METHODNAME ="getIOSpecFromProcess";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
					
		
  		ArrayList<IDescribableElement> objList = new ArrayList<IDescribableElement>();
  		
  		ArrayList<INode> processNodes = callableElementDocument.getNodeByType("BPMN_PROCESS");
  		if (processNodes.size() > 0) {
  			INode processNode = processNodes.get(0);
  			
  			INode IOSpecNode = getIOSpecNodeFromProcess(processNode, callableElementDocument);
  			if (IOSpecNode == null) {
  				return objList;
  			}
  			
  			objList.add(IOSpecNode);
  			
  			Vector<String> asSources = IOSpecNode.getAsSource();
  			if (asSources != null) {
	      		IRelationship rel;
	      		for(int i=0; i<asSources.size(); i++){
		  	      	String relId = (String)asSources.get(i);
		  	      	rel = callableElementDocument.getRelationshipByUUID(relId);
		  	      	
		  	      	// A relationship whose target node cannot be found is logged and skipped, so
		  	      	// the copy leaves it out.
		  	      	INode targetNode = callableElementDocument.getNodeByUUID(rel.getTarget().getUUID());
		  	      	if(targetNode == null){
		  	      		if (logger.isLoggable(Level.SEVERE)) {
		  	      			logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "Can't find the target node (" + rel.getTarget().getUUID() +")  in relationship (" + relId +")" );
		  	      		}		  	      		
		  	      		continue;
		  	      	}  	      		
		  	      	
		  	      	String relType = rel.getElementType();
		  	      	
		  	      	if("CON_IO_SPECIFICATION_DATA_INPUTS".equals(relType) || "CON_IO_SPECIFICATION_DATA_OUTPUTS".equals(relType)){
		  	      		// Nodes are added once even when several relationships reach them;
		  	      		// relationships are added each time.
		  	      		if(!objList.contains(targetNode)){
		  	      			objList.add(targetNode);
		  	      		}
		  	      		
		  	      		objList.add(rel);
		  	      	}
		  	      	else if("CON_IO_SPECIFICATION_INPUT_SETS".equals(relType)){
		  	      		
		  	      		Vector<String> asSources1 = targetNode.getAsSource();
		  	      		
		  	      		if (asSources1 != null) {
		  	      			for(String relId1 : asSources1){
		  	      				IRelationship rel1 = callableElementDocument.getRelationshipByUUID(relId1);
			  	      			String relType1 = rel1.getElementType();
			  	      			
			  	      			if("INPUT_SET_DATA_INPUT_REFS".equals(relType1) || "INPUT_SET_OUTPUT_SET_REFS".equals(relType1)){  	      	
			  	      				objList.add(rel1);
			  	      			}
		  	      			}		  	      			
		  	      		}
		  	      		
		  	      		if(!objList.contains(targetNode)){
		  	      			objList.add(targetNode);
		  	      		}
		  	      		
		  	      		objList.add(rel); 	      		
		  	      	}
		  	      	else if("CON_IO_SPECIFICATION_OUTPUT_SETS".equals(relType)){
		  	      		Vector<String> asSources1 = targetNode.getAsSource();
		  	      		
		  	      		if (asSources1 != null) {
		  	      			for(String relId1 : asSources1){
		  	      				IRelationship rel1 = callableElementDocument.getRelationshipByUUID(relId1);
			  	      			String relType1 = rel1.getElementType();
			  	      			
			  	      			if("OUTPUT_SET_DATA_OUTPUT_REFS".equals(relType1) || "OUTPUT_SET_INPUT_SET_REFS".equals(relType1)) {  	      	
			  	      				objList.add(rel1);
			  	      			}
		  	      			}	  	      			
		  	      		}
		  	      		
		  	      		if(!objList.contains(targetNode)){
		  	      			objList.add(targetNode);
		  	      		}
		  	      		
		  	      		objList.add(rel); 	      		
		  	      	}
	      		}		      		
  			}		
  		}
  		
  		// copy the objects
  		List<IDescribableElement> result = new ArrayList<IDescribableElement>();
  		// Every element that is not a Node is treated as a Relationship, which holds because only
  		// nodes and relationships are collected above.
  		for (IDescribableElement element : objList) {
  			if (element instanceof Node) {
  				Node sourceNode = (Node) element;
  		        result.add(cloneNode(sourceNode, newDocId));
  			}
  			else {
  				Relationship sourceRel = (Relationship) element;
  				result.add(cloneRelationship(sourceRel));
  			}
  		}
  		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
  		
  		return result;
			
	}
	
	
	
	/**
	 * Returns the target of the first outgoing CON_CALLABLE_ELEMENT_IO_SPECIFICATION relationship,
	 * or null when the process node has none or no asSource list.
	 */
	protected INode getIOSpecNodeFromProcess(INode processNode, Document document)
	{
		Vector<String> asSources = processNode.getAsSource();
		IRelationship rel ;
  		if (asSources != null) {
  			for(int i=0; i<asSources.size(); i++){
	  	      	String relId = (String)asSources.get(i);
	  	      	rel = document.getRelationshipByUUID(relId);
	  	      	
	  	      	INode targetNode = document.getNodeByUUID(rel.getTarget().getUUID());	  	      		  	      	
	  	      	
	  	      	String relType = rel.getElementType();
	  	      	
	  	      	if("CON_CALLABLE_ELEMENT_IO_SPECIFICATION".equals(relType)){
		  	      	
	  	      		return targetNode;
		  	      	
		  	    }
	  	      	
  			}
  		}
  		else {
  			return null;
  		}
		
		return null;
		
	}

	/**
	 * Splits the elements into nodes and relationships and lets DocumentUUIDGenerator replace
	 * their UUIDs and then their children's, recording every replacement in the one map that is
	 * returned.
	 */
	public Hashtable<String,String> replaceKeys(List<IDescribableElement> blObjects) {
		
		final String METHODNAME = "replaceKeys";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		Hashtable<String, String> UUIDMap = new Hashtable<String,String>();
		
		ArrayList<INode>nodes = new ArrayList<INode>();
		ArrayList<IRelationship>relationships = new ArrayList<IRelationship>();
		
		for (IDescribableElement element : blObjects) {
                  if( element instanceof INode){
                    nodes.add( (INode)element );
                  }
                  else if( element instanceof IRelationship){
                    relationships.add((IRelationship) element );
                  }
		}
	                
        DocumentUUIDGenerator.replaceNodeUUIDs(nodes, UUIDMap);     
        DocumentUUIDGenerator.replaceRelationshipsUUIDs(relationships, UUIDMap);
        DocumentUUIDGenerator.replaceNodeKidsUUIDs(nodes, UUIDMap, true);               
        DocumentUUIDGenerator.replaceRelationshipsKidsUUIDs(relationships, UUIDMap);
        
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
        
        return UUIDMap;
	}
	
	/**
	 * Copies the node by turning it into JSON and rebuilding it under the given document id; on
	 * failure the stack trace is printed and null is returned.
	 */
	public INode cloneNode(INode sourceNode, String docId) {
		
            INode targetNode=null;
            
            JSONObject nodeJSON = JavaBean2JSONHelper.getJSONObject(sourceNode);

            try {               
                targetNode = JSON2JavaBeanHelper.getNodeFromIndexedJSON(docId, (String)sourceNode.getUUID(), nodeJSON);
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            return targetNode;
    }
	
	
	/**
	 * Copies the relationship by the same JSON round trip, keeping the source UUID as the key
	 * passed to the rebuild; on failure it returns null.
	 */
	public IRelationship cloneRelationship(IRelationship sourceRel){
            IRelationship targetRel = null;
            JSONObject relJSON = JavaBean2JSONHelper.getJSONObject(sourceRel);

            try {               
                targetRel = JSON2JavaBeanHelper.getRelationshipFromIndexedJSON(sourceRel.getUUID(), relJSON);
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            return targetRel;
	}
}
