package com.ibm.bscape.repository;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.Folder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

/**
 * DAO for folders - creating, updating, retrieving and deleting
 * 
 */
public interface IFolderAccessBean {

	/**
	 * Creates a folder for the user that is creating
	 * 
	 * @param userId
	 *            the owner identifier
	 * @param folder
	 *            the folder object
	 * @param path
	 *            the path of folder
	 * @param type
	 *            the folder type
	 * 
	 * @throws SQLException
	 * 
	 */
	public void createFolder(String userId, Folder folder, String path, String type) throws SQLException, DuplicateKeyException;

	/**
	 * deletes a folder
	 * 
	 * @param path
	 *            the path of the folder
	 * @param userId
	 *            the user identifier
	 * @throws SQLException
	 */
	public int deleteFolder(String path, String userId) throws SQLException;

	/**
	 * updates a folder
	 * 
	 * @param values
	 *            the new values of the folder
	 * @param userId
	 *            the user identifier
	 * @throws SQLException
	 */
	public void updateFolder(HashMap values, String userId) throws SQLException;

	
	/**
	 * retrieves a folder
	 * 
	 * @param folderId
	 *            the folder identifier
	 * @param userId
	 *            the user identifier
	 * @param path
	 *            the path of the folder
	 * @throws SQLException
	 */	
	public Collection retrieveFolder(long folderId, String userId, String path) throws SQLException;
}
