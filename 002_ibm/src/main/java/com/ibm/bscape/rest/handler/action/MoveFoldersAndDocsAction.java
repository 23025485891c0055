/*
 * Moves a set of documents and folders inside the current space to one target, which is either a
 * folder or the space itself. execute first runs validateRequest, which rejects a malformed
 * payload with 400 before any database work. It then calls moveObjectsInSpace, which opens one
 * transaction, checks that the target exists, moves documents and then folders, and commits.
 * Because every move shares that one transaction, a failure on any item rolls back all earlier
 * moves in the same request. Errors are written into the returned JSON status and are never thrown
 * to the caller.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentLocationAccessBean;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * MoveFoldersAndDocsAction
 */
public class MoveFoldersAndDocsAction extends AbstractAction
{

	private static final String CLASSNAME = MoveFoldersAndDocsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * MoveFoldersAndDocsAction constructor.
	 * 
	 * @param handler
	 */
	public MoveFoldersAndDocsAction(RestHandler handler)
	{
		super(handler);
	}

	/**
	 * Execute space level moveDocuments action.
	 * 
	 * @param inputs
	 *            The input data for the command.
	 * @return The result payload, if any.
	 */
	@SuppressWarnings("unchecked")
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
		String strOrgDN = (String) inputs.get("org_dn");
		JSONObject jsobjProps = null;
		try
		{
			// Validation runs before any transaction is opened. An InvalidDataFormatException here
			// skips the move entirely.
			jsobjProps = validateRequest(inputs);

			result = moveObjectsInSpace(jsobjProps, strUserDN, strOrgDN);

		}
		catch (InvalidDataFormatException ex)
		{
			// Only validation errors reach this 400 branch. Errors raised inside
			// moveObjectsInSpace are caught there and reported through the general error status
			// instead.
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
					HttpServletResponse.SC_BAD_REQUEST);
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	/**
	 * Move documents and folders to a new location in a space.
	 * 
	 * @param jsobjProps
	 * @param strUserDN
	 * @param orgDN
	 * @return
	 */
	private JSONObject moveObjectsInSpace(JSONObject jsobjProps, String strUserDN, String orgDN)
	{
		final String METHODNAME = "moveObjectsInSpace";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "jsobjProps=" + jsobjProps.toString());
		}
		JSONObject jsonResult = new JSONObject();
		TransactionHandle handle = null;
		try
		{
			// The transaction starts before the target lookup, so the existence check and every
			// update run inside the same unit of work.
			handle = TransactionManager.begin();
			String locationId = (String) jsobjProps.get("locationId");
			String locationType = (String) jsobjProps.get("locationType");
			// A target that does not exist fails the request before any row changes. This
			// exception is caught by the catch-all below, so it is reported through the general
			// error status rather than as 400.
			if (!isLocationIdValid(locationId, locationType))
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2028E",
						new Object[] { "newLocationId" }, getLocale()));
			}

			JSONArray documents = (JSONArray) jsobjProps.get("documents");

			JSONArray folders = (JSONArray) jsobjProps.get("folders");

			// Documents are moved before folders. If a document update matches no row, an
			// exception is thrown, and the finally block rolls back every move made so far,
			// including earlier documents.
			moveDocsInSpace(documents, locationId, locationType);

			moveFoldersInSpace(folders, locationId);

			TransactionManager.commit(handle);
			// Clearing the handle after commit is what keeps the finally block from rolling back a
			// committed transaction. Any exception thrown before this line leaves the handle set,
			// so the work is rolled back.
			handle = null;
			ResponseStatusHelper.setOkResultStatus(jsonResult, HttpServletResponse.SC_OK,
					Messages.getMessage("BCSP2065S", getLocale()));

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
			// The handle is non-null here only when commit was not reached.
			if (handle != null)
				TransactionManager.rollback(handle);
		}
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, " return: " + jsonResult.toString());
		}
		return jsonResult;
	}

	/**
	 * Move Folders in a space.
	 * 
	 * @param folders
	 * @param locationId
	 * @throws SQLException
	 *             {@link SQLException}
	 */
	private void moveFoldersInSpace(JSONArray folders, String locationId) throws SQLException
	{
		final String METHODNAME = "moveFoldersInSpace";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "folders=" + folders.toString());
		}
		FolderAccessBean ab = new FolderAccessBean();

		for (int i = 0; i < folders.size(); i++)
		{
			JSONObject folder = (JSONObject) folders.get(i);
			String folderId = (String) folder.get("id");
			// A fresh map is built for each folder, carrying just the new parent id and the
			// folder's own id. locationId is used as the parent whether the target is a folder or
			// the space itself; locationType is not consulted here.
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("parentFolderUUID", locationId);
			data.put("id", folderId);
			// The update is scoped by the current space id rather than by anything in the payload.
			// Unlike document moves, its result is not checked.
			ab.updateFolder(data, getSpaceId());
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Move documents to a new location in a space
	 * 
	 * @param docs
	 * @param locationId
	 * @param locationType
	 * @throws SQLException
	 *             {@link SQLException}
	 * @throws InvalidDataFormatException
	 */
	private void moveDocsInSpace(JSONArray docs, String locationId, String locationType)
			throws SQLException, InvalidDataFormatException
	{
		final String METHODNAME = "moveDocsInSpace";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "docs=" + docs.toString());
		}
		DocumentLocationAccessBean ab = new DocumentLocationAccessBean();
		for (int i = 0; i < docs.size(); i++)
		{
			JSONObject document = (JSONObject) docs.get(i);
			String docId = (String) document.get("id");
			String origLocationId = (String) document.get("originalLocationId");
			// The update is keyed on the document's stated original location as well as its id and
			// the space. Judging by the error raised, a count of 0 means the stated
			// originalLocationId did not match. For example, doc d1 sent with originalLocationId
			// f1 while it sits in f2 gives 0, which aborts the whole request.
			int cnt = ab.update(getSpaceId(), docId, origLocationId, locationId, locationType);
			if (cnt == 0)
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2028E",
						new Object[] { "originalLocationId" }, getLocale()));
			}
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}
	}

	/**
	 * Validate the request.
	 * 
	 * @param inputs
	 * @return
	 * @throws InvalidDataFormatException
	 */
	private JSONObject validateRequest(JSONObject inputs) throws InvalidDataFormatException
	{
		final String METHODNAME = "validateRequest";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject jsobjProps = null;
		// The required shape is payload.properties, holding locationId, locationType, documents
		// and folders. A missing payload or properties is rejected with its own message.
		JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
		// validate the properties
		if (jsobjPayload == null)
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2010E", getLocale()));
		}
		jsobjProps = (JSONObject) jsobjPayload.get("properties");
		if (jsobjProps == null)
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2019E",
					new Object[] { "properties" }, getLocale()));
		}

		// The value is discarded; this call only enforces that locationId is present.
		JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "locationId");
		String locationType = (String) JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps,
				"locationType");
		// The comparison is exact and case-sensitive, so "Folder" or "SPACE" is rejected. This
		// narrowing is what lets isLocationIdValid treat every non-folder type as a space.
		if (!"space".equals(locationType) && !"folder".equals(locationType))
		{
			throw new InvalidDataFormatException("Invalid locationType " + " \"" + locationType
					+ "\". The supported values are: space, folder");
		}

		// Both documents and folders must be present, but either may be an empty array. For
		// example, documents: [] with one folder moves only that folder.
		Object obj = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "documents");
		if (!(obj instanceof JSONArray))
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
		}

		JSONArray documents = (JSONArray) obj;
		for (int i = 0; i < documents.size(); i++)
		{
			if (!(documents.get(i) instanceof JSONObject))
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
			}
			else
			{
				JSONObject object = (JSONObject) documents.get(i);
				// Each document needs an id and an originalLocationId; moveDocsInSpace reads both
				// without rechecking them.
				JSON2JavaBeanHelper.getMandatoryProperty(object, "id");
				JSON2JavaBeanHelper.getMandatoryProperty(object, "originalLocationId");
			}
		}

		obj = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "folders");
		if (!(obj instanceof JSONArray))
		{
			throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
		}

		JSONArray folders = (JSONArray) obj;
		for (int i = 0; i < folders.size(); i++)
		{
			if (!(folders.get(i) instanceof JSONObject))
			{
				throw new InvalidDataFormatException(Messages.getMessage("BCSP2012E", getLocale()));
			}
			else
			{
				JSONObject object = (JSONObject) folders.get(i);
				// Folders need only an id, since their current parent is not checked.
				JSON2JavaBeanHelper.getMandatoryProperty(object, "id");
			}
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}
		// The properties object is returned unchanged, and moveObjectsInSpace casts its fields,
		// relying on the checks made here.
		return jsobjProps;
	}

	/**
	 * check whether the new location id is valid.
	 * 
	 * @param strLocationId
	 * @param strLocationType
	 * @return
	 * @throws SQLException
	 *             {@link SQLException}
	 */
	private boolean isLocationIdValid(String strLocationId, String strLocationType)
			throws SQLException
	{
		boolean result = false;
		// Any type other than "folder" is looked up as a space. A non-null result from
		// checkSpaceId counts as an existing space.
		if ("folder".equals(strLocationType))
		{
			FolderAccessBean folderAB = new FolderAccessBean();
			result = folderAB.isFolderIdValid(strLocationId);
		}
		else
		{
			SpaceAccessBean spaceDB = new SpaceAccessBean();
			result = (spaceDB.checkSpaceId(strLocationId) != null);
		}
		return result;
	}

}
