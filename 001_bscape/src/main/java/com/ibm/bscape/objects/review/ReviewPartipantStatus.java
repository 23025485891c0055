/*
 * Plain bean recording one participant's status for one document within a review, identified by
 * user DN, document id and review id. type and status are raw ints that this class neither checks
 * nor maps to named constants.
 */
package com.ibm.bscape.objects.review;

public class ReviewPartipantStatus
{

    private String userDN;
    private String docId;
    private String reviewId;
    /**
     * Both default to 0 until set.
     */
    private int type;
    private int status;
    
    public ReviewPartipantStatus()
    {
        
    }

    public String getUserDN()
    {
        return userDN;
    }

    /**
     * The parameter is named userId, but it is stored as the DN.
     */
    public void setUserDN(String userId)
    {
        this.userDN = userId;
    }

    public String getDocId()
    {
        return docId;
    }

    public void setDocId(String docId)
    {
        this.docId = docId;
    }
    
    public String getReviewId()
    {
        return reviewId;
    }

    public void setReviewId(String reviewId)
    {
        this.reviewId = reviewId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
    
}
