/*
 * Manages rows of the baseline reference table, each recording that a doc set refers to another
 * doc set at a given version, along with HISTORY, ORG_DN and SEQUENCE values. Create, retrieve and
 * list each come as a pair: one overload takes the caller's Connection, and the other opens a
 * connection from DBConnectionFactory, delegates, and returns it to the factory in a finally
 * block. Delete exists only in Connection form. Reads are keyed by DOCSET_UUID and HISTORY;
 * retrieve narrows the match to one referenced doc set, while the list method returns every match.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.BaselineRef;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaselineRefAccessBean extends DocumentAccessBean {

	private static final String CLASSNAME = BaselineRefAccessBean.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * This convenience overload gets a connection, inserts one reference row through the
	 * Connection overload, and always returns the connection to the factory, even when the insert
	 * throws.
	 */
	public void create(String strDocSetUUID, String strRefDocSetUUID, long lRefDocSetVersion, long lHistory, String strOrgDN, int iSeq) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create", "String strDocSetUUID=" + strDocSetUUID + ", String strRefDocSetUUID="+strRefDocSetUUID+
					", long lRefDocSetVersion="+lRefDocSetVersion+", long lHistory="+lHistory+", String strOrgDN="+strOrgDN+", int iSeq="+iSeq);
		}
		Connection conn = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			create(strDocSetUUID,strRefDocSetUUID,lRefDocSetVersion,lHistory,strOrgDN,iSeq,conn);
		} 
		finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		}
	}
	
	/**
	 * The caller owns conn. The six values are bound in column-list order, and an insert that
	 * fails surfaces as SQLException once the statement has been closed.
	 */
	public void create(String strDocSetUUID, String strRefDocSetUUID, long lRefDocSetVersion, long lHistory, String strOrgDN, int iSeq, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create", "String strDocSetUUID=" + strDocSetUUID + ", String strRefDocSetUUID="+strRefDocSetUUID+
					", long lRefDocSetVersion="+lRefDocSetVersion+", long lHistory="+lHistory+", String strOrgDN="+strOrgDN+", int iSeq="+iSeq+
					", Connection connection="+conn);
		}
		PreparedStatement pstmt = null;
		
		try {
			int col = 1;
			
			// MARKFORDELETE is not in the column list, so its value on a new row is whatever the
			// table supplies, and retrieve reads it back from there.
			pstmt = conn.prepareStatement("INSERT INTO " + DBTableNames.TABLE_BL_BASELINE_REF + " (DOCSET_UUID, REFERENCED_DOCSET_UUID, REFERENCED_DOCSET_VERSION, HISTORY, ORG_DN, SEQUENCE)" +
					" VALUES (?,?,?,?,?,?)");
			pstmt.setString(col++, strDocSetUUID);
			pstmt.setString(col++, strRefDocSetUUID);
			pstmt.setLong(col++, lRefDocSetVersion);
			pstmt.setLong(col++, lHistory);
			pstmt.setString(col++, strOrgDN);
			pstmt.setInt(col++, iSeq);
			
			pstmt.execute();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		}
	}
	
	/**
	 * Returns null when no row matches. The connection is opened and released here around the
	 * Connection overload.
	 */
	public BaselineRef retrieve(String strDocSetUUID, String strRefDocSetUUID, long lHistory) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID=" + strDocSetUUID + ", String strRefDocSetUUID="+strRefDocSetUUID+
					", long lHistory="+lHistory);
		}
		Connection conn = null;
		BaselineRef baselineRef = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			baselineRef = retrieve(strDocSetUUID,strRefDocSetUUID,lHistory,conn);
		} 
		finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		return baselineRef;
	}
	
	/**
	 * Only the first matching row is used. DOCSET_UUID, REFERENCED_DOCSET_UUID and HISTORY are
	 * copied from the arguments rather than read, because the WHERE clause forces them equal. For
	 * example, retrieve("A","B",3) gives a BaselineRef with docSet A, ref B and history 3, plus
	 * the version, org DN, flag and sequence from the row.
	 */
	public BaselineRef retrieve(String strDocSetUUID, String strRefDocSetUUID, long lHistory, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID=" + strDocSetUUID + ", String strRefDocSetUUID="+strRefDocSetUUID+
					", long lHistory="+lHistory+", Connection connection="+conn);
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		BaselineRef baselineRef = null;
		try {
			// The placeholders are bound in WHERE-clause order: DOCSET_UUID, HISTORY, then
			// REFERENCED_DOCSET_UUID. This differs from the parameter order, so both must change
			// together.
			pstmt = conn.prepareStatement("SELECT * FROM " + DBTableNames.TABLE_BL_BASELINE_REF + " WHERE DOCSET_UUID=? AND HISTORY=? AND REFERENCED_DOCSET_UUID=?");
			int col = 1;
			pstmt.setString(col++, strDocSetUUID);
			pstmt.setLong(col++, lHistory);
			pstmt.setString(col++, strRefDocSetUUID);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				baselineRef = new BaselineRef();
				baselineRef.setDocSetUUID(strDocSetUUID);
				baselineRef.setRefDocSetUUID(strRefDocSetUUID);
				baselineRef.setRefDocSetVersion(rs.getLong("REFERENCED_DOCSET_VERSION"));
				baselineRef.setHistory(lHistory);
				baselineRef.setOrgDN(rs.getString("ORG_DN"));
				// Only a stored 1 counts as marked. 0, any other number, and SQL NULL (which
				// getInt returns as 0) all yield false.
				baselineRef.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
				baselineRef.setSequence(rs.getInt("SEQUENCE"));
			}
			rs.close();
			pstmt.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		return baselineRef;
	}

	/**
	 * The empty list set at the start is replaced by the Connection overload's result, which is
	 * itself never null.
	 */
	public List <BaselineRef> getAllBaselineRefsForDocSet(String strDocSetUUID, long lHistory) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getAllBaselineRefsForDocSet", "String strDocSetUUID=" + strDocSetUUID + 
					", long lHistory="+lHistory);
		}
		Connection conn = null;
		// This initial value is never returned, because the delegate call either assigns a list or
		// throws.
		List <BaselineRef> baselineRefs = new ArrayList <BaselineRef>();
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			baselineRefs = getAllBaselineRefsForDocSet(strDocSetUUID,lHistory,conn);
		} 
		finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getAllBaselineRefsForDocSet");
		}
		return baselineRefs;
	}

	/**
	 * Returns every reference of the doc set at the given history, or an empty list. The query has
	 * no ORDER BY, so the order is whatever the database returns, and SEQUENCE is only copied onto
	 * each object, not used for sorting.
	 */
	public List <BaselineRef> getAllBaselineRefsForDocSet(String strDocSetUUID, long lHistory, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getAllBaselineRefsForDocSet", "String strDocSetUUID=" + strDocSetUUID + ", long lHistory="+lHistory+
					", Connection connection="+conn);
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List <BaselineRef> baselineRefs = new ArrayList <BaselineRef>();
		try {
			pstmt = conn.prepareStatement("SELECT * FROM " + DBTableNames.TABLE_BL_BASELINE_REF + " WHERE DOCSET_UUID=? AND HISTORY=?");
			int col = 1;
			pstmt.setString(col++, strDocSetUUID);
			pstmt.setLong(col++, lHistory);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				BaselineRef baselineRef = new BaselineRef();
				// DOCSET_UUID and HISTORY come from the arguments because the WHERE clause fixes
				// them. The referenced UUID is read from the row because it differs from one row
				// to the next.
				baselineRef.setDocSetUUID(strDocSetUUID);
				baselineRef.setRefDocSetUUID(rs.getString("REFERENCED_DOCSET_UUID"));
				baselineRef.setRefDocSetVersion(rs.getLong("REFERENCED_DOCSET_VERSION"));
				baselineRef.setHistory(lHistory);
				baselineRef.setOrgDN(rs.getString("ORG_DN"));
				baselineRef.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
				baselineRef.setSequence(rs.getInt("SEQUENCE"));
				baselineRefs.add(baselineRef);
			}
			rs.close();
			pstmt.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getAllBaselineRefsForDocSet");
		}
		return baselineRefs;
	}

	/**
	 * Removes every reference row of the doc set across all HISTORY values. Matching no rows is
	 * not an error, and the caller's connection stays open.
	 */
	public void delete(String strDocSetUUID, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete", "String strDocSetUUID=" + strDocSetUUID + ", Connection connection="+conn);
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("DELETE FROM " + DBTableNames.TABLE_BL_BASELINE_REF + " WHERE DOCSET_UUID=?");
			int col = 1;
			pstmt.setString(col++, strDocSetUUID);
			pstmt.execute();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete");
		}
	}
	
	/**
	 * Deletes only rows matching all four values; ORG_DN and SEQUENCE play no part. Every
	 * duplicate row with the same four values is removed, and matching none raises no error.
	 */
	public void delete(String strDocSetUUID, String strReferDocSetUUID, long lReferDocSetVersion, long history, Connection conn) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete", "String strDocSetUUID=" + strDocSetUUID + ", String strReferDocSetUUID="+strReferDocSetUUID+
					", long lReferDocSetVersion="+lReferDocSetVersion+", long history="+history+", Connection connection="+conn);
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("DELETE FROM " + DBTableNames.TABLE_BL_BASELINE_REF + 
					" WHERE DOCSET_UUID=? AND REFERENCED_DOCSET_UUID=?"+
					" AND REFERENCED_DOCSET_VERSION=? AND HISTORY=?");
			int col = 1;
			pstmt.setString(col++, strDocSetUUID);
			pstmt.setString(col++, strReferDocSetUUID);
			pstmt.setLong(col++, lReferDocSetVersion);
			pstmt.setLong(col++, history);
			// The affected row count is discarded, so a caller cannot tell from this call whether
			// anything was deleted.
			pstmt.execute();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete");
		}
	}
}
