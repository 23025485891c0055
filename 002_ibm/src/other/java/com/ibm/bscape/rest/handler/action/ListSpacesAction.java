/*
 * Lists the spaces a user can reach, as a JSON array in the payload. The groups to match come from
 * the userGroups input. When that is absent and server security checking is on, they come from the
 * LDAP hierarchy of the user DN instead. TeamAccessBean maps the groups to space ids, and
 * SpaceAccessBean renders each space either as a summary or as a full tree, using the caller's
 * locale and timezone offset. No transaction is opened here, and any exception yields a general
 * error status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.SpaceAccessBean;
import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.security.SecurityHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * List all the available spaces for a user.
 *
 */
public class ListSpacesAction extends AbstractAction {
	private static final String CLASSNAME = ListSpacesAction.class.getName();
	protected static Logger logger = Logger.getLogger(ListSpacesAction.CLASSNAME,null);
	
	public ListSpacesAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute(JSONObject inputs) {
		
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER) ) logger.entering(CLASSNAME, METHODNAME);
			
		JSONObject jsonResult = new JSONObject();
		
		String queryString = (String)inputs.get("queryString");
		Collection<String> distinguishedNames = (Collection<String>)inputs.get("userGroups");
	
		try {
			// When security checking is off and no groups were supplied, distinguishedNames stays
			// null, and getAllSpacesForUser receives null.
			if(distinguishedNames == null) {
			    if (BScapeServerApp.securityCheck){
			    	// collect the user's groups from the LDAP hierarchy
					String userDn = (String)inputs.get("userdn");
			    	distinguishedNames = SecurityHelper.collectLDAPHierarchy(userDn, null);
			    }
			}

			Collection<String> spaceIds = new TeamAccessBean().getAllSpacesForUser(distinguishedNames);
			
			Iterator<String> iterator = spaceIds.iterator();	    
			JSONArray spaceArray = new JSONArray();
			
			// Only the exact value spacesOnly selects summaries. A null or any other queryString
			// builds the full tree for each space, and calling equals on the constant means a null
			// does not throw.
			if("spacesOnly".equals(queryString)) {
				while(iterator.hasNext()) {
					spaceArray.add(retrieveSpaceInfo(iterator.next()));
				}
				
			} else {
				while(iterator.hasNext()) {
					spaceArray.add(retrieveSpaceTree(iterator.next()));
				}				
			}		
			  jsonResult.put("payload", spaceArray);
			  ResponseStatusHelper.setOkResultStatus(jsonResult);		    	 
					
			} catch (Exception ex) {
				ex.printStackTrace();
				if(logger.isLoggable(Level.SEVERE) ) logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null,ex);
		
				ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
			}
			
		if(logger.isLoggable(Level.FINER) ) logger.exiting(CLASSNAME, METHODNAME,"return: " + jsonResult.toString());
		return jsonResult;
	}
	
	/**
	 * A new SpaceAccessBean is created per space id. An SQLException goes up to execute, which
	 * sets an error status and puts no payload.
	 */
	private JSONObject retrieveSpaceTree(String strSpaceId) throws SQLException {
		SpaceAccessBean spaceBean = new SpaceAccessBean();
		return spaceBean.buildSpaceUITree(strSpaceId, getLocale(), getTimezoneOffset());
	}
	
	private JSONObject retrieveSpaceInfo(String strSpaceId) throws SQLException {
		return new SpaceAccessBean().buildSpaceUI(strSpaceId, getLocale(), getTimezoneOffset());
	}
}
