/*
 * Short flag values for branch state: 1 enabled, 0 disabled.
 */
package com.ibm.bscape.objects.lifecycle;

public interface LifecycleConstants {
    static final short BRANCH_ENABLED=1;
    static final short BRANCH_DISABLED=0;
}
