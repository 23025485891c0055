package com.ibm.bscape.repository;

import java.sql.SQLException;

/**
 * DAO for Document History - add and delete
 * 
 */
public interface IDocumentHistoryAccessBean {

	/**
	 * Creates a document history object
	 * 
	 * @param docId
	 *            the document identifier
	 * @param userId
	 *            the document owner identifier
	 * 
	 * @param docHistoryItemId
	 *            document history item Id description
	 * @param action
	 *            the action performed
	 * @param version
	 *            the version number of the document
	 * @param title
	 *            the title of the document
	 * @param description
	 *            the description of the document
	 * 
	 * @throws SQLException
	 */
	public void create(long docId, String userId,
			String docHistoryItemId, String action, int version, String title, String description)
			throws SQLException;

	/**
	 * deletes a document history object
	 * 
	 * @param docId
	 *            diagram identifier
	 * 
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;
}
