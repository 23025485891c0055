/*
 * Stores and queries rows of BL_PO_VERSIONS. Each row is keyed by PO_VERSION_ID, tied to a PO_ID,
 * branch and project, and carries a START_SEQ and an optional END_SEQ. A row whose END_SEQ is NULL
 * is the open one. updatePrevMostRecentPOVersion and markPOAsDeleted close it on the branch held
 * by the application context by writing END_SEQ. Each method takes its own connection from
 * DBConnectionFactory and releases result set, statement and connection in finally. Reads go
 * through resultSetToObject, and findRecentPOChanges pages over a branch's rows, newest first,
 * with a scrollable cursor.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.lifecycle.POType;
import com.ibm.bscape.objects.lifecycle.POVersion;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class POVersionsAccessBean {
    private final static String CLASSNAME = POVersionsAccessBean.class.getName();
    /**
     * Used only by findRecentPOChanges, for FINER entry and exit tracing.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public POVersionsAccessBean() {
    }

    /**
     * Inserts one version row. PoType, poAction and userDN must be non-null, since value() and
     * toLowerCase are called on them. A duplicate key is rethrown as DuplicateKeyException naming
     * the version id, and other SQL errors propagate unchanged.
     */
    public void create(POVersion version) throws SQLException, DuplicateKeyException {
        Connection con = null;
        PreparedStatement pst = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("INSERT INTO BL_PO_VERSIONS (PROJECT_ID, BRANCH_ID, PO_ID, " +
                    "PO_TYPE, PO_VERSION_ID, HISTORY, " +
                    "PO_ACTION, PO_NAME, PO_NAMELCASE, " +
                    "PO_DESC, USER_DN, USER_NAME, " +
                    "CREATION_DATE, START_SEQ, END_SEQ, SNAPSHOT_ID) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            pst.setString(1, version.getProjectId());
            pst.setString(2, version.getBranchId());
            pst.setString(3, version.getPoId());
            // Type and action are stored as their numeric value() narrowed to short;
            // resultSetToObject turns them back with fromValue.
            pst.setShort(4, (short) version.getPoType().value());
            pst.setString(5, version.getPoVersionId());
            pst.setLong(6, version.getHistory());
            pst.setShort(7, (short) version.getPoAction().value());

            // PO_NAME and PO_NAMELCASE are either both NULL or both set, for example "Order" is
            // stored with "order".
            if (version.getPoName() == null) {
                pst.setNull(8, java.sql.Types.VARCHAR);
                //Do not store any value in the nameLC field
                pst.setNull(9, java.sql.Types.VARCHAR);
            } else {
                pst.setString(8, version.getPoName());
                pst.setString(9, version.getPoName().toLowerCase());
            }

            if (version.getPoDesc() == null) {
                pst.setNull(10, java.sql.Types.VARCHAR);
            } else {
                pst.setString(10, version.getPoDesc());
            }

            // The user DN is stored lowercased, like the DN columns of BL_BRANCH.
            pst.setString(11, version.getUserDN().toLowerCase());
            pst.setString(12, version.getUserName());
            pst.setTimestamp(13, version.getCreationDate());
            pst.setLong(14, version.getStartSeq());
            // A null end sequence is written as BIGINT NULL, which creates the row as the open
            // version that the END_SEQ IS NULL updates below look for.
            if (version.getEndSeq() == null) {
                pst.setNull(15, java.sql.Types.BIGINT);
            } else {
                pst.setLong(15, version.getEndSeq());
            }
            pst.setString(16, version.getSnapshotId());

            pst.executeUpdate();

        } catch (SQLException sqle) {
            // Check if the problem is duplicate key
            if ((sqle instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                    (sqle.getSQLState() != null && sqle.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())))) {
                // Rethrow as a duplicate key exception so that it can be handled by the
                // consumer of this method
                throw new DuplicateKeyException("POVersion: " + version.getPoVersionId());
            } else {
                throw sqle;
            }
        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }

    }

    /**
     * The argument is a project id, so every version row of that project is removed, not just one
     * version. No match deletes nothing and raises no error.
     */
    public void delete(String projectId) throws SQLException {
        int cmrc;
        Connection con = null;
        PreparedStatement pst = null;
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("DELETE FROM BL_PO_VERSIONS WHERE PROJECT_ID = ?");
            pst.setString(1, projectId);
            cmrc = pst.executeUpdate();

        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);

        }

    }

    /**
     * Only the key "endSeq" is read, and its value must be a Long. For {endSeq: 42L} the statement
     * is "UPDATE BL_PO_VERSIONS SET END_SEQ = ? WHERE PO_VERSION_ID = ?", with 42 at index 1 and
     * the id at index 2. Without that key no connection is opened.
     */
    public void update(String poVersionId, Map data) throws SQLException {
        Connection con = null;
        PreparedStatement pst = null;
        try {
            StringBuffer sb = new StringBuffer("UPDATE BL_PO_VERSIONS ");
            //Construct a list of paramaters
            Vector params = new Vector();

            if (data.get("endSeq") != null) {
                sb.append(" SET END_SEQ = ? ");
                params.add(new PreparedStatementParameter("long", ((Long) data.get("endSeq")).longValue()));
            }

            //If there are fields to update execute the statement, otherwise exit.
            if (params.size() > 0) {

                sb.append(" WHERE PO_VERSION_ID = ? ");

                con = DBConnectionFactory.getInstance().getConnection();
                pst = con.prepareStatement(sb.toString());
                //Set parameters in pst according to object type
                BScapeJDBCHelper.setParameters(pst, params);
                //Set the last parameter - primary key
                pst.setString(params.size() + 1, poVersionId);
                pst.executeUpdate();
            }

        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Closes the open version of poId by setting END_SEQ to seq, only on rows whose END_SEQ is
     * still NULL. The branch comes from the application context rather than an argument, so the
     * context must already carry a branch id. Every matching open row is updated, and none
     * matching changes nothing.
     */
    public void updatePrevMostRecentPOVersion(String poId, long seq) throws SQLException {
        Connection con = null;
        PreparedStatement pst = null;
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("UPDATE BL_PO_VERSIONS SET END_SEQ = ? " +
                    "WHERE BRANCH_ID = ? AND PO_ID = ? AND END_SEQ IS NULL");
            pst.setLong(1, seq);
            pst.setString(2, ApplicationContextFactory.getInstance().getAppContext().getBranchId());
            pst.setString(3, poId);
            pst.executeUpdate();
        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Issues the same UPDATE as updatePrevMostRecentPOVersion: the open row of poId on the
     * context's branch gets END_SEQ = seq.
     */
    public void markPOAsDeleted(String poId, long seq) throws SQLException {
        Connection con = null;
        PreparedStatement pst = null;
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("UPDATE BL_PO_VERSIONS SET END_SEQ = ? " +
                    "WHERE BRANCH_ID = ? AND PO_ID = ? AND END_SEQ IS NULL");
            pst.setLong(1, seq);
            pst.setString(2, ApplicationContextFactory.getInstance().getAppContext().getBranchId());
            pst.setString(3, poId);
            pst.executeUpdate();
        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Looks up a single version row by PO_VERSION_ID, returning null when none exists.
     */
    public POVersion findProjectByPrimaryKey(String poVersionId) throws SQLException {
        POVersion result = null;
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("SELECT * FROM BL_PO_VERSIONS WHERE PO_VERSION_ID=?");
            pst.setString(1, poVersionId);
            rs = pst.executeQuery();
            if (rs.next()) {
                result = resultSetToObject(rs);
            }
        } finally {
            if (rs != null)
                rs.close();
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
        return result;

    }

    /**
     * Reads only START_SEQ for the given version; -1 is returned when no row matches.
     */
    public long getStartSeq(String poVersionId) throws SQLException {
        long result = -1;
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("SELECT START_SEQ FROM BL_PO_VERSIONS WHERE PO_VERSION_ID=?");
            pst.setString(1, poVersionId);
            rs = pst.executeQuery();
            if (rs.next()) {
                result = rs.getLong("START_SEQ");
            }
        } finally {
            if (rs != null)
                rs.close();
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
        return result;

    }

    /**
     * The uuid is matched against BRANCH_ID. Rows are numbered from 1 in descending CREATION_DATE
     * order, and the requested range firstRow..lastRow is inclusive. The result carries the total
     * count, the range actually used and the rows read.
     */
    public PaginationResult findRecentPOChanges(String uuid, PaginationRequest pagination) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "findRecentPOChanges", " firstRow: " + pagination.getFirstRow() +
                    " lastRow:" + pagination.getLastRow());
        }

        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        PaginationResult result = new PaginationResult();
        List list = new ArrayList();
        result.setData(list);

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            // A scroll-insensitive cursor is needed because the code moves with last(),
            // beforeFirst() and absolute(), which a forward-only result set does not allow.
            pst = con.prepareStatement("SELECT * FROM BL_PO_VERSIONS WHERE BRANCH_ID = ? ORDER BY CREATION_DATE DESC",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            pst.setString(1, uuid);
            rs = pst.executeQuery();
            // Counting rows works by jumping to the last row and reading its number, then
            // rewinding; with no rows setTotalRows is not called here.
            if (rs.next()) {
                //Find out the total number of rows returned by the query for pagination purposes
                rs.last();
                result.setTotalRows(rs.getRow());
                //Position the result set on the first row
                rs.beforeFirst();
            }

            //Set default values for first/last row, in the case where the requested first/last row do not
            //fall within the actual number of rows available.
            result.setFirstRow(pagination.getFirstRow());
            result.setLastRow(pagination.getLastRow());

            // The requested range is clamped to the rows that exist. With 25 rows and a request
            // for 31..40, the size is 10, firstRow becomes max(1, 25-10+1)=16 and lastRow 25. With
            // 5 rows and 11..20, firstRow becomes max(1, -4)=1 and lastRow 5.
            int numberOfRequestedRows = (pagination.getLastRow() - pagination.getFirstRow()) + 1;

            if (pagination.getFirstRow() > result.getTotalRows()) {
                result.setFirstRow(Math.max(1, result.getTotalRows() - numberOfRequestedRows + 1));
            }

            if (pagination.getLastRow() > result.getTotalRows()) {
                result.setLastRow(result.getTotalRows());
            }

            //Navigate the resultset to the first row that should be fetched
            //In order to do this, beforeFirst() needs to be called if the first row is less than 2,
            //otherwise, absolute(pagination.getFirstRow()-1) needs to be called to position the
            //cursor on the appropriate row
            if (rs.next()) {
                // rs.next() only tests that the set is non-empty. The cursor is then placed just
                // before firstRow, so the loop's first next() lands on it. For firstRow 16,
                // absolute(15) is called; for firstRow 1, beforeFirst() is used, since absolute(0)
                // is not a row.
                if ((result.getFirstRow() - 1) > 0) {
                    rs.absolute(result.getFirstRow() - 1);
                } else {
                    rs.beforeFirst();
                }
            }

            //Fetch rows of data according to pagination values
            int rowsRead = 0;

            // Reads at most lastRow-firstRow+1 rows and stops early if the cursor runs out; the
            // clamped 16..25 range reads 10 rows.
            while (rowsRead < (result.getLastRow() - result.getFirstRow() + 1) && rs.next()) {
                list.add(resultSetToObject(rs));
                rowsRead++;
            }
        } finally {
            if (rs != null)
                rs.close();
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }
        // Logs the total count and the size of the returned page on exit.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "findRecentPOChanges", "Total rows: " + result.getTotalRows() + " Number of comments read: " + list.size());
        }
        return result;
    }

    /**
     * Maps the row under the cursor, so the caller must have positioned it with next() or
     * absolute(). Short codes are turned back into POType and POActionType through fromValue.
     */
    private POVersion resultSetToObject(ResultSet rs) throws SQLException {
        POVersion version = new POVersion();
        version.setProjectId(rs.getString("PROJECT_ID"));
        version.setBranchId(rs.getString("BRANCH_ID"));
        version.setPoId(rs.getString("PO_ID"));
        version.setPoType(POType.fromValue(rs.getShort("PO_TYPE")));
        version.setPoVersionId(rs.getString("PO_VERSION_ID"));
        version.setHistory(rs.getLong("HISTORY"));
        version.setPoAction(POActionType.fromValue(rs.getShort("PO_ACTION")));
        version.setPoName(rs.getString("PO_NAME"));
        version.setPoDesc(rs.getString("PO_DESC"));
        version.setUserDN(rs.getString("USER_DN"));
        version.setUserName(rs.getString("USER_NAME"));
        version.setStartSeq(rs.getLong("START_SEQ"));
        // getLong yields 0 for a NULL END_SEQ, so wasNull is checked to read an open version
        // back with null.
        long endSeq = rs.getLong("END_SEQ");
        version.setEndSeq(rs.wasNull() ? null : Long.valueOf(endSeq));
        version.setCreationDate(rs.getTimestamp("CREATION_DATE"));
        version.setSnapshotId(rs.getString("SNAPSHOT_ID"));
        return version;
    }


}
