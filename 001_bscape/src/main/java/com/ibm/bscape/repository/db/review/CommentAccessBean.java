/*
 * Stores, changes, deletes and reads review comments in BL_COMMENTS, and records per-user read
 * status in BL_COMMENTS_PZDATA. Each public method gets its own connection from
 * DBConnectionFactory and hands it back in a finally block. The exception is setCommentUserStatus,
 * which borrows the caller's connection and leaves it open. The paged readers take caller-built
 * SQL and parameters, count the whole result with a scrollable cursor, clamp the requested row
 * window to that count and map only that window. readComments then fills each comment's read state
 * for the user in the current application context.
 */
package com.ibm.bscape.repository.db.review;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.review.Comment;
import com.ibm.bscape.objects.review.CommentPriority;
import com.ibm.bscape.objects.review.CommentState;
import com.ibm.bscape.objects.review.CommentUserStatus;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommentAccessBean {

	/**
	 * Used both as the logger name and as the source-class argument in entering, exiting and logp
	 * calls, so all trace records for this class group together.
	 */
	private static final String CLASSNAME = CommentAccessBean.class.getName();

	protected static Logger logger = Logger.getLogger(CommentAccessBean.CLASSNAME, null);

	/**
	 * This method is used to create {@link Comment} object.
	 * 
	 * @param comment
	 *            The {@link Comment} object to store.
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(Comment comment) throws SQLException, DuplicateKeyException {
		// The level check comes first so that comment.toJSON() is only serialized when FINER
		// tracing is on.
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "create", "comment: " + comment.toJSON().toString());

		Connection conn = null;
		PreparedStatement ps = null;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			String strSQL = "INSERT INTO BL_COMMENTS (UUID, REVIEW_ID, BRANCH_ID, HISTORY, AUTHOR_DN, AUTHOR_CN, DOC_ID, "
					+ "TARGET_ID, PARENT_ID, TEXT, PRIORITY, STATE, CREATION_DATE, MODIFIED_DATE, TARGET_NAME, TARGET_TYPE, "
					+ "THREAD_ID, SEQ, CMT_LEVEL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			ps = conn.prepareStatement(strSQL);

			ps.setString(1, comment.getUUID());
			ps.setString(2, comment.getReviewId());
			ps.setString(3, comment.getBranchId());
			ps.setLong(4, comment.getHistory());
			// Author DNs are stored lowercased; setCommentUserStatus and findByPrimaryKey also
			// lowercase the current user's DN, so DN lookups match regardless of the caller's
			// casing.
			ps.setString(5, comment.getAuthorDN().toLowerCase());
			ps.setString(6, comment.getAuthorName());
			ps.setString(7, comment.getDocId());
			ps.setString(8, comment.getTargetId());
			// Parent id, text and target name may be absent; they are bound as typed SQL NULLs
			// because setString cannot carry the column type for a null value.
			if (comment.getParentId() == null)
				ps.setNull(9, java.sql.Types.VARCHAR);
			else
				ps.setString(9, comment.getParentId());
			if (comment.getText() == null)
				ps.setNull(10, java.sql.Types.VARCHAR);
			else
				ps.setString(10, comment.getText());
			// Priority and state are stored as the integer codes from their enums, and the readers
			// turn them back with fromValue.
			ps.setInt(11, comment.getPriority().value());
			ps.setInt(12, comment.getState().value());
			ps.setTimestamp(13, comment.getCreationDate());
			ps.setTimestamp(14, comment.getModifiedDate());
			if (comment.getTargetName() == null)
				ps.setNull(15, java.sql.Types.VARCHAR);
			else
				ps.setString(15, comment.getTargetName());
			ps.setString(16, comment.getTargetType());
			ps.setString(17, comment.getThreadId());
			ps.setInt(18, comment.getSequence());
			ps.setShort(19, comment.getLevel());

			ps.execute();
		} catch (SQLException e) {
			// A unique-key clash is recognised either by the WebSphere exception subtype or by a
			// SQLState equal to the code configured in BScapeServerApp. Such a clash becomes the
			// application's DuplicateKeyException carrying the comment UUID, and any other
			// SQLException is rethrown unchanged.
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (e.getSQLState() != null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("comment: " + comment.getUUID());
			}
			throw e;
		} finally {
			// The statement is closed before the connection is returned, and both happen whether
			// the insert succeeded or threw.
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "create");
	}

	/**
	 * This method marks a comment as being read for a specific user.
	 * 
	 * @param commentKey
	 *            The key of the {@link Comment} to mark as read.
	 * @param userDn
	 *            The user's distinguished name.
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void markCommendAsRead(String commentKey, String userDn) throws SQLException, DuplicateKeyException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "markCommendAsRead", "commentKey: " + commentKey);

		Connection conn = null;
		PreparedStatement ps = null;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			String strSQL = "INSERT INTO BL_COMMENTS_PZDATA (COMMENT_ID, USER_DN, STATUS) VALUES (?, ?, ?)";
			ps = conn.prepareStatement(strSQL);

			ps.setString(1, commentKey);
			ps.setString(2, userDn.toLowerCase());
			ps.setInt(3, CommentUserStatus.READ.value());

			ps.execute();
		} catch (SQLException e) {
			// Uses the same duplicate-key test as create, but here a clash means the row already
			// exists, so the method returns normally instead of throwing.
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (e.getSQLState() != null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				// already marked as read
				// need to ignore this message.
			} else {
				throw e;
			}
		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "markCommendAsRead");
	}

	/**
	 * Update {@link Comment} object.
	 * 
	 * @param data
	 *            string based map with keys and values to update the comment.
	 * 
	 * @return count of updated rows.
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public int update(Map<String, Object> data) throws SQLException, DuplicateKeyException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER)) {
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "update", "data: " + data.toString());
		}
		Connection conn = null;
		PreparedStatement ps = null;

		int rowCount = 0;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer update = new StringBuffer("UPDATE BL_COMMENTS ");
			String searchClause = " WHERE UUID=? ";
			Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();

			String id = (String) data.get("id");
			// append stays true until the first column is written, so the first column gets " SET
			// " and each later one a leading comma.
			boolean append = true;

			if (data.containsKey("text")) {
				update.append(" SET TEXT=? ");
				append = false;
				params.add(new PreparedStatementParameter("String", (String) data.get("text")));
			}

			if (data.containsKey("priority")) {

				if (append) {
					update.append(" SET PRIORITY=? ");
					append = false;
				} else {
					update.append(", PRIORITY=?");
				}

				// The Long is narrowed to int to match the integer columns written by create.
				long priority = (Long) data.get("priority");
				params.add(new PreparedStatementParameter("int", (int) priority));
			}
			if (data.containsKey("state")) {

				if (append) {
					update.append(" SET STATE=? ");
					append = false;
				} else {
					update.append(", STATE=?");
				}

				long state = (Long) data.get("state");
				params.add(new PreparedStatementParameter("int", (int) state));
			}

			// Example: data holding id, text and state yields "UPDATE BL_COMMENTS  SET TEXT=? ,
			// STATE=?, MODIFIED_DATE=?  WHERE UUID=? ". The three SET values are bound from params
			// at indexes 1 to 3, and the id goes to index 4.
			if (!append) {
				update.append(", MODIFIED_DATE=? ");
				params.add(new PreparedStatementParameter("Timestamp", new Timestamp(System
						.currentTimeMillis())));

				update.append(searchClause);

				if (logger.isLoggable(Level.FINEST))
					CommentAccessBean.logger.logp(Level.FINEST, CommentAccessBean.CLASSNAME, "update", update.toString());

				ps = conn.prepareStatement(update.toString());

				BScapeJDBCHelper.setParameters(ps, params);

				// The WHERE parameter is never put in params, so its index is always one past the
				// last SET value.
				ps.setString((params.size() + 1), id);

				// Returns the number of rows matched by UUID: 0 when the id is unknown, otherwise
				// at most the number of rows sharing that UUID.
				rowCount = ps.executeUpdate();
			}
		} finally {
			if (ps != null)
				ps.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "update");

		return rowCount;
	}

	/**
	 * Delete all comments of a review.
	 * 
	 * @param reviewId
	 *            The unique review id
	 * 
	 * @throws SQLException
	 */
	public void deleteByReviewId(String reviewId) throws SQLException  {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "deleteByReviewId", "reviewId: " + reviewId);

		Connection conn = null;
		PreparedStatement ps = null;
		int count = 0;
		try {

			StringBuffer sqlstr = new StringBuffer();

			conn = DBConnectionFactory.getInstance().getConnection();

			sqlstr.append("DELETE FROM BL_COMMENTS WHERE REVIEW_ID=?");
			
			ps = conn.prepareStatement(sqlstr.toString());

			ps.setString(1, reviewId);

			count = ps.executeUpdate();

		} finally {
			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "deleteByReviewId", "Rows deleted: " + count);
	}

	/**
	 * Delete {@link Comment} object.
	 * 
	 * @param commentId
	 *            The unique comment id to delete
	 * @param mode
	 *            1 deletes the single comment, any other value also deletes its replies
	 * @throws SQLException
	 */
	public int delete(String commentId, int mode) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "delete", "commentId: " + commentId);

		Connection conn = null;
		PreparedStatement ps = null;
		int count = 0;
		try {

			StringBuffer sqlstr = new StringBuffer();

			conn = DBConnectionFactory.getInstance().getConnection();

			if (mode == 1) {
				sqlstr.append("DELETE FROM BL_COMMENTS WHERE UUID=?");
				ps = conn.prepareStatement(sqlstr.toString());

				ps.setString(1, commentId);
			} else {
				sqlstr.append("DELETE FROM BL_COMMENTS WHERE UUID=? OR PARENT_ID=?");

				ps = conn.prepareStatement(sqlstr.toString());

				ps.setString(1, commentId);
				ps.setString(2, commentId);
			}

			count = ps.executeUpdate();

		} finally {
			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "delete", "Rows deleted: " + count);

		return count;
	}

	/**
	 * This method returns number of comments and the details of this comments
	 * based on the input criteria
	 * 
	 * @param strSQL
	 *            The statement to select the comments
	 * @param params
	 *            The parameters to substitute in the correct order
	 * @param request
	 *            Holds pagination last row and first row
	 * 
	 * @return PaginationResult The pagination result bean
	 * @throws SQLException
	 */
	public PaginationResult readComments(String strSQL, Vector<PreparedStatementParameter> params, PaginationRequest request)
			throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "readComments", "strSQL: " + strSQL + " firstRow: "
					+ request.getFirstRow() + " lastRow:" + request.getLastRow());

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PaginationResult result = new PaginationResult();
		List<Comment> alComments = new ArrayList<Comment>();
		result.setData(alComments);

		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			// A scroll-insensitive cursor is needed because the total is found by jumping to the
			// last row and then rewinding.
			ps = conn.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			BScapeJDBCHelper.setParameters(ps, params);

			// Get total number of rows
			rs = ps.executeQuery();
			// On an empty result the cursor is not moved, and totalRows keeps PaginationResult's
			// default.
			if (rs.next()) {
				rs.last();
				result.setTotalRows(rs.getRow());
				rs.beforeFirst();
			}

			result.setFirstRow(request.getFirstRow());
			result.setLastRow(request.getLastRow());
			// Clamping example with firstRow 21, lastRow 30 and 15 total rows: pageSize is 10,
			// firstRow becomes 15 - 10 + 1 = 6 and lastRow becomes 15, so the last full page is
			// returned instead of nothing.
			int pageSize = request.getLastRow() - request.getFirstRow() + 1;
			if (request.getFirstRow() > result.getTotalRows()) {
				result.setFirstRow(result.getTotalRows() - pageSize + 1);
			}
			if (request.getLastRow() > result.getTotalRows()) {
				result.setLastRow(result.getTotalRows());
			}

			// This next() only tests for a non-empty result. absolute(firstRow - 1) then parks the
			// cursor just before the first wanted row, so the loop's next() lands on it. Example:
			// firstRow 11 moves to row 10, and the first next() reads row 11.
			if (rs.next()) {
				if ((result.getFirstRow() - 1) > 0) {
					rs.absolute(result.getFirstRow() - 1);
				} else {
					rs.beforeFirst();
				}
			}

			int rsRowCount = result.getFirstRow();
			// rsRowCount counts from firstRow to lastRow, so the loop maps at most lastRow -
			// firstRow + 1 rows and also stops when the cursor runs out. For firstRow 11 and
			// lastRow 15 it reads rows 11 to 15.
			while (rsRowCount <= result.getLastRow() && rs.next()) {
				rsRowCount++;

				Comment comment = new Comment();

				comment.setBranchId(rs.getString("BRANCH_ID"));
				comment.setUUID(rs.getString("UUID"));
				comment.setReviewId(rs.getString("REVIEW_ID"));
				comment.setHistory(rs.getLong("HISTORY"));
				comment.setAuthorDN(rs.getString("AUTHOR_DN"));
				comment.setAuthorName(rs.getString("AUTHOR_CN"));
				comment.setDocId(rs.getString("DOC_ID"));
				comment.setTargetId(rs.getString("TARGET_ID"));
				comment.setTargetName(rs.getString("TARGET_NAME"));
				comment.setTargetType(rs.getString("TARGET_TYPE"));
				comment.setParentId(rs.getString("PARENT_ID"));
				comment.setText(rs.getString("TEXT"));
				comment.setPriority(CommentPriority.fromValue(rs.getInt("PRIORITY")));
				comment.setState(CommentState.fromValue(rs.getInt("STATE")));
				comment.setCreationDate(rs.getTimestamp("CREATION_DATE"));
				comment.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));

				alComments.add(comment);
			}
			// The result set and statement are closed before the same connection is reused for the
			// read-status query. The finally block closes them a second time, and JDBC treats a
			// repeated close as a no-op.
			rs.close();
			ps.close();

			// Runs only after the page is built, so the status lookup covers just the comments on
			// this page.
			setCommentUserStatus(alComments, conn);

		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "readComments",
					"Total rows: " + result.getTotalRows() + " Number of comments read: " + alComments.size());

		return result;
	}

	/**
	 * This method sets the status of comments for the authenticated user. It will
	 * use getAppContext().getUserDN() to obtain the authenticated username.
	 * 
	 * @param comments
	 *            A list of {@link Comment}
	 * @param conn
	 *            Database connection
	 * 
	 * @throw SQLException
	 */
	public void setCommentUserStatus(List<Comment> comments, Connection conn) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER)) {
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "setCommentUserStatus");
		}

		PreparedStatement ps = null;
		ResultSet rs = null;

		// Returning early on an empty list avoids building an "IN ()" clause, which is not valid
		// SQL.
		if (comments.size() == 0) {
			if (CommentAccessBean.logger.isLoggable(Level.FINER)) {
				CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "setCommentUserStatus", "no comments");
			}
			return;
		}

		Map<String, Comment> unreadComments = new HashMap<String, Comment>();

		try {

			//
			// Build SQL
			StringBuffer strSQL = new StringBuffer();
			strSQL.append("SELECT * FROM BL_COMMENTS_PZDATA WHERE USER_DN=? AND COMMENT_ID IN (");
			StringBuffer in = new StringBuffer();
			for (Comment comment : comments) {
				// The author is compared with equalsIgnoreCase, so casing differences between the
				// stored DN and the context DN do not matter.
				if (comment.getAuthorDN().equalsIgnoreCase(ApplicationContextFactory.getInstance().getAppContext().getUserDN())) {
					// User is the author of the comment... mark as read
					comment.setUserState(CommentUserStatus.READ);
				} else {
					// Adds one placeholder for each comment not written by the current user.
					// Example: with three comments of which one is the user's own, the clause
					// becomes "IN (?, ?)".
					if (in.length() == 0) {
						in.append("?");
					} else {
						in.append(", ?");
					}
				}
			}

			//
			// Check if user has unread comments
			if (in.length() > 0) {
				in.append(")");
				strSQL.append(in);
				ps = conn.prepareStatement(strSQL.toString());

				int paramCount = 1;
				// Parameter 1 is the lowercased user DN. The comment UUIDs follow from index 2 in
				// list order, skipping comments already marked READ, so that the bound values line
				// up with the placeholders built above.
				ps.setString(paramCount, ApplicationContextFactory.getInstance().getAppContext().getUserDN().toLowerCase());
				paramCount++;

				for (Comment comment : comments) {
					if (comment.getUserState().equals(CommentUserStatus.READ))
						continue;
					// Comments are indexed by UUID so that each returned row can be routed back to
					// its Comment object.
					unreadComments.put(comment.getUUID(), comment);
					ps.setString(paramCount, comment.getUUID());
					paramCount++;
				}

				rs = ps.executeQuery();

				while (rs.next()) {
					String commentId = rs.getString("COMMENT_ID");
					int status = rs.getInt("STATUS");
					// The stored STATUS code is turned back into the enum, so any status kept in
					// BL_COMMENTS_PZDATA is reported and not only READ.
					unreadComments.get(commentId).setUserState(CommentUserStatus.fromValue(status));
				}
			}

		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER)) {
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "setCommentUserStatus");
		}
	}

	/**
	 * This method returns number of rows and the details of how many comments
	 * exist by group based on the input criteria
	 * 
	 * @param strSQL
	 *            The statement to select the comments
	 * @param params
	 *            The parameters to substitute in the correct order
	 * @param request
	 *            Holds pagination last row and first row
	 * @param asMap
	 *            Returns the information as a HashMap, therefore result.setData
	 *            will be set a a hashmap.
	 * @return PaginationResult The pagination result bean
	 * @throws SQLException
	 */
	public PaginationResult getCommentGroupInfoAndCount(String strSQL, Vector<PreparedStatementParameter> params,
			PaginationRequest request, boolean asMap) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "getCommentGroupInfoAndCount", "strSQL: " + strSQL + " firstRow: "
					+ request.getFirstRow() + " lastRow:" + request.getLastRow());

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PaginationResult result = new PaginationResult();
		// The container type picked here must match the cast used in the loop below, so asMap
		// controls both places.
		if (asMap) {
			Map<String, JSONObject> data = new HashMap<String, JSONObject>();
			result.setData(data);
		} else {
			JSONArray data = new JSONArray();
			result.setData(data);
		}

		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			ps = conn.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			BScapeJDBCHelper.setParameters(ps, params);

			// Get total number of rows
			rs = ps.executeQuery();
			if (rs.next()) {
				rs.last();
				result.setTotalRows(rs.getRow());
				rs.beforeFirst();
			}

			result.setFirstRow(request.getFirstRow());
			result.setLastRow(request.getLastRow());
			int pageSize = request.getLastRow() - request.getFirstRow() + 1;
			if (request.getFirstRow() > result.getTotalRows()) {
				result.setFirstRow(result.getTotalRows() - pageSize + 1);
			}
			if (request.getLastRow() > result.getTotalRows()) {
				result.setLastRow(result.getTotalRows());
			}

			if (rs.next()) {
				if ((result.getFirstRow() - 1) > 0) {
					rs.absolute(result.getFirstRow() - 1);
				} else {
					rs.beforeFirst();
				}
			}

			int rsRowCount = result.getFirstRow();
			while (rsRowCount <= result.getLastRow() && rs.next()) {
				rsRowCount++;

				JSONObject comment = new JSONObject();

				String id = rs.getString("ID");
				comment.put("id", id);
				comment.put("type", rs.getString("TYPE"));
				comment.put("name", rs.getString("NAME"));
				// The count is read with getString, so totalComments holds text rather than a JSON
				// number.
				comment.put("totalComments", rs.getString("NUM_OF_COMMENTS"));
				// In map mode, a row whose ID repeats replaces the earlier entry for that id, so
				// the map can hold fewer entries than the page has rows.
				if (asMap) {
					((HashMap<String, JSONObject>) result.getData()).put(id, comment);
				} else {
					((JSONArray) result.getData()).add(comment);
				}
			}
		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "getCommentGroupInfoAndCount", result.getTotalRows());

		return result;
	}

	/**
	 * Get the review comment counts
	 * 
	 * @param strSQL
	 *            SQL statement to execute
	 * @param params
	 *            Parameters for the SQL statement
	 * @param request
	 *            Pagination request holding first and last row
	 * @param asMap
	 *            Return a dictionary of review objects
	 * 
	 * @return Pagination results
	 * 
	 * @throws SQLException
	 */
	public PaginationResult getReviewGroupInfoAndCount(String strSQL, Vector<PreparedStatementParameter> params,
			PaginationRequest request, boolean asMap) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "getCommentGroupInfoAndCount", "strSQL: " + strSQL + " firstRow: "
					+ request.getFirstRow() + " lastRow:" + request.getLastRow());

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		PaginationResult result = new PaginationResult();
		if (asMap) {
			Map<String, JSONObject> data = new HashMap<String, JSONObject>();
			result.setData(data);
		} else {
			JSONArray data = new JSONArray();
			result.setData(data);
		}

		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			ps = conn.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			BScapeJDBCHelper.setParameters(ps, params);

			// Get total number of rows
			rs = ps.executeQuery();
			if (rs.next()) {
				rs.last();
				result.setTotalRows(rs.getRow());
				rs.beforeFirst();
			}

			result.setFirstRow(request.getFirstRow());
			result.setLastRow(request.getLastRow());
			int pageSize = request.getLastRow() - request.getFirstRow() + 1;
			if (request.getFirstRow() > result.getTotalRows()) {
				result.setFirstRow(result.getTotalRows() - pageSize + 1);
			}
			if (request.getLastRow() > result.getTotalRows()) {
				result.setLastRow(result.getTotalRows());
			}

			if (rs.next()) {
				if ((result.getFirstRow() - 1) > 0) {
					rs.absolute(result.getFirstRow() - 1);
				} else {
					rs.beforeFirst();
				}
			}

			int rsRowCount = result.getFirstRow();
			while (rsRowCount <= result.getLastRow() && rs.next()) {
				rsRowCount++;

				JSONObject comment = new JSONObject();

				String id = rs.getString("ID");
				
				comment.put("id", id);
				comment.put("name", rs.getString("NAME"));
				comment.put("totalComments", rs.getString("NUM_OF_COMMENTS"));
				
				// Map mode keys the entries by review id, and a repeated id keeps only the last
				// row seen.
				if (asMap) {
					((HashMap<String, JSONObject>) result.getData()).put(id, comment);
				} else {
					((JSONArray) result.getData()).add(comment);
				}
			}
		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "getCommentGroupInfoAndCount", result.getTotalRows());

		return result;
	}

	/**
	 * Read comment by UUID
	 * 
	 * @param commentId
	 *            The comment Id to read
	 * @param checkUserStatus
	 *            Get the comment status for the current user
	 * 
	 * @return {@link Comment}
	 * 
	 * @throws SQLException
	 */
	public Comment findByPrimaryKey(String commentId, boolean checkUserStatus) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "findByPrimaryKey", "commentId= " + commentId);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Comment comment = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();

			String strSQL = null;

			strSQL = "SELECT * FROM BL_COMMENTS WHERE UUID=?";

			ps = conn.prepareStatement(strSQL);
			ps.setString(1, commentId);
			rs = ps.executeQuery();
			if (rs.next()) {
				comment = new Comment();
				comment.setBranchId(rs.getString("BRANCH_ID"));
				comment.setUUID(rs.getString("UUID"));
				comment.setReviewId(rs.getString("REVIEW_ID"));
				comment.setHistory(rs.getLong("HISTORY"));
				comment.setAuthorDN(rs.getString("AUTHOR_DN"));
				comment.setAuthorName(rs.getString("AUTHOR_CN"));
				comment.setDocId(rs.getString("DOC_ID"));
				comment.setTargetId(rs.getString("TARGET_ID"));
				comment.setParentId(rs.getString("PARENT_ID"));
				comment.setText(rs.getString("TEXT"));
				comment.setPriority(CommentPriority.fromValue(rs.getInt("PRIORITY")));
				comment.setState(CommentState.fromValue(rs.getInt("STATE")));
				comment.setCreationDate(rs.getTimestamp("CREATION_DATE"));
				comment.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
				comment.setThreadId(rs.getString("THREAD_ID"));
				comment.setSequence(rs.getInt("SEQ"));
				comment.setLevel(rs.getShort("CMT_LEVEL"));
			}

			// The first statement and result set are closed before the second query reuses the
			// same variables, so the finally block only has to close the latest pair.
			if (checkUserStatus) {
				rs.close();
				ps.close();
				strSQL = "SELECT * FROM BL_COMMENTS_PZDATA WHERE COMMENT_ID=? AND USER_DN=?";
				ps = conn.prepareStatement(strSQL);
				ps.setString(1, commentId);
				ps.setString(2, ApplicationContextFactory.getInstance().getAppContext().getUserDN().toLowerCase());
				rs = ps.executeQuery();
				// The mere existence of a read-status row sets READ, whatever STATUS it holds. The
				// null check covers the case where the status query runs for a comment that was
				// not found.
				if (rs.next() && comment != null) {
					comment.setUserState(CommentUserStatus.READ);
				}
			}
		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "findByPrimaryKey");

		return comment;
	}

	/**
	 * Get the count of comments associated with a thread Id
	 * 
	 * @param threadId
	 *            threadId to get the count by
	 * @return Count of the comments associated with a thread
	 * @throws SQLException
	 */
	public int getCountByThreadId(String threadId) throws SQLException {
		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.entering(CommentAccessBean.CLASSNAME, "getCountByThreadId", "threadId= " + threadId);

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int threadCount = 0;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			String strSQL = "SELECT COUNT(*) AS COUNT FROM BL_COMMENTS WHERE THREAD_ID=?";

			ps = conn.prepareStatement(strSQL);
			ps.setString(1, threadId);
			rs = ps.executeQuery();
			// COUNT(*) always returns one row, so this branch only guards the read; the alias
			// COUNT is the column label used by getInt.
			if (rs.next()) {
				threadCount = rs.getInt("COUNT");
			}
		} finally {
			if (rs != null)
				rs.close();

			if (ps != null)
				ps.close();

			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		if (CommentAccessBean.logger.isLoggable(Level.FINER))
			CommentAccessBean.logger.exiting(CommentAccessBean.CLASSNAME, "getCountByThreadId");

		return threadCount;
	}
}
