/*
 * Stores and fetches versioned binary attachments of documents in the BL_ATTACHMENT table, such as
 * form XFDL (type 1) and form images (type 2). Each method either opens its own connection from
 * DBConnectionFactory and releases it in its finally block, or takes a caller's Connection and
 * leaves it open. Reads pick, for each attachment key, the row with the highest VERSION not above
 * a requested version, then filter by document, type and PUBLICDOC. Writes always insert new rows
 * instead of updating old ones, so version history builds up until checkpointCleanup or
 * autosaveCleanup deletes older rows. Publishing copies rows with PUBLICDOC=1 into matching rows
 * with PUBLICDOC=0 at the same version.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.http.HttpServletResponse;

/**
 * The class has no fields, so each call depends only on its arguments and the database, and one
 * instance can serve many callers.
 */
public class UserTaskUIAccessBean {


    /**
     * Returns the whole type 1 attachment of a document as a byte array, as seen at the given
     * document version and public flag, or null when no row matches.
     */
    public byte[] getTurboFormXFDL(String strDocId, 
                                           DocumentVersion docVersion)
        throws SQLException, UnsupportedEncodingException {
        // The correlated subquery finds the highest VERSION at or below the requested one for the
        // same ATTACHMENT_KEY. For example, if a key has versions 1, 3 and 5 and version 4 is
        // requested, the row at version 3 is chosen. The subquery ignores DOC_ID, type and
        // PUBLICDOC, so the chosen row must also pass the outer filters, or that key yields no
        // row.
        final String sql                            =
            "SELECT * FROM BL_ATTACHMENT " +
            "T1 WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE=?  AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";
        Connection conn                                    = null;
        PreparedStatement stmt                             = null;
        ResultSet rs                                       = null;
        byte[] result                              = null;

        try {
            //Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();

            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            // attachment type 1: turbo form XFDL
            stmt.setInt(2, 1);

            stmt.setLong(3, docVersion.getVersion());

            // The public flag maps to PUBLICDOC 0 and the non-public flag maps to PUBLICDOC 1.
            // Every method in this class uses the same mapping.
            if (docVersion.isPublic()) {
                stmt.setInt(4, 0);
            } else {
                stmt.setInt(4, 1);
            }

            //Execute the sql query
            rs = stmt.executeQuery();
            //Get the search result if found
            if (rs.next()) {
                // Only the first row is read, so if several attachment keys of this type match,
                // the others are ignored.
                result = rs.getBytes("ATTACHMENT");
            }

        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }

        return result;
    }

