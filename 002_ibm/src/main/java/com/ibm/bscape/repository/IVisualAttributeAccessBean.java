package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.objects.VisualAttribute;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing visual attribute object within a object container
 * 
 */
public interface IVisualAttributeAccessBean {
	/**
	 * Persist a visual attribute object
	 * 
	 * @param docId the identifier of the flow
	 * @param parentId the identifier of the object container
	 * @param parentType the type of object container
	 * @param visualAttribute visual attribute object to persist.
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException 
	 */
	public void create(String docId, long parentId, String parentType,
			VisualAttribute visualAttribute) throws SQLException, DuplicateKeyException;
	
	/**
	 * deletes a visual attribute object
	 * 
	 * @param docId the identifier of the flow
	 * @param id the id of the visual attribute object
	 * 
	 * @throws SQLException
	 */
	public void delete(String docId, long id) throws SQLException;

	/**
	 * update a visual attribute object
	 * 
	 * @param id the id of the visual attribute object
	 * @param values the values of a visual attribute object
	 * 
	 * @throws SQLException
	 */
	public void update(long id, HashMap values) throws SQLException;

	/**
	 * Retrieves all visual attributes associated with a parent Id
	 * 
	 * @param docId the identifier of the flow
	 * @param parentId the parent id of the visual attribute object
	 * 
	 * @return a collection of visual atttributes
	 * 
	 * @throws SQLException
	 */
	public Collection<IVisualAttribute> getVisualAttributesByParentId(
			String docId, long parentId) throws SQLException;

	/**
	 * deletes all visual attributes within a document.
	 * 
	 * @param docId the identifier of the flow
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;

	/**
	 * Delete a visual attribute entity with the given parent id
	 * 
	 * @param parentId the reference identifier
	 * @throws SQLException
	 */
	public void deleteByParentId(String parentId) throws SQLException;

}
