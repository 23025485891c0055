/*
 * Activity record of a document: creation and last-update dates, the last editor, and the lock
 * holder by dn and name, with the lock date and the lock's space.
 */
package com.ibm.bscape.model;

public abstract interface IDocumentActivity {

    public abstract String getCreationDate();
    public abstract void setCreationDate(String creationDate);

    public abstract String getLastUpdate();
    public abstract void setLastUpdate(String lastUpdate);

    public abstract String getLast_editor();
    public abstract void setLast_editor(String last_editor);

    /**
     * The lock is described by separate strings that nothing here ties together, so setting or
     * clearing a lock means updating each of them.
     */
    public abstract String getLockedByDN();
    public abstract void setLockedByDN(String lockedByDN);

    public abstract String getLockedByName();
    public abstract void setLockedByName(String lockedByName);

    public abstract String getLockedDate();
    public abstract void setLockedDate(String lockedDate);

    public abstract String getLockedby_space();
    public abstract void setLockedby_space(String lockedby_space);

}
