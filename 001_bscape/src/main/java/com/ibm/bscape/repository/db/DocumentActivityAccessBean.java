/*
 * Stores and reads document metadata rows in the BL_DOC_INFO table over JDBC. Almost every public
 * method takes a connection from DBConnectionFactory, runs one prepared statement, and in a
 * finally block closes the statement and hands the connection back through closeConnection. The
 * update overload that takes a Connection is the exception: it leaves that connection to its
 * caller. Deletion comes in two forms: markAsDelete sets MARKFORDELETE to 1, which hides the row
 * from the reads and the dynamic update that filter on MARKFORDELETE=0, while delete removes the
 * row outright. Names and tags are written twice, once as given and once lowercased into NAMELCASE
 * and TAGSLCASE, and both writers keep each pair in step.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.model.ITag;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Has no fields, so instances share no state and each call opens its own connection.
 */
public class DocumentActivityAccessBean {
	/**
	 * Insert document info in BL_DOC_INFO table
	 * @param spaceId
	 * @param document
	 * @throws SQLException
	 */
	public void create(String spaceId, Document document)
			throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			// The 21 placeholders are bound by position in the order of the column list, so a
			// column added here needs a matching index below.
			statement = Connection
					.prepareStatement("INSERT INTO BL_DOC_INFO ( UUID, CREATION_DATE, LASTUPDATE, LOCKEDBY_DN, LOCKEDBY_NAME," +
							" LAST_EDITOR, ORG_DN, SPACE_UUID, NAME, DESCRIPTION, TYPE, VERSION, NAMELCASE, "
							+ "\tTAGS, TAGSLCASE, LOCKED_DATE, LOCKEDBY_SPACE, ID, NAMESPACE, READONLY, SUBTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			statement.setString(1, document.getUUID());
			// Creation and last-update values are stored as the strings the activity holds;
			// getActivity must return non-null or every step below throws.
			statement.setString(2, document.getActivity().getCreationDate());
			statement.setString(3, document.getActivity().getLastUpdate());
			if (document.getActivity().getLockedByDN() != null) {
				// The lock DN is stored lowercased, as ORG_DN is below.
				statement.setString(4, document.getActivity().getLockedByDN().toLowerCase());
			} else {
				statement.setNull(4, java.sql.Types.VARCHAR);
			}
			if (document.getActivity().getLockedByName() != null) {
				statement.setString(5, document.getActivity().getLockedByName());
			} else {
				statement.setNull(5, java.sql.Types.VARCHAR);
			}
			// LAST_EDITOR comes from the first owner, so getOwners must be an ArrayList whose
			// first element is a DocOwnerships; an empty list throws IndexOutOfBoundsException
			// before anything is written.
			statement.setString(6, ((DocOwnerships)((ArrayList)document.getOwners()).get(0)).getOwnerName());
			// getOrgDN must be non-null because it is lowercased without a check.
			statement.setString(7, document.getOrgDN().toLowerCase());
			statement.setString(8, spaceId);
			String name = document.getName();
			String description = document.getDescription();
			// truncate name and description to the column byte limits
			try {
				// The limits count UTF-8 bytes, not characters: a 600-character name made of
				// two-byte characters is 1200 bytes, so it is passed to getSubStringforUTF8String
				// with the 1024 limit even though its length is under 1024.
				if (name != null && name.getBytes("UTF-8").length > 1024) {
					name = BScapeHelper.getSubStringforUTF8String(name, 1024);
				}
				if (description != null && description.getBytes("UTF-8").length > 4000) {
					description = BScapeHelper.getSubStringforUTF8String(description, 4000);
				}
			} catch (UnsupportedEncodingException e) {
				//should not happen
			}
			// The null test reads the getter, but the possibly truncated local is what gets bound.
			if (document.getName() != null) {
				statement.setString(9, name);
			} else {
				statement.setNull(9, java.sql.Types.VARCHAR);
			}
			if (document.getDescription() != null) {
				statement.setString(10, description);
			} else {
				statement.setNull(10, java.sql.Types.VARCHAR);
			}
			if (document.getElementType() != null) {
				statement.setString(11, document.getElementType());
			} else {
				statement.setNull(11, java.sql.Types.VARCHAR);
			}
			statement.setLong(12, document.getVersionId());
			if (document.getName() != null) {
				// NAMELCASE is lowercased from the truncated name, so it matches what NAME holds.
				statement.setString(13, name.toLowerCase());
			} else {
				statement.setNull(13, java.sql.Types.VARCHAR);
			}
			//tag
			ITag tag = new Tag();
			Collection tags = document.getTags();
			if (tags.size() > 0) {
				// Only the first element in the collection's iteration order is stored; any
				// further tags are not written.
				tag = (ITag) tags.toArray()[0];
			}
			if (tag.getName() == null) {
				statement.setNull(14, java.sql.Types.VARCHAR);
			} else {
				statement.setString(14, tag.getName());		
			}
			if (tag.getName() == null) {
				statement.setNull(15, java.sql.Types.VARCHAR);
			} else {
				statement.setString(15, tag.getName().toLowerCase());		
			}
			if (document.getActivity().getLockedDate()  != null) {
				statement.setString(16, document.getActivity().getLockedDate());
			} else {
				statement.setNull(16, java.sql.Types.VARCHAR);
			}
			
			// LOCKEDBY_SPACE gets spaceId only when both lock DN and lock name are present; a lock
			// with just one of them records no space.
			if (document.getActivity().getLockedByDN() == null || document.getActivity().getLockedByName() == null) {
				statement.setNull(17, java.sql.Types.VARCHAR);
			} else  {
				statement.setString(17, spaceId);
			}
			
			if (document.getID() != null) {
				statement.setString(18, document.getID());
			} else {
				statement.setNull(18, java.sql.Types.VARCHAR);
			}
			
			if (document.getNameSpace() != null) {
				statement.setString(19, document.getNameSpace());
			} else {
				statement.setNull(19, java.sql.Types.VARCHAR);
			}
			
			// READONLY is a 1/0 short, and the readers turn it back into a boolean by comparing
			// with 1.
			if (document.isReadOnly()) {
				statement.setShort(20, (short) 1);
			} else {
				statement.setShort(20, (short) 0);
			} 
			
			if (document.getSubType() != null) {
				statement.setString(21, document.getSubType());
			} else {
				statement.setNull(21, java.sql.Types.VARCHAR);
			} 
			
			statement.execute();
		} finally {
			// The statement is closed before the connection is handed back, and the connection
			// goes through closeConnection rather than being closed directly.
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}
	}

	/**
	 * delete document info in BL_DOC_INFO table for a document UUID
	 * @param uuid
	 * @return deleted row count
	 * @throws SQLException
	 */
	public int delete(String uuid) throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		int deleteCount = 0;
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			statement = Connection
					.prepareStatement("DELETE FROM BL_DOC_INFO WHERE UUID=?");
			statement.setString(1, uuid);
			// Removes the row regardless of MARKFORDELETE and returns the number of rows removed,
			// 0 when no row has this UUID.
			return statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}
	}

	/**
	 * update document last update by UUID
	 * @param uuid
	 * @throws SQLException
	 */
	 public void updateLastUpdate(String uuid) throws SQLException {
			Connection Connection = null;
			PreparedStatement statement = null;
			try {
				Connection = DBConnectionFactory.getInstance().getConnection();
				statement = Connection
						.prepareStatement("UPDATE BL_DOC_INFO SET LASTUPDATE = ? WHERE UUID=?");
				
				// Uses the same current ISO date source as the dynamic update's LASTUPDATE, and
				// does not skip rows marked for delete.
				String lastUpdate = DateUtil.getCurrentISODate();
				statement.setString(1, lastUpdate);
				statement.setString(2, uuid);
				
				statement.execute();
			} finally {
				if (statement != null) {
					statement.close();
				}
				if (Connection != null) {
					DBConnectionFactory.getInstance().closeConnection(Connection);
				}
			}
	}
	
	/**
	 * Wraps the connection-taking overload with its own connection and returns that connection
	 * afterwards; the row count from the inner call is dropped.
	 */
	public void update(String uuID, HashMap skmap) throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			// The inner call writes "lastUpdateLong" into skmap, so the caller's map changes.
			update(Connection, uuID, skmap);
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}
	}
	
	/**
	 * update document info in BL_DOC_INFO table by UUID
	 * @param connection
	 * @param uuID
	 * @param skmap contains the fields to update, e.g. name, desc, type, subType, tags
	 * @throws SQLException 
	 */
	public int update(Connection connection, String uuID, HashMap skmap) throws SQLException {
		
		PreparedStatement statement = null;
		int updateCount = 0;
		try {
            // SQL is assembled piece by piece: the first column appended opens with SET and each
            // later one with a comma, and setKeyWord records whether SET has been written yet. The
            // parameters vector collects values in the same order as the placeholders.
            StringBuffer sql = new StringBuffer("UPDATE BL_DOC_INFO ");
            String whereClause = " WHERE UUID=? AND MARKFORDELETE=0";
            
            Vector parameters = new Vector();
            boolean setKeyWord = true;
            
            if (skmap.containsKey("name")) {
          		sql.append(" SET NAME=? ");
          		setKeyWord = false;
          		parameters.add(new PreparedStatementParameter("String", (String)skmap.get("name")));
          	}
            // A "name" key sets NAMELCASE next to NAME, for example {name: "Plan", desc: "x"}
            // gives SET NAME=? , NAMELCASE=?, DESCRIPTION=?, LASTUPDATE=? with values Plan, plan,
            // x and the current date. A null name value throws NullPointerException on
            // toLowerCase.
            if (skmap.containsKey("name")) {
         		if (setKeyWord == false) {
         			sql.append(", NAMELCASE=?");
         		} else {
         			sql.append(" SET NAMELCASE=? ");
          			setKeyWord = false;
         		}
         		String nameLowerCase = (String) skmap.get("name");
          		parameters.add(new PreparedStatementParameter("String", (String)nameLowerCase.toLowerCase()));
         	}
            if (skmap.containsKey("type")) {
          		if (setKeyWord == false) {
          			sql.append(", TYPE=?");
          		} else {
          			sql.append(" SET TYPE=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String)skmap.get("type")));
          	}
            if (skmap.containsKey("subType")) {
          		if (setKeyWord == false) {
          			sql.append(", SUBTYPE=?");
          		} else {
          			sql.append(" SET SUBTYPE=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String)skmap.get("subType")));
          	}
            if (skmap.containsKey("desc")) {
          		if (setKeyWord == false) {
          			sql.append(", DESCRIPTION=?");
          		} else {
          			sql.append(" SET DESCRIPTION=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String) skmap.get("desc")));
          	}
            if (skmap.containsKey("tags")) {
          		if (setKeyWord == false) {
          			sql.append(", TAGS=? ");
          		} else {
          			sql.append(" SET TAGS=? ");
           			setKeyWord = false;
          		}
          		Object tags1 = skmap.get("tags");
          		String tags = null;
          		// Tags may arrive as a JSONArray, which is serialized to text, or as a String; any
          		// other type throws ClassCastException.
          		if (tags1 instanceof JSONArray) {
          			tags = ((JSONArray) skmap.get("tags")).serialize();
          		} else {
          			tags = (String) tags1;
          		}
          		parameters.add(new PreparedStatementParameter("String", tags));
          	}
            if (skmap.containsKey("tags")) {
          		if (setKeyWord == false) {
          			sql.append(", TAGSLCASE=? ");
          		} else {
          			sql.append(" SET TAGSLCASE=? ");
           			setKeyWord = false;
          		}
          		Object tags1 = skmap.get("tags");
          		String tags = null;
          		if (tags1 instanceof JSONArray) {
          			tags = ((JSONArray) skmap.get("tags")).serialize();
          		} else {
          			tags = (String) tags1;
          		}
          		// TAGSLCASE is the lowercased form of the same serialized text; a null tags value
          		// throws NullPointerException here.
          		parameters.add(new PreparedStatementParameter("String", tags.toLowerCase()));
          	}
            
            if (skmap.containsKey("version")) {
          		if (setKeyWord == false) {
          			sql.append(", VERSION=?");
          		} else {
          			sql.append(" SET VERSION=? ");
           			setKeyWord = false;
          		}
          		// The value must be a Long here and a Short for readOnlyLock, or the cast fails
          		// before the statement is prepared.
          		parameters.add(new PreparedStatementParameter("long", ((Long) skmap.get("version")).longValue()));
          	}
            
            if (skmap.containsKey("readOnlyLock")) {
          		if (setKeyWord == false) {
          			sql.append(", READONLY=?");
          		} else {
          			sql.append(" SET READONLY=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("short", ((Short) skmap.get("readOnlyLock")).shortValue()));
          	}
            
            if (skmap.containsKey("lastUpdatedBy")) {
          		if (setKeyWord == false) {
          			sql.append(", LAST_EDITOR=?");
          		} else {
          			sql.append(" SET LAST_EDITOR=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String) skmap.get("lastUpdatedBy")));
          	}
            
            // LASTUPDATE is always set, so the statement has a SET clause even when skmap holds no
            // known key. From here on setKeyWord is always false, so HRUID and nameSpace always
            // take the comma form.
            if (setKeyWord == false) {
     			sql.append(", LASTUPDATE=?");
     		} else {
     			sql.append(" SET LASTUPDATE=? ");
      			setKeyWord = false;
     		}
            // set last update to the current date and also put its time value into skmap
            String currentDate = DateUtil.getCurrentISODate();
            // The caller's map receives the value DateUtil.getTime derives from the same date
            // string bound to LASTUPDATE, so both describe one moment.
            skmap.put("lastUpdateLong", DateUtil.getTime(currentDate));
            parameters.add(new PreparedStatementParameter("String", currentDate));
            
            if (skmap.containsKey("HRUID")) {
          		if (setKeyWord == false) {
          			sql.append(", ID=?");
          		} else {
          			sql.append(" SET ID=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String) skmap.get("HRUID")));
          	}
            
            if (skmap.containsKey("nameSpace")) {
          		if (setKeyWord == false) {
          			sql.append(", NAMESPACE=?");
          		} else {
          			sql.append(" SET NAMESPACE=? ");
           			setKeyWord = false;
          		}
          		parameters.add(new PreparedStatementParameter("String", (String) skmap.get("nameSpace")));
          	}
			sql.append(whereClause);
			
		    statement = connection.prepareStatement(sql.toString());
		    BScapeJDBCHelper.setParameters(statement, parameters);
			// The UUID goes after all SET values, at parameters.size() + 1; in the name/desc
			// example four values precede it, so it is bound at index 5.
			statement.setString(parameters.size() + 1, uuID);
			updateCount = statement.executeUpdate();
		
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Only the statement is closed; the connection stays open for the caller.
			if (statement != null) {
				statement.close();
			}
			
		}
		return updateCount;
	}
	
	public Document getDocumentInfo(String uuID) throws SQLException {
		// By default, rows marked for delete are treated as absent.
		return getDocumentInfo(uuID, false);
	}
	/**
	 * get document info by UUID in BL_DOC_INFO table
	 * @param uuID
	 * @param includeMarkedForDelete
	 * @return
	 * @throws SQLException
	 */
	public Document getDocumentInfo(String uuID, boolean includeMarkedForDelete) throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Document doc = null;
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			// With the flag set, soft-deleted rows are found too, and MARKFORDELETE is copied into
			// markAsDeleted below.
			if(includeMarkedForDelete){
				statement = Connection.prepareStatement("SELECT * FROM BL_DOC_INFO WHERE UUID=?");				
			}
			else{
				statement = Connection.prepareStatement("SELECT * FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 ");				
			}
			statement.setString(1, uuID);
				resultSet = statement.executeQuery();
			// Only the first matching row is read; with no match the method returns null.
			if (resultSet.next()) {
				doc = new Document();
				DocumentActivity documentActivity = new DocumentActivity();
				documentActivity.setCreationDate(resultSet
								.getString("CREATION_DATE"));
				documentActivity.setLastUpdate(resultSet
						.getString("LASTUPDATE"));
				documentActivity.setLockedByName(resultSet
						.getString("LOCKEDBY_NAME"));
				documentActivity.setLockedByDN(resultSet
						.getString("LOCKEDBY_DN"));
				documentActivity.setLast_editor(resultSet
						.getString("LAST_EDITOR"));
				documentActivity.setLockedDate(resultSet
						.getString("LOCKED_DATE"));
				documentActivity.setLockedby_space(resultSet
						.getString("LOCKEDBY_SPACE"));
				doc.setActivity(documentActivity);
				
				doc.setID(resultSet.getString("ID"));
				doc.setNameSpace(resultSet
						.getString("NAMESPACE"));
				// The UUID comes from the argument, not from the column; VERSION and the tag
				// columns are not copied onto this Document.
				doc.setUUID(uuID);
				doc.setName(resultSet.getString("NAME"));
				doc.setDescription(resultSet
						.getString("DESCRIPTION"));
				doc.setElementType(resultSet.getString("TYPE"));
				doc.setSubType(resultSet.getString("SUBTYPE"));
				doc.setOrgDN(resultSet.getString("ORG_DN"));
				
				doc.setReadOnly(((resultSet.getShort("READONLY")) == 1? true: false));
				doc.setSpaceUUID(resultSet.getString("SPACE_UUID"));
				doc.setMarkAsDeleted(((resultSet.getInt("MARKFORDELETE")) == 1? true: false));	
			}
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}
		return doc;
	}

	
	/**
	 * Returns every row in the namespace that is not marked for delete, as an empty list rather
	 * than null when none match.
	 */
	public List<Document> getDocumentsByNameSpace(String namespace) throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<Document> docs = new ArrayList<Document>();	
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			statement = Connection
					.prepareStatement("SELECT * FROM BL_DOC_INFO WHERE NAMESPACE=? AND MARKFORDELETE=0 ");
			statement.setString(1, namespace);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				Document doc = new Document();
				DocumentActivity documentActivity = new DocumentActivity();
				documentActivity.setCreationDate(resultSet
								.getString("CREATION_DATE"));
				documentActivity.setLastUpdate(resultSet
						.getString("LASTUPDATE"));
				documentActivity.setLockedByName(resultSet
						.getString("LOCKEDBY_NAME"));
				documentActivity.setLockedByDN(resultSet
						.getString("LOCKEDBY_DN"));
				documentActivity.setLast_editor(resultSet
						.getString("LAST_EDITOR"));
				documentActivity.setLockedDate(resultSet
						.getString("LOCKED_DATE"));
				documentActivity.setLockedby_space(resultSet
						.getString("LOCKEDBY_SPACE"));
				doc.setActivity(documentActivity);
				doc.setID(resultSet.getString("ID"));
				doc.setNameSpace(resultSet.getString("NAMESPACE"));
				doc.setUUID(resultSet.getString("UUID"));
				doc.setName(resultSet.getString("NAME"));
				// Unlike the UUID lookup, this reader fills in the version.
				doc.setVersionId(resultSet.getLong("VERSION"));

				doc.setDescription(resultSet.getString("DESCRIPTION"));
				doc.setElementType(resultSet.getString("TYPE"));
				doc.setSubType(resultSet.getString("SUBTYPE"));			
				doc.setOrgDN(resultSet.getString("ORG_DN"));
				// SPACE_UUID and MARKFORDELETE are not copied here; every row returned has
				// MARKFORDELETE=0 by the query.
				doc.setReadOnly(((resultSet.getShort("READONLY")) == 1? true: false));
				docs.add(doc);
			}			

		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}
		return docs;
	}
	
	/**
	 * Soft delete: the row stays in place but drops out of the readers and the dynamic update that
	 * filter on MARKFORDELETE=0.
	 */
	public int markAsDelete(String uuID) throws SQLException {
		Connection Connection = null;
		PreparedStatement statement = null;
		int updateCount = 0;
		try {
			Connection = DBConnectionFactory.getInstance().getConnection();
			statement = Connection
					.prepareStatement("UPDATE BL_DOC_INFO SET MARKFORDELETE=1 WHERE UUID=?");
			statement.setString(1, uuID);
			// There is no MARKFORDELETE filter, so a row already marked still counts; the result
			// is 0 only for an unknown UUID.
			return statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (Connection != null) {
				DBConnectionFactory.getInstance().closeConnection(Connection);
			}
		}		
	}
	
}
