/*
 * Holds one snapshot's identity, sequence number, creator, scope ids and flags as a mutable bean,
 * and renders a subset of them as JSON for clients. SnapshotFactory fills the fields and toJSON
 * reads them back, so creationDate must be set before any serialization.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.json.java.JSONObject;

import java.sql.Timestamp;

public class Snapshot {
	private String UUID;
	private long snapshotSeq;
	private String name;
	private String description;
	private String creatorDN;
	private String creatorCN;
	private Timestamp creationDate;		
	private String branchId;
	private String projectId;
	private String orgDN;
	/**
	 * Both flags start false, so a snapshot built without setting them serializes as private and,
	 * when asked, as not in review.
	 */
	private boolean isPublic=false;
	private boolean inReview = false;
	
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uuid) {
		UUID = uuid;
	}	
	
	public long getSnapshotSeq() {
		return snapshotSeq;
	}
	
	public void setSnapshotSeq(long snapshotSeq) {
		this.snapshotSeq = snapshotSeq;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() { 
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreatorDN() {
		return creatorDN;
	}
	public void setCreatorDN(String creatorDN) {
		this.creatorDN = creatorDN;
	}
	public String getCreatorCN() {
		return creatorCN;
	}
	public void setCreatorCN(String creatorCN) {
		this.creatorCN = creatorCN;
	}
	public Timestamp getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}		
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branch) {
		this.branchId = branch;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}	
	public String getOrgDN() {
		return orgDN;
	}
	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	public boolean isInReview() {
		return inReview;
	}
	public void setInReview(boolean inReview) {
		this.inReview = inReview;
	}
	
	/**
	 * Builds on the plain toJSON result and adds the inReview key only when withReview is true;
	 * with false the output equals toJSON().
	 */
	public JSONObject toJSON(boolean withReview) {
		JSONObject json=this.toJSON();
		if(withReview==true) {
			json.put("inReview", inReview);
		}
		return json;
	}
	
	/**
	 * Emits only client-facing fields: branchId, projectId and orgDN are never written. The
	 * creation date goes out as epoch milliseconds, so a null creationDate makes getTime throw
	 * NullPointerException.
	 */
	public JSONObject toJSON() {
		JSONObject json=new JSONObject();
		json.put("id", UUID);
		json.put("name", name);
		json.put("desc", description);
		json.put("creationDate", creationDate.getTime());
		json.put("creatorDN", creatorDN);
		json.put("creatorCN", creatorCN);
		json.put("isPublic", isPublic);
		json.put("snapshotSeq", snapshotSeq);
		return json;
	}
}
