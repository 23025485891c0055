/*
 * Resolves the current user's identity, searches users and groups, and finds group membership
 * through either the UserRegistry looked up in JNDI at class load or the VMM/WIM member service.
 * Most lookups call isVMMConfigured, which reads the cell's Security configuration once and caches
 * the verdict and registry type in static fields. With VMM off and a registry present, the
 * registry answers; otherwise an SDO request runs via runAsSystem and its entities become BSUser,
 * Group or String values. Caught failures yield empty lists or null, except the two-String error
 * list of the user and group searches.
 */
package com.ibm.bscape.security;

import com.ibm.websphere.logging.WsLevel;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.WSSecurityHelper;
import com.ibm.websphere.security.auth.CredentialDestroyedException;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.websphere.wim.Service;
import com.ibm.websphere.wim.client.LocalServiceProvider;
import com.ibm.websphere.wim.exception.WIMException;
import com.ibm.websphere.wim.util.SDOHelper;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.wsspi.wim.GenericHelper;

import commonj.sdo.DataObject;

import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.emf.ecore.sdo.impl.DynamicEDataObjectImpl;

public class BSMemberHelper {
    public static final String COPYRIGHT = "(C) Copyright Example Vendor 2006, 2009.";
    private static final Logger logger = Logger.getLogger("com.ibm.bspace.manager.rest.util.BSMemberHelper");
    private static final String CLASSNAME = BSMemberHelper.class.getName();
    public static final String USER_REGISTRY_SERVICE = "UserRegistry"; //$NON-NLS-1$
    /**
     * Registry found under the JNDI name USER_REGISTRY_SERVICE by the static initializer. It stays
     * null when that lookup fails, and a null registry sends every lookup that tests it down the
     * VMM/WIM path, even when VMM is not configured.
     */
    private static UserRegistry registry = null;
    /**
     * Created lazily by getConfigService and then reused. getSecurityObject reads this field
     * directly, so getConfigService must have run before it.
     */
    private static ConfigService configService;

    /**
     * Config data type of the active user registry, recorded by isVMMConfiguredPrivileged and
     * compared against "LocalOSUserRegistry" and "LDAPUserRegistry" elsewhere. It stays null until
     * that method has read the configuration.
     */
    private static String registryType = null;
    /**
     * Set once isVMMConfiguredPrivileged has run to its end, even after a caught configuration
     * error. From then on, isVMMConfigured returns registryIsVMM without reading the configuration
     * again.
     */
    private static boolean registryDetermined = false;
    /**
     * Starts false and is only ever set to true, so a configuration read that fails partway
     * through caches false.
     */
    private static boolean registryIsVMM = false;
    /**
     * Lazily computed answer of isLocalOSOnZOS; null means it has not been computed yet.
     */
    private static Boolean fgIsLocalOSOnZOS = null;
    /**
     * Taken from the admin service on the first getConfigService call that creates the service,
     * and used by getSecurityObject to resolve the cell scope.
     */
    private static String cellName = null;

    static {
    	// Any lookup failure is swallowed here, leaving registry null instead of failing class
    	// initialization.
    	try {
    		InitialContext ctx = new InitialContext();
    		registry = (UserRegistry) ctx.lookup(USER_REGISTRY_SERVICE);
    	} catch(Exception e) {
    	}
    }
    
    /**
     * Returns the user name for a request. With server security off, it reads the fixed user-name
     * cookie and URL-decodes its value, returning null when the request has no such cookie. With
     * security on, it ignores the request and delegates to getUIDFromWAS.
     */
    public static String getUID(HttpServletRequest request) throws WSSecurityException {
        final String METHOD = "getUID(HttpServletRequest request)";
        // Without server security there is no authenticated subject to read, so in this branch the
        // caller-supplied cookie is the only source of a name.
        if (!WSSecurityHelper.isServerSecurityEnabled()) {
            logFine(CLASSNAME, METHOD, "Security Disabled, get user from cookie");
            Cookie[] cookies = request.getCookies();
            // getCookies can return null when the request carries no cookies, hence the guard. The
            // loop returns on the first cookie with the matching name.
            if (cookies != null)
                for (int x = 0; x < cookies.length; x++) {
                    Cookie cookie = cookies[x];
                    if (cookie != null
                            && cookie.getName().equals("com.ibm.wbimonitor.UserName")) { //$NON-NLS-1$
                        // The value is URL-decoded, so "Jane%20Doe" becomes "Jane Doe"; safeDecode
                        // hands back the raw value if decoding fails.
                        String userCookie = safeDecode(cookie.getValue());

                        logFine(CLASSNAME, METHOD, "getUsername: -returned " + userCookie);
                        return userCookie;
                    }
                }

            logFine(CLASSNAME, METHOD, "getUsername: -returned null ");
            return null;
        }
        // getUIDFromWAS is evaluated once for this log text and again for the return value, so the
        // subject lookup and any VMM call run twice per request.
        logFine(CLASSNAME, METHOD, "getUsername: -returned getUIDFromWAS " + getUIDFromWAS());
        return getUIDFromWAS();
    }

    /**
     * Finds the name of the user the current thread acts for. The RunAs subject is preferred and
     * the caller subject is the fallback, and the first WSCredential among its public credentials
     * supplies the name. Under VMM, the credential's unique security name is passed to
     * getUIDFromUserDN to obtain a uid; otherwise the plain security name is returned. Returns
     * null when there is no subject or credential, or when the credential is destroyed or expired.
     */
    public static String getUIDFromWAS() throws WSSecurityException {
        final String METHOD = "getUIDFromWAS()";
        logFine(CLASSNAME, METHOD, "####>>>>> getUIDFromWAS() = " );
        // The RunAs identity wins when set, so code running under a run-as identity reports that
        // identity rather than the original caller.
        Subject subject = WSSubject.getRunAsSubject();
        if (subject == null)
            subject = WSSubject.getCallerSubject();

        if (subject == null)
            return null;

        Iterator iterator = subject.getPublicCredentials(WSCredential.class).iterator();
        WSCredential cred = (WSCredential) iterator.next();
        if (cred == null) {
            return null;
        }
        String result = null;
        String securityName = null;
        try {

            // These FINE lines call every credential getter even when FINE is off, because the
            // arguments are built before the level check. A destroyed or expired credential can
            // therefore jump to the catch blocks here, with result still null.
            logFine(CLASSNAME, METHOD, " cred.getRealmName() = " + cred.getRealmName());
            logFine(CLASSNAME, METHOD, " cred.getSecurityName() = " + cred.getSecurityName());
            logFine(CLASSNAME, METHOD, " cred.getRealmSecurityName() = " + cred.getRealmSecurityName());
            logFine(CLASSNAME, METHOD, " cred.getUniqueSecurityName() = " + cred.getUniqueSecurityName());
            logFine(CLASSNAME, METHOD, " cred.getRealmUniqueSecurityName() = " + cred.getRealmUniqueSecurityName());
            logFine(CLASSNAME, METHOD, " cred.getOID() = " + cred.getOID());
            logFine(CLASSNAME, METHOD, " cred.getPrimaryGroupId() = " + cred.getPrimaryGroupId());
            logFine(CLASSNAME, METHOD, " cred.getAccessId() = " + cred.getAccessId());
            logFine(CLASSNAME, METHOD, " cred.isUnauthenticated() = " + cred.isUnauthenticated());

            // Under VMM, the unique security name is treated as a DN, for example
            // "uid=jdoe,ou=people,o=org", and getUIDFromUserDN asks WIM for that entry's uid, such
            // as "jdoe". A failed lookup leaves result null.
            if (isVMMConfigured()) {
    	         securityName = cred.getUniqueSecurityName();
    		       logFine(CLASSNAME, METHOD, "securityName = " + securityName);
    		       result = getUIDFromUserDN(securityName);
      		  }
      		  else{
    	        result =  cred.getSecurityName();
      		}
        }
        catch (CredentialDestroyedException e) {
          // The exception is recorded with first-failure data capture and logged at SEVERE. The
          // method then falls through and returns null.
          FFDCFilter.processException(
             e,
           "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromWAS",
           "95");
          logSevere(CLASSNAME
             + "::"
             + METHOD
             + " CredentialDestroyedException!"
             + e.getMessage());
        }
        catch (CredentialExpiredException e) {
          FFDCFilter.processException(
            e,
            "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromWAS",
            "99");
          logSevere(CLASSNAME
            + "::"
            + METHOD
            + " CredentialExpiredException!"
            + e.getMessage());
        }

        // The exit trace is written at FINER, one level finer than the FINE messages used in the
        // rest of the method.
        if (logger.isLoggable(WsLevel.FINER))
            logger.logp(WsLevel.FINER, CLASSNAME, METHOD, "Exit: retVal=" + result); //$NON-NLS-1$

        return result;
    }

    
    /**
     * Uses the same subject and credential selection as getUIDFromWAS, but returns the identity
     * without translating it: the unique security name under VMM, otherwise the security name.
     * This is the value the no-argument group lookups pass on as the user DN. Destroyed or expired
     * credentials are only recorded via FFDC, and null is returned.
     */
    public static String getUserDNFromWAS() throws WSSecurityException {
        final String METHOD = "getUserDNFromWAS()";

        Subject subject = WSSubject.getRunAsSubject();
        if (subject == null)
            subject = WSSubject.getCallerSubject();

        if (subject == null)
            return null;

        Iterator iterator = subject.getPublicCredentials(WSCredential.class).iterator();
        WSCredential cred = (WSCredential) iterator.next();
        if (cred == null) {
            return null;
        }
        String result = null;
        try {

			      if (isVMMConfigured()) {
				      result =  cred.getUniqueSecurityName();
				    }
			      else{
				      result =  cred.getSecurityName();
			      }
        }
        catch (CredentialDestroyedException e) {
          FFDCFilter.processException(
            e,
            "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUserDNFromWAS",
            "128");
        }
        catch (CredentialExpiredException e) {
          FFDCFilter.processException(
            e,
            "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUserDNFromWAS",
            "131");
        }

        if (logger.isLoggable(WsLevel.FINER))
            logger.logp(WsLevel.FINER, CLASSNAME, METHOD, "Exit: retVal=" + result); //$NON-NLS-1$

        return result;
    }


