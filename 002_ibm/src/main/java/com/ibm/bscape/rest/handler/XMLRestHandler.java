/*
 * Base class for handlers that answer with XML strings. Subclasses implement String-returning
 * create, retrieve, update and delete over a HashMap of inputs, and handleGET, handlePOST,
 * handlePUT and handleDELETE map each HTTP verb onto one of them after initInputs has run. A
 * Map-taking overload of each verb checks the request content type, then either wraps the String
 * reply in a map or passes the call to the superclass. Failures are caught, logged at SEVERE and
 * turned into a 500 error on the stored servlet response, so that response must be set through
 * setResponse before any verb is handled.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestConstants;
import com.ibm.bscape.rest.util.RestHandlerHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public abstract class XMLRestHandler extends RestHandler {

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2009.";
	private static final String CLASSNAME = XMLRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME);
	/**
	 * Read only on the error paths, where setErrorCode receives it along with the exception
	 * message and status 500.
	 */
	protected HttpServletResponse response;

	/**
	 * Getter for attribute 'response'.
	 * 
	 * @return The value for attribute 'response'.
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Setter for attribute 'response'.
	 * 
	 * @param response
	 *            The value for attribute 'response'.
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Subclasses build the reply body from the inputs map after initInputs has run on it.
	 * handleGET returns that String directly, and on the XML path it is placed in the response
	 * map.
	 */
	protected abstract String create(HashMap<String, Object> inputs) throws SQLException;

	protected abstract String retrieve(HashMap<String, Object> inputs) throws SQLException;

	protected abstract String update(HashMap<String, Object> inputs) throws SQLException;

	protected abstract String delete(HashMap<String, Object> inputs) throws SQLException;

	/*
	 * Dummy implementations of the JSON impl of these methods
	 */
	protected JSONObject create(JSONObject inputs) {
		// Each JSON form returns null; a subclass that must serve non-XML requests overrides these
		// instead of relying on them.
		return null;
	}

	protected JSONObject retrieve(JSONObject inputs) {
		return null;
	}

	protected JSONObject update(JSONObject inputs) {
		return null;
	}

	protected JSONObject delete(JSONObject inputs) {
		return null;
	}

	/*
	 * Handlers for HTTP methods
	 */

	public String handleGET(HashMap<String, Object> inputs) throws SQLException {
		final String METHOD = "handleGET(HashMap inputs)";
		String result = null;

		try {
			if (logger.isLoggable(Level.FINER)) {
				if (inputs == null) {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + "null");
				} else {
					logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + inputs.toString());
				}
			}
			// initInputs runs first and sits inside the try, like the subclass call, so an
			// exception from either one is caught below rather than reaching the caller.
			initInputs(inputs);
			result = retrieve(inputs);
		} catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHOD, null, ex);
			}
			// On failure, result stays null and the status goes on the response instead. For
			// example, an SQLException thrown by retrieve becomes a 500 carrying its message, and
			// handleGET returns null.
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 500, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
		}
		return result;
	}

	public String handlePOST(HashMap<String, Object> inputs) {
		final String METHOD = "handlePOST(HashMap inputs)";
		String result = null;

		try {

			if (inputs == null) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + "null");
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + inputs.toString());
			}
			initInputs(inputs);
			// POST maps to create, PUT to update and DELETE to delete, each with the same catch,
			// log and 500 handling as handleGET.
			result = create(inputs);
		} catch (Exception ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHOD, null, ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 500, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
		}
		return result;
	}

	public String handlePUT(HashMap<String, Object> inputs) throws DataAccessException, SQLException {
		final String METHOD = "handlePUT(HashMap inputs)";
		String result = null;
		try {
			if (inputs == null) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + "null");
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + inputs.toString());
			}
			initInputs(inputs);
			result = update(inputs);
		} catch (Exception ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHOD, null, ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 500, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Exit");
		}
		return result;
	}

	public String handleDELETE(HashMap<String, Object> inputs) {
		final String METHOD = "handleDELETE(HashMap inputs)";
		String result = null;
		try {
			if (inputs == null) {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + "null");
			} else {
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Entry: inputs=" + inputs.toString());
			}
			initInputs(inputs);
			result = delete(inputs);
		} catch (Exception ex) {

			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "handleDELETE()", null, ex);
			}
			ResponseStatusHelper.setErrorCode(ex.getMessage(), 500, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.logp(Level.FINER, CLASSNAME, "handleDELETE()", "Exit");
		}
		return result;
	}

	/*
	 * The request-map form called by the servlets: a request with an XML content type takes the
	 * String methods above and gets its reply under "responseString", any other takes the
	 * JSONObject methods and gets it under "responseJSON".
	 */
	public Map handleGET(Map inputs) throws DataAccessException, SQLException {
		// The cast is outside any try, so a Map that is not a HashMap throws ClassCastException to
		// the caller instead of becoming a 500.
		return RestHandlerHelper.isXMLContentType(request) ? responseStringMap(handleGET((HashMap<String, Object>) inputs)) : super.handleGET(inputs);
	}

	public Map handlePOST(Map inputs) {
		return RestHandlerHelper.isXMLContentType(request) ? responseStringMap(handlePOST((HashMap<String, Object>) inputs)) : super.handlePOST(inputs);
	}

	public Map handlePUT(Map inputs) throws DataAccessException, SQLException {
		return RestHandlerHelper.isXMLContentType(request) ? responseStringMap(handlePUT((HashMap<String, Object>) inputs)) : super.handlePUT(inputs);
	}

	public Map handleDELETE(Map inputs) {
		return RestHandlerHelper.isXMLContentType(request) ? responseStringMap(handleDELETE((HashMap<String, Object>) inputs)) : super.handleDELETE(inputs);
	}

	private static Map responseStringMap(String result) {
		// The returned map has just the one key; when the String method failed, its value is null,
		// since HashMap accepts null values.
		Map map = new HashMap();
		map.put(RestConstants.RESPONSE_STRING, result);
		return map;
	}

}
