/*
 * Named tag linked to one base node, with a deleted mark; IBaseNode keeps its tags in a
 * collection.
 */
package com.ibm.bscape.model;

public abstract interface ITag {

    public abstract String getName();
    public abstract void setName(String name);

    public abstract IBaseNode getBaseNode();
    public abstract void setBaseNode(IBaseNode baseNode);
    
    public abstract boolean isMarkAsDeleted();
    public abstract void setMarkAsDeleted(boolean markAsDeleted);
}
