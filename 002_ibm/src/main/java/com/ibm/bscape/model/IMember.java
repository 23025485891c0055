/*
 * Member of spaces, identified by a dn and a member type string; the spaces are a raw collection
 * with add, get, remove and set.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IMember {

    public abstract void addSpace(ISpace space);
    public abstract Collection getSpace();
    public abstract void removeSpace(ISpace space);
    public abstract void setSpace(Collection space);

    public abstract String getMemberDN();
    public abstract void setMemberDN(String memberDN);

    public abstract String getMemberType();
    public abstract void setMemberType(String memberType);

}
