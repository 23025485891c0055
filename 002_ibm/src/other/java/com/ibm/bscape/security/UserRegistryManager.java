/*
 * Gives the rest of the code one shared entry point for user and group lookups. A static
 * initializer builds the single instance. Its constructor looks up the server's UserRegistry
 * through JNDI, then wraps it in a VMM or LDAP proxy depending on
 * BSMemberHelper.isVMMConfigured(). Instance methods delegate to that proxy and log at FINER.
 * Failures are handled unevenly: getGroups, getGroupsForUser, getUsers(filter, max) and getProfile
 * rethrow as SecurityException, while the others return an empty list, false, or the input name.
 * The static getUserDNFromWAS reads the current caller's unique security name without touching the
 * registry.
 */
package com.ibm.bscape.security;

import com.ibm.bscape.objects.Member;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.CredentialDestroyedException;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.websphere.wim.client.LocalServiceProvider;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.wsspi.security.token.WSSecurityPropagationHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;

public class UserRegistryManager {

	public static final String copyright = 
			"Licensed Material - Property of Example Vendor " +
			" 5724-M22, 5724-M23 (C) Copyright Example Vendor 2008." +
			" All Rights Reserved." +
			" U.S. Government Users Restricted Rights -" +
			" Use, duplication or disclosure " + "restricted by GSA ADP Schedule" +
			" Contract with Example Vendor.".intern();

