/*
 * Stores, reference-counts, streams and purges binary file rows in the BL_FILE_REPO table through
 * plain JDBC. Each public method takes its own connection from DBConnectionFactory, runs one or
 * two prepared statements, and hands the connection back through the factory in a finally block,
 * so calls share no connection or statement state. create returns a generated UUID for a new row.
 * increaseCounter and deleteOrUpdate read REF_COUNTER under a row lock and then raise or lower it,
 * deleting the row when the count is one. getZipContent writes the stored bytes to a caller's
 * stream through readAttachmentBlob, and getFileRepoIDs reads BL_ATTACHMENT to find which
 * repository rows a document references.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * File Repository access bean for dealing with the BL_FILE_REPO table
 *
 */
public class FileRepositoryAccessBean
{

    private static final String CLASSNAME = FileRepositoryAccessBean.class.getName();
    /**
     * Logger named after this class; the null argument attaches no resource bundle.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Insert a new File Repository object
     * 
     * @param spaceId
     * @param strName
     * @param data
     * @param iLen
     * @param iRefCounter
     * @param iType
     * @throws SQLException
     * @throws IOException
     */
    public String create(String spaceId, String strName, InputStream data, int iLen, int iRefCounter, int iType)
        throws SQLException, IOException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        // The UUID is generated before any database work so the same value can be inserted and
        // then returned to the caller as the new row's key.
        String strFileUUID = UIDGenerator.getUIDWithoutPrefix();
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();

            statement = connection.prepareStatement("INSERT INTO BL_FILE_REPO "
                    + "(UUID, NAME, DATA, FILE_SIZE, CREATION_DATE, SPACE_UUID, REF_COUNTER, TYPE) "
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)"); //$NON-NLS-1$            
            
            statement.setString(1, strFileUUID);
            // A null name is bound with an explicit VARCHAR null type rather than passed to
            // setString.
            if (strName != null)
            	statement.setString(2, strName);
            else
            	statement.setNull(2, Types.VARCHAR);
            // JDBC expects data to supply iLen bytes, and the same iLen is stored as FILE_SIZE, so
            // the caller must pass the stream's true length; the stream is not closed here.
            statement.setBinaryStream(3, data, iLen);
            statement.setInt(4, iLen);
            
            // The creation time comes from this server's clock; deleteOldTempFiles compares
            // against it to find expired temp rows.
            final Timestamp creationDate = new Timestamp(System.currentTimeMillis());
            statement.setTimestamp(5,creationDate);
            
