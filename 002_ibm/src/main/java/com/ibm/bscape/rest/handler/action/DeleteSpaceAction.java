/*
 * Deletes a space, then adjusts document ownership for it. Both ownership calls receive the space
 * id and the caller's DN, and all three steps run in one transaction, so a failure in any of them
 * undoes the earlier ones. A null or empty spaceId and a blank userdn each return 400 early,
 * before any transaction starts. Success commits and replies 200, and the catch rolls back when
 * the handle is still set.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delete a collaboration space.
 */
public class DeleteSpaceAction extends AbstractAction
{

    private static final String CLASSNAME = DeleteSpaceAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public DeleteSpaceAction (RestHandler restHandler)
    {
        super (restHandler);
    }

    @Override
    public JSONObject execute (JSONObject params)
    {
        final String METHODNAME = "execute";
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject jsonResult = new JSONObject ();
        String strSpaceId = null;
        try
        {
            strSpaceId = (String) params.get("spaceId");
            // An empty string is rejected here as well as null.
            if (strSpaceId == null || strSpaceId.length() == 0)
            {
                throw new MissingParameterException("A valid space UUID is missing in the URL query.");
            }
            
        }
        catch (MissingParameterException ex)
        {
            if(logger.isLoggable(Level.SEVERE)) {
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
            }
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
            return jsonResult;
        }
        String strUserDN = (String) params.get("userdn");
        // Trimming means a DN made only of whitespace is also rejected, with "userdn" passed as
        // the message parameter.
        if (strUserDN == null || strUserDN.trim().length() == 0)
        {
            ResponseStatusHelper.setErrorCode(jsonResult, Messages.getMessage("BCSP2011E", new Object []{"userdn"}, getLocale()), 400);
            return jsonResult;
        }

        if (strSpaceId != null)
        {
            TransactionHandle txHandle=null;
            try
            {
                txHandle = TransactionManager.begin();
                SpaceAccessBean sab = new SpaceAccessBean();
                // Order matters inside the transaction: the space is deleted first, then
                // updateDocOwnerWhenDeleteSpace, then deleteDocOwnerForSpaceOwner.
                sab.deleteSpace(strSpaceId);
                
                //update document ownerships for this space
                DocOwnershipsAccessBean doab = new DocOwnershipsAccessBean();
                doab.updateDocOwnerWhenDeleteSpace(strSpaceId, strUserDN);
                //Delete document ownership for the space
                doab.deleteDocOwnerForSpaceOwner(strSpaceId, strUserDN);
                
                TransactionManager.commit(txHandle);
                txHandle = null;
                ResponseStatusHelper.setOkResultStatus (jsonResult, 200, Messages.getMessage("BCSP2014S", getLocale()));
            }
            catch(Exception ex)
            {
                if(logger.isLoggable(Level.SEVERE)) {
                    logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, null, ex);
                }
                ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
                // Non-null only if a delete, update or commit threw before the reset that follows
                // commit.
                if(txHandle != null)
                TransactionManager.rollback(txHandle);
            }
        }

        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME , "return: " + jsonResult.toString());
        }
        return jsonResult;
    }

}
