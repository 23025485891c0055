package com.ibm.bscape.repository;

import com.ibm.bscape.model.ITag;
import com.ibm.bscape.objects.Tag;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Tag Access Operations
 * 
 * 
 */
public interface ITagAccessBean {

	/**
	 * Creates a tag object in the persistence layer
	 * 
	 * @param docId
	 *            the flow identifier
	 * @param flowElementId
	 *            the flow element identifier
	 * @param flowItemId
	 *            the flowItem identifier
	 * @param tag
	 *            the tag object to be persisted
	 * 
	 * @throws SQLException
	 */
	public void create(String docId, long flowElementId, String flowItemId,
			Tag tag) throws SQLException;

	/**
	 * Deletes a tag object.
	 * 
	 * @param docId
	 *            the flow identifier
	 * @param parentType
	 *            the type of the tag
	 * @param id
	 *            the database identifier of the tag
	 * @throws SQLException
	 */
	public void delete(String docId, String parentType, long id)
			throws SQLException;

	/**
	 * Updates a tag object with new values
	 * 
	 * @param id
	 *            the identifier of a tag object
	 * @param values
	 *            a HashMap object containing the new tag object
	 * @throws SQLException
	 */
	public void update(long id, HashMap values) throws SQLException;

	/**
	 * Retrieves A collection of tag objects by a parent identifier
	 * 
	 * @param docId
	 *            the database identifier of a flow
	 * @param parentId
	 *            the parent id of the tag object
	 * 
	 * @return the collction of a tag objects
	 */
	public Collection<ITag> getTagsByParentId(String docId, long parentId)
			throws SQLException;

	/**
	 * delete all tags within a diagram
	 * 
	 * @param docId
	 *            the database identifer
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;

	/**
	 * deletes all tag objects by a given parent identifier
	 * 
	 * @param id
	 *            the parent identifier
	 * @throws SQLException
	 */
	public void deleteByParentId(String id) throws SQLException;

}
