/*
 * Deletes a document after confirming that it exists and that the caller passes the ownership
 * check, which also receives the site-admin flag. Everything runs in one transaction. The
 * existence and ownership checks run inside it, and their exceptions map to 404 and 401. Each of
 * the document's file repository records is handed to deleteOrUpdate, then the document row itself
 * is deleted. If nothing reaches the handle reset after commit, finally rolls back.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delete a document. User has to be the doc owner.
 *
 */
public class DeleteDocumentAction extends AbstractAction
{
    private static final String CLASSNAME = DeleteDocumentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public DeleteDocumentAction (RestHandler restHandler)
    {
        super (restHandler);
    }
   
    @Override
    public JSONObject execute (JSONObject params)
    {
        final String METHODNAME = "execute";
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "delete document: " + this.getDocId() + " space: " + this.getSpaceId());
        }
        JSONObject result = new JSONObject ();
        String strUserDN =  (String) params.get("userdn");
        TransactionHandle handle=null;  
        try
        {
            handle = TransactionManager.begin();
            DocumentSecurityHelper.checkDocExists(this.getDocId(), getLocale());
            DocumentSecurityHelper.checkDocOwner(strUserDN, this.getDocId(), getLocale(), this.isSiteAdmin());

			// delete or update the file repository records of the doc
			FileRepositoryAccessBean fileAB = new FileRepositoryAccessBean();
			// File records are handled before the document row is deleted; an empty vector simply
			// skips the loop.
			Vector<String> fileReposIDs = fileAB.getFileRepoIDs(this.getDocId());
			for (int i=0; i < fileReposIDs.size(); i++) {
				fileAB.deleteOrUpdate(fileReposIDs.get(i));
			}

            // Zero rows deleted, even though the existence check passed, gives a
            // resource-not-found reply naming the docId.
            int cnt = new DocumentAccessBean().delete(this.getDocId());
            TransactionManager.commit(handle);
            handle = null;
            if(cnt == 0){
                ResponseStatusHelper.setResourceNotFoundStatus(result, 
                                                    Messages.getMessage("BCSP2007E", new Object[]{this.getDocId()}, getLocale()));
            } else {
            	ResponseStatusHelper.setOkResultStatus (result, 200, Messages.getMessage("BCSP2022S", getLocale()));
            }
        }
        catch(DocumentNotExistException ex){
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 404);
        }
        catch(DocumentAccessException ex){
            ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
        }
        catch(Exception ex)
        {
            if(logger.isLoggable(Level.SEVERE)) {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
        }
        finally
        {
            // Runs for every exception path, including the 404 and 401 ones, because the handle
            // was opened before the checks.
            if(handle != null)
                TransactionManager.rollback(handle);
        }
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }
}
