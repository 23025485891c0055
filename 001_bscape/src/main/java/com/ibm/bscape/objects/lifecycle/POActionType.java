/*
 * Lists the actions that can be recorded against a PO, each tied to a fixed integer code from 0 to
 * 6 for storage and lookup.
 */
package com.ibm.bscape.objects.lifecycle;

public enum POActionType {
    
    None(0),
    
    Created(1),
         
    /** Modified **/
    Modified(2),
         
    /** Deleted **/
    Deleted(3),
         
    /** Reverted **/
    Reverted(4),
         
    /** Imported **/
    Imported(5),
         
    /** Copied **/
    Copied(6);     
    
    
    private final int value;
    
    POActionType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Searches values() in order; fromValue(3) gives Deleted, while 7 throws
     * IllegalArgumentException whose message is 7.
     */
    public static POActionType fromValue(int value) {
        for (POActionType objectType : values()) {
            if (objectType.value == value) {
                return objectType;
            }
        }

        throw new IllegalArgumentException(new Integer(value).toString());
    }

}
