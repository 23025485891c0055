/*
 * Handles a create (POST) request to export a report to PowerPoint, in the same way as the PDF
 * handler. create reads "requestUri" from the argument map and accepts it only when it splits into
 * exactly five path segments. It then runs ExportPowerPointAction on the full map and puts the
 * result under "responseJSON". A wrong segment count or any thrown exception instead writes an
 * error status into the returned map.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.ExportPowerPointAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The export 'handler' for REST framework to process requests received from
 * REST clients to export report to PowerPoint.
 * 
 * Only the create (POST) request is handled.
 * 
 */
public class ExportPowerPointRestHandler extends RestHandler {
    private static final String CLASSNAME = ExportPowerPointRestHandler.class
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
	    if (requestUri.startsWith("/")) {
		requestUri = requestUri.substring(1);
	    }

	    // split drops trailing empty strings, so "a/b/c/d/e/" also gives five segments. An inner
	    // empty piece still counts: "a//b/c/d" gives five as well.
	    String[] retriever = requestUri.split("/");

	    // only a request uri of five path segments is supported
	    if (retriever.length == 5) {
		resultMap.put("responseJSON",
			new ExportPowerPointAction(this).execute(requestArgs));
	    } else {
		ResponseStatusHelper.setURINotSupportedStatus(resultMap,
			getLocale());
	    }
	} catch (Exception t) {
	    // Exceptions from the action are turned into an error status in the result map rather than
	    // rethrown.
	    t.printStackTrace();
	    ResponseStatusHelper.setGeneralThrowableStatus(resultMap, t);
	}
	if (logger.isLoggable(Level.FINER)) {
	    logger.exiting(CLASSNAME, "create",
		    "return: " + resultMap.toString());
	}
	return resultMap;
    }
    
    /**
     * The delete, retrieve and update overrides all return null without reading their argument.
     */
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
