/*
 * Persists and queries snapshot records in BL_SNAPSHOT, each with a name, description, creator,
 * branch, project, sequence number and public flag. Names are also kept lowercased in NAMELCASE,
 * which name lookups match against, and DNs are stored lowercase. The paged listing joins
 * BL_SNAPSHOT to BL_RESGRP_ACL so that only snapshots granted to the current user or their groups,
 * from the application context, are returned, newest sequence first. Every method takes its own
 * connection from DBConnectionFactory and returns it in a finally block, and the read methods turn
 * rows into Snapshot objects through one shared mapper.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.Snapshot;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnapshotAccessBean {
    
    private static final String CLASSNAME = SnapshotAccessBean.class.getName();
    /**
     * Used only for FINER entry and exit tracing in findAllNamedSnapshot.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * Inserts one row; columns 4 to 13 take getters directly, while name and description are
     * written as SQL NULL when absent.
     */
    public void create (Snapshot snapshot) throws SQLException, DuplicateKeyException {
        
        Connection conn = null;
        PreparedStatement stmt = null;  

        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("INSERT INTO " + 
                                         "BL_SNAPSHOT" + 
                                         " ( UUID, NAME, DESCRIPTION, " +
                                         "CREATION_DATE, CREATOR_DN, CREATOR_CN, " + 
                                         "SNAPSHOT_SEQ, BRANCH_ID, PROJECT_ID, " + 
                                         "ORG_DN, ORIG_CREATION_DATE, ORIG_CREATOR_DN, " +
                                         "ORIG_CREATOR_CN, IS_PUBLIC, NAMELCASE ) VALUES (" +
                                         " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");   
            
            stmt.setString(1, snapshot.getUUID());
            if (snapshot.getName() != null){
                stmt.setString(2, snapshot.getName());
            }
            else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
            }
            
            if (snapshot.getDescription() != null){
                stmt.setString(3, snapshot.getDescription());
            }
            else{
                stmt.setNull(3, java.sql.Types.VARCHAR);
            }
            
            stmt.setTimestamp(4, snapshot.getCreationDate());
            // Creator DN and org DN are lowercased before storage, the same form update writes
            // into CREATOR_DN.
            stmt.setString(5, snapshot.getCreatorDN().toLowerCase());
            stmt.setString(6, snapshot.getCreatorCN());
            stmt.setLong(7, snapshot.getSnapshotSeq());
            stmt.setString(8, snapshot.getBranchId());
            stmt.setString(9, snapshot.getProjectId());
            stmt.setString(10, snapshot.getOrgDN().toLowerCase());
            // The ORIG_ columns get the same creation date, creator DN and creator CN as the
            // current ones; update later overwrites only the current set, so the ORIG_ values keep
            // the first creator.
            stmt.setTimestamp(11, snapshot.getCreationDate());
            stmt.setString(12, snapshot.getCreatorDN().toLowerCase());
            stmt.setString(13, snapshot.getCreatorCN());
            if (snapshot.isPublic()) {
                stmt.setShort(14, (short) 1);
            }
            else {
                stmt.setShort(14, (short) 0);
            }
            
            // NAMELCASE holds the lowercased name, or NULL when there is no name, and is what
            // findSnapshotByBranchAndName compares against.
            if (snapshot.getName() != null){
                stmt.setString(15, snapshot.getName().toLowerCase());
            }
            else {
                stmt.setNull(15, java.sql.Types.VARCHAR);
            }
            
            stmt.executeUpdate();           
        }
        catch (SQLException e) {        
            // Anything that is neither the WebSphere DuplicateKeyException nor carries the
            // configured duplicate-key SQLState is rethrown as is.
            if (!((e instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (e.getSQLState() != null && (e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))))) {
                throw e;
            }      
            // A duplicate insert is turned into the application's DuplicateKeyException, naming
            // the snapshot by its UUID.
            throw new DuplicateKeyException("snapshot: " + snapshot.getUUID()); 
        }
        finally {  
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }        
    }   
    
      
    /**
     * Removes every snapshot of the given project; no matching row is not an error.
     */
    public void deleteByProjectId(String id) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null; 
        int re = 0; 
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("DELETE FROM " + 
                                         "BL_SNAPSHOT" + 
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
     * Builds the UPDATE from the map keys "name", "desc" and "isPublic", skipping any key whose
     * value is null; if all three are absent, no connection is opened and nothing is written.
     */
    public void update(String uuid, Map updateFields) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null; 
        
        try {
            StringBuffer sbuf = new StringBuffer ("UPDATE " + "BL_SNAPSHOT");
            
            Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
            //collect and set name 
            if (updateFields.get("name") != null) {
                // One name sets two columns, the name as given and its lowercase copy, keeping
                // NAMELCASE in step for lookups.
                sbuf.append (" SET " + "NAME" +" = ? ");//set NAME=?, NAMELCASE=?
                parameters.add (new PreparedStatementParameter("String", (String) updateFields.get("name")));
                
                sbuf.append (" , " + "NAMELCASE" +" = ? ");//set NAME=?, NAMELCASE=?
                parameters.add (new PreparedStatementParameter("String", ((String)updateFields.get("name")).toLowerCase()));
            }    
                
            //collect and set desc
            if (updateFields.get("desc") != null) {
                // Whichever field is added first opens the clause with SET and each later one is
                // joined with a comma.
                sbuf.append (parameters.size() > 0 ? " , " : " SET ");
                sbuf.append ("DESCRIPTION" + " = ? ");
                parameters.add (new PreparedStatementParameter("String", (String) updateFields.get("desc")));
            }
            if (updateFields.get("isPublic") != null) {
              sbuf.append (parameters.size() > 0 ? " , " : " SET ");
              sbuf.append ("IS_PUBLIC" + " = ? ");
              // The value must be a Boolean, since it is unboxed by a cast; true is written as 1
              // and false as 0.
              boolean pubUpd = (Boolean)updateFields.get("isPublic");
              int iIsPublic = 0;
              if (pubUpd) iIsPublic = 1;
              parameters.add (new PreparedStatementParameter("short", (short)iIsPublic));
          }
            
            //if any field updated, update creation date, creator dn and cn
            if (parameters.size() > 0) {
                
                // Any change also stamps CREATION_DATE with the current time and the creator
                // columns with the current user; the list is never empty here, so each of these
                // always takes a comma.
                sbuf.append (parameters.size() > 0 ? " , " : " SET ");
                sbuf.append ("CREATION_DATE" + " = ? ");
                parameters.add (new PreparedStatementParameter ("Timestamp", new Timestamp (System.currentTimeMillis())));
                
                sbuf.append (parameters.size() > 0 ? " , " : " SET ");
                sbuf.append ("CREATOR_DN" + " = ? ");
                parameters.add (new PreparedStatementParameter ("String", ApplicationContextFactory.getInstance().getAppContext().getUserDN().toLowerCase()));
                
                sbuf.append (parameters.size() > 0 ? " , " : " SET ");
                sbuf.append ("CREATOR_CN" + " = ? ");
                parameters.add (new PreparedStatementParameter ("String", ApplicationContextFactory.getInstance().getAppContext().getUserName()));
                
                // With only "desc" given, the text reads SET DESCRIPTION = ? , CREATION_DATE = ? ,
                // CREATOR_DN = ? , CREATOR_CN = ? WHERE UUID = ?, binding four collected values
                // and then the UUID.
                sbuf.append (" WHERE " + "UUID" + " = ? ");                
                
                conn = DBConnectionFactory.getInstance().getConnection();
                stmt = conn.prepareStatement(sbuf.toString());
                
                BScapeJDBCHelper.setParameters(stmt, (Vector)parameters);            
                // The collected values fill placeholders 1 to N in the order they were added, so
                // the UUID goes at N+1, here 5.
                stmt.setString (parameters.size()+1, uuid);            
                
                stmt.executeUpdate();
            }
        }
        finally {
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }
        
    }
    
    /**
     * Returns the snapshot with this UUID, or null when no row matches.
     */
    public Snapshot findSnapshotByPrimaryKey (String uuid) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null;  
        ResultSet result = null;
        
        Snapshot ret = null;
        
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("SELECT * FROM " + 
                                         "BL_SNAPSHOT" + 
                                         " WHERE " + "UUID" + "=?");
            
            stmt.setString(1, uuid);
            result = stmt.executeQuery();
                                    
            if (result.next()) {
                ret = resultSetToObject(result);
            }
        } finally {
            if (result != null) result.close();
            if (stmt   != null) stmt.close();
            if (conn   != null) DBConnectionFactory.getInstance().closeConnection(conn);
        }
        
        return ret;
    }
    
    /**
     * Changes the visibility flag of a snapshot.
     * 
     * @param uuid
     * @param isPublic
     * @throws SQLException
     */
    public void changeSnapshotVisibility (String uuid, boolean isPublic) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;  

        try {
            // True maps to 1 and false to 0, the same encoding resultSetToObject reads back.
            int iIsPublic = 0;
            if (isPublic) {
                iIsPublic = 1;
            }   
            
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("UPDATE " + 
                                         "BL_SNAPSHOT" + 
                                         " SET " + "IS_PUBLIC" + "=?" +                                          
                                         " WHERE " + "UUID" + "=?");
            
            //set the is_public flag
            stmt.setShort(1, (short) iIsPublic);
            
            //where condition
            stmt.setString(2, uuid);
            
            stmt.executeUpdate();           
        } finally {  
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }
    }
    
    /**
     * Matches the current branch from the application context; the name is compared as given
     * against the lowercased column, so a name with uppercase letters finds nothing. Only the
     * first match is returned, or null.
     */
    public Snapshot findSnapshotByBranchAndName (String name) throws SQLException {
        
        Connection conn = null;
        PreparedStatement stmt = null;  
        ResultSet result = null;
        
        Snapshot ret = null;
        
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt = conn.prepareStatement("SELECT * FROM " + 
                                         "BL_SNAPSHOT" + 
                                         " WHERE " + "BRANCH_ID" + "=? AND " + "NAMELCASE" + "=?");  
            
            stmt.setString(1, ApplicationContextFactory.getInstance().getAppContext().getBranchId());
            stmt.setString(2, name);
            result = stmt.executeQuery();
                                    
            if (result.next()) {
                ret = resultSetToObject(result);
            }
        } finally {
            if (result != null) result.close();
            if (stmt   != null) stmt.close();
            if (conn   != null) DBConnectionFactory.getInstance().closeConnection(conn);
        }
        
        return ret;
    }
    
    /**
     * Returns one page of named snapshots on a branch that the current user may see, with the
     * total count of visible rows; page bounds are 1-based and inclusive.
     */
    public PaginationResult findAllNamedSnapshot (String branchId, PaginationRequest pageReq) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME,
                            "findAllNamedSnapshot",
                            " firstRow: " + pageReq.getFirstRow() + " lastRow:" +
                            pageReq.getLastRow());
        }
        Connection conn = null;
        PreparedStatement stmt = null;  
        ResultSet result = null; 
        PaginationResult ret = new PaginationResult();
        
        List oList = new ArrayList();
        ret.setData(oList);
        
        try {
            // Makes one placeholder per user or group entry; two entries give "(?,?)". The list is
            // used three times in the query.
            StringBuffer sbufUserAndGroups = new StringBuffer ("(");            
            
            Collection<String> userAndGroups = ApplicationContextFactory.getInstance().getAppContext().getUserAndGroups();
            for (int i=0; i<userAndGroups.size(); i++) {
                if (i>0){
                    sbufUserAndGroups.append (",?");
                } else {
                    sbufUserAndGroups.append ("?");
                }
            }
            sbufUserAndGroups.append (")");
            
            // First branch: named snapshots whose project has a project-scope (SCOPE 0) ACL entry
            // for one of the caller's DNs.
            StringBuffer sBuf = new StringBuffer("( SELECT * FROM " + "BL_SNAPSHOT" + " T1");
            //append where clause for project access control
            sBuf.append(" WHERE T1." + "BRANCH_ID" + "=? AND " + "NAME" + " IS NOT NULL AND EXISTS " +
                        "(SELECT " + "RESGRP_ID" + " FROM " + "BL_RESGRP_ACL" + " T2 WHERE T2." + 
                        "SCOPE" + "=" + "0" + " AND T1." + "PROJECT_ID" + "=T2." + 
                        "PROJECT_ID" + " AND T2." + "MEMBER_DN" + " IN " + sbufUserAndGroups.toString() + ")");
            
            // Second branch: named snapshots that have their own snapshot-scope (SCOPE 1) ACL
            // entry for the caller, minus rows where a SCOPE 0 entry for the caller has RESGRP_ID
            // equal to that grant's PROJECT_ID.
            sBuf.append(" UNION ALL ");
            //append where clause for snapshot access control
            sBuf.append(" SELECT * FROM " + "BL_SNAPSHOT" + " T1 "+
                        " WHERE T1." + "BRANCH_ID" + "=? AND " + "NAME" + " IS NOT NULL AND EXISTS " +
                        "(SELECT " + "RESGRP_ID" + " FROM " + "BL_RESGRP_ACL" + " T2 WHERE T2." + 
                        "SCOPE" + "=" + "1" + " AND T1." + "UUID" + "=T2." + 
                        "RESGRP_ID" + " AND T2." + "MEMBER_DN" + " IN  " + sbufUserAndGroups.toString() + " AND NOT EXISTS");
            
            sBuf.append(" (SELECT " + "PROJECT_ID" + " FROM " + "BL_RESGRP_ACL" + " T3 WHERE T3."+
                        "SCOPE" + "=" + "0" + " AND T2." + "PROJECT_ID" + "=T3." +
                        "RESGRP_ID" + " AND T3." + "MEMBER_DN" + " IN " + sbufUserAndGroups.toString() + " ))) ORDER BY " +
                        "SNAPSHOT_SEQ" + " DESC");
            
            conn = DBConnectionFactory.getInstance().getConnection();
            // A scroll-insensitive cursor is required because the row count and paging below move
            // with last, absolute and beforeFirst.
            stmt = conn.prepareStatement(sBuf.toString(),  ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            // Binding follows the text: branch, the list once, branch again, then the list twice
            // for the nested subqueries; two entries give 2 + 3*2 = 8 parameters.
            int counter = 1;
            stmt.setString(counter++, branchId);            
            for (String elem: userAndGroups){
                stmt.setString(counter++, elem);  
            }
            stmt.setString(counter++, branchId);
            for (int i=0; i<2; i++) {
                for (String elem: userAndGroups){
                    stmt.setString(counter++, elem);  
                }
            }
                         
            result = stmt.executeQuery();
            
            // get pagination result object setup
            if (result.next()) {
                // The total is read by jumping to the last row and taking its number; with no rows
                // this block is skipped and the total keeps whatever PaginationResult starts with.
                result.last();
                ret.setTotalRows(result.getRow());
                result.beforeFirst();
            }
            ret.setFirstRow(pageReq.getFirstRow());
            ret.setLastRow(pageReq.getLastRow());
            
            // Page size from the request; rows 21 to 30 give 10.
            int numRows = pageReq.getLastRow() - pageReq.getFirstRow() + 1;
            
            if (pageReq.getFirstRow() > ret.getTotalRows()) {
                // A page past the end is moved back to end at the last row: with 25 rows and a
                // request for 31 to 40, the first row becomes 25 - 10 + 1 = 16.
                ret.setFirstRow(ret.getTotalRows() - numRows + 1);
            }
            
            // final computed last row for a successful query           
            if (pageReq.getLastRow() > ret.getTotalRows()) {                
                // The last row is capped at the total, so 21 to 30 over 25 rows yields 21 to 25.
                ret.setLastRow(ret.getTotalRows());
            }
            
            // prepare to scroll to the first record
            if (result.next()) {                
                // Places the cursor just before the first wanted row so the loop's next() lands on
                // it; for first row 16, absolute(15) is used, and for first row 1, beforeFirst.
                if (ret.getFirstRow() - 1 > 0) {
                    result.absolute(ret.getFirstRow() - 1);
                } else {
                    result.beforeFirst();
                }
            }
            
            // map rows in the range to the list of snapshot obj.
            for (int i=ret.getFirstRow(); i <= ret.getLastRow() && result.next();i++) {
                // Stops after the last wanted row or when the cursor runs out, whichever comes
                // first.
                oList.add(resultSetToObject(result));
            }
            
        } finally {  
            if (result != null) result.close();
            if (stmt != null)  stmt.close();
            if (conn != null)  DBConnectionFactory.getInstance().closeConnection(conn);
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "findAllNamedSnapshot", "Total rows: "+ ret.getTotalRows() + " Number of comments read: " + oList.size());
        }
        return ret;
    }
    
    /**
     * Copies the listed BL_SNAPSHOT columns into a new Snapshot; the org DN and ORIG_ columns are
     * not read.
     */
    private Snapshot resultSetToObject (ResultSet result)
        throws SQLException {
        
        Snapshot oSnapshot = new Snapshot();
        
        oSnapshot.setUUID (result.getString("UUID"));
        oSnapshot.setName (result.getString("NAME"));
        oSnapshot.setDescription (result.getString("DESCRIPTION"));
        oSnapshot.setCreationDate (result.getTimestamp("CREATION_DATE"));
        oSnapshot.setCreatorDN (result.getString("CREATOR_DN"));
        oSnapshot.setCreatorCN (result.getString("CREATOR_CN"));
        oSnapshot.setSnapshotSeq (result.getLong("SNAPSHOT_SEQ"));
        oSnapshot.setBranchId(result.getString("BRANCH_ID"));
        oSnapshot.setProjectId (result.getString("PROJECT_ID"));
        // Only a stored 1 reads as public; any other value, including 0, gives false.
        oSnapshot.setPublic (1 == result.getShort("IS_PUBLIC") ? true : false);
        
        return oSnapshot;
    }
}
