/*
 * Wraps a WebSphere UserRegistry and turns the plain name strings it returns into SecurityEntity
 * objects that carry a display name and a group flag. The constructor probes the registry once to
 * set withRealm, and every later conversion reads it: when true, display names lose their realm
 * prefix and group members gain one. _getGroupsForUser flattens a user's groups recursively, and
 * _isGroup classifies a name by asking the registry for its members. getProfile resolves a name to
 * a unique id and builds a Member from registry display names.
 */
package com.ibm.bscape.security;

import com.ibm.bscape.objects.Member;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.WSSecurityException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LDAPUserRegistryProxy implements UserRegistryProxy {
	
	public static final String copyright = "Licensed Material - Property of IBM  5724-M22, 5724-M23 " + 
			"(C) Copyright IBM Corporation 2008. All Rights Reserved. " + 
			"U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String CLASSNAME = LDAPUserRegistryProxy.class.getName();
	private final static Logger logger = Logger.getLogger(CLASSNAME);

	private UserRegistry registry = null;
	private String realm = null;
	/**
	 * True only when the registry has a non-blank realm and every sampled user and group name
	 * begins with that realm plus a backslash; it is handed to each SecurityEntity as its
	 * escapeRequired flag.
	 */
	private boolean withRealm = true;
	
	public LDAPUserRegistryProxy (UserRegistry registry) {
		this.registry = registry;
		try {
			realm = registry.getRealm();
			// A null or blank realm skips sampling, and the finally block then forces withRealm
			// false, also when getRealm itself throws; if a later lookup throws, the flag keeps
			// the value reached so far.
			if ( realm!=null && realm.trim().length()>0 ) {
				// Samples at most two users, then at most two groups, and a single name without
				// the prefix clears the flag for good. Example: realm "DOM" with "dom\alice" and
				// "DOM\bob" keeps it true, since the test ignores case, while a plain "alice"
				// clears it.
				List list1 = registry.getUsers("*", 2).getList();
				for ( int i=0; i<list1.size(); i++ ) {
					String uname = (String)list1.get(i);
					this.withRealm = this.withRealm && uname.toUpperCase().startsWith(realm.toUpperCase()+"\\");
				}		
				List list2 = registry.getGroups("*", 2).getList();
				for ( int i=0; i<list2.size(); i++ ) {
					String gname = (String)list2.get(i);
					this.withRealm = this.withRealm && gname.toUpperCase().startsWith(realm.toUpperCase()+"\\");
				}
			}
		} catch ( Exception ex ) {
			
		} finally {
			// init this.withRealm
			if ( realm==null || realm.trim().length()<=0 )
				this.withRealm = false;
			if ( logger.isLoggable(Level.FINER) )
				logger.logp(Level.FINER, CLASSNAME, "init()", "this.withRealm = "+this.withRealm);
		}		
	}

	/**
	 * Each registry name serves as unique, security and uid name, and each result costs one
	 * display-name lookup through _getDisplayName.
	 */
	public List getUsers ( String s, int i ) throws CustomRegistryException, RemoteException {
		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getUsers()", "Method Starts" + " with s = " + s + ", i = " + i);
		
		List list = registry.getUsers( s, i ).getList();

		List list2 = new ArrayList();
		for(int j=0;j<list.size();j++){
			String item = (String)list.get(j);
			SecurityEntity user = new SecurityEntity(item, item, _getDisplayName(item, false), item, this.withRealm, false);
			if ( logger.isLoggable(Level.FINER) )
				logger.logp(Level.FINER, CLASSNAME, "getUsers()", "user = " + user);
			list2.add(user);
		}
		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getUsers()", "Method Ends" + " with List = " + list2);
		return list2;
	}
	
	public String getUserSecurityName(String uniqueId) throws EntryNotFoundException, RemoteException, CustomRegistryException {
		return this.registry.getUserSecurityName(uniqueId);
	}

	public List getGroups ( String s, int i ) throws CustomRegistryException, RemoteException {
		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getGroups()", "Method Starts" + " with s = " + s + ", i = " + i);

		List list = registry.getGroups( s, i ).getList();

		List list2 = new ArrayList();
		for(int j=0;j<list.size();j++){
			String item = (String)list.get(j);
			// Groups get an empty uid name, unlike users in getUsers.
			SecurityEntity group = new SecurityEntity(item, item, _getDisplayName(item, true), "", this.withRealm, true);
			if ( logger.isLoggable(Level.FINER) )
				logger.logp(Level.FINER, CLASSNAME, "getGroups()", "group = " + group);
			list2.add(group);
		}

		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getGroups()", "Method Ends" + " with List = " + list2);

		return list2;
	}

	/**
	 * Returns all groups associated with the user
	 */
	public List getGroupsForUser ( String s ) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getGroupsForUser()", "Method Starts" + " with s = " + s);
		
		// Starts from a fresh list that the recursion fills; failures inside are swallowed, so a
		// failed lookup yields a partial or empty list rather than an exception.
		List groups = _getGroupsForUser( s, (List)new ArrayList() );

		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getGroupsForUser()", "Method Ends with groups = " + groups);

		return groups;
	}
	
	/**
	 * Besides the FINER logging, writes entry time, exit time and elapsed milliseconds to standard
	 * output on every call.
	 */
	public List getUsersForGroup(final String s, final int i) throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException {
		System.out.println("LDAPUserRegistryProxy.getUsersForGroup entry s="+s+" i="+i);
		final long s1 = new Date().getTime(); 
		System.out.println("LDAPUserRegistryProxy.getUsersForGroup entry time:" + s1);

		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getUsersForGroup()", "Method Starts" + " with s = " + s + ", i = " + i);
			
		List list = registry.getUsersForGroup( s, i ).getList();

		List list2 = new ArrayList();
		for(int j=0;j<list.size();j++){
			String item = (String)list.get(j);
			// ignore the case where the member is the same as the group
			if ( !s.equalsIgnoreCase(item) ) {
				// Members returned without the realm prefix are qualified so that _getDisplayName
				// can strip it again: with realm "DOM", "bob" becomes "DOM\bob".
				if ( this.withRealm && !item.toUpperCase().startsWith(realm.toUpperCase()+"\\") )
					item = realm + "\\" + item;
				// Costs one more registry query per member, because _isGroup asks for that name's
				// own members.
				boolean isGroup = this._isGroup(item);
				SecurityEntity member = new SecurityEntity(item, item, _getDisplayName(item, isGroup), item, this.withRealm, isGroup);
				if ( logger.isLoggable(Level.FINER) )
					logger.logp(Level.FINER, CLASSNAME, "getUsersForGroup()", "member = " + member);
				list2.add(member);
			}
		}		
		
		if ( logger.isLoggable(Level.FINER) )
			logger.logp(Level.FINER, CLASSNAME, "getUsersForGroup()", "Method Ends" + " with List = " + list2);
		
		final long s2 = new Date().getTime(); 
		System.out.println("LDAPUserRegistryProxy.getUsersForGroup exit time:" + s2);
		System.out.println("LDAPUserRegistryProxy.getUsersForGroup timespent:" + (s2-s1));
		return list2;
	}

	
	/**
	 * getGroupDisplayName method to return the display name of a group
	 */
	public String getGroupDisplayName(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		return this.registry.getGroupDisplayName(s);
	}
	
	/**
	 * getUserDisplayName method to return the display name of a user
	 */
	public String getUserDisplayName(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		return this.registry.getUserDisplayName(s);
	}
	
	/**
	 * Treats s as a search pattern and takes the first name returned; an empty result, where
	 * get(0) throws, or any other failure falls back to the registry's getUniqueUserId, whose
	 * exceptions reach the caller.
	 */
	public String getUniqueUserId(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String item = s;
		try {
			item = (String) registry.getUsers(s, 1).getList().get(0); 
		} catch ( Exception ex ) {
			if ( logger.isLoggable(Level.FINER) )
				ex.printStackTrace();
			item = registry.getUniqueUserId( s );
		}
		
		return item;
	}
	
	/**
	 * A failed lookup leaves the empty string, so failed and blank lookups both fall back to
	 * uniqueId.
	 */
	private String _getDisplayName(String uniqueId, boolean isGroup) {
		String displayName = "";
		try {
			if ( isGroup )
				displayName = this.getGroupDisplayName(uniqueId);
			else
				displayName = this.getUserDisplayName(uniqueId);
		} catch ( Exception ex ) {
			if ( logger.isLoggable(Level.FINER) )
				ex.printStackTrace();
		}
		if ( displayName.trim().length() < 1 )
			displayName = uniqueId;
		
		if ( this.withRealm ) {
			// Cuts realm length plus one characters from the front: realm "DOM" turns "DOM\bob"
			// into "bob".
			displayName = displayName.substring(this.realm.length()+1);
		}

		return displayName;
	}
	
	/**
	 * Depth-first walk of nested membership: each group found for s is added to the shared list,
	 * then that group's own groups are gathered into the same list, so a user in G1, where G1
	 * belongs to G2, gets both. Names equal to s are skipped, and any exception ends the walk at
	 * that level and returns what was collected.
	 */
	private List _getGroupsForUser ( String s, List groups ) {
		
		if ( groups==null )
			groups = (List) new ArrayList();
				
		try {
			List returnCollection = registry.getGroupsForUser( s );
			Iterator iter = returnCollection.iterator();			
		
			while ( iter.hasNext() ) {
				String item = (String)iter.next();
					// ignore the case where the user is the same as the group
					if ( !s.equalsIgnoreCase(item) ) { 
						boolean isGroup = this._isGroup(item);
						SecurityEntity group = new SecurityEntity(item, item, _getDisplayName(item, isGroup), "", this.withRealm, isGroup);
						if ( logger.isLoggable(Level.FINER) )
							logger.logp(Level.FINER, CLASSNAME, "_getGroupsForUser()", "group = " + group);
						if ( !groups.contains(group) ) {
							groups.add(group);
							groups = this._getGroupsForUser(item, groups);
						}
					}
			}

		} catch ( Exception ex ) {
			// Do not throw any exception, just log the failure
			if ( logger.isLoggable(Level.FINER) ) { 
				logger.logp(Level.FINER, CLASSNAME, "_getGroupsForUser()", "Exception = " + ex);
				ex.printStackTrace();
			}
		}
		return groups;
	}
	
	/**
	 * A name counts as a group only when the registry lists at least one member other than itself.
	 * "admins" with members ["bob","ann"] is a group; "bob" with no members, or listing only
	 * itself, is not; a failure also gives false.
	 */
	private boolean _isGroup(String item) {
		boolean ret = false;
		try {
			List u = this.registry.getUsersForGroup(item, 2).getList();
			if ( u.size()==0 )
				ret = false;
			else if ( u.size()==1 && item.equalsIgnoreCase((String)u.get(0)))
				ret = false;
			else 
				ret = true;
		} catch ( Exception ex ) {
			if ( logger.isLoggable(Level.FINER) ) 
				ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Get user object based on DN.<BR/>
	 *
	 * @param userDN userDN
	 * @return Member
	 */
	public Member getProfile(String userDN) throws  CustomRegistryException, java.rmi.RemoteException {
		
		// The given DN is first normalised through getUniqueUserId; if that throws,
		// BSMemberHelper.getUserDNFromWAS supplies it, and if that also fails the original value
		// stays.
		try {
			userDN = this.getUniqueUserId(userDN);
		} catch ( Exception exc) {
			try {
				userDN = BSMemberHelper.getUserDNFromWAS();
			} catch (WSSecurityException e) {
			}
		}		
		
		 
		final String METHODNAME = "getProfile";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME, "userDN="+ userDN);
        }
        
        Member member = null;
       
        try {
            String strEmail  = "";
            // CN and principal name come from the same user display-name lookup; the email stays
            // empty, and a null uid from BSMemberHelper becomes "".
            String strCN   = this.getUserDisplayName(userDN);
            String strPrincipleName = this.getUserDisplayName((String)userDN);
            String memberUid = BSMemberHelper.getUIDFromUserDN(userDN);
            memberUid = memberUid == null ? "" : memberUid;
            strEmail  = strEmail == null ? " " : strEmail;       
            strCN   = strCN  == null ? " "  : strCN; 
            
            member = new Member();
            member.setMember_dn(userDN);
            member.setMemberType("user");
            member.setMember_uid(memberUid);
            member.setCN(strCN);
            member.setEmail(strEmail);
            member.setPricinpleName(strPrincipleName);
        }
        catch (Exception ex){
            
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage());
            }
            // Any failure while building the Member is logged at SEVERE and rethrown wrapped, so
            // callers get either a complete Member or an exception.
            throw new CustomRegistryException(ex);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME,((member == null) ? "" : member.toString()));
        }
        return member;
		
	}
	
	/*
	 * Gets the QualifiedName for a group.
	 */

	public String getGroupSecurityName(String groupUniqueName)
	throws EntryNotFoundException, CustomRegistryException, RemoteException {
		return this.registry.getGroupSecurityName(groupUniqueName);
		
	}
}
