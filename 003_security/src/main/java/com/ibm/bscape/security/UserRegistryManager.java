/*
 * Answers member and group queries without any user registry, through the one shared instance from
 * getManager. Results come only from the arguments: profiles copy the name into every field,
 * display names echo the input, and the remaining lookups give false, null or an empty list.
 */
package com.ibm.bscape.security;

import com.ibm.bscape.objects.Member;
import com.ibm.websphere.security.WSSecurityException;

import java.util.ArrayList;
import java.util.List;

public class UserRegistryManager {
    
    private static final UserRegistryManager userRegistryManager = new UserRegistryManager();

    public static UserRegistryManager getManager()
    {
        return userRegistryManager;
    }

    /**
     * Example: getProfile("jdoe") yields a Member whose CN, email, uid and DN are all "jdoe"; no
     * lookup happens.
     */
    public Member getProfile(String strUserName)
        throws SecurityException
    {
        Member member = new Member();
        member.setCN(strUserName);
        member.setEmail(strUserName);
        member.setMember_uid(strUserName);
        member.setMember_dn(strUserName);
        return member;
    }

    public boolean isGroup(String s)
    {
        return false;
    }

    public String getDisplayName(String s, boolean flag)
        throws SecurityException
    {
        return s;
    }

    public static String getUserDNFromWAS()
        throws WSSecurityException
    {
        return null;
    }

    public String getUniqueUserId(String string)
    {
        return null;
    }

    /**
     * Callers get null here, not the empty list that getUsersInGroup returns.
     */
    public List getGroupsForUser(String nsID)
    {
        return null;
    }

    public List getUsersInGroup(String groupName, int groupType)
    {
        return new ArrayList();
    }

}
