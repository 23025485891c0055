package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing node objects in persistence
 * 
 */
public interface INodeAccessBean {

	/**
	 * Creates a new node object
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @param parentId
	 *            the parent identifier of the node object
	 * @param parentType
	 *            the type of the parent object
	 * @param node
	 *            the node object to be persisted
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(String docId, long parentId, String parentType,
			Node node) throws SQLException, DuplicateKeyException;

	/**
	 * Deletes a node object by its identifier
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @param id
	 *            the node identifier
	 * @throws SQLException
	 */
	public void delete(String docId, long id) throws SQLException;

	/**
	 * Updates a node object with given object values
	 * 
	 * @param id
	 *            the node identifier
	 * @param values
	 *            the values of a node object
	 * @throws SQLException
	 */
	public void update(long id, HashMap values) throws SQLException;

	/**
	 * Retrieves a collection of nodes by a given parent id
	 * 
	 * @param parentId
	 *            the parent identifier
	 * @param document
	 *            the document object
	 * @param retrieveBOValues
	 *            whether business object values are retrieved
	 * @throws SQLException
	 */
	public Collection<INode> getNodeByParentId(long parentId,
			Document document, boolean retrieveBOValues) throws SQLException;

	/**
	 * @param docId
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;

}
