/*
 * Imports documents from an upload that is either one bare .icd JSON file or a ZIP holding .icd
 * entries plus attachment files, storing each document, its attachment rows and repository files.
 * importDocuments counts the documents and rejects the upload above a limit. When cloning, or when
 * the count is within the batch size, it parses everything into the inherited per-namespace
 * collections and hands them to the inherited batch save. Otherwise parseZipFile saves each
 * document as soon as it is parsed, through the private saveDocuments, which locks, saves and then
 * repairs broken links that point at the document's namespace. Parsing must run before
 * uploadAttachments, because it sets isICDOnly, and sharedAttachmentsMap lets every document in
 * one import reuse a single stored copy of each shared attachment.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeApplicationException;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.migration.Migrate62;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.transaction.RollbackException;

/**
 * Import native .icd files into business canvas
 *
 */
public class ImportNativeDocumentsAction extends AbstractImportAction {

	/**
	 * Passed as the source class to every entering, exiting and logp call below, so trace output
	 * names this class.
	 */
	private static final String CLASSNAME = ImportNativeDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	//Map between the shared attachment refObj id to a new file UUID
	protected HashMap<String,String> sharedAttachmentsMap=new HashMap<String,String>();
	
	/**
	 * Set to true by parseZipFile when the upload is a bare .icd file, and read by
	 * uploadAttachments to skip opening the upload as a ZIP; nothing in this class sets it back to
	 * false.
	 */
	private boolean isICDOnly = false;
	
	public ImportNativeDocumentsAction() {
		super();
	}

