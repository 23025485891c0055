package com.ibm.bscape.objects.review;

public interface ReviewConstants
{
    // Review status
    public final short REVIEW_DONE = 1;
    public final short REVIEW_NOT_DONE = 0;
    
    // Review approved/not approved
    public final short APPROVED = 1;
    public final short NOT_APPROVED = 0;
    
    // Review Types
    public final short REVIEW_REVIEWER=0;
    /**
     * REVIEW_REVIEWER and REVIEW_APPROVER use the same values, 0 and 1, as ReviewParticipantType
     * REVIEWER and APPROVER.
     */
    public final short REVIEW_APPROVER=1;

    // Logged in user is a document creator
    public final short REVIEW_CREATOR=2;
    
    public static final String EDITMODE_REVIEW_ID = "EDITMODE_REVIEW_ID";
    
}
