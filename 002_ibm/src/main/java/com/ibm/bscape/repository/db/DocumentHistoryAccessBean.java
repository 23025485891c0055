/*
 * Reads and writes document version history in BL_DOC_HISTORY. TYPE 0 rows are autosaves and TYPE
 * 1 rows are named checkpoints. Methods that open their own connection take it from
 * DBConnectionFactory, run one prepared statement and return the connection in a finally block.
 * The two cleanup methods instead run on a connection the caller passes in and leave it open. The
 * boundary queries return 0 when no boundary applies, and cleanup deletes rows below a boundary or
 * between two of them. User DNs are written lowercased by create.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;

public class DocumentHistoryAccessBean  {

	public DocumentHistoryAccessBean() {
	}

	
	/**
	 * Inserts one history row. creationDate is bound as a string, so the stored format is whatever
	 * the caller supplies. userDN must be non-null because it is lowercased before binding.
	 */
	public void create(long version, String docId, String versionName, String creationDate, int type, 
					String userDN, String userName, String strCreateFrom, boolean bIsReadOnly) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
	
			statement = connection.prepareStatement("INSERT INTO BL_DOC_HISTORY ( VERSION, NAME, "
							+ "DOC_ID, CREATION_DATE, TYPE, USER_DN, USER_NAME, CREATEDFROM, READONLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

			statement.setLong(1, version);
			
			// A null name, or a null source at parameter 8, is stored as SQL NULL typed VARCHAR
			// instead of going through setString.
			if(versionName != null)
				statement.setString(2, versionName);
			else
				statement.setNull(2, Types.VARCHAR);
			statement.setString(3, docId);
			statement.setString(4, creationDate);
			statement.setInt(5, type);
			
			// Lowercasing here matches createCheckpoint, which lowercases its userDN before
			// comparing it with USER_DN. A null userDN throws NullPointerException before anything
			// is written.
			statement.setString(6, userDN.toLowerCase());
			statement.setString(7, userName);
			
			if(strCreateFrom != null)
				statement.setString(8, strCreateFrom);
			else
				statement.setNull(8, Types.VARCHAR);
			
			// The read-only flag is stored as short 1 or 0. The readers below treat only 1 as
			// true.
			if(bIsReadOnly)
				statement.setShort(9, (short)1);
			else
				statement.setShort(9, (short)0);
			statement.execute();
		} finally {
			// The statement is closed before the connection goes back to the factory. Doing this
			// in finally returns the connection even when execute throws.
			if (statement != null) { statement.close(); }
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Returns the number of rows the update changed, so 0 means no autosave was converted.
	 */
	public int createCheckpoint(String docId, String versionName, String userDN) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		int cnt = 0;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Turns the user's latest autosave version into a named checkpoint
			statement = connection.prepareStatement("UPDATE BL_DOC_HISTORY SET NAME=?, TYPE=1 "
					+ " WHERE DOC_ID=? AND USER_DN=? AND "
					+ " VERSION = (SELECT MAX(VERSION) FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=0)");

			
			
			// The subquery takes the highest autosave version across all users, while the outer
			// WHERE also requires USER_DN to match. The count is therefore 0 when that latest
			// autosave belongs to another user or no autosave exists. docId is bound twice, once
			// for the outer query and once for the subquery.
			statement.setString(1, versionName);
			statement.setString(2, docId);
			statement.setString(3, userDN.toLowerCase());
			statement.setString(4, docId);
			
			cnt = statement.executeUpdate();
			
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return cnt;
	}
	
	/**
	 * Returns the newest entry, checkpoints only when bCheckpoint is true, filling only version,
	 * source and read-only flag. When nothing matches it returns a new, unfilled DocumentHistory
	 * instead of null.
	 */
	public DocumentHistory getLastestHistory(String docId, boolean bCheckpoint) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		DocumentHistory latestCheckPoint = new DocumentHistory();
 
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			if (bCheckpoint)
				statement = connection.prepareStatement("SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE TYPE=1 AND DOC_ID=? ORDER BY VERSION DESC");
			else
				statement = connection.prepareStatement("SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE DOC_ID=? ORDER BY VERSION DESC");

			statement.setString(1, docId);
			rs = statement.executeQuery();
			// Only the first row of the descending order is read, which is the highest version.
			if (rs.next()) {
				latestCheckPoint.setVersion(rs.getLong("VERSION"));

				// The source is trimmed of surrounding whitespace; null stays null.
				String strCreateFrom = rs.getString("CREATEDFROM");
				if(strCreateFrom != null)
					strCreateFrom =strCreateFrom.trim();
				latestCheckPoint.setCreatedFrom(strCreateFrom);
				
				short sReadOnly = rs.getShort("READONLY");
				boolean bReadOnly = (1 == sReadOnly) ? true : false;
				latestCheckPoint.setReadOnly(bReadOnly);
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
		return latestCheckPoint;
	}
	

	/**
	 * Returns MAX(VERSION) for the document, limited to checkpoints when bCheckpoint is true.
	 */
	public long getLastestVersionNumber(String docId, boolean bCheckpoint) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		long lastVersion=0;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			if (bCheckpoint)
				statement = connection.prepareStatement("SELECT max(version) from BL_DOC_HISTORY WHERE TYPE=1 AND DOC_ID=?");
			else
				statement = connection.prepareStatement("SELECT max(version) from BL_DOC_HISTORY WHERE DOC_ID=? ");

			statement.setString(1, docId);
			rs = statement.executeQuery();
			// MAX over no rows still yields one row holding SQL NULL, and getLong maps NULL to 0.
			// A document with no matching history therefore gives 0.
			if (rs.next()) {
				lastVersion = rs.getLong(1);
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

		return lastVersion;
	}

	/**
	 * Same as getLastestVersionNumber but limited to autosaves. It yields 0 when the document has
	 * none.
	 */
	public long getLastestAutoSaveVersion(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		long lastVersion=0;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT max(version) from BL_DOC_HISTORY WHERE TYPE=0 AND DOC_ID=?");

			statement.setString(1, docId);
			rs = statement.executeQuery();
			if (rs.next()) {
				lastVersion = rs.getLong(1);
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

		return lastVersion;
	}
	
	/**
	 * Looks up one exact version and returns null when it does not exist, so a non-null result
	 * confirms the version is present. Only version, source and read-only flag are filled.
	 */
	public DocumentHistory validateVersion(String docId, long version) throws SQLException {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		DocumentHistory history = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
	
			statement = connection.prepareStatement("SELECT VERSION, CREATEDFROM, READONLY FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=?");
			statement.setString(1, docId);
			statement.setLong(2, version);

			rs = statement.executeQuery();
			if (rs.next()) {
				history = new DocumentHistory();
				history.setVersion(rs.getLong("VERSION"));
				
				String strCreateFrom = rs.getString("CREATEDFROM");
				if(strCreateFrom != null)
					strCreateFrom =strCreateFrom.trim();
				history.setCreatedFrom(strCreateFrom);
			
				short sReadOnly = rs.getShort("READONLY");
				boolean bReadOnly = (1 == sReadOnly) ? true : false;
				history.setReadOnly(bReadOnly);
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
		return history;
	}

	/**
	 * Removes every history row of the document, whatever its type or user.
	 */
	public void deleteByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=?");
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
	 * Deletes a row only when document, version, user and type all match, and returns how many
	 * rows were deleted. userDN is bound as passed, without lowercasing, so it must already be in
	 * the lowercase form create stores.
	 */
	public int deleteHistory(String docId, long version, String userDN, int type) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		int cnt = 0;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_DOC_HISTORY WHERE DOC_ID=? AND VERSION=? AND USER_DN=? AND TYPE=?");
			statement.setString(1, docId);
			statement.setLong(2, version);
			statement.setString(3, userDN);
			statement.setInt(4, type);
			cnt = statement.executeUpdate();
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return cnt;
	}
	
	/**
	 * Deletes every row of the document, of any type, whose version lies strictly between the two
	 * bounds; both bound versions are kept. For example, lastCheckpoint 10 and latestHistory 15
	 * remove versions 11 to 14. The connection belongs to the caller and is not closed here, so
	 * the delete joins the caller's transaction.
	 */
	public void autosaveCleanup(Connection connection, String docId, long lastCheckpoint, long latestHistory) throws SQLException {
		PreparedStatement statement = null;

		try {
			statement = connection .prepareStatement("DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND VERSION<? AND VERSION>?");

			statement.setString(1, docId);
			statement.setLong(2, latestHistory);
			statement.setLong(3, lastCheckpoint);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}

	}
	
	/**
	 * Fills histories with one page of the document's checkpoints, newest first, and returns the
	 * total number of matching rows. Autosaves are listed instead only when strResultType is
	 * exactly "autosave". firstRow and lastRow are 1-based positions in that order, and both are
	 * included.
	 */
	public int listDocHistory(Collection<DocumentHistory> histories, String docId, int firstRow, int lastRow, String strResultType) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		int totalRows = 0;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			String strSQL = "SELECT * FROM BL_DOC_HISTORY WHERE DOC_ID=? and type=1 order by version desc";

			if("autosave".equals(strResultType))
				strSQL = "SELECT * FROM BL_DOC_HISTORY WHERE DOC_ID=? and type=0 order by version desc";
			
			// A scroll-insensitive cursor is required because the code jumps to the last row to
			// count and then back.
			statement = connection.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, 
                    ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, docId);

			rs = statement.executeQuery();
			// Moving to the last row and reading its number gives the count without a separate
			// COUNT query; beforeFirst rewinds for reading. An empty result leaves totalRows at 0.
			if (rs.next()) {
				rs.last();
				totalRows = rs.getRow();
				rs.beforeFirst();
			}
			
			// A start past the end is pulled back so the last page keeps its size. Asking for rows
			// 31 to 40 with 25 rows present gives pageSize 9, firstRow 16 and lastRow 25, so rows
			// 16 to 25 come back.
			int pageSize = lastRow - firstRow;
			if(firstRow > totalRows){
				firstRow = totalRows - pageSize;
			}
			if (lastRow > totalRows){
				lastRow = totalRows;
			}
			
			int currentRow = 0;
			// position the cursor just before the first requested row
			if (rs.next()){
				// absolute(firstRow - 1) parks the cursor on the row before the first wanted one,
				// so the next call to next lands on firstRow. For firstRow 11 the cursor sits on
				// row 10. For firstRow 1 or less it goes back before the first row.
				if (firstRow - 1 > 0){
					rs.absolute(firstRow - 1);
				} else {
					rs.beforeFirst();
				}
			}
			currentRow = firstRow;
		
			// The loop stops at lastRow or at the end of the rows, whichever comes first; firstRow
			// 11 and lastRow 20 give ten entries.
			while (currentRow <= lastRow && rs.next()){
				DocumentHistory history = new DocumentHistory();
				history.setVersion(rs.getLong("VERSION"));
				history.setName(rs.getString("NAME"));
				history.setDocId(rs.getString("DOC_ID"));
				history.setType(rs.getInt("TYPE"));
				
				history.setUserDN(rs.getString("USER_DN"));
				history.setUserName(rs.getString("USER_NAME"));
				
				history.setCreationDate(rs.getString("CREATION_DATE"));
				
				String strCreateFrom = rs.getString("CREATEDFROM");
				if(strCreateFrom != null)
					strCreateFrom =strCreateFrom.trim();
				history.setCreatedFrom(strCreateFrom);
			
				short sReadOnly = rs.getShort("READONLY");
				boolean bReadOnly = (1 == sReadOnly) ? true : false;
				history.setReadOnly(bReadOnly);
				histories.add(history);
				currentRow++;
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

		return totalRows;
	}
	


	/**
	 * Deletes every row of the document, of any type, whose version is below longCheckpoint; that
	 * version itself stays. Like autosaveCleanup, it uses the caller's connection and leaves it
	 * open.
	 */
	public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException {
		PreparedStatement statement = null;
		try {
			statement = connection .prepareStatement("DELETE FROM BL_DOC_HISTORY T1 WHERE DOC_ID=? AND VERSION<?");

			statement.setString(1, docId);
			statement.setLong(2, longCheckpoint);
			statement.execute();
		} finally {
			if (statement != null) {
				statement.close();
			}
		}

	}
	
	/**
	 * When we create a new checkpoint we should check whether BScape has reached
	 * the maximum number of checkpoints. If yes it returns the version of the
	 * checkpoint below which older versions can be cleaned up, otherwise 0.
	 */
	public long getCheckpointForCleanup( String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		long checkpointVersionForCleanup = 0;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Checkpoints are read oldest first with a scrollable cursor, so the rows can be
			// counted and then one position can be read directly.
			statement = connection.prepareStatement(
					"SELECT VERSION FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=1 ORDER BY VERSION",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, docId);

			rs = statement.executeQuery();
			int totalRows = 0;
			if (rs.next()) {
				rs.last();
				totalRows = rs.getRow();
				rs.beforeFirst();
			}

			// Cleanup applies once the count reaches one less than the maximum before cleanup, and
			// pos is the oldest checkpoint that survives. With limits of 10 before and 5 after and
			// 9 checkpoints, 9 >= 9 and pos = 9 - 5 + 2 = 6. The sixth oldest is returned, so rows
			// 6 to 9 stay at or above the boundary.
			if (totalRows >= BScapeServerApp.getMaxCheckpointsBeforeCleanup() -1) {

			     int pos = totalRows - BScapeServerApp.getMaxCheckpointsAfterCleanup() + 2;
				// A pos outside 2 to totalRows leaves the result at 0.
				if (pos > 1 && pos <= totalRows) {
					if(rs.next()){
						rs.absolute(pos);
						checkpointVersionForCleanup = rs.getLong("VERSION");
					}
				}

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
		return checkpointVersionForCleanup;
	}

	/**
	 * Returns the version of the numToBeKept-th newest checkpoint of the document, below which
	 * the auto-save log can be cleaned up, or 0 when the document has fewer checkpoints.
	 */
	public long getCheckpointForAutoSaveLogCleanup(String docId, int numToBeKept) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		long checkpointVersionForCleanup = 0;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Newest first, so the row numbered numToBeKept is the oldest checkpoint to keep.
			statement = connection.prepareStatement(
					"SELECT VERSION FROM BL_DOC_HISTORY WHERE DOC_ID=? AND TYPE=1 ORDER BY VERSION DESC");
			statement.setString(1, docId);

			rs = statement.executeQuery();
			int row = 0;
			// The loop stops at that row. With fewer rows than numToBeKept, or numToBeKept of 0 or
			// less, no row matches and 0 is returned.
			while (rs.next()) {
				row++;
				if (row == numToBeKept) {
					checkpointVersionForCleanup = rs.getLong("VERSION");
					break;
				}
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
		return checkpointVersionForCleanup;
	}
}
