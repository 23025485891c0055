/*
 * Lists the spaces that hold read or edit access to the current document, one page of rows at a
 * time. execute checks the aclLevel query parameter and the firstRow/lastRow range, and on bad
 * input returns a result carrying a 400 status. Once the input passes, it calls getSpaces, which
 * runs the owner check and the DocumentAccessBean query inside one transaction. Exceptions are not
 * rethrown but turned into the result's status: access denial gives 401, and SQL and other
 * failures are set through ResponseStatusHelper.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.RollbackException;

public class ListSpacesByDocACLAction extends AbstractAction
{
	private static final String CLASSNAME = ListSpacesByDocACLAction.class.getName();
	protected static Logger logger = Logger.getLogger (CLASSNAME);
	
	public ListSpacesByDocACLAction (RestHandler handler)
	{
		super (handler);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute (JSONObject inputs)
	{
		final String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering (CLASSNAME, METHODNAME, "List histories for document: " + getDocId ());
		}
		
		JSONObject result = new JSONObject ();
		JSONObject payload = null;
		
		String strUserDN = (String) inputs.get ("userdn");
		String strSiteAdmin = (String) inputs.get("siteAdmin");
		// Only the exact string "true" makes the caller a site admin; the comparison is
		// case-sensitive, so "TRUE" counts as false.
		boolean isSiteAdmin = strSiteAdmin.equals("true");
		String aclLevel = (String) getQueryStringMap ().get ("aclLevel");
		// A missing aclLevel also fails here, since "read".equals(null) is false.
		if (!"read".equals(aclLevel) && !"edit".equals(aclLevel))
		{
			ResponseStatusHelper.setErrorCode (result, Messages.getMessage ("BCSP2066E", new Object[] {aclLevel}, getLocale ()), HttpServletResponse.SC_BAD_REQUEST);
			return result;
		}
		String strFirstRow = (String) getQueryStringMap ().get ("firstRow");
		String strLastRow = (String) getQueryStringMap ().get ("lastRow");
		
		// These defaults are always overwritten or abandoned; a missing parameter arrives as null,
		// and Integer.parseInt(null) throws NumberFormatException, which the catch below turns
		// into a 400.
		int firstRow = 1;
		int lastRow = 1;
		try
		{
			firstRow = Integer.parseInt (strFirstRow);
			lastRow = Integer.parseInt (strLastRow);
		}
		catch (NumberFormatException e)
		{
			ResponseStatusHelper.setErrorCode (result, Messages.getMessage ("BCSP2028E", new Object[] {"firstRow or lastRow"}, getLocale ()), HttpServletResponse.SC_BAD_REQUEST);
			return result;
		}
		
		// Rows are counted from 1 and the range must not run backwards: firstRow=5, lastRow=3 is
		// rejected, while firstRow=lastRow=1 is accepted.
		if (firstRow < 1 || lastRow < 1 || firstRow > lastRow)
		{
			ResponseStatusHelper.setErrorCode (result, Messages.getMessage ("BCSP2028E", new Object[] {"firstRow or lastRow"}, getLocale ()), HttpServletResponse.SC_BAD_REQUEST);
			return result;
		}
		
		try
		{
			payload = getSpaces (inputs, firstRow, lastRow, strUserDN, aclLevel, isSiteAdmin);
			// The payload key is set only on success; every error path leaves the result with a
			// status but no payload.
			result.put ("payload", payload);
		}
		catch (DocumentAccessException ex)
		{
			// The reply uses a fixed message rather than the exception's own text.
			ResponseStatusHelper.setErrorCode (result, Messages.getMessage ("BCSP2062E", getLocale ()), HttpServletResponse.SC_UNAUTHORIZED);
		}
		catch (SQLException ex)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus (result, ex);
		}
		catch (Exception e)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			}

			ResponseStatusHelper.setGeneralThrowableStatus (result, e);
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting (CLASSNAME, METHODNAME, "return: " + result.toString ());
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private JSONObject getSpaces (JSONObject inputs, int firstRow, int lastRow, String strUserDN, String aclLevel, boolean isSiteAdmin) throws SQLException, BScapeSystemException, RollbackException, DocumentAccessException
	{
		final String METHODNAME = "getSpaces";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering (CLASSNAME, METHODNAME, "firstRow=" + firstRow + "  lastRow=" + lastRow);
		}

		JSONObject result = new JSONObject ();
		TransactionHandle handle = null;
		try
		{	
			// start a transaction
			handle = TransactionManager.begin ();
	
			// check user has permission to list spaces
			if (!isSiteAdmin)
			{
				// Site admins skip the ownership check entirely; the last argument is the
				// inherited isSiteAdmin() accessor, not the local flag.
				DocumentSecurityHelper.checkDocOwner (strUserDN, getDocId (), getLocale (), isSiteAdmin());
			}
			
			result = new DocumentAccessBean ().getSpacesWithReadOrEditAcl (getDocId (), firstRow, lastRow, aclLevel);
	
			// commit the transaction
			TransactionManager.commit (handle);
			// Clearing the handle after commit stops the finally block from rolling back committed
			// work; an exception before this point leaves the handle set, so the transaction is
			// rolled back.
			handle = null;
		}
		finally
		{
			if (handle != null)
			{
				// rollback the transaction
				TransactionManager.rollback (handle);
			}
		}
		
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting (CLASSNAME, METHODNAME, "return: " + result.toString ());
		}
		
		return result;
	}
}
