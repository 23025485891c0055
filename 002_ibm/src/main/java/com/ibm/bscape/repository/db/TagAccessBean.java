/*
 * Stores and reads tag rows in the BL_TAGS table over JDBC, where each row is keyed by a parent id
 * and a version number and can carry a delete mark. Reads pick, per parent, the rows at the
 * greatest version not above the requested one and then drop marked rows, so writing marked copies
 * at a higher version hides tags without removing them. Clone, revert and mark operations write
 * their new rows at a version raised by 100000, while the cleanup methods physically remove
 * superseded rows. Overloads without a Connection borrow one from DBConnectionFactory and return
 * it in finally; overloads taking a Connection leave closing it to the caller.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.repository.ITagAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Access bean to Tag object
 */
public class TagAccessBean implements ITagAccessBean {

	/**
	 * Physically removes every version of every tag row of the document, marked or not, without
	 * writing any delete marker.
	 */
	@Override
	public void deleteByDocId(String docId) throws SQLException
	{
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			 st = con.prepareStatement ("DELETE FROM BL_TAGS WHERE DOC_ID=?");
			 st.setString(1, docId);
			 st.execute();
		}
		finally
		{
			// The statement is closed before the connection goes back to the factory; the null
			// checks cover a failure before either was assigned.
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}

