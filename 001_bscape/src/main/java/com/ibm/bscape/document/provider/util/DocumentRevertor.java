/*
 * Reverts a stored document to an earlier history version and records the result as a new major
 * version. The revert method first calls preAction to end any open form session. It then passes
 * the same three values (document id, target checkpoint version, latest version) to one access
 * bean per table. After that it records the new version, removes old checkpoints and autosaves,
 * writes a checkpoint and, in V3, a snapshot. Last, postAction reopens the form session. The Map
 * is the shared state: callers supply "document", "accessId", HTTP_REQUEST, HTTP_RESPONSE and
 * INPUTS_JSON, and revert adds "docId" and "latestVersion" for postAction.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Depends on the inherited createDataForSearch, getLastCheckpointVersion and createNewDocVersion
 * helpers; this class adds the per-table revert sequence and the form-session handling around it.
 */
public class DocumentRevertor extends AbstractCheckpointCreator implements
		IDocumentRevertor {

	private static final String CLASSNAME = DocumentRevertor.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * The map must hold a Document under "document", and both history objects must be non-null,
	 * because their versions are read without checks. The snapshot branch comes from the
	 * application context, not from the branchId argument.
	 */
	public void revert(Map map, String docId, String branchId, DocumentHistory docHistory, DocumentHistory latestDocHistory, String activityTitle,
			String editUser, String editUserName, String createFrom) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "revertDocument");
		}

		try {
			// Runs before any table changes so an open form session is ended first; when the map
			// has no "accessId" this does nothing, and a failure to end the session is only
			// logged.
			preAction(map);
			Document aDocument = (Document)map.get("document");
			// A fresh POVersionId is generated on every revert and copied into the search data
			// below, so each reverted version gets its own id.
			aDocument.setPOVersionId(UIDGenerator.getUIDWithoutPrefix());

			// history version number to revert to
			long checkpointVersion = docHistory.getVersion();
			// latest document version
			long latestDocVersion = latestDocHistory.getVersion();

			boolean fFormDocument = DocumentUtil.isFormDocument(aDocument);

			// The search data is built from the checkpoint being restored, but its "version" is
			// then overwritten with the next major version after the latest. The reverted content
			// is therefore numbered after the current head rather than at the old checkpoint
			// number.
			JSONObject docSearchDataJSON = createDataForSearch(docId, checkpointVersion); 
			docSearchDataJSON.put("poVersionId", aDocument.getPOVersionId());			
			docSearchDataJSON.put("version", DocumentUtil.getNextDocMajorVersion(latestDocVersion));
			// set the read-only lock of the reverted document
			if (docHistory.isReadOnly()) {
				// TODO: check to see if we may need to create a new snapshot
				docSearchDataJSON.put("readOnlyLock", (short) 1);
			} else {
				// The lock is stored as a short, 1 or 0, matching the read-only flag of the
				// history entry being restored.
				docSearchDataJSON.put("readOnlyLock", (short) 0);
			}
			
			//update document_content table
			revertDocumentCache(map,docId, checkpointVersion, latestDocVersion);
			//Get the last checkpoint for cleanup
			long autoSaveStartVersion = getLastCheckpointVersion(docId);

			// For form documents, the user task UI rows are reverted here. The attachment, visual,
			// relationship and node tables further down are skipped for form documents.
			if (fFormDocument) {
				new UserTaskUIAccessBean().revert(docId, checkpointVersion, latestDocVersion);
			}

			// Tags, attributes, links and associations are reverted for every document type; only
			// the other tables depend on fFormDocument.
			TagAccessBean tagAB = new TagAccessBean(); 
			tagAB.revert(docId, checkpointVersion, latestDocVersion);
			if(!fFormDocument){
				AttachmentAccessBean attAB = new AttachmentAccessBean();
				attAB.revert(docId, checkpointVersion, latestDocVersion);				
			}

			AttributeAccessBean attrDAB = new AttributeAccessBean();
			attrDAB.revert(docId, checkpointVersion, latestDocVersion);

			// form documents keep no visual data
			if(!fFormDocument){
				VisualAttributeAccessBean vaDAB = new VisualAttributeAccessBean();
				vaDAB.revert(docId, checkpointVersion, latestDocVersion);
			 
				VisualizationAccessBean vDAB = new VisualizationAccessBean();
				vDAB.revert(docId, checkpointVersion, latestDocVersion);				
			}

			//Update data in link associate with the checkpoint
			LinkAccessBean lDAB = new LinkAccessBean();
			lDAB.revert(docId, checkpointVersion, latestDocVersion);

			if(!fFormDocument){
				RelationshipAccessBean rDAB = new RelationshipAccessBean();
				rDAB.revert(docId, checkpointVersion, latestDocVersion);				
			}

			AssociationAccessBean associationDAB = new AssociationAccessBean();
			associationDAB.revert(docId, checkpointVersion, latestDocVersion);

			if(!fFormDocument){
				NodeAccessBean nDAB = new NodeAccessBean();
				nDAB.revert(docId, checkpointVersion, latestDocVersion);				
			}

			//Update data in document table associate with a checkpoint, update document version number
			DocumentAccessBean dDAB = new DocumentAccessBean();
			// The document row is reverted after the dependent tables. createNewDocVersion then
			// records the next major version using the restored entry's createdFrom and read-only
			// flag, not the createFrom argument.
			dDAB.revert(docId, checkpointVersion, latestDocVersion);			
			createNewDocVersion(DocumentUtil.getNextDocMajorVersion(latestDocVersion), docId, editUser, editUserName, docHistory.getCreatedFrom(), docHistory.isReadOnly());

			// A result of 0 or less means there is no checkpoint to clean up, so the cleanup call
			// is skipped.
			long checkpointCleanup = new DocumentHistoryAccessBean().getCheckpointForCleanup(docId);
			if(checkpointCleanup > 0){
				new DocumentAccessBean().checkpointCleanup(docId, checkpointCleanup, fFormDocument);
			}

			// clean up the autosaves made after the last checkpoint
			if(autoSaveStartVersion < latestDocVersion){
				// autoSaveStartVersion was read before this method writes its new version and
				// checkpoint. With autoSaveStartVersion 200000 and latestDocVersion 200003, the
				// call receives 200000 and 300003; when the start is not below the latest version,
				// the call is skipped.
				new DocumentAccessBean().autosaveCleanup(docId, autoSaveStartVersion, latestDocVersion+100000, fFormDocument);
			}
			
			// create a new checkpoint with the provided user activity title
			if(docSearchDataJSON != null && docSearchDataJSON.size() > 0){
				// The activity record gets the search data assembled above, including the new
				// poVersionId, next major version and readOnlyLock.
				DocumentActivityAccessBean aDocActivityAB = new DocumentActivityAccessBean();
				aDocActivityAB.update(docId, docSearchDataJSON);
			}
			// The checkpoint is written after all tables and the activity record are updated, and
			// carries the caller's activity title and user.
			new DocumentHistoryAccessBean().createCheckpoint(docId, activityTitle, editUser);
			
			// Only in V3 mode is the in-memory Document refreshed and a snapshot taken. Because
			// "version" was put into the search data earlier, the version id ends up as the next
			// major version; the latest-history value set first only survives if that key is
			// absent.
			if (ApplicationContextFactory.getInstance().isV3()) {
				if (docSearchDataJSON.containsKey("name")) {
					aDocument.setName((String)docSearchDataJSON.get("name"));
				}
				if (docSearchDataJSON.containsKey("desc")) {
					aDocument.setDescription((String)docSearchDataJSON.get("desc"));
				}
				aDocument.setVersionId(latestDocHistory.getVersion());
				if (docSearchDataJSON.containsKey("version")) {
					long tMajorVersion = (Long)docSearchDataJSON.get("version");
					aDocument.setVersionId(tMajorVersion);
				}
				// The snapshot is tagged POActionType.Reverted so the snapshot history shows this
				// version came from a revert.
				RepositoryServiceFactory.getInstance().createSnapshot(ApplicationContextFactory.getInstance().getAppContext().getBranchId(), aDocument, POActionType.Reverted, true).getSnapshotSeq();
			}

			// Node-searchable types resync their node checkpoint over the range latestDocVersion
			// to latestDocVersion + 100000 and move the checkpoint version record to the next
			// major version.
			if(DocumentUtil.isNodeSearchableDocument(aDocument.getElementType())){
				NodeAccessBean nodeAB = new NodeAccessBean();
				nodeAB.syncCheckPoint(docId, aDocument.getName(), aDocument.getElementType(), createFrom, latestDocVersion, latestDocVersion + 100000);
				
				ChkPointVersionAccessBean chpAB = new ChkPointVersionAccessBean();
				chpAB.update(docId, DocumentUtil.getNextDocMajorVersion(latestDocVersion));
			}

			// postAction reopens the form session on this document's new, reverted version
			map.put("docId", docId);
			// Must be stored as a boxed long, because postAction unboxes it with a Long cast.
			map.put("latestVersion", DocumentUtil.getNextDocMajorVersion(latestDocVersion));
			postAction(map);
		} catch (SQLException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"revertDocument",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		}	
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "revertDocument");
		}
	}	

	/**
	 * @see com.ibm.bscape.document.provider.util.IDocumentRevertor#preAction(java.util.Map)
	 * end the BobForm session
	 */
	@Override
	public void preAction(Map map) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "preAction");
		}
		// A null accessId means no form session is open and the step is skipped. The data returned
		// by endTurboFormSession is not kept here, unlike in the checkpoint creator.
		String accessId = (String) map.get("accessId");
		HttpServletRequest httpRequest = (HttpServletRequest) map.get("HTTP_REQUEST");
		HttpServletResponse httpResponst = (HttpServletResponse) map.get("HTTP_RESPONSE");
		if (accessId != null ) {
			try {
				DocumentUtil.endTurboFormSession(accessId, httpRequest, httpResponst);
			} catch (Exception e) {
				if(logger.isLoggable(Level.SEVERE)){
					logger.logp(Level.SEVERE,CLASSNAME,"preAction",e.getMessage(),e);
				}
			}

		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "preAction");
		}
	}
	
	/**
	 * @see com.ibm.bscape.document.provider.util.IDocumentRevertor#postAction(java.util.Map)
	 * Reopen a BobForm session with new document version
	 */
	@Override
	public void postAction(Map map) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "postAction");
		}

		try {
			String accessId = (String) map.get("accessId");
			// Without an accessId no session is reopened; with one, the map must also hold
			// "latestVersion", "docId" and INPUTS_JSON, or the casts and put below fail.
			if (accessId != null) {

				long latestDocVersion  = (Long)map.get("latestVersion");
				String docId = (String)map.get("docId");
				HttpServletRequest httpRequest = (HttpServletRequest) map.get("HTTP_REQUEST");
				HttpServletResponse httpResponst = (HttpServletResponse) map.get("HTTP_RESPONSE");
				JSONObject inputJSON = (JSONObject)map.get("INPUTS_JSON");
								
				UserTaskUIAccessBean uitaAB = new UserTaskUIAccessBean();
				DocumentVersion lVersion = new DocumentVersion();
				lVersion.setVersion(latestDocVersion);
				// The version is marked non-public before the form XFDL stored for the reverted
				// version is read.
				lVersion.setPublic(false);
				
				byte[] latestFormData =  uitaAB.getTurboFormXFDL(docId, lVersion);
				
				String strNewFormAccessId = DocumentUtil.getFormAccessId(latestFormData, httpRequest, httpResponst);
				// The new session id is written back into the caller's input JSON, which is how
				// the caller learns the reopened session.
				inputJSON.put("accessId", strNewFormAccessId);
				
				if(logger.isLoggable(Level.FINEST)){
					logger.logp(Level.FINEST,CLASSNAME,"postAction", "strNewFormAccessId = " + strNewFormAccessId);
				}
			}
		} catch (SQLException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"postAction",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"postAction",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "postAction");
		}
	}
	
	/**
	 * Uses the same "document" map entry as revert, and wraps SQL and I/O failures from the
	 * content bean into BScapeException.
	 */
	public void revertDocumentCache(Map map, String docId, long checkpointVersion, long maxVersion) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "revertDocumentCache");
		}
		try {
			IDocument aDocument = (IDocument)map.get("document");
			boolean fFormDocument = DocumentUtil.isFormDocument(aDocument);
			boolean fVocabularyDocument = DocumentUtil.isVocabularyDocument(aDocument);
			
			// form and vocabulary documents have no cached content
			if (!fFormDocument && !fVocabularyDocument) {
				DocumentContentAccessBean docContentAB = new DocumentContentAccessBean();
				docContentAB.revert(docId, checkpointVersion,  maxVersion);
			}
			
		} catch (SQLException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"revertDocumentCache",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		} catch (IOException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"revertDocumentCache",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "revertDocumentCache");
		}
	}
}
