package com.ibm.bscape.repository;

import java.sql.SQLException;

/**
 * DAO for managing PZ data creation, updating and deleting
 * 
 */
public interface IPZDataAccessBean {

	/**
	 * Creates or updates an entry in the persistence layer
	 * 
	 * @param docId
	 *            identifier of the document
	 * @param name
	 *            the name
	 * @param limit
	 *            the limit
	 * @param limitType
	 *            the limit type
	 * @param userId
	 *            the user identifier
	 * @throws SQLException
	 */
	public void createOrUpdate(String docId, String name, int limit, String limitType, String userId) throws SQLException;
	
	/**
	 * Takes the same arguments as createOrUpdate, but only createOrUpdate is documented as also
	 * covering an existing entry.
	 */
	public void create(String docId, String name, int limit, String limitType,
			String userId) throws SQLException;
	
	/**
	 * The entry is identified by document, form name and user together.
	 */
	public void delete(String docId, String formName, String userId) throws SQLException;

	/**
	 * Updates an entry in the persistence layer
	 * 
	 * @param docId
	 *            identifier of the document
	 * @param name
	 *            the name
	 * @param userId
	 *            the user identifier
	 * @throws SQLException
	 */
	public void update(String docId, String name, String userId) throws SQLException;
}
