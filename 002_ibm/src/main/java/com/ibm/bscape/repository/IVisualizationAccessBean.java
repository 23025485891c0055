package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.Visualization;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for managing visualizations within a document
 * 
 */
public interface IVisualizationAccessBean {

	/**
	 * creates a visualization object
	 * 
	 * @param docId the identifier of the flow
	 * @param parentId the identifier of the object container
	 * @param parentType the type of object container
	 * @param visualization the visualization object to persist
	 *            
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(String docId, long parentId, String parentType,
			Visualization visualization)throws SQLException, DuplicateKeyException;

	/**
	 * deletes a visualization object by the specified object id
	 * 
	 * @param docId the identifier of the flow
	 * @param id the identifier of the visualization object to be removed
	 *            
	 * @throws SQLException
	 */
	public void delete(String docId, long id) throws SQLException;

	/**
	 * update a specified visualization object with specified values
	 * 
	 * @param id the identifier of the visualization object to be updated
	 * @param values a collection of values of a visualization object
	 *            
	 * @throws SQLException
	 */
	public void update(long id, HashMap values) throws SQLException;

	/**
	 * retrieves visualization objects by a specified document id and parent id
	 * 
	 * @param docId the identifier of the flow
	 * @param parentId the parent identifier of the visualization object
	 *            
	 * @return a collection of Visualization objects
	 * 
	 * @throws SQLException
	 */
	public Collection<IVisualization> getVisualizationsByParentId(
			String docId, long parentId) throws SQLException;

	/**
	 * deletes visualization objects by a given document identifier
	 * 
	 * @param docId the identifier of the flow
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;

}
