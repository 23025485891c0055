/*
 * Handles a create (POST) request to export a report as a PDF. create reads "requestUri" from the
 * argument map and accepts it only when it splits into exactly five path segments. It then passes
 * the whole map to ExportPDFAction and stores that action's result under "responseJSON". A wrong
 * segment count or any thrown exception instead writes an error status into the same map, which is
 * returned.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.ExportPDFAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The export 'handler' for REST framework to process requests received from
 * REST clients to export report to PDF.
 * 
 * Only the create (POST) request is handled.
 * 
 */
public class ExportPDFRestHandler extends RestHandler {
    private static final String CLASSNAME = ExportPDFRestHandler.class
	    .getName();
    
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    @SuppressWarnings("unchecked")
    @Override
    protected Map create(Map requestArgs) {
	if (logger.isLoggable(Level.FINER)) {
	    logger.entering(CLASSNAME, "create", requestArgs.toString());
	}
	Map resultMap = new HashMap();
	try {
	    String requestUri = (String) requestArgs
		    .get("requestUri");
	    // Removing the leading slash keeps split from producing an empty first segment, so
	    // "/a/b/c/d/e" becomes "a/b/c/d/e" and counts as five segments.
	    if (requestUri.startsWith("/")) {
		requestUri = requestUri.substring(1);
	    }

	    String[] retriever = requestUri.split("/");

	    // only a request uri of five path segments is supported
	    if (retriever.length == 5) {
		resultMap.put("responseJSON",
			new ExportPDFAction(this).execute(requestArgs));
	    } else {
		ResponseStatusHelper.setURINotSupportedStatus(resultMap,
			getLocale());
	    }
	} catch (Exception t) {
	    // A missing "requestUri" also ends up here, because calling startsWith on the null value
	    // throws a NullPointerException.
	    t.printStackTrace();
	    ResponseStatusHelper.setGeneralThrowableStatus(resultMap, t);
	}
	if (logger.isLoggable(Level.FINER)) {
	    logger.exiting(CLASSNAME, "create",
		    "return: " + resultMap.toString());
	}
	return resultMap;
    }
    
    @Override
    protected Map delete(Map requestProps) {
	return null;
    }

    @Override
    protected Map retrieve(Map requestProps) throws DataAccessException,
	    SQLException {
	return null;
    }

    @Override
    protected Map update(Map requestProps) throws DataAccessException,
	    SQLException {
	return null;
    }
}
