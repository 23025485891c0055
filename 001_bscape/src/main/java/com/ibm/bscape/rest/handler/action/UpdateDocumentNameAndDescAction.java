/*
 * Renames a document and/or changes its description inside one transaction, answering with a JSON
 * status object. execute reads the "document" object from the payload, checks that the document
 * exists and that the caller may edit it, then takes one of two paths. With share-edit on, it
 * refuses a locked document and calls updateNameAndDesc. Otherwise updateNameAndDescWithLock does
 * the same work while holding the document lock. Both paths write the document and activity tables
 * through updateDocTable, add a history row through createNewDocVersion and may refresh cached
 * content and create a snapshot; each failure type maps to its own HTTP status, and the
 * transaction is rolled back unless the commit was reached.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.DocumentSyncAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Handles Rest API call for updating a document's name and/or description.
 *
 */
public class UpdateDocumentNameAndDescAction extends AbstractAction {
    
    /**
     * Class name passed as the source class in every logp, entering and exiting call below.
     */
    private static final String CLASSNAME = UpdateDocumentNameAndDescAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
   
    
    /**
     * @param handler
     *            The REST handler for this action.
     */
    public UpdateDocumentNameAndDescAction(RestHandler handler) {
    	super(handler);
       
    }

    
    /**
     * Updates an existing document. The request should contain a JSON object
     * This method is responsible for processing the request (map) and yielding
     * a response (a JSON object)
     * 
     * @param map
     *            a Map for the request
     * @return JSONObject a JSON object representing the response
     */
    @SuppressWarnings("rawtypes")
    public JSONObject execute(Map map) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        // Filled in by the status helpers and handed to the lock path; returned on success and on
        // every failure.
        JSONObject responseJSON = new JSONObject();
        JSONObject payload;
        TransactionHandle tran = null;
        String userDN = (String) map.get("userdn");
        String userCN = (String) map.get("userCN");
        // Read once so the lock check, the choice of update path and the editor timestamp update
        // all follow the same setting.
        boolean isShareEditEnabled = allowShareEdit();

