/*
 * Accepts only updates to space membership. update hands the inputs to UpdateTeamListAction, built
 * with this handler, and returns its result as is. create, delete and retrieve each build a new
 * JSON object and mark it as method-not-allowed through ResponseStatusHelper, naming POST, DELETE
 * or GET and passing the handler's locale. isSingleMember tests a URI string and reads or writes
 * no handler state.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.UpdateTeamListAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Currently only support:
 *  PUT to update the teams (add/remove) of a space
 */
public class SpaceMemberRestHandler extends RestHandler{

	private final static String CLASSNAME = SpaceMemberRestHandler.class.getName();
	/**
	 * This static logger hides the inherited one, so log records name SpaceMemberRestHandler.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	@Override
	protected JSONObject create(JSONObject inputs) {
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER)) {
		    logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
        // The verb string passed here names the rejected method in the status that gets returned.
        ResponseStatusHelper.setMethodNotAllowedStatus(result, "POST", getLocale());
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(CLASSNAME, METHODNAME);
		}	
		return result;
	}
	
	 @Override
	 protected JSONObject delete(JSONObject inputs){	
		 final String METHODNAME = "delete" ;
		 if (logger.isLoggable(Level.FINER)) {
		     logger.entering(CLASSNAME, METHODNAME, new StringBuilder().append("inputs : ").append(inputs.toString()).toString());
		 }
		 JSONObject jsonResult = new JSONObject();
		 ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "DELETE", getLocale());
		 if (logger.isLoggable(Level.FINER)) {
		        logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		  }
          return jsonResult;
	 }

     //true when the path has 6 fields and the last one is "member".
	 protected boolean isSingleMember(String strURI) {
	    // Only the local parameter is trimmed of its slash. Java strings are immutable, so the
	    // caller's URI is unchanged.
	    final String METHODNAME = "isSingleMember";
	    if (logger.isLoggable(Level.FINER)) {
	        logger.entering(CLASSNAME, METHODNAME, new StringBuilder().append("strURI=").append(strURI).toString());
	    }
		boolean result = false;
		
		// A null URI returns false instead of throwing.
		if( strURI != null ) {
			// Without this step, "/a/b/c/d/s1/member" would split into seven segments with an
			// empty first element. After it, the split gives six segments with "member" at index
			// 5, and the method returns true.
			if( strURI.startsWith("/") ) {
				strURI = strURI.substring(1);
			}
			String[] paths = strURI.split("/");
			// The match is case-sensitive. A trailing slash does not change the count, because
			// split drops trailing empty strings.
			if (paths.length == 6 && paths[5].equals("member")) {
				result = true;
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(CLASSNAME, METHODNAME, "return: " + result);
		}
		return result;
	 }

	 //Note: this handler only used to update team list, not individual member.
	 @Override
	 protected JSONObject update(JSONObject inputs)throws DataAccessException, SQLException{
          final String METHODNAME = "update";
          if (logger.isLoggable(Level.FINER)) {
              logger.entering(CLASSNAME, METHODNAME, inputs.toString());
          }
          // This empty object is always overwritten by the action's result. The handler itself
          // does no URI or input checks before delegating.
          JSONObject jsonResult = new JSONObject();
	      //handle add team to a space or remove team from a space.
		  UpdateTeamListAction action = new UpdateTeamListAction(this);
		  jsonResult = action.execute(inputs);
         
		  if (logger.isLoggable(Level.FINER)) {
		        logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		  } 		
		  return jsonResult;
	 }

	 @Override
	 protected JSONObject retrieve(JSONObject inputs) 
	 throws DataAccessException, SQLException{
		 final String METHODNAME = "retrieve";
	     if (logger.isLoggable(Level.FINER)) {
	        logger.entering(CLASSNAME, METHODNAME);
	     }
	     JSONObject result = new JSONObject();
	     // GET is refused for every URI, because this handler never looks at the inputs when
	     // retrieving.
	     ResponseStatusHelper.setMethodNotAllowedStatus(result, "GET", getLocale());
	     if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(CLASSNAME, METHODNAME);
		 }
		 return result;
	 }
}
