/*
 * Removes a list of owners from the current document and reports the outcome as a JSON status
 * object instead of throwing. execute checks that the payload holds a properties object with an
 * owners array, then hands the array to removeDocOwners. removeDocOwners checks the caller's
 * rights, deletes each owner and commits or rolls back everything as one unit.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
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
 * The RemoveDocumentOwners action is used :
 * (i)  to remove document owners
 */
public class RemoveDocumentOwnersAction extends AbstractAction
{
	/**
	 * the classname
	 */
	private final static String CLASSNAME = RemoveDocumentOwnersAction.class.getName();

	/**
	 * The logger.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, (String)null);

	/**
	 * Constructor.
	 * 
	 * @param abstractHandler The associated resource handler.
	 */
	public RemoveDocumentOwnersAction(RestHandler abstractHandler)
	{
		super(abstractHandler);
	}

	/**
	 * {@inheritDoc}
	 */
	public JSONObject execute(JSONObject inputs)
	{
		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject result = new JSONObject();

		// Retrieve header information
	    String strUserDN = (String) inputs.get("userdn");
	    String strSiteAdmin = (String) inputs.get("siteAdmin");
	    // The siteAdmin input must be present, since equals is called on it; any value other than
	    // exactly "true" counts as not a site admin.
	    boolean isSiteAdmin = strSiteAdmin.equals("true")? true:false;
		
		//body
		JSONObject jsobjProps = null;
		JSONObject jsobjPayload = (JSONObject)inputs.get("payload");
		if (jsobjPayload != null)
			jsobjProps = (JSONObject)jsobjPayload.get("properties");
		// This is only reached when both payload and properties exist; a missing payload or
		// properties gives a 400 naming "properties".
		if (jsobjProps != null)
		{
			try
			{
				// getMandatoryProperty throws InvalidDataFormatException when owners is absent,
				// which the catch below turns into a 400.
				Object owners = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "owners");
				if (owners instanceof JSONArray)
				{
					// This reads the same key again, so ownersArray is the same value just checked
					// by instanceof.
					JSONArray ownersArray = (JSONArray)jsobjProps.get("owners");
					result = removeDocOwners(ownersArray, strUserDN, isSiteAdmin);
				}
				else
				{
					// When owners is present but is not an array, for example a single string, the
					// request gets a 400.
					ResponseStatusHelper.setErrorCode(result, com.ibm.bscape.resource.Messages.getMessage("BCSP2012E", getLocale()), HttpServletResponse.SC_BAD_REQUEST);
				}
			}
			catch (InvalidDataFormatException ex)
			{
				ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
			}
		}
		else
			ResponseStatusHelper.setErrorCode(result, com.ibm.bscape.resource.Messages.getMessage("BCSP2019E", new Object[]{"properties"}, getLocale()), HttpServletResponse.SC_BAD_REQUEST);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		return result;
	}

	/**
	 * remove document owners.
	 * @param owners an array representing the list of owners to be removed.
	 * @param strUserDN the userDN
	 * @param isSiteAdmin a boolean to determine whether the user is the site admin
	 * @return a JSONObject representing the result.
	 */
	private JSONObject removeDocOwners(JSONArray owners, String strUserDN, boolean isSiteAdmin)
	{
		final String METHODNAME = "removeDocOwners";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "owners=" + owners.toString() + "  docId=" + getDocId());

		TransactionHandle handle = null;
		JSONObject jsonResult = new JSONObject();
		DocOwnershipsAccessBean doab = new DocOwnershipsAccessBean();
		try
		{			
			// The transaction starts before the permission check so the check and every delete
			// share it. An empty owners array skips the loop and still commits and reports
			// success.
			handle = TransactionManager.begin();
			//1.check the validation of the user, the owner and the doc id.
			DocumentSecurityHelper.checkDocOwner(strUserDN, getDocId(), getLocale(), isSiteAdmin);
			//2. remove the document owners.
			for(int i=0; i<owners.size(); i++)
			{
				// Each element must be a String; any other element type causes a
				// ClassCastException that the generic catch reports.
				String userDN = (String)owners.get(i);
				//if the userDN is the space owner
				boolean isSpaceOwner = doab.isSpaceOwner(userDN,getDocId());
				// If one listed DN is the space owner, the whole request fails. For owners
				// ["a","b"] where b owns the space, a's deletion is rolled back in finally,
				// because commit is never reached.
				if(isSpaceOwner)
				{
					throw new DocumentAccessException(Messages.getMessage("BCSP2080E", getLocale()));
				}
				else
				{
					//delete the doc owner
					DocOwnershipsAccessBean dab = new DocOwnershipsAccessBean();
					// The DN is lowercased for the delete, but isSpaceOwner above receives it
					// exactly as sent.
					dab.delete(userDN.toLowerCase(), getDocId());
				}				

			}
			//commit the transaction
			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back work that
			// is already committed.
			handle = null;

			ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2058S", getLocale()));
		}catch (DocumentAccessException ex) 
		{			
			if (logger.isLoggable(Level.WARNING))
				logger.logp(Level.WARNING, CLASSNAME, METHODNAME, ex.getMessage(), ex);

			// A DocumentAccessException, such as the space-owner refusal, is reported as 401
			// instead of a general error.
			ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
		}catch (Exception ex) 
		{
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);

			// Any other failure, such as a database error or a bad element type, is turned into
			// the response status by setGeneralThrowableStatus.
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		}
		finally
		{
			// A handle that is still set means commit was not reached, so all deletes made so far
			// are undone.
			if (handle != null)
				TransactionManager.rollback(handle);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());
		return jsonResult;
	}
}
