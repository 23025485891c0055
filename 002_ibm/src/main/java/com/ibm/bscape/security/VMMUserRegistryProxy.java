/*
 * Answers user-registry queries by building request data graphs for the WIM Service and turning
 * the returned entities into SecurityEntity or Member objects. The queries are user and group
 * search, a user's groups, a group's members and a user profile. Display-name, security-name and
 * unique-id lookups go straight to the UserRegistry given to the constructor. Each WIM call builds
 * a root DataObject with entity and control children, runs service.search or service.get through
 * runAsSystem, and unwraps failures with rethrowCause. The service field is set once by init
 * during construction and shared by every query method.
 */
package com.ibm.bscape.security;

import com.ibm.bscape.objects.Member;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.wim.Service;
import com.ibm.websphere.wim.client.LocalServiceProvider;
import com.ibm.websphere.wim.exception.EntityNotFoundException;
import com.ibm.websphere.wim.exception.WIMException;
import com.ibm.websphere.wim.util.SDOHelper;
import com.ibm.websphere.wim.util.SDOUtils;
import com.ibm.ws.security.core.ContextManagerFactory;

import commonj.sdo.DataObject;

import java.rmi.RemoteException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VMMUserRegistryProxy implements UserRegistryProxy
{
    public static final String copyright = "Licensed Material - Property of Example  " +
                                           "5724-M22, 5724-M23 (C) Copyright Example Corporation 2008. All Rights Reserved. " +
                                           "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                           "restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	
    /**
     * Fully qualified class name, passed as the source class to every logger call in getProfile.
     */
    private static final String CLASSNAME = VMMUserRegistryProxy.class.getName();

    private static final Logger logger = Logger.getLogger(CLASSNAME);

    /**
     * Delegate for the name and id lookups that this class does not answer through the WIM
     * Service.
     */
    private UserRegistry registry;

    /**
     * The WIM Service reference.
     */
    private Service service = null;

    /**
     * The registry is stored before init runs, so the delegating methods and the WIM-based queries
     * are both ready once construction returns.
     */
    public VMMUserRegistryProxy(UserRegistry userRegistry)
    {
        this.registry = userRegistry;
        init();
    }

    /**
     * Creates the local WIM Service client that every search and get call below goes through; it
     * is public, so calling it again replaces the client.
     */
    public void init()
    {
        try 
        {
            service = new LocalServiceProvider(null);
        } 
        catch (Exception e) { }
    }

    /**
     * Searches PersonAccount entities whose principalName matches the pattern s, sorted ascending
     * by principalName; i caps the result count when positive and means no cap when zero or
     * negative. A search that finds nothing, or that fails with EntityNotFoundException, yields an
     * empty list rather than an exception. Other WIM failures become CustomRegistryException.
     */
    public List getUsers(String s, int i) throws CustomRegistryException, RemoteException
    {
        Result result = new Result();

        try 
        {
            // Create root DataObject.
            DataObject root = SDOHelper.createRootDataObject();

            // Create a search control DataObject and add properties to it.
            final DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
            // Only the properties listed here are filled in on the returned entities, so each
            // property read in the loop below must be requested here.
            searchCtrl.getList("properties").add("uniqueName");
            searchCtrl.getList("properties").add("principalName");
            searchCtrl.getList("properties").add("uid");

            // Users are PersonAccount
            String exp = "//entities[@xsi:type=" + "'" + "PersonAccount" + "'" + " and " + "principalName" + "=" + quoteLiteral(s) + "]";
            searchCtrl.setString("expression", exp);

            // Add a sort control.
            DataObject sortCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "SortControl");
            sortCtrl.setString("locale", "en-US");

            DataObject sortKey = sortCtrl.createDataObject("sortKeys", "http://www.ibm.com/websphere/wim", "SortKeyType");
            sortKey.setString("propertyName", "principalName");
            sortKey.setBoolean("ascendingOrder", true);

            // Set count limit.
            if (i > 0) 
            {
                searchCtrl.setInt("countLimit", i);
            }

            // Call the service API.
            DataObject rootObject = null;
            try 
            {
                // The search runs as a PrivilegedExceptionAction, so a checked exception from
                // service.search reaches this method wrapped in PrivilegedActionException.
                rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(new PrivilegedExceptionAction() 
                {
                    public Object run() throws java.rmi.RemoteException, WIMException
                    {
                        return service.search(root);
                    }
                });
            } 
            catch (PrivilegedActionException pae) 
            {
                // rethrowCause always throws, so rootObject is non-null whenever the code below
                // runs; a rethrown WIMException is caught by the outer handler.
                rethrowCause(pae);
            }

            // Parse search result.
            List list = rootObject.getList("entities");

            if (!list.isEmpty()) 
            {
                List arraylist = new ArrayList();
                for (int j = 0; j < list.size(); j++) 
                {
                    DataObject d = (DataObject) list.get(j);
                    // principalName fills both the second and third arguments, and the fourth is
                    // the uid, which may be null if the entity has none.
                    SecurityEntity user = new SecurityEntity(d.getString("identifier/uniqueName"), d.getString("principalName"), d.getString("principalName"), d.getString("uid"));
                    arraylist.add(user);
                }
                result.setList(arraylist);
            } 
            else 
            {
                result.setList(new ArrayList());
            }           
        } 
        catch (WIMException wimexception) 
        {
            // A missing entity is treated as no match, so callers see an empty list rather than an
            // error.
            if (wimexception instanceof EntityNotFoundException) 
            {
                result.setList(new ArrayList());
            } 
            else 
                throw new CustomRegistryException(wimexception);
        }

        return result.getList();
    }

    /**
     * Same flow as getUsers, but for Group entities matched and sorted on cn. The groupRDN
     * variable holds that name once, so the requested property, the filter, the sort key and the
     * reads below all stay on the same attribute.
     */
    public List getGroups(String s, int i) throws CustomRegistryException, RemoteException
    {
        Result result = new Result();

        try 
        {
            // Create root DataObject.
            DataObject root = SDOHelper.createRootDataObject();

            // Create a search control DataObject and add properties to it.
            DataObject searchCtrl = SDOHelper.createControlDataObject(root, null, "SearchControl");
            String groupRDN = "cn";
            searchCtrl.getList("properties").add("uniqueName");
            searchCtrl.getList("properties").add("principalName");
            searchCtrl.getList("properties").add(groupRDN);

            // Groups are Group entities
            String exp = "//entities[@xsi:type=" + "'" + "Group" + "'" + " and " + groupRDN + "=" + quoteLiteral(s) + "]";
            searchCtrl.setString("expression", exp);

            // Add a sort control.
            DataObject sortCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "SortControl");
            sortCtrl.setString("locale", "en-US");

            DataObject sortKey = sortCtrl.createDataObject("sortKeys", "http://www.ibm.com/websphere/wim", "SortKeyType");
            sortKey.setString("propertyName", groupRDN);
            sortKey.setBoolean("ascendingOrder", true);

            // Set count limit.
            if (i > 0) 
            {
                searchCtrl.setInt("countLimit", i);
            }

            // Call the service API.
            DataObject rootObject = null;
            try 
            {
                rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(new PrivilegedExceptionAction() 
                {
                    public Object run() throws java.rmi.RemoteException, WIMException
                    {
                        return service.search(root);
                    }
                });
            } 
            catch (PrivilegedActionException pae) 
            {
                rethrowCause(pae);
            }

            // Parse search result.
            List list = rootObject.getList("entities");

            if (!list.isEmpty()) 
            {
                List arraylist = new ArrayList();
                for (int j = 0; j < list.size(); j++) 
                {
                    DataObject d = (DataObject) list.get(j);
                    // Groups carry an empty string in the fourth argument and true in the fifth,
                    // the same values getUsersForGroup uses for Group members.
                    SecurityEntity group = new SecurityEntity(d.getString("identifier/uniqueName"), d.getString(groupRDN), d.getString(groupRDN), "", true);
                    arraylist.add(group);
                }
                result.setList(arraylist);
            } 
            else 
            {
                result.setList(new ArrayList());
            }        
        }
        catch (WIMException wimexception) 
        {
            if (wimexception instanceof EntityNotFoundException) 
            {
                result.setList(new ArrayList());
            } 
            else 
                throw new CustomRegistryException(wimexception);
        }

        return result.getList();
    }

    /**
     * Gets the groups of the PersonAccount whose unique name is s, by sending a get request with a
     * GroupMembershipControl that requests only cn. Unlike the searches, a missing user is
     * reported as EntryNotFoundException, and other WIM failures become CustomRegistryException.
     */
    public List getGroupsForUser(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException
    {
        List arraylist = new ArrayList();
        String groupRDN = "cn";
        try 
        {
            // Create root DataObject
            final DataObject root = SDOHelper.createRootDataObject();

            // Create a User entity DataObject and set the user's unique name to
            // it.
            DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
            // The identifier's uniqueName is the key the get call uses to find the user, so s must
            // be a unique name, not a principal name.
            entity.createDataObject("identifier").setString("uniqueName", s);

            // Create a get group membership control DataObject and add properties
            // to it.
            final DataObject membershipCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "GroupMembershipControl");
            membershipCtrl.set("level", 0);
            membershipCtrl.getList("properties").add("cn");

		    // Call the service API.
		    DataObject rootObject = null;
		     
		   
		    	 try 
		        {
		            rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(new PrivilegedExceptionAction() {
		                public Object run() throws java.rmi.RemoteException, WIMException
		                {
		                    return service.get(root);
		                }
		            });
		        } 
		        catch (PrivilegedActionException pac) 
		        {
		        	// The stack trace is printed before rethrowCause, so a failure is both printed
		        	// and rethrown.
		        	pac.printStackTrace();
		        	rethrowCause(pac);
		        }
            
           // Parse get result.
            List list = rootObject.getList("entities[1]/groups");

            for (int j = 0; j < list.size(); j++) 
            {
                DataObject d = (DataObject) list.get(j);
                SecurityEntity group = new SecurityEntity(d.getString("identifier/uniqueName"), d.getString("cn"), d.getString("cn"), "", true);
                arraylist.add(group);
            }

            return arraylist;
        } 
        catch (WIMException wimexception) 
        {
            if (wimexception instanceof EntityNotFoundException) 
            {
                throw new EntryNotFoundException(wimexception);
            } 
            else 
                throw new CustomRegistryException(wimexception);
        }
    }

    /**
     * Gets the direct members of the Group whose unique name is s, building users and nested
     * groups alike as SecurityEntity values sorted by uniqueName. Start, end and elapsed
     * milliseconds are printed to standard output. A missing group raises EntryNotFoundException.
     */
    public List getUsersForGroup(String s, int i) throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException
    {
    	// Trace entry and timing
    	System.out.println("VMMUserRegistryProxy.getUsersForGroup entry s="+s + " i="+i);
    	long entryTime = new Date().getTime();
    	System.out.println("VMMUserRegistryProxy.getUsersForGroup entry time:"+entryTime);
    	
    	List arraylist = new ArrayList();
        String groupRDN = "cn";
        try 
        {
            // Create root DataObject
            final DataObject root = SDOHelper.createRootDataObject();
            DataObject entity = SDOHelper.createEntityDataObject(root, null, "Group");
            entity.createDataObject("identifier").setString("uniqueName", s);

            // All four properties are requested because members can be either PersonAccount or
            // Group, and each kind reads a different subset below.
            final DataObject grpMbrCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "GroupMemberControl");
            grpMbrCtrl.getList("properties").add("uniqueName");
            grpMbrCtrl.getList("properties").add("principalName");
            grpMbrCtrl.getList("properties").add("cn");
            grpMbrCtrl.getList("properties").add("uid");
            grpMbrCtrl.setInt("level", 1);
            if (i > 0) 
            {
                grpMbrCtrl.setInt("countLimit", i);
            }
            // Add a sort control.
            DataObject sortCtrl = root.createDataObject("controls", "http://www.ibm.com/websphere/wim", "SortControl");
            sortCtrl.setString("locale", "en-US");

            DataObject sortKey = sortCtrl.createDataObject("sortKeys", "http://www.ibm.com/websphere/wim", "SortKeyType");
            sortKey.setString("propertyName", "uniqueName");
            sortKey.setBoolean("ascendingOrder", true);

            // Call the service API.
            DataObject rootObject = null;
            try 
            {
                rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(new PrivilegedExceptionAction() 
                {
                    public Object run() throws java.rmi.RemoteException, WIMException
                    {
                        return service.get(root);
                    }
                });
            } 
            catch (PrivilegedActionException pac) 
            {
            	pac.printStackTrace();
            	rethrowCause(pac);
            }

            // Members of the first (1-based) entity in the reply, that is, the requested group.
            List list = rootObject.getList("entities[1]/members");

            // A non-positive limit means no limit, as for the count limit above
            int limit = (i > 0) ? Math.min(i, list.size()) : list.size();
            for (int j = 0; j < limit; j++) 
            {
                SecurityEntity se = null;
                DataObject d = (DataObject) list.get(j);
                // Members are told apart by their SDO type name; a member of any other type leaves
                // se null and is skipped.
                if (d.getType().getName().equals("PersonAccount"))
                    se = new SecurityEntity(d.getString("identifier/uniqueName"), d.getString("principalName"), d.getString("principalName"), d.getString("uid"), false);
                else if (d.getType().getName().equals("Group"))
                    se = new SecurityEntity(d.getString("identifier/uniqueName"), d.getString("cn"), d.getString("cn"), "", true);

                if (se != null)
                    arraylist.add(se);
            }

        } 
        catch (WIMException wimexception) 
        {
            if (wimexception instanceof EntityNotFoundException) 
            {
                throw new EntryNotFoundException(wimexception);
            } 
            else 
                throw new CustomRegistryException(wimexception);
        }
    	
        long exitTime = new Date().getTime();
        System.out.println("VMMUserRegistryProxy.getUsersForGroup exit time:"+exitTime);
        System.out.println("VMMUserRegistryProxy.getUsersForGroup timespent:"+(exitTime-entryTime));
        return arraylist;
    }

    /**
     * Encloses a value in quotes for a search expression, doubling any
     * occurrence of the enclosing quote character inside the value.
     */
    private static String quoteLiteral(String value)
    {
        String quote = (value.indexOf('\'') == -1) ? "'" : "\"";
        return quote + value.replace(quote, quote + quote) + quote;
    }

    /**
     * Throws the exception wrapped in pae, keeping its type when it is a WIMException or
     * RemoteException, and otherwise wrapping it in CustomRegistryException.
     */
    private static void rethrowCause(PrivilegedActionException pae) throws WIMException, RemoteException, CustomRegistryException
    {
        Exception cause = pae.getException();
        if (cause instanceof WIMException)
            throw (WIMException) cause;
        if (cause instanceof RemoteException)
            throw (RemoteException) cause;
        throw new CustomRegistryException(cause);
    }

    /**
     * The display and security name lookups and the unique-id lookup below go to the UserRegistry
     * rather than the WIM Service, so their results and exceptions are those of that registry.
     */
    public String getGroupDisplayName(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException
    {
        return registry.getGroupDisplayName(s);
    }

    public String getGroupSecurityName(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException 
    {
        return registry.getGroupSecurityName(s);
    }

    public String getUserDisplayName(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException 
    {
        return registry.getUserDisplayName(s);
    }

    public String getUniqueUserId(String s) throws EntryNotFoundException, CustomRegistryException, RemoteException 
    {
        return registry.getUniqueUserId(s);
    }


    /**
     * Reads the principalName, cn, mail and uid of the PersonAccount with unique name userDN and
     * copies them into a new Member of type user. Returns null when the WIM Service reports the
     * user as not found, logging the failure at SEVERE first.
     */
    public Member getProfile(String userDN) throws CustomRegistryException, RemoteException 
    {
        String METHODNAME = "getProfile";
        if (logger.isLoggable(Level.FINER)) 
        {
            logger.entering(CLASSNAME, METHODNAME, "userDN=" + userDN);
        }

        Member member = null;

        try 
        {
            final DataObject root = SDOHelper.createRootDataObject();
            DataObject entity = SDOHelper.createEntityDataObject(root, null, "PersonAccount");
            entity.createDataObject("identifier").set("uniqueName", userDN);
            // A PropertyControl restricts the get reply to these four properties; any other
            // property read from the result would come back unset.
            DataObject propCtrl = SDOHelper.createControlDataObject(root, null, "PropertyControl");
            propCtrl.getList("properties").add("principalName");
            propCtrl.getList("properties").add("cn");
            propCtrl.getList("properties").add("mail");
            propCtrl.getList("properties").add("uid");
            
            // Call the service API.
            DataObject rootObject = null;
            try 
            {
                rootObject = (DataObject) ContextManagerFactory.getInstance().runAsSystem(new PrivilegedExceptionAction() 
                {
                    public Object run() throws java.rmi.RemoteException, WIMException
                    {
                        return service.get(root);
                    }
                });
            } 
            catch (PrivilegedActionException pac) 
            {
            	pac.printStackTrace();
            	rethrowCause(pac);
            }

            List entities = rootObject.getList("entities");

            // The first returned entity is taken as the requested user, since the request names a
            // single identifier.
            DataObject user = (DataObject) entities.get(0);

            if (logger.isLoggable(Level.FINEST)) 
            {
                // The full reply graph is dumped only at FINEST, to avoid the cost of printing it
                // otherwise.
                SDOUtils.printDataGraph(null, rootObject);
            }

            String strEmail = user.getString("mail");
            String strCN = user.getString("cn");
            String memberUid = user.getString("uid");
            String strPrincipleName = user.getString("principalName");
            // mail, cn and uid are replaced by empty strings when absent, but principalName is
            // passed to the Member as read, so it can still be null.
            if (strEmail == null) 
            {
                strEmail = "";
            }

            if (strCN == null) 
            {
                strCN = "";
            }

            if (memberUid == null) 
            {
                memberUid = "";
            }

            member = new Member();
            member.setMember_dn(userDN);
            member.setMemberType("user");
            member.setCN(strCN);
            member.setMember_uid(memberUid);
            member.setEmail(strEmail);
            member.setPricinpleName(strPrincipleName);
        } 
        catch (WIMException e) 
        {
            if (logger.isLoggable(Level.SEVERE)) 
            {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage());
            }
            // A missing entity means the user is not in VMM
            if (e instanceof EntityNotFoundException) 
            {
                // Not found is turned into a null result rather than an exception; every other WIM
                // error propagates as CustomRegistryException.
                member = null;
            } 
            else 
                throw new CustomRegistryException(e);
        }

        // Exit logging distinguishes the not-found case, so a null return can be told apart from a
        // found user in the trace.
        if (logger.isLoggable(Level.FINER)) 
        {
            if (member == null)
                logger.exiting(CLASSNAME, METHODNAME, "User " + userDN + " can't be found in VMM");
            else
                logger.exiting(CLASSNAME, METHODNAME, (member == null) ? "" : member.toString());
        }

        return member;
    }
}
