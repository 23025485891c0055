/*
 * Removes or narrows the access that a list of spaces have to one document. execute reads the
 * payload's spaces array and the revokeEdit query flag, answering 400 when properties is missing
 * or spaces is not an array. removeACLs then, inside one transaction, checks that the caller owns
 * the document, passing the site-admin flag along. For each space it either revokes edit or
 * deletes the document's ACL entry, committing only if every step succeeds.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Removes Document ACLs.
 * 
 */
public class RemoveDocumentACLsAction extends AbstractAction
{

	private static final String CLASSNAME = RemoveDocumentACLsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * RemoveDocumentACLsAction constructor.
	 * 
	 * @param handler
	 */
	public RemoveDocumentACLsAction(RestHandler handler)
	{
		super(handler);
	}

	/**
	 * Execute the action.
	 * 
	 * @param inputs
	 *            The input data for the command.
	 * @return The results payload, if any.
	 */

	@Override
	public JSONObject execute(JSONObject inputs)
	{

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject();
		String strUserDN = (String) inputs.get("userdn");
		String strSiteAdmin = (String) inputs.get("siteAdmin");
		// Only the exact string "true" marks a site admin.
		boolean isSiteAdmin = strSiteAdmin.equals("true");

		// The mode comes from the query string, not the payload. Any value other than exactly
		// "true", including an absent one, means the space's ACL entry is deleted outright.
		String strRevokeEdit = (String) getQueryStringMap().get("revokeEdit");

		boolean bRevokeEdit = false;

		if ("true".equals(strRevokeEdit))
		{
			bRevokeEdit = true;
		}

		JSONObject jsobjProps = null;

		JSONObject jsobjPayload = (JSONObject) inputs.get("payload");

		if (jsobjPayload != null)
		{
			jsobjProps = (JSONObject) jsobjPayload.get("properties");
		}

		// validate the properties
		if (jsobjProps == null)
		{
			// A missing payload and a payload without properties get the same 400 response.
			ResponseStatusHelper.setErrorCode(result,
					Messages.getMessage("BCSP2019E", new Object[] { "properties" }, getLocale()),
					HttpServletResponse.SC_BAD_REQUEST);
		}

		else
		{
			try
			{
				Object spaceObj = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "spaces");
				// A present but non-array spaces value, such as a single string, is rejected with
				// 400 here. A missing one is caught as an InvalidDataFormatException.
				if ((spaceObj instanceof JSONArray))
				{
					JSONArray spaces = (JSONArray) spaceObj;
					result = removeACLs(spaces, strUserDN, isSiteAdmin, bRevokeEdit);
				}
				else
				// the spaces is not a JSONArray
				{
					ResponseStatusHelper.setErrorCode(result,
							Messages.getMessage("BCSP2012E", getLocale()),
							HttpServletResponse.SC_BAD_REQUEST);
				}
			}
			catch (InvalidDataFormatException ex)
			{
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
						HttpServletResponse.SC_BAD_REQUEST);
			}
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	/**
	 * Runs the ownership check and every per-space change in one transaction, so a failed check or
	 * update leaves all the listed spaces' ACLs as they were.
	 */
	private JSONObject removeACLs(JSONArray spaces, String strUserDN, boolean isSiteAdmin,
			boolean bRevokeEdit)
	{
		final String METHODNAME = "addACLs";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "spaces=" + spaces.toString() + "  docId="
					+ getDocId());
		}

		JSONObject jsonResult = new JSONObject();
		TransactionHandle handle = null;
		try
		{
			handle = TransactionManager.begin();

			// Ownership is checked inside the transaction before any ACL row is touched. A failure
			// raises DocumentAccessException, which is answered with 401.
			DocumentSecurityHelper
					.checkDocOwner(strUserDN, getDocId(), getLocale(), isSiteAdmin);

			// remove space acls
			DocumentACLAccessBean aclAB = new DocumentACLAccessBean();

			for (int i = 0; i < spaces.size(); i++)
			{
				// Each element is cast to String. A non-string element throws, which rolls back
				// the spaces already processed and is reported through the general error status.
				String spaceId = (String) spaces.get(i);

				if (bRevokeEdit)
				{
					// Revoking edit is the narrower change; the space's entry for this document
					// stays in place.
					aclAB.revokeEdit(getDocId(), spaceId);
				}
				else
				{
					aclAB.delete(getDocId(), spaceId);
				}
			}

			TransactionManager.commit(handle);
			// Clearing the handle after commit is what stops the finally block from rolling back
			// committed ACL changes.
			handle = null;
			ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK,
					Messages.getMessage("BCSP2061S", getLocale()));
		}
		catch (DocumentAccessException ex)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(),
					HttpServletResponse.SC_UNAUTHORIZED);
		}

		catch (Exception ex)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		}
		finally
		{
			if (handle != null)
				TransactionManager.rollback(handle);
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());
		}
		return jsonResult;
	}
}
