/*
 * Serves a request for the editors of a document. Inside a transaction it checks that the caller
 * may edit the document, reads the editor list, commits, and returns the list under
 * payload.editors with an OK status. A DocumentAccessException becomes a 401 error in the
 * response, and any other exception becomes a general error status. The finally block rolls back
 * whenever the handle was not cleared by a successful commit.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.objects.DocumentUpdateUnit;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This class implements the Get Document Editors Action
 */
public class GetDocumentEditorsAction extends AbstractAction
{
    private static final String CLASSNAME = GetDocumentEditorsAction.class.getName();

    protected static Logger logger = Logger.getLogger(GetDocumentEditorsAction.CLASSNAME, null);
     
    public GetDocumentEditorsAction(RestHandler handler) {
		super(handler);
		
	}
    
    Map<String, List<DocumentUpdateUnit>> deltaActionsMap = new HashMap<String, List<DocumentUpdateUnit>>();
	@Override
	public JSONObject execute(Map extraParams)
	{
		if (logger.isLoggable(Level.FINER))
        { logger.entering(CLASSNAME, "execute"); }
		JSONObject json = new JSONObject();
		
		 TransactionHandle handle = null;
		DocEditorsAccessBean dbEditorsAccessBean = new DocEditorsAccessBean();
		 try
		 {
			 handle = TransactionManager.begin();
			// The edit check runs before the read, so a caller without edit rights gets no editor
			// data and lands in the 401 branch.
			DocumentSecurityHelper.checkEditACL(strDocId, getSpaceId(), getLocale(), isSiteAdmin()); 
			JSONArray editors = dbEditorsAccessBean.getDocumentEditors(strDocId);
			TransactionManager.commit(handle);
			// Nulling the handle after commit tells the finally block not to roll back a finished
			// transaction.
			handle = null;

			JSONObject payload = new JSONObject(); 
			ResponseStatusHelper.setOkResultStatus(payload, 200, Messages.getMessage("BCSP4036S", getLocale()));
			payload.put("editors", editors);
			json.put("payload", payload);
		}
		catch (DocumentAccessException e)
		{

            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, "execute", e.getMessage());
            }

			// return 401
			ResponseStatusHelper.setErrorCode(json, e.getMessage(), 401);
		}
		catch (Exception e)
		{
			if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }

            // Any failure other than an access denial, including a failed commit, is reported
            // through the response object instead of being thrown.
            ResponseStatusHelper.setGeneralThrowableStatus(json, e);
		}
		finally
		{
			// if any exception occurrs, rollback transaction
			if (handle != null)
			{
				TransactionManager.rollback(handle);
			}
		}
		
		if (logger.isLoggable(Level.FINER))
        { logger.exiting(CLASSNAME, "execute", "return: " + json.toString()); }
		
		// Success and error outcomes both come back in this same object.
		return json;
	}
}
