/*
 * Keeps one checkpoint version counter per document in BL_CHKPT_VERSION. Each method opens its own
 * connection from DBConnectionFactory and hands it back in a finally block.
 * getNextCheckPointVersion and update both select the row FOR UPDATE before rewriting it, and
 * neither writes anything unless that row exists. create inserts the row they depend on, and
 * delete removes it.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Access bean for checkpoint version
 *
 */
public class ChkPointVersionAccessBean 
{
	/**
	 * Get next checkpoint version number for the document
	 * @param docUUID the document id
	 * @return the next version, or -1 if the document has no version record
	 * @throws SQLException
	 */
	public long getNextCheckPointVersion(String docUUID) throws SQLException
	{
		Connection               connection  = null;
		PreparedStatement        ps          = null;
		ResultSet                rs          = null;
		long                     version     = -1;
		String sql;
		
		try
		{
			connection = DBConnectionFactory.getInstance().getConnection();
			// FOR UPDATE takes a row lock on the counter before the value is read and then
			// rewritten through the same connection.
			sql = "SELECT VERSION FROM BL_CHKPT_VERSION WHERE DOC_ID=? FOR UPDATE ";
			// DB2 needs read stability isolation for the row lock
			if(BScapeServerApp.isDB2()) sql = sql + " WITH RS";
			ps = connection.prepareStatement(sql);
			ps.setString(1, docUUID);
			rs = ps.executeQuery();
			
			if (rs.next())
			{
				// The stored value is advanced by one. For example, a stored 4 gives 5, which is
				// then written back and returned.
				version = rs.getLong("VERSION") + 1;
			}
			
			rs.close();
			ps.close();
			
			// With no row, version stays -1, so nothing is written and -1 is returned. A stored -1
			// gives 0, which also skips the write.
			if (version > 0)
			{
				ps = connection.prepareStatement(BScapeUpdateStatements.UPDATE_CHKPT_VERSION);
				ps.setLong(1, version);
				ps.setString(2, docUUID);
				ps.execute();
			}
		}
		finally
		{
			// On the normal path rs and ps were already closed in the try block; JDBC treats a
			// second close as a no-op.
			if (rs != null) rs.close();
			if (ps != null) ps.close();
			if (connection != null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		return version;
	}

	/**
	 * Overwrites the counter with the caller's version, but only when the row already exists;
	 * otherwise it does nothing.
	 */
	public void update(String docUUID, long version) throws SQLException
	{
		Connection               connection  = null;
		PreparedStatement        ps          = null;
		ResultSet                rs          = null;
		long                     curVersion  = -1;
		String sql;
		
		try
		{
			connection = DBConnectionFactory.getInstance().getConnection();
			sql = "SELECT VERSION FROM BL_CHKPT_VERSION WHERE DOC_ID=? FOR UPDATE ";
			// DB2 needs read stability isolation for the row lock
			if(BScapeServerApp.isDB2()) sql = sql + " WITH RS";
			ps = connection.prepareStatement(sql);
			ps.setString(1, docUUID);
			rs = ps.executeQuery();
			
			if (rs.next())
			{
				// curVersion only tests whether the row exists and is never written; a stored -1
				// yields 0 and skips the write.
				curVersion = rs.getLong("VERSION") + 1;
			}
			
			rs.close();
			ps.close();
			
			if (curVersion > 0)
			{
				ps = connection.prepareStatement(BScapeUpdateStatements.UPDATE_CHKPT_VERSION);
				ps.setLong(1, version);
				ps.setString(2, docUUID);
				ps.execute();
			}
		}
		finally
		{
			if (rs != null) rs.close();
			if (ps != null) ps.close();
			if (connection != null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Inserts the counter row that getNextCheckPointVersion and update need before they can change
	 * anything for this document.
	 */
	public void create(String docUUID, long version) throws SQLException
	{
		Connection               connection  = null;
		PreparedStatement        ps          = null;
		
		try
		{
			connection = DBConnectionFactory.getInstance().getConnection();
			ps = connection.prepareStatement("INSERT INTO BL_CHKPT_VERSION (DOC_ID, VERSION) VALUES (?, ?)");
			ps.setString(1, docUUID);
			ps.setLong(2, version);
			ps.execute();
		}
		finally
		{
			if (ps != null) ps.close();
			if (connection != null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	public void delete(String docUUID) throws SQLException
	{
		Connection               connection  = null;
		PreparedStatement        ps          = null;
		
		try
		{
			connection = DBConnectionFactory.getInstance().getConnection();
			ps = connection.prepareStatement("DELETE FROM BL_CHKPT_VERSION WHERE DOC_ID=?");
			ps.setString(1, docUUID);
			ps.execute();
		}
		finally
		{
			if (ps != null) ps.close();
			if (connection != null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
}
