/*
 * Moves the current document from one location in its space to another, where the target may be a
 * folder or a space. execute reads originalLocationId and newLocationId from the query string,
 * opens a transaction, and resolves the target's type with checkLocationId. It then rewrites the
 * document's location row through DocumentLocationAccessBean. Every failure is thrown, leaving the
 * handle set so the finally block rolls back. InvalidRequestException becomes a 400, and any other
 * exception gets the general error status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class MoveDocumentAction extends AbstractAction
{

	private static final String CLASSNAME = MoveDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger (CLASSNAME);


	public MoveDocumentAction (RestHandler handler)
	{
		super (handler);
	}

	@Override
	public JSONObject execute (JSONObject inputs)
	{
		final String METHODNAME = "execute";

		if (logger.isLoggable (Level.FINER))
		{
			logger.entering (CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject ();

		TransactionHandle handle = null;
		try
		{
			//get inputs
			HashMap<String, String> parameters = getQueryStringMap ();
			String strOriginalLocationId = null;
			String strNewLocationId = null;
			
			//get original location Id
			if (parameters.containsKey ("originalLocationId") == false)
			{
				throw new InvalidRequestException(Messages.getMessage("BCSP2011E", 
						new Object [] { "originalLocationId" }, getLocale ()));
			}
			else
			{
				strOriginalLocationId = parameters.get ("originalLocationId");
			}
			
			//get new location Id
			if (parameters.containsKey ("newLocationId") == false)
			{
				throw new InvalidRequestException(Messages.getMessage("BCSP2011E", 
						new Object [] { "newLocationId" }, getLocale ()));
			}
			else
			{
				strNewLocationId = parameters.get ("newLocationId");				
			}

			//start transaction
			handle = TransactionManager.begin ();
			
			String strDocId = getDocId ();
			//check new location Id is valid
			String strLocationType = checkLocationId (strNewLocationId);
			// A null type means the id matched neither a folder nor a space.
			if (strLocationType == null)
			{
				throw new InvalidRequestException(Messages.getMessage("BCSP2028E", 
						new Object [] { "newLocationId" }, getLocale ()));
			}
			//update the table
			DocumentLocationAccessBean bean = new DocumentLocationAccessBean (); 
			// The update matches space, document and original location together, so a wrong
			// originalLocationId matches no row.
			int cnt = bean.update (getSpaceId (), strDocId, strOriginalLocationId, strNewLocationId, strLocationType);
			// A count of zero is reported as an invalid originalLocationId.
			if (cnt == 0)
			{
				throw new InvalidRequestException(Messages.getMessage("BCSP2028E", 
						new Object [] { "originalLocationId" }, getLocale ()));
			}
			
			//commit transaction
			TransactionManager.commit (handle);
			// Clearing the handle after commit keeps the finally block from rolling back committed
			// work.
			handle = null;
			
			ResponseStatusHelper.setOkResultStatus (result, HttpServletResponse.SC_OK, Messages.getMessage ("BCSP2043S", getLocale ()));
		}
		catch (InvalidRequestException ex)
		{
			if (logger.isLoggable (Level.SEVERE))
			{
				logger.logp (Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage (), ex);
			}
			ResponseStatusHelper.setErrorCode (result, ex.getMessage (), HttpServletResponse.SC_BAD_REQUEST);
		}
		catch (Exception e)
		{
			if (logger.isLoggable (Level.SEVERE))
			{
				// The throwable is logged with a null message, so its stack trace carries the
				// detail.
				logger.logp (Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus (result, e);
		}
		finally
		{
			if (handle != null)
			{
				//rollback the transaction;
				TransactionManager.rollback (handle);
			}
		}

		if (logger.isLoggable (Level.FINER))
		{
			logger.exiting (CLASSNAME, METHODNAME, "return: " + result.toString ());
		}

		return result;
	}
	
	/**
	 * The folder lookup runs first, so an id accepted by both lookups is typed "folder". The
	 * method returns "folder", "space" or null.
	 */
	private String checkLocationId (String strLocationId) throws SQLException
	{
		String strType = null;
		
		FolderAccessBean folderBean = new FolderAccessBean ();
		
		//check it's a folder
		boolean bIsValid = folderBean.isFolderIdValid (strLocationId);
		if (bIsValid)
		{
			strType = "folder";
		}
		else
		{
			//check it's a space
			SpaceAccessBean spaceBean = new SpaceAccessBean ();
			// A non-null result from checkSpaceId is taken as proof that the space exists.
			if (spaceBean.checkSpaceId (strLocationId) != null)
			{
				strType = "space";
			}
		}
		
		return strType;
	}
}
