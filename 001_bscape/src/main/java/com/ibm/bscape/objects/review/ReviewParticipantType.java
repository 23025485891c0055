/*
 * Maps the two participant roles to int codes, approver 1 and reviewer 0. These are the same
 * numbers ReviewConstants gives REVIEW_APPROVER and REVIEW_REVIEWER.
 */
package com.ibm.bscape.objects.review;

public enum ReviewParticipantType
{
    APPROVER(1),
    REVIEWER(0);
    
    private final int value;
    
    private ReviewParticipantType(final int value)
    {
        this.value = value;
    }
    
    public int value()
    {
        return value;
    }
    
    /**
     * Linear scan over both constants. An unknown code such as 2 throws IllegalArgumentException
     * with "2" as its message.
     */
    public static ReviewParticipantType fromValue(int v)
    {
        for (ReviewParticipantType rpt: values())
        {
            if(rpt.value == v)
            {
                return rpt;
            }
        }
        
        throw new IllegalArgumentException(new Integer(v).toString());
    }
    
}
