package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing flow object creation, retrieving, updating and deleting
 * 
 */
public interface IDocumentAccessBean {

	/**
	 * Creates a document object in the persistence layer
	 * 
	 * @param userId
	 *            the diagram owner identifier
	 * @param document
	 *            the diagram object to be persisted
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(String userId, Document document) throws SQLException,
			DuplicateKeyException;

	/**
	 * Deletes a document object in the persistence layer
	 * 
	 * @param docId
	 *            the diagram identifier to be removed from persistence
	 * @return the number of deleted rows
	 * 
	 * @throws SQLException
	 */
	public int delete(String docId) throws SQLException;

	/**
	 * Retrieves flow details by given document identifier
	 * 
	 * @param ownerId
	 *            identifier of the owner
	 * @param docId
	 *            identifier of the flow object
	 * @return an IDocument object with infomation about the flow.
	 * @throws SQLException
	 */
	public IDocument getDocumentDetails(long ownerId, String docId)
			throws SQLException;

	/**
	 * Retrieves the documents of a space ordered by last updated descendingly
	 * 
	 * @param spaceId
	 *            identifier of the space
	 * @param maxRecords
	 *            the maximum number of records that this method is to return
	 * @param pageNum
	 *            the page number
	 * 
	 * @return a collection of IDocument objects
	 * @throws SQLException
	 */

	public Collection<IDocument> getDocumentsInSpaceOrderByLastUpdate(
			String spaceId, int maxRecords, int pageNum) throws SQLException;

	/**
	 * Updates a flow object given specific values
	 * 
	 * @param docId
	 *            the identifier of a flow object
	 * @param version
	 *            the version number of the object
	 * @param values
	 *            a HashMap object containing key-values pai
	 * 
	 * @throws SQLException
	 */
	public int update(String docId, long version, HashMap values)
			throws SQLException;

	/**
	 * Cleans up document locks for the given user identifier
	 * 
	 * @param userId
	 *            identifier of the user
	 * 
	 * @throws Exception
	 */
	public int cleanupLock(String userId) throws Exception;
}
