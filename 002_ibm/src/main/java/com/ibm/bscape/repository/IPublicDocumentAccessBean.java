package com.ibm.bscape.repository;

import java.sql.SQLException;

/**
 * DAO for Public Folder - create and delete
 * 
 */
public interface IPublicDocumentAccessBean {

	/**
	 * create a folder for public documents
	 * 
	 * @param docId diagram identifier
	 * @param id the publish identifier
	 * @param userId the user identifier
	 * @param path the path the document is being published to
	 * @throws SQLException
	 */
	public void create(String docId, long id, String userId, String path) throws SQLException;
	
	/**
	 * delete an item from the public folder
	 * 
	 * @param docId diagram identifier
	 * @throws SQLException
	 */
	public void delete(String docId) throws SQLException;

}
