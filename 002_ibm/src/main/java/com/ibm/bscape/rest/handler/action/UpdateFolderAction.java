/*
 * Updates folders in one space: it requires a spaceId input and a payload.folders array, opens one
 * transaction, and then either passes the whole input to batchUpdate when the query string carries
 * actionType=batch or saves each folder through FolderAccessBean.updateFolder. The transaction
 * commits only after every folder is saved, and the finally block rolls back whenever the handle
 * is still set. Exceptions do not propagate: each is logged and written into the returned JSON,
 * with the three request-format exceptions mapped to 400 and any other to
 * setGeneralThrowableStatus.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.repository.db.FolderAccessBean;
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
 * Action class to update one or more folders
 */
public class UpdateFolderAction extends AbstractAction {
	
	private static final String CLASSNAME = UpdateFolderAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public UpdateFolderAction(RestHandler restHandler) {
		super(restHandler);
	}

	/**
	 * Every exception is reported through the returned object instead of being thrown, so callers
	 * read success or the error code from the result.
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject();
		TransactionHandle handle = null;

		try {
			HashMap<String, String> parameters = getQueryStringMap();
			String spaceId = (String) inputs.get("spaceId");
			if (spaceId == null) {
				throw new MissingParameterException("spaceId is missing in the URL query.");
			}
			JSONObject jsobjFolder = null;
			JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
			JSONArray jsonArray = null;
			if (jsobjPayload != null) {
				jsonArray = (JSONArray) jsobjPayload.get("folders");
			}
			// A missing payload and a payload without folders both end here, which is why
			// jsobjPayload is dereferenced below without a null check.
			if (jsonArray == null) {
				throw new InvalidPayloadException("folders is missing in the request payload.");
			}
			String actionType = (String) jsobjPayload.get("actionType");
						
			// The transaction opens only after validation, so malformed input never starts one.
			handle = TransactionManager.begin();
			
             // check if this is batch processing
            if (parameters.containsKey("actionType") && parameters.get("actionType").equals("batch")) {
            	result = batchUpdate (spaceId, inputs);
            } else {
				// Folders are saved in array order inside the one transaction. An entry without an
				// id stops the loop, and the rollback in finally undoes folders already saved. An
				// empty array saves nothing and still reports success.
				for (int i = 0; i < jsonArray.size(); i++) {
					jsobjFolder = (JSONObject) jsonArray.get(i);
					String folderUUID = (String) jsobjFolder.get("id");
					// An empty string is rejected the same way as an absent id.
					if (folderUUID == null || folderUUID.length() == 0) {
						throw new InvalidPayloadException("Folder uuid is missing");
					}
					
					// update folder
					FolderAccessBean folderAB = new FolderAccessBean();
					folderAB.updateFolder(jsobjFolder, spaceId);
				}
			}
			// commit transaction
			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back a
			// committed transaction.
			handle = null;

			ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK,
					Messages.getMessage("BCSP2024S", getLocale()));

		} catch (InvalidDataFormatException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (InvalidPayloadException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (MissingParameterException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;

	}
	
	private JSONObject batchUpdate (String spaceId, JSONObject inputs) throws DataAccessException, InvalidDataFormatException, SQLException {
		JSONObject result = new JSONObject();
		
		return result;
	}
}
