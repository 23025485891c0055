/*
 * Answers GET by running a new TestAction around this handler and returning its JSON. It refuses
 * POST, PUT and DELETE with a new JSONObject that ResponseStatusHelper marks as method-not-allowed
 * for that verb in the handler's locale.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.TestAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestRestHandler extends RestHandler {

	private static final String CLASSNAME = TestRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();

		// Each refusal builds its own JSONObject, so no response object is shared between
		// requests; the verb string tells the helper which method was rejected.
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "POST", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return jsonResult;
	}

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
		JSONObject jsonResult = new JSONObject();
		TestAction action = new TestAction(this);

		// The action's result replaces the empty object made above and is returned as is.
		jsonResult = action.execute(inputs);
		if (logger.isLoggable(Level.FINER)) {
			// Unlike the other handlers, this exit trace does not print the result, so a null from
			// the action reaches the caller without toString being called on it.
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return jsonResult;
	}
}
