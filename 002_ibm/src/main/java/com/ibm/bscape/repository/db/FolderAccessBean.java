/*
 * Reads and writes folder rows in the BL_FOLDER table, and walks the folder hierarchy that
 * PARENT_ID links build, where a top folder's parent is its space UUID. Most public methods borrow
 * a connection from the DBConnectionFactory singleton and hand it back in a finally block.
 * deleteFolderAndKids and getSubFolders instead run on a connection the caller owns and leave
 * closing it to that caller. Tree work is done either by loading a whole space into a
 * parent-to-children map (buildTree) or by issuing one child query per folder
 * (deleteFolderRecursive, getAllFolders). Two methods stream folder lists as JSON straight into an
 * HTTP response instead of returning objects.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Folder;
import com.ibm.bscape.repository.IFolderAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Holds no fields, so each call works only with its arguments and the connections it opens, and
 * instances carry no state between calls.
 */
public class FolderAccessBean implements IFolderAccessBean {

	/**
	 * Looks a folder up by UUID alone, in any space, and returns null when no row matches; the
	 * UUID is copied from the argument rather than read back from the row.
	 */
	public Folder getFolderDetails(String strUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Folder folder = null;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE UUID=?");
			ps.setString(1, strUUID);
			rs = ps.executeQuery();
			
			//Retrieve by column name
			if (rs.next()) {
				folder  = new Folder();
				folder.setUUID( strUUID );
				folder.setName( rs.getString("NAME") );
				folder.setDescription( rs.getString("DESCRIPTION") );
				folder.setParentId( rs.getString("PARENT_ID") );
				folder.setCreationDate(rs.getString("CREATION_DATE"));
				folder.setSpaceUUID(rs.getString("SPACE_UUID"));
				
			}
		} finally{
			// Closes in reverse order of opening, result set then statement then connection, and
			// the connection goes back through the factory rather than through con.close().
			if(rs !=null) rs.close();
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		
		return folder;
	}

	/**
	 * Inserts the folder, then recurses depth-first so each entry of aFolder.getSubFolders() is
	 * inserted with aFolder's UUID as its parent, all sharing the same creation date and space.
	 * Each insert borrows and returns its own connection, so when a child insert fails the inserts
	 * for its ancestors have already been executed.
	 */
	public void createFolder(String strParentId, Folder aFolder, String creationDate, String strSpaceUUID) throws SQLException, DuplicateKeyException {
		Connection con = null;
		PreparedStatement ps = null;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			ps = con.prepareStatement("INSERT INTO BL_FOLDER ( UUID, NAME, DESCRIPTION, PARENT_ID, CREATION_DATE, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?)");
			
			ps.setString(1, aFolder.getUUID());
			
			if (aFolder.getName() != null) {
				ps.setString(2, aFolder.getName());
			} else {
				ps.setNull(2, java.sql.Types.VARCHAR);
			}
			
			if (aFolder.getDescription() != null) {
				ps.setString(3, aFolder.getDescription());
			}else {
				ps.setNull(3, java.sql.Types.VARCHAR);
			}
			
			// Because a top folder stores the space UUID as its parent, PARENT_ID and SPACE_UUID
			// hold the same value for top folders.
			if (strParentId != null && strParentId.length() != 0) { //Create a sub-folder of a folder
				ps.setString(4, strParentId);
			} else {
				ps.setString(4, strSpaceUUID); //Create a top folder
			}
			
			ps.setString(5, creationDate);
			ps.setString(6, strSpaceUUID);
			
			ps.execute(); 
		} catch (SQLException se) {
			// A duplicate key is recognised either by WebSphere's own exception class or by a SQL
			// state equal to the one the application configures, and is rethrown as the
			// application's DuplicateKeyException naming the folder UUID; any other SQLException
			// passes through unchanged.
			if (se instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
					|| (se.getSQLState() !=null && se.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
				throw new DuplicateKeyException("Folder: " + aFolder.getUUID());
			} else
				throw se;
		} finally {
			if (ps !=null) ps.close();
			if (con !=null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}	
		}//finally		
		
		// Runs only after this folder's connection is released, so deeper recursion does not keep
		// extra connections open; a failed parent insert throws before any child is tried.
		Iterator iter = aFolder.getSubFolders().iterator();
		while (iter.hasNext()) {
			Folder folder = (Folder) iter.next();
			createFolder(aFolder.getUUID(), folder, creationDate, strSpaceUUID);
		}
	}

