/*
 * Stores and reads autosave deltas in the BL_AUTOSAVE_LOG table, one row per delta string, keyed
 * by document id, history number and sequence. create writes a list of deltas under one history
 * with SEQ 0..n-1, and getDeltaActions reads the rows newer than a given history and joins them
 * back into one record per history. cleanupOldAutosaveLog and autosaveDiscard trim rows below, or
 * from, a given history. Every method except autosaveDiscard takes its own connection from
 * DBConnectionFactory and hands it back in a finally block.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Autosave Log Access Bean
 */
public class AutoSaveLogAccessBean {

	private static final String CLASSNAME = AutoSaveLogAccessBean.class.getName();
	/**
	 * Entry and exit traces go out at FINER and row content at FINEST; each message is built only
	 * after an isLoggable check.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Deletes data from the table BL_AUTOSAVE_LOG
	 * 
	 * @param docId
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			// Removes every row of the document, whatever its history.
			ps = conn.prepareStatement("DELETE FROM BL_AUTOSAVE_LOG WHERE DOC_ID=?");
			ps.setString(1, docId);
			ps.execute();

		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
	}

	/**
	 * Deletes the BL_AUTOSAVE_LOG for a given Document older than the given history
	 * 
	 * @param docId
	 * @param history
	 * @throws SQLException
	 */
	public void cleanupOldAutosaveLog(String docId, long history) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			// The strict less-than keeps the given history itself: with history 5, rows at 3 and 4
			// go, while 5 and later stay.
			ps = conn.prepareStatement("DELETE FROM BL_AUTOSAVE_LOG T1 WHERE DOC_ID=? AND HISTORY<?");
			ps.setString(1, docId);
			ps.setLong(2, history);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
	}

	/**
	 * Deletes the BL_AUTOSAVE_LOG for a given Document from the history supplied
	 * 
	 * @param con
	 * @param docId
	 * @param history
	 * @throws SQLException
	 */
	public void autosaveDiscard(Connection con, String docId, long history) throws SQLException {
		// Runs on the caller's connection and closes only its statement, so the connection stays
		// open and owned by the caller.
		PreparedStatement ps = null;
		try {

			// The >= is the counterpart of the cleanup's <: with history 5, rows at 5 and above
			// are removed.
			ps = con.prepareStatement("DELETE FROM BL_AUTOSAVE_LOG T1 WHERE DOC_ID=? AND HISTORY>=?");
			ps.setString(1, docId);
			ps.setLong(2, history);
			ps.execute();

		} finally {
			if (ps != null)
				ps.close();
		}
	}

	/**
	 * Adds entry in BL_AUTOSAVE_LOG for the given document
	 * 
	 * @param docId
	 * @param history
	 * @param delta
	 * @param editorDn
	 * @param editorName
	 * @param spaceId
	 * @throws SQLException
	 */
	public void create(String docId, long history, List<String> delta, String editorDn, String editorName, String spaceId) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			StringBuilder sb = new StringBuilder();
			sb.append("docId=");
			sb.append(docId);
			sb.append(" history=");
			sb.append(history);
			sb.append(" strUserDN=");
			sb.append(editorDn);
			sb.append(" strUserName=");
			sb.append(editorName);
			sb.append(" spaceId=");
			sb.append(spaceId);
			logger.entering(CLASSNAME, "create", sb.toString());
		}

		Connection conn = null;
		PreparedStatement ps = null;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			// Taken once before the loop, so every row written by one call carries the same
			// CREATION_DATE.
			String dateStr = DateUtil.getCurrentISODate();
			// An empty list inserts nothing, and a null list throws before any insert while the
			// connection is still returned in finally.
			for (int i = 0; i < delta.size(); i++) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "create", "save: " + delta.get(i));
				}
				// A statement is prepared, executed and closed for each delta. It is then set to
				// null so the finally block closes only a statement left open by a failed step.
				ps = conn.prepareStatement(
						"INSERT INTO BL_AUTOSAVE_LOG ( DOC_ID, HISTORY, SEQ, EDITOR_DN, EDITOR_NAME, CREATION_DATE, CONTENT, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				ps.setString(1, docId);
				ps.setLong(2, history);
				// SEQ is the list index, which lets getDeltaActions rebuild the deltas in list
				// order through ORDER BY SEQ.
				ps.setInt(3, i);
				if (editorDn == null)
					ps.setNull(4, java.sql.Types.VARCHAR);
				else
					ps.setString(4, editorDn.toLowerCase());
				if (editorName == null)
					ps.setNull(5, java.sql.Types.VARCHAR);
				else
					ps.setString(5, editorName);
				ps.setString(6, dateStr);
				ps.setString(7, delta.get(i));
				ps.setString(8, spaceId);
				ps.execute();
				ps.close();
				ps = null;
			}
		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		}

	}

	/**
	 * Returns the deltas after the supplied history.
	 * 
	 * @param docId
	 * @param history
	 * @return map holding the delta list and the last history version
	 */
	public Map getDeltaActions(String docId, long history) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			StringBuilder sb = new StringBuilder();
			sb.append("docId=");
			sb.append(docId);
			sb.append(" history=");
			sb.append(history);
			logger.entering(CLASSNAME, "getDeltaActions", sb.toString());
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map deltaActions = new HashMap();
		List deltaList = new ArrayList();
		// The "delta" key is always present and holds an empty list when no rows match.
		deltaActions.put("delta", deltaList);
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			ps = conn.prepareStatement("SELECT * FROM BL_AUTOSAVE_LOG WHERE DOC_ID=? AND HISTORY>? ORDER BY HISTORY ASC, SEQ ASC ");
			ps.setString(1, docId);
			ps.setLong(2, history);
			rs = ps.executeQuery();
			StringBuffer sbScriptlets = null;
			// -1 marks that no group has started yet. With no rows it stays -1 and is returned as
			// "version".
			long rsHistory = -1;
			String editor = null;

			while (rs.next()) {
				long dbHistory = rs.getLong("HISTORY");
				// A new history number closes the previous group. For example, rows (7,0,"a"),
				// (7,1,"b"), (8,0,"c") flush {content "ab", history "7"} on reaching 8, and the
				// loop then starts a fresh buffer for history 8.
				if (rsHistory != dbHistory) {
					if (rsHistory != -1) {
						if (logger.isLoggable(Level.FINEST)) {
							StringBuilder sb = new StringBuilder();
							sb.append("docId=");
							sb.append(docId);
							sb.append(" history=");
							sb.append(rsHistory);
							sb.append(" \r\n sctips: ");
							sb.append(sbScriptlets.toString());
							logger.logp(Level.FINEST, CLASSNAME, "getDeltaActions", sb.toString());

						}
						Map deltaRecord = new HashMap();
						deltaRecord.put("content", sbScriptlets.toString());
						deltaRecord.put("editor", editor);
						// The history in each record is a decimal string, while "version" below is
						// a Long.
						deltaRecord.put("history", new Long(rsHistory).toString());
						deltaList.add(deltaRecord);
					}
					sbScriptlets = new StringBuffer();
					rsHistory = dbHistory;
				}
				// read after flushing so the previous record keeps its own editor
				editor = rs.getString("EDITOR_NAME");
				sbScriptlets.append(rs.getString("CONTENT"));
			}
			// The last group has no following row to trigger its flush, so it is added here. It is
			// skipped when its joined content is empty.
			if (sbScriptlets != null && sbScriptlets.length() > 0) {
				if (logger.isLoggable(Level.FINEST)) {
					StringBuilder sb = new StringBuilder();
					sb.append("docId=");
					sb.append(docId);
					sb.append(" history=");
					sb.append(rsHistory);
					sb.append(" \r\n sctips: ");
					sb.append(sbScriptlets.toString());
					logger.logp(Level.FINEST, CLASSNAME, "getDeltaActions", sb.toString());

				}
				Map deltaRecord = new HashMap();
				deltaRecord.put("content", sbScriptlets.toString());
				// The editor is the name from the last row of this group.
				deltaRecord.put("editor", editor);
				deltaRecord.put("history", new Long(rsHistory).toString());
				deltaList.add(deltaRecord);
			}
			// This is the highest history read, since rows are ordered ascending, or -1 when none
			// matched.
			deltaActions.put("version", rsHistory);
		} finally {
			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);

		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDeltaActions", "number of delta: " + deltaList.size());
		}
		return deltaActions;
	}

}
