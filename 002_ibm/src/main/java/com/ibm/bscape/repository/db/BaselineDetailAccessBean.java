/*
 * Stores and reads rows of the baseline detail table, where each row ties an element (UUID,
 * version, type) to a parent (UUID, version) within one doc set version. Each public operation
 * except getBaselineRefs comes as a pair. One overload takes the caller's Connection and does the
 * JDBC work, closing only its own statements and result sets. The other gets a connection from
 * DBConnectionFactory, delegates to the first, and hands the connection back to the factory in a
 * finally block. Callers that need several calls on one connection use the Connection overloads
 * and manage that connection themselves.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.BaselineDetail;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaselineDetailAccessBean extends DocumentAccessBean {

	/**
	 * The class name serves as the logger name and as the source class in the entering/exiting
	 * records.
	 */
	private static final String CLASSNAME = BaselineDetailAccessBean.class.getName();
	
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public void create(String strDocSetUUID, long lDocSetVersion, String strParentUUID, long lParentVersion,
			String strElementUUID, long lElementVersion, int iElementType) throws SQLException,
			UnsupportedEncodingException {
		// The isLoggable guard keeps the long parameter string from being built when FINER logging
		// is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create", 
					"String strDocSetUUID=" + strDocSetUUID + ", long lDocSetVersion=" + lDocSetVersion+ ", String strParentUUID="+strParentUUID+
					", long lParentVersion="+lParentVersion+", String strElementUUID="+strElementUUID+", long lElementVersion="+lElementVersion+
					", int iElementType="+iElementType);
		}
		Connection conn = null;
		// This overload owns its connection, so the caller need not open or close anything.
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			create(strDocSetUUID,lDocSetVersion,strParentUUID,lParentVersion,strElementUUID,lElementVersion,iElementType,conn);
		} 
		finally {
			// The null check covers getConnection throwing before conn is assigned; the exception
			// still propagates, with nothing to release.
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
		// The exit record is written only when the insert succeeds, because an exception leaves
		// the method before this point.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		}
	}

/**
 * The caller owns conn, and this method never closes it; only the prepared statement is released
 * here.
 */
public void create(String strDocSetUUID, long lDocSetVersion, String strParentUUID, long lParentVersion,
		String strElementUUID, long lElementVersion, int iElementType, Connection conn) throws SQLException,
		UnsupportedEncodingException {
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(CLASSNAME, "create", 
				"String strDocSetUUID=" + strDocSetUUID + ", long lDocSetVersion=" + lDocSetVersion+ ", String strParentUUID="+strParentUUID+
				", long lParentVersion="+lParentVersion+", String strElementUUID="+strElementUUID+", long lElementVersion="+lElementVersion+
				", int iElementType="+iElementType	+", Connection connection="+conn);
	}
	PreparedStatement pstmt = null;
	
	try {
		// col advances after each bind, so placeholders 1 to 7 are filled in the order of the
		// column list; changing that list means reordering the setters to match.
		int col = 1;
		
		// Only the table name is concatenated, and it comes from a constant; every value goes
		// through a placeholder.
		pstmt = conn.prepareStatement("INSERT INTO " + DBTableNames.TABLE_BL_BS_DETAIL + " (DOCSET_UUID, DOCSET_VERSION, PARENT_UUID, PARENT_VERSION, ELEMENT_UUID, ELEMENT_VERSION, TYPE)" +
				" VALUES (?,?,?,?,?,?,?)");
		pstmt.setString(col++, strDocSetUUID);
		pstmt.setLong(col++, lDocSetVersion);
		pstmt.setString(col++, strParentUUID);
		pstmt.setLong(col++, lParentVersion);
		pstmt.setString(col++, strElementUUID);
		pstmt.setLong(col++, lElementVersion);
		pstmt.setInt(col++, iElementType);
		
		// The update count is not checked, so a constraint violation reaches the caller only as
		// the SQLException from execute, and the finally block still closes the statement.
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
 * This overload opens and returns its own connection; the result is whatever the Connection
 * overload finds, which is 0 when no row matches.
 */
public long getElementVersion(String strDocSetUUID, long lDocSetVersion, String strParentUUID, long lParentVersion,
		String strElementUUID, int iElementType) throws SQLException {
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(CLASSNAME, "getElementVersion", 
				"String strDocSetUUID=" + strDocSetUUID + ", long lDocSetVersion=" + lDocSetVersion+ ", String strParentUUID="+strParentUUID+
				", long lParentVersion="+lParentVersion+", String strElementUUID="+strElementUUID+
				", int iElementType="+iElementType);
	}
	Connection conn = null;
	long lElementVersion = 0;
	try {
		conn = DBConnectionFactory.getInstance().getConnection();
		lElementVersion = getElementVersion(strDocSetUUID,lDocSetVersion,strParentUUID,lParentVersion,strElementUUID,iElementType,conn);
	} 
	finally {
		if (conn != null) {
			DBConnectionFactory.getInstance().closeConnection(conn);
		}
	}
	if (logger.isLoggable(Level.FINER)) {
		logger.exiting(CLASSNAME, "getElementVersion");
	}
	return lElementVersion;
}

