package com.ibm.bscape.security;

import java.util.Collection;
import java.util.List;

public class BSMemberHelper {

    public BSMemberHelper() {
    }

    /**
     * Returns null for every name, so callers get null rather than an empty list.
     */
    public static List<BSUser> getAllUserDNs(String name)
    {
        return null;
    }

    public static Collection getAllGroupDNs(String type, int n)
    {
        return null;
    }

    public static Collection getAllUserDNs(String s, int i, String s1, String s2, Object obj)
    {
        return null;
    }

    public static List<Group> getAllGroupDNs(String s)
    {
        return null;
    }

    /**
     * Without a member manager (VMM) there is no user to look up, so this returns null. Callers
     * reach it only when isVMMConfigured() is true.
     */
    public static BSUser getBSUserFromUserDN(String dn)
    {
        return null;
    }

    /**
     * Returns null for every id, like getBSUserFromUserDN.
     */
    public static List<BSUser> getUsersByExternalId(String externalId)
    {
        return null;
    }

    /**
     * Returns null for every id, like getBSUserFromUserDN.
     */
    public static List<Group> getGroupsByExternalId(String externalId)
    {
        return null;
    }

    /**
     * Always false, whatever the configuration.
     */
    public static boolean isVMMConfigured()
    {
        return false;
    }
}
