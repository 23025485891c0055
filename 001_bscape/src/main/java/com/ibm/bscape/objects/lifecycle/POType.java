/*
 * Kinds of PO, each with a fixed integer code 0 to 3. fromValue maps a code back, so 2 gives
 * DocumentParent, and an unknown code throws IllegalArgumentException carrying that number.
 */
package com.ibm.bscape.objects.lifecycle;

public enum POType {
    
    Document(0),
    
    Folder(1),
    
    DocumentParent(2),
    
    ProjectDependency(3);
    
    private final int value;
    
    POType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static POType fromValue(int value) {
        for (POType objectType : values()) {
            if (objectType.value == value) {
                return objectType;
            }
        }

        throw new IllegalArgumentException(new Integer(value).toString());
    }
}
