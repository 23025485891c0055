/*
 * Named element describing an uploaded file: its file name, int size, upload timestamp and client
 * and server paths, plus string ids tying it to a referenced object, a parent and a document.
 */
package com.ibm.bscape.model;

import java.sql.Timestamp;

public abstract interface IAttachment extends INamedElement {

    public abstract Timestamp getUploadTime();
    public abstract void setUploadTime(Timestamp uploadTime);

    public abstract String getFileName();
    public abstract void setFileName(String fileName);

    /**
     * The size is an int, so it cannot exceed Integer.MAX_VALUE, and this interface fixes no unit
     * for it.
     */
    public abstract int getSize();
    public abstract void setSize(int size);

    public abstract String getField1();
    public abstract void setField1(String field1);

    /**
     * The referenced object is given by an id and a separate type string, both free text, so
     * callers must keep the two consistent.
     */
    public abstract void setRefObjectId(String refObjectId);
    public abstract String getRefObjectId();

    public abstract String getRefObjectType();
    public abstract void setRefObjectType(String refObjectType);

    public abstract String getParentId();
    public abstract void setParentId(String prntId);
    
    public abstract String getDocId();
    public abstract void setDocId(String docId1);

    /**
     * Where an uploaded file lies on the client and, once received, on the server.
     */
    public abstract String getLocalFullPathName();
    public abstract void setLocalFullPathName(String localFullPathName);

    public abstract String getServerFullPathName();
    public abstract void setServerFullPathName(String serverFullPathName);
}
