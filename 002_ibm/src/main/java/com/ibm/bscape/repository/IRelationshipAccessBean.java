package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Relationship;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing relationship objects
 * 
 */
public interface IRelationshipAccessBean {

	/**
	 * creates a new relationship object
	 * 
	 * @param docId
	 *            diagram identifier
	 * @param parentId
	 *            the database id of the parent tag
	 * 
	 * @param parentType
	 *            the parent type of the tag
	 * @param relationship
	 *            a relationship object to persist.
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(String docId, long parentId, String parentType,
			Relationship relationship) throws SQLException,
			DuplicateKeyException;

	/**
	 * deletes a relationship object associated to a given flow identifier
	 * 
	 * @param docId
	 *            the diagram identifier
	 * @param relationshipId
	 *            the identifier of a relationship object
	 * @throws SQLException
	 */
	public void delete(String docId, long relationshipId) throws SQLException;

	/**
	 * updates a relationship object with the given object values
	 * 
	 * @param relationshipId
	 *            the identifier of a relationship object
	 * @param values
	 *            the values of a relationship object
	 * @throws SQLException
	 */
	public void update(long relationshipId, HashMap values) throws SQLException;

	/**
	 * Retrieves relationship details by a given parent identifier
	 * 
	 * @param parentId
	 *            the parent identifier
	 * @param doc
	 *            the document object
	 * @param connConstantVales
	 *            whether constant values are retrieved
	 * @return collection object that contains all relationships from doc
	 * @throws SQLException
	 */
	public Collection<IRelationship> getRelationshipsByDoc(long parentId,
			Document doc, boolean connConstantVales) throws SQLException;

	/**
	 * deletes a relationship object by a given diagram identifier
	 * 
	 * @param docId
	 *            the flow identifier
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;

	/**
	 * deletes relationship objects by a given source or target identifier
	 * 
	 * @param id
	 *            the source or target identifier
	 * @throws SQLException
	 */
	public void deleteBySourceAndTargetId(String id) throws SQLException;

}
