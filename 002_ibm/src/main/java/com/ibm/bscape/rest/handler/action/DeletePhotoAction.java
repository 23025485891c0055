/*
 * Removes photo attachments by calling deleteByParentId with the caller's userdn as the parent id,
 * inside one transaction, and replies 200 with a localized message. The handle is cleared after
 * commit, so finally rolls back only when begin succeeded and the delete or commit threw. Any
 * exception becomes the general throwable status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes a specific member's photo.
 *
 */
public class DeletePhotoAction extends AbstractAction
{

    private static final String CLASSNAME = DeletePhotoAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public DeletePhotoAction(RestHandler restHandler)
    {
        super(restHandler);
    }

    @Override
    public JSONObject execute(JSONObject params)
    {
        final String METHODNAME = "execute";

        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHODNAME);
        }

        JSONObject result = new JSONObject();

        String strUserDN = (String) params.get("userdn");
        TransactionHandle txHandle = null;

        try
        {
            txHandle = TransactionManager.begin();
            AttachmentAccessBean attchmentAB = new AttachmentAccessBean();
            // No count is examined, so the reply is 200 whether or not any attachment matched.
            attchmentAB.deleteByParentId(strUserDN);
            TransactionManager.commit(txHandle);
            txHandle = null;

            ResponseStatusHelper.setOkResultStatus(result, 200, Messages.getMessage("BCSP2035S", getLocale()));
        }
        catch (Exception ex)
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                // This logp overload takes no throwable, so only the message, and not the stack
                // trace, reaches the log.
                logger.logp(java.util.logging.Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
            }
            ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
        }
        finally
        {
            // Non-null only if the delete or commit threw after begin.
            if (txHandle != null)
                TransactionManager.rollback(txHandle);
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }

}
