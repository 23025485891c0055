/*
 * JDBC persistence for spaces in table BL_SPACE: create, delete, partial update, lookup and owner
 * change, plus JSON views of a space. Every method takes its own connection from
 * DBConnectionFactory and hands it back through closeConnection in a finally block, so no state is
 * shared between calls. buildSpaceUITree loads the space, then its folders, then its documents,
 * and links them into TreeNode objects through resolveParentNodes. Folders must be resolved before
 * documents so that documents can find folder parents. deleteSpace also removes the space's ACL
 * rows after the space row is gone.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.ISpace;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.objects.Space;
import com.ibm.bscape.repository.ISpaceAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Stateless: there are no fields, and each call opens and releases its own connection.
 */
public class SpaceAccessBean implements ISpaceAccessBean {

	@Override
	public void createSpace(Space space) throws SQLException,
			DuplicateKeyException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement(
					"INSERT INTO BL_SPACE" +
                    " ( UUID, NAME, DESCRIPTION, CREATION_DATE, OWNER_DN, OWNER_NAME, ORG_DN ) VALUES ( ?, ?, ?, ?, ?, ?, ?) ");
			
			// Bind order follows the column list of the INSERT; name and description may be null
			// and are written as SQL NULL.
			stmt.setString(1, space.getUUID());
			if(space.getName()!=null)
				stmt.setString(2, space.getName());
			else
				stmt.setNull(2, Types.VARCHAR);
			if(space.getDescription()!=null)
				stmt.setString(3, space.getDescription());
			else
				stmt.setNull(3, Types.VARCHAR);
			stmt.setString(4, space.getCreationDate());
			// Owner DN and org DN are stored in lower case, and a null value for either throws
			// NullPointerException before the insert runs.
			stmt.setString(5, space.getOwnerDN().toLowerCase());
			stmt.setString(6, space.getOwnerName());
			stmt.setString(7, space.getOrgDN().toLowerCase());
			
