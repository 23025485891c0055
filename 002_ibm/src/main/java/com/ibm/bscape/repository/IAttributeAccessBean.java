package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.objects.Attribute;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing business attributes
 * 
 */
public interface IAttributeAccessBean {

	/**
	 * Creates a new business attribute object associated to a node, tag or
	 * relationship.
	 * 
	 * @param docId
	 *            the database identifier
	 * @param parentId
	 *            the identifier of the object container
	 * @param parentType
	 *            the type of object container
	 * @param attribute
	 *            the associated attribute to be created
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 * 
	 */
	public void create(String docId, long parentId, String parentType,
			Attribute attribute) throws SQLException, DuplicateKeyException;

	/**
	 * Deletes a business attribute in the given document
	 * 
	 * @param docId
	 *            the document identifier
	 * @param id
	 *            the identifier of the business attribute
	 * @throws SQLException
	 * 
	 */
	public void delete(String docId, long id) throws SQLException;

	/**
	 * Updates a business attribute object with new values
	 * 
	 * @param id
	 *            the identifier of the business attribute object to be updated
	 * @param values
	 *            the new values of the business attribute object
	 * 
	 * @throws SQLException
	 */
	public void update(long id, HashMap values) throws SQLException;

	/**
	 * Retrieves a collection of business attributes that are in a document
	 * according to the container id that they are associated with.
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @param parentId
	 *            the parent id for querying. It is either a tag or a node id
	 * @return a collection of attribute objects
	 * 
	 * @throws SQLException
	 */
	public Collection<IAttribute> getAttributesByParentId(String docId,
			long parentId) throws SQLException;

	/**
	 * deletes attribute objects by docId
	 * 
	 * @param docId
	 * @throws SQLException
	 */

	public void deleteByDocId(String docId) throws SQLException;

	/**
	 * deletes all attributes within a tag or node
	 * 
	 * @param parentId
	 * @throws SQLException
	 */

	public void deleteByParentId(String parentId) throws SQLException;

}