	public ImportNativeDocumentsAction(RestHandler restHandler) {
		super(restHandler);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.bscape.rest.handler.action.document.AbstractImportAction#parseImportFile
	 * (java.io.File)
	 */
	@Override
	protected void parseImportFile(File importFile)
			throws SQLException, InvalidRequestException, IOException,
			DocumentAccessException, DocumentLockException,
			InvalidDataFormatException, RollbackException, TransformException,
			BScapeException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "parseImportFile");
		}		
		// A null parameter map and false mean documents are only collected here, not saved;
		// importDocuments later decides whether each one is new or another version.
		parseZipFile(importFile, importFileName, null, false);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "parseImportFile");
		}
	}
	
	/**
	 * Handles both upload shapes. With immediatelySaveParseDocument true, each parsed document is
	 * saved at once through saveDocuments, which reads userCN, parentId and parentType from
	 * paramMap, so paramMap must be non-null in that mode. With false, documents are only
	 * registered for the later batch save.
	 */
	@SuppressWarnings("unchecked")
	protected void parseZipFile(File importFile, String zipFileName, Map paramMap, boolean immediatelySaveParseDocument)
			throws SQLException, InvalidRequestException, IOException,
			DocumentAccessException, DocumentLockException,
			InvalidDataFormatException, RollbackException, BScapeException{
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "parseZipFile");
		}
		
		// The bare-file check uses the inherited importFileName and lower-cases it, so an upload
		// named "Doc.ICD" is taken as a single document and its whole content is read as one JSON
		// object.
		if (importFileName != null && importFileName.toLowerCase().endsWith(".icd")) {
			InputStream is = null;
			try{
				is = new FileInputStream(importFile);
				// getBLDocument closes the stream in its own finally block, so the close below
				// only has work to do if it is never reached.
				Document blDoc = getBLDocument(is,importFileName);
				if (blDoc != null) {
					
					//make sure to clean up the attachments for only importing single native document
					cleanupAttachmentForSingleICDImport(blDoc);
					
					//migrate the document if needed
					Document migratedDoc = Migrate62.migrateDocument(blDoc, getSpaceId(), strUserDN, getLocale(), isSiteAdmin());
					
					if (immediatelySaveParseDocument) {
						saveDocuments(importFile, migratedDoc, paramMap, getSpaceId());
					}else{					
						//add to parseDocument map, to decide if to create doc for new or prepare for additional version
						docUUIDAndZipEntryNameMap.put(migratedDoc.getUUID(), importFileName);
						getDocumentsByNS(migratedDoc.getNameSpace()).add(migratedDoc);
					}
				}
				
				// Set only after a successful parse; if parsing throws, the flag keeps its earlier
				// value.
				isICDOnly = true;
			}finally {
    			try {
    				if (is != null) {
    					is.close();
    				}
    			}catch(IOException ioe){
    				ioe.printStackTrace();
    			}
            }
			
			// Returns before any ZIP handling, so a bare file is never opened as a ZipFile, and
			// the FINER exit trace at the end of the method is not written on this path.
			return;
		}
		
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(importFile);
			// Computed once for the whole archive; it decides for every entry whether migration
			// runs.
			boolean hasVersionInfo = this.hasVersionFile(zipFile);
			
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>)zipFile.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				
				// Directory entries carry no content; only file entries can be documents.
				if (entry.isDirectory()) {
					continue;
				}
								
				// This suffix check is case-sensitive, unlike the bare-file check: an entry
				// "a/Doc.ICD" inside a ZIP is neither parsed here nor counted by
				// getNumOfDocumentsInZip.
				if (entryName.endsWith(".icd")) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "parseZipFile", "Read " + entry.getName());
						
						//print output
						BufferedReader reader = new BufferedReader(new InputStreamReader
								(zipFile.getInputStream(entry), "UTF-8"));
						String line;
						while ((line = reader.readLine()) != null) {
							System.out.println(line);
						}
						reader.close();
					}
					
					// A new stream is taken per entry and closed by getBLDocument, while the
					// ZipFile itself stays open until the finally block.
					Document blDoc = getBLDocument(zipFile.getInputStream(entry),entryName);
					if (blDoc != null) {
						
						//migrate the document if needed
						if (!hasVersionInfo){
							//documents from a ZIP file with a version file are not migrated
							blDoc = Migrate62.migrateDocument(blDoc, getSpaceId(), strUserDN, getLocale(), isSiteAdmin());	
						}
						
						if (immediatelySaveParseDocument) {
							saveDocuments(importFile, blDoc, paramMap, getSpaceId());
						}else{						
							//add to parseDocument map, to decide if to create doc for new or prepare for additional version
							docUUIDAndZipEntryNameMap.put(blDoc.getUUID(), entryName);
							getDocumentsByNS(blDoc.getNameSpace()).add(blDoc);
						}
					}
				}
			}
		} finally {
			if (zipFile != null) {
				// Closing the ZipFile also releases any entry streams that are still open.
				zipFile.close();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "parseZipFile");
		}
	}
	
	/**
	 * Read the JSON object from entryName and construct the document
	 * @param is inputstream
	 * @param entryName
	 * @return
	 * @throws InvalidDataFormatException
	 * @throws IOException
	 */
	protected Document getBLDocument(InputStream is, String entryName) throws InvalidDataFormatException, IOException
	{
		// The stream is always closed here, whether parsing succeeds or fails, so callers must not
		// reuse it after this call.
		Document blDocument = null;
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBLDocument","fileName: "+entryName);
		}
		
		try {
			JSONObject icdJsonObj = JSONObject.parse(is);
			JSONObject obj = new JSONObject();
			// The parsed file content is wrapped under a "payload" key, which is the shape passed
			// to getDocumentFromIndexedJSON.
			obj.put("payload", icdJsonObj);
			
			blDocument = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(obj);
			
			// One timestamp is taken for both fields, so a document missing both dates gets the
			// same creation and last-update time.
			String dateNow = DateUtil.getCurrentISODate();

			// set the date fields when they are not set in the imported document
			// files.
			if (blDocument.getActivity().getCreationDate() == null) {
				blDocument.getActivity().setCreationDate(dateNow);
			}

			if (blDocument.getActivity().getLastUpdate() == null) {
				blDocument.getActivity().setLastUpdate(dateNow);
			}
			
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			}catch(IOException ioe){
				// A failure to close is printed but not rethrown, so it cannot hide an exception
				// from the parse.
				ioe.printStackTrace();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBLDocument");
		}
		
		return blDocument;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.action.document.AbstractImportAction#uploadAttachments(java.io.File, java.util.HashMap, com.ibm.bscape.objects.Document)
	 */
	@Override
	protected void uploadAttachments(File importFile, HashMap<String, Long> docIdLatestVersionMap,
			Document doc) throws IOException, SQLException {
		// Stays null for a bare .icd upload, and the finally block then has nothing to close.
		ZipFile zipFile = null;
		
		AttachmentAccessBean attachmentsBean = new AttachmentAccessBean();
		try {
			//check if .icd file only
			if (! isICDOnly) {
				zipFile = new ZipFile(importFile);
			}
			
			String docId = doc.getUUID();
			// Documents that needToImport rejects get no attachment work at all.
			if (needToImport(docId)) {
				// Version used when the map has no latest version for the document, that is, when
				// saveDocuments found nothing to lock.
				long nextMajorVersion = 100000L;
				if (docIdLatestVersionMap.get(docId) != null) {
					long lastestVersionId = docIdLatestVersionMap.get(docId).longValue();
					// The previous version's attachment rows are marked deleted before new rows
					// are created under the next major version, so only the new set stays live.
					attachmentsBean.markAsDeleteByDocId(docId, lastestVersionId);
					
					nextMajorVersion = DocumentUtil.getNextDocMajorVersion(lastestVersionId);
				}
				
				// A bare .icd has no archive to read from, and its attachment lists were already
				// cleared during parsing.
				if (!isICDOnly) {
					// Document-level attachments are imported first, then the attachments of each
					// node, all under the same docId and version.
					importAttachment(zipFile, doc, docId, nextMajorVersion);

					// import the attachments of every node of the document
					Collection<INode> nodes = (Collection<INode>)doc.getNodes();
					for (INode node: nodes){
						importAttachment(zipFile, node, docId, nextMajorVersion);
					}
				}
			}
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
	}
	
	/**
	 * Clears the document's and every node's attachment collections in place on the parsed model.
	 */
	private void cleanupAttachmentForSingleICDImport(Document doc)
	{
		doc.getAttachments().clear();
		Collection<INode> nodes = (Collection<INode>)doc.getNodes();
		for (INode node: nodes){
			node.getAttachments().clear();
		}
		
	}
	
	/**
	 * import attachment to bl_attachment and bl_file_repository tables.
	 * @param zipFile
	 * @param aB
	 * @param docId
	 * @param nextMajorVersion
	 * @throws IOException
	 * @throws SQLException
	 */
	private void importAttachment(ZipFile zipFile, IBaseNode aB, String docId, long nextMajorVersion)
			throws IOException, SQLException {
    	// Two kinds of attachment are handled. Shared ones, which have a non-empty refObjectId,
    	// are stored once in the file repository and only referenced from attachment rows.
    	// Ordinary ones have their bytes streamed from the ZIP into a new attachment row. Either
    	// way the model's attachment gets the new UUID and version, so the document saved
    	// afterwards refers to the new rows.
    	if (logger.isLoggable(Level.FINER))
        {
          logger.entering(CLASSNAME, "importAttachment", "docId:"+ docId + " version:"+nextMajorVersion);
        }

		
		AttachmentAccessBean attachmentsBean = new AttachmentAccessBean();
		
        Collection<IAttachment> aBCAtt = (Collection<IAttachment>)aB.getAttachments();
        for (IAttachment attachment: aBCAtt)
        {
        	String attachmentUUID = null;
            String uploadFilePath = null;           
            
	        //Handle shared attachments
            //Check if the attachment is a refObj to a shared attachment file under the sharedAttachments folder 
            if (attachment.getRefObjectId() != null && attachment.getRefObjectId().length()!=0)
            {
                // Shared files are looked up by folder: refObjectId "r1" with file name "a.png" is
                // read from "sharedAttachments/r1/a.png".
                String refObjectId = attachment.getRefObjectId();
                String filePathAndName = "sharedAttachments/" + refObjectId + "/" + attachment.getFileName();
             
                ZipEntry zipEntry = zipFile.getEntry(filePathAndName);
                // A missing entry is logged and skipped; that attachment keeps its old UUID and
                // version in the model.
                if (zipEntry == null) {
                	if (logger.isLoggable(Level.SEVERE)) {
                	     logger.logp(Level.SEVERE, CLASSNAME, "importAttachment", "Can't find attachment \"" 
                                     + filePathAndName + "\" in zip file");
                	}
                	continue;
                }
                else{
                	String fileUUID = null; 
                	FileRepositoryAccessBean fileBean = new FileRepositoryAccessBean();
                	// The first time a refObjectId appears, its file is uploaded and the new file
                	// UUID is remembered; each later use only raises the counter on that same
                	// file. Because the map lives on this action, reuse spans every document of
                	// the import, not just one.
                	if (sharedAttachmentsMap.containsKey(attachment.getRefObjectId())==false){
                    	if (logger.isLoggable(Level.FINEST)) {
                   		     logger.logp(Level.FINEST, CLASSNAME, "importAttachment", "Upload shared attachment: \"" +filePathAndName+ "\"");
                   		}
                    	fileUUID = fileBean.create(getSpaceId(), attachment.getFileName(), zipFile.getInputStream(zipEntry), attachment.getSize(), 1, 1);
	                	sharedAttachmentsMap.put(attachment.getRefObjectId(), fileUUID);
                	}
                	else{
                		fileUUID = sharedAttachmentsMap.get(attachment.getRefObjectId());
                		fileBean.increaseCounter(fileUUID);
                	}
                	
            		//Create a row in bl_attachment table for each shared attachment
            		if (logger.isLoggable(Level.FINEST)) {
            		     logger.logp(Level.FINEST, CLASSNAME, "importAttachment", "Create attachment row for shared attachment: \"" +filePathAndName+ "\"");
            		}
                	// The row is created with no content stream and with the repository file UUID,
                	// so it points at the shared file instead of holding its own copy of the
                	// bytes.
                	attachmentUUID = attachmentsBean.create(getSpaceId(), nextMajorVersion, 
                			docId, aB.getUUID(), 
                			null, attachment.getFileName(), null, 4, attachment.getSize(), fileUUID, "ZIPFILE");
                	// Rewrites the reference from the ZIP folder name to the repository file UUID,
                	// so the saved document no longer depends on the archive layout.
                	attachment.setRefObjectId(fileUUID);
                }
            }
            else
            {
	            // Stays 0 when the element type is null or not numeric, because parseInt throws
	            // and the exception is ignored.
	            int elementType = 0;
	        	try {
	        		elementType = Integer.parseInt(attachment.getElementType());
	        	}catch(Exception e) {
	        	}
	            
	            uploadFilePath = getAttachmentPathInZip(zipFile, docId, attachment, aB.getUUID());
	            
	            ZipEntry zipEntry = zipFile.getEntry(uploadFilePath);
	            if (zipEntry == null) {
                	if (logger.isLoggable(Level.SEVERE)) {
               		     logger.logp(Level.SEVERE, CLASSNAME, "importAttachment", "Can't find attachment \"" + uploadFilePath + "\" in zip file");
               		}
                	continue;
                }
                
                if (logger.isLoggable(Level.FINEST)) {
         		     logger.logp(Level.FINEST, CLASSNAME, "importAttachment", "Upload attachment: \"" +uploadFilePath+ "\"");
         		}
                
	            // create the new attachment
	            attachmentUUID = attachmentsBean.create(getSpaceId(), nextMajorVersion, 
	                                                    docId, aB.getUUID(), 
	                                                    zipFile.getInputStream(zipEntry), attachment.getFileName(), null, elementType, 
	                                                    attachment.getSize(), null, null);
            }

            attachment.setUUID(attachmentUUID);
            attachment.setVersionId(nextMajorVersion);
        }

        if (logger.isLoggable(Level.FINER))
        {
          logger.exiting(CLASSNAME, "importAttachment");
        }	
	}
	
	/**
	 * For a given image or attachment, get its path in ZIP file
	 * 
	 * @param zipFile
	 * @param docId
	 * @param attachment
	 * @param nodeId
	 * @return
	 */
	private String getAttachmentPathInZip(ZipFile zipFile, 
										 String docId, 
										 IAttachment attachment, 
										 String nodeId) {
		// Builds the ZIP entry name for an ordinary attachment. When cloning, the document and
		// node have new UUIDs, but the archive is laid out with the original ones, so these are
		// mapped back first. For document D, node D and attachment U the name is
		// "attachments/D/U/file"; for node N it is "attachments/D/N/U/file".
		String attachPrefix = null;
		
		String bsDocId = docId;
		String bsNodeId = nodeId;

		// getOrigUUID returns null for an ID that has no original, and the current ID is then
		// kept.
		if (cloneDocuments) {
			//Check if docs are cloned. If the docs are being cloned then get the 
			//original doc and node id to construct attachment path
			String origId = getOrigUUID(docId);
			if (origId != null) {
				bsDocId = origId;
			}
			
			origId = getOrigUUID(nodeId);
			if (origId != null) {
				bsNodeId = origId;
			}
		} 
		
		String attachmentUUID = attachment.getUUID();

		//construct the ZIP entry name for the attachment
		//
		if (bsDocId.equals(bsNodeId)) {
			// attachment of the document itself
			attachPrefix = "attachments/" + bsNodeId;
		} else {
			//attachment of a sub node
			attachPrefix = "attachments/" + bsDocId + "/" + bsNodeId;
		}
		
		String zipEntryName = attachPrefix + "/"  
				+ attachmentUUID + "/" + attachment.getFileName();
		
		//check if the above format does not exist, check the old zip entry format
		ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
		// Falls back to the layout without the attachment UUID, "attachments/D/N/file". The
		// fallback is returned without checking whether it exists, and importAttachment does that
		// check.
		if (zipEntry == null) {
			//keep the old legacy zip entry
			//attachments/[doc id]/[node id]/attachmentname
			zipEntryName = attachPrefix + "/" + attachment.getFileName();
		} 
		
		return zipEntryName;
	}	

	/**
	 * Delegates unchanged to the inherited entry point, which in turn calls the protected overload
	 * below.
	 */
	@Override
	public JSONObject importDocuments(String authToken, String appId, String spaceId, String strUserDN,
			boolean replaceIfExists, boolean cloneDocuments, Locale locale)
	{
		return super.importDocuments(authToken, appId, spaceId, strUserDN, replaceIfExists, cloneDocuments, locale);
	}
	

	@SuppressWarnings("rawtypes")
	@Override
	protected JSONObject importDocuments(File importFile, Map headerMap,
			boolean replaceIfExist, boolean cloneDocs, Locale locale)
					throws DuplicateKeyException, SQLException,
					InvalidRequestException, IOException, RollbackException,
					BScapeException, DocumentAccessException,
					DocumentLockException, InvalidDataFormatException,
					RemoteRestCallException, IllegalAccessException,
					InstantiationException, ClassNotFoundException, TransformException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "importDocuments");
		}

		JSONObject responseJSONObj = null;
		
		//check how many documents in the zip file. Throw exception if exceed the limit
		int docsNum = getNumOfDocumentsInZip(importFile);
		if (docsNum > getMaxNumOfDocuments()){
			String errorMessage = Messages.getMessage("BCSP4032E", new Object[] {getMaxNumOfDocuments()}, this.getLocale());
			if (logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE, CLASSNAME, "importDocuments", errorMessage);
			}
			throw new InvalidRequestException(errorMessage);
		}
		
		//when there is no need to clone document (we are importing document), and 
		//the imported .icd file number in the zip exceeds the predefined batch, we
		//go to save each .icd file individually
		if (cloneDocs || docsNum <= getMaxNumOfDocumentsInBatch()){
			//parse and clean up first
			parseImportFile(importFile);

			//clone documents
			if (cloneDocs) {
				cloneDocuments();
			}

			String userCN = (String) headerMap.get("userCN");
			String spaceId = getSpaceId();
			String parentId = (String) headerMap.get("parentId");
			String parentType = (String) headerMap.get("parentType");

			String orgDN = ApplicationContextFactory.getInstance().getAppContext().getOrgDN();

			// The inherited batch save receives the values read from headerMap and the application
			// context's org DN.
			responseJSONObj = saveDocuments(importFile, headerMap, spaceId, strUserDN, userCN,
					parentId, parentType, orgDN);
		}else{
			//there are too many documents, and these don't need to be cloned, save each 
			//.icd file individually
			ISpace space = new SpaceAccessBean().getSpaceDetails(strSpaceId);
            if (space != null) {
              headerMap.put("SPACE_OBJECT", space);
            }
			// Immediate mode saves each document during parsing, and each success is added to
			// importedDocumentsInfo, which becomes the response body below.
			parseZipFile(importFile, importFileName, headerMap, true);
			
		    headerMap.remove("SPACE_OBJECT");

            JSONObject importedDocs = new JSONObject();
            // The per-document path always reports 201 with the list of imported documents;
            // failures are tracked separately by saveDocuments through
            // addImportedFailedDocInfoForResponse.
            ResponseStatusHelper.setOkResultStatus(importedDocs, 
        						201,
        						Messages.getMessage("BCSP2087S", getLocale()));
            importedDocs.put("documents", this.importedDocumentsInfo);
      
            responseJSONObj = new JSONObject();
            responseJSONObj.put("payload", importedDocs);
		}

		//delete the old upload files after import processing is done
		deleteOldUploadFiles();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "importDocuments");
		}

		return responseJSONObj;
	}
	
	private JSONObject saveDocuments(File importFile, Document doc, Map<String, Object> headerMap,
			String spaceId)
					throws SQLException, InvalidRequestException, IOException,
					BScapeSystemException, BScapeApplicationException,
					DocumentAccessException, DocumentLockException,
					InvalidDataFormatException, RollbackException,
					BScapeException {
		// Saves one document in separate transactions: lock, then read broken links and the latest
		// version, then sync, attachments, provider save and unlock. The finally block rolls back
		// whatever transaction is still open, and afterwards broken links are repaired unless
		// documents are being cloned.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "saveDocuments");
		}
		String userCN = (String) headerMap.get("userCN");
		String parentId = (String) headerMap.get("parentId");
		String parentType = (String) headerMap.get("parentType");
		String orgDN = ApplicationContextFactory.getInstance().getAppContext().getOrgDN();

		boolean lockedDoc = false;
		JSONObject responseJson = new JSONObject();
		TransactionHandle tx = null;
		// processingStage turns to 1 only after the lock transaction commits, so the cleanup
		// unlocks only a lock that was actually stored.
		int processingStage = 0, PROCESS_EXCEPTION_UPDATE_BROKEN_LINKS = 1;
		try
		{
			long lastestVersionId = 0;
			HashMap<String, Long> docIdLatestVersionMap = new HashMap<String, Long>();
			tx = TransactionManager.begin();
			lockedDoc = lockDocumentIfExists(strUserDN, userCN, doc);
			// The lock is committed on its own, before any other work; if this transaction fails,
			// tx is still set and the finally block rolls it back without unlocking.
			TransactionManager.commit(tx);
			tx = null;
			processingStage = PROCESS_EXCEPTION_UPDATE_BROKEN_LINKS;
			
			// get the broken links before you import
			tx = TransactionManager.begin();
			// Broken links that target this document's namespace are read before the save and kept
			// in existingBrokenLinksMap for fixBrokenLinksInDB.
			getBrokenLinksFromDB(doc);
			if (lockedDoc) {
				// Only a locked, and therefore existing, document has a latest version; for a new
				// document lastestVersionId stays 0 and the map stays empty, so uploadAttachments
				// uses its default version.
				lastestVersionId = new DocumentHistoryAccessBean().getLastestVersionNumber(doc.getUUID(), true);
				docIdLatestVersionMap.put(doc.getUUID(), new Long(lastestVersionId));
			}
			TransactionManager.commit(tx);
			tx = null;

			// check whether the document needs to be imported
			if (!needToImport(doc.getUUID())) {
				if (lockedDoc) {
					tx = TransactionManager.begin();
					unlockDocument(headerMap, responseJson, doc);
					TransactionManager.commit(tx);
					tx = null;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, "saveDocuments");
				}
				return responseJson;
			}
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "saveDocuments", "start to import document: " + doc.getUUID());
			}

			// org DN is obtained from the application context
			doc.setOrgDN(orgDN);
			
			if(createdFromTemplate) {
			  createDocAttrIfImportFromTemplate(doc);
			}

			// Sync, attachments, provider save and unlock share this transaction, so a failure in
			// any of them rolls them all back together.
			tx = TransactionManager.begin();
			
			// update the document sync entry
			DocumentSyncAccessBean docSyncBean = new DocumentSyncAccessBean();
			docSyncBean.syncDocUpdate(doc.getUUID(), strUserDN, userCN, null, getSpaceId());

			uploadAttachments(importFile, docIdLatestVersionMap, doc);

			// The request, the response and the timezone offset travel to the provider in
			// headerMap.
			headerMap.put("HTTP_REQUEST", request);
			headerMap.put("HTTP_RESPONSE", response);
			headerMap.put("timezoneoffset", new Integer(getTimezoneOffset()));
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "saveDocuments", "calling document provider to save document: " + doc.getUUID());
			}
			// The provider is chosen by the document's element type, and the "IMPORT_DOCUMENT"
			// operation name and lockedDoc flag are passed along with the previous version number.
			DocumentProviderFactory.getInstance().getGenericDocHandler("generic", doc.getElementType()).saveDocument(
					headerMap, doc, spaceId, 
					strUserDN, userCN,
					parentId, parentType,
					orgDN, lastestVersionId,
					getLocale(),
					"IMPORT_DOCUMENT", lockedDoc);
			
			//add the imported docs to the successfully imported document 
			//Info list
			addImportedDocInfoForResponse(doc);
			
			if (lockedDoc) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "saveDocuments", "unlock the document: " + doc.getUUID());
				}
				// Unlocking inside the same transaction means the lock is released only if the
				// save itself commits.
				unlockDocument(headerMap, responseJson, doc);
			}

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "saveDocuments", "commit the import changes: " + doc.getUUID());
			}
			TransactionManager.commit(tx);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "saveDocuments", "DONE: commit the import changes: " + doc.getUUID());
			}
			tx = null;
		}
		catch (ClassNotFoundException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", e.getMessage(), e);
			}
			throw new BScapeSystemException(e);
		}
		catch (InstantiationException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", e.getMessage(), e);
			}
			throw new BScapeSystemException(e);
		}
		catch (IllegalAccessException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", e.getMessage(), e);
			}
			throw new BScapeSystemException(e);
		}
		catch (RemoteRestCallException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", e.getMessage(), e);
			}
			throw new BScapeSystemException(e);
		}
		catch (DuplicateKeyException e)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", e.getMessage(), e);
			}
			throw new BScapeSystemException(e);
		}
		finally {
			// A non-null tx means a transaction began but never committed. After the rollback, a
			// lock taken in the first stage is released in a fresh transaction, and the document
			// is listed as failed.
			if (tx != null) {
				TransactionManager.rollback(tx);
				
				if (processingStage > 0 && lockedDoc) {
					tx = TransactionManager.begin();
					unlockDocument(headerMap, responseJson, doc);
					TransactionManager.commit(tx);
					tx = null;
				}
				
				//add the failed document to the Failed document info list
				addImportedFailedDocInfoForResponse(doc);
			}
		}
		
		// Runs only after a successful or skipped save, because an exception from the block above
		// leaves the method first.
		if (!cloneDocuments) {
			//try to fix any broken links that point to the document that is just created
			try
			{
				tx = TransactionManager.begin();
				fixBrokenLinksInDB(doc);
				TransactionManager.commit(tx);
				tx = null;
			}
			catch (Exception e)
			{
				//if broken link fix failed, we still need to continue working 
				//on the rest of the document.
				if (logger.isLoggable(Level.SEVERE)) {
					// A failed repair is logged and swallowed, so the document stays imported and
					// the caller can go on to the next document.
					logger.logp(Level.SEVERE, CLASSNAME, "saveDocuments", "fix broken links failed: " + e.getMessage());
				}
				e.printStackTrace();
			}
			finally {
				if (tx != null) {
					TransactionManager.rollback(tx);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "saveDocuments");
		}

		return responseJson;
	}

	/**
	 * Applies the inherited fixBrokenLink to every broken link stored for the document's
	 * namespace, each time passing a list that holds only this document. A null namespace or an
	 * empty list means nothing to do.
	 */
	private void fixBrokenLinks(Document doc) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "fixBrokenLinks(Document document)", "document uuid: " + doc.getUUID() 
					+ " document name: " + doc.getName());
		}
		
		String nameSpace = doc.getNameSpace();
		if (nameSpace == null) {
			return;
		}
		
		List<ILink> brokenLinks = existingBrokenLinksMap.get(nameSpace);
		
		if (brokenLinks == null || brokenLinks.size() == 0) {
			return;
		}
				
		List<Document> docList = new ArrayList<Document>();
		docList.add(doc);
		for (ILink bl: brokenLinks) { 
			fixBrokenLink(docList, bl);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "fixBrokenLinks(Document document)");
		}	
	}

  /**
   * Fix broken links in DB(for documents not in this import)
   *
   * @param document
   *          New BS document
   * @throws SQLException
   * @throws InvalidDataFormatException
   * @throws IOException
   */
  protected void fixBrokenLinksInDB(Document document) throws SQLException, IOException, InvalidDataFormatException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "fixBrokenLinksInDB(Document document)", "document uuid: " + document.getUUID()
        + " document name: " + document.getName());
    }

    // An empty map means no lookup during this import found broken links at all.
    if (existingBrokenLinksMap.size() == 0) {
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(CLASSNAME, "fixBrokenLinksInDB(Document document)", "no broken links point to this document");
      }
      return;
    }

    HashMap<String, Vector<ILink>> brokenLinksBySourceDoc = new HashMap<String, Vector<ILink>>();
    HashMap<String, List<Document>> newDocsBySourceDoc = new HashMap<String, List<Document>>();
    HashMap<String, Long> sourceVersionBySourceDoc = new HashMap<String, Long>();
    DocumentContentAccessBean docContentBean = new DocumentContentAccessBean();

    String nameSpace = document.getNameSpace();
    // Entries from earlier documents stay in the map, so only this document's namespace is read.
    List<ILink> brokenLinks = existingBrokenLinksMap.get(nameSpace);

    if (brokenLinks == null || brokenLinks.size() == 0) {
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(
          CLASSNAME,
          "fixBrokenLinksInDB(Document document)",
          "No broken links point to document NS:" +
            document.getNameSpace());
      }
      return;
    }
    List<Document> docList = new ArrayList<Document>();
    docList.add(document);

    // track the minimum broken link version seen so far
    long minVersion = 0;
    // Groups links by source document and records one version per source, taken from the running
    // minimum at the moment that source is first seen. Example: links (A,5), (B,3), (A,4) give A
    // version 5 and B version 3.
    for (ILink bl : brokenLinks) {
      String sourceDocId = bl.getSource_docId();
      Vector<ILink> docBrokenLinks = brokenLinksBySourceDoc.get(bl.getSource_docId());
      if (docBrokenLinks == null) {
        docBrokenLinks = new Vector<ILink>();
        brokenLinksBySourceDoc.put(sourceDocId, docBrokenLinks);
      }
      docBrokenLinks.add(bl);

      if (minVersion == 0 || bl.getVersionId() < minVersion) {
        minVersion = bl.getVersionId();
      }

      if (!newDocsBySourceDoc.containsKey(sourceDocId)) {
        // Every source document is mapped to the same single-element list holding the new
        // document.
        newDocsBySourceDoc.put(sourceDocId, docList);
        sourceVersionBySourceDoc.put(sourceDocId, minVersion);
      }
    }

    if (logger.isLoggable(Level.FINEST)) {
      logger.logp(Level.FINEST, CLASSNAME, "fixBrokenLinksInDB(Document document)",
        "fix the broken links in bl_link table");
    }

    // The link table is repaired first; then the loop below repairs the stored content of each
    // source document.
    fixBrokenLinks(document);
    if (logger.isLoggable(Level.FINEST)) {
      logger.logp(Level.FINEST, CLASSNAME, "fixBrokenLinksInDB(Document document)",
        "fix the broken links in bl_link table: done");
    }

    for (String sourceDocUUID : brokenLinksBySourceDoc.keySet()) {
      Vector<ILink> brokenLinksVec = brokenLinksBySourceDoc.get(sourceDocUUID);
      if ((brokenLinksVec == null) || (brokenLinksVec.size() == 0)) {
        continue;
      }

      List<Document> newDocs = newDocsBySourceDoc.get(sourceDocUUID);

      if (newDocs != null && newDocs.size() > 0) {
        if (logger.isLoggable(Level.FINEST)) {
          logger.logp(Level.FINEST, CLASSNAME, "fixBrokenLinksInDB(Document document)",
            "fix the broken links in cache for document: " + sourceDocUUID);
        }

        // Passes the source document, the version recorded for it, its broken links and the new
        // document to DocumentContentAccessBean.
        docContentBean.fixBrokenLinks(sourceDocUUID, sourceVersionBySourceDoc.get(sourceDocUUID), brokenLinksVec,
          newDocs);
        if (logger.isLoggable(Level.FINEST)) {
          logger.logp(Level.FINEST, CLASSNAME, "fixBrokenLinksInDB(Document document)",
            "fix the broken links in cache for document: " + sourceDocUUID + " done");
        }
      }
      
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "fixBrokenLinksInDB(Document document)");
    }
  }
  
  /**
   * Get broken links in DB(for documents not in this import)
   *
   * @param document
   * New BS document
   * @throws SQLException
   */
  protected void getBrokenLinksFromDB(Document document) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(CLASSNAME, "getBrokenLinksFromDB(Document document)", "document uuid: " + document.getUUID()
          + " document name: " + document.getName());
    }

    LinkAccessBean linkBean = new LinkAccessBean();
    String nameSpace = document.getNameSpace();

    // The lookup is by target namespace, so it finds links written before a document with this
    // namespace existed.
    List<ILink> brokenLinksNS = linkBean.getBrokenLinksByTargetNS(nameSpace);

    if (brokenLinksNS.size() > 0) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.logp(Level.FINEST, CLASSNAME, "getBrokenLinksFromDB(Document document)",
            "Found broken links that point to this document");
      }

      // Stored only when non-empty, replacing any earlier entry for the same namespace.
      existingBrokenLinksMap.put(nameSpace, brokenLinksNS);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(CLASSNAME, "getBrokenLinksFromDB(Document document)");
    }
  }
    
	/**
	 * Count the .icd documents in the import file
	 * @param zipFile
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("static-access")
	@Override
	protected int getNumOfDocumentsInZip(File zipFile) throws IOException{
	
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getNumOfDocumentsInZip", "File name: "+zipFile.getName());
		}
		
		// A bare .icd upload counts as one document without being opened, matching the bare-file
		// path in parseZipFile.
		int numOfDocuments = 0;
		
		//Get the number of .icd files in the zipped file
		if (importFileName != null && importFileName.toLowerCase().endsWith(".icd")) {
			numOfDocuments = 1;
			
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, "getNumOfDocumentsInZip","numOfDocuments="+numOfDocuments);
			}
			return numOfDocuments;
		}
		
		ZipFile zFile = null;
		try {
			zFile = new ZipFile(zipFile);
			
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>)zFile.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String zentryName = entry.getName();
								
				if (entry.isDirectory()) {
					continue;
				}
								
				// Uses the same case-sensitive suffix test as parseZipFile, so the count equals
				// the number of entries that can be parsed.
				if (zentryName.endsWith(".icd")) {
					numOfDocuments++;
				}
			}
		} finally {
			if (zFile != null) {
				zFile.close();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getNumOfDocumentsInZip","numOfDocuments="+numOfDocuments);
		}

		return numOfDocuments;
	}
	
}