			stmt.executeUpdate();

		} catch (SQLException ex) {
			// duplicate keys are reported either as a WebSphere exception or through the configured SQL state
			if(((Object) ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (ex.getSQLState()!=null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))){
				// Only a duplicate-key failure becomes the application's DuplicateKeyException,
				// tagged with the space UUID; every other SQLException is rethrown unchanged
				// below.
				throw new DuplicateKeyException("Space: " + space.getUUID());
			}			
			throw ex;
					
		}
		finally {
			// The statement is closed before the connection is returned, on success and on failure
			// alike.
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	@Override
	public void deleteSpace(String spaceId) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		int cnt = 0;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement(
					"DELETE FROM BL_SPACE WHERE UUID = ?");
			stmt.setString(1, spaceId);
			// cnt holds the number of rows removed; it stays 0 for an unknown spaceId.
			cnt = stmt.executeUpdate();

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		
		//delete associated ACLs
		if (cnt > 0) {
			// This runs only after the space connection has been released, and it is skipped when
			// no row matched; if the space delete throws, the ACLs are left alone.
			new DocumentACLAccessBean().deleteBySpaceId(spaceId);
		}
	}
	
	@Override
	public void updateSpace(String spaceId, HashMap data) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// Builds the SET clause from the "name" and "desc" keys. With both present, the SQL
			// becomes "UPDATE BL_SPACE SET NAME = ? , DESCRIPTION = ? WHERE UUID = ?" and the UUID
			// binds at index 3. With only "desc", DESCRIPTION binds at index 1 and the UUID at
			// index 2.
			StringBuffer updateSQL = new StringBuffer("UPDATE BL_SPACE ");
			String WHERE_CLAUSE = " WHERE UUID = ? ";
			PreparedStatementParameter param;
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			// Null values are skipped, so this method cannot set a column to NULL. A non-String
			// value fails the cast with ClassCastException.
			if(data.get("name") != null){
				updateSQL.append(" SET NAME = ? ");
				param = new PreparedStatementParameter("String", (String)data.get("name"));
				parameters.add(param);
			}
			
			if(data.get("desc") != null) {
				updateSQL.append(parameters.size() > 0 ? " , DESCRIPTION = ? ": " SET DESCRIPTION = ? ");
				param = new PreparedStatementParameter("String", (String) data.get("desc"));
				parameters.add(param);
			}
			// With neither key present no statement is prepared and nothing is executed; stmt
			// stays null for the finally block.
			if(parameters.size() > 0){
				updateSQL.append(WHERE_CLAUSE);				
				stmt = con.prepareStatement(updateSQL.toString());
				BScapeJDBCHelper.setParameters(stmt, parameters);
				// The UUID parameter always comes right after the bound SET values.
				stmt.setString(parameters.size()+1, spaceId);
				stmt.executeUpdate();
			}			
			
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	@Override
	public ISpace getSpaceDetails(String spaceId) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Space space = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// Returns null when no row matches. ORG_DN is not read here, unlike checkSpaceId.
			stmt = con.prepareStatement("SELECT * FROM BL_SPACE WHERE UUID=?");
			stmt.setString(1, spaceId);
			rs = stmt.executeQuery();
			if (rs.next()) {
				space = new Space();
				// The UUID is taken from the argument, not from the row.
				space.setUUID(spaceId);
				space.setName(rs.getString("NAME"));
				space.setDescription(rs.getString("DESCRIPTION"));
				space.setCreationDate(rs.getString("CREATION_DATE"));
				space.setOwnerDN(rs.getString("OWNER_DN"));
				space.setOwnerName(rs.getString("OWNER_NAME"));
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		return space;
	}

	@Override
	public Collection<ISpace> getSpaces(String whereClause) throws SQLException {
		return null;
	}


	/**
	 * Returns the space with its ORG_DN, or null when the UUID is unknown.
	 */
	public Space checkSpaceId(String spaceId) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Space result = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			stmt = con.prepareStatement("SELECT * FROM BL_SPACE WHERE UUID=?");
			stmt.setString(1, spaceId);
			rs = stmt.executeQuery();
			if (rs.next()) {
					result = new Space();
					result.setUUID(spaceId);
					result.setName(rs.getString("NAME"));
					result.setDescription(rs.getString("DESCRIPTION"));
					result.setCreationDate(rs.getString("CREATION_DATE"));
					result.setOwnerDN(rs.getString("OWNER_DN"));
					result.setOwnerName(rs.getString("OWNER_NAME"));
					// ORG_DN is the one column this method copies that getSpaceDetails leaves
					// unset.
					result.setOrgDN(rs.getString("ORG_DN"));
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
		
		return result;
	}

	@Override
	public JSONObject buildSpaceUITree(String spaceId, Locale locale, int timeZoneOffset) throws SQLException{
		JSONObject jsResult = new JSONObject();
		Space space = (Space)getSpaceDetails(spaceId);
		// An unknown space yields an empty JSON object rather than null.
		if(space != null) {
			TreeNode treeRoot = new TreeNode(space, null /*parent ID*/);
			HashMap<String, TreeNode> hmParentNodes = new HashMap<String, TreeNode>();
			// The root is registered under the space UUID, so folders whose PARENT_ID is that UUID
			// attach directly to it.
			hmParentNodes.put(treeRoot.getUUID(), treeRoot);
			// Folders go first so they are registered as parents; documents are leaves and are
			// never registered.
			resolveParentNodes(getFoldersInSpace(spaceId), false, hmParentNodes);
			resolveParentNodes(getDocumentsInSpace(spaceId), true, hmParentNodes);
			
			jsResult = treeRoot.toJSONObject(locale, timeZoneOffset);
		}		
		return jsResult;			
	}
	
	// attaches nodes to known parents, retrying pending ones until no further progress is made
	private void resolveParentNodes(ArrayList<TreeNode> listChildNodes, boolean bLeafNodes, HashMap<String, TreeNode> hmParentNodes) {		
		// Each pass attaches every node whose parent is already known and carries the rest over to
		// the next pass. The loop stops when nothing is left, or when a pass attaches nothing and
		// the pending count stays the same. For example, with folders ordered by name, "Alpha"
		// whose parent is "Zed" is pending in pass 1 while "Zed" attaches. "Alpha" then attaches
		// in pass 2, and the count goes 2→1→0.
		int nPreSize=0;
		while (true && (listChildNodes.size() > 0 && listChildNodes.size() != nPreSize)) {
			nPreSize = listChildNodes.size();
			ArrayList<TreeNode> listPendingNodes = new ArrayList<TreeNode>();
			for (int i=0;i<listChildNodes.size();i++) {
				TreeNode node = listChildNodes.get(i);
				String strParentID = node.getParentID();
				if (strParentID != null) {
					// A parent registered earlier in the same pass is found at once, so children
					// listed after their parent never wait for another pass.
					TreeNode parentNode = hmParentNodes.get(strParentID);
					if (parentNode != null) {
						parentNode.addChild(node);
						if (!bLeafNodes) {
							hmParentNodes.put(node.getUUID(), node);
						}
					} else {
						// Nodes whose parent never shows up stay pending until the loop stops, and
						// are then dropped from the tree without error.
						listPendingNodes.add(node);
					}
				} else { // parent ID = null
					// A folder with no parent is registered as a parent but attached nowhere, and
					// a document with no parent is dropped.
					if (!bLeafNodes) {
						hmParentNodes.put(node.getUUID(), node);
					}
				}
			}
			// Reassigning the local reference leaves the caller's list unchanged.
			listChildNodes = listPendingNodes;
		}
		
	}
	
	
	private ArrayList<TreeNode> getFoldersInSpace(String spaceId) {
		ArrayList<TreeNode> listFolders = new ArrayList<TreeNode>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Folder folder = null;
		try{ 
			con = DBConnectionFactory.getInstance().getConnection();
			// Sorting by name means a child can come before its parent, which is why
			// resolveParentNodes retries.
			stmt = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE SPACE_UUID = ? ORDER BY NAME ");
			stmt.setString(1, spaceId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				folder = new Folder();
				String strUUID = rs.getString("UUID");
				String strParentId = rs.getString("PARENT_ID");
				folder.setUUID(strUUID);
				folder.setName(rs.getString("NAME"));
				folder.setDescription(rs.getString("DESCRIPTION"));
				folder.setCreationDate(rs.getString("CREATION_DATE"));
				listFolders.add(new TreeNode(folder, strParentId));
			}
		}catch (Exception ex) {
			// Any failure is rethrown unchecked; errors while closing are swallowed below.
			throw new RuntimeException(ex);
		}
		finally {
			try{
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					DBConnectionFactory.getInstance().closeConnection(con);
				}
			} catch(Exception ex) {}//do nothing
		}
		return listFolders;
	}
	
	private ArrayList<TreeNode> getDocumentsInSpace(String spaceId) throws SQLException {
		ArrayList<TreeNode> listDocuments = new ArrayList<TreeNode>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Document document = null;
		try{ 		
			con = DBConnectionFactory.getInstance().getConnection();
			// The join gives one row per parent link, so a document with several parents yields
			// one TreeNode per parent. Only rows with MARKFORDELETE=0 are included.
			stmt = con.prepareStatement(
					"SELECT D.UUID AS UUID, D.NAME AS NAME, D.DESCRIPTION AS DESCRIPTION, D.CREATION_DATE AS CREATION_DATE," +
					"D.LASTUPDATE AS LASTUPDATE," +
					"        D.TYPE AS TYPE, D.LOCKEDBY_DN AS LOCKEDBY_DN, D.LOCKEDBY_NAME AS LOCKEDBY_NAME, D.VERSION AS VERSION, D.SPACE_UUID AS SPACE_UUID, P.PARENT_ID AS PARENT_ID " +
					"FROM BL_DOC_INFO D, BL_DOC_PARENTS P WHERE P.SPACE_UUID = ? AND P.DOC_ID = D.UUID " +  " AND D.MARKFORDELETE=0 " +
					"ORDER BY NAME ");
			stmt.setString(1, spaceId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				document = new Document();
				String strUUID = rs.getString("UUID");
				String strParentId = rs.getString("PARENT_ID");
				document.setUUID(strUUID);
				document.setName(rs.getString("NAME"));
				document.setDescription(rs.getString("DESCRIPTION"));
				document.setElementType(rs.getString("TYPE"));
				// Timestamps and lock holder are kept on a DocumentActivity rather than on the
				// document itself.
				DocumentActivity activity = new DocumentActivity();			
				activity.setCreationDate(rs.getString("CREATION_DATE"));
				activity.setLastUpdate(rs.getString("LASTUPDATE"));
				activity.setLockedByName(rs.getString("LOCKEDBY_NAME"));
				activity.setLockedByDN(rs.getString("LOCKEDBY_DN"));
				
				document.setActivity(activity);	
				listDocuments.add(new TreeNode(document, strParentId));				
			}	
		} finally {
			// Close errors are ignored here, but a query failure still propagates as SQLException.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					DBConnectionFactory.getInstance().closeConnection(con);
				}
			} catch (Exception ex) {
				//do nothing
			}
		}	
		
		return listDocuments;
	}
	
	public JSONObject buildSpaceUI(String spaceId, Locale locale, int timeZoneOffset) throws SQLException {
		
		JSONObject jsResult = new JSONObject();
		Space space = (Space) getSpaceDetails(spaceId);
		
		// Builds a flat, single-level description of the space. An unknown space returns an empty
		// object.
		if (space != null) { 
			jsResult.put("name", space.getName());
			jsResult.put("desc", space.getDescription());
			// The stored creation date string is rendered in the caller's locale with
			// DateFormat.MEDIUM style.
			jsResult.put("creationDate", 
						DateUtil.getLocalizedDateTime(space.getCreationDate(), DateFormat.MEDIUM, locale));
			jsResult.put("ownerDN", space.getOwnerDN());
			jsResult.put("owner", space.getOwnerName());
			jsResult.put("id", space.getUUID());
			jsResult.put("nodeType", "space");
		}	
		return jsResult;
	}
	
	public void updateSpaceOwner(String strSpaceId, String strUserDN, String strUserName) throws SQLException {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			String strUpdateCmd = "UPDATE BL_SPACE SET OWNER_DN=?, OWNER_NAME=? WHERE UUID=?";
			stmt = con.prepareStatement(strUpdateCmd);
			// The DN is stored exactly as passed, without the lower-casing that createSpace
			// applies.
			stmt.setString(1, strUserDN);
			stmt.setString(2, strUserName);
			stmt.setString(3, strSpaceId);
			// An unknown UUID updates no rows and raises no error.
			stmt.execute();
		}
		finally {
			try{
				if (stmt != null) stmt.close();
	            if (con != null) DBConnectionFactory.getInstance().closeConnection(con);
			}catch (Exception ex) {
				// Failures while closing are printed rather than thrown, so they never hide the
				// update's own result.
				ex.printStackTrace();
			}
		}
	}
	
}