	/**
	 * Hides a parent's tags from reads at version+100000 and above by leaving only marked rows at
	 * that raised version.
	 */
	public void markedAsDeleteByParentId(String id, long version) throws SQLException
	{
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			String strUpdate = "UPDATE BL_TAGS SET MARKFORDELETE=1 WHERE PARENTID=? AND VERSION = ? AND MARKFORDELETE=0";
			st = con.prepareStatement (strUpdate);
			st.setString(1, id);
			// Unmarked rows already at the raised version are flagged first, so after the insert
			// below that version holds only marked rows; for version 3 the target is 100003.
			st.setLong(2, version + 100000L);
			st.execute();
			st.close();
			
			// Setting up the copy from latest version
			StringBuffer buffer = new StringBuffer ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE ) SELECT NAME, PARENTID, DOC_ID,");
			// The raised version is concatenated into the SQL text, while the parent id and the
			// lookup version stay bound parameters.
			buffer.append ( version + 100000L);
			buffer.append ( ", SPACE_UUID, 1 FROM BL_TAGS T1 WHERE PARENTID=? ");
			// Copies the unmarked rows at the parent's greatest version not above the given one,
			// marked for delete.
			buffer.append ( "AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T2.PARENTID=? AND VERSION<=?) ");
			buffer.append ( "AND MARKFORDELETE=0");
			st = con.prepareStatement(buffer.toString());
			st.setString(1, id);
			st.setString(2, id);
			st.setLong(3, version);
			st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}
	
	/**
	 * Same marked copy as markedAsDeleteByParentId but without first flagging rows already at the
	 * raised version, so unmarked rows there stay visible beside the marked copies.
	 */
	public void markedAsDeleteByParentIdForImport(String id, long version) throws SQLException
	{
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
						
			// Setting up the copy from latest version
			StringBuffer buffer = new StringBuffer ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE ) SELECT NAME, PARENTID, DOC_ID,");
			buffer.append ( version + 100000L);
			buffer.append ( ", SPACE_UUID, 1 FROM BL_TAGS T1 WHERE PARENTID=? ");
			buffer.append ( "AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T2.PARENTID=? AND VERSION<=?) ");
			buffer.append ( "AND MARKFORDELETE=0");
			st = con.prepareStatement(buffer.toString());
			st.setString(1, id);
			st.setString(2, id);
			st.setLong(3, version);
			st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}
	
	/**
	 * Removes all versions of the parent's tag rows outright.
	 */
	@Override
	public void deleteByParentId(String parentId) throws SQLException
	{
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			 st = con.prepareStatement ("DELETE FROM BL_TAGS WHERE PARENTID=?");
			 st.setString(1, parentId);
			 st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}
	
	/**
	 * Writes one row whose parent id is the tag's base node UUID; document, space and version come
	 * from the caller.
	 */
	@Override
	public void create(String spaceId, long version, String docId, Tag tag) throws SQLException 
	{
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// Create the statement to insert into the DB
			 st = con.prepareStatement ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID ) VALUES ( ?, ?, ?, ?, ?) ");
			 st.setString(1, tag.getName());
			 st.setString(2, tag.getBaseNode().getUUID());
			 st.setString(3, docId);
			 st.setLong(4, version);
			 st.setString(5, spaceId);
			 st.execute();
		}
		catch ( SQLException ex )
		{
			// Insert failures are printed and then rethrown to the caller.
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}
	}

	/**
	 * Removes every row of the parent at exactly the given version, so later reads fall back to
	 * the next lower version that has rows.
	 */
	@Override
	public void delete(String parentId, String name, long version) throws SQLException {
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			 st = con.prepareStatement ("DELETE FROM BL_TAGS WHERE PARENTID=? AND VERSION=?");
			 st.setString(1, parentId);
			 st.setLong(2, version);
			 st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}		
	}

	@Override
	public Collection<ITag> getTagsByParentId(String parentId, long version) throws SQLException  
	{
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Collection<ITag> tags = new ArrayList<ITag>();
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			
			// Select the tags with the max version <= version passed in. Ignore tags that are marked as delete.
			st = con.prepareStatement ("SELECT NAME FROM BL_TAGS T1 WHERE PARENTID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?) AND MARKFORDELETE=0");
			st.setString(1,parentId);
			st.setLong(2, version);
			
			rs = st.executeQuery();
			while ( rs.next() )
			{
				 // Each row becomes a Tag whose base node is a new Document carrying only the
				 // parent UUID; with no match an empty list is returned.
				 com.ibm.bscape.objects.Tag tag = new com.ibm.bscape.objects.Tag();
				 tag.setName( rs.getString("NAME"));
				 com.ibm.bscape.objects.Document parent = new com.ibm.bscape.objects.Document();
				 parent.setUUID(parentId);
				 tag.setBaseNode(parent);
				 tags.add ( tag ) ;
			}
		}
		finally
		{
			if ( rs != null )
				rs.close();
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}
		return tags;
	}

	/**
	 * Same selection as getTagsByParentId, but writes into the caller's JSON object under the key
	 * tags.
	 */
	public void getTagByParentIdAndVersion(String parentId, long version, JSONObject obj) throws SQLException{
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			
			// Select the tags with the max version <= version passed in. Ignore tags that are marked as delete.
			st = con.prepareStatement ("SELECT NAME FROM BL_TAGS T1 WHERE PARENTID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?) AND MARKFORDELETE=0");
			st.setString(1,parentId);
			st.setLong(2, version);

			rs = st.executeQuery();
			while ( rs.next() )
			{
				 // Each row overwrites the key, so it ends holding the name from the last row
				 // read; with no rows the object is left unchanged.
				 obj.put("tags", rs.getString("NAME"));
			}
		}
		finally
		{
			if ( rs != null )
				rs.close();
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}
	}
	
	/**
	 * Borrows a pooled connection, delegates to the Connection overload, and returns the
	 * connection afterwards.
	 */
	@Override
	public void update(long version, HashMap map) throws SQLException  {
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			update ( con, version, map );
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}
	/**
	 * Builds an UPDATE on the parent's rows at exactly the given version from map entries: id
	 * selects the parent, tags is a JSONArray and version a Long for the new VERSION.
	 */
	public void update(Connection con, long version, HashMap map) throws SQLException  {
		PreparedStatement st = null;
		try
		{
			StringBuffer updateSQL = new StringBuffer ( "UPDATE BL_TAGS " );
			String whereSQL = " WHERE PARENTID=? AND VERSION=? ";
			
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter> ();
			String id = (String)map.get("id");
			
			// *****************************************
			// Tags
			// *****************************************
			boolean bFirstSet = true;
			if ( map.containsKey("tags") )
			{
				updateSQL.append ( " SET NAME=? " );			
				bFirstSet = false;
				JSONArray tags = (JSONArray)map.get ( "tags" );
				// Every matched row receives the whole serialized array as its NAME.
				PreparedStatementParameter param = new PreparedStatementParameter("String", tags.serialize() );
				parameters.add ( param );
			}

			// *****************************************
			// Version
			// *****************************************
			if ( map.containsKey( "version") )
			{
				// bFirstSet tracks whether SET was already written, choosing between starting the
				// clause and appending with a comma.
				if ( bFirstSet == false )
					updateSQL.append ( ", VERSION=?" );
				else
				{
					updateSQL.append ( " SET VERSION=? " );
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("long",((Long)map.get("version")).longValue());
				parameters.add ( param );
			}
			
			// The where values follow the SET values: with both keys present the SET values take
			// indexes 1 and 2, the id 3 and the version 4; with neither key no statement runs.
			if ( bFirstSet == false )
			{
				updateSQL.append ( whereSQL );
				st = con.prepareStatement(updateSQL.toString());
				BScapeJDBCHelper.setParameters( st, parameters );
				st.setString(parameters.size()+1, id);
				st.setLong(parameters.size()+2, version );
				st.executeUpdate();
			}
		}
		catch ( IOException ex )
		{
			// A serialization IOException is printed and not rethrown, so the caller cannot tell
			// the update was skipped.
			ex.printStackTrace();
		}
		finally
		{
			if ( st != null )
				st.close();
		}		
	}

	/**
	 * Runs the clone on a borrowed connection and returns it to the factory even when the clone
	 * throws.
	 */
	public void cloneAndUpdate(long version, HashMap map) throws SQLException,
			DuplicateKeyException {
		Connection con = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			cloneAndUpdate ( con, version, map );
		}
		finally
		{
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	
	}
	
	/**
	 * Writes a new version for a parent: inserts it fresh when the parent has no rows, otherwise
	 * copies the latest rows forward and updates the copies. The caller's map is changed, since
	 * its version entry is overwritten.
	 */
	public void cloneAndUpdate(Connection con, long version, HashMap map) throws SQLException,
	DuplicateKeyException {
		PreparedStatement st = null;
		String id = (String)map.get("id");
		
		try
		{
			long latestVersion = getLatestVersion ( con, id );
			// Zero from getLatestVersion means the parent has no rows; without a tags entry in the
			// map nothing is inserted.
			if ( latestVersion == 0 )
			{
				// Nothing in the database, so lets just insert the content as new. 
				JSONArray tags = (JSONArray)map.get("tags");
				if ( tags != null )
				{
					String docId = (String)map.get("docId");
					String spaceId = (String)map.get("spaceId");
					st = con.prepareStatement ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID ) VALUES ( ?, ?, ?, ?, ?) ");
					st.setString(1, tags.serialize() );
					st.setString(2, id);
					st.setString(3, docId);
					st.setLong(4, version );
					st.setString(5, spaceId);
					st.execute();
				}
			}
			else
			{
				// copy the existing objects and then add in the incremental changes
				// copy with an updated version number by adding 100000 to the latest version
				st = con.prepareStatement ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID ) " +
						" SELECT NAME, PARENTID, DOC_ID, VERSION+100000, SPACE_UUID FROM BL_TAGS WHERE PARENTID=? AND VERSION=? " +
						"AND MARKFORDELETE=0");
				st.setString(1, id);
				st.setLong(2, latestVersion);
				// Only unmarked rows at the latest version are copied; if that version holds only
				// marked rows, cnt is 0 and no update follows.
				int cnt = st.executeUpdate();
				if ( cnt > 0 )
				{
					// update the version number that we are changing
					map.put("version", new Long ( version+100000 ) );
					// Example: latest 4 and version 9 copy rows to 100004, then the update sets
					// VERSION to 100009 on those copies.
					update ( con, latestVersion+100000, map );
				}
			}
		}
		catch ( SQLException ex )
		{
			// The WebSphere duplicate-key exception, or a SQL state equal to the server's
			// configured duplicate-key code, becomes DuplicateKeyException naming id and version;
			// other SQL errors are rethrown unchanged.
			if ( ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || ( ex.getSQLState() != null && ex.getSQLState().equals( BScapeServerApp.getDuplicateKeyStatusCode () ) ))
				throw new DuplicateKeyException ( "Tag: " + id + " v" + version );
			throw ex;
		}	
		catch ( IOException ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			if ( st != null ) 
				st.close();
		}
	}
	
	/**
	 * Get the latest version that is in the database
	 * @param con the SQL connection
	 * @param objectId the id of the object to check the latest version
	 * @return the long value of latest version
	 * @throws SQLException
	 */
	public long getLatestVersion(Connection con, String objectId) throws SQLException
	{
		
		PreparedStatement st = null;
		ResultSet rs = null;
		long latestVersion = 0;
		try
		{
			st = con.prepareStatement ("SELECT MAX(VERSION) FROM BL_TAGS WHERE PARENTID=?");
			st.setString(1, objectId);
	
			rs = st.executeQuery();
			// MAX yields one row; for a parent without rows it is SQL NULL, which getLong reads as
			// 0. Marked rows count toward the maximum.
			while ( rs.next() )
			{
				latestVersion = rs.getLong ( 1 );
			}
		}
		finally
		{
			if ( rs != null )
				rs.close();
			if ( st != null )
				st.close();
		}
		return latestVersion;
	}

	/**
	 * Deletes the document's rows newer than lastCommit except each parent's newest version.
	 * Example: lastCommit 2 with versions 1, 3 and 5 deletes 3 and keeps 1 and 5.
	 */
	public void autosaveCleanup(Connection con, String docId, long lastCommit) throws SQLException 
	{	
		PreparedStatement st = null;
		try
		{
				st = con.prepareStatement ("DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID) AND VERSION>?");
				st.setString(1, docId);
				st.setLong(2, lastCommit);
				st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
		}	
	}
	

	
	public void revert(String id, long revertToVersion, long latestVersion) throws SQLException 
	{	
		Connection con = null;
		PreparedStatement st = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			
			// Setting up the copy from latest version
			StringBuffer buffer = new StringBuffer ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE ) SELECT NAME, PARENTID, DOC_ID,");
			// First copy: for each parent with a row of the document in (revertToVersion,
			// latestVersion], its rows at the greatest version not above revertToVersion are
			// written at latestVersion+100000 with their marks kept. Example: reverting from 6 to
			// 2 copies version 2 rows to 100006.
			buffer.append ( latestVersion + 100000L);
			buffer.append ( ", SPACE_UUID, MARKFORDELETE FROM BL_TAGS T1 WHERE PARENTID " );
			buffer.append(" IN (SELECT PARENTID FROM BL_TAGS WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append( "AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T2.PARENTID=T1.PARENTID AND VERSION<=?) ");

			st = con.prepareStatement(buffer.toString());
			st.setString(1, id);
			st.setLong(2, revertToVersion);
			st.setLong(3, latestVersion);
			st.setLong(4, revertToVersion);
			int cnt = st.executeUpdate();
			
			
			// Setting up the copy from latest version
			buffer = new StringBuffer ("INSERT INTO BL_TAGS ( NAME, PARENTID, DOC_ID, VERSION, SPACE_UUID, MARKFORDELETE ) SELECT NAME, PARENTID, DOC_ID,");
			buffer.append ( latestVersion + 100000L);
			// Second copy covers parents changed in that window that had no row at or before
			// revertToVersion: their current unmarked rows are copied at the same raised version
			// marked for delete, so reads there return no tags for them.
			buffer.append ( ", SPACE_UUID, 1 FROM BL_TAGS T1 WHERE PARENTID " );
			buffer.append(" IN (SELECT PARENTID FROM BL_TAGS WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append( " AND PARENTID NOT IN (SELECT PARENTID FROM BL_TAGS WHERE DOC_ID=? AND VERSION <=?)");
			buffer.append( " AND VERSION=(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T2.PARENTID=T1.PARENTID AND VERSION<=?) ");
			buffer.append ( " AND MARKFORDELETE=0");

			st = con.prepareStatement(buffer.toString());
			st.setString(1, id);
			st.setLong(2, revertToVersion);
			st.setLong(3, latestVersion);
			st.setString(4, id);
			st.setLong(5, revertToVersion);
			st.setLong(6, latestVersion);
			cnt = st.executeUpdate();
		}
		finally
		{
			if ( st != null )
				st.close();
			if ( con != null )
				DBConnectionFactory.getInstance().closeConnection ( con );
		}	}

	/**
	 * Deletes the document's rows below each parent's greatest version not above the given one;
	 * that row and anything newer survive. Example: version 4 with rows 1, 3 and 6 deletes only 1.
	 */
	public void checkpointCleanup(Connection con, String id, long version)
			throws SQLException {
		PreparedStatement st = null;
		try
		{
				st = con.prepareStatement ("DELETE FROM BL_TAGS T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_TAGS T2 WHERE T1.PARENTID=T2.PARENTID AND VERSION<=?)");
				st.setString(1, id);
				st.setLong(2, version);
				st.execute();
		}
		finally
		{
			if ( st != null )
				st.close();
		}
	}
}
