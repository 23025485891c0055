/*
 * Runs paged node searches, filtered by name and type, against the database, and renames the
 * document on its checkpoint nodes. Each method borrows a connection from DBConnectionFactory and
 * builds SQL whose ? placeholders depend on the optional name, type and organization filters. It
 * binds values in the order the placeholders appear in the text and hands the connection back
 * through closeConnection in a finally block. The three search methods share one paging scheme. A
 * scroll-insensitive result set is counted by jumping to its last row, then rewound and read from
 * firstRow through lastRow into Node objects, which are returned in a map under "totalRows" and
 * "nodes".
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.json.java.JSONArray;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VocabularyAccessBean extends DocumentAccessBean {

	// Row cap appended to the node search query when ffnr is set
	private static final String FETCH_LIMIT = " FETCH FIRST 200 ROWS ONLY OPTIMIZE FOR 20 ROWS";

	private static final String CLASSNAME = VocabularyAccessBean.class.getName();

	/**
	 * Shared by all instances; at FINE level searchAllNodes reports elapsed milliseconds after
	 * each stage, measured from just after the connection is obtained.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public VocabularyAccessBean() {
	}

	/**
	 * 
	 * Search nodes of the given document type that the user can access
	 * 
	 * @param allOrgsForUser organizations of the user
	 * @param strSpaceId space id
	 * @param strName node name pattern
	 * @param strDocType document type
	 * @param types node types to be included
	 * @param strOwnerDN owner DN of the user
	 * @param firstRow first row of the page
	 * @param lastRow last row of the page
	 * @param ffnr whether to cap the number of fetched rows
	 * @return total row count and the nodes of the page
	 * @throws SQLException
	 */
	public Map<String, Object> searchAllNodes(JSONArray allOrgsForUser, String strSpaceId, String strName, String strDocType, JSONArray types,
											  String strOwnerDN, int firstRow, int lastRow, boolean ffnr) throws SQLException
	{
		final String METHODNAME = "searchAllNodes";
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		// Running 1-based JDBC parameter position; every bind step advances it, so the
		// placeholders of both halves of the UNION get their values in textual order.
		int index = 1;
		String strSQL = null;
		List<Node> nodeList = new ArrayList<Node>();
		Map<String, Object> result = new HashMap<String, Object>();
		String strNameWhereClause = "";
		StringBuffer orgDNWhereClause = null;
		List<PreparedStatementParameter> orgParameters = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			long currentTime = System.currentTimeMillis();
			
			// The escaped value is what later gets lowercased, wrapped in % and bound to the LIKE
			// placeholders, whose ESCAPE clause names backslash as the escape character.
			strName = BScapeJDBCHelper.escape(strName);
			orgParameters = new ArrayList<PreparedStatementParameter>();
			orgDNWhereClause = new StringBuffer();
			// allOrgsForUser must not be null. When it is empty the clause stays empty and no
			// organization values are bound. With two organizations the clause is " AND ORG_DN IN
			// (?,?) " and both values are bound once in each half of the UNION.
			if (allOrgsForUser.size() > 0) {
				orgDNWhereClause.append(" AND ORG_DN IN (");
				for (int i = 0; i < allOrgsForUser.size(); i++) {
					PreparedStatementParameter param = new PreparedStatementParameter("String", (String)allOrgsForUser.get(i));
					orgParameters.add(param);
					if (i > 0) {
						orgDNWhereClause.append(",");
					}
					orgDNWhereClause.append("?");
				}	
				orgDNWhereClause.append(") ");
			}
			
			// The query text opens with "(", and this suffix closes it after the second SELECT, so
			// ORDER BY NAMELCASE sorts the whole union rather than one half.
			String strNameWhereClauseAndOrderBy = " ) ORDER BY NAMELCASE";
			// A null name adds no LIKE placeholder to either half; a non-null name adds exactly
			// one to each half.
			if (strName != null) {
				strNameWhereClause = " AND NAMELCASE LIKE ? ESCAPE '\\' ";
				strNameWhereClauseAndOrderBy = " AND NAMELCASE LIKE ? ESCAPE '\\') ORDER BY NAMELCASE";
			}
			
			if (types != null && types.size() != 0) {
				
				List<PreparedStatementParameter> typeParams = new ArrayList<PreparedStatementParameter>();
				StringBuffer typeClause = new StringBuffer();
				typeClause.append(" TYPE IN (");
				for (int i = 0; i < types.size(); i++) {
					PreparedStatementParameter param = new PreparedStatementParameter("String", (String)types.get(i));
					typeParams.add(param);
					if (i > 0)  {
						typeClause.append(",");
					}
					typeClause.append("?");
				}
				// The resulting " TYPE IN (?,?) AND " text is spliced right after "DOC_TYPE=? AND
				// " in both halves, so typeParams is bound twice.
				typeClause.append(") AND ");
				
				// The first half returns checkpoint nodes whose document the user owns, or that
				// has a level-1 ACL row in the space, or a level-0 row while not being a public
				// document. The second half returns public nodes whose document has neither a
				// level-1 ACL row in the space nor ownership by the user. UNION drops duplicate
				// rows.
				strSQL = "(SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, DOC_NAME "
						+ "FROM BL_CHKPT_NODE T1 WHERE DOC_TYPE=? AND " 
						+ typeClause.toString() + "(EXISTS " 
						+ "(SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T2.DOC_ID=T1.DOC_ID AND OWNER_DN=?) "
						+ "OR EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T3 WHERE T3.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) "
						+ "OR EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T4 WHERE T4.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=0 "
						+ "AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC T5 WHERE T5.UUID=T4.DOC_ID)"
						+ ")) " + orgDNWhereClause.toString() + strNameWhereClause + "UNION "
						+ "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, DOC_NAME "
						+ "FROM BL_PUBLIC_NODE T1 WHERE DOC_TYPE=? AND "
						+ typeClause.toString() + "(NOT EXISTS "
						+ "(SELECT DOC_ID FROM BL_DOC_ACL T2 WHERE T2.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) "
						+ "AND NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T3.DOC_ID=T1.DOC_ID AND OWNER_DN=?)"
						+ ") " + orgDNWhereClause.toString() +  strNameWhereClauseAndOrderBy;

				// Appended after ORDER BY, so at most 200 sorted rows come back, and totalRows
				// then reports the capped count rather than every match.
				if (ffnr) {
					strSQL += FETCH_LIMIT;
				}
				// Scroll-insensitive is required because the paging code below calls last(),
				// absolute() and beforeFirst() on the result set.
				statement = connection.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				statement.setString(index++, strDocType);	
				BScapeJDBCHelper.setParameters(statement, typeParams, index);
				index = index + typeParams.size();
				
				// strOwnerDN must not be null. It is bound in lowercase, so only OWNER_DN values
				// stored in lowercase can match.
				statement.setString(index++, strOwnerDN.toLowerCase());
				statement.setString(index++, strSpaceId);
				statement.setString(index++, strSpaceId);	
				BScapeJDBCHelper.setParameters(statement, orgParameters, index);
				index = index + orgParameters.size();
				
				if (strName != null) {
					statement.setString(index++, "%"+strName.toLowerCase()+"%");
				}
				statement.setString(index++, strDocType);
				BScapeJDBCHelper.setParameters(statement, typeParams, index);
				index	 = index + typeParams.size();
				
				// The second half checks the space ACL before ownership, so the space id is bound
				// before the owner here, the reverse of the first half.
				statement.setString(index++, strSpaceId);
				statement.setString(index++, strOwnerDN.toLowerCase());	
				BScapeJDBCHelper.setParameters(statement, orgParameters, index);
				index = index + orgParameters.size();
				
				if (strName != null) {
					// This is the final placeholder, so index is not advanced.
					statement.setString(index, "%"+strName.toLowerCase()+"%");
				}
		
			} else {
				// checkpoint nodes reachable through ownership or the space ACL,
				// plus public nodes not already covered by them
				strSQL = "(SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, DOC_NAME "
						+ "FROM BL_CHKPT_NODE T1 WHERE DOC_TYPE=? AND (EXISTS "	
						+ "(SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T2.DOC_ID=T1.DOC_ID AND OWNER_DN=?) "
						+ "OR EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T3 WHERE T3.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) "
						+ "OR EXISTS (SELECT DOC_ID FROM BL_DOC_ACL T4 WHERE T4.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=0 "
						+ "AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC T5 WHERE T5.UUID=T4.DOC_ID)"
						+ ")) " + orgDNWhereClause.toString() + strNameWhereClause + "UNION "
						+ "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, DOC_NAME "
						+ "FROM BL_PUBLIC_NODE T1 WHERE DOC_TYPE=? AND "
						+ "(NOT EXISTS "
						+ "(SELECT DOC_ID FROM BL_DOC_ACL T2 WHERE T2.DOC_ID=T1.DOC_ID AND SPACE_UUID=? AND ACL_LEVEL=1) "
						+ "AND NOT EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T3.DOC_ID=T1.DOC_ID AND OWNER_DN=?)"
						+ ") " + orgDNWhereClause.toString() +  strNameWhereClauseAndOrderBy;

				if (ffnr) {
					strSQL += FETCH_LIMIT;
				}
				statement = connection.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				// Same binding order as the typed branch without the two type lists: seven fixed
				// values, plus two per organization, plus two when a name is given. With 3
				// organizations and a name, that is 7 + 6 + 2 = 15 parameters.
				statement.setString(index++, strDocType);
				statement.setString(index++, strOwnerDN.toLowerCase());
				statement.setString(index++, strSpaceId);
				statement.setString(index++, strSpaceId);
				BScapeJDBCHelper.setParameters(statement, orgParameters, index);
				index = index + orgParameters.size();
				
				if (strName != null) {
					statement.setString(index++, "%"+strName.toLowerCase()+"%");
				}
	
				statement.setString(index++, strDocType);
				statement.setString(index++, strSpaceId);
				statement.setString(index++, strOwnerDN.toLowerCase());
				BScapeJDBCHelper.setParameters(statement, orgParameters, index);
				index = index + orgParameters.size();
	
				if (strName != null) {
					statement.setString(index, "%"+strName.toLowerCase()+"%");
				}
			}
			
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, METHODNAME,"before execution time spent:" + (System.currentTimeMillis() - currentTime));
	
			rs = statement.executeQuery();
			
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME,	"after execution time spent:" + (System.currentTimeMillis() - currentTime));
	
			}
			
			// The first next() only checks that a row exists; last() then getRow() gives the count
			// (37 rows give 37), and beforeFirst() rewinds. An empty result leaves totalRows at 0.
			int totalRows = 0;
			if (rs.next()) {
				rs.last();
				totalRows = rs.getRow();
				rs.beforeFirst();
			}
	
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, METHODNAME,"after moved cursor time spent:" + (System.currentTimeMillis() - currentTime));
			
			// Go to result set sublist specified by firstRow-lastRow
			int pageSize = lastRow - firstRow;
			// firstRow and lastRow are 1-based and inclusive. A start past the end is pulled back
			// by the page width: with 37 rows, firstRow 41 and lastRow 50, pageSize is 9, firstRow
			// becomes 28 and lastRow becomes 37, so the last 10 rows are returned.
			if (firstRow > totalRows)
				firstRow = totalRows - pageSize;
			if (lastRow > totalRows)
				lastRow = totalRows;
			// Placing the cursor on row firstRow-1 makes the loop's first next() land on firstRow;
			// for firstRow 1 or less it rewinds instead. On an empty set the cursor is left as it
			// is and the loop reads nothing.
			if (rs.next()) {
				if (firstRow - 1 > 0)
					rs.absolute(firstRow - 1);
				else
					rs.beforeFirst();
			}
	
			int currentRow = firstRow;
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, METHODNAME,"before getting data time spent:" + (System.currentTimeMillis() - currentTime));
	
			// Reads at most lastRow-firstRow+1 rows and stops early when the set runs out. With
			// firstRow 0 and lastRow 9 the cursor starts before row 1, so rows 1 to 10 are read.
			while (currentRow <= lastRow) {
				if (rs.next()) {
					Node node = new Node();
					node.setUUID(rs.getString("UUID"));
					node.setName(rs.getString("NAME"));
					node.setDescription(rs.getString("DESCRIPTION"));
					node.setElementType(rs.getString("TYPE"));
					node.setParentId(rs.getString("DOC_ID"));
					node.setParentName(rs.getString("DOC_NAME"));
					nodeList.add(node);
				} else {
					break;
				}
				currentRow++;
			}
	
			
			// Callers read the page from "nodes" and the overall match count from "totalRows"; the
			// count covers every row of the result, not just the page.
			result.put("totalRows", new Integer(totalRows));
			result.put("nodes", nodeList);			
			
			rs.close();
			statement.close();
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "SQL: " + strSQL);
			}
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "totalRows:" + totalRows + " / time spent:" + (System.currentTimeMillis() - currentTime));
	
		} finally {
			// Runs on success and on SQLException alike, so the statement is closed and the
			// connection always goes back to the factory.
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}

		return result;
	}
	
	/**
	 * Updates the document name stored on the checkpoint nodes of a document.
	 * 
	 * @param strDocId document id
	 * @param strNewDocName new document name
	 * @throws SQLException
	 */
	public void updateChkptNodeDocName(String strDocId, String strNewDocName) throws SQLException
	{
		
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Every checkpoint node row of the document gets the new name; a document with no such
			// rows updates nothing and raises no error.
			statement = connection.prepareStatement("UPDATE BL_CHKPT_NODE SET DOC_NAME=? WHERE DOC_ID=?");
			statement.setString(1, strNewDocName);
			statement.setString(2, strDocId);			
			statement.executeUpdate();
			
			statement.close();
			
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
			
		}
		
	}
	
	/**
	 * Search the nodes of a document as of the given version.
	 * 
	 * @param strDocId document id 
	 * @param strName node name pattern
	 * @param types array list of node types to be included
	 * @param version document version
	 * @param firstRow first row of the page
	 * @param lastRow last row of the page
	 * @return total row count and the nodes of the page
	 * @throws SQLException
	 */
	public Map<String, Object> searchAllDocumentNodes(String strDocId, String strName, JSONArray types, 
			long version, int firstRow, int lastRow) throws SQLException
	{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String strSQL = null;
		List<Node> nodeList = new ArrayList<Node>();
		Map<String, Object> result = new HashMap<String, Object>();
		
		try {
			
			connection = DBConnectionFactory.getInstance().getConnection();
			boolean hasName = false;
			boolean hasTypes = false;

			
			// name parameter
			StringBuffer nameClause = new StringBuffer();
			// A null or blank name, or a lone "*", means no name filter. Otherwise leading and
			// trailing stars are stripped, so "*abc*" becomes "abc" and is later bound as "%abc%".
			if (strName != null && strName.trim().length() > 0 && !"*".equals(strName.trim())) {
				hasName = true;
				strName = strName.trim();				
				strName = BScapeJDBCHelper.escape(strName);
				while (strName.startsWith("*") && strName.length() > 0) {
					strName = strName.substring(1);
				}
				while (strName.endsWith("*") && strName.length() > 0) {
					strName = strName.substring(0, strName.length() - 1);
				}
				// If nothing remains after the stars are stripped, the name filter is dropped and
				// no LIKE placeholder is added.
				if (strName.length() == 0) {
					hasName = false;
				}		
				if (hasName) {
					nameClause.append(" AND NAMELCASE LIKE ? ESCAPE '\\' ");
				}
			}

			// types parameter
			StringBuffer typeClause = new StringBuffer();
			List<PreparedStatementParameter> typeParams = new ArrayList<PreparedStatementParameter>();
			if (types != null && types.size() > 0) {
				hasTypes = true;
				typeClause.append(" AND TYPE IN (");
				for (int i = 0; i < types.size(); i++) {
					PreparedStatementParameter param = new PreparedStatementParameter("String", (String)types.get(i));
					typeParams.add(param);					
					if (i > 0) {
						typeClause.append(",");
					}
					typeClause.append("?");
				}
				typeClause.append(") ");
			}			
			
			// For each node UUID, the subquery picks the highest VERSION that is not above the
			// requested one. A node saved at versions 2, 5 and 8 and asked for at version 6 yields
			// its version-5 row, and is left out if that row has MARKFORDELETE set.
			strSQL = "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION FROM BL_NODE T1 WHERE DOC_ID=? ";
			strSQL += nameClause.toString();
			strSQL += typeClause.toString();
			strSQL += "AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0 ORDER BY NAMELCASE"; 

			statement = connection.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// Values are bound as document id, then the optional name, then the optional types,
			// then version, matching their order in strSQL.
			int index = 1;
			
			statement.setString(index++, strDocId);			
			if (hasName) {
				statement.setString(index++, "%"+strName.toLowerCase()+"%");
			}
			if (hasTypes) {
				BScapeJDBCHelper.setParameters(statement, typeParams, index);
				index = index + typeParams.size();
			}			
			// version fills the last placeholder, inside the MAX subquery, so index is not
			// advanced afterwards.
			statement.setLong(index, version);
			rs = statement.executeQuery();			
			
			int totalRows = 0;
			if (rs.next()) {
				rs.last();
				totalRows = rs.getRow();
				rs.beforeFirst();
			}

			// Go to result set sublist specified by firstRow-lastRow
			int pageSize = lastRow - firstRow;
			// Same clamping and cursor positioning as searchAllNodes: a start past the end is
			// pulled back by the page width and lastRow is capped at totalRows.
			if (firstRow > totalRows) {
				firstRow = totalRows - pageSize;
			}
			
			if (lastRow > totalRows) {
				lastRow = totalRows;
			}
			
			if (rs.next()) {
				if (firstRow - 1 > 0) {
					rs.absolute(firstRow - 1);
				} else {
					rs.beforeFirst();
				}
			}

			int currentRow = firstRow;			
			while (currentRow <= lastRow) {
				if (rs.next()) {
					Node node = new Node();
					node.setUUID(rs.getString("UUID"));
					node.setName(rs.getString("NAME"));
					node.setDescription(rs.getString("DESCRIPTION"));
					node.setElementType(rs.getString("TYPE"));
					nodeList.add(node);			
				} else {
					break;
				}
				currentRow++;
			}
			
			result.put("totalRows", new Integer(totalRows));
			result.put("nodes", nodeList);			
			
			rs.close();
			statement.close();			
			
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
		return result;
	}	

	/**
	 * Search all nodes of a document 
	 * 
	 * @param strDocId document id
	 * @param strName node name pattern to be included
	 * @param types list of node types to be included
	 * @param firstRow first row of the page
	 * @param lastRow last row of the page
	 * @param isPublic whether to search the public nodes instead of the checkpoint nodes
	 * @return total row count and the nodes of the page
	 * @throws SQLException
	 */
	public Map<String, Object> searchDocumentNodes(String strDocId, String strName, JSONArray types, int firstRow, int lastRow,
												   boolean isPublic) throws SQLException
	{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String strSQL = null;
		List<Node> nodeList = new ArrayList<Node>();
		Map<String, Object> result = new HashMap<String, Object>();
		
		try {
			
			connection = DBConnectionFactory.getInstance().getConnection();
			boolean hasName = false;
			boolean hasTypes = false;

			
			StringBuffer nameClause = new StringBuffer();
			// Same name normalization as searchAllDocumentNodes: blank or "*" disables the filter,
			// and surrounding stars are stripped before the pattern is bound.
			if (strName != null && strName.trim().length() > 0 && !"*".equals(strName.trim())) {
				hasName = true;
				strName = strName.trim();				
				strName = BScapeJDBCHelper.escape(strName);
				while (strName.startsWith("*") && strName.length() > 0) {
					strName = strName.substring(1);
				}
				while (strName.endsWith("*") && strName.length() > 0) {
					strName = strName.substring(0, strName.length() - 1);
				}
				if (strName.length() == 0) {
					hasName = false;
				}		
				if (hasName) {
					nameClause.append(" AND NAMELCASE LIKE ? ESCAPE '\\' ");
				}
			}

			List<PreparedStatementParameter> typeParams = new ArrayList<PreparedStatementParameter>();
			StringBuffer typeClause = new StringBuffer();
			if (types != null && types.size() > 0) {
				hasTypes = true;
				typeClause.append(" AND TYPE IN (");
				for (int i = 0; i < types.size(); i++) {
					PreparedStatementParameter param = new PreparedStatementParameter("String", (String)types.get(i));
					typeParams.add(param);					
					if (i > 0) {
						typeClause.append(",");
					}
					typeClause.append("?");
				}
				typeClause.append(")");
			}			
			
			// Public documents are read from BL_PUBLIC_NODE and all others from BL_CHKPT_NODE;
			// neither query filters by version or deletion flag.
			if (isPublic) {
				strSQL = "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION FROM BL_PUBLIC_NODE WHERE DOC_ID=? ";
			} else {
				strSQL = "SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION FROM BL_CHKPT_NODE WHERE DOC_ID=? ";
			}
			strSQL += nameClause.toString();		
			strSQL += typeClause.toString();
			strSQL += " ORDER BY NAMELCASE";
			statement = connection.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			int index = 1;
			statement.setString(index++, strDocId);			
			if (hasName) {
				statement.setString(index++, "%"+strName.toLowerCase()+"%");
			}
			// The types are the last placeholders, so index needs no further update.
			if (hasTypes) {
				BScapeJDBCHelper.setParameters(statement, typeParams, index);
			}			
			rs = statement.executeQuery();			
			
			int totalRows = 0;
			if (rs.next()) {
				rs.last();
				totalRows = rs.getRow();
				rs.beforeFirst();
			}

			// Go to result set sublist specified by firstRow-lastRow
			int pageSize = lastRow - firstRow;
			// firstRow and lastRow are clamped against totalRows as in the other searches, so an
			// out-of-range page still returns the final rows.
			if (firstRow > totalRows) {
				firstRow = totalRows - pageSize;
			}
			
			if (lastRow > totalRows) {
				lastRow = totalRows;
			}
			
			if (rs.next()) {
				if (firstRow - 1 > 0) {
					rs.absolute(firstRow - 1);
				} else {
					rs.beforeFirst();
				}
			}

			int currentRow = firstRow;			
			while (currentRow <= lastRow) {
				if (rs.next()) {
					Node node = new Node();
					node.setUUID(rs.getString("UUID"));
					node.setName(rs.getString("NAME"));
					node.setDescription(rs.getString("DESCRIPTION"));
					node.setElementType(rs.getString("TYPE"));
					nodeList.add(node);			
				} else {
					break;
				}
				currentRow++;
			}
			
			result.put("totalRows", new Integer(totalRows));
			result.put("nodes", nodeList);			
			
			rs.close();
			statement.close();			
			
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		
		return result;
	}	
	
}
