/*
 * Keeps BL_PUBLIC_DOC rows that copy a document's BL_DOC_INFO fields together with a published
 * version, publish date and publisher. create copies the live row by INSERT ... SELECT and stamps
 * it with the short update; when the row already exists, it reloads the live fields through
 * selectMostRecentCheckpoint and rewrites all of them with the long update. Both update overloads
 * use a connection passed in and leave it open, while the other methods get and return their own
 * through DBConnectionFactory. getPublicDocSummary and delete read and remove the stored row by
 * UUID.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.ITag;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Tag;
import com.ibm.bscape.repository.IPublicDocumentAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/*
 * This class supports CRUD operations that take place on BL_PUBLIC_DOC table.
 * This table stores a checkpoint of the published version of a document.
 */

public class PublicDocumentAccessBean implements IPublicDocumentAccessBean {

	//Copies the document row from BL_DOC_INFO; if an entry already exists, it is updated instead.
	public void create(String docId, long version, String publisher_DN, String publisher_Name) throws SQLException {		
		Connection con = null;
		PreparedStatement pstmt = null;
		IDocument doc = null;
		
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			// Rows marked for deletion are excluded, so for such a document the insert copies zero
			// rows and raises no error, and the update then only touches a row published earlier.
			pstmt = con.prepareStatement("INSERT INTO BL_PUBLIC_DOC ( UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, TAGS, TAGSLCASE, NAMELCASE, ID, NAMESPACE ) "+
								  "SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, TAGS, TAGSLCASE, NAMELCASE, ID, NAMESPACE FROM BL_DOC_INFO D1 WHERE D1.UUID=?  AND D1.MARKFORDELETE=0");
			pstmt.setString(1, docId);
			pstmt.execute();

			// Needed after the copy because INSERT ... SELECT brings over BL_DOC_INFO's VERSION
			// and no publish data; this overwrites VERSION with the given value and sets the date
			// and publisher.
			update(con, docId, version, publisher_DN, publisher_Name);
		}catch(SQLException ie) {
			if (ie instanceof DuplicateKeyException ||
					( ie.getSQLState() != null && ie.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode() ))) {
				// Runs on a second connection from the factory while con stays open, and con is
				// then reused for the update.
				doc = selectMostRecentCheckpoint(docId);
				if (doc != null)	//null when no active document is left in BL_DOC_INFO
					update(con, docId, version, doc, publisher_DN, publisher_Name);
			} else
				throw ie;
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	
	/**
	 * Touches only the version, publish date and publisher fields; the copied name, tags and other
	 * content columns keep their values.
	 */
	public void update(Connection con, String docId, long version, String publisher_DN, String publisher_Name) throws SQLException 
	{
		PreparedStatement pstmt = null;

		try{
			pstmt = con.prepareStatement("UPDATE BL_PUBLIC_DOC SET VERSION = ?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=? WHERE UUID=?");
			
			pstmt.setLong(1, version);
			pstmt.setString(2, DateUtil.getCurrentISODate());
			pstmt.setString(3, publisher_DN);
			pstmt.setString(4, publisher_Name);
			pstmt.setString(5, docId);
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
		}
	}
	
