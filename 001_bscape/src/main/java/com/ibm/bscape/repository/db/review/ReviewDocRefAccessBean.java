package com.ibm.bscape.repository.db.review;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.review.ReviewDocRef;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains data access methods for ReviewDocRef at the DB layer
 * 
 */
public class ReviewDocRefAccessBean {

	/**
	 * Data access for BL_REVIEW_DOCREF rows, which are keyed by review id and document id.
	 */
	private static final String CLASSNAME = ReviewDocRefAccessBean.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Returns a set of ReviewDocRef associated with the specified review.
	 * 
	 * @param reviewId
	 *            the UUID of the review for which the ReviewDocRef records
	 *            are sought
	 * @return a non-null List of zero or more ReviewDocRef objects
	 * @throws SQLException
	 * 
	 */
	public List<ReviewDocRef> getReviewDocRef(String reviewId)
			throws SQLException {

		// Returns an empty list, never null, when the review has no doc refs. The review id on
		// each ref comes from the argument.
		final String MN = "getReviewDocRef";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, MN, "reviewId: " + reviewId);
		}

		Connection dbConn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ReviewDocRef> refs = new ArrayList<ReviewDocRef>();

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"SELECT * FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);

			rs = ps.executeQuery();

			while (rs.next()) {
				ReviewDocRef ref = new ReviewDocRef();
				ref.setReviewId(reviewId);
				ref.setDocId(rs.getString("DOC_ID"));
				ref.setDocName(rs.getString("DOC_NAME"));
				ref.setDocType(rs.getString("DOC_TYPE"));

				refs.add(ref);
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
			logger.exiting(CLASSNAME, MN, "Number of reviews: " + refs.size());
		}

		return refs;

	}

	/**
	 * Deletes an existing ReviewDocRef record
	 * 
	 * @param reviewId
	 *            - the UUID of the review associated with the document
	 *            reference
	 * @param docId
	 *            - the UUID of the document to be deleted
	 * @throws SQLException
	 */
	public void delete(String reviewId, String docId) throws SQLException {

		// Removes the row matching both ids. No error is raised when nothing matches. The count is
		// only logged.
		final String MN = "delete";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, MN, "reviewId=" + reviewId + " docId="
					+ docId);
		}

		int rc = 0;

		Connection dbConn = null;
		PreparedStatement ps = null;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"DELETE FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=? AND DOC_ID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);
			ps.setString(2, docId);

			rc = ps.executeUpdate();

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
			logger.exiting(CLASSNAME, MN, "Rows deleted: " + rc);
		}

	}

	/**
	 * Deletes an existing ReviewDocRef record
	 * 
	 * @param ref
	 *            - the ReviewDocRef object to be deleted
	 * @throws SQLException
	 */
	public void delete(ReviewDocRef ref) throws SQLException {

		// The ref must not be null. Only its review id and doc id are used to find the row.
		delete(ref.getReviewId(), ref.getDocId());

	}

	/**
	 * Deletes all ReviewDocRef records associate with the specified reviewId
	 * 
	 * @param reviewId
	 *            the UUID of the review associated with the ReviewDocRef
	 *            records
	 * @throws SQLException
	 */
	public void deleteByReviewId(String reviewId) throws SQLException {
		// Removes every doc ref of the review. Zero rows is not an error. ReviewAccessBean calls
		// this during its cascade delete.
		final String MN = "deleteByReviewId";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, MN, "reviewId: " + reviewId);
		}

		int rc = 0;

		Connection dbConn = null;
		PreparedStatement ps = null;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			StringBuffer sb = new StringBuffer(
					"DELETE FROM BL_REVIEW_DOCREF WHERE REVIEW_ID=?");

			ps = dbConn.prepareStatement(sb.toString());

			ps.setString(1, reviewId);

			rc = ps.executeUpdate();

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
			logger.exiting(CLASSNAME, MN, "Rows deleted: " + rc);
		}

	}

	/**
	 * Creates a new ReviewDocRef record. The specified Connection is not
	 * used; the record is inserted through a connection obtained from the
	 * connection factory. No violation is raised if the specified
	 * ReviewDocRef object already exists.
	 * 
	 * @param dbConn
	 *            not used
	 * @param ref
	 *            - a ReviewDocRef object to be created in the database
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(Connection dbConn, ReviewDocRef ref) throws SQLException,
			DuplicateKeyException {

		// dbConn is not used. The insert runs on a connection from the factory, so it is not part
		// of the caller's connection or transaction.
		final String MN = "create";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, MN, "ReviewDocRef: " + ref.toJSON().toString());
		}

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			StringBuffer sb = new StringBuffer(
					"INSERT INTO BL_REVIEW_DOCREF "
							+ "(REVIEW_ID, DOC_ID, DOC_NAME, DOC_TYPE) VALUES "
							+ "(?, ?, ?, ?)");

			conn = DBConnectionFactory.getInstance().getConnection();
			ps = conn.prepareStatement(sb.toString());

			ps.setString(1, ref.getReviewId());
			ps.setString(2, ref.getDocId());
			// Name and type are optional and stored as SQL NULL when absent. Review id and doc id
			// are bound as given.
			if (ref.getDocName() == null) {
				ps.setNull(3, Types.VARCHAR);
			} else {
				ps.setString(3, ref.getDocName());
			}
			if (ref.getDocType() == null) {
				ps.setNull(4, Types.VARCHAR);
			} else {
				ps.setString(4, ref.getDocType());
			}

			ps.execute();
		} catch (SQLException e) {
			// If the error was a duplicate key error, then ignore it since
			// this method just attempts to create the doc ref
			if (e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (e.getSQLState() != null && e
							.getSQLState()
							.equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				// if duplicate, then just ignore
			} else {
				// A duplicate key failure, detected by WebSphere exception type or configured
				// SQLState, is swallowed. Creating an existing ref therefore returns quietly, and
				// only other SQLExceptions reach the caller.
				throw e;
			}

		} finally {
			if (ps != null) {
				ps.close();
			}

			// close the connection opened within this method
			if (conn != null) {
				DBConnectionFactory.getInstance().closeConnection(conn);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, MN);
		}
	}

	/**
	 * 
	 * Creates a new ReviewDocRef record
	 * 
	 * @param ref
	 *            a ReviewDocRef object to be created in the database
	 * 
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(ReviewDocRef ref) throws SQLException,
			DuplicateKeyException {

		// The connection opened here is only handed to create(Connection, ReviewDocRef), which
		// does its own insert, and is then closed in finally.
		Connection dbConn = null;

		try {
			dbConn = DBConnectionFactory.getInstance().getConnection();

			create(dbConn, ref);
		} finally {
			// close the connection opened within this method
			if (dbConn != null) {
				DBConnectionFactory.getInstance().closeConnection(dbConn);
			}
		}
	}
}
