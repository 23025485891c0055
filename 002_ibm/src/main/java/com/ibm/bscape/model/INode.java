/*
 * Base node placed under a parent by id, with an int visibility whose codes are not defined here.
 */
package com.ibm.bscape.model;

public abstract interface INode extends IBaseNode {

    public abstract int getVisibility();
    public abstract void setVisibility(int visibility);

    public abstract String getParentId();
    public abstract void setParentId(String parentId);

}
