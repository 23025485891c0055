package com.ibm.bscape.security;

import com.ibm.bscape.repository.db.TeamAccessBean;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONArray;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 
SecurityHelper provides all methods related to user access and security configuration
 *
 */
public class SecurityHelper {

	private static final String CLASSNAME = SecurityHelper.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	//for group cache
	private static final String GROUP_CACHE = "GC_";
	private static final String BLW_SITE_DOC_ADMIN = "Business Document Administrator";

	
    /**
     * check if user or one of its groups has a record in the TEAMACCESS table
     * @param distinguishedName
     * @param orgDN
     * @param session
     */

    public static boolean checkValidUser(String distinguishedName, String orgDN, HttpSession session){
    	
    	if (!BScapeServerApp.securityCheck)
    		return true;
    	
    	boolean exists = false;
    	try {
    		Collection<String> name = new Vector<String>();
    		name.add(distinguishedName);
    		exists = new TeamAccessBean().queryNamesExist(name,orgDN);
    		if (!exists) {
    			HashSet<String> nameCollection = collectLDAPHierarchy(distinguishedName,session);
    			exists = new TeamAccessBean().queryNamesExist(nameCollection,orgDN);
    		}
		} catch (SQLException exc) {
			//log the error 
			logger.logp(Level.SEVERE, CLASSNAME, "checkValidUser(String distinguishedName, String orgDN, HttpSession session)", "TEAMACCESS query failed", exc);
		}
    	return exists;
    }
    
    /**
     * Collect the user and all groups in the hierarchy that the user belongs to
     * @param userDN
     */
    public static HashSet<String> collectLDAPHierarchy(String userDN, HttpSession session){
    	//Get the group cache back from the HttpSession

    	//Query the User and all its groups only if nothing is cached yet
    	HashSet<String> nameCollection = getGroupsFromCache(userDN, session);
    	if (nameCollection.size() == 0 && BScapeServerApp.securityCheck) {
    		collectGroups(userDN.toLowerCase(),nameCollection);
    	
    		//Write it to the session cache
    		if (session != null) 
    			storeGroupsInCache(userDN, session, nameCollection);
    	} else if (nameCollection.size() == 0 && userDN != null) {
    		nameCollection.add(userDN.toLowerCase());
    	}

    	return nameCollection;
    }
    
    /**
     * Gather the lowercased ldapID, its unique id and all groups the user belongs to
     * @param ldapID
     * @param groups
     */
    private static void collectGroups(String ldapID, Set<String> groups){
    	if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "collectGroups(String ldapID,Set groups)", "ldapID = "+ldapID);
		}
    	if (ldapID == null)
    		return ;
    	
    	ldapID = ldapID.toLowerCase();
    	groups.add(ldapID);
    	String userDNName = UserRegistryManager.getManager().getUniqueUserId((String)ldapID);
    	groups.add(userDNName);
    	
    	List groupsList = UserRegistryManager.getManager().getGroupsForUser(userDNName);
    	for (int i=0; i<groupsList.size();i++){
    		String member = ((SecurityEntity)groupsList.get(i)).getUniqueName().toLowerCase();
    		groups.add(member);
    	}
    }

    /**
     * returns the session attribute key under which the groups of ldapID are cached
     * @param ldapID
     */

    private static String getGroupCacheKey(String ldapID) {
    	return GROUP_CACHE + ldapID.toUpperCase();
    }

    private static void storeGroupsInCache(String ldapID, HttpSession session, Set groups) {
    	synchronized (session) {
    		session.setAttribute(getGroupCacheKey(ldapID), groups.toArray());
        }
    	if (logger.isLoggable(Level.FINER)){
    		logger.logp(Level.FINER, CLASSNAME, "storeGroupsInCache(String ldapID, HttpSession session, Set groups)", ldapID+" groups stored in cache.");
    	}

    }
    private static HashSet<String> getGroupsFromCache(String ldapID, HttpSession session){
        //Get all the groupmembers for the user from the cache
        HashSet<String> nameCollection = new HashSet<String>();
        if (session == null)
        	return nameCollection;

        synchronized (session) {
        	Object[] groupsArray = (Object[])session.getAttribute(getGroupCacheKey(ldapID));

        	if (groupsArray != null) {
        		for (int i=0;i<groupsArray.length;i++) {
        			nameCollection.add((String)groupsArray[i]);
        		}
        	}
        }
        return nameCollection;

    }

	
	public static JSONArray getAllOrgDNsByUserDN(String strUserDN) throws SQLException 
	{
		Collection<String> strDNs = collectLDAPHierarchy(strUserDN,null);
		JSONArray arrayOrgs = new TeamAccessBean().getAllOrgsForUser(strDNs);
		return arrayOrgs;
	}		


	/**
	 * Check if a user is in role "Business Document Administrator"
	 * 
	 * @param sReq
	 * @return (true/false)
	 */
	public static boolean isSiteAdmin(HttpServletRequest sReq) {
		if (BScapeServerApp.securityCheck)
		{	    
			if (sReq.isUserInRole(BLW_SITE_DOC_ADMIN))
			{
				return true;
			}else
			{
				return false;
			}
		}    else
			return true;
	}

	/**
	 * Returns the principal name when security is enabled, otherwise the
	 * user name cookie value or the default user name
	 * @param _request
	 * @param enableSecurity
	 */
	public static String getUserName(HttpServletRequest _request,
			boolean enableSecurity) {

		String userName = BScapeServerApp.DEFAULT_USER_NAME;

		if (enableSecurity)
		{
			userName = _request.getUserPrincipal().getName();
		}
		else
		{
			// use cookie value
			Cookie[] cookies;
			cookies = _request.getCookies();

			if(cookies != null && cookies.length>0) 
			{
				// find business space user name
				for (int i = 0; i < cookies.length; i++) 
				{
					Cookie cookie = cookies[i];
					if (cookie.getName().equals("com.ibm.bspace.UserName")) 
					{
						String name = cookie.getValue();
						if (name!=null && name.trim().length()>0)
						{
							userName = name;
							break;
						}
					}
				}// end for i	
			}
		}

		return userName;
	}
}
