package com.ibm.bscape.repository;

import java.sql.SQLException;

/**
 * Manages locations attached to a document. An entry is addressed by the document id together with
 * its location type and location value, so delete and update need both. deleteByDocId drops every
 * location of the document at once.
 */
public interface IDocumentLocationAccessBean {

	/**
	 * create a document location 
	 * 
	 * @param docId the database id of the document
	 * @param locationType the location type
	 * @param location the location
	 * @param friendlyName the friendly name of the location
	 * @param description the description of the location
	 * @throws SQLException
	 */
	public void create(String docId, String locationType,
			String location, String friendlyName, String description) throws SQLException;

	/**
	 * delete a document location
	 * 
	 * @param docId the database id of the document
	 * @param locationType the location type
	 * @param location the location
	 * @throws SQLException
	 */
	public void delete(String docId, String locationType, String location) throws SQLException;
	
	/**
	 * delete all locations associated with a document
	 * 
	 * @param docId the database id of the document
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException;
	
	/**
	 * update all locations associated with a document
	 * 
	 * @param docId the database id of the document
	 * @param oldLocationType the current location type
	 * @param oldLocationValue the current location value
	 * @param newLocationType the new location type
	 * @param newLocationValue the new location value
	 * @throws SQLException
	 */
	public int update(String docId, String oldLocationType, String oldLocationValue, String newLocationType, String newLocationValue) throws SQLException;

}