	private static final String CLASSNAME = UserRegistryManager.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);
	
	private UserRegistryProxy registry = null;
	/**
	 * Remote registry from JNDI; if the lookup fails it stays null and is still handed to the
	 * proxy constructor.
	 */
	private UserRegistry r = null;
	/**
	 * Fixed at construction; besides picking the proxy it decides whether getUniqueUserId converts
	 * the unique id back to a user name.
	 */
	private final boolean isVMM;

	private static final UserRegistryManager userRegistryManager;

	static {
		// The JNDI lookup therefore runs once, when the class is first used, for example on the
		// first getManager() call from SecurityHelper.collectGroups.
		userRegistryManager = new UserRegistryManager();
	}

	private UserRegistryManager() {
		// retrieve JNDI remote interface
		String USER_REGISTRY_JNDI_NAME = "UserRegistry";
		try {
			InitialContext context = new InitialContext();
			Object objRef = (UserRegistry) context.lookup(USER_REGISTRY_JNDI_NAME);
			r = (UserRegistry) PortableRemoteObject.narrow(objRef,
					UserRegistry.class);
		} catch (Exception e) {
			// A failed lookup is only printed, so construction continues and the proxy is built on
			// a null registry.
			e.printStackTrace();
		}
		isVMM = BSMemberHelper.isVMMConfigured();
		if (isVMM) {
			registry = new VMMUserRegistryProxy(r);
		} else {
			try {
				// The created instance is discarded and any exception ignored.
				new LocalServiceProvider();
			} catch (Exception e1) {

			}
			registry = new LDAPUserRegistryProxy(r);
		} 

	}

	public static UserRegistryManager getManager() {
		return userRegistryManager;
	}
	
	public List getAllUsers() throws SecurityException {
		// Goes through the single-argument getUsers, which turns null into "*" and returns an
		// empty list on failure instead of throwing.
		return getUsers(null);
	}
	
	public List getAllGroups() throws SecurityException{
		return getGroups("*",0);
	}

	public List getGroups(String filter, int max) throws SecurityException  {
		
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "getGroups()", "Method Started");
		}
		try {
			List groups =  registry.getGroups(filter, max);
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, "getGroups() = " + groups, 
						"Method End");
			}
			return groups;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME,
						"getGroups() caught exception: "+e.getLocalizedMessage(),
						"Exception occurred");
			}				
			// Every registry exception, checked or not, leaves as SecurityException carrying the
			// original as its cause.
			throw new SecurityException(e.getLocalizedMessage(), e);
		}
	}

	public List getGroupsForUser(String userId) throws SecurityException {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "getGroupsForUser(userId = " + 
					userId +")", "Method Start");
		}
		List groups = null;
		try {
			// Called from SecurityHelper.collectGroups, which has no catch, so the
			// SecurityException below reaches its callers.
			groups = registry.getGroupsForUser(userId);
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getGroupsForUser(userId = " + userId +") = " + groups, 
						"Method End");
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getGroupsForUser(userId = " + userId +
						") caught exception: "+e.getMessage(),
						"Exception occurred");
			}
			throw new SecurityException(e.getMessage(), e);
		}
		return groups;
	}
	
	//List of Members
	public List getUsersInGroup(String groupID){
		// Passes max 0, as getAllUsers and getAllGroups do.
		return getUsersInGroup(groupID, 0);
	}


	public List getUsersInGroup(String groupID, int max) {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"getUsersInGroup(groupID = " + groupID +")", "Method Start");
		}
		try {
			List users = registry.getUsersForGroup(groupID,max);
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsersInGroup(groupid = " + groupID + ") returns " +
						users, "Method End");
			}
			return users;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsersInGroup(groupID = " + groupID + 
						") caught exception: "+e.getMessage(),"Exception occurred");
			}
			// On failure the caller gets an empty list and cannot tell an error from a group
			// without members.
			return new ArrayList();
		}
	}

	public  List getUsers(String filter, int max) throws SecurityException {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"getUsers(filter = " + filter +")", "Method Start");
		}
		try {
			List users = registry.getUsers(filter, max);
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsers(filter = " + filter + ") returns " +
						users, "Method End");
			}
			return users;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsers(filter = "+filter+") caught exception: "+e.getLocalizedMessage(),
						"Exception occurred");
			}
			throw new SecurityException(e.getLocalizedMessage(), e);
		}
	}
	
	public List getUsers(String loginName) throws SecurityException {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"getUsers(loginName = " + loginName +")", "Method Start");
		}
		try {
			List users = null;
			// Null or whitespace-only names become the "*" filter; both branches pass max 0.
			if (loginName != null && loginName.trim().length() > 0) 
			{
				users = registry.getUsers(loginName,0);
			}
			else
			{
				users = registry.getUsers("*",0);
			}
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsers(loginName = " + loginName + ") returns " +
						users, "Method End");
			}      
			return users;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"getUsers(loginName = "+loginName+") caught exception: "+e.getLocalizedMessage(),
						"Exception occurred");
			}
		}
		// Reached only after an exception was caught, so failures yield an empty list.
		return new ArrayList();
	}
	
	/**
	 * For groups and users, the return value is the display name unless it is blank, then we return longName
	 * @param longName
	 * @param isGroup
	 * @throws SecurityException
	 */
	public String getDisplayName(String longName , boolean isGroup) 
	throws SecurityException {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"getDisplayName(name = " + longName +")", "Method Start");
		}
		// Starting from "" means that if the lookup throws, the blank check below returns longName
		// instead.
		String displayName = "";
		try {
			if (isGroup){
				displayName = getGroupDisplayName(longName) ;
			}else {
				// Users are first mapped through getUniqueUserId, with a registry lookup and,
				// under VMM, a conversion back to a user name, and only then asked for a display
				// name.
				displayName = registry.getUserDisplayName(getUniqueUserId(longName));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: a registry display name of "  " trims to length 0, so longName itself is
		// returned.
		if (displayName.trim().length() < 1){
			displayName = longName;
		}
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"getDisplayName(name = " + longName +") = " + displayName,
					"Method End");
		}
		return displayName;
	}

	private String getGroupDisplayName(String longName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String displayName = "";
		// Group names also go through getUniqueUserId, which returns the input unchanged if the
		// registry lookup fails.
		String dnName = getUniqueUserId(longName);		
		try{
		displayName = registry.getGroupDisplayName(dnName);
		}catch(EntryNotFoundException exc){
		 displayName = registry.getGroupSecurityName(dnName);
		}
		return displayName;
	}

	public boolean isGroup(String name)  {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"isGroup(name = "+name+")", "Method Start");
		}		
		boolean ret = false;
		try {
			// Asks for at most two members; a group with no members, or any lookup error, gives
			// false.
			ret = registry.getUsersForGroup(name,2).size()!=0;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){
				logger.logp(Level.FINER, CLASSNAME, 
						"isGroup(name = "+name+") caught excaption = ",
						" Not a valid user/group name.");
			}
		} 
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME,
					"isGroup(name = "+name+") = " + ret, "Method End");
		}
		return ret;		
	}



	public String getUniqueUserId(String userName) {
		return getUniqueUserId(userName,true);
	}

	public String getUniqueUserId(String userName, boolean checkRegistry) {
		// Preset to the input so that a failed registry lookup returns the name unchanged.
		String uid = userName;
		if (checkRegistry){
			try {
				uid = registry.getUniqueUserId(userName);
			} catch (Exception e) {
				// Returning here skips the VMM conversion, so the caller gets exactly the name it
				// passed.
				return uid;
			}
		}
		// Under VMM the unique id is converted to a user name; if conversion throws, the full id
		// is kept. With checkRegistry false, the input itself is converted.
		if (isVMM) {
			try {
				uid = WSSecurityPropagationHelper.getUserFromUniqueID(uid);
			} catch (Exception e) {
				// nothing. use full id instead
			} 
		}
		return uid;
	}
	
	public Member getProfile(String userDN) throws SecurityException  {
		if (logger.isLoggable(Level.FINER)){
			logger.logp(Level.FINER, CLASSNAME, "getUserObject(userDN = " + userDN +")",
					"Method Start");
		}		
		try {
			 Member user = registry.getProfile(userDN);
			return user;
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)){ 
				logger.logp(Level.FINER, CLASSNAME, 
						"getUserObject(userDN = "+userDN+") caught exception: "+e.getLocalizedMessage(),
						"Exception occurred");
			}
			// Unlike getUsersInGroup, profile failures are rethrown instead of yielding an empty
			// value.
			throw new SecurityException(e.getLocalizedMessage(), e);
		}
	}  

	/**
	 * Util function to get the caller from WAS
	 * @return user DN String
	 * @throws WSSecurityException 
	 */
	public static String getUserDNFromWAS() throws WSSecurityException {

		final String METHOD = "getUserDNFromWAS()";
		Subject subject = null;

		// A run-as subject takes precedence; the caller subject is used only when none is set.
		subject = WSSubject.getRunAsSubject();
		if (subject == null){
			subject = WSSubject.getCallerSubject();
		}
		if (subject == null){
			return null;
		}

		Iterator<WSCredential> iter = subject.getPublicCredentials(WSCredential.class).iterator();

		// Only the first WSCredential is read; a subject without one yields null.
		WSCredential cred = iter.hasNext() ? iter.next() : null;
		if (cred == null){
			return null;  
		}

		String result = null;
		try {
			result= cred.getUniqueSecurityName();
		} catch (CredentialDestroyedException e) {
			FFDCFilter.processException(e, "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUserDNFromWAS", "128");
		} catch (CredentialExpiredException e) {
			FFDCFilter.processException(e, "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUserDNFromWAS", "131");
		}

		return result;
	}

}
