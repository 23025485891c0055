/*
 * Records one versioned change to a PO: which PO and type, the action taken, its name and
 * description at that point, who made the change and when, and the snapshot sequence range over
 * which the version applies. POVersionFactory fills it from a PO, an action and a snapshot. toJSON
 * then serialises it, writing type and action by their enum names.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;

public class POVersion {
    private String poVersionId;
    private String poId;
    private POType poType;
    private String branchId;
    private String projectId;
    /**
     * Copied from the PO's version id by POVersionFactory and written to JSON under history.
     */
    private long history;    
    private POActionType poAction;
    private String poName;
    private String poDesc;
    private String userDN;
    private String userName;
    private Timestamp creationDate;
    /**
     * A boxed Long so it can be null; POVersionFactory sets it to the sequence of the snapshot
     * where this version starts.
     */
    private Long startSeq;
    /**
     * Null means the version has no closing sequence; POVersionFactory sets it only for Deleted
     * actions, and then equal to startSeq.
     */
    private Long endSeq;
    private String snapshotId;

    public POVersion () {

    }

    public String getPoVersionId () {
        return this.poVersionId;
    }

    public void setPoVersionId (String poVersionId) {
        this.poVersionId = poVersionId;
    }

    public String getPoId () {
        return this.poId;
    }

    public void setPoId (String id) {
        this.poId = id;
    }

    public POType getPoType () {
        return this.poType;
    }

    public void setPoType (POType type) {
        this.poType = type;
    }

    public String getBranchId () {
        return this.branchId;
    }

    public void setBranchId (String branchId) {
        this.branchId = branchId;
    }

    public String getProjectId () {
        return this.projectId;
    }

    public void setProjectId (String projectId) {
        this.projectId = projectId;
    }

    public long getHistory () {
        return this.history;
    }

    public void setHistory (long history) {
        this.history = history;
    }

    public POActionType getPoAction () {
        return this.poAction;
    }

    public void setPoAction (POActionType poAction) {
        this.poAction = poAction;
    }

    public String getPoName () {
        return this.poName;
    }

    public void setPoName (String name) {
        this.poName = name;
    }

    public String getPoDesc () {
        return this.poDesc;
    }

    public void setPoDesc (String desc) {
        this.poDesc = desc;
    }

    public String getUserDN () {
        return this.userDN;
    }

    public void setUserDN (String userDN) {
        this.userDN = userDN;
    }

    public String getUserName () {
        return this.userName;
    }

    public void setUserName (String userName) {
        this.userName = userName;
    }

    public Timestamp getCreationDate () {
        return this.creationDate;
    }

    public void setCreationDate (Timestamp date) {
        this.creationDate = date;
    }

    public Long getStartSeq () {
        return this.startSeq;
    }

    public void setStartSeq (Long startSeq) {
        this.startSeq = startSeq;
    }

    public Long getEndSeq () {
        return this.endSeq;
    }

    public void setEndSeq (Long endSeq) {
        this.endSeq = endSeq;
    }

    public String getSnapshotId () {
        return this.snapshotId;
    }

    public void setSnapshotId (String snapId) {
        this.snapshotId = snapId;
    }

    /**
     * poType, poAction and creationDate must be non-null, because name() and getTime() are called
     * on them. startSeq and endSeq are put as they are, including a null endSeq for an open
     * version.
     */
    public JSONObject toJSON () {
        JSONObject poObject = new JSONObject ();
        poObject.put ("poVersionId", this.poVersionId);
        poObject.put ("poId", this.poId);
        poObject.put ("poType", this.poType.name ());
        poObject.put ("poAction", this.poAction.name ());
        poObject.put ("poName", this.poName);
        poObject.put ("poDesc", this.poDesc);
        poObject.put ("userDN", this.userDN);
        // The userName field is emitted under the key userCN.
        poObject.put ("userCN", this.userName);
        poObject.put ("creationDate", this.creationDate.getTime ());
        poObject.put ("history", this.history);
        poObject.put ("startSeq", this.startSeq);
        poObject.put ("endSeq", this.endSeq);
        poObject.put ("snapshotId", this.snapshotId);
        return poObject;
    }

}
