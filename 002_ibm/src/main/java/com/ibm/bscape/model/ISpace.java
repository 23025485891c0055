/*
 * Named element that groups documents, folders, members and ACLs, each a raw collection with add,
 * get, remove and set, and records a description, creation date, orgDN, and owner dn and name.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface ISpace extends INamedElement {

    /**
     * Singular names do not imply a single value: getACL and getMember return collections just as
     * getDocuments does.
     */
    public abstract void addACL(IACL aCL);
    public abstract Collection getACL();
    public abstract void removeACL(IACL aCL);
    public abstract void setACL(Collection aCL);

    public abstract String getDescription();
    public abstract void setDescription(String description);

    public abstract String getCreationDate();
    public abstract void setCreationDate(String creationDate);

    public abstract void addDocuments(IDocument docs);
    public abstract Collection getDocuments();
    public abstract void removeDocuments(IDocument docs);
    public abstract void setDocuments(Collection docs);

    /**
     * Folders nest further through IFolder's subfolders, so the documents reachable from a space
     * span its own collection and those of every nested folder.
     */
    public abstract void addFolders(IFolder folders);
    public abstract Collection getFolders();
    public abstract void removeFolders(IFolder folders);
    public abstract void setFolders(Collection folders);

    public abstract void addMember(IMember member);
    public abstract Collection getMember();
    public abstract void removeMember(IMember member);
    public abstract void setMember(Collection member);

    public abstract String getOrgDN();
    public abstract void setOrgDN(String orgDN);

    /**
     * The space records one owner as a dn and name, while IDocOwnerships and ITeam carry owner
     * flags of their own.
     */
    public abstract String getOwnerDN();
    public abstract void setOwnerDN(String ownerDN);

    public abstract String getOwnerName();
    public abstract void setOwnerName(String ownerName);

}
