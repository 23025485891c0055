/*
 * Named element with a description and creation date that holds documents and nested subfolders,
 * each a raw collection with add, get, remove and set; ISpace holds folders the same way.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IFolder extends INamedElement {

    public abstract String getDescription();
    public abstract void setDescription(String description);

    public abstract String getCreationDate();
    public abstract void setCreationDate(String creationDate);

    public abstract void addDocuments(IDocument docs);
    public abstract Collection getDocuments();
    public abstract void removeDocuments(IDocument docs);
    public abstract void setDocuments(Collection docs);

    /**
     * Subfolders are IFolder instances themselves, so folders can nest to any depth.
     */
    public abstract void addSubFolders(IFolder subFolders);
    public abstract Collection getSubFolders();
    public abstract void removeSubFolders(IFolder subFolders);
    public abstract void setSubFolders(Collection subFolders);

}