/**
 * The row is matched on every key column except ELEMENT_VERSION. If several rows match, only the
 * first one the database returns is used. With no match the method returns 0, so a stored version
 * of 0 looks the same as a missing row.
 */
public long getElementVersion(String strDocSetUUID, long lDocSetVersion, String strParentUUID, long lParentVersion,
		String strElementUUID, int iElementType, Connection conn) throws SQLException {
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(CLASSNAME, "getElementVersion", 
				"String strDocSetUUID=" + strDocSetUUID + ", long lDocSetVersion=" + lDocSetVersion+ ", String strParentUUID="+strParentUUID+
				", long lParentVersion="+lParentVersion+", String strElementUUID="+strElementUUID+
				", int iElementType="+iElementType+", Connection connection=" + conn);
	}
	PreparedStatement pstmt = null;	
	ResultSet rs = null;
	// The default of 0 is what the method returns when the result set is empty.
	long lElementVersion = 0;
	try {
		
		pstmt = conn.prepareStatement("SELECT ELEMENT_VERSION FROM " + DBTableNames.TABLE_BL_BS_DETAIL + 
				" WHERE DOCSET_UUID=? AND DOCSET_VERSION=? AND PARENT_UUID=? AND PARENT_VERSION=? AND ELEMENT_UUID=? AND TYPE=?");
		int col = 1;
		pstmt.setString(col++, strDocSetUUID);
		pstmt.setLong(col++, lDocSetVersion);
		pstmt.setString(col++, strParentUUID);
		pstmt.setLong(col++, lParentVersion);
		pstmt.setString(col++, strElementUUID);
		pstmt.setInt(col++, iElementType);
		rs = pstmt.executeQuery();
		if (rs.next()) {
			lElementVersion = rs.getLong("ELEMENT_VERSION");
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
		logger.exiting(CLASSNAME, "getElementVersion");
	}
	return lElementVersion;
}

/**
 * This method exists only as a Connection overload. It returns rows whose PARENT_UUID and
 * PARENT_VERSION equal the doc set's own UUID and version and whose TYPE is 1, meaning entries
 * recorded directly under the doc set itself. The list is empty, never null, when nothing matches.
 */
public List<BaselineDetail> getBaselineRefs(String strDocSetUUID, long lDocSetVersion, Connection conn) throws SQLException {
	if (logger.isLoggable(Level.FINER)) {
		logger.entering(CLASSNAME, "getBaselineRefs", 
				"String strDocSetUUID=" + strDocSetUUID + ", long lDocSetVersion=" + lDocSetVersion+", Connection connection="+conn);
	}
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	List <BaselineDetail> baselineRefs = new ArrayList <BaselineDetail>();
	try {
		pstmt = conn.prepareStatement("SELECT * FROM " + DBTableNames.TABLE_BL_BS_DETAIL + 
				" WHERE DOCSET_UUID=? AND DOCSET_VERSION=? AND PARENT_UUID=? AND PARENT_VERSION=? AND TYPE=?");
		int col = 1;
		pstmt.setString(col++, strDocSetUUID);
		pstmt.setLong(col++, lDocSetVersion);
		// The doc set UUID and version are bound a second time, to the parent placeholders, which
		// limits the result to children of the doc set.
		pstmt.setString(col++, strDocSetUUID);
		pstmt.setLong(col++, lDocSetVersion);
		pstmt.setInt(col++, 1);
		rs = pstmt.executeQuery();
		while (rs.next()) {
			BaselineDetail ref = new BaselineDetail();
			ref.setDocSetUUID(rs.getString("DOCSET_UUID"));
			ref.setDocSetVersion(rs.getLong("DOCSET_VERSION"));
			ref.setParentUUID(rs.getString("PARENT_UUID"));
			ref.setParentVersion(rs.getLong("PARENT_VERSION"));
			ref.setElementUUID(rs.getString("ELEMENT_UUID"));
			ref.setElementVersion(rs.getLong("ELEMENT_VERSION"));
			// The type is set to the literal 1 instead of being read from the row, which is sound
			// because the query only returns TYPE=1.
			ref.setType(1);
			baselineRefs.add(ref);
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
		logger.exiting(CLASSNAME, "getBaselineRefs");
	}
	return baselineRefs;
}

}
