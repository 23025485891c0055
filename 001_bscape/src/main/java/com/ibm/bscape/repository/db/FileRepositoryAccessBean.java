/*
 * Stores file contents as BLOB rows in the BL_FILE_REPO table and manages how long they live
 * through a reference counter and a type flag. Each method gets its own connection from
 * DBConnectionFactory and returns it in a finally block, so calls share no state except the table
 * itself. create inserts rows, increaseCounter adds references, and deleteOrUpdate releases them,
 * removing the row when the last one goes; delete removes a row unconditionally.
 * deleteOldTempFiles purges rows of type 0 after five hours unless moveTempFileToPerm has first
 * switched them to type 1. The read methods stream the DATA column into a caller's output stream
 * and return the stored name.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Logger;

public class FileRepositoryAccessBean {

	private static final String CLASSNAME = FileRepositoryAccessBean.class
			.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Inserts a new row under a freshly generated UUID and returns that UUID. contentSize is used
	 * both as the stream length bound to DATA and as the stored FILE_SIZE, so it must match the
	 * number of bytes the stream supplies. CREATION_DATE is set to the current time, which is the
	 * value deleteOldTempFiles compares against.
	 */
	public String create(String spaceUuid, String fileName, InputStream content,
			int contentSize, int refCounter, int type)
			throws SQLException, IOException {

		String uuid = null;
		Connection con = null;
		PreparedStatement statement = null;
		uuid = UIDGenerator.getUIDWithoutPrefix();
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			statement = con
					.prepareStatement("INSERT INTO BL_FILE_REPO (UUID, NAME, DATA, FILE_SIZE, CREATION_DATE, SPACE_UUID, REF_COUNTER, TYPE)  VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

			statement.setString(1, uuid);

			if (fileName != null) {
				statement.setString(2, fileName);
			} else {
				// A null file name is bound as an explicit VARCHAR NULL.
				statement.setNull(2, java.sql.Types.VARCHAR);
			}

			statement.setBinaryStream(3, content, contentSize);
			statement.setInt(4, contentSize);
			statement.setTimestamp(5, new Timestamp(
					System.currentTimeMillis()));
			statement.setString(6, spaceUuid);
			statement.setInt(7, refCounter);
			statement.setInt(8, type);
			statement.execute();

		} finally {
			if (statement != null)
				statement.close();
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
			// The content stream is closed here even when the insert fails, so the caller must not
			// reuse it after this call.
			if (content != null)
				content.close();
		}
		return uuid;
	}

	/**
	 * Deletes the entry when its last reference is released, otherwise
	 * decrements the reference counter.
	 */
	public void deleteOrUpdate(String uuid) throws SQLException {
		PreparedStatement selectStatement = null;

		Connection connectionBAse = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connectionBAse = DBConnectionFactory.getInstance().getConnection();

			// FOR UPDATE asks the database to lock the row being read, because the counter value
			// read here is written back below. On DB2 the WITH RS isolation clause is added.
			String sql = "SELECT REF_COUNTER FROM BL_FILE_REPO WHERE UUID=? FOR UPDATE ";
			if (BScapeServerApp.isDB2()) {
				sql += " WITH RS";
			}
			statement = connectionBAse.prepareStatement(sql);

			statement.setString(1, uuid);
			resultSet = statement.executeQuery();
			// If no row has this UUID, nothing happens and no error is raised.
			if (resultSet.next()) {
				int refCounter = resultSet.getInt("REF_COUNTER");
				// The select statement is kept in selectStatement because statement is reassigned
				// below, and both must be closed in the finally block.
				selectStatement = statement;
				// prüft ob es keine Referenz gib
				if (refCounter == 1) {
					statement = connectionBAse
							.prepareStatement("DELETE FROM BL_FILE_REPO WHERE UUID=?");
					statement.setString(1, uuid);
					statement.execute();
				} else {
					// Example: a REF_COUNTER of 3 is written back as 2. Only a value of exactly 1
					// removes the row.
					statement = connectionBAse
							.prepareStatement("UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?");
					statement.setInt(1, refCounter - 1);
					statement.setString(2, uuid);
					statement.execute();
				}
			}

		} finally {
			if (statement != null)
				statement.close();
			if (resultSet != null)
				resultSet.close();
			if (selectStatement != null)
				selectStatement.close();
			if (connectionBAse != null)
				DBConnectionFactory.getInstance().closeConnection(
						connectionBAse);
		}

	}

	/**
	 * Increase reference counter.
	 */
	public void increaseCounter(String uuid) throws SQLException {
		
		Connection connectionBAse = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connectionBAse = DBConnectionFactory.getInstance().getConnection();
			
			// Reads the counter with the same locking clause as deleteOrUpdate before writing back
			// the counter plus one.
			String sql = "SELECT REF_COUNTER FROM BL_FILE_REPO WHERE UUID=? FOR UPDATE ";
			if (BScapeServerApp.isDB2()) {
				sql += " WITH RS";
			}
			statement = connectionBAse.prepareStatement(sql);
			
			statement.setString(1, uuid);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				int refCounter = resultSet.getInt("REF_COUNTER");
				// only increment reference counter
				PreparedStatement selectStatement = statement;
				// The inner finally closes the select's result set and statement. The outer
				// finally then closes only the UPDATE statement, which statement now holds.
				// Example: a counter of 2 becomes 3. If the UUID is missing, there is no row and
				// nothing changes.
				try {
					statement = connectionBAse.prepareStatement("UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?");
					statement.setInt(1, refCounter+1);
					statement.setString(2, uuid);
					statement.execute();
				} finally {
					resultSet.close();
					selectStatement.close();
				}
			}
			
		} finally {
			if (statement != null) statement.close();
			if (connectionBAse != null)	DBConnectionFactory.getInstance().closeConnection(connectionBAse);
		}
		
	}

	/**
	 * Removes the row whatever its REF_COUNTER holds, bypassing the reference counting that
	 * deleteOrUpdate applies.
	 */
	public void delete(String uuid) throws SQLException {
		Connection con = null;
		PreparedStatement statement = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			statement = con.prepareStatement("DELETE FROM BL_FILE_REPO WHERE UUID=?");
			statement.setString(1, uuid);
			statement.execute();
		} finally {
			if (statement != null) statement.close();
			if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	
	
	public void deleteOldTempFiles() throws SQLException {
		Connection con = null;
		PreparedStatement st = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			st = con.prepareStatement("DELETE FROM BL_FILE_REPO WHERE TYPE=0 AND CREATION_DATE < ?");
			long currentTime = System.currentTimeMillis();
			// 1000*60*60*5 is 18,000,000 ms, which fits in an int. A type-0 row created at 10:00
			// is therefore removed by any run after 15:00.
			long fiveHours = 1000 * 60 * 60 * 5; // milisekunde minuten stunden
			currentTime = currentTime - fiveHours;
			st.setTimestamp(1, new Timestamp(currentTime));
			st.execute();
		} finally {
			if (st != null)
				st.close();
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}

	/**
	 * Collects the distinct REFOBJECT_UUID values of the document's BL_ATTACHMENT rows that are
	 * not marked for deletion. Returns an empty vector, never null, when none match.
	 */
	public Vector<String> getFileRepoIDs(String docId) throws SQLException,
			IOException {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		Vector<String> idList = new Vector<String>();

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection
					.prepareStatement("SELECT DISTINCT REFOBJECT_UUID FROM BL_ATTACHMENT WHERE DOC_ID=? "
							+ " AND REFOBJECT_UUID IS NOT NULL AND MARKFORDELETE=0");

			statement.setString(1, docId);

			result = statement.executeQuery();
			while (result.next()) {
				idList.add(result.getString("REFOBJECT_UUID"));
			}
		} finally {
			if (result != null)
				result.close();
			if (statement != null)
				statement.close();
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		return idList;
	}

	/**
	 * Gets the content of file repositoryID and writes it immediately into the
	 * fileOutputStream
	 * 
	 * @param repositoryID
	 * @param os
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 */
	public String getZipContent(String repositoryID, OutputStream os)
			throws SQLException, IOException {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		String fileName = null;

		try {

			connection = DBConnectionFactory.getInstance().getConnection();

			statement = connection
					.prepareStatement("SELECT * FROM BL_FILE_REPO WHERE UUID=?");
			statement.setString(1, repositoryID);
			result = statement.executeQuery();
			// If the UUID is absent, nothing is written to os and null is returned, so a null
			// result signals a missing entry.
			if (result.next()) {
				fileName = result.getString("NAME");
				readAttachmentBlob(os, result);
			}

		} finally {
			if (result != null)
				result.close();
			if (statement != null)
				statement.close();
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}

		return fileName;
	}

	/**
	 * Gets the content of the file repo entry for a certain docId and a certain version 
	 * and writes it immediately into the fileOutputStream.
	 * 
	 * @param docId
	 * @param version
	 * @param os
	 * @return
	 * @throws SQLException
	 * @throws IOException
	 */
	public String getZipContentByDocIdAndVersion(String docId, long version, OutputStream os)
			throws SQLException, IOException {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		String fileName = null;

		try {

			connection = DBConnectionFactory.getInstance().getConnection();

			// the following statement can deliver several ids incl. ATTACHMENT_KEYs
			String sql = "SELECT * FROM BL_FILE_REPO WHERE UUID IN " +
				"(SELECT REFOBJECT_UUID " +
				"FROM BL_ATTACHMENT A1 " +
				"WHERE DOC_ID=? " +
				"AND VERSION=" +
					"(SELECT MAX(VERSION) " +
					"FROM BL_ATTACHMENT A2 " +
					"WHERE A2.ATTACHMENT_KEY=A1.ATTACHMENT_KEY AND VERSION<=?) " +
				"AND ATTACHMENT_TYPE=4 " +
				"AND MARKFORDELETE=0)";
			// key not specified means we can get several results
			statement = connection.prepareStatement(sql);
			statement.setString(1, docId);
			statement.setLong(2, version);
			result = statement.executeQuery();
			// Several rows may match, but only the first row returned is streamed and named. The
			// query has no ORDER BY, so which row comes first is not fixed.
			if (result.next()) {
				fileName = result.getString("NAME");
				readAttachmentBlob(os, result);
			}

		} finally {
			if (result != null)
				result.close();
			if (statement != null)
				statement.close();
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}

		return fileName;
	}
	
	
	/**
	 * Copies the DATA column into os in chunks of at most 2048 bytes, then flushes; os stays open
	 * and belongs to the caller. Example: a 5000-byte blob read in full chunks is written as 2048,
	 * 2048 and 904 bytes.
	 */
	private void readAttachmentBlob(OutputStream os, ResultSet result)
			throws IOException, SQLException {
		java.io.InputStream is;
		is = result.getBinaryStream("DATA");
		byte[] buffer = new byte[2048];
		int read;
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
		os.flush();
		is.close();
	}
	
	
	/**
	 * Sets REF_COUNTER to counter2 and TYPE to 1 in one update, which takes the row out of the
	 * TYPE=0 purge in deleteOldTempFiles. counter2 replaces the old count rather than adding to
	 * it. An unknown ID changes nothing.
	 */
	public void moveTempFileToPerm(String tmpAttId, int counter2) throws SQLException {

		Connection connectionBAse = null;
		PreparedStatement statement = null;

		try {
			connectionBAse = DBConnectionFactory.getInstance().getConnection();
			statement = connectionBAse.prepareStatement("UPDATE BL_FILE_REPO SET REF_COUNTER =?, TYPE=? WHERE UUID=?");
			statement.setInt(1, counter2);
			statement.setInt(2, 1);
			statement.setString(3, tmpAttId);
			statement.execute();

		} finally {
			if (statement != null) statement.close();
			if (connectionBAse != null)	DBConnectionFactory.getInstance().closeConnection(connectionBAse);
		}
	}

	
	
}
