/*
 * Records which users are editing which document, one row per document id and editor DN, each with
 * a name, a space id and a last-update timestamp. Every public method gets a connection from
 * DBConnectionFactory, runs one prepared statement, and closes the statement and hands the
 * connection back in a finally block. updateLastUpdate refreshes an editor's timestamp and, when
 * no row matches, inserts one through the connection-taking create on the same connection.
 * deleteInActiveEditors prunes rows by timestamp across all documents, and getDocumentEditors
 * returns one document's editor names as a JSON array.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONArray;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocEditorsAccessBean {
	private static final String CLASSNAME = DocEditorsAccessBean.class.getName();
    /**
     * Entry and exit traces are written at FINER, and each call is guarded by isLoggable so the
     * argument strings are only built when that level is enabled.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Removes every editor row for the document, whatever the DN; a document with no editors is
     * not an error.
     */
    public void deleteByDocId(String strDocUUID) throws SQLException{
        
        Connection con = null;
        PreparedStatement stmt = null;

        try {
	        // Get a connection from the pool
	    	con = DBConnectionFactory.getInstance().getConnection();
	    
	        StringBuffer strbufSQL = new StringBuffer("DELETE FROM BL_DOC_EDITORS WHERE DOC_ID=?");
	        
	        // Create a statement
	        stmt = con.prepareStatement(strbufSQL.toString());
	        
	        // Apply the attributes to the query
	        stmt.setString(1, strDocUUID);
	               
	        // Execute the query
	        stmt.execute();
	
        } finally {
            if(stmt != null){
            	stmt.close();
            }
            if(con != null){
                // The connection goes back through the same factory that issued it rather than
                // through con.close().
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
    }    
    
    /**
     * Convenience overload that gets its own connection, delegates the insert, and returns the
     * connection in finally even when the insert throws.
     */
    public void create(String docId, String strUserDN, String strUserName, String strSpaceUUID) throws SQLException {
    	
    	Connection con = null;
        
        try {
    		// get connection to the database
    		con = DBConnectionFactory.getInstance().getConnection();
    		create(con,docId,strUserDN,strUserName,strSpaceUUID);
        } finally{
        	if(con != null){
        		DBConnectionFactory.getInstance().closeConnection(con);
        	}
        }
    }
    
    /**
     * The caller owns con: this overload closes only its own statement and leaves the connection
     * open, so updateLastUpdate can keep using it.
     */
    public void create(Connection con,String docId, String strUserDN, String strUserName, String strSpaceUUID) throws SQLException {
        
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "create",
                    "docId=" + docId + " strUserDN=" + strUserDN + " strUserName=" + strUserName + " spaceId=" + strSpaceUUID);
        }
        
        PreparedStatement stmt = null;
            
        try {           
            // The timestamp comes from the JVM clock, not the database, and deleteInActiveEditors
            // later compares cutoffs against this value.
            java.sql.Timestamp dateLastUpdate = new java.sql.Timestamp(System.currentTimeMillis());
            
            StringBuffer strbufSQL = new StringBuffer();
            strbufSQL.append("INSERT INTO BL_DOC_EDITORS");
            strbufSQL.append(" ( DOC_ID,");
            strbufSQL.append(" EDITOR_DN,");
            strbufSQL.append(" EDITOR_NAME,");
            strbufSQL.append(" LASTUPDATE,");
            strbufSQL.append(" SPACE_UUID)");
            strbufSQL.append(" VALUES (?, ?, ?, ?, ?)");

            // Create a statement
            stmt = con.prepareStatement(strbufSQL.toString());
            
            // Bind the attributes to the query
            stmt.setString(1, docId);
            stmt.setString(2, strUserDN);
            stmt.setString(3, strUserName);
            stmt.setTimestamp(4, dateLastUpdate);
            stmt.setString(5, strSpaceUUID);
            
            stmt.execute();

        } catch(SQLException e) {
            // ignore duplicated entry
            if (e instanceof DuplicateKeyException || (e.getSQLState()!= null && e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
            
            } else {
                throw e;
            }
           
        } finally {
            if(stmt != null){
            	stmt.close();
            }
        }

        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "create");
        }
    }

    /**
     * strUserName and spaceId are used only when no row matched and one has to be created. For
     * example, the first call for a document and DN updates 0 rows and inserts one, and a later
     * call updates 1 row and only moves LASTUPDATE.
     */
    public void updateLastUpdate(String docId, String strUserDN,String strUserName,String spaceId) throws SQLException {
        
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "updateLastUpdate", "docId=" + docId + " strUserDN=" + strUserDN);
        }
        
        PreparedStatement stmt = null;
        Connection con = null;
        
        try {
            // get connection to the database 
        	con = DBConnectionFactory.getInstance().getConnection();

            java.sql.Timestamp dateLastUpdate = new java.sql.Timestamp(System.currentTimeMillis());
            StringBuffer strbufSQL = new StringBuffer();
            strbufSQL.append("UPDATE BL_DOC_EDITORS SET LASTUPDATE =?" +
                " WHERE DOC_ID=? AND EDITOR_DN=?");

            // Create a new statement
            stmt = con.prepareStatement( strbufSQL.toString());
            
            // Bind the attributes to the statement
            stmt.setTimestamp(1, dateLastUpdate);
            stmt.setString(2, docId);
            stmt.setString(3, strUserDN);
            // count is the number of rows matched on DOC_ID and EDITOR_DN, and only a result of 0
            // leads to the insert below.
            int count = stmt.executeUpdate();
            stmt.close();
            
            // no editor row was updated, so recreate the editor
            if ( count == 0 ) {
            	// The insert runs on the already open connection, so no second connection is
            	// fetched. If another request inserted the same row in the meantime, create
            	// ignores the duplicate-key error.
            	create(con, docId,strUserDN,strUserName,spaceId);
            }

        } finally {
            // close all DB elements
        	if(stmt!=null){
        		stmt.close();
        	}
            if(con != null) DBConnectionFactory.getInstance().closeConnection(con);
        }
        
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "updateLastUpdate");
        }
    }

    /**
     * Removes at most the rows for this document and DN pair; when nothing matches, the call just
     * completes.
     */
    public void delete(String docId, String strUserDN) throws SQLException {
    
        if(logger.isLoggable(Level.FINER)) {
        logger.entering(CLASSNAME, "delete", "docId=" + docId + " strUserDN=" + strUserDN);
        }
        
        Connection con = null;
        PreparedStatement stmt = null;
        
        try {
            // get connection to database
           con = DBConnectionFactory.getInstance().getConnection();

            StringBuffer strbufSQL = new StringBuffer("DELETE FROM BL_DOC_EDITORS WHERE DOC_ID=? AND EDITOR_DN=?");
 
            // Create a statement
            stmt = con.prepareStatement(strbufSQL.toString());
            
            // Apply the attributes to the query
            stmt.setString(1, docId);
            stmt.setString(2, strUserDN);
               
            // Execute the query
            stmt.execute();
        } finally {
            if(stmt!=null){
            	stmt.close();
            }
            if(con != null){
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
        
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "delete");
        }
    }
    
    // Deletes all editors whose last update is not after lastVisit
    public void deleteInActiveEditors(java.sql.Timestamp lastVisit) throws SQLException {
        
    	if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "deleteInActiveEditors", "lastVisit=" + lastVisit);
        }
        // The comparison is inclusive: with lastVisit 10:00:00, a row stamped 10:00:00 is deleted
        // and one stamped 10:00:01 is kept. Rows of every document are affected.
        java.sql.Timestamp lastUpdate = lastVisit;
         
        Connection con = null;
        PreparedStatement stmt = null;
        int count=0;
        try {
            // get connection to database 
            con = DBConnectionFactory.getInstance().getConnection();
            // form a query
            StringBuffer strbufSQL = new StringBuffer("DELETE FROM BL_DOC_EDITORS WHERE LASTUPDATE<=?");
            // create a statement
            stmt = con.prepareStatement(strbufSQL.toString());

            stmt.setTimestamp(1, lastUpdate);

            // Execute the query
            count = stmt.executeUpdate();
        } finally {
            if(stmt!=null){
            	stmt.close();
            }
            if(con != null){
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
		if(logger.isLoggable(Level.FINER) ) {
		    logger.exiting(CLASSNAME, "deleteInActiveEditors", "Number or rows deleted: " + count);
		}
    }

    /**
     * Returns one entry per matching row in whatever order the database yields, because there is
     * no ORDER BY. A NULL name is added as null, and a document with no editors gives an empty
     * array rather than null.
     */
    public JSONArray getDocumentEditors(String docId) throws SQLException {
        
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "getDocumentEditors", "docId=" + docId);
        }
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        JSONArray editorList = new JSONArray();
        
        try {
            // get connection to database 
        	con = DBConnectionFactory.getInstance().getConnection();
            // Every column is selected, but only EDITOR_NAME is read from each row.
            StringBuffer strbufSQL = new StringBuffer("SELECT * FROM BL_DOC_EDITORS WHERE DOC_ID=? ");
            // create a statement
            stmt = con.prepareStatement(strbufSQL.toString());
            stmt.setString(1,docId);

            // Execute the query
            rs = stmt.executeQuery();
            
            while (rs.next() ) {     
            	String editorName = rs.getString("EDITOR_NAME");
           	    editorList.add(editorName);        	
            }
            
        } finally {
            // close all DB elements 
            if(stmt!=null){
            	stmt.close();
            }
            if(con != null){
            	DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
        
        if(logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "getDocumentEditors", "number of delta: " + editorList.size());
        }
        return editorList;
    }
}
