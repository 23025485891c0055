/*
 * Reads and writes rows of the BL_BASELINE table, where each row holds one version of a document
 * set keyed by DOCSET_UUID and VERSION, together with its data, history number, space, creator,
 * organisation and latest/delete flags. Every operation comes as a pair of overloads: one borrows
 * a connection from DBConnectionFactory, delegates to the other and hands the connection back in a
 * finally block. The other runs the SQL on a connection the caller supplies, so several calls can
 * share one connection. Reads map the first matching row into a Baseline, decoding the DATA blob
 * as UTF-8, and return null when nothing matches. The latest-version query locks the row it reads
 * with FOR UPDATE, and updateLatest rewrites the IS_LATEST flag of one version.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.Baseline;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaselineAccessBean extends DocumentAccessBean {

    private static final String CLASSNAME = BaselineAccessBean.class.getName();

    /**
     * One logger is shared by all instances. Entry and exit are traced only at FINER or finer
     * levels.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Store the baseline in the DB
     *
     * @param strDocSetUUID
     * @param strData
     * @param lVersion
     * @param lDocSetHistory
     * @param strSpaceUUID
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public void create(String strDocSetUUID, byte[] strData, long lVersion,
                       long lDocSetHistory, String strSpaceUUID, String strCreateDate,
                       String strCreatorDN, String strOrgDN, boolean isLatest) throws
            SQLException, UnsupportedEncodingException {
        // The guard skips building the long argument string unless FINER tracing is enabled. The
        // same pattern appears at every entry and exit in this class.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "create", "String strDocSetUUID=" +
                            strDocSetUUID + ", String strData=" + strData +
                            ", long lVersion=" + lVersion +
                            ", long lDocSetHistory=" + lDocSetHistory + ", String strSpaceUUID=" +
                            strSpaceUUID + ", String strCreateDate=" + strCreateDate + ", String strCreatorDN=" + strCreatorDN +
                            ", String strOrgDN=" + strOrgDN + ", boolean isLatest=" + isLatest);
        }

        Connection conn = null;

        try {
            // get a connection
            conn = DBConnectionFactory.getInstance().getConnection();
            // The connection is returned to the factory in the finally block even when the insert
            // throws, and the exception still reaches the caller.
            create(strDocSetUUID, strData, lVersion, lDocSetHistory, strSpaceUUID,
                   strCreateDate, strCreatorDN, strOrgDN, isLatest, conn);
        } finally {
            if (conn != null) {
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "create");
        }
    }

    /**
     * Store the baseline in the DB
     *
     * @param strDocSetUUID
     * @param strData
     * @param lVersion
     * @param lDocSetHistory
     * @param strSpaceUUID
     * @param connection
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public void create(String strDocSetUUID, byte[] strData, long lVersion,
                       long lDocSetHistory, String strSpaceUUID, String strCreateDate,
                       String strCreatorDN, String strOrgDN, boolean isLatest,
                       Connection connection) throws SQLException,
            UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "create", "String strDocSetUUID=" +
                            strDocSetUUID + ", String strData=" + strData +
                            ", long lVersion=" + lVersion +
                            ", long lDocSetHistory=" + lDocSetHistory + ", String strSpaceUUID=" +
                            strSpaceUUID + ", String strCreateDate=" + strCreateDate + ", String strCreatorDN=" + strCreatorDN +
                            ", String strOrgDN=" + strOrgDN + ", boolean isLatest=" + isLatest +
                            ", Connection connection=" +
                            connection);
        }

        PreparedStatement pStmt = null;
        int idxStmt;

        try {

            // The insert supplies nine columns. MARKFORDELETE is not among them, so this code does
            // not set it.
            pStmt = connection.prepareStatement("INSERT INTO BL_BASELINE " +
                                                "(DOCSET_UUID, DATA, VERSION, " +
                                                "DOCSET_HISTORY, SPACE_UUID, CREATE_DATE, CREATOR_DN, " +
                                                "ORG_DN, IS_LATEST) " +
                                                "VALUES (?,?,?,?,?,?,?,?,?)");
            // Placeholders are bound by position, so the order of the setter calls below must
            // match the column list above exactly.
            idxStmt = 1; // index of the question mark to be used
            pStmt.setString(idxStmt++, strDocSetUUID);
            // The raw bytes are passed with setObject, which leaves the mapping of byte[] to the
            // DATA column to the JDBC driver.
            pStmt.setObject(idxStmt++, strData);
            pStmt.setLong(idxStmt++, lVersion);
            pStmt.setLong(idxStmt++, lDocSetHistory);
            pStmt.setString(idxStmt++, strSpaceUUID);
            pStmt.setString(idxStmt++, strCreateDate);
            pStmt.setString(idxStmt++, strCreatorDN);
            pStmt.setString(idxStmt++, strOrgDN);
            // The boolean is stored as the integer 1 or 0. The readers in this class treat only 1
            // as true.
            pStmt.setInt(idxStmt++, (isLatest ? 1 : 0));
            pStmt.execute();

        } finally {
            // The statement is closed whether or not execute succeeded. The connection stays open
            // because it belongs to the caller.
            if (pStmt != null) {
                pStmt.close();
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "create");
        }

    }

    /**
     * Retrieves a baseline from the DB
     *
     * @param strDocSetUUID
     * @param lVersion
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public Baseline retrieve(String strDocSetUUID, long lVersion) throws
            SQLException, UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID=" +
                                                   strDocSetUUID + ", long lVersion=" +
                                                   lVersion);
        }

        Baseline baseline = null;
        Connection connection = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // The connection-taking overload does the work. This wrapper only manages the
            // connection's lifetime, and any null result passes through unchanged.
            baseline = this.retrieve(strDocSetUUID, lVersion, connection);
        } finally {
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "retrieve");
        }

        return baseline;
    }

    /**
     * Retrieves a baseline from the DB
     *
     * @param strDocSetUUID
     * @param lVersion
     * @param connection
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public Baseline retrieve(String strDocSetUUID, long lVersion,
                             Connection connection) throws SQLException,
            UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "retrieve", "String strDocSetUUID=" +
                                                   strDocSetUUID + ", long lVersion=" + lVersion +
                                                   ", Connection connection=" + connection);
        }

        PreparedStatement pStmt = null;
        ResultSet rs = null;
        Baseline baseline = null;

        try {
            // The query matches on both DOCSET_UUID and VERSION. Only the first row returned is
            // read.
            pStmt =
                    connection.prepareStatement("SELECT * FROM BL_BASELINE" + " WHERE DOCSET_UUID=? AND VERSION=?");

            int idxStmt = 1;
            pStmt.setString(idxStmt++, strDocSetUUID);
            pStmt.setLong(idxStmt++, lVersion);

            rs = pStmt.executeQuery();
            // When no row matches, baseline stays null and the caller receives null.
            if (rs.next()) {
                baseline = new Baseline();
                baseline.setDocSetUUID(strDocSetUUID);
                Blob data = rs.getBlob("DATA");
                // Blob.getBytes uses a 1-based position, so a 10-byte blob is read with
                // getBytes(1, 10). The length is cast to int, so the blob must fit in an int-sized
                // array. The String constructor with a charset name is what declares
                // UnsupportedEncodingException.
                String content = new String(data.getBytes(1, (int)data.length()), "UTF-8");
                baseline.setData(content);
                // The version comes from the argument rather than the row, because the WHERE
                // clause already required them to be equal.
                baseline.setVersion(lVersion);
                baseline.setDocSetHistory(rs.getLong("DOCSET_HISTORY"));
                baseline.setSpaceUUID(rs.getString("SPACE_UUID"));
                baseline.setCreateDate(rs.getString("CREATE_DATE"));
                baseline.setCreatorDN(rs.getString("CREATOR_DN"));
                baseline.setOrgDN(rs.getString("ORG_DN"));
                // Only a stored value of exactly 1 counts as true; 0 or any other value yields
                // false. The same rule applies to IS_LATEST on the next line.
                baseline.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
                baseline.setLatest(rs.getInt("IS_LATEST") == 1);
            }

            // These explicit closes run before the finally block closes the same objects again.
            // JDBC defines close on an already closed ResultSet or Statement as a no-op.
            rs.close();
            pStmt.close();
        } finally {
            if (rs != null)
                rs.close();

            if (pStmt != null)
                pStmt.close();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "retrieve");
        }

        return baseline;
    }

    /**
     * Retrieves the latest baseline from the DB
     *
     * @param strDocSetUUID
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public Baseline getLatestVersion(String strDocSetUUID) throws
            SQLException, UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getLatestVersion", "String strDocSetUUID=" +
                                                   strDocSetUUID);
        }

        Baseline baseline = null;
        Connection connection = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // As in retrieve, this overload only supplies and releases the connection. The query
            // itself runs in the connection-taking variant.
            baseline = this.getLatestVersion(strDocSetUUID, connection);
        } finally {
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getLatestVersion");
        }

        return baseline;
    }


    /**
     * Retrieves the latest baseline from the DB
     *
     * @param strDocSetUUID
     * @param connection
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */

    public Baseline getLatestVersion(String strDocSetUUID,
                             Connection connection) throws SQLException,
            UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getLatestVersion", "String strDocSetUUID=" +
                                                   strDocSetUUID +
                                                   ", Connection connection=" + connection);
        }

        PreparedStatement pStmt = null;
        ResultSet rs = null;
        Baseline baseline = null;

        try {
            // The query picks the row of this document set that is flagged latest and not marked
            // for delete. FOR UPDATE asks the database to lock that row for the rest of the
            // transaction on this connection.
            StringBuffer stmtBuf = new StringBuffer(
                  "SELECT * FROM " +
                  "BL_BASELINE " +
                  "WHERE DOCSET_UUID=? AND IS_LATEST=1" +
                  " AND MARKFORDELETE=0" +
                  " FOR UPDATE");

            // On DB2 the isolation clause WITH RS is appended after FOR UPDATE. Other databases
            // get the statement without it.
            if (BScapeServerApp.isDB2()) {
                stmtBuf.append(" WITH RS");
            }
            pStmt = connection.prepareStatement(stmtBuf.toString());
            // There is a single placeholder, the document set UUID; the flag values are literals
            // in the SQL text.
            pStmt.setString(1, strDocSetUUID);
            rs = pStmt.executeQuery();
            // If more than one row were flagged latest, only the first one returned would be
            // mapped here; with none, null is returned.
            if (rs.next()) {
                baseline = new Baseline();
                baseline.setDocSetUUID(strDocSetUUID);
                Blob data = rs.getBlob("DATA");
                String content = new String(data.getBytes(1, (int)data.length()), "UTF-8");
                baseline.setData(content);
                // Unlike retrieve, the version is read from the row, because the caller does not
                // know it in advance.
                baseline.setVersion(rs.getLong("VERSION"));
                baseline.setDocSetHistory(rs.getLong("DOCSET_HISTORY"));
                baseline.setSpaceUUID(rs.getString("SPACE_UUID"));
                baseline.setCreateDate(rs.getString("CREATE_DATE"));
                baseline.setCreatorDN(rs.getString("CREATOR_DN"));
                baseline.setOrgDN(rs.getString("ORG_DN"));
                // MARKFORDELETE is still read from the row, although the WHERE clause only admits
                // rows where it is 0.
                baseline.setMarkForDelete(rs.getInt("MARKFORDELETE") == 1);
                // The latest flag is set without reading the column, because the WHERE clause only
                // admits rows with IS_LATEST=1.
                baseline.setLatest(true);
            }

            rs.close();
            pStmt.close();
        } finally {
            if (rs != null)
                rs.close();

            if (pStmt != null)
                pStmt.close();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getLatestVersion");
        }

        return baseline;
    }

    /**
     * Update latest flag of given baseline
     *
     * @param strDocSetUUID
     * @param lVersion
     * @param isLatest
     * @throws SQLException
     */

    public void updateLatest(String strDocSetUUID, long lVersion,
                             boolean isLatest) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "updateLatest",
                            "String strDocSetUUID=" + strDocSetUUID +
                            ", long lVersion=" + lVersion + ", boolean isLatest=" +
                            isLatest);
        }

        Connection conn = null;

        try {
            // get a connection
            conn = DBConnectionFactory.getInstance().getConnection();

            // Delegates on a freshly borrowed connection. That connection is closed in the finally
            // block even if the update throws.
            updateLatest(strDocSetUUID, lVersion, isLatest, conn);

        } finally {
            if (conn != null) {
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "updateLatest");
        }
    }

    /**
     * Update latest flag of given baseline
     *
     * @param strDocSetUUID
     * @param lVersion
     * @param isLatest
     * @param connection
     * @throws SQLException
     */
    public void updateLatest(String strDocSetUUID, long lVersion,
                             boolean isLatest,
                              Connection connection) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "updateLatest",
                            "String strDocId=" + strDocSetUUID +
                            ", long lVersion=" + lVersion + ", boolean isLatest=" +
                            isLatest + ", Connection connection=" + connection);
        }

        PreparedStatement pStmt = null;
        try {
            // The SQL text lives in BScapeUpdateStatements. The bind order used here is the flag,
            // then the UUID, then the version, and it must match that statement's placeholders.
            pStmt = connection.prepareStatement(BScapeUpdateStatements.UPDATE_BASELINE_LATEST);
            int idxStmt = 1; // index of the question mark to be used
            // The flag is written as 1 or 0, matching how create stores it and how the readers
            // decode it.
            pStmt.setInt(idxStmt++, (isLatest ? 1 : 0));
            pStmt.setString(idxStmt++, strDocSetUUID);
            pStmt.setLong(idxStmt++, lVersion);
            // Rows touched by this update are not counted or checked. A UUID and version pair that
            // matches nothing raises no error here.
            pStmt.execute();

        } finally {
            // Only the statement is closed. The caller's connection stays open, so further calls
            // can reuse it.
            if (pStmt != null)
                pStmt.close();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "updateLatest");
        }
    }
}
