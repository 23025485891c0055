/*
 * Reads and writes project rows in the BL_SPACE table through JDBC prepared statements. Each
 * method takes a connection from DBConnectionFactory and hands it back in its finally block.
 * Create and update also store lowercased copies of the name and of the owner or modifier DN, and
 * findProjectByName matches against that lowercased name column. Single-row finders turn a row
 * into a Project through resultSetToObject. The two paginated listings build IN clauses sized to
 * the current user's DN-and-group collection, count matches with a scrollable cursor, clamp the
 * requested row window, and give each project an access level, taken either from the query itself
 * or from a map that ResGrpACLAccessBean fills on the same connection.
 */
package com.ibm.bscape.repository.db.lifecycle;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.objects.lifecycle.AccessLevel;
import com.ibm.bscape.objects.lifecycle.Project;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state; apart from the static logger, every method opens and releases its own
 * resources, so callers can create an instance per use.
 */
public class ProjectAccessBean {

    /**
     * Adds a project to database
     * @param project a project to be persisted
     * 
     * @exception SQLException
     * @exception DuplicateKeyException
     */
    public void create(Project project) 
            throws SQLException, DuplicateKeyException { 
    	
        Connection con = null;
        PreparedStatement statement = null;
        
        try {
        	
            con = DBConnectionFactory.getInstance().getConnection();

            // Twelve placeholders: the modified-date and modified-user columns are filled from the
            // creation date and owner, so a new project records its creator as its last modifier.
            statement = con.prepareStatement(
                        "INSERT INTO BL_SPACE ( UUID, NAME, DESCRIPTION, "+
                        "CREATION_DATE, OWNER_DN, OWNER_NAME, ORG_DN, DEFAULT_BRANCH_ID, NAMELCASE, "+
                        "MODIFIED_DATE, MODIFIED_USER_DN, MODIFIED_USER_NAME) VALUES "+
                        "( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
            
            statement.setString(1, project.getUUID());
            // A null name or description is bound as a VARCHAR SQL NULL rather than passed to
            // setString.
            if(project.getName() != null) {
                statement.setString(2, project.getName());
            } else {
                statement.setNull(2, Types.VARCHAR);
            }
            
            if(project.getDescription() != null) {
                statement.setString(3, project.getDescription());
            } else {
                statement.setNull(3, Types.VARCHAR);
            }
            
            statement.setString(4, project.getCreationDate());
            // Owner and org DNs are stored lowercased; a null owner or org DN throws
            // NullPointerException here, before the insert runs.
            statement.setString(5, project.getOwnerDN().toLowerCase());
            statement.setString(6, project.getOwnerName());
            statement.setString(7, project.getOrgDN().toLowerCase());
            statement.setString(8, project.getDefaultBranchId());
            // NAMELCASE is the lowercased name that findProjectByName filters on; it stays NULL
            // when the name is null.
            if(project.getName() != null) {
                statement.setString(9, project.getName().toLowerCase());
            } else {
                statement.setNull(9, Types.VARCHAR);
            }
            // Positions 10 to 12 repeat the creation date and the owner DN and name for the
            // modified columns.
            statement.setString(10, project.getCreationDate());
            statement.setString(11, project.getOwnerDN().toLowerCase());
            statement.setString(12, project.getOwnerName());

            statement.executeUpdate();
            
        } catch (SQLException sqle) { 
            
            // A duplicate key is recognised either by the WebSphere exception subclass or by a
            // SQLState equal to the code from BScapeServerApp; both become DuplicateKeyException
            // naming the UUID, and any other SQLException is rethrown unchanged.
            if(sqle instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) {
                throw new DuplicateKeyException("project: "+project.getUUID());
            }
            if(sqle.getSQLState() != null) {
                if(sqle.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) {
                    throw new DuplicateKeyException("project: "+project.getUUID());
                }
            }
            throw sqle;
        
        } finally {
            
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Removes project from database
     * @param projectId project Id
     * 
     * @exception SQLException
     */
    public void delete(String projectId) 
            throws SQLException { 

        Connection con = null;
        PreparedStatement statement = null;
        int deletedRows = 0;

        try {
            con = DBConnectionFactory.getInstance().getConnection();

            statement = con.prepareStatement(
                        "DELETE FROM BL_SPACE WHERE UUID = ?");
            statement.setString(1, projectId);           
            
            // The affected-row count is not checked, so an id with no matching row deletes nothing
            // and raises no error.
            statement.executeUpdate();
            
        } finally {
            
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
    }
    
    /**
    * Updates a subset of project fields.
    * <p>
    * The map parameter can have null members.
    * so a parameter will be ignored if it is null.<br>
    * Map keys are:<br>
    * "name" are entries with String name of the Project.<br>
    * "desc" are entries with String description of the Project.<br>
    * "branchEnabled" are entries with Integer branch enabled or not for the Project.<br>
    * @param projectId project Id
    * @param paramsMap
    * 
    * @exception SQLException
    */

    public void update(String projectId, Map paramsMap) throws SQLException{
        
        Connection con = null;
        PreparedStatement statement=null;
        
        try{
 
            // The SET clause is built field by field: whichever field is added first opens with
            // SET, and later ones with a comma, chosen by whether paramValues is still empty. With
            // only "desc" and "branchEnabled" present the text becomes "UPDATE BL_SPACE  SET
            // DESCRIPTION = ?  , IS_BRANCHING_ENABLED = ? ...".
            StringBuffer sbQuery = new StringBuffer("UPDATE BL_SPACE ");
                       
            Vector paramValues = new Vector();
             
            // A new name adds two parameters, NAME and NAMELCASE, so the lowercase lookup column
            // follows every rename; the value must be a String or the cast throws
            // ClassCastException.
            if(paramsMap.get("name") != null){
                sbQuery.append(" SET NAME = ? ");
                paramValues.add(new PreparedStatementParameter("String", (String)paramsMap.get("name")));
                sbQuery.append(" , NAMELCASE = ? ");
                paramValues.add(new PreparedStatementParameter("String", ((String)paramsMap.get("name")).toLowerCase()));
            }
            if(paramsMap.get("desc") != null){
                sbQuery.append(paramValues.size() > 0? " , DESCRIPTION = ? " : " SET DESCRIPTION = ? ");
                paramValues.add(new PreparedStatementParameter("String", (String)paramsMap.get("desc")));
            }
            // The "branchEnabled" value must be an Integer; it is bound as an int.
            if(paramsMap.get("branchEnabled") != null){
                sbQuery.append(paramValues.size() > 0? " , IS_BRANCHING_ENABLED = ? " : " SET IS_BRANCHING_ENABLED = ? ");
                paramValues.add(new PreparedStatementParameter("int", ((Integer)paramsMap.get("branchEnabled")).intValue()));
            }

            // With an empty map, or with only null values, no connection is opened and nothing is
            // written, so the modified columns stay as they were.
            if (paramValues.size() > 0){ //If no parameter has any non-null value, don't make a db call.
                //This means at least one non-null field is set.
                
                //add modified date and modifying user info 
                sbQuery.append(paramValues.size() > 0? " , MODIFIED_DATE = ? " :" SET MODIFIED_DATE = ? ");
                // The modified date comes from the server clock at call time and is bound as a
                // Timestamp.
                paramValues.add(new PreparedStatementParameter("Timestamp",
                   new java.sql.Timestamp(System.currentTimeMillis())));
                                    
                sbQuery.append(paramValues.size() > 0? " , MODIFIED_USER_DN = ? " :" SET MODIFIED_USER_DN = ? ");
                // The modifying user's DN comes from the current application context and is
                // lowercased, the same way create stores the owner DN.
                paramValues.add(new PreparedStatementParameter("String", 
                    com.ibm.bscape.rest.context.ApplicationContextFactory.getInstance().getAppContext().getUserDN().toLowerCase()));
                                    
                sbQuery.append(paramValues.size() > 0? " , MODIFIED_USER_NAME = ? " :" SET MODIFIED_USER_NAME = ? ");
                paramValues.add(new PreparedStatementParameter("String",
                    com.ibm.bscape.rest.context.ApplicationContextFactory.getInstance().getAppContext().getUserName()));

                // The UUID placeholder comes last, so its index is paramValues.size()+1; with name
                // and desc set there are 3 field values plus 3 audit values, and the UUID is bound
                // at position 7.
                sbQuery.append(" WHERE UUID = ? ");
                		
                // The connection is opened only after the SQL text and its values are known.
                con = DBConnectionFactory.getInstance().getConnection();
    
                statement = con.prepareStatement(sbQuery.toString());
                BScapeJDBCHelper.setParameters(statement, paramValues);
                // This index assumes setParameters filled positions 1 through paramValues.size()
                // in Vector order.
                statement.setString(paramValues.size()+1, projectId);

                statement.executeUpdate();
            }
            
        } finally {
            
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
    }

    /**
     * Looks for a project having the given projectId
     * 
     * @param uuid the unique id
     * @return the found project or null (if not found)
     * @exception SQLException
     */
    public Project findProjectByPrimaryKey(String uuid) 
            throws SQLException { 
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        Project project = null;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            
            statement = con.prepareStatement(
                        "SELECT * FROM BL_SPACE WHERE UUID=?");
            statement.setString(1, uuid);
            
            resultSet = statement.executeQuery();
            // Only the first row is mapped; project stays null when the UUID matches nothing.
            if(resultSet.next()) {
                
                project = resultSetToObject(resultSet);
            }
                
        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        return project;
    }
    
    /**
     * Looks for a project in database filtering by projectId
     * 
     * @param uuid the unique id
     * @return true if there exists a project with projectId or false otherwise
     * @exception SQLException
     */
    public boolean isValidProjectId(String uuid) 
            throws SQLException { 
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean isValidProjectId = false;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            
            // Selects only the UUID column, because the caller needs to know only whether a row
            // exists.
            statement = con.prepareStatement(
                        "SELECT UUID FROM BL_SPACE WHERE UUID=?");
            statement.setString(1, uuid);
            
            resultSet = statement.executeQuery();
            if(resultSet.next()) {
                
                isValidProjectId = true;
            } else{
                isValidProjectId = false;
            }
                
        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        return isValidProjectId;
    }
    
    /**
     * Looks for a project having the given name
     * 
     * @param projectName the project's name
     * @return the found project or null (if not found)
     * @exception SQLException
     */
    public Project findProjectByName(String projectName) 
            throws SQLException { 
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        Project project = null;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();

            statement = con.prepareStatement(
                        "SELECT * FROM BL_SPACE WHERE NAMELCASE=?");
            // The argument is compared with NAMELCASE as given, without lowercasing here, so a
            // mixed-case name will not match; with no ORDER BY, which of several equal names is
            // returned is up to the database.
            statement.setString(1, projectName);
            
            resultSet = statement.executeQuery();
            if(resultSet.next()) {
                
                project = resultSetToObject(resultSet);
            }

        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        return project;
    }
    
   
    /**
     * CLASSNAME is the source-class name passed to logger.entering and logger.exiting.
     */
    private static final String CLASSNAME = ProjectAccessBean.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Looks for projects user has access to
     * The search is based on resource and project level
     * 
     * @param repositoryRequest pagination request
     * @return pagination result with a list of projects
     * @throws SQLException
     */
    public PaginationResult findAllProjectsByACLWithOneQuery(
            PaginationRequest repositoryRequest) 
            throws SQLException {
        
        // The level check keeps the argument string from being concatenated when FINER logging is
        // off.
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "findAllProjectsByACLWithOneQuery", " firstRow: " +repositoryRequest.getFirstRow() + " lastRow:" +repositoryRequest.getLastRow());
        }
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        
        PaginationResult result = new PaginationResult();
        List projectList = new ArrayList();
        result.setData(projectList);
        
        try {
        	
            con = DBConnectionFactory.getInstance().getConnection();
            
            // One "?" per user-or-group entry, so three entries give "(?,?,?)"; the same text is
            // reused in all three IN clauses below.
            StringBuffer inClausePlaceholder = new StringBuffer("(");
            Collection userAndGroups = ApplicationContextFactory.getInstance().getAppContext().getUserAndGroups();
            
            for (int i = 0; i < userAndGroups.size(); i++) {
                if (i > 0) {
                    inClausePlaceholder.append(",?");
                } else {
                    inClausePlaceholder.append("?");
                }
            }
            inClausePlaceholder.append(")");
            
            // First branch: projects joined on RESGRP_ID = UUID through SCOPE=0 rows for the
            // user's DNs, grouped per project so the ACL column is the highest level any of those
            // DNs holds.
            StringBuffer sql = new StringBuffer("((SELECT T1.UUID AS UUID, "
                    + " T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T1.CREATION_DATE AS CREATION_DATE, "
                    + "T1.OWNER_DN AS OWNER_DN, T1.OWNER_NAME AS OWNER_NAME, T1.DEFAULT_BRANCH_ID AS DEFAULT_BRANCH_ID, "
                    + "T1.NAMELCASE AS NAMELCASE, T1.IS_BRANCHING_ENABLED AS IS_BRANCHING_ENABLED, T1.MODIFIED_DATE AS MODIFIED_DATE, "
                    + "T1.MODIFIED_USER_DN AS MODIFIED_USER_DN, T1.MODIFIED_USER_NAME AS MODIFIED_USER_NAME, MAX(T2.ACL_LEVEL) AS ACL ");
            sql.append(" FROM BL_SPACE T1, BL_RESGRP_ACL T2 ");
            sql.append(" WHERE T2.SCOPE=0 AND T1.UUID=T2.RESGRP_ID AND T2.MEMBER_DN IN ").append(inClausePlaceholder.toString());
            sql.append(" GROUP BY T1.UUID,  T1.NAME, T1.DESCRIPTION, T1.CREATION_DATE, T1.OWNER_DN, T1.OWNER_NAME, T1.DEFAULT_BRANCH_ID, "
                    + "T1.NAMELCASE, T1.IS_BRANCHING_ENABLED, T1.MODIFIED_DATE, T1.MODIFIED_USER_DN, T1.MODIFIED_USER_NAME ) ");
            // Second branch: projects reached only through SCOPE=1 rows by PROJECT_ID, reported
            // with ACL 0. Its NOT EXISTS repeats the first branch's join condition, so the two
            // branches never return the same project.
            sql.append(" UNION ALL ");
            sql.append(" (SELECT T1.UUID AS UUID, "
                    + " T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T1.CREATION_DATE AS CREATION_DATE, "
                    + "T1.OWNER_DN AS OWNER_DN, T1.OWNER_NAME AS OWNER_NAME, T1.DEFAULT_BRANCH_ID AS DEFAULT_BRANCH_ID, "
                    + "T1.NAMELCASE AS NAMELCASE, T1.IS_BRANCHING_ENABLED AS IS_BRANCHING_ENABLED, T1.MODIFIED_DATE AS MODIFIED_DATE, "
                    + "T1.MODIFIED_USER_DN AS MODIFIED_USER_DN, T1.MODIFIED_USER_NAME AS MODIFIED_USER_NAME, 0 AS ACL ");
            sql.append(" FROM BL_SPACE T1, BL_RESGRP_ACL T2 ");
            sql.append(" WHERE T2.SCOPE=1 AND T1.UUID=T2.PROJECT_ID AND T2.MEMBER_DN IN ").append(inClausePlaceholder.toString());
            sql.append(" AND NOT EXISTS");
            sql.append(" (SELECT PROJECT_ID FROM BL_RESGRP_ACL T3 WHERE T3.SCOPE=0 AND T2.PROJECT_ID=T3.RESGRP_ID AND T3.MEMBER_DN IN ").append(inClausePlaceholder.toString()).append(")");
            sql.append(" GROUP BY T1.UUID,  T1.NAME, T1.DESCRIPTION, T1.CREATION_DATE, T1.OWNER_DN, T1.OWNER_NAME, T1.DEFAULT_BRANCH_ID, "
                    + "T1.NAMELCASE, T1.IS_BRANCHING_ENABLED, T1.MODIFIED_DATE, T1.MODIFIED_USER_DN, T1.MODIFIED_USER_NAME ) ) ");
            // The ordering applies to the whole union, so pages walk projects in lowercase-name
            // order.
            sql.append(" ORDER BY NAMELCASE ");
            
            // ictr keeps counting across the three passes; with n entries the passes fill
            // positions 1..n, n+1..2n and 2n+1..3n, in the order the IN clauses appear.
            int ictr = 1;
            // A scroll-insensitive cursor is required for the last(), beforeFirst() and absolute()
            // calls used to count and position.
            statement = con.prepareStatement(sql.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // the user and group list is bound once for each of the three IN clauses
            for(int outerctr=0;outerctr<3;outerctr++){
                for(Iterator it=userAndGroups.iterator();it.hasNext();ictr++){
                    statement.setString(ictr,(String)it.next());    
                }       
            }
            
            resultSet = statement.executeQuery();
            // Jumping to the last row gives the total count, and the cursor is then rewound; when
            // nothing matches, setTotalRows is not called here.
            if(resultSet.next()) {
               resultSet.last();
               result.setTotalRows(resultSet.getRow());
               resultSet.beforeFirst();
            } 
            
            result.setFirstRow(repositoryRequest.getFirstRow());
            result.setLastRow(repositoryRequest.getLastRow());
            // The window is inclusive: firstRow 21 and lastRow 40 give 20 rows.
            int rowsToReturn = repositoryRequest.getLastRow()-repositoryRequest.getFirstRow()+1;
            
            //if some rows have been deleted in previous pages
            // add them from the begining
            if(repositoryRequest.getFirstRow() > result.getTotalRows()) {
                // The window slides back so that it ends at the last row: with 25 rows and a
                // request for 31 to 40, firstRow becomes 16. If the total is smaller than the
                // window, firstRow can drop to zero or below.
                result.setFirstRow(result.getTotalRows() - rowsToReturn+1);
            }       
            if(repositoryRequest.getLastRow() > result.getTotalRows()) {
                result.setLastRow(result.getTotalRows());
            }
            
            // After this probe the cursor is placed on the row just before the window, so the
            // loop's first next() reads firstRow; for firstRow 21 that means absolute(20). A
            // firstRow of 1 or less rewinds to the start.
            if(resultSet.next()) {
                if(result.getFirstRow()-1 > 0){
                    resultSet.absolute(result.getFirstRow()-1);
                } else {
                    resultSet.beforeFirst();
                }
            }

            // The loop stops at lastRow, or earlier when the cursor runs out of rows.
            for(int i=result.getFirstRow(); i<=result.getLastRow(); i++) {
                      
                if(resultSet.next() == false){
                       break;
                }
                Project project = resultSetToObject(resultSet);
                // ACL is the alias from the query: the highest scope-0 level, or 0 for projects
                // seen only through scope 1.
                project.setAclLevel(AccessLevel.fromValue(resultSet.getShort("ACL")));
                projectList.add(project);  
            }
                

        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "findAllProjectsByACLWithOneQuery", "Total rows: "+result.getTotalRows() + " Number of comments read: "+ projectList.size());
        }
        
        return result;
    }
    
    /**
     * Looks for projects user has access to
     * The search is based on resource and project level
     * 
     * @param repositoryRequest pagination request
     * @return pagination result with a list of projects
     * @throws SQLException
     */
    public PaginationResult findAllProjectsByACLWithTwoQueries(
            PaginationRequest repositoryRequest) 
            throws SQLException {
        
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "findAllProjectsByACLWithTwoQueries", " firstRow: " +repositoryRequest.getFirstRow() + " lastRow:" +repositoryRequest.getLastRow());
        }
        
        Connection con = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        
        PaginationResult result = new PaginationResult();
        List projectList = new ArrayList();
        result.setData(projectList);
        
        try {
        	
            con = DBConnectionFactory.getInstance().getConnection(); 
            
            // The per-project levels are read first, on the same connection, from SCOPE=0 rows
            // grouped by PROJECT_ID, each holding the highest level the user or their groups have.
            Map aclLevelByProject = new ResGrpACLAccessBean().getProjectsByProjectResGrp(con);
            
            // Lists projects whose UUID appears as PROJECT_ID on any ACL row, of any scope, for
            // the user's DNs; the access level is then looked up in the map rather than computed
            // in SQL.
            StringBuffer sql = new StringBuffer("SELECT * FROM BL_SPACE T1 WHERE T1.UUID IN ");
            sql.append("(SELECT DISTINCT PROJECT_ID FROM BL_RESGRP_ACL T2 ");
            sql.append("WHERE MEMBER_DN IN (");
            
            Collection userAndGroups = ApplicationContextFactory.getInstance().getAppContext().getUserAndGroups();
            
            for (int i = 0; i < userAndGroups.size(); i++) {
                if (i > 0) {
                    sql.append(",?");
                } else {
                    sql.append("?");
                }
            }
            sql.append("))");
            sql.append(" ORDER BY NAMELCASE");
            
            int ictr = 1;
            statement = con.prepareStatement(sql.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            // There is a single IN clause here, so the user-and-group values fill positions 1..n
            // once.
            for(Iterator it=userAndGroups.iterator();it.hasNext();ictr++){
                statement.setString(ictr,(String)it.next());    
            }
            
            resultSet = statement.executeQuery();
            // Same counting as the one-query listing: jump to the last row for the total, then
            // rewind.
            if(resultSet.next()) {
               resultSet.last();
               result.setTotalRows(resultSet.getRow());
               resultSet.beforeFirst();
            } 
            
            result.setFirstRow(repositoryRequest.getFirstRow());
            result.setLastRow(repositoryRequest.getLastRow());
            // Inclusive window size, used below to slide the window back when firstRow is past the
            // total.
            int rowsToReturn = repositoryRequest.getLastRow()-repositoryRequest.getFirstRow() + 1;
            
            //if some rows have been deleted in previous pages
            // add them from the begining
            if(repositoryRequest.getFirstRow() > result.getTotalRows()) {
                result.setFirstRow(result.getTotalRows() - rowsToReturn + 1);
            }       
            if(repositoryRequest.getLastRow() > result.getTotalRows()) {
                result.setLastRow(result.getTotalRows());
            }

            
            // Puts the cursor just before firstRow so the loop's next() starts on it, as in the
            // one-query listing.
            if(resultSet.next()) {
                
                if(result.getFirstRow()-1 > 0){
                    resultSet.absolute(result.getFirstRow()-1);
                } else {
                    resultSet.beforeFirst();
                }
            }
                        
            AccessLevel aclLevel = null;           
                
            for(int i=result.getFirstRow(); i<=result.getLastRow(); i++) {
                      
                if(resultSet.next() == false){
                       break;
                }
                Project project = resultSetToObject(resultSet);
                // Projects that have no SCOPE=0 entry in the map, such as those reached only
                // through scope-1 rows, get AccessLevel.None.
                aclLevel = (AccessLevel)aclLevelByProject.get(project.getUUID());
                if(aclLevel == null) aclLevel = AccessLevel.None;
                project.setAclLevel(aclLevel);
                projectList.add(project);
            }
                

        } finally {
            
            if (resultSet != null) resultSet.close();
            if (statement != null) statement.close();
            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "findAllProjectsByACLWithTwoQueries", 
                    "Total rows: "+result.getTotalRows() + " Number of comments read: "+ projectList.size());
        }
        
        return result;
    }
    
    /**
     * Columns are read by name, so both SELECT * and the aliased union query supply them; ORG_DN,
     * NAMELCASE and ACL are not read, and callers set the access level themselves.
     */
    private Project resultSetToObject(ResultSet resultSet) throws SQLException {
        Project project = new Project();
        
        project.setUUID(resultSet.getString("UUID"));
        project.setName(resultSet.getString("NAME"));
        project.setDescription(resultSet.getString("DESCRIPTION"));
        project.setCreationDate(resultSet.getString("CREATION_DATE"));
        project.setOwnerDN(resultSet.getString("OWNER_DN"));
        project.setOwnerName(resultSet.getString("OWNER_NAME"));
        
        // Branching counts as enabled only when the column equals 1; a SQL NULL reads as 0 through
        // getShort and so gives false.
        project.setBranchEnabled((resultSet.getShort("IS_BRANCHING_ENABLED")==1)?true:false);
        project.setDefaultBranchId(resultSet.getString("DEFAULT_BRANCH_ID"));
        // The modified date is read as a string, although update writes it as a Timestamp.
        project.setModifiedDate(resultSet.getString("MODIFIED_DATE"));
        project.setModifiedBy_userDN(resultSet.getString("MODIFIED_USER_DN"));
        project.setModifiedBy_userName(resultSet.getString("MODIFIED_USER_NAME"));
        
        return project;
    }
}
