/*
 * Stores, reads and deletes rows of BL_DOCSET_DOCREF, which are keyed by document set UUID, parent
 * UUID, document UUID, history and type. The create, retrieve and getAllDocRefs methods each come
 * in two forms. The form without a Connection borrows one from DBConnectionFactory, delegates to
 * the Connection form and hands the connection back in a finally block. The Connection form runs
 * on a connection the caller owns and never closes it, so several calls can share one connection.
 * The delete methods exist only in the Connection form.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.DocumentSetDocRef;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentSetDocRefAccessBean extends DocumentAccessBean {
	private static final String CLASSNAME = DocumentSetDocRefAccessBean.class.getName();
	/**
	 * Every entering and exiting call below sits behind an isLoggable(FINER) check, so the long
	 * argument strings are only built when that level is enabled.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Opens its own connection, so the insert is not part of any wider unit of work the caller has
	 * on another connection.
	 */
	public void create(String strDocSetUUID, String strParentUUID,
			String strDocUUID, long lHistory, int iType, String strOrgDN)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "create", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", String strDocUUID=" + strDocUUID + ", long lHistory="
					+ lHistory + ", int iType=" + iType + ", String strOrgDN=" + strOrgDN);

		Connection connection = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			create(strDocSetUUID, strParentUUID, strDocUUID, lHistory, iType,strOrgDN,
					connection);
		} finally {
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "create");

	}

	/**
	 * The caller owns the connection: it is neither committed nor closed here, only the statement
	 * is released.
	 */
	public void create(String strDocSetUUID, String strParentUUID,
			String strDocUUID, long lHistory, int iType, String strOrgDN,
			Connection connection) throws SQLException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "create", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", String strDocUUID=" + strDocUUID + ", long lHistory="
					+ lHistory + ", int iType=" + iType + ", String strOrgDN=" + strOrgDN
					+ ", Connection connection=" + connection);

		PreparedStatement psInsertStatement = null;
		try {
			// MARKFORDELETE is not in the column list, so a new row gets whatever the table
			// definition supplies for it.
			psInsertStatement = connection
					.prepareStatement("INSERT INTO BL_DOCSET_DOCREF (DOCSET_UUID, PARENT_UUID, DOC_UUID, HISTORY, TYPE, ORG_DN) VALUES (?,?,?,?,?,?)");
			// Bind order follows the column list exactly: set, parent, document, history, type,
			// organisation DN.
			int parameterIndex = 1;
			psInsertStatement.setString(parameterIndex++, strDocSetUUID);
			psInsertStatement.setString(parameterIndex++, strParentUUID);
			psInsertStatement.setString(parameterIndex++, strDocUUID);
			psInsertStatement.setLong(parameterIndex++, lHistory);
			psInsertStatement.setInt(parameterIndex++, iType);
			psInsertStatement.setString(parameterIndex++, strOrgDN);
			psInsertStatement.execute();
		} finally {
			if (psInsertStatement != null)
				psInsertStatement.close();
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "create");
	}

	/**
	 * Returns null when no row matches the full key.
	 */
	public DocumentSetDocRef retrieve(String strDocSetUUID,
			String strParentUUID, String strDocUUID, long lHistory, int iType)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", String strDocUUID=" + strDocUUID + ", long lHistory="
					+ lHistory + ", int iType=" + iType);

		Connection connection = null;
		DocumentSetDocRef doDocSetDocRef = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			doDocSetDocRef = retrieve(strDocSetUUID, strParentUUID, strDocUUID,
					lHistory, iType, connection);

		} finally {
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "retrieve");
		return doDocSetDocRef;
	}

	/**
	 * Matches on all five key values and builds at most one DocumentSetDocRef, or returns null.
	 */
	public DocumentSetDocRef retrieve(String strDocSetUUID,
			String strParentUUID, String strDocUUID, long lHistory, int iType,
			Connection connection) throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", String strDocUUID=" + strDocUUID + ", long lHistory="
					+ lHistory + ", int iType=" + iType
					+ ", Connection connection=" + connection);
		PreparedStatement psQueryStatement = null;
		ResultSet rs = null;
		DocumentSetDocRef doDocSetDocRef = null;
		try {
			psQueryStatement = connection
					.prepareStatement("SELECT * FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=? AND HISTORY=? AND DOC_UUID=? AND TYPE=?");
			int parameterIndex = 1;
			psQueryStatement.setString(parameterIndex++, strDocSetUUID);
			psQueryStatement.setString(parameterIndex++, strParentUUID);
			// The WHERE clause puts HISTORY before DOC_UUID, so history is bound third and the
			// document UUID fourth, unlike the parameter list of this method.
			psQueryStatement.setLong(parameterIndex++, lHistory);
			psQueryStatement.setString(parameterIndex++, strDocUUID);
			psQueryStatement.setInt(parameterIndex++, iType);
			rs = psQueryStatement.executeQuery();
			// Only the first row is read. The key fields are copied from the arguments, while
			// type, organisation DN and delete flag come from the row.
			if (rs.next()) {
				doDocSetDocRef = new DocumentSetDocRef();
				doDocSetDocRef.setDocSetUUID(strDocSetUUID);
				doDocSetDocRef.setParentUUID(strParentUUID);
				doDocSetDocRef.setDocUUID(strDocUUID);
				doDocSetDocRef.setHistory(lHistory);
				doDocSetDocRef.setType(rs.getInt("TYPE"));
				doDocSetDocRef.setOrgDN(rs.getString("ORG_DN"));
				// getInt returns 0 for SQL NULL, so only a stored 1 gives true; for example 0, 2
				// or NULL all give false.
				doDocSetDocRef.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
			}
			rs.close();
			psQueryStatement.close();
		} finally {
			if (rs != null)
				rs.close();
			if (psQueryStatement != null)
				psQueryStatement.close();
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "retrieve");
		return doDocSetDocRef;
	}

	/**
	 * Returns an empty list, never null, when nothing matches. The list created here is replaced
	 * by the one the delegate returns.
	 */
	public List<DocumentSetDocRef> getAllDocRefs(String strDocSetUUID,
			String strParentUUID, long lHistory, int iType) throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getAllDocRefs", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", long lHistory=" + lHistory + ", int type=" + iType);

		Connection connection = null;
		List<DocumentSetDocRef> lstDocSetDocRef = new ArrayList<DocumentSetDocRef>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			lstDocSetDocRef = getAllDocRefs(strDocSetUUID, strParentUUID,
					lHistory, iType, connection);

		} finally {
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getAllDocRefs");

		return lstDocSetDocRef;

	}

	/**
	 * Lists every document reference under one parent for the given set, history and type, one
	 * object per row. There is no ORDER BY, so the row order is whatever the database returns.
	 */
	public List<DocumentSetDocRef> getAllDocRefs(String strDocSetUUID,
			String strParentUUID, long lHistory, int iType, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getAllDocRefs", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", long lHistory=" + lHistory + ", int type=" + iType
					+ ", Connection connection=" + connection);
		PreparedStatement psQueryStatement = null;
		ResultSet rs = null;
		List<DocumentSetDocRef> lstDocSetDocRef = new ArrayList<DocumentSetDocRef>();
		try {
			psQueryStatement = connection
					.prepareStatement("SELECT * FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=? AND HISTORY=? AND TYPE=?");
			int parameterIndex = 1;
			psQueryStatement.setString(parameterIndex++, strDocSetUUID);
			psQueryStatement.setString(parameterIndex++, strParentUUID);
			psQueryStatement.setLong(parameterIndex++, lHistory);
			psQueryStatement.setInt(parameterIndex++, iType);
			rs = psQueryStatement.executeQuery();
			// If two rows match, the list holds two objects that differ only in document UUID,
			// organisation DN and delete flag, since set, history and type come from the
			// arguments.
			while (rs.next()) {
				DocumentSetDocRef doDocSetDocRef = new DocumentSetDocRef();
				doDocSetDocRef.setDocSetUUID(strDocSetUUID);
				doDocSetDocRef.setParentUUID(rs.getString("PARENT_UUID"));
				doDocSetDocRef.setDocUUID(rs.getString("DOC_UUID"));
				doDocSetDocRef.setHistory(lHistory);
				doDocSetDocRef.setType(iType);
				doDocSetDocRef.setOrgDN(rs.getString("ORG_DN"));
				doDocSetDocRef.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
				lstDocSetDocRef.add(doDocSetDocRef);
			}
			rs.close();
			psQueryStatement.close();

		} finally {
			if (rs != null)
				rs.close();

			if (psQueryStatement != null)
				psQueryStatement.close();
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getAllDocRefs");

		return lstDocSetDocRef;

	}

	/**
	 * Removes every row of the set, whatever its parent, history or type.
	 */
	public void deleteByDocSet(String strDocSetUUID, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "delete", "String strDocSetUUID="
					+ strDocSetUUID + ", Connection connection=" + connection);

		PreparedStatement psDeleteStatement = null;
		try {
			psDeleteStatement = connection
					.prepareStatement("DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=?");
			int parameterIndex_ = 1;
			psDeleteStatement.setString(parameterIndex_++, strDocSetUUID);
			psDeleteStatement.execute();
		} finally {
			if (psDeleteStatement != null)
				psDeleteStatement.close();
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "delete");
	}

	/**
	 * Deletes at most the one row matching all five key values. A key with no row is not an error,
	 * because a DELETE that matches nothing does not throw.
	 */
	public void deleteByPrimaryKey(String strDocSetUUID, String strParentUUID,
			String strDocUUID, long lHistory, int iType, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "deleteDocRef", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", String strDocUUID=" + strDocUUID + ", long lHistory="
					+ lHistory + ", int iType=" + iType
					+ ", Connection connection=" + connection);
		PreparedStatement psDeleteDocRefStatement = null;
		try {
			psDeleteDocRefStatement = connection
					.prepareStatement("DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=? AND DOC_UUID=? AND HISTORY=? AND TYPE=?");
			int parameterIndex_ = 1;
			psDeleteDocRefStatement.setString(parameterIndex_++, strDocSetUUID);
			psDeleteDocRefStatement.setString(parameterIndex_++, strParentUUID);
			psDeleteDocRefStatement.setString(parameterIndex_++, strDocUUID);
			psDeleteDocRefStatement.setLong(parameterIndex_++, lHistory);
			psDeleteDocRefStatement.setInt(parameterIndex_++, iType);
			psDeleteDocRefStatement.execute();
		} finally {
			if (psDeleteDocRefStatement != null)
				psDeleteDocRefStatement.close();
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "deleteDocRef");

	}

	/**
	 * Removes all document references under one parent for the given set, history and type, which
	 * is the same row group that getAllDocRefs reads.
	 */
	public void deleteByDocSetAndParent(String strDocSetUUID,
			String strParentUUID, long lHistory, int iType, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "deleteDocRef", "String strDocSetUUID="
					+ strDocSetUUID + ", String strParentUUID=" + strParentUUID
					+ ", long lHistory=" + lHistory + ", int iType=" + iType
					+ ", Connection connection=" + connection);

		PreparedStatement psDeleteDocRefStatement = null;
		try {
			psDeleteDocRefStatement = connection
					.prepareStatement("DELETE FROM BL_DOCSET_DOCREF WHERE DOCSET_UUID=? AND PARENT_UUID=? AND HISTORY=? AND TYPE=?");
			int parameterIndex_ = 1;
			psDeleteDocRefStatement.setString(parameterIndex_++, strDocSetUUID);
			psDeleteDocRefStatement.setString(parameterIndex_++, strParentUUID);
			psDeleteDocRefStatement.setLong(parameterIndex_++, lHistory);
			psDeleteDocRefStatement.setInt(parameterIndex_++, iType);
			psDeleteDocRefStatement.execute();
		} finally {
			if (psDeleteDocRefStatement != null)
				psDeleteDocRefStatement.close();
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "deleteDocRef");
	}

}
