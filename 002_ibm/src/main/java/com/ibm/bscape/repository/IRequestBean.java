/*
 * Declares the persistence operations for access requests: creating, deleting, updating and
 * listing them, and reading the interests kept under a request id.
 */
package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.ACLRequest;

import java.sql.SQLException;
import java.util.Collection;

public interface IRequestBean {
	
	/**
	 * Passes the last-updated time as a String rather than a date type.
	 */
	public void createRequest(String userId, String docId, String piid, String userWithPermission, String type, String lastUpdatedTime, String comment, String createdby, String team, String spaceId) 
	throws SQLException, DuplicateKeyException;
	
	public int deleteRequest(ACLRequest request, String userId) throws SQLException;
	
	public void updateRequest(String userId, String requestId, String type, String lastUpdatedTime, String comment, String createdby) throws SQLException;
	
	public Collection retrieveRequests(String id, String userId, String type) throws SQLException;
	
	/**
	 * Overloads the other updateRequest by argument types only; this form also takes a Collection
	 * of interests.
	 */
	public void updateRequest(String id, String userId, String lastUpdate, String docId, Collection interests) throws SQLException;
	
	public Collection<String> retrieveInterests(String id) throws SQLException;

}