	/**
	 * Rewrites every copied column from doc plus the publish fields. Null getters are bound as SQL
	 * NULL of type VARCHAR, and the lowercase columns are derived here, e.g. name "Order Flow"
	 * gives NAMELCASE "order flow".
	 */
	public void update(Connection con, String docId, long version, IDocument doc, String publisher_DN, String publisher_Name) throws SQLException 
	{
		PreparedStatement pstmt = null;

		try{
			pstmt = con.prepareStatement("UPDATE BL_PUBLIC_DOC SET VERSION = ?, NAME=?, DESCRIPTION=?, TYPE=?, PUBLISHDATE=?, PUBLISHER_DN=?, PUBLISHER_NAME=?, TAGS=?, TAGSLCASE=?, NAMELCASE=?, ID=?, NAMESPACE=?, SUBTYPE=? WHERE UUID=?");
			pstmt.setLong(1, version);
			if (doc.getName() == null)			pstmt.setNull(2, java.sql.Types.VARCHAR);
			else								pstmt.setString(2, doc.getName());
			if (doc.getDescription() == null)	pstmt.setNull(3, java.sql.Types.VARCHAR);
			else								pstmt.setString(3, doc.getDescription());
			if (doc.getElementType() == null)	pstmt.setNull(4, java.sql.Types.VARCHAR);
			else								pstmt.setString(4, doc.getElementType());
			pstmt.setString(5, DateUtil.getCurrentISODate());
			pstmt.setString(6, publisher_DN);
			pstmt.setString(7, publisher_Name);
			
			// Only the first tag is stored, in both TAGS and TAGSLCASE, so doc must carry at least
			// one tag; selectMostRecentCheckpoint adds one, built from the TAGS column.
			Collection tags = doc.getTags();
			Object[] tlist = (Object[]) tags.toArray();   
			ITag tag = (ITag)tlist[0];
			if (tag.getName() == null)	pstmt.setNull(8, java.sql.Types.VARCHAR);
			else						pstmt.setString(8, tag.getName());
			if (tag.getName() == null)	pstmt.setNull(9, java.sql.Types.VARCHAR);
			else						pstmt.setString(9, tag.getName().toLowerCase());
			if (doc.getName() == null)	pstmt.setNull(10, java.sql.Types.VARCHAR);
			else						pstmt.setString(10, doc.getName().toLowerCase());
			if (doc.getID() == null)	pstmt.setNull(11, java.sql.Types.VARCHAR);
			else						pstmt.setString(11, doc.getID());
			if (doc.getNameSpace() == null)	pstmt.setNull(12, java.sql.Types.VARCHAR);
			else							pstmt.setString(12, doc.getNameSpace());
			if (doc.getSubType() == null)	pstmt.setNull(13, java.sql.Types.VARCHAR);
			else							pstmt.setString(13, doc.getSubType());
			pstmt.setString(14, docId);
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
		}
	}
	/**
	 * Removes the published copy only; BL_DOC_INFO is untouched, and an unknown UUID deletes
	 * nothing.
	 */
	public void delete(String docId) throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
		
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			pstmt = con.prepareStatement("DELETE FROM BL_PUBLIC_DOC WHERE UUID = ?");
			pstmt.setString(1, docId);
			pstmt.execute();
		}finally{
			if (pstmt != null)
				pstmt.close();
			
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}

	/**
	 * Reads the live, not-deleted BL_DOC_INFO row and returns null when there is none; ID and
	 * NAMESPACE are not selected, so they are left as a new Document holds them.
	 */
	public IDocument selectMostRecentCheckpoint(String docId) throws SQLException 
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Document doc = null;
		
		try{
			con = DBConnectionFactory.getInstance().getConnection();

			pstmt = con.prepareStatement(" SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, TAGS " + 
										" FROM BL_DOC_INFO D1 WHERE D1.UUID=?  AND D1.MARKFORDELETE=0");
			pstmt.setString(1, docId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				doc = new Document();
				doc.setUUID(rs.getString("UUID"));
				doc.setName(rs.getString("NAME"));
				doc.setDescription(rs.getString("DESCRIPTION"));
				doc.setElementType(rs.getString("TYPE"));
				doc.setSubType(rs.getString("SUBTYPE"));
				doc.setVersionId(rs.getLong("VERSION"));
				doc.setSpaceUUID(rs.getString("SPACE_UUID"));
				doc.setOrgDN(rs.getString("ORG_DN"));

				// The whole TAGS column becomes a single Tag, which is what the long update reads
				// at index 0.
				Tag t = new Tag();
				t.setName(rs.getString("TAGS"));
				doc.addTags(t);
			}
		}finally{
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
			
			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
		return doc;
	}
	
	/**
	 * Returns null when nothing is published for this UUID.
	 */
	public IDocument getPublicDocSummary( String docId ) throws SQLException {
		Connection con = null;
		PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    Document doc = null;
	    
	    try{
	    	con = DBConnectionFactory.getInstance().getConnection();

	        pstmt = con.prepareStatement("SELECT * FROM BL_PUBLIC_DOC WHERE UUID=?");
	        pstmt.setString(1, docId);
	        rs = pstmt.executeQuery();

	        if (rs.next()) {

				doc = new Document();
				doc.setVersionId( rs.getLong("VERSION"));
				doc.setUUID(rs.getString("UUID"));
				doc.setName(rs.getString("NAME"));
				doc.setDescription(rs.getString("DESCRIPTION"));
				doc.setElementType(rs.getString("TYPE"));
				doc.setSubType(rs.getString("SUBTYPE"));
				doc.setID(rs.getString("ID"));
				doc.setNameSpace(rs.getString("NAMESPACE"));

				Tag tags = new Tag();
				tags.setName(rs.getString("TAGS"));
				doc.addTags(tags);
				// The single PUBLISHDATE value serves as both creation date and last update, so
				// the activity reflects only the latest publish.
				DocumentActivity documentActivity = new DocumentActivity();
				documentActivity.setCreationDate( rs.getString("PUBLISHDATE") );
				documentActivity.setLastUpdate( rs.getString("PUBLISHDATE") );
				doc.setActivity( documentActivity);

	        }
	    }finally{
	        if (rs!=null)
	            rs.close();

	        if (pstmt != null)
	            pstmt.close();
	        
	        if (con != null)
	            DBConnectionFactory.getInstance().closeConnection(con);
	    }
	    return doc;
	}
	
}
