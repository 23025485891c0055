/*
 * Describes a dependency of one project on a snapshot of another project. It holds the target
 * project and snapshot ids and display names, and serialises the link to JSON.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.json.java.JSONObject;

public class ProjectDep {
	private String UUID;
	private String projectId;	
	private String targetSnapshotId;
	/**
	 * Held as a String, unlike the long sequence numbers on Branch and POVersion.
	 */
	private String targetSnapshotSeq;
	private String targetProjectId;
	private String targetProjectName;
	private String targetSnapshotName;
	/**
	 * Organisation the dependency belongs to; it is kept on the bean but not serialised.
	 */
	private String orgDN;
	
	
	public ProjectDep() {
		
	}


	public String getUUID() {
		return UUID;
	}


	public void setUUID(String uUID) {
		UUID = uUID;
	}


	public String getProjectId() {
		return projectId;
	}


	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	public String getTargetSnapshotId() {
		return targetSnapshotId;
	}


	public void setTargetSnapshotId(String targetSnapshotId) {
		this.targetSnapshotId = targetSnapshotId;
	}


	public String getTargetSnapshotSeq() {
		return targetSnapshotSeq;
	}


	public void setTargetSnapshotSeq(String targetSnapshotSeq) {
		this.targetSnapshotSeq = targetSnapshotSeq;
	}


	public String getTargetProjectId() {
		return targetProjectId;
	}


	public void setTargetProjectId(String targetProjectId) {
		this.targetProjectId = targetProjectId;
	}


	public String getOrgDN() {
		return orgDN;
	}


	public void setOrgDN(String orgDN) {
		this.orgDN = orgDN;
	}
	
	public String getTargetProjectName() {
		return targetProjectName;
	}


	public void setTargetProjectName(String targetProjectName) {
		this.targetProjectName = targetProjectName;
	}


	public String getTargetSnapshotName() {
		return targetSnapshotName;
	}


	public void setTargetSnapshotName(String targetSnapshotName) {
		this.targetSnapshotName = targetSnapshotName;
	}


	/**
	 * Writes six keys: id, projectId, and the target project and snapshot ids and names.
	 * targetSnapshotSeq and orgDN are not included, and any null field is put as it is.
	 */
	public JSONObject toJSON () {
		JSONObject projDepObject = new JSONObject();
		projDepObject.put("id", this.UUID);
		projDepObject.put("projectId", this.projectId);
		projDepObject.put("targetProjectId", this.targetProjectId);
		projDepObject.put("targetProjectName", this.targetProjectName);
		projDepObject.put("targetSnapshotId", this.targetSnapshotId);
		projDepObject.put("targetSnapshotName", this.targetSnapshotName);
		
		return projDepObject;
	}
}
