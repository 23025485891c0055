/*
 * Reads and writes rows of the BL_DOC_INFO table, which hold a document's metadata: creation and
 * update times, lock state, editor, name, type, tags, version, namespace and read-only flag. Every
 * public method gets its own connection from DBConnectionFactory and returns it in a finally
 * block, except the update overload that takes the caller's connection and only closes its own
 * statement. create maps one Document onto one INSERT, and the update pair builds an UPDATE from
 * whichever keys a map holds. The two getters rebuild Document objects from rows, with
 * getDocumentInfo skipping rows whose MARKFORDELETE is nonzero.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DocumentActivityAccessBean {
	
	/**
	 * Binds the 21 placeholders in column order. The document must have a non-null activity, org
	 * DN and tag collection, and its owners must be a non-empty ArrayList, or a cast or null
	 * exception is raised before the INSERT runs.
	 */
	public void create(String spaceId, Document document) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement(
								"INSERT INTO BL_DOC_INFO "
										   + "( UUID, CREATION_DATE, LASTUPDATE, LOCKEDBY_DN, LOCKEDBY_NAME, "
										   + "LAST_EDITOR, ORG_DN, SPACE_UUID, NAME, DESCRIPTION, TYPE, VERSION, "
										   + "NAMELCASE, \tTAGS, TAGSLCASE, LOCKED_DATE, "
										   + "LOCKEDBY_SPACE, ID, NAMESPACE, READONLY, SUBTYPE) "
										   + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			statement.setString(1, document.getUUID());
			statement.setString(2, document.getActivity().getCreationDate());
			statement.setString(3, document.getActivity().getLastUpdate());
			if (document.getActivity().getLockedByDN() != null){
				// The lock DN is stored lowercased, while the lock holder's name keeps its case.
				statement.setString(4, document.getActivity().getLockedByDN().toLowerCase());
			}
			else{
				statement.setNull(4, java.sql.Types.VARCHAR);
			}
			if (document.getActivity().getLockedByName() != null){
				statement.setString(5, document.getActivity().getLockedByName());
			}
			else{
				statement.setNull(5, java.sql.Types.VARCHAR); 
			}

			// The cast requires getOwners to return an ArrayList, and get(0) throws
			// IndexOutOfBoundsException on an empty list; only the first owner's name reaches
			// LAST_EDITOR.
			ArrayList<IDocOwnerships> docOwnerships = (ArrayList<IDocOwnerships>) document.getOwners();
			DocOwnerships owner = (DocOwnerships) docOwnerships.get(0); //consider the first user is the owner of the doc
			statement.setString(6, owner.getOwnerName());	
			// ORG_DN is lowercased, so a null org DN throws NullPointerException here.
			statement.setString(7, document.getOrgDN().toLowerCase());

			statement.setString(8, spaceId);

			if(document.getName() != null)
				statement.setString(9, document.getName());
			else
				statement.setNull(9, java.sql.Types.VARCHAR);

			if(document.getDescription() != null)						
				statement.setString(10, document.getDescription());
			else 
				statement.setNull(10, java.sql.Types.VARCHAR);

			if (document.getElementType() != null)
				statement.setString(11, document.getElementType());
			else
				statement.setNull(11, java.sql.Types.VARCHAR);
			
			statement.setLong(12, document.getVersionId());

			//lowercase attrs
			if(document.getName() != null){
				// NAMELCASE mirrors NAME in lowercase and is NULL whenever NAME is NULL.
				statement.setString(13, document.getName().toLowerCase());
			} else {
				statement.setNull(13, java.sql.Types.VARCHAR);
			}
			
			//tags
			ITag tag = new Tag();//create a empty tag
			Collection<ITag> tags = document.getTags();
			if (tags.size() > 0){
				Object[] tagsArray = (Object[])tags.toArray();
				//get the first tag
				tag = (ITag)tagsArray[0];
			}

			if (tag.getName() == null)
				statement.setNull(14,java.sql.Types.VARCHAR);
			else
				statement.setString(14,tag.getName());

			// TAGSLCASE holds the same tag name as TAGS, lowercased.
			if (tag.getName() == null)
				statement.setNull(15,java.sql.Types.VARCHAR);
			else
				statement.setString(15,tag.getName().toLowerCase());
			//Lock attrs
			if( document.getActivity().getLockedDate() != null ){
				statement.setString(16, document.getActivity().getLockedDate());
			} else {
				statement.setNull(16, java.sql.Types.VARCHAR);
			}

			// LOCKEDBY_SPACE gets the space id only when both lock fields are set; for example, a
			// DN with a null name fills column 4 but leaves columns 5 and 17 NULL.
			if ((document.getActivity().getLockedByDN() != null) && (document.getActivity().getLockedByName()!= null)){
				statement.setString(17,spaceId);
			} else {
				statement.setNull(17,java.sql.Types.VARCHAR);
			}
			if (document.getID() != null){
				statement.setString(18, document.getID());
			} else {
				statement.setNull(18, java.sql.Types.VARCHAR);
			}		
			
			if (document.getNameSpace() != null){
				statement.setString(19, document.getNameSpace());
			} else {
				statement.setNull(19, java.sql.Types.VARCHAR);
			}
			
			// READONLY is stored as 1 or 0, matching the getters, which treat only 1 as read-only.
			if(document.isReadOnly()){
				statement.setShort(20, (short) 1);
			} else {
				statement.setShort(20, (short) 0);
			}
			
			if (document.getSubType() != null){
				statement.setString(21, (String) document.getSubType() );
			} else {
				statement.setNull(21, java.sql.Types.VARCHAR);
			}
			
			statement.execute();
		} finally {
			if (statement != null){
				statement.close();
			}
			// The connection is handed back in finally, so it is released even when execute
			// throws.
			if (connection != null) {
				DBConnectionFactory.getInstance(). closeConnection(connection);
			}
		}


	}
	
	/**
	 * Removes the row outright whatever its MARKFORDELETE value; an unknown id simply deletes
	 * nothing.
	 */
	public void delete(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_DOC_INFO WHERE UUID=?");
			statement.setString(1, docId);
			statement.execute();
		} finally {
			if (statement != null ){
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}
	
	/**
	 * Stamps only LASTUPDATE with the current ISO date and, unlike the map-driven update, does not
	 * filter on MARKFORDELETE.
	 */
	public void updateLastUpdate(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("UPDATE BL_DOC_INFO SET LASTUPDATE = ? WHERE UUID=?");
			statement.setString(1, DateUtil.getCurrentISODate());
			statement.setString(2, docId);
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
	 * Opens a connection just for the delegated update and discards its row count; the local
	 * statement is never assigned, so only the connection is released here.
	 */
	public void update(String docId, HashMap data) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			update(connection, docId, data);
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
	 * Builds the SET clause from the keys present in data; LASTUPDATE is always set.
	 */
	public int update(Connection connection, String docId, HashMap data) throws SQLException {
		// The statement is the only resource closed here; the connection stays open for the
		// caller.
		PreparedStatement statement = null;
		// Stays 0 if the IOException below is caught before executeUpdate runs.
		int cnt = 0;
		try {

			StringBuffer updateSQL = new StringBuffer("UPDATE BL_DOC_INFO ");
			String whereClause = " WHERE UUID=? AND MARKFORDELETE=0" ;
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			// Decides whether each column starts the clause with " SET col=? " or is appended as
			// ", col=?". For example, data {type, desc} yields "UPDATE BL_DOC_INFO  SET TYPE=? ,
			// DESCRIPTION=?, LASTUPDATE=? WHERE UUID=? AND MARKFORDELETE=0".
			boolean bFirstSet = true;

			if (data.containsKey("name")) {
				updateSQL.append(" SET NAME=? ");
				bFirstSet = false;
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("name") );
				parameters.add(param);
			}
			
			// A "name" key sets both NAME and NAMELCASE; a null value under that key throws
			// NullPointerException at toLowerCase.
			if (data.containsKey("name")) {
				if( !bFirstSet ) {
					updateSQL.append(", NAMELCASE=?");
				} else {
					updateSQL.append(" SET NAMELCASE=? ");
					bFirstSet = false;
				}
				String value = (String) data.get("name");
				//lower case attrs
				PreparedStatementParameter param = new PreparedStatementParameter("String", value.toLowerCase() );
				parameters.add(param);
			}
			
			// Map values are cast to String, so a value of another type throws ClassCastException.
			if (data.containsKey("type")) {
				if( !bFirstSet ) {
					updateSQL.append(", TYPE=?");
				} else {
					updateSQL.append(" SET TYPE=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("type") );
				parameters.add(param);
			}
			
			if (data.containsKey("subType")) {
				if( !bFirstSet ) {
					updateSQL.append(", SUBTYPE=?");
				} else {
					updateSQL.append(" SET SUBTYPE=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("subType") );
				parameters.add(param);
			}
			
			if (data.containsKey("desc")) {
				if( !bFirstSet ) {
					updateSQL.append(", DESCRIPTION=?");
				} else {
					updateSQL.append(" SET DESCRIPTION=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String) data.get("desc") );
				parameters.add(param);
			}

			// The tags value may be a JSONArray, stored as its serialized JSON text, or a String
			// stored as is; any other type fails the String cast.
			if(data.containsKey("tags")) {
				if( !bFirstSet ) {
					updateSQL.append(", TAGS=? ");
				} else {
					updateSQL.append(" SET TAGS=? ");
					bFirstSet = false;
				}
				Object objTags = data.get("tags");
				String strTags = null;
				
				if (objTags instanceof JSONArray) {
					JSONArray tags = (JSONArray)data.get("tags");
					strTags = tags.serialize();
				} else {
					strTags = (String)objTags;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", strTags );
				parameters.add(param);
			}
			
			// Recomputes the same tag text and lowercases it for TAGSLCASE, so a null String value
			// throws NullPointerException here.
			if(data.containsKey("tags")) {
				if( !bFirstSet ) {
					updateSQL.append(", TAGSLCASE=? ");
				} else {
					updateSQL.append(" SET TAGSLCASE=? ");
					bFirstSet = false;
				}
				Object objTags = data.get("tags");
				String strTags = null;
				
				if (objTags instanceof JSONArray) {
					JSONArray tags = (JSONArray)data.get("tags");
					strTags = tags.serialize();
				} else {
					strTags = (String)objTags;
				}
				//lowercase tags
				PreparedStatementParameter param = new PreparedStatementParameter("String", strTags.toLowerCase() );
				parameters.add(param);
			}
			

			// "version" must hold a Long and "readOnlyLock" a Short; an Integer, for instance,
			// throws ClassCastException.
			if (data.containsKey("version")) {
				if( !bFirstSet ) {
					updateSQL.append(", VERSION=?");
				} else {
					updateSQL.append(" SET VERSION=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("long", ((Long)data.get("version")).longValue() );
				parameters.add(param);
			}
			
			if (data.containsKey("readOnlyLock")) {
				if( !bFirstSet ) {
					updateSQL.append(", READONLY=?");
				} else {
					updateSQL.append(" SET READONLY=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("short", ((Short)data.get("readOnlyLock")).shortValue() );
				parameters.add(param);
			}
			
			if (data.containsKey("lastUpdatedBy")) {
				if( !bFirstSet ) {
					updateSQL.append(", LAST_EDITOR=?");
				} else {
					updateSQL.append(" SET LAST_EDITOR=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("lastUpdatedBy"));
				parameters.add(param);
			}

			// LASTUPDATE is always written, so an empty map still produces " SET LASTUPDATE=? ",
			// and every column after it takes the comma form.
			if (!bFirstSet) {
				updateSQL.append(", LASTUPDATE=?");
			} else {
				updateSQL.append(" SET LASTUPDATE=? ");
				bFirstSet = false;
			}
			String lastUpdate = DateUtil.getCurrentISODate();
			// Writes the new timestamp back into the caller's map as "lastUpdateLong", so the map
			// must be mutable and callers can read the stored time from it.
			data.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
			PreparedStatementParameter param = new PreparedStatementParameter("String", lastUpdate );
			parameters.add(param);
			
			// HRUID and nameSpace come after LASTUPDATE, and their parameters are added in the
			// same order, so placeholders and values stay aligned.
			if (data.containsKey("HRUID")) {
				if( !bFirstSet ) {
					updateSQL.append(", ID=?");
				} else {
					updateSQL.append(" SET ID=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param1 = new PreparedStatementParameter("String", (String)data.get("HRUID") );
				parameters.add(param1);
			}
			
			if (data.containsKey("nameSpace")) {
				if( !bFirstSet ) {
					updateSQL.append(", NAMESPACE=?");
				} else {
					updateSQL.append(" SET NAMESPACE=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param1 = new PreparedStatementParameter("String", (String)data.get("nameSpace") );
				parameters.add(param1);
			}
			
			// The WHERE clause goes last, so its UUID placeholder always follows every SET
			// placeholder.
			updateSQL.append(whereClause);
			
			statement = connection.prepareStatement(updateSQL.toString());
			BScapeJDBCHelper.setParameters(statement, parameters);
			// docId binds to the last placeholder; with three SET parameters it goes to index 4,
			// after setParameters has filled positions 1 to 3.
			statement.setString(parameters.size() + 1, docId);
			// The count is 0 when the id is unknown or the row is marked for deletion.
			cnt = statement.executeUpdate();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return cnt;
	}


	/**
	 * Returns null when no unmarked row has this UUID. Owners, tags and VERSION are not loaded
	 * here, but SPACE_UUID is.
	 */
	public Document getDocumentInfo(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Document document = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT * FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 ");
			statement.setString(1, docId);
			rs = statement.executeQuery();
			if (rs.next()) {
				document = new Document();
				DocumentActivity docInfo = new DocumentActivity();
				docInfo.setCreationDate(rs.getString("CREATION_DATE"));
				docInfo.setLastUpdate(rs.getString("LASTUPDATE"));				
				docInfo.setLockedByName(rs.getString("LOCKEDBY_NAME"));
				docInfo.setLockedByDN(rs.getString("LOCKEDBY_DN"));
				docInfo.setLast_editor(rs.getString("LAST_EDITOR"));
				docInfo.setLockedDate(rs.getString("LOCKED_DATE"));
				document.setActivity(docInfo);
				document.setID(rs.getString("ID"));
				document.setNameSpace(rs.getString("NAMESPACE"));
				// The UUID comes from the argument rather than the column, since the WHERE clause
				// already matched it.
				document.setUUID(docId);
				document.setName(rs.getString("NAME"));
				document.setDescription(rs.getString("DESCRIPTION"));
				document.setElementType((String)rs.getString("TYPE"));
				document.setSubType((String)rs.getString("SUBTYPE"));
				document.setOrgDN((String)rs.getString("ORG_DN"));
				short shortValue = rs.getShort("READONLY");
				// Any READONLY value other than 1, including SQL NULL (which getShort reads as 0),
				// yields a writable document.
				document.setReadOnly(shortValue==1);
				document.setSpaceUUID(rs.getString("SPACE_UUID"));
			}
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
		return document;
	}
	
	/**
	 * Returns every row in the namespace, including rows marked for deletion, or an empty list
	 * when none match.
	 */
	public List<Document> getDocumentsByNameSpace(String strNamespace) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Document document = null;
		List<Document> result = new ArrayList<Document>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT * FROM BL_DOC_INFO WHERE NAMESPACE=?");
			statement.setString(1, strNamespace);
			rs = statement.executeQuery();
			while (rs.next()) {
				// A new Document and activity are built for each row, so list entries never share
				// objects. Unlike getDocumentInfo, VERSION is read here and SPACE_UUID is not.
				document = new Document();
				DocumentActivity docInfo = new DocumentActivity();
				docInfo.setCreationDate(rs.getString("CREATION_DATE"));
				docInfo.setLastUpdate(rs.getString("LASTUPDATE"));				
				docInfo.setLockedByName(rs.getString("LOCKEDBY_NAME"));
				docInfo.setLockedByDN(rs.getString("LOCKEDBY_DN"));
				docInfo.setLast_editor(rs.getString("LAST_EDITOR"));
				docInfo.setLockedDate(rs.getString("LOCKED_DATE"));
				document.setActivity(docInfo);
				document.setID(rs.getString("ID"));
				document.setNameSpace(rs.getString("NAMESPACE"));
				document.setUUID(rs.getString("UUID"));
				document.setName(rs.getString("NAME"));
				// VERSION is read with getLong, so a SQL NULL becomes 0.
				document.setVersionId(rs.getLong("VERSION"));
				document.setDescription(rs.getString("DESCRIPTION"));
				document.setElementType((String)rs.getString("TYPE"));
				document.setSubType((String)rs.getString("SUBTYPE"));
				document.setOrgDN((String)rs.getString("ORG_DN"));
				short shortValue = rs.getShort("READONLY");
				document.setReadOnly(shortValue==1);
				result.add(document);
			}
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
		return result;
	}
}
