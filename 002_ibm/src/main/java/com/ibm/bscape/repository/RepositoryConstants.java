package com.ibm.bscape.repository;

/**
 *
 * A collection of Constants for the Repository Package 
 * 
 */

public class RepositoryConstants {
    /**
     * RepositoryFactory compares its repository type against these values with case-sensitive
     * equals.
     */
    public static final String DB_REPOSITORY = "DB";    
	public static final String EWSRR_REPOSITORY = "eWSRR";
    
}
