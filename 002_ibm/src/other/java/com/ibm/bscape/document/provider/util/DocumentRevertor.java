/*
 * Rolls a document back from its current version to an earlier target version by having each
 * access bean revert its own table, then records the result as a new major version. revert
 * captures search data from the current version, reverts the content cache and then each kind of
 * sub-object and the document row. Form documents skip attachments, visual attributes,
 * visualizations, relationships and nodes, but get their user-task UI reverted. Afterwards it
 * cleans up old checkpoints and autosaves, updates activity data, records a checkpoint and, for
 * node-searchable types, resyncs node search data. The overridden postAction puts a fresh form
 * access id into the request inputs when the request map carries one.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.DocumentHistory;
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
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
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
 * DocumentRevertor is used to revert a document and its sub document objects
 * to an earlier version. Clients can extend this implementation with any
 * specific handling.
 * 
 */
public class DocumentRevertor extends AbstractCheckpointCreator implements IDocumentRevertor {

	/**
	 * Passed as the source class to every logging call in this class.
	 */
	private static final String CLASSNAME = DocumentRevertor.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, (String) null);

	/**
	 * The requestMap must hold the document under "document" as an IDocument. The type checks
	 * below and revertDocumentCache read it from there rather than loading it by docId.
	 */
	public void revert(Map<String, Object> requestMap, String docId, String spaceId, DocumentHistory currentDocHistory,
			DocumentHistory versionDocHistory, String userName, String parentId, String parentName, String orgDN)
			throws SQLException, DocumentAccessException, IOException, RemoteRestCallException,
			UnsupportedEncodingException, DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "revertDocument");
		}

		preAction(requestMap);

		IDocument documentObject = (IDocument) requestMap.get("document");

		long currVersion = currentDocHistory.getVersion();
		long targetVersion = versionDocHistory.getVersion();
		boolean isFormDoc =  DocumentUtil.isFormDocument(documentObject);

		// Built from the current version before any table is reverted, so it describes the state
		// being replaced. Only its version and lock fields are then overwritten.
		JSONObject dataForSearch = createDataForSearch(docId, currVersion);
		// Uses the same next major version that createNewDocVersion receives below, so the
		// activity data and the new version entry agree.
		dataForSearch.put("version", DocumentUtil.getNextDocMajorVersion(targetVersion)); //Update the version on revert.
		// The lock flag comes from the current history entry, not the target one, so a read-only
		// document stays read-only after the revert. It is stored as a Short, 1 or 0.
		if(currentDocHistory.isReadOnly()){
			dataForSearch.put("readOnlyLock", (Short) (short)1);
		}else{
			dataForSearch.put("readOnlyLock", (Short) (short)0);
		}	
		// The content cache is reverted before the tables. For form and vocabulary documents this
		// call does nothing.
		revertDocumentCache(requestMap, docId, currVersion, targetVersion);

		// Read before the new version and checkpoint are recorded, so it holds the last checkpoint
		// from before the revert. The autosave cleanup below depends on that.
		long lastCheckPointVersion = getLastCheckpointVersion(docId);

		if (isFormDoc) {
			UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
			userTaskUIAccessBean.revert(docId, currVersion, targetVersion);

		}
		TagAccessBean tagAB = new TagAccessBean();
		tagAB.revert(docId, currVersion, targetVersion);

		if (!isFormDoc) { //attachments are not reverted for forms
			AttachmentAccessBean attachmentBean = new AttachmentAccessBean();
			attachmentBean.revert(docId, currVersion, targetVersion);
		}
	
		AttributeAccessBean attBean = new AttributeAccessBean();
		attBean.revert(docId, currVersion, targetVersion);

		if (!isFormDoc) {//visual attributes and visualizations are not reverted for forms
			VisualAttributeAccessBean vattBean = new VisualAttributeAccessBean();
			vattBean.revert(docId, currVersion, targetVersion);
			new VisualizationAccessBean().revert(docId, currVersion, targetVersion);
		}
		
		LinkAccessBean linkAccessBean = new LinkAccessBean();
		linkAccessBean.revert(docId, currVersion, targetVersion);

		if (!isFormDoc) { //relationships are not reverted for forms
			RelationshipAccessBean relationshipBean = new RelationshipAccessBean();
			relationshipBean.revert(docId, currVersion, targetVersion);
		}
		AssociationAccessBean associationAB = new AssociationAccessBean();
		associationAB.revert(docId, currVersion, targetVersion);

		if (!isFormDoc) { //nodes are not reverted for forms
			// Revert nodes from archive
			NodeAccessBean nodeAccessBean = new NodeAccessBean();
			nodeAccessBean.revert(docId, currVersion, targetVersion);
		}
		
		DocumentAccessBean documentAccessBean = new DocumentAccessBean();
		documentAccessBean.revert(docId, currVersion, targetVersion);

		createNewDocVersion(DocumentUtil.getNextDocMajorVersion(targetVersion), docId, parentId, parentName, 
				currentDocHistory.getCreatedFrom(), currentDocHistory.isReadOnly()); 

		DocumentHistoryAccessBean histBean = new DocumentHistoryAccessBean();
		// Cleanup runs only when the history yields a positive checkpoint version; zero or less
		// skips it.
		long version = histBean.getCheckpointForCleanup(docId);
		if (version > 0) {
			documentAccessBean.checkpointCleanup(docId, version, isFormDoc);
		}

		// Runs only when the last checkpoint is older than the target. For example, with last
		// checkpoint 3 and target 5, autosaves are cleaned between 3 and 100005; with last
		// checkpoint 7 and target 5, nothing is cleaned.
		if (lastCheckPointVersion < targetVersion) {
			documentAccessBean.autosaveCleanup(docId, lastCheckPointVersion, targetVersion + 100000L, isFormDoc);
		}

		// The activity row is updated only when there is search data to write.
		if (dataForSearch != null && dataForSearch.size() > 0) {
			DocumentActivityAccessBean docActAccessBean = new DocumentActivityAccessBean();
			docActAccessBean.update(docId, dataForSearch);
		}
		
		// The checkpoint is recorded after the cleanups above, so it sees the history as they left
		// it.
		histBean.createCheckpoint(docId, userName, parentId);
			
		// The node search data is resynced from targetVersion to targetVersion plus 100000, the
		// same offset used by the autosave cleanup. The checkpoint version is then set to the new
		// major version.
		if (DocumentUtil.isNodeSearchableDocument(documentObject.getElementType())) {				
			// sync the search checkpoint data of the nodes
			new NodeAccessBean().syncCheckPoint(docId, documentObject.getName(), documentObject.getElementType(), orgDN, 
							targetVersion, targetVersion + 100000L);					
			ChkPointVersionAccessBean checkpointAB = new ChkPointVersionAccessBean();
			checkpointAB.update(docId, DocumentUtil.getNextDocMajorVersion(targetVersion));
		}
		
		postAction(requestMap);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "revertDocument");
		}

	}

    /**
     * Does nothing unless the request map holds an "accessId". When it does, "latestVersion" must
     * be a Long and "INPUTS_JSON" must be present, or the unboxing or put fails with
     * NullPointerException. It loads the non-public form content of that version, derives a new
     * access id from it and the HTTP request and response, and replaces "accessId" in the inputs.
     */
    @Override
    public void postAction(Map<String, Object> requestMap) throws SQLException, IOException, RemoteRestCallException {
    	
    	if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "postAction");
		}
    		
    	String accessId = (String) requestMap.get("accessId");
    	if(accessId != null){
    		 // Put a new form access id into the inputs
    		long latestVersion = ((Long) requestMap.get("latestVersion")).longValue();
	        String docId = (String) requestMap.get("docId");
	        HttpServletRequest request = (HttpServletRequest) requestMap.get("HTTP_REQUEST");
			HttpServletResponse response = (HttpServletResponse)requestMap.get("HTTP_RESPONSE");
	        JSONObject inputsJSON = (JSONObject) requestMap.get("INPUTS_JSON");
	        DocumentVersion documentVersion = new DocumentVersion();
	        documentVersion.setVersion(latestVersion);
	        documentVersion.setPublic(false);
	        String fileContent  = new UserTaskUIAccessBean().getTurboFormXFDL(docId, documentVersion);          
	        String strNewFormAccessId = DocumentUtil.getFormAccessId(fileContent, request, response);
	        inputsJSON.put("accessId", strNewFormAccessId);
	               
	        if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "postAction", "strNewFormAccessId = " + strNewFormAccessId);				
			}
       }       	
	
	   if (logger.isLoggable(Level.FINER)) {
		 logger.exiting(CLASSNAME, "postAction");
	   }			
    }

	/**
	 * Skips form and vocabulary documents, matching createDocumentCache, which never caches them.
	 * Other documents have their cached content reverted from currVersion to targetVersion.
	 */
	public void revertDocumentCache(Map<String, Object> requestMap, String docId, long currVersion, long targetVersion) throws SQLException, IOException {
		IDocument documentObject = (IDocument) requestMap.get("document");

		boolean isFormDoc = DocumentUtil.isFormDocument(documentObject);
		boolean isVocabularyDoc = DocumentUtil.isVocabularyDocument(documentObject);

		if (isFormDoc) {
			// do nothing
		} else if (isVocabularyDoc) {
			// do nothing
		} else {
			DocumentContentAccessBean docContentBean = new DocumentContentAccessBean();
			docContentBean.revert(docId, currVersion, targetVersion);
		}

	}
}