 /**
  * This method converts a User ID (UID) to a list of group DNs.
  * @param uid
  * @return List - List of group DNs
  * @throws WSSecurityException
  * @throws RemoteException
  */
  public static List<String> getGroupDNsFromUID(String uid)
    throws WSSecurityException, RemoteException{
    // Resolves the uid to users with getAllUserDNs and continues only when exactly one user
    // matches, so the groups of an unknown or ambiguous uid are never reported. Both of those
    // cases are logged at FINE and yield an empty list.
    final String METHOD = "getGroupDNsFromUID(String uid)";

    // convert uid to userDN
    List<BSUser> dnList = getAllUserDNs(uid);
    // getAllUserDNs(uid) searches with limit 0, so a wildcard uid such as "j*" that matches two
    // users falls into the ambiguous branch below.
    if( dnList.size() == 1){
      // found a userDN so proceed to find the groups
        BSUser user = dnList.get(0);
        return getGroupDNsFromUserDN(user.getDN());
    }

    // error cannot resolve uid to a dn
    if (dnList.isEmpty())
      logFine(CLASSNAME, METHOD, " Cannot resolve " + uid + " to a userDN");
    else
      logFine(CLASSNAME, METHOD, " The uid " + uid + " is ambiguous, multiple DNs returned");


    return new ArrayList<String>();
  }

  /**
   * Group DNs of the current user. The identity from getUserDNFromWAS, which is null when there is
   * no subject, is passed unchanged to getGroupDNsFromUserDN.
   */
  public static List<String> getGroupDNsFromUserDN()
    throws WSSecurityException, RemoteException{
    final String METHOD = "getGroupDNsFromUserDN()";

    String userDN = getUserDNFromWAS();
    return getGroupDNsFromUserDN(userDN);
  }

  /**
   * This method returns a list of the group DNs for the given user DN.
   * @return List - List of group DNs
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List<String> getGroupDNsFromUserDN(String userDN)
    throws WSSecurityException, RemoteException{
    // Returns the DNs of the groups the given user belongs to. Without VMM and with a registry
    // present, the registry's getGroupsForUser answers directly. Otherwise, a WIM get for the
    // PersonAccount with that uniqueName runs under the system identity with a group-membership
    // control, and each returned group's identifier/uniqueName is collected. Caught WIM, create
    // and naming errors give an empty list.
    final String METHOD = "getGroupDNsFromUserDN(String userDN)";

    try{
    	logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
    	// The same registry-or-VMM test opens each lookup in the class. A null registry forces the
    	// WIM path even when VMM is not configured.
    	if (!isVMMConfigured() && registry != null) {
        	// no VMM configured, try using UserRegistry
        	try {
              logFine(CLASSNAME, METHOD, " Accessing UserRegistry. securityName="+	userDN);
              // The registry's list is returned as it is; its entries are only logged, one FINE
              // line per group. Any failure of this call ends in the catch below with an empty
              // list.
              List<String> groups = registry.getGroupsForUser(userDN);
              logFine(CLASSNAME, METHOD, " UR Groups found=" + groups.size());
              for (Iterator<String> iter = groups.iterator(); iter.hasNext(); ) {

            	  String groupStr = iter.next();
            	  logger.logp(WsLevel.FINE, CLASSNAME, METHOD, groupStr);

              }
              // The registry path returns here, so none of the WIM request building below runs for
              // it.
              return groups;
              }
          	catch (Exception e) {
            	FFDCFilter.processException(
              	  e,
              	  "com.ibm.wbimonitor.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
              	  "200");
              	logSevere(CLASSNAME
                	+ "::"
                	+ METHOD
                	+ " Exception!"
                	+ e.getMessage());
              	return new ArrayList<String>();
        	}
      	}

      // LocalServiceProvider(null) targets the local member service. The request graph is a root
      // holding one PersonAccount entity, addressed by the DN in identifier/uniqueName, plus
      // controls that tell the service what to return.
      Service service = new LocalServiceProvider(null);
      DataObject root = SDOHelper.createRootDataObject();
      DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
      entity.createDataObject("identifier").setString("uniqueName", userDN);

      // set wim control
      DataObject grpMbrshipCtrl = SDOHelper.createControlDataObject(root, null, "GroupMembershipControl");
      // cn is the only group property requested; the loop below reads only identifier/uniqueName
      // from each group.
      grpMbrshipCtrl.getList("properties").add("cn");
      grpMbrshipCtrl.setInt("level", 0);

      DataObject rootObject= null;
      // runAsSystem executes this action under the server identity instead of the caller's. Remote
      // and WIM exceptions thrown by get arrive wrapped in PrivilegedActionException. The captured
      // service and root must stay effectively final for the anonymous class to use them.
      PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
      {
        public Object run() throws java.rmi.RemoteException, WIMException
        {
          return service.get(root);
        }
      };

     try {
     	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
     }
     catch (PrivilegedActionException exc) {
     	  FFDCFilter.processException(
              exc,
              "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
              "182");
            logSevere(CLASSNAME
                + "::"
                + METHOD
                + " Exception!"
                + "PrivilegedActionException trying to access WIM Service");


     }


      // entities[1] is an SDO path with a 1-based index, so this reads the groups of the first
      // entity in the response, which is the user requested above.
      List groupList = rootObject.getList("entities[1]/groups");
      List<String> groupStringList = new ArrayList<String>();
      // Every returned group contributes its uniqueName, so the result has one entry per group the
      // service returned.
      for (int x=0; x<groupList.size(); x++){
          DataObject groupDO = (DataObject) groupList.get(x);
          String groupDN = (String) groupDO.get("identifier/uniqueName");
          groupStringList.add(groupDN);
      }

      return groupStringList;
    }
    catch (WIMException we) {
      // The catches below cover the checked exceptions thrown while setting up the service. Each
      // one logs and falls through to the empty list at the end.
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
        "200");
        we.printStackTrace();
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
         "204");
            logSevere(CLASSNAME
               + "::"
               + METHOD
               + " Exception!"
               + ce.getMessage());

      ce.printStackTrace();

    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
        "208");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    // Reached only after a caught exception, because every successful path returns inside the try.
    return new ArrayList<String>();
  }

  
  
  /**
   * This method returns a list of the group objects for the current user.
   * @return List - List of group objects
   * @throws WSSecurityException
   * @throws RemoteException
   */
  private static List<Group> getGroupsFromUserId()
    throws WSSecurityException, RemoteException{
    // Group objects for the current user. getUserDNFromWAS supplies the identity, which
    // getGroupsFromUserDN uses as it is. This is reached through getGroupShortNames().
    final String METHOD = "getGroupsFromUserDN()";
    // Get the userDN of the current user.
    String userDN = getUserDNFromWAS();
    return getGroupsFromUserDN(userDN);

  }

