/*
 * Membership of one member in one space, keyed by member dn and space UUID, with a member type, an
 * owner flag and further identifiers: memberCN, memberEmail, memberUID and vmmId.
 */
package com.ibm.bscape.model;

public abstract interface ITeam {

    public abstract String getMemberDN();
    public abstract void setMemberDN(String memberDN);

    public abstract String getMemberType();
    public abstract void setMemberType(String memberType);

    public abstract String getSpaceUUID();
    public abstract void setSpaceUUID(String spaceUUID);

    /**
     * The owner flag belongs to this record, which names one space, so a member may own one space
     * and not another.
     */
    public abstract boolean isOwner();
    public abstract void setOwner(boolean owner);

    public abstract String getMemberCN();
    public abstract void setMemberCN(String memberCN);

    public abstract String getMemberEmail();
    public abstract void setMemberEmail(String memberEmail);

    public abstract String getMemberUID();
    public abstract void setMemberUID(String memberUID);

    public abstract String getVmmId();
    public abstract void setVmmId(String vmmId);
}
