/*
 * Keeps one checkpoint version counter per document in BL_CHKPT_VERSION. getNextCheckPointVersion
 * reads the stored value with FOR UPDATE (plus WITH RS on DB2), writes back the value plus one and
 * returns it. update overwrites the stored value with a given number when a row exists. create
 * inserts the starting row and delete drops it. Each method takes its own connection from
 * DBConnectionFactory and closes it in a finally block.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

@SuppressWarnings("nls")
public class ChkPointVersionAccessBean
{
	public long getNextCheckPointVersion(String strDocId) throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays -1 when the document has no row, and then no update is attempted.
		long result = -1;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			String strSQL = "SELECT VERSION FROM BL_CHKPT_VERSION WHERE DOC_ID=? FOR UPDATE ";
			if (BScapeServerApp.isDB2()) {
				strSQL += " WITH RS";
			}
			ps = con.prepareStatement(strSQL);
			ps.setString(1, strDocId);
			rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getLong("VERSION");
				// For example, a stored VERSION of 4 yields 5, which is both written back and
				// returned. A stored value below 0 gives 0 or less, which skips the write but is
				// still returned.
				result = result + 1;
			}
			// The result set and first statement are closed here so ps can be reused for the
			// update; the finally block then closes whichever statement is current.
			rs.close();
			ps.close();

			if (result>0) {
				ps = con.prepareStatement("UPDATE BL_CHKPT_VERSION SET VERSION=? WHERE DOC_ID=?");
				ps.setLong(1, result);
				ps.setString(2, strDocId);
				ps.execute();
			}
		}
		finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}

		return result;
	}
	
	public void update(String strDocId, long latestCheckVersion) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		long result = -1;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			String strSQL = "SELECT VERSION FROM BL_CHKPT_VERSION WHERE DOC_ID=? FOR UPDATE ";
			if (BScapeServerApp.isDB2()) {
				strSQL += " WITH RS";
			}
			ps = con.prepareStatement(strSQL);
			ps.setString(1, strDocId);
			rs = ps.executeQuery();

			if (rs.next()) {
				result = rs.getLong("VERSION");
				result = result + 1;
			}
			rs.close();
			ps.close();

			// The incremented value only signals that a row exists; the stored value is replaced
			// by latestCheckVersion, not by the incremented number.
			if (result > 0) {
				ps = con.prepareStatement("UPDATE BL_CHKPT_VERSION SET VERSION=? WHERE DOC_ID=?");
				ps.setLong(1, latestCheckVersion);
				ps.setString(2, strDocId);
				ps.execute();
			}
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}

	/**
	 * Must run before the other methods can act for a document, since getNextCheckPointVersion and
	 * update change nothing when the row is missing.
	 */
	public void create(String strDocId, long latestCheckVersion) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("INSERT INTO BL_CHKPT_VERSION (DOC_ID, VERSION) VALUES (?, ?)");
			ps.setString(1, strDocId);
			ps.setLong(2, latestCheckVersion);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}

	public void delete(String strDocId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("DELETE FROM BL_CHKPT_VERSION WHERE DOC_ID=?");
			ps.setString(1, strDocId);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
}
