/*
 * Stores and reads versioned association rows in BL_ASSOCIATION. Each change to an association is
 * a new row with the same UUID and a higher VERSION. A read at version v takes, per UUID, the row
 * with the highest VERSION not above v, and drops it when MARKFORDELETE is 1. Edits and logical
 * deletes work by copying the newest row to a raised version, and the cleanup methods prune
 * superseded rows. Public methods without a Connection parameter take their own connection from
 * DBConnectionFactory and hand it back in finally; the others run on the caller's connection and
 * leave it open.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Document;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Has no fields; every method gets what it needs from its parameters and the connection factory.
 */
public class AssociationAccessBean {

	/**
	 * Inserts the first row of an association at the given version in the given space, copying
	 * UUID, source document, source element, name, description and element type from the object.
	 * MARKFORDELETE is left out of the column list.
	 */
	public void create(String spaceId, long version, Association association) throws SQLException, DuplicateKeyException {

		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			String SQL_STATEMENT = "INSERT INTO BL_ASSOCIATION ( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, association.getUUID());
			statement.setString(2, association.getSource_docId());
			statement.setString(3, association.getSourceId());
			statement.setString(4, association.getName());
			statement.setString(5, association.getDescription());
			statement.setLong(6, version);
			statement.setString(7, spaceId);
			statement.setString(8, association.getElementType());
			statement.execute();
		} catch (SQLException ex) {
			// A duplicate key is recognised either by the WebSphere connection-manager exception
			// type or by an SQLState equal to the code BScapeServerApp returns. Only then is it
			// turned into the application's DuplicateKeyException naming the UUID; every other
			// SQLException is rethrown unchanged.
			if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || (ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("Association: " + association.getUUID());
			} else {
				throw ex;
			}
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Physically removes every row whose SOURCE_DOCID matches, of every version and including
	 * delete markers, so no history is kept.
	 */
	public void deleteBySourceDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			String SQL_STATEMENT = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_DOCID=?";
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, docId);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}

	}
	
	
	/**
	 * Loads a document's associations as seen at the given version and sorts them in two places.
	 * Those whose source is the document itself are returned; those whose source is another
	 * element are added to document.getAssociationsMap() under that element's id. Links come from
	 * linksMap, keyed by association UUID, and are consumed: each matched entry is emptied and
	 * removed, so whatever remains in the map afterwards matched no live association.
	 */
	public Collection<IAssociation> getAllAssociationsInDoc(Document document,long version, HashMap<String, Vector<ILink>> linksMap) throws SQLException {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		Collection<IAssociation> associations = new ArrayList<IAssociation>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// For each UUID the subquery picks the newest row at or below the requested version;
			// with rows at 3 and 100003 and version 50, the row at 3 is read. If that newest row
			// is a delete marker, the MARKFORDELETE filter drops the association entirely rather
			// than falling back to an older row.
			String SQL_STATEMENT = "SELECT UUID, SOURCE_ID, NAME, DESCRIPTION, TYPE"
					+ " FROM BL_ASSOCIATION A1 WHERE SOURCE_DOCID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION A2 " 
					+ "WHERE A1.UUID=A2.UUID AND VERSION<=?)"
					+ " AND MARKFORDELETE=0";
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, document.getUUID());
			statement.setLong(2, version);
			rs = statement.executeQuery();

			while (rs.next()) {
				Association association = new Association();
				association.setUUID(rs.getString("UUID"));
				association.setSource_docId(document.getUUID());
				association.setSourceId(rs.getString("SOURCE_ID"));
				association.setName(rs.getString("NAME"));
				association.setDescription(rs.getString("DESCRIPTION"));
				association.setElementType(rs.getString("TYPE"));
				
				// The links are copied into the association before the vector is cleared; clearing
				// first would leave nothing to copy.
				Vector<ILink> linkVector = linksMap.get(association.getUUID());
				if(linkVector !=null && linkVector.size()>0){
					for(int i=0; i<linkVector.size();i++){
						association.addLink(linkVector.get(i));
					}
					linkVector.clear();
				}
				linksMap.remove(association.getUUID());
				// SOURCE_ID must not be null here, since equals is called on it. The returned
				// collection therefore holds only document-level associations.
				if(!association.getSourceId().equals(document.getUUID())){
					// The map value is cast to Vector, so anything already stored under a source
					// id must be a Vector of associations.
					Vector<IAssociation> associationVector = (Vector<IAssociation>) document.getAssociationsMap().get(association.getSourceId());
					if(associationVector == null ){
						associationVector = new Vector<IAssociation>();
						document.getAssociationsMap().put(association.getSourceId(), associationVector);
					}						
					associationVector.add(association);
				}else{
					associations.add(association);
				}
			}
			return associations;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}


	/**
	 * Edits an association by writing a new row instead of changing the current one. The newest
	 * row, if not marked for delete, is copied with VERSION raised by 100000, and update then
	 * applies the fields in data to that copy. The id is read from data under "id". A duplicate
	 * key on the copy, such as a row already existing at the raised version, becomes
	 * DuplicateKeyException.
	 */
	public void cloneAndUpdate(long version, HashMap data) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		int cnt = 0;
		String associationId = (String) data.get("id");
		
		try {
			
			connection = DBConnectionFactory.getInstance().getConnection();
		
			// Looked up on the same connection. An unknown id gives 0, so the copy below matches
			// nothing unless a row at VERSION 0 exists.
			long latestVersion = getLatestVersion(connection,associationId);
			//clone the latest row of the association at a higher version
			String SQL_STATEMENT = 
				"INSERT INTO BL_ASSOCIATION (  UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE) " +
				"SELECT  UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION+100000, SPACE_UUID, TYPE FROM BL_ASSOCIATION"+
				" WHERE UUID=? AND "+
				" VERSION=? AND MARKFORDELETE=0";
				
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, associationId);
			statement.setLong(2, latestVersion);			
			cnt = statement.executeUpdate();
			
			// cnt is 0 when the newest row is a delete marker or the id is unknown; data then gets
			// no version entry and no update runs.
			if (cnt > 0) {
				// The value is stored as a boxed Long, which update requires. The copy is found by
				// latestVersion + 100000, but its VERSION is then set to the caller's version +
				// 100000: with latest 5 and version 7, the row inserted at 100005 ends at 100007.
				data.put("version", version + 100000);
				update(connection,latestVersion + 100000, data);
			}
			
		} catch (SQLException ex) {
			if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || (ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("Association: " + associationId + " v" + version);
			} else {
				throw ex;
			}
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
	}
	
	/**
	 * Return the latest version for an association
	 * @param connection
	 * @param associationId
	 * @return
	 * @throws SQLException
	 */
	public long getLatestVersion(Connection connection, String associationId) throws SQLException {

		PreparedStatement statement = null;
		ResultSet rs = null;

		long latestVersion = 0;

		try {
			String SQL_STATEMENT = "SELECT MAX(VERSION) FROM BL_ASSOCIATION WHERE UUID=?";
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, associationId);
			rs = statement.executeQuery();

			// MAX always yields one row, and getLong returns 0 for its SQL NULL, so an unknown id
			// gives 0, as does the start value if no row comes back.
			if (rs.next()) {
				latestVersion = rs.getLong(1);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		return latestVersion;
	}

	/**
	 * Update the provided association. The unique identifier for the association is expected to be in a field entitled id in the data map
	 * @param connection
	 * @param version
	 * @param data
	 * @throws SQLException
	 */
	public void update(Connection connection, long version, HashMap data) throws SQLException {

		
		PreparedStatement statement = null;
		try {

			StringBuffer updateSQL = new StringBuffer("UPDATE BL_ASSOCIATION ");
			String whereClause = " WHERE UUID=? AND VERSION=? ";
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			String associationId = (String) data.get("id");

			// Becomes false once a SET keyword has been written, and every later column is then
			// added after a comma. Parameters are collected in the same order as their
			// placeholders. Only the keys name, type, desc and version are read; any others are
			// ignored.
			boolean bFirstSet = true;
			if (data.containsKey("name")) {
				updateSQL.append(" SET NAME=? ");
				bFirstSet = false;
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("name"));
				parameters.add(param);
			}
			if (data.containsKey("type")) {
				if (!bFirstSet) {
					updateSQL.append(", TYPE=?");

				} else {
					updateSQL.append(" SET TYPE=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("type"));
				parameters.add(param);
			}
			if (data.containsKey("desc")) {
				if (!bFirstSet) {
					updateSQL.append(", DESCRIPTION=?");

				} else {
					updateSQL.append(" SET DESCRIPTION=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("desc"));
				parameters.add(param);
			}
			if (data.containsKey("version")) {
				if (!bFirstSet) {
					updateSQL.append(", VERSION=?");

				} else {
					updateSQL.append(" SET VERSION=? ");
					bFirstSet = false;
				}
				// The version value must be a Long; a value of another type fails here with
				// ClassCastException.
				PreparedStatementParameter param = new PreparedStatementParameter("long", ((Long) data.get("version")).longValue());
				parameters.add(param);
			}
			// If none of the four keys is present, no statement is prepared and the row is left
			// unchanged.
			if (!bFirstSet) {
				updateSQL.append(whereClause);

				statement = connection.prepareStatement(updateSQL.toString());

				BScapeJDBCHelper.setParameters(statement, parameters);
				//now set the where clause parameters
				statement.setString(parameters.size() + 1, associationId);
				statement.setLong(parameters.size() + 2, version);
				
				statement.executeUpdate();
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}

	}
	
	/**
	 * Deletes an association logically. Its newest row, if still live, is copied at VERSION +
	 * 100000 with MARKFORDELETE 1, and that copy's VERSION is then set through update to the
	 * caller's version + 100000. The links under the association are marked afterwards in every
	 * case, even when no copy was made.
	 */
	public void markedAsDelete(String associationId, long version) throws SQLException {
		  
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			long latestVersion = getLatestVersion(connection,associationId);
			//clone the latest row of the association at a higher version, marked for delete
			String SQL_STATEMENT = 
				"INSERT INTO BL_ASSOCIATION ( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE, MARKFORDELETE) " +
				"SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, " +
				"VERSION+100000, SPACE_UUID, TYPE, 1  FROM BL_ASSOCIATION"+
				" WHERE UUID=? AND"+
				" VERSION=? AND MARKFORDELETE=0";
				
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, associationId);
			statement.setLong(2, latestVersion);			
			int cnt = statement.executeUpdate();
			
			if (cnt > 0) {
				// The JSONObject serves as the data map that update takes as a HashMap. Only id
				// and version are set, so only VERSION changes.
				JSONObject data = new JSONObject();
				data.put("id", associationId);
				data.put("version", version + 100000);
				update(connection, latestVersion + 100000, data);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
		// This runs after this method's connection has been handed back, so the links are marked
		// outside it.
		cascadeMarkAsDelete(associationId, version);
		
	}
	
	private void cascadeMarkAsDelete(String associationId, long version) throws SQLException {
	
		LinkAccessBean linkABean = new LinkAccessBean();
		linkABean.markedAsDeleteByParentId(associationId,version);
	}
	/**
	 * Prunes a document's autosave rows: for each association, rows newer than lastCheckpoint are
	 * deleted unless they are its newest row. With rows at 5, 100005 and 200005 and checkpoint 5,
	 * only 100005 is deleted, since 5 is not above the checkpoint and 200005 is the newest.
	 */
	public void autosaveCleanup(Connection connection, String docId,
			long lastCheckpoint) throws SQLException {
	
		PreparedStatement statement = null;
		try {

			String SQL_STATEMENT = 
				"DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? "+
				"AND VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID) " +
				" AND VERSION>?";
				
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, docId);
			statement.setLong(2,lastCheckpoint );
			
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}
	
	/**
	 * Clean up the associations when a document is reverted to a lower major version
	 * @param docId
	 * @param revertTo
	 * @param latestVersion
	 * @throws SQLException 
	 */

	public void revert(String docId, long revertTo, long latestVersion) throws SQLException {
	
		// Both inserts below write at the version
		// DocumentUtil.getNextDocMajorVersion(latestVersion) returns, and only for this document's
		// associations that have a row above revertTo and up to latestVersion. The first copies
		// each one's newest row at or below revertTo, keeping its delete flag. It finds nothing
		// for associations with no such row, because its MAX is then NULL. The second insert marks
		// exactly those associations deleted, copying their newest live row with MARKFORDELETE 1.
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			
			//create new rows, with their state at the revert version, for associations changed between revert and latest
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ASSOCIATION ");
			buffer.append("( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE, MARKFORDELETE) ");
			buffer.append("  SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, ");
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			
			buffer.append(", SPACE_UUID, TYPE, MARKFORDELETE ");
			buffer.append("FROM BL_ASSOCIATION T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_ASSOCIATION WHERE " 
					+ "SOURCE_DOCID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setLong(4, revertTo);
			
			int cnt = 0;
			cnt = statement.executeUpdate();
			statement.close();
			
			//mark for delete the associations that did not exist at the revert version
			buffer =  new StringBuffer("INSERT INTO BL_ASSOCIATION ");
			buffer.append("( UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, VERSION, SPACE_UUID, TYPE, MARKFORDELETE) ");
			buffer.append("  SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, ");
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));			
			buffer.append(", SPACE_UUID, TYPE, 1 FROM BL_ASSOCIATION T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_ASSOCIATION WHERE " 
					+ "SOURCE_DOCID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_ASSOCIATION WHERE SOURCE_DOCID=? AND VERSION <= ?) ");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)" +
					" AND MARKFORDELETE=0");
			
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setString(4, docId);
			statement.setLong(5, revertTo);
			statement.setLong(6, latestVersion);
			
			cnt = 0;
			cnt = statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
	/**
	 * Perform a cleanup of the dangling associations for the given source doc id
	 * @param connection
	 * @param docId
	 * @param longCheckpoint
	 * @throws SQLException 
	 */
	public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException {
	
		PreparedStatement statement = null;
		try {

			// Removes each association row older than its newest row at or below the checkpoint,
			// keeping that row and all later ones. With rows at 1, 2 and 3 and checkpoint 2, only
			// row 1 goes. An association whose rows are all above the checkpoint keeps them all,
			// because its MAX is NULL and the comparison matches nothing.
			String SQL_STATEMENT = 
				"DELETE FROM BL_ASSOCIATION T1 WHERE SOURCE_DOCID=? "+
				"AND VERSION<(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
				
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, docId);
			statement.setLong(2,longCheckpoint);
			
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	
	}
	/**
	 * Delete the associations for the given source id
	 * @param nodeId
	 * @throws SQLException
	 */


	public void deleteBySourceId(String nodeId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Physically deletes all versions of every association whose SOURCE_ID is the given
			// node, with no filter on document.
			String SQL_STATEMENT = "DELETE FROM BL_ASSOCIATION WHERE SOURCE_ID=?";
			statement = connection.prepareStatement(SQL_STATEMENT);
			statement.setString(1, nodeId);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
	}
	
	
	/**
	 * Logically deletes every association whose source is the given element, writing the markers
	 * at version + 100000.
	 */
	public void markedAsDeleteBySourceId(String sourceId, long version) throws SQLException {
		
		Connection connection = null;
		PreparedStatement statement = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			//flag the associations already at the new version for delete
			String strUpdate = "UPDATE BL_ASSOCIATION SET MARKFORDELETE=1 WHERE SOURCE_ID=? AND VERSION=? AND MARKFORDELETE=0";
			statement = connection.prepareStatement(strUpdate);
			statement.setString(1, sourceId);
			statement.setLong(2, version + 100000);
			statement.execute();			
			statement.close();
			
			// For associations with no row at version + 100000, copies the newest live row at or
			// below that version as a new row at version + 100000 with MARKFORDELETE 1; with
			// version 4 and a row at 2, the marker lands at 100004. The target version is written
			// into the SQL text as a number rather than bound as a parameter.
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ASSOCIATION ");
			buffer.append("(UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, TYPE, VERSION, SPACE_UUID, MARKFORDELETE)");
			buffer.append(" SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, TYPE, " + (version + 100000));
			buffer.append(", SPACE_UUID, 1 FROM BL_ASSOCIATION V1 WHERE SOURCE_ID=? ");
			buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) ");
			buffer.append("AND MARKFORDELETE=0");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, sourceId);
			statement.setLong(2,version + 100000);
			statement.execute();			
			
		} finally {
			if (statement != null) {
				statement.close();
			}
			
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}		
		
	}
	
	/**
	 * Works like markedAsDeleteBySourceId, but reads at version itself and writes the markers at
	 * the version DocumentUtil.getNextDocMajorVersion(version) returns. It does not first flag
	 * rows already at that version.
	 */
	public void createMarkedAsDeleteBySourceId(String sourceId, long version) throws SQLException {
		
		Connection connection = null;
		PreparedStatement statement = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			//create a new row marked for delete
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ASSOCIATION ");
			buffer.append("(UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, TYPE, VERSION, SPACE_UUID, MARKFORDELETE)");
			buffer.append(" SELECT UUID, SOURCE_DOCID, SOURCE_ID, NAME, DESCRIPTION, TYPE, " );
			buffer.append(DocumentUtil.getNextDocMajorVersion(version));
			buffer.append(", SPACE_UUID, 1 FROM BL_ASSOCIATION V1 WHERE SOURCE_ID=? ");
			buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) ");
			buffer.append("AND MARKFORDELETE=0");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, sourceId);
			statement.setLong(2, version);
			statement.execute();			
			
		} finally {
			if (statement != null) {
				statement.close();
			}
			
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
	}
	
	
	/**
	 * Returns the live associations whose source is the given element as seen at the given
	 * version, from any document, using the same newest-row-at-or-below rule as
	 * getAllAssociationsInDoc. Unlike that method it fills in each row's version and space, but
	 * not the source document id, and it attaches no links.
	 */
	public Collection<IAssociation> getAssociationsBySource(String strSourceId, long version) throws SQLException {

	Connection connection = null;
	PreparedStatement statement = null;
	ResultSet rs = null;

	Collection<IAssociation> associations = new ArrayList<IAssociation>();
	try {
		connection = DBConnectionFactory.getInstance().getConnection();
		String SQL_STATEMENT = "SELECT * FROM BL_ASSOCIATION T1 WHERE SOURCE_ID=? AND "+
								"VERSION=(SELECT MAX(VERSION) FROM BL_ASSOCIATION T2 WHERE " +
								"T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
		
		statement = connection.prepareStatement(SQL_STATEMENT);
			
		statement.setString(1, strSourceId);
		statement.setLong(2, version);
		
		rs = statement.executeQuery();
		while (rs.next()) {
			Association association = new Association();
			// The source id comes from the argument rather than the row; the WHERE clause makes
			// the two equal.
			association.setSourceId(strSourceId);
			association.setUUID(rs.getString("UUID"));
			association.setName(rs.getString("NAME"));
			association.setElementType(rs.getString("TYPE"));
			association.setDescription(rs.getString("DESCRIPTION"));
			association.setVersionId(rs.getLong("VERSION"));
			association.setSpaceUUID(rs.getString("SPACE_UUID"));
			associations.add(association);
		}
		rs.close();
		statement.close();
		return associations;
	} finally {
		if (rs != null) {
			rs.close();
		}
		if (statement != null) {
			statement.close();
		}

		if (connection != null) {
			DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	}
	

}