	/**
	 * Deletes a single row matched on UUID within the space and leaves child folders untouched.
	 * Returns the JDBC update count, which is 0 when no row matched.
	 */
	public int deleteFolder(String strNodeId, String strSpaceUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		int deleteCount = 0;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			ps = con.prepareStatement("DELETE FROM BL_FOLDER WHERE UUID=? AND SPACE_UUID=?");
			
			ps.setString(1, strNodeId);
			ps.setString(2, strSpaceUUID);
			ps.execute();
			
			deleteCount = ps.getUpdateCount();//the deleted row number
			
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		
		return deleteCount;
	}
	
	/**
	 * Loads every folder in the space into a map from parent id to a string of child UUIDs joined
	 * by "###", then collects strNodeId and all its descendants. Example: rows A(parent S),
	 * B(parent A), C(parent A) give {S:"A", A:"B###C"}, and strNodeId A yields {A, B, C}. The
	 * start id is always in the result, even when no such folder exists.
	 */
	public Collection buildTree(String strNodeId, String strSpaceUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE SPACE_UUID = ? ORDER BY NAME ");
			ps.setString(1, strSpaceUUID);
			ps.execute();
			ResultSet rs = ps.getResultSet();

			while (rs.next()) {
				String child = rs.getString("uuid");
				String parent = rs.getString("parent_id");
				// Appends to the existing child list instead of replacing it; a plain put would
				// keep only the last child seen for that parent.
				if (ht.containsKey(parent)) {
					String sub_child = (String) ht.get(parent);
					sub_child = sub_child + "###" + child;
					ht.put(parent, sub_child);
				} else
					ht.put(parent, child);
			}
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		

		Set<String> result = new HashSet<String>();
		collectFolderIdsInTree(strNodeId, ht, result);
		return result;
	}
	
	/**
	 * Builds the same map as the single-id buildTree, but every start id feeds one shared result
	 * set, so overlapping subtrees are counted once; an empty vector gives an empty set.
	 */
	public Collection buildTree(Vector<String> folderIds, String strSpaceUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE SPACE_UUID = ? ORDER BY NAME ");
			ps.setString(1, strSpaceUUID);
			ps.execute();
			
			ResultSet rs = ps.getResultSet();
			while (rs.next()) {
				String child = rs.getString("uuid");
				String parent = rs.getString("parent_id");
				if (ht.containsKey(parent)) {
					String sub_child = (String) ht.get(parent);
					sub_child = sub_child + "###" + child;
					ht.put(parent, sub_child);
				} else
					ht.put(parent, child);
			}
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		

		Set<String> result = new HashSet<String>();
		for (int i = 0; i < folderIds.size(); i++) {
			String folderId = (String) folderIds.get(i);
			collectFolderIdsInTree(folderId, ht, result);
		}
		return result;
	}	
	
	/**
	 * Depth-first walk over the parent-to-children map. The contains check stops both repeated
	 * visits and endless loops when PARENT_ID links form a cycle.
	 */
	private void collectFolderIdsInTree(String aNodeId, Hashtable<String, String> aFolderIds, Set<String> aResult) {
		if (aResult.contains(aNodeId)) // done before
			return;
		
		aResult.add(aNodeId);
		
		String child = (String) aFolderIds.get(aNodeId);
		
		if (child == null || child.length() == 0)
			return;
		
		// StringTokenizer treats each '#' character as a delimiter and skips runs of them, so the
		// three-character separator splits into the child ids with no empty tokens.
		StringTokenizer st = new StringTokenizer(child, "###");
		while (st.hasMoreTokens()) {
			collectFolderIdsInTree((String) st.nextToken(), aFolderIds, aResult);
		}
	}
	
