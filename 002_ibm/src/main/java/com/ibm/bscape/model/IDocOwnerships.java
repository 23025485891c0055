/*
 * Owner record for a document: the owner's dn and name, and a flag telling whether that owner also
 * owns the space.
 */
package com.ibm.bscape.model;

public abstract interface IDocOwnerships {

    public abstract String getOwnerDN();
    public abstract void setOwnerDN(String ownerDN);

    public abstract String getOwnerName();
    public abstract void setOwnerName(String ownerName);

    public abstract boolean isSpaceOwner();
    public abstract void setSpaceOwner(boolean spaceOwner);
}
