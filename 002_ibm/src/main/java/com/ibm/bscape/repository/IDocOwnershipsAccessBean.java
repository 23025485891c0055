package com.ibm.bscape.repository;

import com.ibm.bscape.model.IDocOwnerships;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * 
 * DAO for Access Control - creating and deleting users/groups with four types
 * of roles: Owner, Author, Viewer and Administrator
 * 
 */
public interface IDocOwnershipsAccessBean {

	/**
	 * Creates a flow and access control object for the user that is creating
	 * the diagram.
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @param userId
	 *            the diagram owner identifier
	 * @param type
	 *            the type of ACL
	 * 
	 * @throws SQLException
	 * 
	 */
	public void create(String docId, String userId, String type)
			throws SQLException;

	/**
	 * deletes a flow and access control object
	 * 
	 * @param docId
	 *            the document identifier
	 * @param userId
	 *            the user identifier whose ACL object is being removed
	 * @throws SQLException
	 */
	public void delete(String docId, String userId) throws SQLException;

	/**
	 * Retrieves a collection of ACL objects according to a diagram identifier.
	 * 
	 * @param connection
	 *            database connection
	 * @param docId
	 *            the diagram identifier
	 * 
	 * @return a collection of ACL objects
	 * 
	 * @throws SQLException
	 */
	public Collection<IDocOwnerships> getOwners(Connection connection,
			String docId) throws SQLException;

	/**
	 * deletes all ACL objects according to a diagram identifier.
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;
}
