/*
 * Base of most model elements: a UUID, an ID, a name, a namespace, an element type string, the
 * space UUID, a long version id and a deleted mark.
 */
package com.ibm.bscape.model;

public abstract interface INamedElement {

    public abstract String getElementType();
    public abstract void setElementType(String elementType);

    public abstract String getName();
    public abstract void setName(String name);

    /**
     * UUID and ID are separate strings, and this interface does not say how they relate.
     */
    public abstract String getUUID();
    public abstract void setUUID(String uUID);

    public abstract String getSpaceUUID();
    public abstract void setSpaceUUID(String spaceUUID);

    public abstract long getVersionId();
    public abstract void setVersionId(long version_Id);

    public abstract String getID();
    public abstract void setID(String ID);

    public abstract String getNameSpace();
    public abstract void setNameSpace(String nameSpace);

    /**
     * The deleted mark is a plain flag, so a marked element still needs explicit removal from any
     * collection that holds it.
     */
    public abstract boolean isMarkAsDeleted();
    public abstract void setMarkAsDeleted( boolean markAsDeleted );

}
