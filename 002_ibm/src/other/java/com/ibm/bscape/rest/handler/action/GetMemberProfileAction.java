/*
 * Returns a member profile, either the caller's own or another user's looked up by DN. The target
 * comes from the fifth segment of requestUri. The word currentuser builds the profile from
 * identity fields already in inputs; any other value is treated as a DN and fetched from the
 * UserRegistryManager.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.objects.Member;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.UserRegistryManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get member profile action
 * 
 * <pre>
 * currentuser
 * Specify the word currentuser instead of specifying the actual user to get the profile for the user that is currently logged in  
 * </pre>
 */
public class GetMemberProfileAction extends AbstractAction{

	// Constant strings for logging
		private static final String CLASSNAME = GetMemberProfileAction.class.getName();

		/** Logger for this class */
		protected static Logger logger = Logger.getLogger(CLASSNAME, null);

		
	public GetMemberProfileAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
	    final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject result = new JSONObject();		
		String strUserDN = (String)inputs.get("userdn");
		
		String uri = (String)inputs.get("requestUri");
		
		// Stripping one leading slash keeps split from producing an empty first segment, so index
		// 4 is the fifth path segment: "/p0/p1/p2/p3/x" gives paths[4] = "x". A URI with fewer
		// than five segments throws ArrayIndexOutOfBoundsException, and nothing in this method
		// catches it.
		if(uri.startsWith("/")) {
			uri = uri.substring(1);
		}
		
		String[] paths = uri.split("/");
		
		if(!paths[4].equals("currentuser")) {
			strUserDN = paths[4];
			
			UserRegistryManager mgr = UserRegistryManager.getManager();
			Member member = mgr.getProfile(strUserDN);
			 
			if(member == null) {
				// A DN the registry does not know gives a resource-not-found status, with that DN
				// in the message.
				ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2031E", new Object[] { strUserDN }, getLocale()));
			} else {
				result.put("payload", member.toJSON());
			}
		}else {
			
		JSONObject jsObject = new JSONObject();
			
		String strUserCN = (String)inputs.get("userCN");
		String strEmail = (String)inputs.get("email");
		String strPrinciplename = (String)inputs.get("userPrincipleName");
		
		// dn and principalName are always written, even when null, while email and cn are written
		// only when present.
		jsObject.put("dn", strUserDN);
		if(strEmail != null) jsObject.put("email", strEmail);
		if(strUserCN != null) jsObject.put("cn", strUserCN);
		jsObject.put("principalName", strPrinciplename);
			 
		result.put("payload", jsObject);
		}
		if (logger.isLoggable(Level.FINER))
		    logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		
		return result;
	}
}
