/*
 * Reads and writes rows of the BL_REVIEW table over JDBC and drives the companion access beans for
 * the rows that belong to a review. Each public method takes its own connection from
 * DBConnectionFactory and hands it back through closeConnection in a finally block. create inserts
 * the review row and then its participants and document references. findByPrimaryKey reads the row
 * and then loads those two lists through separate bean calls, after its own connection is
 * released. delete removes the row and then removes document references, participants and
 * comments, in that order. update takes the review id from the current application context rather
 * than from its arguments.
 */
package com.ibm.bscape.repository.db.review;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.review.Review;
import com.ibm.bscape.objects.review.ReviewDocRef;
import com.ibm.bscape.objects.review.ReviewParticipant;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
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

/**
 * This class contains data access methods for Review at the DB layer
 * 
 */
public class ReviewAccessBean {

	/**
	 * Used both as the logger name and as the source class in every entering, exiting and logp
	 * call.
	 */
	private static final String CLASSNAME = ReviewAccessBean.class.getName();

	/**
	 * Created with a null resource bundle, so log messages are written as given, without lookup.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * This is the create method for Review
	 * 
	 * @param review
	 *            a Review object to be created in the DB
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(Review review) throws SQLException,
			DuplicateKeyException {

		// The guard keeps toJSON from being built unless FINER logging is on.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create", "review: " + review.toJSON().toString());
		}

		Connection dbConn = null;
		PreparedStatement ps = null;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			// The column list and the 15 placeholders must stay in the same order, because the
			// setters below bind by position.
			StringBuffer sb = new StringBuffer(
					"INSERT INTO BL_REVIEW "
							+ "(UUID, BRANCH_ID, SNAPSHOT_ID, NAME, DESCRIPTION, CREATOR_DN, "
							+ "CREATOR_CN, START_DATE, END_DATE, CREATION_DATE, MODIFIED_DATE, "
							+ "CREATOR_EMAIL, LAST_MODIFIER_DN, LAST_MODIFIER_CN, LAST_MODIFIER_EMAIL) VALUES "
							+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, review.getUUID());
			ps.setString(2, review.getBranchId());
			// A review without a snapshot is stored with a SQL NULL snapshot id, so readers of
			// SNAPSHOT_ID can get null back.
			if (review.getSnapshotId() == null) {
				ps.setNull(3, Types.VARCHAR);
			} else {
				ps.setString(3, review.getSnapshotId());
			}
			ps.setString(4, review.getName());
			if (review.getDescription() == null)
				ps.setNull(5, Types.VARCHAR);
			else
				ps.setString(5, review.getDescription());

			// The creator DN is stored in lower case. A null creator DN throws
			// NullPointerException here, before the insert runs.
			ps.setString(6, review.getCreatorDN().toLowerCase());
			ps.setString(7, review.getCreatorCN());
			// Start and end dates are optional and become typed SQL NULLs. The creation and
			// modified dates below are bound as given.
			if (review.getStartDate() == null)
				ps.setNull(8, Types.TIMESTAMP);
			else
				ps.setTimestamp(8, review.getStartDate());
			if (review.getEndDate() == null)
				ps.setNull(9, Types.TIMESTAMP);
			else
				ps.setTimestamp(9, review.getEndDate());
			ps.setTimestamp(10, review.getCreationDate());
			ps.setTimestamp(11, review.getModifiedDate());
			ps.setString(12, review.getCreatorEmail());
			ps.setString(13, review.getLastModifierDN());
			ps.setString(14, review.getLastModifierCN());
			ps.setString(15, review.getLastModifierEmail());

			ps.execute();

			// Releases the insert statement before the child rows are written. The finally block
			// closes ps again.
			ps.close();

			// Participants are handed this method's open connection. Any SQLException they raise
			// goes through the duplicate-key check below.
			ReviewParticipantAccessBean rpBean = new ReviewParticipantAccessBean();
			List<ReviewParticipant> participants = review.getParticipants();
			for (ReviewParticipant participant : participants) {
				// not updating as we just created the review
				rpBean.create(dbConn, participant);
			}

			// ReviewDocRefAccessBean.create ignores the connection it is given, opens one of its
			// own and skips duplicate rows without error. A doc ref that already exists does not
			// fail the review creation.
			ReviewDocRefAccessBean docBean = new ReviewDocRefAccessBean();
			List<ReviewDocRef> docRefs = review.getReviewDocuments();
			for (ReviewDocRef rdr : docRefs) {
				docBean.create(dbConn, rdr);
			}
		} catch (SQLException e) {
			// Check if the error was a duplicate key error
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (e.getSQLState() != null && e
							.getSQLState()
							.equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				// A duplicate is detected either by the WebSphere exception type or by a SQLState
				// equal to the application's configured duplicate-key code. A duplicate raised
				// while inserting a participant is also reported under the review's UUID.
				throw new DuplicateKeyException("Review: " + review.getUUID());
			} else {
				throw e;
			}
		} finally {
			if (ps != null) {
				ps.close();
			}

			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create");
		}

	}

	/**
	 * This is the update method for the review identified by the current
	 * application context. Only the fields present in the data are updated.
	 * 
	 * @param data
	 *            object containing the data to be updated
	 * @return the number of rows updated
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public int update(Map<String, Object> data) throws SQLException,
			DuplicateKeyException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update", "data: " + data.toString());
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		int rc = 0;

		try {
			// The connection is opened even when data has none of the recognised keys. In that
			// case no statement is built and 0 is returned.
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer("UPDATE BL_REVIEW ");

			// The WHERE clause is appended last, so the UUID placeholder always follows every SET
			// parameter.
			String updateStmt = " WHERE UUID=? ";
			// Parameters are collected in the same order as their SET clauses are appended,
			// because setParameters binds them by position.
			Vector<PreparedStatementParameter> psData = new Vector<PreparedStatementParameter>();

			// The review to change comes from the application context, not from data. The caller
			// must have set the review id there first.
			String reviewId = ApplicationContextFactory.getInstance()
					.getAppContext().getReviewId();

			// firstParam decides whether the next column opens the clause with " SET " or
			// continues it with ", ". Only the keys desc, name, snapshotId, startDate and endDate
			// are read; any other key is ignored.
			boolean firstParam = true;

			if (data.containsKey("desc")) {

				sb.append(" SET DESCRIPTION=? ");
				firstParam = false;
				psData.add(new PreparedStatementParameter("String",
						(String) data.get("desc")));
			}

			if (data.containsKey("name")) {

				if (!firstParam) { // if it's not the first, there will already
									// be a SET
					sb.append(", NAME=?");
				} else {
					sb.append(" SET NAME=? ");
					firstParam = false;
				}

				psData.add(new PreparedStatementParameter("String",
						(String) data.get("name")));
			}

			if (data.containsKey("snapshotId")) {

				if (!firstParam) { // if it's not the first, there will already
									// be a SET
					sb.append(", SNAPSHOT_ID=?");
				} else {
					sb.append(" SET SNAPSHOT_ID=? ");
					firstParam = false;
				}

				psData.add(new PreparedStatementParameter("String",
						(String) data.get("snapshotId")));
			}
			
			if (data.containsKey("startDate")) {

				if (!firstParam) { // if it's not the first, there will already
									// be a SET
					sb.append(", START_DATE=?");
				} else {
					sb.append(" SET START_DATE=? ");
					firstParam = false;
				}

				// Dates must arrive as Long epoch milliseconds. Any other type fails the cast, and
				// a null value fails when it is unboxed into the Timestamp constructor.
				Long startDate = (Long)data.get("startDate");
				psData.add(new PreparedStatementParameter("Timestamp", new Timestamp(startDate)));
			}

			if (data.containsKey("endDate")) {

				if (!firstParam) { // if it's not the first, there will already
									// be a SET
					sb.append(", END_DATE=?");
				} else {
					sb.append(" SET END_DATE=? ");
					firstParam = false;
				}

				Long endDate = (Long)data.get("endDate");
				psData.add(new PreparedStatementParameter("Timestamp", new Timestamp(endDate)));
			}

			// The audit columns are added only when at least one field was set. For example, data
			// {name, endDate} yields "SET NAME=? , END_DATE=?, MODIFIED_DATE=?,
			// LAST_MODIFIER_DN=?, LAST_MODIFIER_CN=?, LAST_MODIFIER_EMAIL=? WHERE UUID=?", with
			// six entries in psData.
			if (!firstParam) { // if it's not the first, there will already be a
								// SET
				sb.append(", MODIFIED_DATE=?, LAST_MODIFIER_DN=?, LAST_MODIFIER_CN=?, LAST_MODIFIER_EMAIL=? ");
					// The modified date is the server clock at the time of the call. The modifier
					// DN, name and email are taken from the current application context.
					psData.add(new PreparedStatementParameter("Timestamp",
						new Timestamp(System.currentTimeMillis())));
				psData.add(new PreparedStatementParameter("String",
						ApplicationContextFactory.getInstance().getAppContext().getUserDN()));
				psData.add(new PreparedStatementParameter("String",
						ApplicationContextFactory.getInstance().getAppContext().getUserName()));
				psData.add(new PreparedStatementParameter("String",
						ApplicationContextFactory.getInstance().getAppContext().getUserEmail()));
			
		        sb.append(updateStmt);

				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "update", sb.toString());
				}

				// Continuing the example above, psData.size() is 6, so the review UUID is bound to
				// parameter 7.
				ps = dbConn.prepareStatement(sb.toString());

                // now set all the parameters
                BScapeJDBCHelper.setParameters(ps, psData);

				// now set the uuid
				ps.setString(psData.size() + 1, reviewId);

				// rc is 0 when no row has the context's review id.
				rc = ps.executeUpdate();
			} // if
		} finally {
			if (ps != null) {
				ps.close();
			}

			// close the connection opened within this method
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update", "result=" + rc);
		}

		return rc;
	}

	/**
	 * This is the delete method for review. After the review row is deleted,
	 * the delete is cascaded explicitly to the review tables.
	 * 
	 * @param reviewId
	 * @return the number of rows deleted
	 * @throws SQLException
	 */
	public int delete(String reviewId) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete", "reviewId: " + reviewId);
		}

		int rc = 0;

		Connection dbConn = null;
		PreparedStatement ps = null;
		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"DELETE FROM BL_REVIEW WHERE UUID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);

			// rc counts only BL_REVIEW rows. The dependent rows deleted afterwards are not
			// included.
			rc = ps.executeUpdate();

		} finally {
			if (ps != null) {
				ps.close();
			}

			// close the connection opened within this method
			if (dbConn != null) {
				// The connection is released before cascadeDelete runs. Each dependent delete then
				// opens its own connection through its bean.
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		// explicitly delete the dependent review records
		cascadeDelete(reviewId);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "Rows deleted: " + rc);
		}

		// cascadeDelete runs even when rc is 0, but it is skipped if the review delete throws.
		return rc;
	}

	/**
	 * This is the find method for Review object
	 * 
	 * @return Review object that was found
	 * 
	 */

	public Review findByPrimaryKey(String reviewId) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "findByPrimaryKey", "reviewId: "
					+ reviewId);
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Review review = null;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"SELECT * FROM BL_REVIEW WHERE UUID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);

			rs = ps.executeQuery();

			// UUID is matched with a single rs.next(), so at most one row is read. The method
			// returns null when no row matches.
			if (rs.next()) {
				review = new Review();
				review.setBranchId(rs.getString("BRANCH_ID"));
				review.setSnapshotId(rs.getString("SNAPSHOT_ID"));
				review.setUUID(rs.getString("UUID"));
				review.setDescription(rs.getString("DESCRIPTION"));
				review.setName(rs.getString("NAME"));
				review.setCreatorDN(rs.getString("CREATOR_DN"));
				review.setCreatorCN(rs.getString("CREATOR_CN"));
				review.setCreatorEmail(rs.getString("CREATOR_EMAIL"));
				review.setStartDate(rs.getTimestamp("START_DATE"));
			    review.setEndDate(rs.getTimestamp("END_DATE"));
				review.setCreationDate(rs.getTimestamp("CREATION_DATE"));
				review.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
				review.setLastModifierDN(rs.getString("LAST_MODIFIER_DN"));
				review.setLastModifierCN(rs.getString("LAST_MODIFIER_CN"));
				review.setLastModifierEmail(rs
						.getString("LAST_MODIFIER_EMAIL"));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		// populate the review object with participants

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "findByPrimaryKey",
					"Getting participants");
		}

		// Participants and document references are loaded only for a found review. Each list is
		// fetched through its own bean call and connection.
		if (review != null) {

			ReviewParticipantAccessBean rpBean = new ReviewParticipantAccessBean();
			review.setParticipants(rpBean.getReviewParticipants(review
					.getUUID()));

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "findByPrimaryKey",
						"Getting participants: done");
			}

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "findByPrimaryKey",
						"Getting Doc Ref");
			}

			ReviewDocRefAccessBean docRefBean = new ReviewDocRefAccessBean();
			review.setReviewDocuments(docRefBean.getReviewDocRef(review
					.getUUID()));

			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "findByPrimaryKey",
						"Getting Doc Ref: done");
			}

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "findByPrimaryKey");
		}

		return review;

	}

	/**
	 * Returns the review rows of a branch without their participants or document references. An
	 * unknown branch yields an empty list, not null.
	 */
	public List<Review> findReviewsByBranchId(String branchId)
			throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "findReviewsByBranchId", "branchId: "
					+ branchId);
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Review> reviews = new ArrayList<Review>();

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"SELECT * FROM BL_REVIEW WHERE BRANCH_ID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, branchId);

			rs = ps.executeQuery();

			while (rs.next()) {
				Review review = new Review();
				// The branch id is copied from the argument rather than read from the row. The
				// WHERE clause guarantees that the two match.
				review.setBranchId(branchId);
				review.setSnapshotId(rs.getString("SNAPSHOT_ID"));
				review.setUUID(rs.getString("UUID"));
				review.setDescription(rs.getString("DESCRIPTION"));
				review.setName(rs.getString("NAME"));
				review.setCreatorDN(rs.getString("CREATOR_DN"));
				review.setCreatorCN(rs.getString("CREATOR_CN"));
				review.setCreatorEmail(rs.getString("CREATOR_EMAIL"));
				review.setStartDate(rs.getTimestamp("START_DATE"));
			    review.setEndDate(rs.getTimestamp("END_DATE"));
				review.setCreationDate(rs.getTimestamp("CREATION_DATE"));
				review.setModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
				review.setLastModifierDN(rs.getString("LAST_MODIFIER_DN"));
				review.setLastModifierCN(rs.getString("LAST_MODIFIER_CN"));
				review.setLastModifierEmail(rs
						.getString("LAST_MODIFIER_EMAIL"));

				reviews.add(review);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "findReviewsByBranchId",
					"Number of reviews: " + reviews.size());
		}

		return reviews;

	}

	/**
	 * A review delete needs to cascade explicitly to the review tables.
	 * 
	 * @param reviewId
	 */
	private void cascadeDelete(String reviewId) throws SQLException {

		// delete review doc refs
		ReviewDocRefAccessBean docRefBean = new ReviewDocRefAccessBean();
		// Dependent rows go in this order: document references, participants, then comments. If
		// one delete throws, the later ones do not run.
		docRefBean.deleteByReviewId(reviewId);

		// delete review participants
		ReviewParticipantAccessBean rpBean = new ReviewParticipantAccessBean();
		rpBean.deleteByReviewId(reviewId);

		// delete review comments
		CommentAccessBean cBean = new CommentAccessBean();
		cBean.deleteByReviewId(reviewId);

	}

	/**
	 * Returns true when at least one BL_REVIEW row has this UUID. Only the existence of a row is
	 * checked; its columns are not read.
	 */
	public boolean isValidReviewId(String reviewId) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "isValidReviewId",
					"reviewId: " + reviewId);
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean isValid = false;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"SELECT * FROM BL_REVIEW WHERE UUID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);

			rs = ps.executeQuery();

			if (rs.next()) {
				isValid = true;
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "isValidReviewId");
		}

		return isValid;
	}
	
	/**
	 * This find method gets the snapshots that are tied to a review of a branch
	 * @param branchId
	 * @return List of Strings containing snapshot ids
	 * @throws SQLException
	 */
	public List<String> findSnapshotsInReviewsByBranchId(String branchId)
			throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "findSnapshotsInReviewsByBranchId", "branchId: "
					+ branchId);
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String> snapshotIDs = new ArrayList<String>();

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"SELECT * FROM BL_REVIEW WHERE BRANCH_ID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, branchId);

			rs = ps.executeQuery();

			while (rs.next()) {
				
				// One entry is added per review row. The list can therefore hold repeated snapshot
				// ids, and null for reviews created without a snapshot.
				snapshotIDs.add(rs.getString("SNAPSHOT_ID"));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}

		// The logged count is the number of review rows read, which equals the size of the
		// returned list.
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "findSnapshotsInReviewsByBranchId",
					"Number of reviews: " + snapshotIDs.size());
		}

		return snapshotIDs;
	}
}
