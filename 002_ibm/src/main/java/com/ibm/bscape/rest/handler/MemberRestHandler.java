package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.DeletePhotoAction;
import com.ibm.bscape.rest.handler.action.GetMemberProfileAction;
import com.ibm.bscape.rest.handler.action.GetPhotoAction;
import com.ibm.bscape.rest.handler.action.UploadPhotoAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles member profile and member photo requests.
 */
public class MemberRestHandler extends RestHandler{
	
	private final static String CLASSNAME = MemberRestHandler.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.RestHandler#create(com.ibm.json.java.JSONObject)
	 * For user photo upload only.
	 */
	@Override
	protected JSONObject create(JSONObject inputs) {
		// Only a POST to the current user's photo is accepted. Every other URI gets the
		// URI-not-supported status instead of an exception.
		final String METHODNAME = "create";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, new StringBuilder().append("inputs : ").append(inputs.toString()).toString());
		
		// requestUri must be present, because a missing value throws before any status is set.
		JSONObject jsonResult = new JSONObject();
		/*
		 *  the inputs/requestUri is like /rest/member/currentuser/photo and
		 *  we only support "/rest/member/currentuser/photo" for upload photo API
		 */
		String uri = (String)inputs.get("requestUri");
		//remove the leading slash
		if(uri.startsWith("/")) {
			// Stripping the leading slash keeps split from producing an empty first element:
			// "/a/b" gives ["", "a", "b"], while "a/b" gives ["a", "b"]. A trailing slash does no
			// harm because split drops trailing empty strings.
			uri = uri.substring(1);
		}
		String[] paths = uri.split("/");
		//rest/member/currentuser/photo
		if (paths.length == 6 && paths[4].equals("currentuser") && paths[5].equals("photo")) {
			// Reached only with exactly six segments, "currentuser" at index 4 and "photo" at
			// index 5. The action's result replaces the empty object.
			UploadPhotoAction action = new UploadPhotoAction(this);
			jsonResult = action.execute(inputs);
			
		} else {
			ResponseStatusHelper.setURINotSupportedStatus(jsonResult, getLocale());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		}

		return jsonResult;
	}

	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.RestHandler#delete(com.ibm.json.java.JSONObject)
	 * For user photo removal only.
	 */
	@Override
	protected JSONObject delete(JSONObject inputs) {
		final String METHODNAME = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME, 
					new StringBuilder().append("inputs : ").append(inputs.toString()).toString());
		}
		JSONObject jsonResult = new JSONObject();
		
		String strURI =  (String)inputs.get("requestUri");
        if( strURI.startsWith("/") ) {
        	//remove the leading / in the URI, otherwise, when use the String's built-in split, will have 
        	//empty string element in the array. 
        	strURI = strURI.substring(1);
        }
		
		String[] paths = strURI.split("/");
		//6 path fields: handle deleting user's photo.
		if(paths.length == 6) {
			// Only the segment count is checked here, so any six-segment URI is handed to the
			// photo delete action.
			DeletePhotoAction action = new DeletePhotoAction(this);
			jsonResult = action.execute(inputs);
           
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
			} 
            return jsonResult;
		} 
		
		// Other shapes return the unsupported status without the exit trace written on the
		// six-segment path.
		ResponseStatusHelper.setURINotSupportedStatus(jsonResult, getLocale());
		return jsonResult;	
	}

	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.RestHandler#retrieve(com.ibm.json.java.JSONObject)
	 */
	@Override
	/* For input/parameter,  currently, requestUri is the only mandatory one.
	 * Note: inputs includes the variable path/id/parms that appended to the API.
	 * 1.Get  profile |contains 5 path fields
	 *   rest/member/<userCN>
	 * 2. Get user photo  | contains 6 path fields
		 * rest/member/currentuser/photo;
	 */
	protected JSONObject retrieve(JSONObject inputs) 
			throws DataAccessException, SQLException {
		final String METHODNAME = "retrieve";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME,inputs.toString());
		}
		JSONObject result = new JSONObject();

		// Every Exception raised inside, including a NullPointerException for a missing
		// requestUri, is turned into a general status on result and does not leave this method.
		try {
			String uri = (String)inputs.get("requestUri");
			if (uri.startsWith("/"))
				uri = uri.substring(1);
			String[] paths = uri.split("/");
	
			String strUserDN = (String)inputs.get("userdn");
			if (paths.length == 5) { //Get member's profile 
				if (!paths[4].equals("currentuser") ) {
					// A path segment other than the literal "currentuser" replaces the caller's
					// userdn.
					strUserDN = paths[4] ;
				}
				if (logger.isLoggable(Level.FINEST)) { 
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, 
							new StringBuilder().append("strUserDN=").append(strUserDN).toString());
				}

				GetMemberProfileAction action = new GetMemberProfileAction(this);
				result = action.execute(inputs);
			} else if (paths.length == 6) { //Get member's photo.
				 // Six segments go to the photo action without checking the segment names. Five go
				 // to the profile action, and anything else is unsupported.
				 GetPhotoAction action = new GetPhotoAction(this);
		         result = action.execute(inputs);
			} else {//currently don't support /rest/member/<username>/<whatever>
				if (logger.isLoggable(Level.FINEST)) { 
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, 
						"URI not supported!");
				}
				ResponseStatusHelper.setURINotSupportedStatus(result, getLocale());
			}
		}catch (Exception e) {
			e.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}		
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME,"return: "+result.toString());
		}
		return result;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.RestHandler#update(com.ibm.json.java.JSONObject)
	 * Currently don't support PUT to update member's profile.
	 *  
	 */
	@Override
	protected JSONObject update(JSONObject inputs) 
			throws DataAccessException, SQLException {
		// PUT is always refused with a method-not-allowed status naming the verb.
		final String METHODNAME = "update";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject jsonResult = new JSONObject();
		ResponseStatusHelper.setMethodNotAllowedStatus(jsonResult, "PUT", getLocale());
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return jsonResult;
	}
}
