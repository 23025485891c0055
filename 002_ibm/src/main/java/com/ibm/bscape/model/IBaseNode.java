/*
 * Describable element that can stand at either end of a link: it keeps Vectors of where it acts as
 * source and as target, collections of associations and tags, and a read-only flag.
 */
package com.ibm.bscape.model;

import java.util.Collection;
import java.util.Vector;

public abstract interface IBaseNode extends IDescribableElement {

    /**
     * Unlike the other collections these are exposed as Vector; IDocument declares
     * populateAsSourceAndTargetForNodes for filling them.
     */
    public abstract Vector getAsSource();
    public abstract void setAsSource(Vector asSource);

    public abstract Vector getAsTarget();
    public abstract void setAsTarget(Vector asTarget);
    
    public abstract void addAssociation(IAssociation association);
    public abstract Collection getAssociations();
    public abstract void removeAssociation(IAssociation association);
    public abstract void setAssociations(Collection associations);

    public abstract void addTags(ITag tags);
    public abstract Collection getTags();
    public abstract void removeTags(ITag tags);
    public abstract void setTags(Collection tags);

    public abstract boolean isReadOnly();
    public abstract void setReadOnly(boolean readOnly);
}
