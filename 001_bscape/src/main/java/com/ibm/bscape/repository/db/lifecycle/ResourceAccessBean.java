/*
 * Stores and queries membership rows in BL_RESGRP_RES, each linking a resource group id to one
 * object version with its type, branch, project and a 1/0 public flag. Rows are added one at a
 * time by create or in bulk by createSnapshotResource, which copies every version visible at a
 * snapshot sequence from BL_PO_VERSIONS. The branch-tip methods read the current branch id from
 * the application context and use it either as the BRANCH_ID filter or as the RESGRP_ID of the
 * rows they change. Every method opens its own connection from DBConnectionFactory and hands it
 * back through closeConnection in a finally block, so calls share no state and need no order.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.Resource;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ResourceAccessBean {
    /**
     * Adds one membership row from the resource's getters; the object type is stored as its
     * numeric value narrowed to a short.
     */
    public void create (Resource resource) throws SQLException, DuplicateKeyException {
        Connection conn = null;
        PreparedStatement stmt = null;  

        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("INSERT INTO " + 
                                         "BL_RESGRP_RES" + 
                                         " (RESGRP_ID, PO_ID, PO_VERSION_ID, PO_TYPE, BRANCH_ID, PROJECT_ID, IS_PUBLIC)" + 
                                         " VALUES" + 
                                         " (?, ?, ?, ?, ?, ?, ?)");
            
            stmt.setString(1, resource.getResGrpId());
            stmt.setString(2, resource.getPoId());
            stmt.setString(3, resource.getPoVersionId());
            stmt.setShort(4, (short) resource.getPoType().value());
            stmt.setString(5, resource.getBranchId());
            stmt.setString(6, resource.getProjectId());
            if (resource.isPublic()) {
                stmt.setShort(7, (short) 1);
            }
            else {
                stmt.setShort(7, (short) 0);
            }
            
            stmt.executeUpdate();           
        }
        catch (SQLException e) {        
            // duplicate rows are silently ignored
            if (!((e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (e.getSQLState() != null && (e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))))) {
                // A failure counts as a duplicate when it is the WebSphere DuplicateKeyException
                // or its SQLState equals the code from
                // BScapeServerApp.getDuplicateKeyStatusCode(); every other SQLException is
                // rethrown unchanged.
                throw e;
            }           
        }
        finally {  
            // Runs on success and on failure alike: the statement is closed first, then the
            // connection goes back to the factory rather than being closed directly.
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }        
    }
    
    /**
     * The id is matched against PROJECT_ID, so every membership row of that project is removed
     * across all its resource groups; no match is not an error.
     */
    public void delete(String id) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null; 
        
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("DELETE FROM " + 
                                         "BL_RESGRP_RES" + 
                                         " WHERE PROJECT_ID=?"); 
            
            stmt.setString(1, id);
            
            stmt.executeUpdate();
        }
        finally {
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }
    }

    /**
     * Rewrites the flag on every row of the group at once, so all members of a group share one
     * visibility value.
     */
    public void changeResGrpVisibility(String resGrpId, boolean isPublic) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;  

        try {
            int iIsPublic = 0;
            if (isPublic) {
                iIsPublic = 1;
            }
            
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("UPDATE " + 
                                         "BL_RESGRP_RES" + 
                                         " SET IS_PUBLIC=?" + 
                                         " WHERE RESGRP_ID=?");
            
            //set the is_public flag
            stmt.setShort(1, (short) iIsPublic);
            
            //where condition
            stmt.setString(2, resGrpId);
            
            stmt.executeUpdate();           
        } finally {  
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }        
    }
    
    /**
     * Bulk-fills a new resource group with an INSERT ... SELECT, so the copy runs inside the
     * database without fetching the rows.
     */
    public void createSnapshotResource (String resGrpId, String branchId, long snapshotSeq, boolean isPublic) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null;  

        try {
            int iIsPublic = 0;
            if (isPublic) {
                iIsPublic = 1;
            }
            
            // The group id is written into the SQL as a quoted literal, with each single quote
            // doubled; the branch and sequence values are still bound as parameters.
            StringBuffer strBuf = new StringBuffer();
            
            strBuf.append("INSERT INTO ");
            strBuf.append("BL_RESGRP_RES");
            strBuf.append(" (RESGRP_ID, PO_ID, PO_VERSION_ID, PO_TYPE, BRANCH_ID, PROJECT_ID, IS_PUBLIC) ");
            // copy every version visible at the snapshot sequence into the new resource group
            strBuf.append("SELECT '").append(resGrpId == null ? null : resGrpId.replace("'", "''")).append("', PO_ID, PO_VERSION_ID, PO_TYPE, BRANCH_ID, PROJECT_ID, ").append(iIsPublic);
            strBuf.append(" FROM ");
            strBuf.append("BL_PO_VERSIONS");
            strBuf.append(" ");
            // A version is visible at the sequence if it started at or before it and has not
            // ended, or ended strictly after it; for sequence 5, START_SEQ 3 with END_SEQ 5 is
            // left out, while START_SEQ 3 with END_SEQ 6 or null is copied.
            strBuf.append("WHERE BRANCH_ID=? AND ((END_SEQ IS NULL AND START_SEQ <= ?) OR (END_SEQ IS NOT NULL AND END_SEQ > ? AND START_SEQ <= ?))");
            
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement(strBuf.toString());
            // Placeholder order follows the WHERE clause: the branch first, then the same sequence
            // for the three comparisons.
            stmt.setString(1, branchId);
            stmt.setLong(2, snapshotSeq);
            stmt.setLong(3, snapshotSeq);
            stmt.setLong(4, snapshotSeq);
            
            stmt.executeUpdate();           
        }
        finally {  
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }        
    }
    
    /**
     * Returns true as soon as one row names the object in any resource group; only the first row
     * is read.
     */
    public boolean isIncludedInSnapshot(String uuid) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null;  
        ResultSet result = null;
        
        boolean ret = false;
        
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("SELECT RESGRP_ID FROM " + 
                                         "BL_RESGRP_RES" + 
                                         " WHERE PO_ID=?");
            
            stmt.setString(1, uuid);
            result = stmt.executeQuery();
                                    
            if (result.next()) {
                ret = true;
            }
        } finally {
            if (result != null) result.close();
            if (stmt   != null) stmt.close();
            if (conn   != null) DBConnectionFactory.getInstance().closeConnection(conn);
        }
        
        return ret;
    }
    
    /**
     * Like isIncludedInSnapshot, but limited to rows whose BRANCH_ID is the current branch from
     * the application context.
     */
    public boolean isBranchTipResourceExist(String uuid) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;

		boolean ret = false;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn
					.prepareStatement("SELECT RESGRP_ID FROM " + "BL_RESGRP_RES"
							+ " WHERE BRANCH_ID=? AND PO_ID=?");

			stmt.setString(1, ApplicationContextFactory.getInstance()
					.getAppContext().getBranchId());
			stmt.setString(2, uuid);

			result = stmt.executeQuery();

			if (result.next()) {
				ret = true;
			}
		} finally {
			if (result != null)
				result.close();
			if (stmt != null)
				stmt.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
		}

		return ret;
	}

	/**
	 * The current branch id is bound to RESGRP_ID, not BRANCH_ID, so only the row for this object
	 * in the group carrying the branch's id is deleted.
	 */
	public void deleteFromBranchTip(String uuid) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn
					.prepareStatement("DELETE FROM " + "BL_RESGRP_RES"
							+ " WHERE RESGRP_ID=? AND PO_ID=?");

			stmt.setString(1, ApplicationContextFactory.getInstance()
					.getAppContext().getBranchId());
            stmt.setString(2, uuid);
            stmt.executeUpdate();
        } finally {
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }
    }
    
    /**
     * Uses the same RESGRP_ID-equals-branch-id match as deleteFromBranchTip and points that row at
     * the given version id; no matching row means nothing changes.
     */
    public void updateResourceInBranchTip(String uuid, String verId) throws SQLException {
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn
					.prepareStatement("UPDATE " + "BL_RESGRP_RES"
							+ " SET PO_VERSION_ID=? WHERE RESGRP_ID = ? AND PO_ID = ?");

			stmt.setString(1, verId);
			stmt.setString(2, ApplicationContextFactory.getInstance()
					.getAppContext().getBranchId());
			stmt.setString(3, uuid);

			stmt.executeUpdate();
		} finally {
			if (stmt != null)
				stmt.close();
			if (conn != null)
				DBConnectionFactory.getInstance().closeConnection(conn);
        }
    }
}
