/*
 * Named element with a free-text description and three child collections, for attachments,
 * attributes and visual attributes, each handled by the same add, get, remove and set quartet.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IDescribableElement extends INamedElement {

    public abstract String getDescription();
    public abstract void setDescription(String description);

    /**
     * Each getter returns a raw Collection, so element types are not checked at compile time even
     * though each add method accepts only its matching interface.
     */
    public abstract void addAttachments(IAttachment attachments);
    public abstract Collection getAttachments();
    public abstract void removeAttachments(IAttachment attachments);
    public abstract void setAttachments(Collection attachments);

    public abstract void addAttributes(IAttribute attributes);
    public abstract Collection getAttributes();
    public abstract void removeAttributes(IAttribute attributes);
    public abstract void setAttributes(Collection attributes);

    public abstract void addVisualAttributes(IVisualAttribute visualAttributes);
    public abstract Collection getVisualAttributes();
    public abstract void removeVisualAttributes(IVisualAttribute visualAttributes);
    public abstract void setVisualAttributes(Collection visualAttributes);

}