    /**
     * Convenience overload that borrows a pooled connection, runs the connection-taking overload,
     * and releases the connection even if the query throws.
     */
    public String getFormAttachmentKey(String strDocId, long version,
                                                boolean isPublic, int type)
        throws SQLException, UnsupportedEncodingException {
        Connection conn                           = null;
        String result                 = null;
        try {
            //Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();
            result =
                    getFormAttachmentKey(conn, strDocId, version, isPublic, type);
        } finally {
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
        return result;
    }

    /**
     * Uses the caller's connection and closes only its own statement and result set, so it can run
     * inside the caller's unit of work, as createForm does.
     */
    public String getFormAttachmentKey(Connection conn, String strDocId, long version,
                                                boolean isPublic, int type)
        throws SQLException, UnsupportedEncodingException {
        final String sql                           =
            "SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT " +
            "T1 WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE= ?  AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";
        PreparedStatement stmt                             = null;
        ResultSet rs                                       = null;
        String result                 = null;

        try {
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            // Unlike the XFDL readers, the attachment type comes from the caller, so any type can
            // be looked up.
            stmt.setInt(2, type);

            stmt.setLong(3, version);

            if (isPublic) {
                stmt.setInt(4, 0);
            } else {
                stmt.setInt(4, 1);
            }

            //Execute the sql query
            rs = stmt.executeQuery();
            //Get the search result if found
            if (rs.next()) {
                // Returns the key of the first matching row only, or null when nothing matches.
                result = rs.getString("ATTACHMENT_KEY");
            }

        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return result;
    }

    /**
     * Streams the type 1 attachment straight into the HTTP response instead of loading it into
     * memory. Returns true only when a row was found and copied.
     */
    public boolean getTurboFormXFDL(String strDocId, 
                                          DocumentVersion docVersion,
                                          HttpServletResponse response)
        throws SQLException, UnsupportedEncodingException, IOException {
        final String sql                            =
            "SELECT * FROM BL_ATTACHMENT " +
            "T1 WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE=?  AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";
        Connection conn                                    = null;
        PreparedStatement stmt                             = null;
        ResultSet rs                                       = null;
        boolean result                                = false;

        try {
            //Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();

            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            // attachment type 1: turbo form XFDL
            stmt.setInt(2, 1);
            stmt.setLong(3, docVersion.getVersion());


            if (docVersion.isPublic()) {
                stmt.setInt(4, 0);
            } else {
                stmt.setInt(4, 1);
            }

            //Execute the sql query
            rs = stmt.executeQuery();

            // These headers are set before the row check, so an empty result still leaves a UTF-8,
            // text/xml, non-cacheable response that holds no body.
            response.setCharacterEncoding("UTF-8");
            response.addHeader("Expires", "-1");
            response.setContentType("text/xml");
            //Get the search result if found
            if (rs.next()) {
                OutputStream out = null;
                InputStream is = null;
                out = response.getOutputStream();
                is = rs.getBinaryStream("ATTACHMENT");
                // Copies the blob in 10240-byte chunks. The loop header reads a chunk, stops when
                // read returns -1, and otherwise writes exactly the number of bytes read, so the
                // last partial chunk is not padded.
                byte[] buffer = new byte[10240];
                for (int res = 0; (res = is.read(buffer)) != -1;
                     out.write(buffer, 0, res))
                    ;
                out.flush();
                // Only the blob stream is closed here. The servlet output stream stays open for
                // the container, and the result set, statement and connection are closed in the
                // finally block.
                is.close();
               // Now set the result to true
               result = true;
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
        
        return result;
    }


    /**
     * Streams the type 2 attachment of a document into the response, taking the image content type
     * from the stored file name. Returns true only when a row was found.
     */
    public boolean getFormImage(String strDocId, 
                                          DocumentVersion docVersion,
                                          HttpServletResponse response)
        throws SQLException, UnsupportedEncodingException, IOException {
        final String sql                            =
            "SELECT * FROM BL_ATTACHMENT " +
            "T1 WHERE T1.DOC_ID=? AND ATTACHMENT_TYPE=?  AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND PUBLICDOC=?";
        Connection conn                                    = null;
        PreparedStatement stmt                             = null;
        ResultSet rs                                       = null;
        boolean result                                = false;

        try {
            //Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();

            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            // attachment type 2: form image
            stmt.setInt(2, 2);
            stmt.setLong(3, docVersion.getVersion());


            if (docVersion.isPublic()) {
                stmt.setInt(4, 0);
            } else {
                stmt.setInt(4, 1);
            }

            //Execute the sql query
            rs = stmt.executeQuery();

            response.setCharacterEncoding("UTF-8");
            response.addHeader("Expires", "-1");
            //Get the search result if found
            if (rs.next()) {

                String fileName = rs.getString("ATTACHMENT_NAME");                
                String     strExt                    = "jpg";
                // The extension is the text after the last dot. For example, "scan.png" gives
                // image/png, "a.tar.gz" gives image/gz, and a name with no dot keeps the default
                // and gives image/jpg.
                int extPos = fileName.lastIndexOf(".");
                if(extPos > -1){
                    strExt = fileName.substring(extPos+1);
                }
                
                response.setContentType("image/"+strExt);
                OutputStream out = null;
                InputStream is = null;
                out = response.getOutputStream();
                is = rs.getBinaryStream("ATTACHMENT");
                byte[] buffer = new byte[10240];
                for (int res = 0; (res = is.read(buffer)) != -1;
                     out.write(buffer, 0, res))
                    ;
                out.flush();
                is.close();
               // Now set the result to true
               result = true;
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
        
        return result;
    }

    public String createForm(String strDocId, long version, byte[] data,
                                   String strSpaceId,boolean isPublic,int type)
        throws SQLException,IOException {

        // Stores the whole array, with its length as the size and the fixed name "TURBO FORM
        // XFDL".
        return createForm(strDocId,version,data,data.length,strSpaceId,isPublic,type,"TURBO FORM XFDL");
    }

    /**
     * Inserts one new attachment row and returns its attachment key. The key is reused from an
     * existing row of the same document and type when one exists, so all versions of that
     * attachment share one key.
     */
    public String createForm(String strDocId, long version, byte[] data, int len,
                                    String strSpaceId,boolean isPublic,int type,String name)
        throws SQLException,IOException {

        final String sql                          =
            "INSERT INTO BL_ATTACHMENT " +
            "(ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATTACHMENT, ATT_SIZE, ISO_DATE, VERSION, SPACE_UUID, FROM_VERSION, PUBLICDOC, ATTACHMENT_TYPE) VALUES " +
            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        
        Connection conn                              = null;
        PreparedStatement stmt                              = null;
        String attachmentKey                        = null;

        try {

            //Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();
            // The lookup always passes false for the public flag, so it matches only PUBLICDOC=1
            // rows at or below this version, whatever isPublic says for the new row.
            attachmentKey =
                    this.getFormAttachmentKey(conn, strDocId, version, false, type);
            
            if(attachmentKey == null) {
                // When no earlier non-public row exists, a fresh key is generated with the "ATA"
                // prefix.
                attachmentKey = UIDGenerator.getUID("ATA");
            }

            //Obtain the prepared statement
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, attachmentKey);
            if(name == null) {
                stmt.setNull(2, Types.VARCHAR);
            } else {
                stmt.setString(2, name);
            }
            // PARENT_ID and DOC_ID both receive the document id.
            stmt.setString(3, strDocId);
            stmt.setString(4, strDocId);
            
            if(data == null) {
                stmt.setNull(5, Types.BLOB);
            } else {
                stmt.setBytes(5, data);
            }
            
            // ATT_SIZE is taken from len, not from data, so a caller can record a size smaller
            // than the array, or a size when data is null.
            stmt.setInt(6, len); 
            
            stmt.setString(7, DateUtil.getCurrentISODate());
            stmt.setLong(8, version);
            stmt.setString(9, strSpaceId);
            // VERSION and FROM_VERSION both get the same version number on a fresh insert.
            stmt.setLong(10, version);
            if(isPublic){
                stmt.setInt(11, 0);
            }
            else{
                stmt.setInt(11,1);
            }
            stmt.setInt(12, type);
            stmt.execute();
           
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
        // The key is returned so the caller can refer to this attachment later. It is the reused
        // key or the new one.
        return attachmentKey;
    }

    /**
     * Removes every attachment row of the document, across all versions, types and both PUBLICDOC
     * values.
     */
    public void delete(String strDocId)
        throws SQLException {
        final String sql                           =
            "DELETE FROM BL_ATTACHMENT WHERE DOC_ID=?";
        
        Connection conn                              = null;
        PreparedStatement stmt                              = null;

        try {

            // Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();


            // Obtain the prepared statement
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            
            stmt.execute();

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                // Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
    }
    
    /**
     * Returns the highest VERSION of the rows whose ATTACHMENT_KEY equals the given string, using
     * the caller's connection and leaving it open.
     */
    public long getLatestVersion(Connection conn, String strDocId)
        throws SQLException {
        final String sql                             =
            "SELECT MAX(VERSION) FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY=? ";
        PreparedStatement stmt                             = null;
        ResultSet rs                                       = null;
        long latestVersion                            = 0;


        try {
            //Obtain the prepared statement
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, strDocId);
            //Execute the sql query
            rs = stmt.executeQuery();
            while (rs.next()) {
                // MAX always returns exactly one row. When no row matches, its value is SQL NULL,
                // which getLong reads as 0, so 0 means no version exists.
                latestVersion = rs.getLong(1);                
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return latestVersion;
    }

    /**
     * Copies the PUBLICDOC=1 state as it stood at revertTo into new rows under a new version
     * number, so history is kept and the old state becomes the newest.
     */
    public void revert(String docId, long revertTo, long latestVersion)
        throws SQLException {

        Connection conn                              = null;
        PreparedStatement stmt                              = null;

        try {

            // Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();

            // Obtain the prepared statement
            StringBuffer sql                     = new StringBuffer();
            sql.append("INSERT INTO BL_ATTACHMENT ");
            sql.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT, ");
            sql.append(" VERSION, SPACE_UUID, FROM_VERSION, PUBLICDOC, MARKFORDELETE ) ");
            sql.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT, ");
            // The new version is computed in Java from latestVersion and written into the SQL text
            // as a literal, so every copied row gets the same new VERSION. FROM_VERSION and all
            // other columns are copied unchanged.
            sql.append(DocumentUtil.getNextDocMajorVersion(latestVersion)); // increment Version
            sql.append(", SPACE_UUID, FROM_VERSION, PUBLICDOC, MARKFORDELETE FROM BL_ATTACHMENT ");
            sql.append(" T1 WHERE ");
            sql.append(" DOC_ID = ? ");
            // For each key, the row taken is the one with the highest VERSION at or below
            // revertTo, and it must be a PUBLICDOC=1 row of this document.
            sql.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND T1.PUBLICDOC=1");
            stmt = conn.prepareStatement(sql.toString());

            stmt.setString(1, docId);
            stmt.setLong(2, revertTo);
            stmt.executeUpdate();

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
    }

    /**
     * Copies the newest PUBLICDOC=1 attachments of one document to another document that starts at
     * version 1. Rows marked for deletion are skipped.
     */
    public void copy(String strOrigDocId, String strNewDocId)
        throws SQLException {
        
        Connection conn                              = null;
        PreparedStatement stmt                              = null;

        try {

            // Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();
            // Obtain the prepared statement
            StringBuffer sql                     = new StringBuffer();
            sql.append("INSERT INTO BL_ATTACHMENT ");
            sql.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT, ");
            sql.append(" VERSION, SPACE_UUID, FROM_VERSION, PUBLICDOC, MARKFORDELETE ) ");
            // The three leading placeholders take the new document id as ATTACHMENT_KEY, PARENT_ID
            // and DOC_ID. VERSION and FROM_VERSION are fixed at 1.
            sql.append("SELECT ?, ATTACHMENT_NAME, ?, ?, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT,");
            sql.append("1, SPACE_UUID, 1, PUBLICDOC, MARKFORDELETE FROM BL_ATTACHMENT ");
            sql.append(" T1 WHERE ");
            sql.append(" DOC_ID=? ");
            // This subquery has no version bound, so it takes each key's highest version overall.
            // If that row is public or marked for deletion, nothing is copied for that key.
            sql.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY) AND T1.PUBLICDOC=1 AND MARKFORDELETE=0");
            stmt = conn.prepareStatement(sql.toString());

            // Parameters 1 to 3 are the new id in the select list and parameter 4 is the original
            // id in the WHERE clause. The order must follow the placeholder order of the SQL text.
            stmt.setString(1, strNewDocId);
            stmt.setString(2, strNewDocId);
            stmt.setString(3, strNewDocId);
            stmt.setString(4, strOrigDocId);
            stmt.executeUpdate();
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
    }

    /**
     * Makes a public copy (PUBLICDOC=0) of each key's newest PUBLICDOC=1 row at or below
     * latestCheckpoint, keeping the same VERSION number.
     */
    public void publish(String docId, long latestCheckpoint)
        throws SQLException {
        
        Connection conn                              = null;
        PreparedStatement stmt                              = null;

        try {

            // Obtain the database connection
            conn = DBConnectionFactory.getInstance().getConnection();

            // Obtain the prepared statement
            StringBuffer sql                     = new StringBuffer();
            sql.append("INSERT INTO BL_ATTACHMENT ");
            sql.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT, ");
            sql.append(" VERSION, SPACE_UUID, FROM_VERSION, PUBLICDOC, MARKFORDELETE ) ");
            sql.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ATTACHMENT, ");
            // Only the PUBLICDOC column is replaced with 0. Everything else, including VERSION, is
            // copied as is.
            sql.append("VERSION, SPACE_UUID, FROM_VERSION, 0, MARKFORDELETE FROM BL_ATTACHMENT ");
            sql.append(" T1 WHERE ");
            sql.append(" DOC_ID=? ");
            sql.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND T1.PUBLICDOC=1 AND MARKFORDELETE=0");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setString(1, docId);
            stmt.setLong(2, latestCheckpoint);

            stmt.executeUpdate();
           
          
        }
        catch(SQLException e) {
            // Publishing the same checkpoint twice fails with a duplicate key error. That error is
            // detected through WebSphere's DuplicateKeyException or an SQLState equal to the
            // server's configured code. It is treated as already published, so the method returns,
            // and the finally block still releases resources. Any other SQLException is thrown
            // again.
            if ( e instanceof DuplicateKeyException  || 
                   ( e.getSQLState() != null && 
                     e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()) ) ) {
                // do nothing if we already have the key 
                return;

            } else {
                // rethrow exception if something else went wrong
                throw e;
            }
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                //Release the database connection
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
    }

    /**
     * to remove past binaries when checkpoint
     * @param conn
     * @param docId
     * @param intCheckpoint
     * @throws SQLException
     */
    public void checkpointCleanup(Connection conn, String docId, long intCheckpoint) throws SQLException {
        // for checkpoint remove all while keeping latest one within major version and keep the latest of autosave
        
        PreparedStatement stmt                              = null;


        // Deletes PUBLICDOC=1 rows of the document whose version is below the highest version at
        // or below the checkpoint, taken over the whole document rather than per key. For example,
        // with versions 1 to 4 and checkpoint 3, versions 1 and 2 are deleted and 3 and 4 stay.
        // Public rows are never touched.
        try {
            //Obtain the prepared statement
            stmt =
                    conn.prepareStatement("DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(" +
                                          "VERSION) FROM BL_ATTACHMENT T2 WHERE " +
                                          "T2.DOC_ID=? AND VERSION<=?) AND PUBLICDOC=1");
            // The document id is bound twice, once for the outer delete and once for the subquery,
            // and the checkpoint caps the subquery.
            stmt.setString(1, docId);
            stmt.setString(2, docId);
            stmt.setLong(3, intCheckpoint);
            stmt.execute();
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * to remove past binaries when autosave
     * @param conn
     * @param docId
     * @param lastCheckpoint
     * @throws SQLException
     */
    public void autosaveCleanup(Connection conn, String docId, long lastCheckpoint) throws SQLException {
        // Uses the caller's connection and closes only the statement, so the caller controls the
        // commit and the connection's release.
        PreparedStatement stmt                              = null;

        // Deletes the rows of any PUBLICDOC value that lie strictly between the last checkpoint
        // and the document's newest version. For example, with lastCheckpoint 3 and versions 3, 4,
        // 5 and 6, versions 4 and 5 are deleted and 3 and 6 remain.
        try {
               
            //Obtain the prepared statement
            stmt =
                    conn.prepareStatement("DELETE FROM BL_ATTACHMENT " +
                                          "T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTACHMENT " +
                                          "T2 WHERE T1.DOC_ID=T2.DOC_ID) AND VERSION>?");
            // Only two parameters are bound, because the subquery is correlated on DOC_ID instead
            // of taking the id again.
            stmt.setString(1, docId);
            stmt.setLong(2, lastCheckpoint);
            stmt.execute();
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
