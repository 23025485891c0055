/*
 * Holds one person's place in a review (DN, CN, email, approver flag, last visit) and renders it
 * as JSON. The JSON uses the same "reviewer…" keys that ReviewFactory reads. toJSON also asks
 * attachment storage whether the user has a photo and caches the answer in userHasIcon.
 */
package com.ibm.bscape.objects.review;

import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

public class ReviewParticipant
{
    private String userDN;
    private String userCN;
    private String userEmail;
    /**
     * Set by toJSON from the photo lookup, or by the setter, and false until then.
     */
    private boolean userHasIcon;
    
    private String reviewId;
    
    private Timestamp lastVisit;
    
    /**
     * Defaults to false, matching ReviewFactory's handling of a missing isApprover.
     */
    private boolean isApprover = false;

    public String getUserDN()
    {
        return userDN;
    }

    public void setUserDN(String userDN)
    {
        this.userDN = userDN;
    }

    public String getUserCN()
    {
        return userCN;
    }

    public void setUserCN(String userCN)
    {
        this.userCN = userCN;
    }

    public String getReviewId()
    {
        return reviewId;
    }

    public void setReviewId(String reviewId)
    {
        this.reviewId = reviewId;
    }

    public boolean isApprover()
    {
        return isApprover;
    }

    public void setApprover(boolean isApprover)
    {
        this.isApprover = isApprover;
    }

    public Timestamp getLastVisit()
    {
        return lastVisit;
    }

    public void setLastVisit(Timestamp lastVisit)
    {
        this.lastVisit = lastVisit;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public void setUserEmail(String userEmail)
    {
        this.userEmail = userEmail;
    }

    public boolean isUserHasIcon()
    {
        return userHasIcon;
    }

    public void setUserHasIcon(boolean userHasIcon)
    {
        this.userHasIcon = userHasIcon;
    }

    
    /**
     * lastVisit must be set before calling this, because getTime() is called on it directly and a
     * null throws NullPointerException.
     */
    public JSONObject toJSON() throws SQLException, IOException{
    	
    	JSONObject result = new JSONObject();
    	
    	result.put("reviewId", this.reviewId);
    	result.put("reviewerDN", this.userDN);
    	result.put("reviewerCN", this.userCN);
    	result.put("reviewerEmail", this.userEmail);
    	result.put("isApprover", this.isApprover);
    	result.put("lastVisit", this.lastVisit.getTime());
    	
    	// check whether participant has icon
    	AttachmentAccessBean aab = new AttachmentAccessBean();		
    	// The map's "isExist" entry is a string. Boolean.parseBoolean yields true only for "true"
    	// (any case). A null map leaves the earlier userHasIcon value in place.
    	Map infoMap = aab.hasPhoto(this.userDN, false);
    	if (infoMap != null)
    	{
    	    this.userHasIcon = Boolean.parseBoolean((String) infoMap.get("isExist"));
    	}
    	
    	result.put("reviewerHasIcon", this.userHasIcon);
    	    	
    	return result;
    }
    
}
