/*
 * Hands out snapshot sequence numbers per branch through one BL_SNAPSHOT_SYNC row, advancing by
 * SnapshotFactory.SNAPSHOT_INTERVAL on each request. syncSnapshotUpdate takes the branch and
 * project from the application context and first calls lockSnapshotForUpdate, which locks the row,
 * advances it and writes it back through update on the same connection. If the branch has no row,
 * create inserts one starting at the interval; when a concurrent request inserted it first, the
 * duplicate-key error leads to a second lock-and-advance. deleteByProjectId, create and
 * lockSnapshotForUpdate each take a connection from DBConnectionFactory and return it in their
 * finally blocks.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.objects.lifecycle.SnapshotFactory;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnapshotSyncAccessBean {

    private static final String CLASSNAME = SnapshotSyncAccessBean.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Removes every sync row of the project; no rows matching is not an error, and the connection
     * is returned even if the delete fails.
     */
    public void deleteByProjectId(String projectId) throws SQLException {
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pstmt = con.prepareStatement("DELETE FROM BL_SNAPSHOT_SYNC WHERE PROJECT_ID=?");
            pstmt.setString(1, projectId);
            pstmt.execute();
        } finally {
            if (pstmt != null) {
                pstmt.close();
            }
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
    }

    /**
     * Inserts a new BL_SNAPSHOT_SYNC row for the given branch, starting
     * its sequence number at the snapshot interval.
     * 
     * @param projectID
     * @param branchId
     * @throws SQLException 
     */
    public void create(String projectID, String branchId) throws SQLException  {
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
            con = DBConnectionFactory.getInstance().getConnection();
            String sql = "INSERT INTO BL_SNAPSHOT_SYNC ( BRANCH_ID, SEQ_NUM, PROJECT_ID, ORG_DN) VALUES (?, ?, ?, ?)";
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, branchId);
            // The first number handed out is the interval itself, e.g. with an interval of 10 the
            // row starts at 10 and later calls get 20, 30 and so on.
            pstmt.setLong(2, SnapshotFactory.SNAPSHOT_INTERVAL);
            pstmt.setString(3, projectID);
            // The organisation DN is stored in lower case.
            pstmt.setString(4, appContext.getOrgDN().toLowerCase());
            pstmt.execute();
        } finally {
            if (pstmt != null) {
                pstmt.close();
            }
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
    }

    /**
     * Locks the branch's row in BL_SNAPSHOT_SYNC ("SELECT ... FOR UPDATE"),
     * advances its sequence number by the snapshot interval and stores it
     * together with the current user's DN.
     * 
     * @return the new sequence number, or -1 if the branch has no row
     * @throws SQLException
     */
    private long lockSnapshotForUpdate(String branchId) throws SQLException {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // -1 marks "no row found" for the caller; it is returned unchanged when the SELECT finds
        // nothing.
        long snapshotSyncSeqNum = -1;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sql = "SELECT * FROM BL_SNAPSHOT_SYNC WHERE BRANCH_ID=? FOR UPDATE ";
            // Oracle takes the plain FOR UPDATE clause, while other databases get WITH RS appended
            // to the same query.
            if (!BScapeServerApp.isOracle())
                sql += " WITH RS";
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, branchId); // important to lock this record
            rs = pstmt.executeQuery();
            if (rs.next()) {
                snapshotSyncSeqNum = rs.getLong("SEQ_NUM");
            }
            // The result set and statement are closed before the update reuses the connection; the
            // finally block closes the statement a second time, which JDBC treats as having no
            // effect.
            rs.close();
            pstmt.close();

            // Only a positive stored value is advanced, e.g. SEQ_NUM 20 with interval 10 writes
            // and returns 30.
            if (snapshotSyncSeqNum > 0) {
                // this is the new snapshot sequence number
                snapshotSyncSeqNum += SnapshotFactory.SNAPSHOT_INTERVAL;
                // The update runs on the connection that issued the locking SELECT, so the write
                // happens while this request holds the row lock.
                update(con, branchId, snapshotSyncSeqNum);
            }

        } finally {
            if (pstmt != null) {
                pstmt.close();
            }
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }

        return snapshotSyncSeqNum;
    }

    /**
     * Returns the next snapshot sequence number for the current context's branch, creating the
     * branch's sync row on first use.
     */
    public long syncSnapshotUpdate() throws SQLException {
        String branchId = ApplicationContextFactory.getInstance().getAppContext().getBranchId();
        String projectId = ApplicationContextFactory.getInstance().getAppContext().getProjectId();

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "syncSnapshotUpdate", "branchId: " + branchId + " projectId: " + projectId);
        }
        long snapshotSyncSeqNum = lockSnapshotForUpdate(branchId);
        if (snapshotSyncSeqNum > 0) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "syncSnapshotUpdate", "get the lock");
            }
        } else {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "syncSnapshotUpdate", "The BL_SNAPSHOT_SYNC table does not have information for branchId: " + branchId);
            }

            try {
                create(projectId, branchId);
                // The request that creates the row keeps the starting value as its own number
                // instead of advancing it.
                snapshotSyncSeqNum = SnapshotFactory.SNAPSHOT_INTERVAL;
            } catch (SQLException s) {
                // A duplicate key is detected either by the WebSphere exception type or by the
                // SQLState matching the server's configured duplicate-key code; the retry then
                // locks and advances the row the other request created.
                if ( ( s instanceof  DuplicateKeyException)  || 
                     ( s.getSQLState() != null && s.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()) ) ) { // there was a collision in creation thus
                                                                                                                            // multiple users save their cards at the same
                                                                                                                            // time
                    snapshotSyncSeqNum = lockSnapshotForUpdate(branchId);
                } else {
                    // Any other SQL failure from the insert reaches the caller unchanged.
                    throw s;
                }

            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "syncSnapshotUpdate");
        }
        return snapshotSyncSeqNum;
    }

    /**
     * Stores the new sequence number and the current user's DN for the branch,
     * using the given connection.
     */
    public void update(Connection con, String branchId, long snapshotSyncSeqNum) throws SQLException {

        // Only the statement is closed here; the connection belongs to the caller, which must
        // close it.
        PreparedStatement pstmt = null;

        try {
            pstmt = con.prepareStatement("UPDATE BL_SNAPSHOT_SYNC SET SEQ_NUM=?,  LATEST_USER_DN=? WHERE BRANCH_ID=?");
            pstmt.setLong(1, snapshotSyncSeqNum);
            // The DN of the user who last took a number is stored in lower case next to the
            // sequence number.
            String userDN = ApplicationContextFactory.getInstance().getAppContext().getUserDN().toLowerCase();
            pstmt.setString(2, userDN);
            pstmt.setString(3, branchId);
            pstmt.execute();
        } finally {
            if (pstmt != null) {
                pstmt.close();
            }
        }
    }

}