	/**
	 * Builds the SET clause only from the keys present in mapParas (name, desc, parentFolderUUID),
	 * in that fixed order, then recurses into any "folders" JSON array, treating each JSONObject
	 * as a parameter map of the same shape. When none of the three keys is present no UPDATE runs,
	 * but sub-folder updates still do.
	 */
	public void updateFolder(HashMap mapParas, String strSpaceUUID) throws SQLException{
		Connection con = null;
		PreparedStatement ps = null;
		StringBuffer sqlStr = new StringBuffer("UPDATE BL_FOLDER ");
		String where = " WHERE UUID=? AND SPACE_UUID=?";
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			
			Vector<PreparedStatementParameter> vecParaValue = new Vector<PreparedStatementParameter>();
			
			String strNodeId = (String) mapParas.get("id");
			// Stays true until the first column is added; it chooses between a leading SET and a
			// comma, and later decides whether any statement is needed at all.
			boolean bFirstSet = true;
			
			if(mapParas.containsKey("name")){
				sqlStr.append(" SET NAME=? ");
				bFirstSet = false;
				PreparedStatementParameter parameter = new PreparedStatementParameter("String", (String) mapParas.get("name"));
				vecParaValue.add(parameter);
			}
			
			if(mapParas.containsKey("desc")){
				if(!bFirstSet){
					sqlStr.append(", DESCRIPTION=?");
				}else{
					sqlStr.append(" SET DESCRIPTION=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter parameter = new PreparedStatementParameter("String", (String) mapParas.get("desc"));
				vecParaValue.add(parameter);
			}
			
			
			if(mapParas.containsKey("parentFolderUUID")){
				if(!bFirstSet){
					sqlStr.append(", PARENT_ID=?");
				}else{
					sqlStr.append(" SET PARENT_ID=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter parameter = new PreparedStatementParameter("String", (String) mapParas.get("parentFolderUUID"));
				vecParaValue.add(parameter);
			}
			
			
			if(!bFirstSet){
				sqlStr.append(where);
				ps = con.prepareStatement(sqlStr.toString());
				BScapeJDBCHelper.setParameters(ps, vecParaValue);
				// The WHERE placeholders follow the SET ones. Example: with name and desc present
				// the SQL reads SET NAME=?, DESCRIPTION=? WHERE UUID=? AND SPACE_UUID=?, so the id
				// goes to index 3 and the space to index 4.
				ps.setString(vecParaValue.size() + 1, strNodeId);
				ps.setString(vecParaValue.size() + 2, strSpaceUUID);
				ps.execute(); 
			}
			
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		
		// Runs after the connection is released, so each nested update borrows its own, and a
		// failure partway leaves the earlier updates already executed.
		JSONArray sub_folders_array = (JSONArray) mapParas.get("folders");//Contain all sub folders
		if (sub_folders_array != null) {
			for (int j = 0; j < sub_folders_array.size(); j++) {
				JSONObject aFolderObj = (JSONObject) sub_folders_array.get(j);
				updateFolder(aFolderObj, strSpaceUUID);
			}
		}
	}
	
	/**
	 * Returns the direct children of one parent within a space as Folder objects with name,
	 * description, creation date and space set; the parent id and documents are left unset here.
	 */
	private Collection retrieveFolderHelper(String strSpaceUUID, String strParentFolderUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		Vector<Folder> vecFolder = new Vector<Folder>();	
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE PARENT_ID=? AND SPACE_UUID=?");
			ps.setString(1, strParentFolderUUID);
			ps.setString(2, strSpaceUUID);
			ps.execute();
			
			ResultSet rs = ps.getResultSet();
			Folder aFolder = null;
			while (rs.next()) {				
				aFolder  = new Folder();
				aFolder.setUUID(rs.getString("UUID"));
				aFolder.setName(rs.getString("NAME"));
				aFolder.setDescription(rs.getString("DESCRIPTION"));
				aFolder.setSpaceUUID(strSpaceUUID);
				aFolder.setCreationDate(rs.getString("CREATION_DATE"));
				
				vecFolder.add(aFolder);					
			
			}
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
	
		return vecFolder;
	}
	
	/**
	 * Fetches the direct child folders, then fills each with its documents at the given version.
	 * Each folder costs one more connection plus one document lookup per linked document.
	 */
	public Collection retrieveFolder(long lVersion, String strSpaceUUID, String strParentFolderUUID) throws SQLException {
		Collection coll = retrieveFolderHelper(strSpaceUUID, strParentFolderUUID);
		Iterator iter = coll.iterator();
		while (iter.hasNext()) {
			retrieveDocOnFolder((Folder) iter.next(), lVersion);
		}
		return coll;
	}
	
	/**
	 * Lists the document ids linked to the folder in BL_DOC_PARENTS and loads each through
	 * DocumentAccessBean at lVersion, skipping ids for which no document comes back. Relies on the
	 * folder's space UUID being set, as retrieveFolderHelper does.
	 */
	private void retrieveDocOnFolder(Folder aFolder, long lVersion) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			
			ps = con.prepareStatement("SELECT DOC_ID FROM BL_DOC_PARENTS WHERE PARENT_ID=? AND SPACE_UUID=?");
			ps.setString(1, aFolder.getUUID());
			ps.setString(2, aFolder.getSpaceUUID());
			ps.execute();
			
			ResultSet rs = ps.getResultSet();
			
			DocumentAccessBean aDocumentAccessBean = new DocumentAccessBean();
			
			while (rs.next()) {	
				String strDocUUID = rs.getString("DOC_ID");
				IDocument doc = aDocumentAccessBean.getDocumentDetails(lVersion, strDocUUID);
				if (doc != null) {
					aFolder.addDocuments(doc);
				}
			}
		} finally{
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		

	}
	
	/**
	 * True when any folder row has this UUID, regardless of space.
	 */
	public boolean isFolderIdValid(String strUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean bValidId = false;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE UUID=?");
			ps.setString(1, strUUID);
			rs = ps.executeQuery();
			
			if (rs.next()) {
				bValidId = true;
			}
		} finally{
			if(rs !=null) rs.close();
			if(ps !=null) ps.close();
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}//finally		
		
		return bValidId;
	}

	/**
	 * Deletes the given ids in batches of 40 per statement, with SPACE_UUID bound to placeholder
	 * 41. A null or empty collection does nothing and opens no connection.
	 */
	public void deleteFolders(Collection aFolderIds, String strSpaceUUID) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		
		if (aFolderIds != null && aFolderIds.size() != 0) {
			Object folderArray[] = aFolderIds.toArray(); 
			try {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
				con =  dBConnectionFactory.getConnection();
				
				// Deletes in batches of 40 ids per statement
				for (int i=0; i < folderArray.length; i++) {
					// A fresh statement is prepared at the start of each batch; the previous one
					// was executed and closed when its batch filled.
					if (i%40 == 0)
						ps = con.prepareStatement("DELETE FROM BL_FOLDER WHERE UUID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) AND SPACE_UUID=?");
					
					ps.setString((i%40+1), (String)folderArray[i]);
					
					// On the last id, the unused placeholders of the final batch are filled with
					// that same id, because every placeholder must be bound; a repeated UUID in an
					// IN list deletes nothing extra. Example: 45 ids run one full batch (ids
					// 0-39), then a second with ids 40-44 in slots 1-5 and id 44 repeated in slots
					// 6-40.
					if (i == folderArray.length - 1) {
						int ending = i%40+1;
						for (int t=ending+1; t<=40; t++) {
							ps.setString(t, (String)folderArray[i]);//Duplicate the last one
						}
					}

					// Executes when a batch holds 40 ids or the input is exhausted.
					if (i == folderArray.length - 1 || (i+1)%40 == 0) {
						ps.setString(41, strSpaceUUID);
						ps.execute();
						ps.close();
					}
				}

			} finally{
				if(ps !=null) ps.close();
				if (con != null) {
					DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
					dBConnectionFactory.closeConnection(con);
				}
			}//finally		

			
		}
	}
	
	/**
	 * Streams every folder of the space into the response as one JSON object: the user's DN and CN
	 * first, then a "folders" array giving id, name, desc, parentId, creationDateLong and
	 * creationDate for each row. Rows are written one by one as they are read, so the whole array
	 * is never held in memory.
	 */
	public void getSpaceFlatFolders(String strSpaceUUID, Locale aLocal, int timeOffset, 
			String strUserDN, String strUserCN, HttpServletResponse aResponse) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {	
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();		
			
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE SPACE_UUID=?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, strSpaceUUID);
			rs = ps.executeQuery();
			
			aResponse.setContentType("application/json");
			aResponse.setCharacterEncoding("UTF-8");
			aResponse.addHeader("Expires", "-1");
			PrintWriter pw = aResponse.getWriter();		
			
			StringBuffer sbResult = new StringBuffer();
			sbResult.append("{");
			
			//Add current user info to the front
			JSONObject anObj = new JSONObject();
			anObj.put("userDN", strUserDN);
			anObj.put("userCN", strUserCN);
			// The serialized object's outer braces are cut off so its members can be spliced into
			// the larger object written by hand. Example: {"userDN":x,"userCN":y} becomes
			// "userDN":x,"userCN":y, followed by a comma and the folders key.
			String temp = anObj.serialize();
			temp = temp.substring(1, temp.length() - 1);//Remove{ and }
			sbResult.append(temp);
			sbResult.append(",");
			
			sbResult.append("\"");
			sbResult.append("folders");
			sbResult.append("\"");
			sbResult.append(":");			
			sbResult.append("[");
			pw.write(sbResult.toString());
			
			// Tracks whether a comma is needed: none precedes the first element, and a space with
			// no folders yields "folders":[].
			boolean bFirst = true;
			
			while (rs.next()) {	
				if (bFirst) {
					bFirst = false;
				} else {
					pw.write(",");
				}
				
				JSONObject jObj = new JSONObject();
				jObj.put("id", rs.getString("UUID"));
				jObj.put("name", rs.getString("NAME"));
				String strDesc = rs.getString("DESCRIPTION");
				// A null description becomes an empty string, while name and parentId are passed
				// through as they are.
				if (strDesc == null)
					jObj.put("desc", "");
				else
					jObj.put("desc", strDesc);				
				jObj.put("parentId", rs.getString("PARENT_ID"));
				
				String strCreateDate = rs.getString("CREATION_DATE");
				jObj.put("creationDateLong", DateUtil.getTime(strCreateDate));
				// An offset of 0 selects the locale-only formatting; any other value goes to the
				// offset-aware overload.
				if (timeOffset == 0) {
					jObj.put("creationDate", DateUtil.getLocalizedDateTime(strCreateDate, aLocal));
				} else {
					jObj.put("creationDate", DateUtil.getLocalizedDateTime(strCreateDate, aLocal, timeOffset));
				}
				
				pw.write(jObj.serialize());
			}				
			
			pw.write("]");			
			pw.write("}");
			
			pw.flush();
			
			rs.close();
			ps.close();			
			
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}	
		}
		
	}
	
	/**
	 * Deletes one folder in the space, then each folder whose PARENT_ID is that id, depth-first,
	 * on the same caller-owned connection, which is left open. Ids are added to deletedFolders in
	 * visiting order, parent before children, whether or not the delete matched a row.
	 */
	public void deleteFolderAndKids(Connection con, Vector<String> deletedFolders, String strFolderId, String strSpaceUUID) throws SQLException {
		PreparedStatement ps = null;
		
		try {			
			ps = con.prepareStatement("DELETE FROM BL_FOLDER WHERE UUID=? AND SPACE_UUID=?");
			ps.setString(1, strFolderId);	
			ps.setString(2, strSpaceUUID);	
			ps.executeUpdate();
			
			deletedFolders.add(strFolderId);
			
		} finally {		
			if (ps != null) {
				ps.close();
			}
		}
					
		// Children are looked up after the parent row is deleted; this still finds them because
		// they are matched by their own PARENT_ID. The lookup has no space filter, but each delete
		// still requires the matching SPACE_UUID.
		Vector<String> subFolders = getSubFolders(con, strFolderId);
		for (int i=0; i<subFolders.size(); i++) {
			String aId = subFolders.get(i);
			deleteFolderAndKids(con, deletedFolders, aId, strSpaceUUID);
		}
	}
	
	/**
	 * Uses one connection for the whole recursive delete and returns every id visited.
	 */
	public Vector<String> deleteFolderRecursive(String strFolderId, String strSpaceUUID) throws SQLException {
		Connection con = null;
	
		Vector<String> deletedFolders = new Vector<String>();
		
			try {	
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
				con =  dBConnectionFactory.getConnection();		
				
				deleteFolderAndKids(con, deletedFolders, strFolderId, strSpaceUUID);
			} finally {	
				if (con != null) {
					DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
					dBConnectionFactory.closeConnection(con);
				}
			}		
			

		
		return deletedFolders;
	}		

	/**
	 * Returns the UUIDs of direct children of aFolderId in any space, using the caller's
	 * connection, or an empty vector when there are none.
	 */
	public Vector<String> getSubFolders(Connection con, String aFolderId) throws SQLException {
		PreparedStatement ps = null;
		Vector<String> subFolders = new Vector<String>();		
		ResultSet rs = null;
		
		try {			
			ps = con.prepareStatement("SELECT UUID FROM BL_FOLDER WHERE PARENT_ID = ?");
			ps.setString(1, aFolderId);	
			rs = ps.executeQuery();
			
			while(rs.next()) {
				subFolders.add(rs.getString("UUID"));
			}
					
		} finally {		
			if(rs !=null) rs.close();
			if (ps != null) {
				ps.close();
			}
		}
		
		return subFolders;
	}
	
	/**
	 * Concatenates the two fragments BScapeHelper.generateJSON produces for the user's DN and CN.
	 */
	private String generateCurrentUserInfo(String userDN, String userCN) {
		StringBuffer strResult = new StringBuffer();
		strResult.append(BScapeHelper.generateJSON("userDN", userDN, true));
		strResult.append(BScapeHelper.generateJSON("userCN", userCN, true));
		
		return strResult.toString();
		
	}	
	
	/**
	 * Returns the given top folders followed by all their descendants, level by level, over one
	 * connection. Example: tops [A] with A→B, C and B→D gives [A, B, C, D]. Ids are not
	 * de-duplicated.
	 */
	public List<String> getAllFolders(List<String> topFolders) throws SQLException {
		Connection con = null;
		List<String> holder = new ArrayList<String>();
		holder.addAll(topFolders);
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();		
			getAllSubFolders(con, topFolders, holder);
		} finally {	
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}	

		return holder;
	}
	
	/**
	 * Breadth-first: gathers the children of every folder in the current level into temp, appends
	 * them to holder, and recurses on temp until a level has no children.
	 */
	private void getAllSubFolders(Connection con, List<String> folders, List<String> holder) throws SQLException {
		List<String> temp = new ArrayList<String>();
		
		for (int i=0; i<folders.size(); i++) {
			List<String> subFolders = getSubFolders(con, folders.get(i));
			temp.addAll(subFolders);
			holder.addAll(subFolders);
		}
		
		if (temp.size() > 0) {
			getAllSubFolders(con, temp, holder);
		}
	}
	
	/**
	 * Checks each listed folder in order on one connection and stops at the first that directly
	 * holds a locked document; an empty list returns false. Documents in sub-folders count only if
	 * those sub-folders are themselves in the list.
	 */
	public boolean existsLockedDoc(List<String> strFolderIds, String strSpaceUUID) throws SQLException {
		Connection con = null;
		boolean bResult = false;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();		
			
			for (int i=0; i<strFolderIds.size(); i++) {
				String strFolderId = strFolderIds.get(i);
				if (existsLockedDoc(con, strFolderId, strSpaceUUID)) {
					bResult = true;
					break;
				}
			}
				
		} finally {			
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}	
		
		return bResult;
	}
	
	private boolean existsLockedDoc(Connection con, String strFolderId, String strSpaceUUID) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean bResult = false;
		
		try {
			// A document counts as locked when LOCKEDBY_DN is set and LOCKEDBY_SPACE equals this
			// space, so a lock held from another space is not counted.
			String strSql = "SELECT UUID FROM BL_DOC_INFO T1, BL_DOC_PARENTS T2 WHERE " 
			+ "T1.UUID=T2.DOC_ID AND T2.PARENT_ID=? AND T1.LOCKEDBY_DN IS NOT NULL AND T1.LOCKEDBY_SPACE=?";
			
			ps = con.prepareStatement(strSql);
			ps.setString(1, strFolderId);
			ps.setString(2, strSpaceUUID);
			rs = ps.executeQuery();
			
			if (rs.next()) {
				bResult = true;
			}			
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		
		return bResult;
	}
	
	/**
	 * Writes the direct children of strParentId, from any space, as a bare JSON array of objects
	 * with id, name, desc, creationDateLong and creationDate. No parent id is included, no content
	 * type or headers are set here, and a parent with no children gives [].
	 */
	public void getSubFoldersByParentId(String strParentId, Locale aLocal, int timeOffset, 
			HttpServletResponse aResponse) throws SQLException, IOException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();
			con =  dBConnectionFactory.getConnection();		
			
			ps = con.prepareStatement("SELECT * FROM BL_FOLDER WHERE PARENT_ID=?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setString(1, strParentId);
			rs = ps.executeQuery();
			
			PrintWriter pw = aResponse.getWriter();
			
			pw.write("[");
			
			boolean bFirst = true;
			
			while (rs.next()) {	
				if (bFirst) {
					bFirst = false;
				} else {
					pw.write(",");
				}
				
				JSONObject jObj = new JSONObject();
				jObj.put("id", rs.getString("UUID"));
				String strTemp = rs.getString("NAME");
				// A null name or description is written as an empty string.
				if (strTemp == null)
					jObj.put("name", "");
				else
					jObj.put("name", strTemp);
				strTemp = rs.getString("DESCRIPTION");
				if (strTemp == null)
					jObj.put("desc", "");
				else
					jObj.put("desc", strTemp);				
				
				String strCreateDate = rs.getString("CREATION_DATE");
				jObj.put("creationDateLong", DateUtil.getTime(strCreateDate));
				if (timeOffset == 0) {
					jObj.put("creationDate", DateUtil.getLocalizedDateTime(strCreateDate, aLocal));
				} else {
					jObj.put("creationDate", DateUtil.getLocalizedDateTime(strCreateDate, aLocal, timeOffset));
				}
				
				pw.write(jObj.serialize());
			}				
			
			pw.write("]");			
						
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}	
			
			if (con != null) {
				DBConnectionFactory dBConnectionFactory = DBConnectionFactory.getInstance();				
				dBConnectionFactory.closeConnection(con);
			}
		}

	}
}
