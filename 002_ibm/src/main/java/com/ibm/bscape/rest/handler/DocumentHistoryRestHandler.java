/*
 * Manages checkpoints of one document, identified by the URI segment at index 4. create builds a
 * checkpoint, delete removes one and retrieve lists the document's history, each through an action
 * object that is given this handler after the id has been stored on it. update always answers that
 * PUT is not allowed. The three working methods share getDocId, which accepts exactly six
 * segments; any other shape is logged at SEVERE and becomes a URI-not-supported status on the
 * returned object instead of an exception.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidURIPathException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.CreateCheckpointAction;
import com.ibm.bscape.rest.handler.action.DeleteCheckpointAction;
import com.ibm.bscape.rest.handler.action.ListHistoryAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentHistoryRestHandler extends RestHandler {

	private static final String CLASSNAME = DocumentHistoryRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Constructor 
	 */
	public DocumentHistoryRestHandler(){
		super();
	}

	/*
	 * Functionality: create a checkpoint of the given document
	 */
	@Override
	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		try {
			// The id is set on the handler before the checkpoint action is created; if parsing
			// fails, no action runs and the result carries only the error status.
			setDocId(getDocId(inputs, 0L));
			CreateCheckpointAction createCheckpointAction = new CreateCheckpointAction(this);
			result = createCheckpointAction.execute(inputs);
		} 
		catch (InvalidURIPathException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
						.getMessage(), ex);
			}
			// A malformed URI is turned into a URI-not-supported status, and the full exception
			// goes to the SEVERE log.
			ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	@Override
	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		try {
			// Deletion passes the same exact-count id check as create, so a URI with one extra
			// segment is rejected before the delete action exists.
			setDocId(getDocId(inputs, 0L));
			DeleteCheckpointAction action = new DeleteCheckpointAction(this);
			result = action.execute(inputs);
		} 
		catch (InvalidURIPathException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
						.getMessage(), ex);
			}
			ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	/**
	 * >>>URI:
	 * {url}/platformhandler/spaces/{spaceId}/documents/{docId}/history/
	 * <<<Functionality:
	 * list all history reviewSet on given document space
	 */
	@Override
	protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		try {
			//list all history reviewSets
			setDocId(getDocId(inputs, 0L));
			// Listing needs the id stored on the handler first, just like checkpoint creation and
			// deletion.
			ListHistoryAction action = new ListHistoryAction(this);
			result = action.execute(inputs);
		} catch (InvalidURIPathException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex
						.getMessage(), ex);
			}
			ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return result;
	}

	/*
	 * PUT is not supported currently
	 */
	@Override
	protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		// PUT is rejected outright and the inputs are never parsed, so even a malformed URI gets
		// the not-allowed status.
		ResponseStatusHelper.setMethodNotAllowedStatus(result, "PUT", this.getLocale());
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return result;
	}
	
	/**
	 * parse doc id 
	 */
	private String getDocId(JSONObject inputs, long version) throws InvalidURIPathException {
		// The count must be exactly six: a/b/c/d/5/f yields 5, while adding or dropping a segment
		// throws with the URI inside the BCSP2027E message.
		String strURI = (String) inputs.get("requestUri");
		if (strURI.startsWith("/"))
		{
			strURI = strURI.substring(1);
		}
		String[] paths = strURI.split("/");
		// expect 6 paths: /spaces/spaceId/spaceName/documents/docId/history
		if (paths.length != 6) {
			throw new InvalidURIPathException(Messages.getMessage("BCSP2027E", new Object[] { strURI }, this
					.getLocale()));
		}
		String strDocId = (String) paths[4];
		return strDocId;
	}
}
