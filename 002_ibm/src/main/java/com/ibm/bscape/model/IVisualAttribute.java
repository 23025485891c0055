/*
 * Base attribute tied to a parent by id and type string and to one visualization, where IAttribute
 * has a mandatory flag and a reference id instead.
 */
package com.ibm.bscape.model;

public abstract interface IVisualAttribute extends IBaseAttribute {

    public abstract String getParentId();
    public abstract void setParentId(String parentId);

    public abstract String getParentType();
    public abstract void setParentType(String parentType);

    public abstract IVisualization getVisualization();
    public abstract void setVisualization(IVisualization visualization);
}
