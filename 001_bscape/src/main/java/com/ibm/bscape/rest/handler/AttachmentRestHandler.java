/*
 * Routes attachment REST calls by how many slash-separated segments the request URI has. It runs
 * upload, delete or fetch actions and stores each action's result under responseJSON in the
 * returned map. URIs of any other length get the not-supported status from ResponseStatusHelper
 * instead. Only retrieve wraps its work in a catch that turns any exception into a general error
 * status.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.DeleteAttachmentsAction;
import com.ibm.bscape.rest.handler.action.GetAttachmentAction;
import com.ibm.bscape.rest.handler.action.GetVisioIconAction;
import com.ibm.bscape.rest.handler.action.GetVisioMappingAction;
import com.ibm.bscape.rest.handler.action.UploadAttachmentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AttachmentRestHandler extends RestHandler {

	private static final String CLASSNAME = AttachmentRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	protected Map create(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create", "inputs : " + inputs.toString());
		}
		Map responseMap = new HashMap();
		
		String uriString = (String) inputs.get("requestUri");
		// Dropping the leading slash keeps split from producing an empty first segment, so
		// "/a/b/c/d" becomes four segments, not five; requestUri must be present or this throws
		// NullPointerException.
		if (uriString.startsWith("/")) {
			uriString = uriString.substring(1);
		}		
		String[] uris = uriString.split("/");
		
		// Exactly four segments means upload; any exception thrown by the action propagates out of
		// this method.
		if (uris.length == 4)
			responseMap.put("responseJSON", new UploadAttachmentsAction(this).execute(inputs));
		else {
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create", "return: " + responseMap.toString());
		}
		return responseMap;
	}

	@Override
	protected Map delete(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete", "inputs : " + inputs.toString());
		}
		Map responseMap = new HashMap();
		
		String uriString = (String) inputs.get("requestUri");
		if (uriString.startsWith("/")) {
			uriString = uriString.substring(1);
		}		
		String[] uris = uriString.split("/");
		
		// The same four-segment rule as in create, here selecting deletion.
		if (uris.length == 4)
			responseMap.put("responseJSON", new DeleteAttachmentsAction(this).execute(inputs));
		else {
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + responseMap.toString());
		}
		return responseMap;
	}

	@Override
	protected Map retrieve(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve", "inputs : " + inputs.toString());
		}
		Map responseMap = new HashMap();
		try {
			String uriString = (String) inputs.get("requestUri");
			if (uriString.startsWith("/")) {
				uriString = uriString.substring(1);
			}		
			String[] uris = uriString.split("/");
			
			// Five segments fetch one item, with a fourth segment of visioIcon, as in
			// a/b/c/visioIcon/d, picking the icon action; seven segments fetch a Visio mapping.
			if (uris.length == 5) {
				if (uris[3].equals("visioIcon")) {
					responseMap.put("responseJSON", new GetVisioIconAction(this).execute(inputs));
				} else {
					responseMap.put("responseJSON", new GetAttachmentAction(this).execute(inputs));
				}
			} else if (uris.length == 7)
				responseMap.put("responseJSON", new GetVisioMappingAction(this).execute(inputs));
			else {
				ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
			}
		} catch (Exception e) {
			// The trace goes to standard error and the exception becomes a general status in the
			// map, so callers get a map rather than the exception.
			e.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(responseMap, e); 
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve", "return: " + responseMap.toString());
		}
		return responseMap;
	}

	@Override
	protected Map update(Map inputs) throws DataAccessException, SQLException {
		return null;
	}

}
