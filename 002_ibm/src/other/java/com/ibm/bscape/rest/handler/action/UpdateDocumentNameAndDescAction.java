/*
 * Changes a document's name or description inside one transaction and records the change as a new
 * checkpoint version. execute checks the payload and edit rights, then takes the document lock.
 * When a checkpoint exists, it clones the document at its major version with the new values,
 * updates the activity row, adds a RENAME_DOCUMENT history entry and calls lockDocument again. It
 * then rewrites the cached content JSON, updates searchable-node names and the checkpoint version,
 * and commits. The new version is the checkpoint version plus 100000, and updateCachedJSON
 * subtracts 100000 to find the content it copies from.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.ChkPointVersionAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Update Document api
 */
public class UpdateDocumentNameAndDescAction extends AbstractAction {

    private static final String CLASSNAME = UpdateDocumentNameAndDescAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Update Document action constructor
     * @param handler RestHandler for execution
     */
    public UpdateDocumentNameAndDescAction(RestHandler handler) {
        super(handler);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(com.ibm.json.java.JSONObject)
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();

        TransactionHandle handle = null;
        String strUserDN = (String)inputs.get("userdn");
        String strUserName = (String)inputs.get("userCN");

        long latestCheckpointVersion = 0;

        try {

            String strDocId = getDocId();

            JSONObject jsObject = (JSONObject) inputs.get("payload");
            if (jsObject == null) {
                // A missing payload fails with 400 before any transaction begins, so there is
                // nothing to roll back.
                throw new InvalidRequestException(Messages.getMessage("BCSP2010E", getLocale()));
            }

           
            // The request's document object is reused as the update record: spaceId and docId are
            // added here, and id and lastUpdatedBy are added before it reaches the access beans.
            JSONObject json = (JSONObject) JSON2JavaBeanHelper.getMandatoryProperty(jsObject, "document");           
            json.put("spaceId", getSpaceId());
            json.put("docId", getDocId());

            handle = TransactionManager.begin();
            
            LockDocumentAction lockAction = new LockDocumentAction();
            
            DocumentSecurityHelper.checkEditACL(strDocId, getSpaceId(), getLocale(), isSiteAdmin());

            // The lock is taken only after the ACL check passes. Any rc other than
            // DOCUMENT_LOCK_OR_UNLOCK_OK skips every later step, so no commit happens and finally
            // rolls the transaction back; execute itself writes no status in that case.
            int rc = lockAction.lockDocument(inputs, result, getDocId(), true, getSpaceId(), false, getLocale());
            
            if (rc == LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
                latestCheckpointVersion = getLatestCheckpointVersion(strDocId);
                // With no checkpoint yet, latestCheckpointVersion stays 0, this block is skipped,
                // and the steps below use version 100000.
                if (latestCheckpointVersion > 0) {
                    
                    // Reduced to the major version before it serves as the base; for example, if
                    // this gives 200000, the clone is based on 200000 and the new history and
                    // content version is 300000.
                    latestCheckpointVersion = DocumentUtil.getDocMajorVersion(latestCheckpointVersion);
                    
                    // create checkpoint for current version               
                    json.put("id", strDocId);
                    new DocumentAccessBean().cloneAndUpdate(latestCheckpointVersion, strDocId, json);
                    // update document activity
                    json.put("lastUpdatedBy", strUserName);
                    new DocumentActivityAccessBean().update(strDocId, json); 
                    createNewDocVersion(latestCheckpointVersion+100000, strDocId, strUserDN, strUserName);
                    
                    // The second lockDocument call follows all writes for the new version, and its
                    // return code decides whether the cache update and commit below run.
                    rc = lockAction.lockDocument(inputs, result, getDocId(), false, getSpaceId(), true, getLocale());
                }
            }

            if (rc == LockDocumentAction.DOCUMENT_LOCK_OR_UNLOCK_OK) {
                
                //update cached JSON
                String strDocType = new DocumentAccessBean().getDocType(strDocId);
                // Form and glossary business documents keep their cached JSON unchanged; the doc
                // type is read from the database, not taken from the request.
                if (!(strDocType.equals("formDocType"))
                && !(strDocType.equals("glossaryBusinessDocType"))) {
                    updateCachedJSON(strDocId, json, latestCheckpointVersion+100000);
                }

                // update searchable node document name
                if(DocumentUtil.isNodeSearchableDocument(strDocType)){
                    // For node-searchable document types, the vocabulary entry is renamed only
                    // when a new name was sent, while the checkpoint version is set to the new
                    // version in every case.
                    if (json.containsKey("name")){
                        new VocabularyAccessBean().updateChkptNodeDocName(strDocId, (String)json.get("name"));
                    }
                    // update checkpoint version
                    new ChkPointVersionAccessBean().update(getDocId(), latestCheckpointVersion+100000);
                }  
                
                TransactionManager.commit(handle);
                handle = null;
                ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage(
                    "BCSP2009S", getLocale()));
            }

        }catch (DocumentAccessException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
					ex);
			}
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
        } catch (InvalidDataFormatException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
					ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        } catch (InvalidRequestException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", ex.getMessage(),
					ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
        }catch (DocumentLockException ex) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", ex.getMessage());
			}
            // Lock conflicts become status 409, with the holder, when known, returned under
            // lockedby.lockedby.
            result.put("status", 409);
            result.put("error", ex.getMessage());
            if (ex.getLockedBy() != null) {
                JSONObject payload = new JSONObject();
                payload.put("lockedby", ex.getLockedBy());
                result.put("lockedby", payload);
            }
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ").append(
                result.toString()).toString());
        }
        return result;
    }

    /**
     * Get latest checkpoint version.
     * @param docId String
     * @return long
     * @throws SQLException SQLException
     */
    private long getLatestCheckpointVersion(String docId) throws SQLException {
        // Delegates to DocumentHistoryAccessBean with the flag set to true; execute treats a
        // result of 0 as no checkpoint.
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        long latestVersion = ab.getLastestVersionNumber(docId, true);
        return latestVersion;
    }
    
    /**
     * Create new document history version
     * @param nextVer long
     * @param docId String
     * @param strUserDN String
     * @param strUserName String 
     * @throws SQLException SQLException
     */
    private void createNewDocVersion(long nextVer, String docId, String strUserDN, String strUserName) throws SQLException {
        // Adds a history row of type RENAME_DOCUMENT at nextVer, stamped with the current ISO date
        // and the caller's DN and name.
        DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
        ab.create(nextVer, docId, "RENAME_DOCUMENT",
                  DateUtil.getCurrentISODate(), 1, strUserDN, strUserName, null, false);
    }

    /**
     * Update cached json for a document
     * @param strDocId String
     * @param data JSONObject
     * @param latestVersion long
     * @throws SQLException SQLException
     * @throws IOException IOException
     */
    private void updateCachedJSON(String strDocId, JSONObject data, long latestVersion) throws SQLException, IOException {
        // Copies name, desc and lastUpdateLong, each only if present in data, onto the document's
        // own entry in the content stored at latestVersion minus 100000. It then saves the whole
        // payload as the content of latestVersion, so other entries carry over unchanged. For
        // example, latestVersion 300000 reads content version 200000 and writes 300000.
        DocumentContentAccessBean ab = new DocumentContentAccessBean();
        JSONObject payload = ab.getDocumentContent(strDocId, latestVersion-100000, false);
        JSONObject docObj = (JSONObject)payload.get(strDocId);
        if (data.containsKey("name")){
            docObj.put("name", data.get("name"));
        }
        if (data.containsKey("desc")){
            docObj.put("desc", data.get("desc"));
        }
        if (data.containsKey("lastUpdateLong")){
            docObj.put("lastUpdateLong", data.get("lastUpdateLong"));
        }
        ab.createDocContentForCheckpoint(strDocId, latestVersion, payload);   
    }

}
