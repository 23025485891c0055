/*
 * Holds a project as a mutable bean with its owner, organisation, default branch, access level,
 * dates kept as strings, and lists of branches and project dependencies. ProjectFactory creates
 * and fills it from request JSON. toJSON turns it back into JSON and adds the nested branch and
 * dependency arrays only when details are requested. Each nested item is serialised through its
 * own toJSON.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Project {
    private String  UUID;
    private String  name;
    private String  description;
    /**
     * Starts false and is written to JSON under branchEnabled.
     */
    private boolean branchEnabled = false;
    private String  ownerDN;
    private String  ownerName;
    /**
     * Creation and modification dates are strings, as DateUtil.getCurrentISOGMTDate produces in
     * ProjectFactory. They are converted through DateUtil.getTime when serialised.
     */
    private String  creationDate;
    private String  modifiedDate;
    private String  orgDN;
    private String defaultBranchId;
    private String    modifiedBy_userDN;
    private String      modifiedBy_userName;
	/**
	 * Both lists start empty, so a detailed toJSON works on a new project. The setters replace the
	 * references, and the getters hand back the live lists, so additions through them show up in
	 * the JSON.
	 */
	private List<Branch> branches = new ArrayList<Branch>();
    private List<ProjectDep> projectDependencies = new ArrayList<ProjectDep>();		
    /**
     * Must be set before toJSON, since its name() is written under acl_level.
     */
    private AccessLevel aclLevel;

    public Project() {

    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uUID) {
        UUID = uUID;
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

    public boolean isBranchEnabled() {
        return branchEnabled;
    }

    public void setBranchEnabled(boolean branchEnabled) {
        this.branchEnabled = branchEnabled;
    }
    
    public String getOwnerDN() {
        return ownerDN;
    }

    public void setOwnerDN(String ownerDN) {
        this.ownerDN = ownerDN;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getOrgDN() {
        return this.orgDN;
    }

    public void setOrgDN(String orgDN) {
        this.orgDN = orgDN;
    }

    public List<Branch> getBranches() {
        return this.branches;
    }

    public void setBranches(List<Branch> list) {
        this.branches = list;
    }

    public List<ProjectDep> getProjectDependencies() {
        return this.projectDependencies;
    }

    public void setProjectDependencies(List<ProjectDep> list) {
        this.projectDependencies = list;
    }
    
    public String getDefaultBranchId() {
        return defaultBranchId;
    }

    public void setDefaultBranchId(String defaultBranchId) {
        this.defaultBranchId = defaultBranchId;
    }

    public AccessLevel getAclLevel() {
        return aclLevel;
    }

    public void setAclLevel(AccessLevel aclLevel) {
        this.aclLevel = aclLevel;
    }

    public String getModifiedBy_userDN() {
        return modifiedBy_userDN;
    }

    public void setModifiedBy_userDN(String modifiedBy_userDN) {
        this.modifiedBy_userDN = modifiedBy_userDN;
    }

    public String getModifiedBy_userName() {
        return modifiedBy_userName;
    }

    public void setModifiedBy_userName(String modifiedBy_userName) {
        this.modifiedBy_userName = modifiedBy_userName;
    }

    /**
     * Shorthand for the summary form, which has no branches and no dependencies.
     */
    public JSONObject toJSON () {
        return toJSON(false);
    }    
    
    /**
     * creationDate is always converted. The modified date and both modifier fields are written
     * only when modifiedDate is non-null, so an unmodified project carries none of those three
     * keys.
     */
    public JSONObject toJSON (boolean includeDetails) {
        JSONObject projectObject = new JSONObject ();
        projectObject.put ("id", this.UUID);
        projectObject.put ("name", this.name);
        projectObject.put ("desc", this.description);
        projectObject.put ("creationDate", DateUtil.getTime(this.creationDate));
        projectObject.put ("ownerDN", this.ownerDN);
        // Owner name goes out as ownerCN and description as desc, so the JSON keys do not all
        // match the field names.
        projectObject.put("ownerCN", this.ownerName);
        if(modifiedDate != null){
            projectObject.put ("modifiedDate", DateUtil.getTime(this.modifiedDate));
            projectObject.put("modifiedByDN", this.modifiedBy_userDN);
            projectObject.put("modifiedByCN", this.modifiedBy_userName);
        }
        projectObject.put ("branchEnabled", isBranchEnabled());
        projectObject.put ("defaultBranchId", this.defaultBranchId);
        // aclLevel must be non-null here, because name() is called on it directly.
        projectObject.put ("acl_level", this.aclLevel.name());
        
	    // With details, branches go under branches and dependencies under projDependencies, both
	    // in list order.
	    if (includeDetails) {
	        JSONArray branches = new JSONArray ();
	        for (Branch branch : this.branches) {
	            JSONObject branchObject = branch.toJSON ();
	            branches.add (branchObject);
            }
            projectObject.put ("branches", branches);

	        JSONArray projDeps = new JSONArray ();
	        for (ProjectDep projDep : projectDependencies) {
	        	JSONObject projDepObject = projDep.toJSON();
	        	projDeps.add (projDepObject);
	        }
	        projectObject.put ("projDependencies", projDeps);

	    }
          
        return projectObject;
    }

}
