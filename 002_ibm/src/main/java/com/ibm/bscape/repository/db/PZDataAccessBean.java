/*
 * Writes rows identified by user, document and space in BL_PZDATA, with an operation code and a
 * last-visit string, and removes such rows. Every method takes its own connection from
 * DBConnectionFactory and returns it through closeConnection in finally, so calls share no state
 * and need no order. User IDs are lowercased before each statement that uses them, so mixed-case
 * input matches rows these methods wrote. The two cleanup methods remove only rows with
 * OPERATION=3.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.IPZDataAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PZDataAccessBean implements IPZDataAccessBean{
	/**
	 * Plain insert: if the row already exists, the SQLException propagates; createOrUpdate is the
	 * variant that falls back to an update.
	 */
	public void create(String userId, String docId, int operation, String strLastVisit, String uuid) throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
		
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			pstmt = con.prepareStatement("INSERT INTO BL_PZDATA ( USER_DN, DOC_ID, OPERATION, LASTVISIT, SPACE_UUID) VALUES (?, ?, ?, ?, ?)");
			
			pstmt.setString(1, userId.toLowerCase());
			pstmt.setString(2, docId);
			pstmt.setInt(3,  operation);
			pstmt.setString(4, strLastVisit);
			pstmt.setString(5, uuid);
			
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	

	/**
	 * Removes only the row matching all three values; the user ID is lowercased to match how
	 * create stored it.
	 */
	public void delete(String userId, String docId, String uuid) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement("DELETE FROM BL_PZDATA WHERE DOC_ID=? AND USER_DN=? AND SPACE_UUID=?");
			
			pstmt.setString(1,  docId);
			pstmt.setString(2,  userId.toLowerCase());
			pstmt.setString(3, uuid);
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
	}
	
	/**
	 * LASTVISIT is compared as a string, so the cutoff works chronologically only when both sides
	 * use the same fixed-width, most-significant-first format such as ISO 8601.
	 */
	public void cleanupOldPing(String strLastVisit) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement("DELETE FROM BL_PZDATA WHERE LASTVISIT < ? AND OPERATION=3");
			
			pstmt.setString(1,  strLastVisit);
			
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
		
	}
	
	/**
	 * Removes every OPERATION=3 row for the document regardless of user, space or last visit.
	 */
	public void cleanupOldPingPerDoc(String docId) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement("DELETE FROM BL_PZDATA WHERE DOC_ID=? AND OPERATION=3");
			
			pstmt.setString(1,  docId);
			
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
		
	}
	
	
	
	public void update(String userId, String docId, String uuid) throws SQLException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		try{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement("UPDATE BL_PZDATA SET LASTVISIT=?, OPERATION=?  WHERE DOC_ID=? AND USER_DN = ? AND SPACE_UUID = ?");
			
			pstmt.setString(1, docId);
			pstmt.setString(2, userId.toLowerCase());
			pstmt.setString(3, uuid);
			pstmt.execute();
			
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
	}
	
	/**
	 * Tries the insert first and switches to an update on the same connection only on a
	 * duplicate-key error; any other SQLException is rethrown unchanged.
	 */
	public void createOrUpdate(String userId, String docId, int operation, String strLastVisit, String uuid) throws SQLException{
		Connection con = null;
		PreparedStatement pstmt = null;
		
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			pstmt = con.prepareStatement("INSERT INTO BL_PZDATA ( USER_DN, DOC_ID, OPERATION, LASTVISIT, SPACE_UUID) VALUES (?, ?, ?, ?, ?)");
			
			pstmt.setString(1, userId.toLowerCase());
			pstmt.setString(2, docId);
			pstmt.setInt(3,  operation);
			pstmt.setString(4, strLastVisit);
			pstmt.setString(5, uuid);
			
			pstmt.execute();
		}catch(SQLException ie) {
			// Row already exists: update it instead
			if (ie instanceof DuplicateKeyException ||
					( ie.getSQLState() != null && ie.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode() ))) {
				
				// The insert statement is closed before pstmt is reassigned, because after that
				// the finally block can only reach the update statement.
				if (pstmt != null)
					pstmt.close();
				
				// The update binds the same values as the insert, so afterwards the row holds this
				// operation and last visit whichever path ran.
				pstmt = con.prepareStatement("UPDATE BL_PZDATA SET LASTVISIT=?, OPERATION=?  WHERE DOC_ID=? AND USER_DN = ? AND SPACE_UUID = ?");
				
				pstmt.setString(1, strLastVisit);
				pstmt.setInt(2, operation);
				pstmt.setString(3, docId);
				pstmt.setString(4, userId.toLowerCase());
				pstmt.setString(5, uuid);
				pstmt.execute();
			} else 
				throw ie;
			
			
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
}
