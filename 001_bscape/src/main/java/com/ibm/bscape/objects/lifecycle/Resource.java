/*
 * Ties a PO version to a resource group within a project branch, with a public flag, and
 * serialises that link to JSON with the PO type written by name.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.json.java.JSONObject;

public class Resource {
    /**
     * ResourceFactory fills this with the branch id, so for branch-tip resources the group id and
     * branch id are equal.
     */
    private String resGrpId;
    private String poId;
    private POType poType;
    private String poVersionId;
    private String branchId;
    private String projectId;
    /**
     * Defaults to false; ResourceFactory sets it to true.
     */
    private boolean isPublic;

    public Resource () {

    }

    public String getResGrpId () {
        return this.resGrpId;
    }

    public void setResGrpId (String resGrpId) {
        this.resGrpId = resGrpId;
    }

    public String getPoId () {
        return this.poId;
    }

    public void setPoId (String poId) {
        this.poId = poId;
    }

    public POType getPoType () {
        return this.poType;
    }

    public void setPoType (POType poType) {
        this.poType = poType;
    }

    public String getPoVersionId () {
        return this.poVersionId;
    }

    public void setPoVersionId (String poVersionId) {
        this.poVersionId = poVersionId;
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

    public boolean isPublic () {
        return this.isPublic;
    }

    public void setPublic (boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * poType must be non-null, since its name() is written. The other fields go in as they are,
     * and isPublic is written as a boolean under the key isPublic.
     */
    public JSONObject toJSON () {
        JSONObject resObject = new JSONObject ();
        resObject.put ("poVersionId", this.poVersionId);
        resObject.put ("poId", this.poId);
        resObject.put ("poType", this.poType.name ());
        resObject.put ("resGrpId", this.resGrpId);
        resObject.put ("branchId", this.branchId);
        resObject.put ("projectId", this.projectId);
        resObject.put ("isPublic", this.isPublic);
        return resObject;
    }

}
