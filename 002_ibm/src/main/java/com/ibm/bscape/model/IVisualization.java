/*
 * Describable element whose visual-attribute methods have the same signatures as those inherited
 * from IDescribableElement, so they redeclare the same methods rather than adding a second list.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IVisualization extends IDescribableElement {

    public abstract void addVisualAttributes(IVisualAttribute visualAttributes);
    public abstract Collection getVisualAttributes();
    public abstract void removeVisualAttributes(IVisualAttribute visualAttributes);
    public abstract void setVisualAttributes(Collection visualAttributes);
}
