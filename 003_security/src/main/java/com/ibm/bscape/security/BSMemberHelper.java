package com.ibm.bscape.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BSMemberHelper {

    public BSMemberHelper() {
    }

    /**
     * Without a user registry no user matches, so every name gives an empty list.
     */
    public static List<BSUser> getAllUserDNs(String name)
    {
        return new ArrayList<BSUser>();
    }

    public static Collection getAllGroupDNs(String type, int n)
    {
        return new ArrayList<Group>();
    }

    public static Collection getAllUserDNs(String s, int i, String s1, String s2, Object obj)
    {
        return new ArrayList<BSUser>();
    }

    public static List<Group> getAllGroupDNs(String s)
    {
        return new ArrayList<Group>();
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
