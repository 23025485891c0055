/*
 * Serves a user's photo, or reports whether one exists. The user is the fifth path segment of the
 * request URI unless that segment is "currentuser", in which case the caller's DN is used. With
 * "resultType=check" the payload reports existence and, when known, whether the photo is wider;
 * otherwise AttachmentAccessBean writes the photo to the response and only a missing photo adds a
 * not-found status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetPhotoAction extends AbstractAction {
	
	private static final String CLASSNAME = GetPhotoAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public GetPhotoAction(RestHandler handler) {
		super(handler);
	}
	
    @Override
    public JSONObject execute(JSONObject inputs) {
    	String METHODNAME = "execute";
		
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject result = new JSONObject();
		
		String strUserDN = (String)inputs.get("userdn");
		
		String strCheck = (String)getQueryStringMap().get("resultType");
		// Any resultType other than "check", or none, takes the photo-streaming branch.
		boolean isCheck = "check".equals(strCheck);
		
		String uri = (String)inputs.get("requestUri");
		// strip the leading '/' so the first element of paths[] isn't empty
		if (uri.startsWith("/")) uri = uri.substring(1);
		// For example "/a/b/c/d/x" becomes "a/b/c/d/x", so paths[4] is "x" and that user's photo
		// is served.
		String[] paths = uri.split("/");
		if (!paths[4].equals("currentuser"))
			strUserDN = paths[4];
		
		try {
			if (isCheck) {
				
				// The DN is lower-cased before lookup, so ids differing only in case find the same
				// photo.
				Map<String, String> chkResult = new AttachmentAccessBean().hasPhoto(strUserDN.toLowerCase());
				
				JSONObject tmp = new JSONObject();
				tmp.put("isExist", Boolean.parseBoolean(chkResult.get("isExist")));
				// "isWider" is added only when hasPhoto returned that key; "isExist" is always
				// parsed from the map.
				if (chkResult.containsKey("isWider")) {
					tmp.put("isWider", Boolean.parseBoolean(chkResult.get("isWider")));
				}
				
				result.put("payload", tmp);
			}
			else {
				// The photo goes straight into the inherited response, so a successful fetch
				// leaves result with no payload.
				boolean bFound = new AttachmentAccessBean().getPhoto(strUserDN.toLowerCase(), response);
				if (!bFound)
					ResponseStatusHelper.setResourceNotFoundStatus(
						result, Messages.getMessage("BCSP2034E", getLocale()));
			}
		}
		catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		
		return result;
    }
}
