/*
 * Releases the lock on a document for its owner or a site administrator, after saving a checkpoint
 * under the current locker's DN. execute reads the caller's DN, the site-admin flag and an
 * optional checkpoint name from the inputs. It begins a transaction, checks ownership through
 * DocumentSecurityHelper, calls unLockDocument and commits. unLockDocument locks the document row,
 * finds the current locker, creates the checkpoint and clears the lock, returning a status
 * constant. Exceptions map to 401, 409 or a general error status, and the transaction is rolled
 * back in finally.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Unlock document API handler: it allows the document owner to remove the lock from a document.
 */
public class UnLockDocumentByOwnerAction extends LockDocumentAction {

    private static final String CLASSNAME = UnLockDocumentByOwnerAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Status codes for unLockDocument. References inside this class resolve to these fields, which
     * hide any same-named static fields of LockDocumentAction.
     */
    public static int DOCUMENT_NOT_EXIST = 0;
    public static int DOCUMENT_LOCK_OR_UNLOCK_OK = 1;
    public static int DOCUMENT_LOCK_OR_UNLOCK_FAILED = 2;
    public static int DOCUMENT_LOCK_OR_UNLOCK_DENIED = 3;
    
    /**
     * Empty constructor
     */
    public UnLockDocumentByOwnerAction() {
        super();
    }
    
    /**
     * UnLockDocumentByOwnerAction
     * @param handler RestHandler
     */
    public UnLockDocumentByOwnerAction(RestHandler handler) {
        super(handler);
    }

    /**
     * execute Unlock Document By Owner Action
     * @param inputs JSONObject
     * @return JSONObject
     */
    @Override
    public JSONObject execute(JSONObject inputs) {
        final String METHODNAME = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();

        String strUserDN = (String) inputs.get("userdn");
        String strSiteAdmin = (String)inputs.get("siteAdmin");
        // Any value other than the exact string "true" counts as not a site administrator.
        boolean isSiteAdmin = (strSiteAdmin.equals("true"));
        
        TransactionHandle handle = null;
        
        // get checkpoint name from JSON checkpoint object
        JSONObject jsobjCheckpoint = null;
        // Stays null when the payload or its checkpoint object is missing, and the null name is
        // passed on to createCheckpoint.
        String strCheckpointName = null;
        
        JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
        if (jsobjPayload != null) {
            jsobjCheckpoint = (JSONObject) jsobjPayload.get("checkpoint");
        }
        
        if (jsobjCheckpoint != null) {
            strCheckpointName = (String) jsobjCheckpoint.get("name");
        }

        String strDocId = getDocId();

        try {
            handle = TransactionManager.begin();

            DocumentSecurityHelper.checkDocOwner(strUserDN, getDocId(), getLocale(), isSiteAdmin);

            // Unlock document row
            int rc = unLockDocument (result, strCheckpointName, strDocId, getLocale());

            // Commit transaction
            TransactionManager.commit(handle);
            handle = null;
            
            // The commit above runs for every returned code, and only OK sets the 200 status here.
            // For DOCUMENT_NOT_EXIST the not-found status was already written by unLockDocument;
            // for DOCUMENT_LOCK_OR_UNLOCK_FAILED execute adds no status.
            if (rc == DOCUMENT_LOCK_OR_UNLOCK_OK)
                ResponseStatusHelper.setOkResultStatus(result, 200, Messages
                    .getMessage("BCSP2045S", getLocale()));
           
        } catch (DocumentAccessException ex) {
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
        } catch (DocumentLockException ex) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "execute", ex.getMessage());
			}
            // Lock conflicts become status 409; when the exception names a holder, it is returned
            // under lockedby.lockedby.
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
    
    /*
     * Creates a checkpoint for the current locker, then releases the document row lock.
     */
    private int unLockDocument(JSONObject jsobjResult, String strCheckPointName, String strDocId, Locale locale)
    throws SQLException, DocumentLockException, DocumentAccessException, IOException, DuplicateKeyException, RemoteRestCallException  
    {
        
      // Runs inside execute's transaction: an exception from createCheckpoint or the lock update
      // propagates and leaves the handle set, so execute's finally rolls back both the checkpoint
      // and the lock change. Returns DOCUMENT_NOT_EXIST, DOCUMENT_LOCK_OR_UNLOCK_OK or
      // DOCUMENT_LOCK_OR_UNLOCK_FAILED.
      int rc = 0;
      
      DocumentAccessBean dab = new DocumentAccessBean();
      Member currentLocker = dab.lockDocumentRow (strDocId, false, true, locale);  // document row lock only
      
      boolean bLockedOK = false;
      
      // A null Member from lockDocumentRow means no document row exists for the id.
      if (currentLocker == null) 
      {
        // document does not exist
        ResponseStatusHelper.setResourceNotFoundStatus(jsobjResult, Messages.getMessage("BCSP2007E",
                new Object[] { strDocId }, locale));
        rc = DOCUMENT_NOT_EXIST;
      } 
      else
      {
        // A locker with no DN leaves no one to record the checkpoint under, so the request fails
        // with a lock exception, which execute reports as 409.
        if (currentLocker.getMember_dn() == null)
        {
           throw new DocumentLockException (Messages.getMessage("BCSP2039E", locale));
        }
        else
        {
          String lockerDN = currentLocker.getMember_dn();
          
          // The checkpoint is recorded under the locker's DN, not the caller's, and before the
          // lock is cleared.
          createCheckpoint (strDocId, strCheckPointName, lockerDN, null, null);
          
          // Now, it is safe to unlock document row
          bLockedOK = dab.updateDocumentLock(strDocId, currentLocker.getMember_dn(), null, false, null);
          
          if (bLockedOK)
          {
            rc = DOCUMENT_LOCK_OR_UNLOCK_OK;
          }
          else {
            rc = DOCUMENT_LOCK_OR_UNLOCK_FAILED;
          }
        }
      }
      
      return rc;
    }
      
}