        try {
            payload = (JSONObject) map.get("payload");

            if (payload == null) {
                throw new InvalidRequestException(Messages.getMessage("BCSP2010E", getLocale()));
            }

            JSONObject document = (JSONObject) JSON2JavaBeanHelper.getMandatoryProperty(payload,
                    "document");
            // put overwrites any spaceId or docId the client sent, so later writes keyed by this
            // JSON use this action's own space and document ids.
            document.put("spaceId", getSpaceId());
            document.put("docId", getDocId());
            // The transaction starts only after the payload checks, so a bad request leaves tran
            // null and the finally block has nothing to roll back.
            tran = TransactionManager.begin();

            DocumentActivityAccessBean docABActivity = new DocumentActivityAccessBean();

            // Existence is checked before the ACL check, so an unknown id is answered with 404
            // rather than an access error.
            Document d = docABActivity.getDocumentInfo(strDocId);
            if (d == null) {
                throw new DocumentNotExistException(Messages.getMessage("BCSP2007E",
                        new Object[] { strDocId }, locale));
            }
            // The same new id is stored on d, which createSnapshot later receives, and in the
            // document JSON passed to updateDocTable, so both writes carry one poVersionId.
            d.setPOVersionId(UIDGenerator.getUIDWithoutPrefix());
            document.put("poVersionId", d.getPOVersionId());

            DocumentSecurityHelper.checkEditACL(strDocId, getSpaceId(), getLocale(), isSiteAdmin());
 
            if (isShareEditEnabled) {
            	
                // Under share-edit no lock is taken; a document that someone has locked is refused
                // with the locker's name, which becomes a 401 below.
                if (d.getActivity().getLockedByDN() != null){
                	throw new DocumentAccessException(Messages.getMessage("BCSP4037E",
                            new Object[] { d.getActivity().getLockedByName() }, getLocale()));
                }
                DocumentSyncAccessBean docSyncab = new DocumentSyncAccessBean();
                // Called on both branches, after the permission checks and before any name or
                // description change is written.
                docSyncab.syncDocUpdate(getDocId(), userDN, userCN, null,
                        getSpaceId());
                updateNameAndDesc(d, document, userDN, userCN);

            } else {
                DocumentSyncAccessBean docSyncab = new DocumentSyncAccessBean();
                docSyncab.syncDocUpdate(getDocId(), userDN, userCN, null,
                        getSpaceId());
                // The request map and responseJSON are passed through because
                // LockDocumentAction.lockDocument receives both when taking and releasing the
                // lock.
                updateNameAndDescWithLock(map, responseJSON, d, document,
                        userDN, userCN);

            }
            
    		// Only share-edit updates the per-editor last-update record, and it runs before the
    		// commit so it is part of the same transaction.
    		if (isShareEditEnabled){
    			DocEditorsAccessBean docEditorsAB = new DocEditorsAccessBean();
    			docEditorsAB.updateLastUpdate(strDocId, userDN, userCN, getSpaceId());
    		}

            TransactionManager.commit(tran);
            // Clearing tran after the commit is what keeps the finally block from rolling back a
            // committed transaction.
            tran = null;
            
            // create response body.
            ResponseStatusHelper.setOkResultStatus(responseJSON, HttpServletResponse.SC_OK,
                    Messages.getMessage("BCSP2009S", getLocale()));

        } catch (DocumentNotExistException expn) {
        	ResponseStatusHelper.setErrorCode(responseJSON, expn.getMessage(),
                    HttpServletResponse.SC_NOT_FOUND);

        } catch (DocumentAccessException e) {
        	// Access failures are logged as SEVERE and answered with 401.
        	if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(responseJSON, e.getMessage(),
                    HttpServletResponse.SC_UNAUTHORIZED);

        } catch (InvalidDataFormatException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(responseJSON, e.getMessage(),
                    HttpServletResponse.SC_BAD_REQUEST);

        } catch (InvalidRequestException expn) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", expn.getMessage(), expn);
            }
            ResponseStatusHelper.setErrorCode(responseJSON, expn.getMessage(),
                    HttpServletResponse.SC_BAD_REQUEST);
        } catch (DocumentLockException e) {
        	if(logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "execute", e.getMessage());
            }
            // A lock conflict is answered with 409 directly rather than through
            // ResponseStatusHelper; when the holder's DN is known it is added under
            // additionErrorInfo.lockedby.
            responseJSON.put("status", HttpServletResponse.SC_CONFLICT);
            responseJSON.put("Error", e.getMessage());
            
            String dn = e.getLockedBy();
            if (dn != null) {
            	JSONObject details = new JSONObject();
            	details.put("lockedby", dn);
            	responseJSON.put("additionErrorInfo", details);
            }
            
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            // Any other failure, including SQL and I/O errors thrown by the helpers below, goes
            // through the general status helper.
            ResponseStatusHelper.setGeneralThrowableStatus(responseJSON, e);

        } finally {
            // Runs on every exit path; tran is non-null only when an exception was thrown after
            // begin and before the commit returned.
            if (tran != null) {
                TransactionManager.rollback(tran);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + responseJSON.toString());
        }

        return responseJSON;
    }

    /**
     * The true flag asks for the latest checkpointed version, as in updateNameAndDesc; only the
     * lock path uses this helper, to decide whether any rename happens.
     */
    private long getLatestCheckpointVersion(String docUUID) throws SQLException {
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        return docHistoryAB.getLastestVersionNumber(docUUID, true);
    }

    private void createNewDocVersion(
            long docVersion,
            String docUUID,
            String userDn,
            String userCn,
            int checkPointFlag) throws SQLException {

        // timestamp - create time in ISO format
        String timestamp = DateUtil.getCurrentISODate();

        // create history for new updated document
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        // Every rename records a "RENAME_DOCUMENT" history row at the given version;
        // checkPointFlag is passed through unchanged, 1 from the checkpoint paths and 0 when
        // updateNameAndDesc only records the change.
        docHistoryAB.create(docVersion, docUUID, "RENAME_DOCUMENT", timestamp,
                checkPointFlag, userDn, userCn,  null, false);

    }

    /**
     * Copies the cached content from version - 100000 to version, applying only the name, desc and
     * lastUpdateLong keys present in the request. updateCache passes newCPVersionNumber + 100000,
     * so with newCPVersionNumber 300000 it reads 300000 and writes 400000.
     */
    private void updateCachedJSON(String docUUID, JSONObject document, long version)
            throws SQLException, IOException {
        boolean isUserTask = false;

        // read the content of the previous document version, which is copied with the updates
        DocumentContentAccessBean docContentAB = new DocumentContentAccessBean();
        JSONObject docJSON = docContentAB.getDocumentJSONContent(docUUID, version - 100000, isUserTask);
        // The content map is keyed by the document UUID; the inner object is edited in place, so
        // the whole docJSON, with any other entries it holds, is what gets stored.
        JSONObject docContentJSON = (JSONObject) docJSON.get(docUUID);

        if (document.containsKey("name")) {
            docContentJSON.put("name", document.get("name"));
        }
        if (document.containsKey("desc")) {
            docContentJSON.put("desc", document.get("desc"));
        }
        if (document.containsKey("lastUpdateLong")) {
        	docContentJSON.put("lastUpdateLong", document.get("lastUpdateLong"));
        }

        docContentAB.createDocContentForCheckpoint(docUUID, version, docJSON);
    }

    /**
     * Updates name and description without taking the document lock.
     */
    private void updateNameAndDesc(Document d, JSONObject document, String userDN, String userCN)
            throws SQLException, DocumentAccessException, 
            DocumentLockException, DuplicateKeyException, IOException, BScapeException {

        // get last user checkpointed version for the document
        DocumentHistoryAccessBean docHistoryAB = new DocumentHistoryAccessBean();
        // Two lookups: the true flag gives the latest checkpoint and false gives the latest
        // version of any kind; when both are equal, nothing has been written since the last
        // checkpoint.
        long lastestCPVersionNumber = docHistoryAB.getLastestVersionNumber(strDocId, true);
        long lastUpdateVersionNumber = docHistoryAB.getLastestVersionNumber(strDocId, false);

        // With no checkpoint yet (0 or less) nothing is written at all, yet execute still commits
        // and reports success.
        if (lastestCPVersionNumber > 0) {
            // make everything for the new document version
            long newCPVersionNumber = 0;

            // new checkpoint version number
            newCPVersionNumber = DocumentUtil.getDocMajorVersion(lastUpdateVersionNumber);
            
            // update document table
            updateDocTable(document, newCPVersionNumber, userCN);

            DocEditorsAccessBean docEditorsAB = new DocEditorsAccessBean();
			// A full checkpoint (history flag 1, cache refresh and snapshot) is made only when the
			// editor list is empty and the latest version is the latest checkpoint; otherwise only
			// a flag-0 history row is added, leaving the cache and snapshot untouched, though
			// updateDocTable has already run in both cases.
			if (docEditorsAB.getDocumentEditors(getDocId()).size() == 0 &&
					(lastUpdateVersionNumber == lastestCPVersionNumber)) {
            
			
				createNewDocVersion(newCPVersionNumber + 100000, strDocId, userDN, userCN, 1);
			    updateCache(document, newCPVersionNumber);
			    
	            // creates snapshot if V3
			    d.setVersionId(lastestCPVersionNumber + 100000);
	            // The snapshot takes d's versionId, set just above to the latest checkpoint number
	            // plus 100000.
	            createSnapshot(d, document);
	        } else {
	            createNewDocVersion(newCPVersionNumber + 100000, strDocId, userDN, userCN, 0);
	        }
        }
    }

    private void updateNameAndDescWithLock(Map actionMap, JSONObject resultJSON, Document d,
            JSONObject document, String userDN, String userCN)
            throws SQLException, DocumentAccessException, DocumentLockException, DuplicateKeyException,
            IOException, BScapeException {
        long lastestCPVersionNumber = 0;
        long newCPVersionNumber = 0;
        
        // Created directly rather than through a handler, and used both to take the lock and to
        // release it.
        LockDocumentAction lockDocumentAction = new LockDocumentAction();
        
        // The true argument requests the lock, while the release calls below pass false with the
        // following flag true; only DOCUMENT_LOCK_OR_UNLOCK_OK lets the update run, and any other
        // status returns with nothing written.
        int status = lockDocumentAction.lockDocument(actionMap, resultJSON,
                getDocId(), true, getSpaceId(), false, getLocale());
        
        if (status == LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
            lastestCPVersionNumber = getLatestCheckpointVersion(strDocId);
            if (lastestCPVersionNumber > 0) {

                // new checkpoint version number
                newCPVersionNumber = DocumentUtil.getDocMajorVersion(lastestCPVersionNumber);
            } else {
                // No checkpoint exists yet, so the rename is skipped and the lock just taken
                // is released.
                lockDocumentAction.lockDocument(actionMap, resultJSON,
                        getDocId(), false, getSpaceId(), true, getLocale());
                // Returning here skips the table update, the history row and the snapshot; execute
                // still commits and sets the OK status.
                return;
            }
            
            // update document table
            updateDocTable(document, newCPVersionNumber, userCN);

            // Unlike updateNameAndDesc, this path writes a checkpoint history row (flag 1) and
            // refreshes the cache regardless of other editors or unsaved versions.
            createNewDocVersion(newCPVersionNumber + 100000, strDocId, userDN, userCN, 1);
            updateCache(document, newCPVersionNumber);

            // release the lock
            lockDocumentAction.lockDocument(actionMap, resultJSON,
                    getDocId(), false, getSpaceId(), true, getLocale());
            
            // creates snapshot if V3
            d.setVersionId(newCPVersionNumber + 100000);
            // The lock is released before the snapshot, so an exception from createSnapshot is
            // thrown after the unlock call and reaches execute, which rolls back the transaction.
            createSnapshot(d, document);

            // Sets OK on resultJSON here; execute sets the same status again after its commit.
            ResponseStatusHelper.setOkResultStatus(resultJSON, HttpServletResponse.SC_OK,
                    Messages.getMessage("BCSP2009S", getLocale()));

        }

    }

    /**
     * Mutates the caller's document JSON: "id" is added before cloneAndUpdate and "lastUpdatedBy"
     * only after it, so only the activity-table update receives the editor's name.
     */
    private void updateDocTable(JSONObject document, long newCPVersionNumber, String userCN)
            throws SQLException, DuplicateKeyException {
        // set uuid for cloneandUpdate
        document.put("id", strDocId);

        // update document table
        DocumentAccessBean docAB = new DocumentAccessBean();
        docAB.cloneAndUpdate(newCPVersionNumber, strDocId, document);
        
        // update active document table
        document.put("lastUpdatedBy", userCN);
        DocumentActivityAccessBean docActAB = new DocumentActivityAccessBean();
        docActAB.update(strDocId, document);
    }

    private void updateCache(JSONObject document, long newCPVersionNumber) throws SQLException, IOException {
        // The type is read from the document table on each call rather than taken from the
        // Document already loaded in execute.
        String docType = new DocumentAccessBean().getDocType(strDocId);  
        // if not a form or business glossary document, update cached JSON.
        if (!docType.equals("formDocType") && !docType.equals("glossaryBusinessDocType")) {
            // Form and business glossary documents skip the cached-content copy; all others get it
            // at newCPVersionNumber + 100000, the same version the history row uses.
            updateCachedJSON(strDocId, document, newCPVersionNumber + 100000);
        }

        // For node-searchable types the vocabulary name changes only when the request renamed the
        // document, while the checkpoint version record is always moved to the new version.
        if(DocumentUtil.isNodeSearchableDocument(docType)){
            VocabularyAccessBean vocbAB = new VocabularyAccessBean();
            if(document.containsKey("name")) {
            	String name = (String) document.get("name");
                vocbAB.updateChkptNodeDocName(strDocId, name);
            }
        	ChkPointVersionAccessBean chkptAB = new ChkPointVersionAccessBean();
            chkptAB.update(getDocId(), newCPVersionNumber + 100000);
        }
    }

    private void createSnapshot(Document d, JSONObject document) throws SQLException, DuplicateKeyException, BScapeException {
    	// Snapshots are created only in V3 mode; otherwise this method does nothing.
    	if (ApplicationContextFactory.getInstance().isV3()) {
	        // name and desc are copied onto d only when sent, so absent keys keep the values d was
	        // loaded with in execute.
	        if(document.containsKey("name")) {
	        	d.setName((String)document.get("name"));
	        }
	        if (document.containsKey("desc")) {
	        	d.setDescription((String)document.get("desc"));
	        }
	        // Uses the branch of the current application context and records the change as
	        // Modified.
	        RepositoryServiceFactory.getInstance().createSnapshot(ApplicationContextFactory.getInstance().getAppContext().getBranchId(), d, POActionType.Modified, true);
    	}
    }

}
