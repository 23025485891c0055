/*
 * Extends the describable element with a raw collection of links, plus a source element id and a
 * source document id; ILink carries matching source and target ids.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IAssociation extends IDescribableElement {

    /**
     * Links are added and removed as ILink but returned in an untyped Collection.
     */
    public abstract void addLink(ILink element);
    public abstract Collection getLinks();
    public abstract void removeLink(ILink element);
    public abstract void setLinks(Collection linkObj);

    public abstract String getSourceId();
    public abstract void setSourceId(String source_Id);

    public abstract String getSource_docId();
    public abstract void setSource_docId(String source_docId);

}
