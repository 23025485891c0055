package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.GetConfigAction;
import com.ibm.bscape.rest.handler.action.PingTurboAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Configuration is read-only. Only GET is served; POST, PUT and DELETE return a method-not-allowed
 * status naming the verb.
 */
public class ConfigureRestHandler extends RestHandler {

	private static final String CLASSNAME = ConfigureRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Constructor 
	 */
	public ConfigureRestHandler() {
		super();
	}
	
	/**
	 * process HTTP POST call for configuration. 
	 * Currently it's not supported.
	 */
	@Override
	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject jsonResult = new JSONObject();

		// POST is not supported for configuration
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "POST", this.getLocale());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return jsonResult;
	}

	/**
	 * process HTTP DELETE call for configuration. 
	 * Currently it's not supported.
	 */
	@Override
	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject jsonResult = new JSONObject();
		
		// DELETE is not supported for configuration
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "DELETE", this.getLocale());
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}

	/**
	 * process HTTP GET call for get configuration. 
	 */
	@Override
	protected JSONObject retrieve(JSONObject inputs)
			throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// DataAccessException and SQLException from the actions propagate to the caller. Only URI
		// shape errors are reported in the result.
		JSONObject jsonResult = new JSONObject();

		String strURI =  (String) inputs.get("requestUri"); 
		// Stripping one leading slash keeps the count at 4 for "/a/b/c/configuration" instead of
		// 5, since split would otherwise yield an empty first segment.
		if (strURI.startsWith("/")) {
			strURI = strURI.substring(1);
		}
		String[] paths = strURI.split("/");

		// expect 4 paths, the last one being configuration or pingTurbo
		if (paths.length == 4) { 
				// handle list system configuration
				if(paths[3].equals("configuration")) {
					GetConfigAction action = new GetConfigAction(this);
					jsonResult = action.execute(inputs);
				}
				// handle ping turbo connection
				else if (paths[3].equals("pingTurbo")) {
					PingTurboAction action = new PingTurboAction(this);
					jsonResult = action.execute(inputs);
				}	
				else {
					if(logger.isLoggable(Level.FINEST)) 
						logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
					ResponseStatusHelper.setURINotSupportedStatus(jsonResult, this.getLocale());
				}
		} else {
			if(logger.isLoggable(Level.FINEST)) 
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
			ResponseStatusHelper.setURINotSupportedStatus(jsonResult, this.getLocale());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return jsonResult;
	}

	/**
	 * process HTTP PUT call for configuration. 
	 * Currently it's not supported.
	 */
	@Override
	protected JSONObject update(JSONObject inputs)
			throws DataAccessException, SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject jsonResult = new JSONObject();
		
		// PUT is not supported for configuration
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "PUT", this.getLocale());
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}
	
	


}
