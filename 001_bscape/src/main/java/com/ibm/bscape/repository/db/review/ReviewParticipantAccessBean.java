/*
 * Reads and writes review participant rows in BL_R_PARTICIPANTS, and per-document participant
 * status rows in BL_R_PARTICIPANTS_S, through JDBC prepared statements. Most methods get a
 * connection from DBConnectionFactory, run one statement and hand the connection back in a finally
 * block. create(Connection, ...) instead works on the caller's connection and leaves it open.
 * Wherever a user DN is written or matched it is lowercased first, so stored DNs and lookup keys
 * agree whatever case callers pass. Duplicate-key failures are recognised by the WebSphere
 * exception type or by the SQLState from BScapeServerApp: create ignores them, and updateStatus
 * turns them into an update.
 */
package com.ibm.bscape.repository.db.review;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.review.ReviewParticipant;
import com.ibm.bscape.objects.review.ReviewPartipantStatus;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReviewParticipantAccessBean {

	private static final String CLASSNAME = ReviewParticipantAccessBean.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Returns every participant of the review, or an empty list when there are none, never null.
	 * The review id on each object comes from the argument rather than from the row.
	 */
	public List<ReviewParticipant> getReviewParticipants(String reviewId) throws SQLException {
		final String methodName = "getReviewParticipants";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "reviewId: " + reviewId);
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ReviewParticipant> reviewParticipants = new ArrayList<ReviewParticipant>();

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			String sql = "SELECT * FROM BL_R_PARTICIPANTS " + "WHERE REVIEW_ID=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, reviewId);
			rs = ps.executeQuery();
			while (rs.next()) {

				ReviewParticipant reviewParticipant = new ReviewParticipant();
				reviewParticipant.setReviewId(reviewId);
				reviewParticipant.setUserDN(rs.getString("USER_DN"));
				reviewParticipant.setUserCN(rs.getString("USER_CN"));
				reviewParticipant.setUserEmail(rs.getString("USER_EMAIL"));
				reviewParticipant.setLastVisit(rs.getTimestamp("LAST_VISIT"));
				// TYPE 1 marks an approver and any other value a non-approver. A SQL NULL reads as
				// 0 through getShort, so it also gives a non-approver.
				if (rs.getShort("TYPE") == 1) {
					reviewParticipant.setApprover(true);
				} else {
					reviewParticipant.setApprover(false);
				}
				reviewParticipants.add(reviewParticipant);
			}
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
			logger.exiting(CLASSNAME, methodName, "Number of reviews: " + reviewParticipants.size());
		}

		return reviewParticipants;
	}

	/**
	 * Removes all participant rows of the review and leaves BL_R_PARTICIPANTS_S untouched. The row
	 * count is used only for tracing.
	 */
	public void deleteByReviewId(String reviewId) throws SQLException {
		final String methodName = "deleteByReviewId";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "reviewId: " + reviewId);
		}
		int rowsDeleted = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			String sql = "DELETE FROM BL_R_PARTICIPANTS " + "WHERE REVIEW_ID=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, reviewId);
			rowsDeleted = ps.executeUpdate();
			ps.close();
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName, "Rows deleted: " + rowsDeleted);
		}

	}

	/**
	 * The DN is lowercased to match how create stores it, so "CN=Ann" and "cn=ann" hit the same
	 * row. No match deletes nothing and raises no error. A null userDN fails with
	 * NullPointerException before any statement is prepared.
	 */
	public void delete(String reviewId, String userDN) throws SQLException {
		final String methodName = "delete";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "reviewId=" + reviewId + " userDN=" + userDN);
		}
		int rowsDeleted = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			String sql = "DELETE FROM BL_R_PARTICIPANTS " + "WHERE REVIEW_ID=? AND USER_DN=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, reviewId);
			ps.setString(2, userDN.toLowerCase());
			rowsDeleted = ps.executeUpdate();

		} finally {
			if (ps != null) {
				ps.close();
			}
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName, "Rows deleted: " + rowsDeleted);
		}

	}

	/**
	 * Deletes by the participant's review id and DN, so a null DN on the object fails as in the
	 * delegate.
	 */
	public void delete(ReviewParticipant reviewParticipant) throws SQLException {

		this.delete(reviewParticipant.getReviewId(), reviewParticipant.getUserDN());

	}

	/**
	 * Runs the insert on the caller's connection and neither commits nor closes it, so the caller
	 * owns the transaction and the connection's lifetime. Approver is stored as TYPE 1 and
	 * non-approver as 0, the inverse of how the read methods decode it.
	 */
	public void create(Connection conn, ReviewParticipant reviewParticipant) throws SQLException, DuplicateKeyException {

		final String methodName = "create";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "reviewer: " + reviewParticipant.getReviewId() + " --- " + reviewParticipant.getUserDN());
		}

		PreparedStatement ps = null;
		try {
			String sql = "INSERT INTO BL_R_PARTICIPANTS " + "(REVIEW_ID, USER_DN, USER_CN, USER_EMAIL, TYPE, LAST_VISIT) "
					+ "VALUES (?, ?, ?, ?, ?, ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1, reviewParticipant.getReviewId());
			ps.setString(2, reviewParticipant.getUserDN().toLowerCase());
			ps.setString(3, reviewParticipant.getUserCN());
			ps.setString(4, reviewParticipant.getUserEmail());
			if (reviewParticipant.isApprover()) {
				ps.setInt(5, 1);
			} else {
				ps.setInt(5, 0);
			}
			// setNull with TIMESTAMP tells the driver the column type when there is no last visit
			// to store.
			if (reviewParticipant.getLastVisit()==null) {
				ps.setNull(6, Types.TIMESTAMP);
			} else {
				ps.setTimestamp(6, reviewParticipant.getLastVisit());
			}
			ps.execute();
		} catch (SQLException e) {
			// If the insert collides with an existing key, the stored row keeps its old CN, email,
			// type and last visit, and the method returns normally. Any other SQLException is
			// rethrown after the finally block closes the statement.
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || e.getSQLState()!=null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())){
				// duplicate record is ignored
			} else {
				throw e;
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName);
		}

	}
	
	
	/**
	 * Takes a connection from the factory just for this insert and returns it even when the insert
	 * throws.
	 */
	public void create(ReviewParticipant reviewParticipant) throws SQLException, DuplicateKeyException {

		Connection conn = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			this.create(conn, reviewParticipant);
		} finally {
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}
	}

	/**
	 * Builds an UPDATE from whichever of the keys lastVisit, reviewerCN and type are present.
	 * reviewId and reviewerDN pick the row. Example: with lastVisit and type present the SQL
	 * becomes "UPDATE BL_R_PARTICIPANTS  SET LAST_VISIT=? , TYPE=? WHERE REVIEW_ID=? AND
	 * USER_DN=?", with two SET values and the key values at positions 3 and 4. If none of the keys
	 * is present, no statement runs, though a connection is still taken and returned.
	 */
	public void update(Map<String, Object> data) throws SQLException, DuplicateKeyException {

		final String methodName = "update";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "data: " + data.toString());
		}

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sqlBuff = new StringBuffer("UPDATE BL_R_PARTICIPANTS ");
			String whereClause = " WHERE REVIEW_ID=? AND USER_DN=?";

			Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();

			String reviewId = (String) data.get("reviewId");
			String reviewerDN = (String) data.get("reviewerDN");

			// isFirstField stays true until a SET clause is written. The first field found opens
			// it, and each later one adds a comma.
			boolean isFirstField = true;

			// The keys are tested with containsKey, so a key mapped to null still counts. For
			// lastVisit this writes NULL. Values must be Timestamp, String and Short respectively,
			// or the casts throw ClassCastException.
			if (data.containsKey("lastVisit")) {
				sqlBuff.append(" SET LAST_VISIT=? ");
				isFirstField = false;
				params.add(new PreparedStatementParameter("Timestamp", (Timestamp)data.get("lastVisit")));
			}
			if (data.containsKey("reviewerCN")) {

				if (isFirstField) {
					sqlBuff.append(" SET USER_CN=? ");
					isFirstField = false;
				} else {
					sqlBuff.append(", USER_CN=?");
				}
				params.add(new PreparedStatementParameter("String", (String)data.get("reviewerCN")));
			}

			if (data.containsKey("type")) {

				if (isFirstField) {
					sqlBuff.append(" SET TYPE=? ");
					isFirstField = false;
				} else {
					sqlBuff.append(", TYPE=?");
				}
				// The value must be a Short, not an Integer. A null value fails here with
				// NullPointerException on unboxing.
				params.add(new PreparedStatementParameter("short", ((Short)data.get("type")).shortValue()));
			}

			if (!isFirstField) {
				// make sure to execute the statement only if some parameters
				// were specified

				sqlBuff.append(whereClause);
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, methodName, sqlBuff.toString());
				}
				stmt = conn.prepareStatement(sqlBuff.toString());

				// The key values go after the n SET values, at positions n+1 and n+2, matching the
				// order in which the placeholders were appended.
				BScapeJDBCHelper.setParameters(stmt, params);
				stmt.setString(params.size() + 1, reviewId);
				// reviewerDN must be non-null whenever at least one field is set. It is lowercased
				// to match the stored form.
				stmt.setString(params.size() + 2, reviewerDN.toLowerCase());

				stmt.executeUpdate();
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName);
		}

	}

	/**
	 * Works as an upsert on the status table: it inserts first, and on a duplicate key it updates
	 * STATUS on the row matched by review id, doc id, lowercased DN and type. Any other insert
	 * failure is rethrown.
	 */
	public void updateStatus(ReviewPartipantStatus status) throws SQLException, DuplicateKeyException {

		final String methodName = "updateStatus";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName,
					"participant: reviewId=" + status.getReviewId() + " userDN=" + status.getUserDN() + " docId=" + status.getDocId() + " status=" + status.getStatus());
		}

		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();

			String sql = "INSERT INTO BL_R_PARTICIPANTS_S " + "(REVIEW_ID, USER_DN, TYPE, DOC_ID, STATUS) " + "VALUES (?, ?, ?, ?, ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1, status.getReviewId());
			ps.setString(2, status.getUserDN().toLowerCase());
			ps.setInt(3, status.getType());
			ps.setString(4, status.getDocId());
			ps.setInt(5, status.getStatus());
			ps.execute();
		} catch (SQLException e) {
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || e.getSQLState()!=null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) {

				// Update status value
				String sql = "UPDATE BL_R_PARTICIPANTS_S " + "SET STATUS=? " + "WHERE REVIEW_ID=? AND DOC_ID=? AND USER_DN=? AND TYPE=?";
				// The failed insert statement is closed before ps is reassigned, and the finally
				// block then closes the update statement. An SQLException from the update
				// propagates to the caller.
				if (ps != null) {
					ps.close();
				}

				ps = conn.prepareStatement(sql);
				ps.setInt(1, status.getStatus());
				ps.setString(2, status.getReviewId());
				ps.setString(3, status.getDocId());
				ps.setString(4, status.getUserDN().toLowerCase());
				ps.setInt(5, status.getType());

				ps.executeUpdate();
			} else {
				throw e;
			}
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, methodName);
		}

	}

	/**
	 * Returns the matching participant, or null when no row matches. The DN is lowercased as in
	 * create so that mixed-case input still finds the row.
	 */
	public ReviewParticipant findByPrimaryKey(String reviewId, String userDN) throws SQLException {

		final String methodName = "findByPrimaryKey";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, methodName, "reviewId=" + reviewId + " userDN=" + userDN);
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ReviewParticipant reviewParticipant = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			String sql = "SELECT * FROM BL_R_PARTICIPANTS " + "WHERE REVIEW_ID=? AND USER_DN=?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, reviewId);
			ps.setString(2, userDN.toLowerCase());
			rs = ps.executeQuery();
			// Each row read replaces the previous object, so if several rows matched, the last one
			// read is returned.
			while (rs.next()) {

				reviewParticipant = new ReviewParticipant();
				reviewParticipant.setReviewId(reviewId);
				reviewParticipant.setUserDN(rs.getString("USER_DN"));
				reviewParticipant.setUserCN(rs.getString("USER_CN"));
				reviewParticipant.setUserEmail(rs.getString("USER_EMAIL"));
				reviewParticipant.setLastVisit(rs.getTimestamp("LAST_VISIT"));
				if (rs.getShort("TYPE") == 1) {
					reviewParticipant.setApprover(true);
				} else {
					reviewParticipant.setApprover(false);
				}
			}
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
			logger.exiting(CLASSNAME, methodName, " participant=" + reviewParticipant);
		}

		return reviewParticipant;
	}
}
