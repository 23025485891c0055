/*
 * Maintains BL_DOC_PARENTS, whose rows place a document under a parent of a given type inside a
 * space, with an organisation DN stored lowercased. Each method that reaches the database takes a
 * connection from DBConnectionFactory, runs its statements and returns the connection in a finally
 * block. Links are created, moved to another parent and looked up by document. They are removed by
 * document, by parent, or for many parents at once, with one statement per parent or 40 parents
 * per statement.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.IDocumentLocationAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

public class DocumentLocationAccessBean implements IDocumentLocationAccessBean {

	@Override
	public void deleteByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection
					.prepareStatement("DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=?");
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
	 * Unlike delete, this matches the parent in any space.
	 */
	public void deleteByDocIdAndParentId(String docId, String parentId)
			throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_DOC_PARENTS WHERE DOC_ID=? AND PARENT_ID=?");
			statement.setString(1, docId);
			statement.setString(2, parentId);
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
	 * Deletes the links under each parent in parentIds within one space, with one statement per
	 * id. A null or empty collection returns before a connection is taken. Each element must be a
	 * String, or the cast throws ClassCastException.
	 */
	public void deleteByParentIdsAndSpaceId(Collection parentIds, String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		if(null == parentIds || parentIds.size() == 0)
			return;
		
		Object[] folderIds = parentIds.toArray();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			for(int i =0; i < folderIds.length; i++) {
				statement = connection.prepareStatement("DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID = ?  AND SPACE_UUID=?");
				statement.setString(1, (String)folderIds[i]);
				statement.setString(2, spaceId);
				statement.execute();
				// Each statement is closed before the next is prepared. Closing the last one again
				// in finally has no effect under JDBC.
				statement.close();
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
	 * Gives the same result as deleteByParentIdsAndSpaceId but packs up to 40 parent ids into one
	 * IN list per statement, with the space id as parameter 41.
	 */
	public void deleteByParentIdsAndSpaceIdBatch(Collection parentIds, String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		if(null == parentIds || parentIds.size() == 0)
			return;
		
		Object[] folderIds = parentIds.toArray();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			for(int i =0; i < folderIds.length; i++) {
				
				// A new statement is prepared at every 40th id, so ids 0 to 39 share the first
				// statement and 40 to 79 the second.
				if(i % 40 == 0) {
				
				statement = connection.prepareStatement("DELETE FROM BL_DOC_PARENTS WHERE PARENT_ID IN (" +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?," +
						"?,?,?,?,?,?,?,?,?,?" +
						") AND SPACE_UUID=?");
					
				}
				statement.setString(i % 40 + 1, (String)folderIds[i]);
				
				// The last chunk usually has fewer than 40 ids, so the unused placeholders are
				// filled with the final id; a repeated value in IN changes nothing. With 45 ids,
				// the second statement gets ids 40 to 44 in parameters 1 to 5 and id 44 again in 6
				// to 40.
				if(i == folderIds.length - 1) {
					// padding last 40
					int rest = i % 40 + 1;
					for(int j = rest + 1; j <= 40; j++) {
						statement.setString(j, (String)folderIds[i]);
					}
				}
				
				// A statement runs when its chunk is full or the ids run out, so 45 ids give two
				// deletes: after id 39 and after id 44.
				if(i == folderIds.length -1 || (i + 1) % 40 == 0) {
					statement.setString(41, spaceId);
					statement.execute();
					statement.close();
				}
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
	 * Links the document to a parent in the space. strOrgDN must be non-null because it is
	 * lowercased. A duplicate key counts as success, whether it comes as DuplicateKeyException or
	 * as an SQLState equal to the configured duplicate-key code, so creating an existing link
	 * again changes nothing. Any other SQLException propagates, and the finally block still closes
	 * resources after the early return.
	 */
	@Override
	public void create(String spaceId, String docId, String parentId,
			String parentType, String strOrgDN) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_DOC_PARENTS ( DOC_ID, "
							+ "PARENT_TYPE, PARENT_ID, SPACE_UUID, ORG_DN) VALUES (?, ?, ?, ?, ?)");
			statement.setString(1, docId);
			statement.setString(2, parentType);
			statement.setString(3, parentId);
			statement.setString(4, spaceId);
		
			statement.setString(5, strOrgDN.toLowerCase());
			statement.execute();
		} catch (SQLException ex) {
      		//Tolerate duplicate key exception
      		if ((ex instanceof DuplicateKeyException || (ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))))
      			return;
      		else
      			throw ex;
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
	 * Removes only the link between the document and this parent within the given space.
	 */
	@Override
	public void delete(String spaceId, String docId, String parentId)
			throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_DOC_PARENTS " 
							+"WHERE DOC_ID=? AND PARENT_ID=? AND SPACE_UUID=?");
			statement.setString(1, docId);
			statement.setString(2, parentId);
			statement.setString(3, spaceId);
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
	 * Moves the document's link from oldParentId to newParentId within the space. It returns the
	 * number of rows changed, which is 0 when no such link exists.
	 */
	@Override
	public int update(String spaceId, String docId, String oldParentId,
			String newParentId, String newParentType) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		int rc = 0;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("UPDATE BL_DOC_PARENTS SET PARENT_ID=?, PARENT_TYPE=? "
									+ " WHERE DOC_ID=? AND PARENT_ID = ? AND SPACE_UUID = ?");
			statement.setString(1, newParentId);
			statement.setString(2, newParentType);
			statement.setString(3, docId);
			statement.setString(4, oldParentId);		
			statement.setString(5, spaceId);		
			rc = statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return rc;
	}
	
	/**
	 * Returns the parent from the first row found for the document in any space, or null when
	 * there is none. The query has no ORDER BY, so with several links the database decides which
	 * parent comes back.
	 */
	public String getParentIdByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String parentId = null;
		try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection.prepareStatement("SELECT PARENT_ID FROM BL_DOC_PARENTS WHERE DOC_ID=?");
            statement.setString(1, docId);
            rs = statement.executeQuery();
            if (rs.next()) {
                parentId = rs.getString("PARENT_ID");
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
		return parentId;
	}
	
	/**
	 * Same lookup limited to one space; it returns null when the document has no link there.
	 */
	public String getParentIdByDocAndSpace( String docId, String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String parentId = null;
		try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection.prepareStatement("SELECT PARENT_ID FROM BL_DOC_PARENTS WHERE DOC_ID=? AND SPACE_UUID=?");
            statement.setString(1, docId);
            statement.setString(2, spaceId);
            rs = statement.executeQuery();
            if (rs.next()) {
                parentId = rs.getString("PARENT_ID");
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
		return parentId;
	}

	/**
	 * Returns the ids of all documents placed in the space, each once.
	 */
	public Vector<String> getAllDocIDsInSpace(String spaceId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Vector<String> docIds = new Vector<String>();
		try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection.prepareStatement("SELECT DISTINCT DOC_ID FROM BL_DOC_PARENTS WHERE SPACE_UUID=?");
            statement.setString(1, spaceId);
            rs = statement.executeQuery();
            while (rs.next()) {
                docIds.add(rs.getString("DOC_ID"));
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
		return docIds;
	}
}
