/*
 * Provides the document operations behind the provider interface by driving database access beans:
 * deleting (a soft delete for documents held in a baseline), publishing, reading content by
 * version, checkpoints and reverts through helper classes, version creation, export to XML or zip,
 * row locking, and saving a new major version computed against a base checkpoint. The class holds
 * no instance state, and each method creates fresh access beans. Request data comes in through the
 * ctx map under the keys "userdn", "userCN", "HTTP_RESPONSE", "docSetUUID", "docSetVersion" and
 * "PI_ZIP_FILE_MAP". Several overloads resolve their inputs and then hand off to a sibling
 * overload. For example, the ctx deleteDocument calls lockDocument and then unlocks through
 * DocumentAccessBean, and saveDocument checks existence before calling the shadowExist variant.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.document.provider.util.DefaultCheckpointCreator;
import com.ibm.bscape.document.provider.util.DefaultDocumentCreator;
import com.ibm.bscape.document.provider.util.DocumentRevertor;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.util.DocumentDelta;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSetAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VersionAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.handler.action.util.MarkDocContentAsDelete;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class DefaultGenericDocumentProvider implements IGenericDocumentProvider{

	/**
	 * Fully qualified class name, used as the source class in every logger entering, exiting and
	 * logp call.
	 */
	private static final String CLASSNAME = DefaultGenericDocumentProvider.class.getName();
    /**
     * Shared class-wide logger. Each trace call is wrapped in an isLoggable check, so trace
     * strings are only built when FINER or SEVERE is enabled.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
    /*
     * Save document result
     */
    final public static int NEW_DOCUMENT = 0 ;
    /**
     * saveDocument returns EXISTING_DOCUMENT when a copy already existed and a new major version
     * was written, and NEW_DOCUMENT (0) when the document was created for the first time.
     */
    final public static int EXISTING_DOCUMENT = 1 ;
	/**
	 * Same value as the literal -1 that saveDocument returns when it is given a null document.
	 */
	final public static int ERROR = -1 ;
	
    /**
     * Hard delete by user DN. Existence and ownership are verified only when checkAccess is true,
     * and enforceOwnership is passed straight to the owner check. The return value is whatever
     * DocumentAccessBean.delete reports, and purge is passed through unchanged.
     */
    public int deleteDocument(
			String strDocId, 
			String strUserDN, 
			Locale locale,
			boolean enforceOwnership, 
			boolean purge,
			boolean checkAccess) throws SQLException, DocumentNotExistException, DocumentAccessException, IOException {
		
		if (checkAccess) {
			DocumentSecurityHelper.checkDocExists(strDocId, locale);
			DocumentSecurityHelper.checkDocOwner(strUserDN, strDocId, locale, enforceOwnership);
		}
		
		FileRepositoryAccessBean fileRepoBean = new FileRepositoryAccessBean();
		// This may be empty, in which case the loop does nothing and only the document row is
		// deleted.
		Vector fileRepoIDs = fileRepoBean.getFileRepoIDs(strDocId);
		
		for(int i=0; i<fileRepoIDs.size(); i++) {
			String fileRepoID = (String)fileRepoIDs.get(i);
			// File repository entries tied to the document are processed before the document row
			// goes, so the delete below always runs after all of them.
			fileRepoBean.deleteOrUpdate(fileRepoID);
		}
		DocumentAccessBean docBean = new DocumentAccessBean();		
		return docBean.delete(strDocId, purge);
	}
    
	/**
	 * Baseline-aware delete. The user DN is read from ctx under "userdn". A document included in a
	 * baseline is only marked as deleted, and its public copy and checkpoint/public nodes are
	 * removed. Any other document goes through the hard delete above.
	 */
	public int deleteDocument(
			Map ctx,
			String strDocId, 
			String strSpaceId, 
			Locale locale,
			boolean enforceOwnership, 
			boolean purge,
			boolean checkAccess) throws SQLException, DocumentNotExistException, DocumentAccessException, IOException,DocumentLockException {

		String strUserDN = (String) ctx.get("userdn");
		if (checkAccess) {
			DocumentSecurityHelper.checkDocExists(strDocId, locale);
			DocumentSecurityHelper.checkDocOwner(strUserDN, strDocId, locale, enforceOwnership);
		}
		
		//check if doc in baseline
		boolean isInBaseline = false;
		// Without document set support, isInBaseline stays false, so every document takes the
		// hard-delete branch.
		if (BScapeServerApp.hasDocumentSetSupport()) {
			DocumentSetAccessBean docSetBean = new DocumentSetAccessBean();
			isInBaseline = docSetBean.isIncludedInBaseline(strDocId);
		}
		
		//if yes, only mark it as deleted
		int result = 0;
		if(isInBaseline) {
			DocumentHistoryAccessBean docHistoryBean = new DocumentHistoryAccessBean();
			// The read-only flag of this history entry decides whether the document is locked
			// while it is being marked.
			DocumentHistory baseDocHistory = docHistoryBean.getLastestHistory(strDocId, false);
			boolean isReadOnly = baseDocHistory.isReadOnly();
			
			if (!isReadOnly) {
			    // The lock is taken as a checkpoint lock with lockType 0, so it goes through the
			    // import read-only lock update. If another user holds the lock,
			    // DocumentLockException propagates before anything is marked.
			    lockDocument(ctx,strDocId,strSpaceId,true,locale,(short) 0);
			}			
			
			DocumentActivityAccessBean activityBean = new DocumentActivityAccessBean();
			// The value returned by markAsDelete becomes the method result for baseline documents.
			result = activityBean.markAsDelete(strDocId);
			
			//remove the public copy and the checkpoint/public nodes
			(new PublicDocumentAccessBean()).delete(strDocId);
			(new NodeAccessBean()).deleteChkptAndPublicNode(strDocId);
			if (!isReadOnly) {
			    // Releases the lock taken above directly through the access bean, without the
			    // owner check that unlockDocument performs. This runs only in the same
			    // non-read-only case that locked the document.
			    new DocumentAccessBean().unlockDocument(strDocId, strUserDN);
			}			
		}
		else {
			// checkAccess is passed as false because the existence and owner checks above already
			// ran when they were requested.
			result = deleteDocument(strDocId, strUserDN, locale, enforceOwnership, purge,false);
		}
				
		return result;
	}

	/**
	 * Mark a document as public
	 * 
	 * @param docId
	 * @param userDN
	 * @param publicDocName
	 * @param publicDocDesc
	 * @param locale
	 * @throws SQLException
	 * @throws IOException
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 */
	public void markDocAsPublic(String docId, String userDN, 
			                    String publicDocName, String publicDocDesc,
			                    Locale locale, boolean checkACL) throws SQLException, IOException, DocumentNotExistException, DocumentAccessException{
		
		// The document type is fetched first; a null type is how a missing document is detected.
		DocumentAccessBean docAccessBean = new DocumentAccessBean();
		String docType = docAccessBean.getDocType(docId);
		// This is computed before the null check, but equals(null) is simply false, so no
		// exception can come from here.
		boolean isFormDocType = "formDocType".equals(docType);

		if(docType == null) {
			// A missing document is reported before any ACL check happens.
			throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{docId}, locale));
		}
		
		// Edit rights are required to publish; checkACL is passed through to the helper.
		DocumentSecurityHelper.checkEditACL(docId, userDN, locale, checkACL);
		
		DocumentHistoryAccessBean docHistoryBean = new DocumentHistoryAccessBean();
		// The public copy always refers to the latest major version (flag true), not to an
		// autosave or to the latest minor state.
		long latestMajorVersion = docHistoryBean.getLastestVersionNumber(docId, true);
		PublicDocumentAccessBean pubdocBean = new PublicDocumentAccessBean();
		//add the document to pub_document table.
		pubdocBean.create(docId, latestMajorVersion, publicDocName, publicDocDesc);
		// Form documents are published through the user task UI table only; node publishing and
		// the content copy below are skipped for them.
		if(isFormDocType) {
			//Make the doc searchable
			(new UserTaskUIAccessBean()).publish(docId, latestMajorVersion);
		}
		else {
			//Make the doc searchable
			if(DocumentUtil.isNodeSearchableDocument(docType)) {
				(new NodeAccessBean()).publish(docId);
			}
			// if the document is glossary document, no need to copy content.
			if(! "glossaryBusinessDocType".equals(docType)) {
			    //copy the latest version to pub_document_content so that the public doc can be read by others with out changing the latest version doc.
			    DocumentContentAccessBean docContentAccessBean = new DocumentContentAccessBean();
			    // Reads the content stored for the latest major version and copies it to the
			    // public content store, keyed by the same version.
			    byte[] docContent = docContentAccessBean.getDocumentContent(docId, latestMajorVersion, false);
			    docContentAccessBean.copyDocContent(docId, latestMajorVersion, docContent);
			}    
		}
	}
		
	/**
	 * readDocument
	 * 
	 * @param docId
	 * @param spaceId
	 * @param userDN
	 * @param locale
	 * @param depth
	 * @return
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 * @throws SQLException
	 */
	public JSONObject readDocument(Map ctx,
			                       String docId, 
			                       String spaceId,
			                       String userDN,
			                       long version, 
			                       Locale locale,
			                       int depth,
			                       boolean checkACL, 
			                       boolean showChkptWithContentOnly,
			                       int startIndex,
			                       int maxResults)
				throws DocumentNotExistException, DocumentAccessException,
				SQLException, InvalidDocVersionException, IOException, RemoteRestCallException {

		// Entry tracing with the document, space and user.
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "readDocument", 
					new StringBuilder().append("get document content: ").append(docId)
					.append(" strSpaceId: ").append(spaceId)
					.append(" strUserDN:").append(userDN).toString());		
		}
        // Turns the numeric version into a DocumentVersion, applying ACL rules when checkACL is
        // true. Access failures surface here, before any content is read.
        DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, docId, spaceId, userDN, locale, checkACL);
        
        // showChkptWithContentOnly is passed as the content argument of the DocumentVersion
        // overload.
        JSONObject json = readDocument(ctx, docId, spaceId, userDN, docVersion, locale, depth, checkACL,
				showChkptWithContentOnly, startIndex, maxResults);
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "readDocument");
		}
		return json;
	}
	
	/**
	 * Reads the given document version. An autosaved version is returned as the "payload" of the
	 * result; otherwise the content is written to the HTTP response held in the context.
	 * 
	 * @param ctx
	 * @param docId	-- document ID
	 * @param spaceId	-- Library ID 
	 * @param userDN	-- User name used for authorization
	 * @param docVersion	-- document version
	 * @param locale
	 * @param depth
	 * @param checkACL
	 * @param content
	 * @return
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 * @throws SQLException
	 * @throws InvalidDocVersionException
	 * @throws IOException
	 * @throws RemoteRestCallException
	 */
    public JSONObject readDocument(Map ctx,
			                       String docId, 
			                       String spaceId,
			                       String userDN,
			                       DocumentVersion docVersion, 
			                       Locale locale,
			                       int depth,
			                       boolean checkACL, 
			                       boolean content,
			                       int startIndex,
			                       int maxResults)
				throws DocumentNotExistException, DocumentAccessException,
				SQLException, InvalidDocVersionException, IOException, RemoteRestCallException {

		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "readDocument", 
					new StringBuilder().append("get document content: ").append(docId)
					.append(" strSpaceId: ").append(spaceId)
					.append(" strUserDN:").append(userDN).toString());		
		}
		// The HTTP response comes from ctx under "HTTP_RESPONSE". Only the non-autosave branch
		// uses it, writing the content straight into it.
		HttpServletResponse response = (HttpServletResponse)ctx.get("HTTP_RESPONSE");
    	JSONObject json = new JSONObject();

        // An autosave version is loaded without a further ACL check, because access was already
        // settled when docVersion was resolved. Its JSON is keyed by docId, ACL info is added to
        // that entry, and the whole map is returned under "payload".
        if(docVersion.isAutosave()){
            //get autosaved doc content
            final Document doc = (com.ibm.bscape.objects.Document) DocumentUtil.getDocumentNoACLCheck(docId, docVersion.getVersion(), locale);
            JSONObject docJson = JavaBean2JSONHelper.getJSONObject(doc, locale, depth);
            JSONObject docInfoJson = (JSONObject)docJson.get(docId);
            DocumentUtil.addACLInfo(docInfoJson,docVersion,userDN,doc,locale);
            json.put("payload",docJson);
        }else{
		// Read the doc content
		DocumentContentAccessBean docContentBean = new DocumentContentAccessBean();
		
			//get content for the selected doc version
            if (!docContentBean.getDocumentContent(docId, docVersion, response, userDN, locale)) {
			// A false return from getDocumentContent means no content was written for that
			// version, and this is reported as an invalid version.
			throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E",locale)); //$NON-NLS-1$
		}
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "readDocument");
		}
		// On the non-autosave path this is an empty object, because the content has already gone
		// to the HTTP response; callers must read it from there.
		return json;
	}
    
	
    
	/**
	 * Returns the document as an object model instead of streaming it. The version is resolved
	 * with the same ACL helper and then loaded through DocumentUtil.getDocument.
	 */
	public Document readDocument(
			Map ctx,
			String docId, 
			String spaceId, 
			String userDN,
			long version, 
			Locale locale, 			
			boolean checkACL) 
		throws DocumentNotExistException, DocumentAccessException, SQLException, InvalidDataFormatException, IOException {

		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "readDocument", 
					new StringBuilder().append("get document content: ").append(docId)
					.append(" strSpaceId: ").append(spaceId)
					.append(" strUserDN:").append(userDN).toString());		
		}
        DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, docId, spaceId, userDN, locale, checkACL);
        
        Document doc = DocumentUtil.getDocument(docVersion, locale);
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "readDocument");
		}
		return doc;
	}
		
	/**
	 * Delegates to DefaultCheckpointCreator. Note that the creator takes checkpointSource before
	 * the user name, unlike the order of this method's parameters.
	 */
	public void createCheckpoint(Map ctx, String strDocId, String strSpaceUUID, String strUserName,
			String strchkptName, Locale locale, boolean checkACL, String checkpointSource) throws SQLException, IOException,
			DocumentNotExistException, DocumentAccessException, RemoteRestCallException, DuplicateKeyException {
		DefaultCheckpointCreator creator = new DefaultCheckpointCreator();
		creator.createCheckpoint(ctx, strDocId, strSpaceUUID, checkpointSource, strUserName, strchkptName);		
	}

	
	/**
	 * Passes every argument unchanged to DocumentRevertor, which does all of the revert work.
	 */
	public void revert(
			Map ctx, 
			String docId, 
			String spaceId, 
			DocumentHistory fromHistory, 
			DocumentHistory preHistory,
			String baseObjectLocation, 
			String userName,
			String comment,
			String preserveCP) throws SQLException, DocumentAccessException, IOException,
			RemoteRestCallException, UnsupportedEncodingException, DuplicateKeyException {
		DocumentRevertor revertor = new DocumentRevertor();
		revertor.revert(
				ctx, 
				docId,
				spaceId,
				fromHistory,
				preHistory,
				baseObjectLocation,
				userName,
				comment,
				preserveCP
				);
	}

	/**
	 * This API is used to create Document Version.
	 * 
	 * @param strDocId
	 * @param strSpaceUUID
	 * @param strUserDN
	 * @param strUserName
	 * @return
	 * @throws SQLException
	 */
	public long createVersion(String strDocId, String strSpaceUUID, String strUserDN, String strUserName) throws SQLException {
		// Returns the version number that points at the latest checkpoint: either an existing
		// match or a newly created one. For example, if history version H has no matching row and
		// the maximum version is 3, version 3 loses its latest flag, version 4 is created for H,
		// and 4 is returned.
		long result = 0;
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "createVersion",
                    "String strDocId="+strDocId+", String strSpaceUUID="+strSpaceUUID+", String strUserDN="+strUserDN+
                    ", String strUserName="+strUserName);				
		}
		// Find out the latest checkpoint from the document history table, and then compare it to the versions found in the version table.
		// If no matched version is found, a new document version pointing to that checkpoint is created.
		long latestVersion;
		DocumentHistoryAccessBean docHistoryAccessBean = new DocumentHistoryAccessBean();
		// Latest checkpoint entry (flag true). Its version, created-from value and read-only flag
		// feed the new version row.
		DocumentHistory latestDocumentHisstory = docHistoryAccessBean.getLastestHistory(strDocId, true);
		if(logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "createVersion", "latestHistory:"+latestDocumentHisstory.getVersion());		
		}
		VersionAccessBean versionAccessBean = new VersionAccessBean();
		// looking for the latest maximum version for current document in the repository.
		long docMaxVersion = versionAccessBean.getDocumentLatestVersion(strDocId);
		if(logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "createVersion", "maximum version:"+docMaxVersion);		
		}
		// Looking for matched version for the latestDocumentHisstory
		long matchedVersion = versionAccessBean.getDocumentVersionByHistory(strDocId, latestDocumentHisstory.getVersion());
		if(logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "createVersion", "matched version for the history:"+matchedVersion);		
		}
		
		// Any value of zero or below is treated as no existing version for this checkpoint.
		if ( matchedVersion <= 0 ){ 
			// no matched version found, need to create a new version
			versionAccessBean.updateLatest(strDocId, docMaxVersion, false);
			
			// New versions are always one above the current maximum. If the bean reports 0 for a
			// document with no versions, the first one is 1.
			latestVersion = docMaxVersion + 1;
			// Links the new version to the history version and copies the read-only flag and
			// created-from value from that history entry. The timestamp is the current ISO date.
			versionAccessBean.create(latestVersion, latestDocumentHisstory.getVersion(), null,
									 strDocId, 0, 
									 strUserDN, strUserName, 
									 latestDocumentHisstory.getCreatedFrom(), 
									 latestDocumentHisstory.isReadOnly(), 
									 DateUtil.getCurrentISODate(),strSpaceUUID,true);
			
			result = latestVersion;
		}else{
			result = matchedVersion;
		}

		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "createVersion", "result="+result);
		}
		return result;
	}
	
	/**
	 * This API is used to export a document to a domain document wrapper.
	 * 
	 * @param ctx
	 * @param docId
	 * @param spaceId
	 * @param userDN
	 * @param locale
	 * @param checkACL : A boolean value indicating whether the export operation needs to check user privilege.
	 * @return
	 * @throws SQLException
	 * @throws DocumentNotExistException
	 * @throws DocumentAccessException
	 * @throws TransformException
	 * @throws IOException 
	 */
	public DomainDocumentWrapper export(
			Map ctx,
			String docId, 
			String spaceId, 
			String userDN, 
			Locale locale, 
			boolean checkACL,
			boolean exportPIAttachment)
	throws SQLException, DocumentNotExistException, DocumentAccessException, TransformException, IOException, InvalidDataFormatException {
			
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "export");		
		}
		
		// The baseline identity comes from ctx. A docSetVersion that is missing or not numeric
		// leaves docSetVersion at 0; a parse failure only prints a stack trace.
		String docSetUUID = (String)ctx.get("docSetUUID");
		String strDocSetVersion = (String)ctx.get("docSetVersion");
		long docSetVersion = 0L;
		if(strDocSetVersion != null) {
			try {
				docSetVersion = new Long(strDocSetVersion);
			} catch (Exception ex) {
				//Swallow the exception, and continue
				ex.printStackTrace();
			}
		}
		
		// Version 0 is passed to the object-returning readDocument, which resolves it with the ACL
		// check controlled by checkACL.
		Document document =  (Document)readDocument(ctx,docId,spaceId,userDN,0L,locale,checkACL);					

		WBCToDomainDocTransformer toDomainDocTransformer = null;
		DomainDocumentWrapper domainDoc = null;
		try {
			// The transformer is built with the baseline identity and the PI attachment flag, and
			// it receives ctx as well.
			toDomainDocTransformer  = new WBCToDomainDocTransformer(userDN,spaceId, docSetUUID, docSetVersion, checkACL, exportPIAttachment, locale, ctx);
			domainDoc = toDomainDocTransformer.getDomainDocument(document);

		} catch (ClassNotFoundException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (IllegalAccessException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InstantiationException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InvocationTargetException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (JAXBException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "export");
		}	
		
		return domainDoc;
	}
		
	/**
	 * Streaming export of a document the caller has already loaded. Read-only vocabulary or
	 * service documents are copied out of their PI zip attachment; every other document is
	 * transformed and marshalled as XML to outputStream.
	 */
	public void export(
			OutputStream outputStream, 
			Map ctx,
			Document doc,
			String docId,
			String spaceId, 
			String userDN, 
			Locale locale, 
			boolean checkACL,
			boolean exportPIAttachment)
	throws SQLException, DocumentNotExistException, DocumentAccessException, TransformException, IOException, InvalidDataFormatException {
			
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "export");		
		}
		
		String docSetUUID = (String)ctx.get("docSetUUID");
		String strDocSetVersion = (String)ctx.get("docSetVersion");
		long docSetVersion = 0L;
		if(strDocSetVersion != null) {
			try {
				docSetVersion = new Long(strDocSetVersion);
			} catch (Exception ex) {
				//Swallow the exception, and continue
				ex.printStackTrace();
			}
		}
		
		WBCToDomainDocTransformer toDomainDocTransformer = null;
		DomainDocumentWrapper domainDoc = null;
		// ctx caches the zip File for each attachment reference ID, so repeated exports that share
		// the same ctx and reference fetch the zip only once.
		Map zipFileMap = (Map)ctx.get("PI_ZIP_FILE_MAP");
		if(zipFileMap  == null) {
			zipFileMap = new HashMap();
			ctx.put("PI_ZIP_FILE_MAP", zipFileMap);
		}
		try {
			if(DocumentUtil.isVocabularyDocument(doc) || DocumentUtil.isServiceDocument(doc)) {
				if(doc.isReadOnly()) {
	    			//Get PI zip file from document attachment
	    			Iterator iterator =doc.getAttachments().iterator();
	    			String attRefId = null;
	    			File zipFile = null;
	    			// The first attachment with a non-empty reference object ID is chosen; later
	    			// ones are ignored.
	    			while(iterator.hasNext()) {
	    				Attachment currentAttachment= (Attachment)iterator.next();
	    				if(currentAttachment.getRefObjectId()!=null && currentAttachment.getRefObjectId().length()>0 ) {
	    					attRefId = currentAttachment.getRefObjectId();
	    					break;
	    				}
	    			}
	    			
	    			if(attRefId != null){
	    				if(zipFileMap.containsKey(attRefId)) {
	    					zipFile = (File)zipFileMap.get(attRefId);
	    				}
	    				else {
	    					zipFile = TransformerHelper.getPIZipFile(doc);
	    					zipFileMap.put(attRefId, zipFile);
	    				}
		    			// The zip entry is looked up by docId, so the zip must contain a file
		    			// named exactly as the document ID.
		    			ZipFile zip = new ZipFile(zipFile);
		    			try {
		    			ZipEntry entry = zip.getEntry(docId);
		    			if (entry == null){
		    				zip.close();
		    				throw new TransformException("file: "+docId +" can't be found in zip file: " +attRefId);
		    			}
						// Copies the stored entry bytes as-is, so read-only documents are exported
						// without any transformation.
						BScapeHelper.writeToZipFile(zip.getInputStream(entry), outputStream);
		    			} finally {
	    				zip.close();
		    			}
	    				
	    			}
					else {
						// A read-only vocabulary or service document with no referencing
						// attachment cannot be exported.
						throw new TransformException("Missing PI zip file for readonly document: "+doc.getUUID());
					}
					
				}
				else {
					toDomainDocTransformer  = new WBCToDomainDocTransformer(userDN,spaceId, docSetUUID, docSetVersion, checkACL, exportPIAttachment, locale, ctx);
					domainDoc = toDomainDocTransformer.getDomainDocument(doc);
					String jaxbPackage = domainDoc.getJaxbPackage();
					// The marshaller is chosen by the JAXB package of the transformed wrapper, so
					// each document kind marshals with its own context.
					Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(jaxbPackage);
							
					// Installs a prefix mapper built from the wrapper's namespace prefix map. A
					// JAXB implementation that does not recognize this property name throws a
					// JAXBException subclass, which is rethrown below as a TransformException.
					marshaller.setProperty("com.sun.xml.internal.bind.namespacePrefixMapper", new BLNamespacePrefixMapper(domainDoc.getNSPrefixMap()));
					marshaller.marshal(domainDoc.getJaxbElement(), outputStream);
				}

			}
			else {
				// Same transform-and-marshal path as the editable vocabulary or service case.
				toDomainDocTransformer  = new WBCToDomainDocTransformer(userDN,spaceId, docSetUUID, docSetVersion, checkACL, exportPIAttachment, locale, ctx);
				domainDoc = toDomainDocTransformer.getDomainDocument(doc);
				String jaxbPackage = domainDoc.getJaxbPackage();
				Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(jaxbPackage);
						
				marshaller.setProperty("com.sun.xml.internal.bind.namespacePrefixMapper", new BLNamespacePrefixMapper(domainDoc.getNSPrefixMap()));
				marshaller.marshal(domainDoc.getJaxbElement(), outputStream);
			}
		} catch (JAXBException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (ClassNotFoundException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (IllegalAccessException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InstantiationException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InvocationTargetException e) {
			if(logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "export");
		}	
		
	}
	/**
	 * Returns a temporary zip only when the resolved version is a read-only checkpoint of a
	 * service or glossary business document; otherwise it returns null.
	 */
	public File getBottomUpZipFile(
			Map ctx,
			String docId, 
			String spaceId, 
			String userDN, 
			Locale locale, 
			boolean checkACL)
	throws SQLException, DocumentNotExistException, DocumentAccessException, TransformException, IOException, InvalidDataFormatException, JAXBException{
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "getBottonupZipFile");		
		}
		
		String docSetUUID = (String)ctx.get("docSetUUID");
		String sDocSetVersion = (String)ctx.get("docSetVersion");
		long docSetVersion = 0L;
		if(sDocSetVersion != null) {
			try {
				docSetVersion = new Long(sDocSetVersion);
			} catch (Exception ex) {
				//Swallow the exception, and continue
				ex.printStackTrace();
			}
		}
		long version = 0L;
		// Resolved with version 0 and an ACL check. Inside a baseline, a nonzero baseline version
		// replaces this version both in docVersion and in the local version passed to the
		// repository.
		DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, docId, spaceId, userDN, locale, checkACL);
		if(docSetUUID != null){
			long versionFromSet = DocumentUtil.getDocVersionFromBaseline(docSetUUID, docSetVersion, docId);
		    if(versionFromSet != 0) {
		    	docVersion.setVersion(versionFromSet);
		    	version = versionFromSet;
		    }			
		}
		//read-only service and glossary business checkpoints are taken from the file repository as a zip
		if(docVersion.isCheckPointReadOnly() && (docVersion.getDocType().equals("serviceDocType")||docVersion.getDocType().equals("glossaryBusinessDocType") )) {
			// The temp file is not deleted on success, so its lifetime belongs to the caller.
			File tempFile = File.createTempFile("blDoc", ".zip");
			FileOutputStream foutput = new FileOutputStream(tempFile);
			// The flag makes the finally block close the stream quietly and delete the partial
			// file only when writing failed; the original exception still propagates.
			boolean written = false;
			try {
				FileRepositoryAccessBean fileRepoAccessBean = new FileRepositoryAccessBean();
				fileRepoAccessBean.getZipContentByDocIdAndVersion(docId, version, foutput);
				foutput.close();
				written = true;
			} finally {
				if (!written) {
					try {
						foutput.close();
					} catch (IOException ignore) {
					}
					tempFile.delete();
				}
			}
			// This return skips the exiting trace, which is logged only on the null path.
			return tempFile;
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "getBottonupZipFile");
		}	
		return null;
	}
	/**
	 * lockDocument by user name
	 * 
	 * @param locale
	 * @return
	 * @throws SQLException
	 * @throws DocumentLockException
	 * @throws DocumentNotExistException
	 */
	public boolean lockDocument(Map ctx, String strDocId, String strSpaceId,
			                    boolean isCheckPoint, Locale locale,short lockType)
	         throws SQLException, DocumentLockException, DocumentNotExistException {
			// Takes an exclusive row lock and reads the current holder. A null member means the
			// document row was not found. A null member DN means nobody holds the lock, so the
			// lock is written; otherwise DocumentLockException is thrown.
			DocumentAccessBean docAccessBean = new DocumentAccessBean();
			String userDN = (String)ctx.get("userdn");
			String userCN = (String)ctx.get("userCN");
			
			// Lock the document row exclusively
			Member member = docAccessBean.lockDocumentRow(strDocId, true, isCheckPoint, locale);
			
			if(member == null) {
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{strDocId}, locale));
			}
			
			boolean result = false;
			if(member.getMember_dn() == null) {
				//Lock document
				if (isCheckPoint) {
					// Checkpoint locks use the import read-only update, which is the only place
					// lockType is used.
					result = docAccessBean.updateDocumentLockForImportReadOnlyDoc(strDocId, userDN, userCN, true, strSpaceId, lockType);
				} else {
					result = docAccessBean.updateDocumentLock(strDocId, userDN, userCN, true, strSpaceId);
				}
			}
			else {
				//Someone else has locked the document
				boolean isSameUser = userDN.equalsIgnoreCase(member.getMember_dn());
				String errorMsg = Messages.getMessage("BCSP2036E",new Object[]{member.getCN()  }, locale);
				if(isSameUser) {
					errorMsg = Messages.getMessage("BCSP4016E", locale);
				}
				throw new DocumentLockException(errorMsg, member.getCN(),member.getMember_dn(), isSameUser);
			}
			return result;
		}

	/**
	 * unlockDocument
	 * 
	 * @param ctx
	 * @return
	 * @throws SQLException
	 * @throws DocumentLockException
	 * @throws DocumentNotExistException
	 */
	public boolean unlockDocument(Map ctx,String strDocId,String strSpaceId,
			                      boolean isCheckPoint,Locale locale,short lockType)
	        throws SQLException, DocumentLockException, DocumentNotExistException {
			// Mirror of lockDocument. It requires an existing lock held by the same DN (compared
			// case-insensitively), clears the lock through updateDocumentLock, and returns that
			// call's result. lockType is not used.
			DocumentAccessBean docAccessBean = new DocumentAccessBean();
			String userDN = (String)ctx.get("userdn");
			String userCN = (String)ctx.get("userCN");
			
			// Lock the document row
			Member member = docAccessBean.lockDocumentRow(strDocId, true, isCheckPoint, locale);
			
			if(member == null) {
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{strDocId}, locale));
			}
			boolean result = false;
			if(member.getMember_dn() == null) {
				// Unlocking a document that nobody has locked is reported as a lock error, not
				// silently ignored.
				throw new DocumentLockException(Messages.getMessage("BCSP2039E", locale));
			}
			if(member.getMember_dn().equalsIgnoreCase(userDN) ){
				result = docAccessBean.updateDocumentLock(strDocId, userDN, userCN, false, strSpaceId);
			}
			else {
				// The final false argument records that the holder is a different user.
				throw new DocumentLockException(Messages.getMessage("BCSP2037E", new Object[]{member.getCN()}, locale), 
						member.getCN(),member.getMember_dn(), false);
			}
			return result;
	}

	/**
	 * This API is designed to save a document. Returns ERROR if no document is given.
	 * 
	 * @param ctx
	 * @param doc
	 * @param spaceUUID -- space UUID
	 * @param userDN -- who is saving the document
	 * @param userCN
	 * @param docType
	 * @param folderId -- folder Id the document belongs to
	 * @param referencedSpaces
	 * @param baseVersion
	 * @param locale
	 * @param tag
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public int saveDocument(
			Map ctx,
			Document doc,
			String spaceUUID,
			String userDN,
			String userCN,
			String docType,
			String folderId,
			String referencedSpaces, //referencedSpaces
			long baseVersion,
			Locale locale,
			String tag) throws SQLException, DuplicateKeyException,IOException, InvalidDataFormatException, RemoteRestCallException{
		// A null document returns -1 (ERROR) without touching the database. Otherwise, whether the
		// UUID already exists decides which save path the overload takes.
		int result = -1;
		if (doc == null) {
			return result;
		}
		DocumentAccessBean docAccessBean = new DocumentAccessBean();
		String docId = doc.getUUID();
		boolean docExists = docAccessBean.isDocExists(docId);

		result = saveDocument(ctx, doc, spaceUUID, userDN, userCN, docType,
				folderId, referencedSpaces, baseVersion, locale,
				tag, docExists);

		return result;
	}
	
	
	/**
	 * Saves a document. If the document already exists, the delta against the base checkpoint
	 * is calculated and a new major version is created; otherwise the document is created
	 * as a new document.
	 * 
	 * @throws IOException 
	 * @throws RemoteRestCallException 
	 */
	public int saveDocument(Map ctx, Document doc, String spaceUUID, String userDN, String userCN,String docType,
								String folderId, String referencedSpaces, long baseVersion, Locale locale,
								String tag, boolean shadowExist) throws SQLException, DuplicateKeyException, IOException, InvalidDataFormatException, RemoteRestCallException{
		// When shadowExist is true, the document is saved as a new major version built on
		// baseVersion. Otherwise it is created from scratch with version ID 100000 and base 0.
		int result = -1;
		if(shadowExist) {
			String docId = doc.getUUID();
			// A baseVersion of 0 means the latest major version from history is used as the base.
			if (baseVersion == 0L) {
				DocumentHistoryAccessBean docHistoryBean = new DocumentHistoryAccessBean();
				baseVersion = docHistoryBean.getLastestVersionNumber(docId, true);
			}
			// Compare the document with parameter checkpoint version to calculate the delta, and update the delta to the original Document object.
			Document originalDoc = DocumentUtil.getDocumentCheckpoint(docId, baseVersion, doc.getElementType(), locale);			
			// The node index map is built before the delta comparison, and the source/target
			// population runs on doc after the comparison has updated it.
			doc.populateNodeIndexMap();
			(new DocumentDelta(originalDoc, doc)).compare();
			doc.populateAsSourceAndTargetForNodes();

			//Update the content in File_Repository that are removed in this new version.
			(new MarkDocContentAsDelete(originalDoc, baseVersion)).execute();
			// Create Document Version and update to document table.
			long version = DocumentUtil.getNextDocMajorVersion(baseVersion);
			doc.setVersionId(version);
			DefaultDocumentCreator docCreator = new DefaultDocumentCreator();
			docCreator.createDocument(ctx, spaceUUID, doc, userDN, userCN, docType,
					folderId, referencedSpaces, baseVersion, DocumentUtil.getNextDocMajorVersion(baseVersion),
					tag, true);
			result = DefaultGenericDocumentProvider.EXISTING_DOCUMENT;
		}else{
			// New documents start at version ID 100000 with base version 0. The final false tells
			// the creator that no earlier copy exists.
			doc.setVersionId(100000L);
			DefaultDocumentCreator docCreator = new DefaultDocumentCreator();
			docCreator.createDocument(ctx, spaceUUID, doc,  userDN, userCN, docType,
					folderId, referencedSpaces, 0L, 100000L,
					tag, false);
					
			result = DefaultGenericDocumentProvider.NEW_DOCUMENT;
		}
		return result;
	}


	
}
