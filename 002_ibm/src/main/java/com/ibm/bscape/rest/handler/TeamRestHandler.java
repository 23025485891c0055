/*
 * Exposes a team resource over all four verbs by handing each one to its own action class: POST to
 * CreateTeamAction, GET to GetTeamAction, PUT to UpdateTeamAction and DELETE to DeleteTeamAction.
 * Each method builds a new action around this handler and passes the request inputs through
 * unchanged. It returns the action's JSONObject as the response and traces entry and exit at
 * FINER.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.CreateTeamAction;
import com.ibm.bscape.rest.handler.action.DeleteTeamAction;
import com.ibm.bscape.rest.handler.action.GetTeamAction;
import com.ibm.bscape.rest.handler.action.UpdateTeamAction;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TeamRestHandler extends RestHandler {
	private static final String CLASSNAME = TeamRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";

		// The isLoggable guard keeps the trace, including the toString of the result at exit, from
		// being built when FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();
		// The action receives this handler and is discarded after the call, so no action state
		// outlives the request.
		CreateTeamAction action = new CreateTeamAction(this);
		jsonResult = action.execute(inputs);

		if (logger.isLoggable(Level.FINER)) {
			// The result is turned into a string for the trace, so with FINER enabled a null
			// result from the action would throw here.
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}

		return jsonResult;
	}

	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();

		DeleteTeamAction action = new DeleteTeamAction(this);
		result = action.execute(inputs);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		GetTeamAction action = new GetTeamAction(this);
		result = action.execute(inputs);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		UpdateTeamAction action = new UpdateTeamAction(this);
		result = action.execute(inputs);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

}
