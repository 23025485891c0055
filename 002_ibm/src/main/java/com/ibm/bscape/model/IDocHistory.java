/*
 * History record linked to a raw collection of documents, holding a name, an int history type, a
 * long version, a creation date as a string, and the user's dn and name.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IDocHistory {

    /**
     * Dates in this model are plain strings, so their format and ordering depend on whoever writes
     * them.
     */
    public abstract String getCreationDate();
    public abstract void setCreationDate(String creationDate);

    public abstract void addDocument(IDocument document);
    public abstract Collection getDocument();
    public abstract void removeDocument(IDocument document);
    public abstract void setDocument(Collection document);

    /**
     * The meaning of the int history type codes is not defined by this interface.
     */
    public abstract int getHistoryType();
    public abstract void setHistoryType(int historyType);

    public abstract String getName();
    public abstract void setName(String name);

    public abstract String getUser_dn();
    public abstract void setUser_dn(String user_dn);

    public abstract String getUser_name();
    public abstract void setUser_name(String user_name);

    public abstract long getVersion();
    public abstract void setVersion(long version);
}
