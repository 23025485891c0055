/*
 * Attribute tied to a parent element by parent id and type string, adding a mandatory flag and a
 * reference id to the base attribute's fields.
 */
package com.ibm.bscape.model;

public abstract interface IAttribute extends IBaseAttribute {

    public abstract String getParentId();
    public abstract void setParentId(String parentId);

    public abstract String getParentType();
    public abstract void setParentType(String parentType);

    /**
     * The flag is written as an int but read as a boolean; how ints map to true is left to the
     * implementation.
     */
    public abstract void setMandatory(int mandatory);
    public abstract boolean isMandatory();

    public abstract void setRefObjectId(String refObjectId);
    public abstract String getRefObjectId();
}
