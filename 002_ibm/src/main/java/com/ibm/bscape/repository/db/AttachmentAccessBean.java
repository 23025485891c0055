/*
 * Stores attachment files as BLOB rows in the BL_ATTACHMENT table and streams them back to servlet
 * responses or output streams. Rows are versioned per ATTACHMENT_KEY: a read as of version V
 * takes, for each key, the row with the largest VERSION not above V, and drops it when that row
 * has MARKFORDELETE set. Deleting and reverting append copies at a newer version rather than
 * changing rows; those copies carry FROM_VERSION but no BLOB, so downloads follow FROM_VERSION
 * back to the row that holds the bytes. Methods without a Connection argument get one from
 * DBConnectionFactory and return it in their finally block; markedAsDeleteByAttachmentKey and
 * autosaveCleanup use the caller's connection and leave it open.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.InvalidImageException;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.objects.Attachment;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.IAttachmentAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

/**
 * Access bean to store attachments in a database BLOB
 * 
 */

public class AttachmentAccessBean implements IAttachmentAccessBean{
	
	/**
	 * Fully qualified class name, passed to the logger and to logp as the source class.
	 */
	private static final String CLASSNAME = AttachmentAccessBean.class.getName();
	/**
	 * Shared by all instances; only hasPhoto writes to it, and only at FINEST.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	
	/**
	 * Inserts one new row whose bytes are read from the file at the attachment's server path. The
	 * file is opened before the connection, so a missing file throws before any database work is
	 * done.
	 */
	public void create(String spaceId, long version, String docId, String parentId, Attachment attachment) throws SQLException, IOException{		
		Connection con = null;		
		PreparedStatement stmt = null;
		FileInputStream in = null;
		try{						
			// The new key gets the "ATT" prefix and is not returned, so callers cannot learn it
			// from this overload.
			String nextKey = UIDGenerator.getUID("ATT");
			
			in = new FileInputStream(attachment.getServerFullPathName());
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement("INSERT INTO BL_ATTACHMENT "
					+ "(ATTACHMENT_KEY, " 
					+ "ATTACHMENT_NAME, " 
					+ "PARENT_ID, "
					+ "DOC_ID, "
					+ "ATTACHMENT, " 
					+ "ATT_SIZE, "  
					+ "ISO_DATE, "
					+ "VERSION, "
					+ "SPACE_UUID, "
					+ "FROM_VERSION, "
					+ "ATTACHMENT_TYPE, "
					+ "PUBLICDOC, "
					+ "REFOBJECTTYPE, "
					+ "REFOBJECT_UUID) "			
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// A null file name or doc id is stored as SQL NULL; parentId is bound as given.
			stmt.setString(1, nextKey);
			if (attachment.getFileName() != null)
				stmt.setString(2, attachment.getFileName());
			else
				stmt.setNull(2, Types.VARCHAR);
			stmt.setString(3,parentId);
			if (docId != null) 
				stmt.setString(4, docId);
			else
				stmt.setNull(4, Types.VARCHAR);
			
			// getSize is cast to int both for the stream length and for ATT_SIZE, so the stored
			// size and the number of bytes read agree.
			stmt.setBinaryStream(5, in, (int)attachment.getSize());
			
			stmt.setInt(6, (int)attachment.getSize());
			stmt.setString(7, DateUtil.getCurrentISODate());
			stmt.setLong(8, version);
			stmt.setString(9, spaceId);

			// VERSION and FROM_VERSION get the same value, which marks this row as the one holding
			// its own BLOB.
			stmt.setLong(10, version);
			
			// Any value that does not parse as an int, including null (parseInt throws
			// NumberFormatException), falls back to type 0; for example "3" gives 3 and "abc"
			// gives 0.
			int attachmentType=0;
			try{			
				attachmentType = Integer.parseInt(attachment.getElementType());
			} catch(Exception e){
				attachmentType=0;
			}
			stmt.setInt(11, attachmentType);
			// PUBLICDOC is always written as 1 here.
			stmt.setInt(12, 1);
			if (attachment.getRefObjectType() != null) {
				stmt.setString(13, attachment.getRefObjectType());
			} else {
				stmt.setNull(13, Types.VARCHAR);
			}
			if (attachment.getRefObjectId() != null) {
				stmt.setString(14,attachment.getRefObjectId());
			} else {
				stmt.setNull(14, Types.VARCHAR);
			}
			stmt.execute();
		}finally{
			// The statement is closed before the file stream, and the connection is returned last,
			// whether or not the insert succeeded.
			if (stmt != null){
				stmt.close();
			}
			if (in != null)
				in.close();
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}		
	}        

	/**
	 * Inserts one row from a caller-supplied stream and returns the generated key. This method
	 * takes ownership of in: it closes the stream in finally even when the insert fails.
	 */
	public String create(String spaceId, long version, String docId, String parentId, 
			InputStream in, String attachmentName, String namespace, int attachmentType, int size, String refId, 
			String refType) throws SQLException, IOException {	
		Connection con = null;		
		PreparedStatement stmt = null;
				
		// The key is generated before the connection is opened, so it exists even if the insert
		// later throws; it is only returned on success.
		String nextKey = UIDGenerator.getUID("ATT");
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement("INSERT INTO BL_ATTACHMENT "
					+ "(ATTACHMENT_KEY, " 
					+ "ATTACHMENT_NAME, " 
					+ "PARENT_ID, "
					+ "DOC_ID, "
					+ "ATTACHMENT, " 
					+ "ATT_SIZE, "  
					+ "ISO_DATE, "
					+ "VERSION, "
					+ "SPACE_UUID, "
					+ "FROM_VERSION, "
					+ "ATTACHMENT_TYPE, "
					+ "NAMESPACE, "
					+ "REFOBJECTTYPE, "
					+ "REFOBJECT_UUID, "					
					+ "PUBLICDOC) "			
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			stmt.setString(1, nextKey);
			if (attachmentName != null)
				stmt.setString(2, attachmentName);
			else
				stmt.setNull(2, Types.VARCHAR);
			stmt.setString(3, parentId);
			if (docId != null) 
				stmt.setString(4, docId);
			else
				stmt.setNull(4, Types.VARCHAR);
			// A null stream stores a NULL BLOB while ATT_SIZE still records size, so such a row
			// has a size but no bytes to download.
			if (in == null) {
				stmt.setNull(5, Types.BLOB);
			} else {
				stmt.setBinaryStream(5, in, (int)size);
			}			
			stmt.setInt(6, (int)size);
			stmt.setString(7, DateUtil.getCurrentISODate());
			stmt.setLong(8, version);
			stmt.setString(9, spaceId);

			stmt.setLong(10, version);
			
			stmt.setInt(11, attachmentType);
			
			if (namespace != null) {
				stmt.setString(12, namespace);
			} else {
				stmt.setNull(12, Types.VARCHAR);
			}
			if (refType != null) {
				stmt.setString(13, refType);
			} else {
				stmt.setNull(13, Types.VARCHAR);
			}
			if (refId != null) {
				stmt.setString(14, refId);
			} else {
				stmt.setNull(14, Types.VARCHAR);
			}
			// Column order differs from the first create: PUBLICDOC is the fifteenth placeholder
			// here, after NAMESPACE, REFOBJECTTYPE and REFOBJECT_UUID.
			stmt.setInt(15, 1);
			stmt.execute();
		} finally {
			if (stmt != null){
				stmt.close();
			}
			if (in != null)
				in.close();
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		return nextKey;
	}
	
	public void delete(String attachmentKey, long version)throws SQLException {
		
	}	
	
	/**
	 * Physically removes every row, at every version, whose PARENT_ID matches.
	 */
	public void deleteByParentId(String parentId) throws SQLException{
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement("DELETE FROM BL_ATTACHMENT WHERE " + "PARENT_ID=?");
			// The id is lower-cased before binding, so only rows whose PARENT_ID is stored in
			// lower case are matched.
			stmt.setString(1, parentId.toLowerCase());
			stmt.execute();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	/**
	 * Physically removes every row of the document at every version, with the id bound exactly as
	 * given.
	 */
	public void deleteByDocId(String docId) throws SQLException{
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement("DELETE FROM BL_ATTACHMENT WHERE " + "DOC_ID=?");
			stmt.setString(1, docId);
			stmt.execute();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}	
	}

	public Collection<Attachment> getAttachmentsByParent(String parentId) throws SQLException {
		return null;
	}
	
	/**
	 * Streams the user's photo, stored as the VERSION 0 row under PARENT_ID equal to the user DN,
	 * and returns whether one was found.
	 */
	public boolean getPhoto(String strUserDN, HttpServletResponse response) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
					
			// Only the first matching row is used; if several rows share the DN at version 0,
			// which one is sent depends on the database's row order.
			stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?");
			stmt.setString(1, strUserDN);		
			stmt.setInt(2, 0);
			
			rs = stmt.executeQuery();			
			
			if (rs.next()) {
				OutputStream out = response.getOutputStream();				
				
				// The content type comes from the text after the last dot in the stored name, for
				// example "me.png" gives image/png, and a name without a dot gives image/jpg.
				String fileName = rs.getString("ATTACHMENT_NAME");
				String strExt = "jpg";
				int extPos = fileName.lastIndexOf(".");
				if ( extPos > -1)
					strExt = fileName.substring(extPos + 1);				
				response.setContentType("image/" + strExt);
								
				InputStream is = rs.getBinaryStream("ATTACHMENT");
			    // Copies the BLOB in 32 KB chunks until read returns -1; the response stream is
			    // flushed but not closed, which is left to the servlet container.
			    byte [] buffer = new byte[32768];
			    int res;
			    			    
				while ( true)
				{
					res = is.read( buffer);
					if ( res== -1)
						break;
					
					out.write( buffer, 0, res);				
				}
				
				out.flush();
				is.close();
				
				// Returning false writes nothing to the response, so the caller decides what to
				// send when no photo exists.
				return true;
			} else {
				return false;
			}
		}
		finally {
			if (rs != null)
				rs.close();
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	/**
	 * Tells whether the user has a photo ("isExist"); with bCheckWider the photo is also read to
	 * tell whether it is wider than high ("isWider").
	 */
	public Map<String, String> hasPhoto(String strUserDN, boolean bCheckWider) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, String> result = new HashMap<String, String>();
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			// Uses the same DN and VERSION 0 lookup as getPhoto, but selects only the key and the
			// BLOB.
			stmt = con.prepareStatement("SELECT ATTACHMENT_KEY, ATTACHMENT FROM BL_ATTACHMENT WHERE PARENT_ID = ? AND VERSION=?");
			stmt.setString(1, strUserDN);
			stmt.setInt(2, 0);

			rs = stmt.executeQuery();

			if (rs.next()) {
				if(logger.isLoggable(Level.FINEST)){
					logger.logp(Level.FINEST, CLASSNAME, "hasPhoto", new StringBuilder( " The user ")
					.append("\"").append(strUserDN)
					.append("\"").append(" has uploaded photo.")
					.toString());
				}
				
				result.put("isExist", "true");
				// Without bCheckWider the map holds only isExist, and the BLOB is never read.
				if (!bCheckWider) {
					return result;
				}
				InputStream is = rs.getBinaryStream("ATTACHMENT");
				// Starts as true, so a BLOB that ImageIO cannot decode (read returns null) is
				// reported as wider.
				boolean isWider = true;
				// calculate the height and width of the photo to tell the front end if the image is wider
				BufferedImage img = ImageIO.read(is);
				if (img != null) {
					int h = img.getHeight();
					int w = img.getWidth();
					// Only a strictly taller image is not wider: 200x300 gives false, while
					// 300x200 and a square 250x250 both give true.
					if (w < h) {
						isWider = false;
					}
				}
				result.put("isWider", Boolean.toString(isWider));
				return result;
			} else {
				if(logger.isLoggable(Level.FINEST)){
					logger.logp(Level.FINEST, CLASSNAME, "hasPhoto", new StringBuilder( " The user ")
					.append("\"").append(strUserDN)
					.append("\"").append(" has not uploaded photo yet.")
					.toString());
				}
				// When no photo exists the map holds only isExist=false and never isWider, even if
				// bCheckWider was set.
				result.put("isExist", "false");
				return result;
			}
		} finally {
			if (rs != null)
				rs.close();
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	
	/**
	 * Create multiple attachments.
	 * @param spaceId
	 * @param version
	 * @param docId
	 * @param parentId
	 * @param attachmentMap
	 * @param attachmentKey
	 * @param isBitmapForm
	 * @throws SQLException
	 * @throws IOException
	 * @throws InvalidImageException 
	 */
	public JSONArray createAttachments(String spaceId, long version, String docId, String parentId, Map attachmentMap, String attachmentKey, boolean isBitmapForm) throws SQLException, IOException, InvalidImageException{		
		Connection con = null;		
		PreparedStatement stmt = null;
		FileInputStream in = null;
		// Each stored attachment adds one JSON object with attachmentKey and filename, in the
		// order the map's key set iterates.
		JSONArray result = new JSONArray();
		
		try {			
			con = DBConnectionFactory.getInstance().getConnection();
			
			// All inserts share one connection; a failure partway leaves the earlier rows inserted
			// and throws without returning the array.
			for (Iterator it  = attachmentMap.keySet().iterator(); it.hasNext(); ) {
			
				JSONObject tmp = new JSONObject();
				String key = (String)it.next();
				
				Attachment attachment = (Attachment)attachmentMap.get(key);
						
				// When attachmentKey is non-null and isBitmapForm is false, every entry in the map
				// is inserted under that same key.
				String nextKey = attachmentKey;
				// For a bitmap form the image is validated first, which can throw
				// InvalidImageException before anything is inserted, and the key comes from
				// UserTaskUIAccessBean on the same connection, replacing attachmentKey.
				if (isBitmapForm) {
					BScapeHelper.validateImage(attachment);
					nextKey = new UserTaskUIAccessBean().getFormAttachmentKey(con, docId, version, false, 2);
				}
				
				// A key still null at this point gets a fresh id with the "ATA" prefix, unlike the
				// "ATT" prefix used by create.
				if (nextKey == null)
					nextKey = UIDGenerator.getUID("ATA");
				
				in = new FileInputStream(attachment.getServerFullPathName());
				stmt = con.prepareStatement("INSERT INTO BL_ATTACHMENT "
						+ "(ATTACHMENT_KEY, " 
						+ "ATTACHMENT_NAME, " 
						+ "PARENT_ID, "
						+ "DOC_ID, "
						+ "ATTACHMENT, " 
						+ "ATT_SIZE, "  
						+ "ISO_DATE, "
						+ "VERSION, "
						+ "SPACE_UUID, "
						+ "FROM_VERSION, "
						+ "ATTACHMENT_TYPE, "
						+ "PUBLICDOC, "
						+ "REFOBJECTTYPE, "
						+ "REFOBJECT_UUID) "			
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				stmt.setString(1, nextKey);
				if (attachment.getFileName() != null)
					stmt.setString(2, attachment.getFileName());
				else
					stmt.setNull(2, Types.VARCHAR);
				stmt.setString(3,parentId);
				if (docId != null) 
					stmt.setString(4, docId);
				else
					stmt.setNull(4, Types.VARCHAR);
				
				stmt.setBinaryStream(5, in, (int)attachment.getSize());
				
				stmt.setInt(6, (int)attachment.getSize());
				stmt.setString(7, DateUtil.getCurrentISODate());
				stmt.setLong(8, version);
				stmt.setString(9, spaceId);
				stmt.setLong(10, version);
				
				// ATTACHMENT_TYPE is 2 for a bitmap form and 0 otherwise; the element type on the
				// Attachment is not consulted, unlike in the first create.
				if (isBitmapForm) 
					stmt.setInt(11, 2);
				else
					stmt.setInt(11, 0);
				
				stmt.setInt(12, 1);
				// Reference type and id are always NULL for rows created here.
				stmt.setNull(13, Types.VARCHAR);
				stmt.setNull(14, Types.VARCHAR);
				stmt.execute();
				// The file and statement are closed at the end of each pass, because the next
				// iteration reassigns both variables.
				in.close();
				stmt.close();
				
				tmp.put("attachmentKey", nextKey);
				// A null file name appears as an empty string in the result, while the row itself
				// stores NULL.
				tmp.put("filename", ((attachment.getFileName() != null) ? attachment.getFileName() : ""));
				
				result.add(tmp);
				
				// With isBitmapForm only the first entry from the iterator is stored, so which
				// file is kept depends on the map's iteration order.
				if (isBitmapForm) {
					break;  // only save one bitmap form
				}
			}			
		}finally{				
			if (stmt != null){
				stmt.close();
			}
			if (in != null)
				in.close();
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}	
		return result;
	}

	/**
	 * Mark attachments as deleted.
	 * 
	 * @param ids
	 * @param version
	 * @throws SQLException
	 * @throws IOException
	 */
	public void deleteAttachments(JSONArray ids, Long version) throws SQLException, IOException{		
		Connection con = null;		
		
		try {			
			// One connection is shared across every id, and markedAsDeleteByAttachmentKey does not
			// close it; it is returned only after the loop.
			con = DBConnectionFactory.getInstance().getConnection();
			// Each element of ids must be a String key. An exception on one id stops the loop and
			// leaves the earlier ids already marked.
			for (int i = 0; i < ids.size(); i++) {
				String strId = (String)ids.get(i);
				markedAsDeleteByAttachmentKey(con, strId, version);
			}
		} finally {				
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Mark deleted on all attachments under this parent id.
	 * @param parentId
	 * @param version
	 * @throws SQLException
	 */
	public void markedAsDeleteByParentId(String parentId, long version) throws SQLException{
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();
			// At time t and version d, copy the doc with parent id equal to P and insert them into the table with same parent id and version = d. The default value of MARKFORDELETE is 0, so you need to copy rows to time t+1 and mark those rows as 1. 

			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			// The ATTACHMENT column is not copied, so the deletion marker rows carry no BLOB.
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, NAMESPACE, REFOBJECTTYPE, REFOBJECT_UUID, MARKFORDELETE ) ");
			buffer.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE,");
			// The new VERSION is embedded as a literal number taken from
			// DocumentUtil.getNextDocMajorVersion(version), while the parent id and the version
			// used in the as-of comparison are bound as parameters.
			buffer.append(DocumentUtil.getNextDocMajorVersion(version));
			buffer.append(", SPACE_UUID, FROM_VERSION, NAMESPACE, REFOBJECTTYPE, REFOBJECT_UUID, 1 FROM BL_ATTACHMENT T1 WHERE PARENT_ID=? ");
			// The correlated subquery picks each key's newest row at or below version, so only
			// keys that are live as of that version receive a marker row.
			buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY = T2.ATTACHMENT_KEY ");
			buffer.append(" AND VERSION<=?) ");
			// Keys already deleted as of version are skipped, so calling this twice for the same
			// version adds no second marker for them.
			buffer.append("AND MARKFORDELETE=0");
			
			stmt = con.prepareStatement(buffer.toString());
			stmt.setString(1, parentId);
			stmt.setLong(2, version);			
			stmt.execute();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	/**
	 * Mark all attachments of a document as deleted.
	 * @param docId
	 * @param version
	 * @throws SQLException
	 */
	public void markAsDeleteByDocId(String docId, long version) throws SQLException{
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();
			// At time t and version d, copy the doc with parent id equal to P and insert them into the table with same parent id and version = d. The default value of MARKFORDELETE is 0, so you need to copy rows to time t+1 and mark those rows as 1. 

			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, NAMESPACE, REFOBJECTTYPE, REFOBJECT_UUID, MARKFORDELETE ) ");
			buffer.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			// Same copy-with-marker scheme as markedAsDeleteByParentId, but every key of the
			// document is covered, whatever its parent.
			buffer.append(DocumentUtil.getNextDocMajorVersion(version));
			buffer.append(", SPACE_UUID, FROM_VERSION, NAMESPACE, REFOBJECTTYPE, REFOBJECT_UUID, 1 FROM BL_ATTACHMENT T1 WHERE DOC_ID = ? ");
			// As with the parent variant, a key whose latest row at or below version is already
			// marked deleted gets no new row.
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY = T2.ATTACHMENT_KEY AND VERSION<=? )");
			buffer.append(" AND MARKFORDELETE=0");
			
			stmt = con.prepareStatement(buffer.toString());
			stmt.setString(1, docId);
			stmt.setLong(2, version);			
			stmt.execute();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	
	
	/**
	 * Mark one attachment as deleted. We don't really delete the attachment.
	 * 
	 * @param con
	 * @param strAttachmentKey
	 * @param version
	 * @throws SQLException
	 */
	public void markedAsDeleteByAttachmentKey(Connection con, String strAttachmentKey, long version) throws SQLException{
		PreparedStatement stmt = null;
		try{
			// Works on the caller's connection and closes only its statement, so it can run
			// several times inside one connection, as deleteAttachments does.
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, MARKFORDELETE ) ");
			buffer.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE,");
			// Unlike the other mark methods, the new version is version plus 100000, for example 7
			// becomes 100007. NAMESPACE is not in the column list, so the marker row leaves it
			// unset.
			buffer.append(version + 100000L);
			buffer.append(", SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, 1 FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY=? ");
			// The key is bound twice, once for the outer row and once for the subquery, followed
			// by the as-of version.
			buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T2.ATTACHMENT_KEY=? AND VERSION<=?) ");
			buffer.append("AND MARKFORDELETE=0");

			stmt = con.prepareStatement(buffer.toString());
			stmt.setString(1, strAttachmentKey);
			stmt.setString(2, strAttachmentKey);			
			stmt.setLong(3, version);
			stmt.execute();
		}finally{
			if (stmt != null){
				stmt.close();
			}
		}
	}

	/**
	 * Get list of attachments in one Document Object.
	 * @param document
	 * @param version
	 * @throws SQLException
	 */
	public Collection<IAttachment> getAllAttachmentsInDoc(Document document, long version) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Collection<IAttachment> attachments = new ArrayList<IAttachment>();
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			
			// Returns the document's live attachments as of version: for each key the newest row
			// at or below version, dropped when that row is marked deleted.
			stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE T1.DOC_ID=? " 
					+ "AND VERSION=(SELECT MAX(VERSION)"
					+" FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY "
					+" AND T2.VERSION<=?) AND T1.MARKFORDELETE=0");
			
			stmt.setString(1, document.getUUID());
			stmt.setLong(2, version);

			rs = stmt.executeQuery();			
			
			while(rs.next()){
				Attachment attachment = new Attachment();
				
				attachment.setUUID(rs.getString("ATTACHMENT_KEY")); // to retrieve the attachment content from DB
				attachment.setFileName(rs.getString("ATTACHMENT_NAME")); // to display the file name on the client side
				attachment.setSize(rs.getInt("ATT_SIZE"));

				// FROM_VERSION, not VERSION, becomes the attachment's version id, so a copied row
				// reports the version that holds its bytes.
				attachment.setVersionId(rs.getLong("FROM_VERSION"));
				
				attachment.setNameSpace(rs.getString("NAMESPACE"));

				// store the reference Object type and id so it can be used for retrieving relation attachments
                attachment.setRefObjectId(rs.getString("REFOBJECT_UUID"));
                attachment.setRefObjectType(rs.getString("REFOBJECTTYPE"));
                
				// ISO_DATE is stored as text and converted to a Timestamp through DateUtil.
				java.sql.Timestamp uploadTime = DateUtil.convertStringToTimestamp(rs.getString("ISO_DATE"));
				attachment.setUploadTime(uploadTime);
				attachment.setElementType(new Integer(rs.getInt("ATTACHMENT_TYPE")).toString());

				// Rows whose parent is the document itself are returned; rows under any other
				// parent are added to the document's attachments map instead of to the result.
				String parentId = rs.getString("PARENT_ID");				
				
				if (parentId.equals(document.getUUID())){
					// it means the attachment belongs to this document
					attachments.add(attachment);
				}else{
					// The map values are Vectors grouped by parent id; a Vector is created on the
					// first attachment of that parent and reused for later ones.
					Vector<IAttachment> attachmentVector = (Vector<IAttachment>)document.getAttachmentsMap().get(parentId);
					if (attachmentVector == null){
						attachmentVector = new Vector<IAttachment>();
						document.getAttachmentsMap().put(parentId, attachmentVector);
					}
					attachmentVector.add(attachment);
				}
			}
		} finally{			
			if (rs != null)
				rs.close();
			if(stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		
		return attachments;
	}
	
	/**
	 * Download attachment to client side.
	 * @param attachmentKey
	 * @param version
	 * @param response
	 * @param strUserAgent
	 * @param isImage
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean getAttachment(String attachmentKey, long version, HttpServletResponse response, String strUserAgent, boolean isImage) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
					
			// Finds the key's row as of version; no row, or a newest row that is marked deleted,
			// makes the method return false before anything is written.
			stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? " 
					  +" AND VERSION =(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY "
					  +" AND VERSION<=?) AND MARKFORDELETE=0 "); 
			stmt.setString(1, attachmentKey);
			stmt.setLong(2, version);
			
			rs = stmt.executeQuery();			
			
			if (rs.next()) {
				// Non-image downloads use a generic download type; images get image/ plus the
				// name's extension, as in getPhoto.
				String contentType = "application/download; Charset=UTF-8";
				String fileName = rs.getString("ATTACHMENT_NAME");
				
				if (isImage) {
					String strExt = "jpg";
					int extPos = fileName.lastIndexOf(".");
					if ( extPos > -1)
						strExt = fileName.substring(extPos + 1);
					contentType = "image/" + strExt;
				}
				
				// The headers are all set in this branch before readAttachmentBlob writes any
				// bytes, which is required for them to reach the client.
				OutputStream out = response.getOutputStream();
				
				response.setContentType(contentType);
				
				// strUserAgent is only consulted for non-image downloads. A user agent containing
				// "MSIE" gets a plain filename parameter with only DBCS characters encoded, plus
				// no-store caching headers.
				if (!isImage) {
					if (strUserAgent.indexOf("MSIE") > -1) {
						// For IE, only the DBCS characters of the filename are encoded
						fileName = BScapeHelper.encodeDBCSOnly(fileName);
						response.setHeader("Content-Disposition","attachment; filename=\"" + fileName + "\";");
						response.setHeader("Cache-Control", "no-store");
						response.setHeader("expires", "0");
					} else {
						// Other browsers get the URL-encoded UTF-8 filename in the RFC 5987 form
						fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
						// URLEncoder turns spaces into "+", so they are replaced with "%20": "my
						// file.txt" becomes "my%20file.txt".
						response.setHeader("Content-Disposition","attachment; filename*=UTF-8'en'" + fileName);
					}
				}
				
				// A row copied by revert or by a mark method has VERSION different from
				// FROM_VERSION and no BLOB of its own. For example, a request for version 10 finds
				// a copy at 9 with FROM_VERSION 5, so the bytes are read from the version 5 row.
				long attVersion =  rs.getLong("VERSION");
				long attFrom_Version =  rs.getLong("FROM_VERSION");
				
				if (attVersion != attFrom_Version) {
					rs.close();
					stmt.close();
					// The first result set and statement are closed before being replaced, so the
					// finally block closes only the second pair.
					stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? AND VERSION = ? AND MARKFORDELETE=0 ");
					stmt.setString(1, attachmentKey);
					stmt.setLong(2, attFrom_Version);
					rs = stmt.executeQuery();		
					if (rs.next()) {
						readAttachmentBlob(out, rs);
					} else {
						return false;
					}
				} else {
					readAttachmentBlob(out, rs);
				}				
			} else {
				return false;
			}
		}
		finally {
			if (rs != null)
				rs.close();
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		return true;
	}

	/**
	 * Same as-of lookup as the servlet variant, but it writes the raw bytes to out without setting
	 * any headers.
	 */
	public boolean getAttachment(String attachmentKey, long version, OutputStream out) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
					
			stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? " 
					  +" AND VERSION =(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY "
					  +" AND VERSION<=?) AND MARKFORDELETE=0 "); 
			stmt.setString(1, attachmentKey);
			stmt.setLong(2, version);
			
