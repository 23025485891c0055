/*
 * Records and queries which users own which documents in BL_DOCOWNERSHIPS. Each row pairs an owner
 * DN and name with a document id and an ISSPACEOWNER flag of 1 or 0. Most methods take a
 * connection from DBConnectionFactory and return it in a finally block; the getOwners and
 * getDocumentsOwnedBy overloads that take a Connection leave it open for the caller. Owner DNs are
 * lowercased before they are written by create and the two space-owner update methods, and
 * isDocOwner and isSpaceOwner lowercase the user id before matching. Inserts that fail on a
 * duplicate key are ignored, so repeating create for the same owner and document has no further
 * effect.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.objects.DocOwnerships;
import com.ibm.bscape.repository.IDocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("nls")
public class DocOwnershipsAccessBean implements IDocOwnershipsAccessBean {

	/**
	 * Removes every ownership row for the document, whatever its owner or space-owner flag.
	 */
	@Override
	public void deleteByDocId(String docId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=?");
			ps.setString(1, docId);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}

	/**
	 * Inserts an ownership row with ISSPACEOWNER set to 1 when bSpaceOwner is true and 0
	 * otherwise. The DN is stored lowercased, so the lowercasing lookups in isDocOwner and
	 * isSpaceOwner can find it; a null ownerDN throws NullPointerException before the insert runs.
	 */
	public void create(String ownerDN, String ownerName, String docId,
			boolean bSpaceOwner) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("INSERT INTO BL_DOCOWNERSHIPS ( OWNER_DN, OWNER_NAME, DOC_ID, ISSPACEOWNER) VALUES (?, ?, ?, ?)");

			ps.setString(1, ownerDN.toLowerCase()); 
			ps.setString(2, ownerName); 
			ps.setString(3, docId);
			ps.setInt(4, bSpaceOwner ? 1 : 0);
			
			ps.execute();
		}
		catch(SQLException ex) {			
			// Ignore duplicate record error
			boolean isDuplicateKeyException = ((ex instanceof DuplicateKeyException) || (ex.getSQLState() != null && (ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))));
			// A duplicate is recognized either by the DuplicateKeyException type or by a SQL state
			// equal to the code from BScapeServerApp. Only other errors are rethrown, and the
			// finally block still closes the statement and connection.
			if(!isDuplicateKeyException) {
				throw ex;
			}
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	
	/**
	 * Same insert as the four-argument create but without the ISSPACEOWNER column, so that column
	 * gets whatever value the table supplies when it is omitted.
	 */
	@Override
	public void create(String ownerDN, String ownerName, String docId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con
					.prepareStatement("INSERT INTO BL_DOCOWNERSHIPS ( OWNER_DN, OWNER_NAME, DOC_ID) VALUES (?, ?, ?)");
			ps.setString(1, ownerDN.toLowerCase());
			ps.setString(2, ownerName);
			ps.setString(3, docId);

			ps.execute();
		} catch (SQLException ex) {
			// Ignore duplicate record error
			boolean isDuplicateKeyException = ((ex instanceof DuplicateKeyException) || (ex.getSQLState() != null && (ex
					.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))));
			if (!isDuplicateKeyException) {
				throw ex;
			}
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	
	/**
	 * The user id is bound as given, without the lowercasing that create applies, so a mixed-case
	 * DN will not match the stored lowercase value.
	 */
	@Override
	public void delete(String userId, String docId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("DELETE FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?");
			ps.setString(1, docId);
			ps.setString(2, userId);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}


	/**
	 * Returns true when at least one row links the lowercased user id to the document, whatever
	 * its ISSPACEOWNER value; only the first row is looked at.
	 */
	public boolean isDocOwner(String userId, String docId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean bRet = false;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("SELECT OWNER_DN, ISSPACEOWNER FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?");
			ps.setString(1, docId);
			ps.setString(2, userId.toLowerCase());
			rs = ps.executeQuery();
			if (rs.next()) {
				bRet = true;
			}
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}

		return bRet;
	}
	
	/**
	 * Builds one DocOwnerships per row for the document, mapping ISSPACEOWNER 1 to true and any
	 * other value to false. An empty list is returned when there are no rows, and the passed
	 * connection stays open.
	 */
	@Override
	public Collection<IDocOwnerships> getOwners(Connection con, String docId) throws SQLException {

		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection<IDocOwnerships> owners = new ArrayList<IDocOwnerships>();

		try {
			ps = con.prepareStatement("SELECT OWNER_NAME, OWNER_DN, ISSPACEOWNER FROM BL_DOCOWNERSHIPS WHERE DOC_ID=?");
			ps.setString(1, docId);
			rs = ps.executeQuery();

			while (rs.next()) {
				DocOwnerships item = new DocOwnerships();
				item.setOwnerDN(rs.getString("OWNER_DN"));
				item.setOwnerName(rs.getString("OWNER_NAME"));
				item.setSpaceOwner(rs.getInt("ISSPACEOWNER") == 1 ? true : false);
				owners.add(item);
			}

			return owners;
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}
	
	/**
	 * @param docId
	 *            UUID of the doc to get owners for
	 * @return Collection<IDocOwnerships> Collection of IDocOwnerships object; or empty collection
	 * @throws SQLException
	 *             empty collection will be returned if no owner exists
	 */
	public Collection<IDocOwnerships> getOwners(String docId) throws SQLException {
		Connection con = null;
		Collection<IDocOwnerships> owners = null;

		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// Delegates to the connection overload, then returns the connection to the factory; if
			// that call throws, the exception propagates after the connection is closed.
			owners = this.getOwners(con, docId);			
		}
		finally {
			
			if(con!=null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}			
			
		}

		return owners;
	}

	/**
	 * Retrieves a list of document ids owned by the user whose dn is specified.
	 * @param con
	 *            Database connection
	 * @param ownerDn
	 *            user dn
	 * @return Collection<String> Collection of document uuids; or empty collection
	 * @throws SQLException
	 *             empty collection will be returned if no owner exists
	 */
	public Collection<String> getDocumentsOwnedBy(Connection con, String ownerDn) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection<String> documents = new ArrayList<String>();

		try {
			ps = con.prepareStatement("SELECT DOC_ID FROM BL_DOCOWNERSHIPS WHERE OWNER_DN=?");
			// The DN is matched exactly as passed, without lowercasing, so it must already be in
			// the stored lowercase form to find rows.
			ps.setString(1, ownerDn);
			rs = ps.executeQuery();

			while (rs.next()) {
				documents.add(rs.getString("DOC_ID"));
			}

			return documents;
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();
		}
	}
	
	/**
	 * Reassigns the old owner's space-owner rows (ISSPACEOWNER=1) to the new user, for documents
	 * in the space that are not marked for deletion. Placeholders follow
	 * UPDATE_SPACE_OWNER_FOR_DOCS: new DN, new name, old DN, space id. Rows where the old owner is
	 * only a plain owner keep that owner.
	 */
	public void UpdateDocsOwnerForSpace(String strSpaceId, String strUserDN, String strUserName, String strOldOwnerDN) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		
		try {	
			con = DBConnectionFactory.getInstance().getConnection();
		
			ps = con.prepareStatement(BScapeUpdateStatements.UPDATE_SPACE_OWNER_FOR_DOCS);
			ps.setString(1, strUserDN.toLowerCase());
			ps.setString(2, strUserName);
			ps.setString(3, strOldOwnerDN.toLowerCase());
			ps.setString(4, strSpaceId);
			ps.execute();
		}
		finally {
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	/**
	 * Checks if user is space owner for the document
	 * 
	 * @param userId
	 * @param docId
	 * @return
	 * @throws SQLException
	 */
	public boolean isSpaceOwner(String userId, String docId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean bIsOwner = false;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("SELECT OWNER_DN, ISSPACEOWNER FROM BL_DOCOWNERSHIPS WHERE DOC_ID=? AND OWNER_DN=?");
			ps.setString(1, docId);
			ps.setString(2, userId.toLowerCase());
			rs = ps.executeQuery();
			// The result is true only if a matching row has ISSPACEOWNER=1; a plain ownership row
			// for the same user and document yields false.
			while (rs.next()) {
				if (rs.getInt("ISSPACEOWNER") == 1) {
					bIsOwner = true;
					break;
				}
			}
		} finally {
			if (rs != null)
				rs.close();
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}

		return bIsOwner;
	}
	
	/**
	 * Deletes only the user's space-owner rows for documents in the given space with
	 * MARKFORDELETE=0. The user's plain ownership rows, and rows for documents marked for
	 * deletion, remain.
	 */
	public void deleteDocOwnerForSpaceOwner(String strSpaceId, String strUserDn) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement("DELETE FROM BL_DOCOWNERSHIPS T1 WHERE OWNER_DN=? AND ISSPACEOWNER=1 AND EXISTS (SELECT UUID FROM BL_DOC_INFO T2 WHERE T1.DOC_ID=T2.UUID AND SPACE_UUID=? AND MARKFORDELETE=0)");
			ps.setString(1, strUserDn.toLowerCase());
			ps.setString(2, strSpaceId);
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
	
	/**
	 * Turns the user's space-owner rows into plain ownership (ISSPACEOWNER=0) for live documents
	 * in the space. Documents where the user already holds a plain row are skipped. The lowercased
	 * DN fills both the first and third placeholders, with the space id between them.
	 */
	public void updateDocOwnerWhenDeleteSpace(String strSpaceId, String strUserDn) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			ps = con.prepareStatement(BScapeUpdateStatements.UPDATE_DOC_OWNERSHIPS_WHEN_DELETE_SPACE);
			ps.setString(1, strUserDn.toLowerCase());
			ps.setString(2, strSpaceId);
			ps.setString(3, strUserDn.toLowerCase());
			ps.execute();
		} finally {
			if (ps != null)
				ps.close();

			if (con != null)
				DBConnectionFactory.getInstance().closeConnection(con);
		}
	}
}
