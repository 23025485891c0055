/*
 * Declares an ACL entry that holds an int value, one space and a raw collection of documents
 * managed through add, get, remove and set.
 */
package com.ibm.bscape.model;

import java.util.Collection;

public abstract interface IACL {

    public abstract int getACL();
    public abstract void setACL(int aCL);

    public abstract void addDocument(IDocument document);
    public abstract Collection getDocument();
    public abstract void removeDocument(IDocument document);
    public abstract void setDocument(Collection document);

    public abstract ISpace getSpace();
    public abstract void setSpace(ISpace bSpace);
}
