/*
 * Declares the user and group lookups that UserRegistryManager delegates to; the manager holds one
 * implementation, chosen once when it is built, and turns the checked registry exceptions declared
 * here into SecurityException, an empty list or a fallback value.
 */
package com.ibm.bscape.security;

import com.ibm.bscape.objects.Member;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * 
 * UserRegistry proxy to deal with either an LDAP or a VMM based 
 * user registry. This is used in 
 * <code>UserRegistryManager</code> to perform user and group lookup
 * functions.
 *
 */
public interface UserRegistryProxy {

	public static final String copyright = 
		"Licensed Material - Property of Example Vendor " +
		" 5724-M22, 5724-M23 (C) Copyright Example Vendor 2008." +
		" All Rights Reserved." +
		" U.S. Government Users Restricted Rights -" +
		" Use, duplication or disclosure " + "restricted by GSA ADP Schedule" +
		" Contract with Example Vendor.".intern();
	
	/**
	 * UserRegistryManager passes "*" with max 0 when every user is wanted.
	 */
	public List getUsers(String filter, int max)
		throws CustomRegistryException, RemoteException;
	public List getGroups(String filter, int max)
		throws CustomRegistryException, RemoteException;
	/**
	 * SecurityHelper casts each element to SecurityEntity and reads its unique name, so
	 * implementations must return that type.
	 */
	public List getGroupsForUser(String userId)
		throws EntryNotFoundException, CustomRegistryException, RemoteException;
	/**
	 * UserRegistryManager.isGroup calls this with max 2 and treats any non-empty result as proof
	 * of a group.
	 */
	public List getUsersForGroup(String groupID, int max)
		throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException;
	public String getGroupDisplayName(String dnName)
		throws EntryNotFoundException, CustomRegistryException, RemoteException ;
	public String getUserDisplayName(String userId)
	throws EntryNotFoundException, CustomRegistryException, RemoteException ;
	public String getGroupSecurityName(String dnName) 
	throws EntryNotFoundException, CustomRegistryException, RemoteException;
	public String getUniqueUserId(String userName)
		throws EntryNotFoundException, CustomRegistryException, RemoteException;
	public Member getProfile(String userDN) throws CustomRegistryException, RemoteException ;

}
