/*
 * Routes attachment requests by the number of URI segments left after one leading slash is
 * removed. create uploads and delete removes attachments when there are exactly four segments, and
 * retrieve fetches an attachment when there are exactly five. Each builds an action with this
 * handler, passes it the full inputs and returns the action's JSON; other shapes get a
 * URI-not-supported status. Only retrieve wraps its work in a catch-all that turns any exception
 * into a general error status, and update returns null instead of a JSON object.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.DeleteAttachmentsAction;
import com.ibm.bscape.rest.handler.action.GetAttachmentAction;
import com.ibm.bscape.rest.handler.action.UploadAttachmentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AttachmentRestHandler extends RestHandler {
	
	 private static final String CLASSNAME = AttachmentRestHandler.class.getName();
	 protected static Logger logger = Logger.getLogger(CLASSNAME,null);
	
	    @Override
	    protected JSONObject create(JSONObject inputs) {
	        final String METHODNAME = "create";
	        if (logger.isLoggable(Level.FINER)) {
	            logger.entering(CLASSNAME, METHODNAME, "inputs : " + inputs.toString());
	        }
	        JSONObject jsonResult = new JSONObject();

	        String uri = (String) inputs.get("requestUri"); 
	        if (uri.startsWith("/")) {
	            uri = uri.substring(1);
	        }
	        // Only the count of segments is checked here, not their values; for example, a/b/c/d
	        // selects upload.
	        String[] paths =uri.split("/");
	        
	        //expect 4 paths
	        if (paths.length == 4) {

	        	//upload attachments
	        	UploadAttachmentsAction action = new UploadAttachmentsAction(this);		            
	            jsonResult = action.execute(inputs);
        	}

	        // unexpected 
	        else {
	        	// Any other count, such as three or five, leaves the result holding only the
	        	// URI-not-supported status.
	        	ResponseStatusHelper.setURINotSupportedStatus(jsonResult, getLocale());
	        }
	 
	        if (logger.isLoggable(Level.FINER)) {
	            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
	        }
	        return jsonResult;
	    }

	    @Override
	    protected JSONObject delete(JSONObject inputs) {
	    	final String METHODNAME = "delete";
	        if (logger.isLoggable(Level.FINER)) {
	            logger.entering(CLASSNAME, METHODNAME, "inputs : " + inputs.toString());
	        }
	        JSONObject jsonResult = new JSONObject();
	        String strURI =  (String) inputs.get("requestUri");
	        if (strURI.startsWith("/")) {
	            strURI = strURI.substring(1);
	        }
	        String[] paths = strURI.split("/");
	        // Delete uses the same four-segment shape as upload, and the handler passes the inputs
	        // through to the action unchanged.
	        if (paths.length == 4) {
	        		        	
	        	DeleteAttachmentsAction action = new DeleteAttachmentsAction(this);
	            jsonResult = action.execute(inputs);		            	
	        	
	        }
	        // unexpected 
	        else { 
	        	ResponseStatusHelper.setURINotSupportedStatus(jsonResult, getLocale());
        	}
	        if (logger.isLoggable(Level.FINER)) {
	            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
	        }
	        return jsonResult;
	    }


	    @Override
	    protected JSONObject retrieve(JSONObject inputs) throws DataAccessException, SQLException {
	        final String METHODNAME = "retrieve";
	        if (logger.isLoggable(Level.FINER)) {
	            logger.entering(CLASSNAME, METHODNAME, "inputs : " + inputs.toString());
	        }
	        JSONObject result = new JSONObject();
	        try {

	            // Parsing sits inside the try, so even a missing requestUri, which makes
	            // startsWith throw, ends in the general error status rather than escaping.
	            String uri = (String) inputs.get("requestUri");
	            if (uri.startsWith("/")) {
	                uri = uri.substring(1);
	            }
	            String[] paths = uri.split("/");
	            
	            //expect 5 paths
	            if (paths.length == 5) {
	                // Five segments, one more than upload and delete use, select fetching an
	                // attachment.
	                GetAttachmentAction action = new GetAttachmentAction(this);
	                result = action.execute(inputs);
	            }
	            // unexpected
	            else {
	            	ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
	            }
	            
                
	        } catch (Exception e) {
	            // The stack trace is printed to standard error, not to the class logger, before
	            // the exception is recorded in the result.
	            e.printStackTrace();
	            // Catching Exception also covers the declared DataAccessException and
	            // SQLException, so neither can propagate out of this method.
	            ResponseStatusHelper.setGeneralThrowableStatus(result, e);
	        }
	        if (logger.isLoggable(Level.FINER)) {
	            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
	        }
	        return result;

	    }



	    @Override
	    protected JSONObject update(JSONObject inputs) throws DataAccessException, SQLException {
	        // Returns null with no status set, whereas every other method here returns a JSON
	        // object.
	        return null;
	    }

 


}
