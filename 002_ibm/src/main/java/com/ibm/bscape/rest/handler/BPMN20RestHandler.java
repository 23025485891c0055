/*
 * Dispatches REST calls for BPMN 2.0 documents to action objects, choosing the action from the
 * segment count of the request URI, its content-type segment and, in create, the actionType query
 * parameter. create either checks or imports a BPMN20 file, and retrieve exports documents; both
 * hand the whole inputs object and this handler to the action and return the action's JSON. delete
 * and update do no work and return an empty JSON object. A URI whose shape or content type is not
 * recognized gets a localized BCSP2001E message with HTTP 404 set on the response, and the
 * returned result stays empty.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.document.CheckImportBPMNDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ExportBPMNDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ImportBPMNDocumentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class BPMN20RestHandler extends RestHandler {

	/**
	 * Fully qualified class name, used as the source class in every log record of this handler.
	 */
	private static final String CLASSNAME = BPMN20RestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public BPMN20RestHandler() {
	}

	@Override
	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		String uri = getURIString(inputs);
		// After getURIString drops one leading slash, a URI such as a/b/c/d/BPMN20 splits into 5
		// segments with the content type at index 4; split discards trailing empty strings, so a
		// trailing slash does not change the count.
		String[] paths = uri.split("/");

		if (paths.length == 5) {
			String contentType = paths[4];
			if("BPMN20".equals(contentType)) {
				String actionType = (String) getQueryStringMap().get("actionType");
				// Any actionType other than check, including an absent parameter (null), falls
				// through to the import branch.
				if("check".equals(actionType)) {
					//check the imported bpmn20 file NextBPs membership
					CheckImportBPMNDocumentsAction action = new CheckImportBPMNDocumentsAction(this);			
					result = action.execute(inputs);
					
				} else {
					//import BPMN20 file to the specified space
					ImportBPMNDocumentsAction action = new ImportBPMNDocumentsAction(this);			
					result = action.execute(inputs);
				}
			}
			else {
				if(logger.isLoggable(Level.FINEST)) 
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
				// The error is written through the inherited response object, not into result, so
				// the caller still receives an empty JSON object.
				ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", this
						.getLocale()), HttpServletResponse.SC_NOT_FOUND, response);
			}		
		}
		else {
			if(logger.isLoggable(Level.FINEST)) 
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
			ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", this
					.getLocale()), HttpServletResponse.SC_NOT_FOUND, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	protected JSONObject delete(JSONObject inputs) {		
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// Nothing is read from the inputs; the empty object is returned as is.
		JSONObject result = new JSONObject();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	protected JSONObject update(JSONObject inputs) throws DataAccessException,	SQLException {
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// Like delete, this does no work and returns an empty JSON object.
		JSONObject result = new JSONObject();
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	}

	@Override
	protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		String uri = getURIString(inputs);
		String[] paths = uri.split("/");
		// expect 5 paths : /spaceId/spaceName/documents/exportReviewSet/contentType
		if (paths.length == 5) {
			// The five-segment form goes straight to export without setting a document id on the
			// handler; only the six-segment form below sets one.
			String contentType = paths[4];
			if("BPMN20".equals(contentType)) {
				//construct the Xml output for export
				ExportBPMNDocumentsAction action = new ExportBPMNDocumentsAction(this);
				result = action.execute(inputs);
			} 
			else {
				if(logger.isLoggable(Level.FINEST)) 
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
				ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", this
						.getLocale()), HttpServletResponse.SC_NOT_FOUND, response);
			}
		}
		//expect 6 paths : document id at index 4, content type at index 5
		else if (paths.length == 6) {
			String strDocId = paths[4];
			// Stores the id from index 4 on the handler before the action is built with this
			// handler; for example, a/b/c/d/77/BPMN20 gives id 77 and content type BPMN20.
			setDocId(strDocId);
            String contentType = paths[5];
            if("BPMN20".equals(contentType)) {
            	ExportBPMNDocumentsAction action = new ExportBPMNDocumentsAction(this);
			    result = action.execute(inputs);	
	        }else {
				if(logger.isLoggable(Level.FINEST)) 
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
					ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", this
						.getLocale()), HttpServletResponse.SC_NOT_FOUND, response);
			}
			
		}
		else {
			if(logger.isLoggable(Level.FINEST)) 
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "URI not supported!");
			ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E", this
					.getLocale()), HttpServletResponse.SC_NOT_FOUND, response);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return result;
	}
	
	/**
	 * Reads requestUri, which must be present as a String, and strips a single leading slash so
	 * that segment indices start at the first path element; for example, /a/b becomes a/b and
	 * splits into 2 segments rather than 3 with an empty first one.
	 */
	private String getURIString(HashMap<String, Object> inputs) {
		String strURI =  (String) inputs.get("requestUri");
		if (strURI.startsWith("/"))
		{
			strURI = strURI.substring(1);
		}
		return strURI;
	}
}
