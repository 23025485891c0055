package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.AccessLevel;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data access for BL_RESGRP_ACL, where each row gives one member DN an access level on a resource
 * group. The project queries match SCOPE 0 rows on RESGRP_ID and SCOPE 1 rows on PROJECT_ID.
 */
public class ResGrpACLAccessBean {

    /**
     * Adds a member to resource group; if the membership already exists it is updated
     * 
     * @param artifactId artifact Id (id of the resource group)
     * @param memberDN resource group member dn
     * @param memberCN resource group member cn
     * @param level resource group member access level
     * @param primaryId project id
     * @param scope resource group member access scope
     * @exception SQLException
     * @exception DuplicateKeyException
     */
    public void create(String artifactId, String memberDN, String memberCN, int level, String primaryId, int scope) throws SQLException,
            DuplicateKeyException { 
    	
        Connection con = null;
        PreparedStatement statement = null;
        
        try {
            
            con = DBConnectionFactory.getInstance().getConnection();

            statement = con.prepareStatement(
                        "INSERT INTO BL_RESGRP_ACL ( RESGRP_ID, MEMBER_DN, MEMBER_CN, "+
                        "ACL_LEVEL, PROJECT_ID, SCOPE) VALUES "+
                        "( ?, ?, ?, ?, ?, ?) ");
            
            statement.setString(1, artifactId);
            // Member DNs are stored lowercased. delete and update lowercase the DN they are given
            // as well, so lookups by DN match regardless of the caller's case.
            statement.setString(2, memberDN.toLowerCase());
            statement.setString(3, memberCN);
            statement.setShort(4, (short)level);
            statement.setString(5, primaryId);
            statement.setShort(6, (short) scope);
            
            statement.executeUpdate();
            
        } catch (SQLException sqle) { 
            
            // A duplicate key turns the insert into an update of level and scope on the same
            // connection, so create acts as insert-or-update. In that case MEMBER_CN and
            // PROJECT_ID of the existing row are left unchanged.
            if(sqle instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) {
                update(con, artifactId, memberDN, (short)level, (short)scope);
            } else if(sqle.getSQLState() != null) {
                if(sqle.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) {
                    update(con, artifactId, memberDN, (short)level, (short)scope);
                } else {
                    throw sqle;
                }
            } else {
                throw sqle;
            }
        
        } finally {
            
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Removes a member from resource group
     * 
     * @param artifactId artifact Id (id of the resource group)
     * @param memberDN resource group member dn
     * @exception SQLException
     */
    public void delete(String artifactId, String memberDN) 
            throws SQLException { 

        Connection con = null;
        PreparedStatement statement = null;
        int deletedRows = 0;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();

            statement = con.prepareStatement(
                        "DELETE FROM BL_RESGRP_ACL WHERE RESGRP_ID = ? AND MEMBER_DN = ?");
            statement.setString(1, artifactId);           
            statement.setString(2, memberDN.toLowerCase());
            
            statement.executeUpdate();
            
        } finally {
            
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Updates resource group membership (member and access level)
     * 
     * @param con connection is provided from outside
     * @param artifactId artifact Id (id of the resource group)
     * @param memberDN resource group member dn
     * @param level resource group member access level
     * @param scope resource group member access scope
     * @return the number of updated rows
     * @exception SQLException
     */
    public int update(Connection con, String artifactId, String memberDN, short level, short scope) 
            throws SQLException{
        
        // The caller owns the connection; only the statement is closed here.
        PreparedStatement statement=null;
        int rowsAffected = 0;
        
        try{
            
            // Only ACL_LEVEL and SCOPE change. The row is found by resource group id and
            // lowercased member DN.
            statement = con.prepareStatement(
                "UPDATE BL_RESGRP_ACL SET ACL_LEVEL = ?, SCOPE = ? WHERE RESGRP_ID=? AND MEMBER_DN=?");
        
            statement.setShort(1, level);
            statement.setShort(2, scope);
            statement.setString(3,artifactId);
            statement.setString(4, memberDN.toLowerCase());
            
            // The result is 0 when no membership matches, and no row is inserted in that case.
            rowsAffected = statement.executeUpdate();
            
        } finally {
            
            if (statement != null) statement.close();
        }
        
        return rowsAffected;
   }

    /**
     * Updates resource group membership (member and access level)
     * 
     * @param artifactId artifact Id (id of the resource group)
     * @param memberDN resource group member dn
     * @param level resource group member access level
     * @param scope resource group member access scope
     * @return the number of updated rows
     * @exception SQLException
     */
    public int update(String artifactId, String memberDN, short level, short scope) 
            throws SQLException{
        
        Connection con = null;
        int rowsAffected = 0;
        
        try{
            // This overload opens its own connection and returns it after delegating to the
            // connection-taking update.
            con = DBConnectionFactory.getInstance().getConnection();
            
            rowsAffected = update(con, artifactId, memberDN, level, scope);
            
        } finally {
            
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        return rowsAffected;
   }
   
    /**
     * Get acl of a user to a security resource group 
     * It takes into account the memberships of the user
     * 
     * @param artifactId id of the resource group
     * @return AccessLevel acl
     * @exception SQLException
     */
    public AccessLevel getResourceACL(String artifactId) throws SQLException {
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        AccessLevel role = AccessLevel.None;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();
        
            // This returns the highest level across all of the current user's DNs and groups on
            // one resource group. RESGRP_ID is parameter 1, so the DNs bind from 2 onward.
            StringBuffer sb = new StringBuffer("SELECT MAX(ACL_LEVEL) FROM BL_RESGRP_ACL WHERE RESGRP_ID=? AND MEMBER_DN IN (");

            Collection userAndGroups =
                ApplicationContextFactory.getInstance().getAppContext().getUserAndGroups();

            for (int i = 0; i < userAndGroups.size(); i++) {
                if (i > 0) {
                    sb.append(",?");
                } else {
                    sb.append("?");
                }
            }
            sb.append(")");
            
            int ictr = 1;
            statement = con.prepareStatement(sb.toString());
            statement.setString(ictr++, artifactId);
        
            for (Iterator it = userAndGroups.iterator(); it.hasNext();) {
                statement.setString(ictr++, (String) it.next());    
            }
        
            resultSet = statement.executeQuery();
            
            // An aggregate over no matching rows still returns one row, holding NULL. getShort
            // reads that as 0, so the role comes from fromValue(0) rather than staying at the
            // initial None.
            if(resultSet.next() == true) {
                role = AccessLevel.fromValue(resultSet.getShort(1));
            }
            
        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        return role;
    }
   
    /**
     * Gets the highest access level the current user and groups have per project.
     * 
     * @param con the database connection
     * @return a map between project id and access level
     * @exception SQLException
     */
    public Map<String, AccessLevel> getProjectsByProjectResGrp(Connection con)
            throws SQLException {
        
        // This uses the caller's connection and leaves it open; only the statement and result set
        // are closed.
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        Map aclLevelByProject = new HashMap<String, AccessLevel>();
         
        try {
            
            // Only SCOPE=0 rows count. Grouping by PROJECT_ID gives each project once, with its
            // highest level across the user's DNs.
            StringBuffer sb = new StringBuffer("SELECT PROJECT_ID, MAX(ACL_LEVEL) AS ACL FROM BL_RESGRP_ACL ");
            sb.append("WHERE SCOPE=0 AND MEMBER_DN IN (");

            Collection userAndGroups =
                ApplicationContextFactory.getInstance().getAppContext().getUserAndGroups();

            for (int i = 0; i < userAndGroups.size(); i++) {
                if (i > 0) {
                    sb.append(",?");
                } else {
                    sb.append("?");
                }
            }
            sb.append(") GROUP BY PROJECT_ID");
            
            int ictr = 1;
            statement = con.prepareStatement(sb.toString());
        
            for (Iterator it = userAndGroups.iterator(); it.hasNext();) {
                statement.setString(ictr++, (String) it.next());    
            }
             
            resultSet = statement.executeQuery();

            while(resultSet.next()) {
                aclLevelByProject.put(resultSet.getString("PROJECT_ID"), AccessLevel.fromValue(resultSet.getShort("ACL")));
            }
            
        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
        }
        
        return aclLevelByProject;
    }
    
    /**
     * Gets the highest access level the current user and groups have per project.
     * 
     * @return a map between project id and access level
     * @exception SQLException
     */
    public Map<String, AccessLevel> getProjectsByProjectResGrp()
            throws SQLException {
        
        Connection con = null;
        Map aclLevelByProject = new HashMap<String, AccessLevel>();
         
        try {
            // This opens and returns its own connection around the shared query.
            con = DBConnectionFactory.getInstance().getConnection();
            aclLevelByProject = getProjectsByProjectResGrp(con);
            
        } finally {
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        return aclLevelByProject;
    }
}
