/*
 * Implements document operations on top of repository access beans: delete, publish, read, save,
 * checkpoint, revert, version, export, bottom-up zip retrieval, and lock and unlock. Read paths
 * first resolve a DocumentVersion through an ACL check. They then load content either as a
 * Document object or by streaming it into the HTTP response taken from the headers map. Saving
 * chooses between creating a new document and writing a delta against a prior checkpoint, and both
 * paths end in DefaultDocumentCreator. The headers map is shared request state: it carries the
 * user DN and CN, the HTTP response, the doc-set id and version, and a cache of PI zip files that
 * export fills for later calls. Most methods log SQL and I/O failures at SEVERE and rethrow them
 * as BScapeException, or as TransformException for transformation failures, carrying only the
 * message.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.document.provider.util.DefaultCheckpointCreator;
import com.ibm.bscape.document.provider.util.DefaultDocumentCreator;
import com.ibm.bscape.document.provider.util.DocumentRevertor;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.TransformException;
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.TransformerHelper;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.DocumentDelta;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VersionAccessBean;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.handler.action.util.MarkDocContentAsDelete;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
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

/**
 * Default provider for generic documents.
 */
public class DefaultGenericDocumentProvider implements
		IGenericDocumentProvider {

	/**
	 * Fixed to this class's name, so log records keep this source class even when a subclass runs
	 * an inherited method; the protected static logger is likewise shared with subclasses.
	 */
	private static final String CLASSNAME = DefaultGenericDocumentProvider.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME);
	

	/**
	 * Deletes a document's file-repository entries and then its document row, returning the count
	 * that DocumentAccessBean.delete reports. With doCheck false the existence and ownership
	 * checks are skipped, which the headers overload relies on after running them itself.
	 * strUserName is the identity given to checkDocOwner, and force is passed straight to delete.
	 */
	public int deleteDocument(String strDocId, 
						   String strUserName, 
						   Locale locale,
						   boolean isSiteAdmin,
						   boolean force,
						   boolean doCheck)
			throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "deleteDocument");
		}
		int result = 0;
		try {
			if(doCheck)
			{			
				//check the document existence
				DocumentSecurityHelper.checkDocExists(strDocId, locale);
				
				//only owner can delete the doc
				DocumentSecurityHelper.checkDocOwner(strUserName, strDocId, locale, isSiteAdmin);
				
			}
			
			//delete file repository
			FileRepositoryAccessBean frab = new FileRepositoryAccessBean();
			// Each file repository id for the document is passed to deleteOrUpdate before the
			// document row is touched; an empty vector goes straight to the document delete.
			Vector fileRepoUuids = frab.getFileRepoIDs(strDocId);
			for(int n=0; n< fileRepoUuids.size(); n++)
				frab.deleteOrUpdate((String)fileRepoUuids.get(n));
			
			//delete document
			DocumentAccessBean dab = new DocumentAccessBean();				
			// The value from delete becomes the method result, which the headers overload returns
			// to its caller outside V3.
			result = dab.delete(strDocId, force);
		} 
		catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "deleteDocument", ex.getMessage(), ex);
			}
			// Only the message is carried into BScapeException; the stack trace is kept only in
			// the SEVERE log record written above when that level is enabled.
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "deleteDocument",
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} 

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "deleteDocument", "Rows deleted: " + result);
		}
		return result;
	}
	

	/**
	 * Deletes a document for the user whose DN is read from headers under "userdn", running the
	 * existence and owner checks once when doCheck is set. A fresh PO version id is put on the
	 * loaded document info before either branch. Outside V3 the row-deleting overload is called
	 * with its checks off; under V3 a Deleted snapshot is recorded on the current branch instead.
	 */
	public int deleteDocument(Map headers, 
							   String strDocId, 
							   String strDocSetUUID, 
							   Locale locale, 
							   boolean isSiteAdmin,
							   boolean force,
							   boolean doCheck)
							throws BScapeException 
	{
					
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "deleteDocument2");
		}
		int result = 0;
		String strUserDN = null;
		try {
			// If headers has no "userdn" entry, strUserDN is null and is passed on as is.
			strUserDN = (String) headers.get("userdn");

			if(doCheck)
			{			
				//check the document existence
				DocumentSecurityHelper.checkDocExists(strDocId, locale);
				
				//only owner can delete the doc
				DocumentSecurityHelper.checkDocOwner(strUserDN, strDocId, locale, isSiteAdmin);
			
			}
			
			//POVersion needs to be updated when a document is deleted.
			DocumentActivityAccessBean dab = new DocumentActivityAccessBean();											
			Document docAct = dab.getDocumentInfo(strDocId);
			// The id is generated without a prefix and is set on docAct before the V3 test, so the
			// Deleted snapshot below carries it.
			docAct.setPOVersionId(UIDGenerator.getUIDWithoutPrefix());
			
			// Under V3, no rows are deleted, so the result stays 0: the document with its new PO
			// version id is marked deleted in the branch by a new snapshot.
			if(!ApplicationContextFactory.getInstance().isV3()){
				
				// The user DN is passed where the other overload takes a user name, matching what
				// checkDocOwner received above.
				result = deleteDocument(strDocId, strUserDN, locale, isSiteAdmin, force, false/*check already done*/);				
			} else {
				// The branch id comes from the current application context, so the deletion is
				// recorded only on that branch.
				RepositoryServiceFactory.getInstance().createSnapshot(ApplicationContextFactory.getInstance().getAppContext().getBranchId(), docAct, POActionType.Deleted, true);
			}
			
		} 
		catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "deleteDocument2", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} 

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "deleteDocument2", "Rows deleted: " + result);
		}
		return result;
	}
	
	
	/**
	 * Publishes the latest version of a document: it records a public-document entry for that
	 * version and then publishes type-specific content. Form documents publish their user task UI.
	 * Other types publish their nodes when the type is node-searchable and copy their JSON content
	 * into the public content store unless the type is glossaryBusinessDocType. Edit ACL on the
	 * space is required, and an unknown document id fails with DocumentNotExistException.
	 */
	public void markDocAsPublic(String strDocId, 
							    String strSpaceId, 
							    String publisherDn, 
							    String publisherName, 
							    Locale locale,
							    boolean isSiteAdmin)
		throws BScapeException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "markDocAsPublic");
		}
		try {
			
			DocumentAccessBean dab = new DocumentAccessBean();			
			String strDocType = dab.getDocType(strDocId);
			
			// equals on the literal is null-safe, so a missing type gives false here instead of
			// failing before the existence check below.
			boolean isFormDoc = "formDocType".equals(strDocType);

			if(strDocType == null){
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[]{strDocId}, locale));
			}
				
			// Existence is checked first, so a missing document is reported with BCSP2007E before
			// any ACL check runs.
			DocumentSecurityHelper.checkEditACL(strDocId, strSpaceId, locale, isSiteAdmin);

			DocumentHistoryAccessBean dhab = new DocumentHistoryAccessBean();			
			// This one version number is reused by the steps below, so the public entry, the task
			// UI and the JSON content all refer to the same version.
			long latestVersion = dhab.getLastestVersionNumber(strDocId, true);

			//publicDoc			
			PublicDocumentAccessBean pdab = new PublicDocumentAccessBean();
			pdab.create(strDocId, latestVersion, publisherDn, publisherName);
			
			// Form documents take only the task UI branch; their nodes and JSON content are not
			// published here.
			if (isFormDoc)
			{
				UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
				userTaskUIAccessBean.publish(strDocId, latestVersion);			
			}
			else
			{
				// The node publish call takes only the document id, not latestVersion.
				if(DocumentUtil.isNodeSearchableDocument(strDocType)){
					//make the nodes as public
					NodeAccessBean node = new NodeAccessBean();			
					node.publish(strDocId);
				}
				
				// make document content as public, except for glossary documents
				if (!"glossaryBusinessDocType".equals(strDocType)) {
					DocumentContentAccessBean dcab = new DocumentContentAccessBean();

					// get json content from document content table
					JSONObject jsonObject = dcab.getDocumentJSONContent(strDocId, latestVersion, false);
					// insert as public json content
					dcab.createOrUpdatePublicDocJSONContent(strDocId, latestVersion, jsonObject, 
							DocumentSecurityHelper.checkDocContentExists(strDocId,0));
				}
			}

		} 
		catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "markDocAsPublic", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "markDocAsPublic",
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} 
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "markDocAsPublic");
		}
	}
	
	/**
	 * Resolves the numeric version through getDocVersionByACL and delegates to the DocumentVersion
	 * overload, so the JSON read is preceded by the ACL lookup. Only SQLException is caught here;
	 * a BScapeException from the inner call passes through unchanged.
	 */
	public JSONObject readDocument(Map headers, String uuid,
			String strDocSetUUID, String strUserDN, long version, Locale locale,int localErrorCode,boolean isSiteAdmin,boolean includeDelta,int startRow,int rowCount)
			throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "readDocument1",
					"get document content: " + uuid + " strSpaceId: "
							+ strDocSetUUID + " strUserDN:" + strUserDN);
		}
		JSONObject o = null;
		try {
			//ACL Check for get document content.
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, uuid, strDocSetUUID, strUserDN, locale, isSiteAdmin);
			o = readDocument(headers, uuid, strDocSetUUID, strUserDN, docVersion, locale,  localErrorCode, isSiteAdmin, includeDelta, startRow, rowCount);	
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "readDocument1", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "readDocument1");
		}
		return o;
	}
	
	/**
	 * Produces content for an already resolved DocumentVersion along one of two paths. An autosave
	 * version is loaded as a Document without a further ACL check, converted to JSON with ACL info
	 * added under the document's uuid key, and returned under "payload". Any other version is
	 * written by DocumentContentAccessBean directly to the HttpServletResponse taken from headers,
	 * and in that case the returned JSONObject is empty.
	 */
	public JSONObject readDocument(Map headers, String uuid,
			String strDocSetUUID, String strUserDN, DocumentVersion version,
			Locale locale, int localErrorCode, boolean isSiteAdmin,boolean includeDelta, int startRow, int rowCount)
			throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "readDocument2",
					"get document content: " + uuid + " strSpaceId: "
							+ strDocSetUUID + " strUserDN:" + strUserDN);
		}
		JSONObject o = new JSONObject();
		try {
			// Read from headers under "HTTP_RESPONSE"; only the non-autosave branch uses it.
			HttpServletResponse response = (HttpServletResponse) headers.get("HTTP_RESPONSE");
			JSONObject jsonObject;
			Document doc;

			// isAutosave decides both where the content comes from and the shape of the result:
			// only this branch fills "payload".
			if (version.isAutosave()) {
				//need to get the autosave doc
				doc = (Document) DocumentUtil.getDocumentNoACLCheck(uuid, version.getVersion(), locale);
				jsonObject = JavaBean2JSONHelper.getJSONObject(doc, locale, localErrorCode);
				// The JSON built from the Document is keyed by uuid, so the ACL info is attached
				// to this document's entry inside that object.
				DocumentUtil.addACLInfo((JSONObject)jsonObject.get(uuid), version, strUserDN, doc, locale);			
				o.put("payload", jsonObject);				
			} 
			else {				
				DocumentContentAccessBean dcab = new DocumentContentAccessBean();
				boolean isDoc = dcab.getDocumentContent(uuid, version, response,strUserDN, locale);
				// A false return is logged as a missing document cache and reported as
				// InvalidDocVersionException with BCSP2049E.
				if(!isDoc)
				{
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE, CLASSNAME,
								"readDocument2", "Document cache does not exist, uuid: " + uuid
										+ " history: " + version.getVersion());
					}
					throw new InvalidDocVersionException(Messages.getMessage("BCSP2049E", locale));				
				}
			}

		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"readDocument2", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"readDocument2", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "readDocument2");
		}
		return o;
	}

	/**
	 * Returns the document as a Document object rather than JSON, after the same ACL-based version
	 * resolution as the long-version JSON overload; the single-document export calls it with
	 * version 0.
	 */
	public Document readDocument(Map headers, String uuid,
			String strDocSetUUID, String strUserDN, long version, Locale locale, boolean isSiteAdmin)
			throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "readDocument3",
					"get document content: " + uuid + " strSpaceId: "
							+ strDocSetUUID + " strUserDN:" + strUserDN);
		}

		Document doc = null;
		try {
			//ACL Check for get document content.
			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(version, uuid, strDocSetUUID, strUserDN, locale, isSiteAdmin);
			// getDocument is given the resolved DocumentVersion, unlike the autosave path, which
			// calls getDocumentNoACLCheck with a uuid and a version number.
			doc = (Document) DocumentUtil.getDocument(docVersion, locale);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"readDocument3", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"readDocument3", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "readDocument3");
		}
		return doc;
	}
	

	
	/**
	 * Result codes of saveDocument: NEW_DOCUMENT when a document was created, EXISTING_DOCUMENT
	 * when a new version was written for a stored document, and ERROR when the convenience
	 * overload receives a null document.
	 */
	public static final int NEW_DOCUMENT = 0;
	public static final int EXISTING_DOCUMENT = 1;
	public static final int ERROR = -1;
	
	/**
	 * Stores doc either as a new document or as the next major version of an existing one, chosen
	 * by isExistingDoc, and returns NEW_DOCUMENT or EXISTING_DOCUMENT. A new document gets version
	 * id 100000, or the context's doc history for the NEW_BRANCH action. An existing document is
	 * diffed against the checkpoint at strCheckPointSuccessVersion (the latest when 0), the old
	 * content is marked deleted, and the result is saved under the next major version.
	 */
	public int saveDocument(Map headers, 
						    Document doc,
							String strDocSetUUID,
							String strUserDN, 
							String strUserCN,
							String strOwnerDN, 
							String strOwnerCN,
							String strSharedContextRef,
							long strCheckPointSuccessVersion,
							Locale locale, 
							String strBranchAction,
							boolean isExistingDoc)											   
							throws BScapeException 
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "saveDocument1");

		int result = -1;		
		
		try {								

			// An activity is created when missing, so the timestamp resets that follow cannot hit
			// a null activity.
			if(doc.getActivity() == null)
				doc.setActivity(new DocumentActivity());
			// lastUpdate is cleared on every save, and creationDate also for new documents, so the
			// creator receives null for these fields instead of the incoming document's values.
			doc.getActivity().setLastUpdate(null);
			
			if(!isExistingDoc )
			{
				doc.getActivity().setCreationDate(null);				
				ApplicationContext context =  ApplicationContextFactory.getInstance().getAppContext();				
				
				// With NEW_BRANCH the version id comes from the context's doc history; otherwise
				// the fixed value 100000 is used. Either value is passed to createDocument as the
				// target version, with 0 as the source version.
				if("NEW_BRANCH".equals(strBranchAction))
					doc.setVersionId(context.getDocHistory());				   
				else
					doc.setVersionId(100000L);
				
				DefaultDocumentCreator creator = new DefaultDocumentCreator();
				creator.createDocument(headers, strDocSetUUID, doc, strUserDN,strUserCN,strOwnerDN, strOwnerCN, strSharedContextRef, 0, doc.getVersionId(), strBranchAction, false);				
				result = NEW_DOCUMENT;
			}
			else
			{
				//existing document			
				String strDocId = doc.getUUID();
				
				//use the latest version when none is given
				if(strCheckPointSuccessVersion == 0)
				{
					DocumentHistoryAccessBean historyAccessBean = new DocumentHistoryAccessBean();
					// A value of 0 means no checkpoint was given, so the latest history version
					// becomes the base from which the delta and the next major version are
					// computed.
					strCheckPointSuccessVersion = historyAccessBean.getLastestVersionNumber(strDocId, true);
				}
				
				//get the src document
				Document  srcDoc = DocumentUtil.getDocumentCheckpoint(strDocId, strCheckPointSuccessVersion, doc.getElementType(), locale);
				
				//update the map used to get the target node for the delta update.
				doc.populateNodeIndexMap();

				//compare the src doc and target doc to find out what changed in the target doc.
				(new DocumentDelta(srcDoc, doc)).compare();
				
				//collect all the delta elements.
				doc.populateAsSourceAndTargetForNodes();
					
				//mark the old content as deleted.
				(new MarkDocContentAsDelete(srcDoc, strCheckPointSuccessVersion)).execute();
				
				//having fully populate the target doc with the new and old content, update the doc history and revision number.
				doc.setVersionId(DocumentUtil.getNextDocMajorVersion(strCheckPointSuccessVersion));
				
				// createDocument gets the checkpoint version as source and getNextDocMajorVersion
				// of it as target; the same value was already set on doc, so the document and the
				// creator agree on the new version.
				DefaultDocumentCreator creator = new DefaultDocumentCreator();
				creator.createDocument(headers, strDocSetUUID, doc, strUserDN, strUserCN, strOwnerDN, strOwnerCN, strSharedContextRef,
								strCheckPointSuccessVersion, 
								DocumentUtil.getNextDocMajorVersion(strCheckPointSuccessVersion), strBranchAction, true);				
				result = EXISTING_DOCUMENT;
			}
		}
		catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocument1", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "saveDocument1",
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} 

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "saveDocument1", "result=" + result);
		return result; 
		
	}
	
	

	/**
	 * Decides between new and existing by asking DocumentAccessBean whether a row exists for doc's
	 * UUID, then delegates. A null document returns ERROR without touching the database. A
	 * document whose UUID is not yet stored is saved as new, and the checkpoint version given by
	 * the caller plays no part in that path.
	 */
	public int saveDocument(Map headers, Document doc,
			String strDocSetUUID, String strUserDN, String strUserCN,
			String strOwnerDN, String strOwnerCN, String strSharedContextRef,
			long strCheckPointSuccessVersion, Locale locale,
			String strBranchAction) throws BScapeException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "saveDocument2");

		if(doc == null)
			return ERROR;
		
		int result = 0;
		
		try {
			
			boolean isExisting = (new DocumentAccessBean()).isDocExists(doc.getUUID());
			result = saveDocument(headers, doc,
												strDocSetUUID, strUserDN, strUserCN, strOwnerDN, strOwnerCN, strSharedContextRef, 
												strCheckPointSuccessVersion,
												locale, strBranchAction, isExisting);																							
			
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"saveDocument2", ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "saveDocument2", "result=" + result);
		
		return result; 
	}


	/**
	 * Delegates to a new DefaultCheckpointCreator; only headers, the ids, the notes and the user
	 * DN and CN are passed on, and this method does no checks or logging of its own.
	 */
	public void createCheckpoint(Map headers,
			String strDocId,
			String strSpaceId,
			String strUserDN,
			String strUserCN,
			Locale locale,
			boolean isSiteAdmin, 
			String strNotes) throws BScapeException {
		new DefaultCheckpointCreator().createCheckpoint(headers, strDocId, strSpaceId, strNotes, strUserDN, strUserCN);
	}


	/**
	 * Delegates to a new DocumentRevertor with all arguments unchanged; moving from currentVersion
	 * to newVersion happens there.
	 */
	public void revert(Map headers, String strDocUUID, String strDocSetUUID,
			DocumentHistory currentVersion, DocumentHistory newVersion, String strCallerDN, String strCallerCN, String strLabel, String strNotes)
			throws BScapeException {
		new DocumentRevertor().revert(headers, strDocUUID, strDocSetUUID, currentVersion, newVersion, strCallerDN, strCallerCN, strLabel, strNotes);
	}
	

	/**
	 * Ensures that a version record exists for the document's latest history entry. If a record
	 * already matches that history version, its id is returned as is. Otherwise the latest flag on
	 * maxVersion is cleared and a record is created with id maxVersion + 1, carrying the history's
	 * createdFrom and read-only flag and marked latest. Example: maxVersion 3 with no match for
	 * the latest history creates and returns version 4.
	 */
	@Override
	public long createVersion(String strDocId, String strSpaceId, String strUserDN, String strUserName ) throws BScapeException {
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "createVersion", "String strDocId=" + strDocId + ", String strSpaceId=" + strSpaceId+ ", String strUserDN=" + strUserDN+ ", String strUserName=" + strUserName);

		long result = -1;
		
		try {
			//get the lastest version
			DocumentHistoryAccessBean dhab = new DocumentHistoryAccessBean();	
			DocumentHistory latestHistory = dhab.getLastestHistory(strDocId, true);

			if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "createVersion", "latestHistory:"+latestHistory.getVersion());
						
			VersionAccessBean vab = new VersionAccessBean();
			// New version ids are allocated as one more than this maximum, so they increase by one
			// per created record.
			long maxVersion = vab.getDocumentLatestVersion(strDocId);
			
			if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "createVersion", "maximum version:"+maxVersion);

			result = vab.getDocumentVersionByHistory(strDocId, latestHistory.getVersion());
			
			if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "createVersion", "matched version for the history:"+result);

			// Any value of 0 or below is treated as no matching record.
			if(result<=0){ //not exist
				
				//then create the version record
				vab.updateLatest(strDocId, maxVersion, false); //clean flag first
				long versionId = maxVersion + 1; 
				vab.create(versionId, latestHistory.getVersion(), null, strDocId, 0, strUserDN, strUserName, latestHistory.getCreatedFrom(), latestHistory.isReadOnly(), DateUtil.getCurrentISODate(), strSpaceId, true);
				result = versionId;
			}	

	
		} catch (SQLException ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "createVersion", ex.getMessage(), ex);
				}
				throw new BScapeException(ex.getMessage());
		}


		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "createVersion", "result=" + result);
		
		// After a new record is created, result holds its versionId; otherwise it holds the id of
		// the matching version that already existed.
		return result;
	}

	/**
	 * Reads the document through the ACL-checked readDocument with version 0 and transforms it
	 * into a DomainDocumentWrapper without marshalling it. The doc-set id and version given to the
	 * transformer come from headers, separate from the strDocSetUUID used for the ACL check. A
	 * null wrapper means the element type could not be transformed and is reported as
	 * TransformException.
	 */
	public DomainDocumentWrapper export(Map headers, String strUUID, String strDocSetUUID,
			String strUserDN, Locale locale, boolean isSiteAdmin, boolean ignoreBrokenLink)
					throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "export");
		}
		DomainDocumentWrapper wrapper = null;
		
		String strDocSetUUID2 = (String) headers.get("docSetUUID");
		String docSetVersionStr = (String) headers.get("docSetVersion");
		long docSetVersion = 0;
		// docSetVersion stays 0 when the header is missing or is not a valid number; the parse
		// error is only printed and not thrown.
		if(docSetVersionStr != null){
			try {
				docSetVersion = new Long(docSetVersionStr).longValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
						
		// This call sits outside the try below, so its BScapeException reaches the caller without
		// the mapping to TransformException.
		Document doc = this.readDocument(headers, strUUID, strDocSetUUID, strUserDN, 0, locale, isSiteAdmin);		

		try {

			WBCToDomainDocTransformer transformer = new WBCToDomainDocTransformer(strUserDN, strDocSetUUID, strDocSetUUID2, docSetVersion, isSiteAdmin, ignoreBrokenLink, locale, headers);
			wrapper = transformer.getDomainDocument(doc);

			if(wrapper == null)
				throw new TransformException("The document with type \"" + doc.getElementType() + "\" can't be tranformed.");			

		} catch (UnsupportedEncodingException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} catch (ClassNotFoundException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (IllegalAccessException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InstantiationException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InvocationTargetException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (JAXBException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "export");
		}
		
		return wrapper;
	}

	
	/**
	 * Writes one document to os in one of two ways. Read-only vocabulary or service documents are
	 * copied from the entry filePath of the PI zip file referenced by their attachments, and the
	 * method returns null. Any other document is transformed and marshalled as XML with JAXB,
	 * using the wrapper's namespace prefixes, and the wrapper is returned. Zip files fetched from
	 * the database are cached in headers under PI_ZIP_FILE_MAP, so several documents exported from
	 * one zip cause one fetch.
	 */
	public DomainDocumentWrapper export(OutputStream os, Map headers, Document doc, String filePath, 
			String strDocSetUUID, String strUserDN, Locale locale, boolean isSiteAdmin, boolean breakBrakenLink)
					throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "export", 
					"Document uuid: "+doc.getUUID()+" document name: "+doc.getName()+" document type: "+doc.getElementType()+
					" strUserDN: "+strUserDN+" strSpaceId: "+strDocSetUUID+" ignoreBrokenLinks: "+breakBrakenLink+" filePath: "+filePath+					
					" isSiteAdmin: "+isSiteAdmin);
		}

		DomainDocumentWrapper wrapper = null;

		String docSetUUID = (String) headers.get("docSetUUID");
		String docSetVersionStr = (String) headers.get("docSetVersion");
		long docSetVersion = 0;
		if(docSetVersionStr != null){
			try {
				docSetVersion = new Long(docSetVersionStr).longValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "export", "strDocSetUUID: "+docSetUUID+
					" docSetVersion: "+docSetVersion);
	}	
		
	
		Map<String,String> nsPrefixMap = null;
		
		//PI zip files already read during this export, keyed by zip file UUID
		Map<String, Object> zipFileMap = (Map<String, Object>)headers.get("PI_ZIP_FILE_MAP");
		// The map is created and stored back into headers on first use, so later export calls that
		// share the same headers map see files fetched earlier.
		if(zipFileMap == null){
			zipFileMap = new HashMap<String, Object>();
			headers.put("PI_ZIP_FILE_MAP", zipFileMap);
		}
		try {
			if ((DocumentUtil.isVocabularyDocument(doc) || DocumentUtil.isServiceDocument(doc))
					&& doc.isReadOnly()) {
				
				if (logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "This document is readonly document, created during bottom-up case.");

				//found zipFileUUID from the attachment.
				String zipFileUUID=null;
				// The first attachment with a non-empty refObjectId names the zip file, and the
				// loop stops there.
				for(Attachment att: (Collection<Attachment>) doc.getAttachments()){
					String refObjectId = att.getRefObjectId();
					if(refObjectId != null && refObjectId.length() > 0){
						zipFileUUID = refObjectId;
						break;
					}							
				}	
			
				File uploadedFile = null;
				if(zipFileUUID == null){
					if (logger.isLoggable(Level.SEVERE))  logger.logp(Level.SEVERE, CLASSNAME, "export", "Missing PI zip file for readonly document: "+doc.getUUID());					
					throw new TransformException("Missing PI zip file for readonly document: "+doc.getUUID());
				}
				else
				{	
					if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "PI zipFileUUID="+zipFileUUID);
					
					// On a cache hit the File fetched earlier is reused; otherwise getPIZipFile
					// fetches it and it is stored under the zip UUID for the next call.
					if(zipFileMap.containsKey(zipFileUUID)){
						if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "read already previously when export other documents.");							
						
						uploadedFile = (File)zipFileMap.get(zipFileUUID);
					}
					else{
						if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Not read yet, get it from database.");		
						
						uploadedFile = TransformerHelper.getPIZipFile(doc);	
						
						zipFileMap.put(zipFileUUID, uploadedFile);
						if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Not read yet, get it from database. DONE!");
					}
				
				}

				
					if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Open the PI zip file");	
					
					// The zip is opened on each call even when the File came from the cache. It is
					// closed before throwing when the entry is missing, and in the finally block
					// after copying.
					ZipFile uploadedZipFile = new ZipFile(uploadedFile);		
					
					if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Get the entry from PI zip: "+filePath);
					
					ZipEntry ze = uploadedZipFile.getEntry(filePath);
					if(ze == null){
						uploadedZipFile.close();
						if (logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, "export", filePath+" can't be found in zip file: "+zipFileUUID);
						throw new TransformException(filePath+" can't be found in zip file: "+zipFileUUID);
					}
					else{				
						//read the file and send to the os
						if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Send the readonly document to OutputStream ");
						try {
							// The entry stream is copied to os; nothing is marshalled on this
							// path, so wrapper stays null and null is returned.
							BScapeHelper.writeToZipFile(uploadedZipFile.getInputStream(ze), os);
						} finally {
							uploadedZipFile.close();
						}
						if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Send the readonly document to OutputStream: DONE");
					}
				
			} 
			else
			{
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "This document is created in top-down case, not readonly, so need to transform it.");
				
				WBCToDomainDocTransformer transformer = new WBCToDomainDocTransformer(strUserDN, strDocSetUUID, docSetUUID, docSetVersion,
						isSiteAdmin, breakBrakenLink, locale, headers);
				wrapper = transformer.getDomainDocument(doc);
				
				if(wrapper == null)
					throw new TransformException("The document with type \"" + doc.getElementType() + "\" can't be tranformed.");	
			
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Done the transformation.");
				
				// The marshaller is looked up by the package the wrapper reports, so the JAXB
				// classes match the element that was produced.
				String jaxbPackage = wrapper.getJaxbPackage();
				
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "JAXB Package: "+jaxbPackage);
				
				Marshaller marshaller = JAXBHelper.getInstance().getMarshaller(
						jaxbPackage);
				
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "Got the marshaller");
				
				nsPrefixMap= wrapper.getNSPrefixMap();			
				// Only the JAXB reference implementation recognizes this property name. Any other
				// implementation makes setProperty throw PropertyException, a JAXBException, which
				// is rethrown below as TransformException.
				marshaller.setProperty(
						"com.sun.xml.bind.namespacePrefixMapper",
						new BLNamespacePrefixMapper(nsPrefixMap));
				
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "set the namespacePrefixMapper:");
				if(logger.isLoggable(Level.FINEST))
				{
					for(Map.Entry<String,String> entry: nsPrefixMap.entrySet()){
							logger.logp(Level.FINEST, CLASSNAME, "export", (String)entry.getKey()+" : "+ entry.getValue());				
					}
				}
				
				if(logger.isLoggable(Level.FINEST))
				{
					if(wrapper.getJaxbElement() != null)
						logger.logp(Level.FINEST, CLASSNAME, "export", "JAXBElement for : "+wrapper.getJaxbElement().getValue().getClass().getName());
				}
					
				// Output goes straight to os; a marshal failure is a JAXBException and ends in
				// TransformException.
				marshaller.marshal(wrapper.getJaxbElement(), os);
				
				if(logger.isLoggable(Level.FINEST)) logger.logp(Level.FINEST, CLASSNAME, "export", "marshal: done");
				
			}//else of if ((DocumentUtil.isVocabularyDocument(doc) || DocumentUtil.isServiceDocument(doc)) && doc.isReadOnly())
			
		} catch (JAXBException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		} catch (ClassNotFoundException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (IllegalAccessException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InstantiationException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		} catch (InvocationTargetException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "export", e.getMessage(), e);
			}
			throw new TransformException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "export");
		}
		
		return wrapper;
	}

	
	/**
	 * Returns a temporary zip file holding the stored content of a read-only checkpoint of a
	 * service or glossary document, or null for any other document. The version starts at 0, goes
	 * through the ACL lookup, and is replaced by the version recorded in the doc-set baseline when
	 * headers carry docSetUUID and that lookup returns non-zero. The file comes from
	 * File.createTempFile and is not deleted here on success, so the caller owns it.
	 */
	public File getBottomUpZipFile(Map headers, String uuid,
			String strDocSetUUID, String strUserDN, Locale locale,boolean isSiteAdmin)
					throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getBottonupZipFile");
		}

		try {
			String docSetUUID = (String) headers.get("docSetUUID");
			String docSetVersionStr = (String) headers.get("docSetVersion");
			long docSetVersion = 0;
			if(docSetVersionStr != null){
				try {
					docSetVersion = new Long(docSetVersionStr).longValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			long version = 0;

			DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(
					version, uuid, strDocSetUUID, strUserDN, locale, isSiteAdmin);

			/* 
			 * If a doc set is given, use the document version recorded in its baseline
			 * instead of the latest one.
			 */
			if(docSetUUID != null){
				long versionFromBaseline = DocumentUtil.getDocVersionFromBaseline(docSetUUID, docSetVersion, uuid);
				// A baseline result of 0 leaves the ACL-resolved version in docVersion and version
				// at 0, and 0 is what the repository is then asked for.
				if(versionFromBaseline != 0){
					docVersion.setVersion( versionFromBaseline );
					version = versionFromBaseline;
				}			
			}

			// only read-only checkpoints of service and glossary documents have a zip file
			if (docVersion.isCheckPointReadOnly()) {
				if (docVersion.getDocType().equals(
						"serviceDocType")
									|| docVersion.getDocType().equals(
											"glossaryBusinessDocType")) {

					File tmpFile = File.createTempFile("blDoc", ".zip");
					FileOutputStream out = null;
					// copied is set only after the stream has closed without error, so the finally
					// block deletes the file on any earlier exception and keeps it on success.
					boolean copied = false;
					try {
						out = new FileOutputStream(tmpFile);
						FileRepositoryAccessBean fira = new FileRepositoryAccessBean();
						fira.getZipContentByDocIdAndVersion(uuid, version, out);
						out.close();
						copied = true;
					} finally {
						if (!copied) {
							if (out != null) {
								// A failure while closing is ignored so the exception from the
								// copy is the one that propagates.
								try { out.close(); } catch (IOException ignore) { }
							}
							tmpFile.delete();
						}
					}
					return tmpFile;
				}

			}

		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getBottonupZipFile",
						ex.getMessage(), ex);
			}
			throw new BScapeException(ex.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getBottonupZipFile",
						e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getBottonupZipFile");
		}

		return null;
	}

	/**
	 * Takes the lock on a document for the user named in headers. lockDocumentRow returns the
	 * current lock holder: null means the document does not exist, and a non-null member DN means
	 * a lock is already held, which fails with DocumentLockException. That exception uses
	 * BCSP4016E when the holder is the caller and BCSP2036E naming the holder otherwise. Only an
	 * unlocked document reaches the update, whose result is returned.
	 */
	public boolean lockDocument(Map headers, 
								   String strDocId,
								   String strSpaceId,
								   boolean internal, 
								   Locale locale,
								   short lockType)
			throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "lockDocument");
		}
		boolean isUpdated = false;
		try {

			DocumentAccessBean dab = new DocumentAccessBean();
			
			String strUserDN = (String) headers.get("userdn");
			String userCN = (String) headers.get("userCN");
			
			boolean isLock = true;			
			Member lockInfo = dab.lockDocumentRow(strDocId, isLock, internal, locale);
			if(lockInfo == null){
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] {strDocId}, locale));
			}
			else if(lockInfo.getMember_dn() != null){
				// DNs are compared ignoring case, so the same DN written in different letter case
				// counts as the caller holding the lock.
				boolean is_owner = strUserDN.equalsIgnoreCase(lockInfo.getMember_dn());
				String msg = Messages.getMessage("BCSP2036E", new Object[] {lockInfo.getCN()}, locale);	
				if(is_owner)
					msg = Messages.getMessage("BCSP4016E", locale);
				// The exception carries the holder's CN and DN and whether the caller is the
				// holder.
				throw new DocumentLockException(msg, lockInfo.getCN(), lockInfo.getMember_dn(), is_owner);
			}
						
			if(internal)
			{
				// Internal calls use the import read-only variant, which also receives lockType;
				// the external path does not pass lockType on.
				isUpdated = dab.updateDocumentLockForImportReadOnlyDoc(strDocId, strUserDN, userCN, isLock, strSpaceId, lockType);			
			}
			else{
				isUpdated = dab.updateDocumentLock(strDocId, strUserDN, userCN, isLock, strSpaceId);			
			}		
			
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "lockDocument", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "lockDocument");
		}
		return isUpdated;
	}



	/**
	 * Releases a lock held by the user named in headers. The row is read with lockDocumentRow
	 * exactly as in lockDocument. Three cases fail: no document (BCSP2007E), no current lock
	 * holder (BCSP2039E), or a holder whose DN differs from the caller's ignoring case
	 * (BCSP2037E). The internal flag affects only that read, and the release always goes through
	 * updateDocumentLock.
	 */
	public boolean unlockDocument(Map headers, 
								   String strDocId,
								   String strSpaceId,
								   boolean internal,
								   Locale locale,
								   short lockType)
	throws BScapeException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "unlockDocument");
		}
		boolean isUpdated = false; 
		try {
			DocumentAccessBean dab = new DocumentAccessBean();
			
			String strUserDN = (String) headers.get("userdn");
			String userCN = (String) headers.get("userCN");
			
			boolean isLock = false;
			
			// true is passed as the lock flag here rather than isLock, so the row is read with the
			// same arguments that lockDocument uses.
			Member lockInfo = dab.lockDocumentRow(strDocId, true, internal, locale);
			if(lockInfo == null){
				throw new DocumentNotExistException(Messages.getMessage("BCSP2007E", new Object[] {strDocId}, locale));
			}
			else if(lockInfo.getMember_dn() == null){
				throw new DocumentLockException(Messages.getMessage("BCSP2039E", locale));
			}
			else if(lockInfo.getMember_dn().equalsIgnoreCase(strUserDN) == false){				
				throw new DocumentLockException(Messages.getMessage("BCSP2037E", new Object[] {lockInfo.getCN()}, locale), lockInfo.getCN(), lockInfo.getMember_dn(), false);
			}

			// isLock is false here, so the same updateDocumentLock call that lockDocument makes
			// with true is made with false to release the lock.
			isUpdated = dab.updateDocumentLock(strDocId, strUserDN, userCN, isLock, strSpaceId);
			
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "unlockDocument", e.getMessage(), e);
			}
			throw new BScapeException(e.getMessage());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "unlockDocument");
		}
		return isUpdated;
	}




	
}
