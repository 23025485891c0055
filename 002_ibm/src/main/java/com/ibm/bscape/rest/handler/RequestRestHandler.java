/*
 * Routes permission-request calls to action objects, one action per HTTP verb. create, delete and
 * update each pass the inputs to a single action, built with this handler, and return its result
 * unchanged. Only retrieve looks at the request URI, and it chooses between listing requests and
 * fetching one request by the fourth path segment. Logging goes through the inherited logger,
 * tagged with this class's name.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.CreateRequestAction;
import com.ibm.bscape.rest.handler.action.DeleteRequestAction;
import com.ibm.bscape.rest.handler.action.GetRequestAction;
import com.ibm.bscape.rest.handler.action.ListACLRequestAction;
import com.ibm.bscape.rest.handler.action.UpdateRequestAction;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;

public class RequestRestHandler extends RestHandler {
    /**
     * Passed to entering and exiting so log records name this handler, even though the logger
     * itself is inherited.
     */
    private final static String CLASSNAME = RequestRestHandler.class.getName();

    @Override
    protected JSONObject create(JSONObject inputs){
        final String METHODNAME = "create";
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHODNAME);
        
        // This empty object is always replaced by the action's result on the next line.
        JSONObject jsonResult = new JSONObject();
        
        CreateRequestAction action = new CreateRequestAction(this);
        jsonResult = action.execute(inputs);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
        }
        
        return jsonResult;
    }

    @Override
    protected JSONObject delete(JSONObject inputs){
        final String METHODNAME = "delete";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        JSONObject result = new JSONObject();
        
        DeleteRequestAction action = new DeleteRequestAction(this);
        result = action.execute(inputs);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        
        return result;
    }

    @Override
    protected JSONObject retrieve(JSONObject inputs)throws DataAccessException, SQLException{
        final String METHODNAME = "retrieve";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME);
        }
        // requestUri must be present, or startsWith throws. The leading slash is removed so that
        // index 0 is the first real segment rather than an empty string.
        String strURI = (String)inputs.get("requestUri");
        if( strURI.startsWith("/") ) {
            strURI = strURI.substring(1);
        }
        
        String[] paths = strURI.split("/");
        JSONObject result = new JSONObject();
        
        // The match is case-sensitive and looks only at index 3. "a/b/c/permissionRequests" lists
        // requests, while any other fourth segment goes to GetRequestAction. A URI with fewer than
        // four segments throws ArrayIndexOutOfBoundsException here, because no length check comes
        // first.
        if(paths[3].equals("permissionRequests")) { //list my permission requests
            ListACLRequestAction action = new ListACLRequestAction(this);
            result = action.execute(inputs);
        }else //get permission request details
        {
            
            
            GetRequestAction action = new GetRequestAction(this);
            result = action.execute(inputs);
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        
        return result;
    }

    /**
     * PUT performs no URI checks of its own. UpdateRequestAction receives the raw inputs along
     * with this handler.
     */
    @Override
    protected JSONObject update(JSONObject inputs)throws DataAccessException, SQLException{
        final String METHODNAME = "update";
        
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHODNAME);
        
        JSONObject result = new JSONObject();
        
        UpdateRequestAction action = new UpdateRequestAction (this);
        result = action.execute(inputs);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
        }
        return result;
    }
}
