/*
 * Serves a read-only resource. GET builds a new ListSpacesAction around this handler and returns
 * the JSON it produces. POST, PUT and DELETE each answer with a new JSONObject that
 * ResponseStatusHelper marks as method-not-allowed for that verb in the handler's locale.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.ListSpacesAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SpacesRestHandler extends RestHandler {

	private static final String CLASSNAME = SpacesRestHandler.class.getName();
	/**
	 * Passing null as the resource bundle name gives a logger with no localization bundle, so
	 * trace messages are logged as written.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	// filter param
	protected String filterKey = "filter";

	/**
	 * Set Response for non-creatable resources
	 */
	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();
		// The verb string names the refused HTTP method; delete and update pass DELETE and PUT the
		// same way.
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "POST", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}

	/**
	 * Set Response for non-removable resources
	 */
	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "DELETE", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}

	/**
	 * Set Response for non-updateable resources
	 */
	protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "PUT", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}

	protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();

		// A new action is built for each request and given this handler, so no action state
		// carries over between calls; the action's result replaces the JSONObject allocated above.
		result = new ListSpacesAction(this).execute(inputs);

		if (logger.isLoggable(Level.FINER)) {
			// With FINER enabled, the result must be non-null, because the exit trace calls
			// toString on it.
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}
}
