/*
 * Stores and removes per-document sync rows in BL_DOC_SYNC, each holding a document id plus an
 * optional latest editor DN, EDS id and space UUID. Each method that touches the database takes
 * its own connection from DBConnectionFactory and returns it in a finally block, so calls share no
 * state beyond the static logger. syncDocUpdate does no database work at all.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/*
 * DAO for managing the doc sync info, i.e. the latest editor, EDS and space
 * registered for a document.
 */
public class DocumentSyncAccessBean {

	private static final String CLASSNAME = DocumentSyncAccessBean.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME,
                                                      null);
	
	/**
	 * Removes every BL_DOC_SYNC row whose DOC_ID matches; when no row matches, the statement still
	 * succeeds and nothing changes.
	 */
	public void deleteByDocId(String uuid) throws SQLException {
		
		Connection c = null;
		PreparedStatement ps = null;
		
		try {
			c = DBConnectionFactory.getInstance().getConnection();
			ps = c.prepareStatement("DELETE FROM BL_DOC_SYNC WHERE DOC_ID=?");
			ps.setString(1, uuid);
			ps.execute();
						    
		} finally {

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}
		}
	}

	
	public void create(String docId, String latestEditorDn, String edsId, String spaceUuid) throws SQLException {
		
		Connection c = null;
		PreparedStatement ps = null;
		
		
		try {
			c = DBConnectionFactory.getInstance().getConnection();
			
			ps = c.prepareStatement("INSERT INTO BL_DOC_SYNC ( DOC_ID, LATEST_EDITOR_DN, EDS_ID, SPACE_UUID) VALUES (?, ?, ?, ?)");

			ps.setString(1, docId);
			
			// The editor DN is stored lower-cased, so "CN=Admin" is written as "cn=admin"; this
			// and the next two optional values become SQL NULL of type VARCHAR when passed as null
			// rather than failing in setString.
			if(latestEditorDn == null){
				ps.setNull(2, java.sql.Types.VARCHAR);
			} else {
				ps.setString(2, latestEditorDn.toLowerCase());
			}
			
			if(edsId == null){
				ps.setNull(3, java.sql.Types.VARCHAR);
			} else {
				ps.setString(3, edsId);
			}
			
			if(spaceUuid == null){
				ps.setNull(4, java.sql.Types.VARCHAR);
			} else {
				ps.setString(4, spaceUuid);
			}
			 
			ps.execute();
		} finally {

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}

		}
	}
	
	
	/**
	 * Returns true only when a BL_DOC_SYNC row exists for the id, reading it with SELECT ... FOR
	 * UPDATE. On databases other than Oracle, " WITH RS" is appended as an isolation clause,
	 * giving "... FOR UPDATE  WITH RS".
	 */
	private boolean lockDocumentForUpdate(String docStorageId) throws SQLException {
		
		Connection c = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		boolean locked = false;
		
		try {
			c = DBConnectionFactory.getInstance().getConnection();
			String sql = "SELECT * FROM BL_DOC_SYNC WHERE DOC_ID=? FOR UPDATE ";
			if(!BScapeServerApp.isOracle()){
				sql += " WITH RS";
			}
			ps = c.prepareStatement(sql);
			ps.setString(1, docStorageId);
			rs = ps.executeQuery();
			
			// Only the presence of a first row matters; its column values are not read.
			if(rs.next()){
				locked = true;
			}
						    
		} finally {

			if (ps != null) {
				ps.close();
			}

			if (c != null) {
				DBConnectionFactory.getInstance().closeConnection(c);
			}
		}
		return locked;
	}

	// No sync check is performed; the update is always allowed
	public boolean syncDocUpdate(String docId, String latestEditorDn, String edsId, String spaceUuid, String bseBody ) throws SQLException {
		
		return true;
	}
	
	
}
