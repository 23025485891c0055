/*
 * Builds a zip export of repository documents for the requesting user and streams it back as a
 * download. validateRequest collects the requested ids, either the docId from the query string or
 * payload.properties.docIds. It checks that each requested id exists and has a supported type, and
 * records each id's ACL-resolved version in docVerionMap. getDocumentDependencies then walks the
 * links of each requested document through resolveDocDependencies and appends the linked ids to
 * the same vector. readAllDocumentsForExport loads every id into documentMap, and subclasses use
 * needToExport, exportAttachment, writeVersionFile and writeToZipFile to fill the archive before
 * writeResponse sends the file. The maps and vectors are instance state that builds up across
 * these calls and is never cleared in this class.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.GetVersion;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.transaction.RollbackException;
import javax.xml.bind.JAXBException;

public abstract class AbstractExportAction extends AbstractAction {

	/**
	 * Passed as the source class in every logger call so that log records name this base class,
	 * even when a subclass is running.
	 */
	private static final String CLASSNAME = AbstractExportAction.class.getName();
	/**
	 * Protected and static, so all subclasses log through the same logger; the resource bundle
	 * name is null.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Source of leading zeros for format; at most nine zeros can be added to any one value.
	 */
	private static final String PADDING = "000000000";

	/**
	 * Keyed by the UUID the loaded Document reports, not by the id it was requested with; filled
	 * only by readAllDocumentsForExport.
	 */
	protected HashMap<String, Document> documentMap = new HashMap<String, Document>();

	/**
	 * Ids whose read ACL check failed. They still appear in the id list and in docVerionMap, but
	 * resolveDocDependencies does not follow their links and needToExport rejects them.
	 */
	protected Vector<String> noACLDocuments = new Vector<String>();
	/**
	 * Ids that turned out not to exist. getDocumentFromDB and resolveDocDependencies skip these
	 * ids without touching the repository again.
	 */
	protected Vector<String> invalidDocIds = new Vector<String>();
	/**
	 * Maps each docId to the version chosen for export; written by validateRequest and
	 * resolveDocDependencies, read when walking dependencies and loading content.
	 */
	protected HashMap<String, DocumentVersion> docVerionMap = new HashMap<String, DocumentVersion>();
	
	protected boolean ignoreBrokenLinks = false;
	/**
	 * When false, needToExport keeps only the ids named directly in the request.
	 */
	protected boolean includeDependency = true;
	/**
	 * Set by validateRequest. getDocumentDependencies and needToExport dereference it, so
	 * validateRequest must run before them.
	 */
	protected JSONArray docIdsFromRequest = null;
	protected String strUserDN = null;
	
	protected Vector<String> allDocIds = null; 
	
	protected Vector<String> attachmentPathVec = new Vector<String>();
	protected Vector<String> attachmentIdVec = new Vector<String>();
	
	
	public AbstractExportAction() {
		super();
	}

	public AbstractExportAction(RestHandler handler) {
		super(handler);
	}
	
	
	/**
	 * Returns null for any id not loaded by readAllDocumentsForExport, including missing and
	 * unsupported documents.
	 */
	public Document getDocumentByDocId(String docId) {
		return documentMap.get(docId);
	}

	/**
	 * Loads a document's content inside its own transaction and returns null when the id is
	 * registered invalid, its type is unsupported, or the ACL lookup finds no document. With
	 * checkACL false, the caller must supply a non-null docVersion, because its type is read
	 * directly. An InvalidDataFormatException is logged and not rethrown, and the transaction is
	 * rolled back.
	 */
	protected Document getDocumentFromDB(String docId, String strUserDN, DocumentVersion docVersion, boolean checkACL)
			throws RollbackException, SQLException, BScapeSystemException, TransformException, IOException, DocumentAccessException, DocumentNotExistException {
		final String METHODNAME = "getDocumentFromDB";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		
		// Checked before a transaction is opened, so known-missing ids cost no database work.
		if (isInvalidDocId(docId)){
			return null;
		}
		
		// This early type check can only run when the caller already knows the version; otherwise
		// the type is checked after the lookup inside the transaction.
		if (docVersion != null ){
			if (!isValidDocType(docVersion.getDocType())){
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(CLASSNAME, METHODNAME, "document (\"" + docId + "\") with type: "+docVersion.getDocType()+" is not supported in the export");
				}
				return null;
			}
		}
		

		Document document = null;
		TransactionHandle handle = null;
		try {
			// The handle is set back to null only after a commit. Any early return or exception,
			// including the null return below, therefore reaches the finally block with a live
			// handle and rolls back.
			handle = TransactionManager.begin();

			
			if (checkACL) {
				// check ACL before trying to get the content of the document
				docVersion = checkDocumentInRepository(docId);
				if (docVersion == null) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "document (\"" + docId + "\") does not exist");
					}
					return null;
				}
				
				
			}

			// Needed even after the check above, because docVersion may have just been fetched and
			// its type not yet checked.
			if (isValidDocType(docVersion.getDocType())){
				
				document = DocumentUtil.getDocument(docVersion, getLocale());
				document.populateIndexMap();	
			}else{
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "document (\"" + docId + "\") with type: "+docVersion.getDocType()+" is not supported in the export");
				}
			}
		
			TransactionManager.commit(handle);
			// Marks the transaction as finished so that the finally block does not roll it back.
			handle = null;
		} catch (InvalidDataFormatException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return document;
	}
	
	

	/**
	 * Streams the finished archive to the HTTP response in 2048-byte chunks. The input file is
	 * closed in finally; the response stream is flushed but left open. strUserAgent must not be
	 * null.
	 */
	protected void writeResponse(File file, String strUserAgent) throws JAXBException, IOException {
		final String METHODNAME = "writeResponse";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		OutputStream out = this.response.getOutputStream();
		this.response.setContentType("application/download; Charset=UTF-8");

		// A user agent containing MSIE gets a quoted plain filename and no-cache headers. Any
		// other agent gets the RFC 5987 filename* form with UTF-8 charset and language tag en.
		if (strUserAgent.indexOf("MSIE") > -1) {
			this.response.setHeader("Content-Disposition", "attachment; filename=\"" + getResponseZipFileName() + "\";");
			this.response.setHeader("Cache-Control", "no-store");
			this.response.setHeader("expires", "0");
		} else {
			this.response.setHeader("Content-Disposition", "attachment; filename*=UTF-8'en'" + getResponseZipFileName());
		}

		FileInputStream is = new FileInputStream(file);
		try {
			byte[] buffer = new byte[2048];

			int res;
			while ((res = is.read(buffer)) != -1) {
				out.write(buffer, 0, res);
			}

			out.flush();
		} finally {
			is.close();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}


	/**
	 * Throws TransformException with message BCSP4012E for an unsupported type. Because the base
	 * isValidDocType accepts everything, it can only throw when a subclass narrows that check.
	 */
	protected void validateDocType(String docType) throws TransformException{
		final String METHODNAME = "validateDocType";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		if (!isValidDocType(docType)){
			String errorMessage = Messages.getMessage("BCSP4012E", new Object[] { docType }, getLocale());
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, errorMessage);
			}
			throw new TransformException(errorMessage);
		}
		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		
	}

	/**
	 * Copies a UTF-8 text file into whatever zip entry is currently open, line by line. Every
	 * line, the last one included, is rewritten with a CRLF ending, so the entry's line endings
	 * are normalised. Closing the file stream in finally also releases the reader wrapped around
	 * it.
	 */
	protected void writeToZipFile(File sourceFile, ZipOutputStream out) throws IOException {
		final String METHODNAME = "writeToZipFile";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		FileInputStream is = new FileInputStream(sourceFile);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				out.write((line + "\r\n").getBytes("UTF-8"));
			}
		} finally {
			is.close();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	

	/**
	 * Walks links depth-first starting from docId at the given version. result doubles as the
	 * visited set: an id already in it is skipped, so cycles end. For example, if A links to B and
	 * B links back to A, the walk from A adds B, and recursing into B skips A because
	 * validateRequest already put A in the list. Missing targets are registered invalid, and
	 * targets of unsupported types are left out entirely.
	 */
	protected void resolveDocDependencies(Vector<String> result, String docId, long version, String strUserDN, String spaceId) throws SQLException, DocumentAccessException, DocumentNotExistException {

		final String METHODNAME = "resolveDocDependencies";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "docId:" + docId);
		}

		DocumentAccessBean docAB = new DocumentAccessBean();
		// Targets are read for this specific version of the source document, so links from other
		// versions are not followed.
		Vector<String> targetDocIds = docAB.getTargetDocIds(docId, version);

		for (int i = 0; i < targetDocIds.size(); i++) {
			
			String targetDocId = targetDocIds.get(i);

			if (result.contains(targetDocId) || isInvalidDocId(targetDocId)){
				continue;
			}
			
			DocumentActivityAccessBean documentAB = new DocumentActivityAccessBean();
			Document docInfo = documentAB.getDocumentInfo(targetDocId);
			if (docInfo == null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Document " + targetDocId + " does not exist, register it as invliad docuemnt");
				}
				registerInvalidDocId(targetDocId);
				continue;
			}
			
			
			
			String docType = docInfo.getElementType();
			if (isValidDocType(docType)){
				// ACL failures are absorbed here. An unreadable target comes back with its latest
				// version number and is recorded in noACLDocuments.
				DocumentVersion docVersion = checkDocumentInRepository(targetDocId, docInfo);
				
				// Added before the recursion so that a link back to this target is skipped rather
				// than followed forever.
				result.add(targetDocIds.get(i));
				docVerionMap.put(targetDocId, docVersion);
				
				// Links from a document the user cannot read are not followed, so that document's
				// own dependencies are not reached through it.
				if (noACLDocuments.contains(targetDocId)){
					continue;
				}else{
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Find all dependencies for document: " + targetDocId);
					}
					resolveDocDependencies(result, targetDocId, docVersion.getVersion(), strUserDN, spaceId);
				}
			}else{
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Document " + targetDocId + " with type "+docType +" is not supported in export");
				}
				//just ignore
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	
	
	/**
	 * Returns false for an id that was only pulled in as a dependency when includeDependency is
	 * false, or for any id without read ACL. Otherwise it returns true. When includeDependency is
	 * true, the short-circuit means docIdsFromRequest is never read.
	 */
	protected boolean needToExport(String strDocId){
		final String METHODNAME = "needToExport";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		boolean result = true;
		if (!includeDependency && !docIdsFromRequest.contains(strDocId)) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "includeDependency is false, "+strDocId +" is not in the docIdsFromRequest, so do not export this doc");
			}
			result = false;
		}else{
			if (noACLDocuments.contains(strDocId)) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Has no read ACL for document " + strDocId+", can't export this document");
				}
				result = false;
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: "+result);
		}
	
	
		return result;
	}
	

	/**
	 * Loads content for every id in the list, using the versions already stored in docVerionMap;
	 * ACL is not checked again because those versions were resolved earlier. Ids without read ACL
	 * are loaded too, from their latest version, and filtering is left to needToExport. Ids that
	 * yield no document are skipped.
	 */
	protected void readAllDocumentsForExport(Vector<String> allDocIds) throws RollbackException, SQLException, BScapeSystemException, TransformException, IOException, DocumentNotExistException, DocumentAccessException {

		final String METHODNAME = "readAllDocumentsForExport";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		for (int j = 0; j < allDocIds.size(); j++) {
			String strDocId = allDocIds.get(j);

			//don't check acl again at here
			Document document = getDocumentFromDB(strDocId, strUserDN, docVerionMap.get(strDocId), false);
		
			

			if (document != null) {
				documentMap.put(document.getUUID(), document);
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Document " + strDocId + " does not exist");
				}
				continue;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	
	

	/**
	 * Expands allDocIds with every reachable dependency of each requested id. Each requested id
	 * needs an entry in docVerionMap, which validateRequest provides. allDocIds should already
	 * hold the requested ids, so that the walk does not add them a second time.
	 */
	protected void getDocumentDependencies(Vector<String> allDocIds) throws SQLException, DocumentAccessException, DocumentNotExistException {

		final String METHODNAME = "getDocumentDependencies";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		for (int i = 0; i < docIdsFromRequest.size(); i++) {
			String strDocId = (String) docIdsFromRequest.get(i);
			resolveDocDependencies(allDocIds, strDocId, docVerionMap.get(strDocId).getVersion(), strUserDN, getSpaceId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "all documents (include dependencis) to export: " + allDocIds.toString());
		}
	}
	
	
	/**
	 * Validates the request:
	 * 1. check the spaceId
	 * 2. check the docId                    -- the docId could be blank in the query_string. Then the docIds must be in the JSONArray.
	 * 3. for each docId, validate the doc type and read its version by ACL
	 * 
	 * @throws DocumentNotExistException 
	 * @throws SQLException 
	 * @throws TransformException 
	 * @throws DocumentAccessException 
	 * @throws InvalidRequestException 
	 * @throws InvalidDataFormatException 
	 */	

	protected Vector<String> validateRequest(JSONObject inputs) throws DocumentNotExistException, SQLException, TransformException, DocumentAccessException, InvalidRequestException, InvalidDataFormatException {

		final String METHODNAME = "validateRequest";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		

		if (getSpaceId() == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "spaceId is null");
			}
		}

		// A docId in the query string takes precedence; the request body is read only when it is
		// absent.
		if (getDocId() == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "docId is not in the query string, checking the request body...");
			}
			JSONObject jsobjProps = null;
			JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
			if (jsobjPayload != null) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "PAYLOAD: " + jsobjPayload.toString());
				}
				jsobjProps = (JSONObject) jsobjPayload.get("properties");
			} else {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "PAYLOAD is null");
				}
			}

			if (jsobjProps == null) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "Can not find properties in the payload");
				}
				throw new InvalidRequestException(Messages.getMessage("BCSP2019E", new Object[] { "properties" }, getLocale()));
			}

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "properties: " + jsobjProps.toString());
			}

			Object jsobjDocIds = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "docIds");

			// A docIds value that is present but is not a JSON array is rejected with BCSP2012E.
			if (!(jsobjDocIds instanceof JSONArray)) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "jsobjDocIds is not JSONArray");
				}

				throw new InvalidRequestException(Messages.getMessage("BCSP2012E", getLocale()));
			}

			docIdsFromRequest = (JSONArray) jsobjDocIds;

		} else {

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "docId is in the query string, docId: " + getDocId());
			}
			docIdsFromRequest = new JSONArray();
			docIdsFromRequest.add(getDocId());
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "docIdsFromRequest: " + docIdsFromRequest.toString());
		}

		
		Vector<String> allDocIds = new Vector<String>();
		
		// Unlike the dependency walk, a missing or unsupported requested document aborts the whole
		// request with an exception instead of being skipped.
		for (int i = 0; i < docIdsFromRequest.size(); i++) {
			String strDocId = (String) docIdsFromRequest.get(i);
			
			DocumentActivityAccessBean documentAB = new DocumentActivityAccessBean();
			Document docInfo = documentAB.getDocumentInfo(strDocId);
			
			if (docInfo == null) {
				String errorMessage = Messages.getMessage("BCSP2007E", new Object[] { strDocId }, getLocale());
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, errorMessage);
				}
				throw new DocumentNotExistException(errorMessage);
			}
			
			
			
			String docType = docInfo.getElementType();
			validateDocType(docType);
			
			// No exception is caught here, so a failed ACL check on a directly requested document
			// propagates to the caller.
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0L, strDocId, getSpaceId(), strUserDN, getLocale(), docInfo, isSiteAdmin());
			
			// The type is stored on the version so that getDocumentFromDB can check it without
			// another lookup.
			docVersion.setDocType(docType);
			
			// An id repeated in the request is added to the list once per occurrence, while
			// docVerionMap keeps only the last version resolved for it.
			allDocIds.add(strDocId);
			docVerionMap.put(strDocId, docVersion);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "docIdsFromRequest: " + docIdsFromRequest.toString());
		}

		return allDocIds;

	}

	
	/**
	 * Looks up the document's info and delegates the ACL check to the two-argument overload. A
	 * missing document does not throw: it is registered invalid and null is returned.
	 */
	protected DocumentVersion checkDocumentInRepository(String docId) throws SQLException, DocumentAccessException{
		final String METHODNAME = "checkDocumentInRepository(String docId)";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "docId:" + docId);
		}
		
		DocumentVersion docVersion = null;
		Document docInfo = null;
		try{
			docInfo = new DocumentActivityAccessBean().getDocumentInfo(docId);
			if (docInfo == null) {
				String errorMessage = Messages.getMessage("BCSP2007E", new Object[] { docId }, getLocale());
				// Thrown only to reach the catch block below, which turns the missing document
				// into a null result.
				throw new DocumentNotExistException(errorMessage);
			}
			
			docVersion = checkDocumentInRepository(docId, docInfo);
			
		}catch(DocumentNotExistException ex){
			
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Document " + docId + " not exist, ignore it now, will be caught later when resolve link if it impacts BPMN");
			}
			registerInvalidDocId(docId);
			
			return null;

		}

		
		if (logger.isLoggable(Level.FINER)) {
			// docVersion is non-null here, because the two-argument overload either returns a
			// version or throws.
			logger.exiting(CLASSNAME, METHODNAME, "docVersion: "+docVersion.getVersion());
		}
		
		return docVersion;
	}
	
	
	
	/**
	 * Checks the read ACL of the document. If the user has no read ACL, the document
	 * is registered in noACLDocuments and a version holding its latest version number is returned.
	 * 
	 * @param docId
	 * @param docInfo
	 * @return
	 * @throws SQLException
	 * @throws DocumentNotExistException
	 */
	protected DocumentVersion checkDocumentInRepository(String docId, Document docInfo) throws SQLException, DocumentNotExistException {
		final String METHODNAME = "checkDocumentInRepository(String docId, Document docInfo)";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, "docId:" + docId);
		}

		DocumentVersion docVersion = null;
		
		

		try {
			docVersion = DocumentSecurityHelper.getDocVersionByACL(0L, docId, getSpaceId(), strUserDN, getLocale(), docInfo, isSiteAdmin());
			
		} catch (DocumentAccessException ex) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Do not have read ACL for document " + docId + ", but ignore it due to ignoreBrokenLinks=true");
			}
			//this will exclude the document from export but its version number is still needed
			docVersion = new DocumentVersion();
			// Without read ACL, the version comes from the document history instead of the ACL
			// lookup.
			docVersion.setVersion(new DocumentHistoryAccessBean().getLastestVersionNumber(docId, true));
			docVersion.setDocType(docInfo.getElementType());
			docVersion.setUUID(docId);
			
			// Recording the id here stops the dependency walk from following this document's links
			// and makes needToExport reject it.
			noACLDocuments.add(docId);
		}
		
		// The ID and namespace are copied from docInfo onto the version on both paths, the ACL
		// path and the no-ACL path.
		docVersion.setID(docInfo.getID());
		docVersion.setNameSpace(docInfo.getNameSpace());
		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return docVersion;
	}
	
	
	/**
	 * Adds the id only if it is not already listed, so each invalid id appears at most once.
	 */
	protected void registerInvalidDocId(String docId){
		
		final String METHODNAME = "registerInvalidDocId";
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "docId=" + docId);
		}
		if (!invalidDocIds.contains(docId)){
			invalidDocIds.add(docId);
		}
		
	}
	
	protected boolean isInvalidDocId(String docId){
		return invalidDocIds.contains(docId);
	}
	
	/**
	 * Every type is accepted here. Overriding this method narrows validateDocType,
	 * getDocumentFromDB and resolveDocDependencies all at once.
	 */
	protected boolean isValidDocType(String docType){
		//subclasses may override it
		return true;
	}
	
	
	/**
	 * Builds a name of the form Compass_ICD_export_YYYY-MM-DD.<millis>.bca. GregorianCalendar
	 * months start at zero, hence the added one. The millisecond part is read from the system
	 * clock separately from the calendar.
	 */
	protected String getResponseZipFileName() {
		GregorianCalendar calendar = new GregorianCalendar();

		StringBuffer sb = new StringBuffer();
		sb.append("Compass_ICD_export_");
		format(calendar.get(GregorianCalendar.YEAR), 4, sb);
		sb.append("-");
		format(calendar.get(GregorianCalendar.MONTH) + 1, 2, sb);
		sb.append("-");
		format(calendar.get(GregorianCalendar.DAY_OF_MONTH), 2, sb);
		sb.append(".");
		sb.append(System.currentTimeMillis());
		sb.append(".bca");

		return sb.toString();
	}

	/**
	 * Left-pads a value with zeros up to the given width. For example, date 7 with digits 2 pads
	 * one zero and gives "07", while 2024 with digits 2 is appended unchanged, never cut short.
	 * digits minus the value's length must not exceed 9, the length of PADDING.
	 */
	protected void format(int date, int digits, StringBuffer sb) {
		String str = String.valueOf(date);

		if ((digits - str.length()) > 0) {
			sb.append(PADDING.substring(0, digits - str.length()));
		}
		sb.append(str);
	}


	/**
	 * Adds BusinessCompassVersion.xml to the archive. putNextEntry closes any entry still open,
	 * and the entry is closed afterwards, so later writes need a new entry.
	 */
	protected void writeVersionFile(ZipOutputStream out) throws IOException {
		final String METHODNAME = "writeVersionFile(ZipOutputStream out)";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		out.putNextEntry(new ZipEntry("BusinessCompassVersion.xml"));
		out.write(GetVersion.getInstance().getVersionFile());
		out.closeEntry();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}
	
	
	protected void exportAttachment(ZipOutputStream out, IBaseNode parent, String strDocId, Vector<String> attachmentIdVec, Vector<String> attachmentPathVec) throws IOException, SQLException {

		AttachmentAccessBean attachmentAB = new AttachmentAccessBean();

		Collection<IAttachment> attachments = parent.getAttachments();
		for (IAttachment attachment : attachments) {
			System.out.println(attachment.getFileName());
			String attachmentId = null;
			String zipEntryName = null;
			
			if (attachment.getRefObjectId() != null && attachment.getRefObjectId().length() != 0){
				attachmentId = attachment.getRefObjectId();
				zipEntryName = "sharedAttachments/" + attachmentId + "/" + attachment.getFileName(); 
			}else{
				attachmentId = attachment.getUUID();
				String parentPath = null;
				if (strDocId.equals(parent.getUUID())){
					// this is document's attachment folder, document's UUID is the parent's folder name
					parentPath = "attachments/" + parent.getUUID(); 
				}else{
					// this is element's attachment folder, document's UUID and element's UUID are the parent's folder names
					parentPath = "attachments/" + strDocId+"/"+parent.getUUID(); 
				}
				zipEntryName = parentPath +"/"+attachmentId + "/" + attachment.getFileName();
			}
			
			
			
			// attachmentIdVec carries across calls, so a shared attachment used by several
			// documents is written only once. This also avoids putting the same entry name into
			// the zip twice, which ZipOutputStream rejects.
			if (!attachmentIdVec.contains(attachmentId)){
				out.putNextEntry(new ZipEntry(zipEntryName));
				attachmentAB.getAttachment(attachment.getUUID(), attachment.getVersionId(), out);
				out.closeEntry();

				attachmentIdVec.add(attachmentId);
			} 
			
		}
	}

}
