/*
 * Persists and reads branch rows in the BL_BRANCH table through plain JDBC. Each method gets its
 * own connection from DBConnectionFactory and runs one prepared statement. In a finally block it
 * closes the statement and any result set, then hands the connection back to the factory, so
 * nothing is held between calls. create maps each Branch property to a column, update builds its
 * SET clause from the non-null entries of a map, and the two lookups find a row by UUID. Names are
 * also written lowercased to NAMELCASE, and DNs are written lowercased.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.Branch;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Vector;

public class BranchAccessBean {

    public BranchAccessBean() {
    }

    /**
     * Inserts one row for the branch. Name, description and base snapshot id may be null and are
     * then bound as SQL NULL. Creator DN, modifier DN and org DN must be non-null, because
     * toLowerCase is called on them; a null one throws NullPointerException before anything is
     * executed, and the finally block still releases the connection.
     */
    public void create(Branch branch) throws SQLException, DuplicateKeyException {
        Connection con = null;
        PreparedStatement pst = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("INSERT INTO BL_BRANCH ( UUID, NAME, DESCRIPTION, " +
                    "CREATION_DATE, CREATOR_DN, CREATOR_CN, LAST_MODIFIED, " +
                    "LAST_MODIFIED_USER_DN, LAST_MODIFIED_USER_CN, TIP_SNAPSHOT_ID, " +
                    "TIP_SNAPSHOT_SEQ, BASE_SNAPSHOT_ID, PROJECT_ID, ORG_DN, NAMELCASE ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
            pst.setString(1, branch.getUUID());

            if (branch.getName() != null) {
                pst.setString(2, branch.getName());
            } else
                pst.setNull(2, java.sql.Types.VARCHAR);

            if (branch.getDescription() != null) {
                pst.setString(3, branch.getDescription());
            } else
                pst.setNull(3, java.sql.Types.VARCHAR);

            pst.setTimestamp(4, branch.getCreationDate());
            // DN columns hold only lowercase text, for example "CN=Ann,O=X" is stored as
            // "cn=ann,o=x", while the CN columns keep the original case.
            pst.setString(5, branch.getCreatorDN().toLowerCase());
            pst.setString(6, branch.getCreatorCN());
            pst.setTimestamp(7, branch.getModifiedDate());
            pst.setString(8, branch.getModifierByUserDN().toLowerCase());
            pst.setString(9, branch.getModifierByUserCN());
            pst.setString(10, branch.getTipSnapshotId());
            pst.setLong(11, branch.getTipSnapshotSEQ());
            if (branch.getBaseSnapshotId() == null) {
                pst.setNull(12, java.sql.Types.VARCHAR);
            } else {
                pst.setString(12, branch.getBaseSnapshotId());
            }
            pst.setString(13, branch.getProjectId());
            pst.setString(14, branch.getOrgDN().toLowerCase());
            // NAMELCASE mirrors NAME in lowercase, so "Main Line" is stored with NAMELCASE "main
            // line"; a null name leaves both columns NULL.
            if (branch.getName() != null) {
                pst.setString(15, branch.getName().toLowerCase());
            } else
                pst.setNull(15, java.sql.Types.VARCHAR);

            // A failure here is sorted in the catch block. Either the WebSphere
            // DuplicateKeyException type or a SQLState equal to the code configured in
            // BScapeServerApp becomes the application's DuplicateKeyException, carrying the branch
            // UUID.
            pst.executeUpdate();

        } catch (SQLException sqle) {
            // Check if the problem is duplicate key
            if ((sqle instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                    (sqle.getSQLState() != null && sqle.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())))) {
                // Rethrow as a duplicate key exception so that it can be handled by the
                // consumer of this method
                throw new DuplicateKeyException("branch: " + branch.getUUID());
            } else {
                // Any other SQL error reaches the caller unchanged.
                throw sqle;
            }
        } finally {
            // Runs on success and on every exception, closing the statement before the connection
            // is returned to the factory.
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);
        }

    }

    /**
     * Removes the row with this UUID; an unknown UUID deletes zero rows and raises no error.
     */
    public void delete(String uuid) throws SQLException {
        int cmrc;
        Connection con = null;
        PreparedStatement pst = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("DELETE FROM BL_BRANCH WHERE UUID = ?");
            pst.setString(1, uuid);
            cmrc = pst.executeUpdate();

        } finally {
            if (pst != null)
                pst.close();
            if (con != null)
                DBConnectionFactory.getInstance().closeConnection(con);

        }

    }

    /**
     * Only the keys "name", "desc", "tipSnapshotId" and "tipSnapshotSeq" are read, and other keys
     * are ignored. A missing or null value skips its column, so this method cannot set a column to
     * NULL. String values are expected, except a Long for "tipSnapshotSeq"; another type throws
     * ClassCastException.
     */
    public void update(String uuid, Map data) throws SQLException {
        Connection con = null;
        PreparedStatement pst = null;
        try {
            StringBuffer sb = new StringBuffer("UPDATE BL_BRANCH ");
            //Construct a list of paramaters
            Vector params = new Vector();

            // The first column added opens with SET and later ones with a comma, chosen by whether
            // params already holds an entry. For example {desc:"x", tipSnapshotSeq:5L} builds "SET
            // DESCRIPTION = ? , TIP_SNAPSHOT_SEQ = ? WHERE UUID = ?".
            if (data.get("name") != null) {
                sb.append(" SET NAME = ? ");
                params.add(new PreparedStatementParameter("String", (String) data.get("name")));

                // Updating the name always rewrites NAMELCASE too, so the two columns stay in
                // step.
                sb.append(" , NAMELCASE = ? ");
                params.add(new PreparedStatementParameter("String", ((String) data.get("name")).toLowerCase()));
            }

            if (data.get("desc") != null) {
                sb.append(params.size() > 0 ? " , DESCRIPTION = ? " : " SET DESCRIPTION = ? ");
                params.add(new PreparedStatementParameter("String", (String) data.get("desc")));
            }

            if (data.get("tipSnapshotId") != null) {
                sb.append(params.size() > 0 ? " , TIP_SNAPSHOT_ID = ? " : " SET TIP_SNAPSHOT_ID = ? ");
                params.add(new PreparedStatementParameter("String", (String) data.get("tipSnapshotId")));
            }

            if (data.get("tipSnapshotSeq") != null) {
                sb.append(params.size() > 0 ? " , TIP_SNAPSHOT_SEQ = ? " : " SET TIP_SNAPSHOT_SEQ = ? ");
                params.add(new PreparedStatementParameter("long", ((Long) data.get("tipSnapshotSeq")).longValue()));
            }

            //If there are fields to update execute the statement, otherwise exit.
            if (params.size() > 0) {

                // Reached only when at least one column was added; an empty map opens no
                // connection and changes nothing.
                sb.append(" WHERE UUID = ? ");

                con = DBConnectionFactory.getInstance().getConnection();
                // Placeholders appear in the same order as params, so the helper binds them as
                // 1..n and the UUID goes to n+1, the final ? after WHERE; in the example above it
                // is index 3.
                pst = con.prepareStatement(sb.toString());
                //Set parameters in pst according to object type
                BScapeJDBCHelper.setParameters(pst, params);
                //Set the last parameter - primary key
                pst.setString(params.size() + 1, uuid);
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
     * Returns null when no row has this UUID, otherwise a Branch filled from the row. The UUID is
     * copied from the argument, not the column. ORG_DN and NAMELCASE are not copied into the
     * result.
     */
    public Branch findBranchByPrimaryKey(String uuid) throws SQLException {
        Branch result = null;
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            pst = con.prepareStatement("SELECT * FROM BL_BRANCH WHERE UUID=?");
            pst.setString(1, uuid);
            rs = pst.executeQuery();
            if (rs.next()) {
                result = new Branch();
                result.setUUID(uuid);
                result.setName(rs.getString("NAME"));
                result.setDescription(rs.getString("DESCRIPTION"));
                result.setCreationDate(rs.getTimestamp("CREATION_DATE"));
                result.setCreatorDN(rs.getString("CREATOR_DN"));
                result.setCreatorCN(rs.getString("CREATOR_CN"));
                result.setModifiedDate(rs.getTimestamp("LAST_MODIFIED"));
                result.setModifierByUserDN(rs.getString("LAST_MODIFIED_USER_DN"));
                result.setModifierByUserCN(rs.getString("LAST_MODIFIED_USER_CN"));
                result.setTipSnapshotId(rs.getString("TIP_SNAPSHOT_ID"));
                result.setTipSnapshotSEQ(rs.getLong("TIP_SNAPSHOT_SEQ"));
                result.setBaseSnapshotId(rs.getString("BASE_SNAPSHOT_ID"));
                result.setProjectId(rs.getString("PROJECT_ID"));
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
     * Checks existence by selecting only the key column; true when a row with this id is found,
     * false otherwise.
     */
    public boolean isValidBranchId(String branchId) throws SQLException {
    	Connection con = null;
    	PreparedStatement pst = null;
    	ResultSet rs = null;
        boolean result = false;
    	try {
    		con = DBConnectionFactory.getInstance().getConnection();
    		pst = con.prepareStatement("SELECT UUID FROM BL_BRANCH WHERE UUID=?");
    		pst.setString(1, branchId);
    		rs = pst.executeQuery();
    		if (rs.next()) {
    		    // Returning just true, no object is needed
    		    result = true;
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
}
