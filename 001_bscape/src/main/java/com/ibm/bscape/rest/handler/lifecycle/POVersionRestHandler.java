/*
 * Serves the histories resource under a project branch, and only for reads. POST, PUT and DELETE
 * each fill the result with a method-not-allowed status naming the HTTP verb. A GET on an exactly
 * matching histories path runs ListRecentChangesInBranchAction, and its JSON goes under
 * "responseJSON". Any other GET path gets a not-supported status.
 */
package com.ibm.bscape.rest.handler.lifecycle;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.lifecycle.ListRecentChangesInBranchAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * RestHandler for .../project/:id/branch/:branchId/histories APIs
 */
public class POVersionRestHandler extends RestHandler {

	private static final String CLASSNAME = POVersionRestHandler.class
			.getName();
	protected static Logger logger = Logger
			.getLogger(CLASSNAME, null);

	@Override
	protected Map create(Map requestMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}

		Map result = new HashMap();
		// The verb name is passed so that the status message can say which method was refused.
		ResponseStatusHelper.setMethodNotAllowedStatus(result, "POST", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create", "return: " + result.toString());
		}

		return result;
	}

	@Override
	protected Map delete(Map requestMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete");
		}
		Map result = new HashMap();
		ResponseStatusHelper.setMethodNotAllowedStatus(result, "DELETE", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + result.toString());
		}

		return result;
	}

	@Override
	protected Map retrieve(Map requestMap) throws DataAccessException,
			SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve");
		}
		Map result = new HashMap();

		// Removing one leading slash makes "bscape" segment 0, which matches the indexes used by
		// the path test below.
		String uri = (String) requestMap.get("requestUri");
		if(uri.startsWith("/"))
			uri = uri.substring(1);

		String[] resources = uri.split("/");

		this.getQueryStringMap();
		
		// Example: "bscape/resources/s1/project/p1/branch/b1/histories" has 8 segments, with
		// "project", "branch" and "histories" at indexes 3, 5 and 7. A longer or shorter path
		// fails the test.
		if(resources.length == 8 && "project".equals(resources[3]) && "branch".equals(resources[5]) && "histories".equals(resources[7])){
			result.put("responseJSON", new ListRecentChangesInBranchAction(this).execute(requestMap));
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
			}
			ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}

		return result;
	}

	@Override
	protected Map update(Map requestMap) throws DataAccessException,
	SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update");
		}
			
		Map result = new HashMap();
		// PUT gets the same refusal as POST and DELETE, with "PUT" as the verb in the message.
		ResponseStatusHelper.setMethodNotAllowedStatus(result, "PUT", getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update");
		}

		return result;

	}
}
