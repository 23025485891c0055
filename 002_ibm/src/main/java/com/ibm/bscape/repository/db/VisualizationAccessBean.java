/*
 * Stores and reads versioned visualization rows in the BL_VISUALIZATION table, where each
 * visualization UUID can have many rows told apart by VERSION and grouped by DOC_ID. Reads take,
 * for each UUID, the highest version at or below a requested version, and hide it if that row has
 * MARKFORDELETE set. Edits never overwrite a stored state in place: cloneAndUpdate and
 * markedAsDelete copy the latest row at VERSION+100000, then the shared update(Connection, ...)
 * rewrites fields and the version on that copy. revert writes older states again at the next major
 * version, and the cleanup methods delete superseded rows. Methods that take no Connection get one
 * from DBConnectionFactory and hand it back in finally, while methods given a Connection leave it
 * open for the caller.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IVisualization;
import com.ibm.bscape.objects.Visualization;
import com.ibm.bscape.repository.IVisualizationAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class VisualizationAccessBean implements IVisualizationAccessBean {

	/**
	 * Holds no fields, so every instance behaves the same and shares nothing.
	 */
	public VisualizationAccessBean() {
	}
	
	@Override
	public void deleteByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Removes every version of every visualization in the document, delete-marker rows
			// included.
			statement = connection.prepareStatement("DELETE FROM BL_VISUALIZATION WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	@Override
	public Collection<IVisualization> getVisualizationsByParentId(String parentId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<IVisualization> visualizations = new ArrayList<IVisualization>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// The correlated subquery picks, per UUID, the greatest VERSION not above the
			// requested one, across all rows including markers; MARKFORDELETE=0 then hides the
			// item if that row is a marker. Example: rows at 1, 3 and 100003 (marker): version 5
			// returns the row at 3, version 100005 returns nothing.
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION FROM BL_VISUALIZATION V1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALIZATION V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			statement.setString(1, parentId);
			statement.setLong(2, version);
			rs = statement.executeQuery();
			// No matching rows leaves the list empty rather than null.
			while (rs.next()) {
				Visualization v = new Visualization();
				v.setUUID(rs.getString("UUID"));
				v.setName(rs.getString("NAME"));
				v.setElementType(rs.getString("TYPE"));
				v.setDescription(rs.getString("DESCRIPTION"));
				visualizations.add(v);
			}
			return visualizations;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	@Override
	public void create(String spaceId, long version, String docId, Visualization visaulization) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?, ?)");
			statement.setString(1, visaulization.getUUID());
			// A null name or description is bound as SQL NULL VARCHAR; UUID, type, docId and
			// spaceId are passed to setString as given.
			if (visaulization.getName() != null){
				statement.setString(2, visaulization.getName());
			}else {
				statement.setNull(2, Types.VARCHAR);
			}
			statement.setString(3, visaulization.getElementType());
			if (visaulization.getDescription() != null){
				statement.setString(4, visaulization.getDescription());
			}else {
				statement.setNull(4, Types.VARCHAR);
			}
			statement.setString(5, docId);
			statement.setLong(6, version);
			statement.setString(7, spaceId);
			statement.execute();
		}catch (SQLException ex){
			// A duplicate is recognised either by the WebSphere exception subclass or by a
			// SQLState equal to the server's configured duplicate-key code; any other SQLException
			// is rethrown unchanged.
			if (((Object) ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (ex.getSQLState()!=null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("Visaulization: "+visaulization.getUUID());
	        }else{
				throw ex;
			}
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	// Adds a copy of the latest version of this visualization flagged as deleted
	public void markedAsDelete(String visualizationId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			
			// The latest version counts marker rows too, so if the newest row is already a marker
			// the insert below matches nothing and no second marker is added.
			long latestVersion = getLatestVersion(connection, visualizationId);
			
			statement = connection
					.prepareStatement("INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE) SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, 1 FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0");
			statement.setString(1, visualizationId);
			// Copies that row at latestVersion+100000 with MARKFORDELETE=1; e.g. latest 3 gives a
			// new row at 100003.
			statement.setLong(2, latestVersion);
			int cnt = statement.executeUpdate();
			
			if (cnt > 0){
				JSONObject data = new JSONObject();
				data.put("id", visualizationId);
				// The follow-up update finds the copy at latestVersion+100000 and sets its VERSION
				// to the caller's version+100000; with latest 3 and version 7 the marker moves
				// from 100003 to 100007.
				data.put("version", version+100000L);

				//Only execute update if the insert above added a row
				update(connection, latestVersion+100000L, data);
			}
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
	
	/**
	 * 
	 * Delete the given version of this visualizationId
	 * @param visualizationId
	 * @param version
	 * @throws SQLException
	 */
	@Override
	public void delete(String visualizationId, long version) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Removes only the single row for that version; other versions stay readable.
			statement = connection.prepareStatement("DELETE FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=?");
			statement.setString(1, visualizationId);
			statement.setLong(2, version);
			statement.execute();
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	public void cloneAndUpdate(long version, HashMap data) throws SQLException, DuplicateKeyException{
		Connection connection = null;
		PreparedStatement statement = null;
		// data must hold "id"; the map is changed below, since its "version" entry is overwritten.
		String visualizationId = (String) data.get("id");
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			long latestVersion = getLatestVersion(connection, visualizationId);
				statement = connection
						.prepareStatement("INSERT INTO BL_VISUALIZATION ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID) SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID  FROM BL_VISUALIZATION WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0");
				statement.setString(1, visualizationId);
				statement.setLong(2, latestVersion);
				int cnt = statement.executeUpdate();
				
				// If no row exists (latestVersion is 0) or the newest row is a marker, nothing is
				// copied and the update is skipped without error.
				if (cnt > 0){
					// Example: version 7 and latest 3 copy the row to 100003, then update applies
					// data's fields and sets VERSION to 100007.
					data.put("version", version+100000L);

					//Only execute update if the insert above added a row
					update(connection, latestVersion+100000L, data);
				}
		}  catch (SQLException ex) {
			// Duplicate key violations are reported as DuplicateKeyException
            if (((Object) ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (ex.getSQLState()!=null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
					// The message carries the caller's version, not the offset one.
					throw new DuplicateKeyException("Visualization: "+visualizationId+" v"+version);
            }else{
    			throw ex;
            }
        } finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
		
	@Override
	public void update(long version, HashMap data) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// The local statement is never assigned here, so only the connection is released in
			// finally.
			update(connection, version, data);
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
	
	/**
	 * Builds one UPDATE whose SET list holds only the keys present in data, in the order name,
	 * type, desc, version, with a comma before each column after the first. Example: {id, name,
	 * version} gives "SET NAME=? , VERSION=? WHERE UUID=? AND VERSION=?", binding name and new
	 * version, then id and the old version.
	 */
	public void update(Connection connection, long version, HashMap data) throws SQLException {
		PreparedStatement statement = null;
		try {
			StringBuffer updateSQL = new StringBuffer(
					"UPDATE BL_VISUALIZATION ");
			String whereClause = " WHERE UUID=? AND VERSION=? ";
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			PreparedStatementParameter param;
			// "id" is used only to find the row, never as a SET column.
			String bobjId = (String) data.get("id");
			boolean bFirstSet = true;
			if (data.containsKey("name")) {
				updateSQL.append(" SET NAME=? ");
				bFirstSet = false;
				param = new PreparedStatementParameter("String", (String) data.get("name"));
				parameters.add(param);
			}

			if (data.containsKey("type")) {
				if (!bFirstSet) {
					updateSQL.append(", TYPE=?");
				} else {
					updateSQL.append(" SET TYPE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("type"));
				parameters.add(param);
			}
			
			if (data.containsKey("desc")) {
				if (!bFirstSet) {
					updateSQL.append(", DESCRIPTION=?");
				} else {
					updateSQL.append(" SET DESCRIPTION=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("desc"));
				parameters.add(param);
			}

			if (data.containsKey("version")) {
				if (!bFirstSet) {
					updateSQL.append(", VERSION=?");
				} else {
					updateSQL.append(" SET VERSION=? ");
					bFirstSet = false;
				}
				// The "version" entry must be a Long; any other type fails with
				// ClassCastException.
				param = new PreparedStatementParameter("long", ((Long) data.get("version")).longValue());
				parameters.add(param);
			}
			// With none of the four keys present no statement is prepared and nothing is changed.
			if (!bFirstSet) {
				updateSQL.append(whereClause);
				statement = connection.prepareStatement(updateSQL.toString());
				BScapeJDBCHelper.setParameters(statement, parameters);
				// The WHERE placeholders follow all SET placeholders, hence positions size()+1 and
				// size()+2.
				statement.setString(parameters.size() + 1, bobjId);
				statement.setLong(parameters.size() + 2, version);
				statement.execute();
			}
		} finally {
			// The connection belongs to the caller and is left open.
			if (statement != null) {
				statement.close();
			}
		}
	}

	
	/**
	 * Gets the lastest version for this id in the DB 
	 * @param connection DB Connection object
	 * @param attributeId 
	 * @return the highest stored version, or 0 if none
	 * @throws SQLException 
	 */
	public long getLatestVersion(Connection connection, String attributeId) throws SQLException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		// MAX over no rows gives one NULL, which getLong reads as 0, so an unknown id yields 0.
		long latestVersion = 0;
		try {
			statement = connection.prepareStatement("SELECT MAX(VERSION) FROM BL_VISUALIZATION WHERE UUID=?");
			statement.setString(1, attributeId);
			rs = statement.executeQuery();
			while (rs.next()) {
				latestVersion = rs.getLong(1);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null){
				statement.close();
			}
		}
		return latestVersion;
	}
	
	// delete autosave tables for document
	public void autosaveCleanup(Connection connection, String docId, long lastCheckpoint) throws SQLException {
		PreparedStatement statement = null;
		try {
			// Deletes this document's rows above lastCheckpoint that are not their UUID's newest
			// version. Example: checkpoint 10 with rows 5, 12, 15, 18 deletes 12 and 15, keeping 5
			// and 18.
			statement = connection.prepareStatement("DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID) AND VERSION>?");
			statement.setString(1, docId);
			statement.setLong(2, lastCheckpoint);
			statement.execute();
		} finally {
			if (statement != null){
				statement.close();
			}
		}
	}
		
    /**
     * Saves, as the next major version, the state as of revertTo of all
     * visualizations changed after revertTo up to latestVersion
     * @param docId
     * @param revertTo
     * @param latestVersion
     * @throws SQLException
     */
	public void revert(String docId, long revertTo, long latestVersion) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			
			// insert all items that were modified after revertTo through the latest version
			StringBuffer buffer = new StringBuffer ("INSERT INTO BL_VISUALIZATION ");
			buffer.append("( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE) ");
			buffer.append("   SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, ");			
			// The new version is written into the SQL text, not bound, so both inserts stamp the
			// same value.
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, MARKFORDELETE FROM BL_VISUALIZATION T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_VISUALIZATION WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// For each UUID changed in (revertTo, latestVersion], copies its newest row at or
			// below revertTo, keeping that row's MARKFORDELETE; UUIDs first created after revertTo
			// have no such row and are skipped here.
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setLong(4, revertTo);
			
			int cnt = statement.executeUpdate();
			
			// Closed before reuse so that finally only has to close the second statement.
			statement.close();
			// mark all items created after revertTo as deleted
			buffer = new StringBuffer ("INSERT INTO BL_VISUALIZATION ");
			buffer.append("( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE) ");
			buffer.append("   SELECT UUID, NAME, TYPE, DESCRIPTION, DOC_ID, ");			
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, 1 FROM BL_VISUALIZATION T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_VISUALIZATION WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// Selects UUIDs of this document with no row at or below revertTo, that is items
			// created after it, and copies their newest row up to latestVersion as a marker unless
			// it already is one. Example: revertTo 5, latest 9: item A with rows 3 and 7 gets its
			// state at 3 from the first insert, and item B with rows 6 and 8 gets a marker copied
			// from 8.
			buffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_VISUALIZATION WHERE DOC_ID=? AND VERSION <=?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setString(4, docId);
			statement.setLong(5, revertTo);
			statement.setLong(6, latestVersion);
			
			cnt = statement.executeUpdate();
		} finally {
			if (statement != null){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
	
	// delete all elements (and their related entities) beyond the last check point that are not the latest version
	public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException {
		PreparedStatement statement = null;
		try {
			// For each UUID, finds the highest version at or below the checkpoint and deletes this
			// document's rows below it. Example: checkpoint 10 with rows 5, 8, 12 deletes 5 and
			// keeps 8 and 12; a UUID with no row at or below the checkpoint gets a NULL bound and
			// loses nothing.
			statement = connection.prepareStatement("DELETE FROM BL_VISUALIZATION T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALIZATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			statement.setString(1, docId);
			statement.setLong(2, longCheckpoint);
			statement.execute();
		} finally {
			if (statement != null){
				statement.close();
			}
		}
	}

}
