/*
 * Named element that holds a value as a string together with its data type, units and a referenced
 * object type; IAttribute and IVisualAttribute both extend it.
 */
package com.ibm.bscape.model;

public abstract interface IBaseAttribute extends INamedElement {

    public abstract String getDataType();
    public abstract void setDataType(String dataType);

    public abstract String getRefObjectType();
    public abstract void setRefObjectType(String refObjectType);

    public abstract String getUnits();
    public abstract void setUnits(String units);

    public abstract String getValue();
    public abstract void setValue(String value);

}