            statement.setString(6, spaceId);
            statement.setInt(7, iRefCounter);
            // A type of 0 marks the row as a temp file that deleteOldTempFiles may purge.
            statement.setInt(8, iType);
            statement.execute();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        return strFileUUID;

    }
    
    /**
     * Delete the File Repository object with ID: fileUUID if its ref counter is 1,
     * otherwise decrease the ref counter
     * 
     * @param fileUUID
     * @throws SQLException
     */
    public void deleteOrUpdate(String fileUUID)
        throws SQLException
    {
    	Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        
        try
        {
            // The row lock taken by the SELECT below lasts only as long as the connection's
            // current transaction, which this method neither starts nor commits itself.
            connection = DBConnectionFactory.getInstance().getConnection();
            
            // lock the row for update
            String strSql = "SELECT REF_COUNTER FROM BL_FILE_REPO WHERE UUID=? FOR UPDATE ";
            // On DB2 the WITH RS clause asks for read stability isolation on the locking query.
            if (BScapeServerApp.isDB2()) strSql += " WITH RS";
            statement = 
            	connection.prepareStatement(strSql);
            statement.setString(1, fileUUID);
            rs = statement.executeQuery();  
            // When no row has this UUID, nothing is changed and no error is raised.
            if (rs.next())
            {
            	int iCnt = rs.getInt("REF_COUNTER");
            	// Only a count of exactly 1 deletes the row; any other value, including 0 or a
            	// negative one, is just decremented, e.g. 3 becomes 2.
            	if (iCnt==1)
            	{
    	            statement =
    	                connection.prepareStatement("DELETE FROM BL_FILE_REPO WHERE UUID=?");
                    statement.setString(1, fileUUID);
                    statement.execute();
            	}
            	else
            	{
            		statement =
            			connection.prepareStatement("UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?");
            		iCnt--;
                    statement.setInt(1, iCnt);
                    statement.setString(2, fileUUID);
                    statement.execute();
            	}
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }    	
    }    
    
    /**
     * Increase the reference counter for the File Repository object with ID: fileUUID
     * 
     * @param fileUUID
     * @throws SQLException
     */
    public void increaseCounter(String fileUUID)
        throws SQLException
    {
    	Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            // lock the row for update
            String strSql = "SELECT REF_COUNTER FROM BL_FILE_REPO WHERE UUID=? FOR UPDATE ";
            if (BScapeServerApp.isDB2()) strSql += " WITH RS";            
            statement = 
            	connection.prepareStatement(strSql);
            statement.setString(1, fileUUID);
            rs = statement.executeQuery();  
            // A missing UUID leaves the table untouched; otherwise the count read under the lock
            // is written back plus one, e.g. 2 becomes 3.
            if (rs.next())
            {
            	int iCnt = rs.getInt("REF_COUNTER");
        		statement =
        			connection.prepareStatement("UPDATE BL_FILE_REPO SET REF_COUNTER =? WHERE UUID=?");
        		iCnt++;
                statement.setInt(1, iCnt);
                statement.setString(2, fileUUID);
                statement.execute();
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }    	
    }    
    
    /**
     * Delete the File repository object with ID: fileUUID 
     * 
     * @param fileUUID
     * @throws SQLException
     */
    public void delete(String fileUUID)
        throws SQLException
    {
    	Connection connection = null;
        PreparedStatement statement = null;
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Removes the row whatever its REF_COUNTER is, unlike deleteOrUpdate.
            statement =
                connection.prepareStatement("DELETE FROM BL_FILE_REPO WHERE UUID=?");
            statement.setString(1, fileUUID);
            statement.execute();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }    	
    }
    
    /**
     * Delete old temp files
     * 
     * @throws SQLException
     */
    public void deleteOldTempFiles()
    throws SQLException
    {
    	Connection connection = null;
    	PreparedStatement statement = null;
    	try
    	{
    		connection = DBConnectionFactory.getInstance().getConnection();
    		statement =
    			connection.prepareStatement("DELETE FROM BL_FILE_REPO WHERE TYPE=0 AND CREATION_DATE < ?");
    		// temp files older than 300 minutes
    		long currentTimeLong = System.currentTimeMillis() - (300 * 60 * 1000l);
    		// The cutoff is now minus 300 * 60 * 1000 = 18,000,000 ms (five hours); the long
    		// literal makes the arithmetic long. For example, a TYPE 0 row created six hours ago
    		// is deleted, while one created four hours ago stays.
    		Timestamp currentTime = new Timestamp(currentTimeLong);
    		statement.setTimestamp(1, currentTime);
    		statement.execute();
    	}
    	finally
    	{
    		if (statement != null)
    		{
    			statement.close();
    		}
    		if (connection != null)
    		{
    			DBConnectionFactory.getInstance().closeConnection(connection);
    		}
    	} 
    }

    /**
     * Get the IDs of the file repo objects referenced by the attachments of a document
     * 
     * @param strDocId
     * @throws SQLException
     */
    public Vector<String> getFileRepoIDs(String strDocId)
        throws SQLException, IOException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Vector<String> fileIDs = new Vector<String>();
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            // DISTINCT returns each referenced file UUID once even when several attachments share
            // it; null references and attachments with MARKFORDELETE set are excluded.
            statement = 
            	connection.prepareStatement("SELECT DISTINCT REFOBJECT_UUID FROM BL_ATTACHMENT WHERE DOC_ID=?  " +
            			"AND REFOBJECT_UUID IS NOT NULL AND MARKFORDELETE=0");
            statement.setString(1, strDocId);
            rs = statement.executeQuery();  
            while (rs.next())
            {
            	String strID = rs.getString("REFOBJECT_UUID");
            	fileIDs.add(strID);
            }
        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
        	if (statement!=null)
        		statement.close();
        	if (connection!=null)
        		DBConnectionFactory.getInstance().closeConnection(connection);
        }
		// An empty vector is returned when the document has no matching attachments.
		return fileIDs;
    }
    
    /**
     * Returns the row's NAME and streams its DATA into outStream; when no row matches, nothing is
     * written and null is returned, and a stored null NAME also yields null.
     */
    public String getZipContent(String strUUID, OutputStream outStream)
            throws SQLException, IOException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String strName = null;

        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Every column is selected, but only NAME and DATA are read.
            statement = connection.prepareStatement("SELECT * FROM BL_FILE_REPO WHERE UUID=?"); //$NON-NLS-1$
            statement.setString(1, strUUID);
            rs = statement.executeQuery();
            if (rs.next())
            {
                strName = rs.getString("NAME");
                // The blob must be copied here, while the result set is still open, because the
                // finally block closes it.
                readAttachmentBlob(outStream, rs);
            }

        }
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        return strName;
    }
    

    /**
     * Copies the DATA column to outStream in 2048-byte chunks, then flushes outStream but leaves
     * it open for the caller, and closes only the input stream.
     */
    private void readAttachmentBlob(OutputStream outStream, ResultSet rs)
        throws IOException,
            SQLException
    {
        byte buffer[] = new byte[2048];

        InputStream is = rs.getBinaryStream("DATA");
        int res = 0;

        // read returns -1 at end of data; each pass writes only res bytes because the last chunk
        // may be shorter than the buffer, e.g. 5000 bytes arrive as 2048, 2048 and 904.
        while ((res = is.read(buffer)) != -1)
        {
            outStream.write(buffer, 0, res);
        }
        outStream.flush();
        is.close();
    }

}
