/*
 * Shared short codes marking a resource as private (0) or public (1).
 */
package com.ibm.bscape.repository.db.lifecycle;

public interface LifeCycleConstants{
	
    public static final short PRIVATE_RESOURCE = 0;
    public static final short PUBLIC_RESOURCE = 1;


}
