/*
 * Holds one branch of a project as a mutable bean: its identity, creator and last-modifier
 * details, timestamps, owning project and organisation, tip snapshot and a list of snapshots.
 * Callers fill it through the setters, as BranchFactory does. toJSON then turns it into a JSON
 * object that nests each snapshot's own JSON. No field is checked or derived; every value is
 * stored exactly as given.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Branch {
    private String UUID;
    private String name;
    private String description;
    private String creatorDN;
    private String creatorCN;
    private Timestamp creationDate;
    private String modifierByUserDN;
    private String modifierByUserCN;
    private Timestamp modifiedDate;
    private String tipSnapshotId;
    /**
     * Sequence number of the tip snapshot; it reads 0 until set, since it is a primitive long.
     */
    private long tipSnapshotSEQ;
    private String projectId;
    private String baseSnapshotId;
    private String orgDN;
    /**
     * Starts true, so a branch counts as default until setDefault(false) is called.
     */
    private boolean isDefault = true;
    /**
     * Starts as an empty list so toJSON can iterate it on a fresh branch; setSnapshots replaces
     * the reference, and a null list makes the loop in toJSON throw NullPointerException.
     */
    private List<Snapshot> snapshots = new ArrayList<Snapshot>();

    public Branch () {

    }

    public String getUUID () {
        return this.UUID;
    }

    public void setUUID (String id) {
        this.UUID = id;
    }

    public String getName () {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getDescription () {
        return this.description;
    }

    public void setDescription (String desc) {
        this.description = desc;
    }

    public String getCreatorDN () {
        return this.creatorDN;
    }

    public void setCreatorDN (String creatorDN) {
        this.creatorDN = creatorDN;
    }

    public String getCreatorCN () {
        return this.creatorCN;
    }

    public void setCreatorCN (String creatorCN) {
        this.creatorCN = creatorCN;
    }

    public Timestamp getCreationDate () {
        return this.creationDate;
    }

    public void setCreationDate (Timestamp date) {
        this.creationDate = date;
    }

    public String getModifierByUserDN () {
        return this.modifierByUserDN;
    }

    public void setModifierByUserDN (String dn) {
        this.modifierByUserDN = dn;
    }

    public String getModifierByUserCN () {
        return this.modifierByUserCN;
    }

    public void setModifierByUserCN (String userCN) {
        this.modifierByUserCN = userCN;
    }

    public Timestamp getModifiedDate () {
        return this.modifiedDate;
    }

    public void setModifiedDate (Timestamp date) {
        this.modifiedDate = date;
    }

    public String getTipSnapshotId () {
        return this.tipSnapshotId;
    }

    public void setTipSnapshotId (String snapshotId) {
        this.tipSnapshotId = snapshotId;
    }

    public long getTipSnapshotSEQ () {
        return this.tipSnapshotSEQ;
    }

    public void setTipSnapshotSEQ (long snapshotSEQ) {
        this.tipSnapshotSEQ = snapshotSEQ;
    }

    public String getProjectId () {
        return this.projectId;
    }

    public void setProjectId (String projectId) {
        this.projectId = projectId;
    }

    public String getBaseSnapshotId () {
        return this.baseSnapshotId;
    }

    public void setBaseSnapshotId (String baseSnapshotId) {
        this.baseSnapshotId = baseSnapshotId;
    }

    public String getOrgDN () {
        return this.orgDN;
    }

    public void setOrgDN (String orgDN) {
        this.orgDN = orgDN;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes what toJSON later writes.
     */
    public List<Snapshot> getSnapshots () {
        return this.snapshots;
    }

    public void setSnapshots (List<Snapshot> list) {
        this.snapshots = list;
    }

    /**
     * Dates become epoch milliseconds through getTime, so creationDate and modifiedDate must be
     * set first or a NullPointerException follows. Keys differ from field names: description is
     * written as desc, and the modifier fields as modifiedByDN and modifiedByCN. Project id, tip
     * snapshot, base snapshot, orgDN and the default flag are not written.
     */
    public JSONObject toJSON () {
        JSONObject branchObject = new JSONObject();
        branchObject.put("id", this.UUID);
        branchObject.put("name", this.name);
        branchObject.put("desc", this.description);
        branchObject.put("creationDate", this.creationDate.getTime());
        branchObject.put("creatorDN", this.creatorDN);
        branchObject.put("creatorCN", this.creatorCN);
        branchObject.put("modifiedDate", this.modifiedDate.getTime());
        branchObject.put("modifiedByDN", this.modifierByUserDN);
        branchObject.put("modifiedByCN", this.modifierByUserCN);

        JSONArray snaps = new JSONArray();
        // Snapshots appear in list order, each produced by its own toJSON.
        for (Snapshot snap : this.snapshots) {
            snaps.add(snap.toJSON());
        }
        branchObject.put("snapshots", snaps);
        return branchObject;
    }

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
