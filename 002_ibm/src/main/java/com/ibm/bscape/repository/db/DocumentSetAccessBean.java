/*
 * Reads and writes document-set rows in the BL_DOCSET table over JDBC, building one prepared
 * statement per operation and mapping each result row into a DocumentSet. A set has several
 * versions, each keyed by UUID plus HISTORY. The integer flags IS_LATEST and MARKFORDELETE, stored
 * as 1 or 0, pick out the current, live version. Several operations come in pairs: one overload
 * borrows a connection from DBConnectionFactory, hands it to the overload that takes a caller's
 * Connection, and returns it in a finally block. getLatestDocSetForUpdate reads the current
 * version with a row lock held on the caller's connection.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.DocumentSet;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentSetAccessBean extends DocumentAccessBean {
	
	private static final String CLASSNAME = DocumentSetAccessBean.class.getName();	
	
	/**
	 * Passing a null resource bundle means logged messages are written as given, without
	 * localization lookup.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * create Document Set row
	 * 
	 * @param strDocSetUUID
	 * @param strName
	 * @param strDesc
	 * @param lHistory
	 * @param strSpaceUUID
	 * @param strCreationDate
	 * @param strUserDN
	 * @param strOrgDN
	 * @param isLatest
	 * @throws SQLException
	 */
	public void create (String strDocSetUUID,
			String strName,
			String strDesc,
			long lHistory,
			String strSpaceUUID,
			String strCreationDate,
			String strUserDN,
			String strOrgDN,
			boolean isLatest) throws SQLException {
		// The FINER guard skips building the long argument string when tracing is off; the same
		// pattern repeats in every method.
		if (logger.isLoggable(Level.FINER)) {
			 logger.entering(CLASSNAME, "create", 
					 "String strDocSetUUID=" + strDocSetUUID + ", " + 
			         "String strName=" + strName + ", " + 
			         "String strDesc=" + strDesc + ", " + 
			         "long lHistory=" + lHistory + ", " + 
					 "String strSpaceUUID=" + strSpaceUUID + ", " + 
			         "String strCreationDate=" + strCreationDate + ", " + 
			         "String strUserDN=" + strUserDN + ", " + 
					 "String strOrgDN=" + strOrgDN + ", " + 
			         "boolean isLatest=" + isLatest);
		}
		
		// The borrowed connection is returned to the factory in the finally block even when the
		// insert throws, and the SQLException still reaches the caller.
		Connection conn = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			// Delegates to the connection-taking overload, so the insert logic lives in one place.
			create(strDocSetUUID, strName, strDesc, lHistory, strSpaceUUID, strCreationDate, strUserDN, strOrgDN, isLatest, conn);
		} finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			 logger.exiting(CLASSNAME, "create");
		}
	}
	
	/**
	 * create Doc Set row using existing connection
	 * 
	 * @param strDocSetUUID
	 * @param strName
	 * @param strDesc
	 * @param lHistory
	 * @param strSpaceUUID
	 * @param strCreationDate
	 * @param strUserDN
	 * @param strOrgDN
	 * @param isLatest
	 * @param conn
	 * @throws SQLException
	 */
	public void create (String strDocSetUUID,
			String strName,
			String strDesc,
			long lHistory,
			String strSpaceUUID,
			String strCreationDate,
			String strUserDN,
			String strOrgDN,
			boolean isLatest,
			Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			 logger.entering(CLASSNAME, "create", 
					 "String strDocSetUUID=" + strDocSetUUID + ", " + 
			         "String strName=" + strName + ", " + 
			         "String strDesc=" + strDesc + ", " + 
			         "long lHistory=" + lHistory + ", " + 
					 "String strSpaceUUID=" + strSpaceUUID + ", " + 
			         "String strCreationDate=" + strCreationDate + ", " + 
			         "String strUserDN=" + strUserDN + ", " + 
					 "String strOrgDN=" + strOrgDN + ", " + 
			         "boolean isLatest=" + isLatest + ", " + 
					 "Connection connection=" + conn);
		}

		PreparedStatement ps = null;
		try {
			// insert into Doc Set table

			StringBuffer sbSQL = new StringBuffer();
			// A new set is written as its own parent and root: UUID, PARENT_UUID and ROOT_UUID all
			// get strDocSetUUID. MARKFORDELETE is not listed, so it takes whatever default the
			// table defines, and the retrieve methods later read it back.
			sbSQL.append("INSERT INTO BL_DOCSET (");
			sbSQL.append("UUID, ");
			sbSQL.append("PARENT_UUID, ");
			sbSQL.append("ROOT_UUID, ");
			sbSQL.append("NAME, ");
			sbSQL.append("DESCRIPTION, ");
			sbSQL.append("HISTORY, ");
			sbSQL.append("SPACE_UUID, ");
			sbSQL.append("CREATE_DATE, ");
			sbSQL.append("UPDATE_DATE, ");
			sbSQL.append("CREATOR_DN, ");
			sbSQL.append("MODIFIER_DN, ");
			sbSQL.append("ORG_DN, ");
			sbSQL.append("IS_LATEST) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
	
				ps = conn.prepareStatement(sbSQL.toString());
				// The 13 placeholders are bound in column-list order by an incrementing index,
				// ending with IS_LATEST at index 13. Adding a column needs a new name, a new "?"
				// and a new setter, all in the same position.
				int iParameterIndex = 1;
				ps.setString(iParameterIndex++, strDocSetUUID);    // UUID
				ps.setString(iParameterIndex++, strDocSetUUID);    // PARENT_UUID
				ps.setString(iParameterIndex++, strDocSetUUID);    // ROOT_UUID
				ps.setString(iParameterIndex++, strName);          // NAME
				ps.setString(iParameterIndex++, strDesc);          // DESCRIPTION
				ps.setLong(iParameterIndex++, lHistory);           // HISTORY
				ps.setString(iParameterIndex++, strSpaceUUID);     // SPACE_UUID
				// One creation timestamp fills both CREATE_DATE and UPDATE_DATE, and below one
				// user DN fills both CREATOR_DN and MODIFIER_DN, so a fresh row looks unmodified.
				ps.setString(iParameterIndex++, strCreationDate);  // CREATE_DATE
				ps.setString(iParameterIndex++, strCreationDate);  // UPDATE_DATE
				ps.setString(iParameterIndex++, strUserDN);        // CREATOR_DN
				ps.setString(iParameterIndex++, strUserDN);        // MODIFIER_DN
				ps.setString(iParameterIndex++, strOrgDN);         // ORG_DN
				// The boolean is stored as 1 or 0. The read methods test for == 1, so any other
				// stored value reads back as false.
				ps.setInt(iParameterIndex++, isLatest ? 1 : 0);    // IS_LATEST
				// No commit happens here; whether the insert is committed depends on the
				// connection's auto-commit mode or on the caller.
				ps.execute();
		} finally {
			// Only the statement is closed, because the connection belongs to the caller and may
			// carry more work in the same transaction.
			if (ps != null) {
				ps.close();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		} 
	}


	/**
	 * retrieve Doc Set row
	 * 
	 * @param strDocSetUUID
	 * @param lHistory
	 * @return doc set object
	 * @throws SQLException
	 */
	public DocumentSet retrieve (String strDocSetUUID, long lHistory)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve",
				 			"String strDocSetUUID=" + strDocSetUUID + ", " + 
				 			"long lHistory=" + lHistory);
		}
		
		DocumentSet retDocSet = null;

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			
			// select from BL_DOCSET table

			StringBuffer sbSQL = new StringBuffer();
			// Selects one exact version by UUID and HISTORY, with no IS_LATEST or MARKFORDELETE
			// filter, so older and deleted-flagged versions can still be read.
			sbSQL.append("SELECT * FROM BL_DOCSET ");
			sbSQL.append("WHERE UUID=? AND HISTORY=?");
	
				ps = conn.prepareStatement(sbSQL.toString());
				int iPreparedStatementIndex = 1;
				ps.setString(iPreparedStatementIndex++, strDocSetUUID);
				ps.setLong(iPreparedStatementIndex++, lHistory);
				rs = ps.executeQuery();
			
				// Only the first matching row is mapped; when no row matches, retDocSet stays null
				// and the method returns null.
				if (rs.next()) {
					// retrieve attributes from result set
				retDocSet = new DocumentSet();
					// UUID and history are copied from the arguments rather than the row, because
					// the WHERE clause required the row to match them.
					retDocSet.setUUID(strDocSetUUID);
				retDocSet.setParentUUID(rs.getString("PARENT_UUID"));
				retDocSet.setRootUUID(rs.getString("ROOT_UUID"));
				retDocSet.setName(rs.getString("NAME"));
				retDocSet.setDescription(rs.getString("DESCRIPTION"));
					retDocSet.setHistory(lHistory);
					retDocSet.setSpaceUUID(rs.getString("SPACE_UUID"));
				retDocSet.setCreateDate(rs.getString("CREATE_DATE"));
				retDocSet.setUpdateDate(rs.getString("UPDATE_DATE"));
					retDocSet.setCreatorDN(rs.getString("CREATOR_DN"));
					retDocSet.setModifierDN(rs.getString("MODIFIER_DN"));
					retDocSet.setOrgDN(rs.getString("ORG_DN"));
					// Both flags are decoded by comparing with 1, matching how create and
					// updateLatest encode them.
					retDocSet.setMarkForDelete((rs.getInt("MARKFORDELETE") == 1));
					retDocSet.setLatest((rs.getInt("IS_LATEST") == 1));
				}
				rs.close();
			
				ps.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
		
			if (ps != null) {
				ps.close();
		   }

			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		
		return retDocSet;
	}
	
	/**
	 * retrieve latest version of Doc Set for update (row will be locked)
	 * 
	 * @param strDocSetUUID
	 * @return doc set object
	 * @throws SQLException
	 */
	public DocumentSet getLatestDocSetForUpdate (String strDocSetUUID)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLatestDocSetForUpdate",
				 			"String strDocSetUUID=" + strDocSetUUID);
		}
		
		// This overload opens its own connection and returns it right after the read, so the
		// caller gets the data but cannot go on working inside that connection's transaction.
		DocumentSet retDocSet = null;

		Connection conn = null;
		
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			retDocSet = getLatestDocSetForUpdate (strDocSetUUID, conn);
		} finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLatestDocSetForUpdate");
		}
			
		return retDocSet;
	}
	
	/**
	 * retrieve latest version of Doc Set for update (row will be locked) using existing connection
	 * 
	 * @param strDocSetUUID
	 * @param conn
	 * @return doc set object
	 * @throws SQLException
	 */
	public DocumentSet getLatestDocSetForUpdate (String strDocSetUUID, Connection conn)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLatestDocSetForUpdate",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "Connection connection" + conn);
		}
		
		DocumentSet retDocSet = null;

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			// select from BL_DOCSET table
			// with update lock

			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("SELECT * FROM BL_DOCSET ");
			// Only the live, current version qualifies. FOR UPDATE locks the matched row for the
			// transaction on conn, so follow-up writes made on that same connection work against a
			// row other transactions cannot change meanwhile.
			sbSQL.append("WHERE UUID=? AND IS_LATEST=1 AND MARKFORDELETE=0 FOR UPDATE");
				// On DB2, the "WITH RS" isolation clause, which asks for read stability, is
				// appended after FOR UPDATE; other databases get the plain statement.
				if (BScapeServerApp.isDB2()) {
					sbSQL.append(" WITH RS");
				}
	
				ps = conn.prepareStatement(sbSQL.toString());
				int iPreparedStatementIndex = 1;
				ps.setString(iPreparedStatementIndex++, strDocSetUUID);
				rs = ps.executeQuery();
			
				// If more than one row satisfies the filter, only the first returned is used, and
				// SQL gives no ordering here. No row gives null.
				if (rs.next()) {
					// retrieve attributes from result set
					retDocSet = new DocumentSet();
					retDocSet.setUUID(strDocSetUUID);
					retDocSet.setParentUUID(rs.getString("PARENT_UUID"));
					retDocSet.setRootUUID(rs.getString("ROOT_UUID"));
					retDocSet.setName(rs.getString("NAME"));
					retDocSet.setDescription(rs.getString("DESCRIPTION"));
					// HISTORY comes from the row, since the caller asked for the latest version
					// without knowing its number.
					retDocSet.setHistory(rs.getLong("HISTORY"));
					retDocSet.setSpaceUUID(rs.getString("SPACE_UUID"));
					retDocSet.setCreateDate(rs.getString("CREATE_DATE"));
					retDocSet.setUpdateDate(rs.getString("UPDATE_DATE"));
					retDocSet.setCreatorDN(rs.getString("CREATOR_DN"));
					retDocSet.setModifierDN(rs.getString("MODIFIER_DN"));
					retDocSet.setOrgDN(rs.getString("ORG_DN"));
					retDocSet.setMarkForDelete((rs.getInt("MARKFORDELETE") == 1));
					// Latest is set to true without reading the column, because the query only
					// matches IS_LATEST=1.
					retDocSet.setLatest(true);
				}
			
				rs.close();
				ps.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
		
			if (ps != null) {
				ps.close();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLatestDocSetForUpdate");
		}
			
		return retDocSet;
	}

	/**
	 * retrieve latest version of Doc Set using existing connection
	 * 
	 * @param strDocSetUUID
	 * @param conn
	 * @return doc set object
	 * @throws SQLException
	 */
	public DocumentSet getLatestDocSet (String strDocSetUUID, Connection conn)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLatestDocSet",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "Connection connection" + conn);
		}
		
		DocumentSet retDocSet = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// select from BL_DOCSET table
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("SELECT * FROM BL_DOCSET ");
			// Same filter as the locking variant, but without FOR UPDATE or the DB2 clause, so no
			// row lock is taken; a concurrent writer may change the row after it is read.
			sbSQL.append("WHERE UUID=? AND IS_LATEST=1 AND MARKFORDELETE=0");
			ps = conn.prepareStatement(sbSQL.toString());
			int iPreparedStatementIndex = 1;
			ps.setString(iPreparedStatementIndex++, strDocSetUUID);
			rs = ps.executeQuery();
			// As in the other readers, the absence of a matching row yields null rather than an
			// exception.
			if (rs.next()) {
				// retrieve attributes from result set
				retDocSet = new DocumentSet();
				retDocSet.setUUID(strDocSetUUID);
				retDocSet.setParentUUID(rs.getString("PARENT_UUID"));
				retDocSet.setRootUUID(rs.getString("ROOT_UUID"));
				retDocSet.setName(rs.getString("NAME"));
				retDocSet.setDescription(rs.getString("DESCRIPTION"));
				retDocSet.setHistory(rs.getLong("HISTORY"));
				retDocSet.setSpaceUUID(rs.getString("SPACE_UUID"));
				retDocSet.setCreateDate(rs.getString("CREATE_DATE"));
				retDocSet.setUpdateDate(rs.getString("UPDATE_DATE"));
				retDocSet.setCreatorDN(rs.getString("CREATOR_DN"));
				retDocSet.setModifierDN(rs.getString("MODIFIER_DN"));
				retDocSet.setOrgDN(rs.getString("ORG_DN"));
				retDocSet.setMarkForDelete((rs.getInt("MARKFORDELETE") == 1));
				retDocSet.setLatest(true);
			}
			rs.close();
			ps.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLatestDocSet");
		}
		return retDocSet;
	}

	/**
	 * mark for delete version of Doc Set
	 * 
	 * @param strDocSetUUID
	 * @param lHistory
	 * @throws SQLException
	 */
	public void markForDelete (String strDocSetUUID, long lHistory)
	throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "markForDelete",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "long lHistory=" + lHistory);
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			
			// update BL_DOCSET table
		
			StringBuffer sbSQL = new StringBuffer();
						
			// Flags one version only; other HISTORY rows of the same UUID and their IS_LATEST
			// values are left unchanged. If no row matches, the update silently changes nothing,
			// because the row count from execute is not checked.
			sbSQL.append("UPDATE BL_DOCSET SET ");
				sbSQL.append("MARKFORDELETE=? WHERE UUID=? AND HISTORY=?");
		
				ps = conn.prepareStatement(sbSQL.toString());
				int iPreparedStatementIndex = 1;
				// The flag value is bound as a parameter and is always 1; this method never clears
				// the mark.
				ps.setInt(iPreparedStatementIndex++, 1);
			ps.setString(iPreparedStatementIndex++, strDocSetUUID);
			ps.setLong(iPreparedStatementIndex++, lHistory);
			ps.execute();
		} finally {
		
			if (ps != null) {
				ps.close();
			}

			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "markForDelete");
		}
	}

	/**
	 * retrieve list of document sets which include the doc uuid
	 * 
	 * @param strDocUUID
	 * @return array list of doc set objects
	 * @throws SQLException
	 */
	public List<DocumentSet> getDocumentSetsForIncludedDoc (String strDocUUID) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocumentSetsForIncludedDoc",
				 			 "String strDocUUID=" + strDocUUID);
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		List<DocumentSet> arr = new ArrayList<DocumentSet>();

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			
			// select from BL_DOCSET table
		
			StringBuffer sbSQL = new StringBuffer();
			// Only UUID and NAME are selected and mapped, so every other DocumentSet field keeps
			// its default on the returned objects.
			sbSQL.append("SELECT UUID, NAME FROM BL_DOCSET T1 ");
			sbSQL.append("WHERE EXISTS (");
			sbSQL.append("SELECT UUID FROM BL_DOCSET_DOCREF T2 WHERE ");
			// The EXISTS join matches both set UUID and HISTORY, so a reference counts only for
			// the version that holds it. Combined with the outer IS_LATEST=1 and MARKFORDELETE=0
			// filter: a document referenced only by history 3 of a set whose latest version is 4
			// does not bring that set back.
			sbSQL.append("T1.UUID=T2.DOCSET_UUID AND ");
			sbSQL.append("T1.HISTORY=T2.HISTORY AND ");
			sbSQL.append("DOC_UUID=? AND TYPE=?) AND IS_LATEST=1 AND MARKFORDELETE=0");
		
			ps = conn.prepareStatement(sbSQL.toString());
			int iParameterIndex = 1;
			ps.setString(iParameterIndex++, strDocUUID);
		    ps.setInt(iParameterIndex++, 0);    // reference type of an included document
			rs = ps.executeQuery();
			// Every qualifying set is added, and the list is created before the query, so no
			// matches gives an empty list, never null.
			while (rs.next()) {
				DocumentSet docSet = new DocumentSet();
				docSet.setUUID(rs.getString("UUID"));
				docSet.setName(rs.getString("NAME"));
				arr.add(docSet);
			}
			rs.close();
			ps.close();
		} finally {
			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}

			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocumentSetsForIncludedDoc");
		}
		
		return arr;
	}


	/**
	 * does database include doc set tables
	 * 
	 * @return boolean result
	 */
	public boolean hasDocumentSetSupport () {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "hasDocumentSetSupport()");
		}
		
		Connection conn = null;
		boolean bRet = false;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			
			// Delegates to the metadata check, which swallows errors, so this overload only fails
			// if borrowing the connection itself throws.
			bRet = hasDocumentSetSupport (conn);
		} finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "hasDocumentSetSupport()");
		}
		
		return bRet;
	}
	
	/**
	 * does database include document set tables in meta data
	 * 
	 * @param conn
	 * @return result
	 */
	public boolean hasDocumentSetSupport (Connection conn) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "hasDocumentSetSupport(Connection connection)");
		}
		boolean result = false;
		
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			// A null catalog and schema pattern leave those unrestricted, so a BL_DOCSET table in
			// any schema counts. The name is matched as a metadata pattern against identifiers as
			// the database stores them.
			ResultSet rs = dbmd.getTables(null, null, "BL_DOCSET", null);
			if (rs.next()) {
				result = true;
			}
			rs.close();
		} catch (Exception e) {
			result = false;
		}
	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "hasDocumentSetSupport(Connection connection)",
		             "result=" + result);
		}
		return result;
	}

	/**
	 * is document included in a base line
	 * 
	 * @param strDocUUID
	 * @return boolean result
	 * @throws SQLException
	 */
	public boolean isIncludedInBaseline (String strDocUUID) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isIncludedInBaseline");
		}
		
		boolean result = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sbSQL = new StringBuffer();
			// Looks for references to the document that are not delete-flagged and belong to some
			// set version that has a live BL_BASELINE row for the same set UUID and history. For
			// example, a reference held by history 2 of a set counts only if a baseline names that
			// set with DOCSET_HISTORY 2.
			sbSQL.append("SELECT DISTINCT DOCSET_UUID FROM BL_DOCSET_DOCREF T1 ");
			sbSQL.append("WHERE T1.DOC_UUID=? AND T1.MARKFORDELETE=0 ");
			sbSQL.append("AND EXISTS (SELECT DOCSET_UUID ");
		    	sbSQL.append("FROM BL_BASELINE T2 ");
		    	sbSQL.append("WHERE T2.DOCSET_UUID=T1.DOCSET_UUID AND ");
		    		sbSQL.append("T2.DOCSET_HISTORY=T1.HISTORY ");
		    		sbSQL.append("AND T2.MARKFORDELETE=0)");
			ps = conn.prepareStatement(sbSQL.toString());
			int iParameterIndex = 1;
			ps.setString(iParameterIndex++, strDocUUID);
			rs = ps.executeQuery();
			
			// Only whether a first row exists matters; DISTINCT and the selected column do not
			// change the boolean.
			result = rs.next();
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isIncludedInBaseline", "result=" + result);
		}
		
		return result;
	}

	/**
	 * update latest field for doc set
	 * 
	 * @param strDocSetUUID
	 * @param lHistory
	 * @param isLatest
	 * @throws SQLException
	 */
	public void updateLatest (String strDocSetUUID, long lHistory, boolean isLatest)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "updateLatest",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "long lHistory=" + lHistory + ", " + 
				 			 "boolean isLatest=" + isLatest);
		}
		
		Connection conn = null;
		
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			
			// Delegates so that the update SQL is written once; this overload adds only connection
			// borrowing and return.
			updateLatest (strDocSetUUID, lHistory, isLatest, conn);
		} finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "updateLatest");
		}
	}
	
	/**
	 * update latest field for doc set using existing connection
	 * 
	 * @param strDocSetUUID
	 * @param lHistory
	 * @param isLatest
	 * @param conn
	 * @throws SQLException
	 */
	public void updateLatest (String strDocSetUUID, long lHistory, boolean isLatest, Connection conn)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "updateLatest",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "long lHistory=" + lHistory + ", " + 
				 			 "boolean isLatest=" + isLatest + ", " + 
				 			 "Connection connection=" + conn);
		}
		
		PreparedStatement ps = null;
		
		try {
			// update BL_DOCSET table
		
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("UPDATE BL_DOCSET SET ");
			// Changes IS_LATEST for one UUID and HISTORY pair only. Other versions are not
			// touched, so keeping a single latest version per set UUID is left to callers, for
			// example by clearing the old version and setting the new one.
			sbSQL.append("IS_LATEST=? WHERE UUID=? AND HISTORY=?");
		
				ps = conn.prepareStatement(sbSQL.toString());
				int iParameterIndex = 1;
				ps.setInt(iParameterIndex++, isLatest ? 1 : 0);
				ps.setString(iParameterIndex++, strDocSetUUID);
				ps.setLong(iParameterIndex++, lHistory);
				// As with markForDelete, a call that matches no row completes without error.
				ps.execute();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "updateLatest");
		}
	}

	/**
	 * delete Doc Set entry for uuid
	 * 
	 * @param strDocSetUUID
	 * @param conn
	 * @throws SQLException
	 */
	public void delete (String strDocSetUUID, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete",
				 			 "String strDocSetUUID=" + strDocSetUUID + ", " +
				 			 "Connection connection=" + conn);
		}
		
		PreparedStatement ps = null;
		
		try {
			// delete from BL_DOCSET table
		
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("DELETE FROM BL_DOCSET ");
			// Removes every row with this UUID, across all HISTORY values, unlike markForDelete,
			// which only flags one version. The statement touches BL_DOCSET alone, so rows in
			// other tables that refer to the set stay in place.
			sbSQL.append("WHERE UUID=?");
		
				ps = conn.prepareStatement(sbSQL.toString());
				int iParameterIndex = 1;
				ps.setString(iParameterIndex++, strDocSetUUID);
				// Runs on the caller's connection, so whether and when the deletion is committed
				// is decided outside this method.
				ps.execute();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete");
		}
	}

}
