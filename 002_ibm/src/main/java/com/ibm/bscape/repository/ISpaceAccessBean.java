package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.objects.Space;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * DAO for spaces - creating, updating, retrieving and deleting
 * 
 */
public interface ISpaceAccessBean {

	/**
	 * Creates a space.
	 *
	 *@param space
	 *            the space object of the space created
	 *
	 * @throws SQLException
	 * 
	 */
	public void createSpace(Space space) throws SQLException,
			DuplicateKeyException;


	/**
	 * 
	 * @param space
	 * @throws SQLException
	 */
	public void deleteSpace(String space) throws SQLException;

	/**
	 * updates a space entity
	 * 
	 * @param space
	 * @param values
	 * @throws SQLException
	 */
	public void updateSpace(String space, HashMap values) throws SQLException;


	/**
	 * @param spaceId
	 * @return
	 * @throws SQLException 
	 */
	public ISpace getSpaceDetails(String spaceId) throws SQLException;

	/**
	 * @param ownerId
	 * @return
	 * @throws SQLException
	 */
	public Collection<ISpace> getSpaces(String ownerId) throws SQLException;
	
	/**
	 * 
	 * Generates the JSONObject for space tree cached on the UI side.
	 * This JSONObject represents the space ID, the space root folder and 
	 * the what the document right for each children of this root.
	 * 
	 * @param spaceId
	 * @param loc
	 * @param depth level of depth
	 * @return
	 * @throws SQLException
	 */
	public JSONObject buildSpaceUITree(String spaceId,Locale loc, int depth) throws SQLException;

}