			rs = stmt.executeQuery();			
			
			if (rs.next()) {
				long attVersion =  rs.getLong("VERSION");
				long attFrom_Version =  rs.getLong("FROM_VERSION");
				// A row with a REFOBJECT_UUID has its content served from FileRepositoryAccessBean
				// by that id, and the BLOB and FROM_VERSION are ignored; true is returned
				// regardless of what getZipContent returns.
				String refId = rs.getString("REFOBJECT_UUID");
				if (refId != null) {
					FileRepositoryAccessBean fileRepoAB = new FileRepositoryAccessBean();					
					fileRepoAB.getZipContent(refId, out);
					return true;
				}

				// Equal versions mean this row holds the bytes itself; otherwise the row at
				// FROM_VERSION is read, and the method returns false if that row is missing or
				// marked deleted.
				if (attVersion == attFrom_Version) {
					readAttachmentBlob(out, rs);
				} else {
					rs.close();
					stmt.close();
					stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE ATTACHMENT_KEY = ? AND VERSION = ? AND MARKFORDELETE=0 ");
					stmt.setString(1, attachmentKey);
					stmt.setLong(2, attFrom_Version);
					rs = stmt.executeQuery();		
					if (rs.next()) {
						readAttachmentBlob(out, rs);
						return true;
					} else {
						return false;
					}
				}				
			} else {
				return false;
			}
		}
		finally {
			if (rs != null)
				rs.close();
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		// Reached only on the direct BLOB path, after readAttachmentBlob has written the bytes.
		return true;
	}

	/**
	 * Writes the content of the Visio mapping stored under the attachment key to out. Returns
	 * false when there is no such mapping.
	 */
	public boolean getVisioMapping(String mappingKey, OutputStream out) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// The lookup SQL comes from BScapeSelectStatements and takes the mapping key as its
			// only parameter.
			stmt = con.prepareStatement(BScapeSelectStatements.SELECT_VISIO_MAPPING);
			stmt.setString(1, mappingKey);
			rs = stmt.executeQuery();
			if (rs.next()) {
				// The Visio import keeps the drawing in the file repository and only its
				// reference in the row, as getAttachment reads such rows.
				String refId = rs.getString("REFOBJECT_UUID");
				if (refId != null) {
					return new FileRepositoryAccessBean().getZipContent(refId, out) != null;
				}
				// Without a reference id the row's own BLOB is streamed; unlike getAttachment,
				// FROM_VERSION is not followed here.
				readAttachmentBlob(out, rs);
				return true;
			}
			return false;
		}
		finally {
			if (rs != null)
				rs.close();
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Returns the attachments of the parent with the given ATTACHMENT_TYPE as of the version.
	 * Keys whose row at that version is marked deleted are left out.
	 */
	public Collection<IAttachment> getAttachmentsByParentAndTypeAndVersion(String parentId, int type, long version) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Collection<IAttachment> attachments = new ArrayList<IAttachment>();
		
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			
			// The type filter is applied to the outer row only, so a key is found when its newest
			// row at or below version has the requested type.
			stmt = con.prepareStatement("SELECT * FROM BL_ATTACHMENT T1 WHERE T1.PARENT_ID=? AND T1.ATTACHMENT_TYPE=? " 
					+ "AND VERSION=(SELECT MAX(VERSION)"
					+" FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY "
					+" AND T2.VERSION<=?) AND T1.MARKFORDELETE=0");
			stmt.setString(1, parentId);
			stmt.setInt(2, type);
			stmt.setLong(3, version);

			rs = stmt.executeQuery();			
			
			// Each row is mapped with the same fields as in getAllAttachmentsInDoc, but without
			// sorting by parent.
			while(rs.next()){
				Attachment attachment = new Attachment();
				attachment.setUUID(rs.getString("ATTACHMENT_KEY"));
				attachment.setFileName(rs.getString("ATTACHMENT_NAME"));
				attachment.setSize(rs.getInt("ATT_SIZE"));
				attachment.setVersionId(rs.getLong("FROM_VERSION"));
				attachment.setNameSpace(rs.getString("NAMESPACE"));
                attachment.setRefObjectId(rs.getString("REFOBJECT_UUID"));
                attachment.setRefObjectType(rs.getString("REFOBJECTTYPE"));
				attachment.setUploadTime(DateUtil.convertStringToTimestamp(rs.getString("ISO_DATE")));
				attachment.setElementType(Integer.toString(rs.getInt("ATTACHMENT_TYPE")));
				attachments.add(attachment);
			}
		} finally{			
			if (rs != null)
				rs.close();
			if(stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		
		return attachments;
	}

	/**
	 * Copies the ATTACHMENT BLOB of the current row to out in 2 KB chunks until end of stream. The
	 * caller must already have positioned rs on a row.
	 */
	private void readAttachmentBlob(OutputStream out, ResultSet rs) throws IOException, SQLException {
		InputStream is = rs.getBinaryStream("ATTACHMENT");
		byte [] buffer = new byte[2048];
		int res;
			    			    
		while ( true)
		{
			res = is.read( buffer);
			if ( res== -1)
				break;
						
			out.write( buffer, 0, res);				
		}
		
		out.flush();
		// Only the BLOB input stream is closed; out belongs to the caller and stays open after
		// being flushed.
		is.close();
	}
	

	/**
	 * Delete all the attachment created when the task is auto-saved.
	 * 
	 * @param con
	 * @param docId
	 * @param lastCheckpoint: the last checkpoint when the user manually saved a version. 
	 * @throws SQLException
	 */
	public void autosaveCleanup(Connection con, String docId, long lastCheckpoint) throws SQLException {
		PreparedStatement stmt = null; 
		try {
			// Delete the attachment rows that are older than their max version and newer than the last checkpoint.
			stmt = con.prepareStatement("DELETE FROM BL_ATTACHMENT T1 WHERE DOC_ID=? AND VERSION<"
						+ "(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY)"
						+ " AND VERSION>?");
			// The subquery takes the key's MAX over all versions, so each key's newest row always
			// survives. For example, with checkpoint 3 and rows at versions 2, 4, 5 and 6, rows 4
			// and 5 are deleted while 2 and 6 remain.
			stmt.setString(1, docId);
			stmt.setLong(2, lastCheckpoint);
			stmt.execute();	
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Revert the attachment to the specified version
	 * 
	 * It will copy all attachments between the revert to version and latestVerison, then copy all attachments which 
	 * is not in the revertTo to latestVersion and set its MARKFORDELETE to 1
	 * 
	 * @param docId
	 * @param revertTo
	 * @param latestVersion
	 * @throws SQLException
	 */
	public void	revert(String docId, long revertTo, long latestVersion) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			// First pass: every key of the document that changed in the range (revertTo,
			// latestVersion] gets its state as of revertTo copied to the next major version,
			// keeping that row's MARKFORDELETE.
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, MARKFORDELETE ) ");
			buffer.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE,");
			// Both passes write the same new version, computed from latestVersion, so after the
			// revert an as-of read at that version sees the reverted state.
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, MARKFORDELETE FROM BL_ATTACHMENT T1 WHERE ");
			// A key with no row at or below revertTo has a NULL MAX in the version subquery, so it
			// produces no row in this pass and is handled by the second pass.
			buffer.append(" ATTACHMENT_KEY IN (SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?)");
			
			stmt = con.prepareStatement(buffer.toString());
			stmt.setString(1, docId);
			stmt.setLong(2, revertTo);			
			stmt.setLong(3, latestVersion);			
			stmt.setLong(4, revertTo);			
			// The number of rows is not used afterwards.
			int cnt = stmt.executeUpdate();
			
			// For those don't exist in the revertTo, were created after revertTo version, copy them and mark them as deleted.
			buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, MARKFORDELETE ) ");
			buffer.append("SELECT ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE,");
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, FROM_VERSION, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, 1 FROM BL_ATTACHMENT T1 WHERE ");
			buffer.append(" ATTACHMENT_KEY IN (SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// Second pass: keys first seen after revertTo, because they have no row of this
			// document at or below revertTo, are copied from their latest state with MARKFORDELETE
			// forced to 1.
			buffer.append(" AND ATTACHMENT_KEY NOT IN (SELECT ATTACHMENT_KEY FROM BL_ATTACHMENT WHERE DOC_ID=? AND VERSION <=?)");
			// Keys whose latest row is already marked deleted are skipped, so no second marker is
			// added for them.
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTACHMENT T2 WHERE T1.ATTACHMENT_KEY=T2.ATTACHMENT_KEY AND VERSION<=?) AND MARKFORDELETE=0");
			
			// The statement from the first pass is not closed before this assignment; the finally
			// block closes only the second one.
			stmt = con.prepareStatement(buffer.toString());
			stmt.setString(1, docId);
			stmt.setLong(2, revertTo);			
			stmt.setLong(3, latestVersion);			
			stmt.setString(4, docId);
			stmt.setLong(5, revertTo);			
			stmt.setLong(6, latestVersion);			
			cnt = stmt.executeUpdate();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}		
	}

	/**
	 * Copies one stored row, including its BLOB, under a new key, parent, document and space. The
	 * copy's VERSION and FROM_VERSION are both 100000, so it counts as a row that holds its own
	 * bytes.
	 */
	public void copyAttachment(String strOldKey, String strNewKey, String strDocId, String strParentId, long version, String strSpaceId) throws SQLException
	{		
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTACHMENT ");
			buffer.append("( ATTACHMENT_KEY, ATTACHMENT_NAME, PARENT_ID, DOC_ID, ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(" VERSION, SPACE_UUID, FROM_VERSION, ATTACHMENT, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, PUBLICDOC) ");
			// The ids are embedded as quoted SQL literals after escapeSql rather than bound as
			// parameters. A null id becomes the text null inside the quotes, not SQL NULL.
			buffer.append("SELECT '");
			buffer.append(escapeSql(strNewKey));
			buffer.append("', ATTACHMENT_NAME, '");
			buffer.append(escapeSql(strParentId));
			buffer.append("','");
			buffer.append(escapeSql(strDocId));
			buffer.append("', ATT_SIZE, ISO_DATE, ATTACHMENT_TYPE, ");
			buffer.append(100000L);
			buffer.append(", '");
			buffer.append(escapeSql(strSpaceId));
			buffer.append("', ");
			buffer.append(100000L);
			buffer.append(", ATTACHMENT, REFOBJECTTYPE, REFOBJECT_UUID, NAMESPACE, PUBLICDOC ");
			buffer.append(" FROM BL_ATTACHMENT WHERE ATTACHMENT_KEY='");
			buffer.append(escapeSql(strOldKey));
			// The source row must sit at exactly this version, not as of it, and must not be
			// marked deleted; otherwise nothing is copied and no error is raised.
			buffer.append("' AND VERSION=");
			buffer.append(version);
			buffer.append(" AND MARKFORDELETE=0");
			// The statement has no placeholders, so nothing is bound before executeUpdate.
			stmt = con.prepareStatement(buffer.toString());
			
			stmt.executeUpdate();
		}finally{
			if (stmt != null){
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}		
	}	

	// doubles single quotes so the value can be used inside an SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
