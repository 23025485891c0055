/*
 * Deletes a folder and every folder that buildTree returns for it within one space, in a single
 * transaction. The folder id is the last segment of requestUri, and spaceId is required before the
 * transaction begins, so the 400 path never holds one. All folder deletes are committed together
 * and answered with 200, carrying either a success message or a warning. Rollback happens only in
 * the generic catch.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes a folder and the folders of its tree.
 *
 */
public class DeleteFolderAction extends AbstractAction
{
    private static final String CLASSNAME = DeleteFolderAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public DeleteFolderAction (RestHandler restHandler)
    {
        super (restHandler);
    }

    @Override
    public JSONObject execute (JSONObject params)
    {
        final String METHODNAME = "execute";

        if(logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject ();
        TransactionHandle txHandle = null;
        FolderAccessBean fad = new FolderAccessBean();
        try
        {
        	//Get the folder Id from the requestURI
        	String folderId = (String) params.get("requestUri");
        	// "/spaces/s1/folders/f9" gives "f9"; a URI with no slash yields the whole string,
        	// since lastIndexOf returns -1. A null requestUri throws NullPointerException into the
        	// generic handler.
        	folderId = folderId.substring(folderId.lastIndexOf("/") + 1);

        	//Get the spaceID
        	String spaceId = (String)params.get("spaceId");
            if (spaceId == null)
            {
                throw new MissingParameterException("spaceId is missing in the URL query.");
            }

        	txHandle = TransactionManager.begin();

        	//Collect the folders of the tree
        	Collection foldersCollection = fad.buildTree(folderId, spaceId);

        	//Delete each folder

            boolean folderDeleteZeroCheck = (foldersCollection.size()==1?true:false);
            // The warning is possible only when the tree holds exactly one folder. One folder
            // whose delete returns 0 gives the warning, while a tree of three where one delete
            // returns 0 still reports success.
            boolean folderDeleteSucceded =true;
        	// The raw collection is iterated as Strings, so buildTree must return folder ids as
        	// String elements.
        	Iterator<String> foldersToDelete = foldersCollection.iterator();
        	while(foldersToDelete.hasNext()){
        		
        	    int foldersDeleted = fad.deleteFolder(foldersToDelete.next(), spaceId);
        	    if(folderDeleteZeroCheck && foldersDeleted == 0){
        	    	folderDeleteSucceded = false;
                }
        	}

            // Commits even when the warning applies; the warning changes only the message, not the
            // 200 status.
            TransactionManager.commit(txHandle);
            txHandle = null;
            //report a warning if a single folder could not be deleted
            if(folderDeleteSucceded){
            	ResponseStatusHelper.setOkResultStatus (jsonResult, 200, Messages.getMessage("BCSP2025S", getLocale()));
            }else{
            	ResponseStatusHelper.setOkResultStatus (jsonResult, 200, Messages.getMessage("BCSP2042W", getLocale()));
            }
        }
        catch (MissingParameterException ex)
        {
            if(logger.isLoggable(Level.SEVERE)) {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        }
        catch (Exception ex)
        {
            if(logger.isLoggable(Level.SEVERE)) {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
            // The handle is non-null only if the failure came after begin and before the reset
            // following commit.
            if(txHandle != null)
                TransactionManager.rollback(txHandle);
        }

        if(logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

}
