/*
 * Uses BL_DOC_SYNC rows as per-document locks. syncDocUpdate first tries a SELECT ... FOR UPDATE
 * on the document's row. If there is no row, it inserts one. If that insert fails on a duplicate
 * key, another task has already inserted the row, so it tries the lock again. Every method gets
 * its own connection from DBConnectionFactory and returns it in finally.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentSyncAccessBean {
	private static final String CLASSNAME = DocumentSyncAccessBean.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public void deleteByDocId(String strDocId)
			throws SQLException {
		Connection connection = null;
		PreparedStatement psDeleteStatement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			psDeleteStatement = connection
					.prepareStatement("DELETE FROM BL_DOC_SYNC WHERE DOC_ID=?");
			int parameterIndex = 1;
			psDeleteStatement.setString(parameterIndex++, strDocId);
			psDeleteStatement.execute();

		} finally {
			if (psDeleteStatement != null) {
				psDeleteStatement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * A null editor DN or EDS id is stored as a VARCHAR NULL. A non-null editor DN is lowercased
	 * first, so DNs that differ only in case are stored the same way.
	 */
	public void create(String docId, String latestEditorDn, String edsId, String spaceUuid)
			throws SQLException {
		PreparedStatement psInsertStatement = null;
		Connection connection = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			psInsertStatement = connection
					.prepareStatement("INSERT INTO BL_DOC_SYNC ( DOC_ID, LATEST_EDITOR_DN, EDS_ID, SPACE_UUID) VALUES (?, ?, ?, ?)");
			int parameterIndex_ = 1;
			psInsertStatement.setString(parameterIndex_++, docId);
			if (latestEditorDn == null) {
				psInsertStatement.setNull(parameterIndex_++, Types.VARCHAR);
			} else {
				psInsertStatement.setString(parameterIndex_++, latestEditorDn.toLowerCase());
			}
			if (edsId == null) {
				psInsertStatement.setNull(parameterIndex_++, Types.VARCHAR);
			} else {
				psInsertStatement.setString(parameterIndex_++, edsId);
			}
			psInsertStatement.setString(parameterIndex_++, spaceUuid);
			psInsertStatement.execute();
		} finally {
			if (psInsertStatement != null) {
				psInsertStatement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
	}

	/**
	 * Returns true exactly when a row exists for docId; an empty result means there was nothing to
	 * lock.
	 */
	public boolean lockDocumentForUpdate(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement psQueryStatement = null;
		ResultSet rs = null;
		boolean gotLock = false;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			String query = "SELECT * FROM BL_DOC_SYNC WHERE DOC_ID=? FOR UPDATE ";
			// For databases other than Oracle, the WITH RS isolation clause is appended to the
			// query.
			if (!BScapeServerApp.isOracle()) {
				query = query + " WITH RS";
			}
			psQueryStatement = connection.prepareStatement(query);
			psQueryStatement.setString(1, docId);
			rs = psQueryStatement.executeQuery();
			if (rs.next()) {
				gotLock = true;
			}
		} finally {
			if (psQueryStatement != null)
				psQueryStatement.close();
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		return gotLock;
	}

	/**
	 * Possible outcomes: an existing row returns true; an absent row that is then inserted returns
	 * false; an insert that hits a duplicate key returns the result of the second lock attempt.
	 * Any other SQLException propagates. userName is used only in the trace.
	 */
	public boolean syncDocUpdate(String docId, String userDN, String userName,
			String edsId, String spaceId) throws SQLException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "syncDocUpdate", "docId: " + docId
					+ " userDN: " + userDN + " userName: " + userName
					+ " spaceId: " + spaceId);

		// check if the doc exists in the BL_DOC_SYNC table, if it
		// exists, take an explicit lock by running a query with
		// "FOR UPDATE" clause, if it does not exist, create one and
		// retry the lock.
		boolean gotLock = lockDocumentForUpdate(docId);
		if (gotLock) {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, "syncDocUpdate",
						"get the update lock");
		} else {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME,
						"syncDocUpdate",
						"The BL_DOC_SYNC table does not have information for docId: "
								+ docId);
			try {
				create(docId, userDN, edsId, spaceId);
			} catch(SQLException e) {
				// A duplicate is recognised either by the exception type or by a SQLState equal to
				// the code BScapeServerApp configures. The null check is there because a
				// SQLException may carry no SQLState.
				if (e instanceof DuplicateKeyException || 
						(e.getSQLState() != null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) ) {
					// Another task may have inserted a record, so retry taking the lock
					gotLock = lockDocumentForUpdate(docId);			
				} else {
					throw e;
				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "syncDocUpdate");

		return gotLock;
	}

}