  /**
   * This method returns a list of the group objects for the given user DN.
   * @return List - List of group objects
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List<Group> getGroupsFromUserDN(String userDN)
    throws WSSecurityException, RemoteException{
    // Like getGroupDNsFromUserDN, but returns Group objects. From the registry, each group name
    // fills all three Group values. From WIM, each Group takes the cn, the identifier uniqueName
    // and the identifier uniqueId. On the WIM path, a userDN that GenericHelper does not accept as
    // a DN gives an empty list before any service call.
    final String METHOD = "getGroupsFromUserDN(String userDN)";
    
    // This FINE line calls getUserDNFromWAS on every invocation, even when userDN came from
    // elsewhere. It sits outside the try, so a WSSecurityException from it propagates to the
    // caller.
    logFine(CLASSNAME, METHOD, "####>>>>> getUserDNFromWAS() = " + getUserDNFromWAS() );
    logFine(CLASSNAME, METHOD, "userDN = " + userDN);
    

    try{
    	logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
    	if (!isVMMConfigured() && registry != null) {
        	// no VMM configured, try using UserRegistry
        	try {
              logFine(CLASSNAME, METHOD, " Accessing UserRegistry. uniqueID=" + userDN);
              List<String> groups = registry.getGroupsForUser(userDN);
              logFine(CLASSNAME, METHOD, " UR Groups found=" + groups.size());
              List<Group> groupStringList = new ArrayList<Group>();
              for (int j=0; j < groups.size(); j++){
              	// The registry returns plain names, so the same string serves as all three Group
              	// values. The extra registry calls on the next line only build the log text, yet a
              	// failure in them still sends the whole loop into the catch below.
              	Group g = new Group((String)groups.get(j), (String)groups.get(j), (String)groups.get(j));
              	logger.logp(WsLevel.FINE, CLASSNAME, METHOD, "Group: securityName=" +  groups.get(j) + " uniqueID=" + registry.getUniqueGroupId((String)groups.get(j)) + " displayName=" + registry.getGroupDisplayName((String)groups.get(j)));	
              	groupStringList.add(g);
    		  }

              return groupStringList;
              }
          	catch (Exception e) {
            	FFDCFilter.processException(
              	  e,
              	  "com.ibm.wbimonitor.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
              	  "200");
              	logSevere(CLASSNAME
                	+ "::"
                	+ METHOD
                	+ " Exception!"
                	+ e.getMessage());
              	return new ArrayList<Group>();
        	}
      	}
    	

      // Input such as "jdoe" fails this check and yields an empty list, so only DN-shaped names
      // reach the WIM get, which addresses the user by uniqueName.
      if (!GenericHelper.isDN(userDN)){ 
    	  logFine(CLASSNAME, METHOD, "GenericHelper says the userDN(" + userDN + ") is not really a userDN");

          return new ArrayList<Group>();
      }
    	
      // Uses the same request shape as getGroupDNsFromUserDN: one PersonAccount keyed by
      // uniqueName and a group-membership control asking for cn.
      Service service = new LocalServiceProvider(null);
      DataObject root = SDOHelper.createRootDataObject();
      DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
      entity.createDataObject("identifier").setString("uniqueName", userDN);

      // set wim control
      DataObject grpMbrshipCtrl = SDOHelper.createControlDataObject(root, null, "GroupMembershipControl");
      grpMbrshipCtrl.getList("properties").add("cn");
      grpMbrshipCtrl.setInt("level", 0);

      DataObject rootObject= null;
      PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
      {
        public Object run() throws java.rmi.RemoteException, WIMException
        {
          return service.get(root);
        }
      };

     try {
     	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
     }
     catch (PrivilegedActionException exc) {
     	  FFDCFilter.processException(
              exc,
              "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
              "182");
            logSevere(CLASSNAME
                + "::"
                + METHOD
                + " Exception!"
                + "PrivilegedActionException trying to access WIM Service");
      	// A failed privileged call ends the method here with an empty list.
      	return new ArrayList<Group>();

     }

      // Reads the groups of the first response entity, at SDO index 1.
      List groupList = rootObject.getList("entities[1]/groups");
      List<Group> groupStringList = new ArrayList<Group>();
      for (int x=0; x<groupList.size(); x++){
          DataObject groupDO = (DataObject) groupList.get(x);
          // Each group gets its own try, so a group whose property access throws
          // IllegalArgumentException is logged and skipped while the remaining groups are still
          // returned.
          try{
          	// The identifier is cast to the EMF dynamic data object type to read uniqueId, which
          	// becomes the Group's third value.
          	DynamicEDataObjectImpl eo = (DynamicEDataObjectImpl) groupDO.get("identifier");
          	String vmmId = (String)eo.get("uniqueId");
           	Group g = new Group((String)groupDO.get("cn"), (String)groupDO.get("identifier/uniqueName"), vmmId);
           	logFine(CLASSNAME, METHOD,
              	" 'cn' was found in groupDO. [ " +
              	" groupDO = " + groupDO.toString() + " ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
           	
            groupStringList.add(g);
          }
          catch (IllegalArgumentException exc){
              logFine(CLASSNAME, METHOD,
                  " Ignoring the groupDO as no 'cn' was found. [ " +
                  "Ignored groupDO = " + groupDO.toString() + " ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          }

      }
      logFine(CLASSNAME, METHOD, "returning groupStringList = " + groupStringList);
      // The list can be shorter than the number of groups WIM returned, because groups skipped in
      // the catch above are left out.
      return groupStringList;
    }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
        "200");
        we.printStackTrace();
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
         "204");
            logSevere(CLASSNAME
               + "::"
               + METHOD
               + " Exception!"
               + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
        "208");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    // Reached only after a caught exception.
    return new ArrayList<Group>();
  }

  /**
   * This method takes in a CN (common name) of a group and returns all GroupDNs.
   * @param cn
   * @return List
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List<Group> getAllGroupDNs(String cn)
    throws WSSecurityException,
           RemoteException{
    final String METHOD = "getAllGroupDNs(String cn)"; //$NON-NLS-1$
    // Limit 0 means the two-argument form sets no countLimit on the WIM search.
    return getAllGroupDNs(cn, 0);
  }

  /**
   * This method takes in a CN (common name) of a group, a limit and returns all GroupDNs.
   * @param cn
   * @param limit
   * @return List
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List<Group> getAllGroupDNs(String cn, int limit)
    throws WSSecurityException,
           RemoteException{
    // Searches groups by common name, where cn may contain wildcards. Without VMM and with a
    // registry, registry.getGroups(cn, limit) supplies names that fill all three Group values.
    // Otherwise, a WIM search for Group entities with a matching cn, sorted ascending by cn,
    // returns Groups built from cn, uniqueName and uniqueId. A limit above zero caps the WIM
    // result count.
    final String METHOD = "getAllGroupDNs(String cn, int limit)";
    logFine(CLASSNAME, METHOD, "entry: cn = " + cn);


    try{
    	logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
    	if (!isVMMConfigured() && registry != null) {
        	// no VMM configured, try using UserRegistry
        	try {
        		logFine(CLASSNAME, METHOD, " no VMM, get groups directly from UserRegistry");
              	// The registry receives the pattern and limit unchanged. A null Result counts as
              	// no matches and gives an empty list.
              	Result result = registry.getGroups(cn, limit);
              	List groups = null;
        	  	if (result != null) {
        	  		groups = result.getList();
              		logFine(CLASSNAME, METHOD, " UR Groups found=" + groups.size());
              	
                	List<Group> groupStringList = new ArrayList<Group>();
                	for (int j=0; j < groups.size(); j++){
                		Group g = new Group((String)groups.get(j), (String)groups.get(j), (String)groups.get(j));
                  		// The unique-id and display-name calls only feed the log, but an exception
                  		// from either still ends the loop in the catch below.
                  		logger.logp(WsLevel.FINE, CLASSNAME, METHOD, "Group: securityName=" +  (String)groups.get(j) + " uniqueID=" + registry.getUniqueGroupId((String)groups.get(j)) + " displayName=" + registry.getGroupDisplayName((String)groups.get(j)));	
                  		groupStringList.add(g);
                	}
                	return groupStringList;
        	  	} else
        	  		return new ArrayList<Group>();
              }
          	catch (Exception e) {
            	FFDCFilter.processException(
              	  e,
              	  "com.ibm.wbimonitor.rest.util.MemberHelper.getAllGroupDNs",
              	  "200");
              	logSevere(CLASSNAME
                	+ "::"
                	+ METHOD
                	+ " Exception!"
                	+ e.getMessage());
              	return new ArrayList<Group>();
        	}
      	}
      Service service = new LocalServiceProvider(null);
      DataObject root = SDOHelper.createRootDataObject();
      DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
      searchCtrl.getList("properties").add("cn");

      String exp = null;
      // quoteSearchValue wraps the name as a literal; for example, cn "dev*" gives
      // @xsi:type='wim:Group' and cn='dev*'.
      exp = "@xsi:type='wim:Group' and cn=" + quoteSearchValue(cn);
      // Collapses doubled wildcards left to right without overlap: "dev**" becomes "dev*", while
      // "a***" becomes "a**".
      exp = exp.replace("**", "*");
      searchCtrl.setString("expression", exp);


      // set sort control

      DataObject sortCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "SortControl");
      // Matches are sorted by cn in ascending order under the en-US locale.
      sortCtrl.setString("locale", "en-US");

      DataObject sortKey = sortCtrl.createDataObject("sortKeys", "http://www.ibm.com/websphere/wim", "SortKeyType");
      sortKey.setString("propertyName", "cn");
      sortKey.setBoolean("ascendingOrder", true);

      // restrict the number of search results when a limit is given
      if(limit > 0) {
    	  // countLimit is set only for a positive limit, so 0 or a negative value leaves the
    	  // search without a count cap.
    	  searchCtrl.setInt("countLimit", limit);
      }

      DataObject rootObject=null;
      PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
      {
        public Object run() throws java.rmi.RemoteException, WIMException
        {
          return service.search(root);
        }
      };

     try {

       // search is used instead of get because groups are found by expression rather than by
       // identifier.
       rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
     }
     catch (PrivilegedActionException pac) {
       // When a wrapped exception is present, the returned list holds two Strings, "exception" and
       // its localized message, instead of Group objects. Callers that cast the elements to Group
       // must check for this shape.
       Exception exc = pac.getException();
       if (exc != null){
         // return the error message in place of the result list
         ArrayList errorMsg = new ArrayList();
         errorMsg.add("exception");
         errorMsg.add(exc.getLocalizedMessage());
         return errorMsg;
       }
       else
         return new ArrayList();
     }

      // For a search, the matches sit directly in the root's entities list.
      List groupList = rootObject.getList("entities");
      List<Group> groupStringList = new ArrayList<Group>();
      for (int x=0; x<groupList.size(); x++){
        DataObject groupDO = (DataObject) groupList.get(x);
        // Groups without a set cn are skipped with a FINE message, so the result can be shorter
        // than the number of matches.
        if (groupDO.isSet("cn")){
          DynamicEDataObjectImpl eo = (DynamicEDataObjectImpl) groupDO.get("identifier");
          String vmmId = (String)eo.get("uniqueId");
          logFine(CLASSNAME, METHOD,
              " 'cn' was found in groupDO. [ " +
              " groupDO = " + groupDO.toString() + " ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          Group g = new Group((String)groupDO.get("cn"), (String)groupDO.get("identifier/uniqueName"), vmmId);
          groupStringList.add(g);
        }
        else
          logFine(CLASSNAME, METHOD,
              " Ignoring the groupDO as no 'cn' was found. [ " +
              "Ignored groupDO = " + groupDO.toString() + " ]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }

      return groupStringList;
    }
    catch (WIMException we) {
    	FFDCFilter.processException(
    			we,
    			"com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllGroupDNs",
    			"292");
    	logSevere(CLASSNAME
    			+ "::"
    			+ METHOD
    			+ " Exception!"
    			+ we.getMessage());

    	we.printStackTrace();
    }
    catch (CreateException ce) {
    	FFDCFilter.processException(
    			ce,
    			"com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllGroupDNs",
    			"296");
    	logSevere(CLASSNAME
    			+ "::"
    			+ METHOD
    			+ " Exception!"
    			+ ce.getMessage());

    	ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllGroupDNs",
        "300");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    logFine(CLASSNAME, METHOD, "exit");
    // Reached only after a caught exception, once the exit trace is written.
    return new ArrayList<Group>();
  }



  public static List<BSUser> getAllUserDNs(String uid)
    throws WSSecurityException,
           RemoteException{

    // Shortcut for an uncapped uid search: limit 0 and no cn, sn or mail.
    return getAllUserDNs(uid, 0);
  }

  public static List<BSUser> getAllUserDNs(String uid, int limit)
    throws WSSecurityException,
           RemoteException{

	// Searches by uid alone with the given limit, passing null for cn, sn and mail.
	return getAllUserDNs(uid, limit, null, null, null);
  }
  
  public static List<BSUser> getAllUserDNs(String uid, int limit, String cn, String sn, String mail)
    throws WSSecurityException,
           RemoteException{

	  // Finds users and returns them as BSUser objects. On the registry path only uid and limit
	  // matter: each registry user name becomes a BSUser, with the display name, or a name derived
	  // from the security name, as the uid value. On the WIM path, a PersonAccount search ORs
	  // together whichever of uid, cn, sn and mail are non-null, sorts by uid, and maps each match
	  // into a BSUser.
	  final String METHOD = "getAllUserDNs(String uid, int limit, String cn, String sn, String mail)";
	  
	  try{
		  logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
		  if (!isVMMConfigured() && registry != null) {
			  // no VMM configured, try using UserRegistry
			  try {
			      logFine(CLASSNAME, METHOD, " no VMM, get users directly from UserRegistry");
			      // for Local OS on z/OS a single user without wildcards is validated directly
			      // instead of being searched with getUsers
			      List users = null;
			      // On z/OS with the local OS registry, an exact single-user request (limit 1, no
			      // '*' or '?') is answered with isValidUser instead of a search. For example, uid
			      // "JDOE" yields a one-element list when valid and an empty result otherwise.
			      if (isLocalOSOnZOS() && limit == 1 && uid.indexOf("*") == -1 && uid.indexOf("?") == -1) {
			    	  if (registry.isValidUser(uid)) {
			    		  users = new ArrayList();
			    		  users.add(uid);
			    	  }
			      } else {
				      // Every other case searches the registry. A null Result leaves users null.
				      Result result = registry.getUsers(uid, limit);
				      if (result != null) 
						users = result.getList();
					}
				      	    	  
				// A null list, whether from an invalid exact user or a null Result, becomes an
				// empty result.
				if (users == null)
					return new ArrayList<BSUser>();
				else {
				  logFine(CLASSNAME, METHOD, " UR users found=" + users.size());
				  List<BSUser> userStringList = new ArrayList<BSUser>();
				  // The realm is read once and used below to strip the realm prefix from local OS
				  // user names.
				  String realm = registry.getRealm();
				  logFine(CLASSNAME, METHOD, " realm=" + realm);
				  for (int j=0; j < users.size(); j++){
					  logFine(CLASSNAME, METHOD, " users.get("+j+")=" + (String)users.get(j));
					  // The display name decides the uid value below. The unique-id and
					  // security-name calls only feed the log, but a failure in any of them sends
					  // the whole list into the catch.
					  String displayName = (String)registry.getUserDisplayName((String)users.get(j));
					  logFine(CLASSNAME, METHOD, " UserRegistry.getDisplayName() = " + displayName);
					  logFine(CLASSNAME, METHOD, " UserRegistry.getUniqueUserId() = " + registry.getUniqueUserId((String)users.get(j)));
				      logFine(CLASSNAME, METHOD, " UserRegistry.getUserSecurityName() = " + registry.getUserSecurityName((String)users.get(j)));
				      String userName = (String)users.get(j);
				      String securityName = userName; // may be changed below
				      BSUser u = null;
				      // for the Local OS registry strip the realm prefix from the user name
				      if (userName.contains(realm) && "LocalOSUserRegistry".equals(getRegistryType())) {
					      logFine(CLASSNAME, METHOD, " extract username from securityName");
					      // Skips the realm plus one separator character. For example, realm
					      // "HOST" (length 4) and user "HOST\jdoe" give start 5 and securityName
					      // "jdoe". A name no longer than start keeps the full user name.
					      int start = realm.length()+1;
					      if (start < userName.length()) {
					    	  securityName = userName.substring(realm.length()+1);
					    	  logFine(CLASSNAME, METHOD, " parsed securityName="+securityName);
					      } else {
					    	  securityName = userName;
					    	  logFine(CLASSNAME, METHOD, " using userName for securityName "+securityName);
					      }
					  }
				      // The uid value prefers the registry display name. A null or empty display
				      // name falls back to the security name, and for LDAP a name containing
				      // "uid=" or "cn=" is cut to the text between the first '=' and the first
				      // ','. For example, "uid=jdoe,ou=people" gives "jdoe".
				      String uidValue = displayName;
				      // if the user's display name is set, we will use it as the value for UID
				      // otherwise, we will take the value from securityName
				      // for LDAP userid extract the user name from cn or uid in the security name
				      if(uidValue == null || uidValue.length() == 0) {
				      	uidValue = securityName;
				      	if ("LDAPUserRegistry".equals(getRegistryType())
				      		 && (securityName.toLowerCase().contains("uid=") || securityName.toLowerCase().contains("cn="))) 
				      		uidValue = securityName.substring(securityName.indexOf("=")+1, securityName.indexOf(","));
				      }
				      
				      logFine(CLASSNAME, METHOD, " userName="+uidValue+" DN="+securityName+" displayName="+displayName);
				      // Registry users carry the security name in the second and last positions,
				      // with empty strings in the third and fifth.
				      u = new BSUser(uidValue, securityName, "", displayName, "", securityName);
				      userStringList.add(u);
				  }

				    return userStringList;
				  }
			  }
			  catch (Exception e) {
				  FFDCFilter.processException(
						  e,
						  "com.ibm.wbimonitor.rest.util.BSMemberHelper.getAllUserDNs",
						  "200");
				  logSevere(CLASSNAME
							+ "::"
							+ METHOD
							+ " Exception!"
							+ e.getMessage());
				  e.printStackTrace();
				  // Any registry failure, including a runtime exception from the name parsing
				  // above, yields an empty list.
				  return new ArrayList<BSUser>();
			  }
		  }

		  Service service = new LocalServiceProvider(null);
		    DataObject root = SDOHelper.createRootDataObject();
		    DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
		    String exp = null;
		    // VMM is tested again because this point is also reached when VMM is off but no
		    // registry was found; that case searches by uid only.
		    if (isVMMConfigured()){
		      if(uid != null){
		         // Terms are joined with "or", so a user matches when any given property matches.
		         // For example, uid "jd*" and sn "Doe" give uid='jd*' or sn='Doe'.
		         exp = "uid="+quoteSearchValue(uid);
		      }
		      if(cn != null){
		          if (exp == null)
		            exp = "cn="+quoteSearchValue(cn);
		          else
		            exp += " or cn="+quoteSearchValue(cn);
		       }
		      if(sn != null){
		          if (exp == null)
		            exp = "sn="+quoteSearchValue(sn);
		          else
		            exp += " or sn="+quoteSearchValue(sn);
		       }
		      if(mail != null){
		          if (exp == null)
		            exp = "mail="+quoteSearchValue(mail);
		          else
		            exp += " or mail="+quoteSearchValue(mail);
		      }
		      // With no criteria at all, the search matches every user whose uid is set.
		      if(exp == null)
		        exp = "uid='*'";

		      searchCtrl.getList("properties").add("uid");
		      searchCtrl.getList("properties").add("cn");
		      searchCtrl.getList("properties").add("sn");
		      searchCtrl.getList("properties").add("mail");

		      // set expression
		      exp=exp.replace("**", "*");
		      // The whole OR group is wrapped in parentheses so the type test applies to every
		      // term, for example @xsi:type='PersonAccount' and (uid='jd*' or sn='Doe').
		      searchCtrl.setString("expression", "@xsi:type='PersonAccount' and ("+exp+")");
		    }
		    else{
		        // Only uid and cn are requested here. uid must be non-null because it is used
		        // directly on the next lines.
		        searchCtrl.getList("properties").add("uid");
		        searchCtrl.getList("properties").add("cn");

		        // set expression
		        uid=uid.replace("**", "*");
		        searchCtrl.setString("expression", "@xsi:type='PersonAccount' and uid="+quoteSearchValue(uid));
		    }

		      // set sort control
		      DataObject sortCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "SortControl");
		      // Matches are sorted ascending by uid under the en-US locale.
		      sortCtrl.setString("locale", "en-US");

		      DataObject sortKey = sortCtrl.createDataObject("sortKeys", "http://www.ibm.com/websphere/wim", "SortKeyType");
		      sortKey.setString("propertyName", "uid");
		      sortKey.setBoolean("ascendingOrder", true);


		      // restrict the number of search results when a limit is given
		      if(limit > 0) {
		    	  // A positive limit caps the number of matches; 0 leaves the search without a
		    	  // count cap.
		    	  searchCtrl.setInt("countLimit", limit);
		      }

		      DataObject rootObject = null;
		      PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
		      {
		        public Object run() throws java.rmi.RemoteException, WIMException
		        {
		          return service.search(root);
		        }
		      };

		     try {
		        rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
		     }
		     catch (PrivilegedActionException pac) {
		       Exception exc = pac.getException();
		       if (exc != null){
		         // return the error message in place of the result list
		         ArrayList errorMsg = new ArrayList();
		         // Uses the same error shape as getAllGroupDNs: "exception" and the message in
		         // place of BSUser objects. getGroupDNsFromUID therefore sees two entries and
		         // treats the uid as ambiguous.
		         errorMsg.add("exception");
		         errorMsg.add(exc.getLocalizedMessage());
		         return errorMsg;
		       }
		       else
		         return new ArrayList<BSUser>();
		     }


		      // The parameter cn is reused as a scratch variable: it takes each entity's cn, or
		      // its uid when cn is unset, but only the FINE logs read it, because the BSUser below
		      // reads cn from the entity again.
		      List userList = rootObject.getList("entities");
		      List<BSUser> userObjectList = new ArrayList<BSUser>();
		      for (int x=0; x<userList.size(); x++){
		        DataObject groupDO = (DataObject) userList.get(x);
		        if (groupDO.isSet("cn")){
		          cn = (String) groupDO.get("cn");
		          logFine(CLASSNAME, METHOD, "groupDO.isSet(cn) = true");
		        }
		        else {
		          cn = (String) groupDO.get("uid");
		          logFine(CLASSNAME, METHOD, "groupDO.isSet(cn) = false. set cn=uid");
		        }

		        BSUser u = null;
		        // Under VMM, the BSUser gets uid, uniqueName, cn, sn, mail and the identifier's
		        // uniqueId, in that order.
		        if (isVMMConfigured()){
			  		DynamicEDataObjectImpl eo = (DynamicEDataObjectImpl) groupDO.get("identifier");
			    	String vmmId = (String)eo.get("uniqueId");
		          u = new BSUser((String)groupDO.get("uid"), (String)groupDO.get("identifier/uniqueName"),
		        		         (String)groupDO.get("cn"),  (String)groupDO.get("sn"), (String)groupDO.get("mail"), vmmId);
		        }
		        else{
		          // Without VMM, uid fills the first, second and last positions, cn fills the
		          // third and fourth, and mail is left null.
		          u = new BSUser((String)groupDO.get("uid"), (String)groupDO.get("uid"),
				         (String)groupDO.get("cn"),  (String)groupDO.get("cn"), null, (String)groupDO.get("uid"));	
		        }
		        userObjectList.add(u);
		      }

		      return userObjectList;
	  }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllUserDNs",
        "384");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());

      we.printStackTrace();
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllUserDNs",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
          FFDCFilter.processException(
            ne,
            "com.ibm.bspace.manager.rest.util.BSMemberHelper.getAllUserDNs",
            "392");
            logSevere(CLASSNAME
               + "::"
               + METHOD
               + " Exception!"
               + ne.getMessage());
          ne.printStackTrace();
      }
    // Reached only after a caught exception.
    return new ArrayList<BSUser>();
  }


  /**
   * This method will take a userDN (user distinguished name) and return
   * a UID.  If the UID is null, then there is not a match.
   *
   * @param dn
   * @return String
   */
  public static String getUIDFromUserDN(String dn){

    // Maps a DN to its uid. Without VMM and with a registry, the DN is returned unchanged.
    // Otherwise, WIM is asked for the PersonAccount with that uniqueName, and the uid of the first
    // returned entity is the answer. Null means no entity, a failed privileged call or a caught
    // error.
    final String METHOD = "getUIDFromUserDN(String dn)";
    logFinest(CLASSNAME, METHOD, "entry");

    try{
    	logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
    	if (!isVMMConfigured() && registry != null) {
        	// no VMM configured, try using UserRegistry
    	 	return dn;
    	}
        Service service = new LocalServiceProvider(null);
        DataObject root = SDOHelper.createRootDataObject();
        DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
        // The DN goes into identifier/uniqueName, which is the key the get request uses to find
        // the entity.
        entity.createDataObject("identifier").setString("uniqueName", dn);

        DataObject propCtrl = SDOHelper.createControlDataObject(root, null, "PropertyControl");
        // Only uid is requested, because it is the one property read from the response.
        propCtrl.getList("properties").add("uid");

        DataObject rootObject= null;
        PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
        {
          public Object run() throws java.rmi.RemoteException, WIMException
          {
            return service.get(root);
          }
        };

       try {
       	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
       }
       catch (PrivilegedActionException pac) {
                FFDCFilter.processException(
                  pac,
                  "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
                  "625");
                  logSevere(CLASSNAME
                     + "::"
                     + METHOD
                     + " Exception!"
                     + pac.getMessage());
                pac.printStackTrace();
                logFinest(CLASSNAME, METHOD, "exit - pac");
                // A failed privileged call returns null at once, after logging and an exit trace.
                return null;

       }

        List userList = rootObject.getList("entities");
        logFine(CLASSNAME, METHOD, "  got " + Integer.toString(userList.size()) + " users");
        logFine(CLASSNAME, METHOD, "  users" + userList.toString());

       // The loop body returns on its first pass, so only the first entity is used; an empty list
       // skips the loop and the method returns null.
       for (int x=0; x<userList.size(); x++){
          DataObject userDO = (DataObject) userList.get(x);
          // there should never be more than 1, so we will return the first uid we find
          String result = null;
          result = (String)userDO.get("uid");
          logFine(CLASSNAME, METHOD, "  result=" + result);
          logFinest(CLASSNAME, METHOD, "exit");
          return result;
       }
       logFinest(CLASSNAME, METHOD, "exit - null");
       return null;

    }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "384");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());

      we.printStackTrace();
    }
    catch (RemoteException re) {
      FFDCFilter.processException(
        re,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + re.getMessage());

      re.printStackTrace();
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "392");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    logFinest(CLASSNAME, METHOD, "exit - end");
    // Reached only after a caught exception.
    return null;

  }


  /**
   * Finds a user based on an externalId.
   * @param externalId - the external Id to match.
   * @return java.util.List - a list with the matching BSUser, empty if none
   */
  public static List<BSUser> getUsersByExternalId(String externalId) {

    // Looks up a user by its WIM uniqueId, without the registry-or-VMM test the other lookups
    // make. Returns a list with at most one BSUser, whose two values are both the user's
    // uniqueName. No entity, a failed privileged call or a caught error yields an empty list.
    final String METHOD = "getUsersByExternalId(String externalId)";
    logFinest(CLASSNAME, METHOD, "entry");

    try{

    	Service service = new LocalServiceProvider(null);
        DataObject root = SDOHelper.createRootDataObject();
        DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
        // Keys the entity by uniqueId rather than uniqueName. No property control is set, because
        // only the identifier is read back.
        entity.createDataObject("identifier").setString("uniqueId", externalId);

        DataObject rootObject= null;
        PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
        {
          public Object run() throws java.rmi.RemoteException, WIMException
          {
            return service.get(root);
          }
        };

       try {
       	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
       }
       catch (PrivilegedActionException pac) {
                FFDCFilter.processException(
                  pac,
                  "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUsersByExternalId",
                  "625");
                  logSevere(CLASSNAME
                     + "::"
                     + METHOD
                     + " Exception!"
                     + pac.getMessage());
                pac.printStackTrace();
                logFinest(CLASSNAME, METHOD, "exit - pac");
                return new ArrayList<BSUser>();

       }

        List userList = rootObject.getList("entities");
        logFine(CLASSNAME, METHOD, "  got " + Integer.toString(userList.size()) + " users");
        logFine(CLASSNAME, METHOD, "  users" + userList.toString());

       // Returns on the first entity, so any further entities in the response are ignored.
       for (int x=0; x<userList.size(); x++){
          DataObject userDO = (DataObject) userList.get(x);

          DynamicEDataObjectImpl eo = (DynamicEDataObjectImpl) userDO.get("identifier");
          String dn = (String)eo.get("uniqueName");
          List<BSUser> r = new ArrayList<BSUser>();
          r.add(new BSUser(dn, dn));
          return r;
       }
       logFinest(CLASSNAME, METHOD, "exit - null");
       return new ArrayList<BSUser>();

    }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUsersByExternalId",
        "384");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());

      we.printStackTrace();
    }
    catch (RemoteException re) {
      FFDCFilter.processException(
        re,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUsersByExternalId",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + re.getMessage());

      re.printStackTrace();
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUsersByExternalId",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUsersByExternalId",
        "392");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    logFinest(CLASSNAME, METHOD, "exit - end");
    return new ArrayList<BSUser>();

  }

  /**
   * Finds a Group based on an externalId.
   * @param externalId - the external Id to match.
   * @return java.util.List - a list with the matching Group, empty if none
   */
  public static List<Group> getGroupsByExternalId(String externalId) {

    // Group counterpart of getUsersByExternalId. It fetches the Group with that uniqueId together
    // with its cn, and returns at most one Group built from the cn, the uniqueName and the
    // externalId passed in.
    final String METHOD = "getGroupsByExternalId(String externalId)";
    logFinest(CLASSNAME, METHOD, "entry");

    try{


    	Service service = new LocalServiceProvider(null);
        DataObject root = SDOHelper.createRootDataObject();
        DataObject entity = SDOHelper.createEntityDataObject(root, null, "Group");
        entity.createDataObject("identifier").setString("uniqueId", externalId);

        DataObject propCtrl = SDOHelper.createControlDataObject(root, null, "PropertyControl");
        // cn is requested because it becomes the Group's first value below.
        propCtrl.getList("properties").add("cn");

        DataObject rootObject= null;
        PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
        {
          public Object run() throws java.rmi.RemoteException, WIMException
          {
            return service.get(root);
          }
        };

       try {
       	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
       }
       catch (PrivilegedActionException pac) {
                FFDCFilter.processException(
                  pac,
                  "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupsByExternalId",
                  "625");
                  logSevere(CLASSNAME
                     + "::"
                     + METHOD
                     + " Exception!"
                     + pac.getMessage());
                pac.printStackTrace();
                logFinest(CLASSNAME, METHOD, "exit - pac");
                return new ArrayList<Group>();

       }

        List userList = rootObject.getList("entities");


       for (int x=0; x<userList.size(); x++){
          DataObject userDO = (DataObject) userList.get(x);

          DynamicEDataObjectImpl eo = (DynamicEDataObjectImpl) userDO.get("identifier");
          String dn = (String)eo.get("uniqueName");
          String cn = (String)userDO.get("cn");
          List<Group> r = new ArrayList<Group>();
          // The caller's externalId is reused as the third value instead of reading uniqueId back
          // from the response.
          r.add(new Group(cn, dn, externalId));
          return r;
       }
       logFinest(CLASSNAME, METHOD, "exit - null");
       return new ArrayList<Group>();

    }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupsByExternalId",
        "384");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());

      we.printStackTrace();
    }
    catch (RemoteException re) {
      FFDCFilter.processException(
        re,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupsByExternalId",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + re.getMessage());

      re.printStackTrace();
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupsByExternalId",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupsByExternalId",
        "392");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    logFinest(CLASSNAME, METHOD, "exit - end");
    return new ArrayList<Group>();

  }


 
  /**
   * Returns the given value as a quoted string literal for a search expression.
   * @param value the property value
   * @return the quoted literal
   */
  private static String quoteSearchValue(String value) {
    // String.valueOf turns a null value into the text "null", so a null input becomes the literal
    // 'null' instead of throwing.
    String v = String.valueOf(value);
    // Single quotes come first, so "jdoe" becomes 'jdoe'.
    if (v.indexOf('\'') == -1)
      return "'" + v + "'";
    // A value with a single quote but no double quote is wrapped in double quotes, so O'Neil
    // becomes "O'Neil".
    if (v.indexOf('"') == -1)
      return "\"" + v + "\"";
    // With both quote kinds present, single quotes are doubled inside single quotes, so a'b"c
    // becomes 'a''b"c'.
    return "'" + v.replace("'", "''") + "'";
  }

  /**
   * Helper method for decoding a String
   * @param s String to decode
   * @return the decoded String
   */
  private static String safeDecode(String s) {
    // A null input is returned as null.
    if (s != null) {
      try {
        // Uses UTF-8 form decoding, so '+' becomes a space as well as %20; "a+b%21" becomes "a
        // b!".
        s = URLDecoder.decode(s, "UTF-8");
      } catch (Exception x) {
        // On a malformed value, such as a stray '%', the exception is recorded and the original
        // string is returned unchanged.
        FFDCFilter.processException(x,
            "com.ibm.wbimonitor.rest.web.URIRouterServlet.safeDecode", //$NON-NLS-1$
            "806"); //$NON-NLS-1$
      }
    }

    return s;
  }

  /** log utility **/
  public static void logInfo(String msg) {
    // Each helper checks the level first, so the logger only receives the message when that level
    // is enabled; the caller still builds the string in every case.
    if (logger.isLoggable(WsLevel.INFO)) {
      logger.info(msg);
    }
  }
  /** log utility **/
  public static void logWarning(String msg) {
    if (logger.isLoggable(WsLevel.WARNING)) {
      logger.warning(msg);
    }
  }
  /** log utility **/
  public static void logSevere(String msg) {
    if (logger.isLoggable(WsLevel.SEVERE)) {
      logger.severe(msg);
    }
  }
  /** log utility **/
  public static void logFine(String CLASSNAME, String METHOD, String entryOrExit) {
    // The CLASSNAME parameter shadows the field of the same name, so the caller chooses which
    // class is reported as the log source.
    if (logger.isLoggable(WsLevel.FINE)) {
      logger.logp(WsLevel.FINE, CLASSNAME, METHOD, entryOrExit);
    }
  }
  /** log utility **/
  public static void logFiner(String CLASSNAME, String METHOD, String entryOrExit) {
    if (logger.isLoggable(WsLevel.FINER)) {
      logger.logp(WsLevel.FINER, CLASSNAME, METHOD, entryOrExit);
    }
  }
  /** log utility **/
  public static void logFinest(String CLASSNAME, String METHOD, String entryOrExit) {
    if (logger.isLoggable(WsLevel.FINEST)) {
      logger.logp(WsLevel.FINEST, CLASSNAME, METHOD, entryOrExit);
    }
  }

  /**
   * Returns a list of group short names for the given user id.
   * @return List
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List getGroupShortNames(String uid) throws WSSecurityException, RemoteException{
    // Group names of the user with this uid. getAllUserDNs with limit 1 picks at most one user,
    // that user's DN goes to getGroupsFromUserDN, and each Group's getCN() value is collected. No
    // matching user gives an empty list.
    final String METHOD = "getGroupShortNames(String uid)";

    // Limit 1 keeps only the first match, so a wildcard uid picks a single user. On z/OS with the
    // local OS registry, an exact uid is validated instead of searched.
    List<BSUser> users = getAllUserDNs(uid, 1);

    if (users.isEmpty()){
    	return new ArrayList<String>();
    } else {
    	BSUser user = users.get(0);
    	String userDN = user.getDN();
    	List<Group> groups = getGroupsFromUserDN(userDN);

    	if (groups == null){
    		logFine(CLASSNAME, METHOD, "groups=null, returning empty list");
    		return new ArrayList<String>();
    	}

    	// One name per Group, in the order getGroupsFromUserDN returned them.
    	List<String> groupShortNames = new ArrayList<String>();
    	for (Iterator it=groups.iterator(); it.hasNext();){
    		Group gObj = (Group)it.next();
    		logFine(CLASSNAME, METHOD, "gObj.getCN() = " + gObj.getCN());
    		groupShortNames.add(gObj.getCN());
    	}

    	logFine(CLASSNAME, METHOD, "returning  groupShortNames = " + groupShortNames );

    	return groupShortNames;
    }
  }

  /**
   * Returns a list of group short names for the current user.
   * @return List
   * @throws WSSecurityException
   * @throws RemoteException
   */
  public static List getGroupShortNames() throws WSSecurityException, RemoteException{
    final String METHOD = "getGroupShortNames()";

    // getGroupsFromUserId resolves the current user's identity through getUserDNFromWAS before
    // fetching the groups.
    List groupDNs = getGroupsFromUserId();

    List<String> groupShortNames = new ArrayList<String>();
    for (Iterator it=groupDNs.iterator(); it.hasNext();){
    	Group gObj = (Group)it.next();
    	logFine(CLASSNAME, METHOD, "gObj.getCN() = " + gObj.getCN());
      	groupShortNames.add(gObj.getCN());
    }

    logFine(CLASSNAME, METHOD, "returning  groupShortNames = " + groupShortNames );

    return groupShortNames;
  }
  
  /**
   * Tells whether the active user registry is the VMM/WIM registry. A completed determination is
   * cached in registryDetermined and registryIsVMM, so later calls return at once. The method is
   * synchronized so concurrent first callers read the configuration only once. The check runs
   * under the server identity via runAsSystem.
   */
  public synchronized static boolean isVMMConfigured() {
      final String METHOD = "isVMMConfigured()";
      logFine(CLASSNAME, METHOD, "entry");

      // Once cached, the answer never changes for the life of the class, even if the server
      // configuration changes.
      if (registryDetermined) {
          logFine(CLASSNAME, METHOD, "exit - registryIsVMM=" + registryIsVMM);
          return registryIsVMM;
      }
      
      PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
      {
        public Object run() throws java.rmi.RemoteException, WIMException
        {
        	// Boxed because a PrivilegedExceptionAction returns an Object; the result is unboxed
        	// after runAsSystem.
        	return new Boolean(isVMMConfiguredPrivileged());
        }
      };
      // Defaults to true. If the privileged call throws, VMM is reported as configured and
      // registryDetermined stays false, so the next call tries again.
      boolean retval = true;
     try {
    	 Boolean retrunFromPEA = (Boolean) ContextManagerFactory.getInstance().runAsSystem(myAction);
     	 retval = retrunFromPEA.booleanValue();
     }
     catch (PrivilegedActionException exc) {
     	  FFDCFilter.processException(
              exc,
              "com.ibm.bspace.manager.rest.util.BSMemberHelper.getGroupDNsFromUserDN",
              "182");
            logSevere(CLASSNAME
                + "::"
                + METHOD
                + " Exception!"
                + "PrivilegedActionException trying to access isVMMConfigured");
     }
      logFine(CLASSNAME, METHOD, "exit " + "retval=" + retval);
      return retval;
  }

  /**
   * Reads the cell's Security configuration object, takes its activeUserRegistry, and records that
   * registry's config data type in registryType. VMM counts as configured only when the type is
   * WIMUserRegistry (in any case) and its registryClassName equals the expected WIM registry class
   * exactly. registryDetermined is set afterwards, even after a caught error.
   */
  private static boolean isVMMConfiguredPrivileged() {
	  final String METHOD = "isVMMConfiguredPrivileged()";
      logFine(CLASSNAME, METHOD, "entry");

      ObjectName activeUserRegistry;
      ConfigService configService = getConfigService();

      // A fresh Session scopes the config queries; discarding it in finally ends the session
      // whether or not the reads succeeded.
      Session session = new Session();
      try {
        ObjectName security = getSecurityObject(session);
        if (security != null) {
          //Get the activeUserRegistry
          activeUserRegistry = (ObjectName) configService.getAttribute(session, security, "activeUserRegistry");
         
          logFinest(CLASSNAME, METHOD, "activeUserRegistry=" + activeUserRegistry);
          // Set before the WIM test, so getRegistryType and isLocalOSOnZOS can see the type even
          // when VMM is off.
          registryType = ConfigServiceHelper.getConfigDataType(activeUserRegistry);
          logFinest(CLASSNAME, METHOD, "registryType=" + registryType);
          if("WIMUserRegistry".equalsIgnoreCase(registryType)) {
        	  String registryClassName = (String) configService.getAttribute(session, activeUserRegistry, "registryClassName");
              logFinest(CLASSNAME, METHOD, "registryClassName=" + registryClassName);
              if( "com.ibm.ws.wim.registry.WIMUserRegistry".equals(registryClassName)) {
            	  registryIsVMM = true;
              }
          }
        } else {
          logFinest(CLASSNAME, METHOD, "Security object is null");
        }
      } catch (Exception e) {
        FFDCFilter.processException(
                e,
                "com.ibm.wbimonitor.rest.util.BSMemberHelper.isVMMConfigured",
                "388");
            logSevere(CLASSNAME
               + "::"
               + METHOD
               + " Exception!"
               + e.getMessage());
          e.printStackTrace();
      } finally {
        // A failure to discard the session is swallowed, so it cannot change the answer.
        try {
          if (configService != null)
            configService.discard(session);
        } catch (Exception e) {
        }
      }
      // Set after the finally block, so a caught exception still caches the current value of
      // registryIsVMM.
      registryDetermined = true;
      logFine(CLASSNAME, METHOD, "exit - registryIsVMM=" + registryIsVMM);
      return registryIsVMM;
  }
  
  /**
   * Returns the active registry's config data type, such as "LDAPUserRegistry" or
   * "LocalOSUserRegistry", and reads the configuration through isVMMConfigured on first use.
   */
  public static String getRegistryType() {
	  final String METHOD = "getRegistryType()";
      logFine(CLASSNAME, METHOD, "entry");
      if (registryType != null) {
    	  logFine(CLASSNAME, METHOD, "exit - registryType=" + registryType);
          return registryType;
      }

      // calling isVMMConfigured() will set registryType;
      isVMMConfigured();
      
      // Still null when the configuration read failed before the type was known and that outcome
      // was already cached by registryDetermined.
      return registryType;
  }

  /**
   * Returns true if local OS on z/OS
   */
  private static boolean isLocalOSOnZOS() {
      // Computed once and cached in fgIsLocalOSOnZOS. The answer is true only when os.name,
      // lowercased, contains "z/os" and the registry type is exactly LocalOSUserRegistry.
      final String METHOD = "isLocalOSOnZOS()";
	  if (fgIsLocalOSOnZOS == null) {
	      // A missing os.name property is read as "unknown", which does not match.
	      String osName = System.getProperty("os.name", "unknown").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
	      logFine(CLASSNAME, METHOD, "os.name = " + osName);
		  if (osName.indexOf("z/os") != -1 && "LocalOSUserRegistry".equals(getRegistryType())) {
			  fgIsLocalOSOnZOS = Boolean.TRUE;
		  } else {
			  fgIsLocalOSOnZOS = Boolean.FALSE;
		  }
		  logFine(CLASSNAME, METHOD, "result = " + fgIsLocalOSOnZOS);
	  }
	  return fgIsLocalOSOnZOS.booleanValue();
  }


  /**
   * Returns the value of the named custom property on the cell's Security configuration, or null
   * when it is absent or the lookup fails. The read runs under the server identity through a local
   * PrivilegedExceptionAction that carries the name into getWASCustomSecurityPropertyPrivileged.
   * Like isVMMConfigured, this method is static synchronized, so both hold the class lock.
   */
  public static synchronized String getWASCustomSecurityProperty(String propertyName) {
	  final String METHOD = "getWASCustomSecurityProperty()";
      logFine(CLASSNAME, METHOD, "entry");

      // Holds the property name in a field set by its constructor, and its run() returns a String,
      // narrowing the interface's Object return type.
      class PrivilegedSecurityPropertyAction implements PrivilegedExceptionAction
      {
        private String fPropertyName;

        public PrivilegedSecurityPropertyAction(String propertyName) {
          fPropertyName = propertyName;
        }

        public String run()
          throws RemoteException
        {
        	return getWASCustomSecurityPropertyPrivileged(fPropertyName);
        }
      }

      PrivilegedSecurityPropertyAction action = new PrivilegedSecurityPropertyAction(propertyName);
      String propertyValue = null;
      try {
	       // A PrivilegedActionException is logged and leaves propertyValue null.
	       propertyValue = (String) ContextManagerFactory.getInstance().runAsSystem(action); 
      }
      catch (PrivilegedActionException exc) {
          FFDCFilter.processException(
              exc,
              CLASSNAME
              +"getWASCustomSecurityProperty()",
              "1317");
            logSevere(CLASSNAME
                + "::"
                + METHOD
                + " Exception!"
                + "PrivilegedActionException trying to access getWASCustomSecurityPropertyPrivileged()");	  
      }
	  logFine(CLASSNAME, METHOD, "exit " + propertyName +" = " + propertyValue);
      return propertyValue;        
  }
  
  /**
   * Scans the Security object's "properties" attribute, a list of AttributeList entries that each
   * hold a "name" and a "value" attribute, and returns the value of the first entry whose name
   * equals propertyName exactly, case included. Errors are logged, the session is discarded in
   * finally, and null is returned when nothing matched.
   */
  private static String getWASCustomSecurityPropertyPrivileged(String propertyName) {
	  final String METHOD = "getWASCustomSecurityPropertyPrivileged()";
      logFine(CLASSNAME, METHOD, "entry");
	  
	  String result = null;
	  ConfigService configService = getConfigService();

	  Session session = new Session();
	  try {
	    ObjectName securityObj = getSecurityObject(session);
	    if (securityObj != null) {
	      //Get custom security properties list
	      ArrayList securityProperties = ((ArrayList)configService.getAttribute(session, securityObj, "properties"));
	      if (securityProperties != null)
	    	  logFiner(CLASSNAME, METHOD, "Security properties count = " + securityProperties.size());
	      logFinest(CLASSNAME, METHOD, "Security properties = " + securityProperties);
	      
	      Iterator iterator = securityProperties.iterator();
	      while (iterator.hasNext()) {
	        Object property = iterator.next();

	        // Each config property arrives as a JMX AttributeList of its attributes rather than as
	        // a typed object, hence the cast.
	        AttributeList attributes = (AttributeList) property;
	        
	        String propertyKey = null;
	        String propertyValue = null;
	        // Stops scanning an entry's attributes once both name and value have been seen, in
	        // whichever order; an entry missing one leaves it null. For example, [value=true,
	        // name=foo, description=x] stops at name and yields foo=true.
	        for (Iterator attributeIterator = attributes.iterator(); attributeIterator.hasNext();) {
	          Object element = attributeIterator.next();
	          Attribute attribute = (Attribute) element;
	          String attrName = attribute.getName();
			  if ("name".equals(attrName)) {
				propertyKey = (String) attribute.getValue();
				if (propertyValue != null)
					break;
			  } else if ("value".equals(attrName)) {
				propertyValue = (String) attribute.getValue();
				if (propertyKey != null)
					break;
			  }
	        }
	        logFinest(CLASSNAME, METHOD, "propertyKey=" + propertyKey +", propertyValue=" + propertyValue);
	        // propertyName is the receiver here, so a null name throws, ends in the catch below,
	        // and gives a null result.
	        if (propertyName.equals(propertyKey)) {
        		logFine(CLASSNAME, METHOD, "Found " + propertyName +" = " + propertyValue);
	        	result = propertyValue;
	        	break;
	        }
	      }
	    } else {
	      logFiner(CLASSNAME, METHOD, "Security object is null");
	    }
	  } catch (Exception e) {
	    FFDCFilter.processException(
	            e,
	            CLASSNAME
	    		+"getWASCustomSecurityPropertyPrivileged()",
	            "1393");
	        logSevere(CLASSNAME
	           + "::"
	           + METHOD
	           + " Exception!"
	           + e.getMessage());
	      e.printStackTrace();
	  } finally {
	    // A failure to discard the session is recorded via FFDC and logged, and the result already
	    // found is still returned.
	    try {
	      if (configService != null)
	        configService.discard(session);
	    } catch (Exception e) {
	        FFDCFilter.processException(
	            e,
	            CLASSNAME
	    		+"getWASCustomSecurityPropertyPrivileged()",
	            "1404");
	        logSevere(CLASSNAME
	           + "::"
	           + METHOD
	           + " Exception!"
	           + e.getMessage());
	    }
	  }
	  if (result == null) {
    	logFine(CLASSNAME, METHOD, propertyName + " not found");
	  }

	  logFine(CLASSNAME, METHOD, "exit");
	  return result;
  }

  /**
   * Finds the Security config object. The cell is resolved by the name in cellName, which
   * getConfigService sets on first use, and Security objects are queried under that cell; when no
   * cell resolves, the whole configuration is queried instead. The first match is taken, and null
   * is returned when no config service is available.
   */
  private static ObjectName getSecurityObject(Session session) throws Exception {
      final String METHOD = "getSecurityObject";
	  ObjectName security = null;
      ConfigService service = getConfigService();
      if (service != null) {
        ObjectName pattern = ConfigServiceHelper.createObjectName(null, "Security");
        ObjectName cell = null;
        // Uses the configService field, which the getConfigService call above has set whenever
        // service is non-null.
        ObjectName[] scopes = configService.resolve(session, "Cell=" + cellName);
        if (scopes.length == 0) {
          logFinest(CLASSNAME, METHOD, "Could not resolve cell scope");
        } else cell = scopes[0];
        logFinest(CLASSNAME, METHOD, "Cell object resolved to " + cell);

        if (cell != null) {
          security = configService.queryConfigObjects(session, cell, pattern, null)[0];
        }
        // Falls back to an unscoped query when no cell was resolved.
        if (security == null)
          security = configService.queryConfigObjects(session, null, pattern, null)[0];

        logFinest(CLASSNAME, METHOD, "security object resolved to " + security);
      }
      return security;
    }
  
  /**
   * Returns the shared ConfigService and creates it on the first call. In a managed process it
   * first tries a proxy over the deployment manager's admin client. If that throws, or the process
   * is unmanaged, the local service from ConfigServiceFactory is used. The cell name that
   * getSecurityObject needs is captured at the same time.
   */
  public static ConfigService getConfigService() {
	  final String METHOD = "getConfigService";

      if (configService == null) {
          AdminService adminService = AdminServiceFactory.getAdminService();
          String procType = adminService.getProcessType();
          cellName = adminService.getCellName();
          logFine(CLASSNAME, METHOD, "procType=" + procType + " cellName=" + cellName);
          // The process type decides whether the deployment manager is tried at all; an
          // UnManagedProcess goes straight to the local factory.
          if (!"UnManagedProcess".equals(procType)) {
            try {
            	// try to access config service for network deployment configuration
              AdminClient adminClient = adminService.getDeploymentManagerAdminClient();
              // A failure here leaves configService null, and the check below turns that into the
              // local fallback.
              configService = new ConfigServiceProxy(adminClient);
            } catch (Exception e) {
              // did not find network deployment admin client, so access it from a stand-alone server
                FFDCFilter.processException(e,
                    "com.ibm.wbimonitor.rest.util.BSMemberHelper.getAllUserDNs",
                    "1459");
            }
          }
          if (configService == null)
            configService = ConfigServiceFactory.getConfigService();
        }
		return configService;
}
  
  /**
   * This method will take a userDN (user distinguished name) and return
   * the matching BSUser.  If the result is null, then there is not a match.
   *
   * @param dn
   * @return BSUser
   */
  public static BSUser getBSUserFromUserDN(String dn){

    // Builds a BSUser for a DN. Without VMM and with a registry, it returns BSUser(dn, dn) at
    // once. Otherwise, it asks WIM for the PersonAccount with that uniqueName, requesting uid, cn,
    // sn and mail, and copies the first entity's values into a BSUser whose DN is the input dn.
    // Null means no entity, a failed privileged call or a caught error. Its log lines carry the
    // getUIDFromUserDN method name.
    final String METHOD = "getUIDFromUserDN(String dn)";
    logFinest(CLASSNAME, METHOD, "entry");

    try{
    	logFinest(CLASSNAME, METHOD, "isVMMConfigured" + isVMMConfigured());
    	if (!isVMMConfigured() && registry != null) {
        	// no VMM configured, try using UserRegistry
    	 	BSUser aUser = new BSUser(dn, dn);
    	 	return aUser;
    	}
        Service service = new LocalServiceProvider(null);
        DataObject root = SDOHelper.createRootDataObject();
        DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
        // The entity is keyed by the DN in identifier/uniqueName, as in getUIDFromUserDN.
        entity.createDataObject("identifier").setString("uniqueName", dn);

        DataObject propCtrl = SDOHelper.createControlDataObject(root, null, "PropertyControl");
        // These four are exactly the properties read from the response below.
        propCtrl.getList("properties").add("uid");
        propCtrl.getList("properties").add("cn");
        propCtrl.getList("properties").add("sn");
        propCtrl.getList("properties").add("mail");

        DataObject rootObject= null;
        PrivilegedExceptionAction myAction = new PrivilegedExceptionAction()
        {
          public Object run() throws java.rmi.RemoteException, WIMException
          {
            return service.get(root);
          }
        };

       try {
       	rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(myAction);
       }
       catch (PrivilegedActionException pac) {
                FFDCFilter.processException(
                  pac,
                  "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
                  "625");
                  logSevere(CLASSNAME
                     + "::"
                     + METHOD
                     + " Exception!"
                     + pac.getMessage());
                pac.printStackTrace();
                logFinest(CLASSNAME, METHOD, "exit - pac");
                return null;
       }

        List userList = rootObject.getList("entities");
        logFine(CLASSNAME, METHOD, "  got " + Integer.toString(userList.size()) + " users");
        logFine(CLASSNAME, METHOD, "  users" + userList.toString());
       
       // Only index 0 is read; any further entities are ignored.
       if (userList.size() > 0){
          DataObject userDO = (DataObject) userList.get(0);
          // there should never be more than 1, so we will return the first user we find
          BSUser result = null;
          // The uid and the caller's dn go to the constructor. cn, sn and mail are set afterwards,
          // with cn passed through setCS.
          result = new BSUser((String)userDO.get("uid"), dn);
          result.setCS((String)userDO.get("cn"));
          result.setSN((String)userDO.get("sn"));
          result.setMail((String)userDO.get("mail"));
          logFine(CLASSNAME, METHOD, "  result=" + result);
          logFinest(CLASSNAME, METHOD, "exit");
          return result;
       }
       logFinest(CLASSNAME, METHOD, "exit - null");
       return null;

    }
    catch (WIMException we) {
      FFDCFilter.processException(
        we,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "384");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + we.getMessage());

      we.printStackTrace();
    }
    catch (RemoteException re) {
      FFDCFilter.processException(
        re,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + re.getMessage());

      re.printStackTrace();
    }
    catch (CreateException ce) {
      FFDCFilter.processException(
        ce,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "388");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ce.getMessage());

      ce.printStackTrace();
    }
    catch (NamingException ne) {
      FFDCFilter.processException(
        ne,
        "com.ibm.bspace.manager.rest.util.BSMemberHelper.getUIDFromUserDN",
        "392");
        logSevere(CLASSNAME
           + "::"
           + METHOD
           + " Exception!"
           + ne.getMessage());
      ne.printStackTrace();
    }
    logFinest(CLASSNAME, METHOD, "exit - end");
    return null;

  }

}
