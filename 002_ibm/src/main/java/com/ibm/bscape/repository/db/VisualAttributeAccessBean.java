package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.VisualAttribute;
import com.ibm.bscape.repository.IVisualAttributeAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 *  Implementation of the operations related to business visual attributes.
 *
 */
public class VisualAttributeAccessBean implements IVisualAttributeAccessBean
{
	/**
	 * Delete all visual attributes in a document.
	 * 
	 * @param docId - UUID of document
	 * @throws SQLException
	 */
	public void deleteByDocId(String docId) throws SQLException 
	{
		// Removes every version of every attribute in the document, flagged or not.
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			String strSelect = "DELETE FROM BL_VISUALATTR WHERE DOC_ID=?";
			ps = con.prepareStatement(strSelect);
			ps.setString(1, docId);
			ps.execute();
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Mark all visual attributes which belong to a parent as deleted.
	 * Existing rows at the autosave version are flagged, and copies flagged for delete are created at the autosave
	 * version from the attrs with max version <= autosave version and MARKFORDELETE=0
	 * 
	 * @param parentUuid - parent UUID
	 * @param parentVersion - parent version
	 * @throws SQLException
	 */
	public void markedAsDeleteByParentId(String parentUuid, long parentVersion) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Rows already at the target version are flagged first. The insert below copies each
			// UUID's highest version up to that target only when MARKFORDELETE=0, so a row flagged
			// here is not copied again onto its own UUID and version.
			String strUpdate = "UPDATE BL_VISUALATTR SET MARKFORDELETE=1 WHERE PARENT_ID=? AND VERSION = ? AND MARKFORDELETE=0";
			ps = con.prepareStatement(strUpdate);
			ps.setString(1, parentUuid);
			// The target version is the parent version plus 100000. For parent version 12, rows at
			// version 100012 are flagged here.
			ps.setLong(2, parentVersion + 100000L);
			ps.execute();

			// Closed here because ps is reassigned below and the finally block only closes the
			// last statement.
			ps.close();
			StringBuffer insertStatementBuffer = new StringBuffer("INSERT INTO BL_VISUALATTR ");
			insertStatementBuffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE)");
			// The version is concatenated into the SQL text, not bound. For parentVersion 12 the
			// flagged copies are inserted at version 100012.
			insertStatementBuffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, ")
			.append(parentVersion + 100000L)
			.append(", SPACE_UUID, VISUALIZATION_ID, 1  FROM BL_VISUALATTR V1 WHERE PARENT_ID = ? ")
			.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) ")
			.append("AND MARKFORDELETE=0");

			ps = con.prepareStatement(insertStatementBuffer.toString());
			ps.setString(1, parentUuid);
			ps.setLong(2, parentVersion + 100000L);
			ps.execute();
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Create copies flagged for delete, at the next major version, of all visual attributes which belong to a parent
	 * and have max version <= input version and MARKFORDELETE=0
	 * 
	 * @param parentUuid - parent UUID
	 * @param parentVersion - parent version
	 * @throws SQLException
	 */
	public void createMarkedAsDeleteByParentId(String parentUuid, long parentVersion) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Copies each live attribute of the parent, as seen at parentVersion, into a flagged
			// row at the next major version. An attribute whose newest row at or below
			// parentVersion is already flagged gets no copy.
			StringBuffer insertStatementBuffer = new StringBuffer("INSERT INTO BL_VISUALATTR ");
			insertStatementBuffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE)");
			// The target version from DocumentUtil is concatenated into the SQL text. Only the
			// parent id and the upper read bound are bound parameters.
			insertStatementBuffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, ")
			.append(DocumentUtil.getNextDocMajorVersion(parentVersion))
			.append(", SPACE_UUID, VISUALIZATION_ID, 1  FROM BL_VISUALATTR V1 WHERE PARENT_ID = ? ")
			.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) ")
			.append("AND MARKFORDELETE=0");

			ps = con.prepareStatement(insertStatementBuffer.toString());
			ps.setString(1, parentUuid);
			// The read bound is the plain parentVersion, while markedAsDeleteByParentId reads up
			// to parentVersion + 100000.
			ps.setLong(2, parentVersion);
			ps.execute();
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Delete all visual attributes that belong to a parent element.
	 * 
	 * @param parentUUID - UUID of parent element that the attribute belong to
	 * @throws SQLException
	 */
	public void deleteByParentId(String parentUUID) throws SQLException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Removes every version of the parent's attributes, including flagged rows.
			String strSelect = "DELETE FROM BL_VISUALATTR WHERE PARENT_ID=?";
			ps = con.prepareStatement(strSelect);
			ps.setString(1, parentUUID);
			ps.execute();
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Retrieve all of the visual attributes that are contained within a Document and match a specified version.
	 * Attributes whose parent is not the Document itself are put into the Document's visual attributes map.
	 * 
	 * @param doc Document object that is the parent element of the visual attributes to be retrieved
	 * @param version version to retrieve
	 *  
	 * @return Collection of IVisualAttribute   
	 * 
	 * @throws SQLException
	 */
	public Collection<IVisualAttribute> getAllVisualAttributesInDoc(Document doc, long version) throws SQLException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection<IVisualAttribute> visualAttrList = new ArrayList<IVisualAttribute>();

		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// Each UUID contributes at most its newest row at or below the requested version. If
			// that newest row is flagged for delete, the attribute is left out, even when an older
			// unflagged row exists.
			ps = con.prepareStatement("SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, VISUALIZATION_ID, PARENT_ID, PARENTTYPE FROM BL_VISUALATTR V1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			ps.setString(1, doc.getUUID());
			ps.setLong(2, version);
			rs = ps.executeQuery();
			while (rs.next()) {
				VisualAttribute visualAttr = new VisualAttribute();
				visualAttr.setUUID(rs.getString("UUID"));
				visualAttr.setName(rs.getString("NAME"));
				visualAttr.setValue(rs.getString("VALUE"));
				visualAttr.setDataType(rs.getString("DATATYPE"));
				visualAttr.setUnits(rs.getString("UNITS"));
				visualAttr.setElementType(rs.getString("TYPE"));
				visualAttr.setRefObjectType(rs.getString("REFOBJECTTYPE"));				
				visualAttr.setVisualizationId(rs.getString("VISUALIZATION_ID"));
				visualAttr.setParentId(rs.getString("PARENT_ID"));
				visualAttr.setParentType(rs.getString("PARENTTYPE"));

				// Attributes owned directly by the document go into the returned collection. All
				// others are grouped in the document's visual attribute map under their parent id,
				// so the document object is changed as a side effect.
				if(visualAttr.getParentId().equals(doc.getUUID())){
					visualAttrList.add(visualAttr);
				} else{
					// The map values are cast to Vector, so any other value stored under a parent
					// id fails here with a ClassCastException.
					Vector<IVisualAttribute> visualAttrs = (Vector<IVisualAttribute>) doc.getVisualAttrsMap().get(visualAttr.getParentId());
					// The first attribute for a parent creates its list in the map, and later ones
					// append to it.
					if(visualAttrs == null){
						visualAttrs = new Vector<IVisualAttribute>();
						doc.getVisualAttrsMap().put(visualAttr.getParentId(), visualAttrs);
					}
					visualAttrs.add(visualAttr);
				}
			}
			return visualAttrList;
		}
		finally
		{
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Get all the visual attributes that belong to a parent and match a specified version
	 * 
	 * @param parentUUID the UUID of the parent object  
	 * @param version version to retrieve
	 * 
	 * @return Collection of IVisualAttribute
	 * 
	 * @throws SQLException
	 * 
	 */
	public Collection<IVisualAttribute> getVisualAttributesByParentId(String parentUUID, long version) throws SQLException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection<IVisualAttribute> list = new ArrayList<IVisualAttribute>();

		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// Uses the same version rule as getAllVisualAttributesInDoc. Parent id and parent type
			// are not selected, so those fields stay unset on the returned objects.
			ps = con.prepareStatement("SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, VISUALIZATION_ID FROM BL_VISUALATTR V1 WHERE PARENT_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			ps.setString(1, parentUUID);
			ps.setLong(2, version);
			rs = ps.executeQuery();
			while (rs.next()) {
				VisualAttribute visualAttr = new VisualAttribute();
				visualAttr.setUUID(rs.getString("UUID"));
				visualAttr.setName(rs.getString("NAME"));
				visualAttr.setValue(rs.getString("VALUE"));
				visualAttr.setDataType(rs.getString("DATATYPE"));
				visualAttr.setUnits(rs.getString("UNITS"));
				visualAttr.setElementType(rs.getString("TYPE"));
				visualAttr.setRefObjectType(rs.getString("REFOBJECTTYPE"));				
				visualAttr.setVisualizationId(rs.getString("VISUALIZATION_ID"));

				list.add(visualAttr);
			}
			return list;
		}
		finally
		{
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Creates a business visual attribute.
	 * 
	 * @param atr visual attribute to be inserted 
	 * @param docId the UUID of the Document  that contains the attribute  
	 * @throws SQLException
	 * @throws DuplicateKeyException
	 */
	public void create(String spaceUuid, long version, String docId, VisualAttribute atr) throws SQLException, DuplicateKeyException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// MARKFORDELETE is not in the column list, so the new row gets whatever the table
			// supplies for it.
			ps = con.prepareStatement(
					"INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setString(1, atr.getUUID());
			ps.setString(2, atr.getParentId());
			ps.setString(3, atr.getParentType());

			// Nullable text columns get an explicit VARCHAR null. Parent id, parent type, type,
			// data type and space UUID go to setString as they are.
			if (atr.getName() != null) {
				ps.setString(4, atr.getName());
			} else {
				ps.setNull(4, Types.VARCHAR);
			}

			ps.setString(5, atr.getElementType());

			if (atr.getValue() != null) {
				ps.setString(6, atr.getValue());
			} else {
				ps.setNull(6, Types.VARCHAR);
			}				

			ps.setString(7, docId);
			ps.setString(8, atr.getDataType());

			if (atr.getUnits() != null) {
				ps.setString(9, atr.getUnits());
			} else {
				ps.setNull(9, Types.VARCHAR);
			}			

			if (atr.getRefObjectType() != null) {
				ps.setString(10, atr.getRefObjectType());
			} else {
				ps.setNull(10, Types.VARCHAR);
			}		

			ps.setLong(11, version);
			ps.setString(12, spaceUuid);

			if (atr.getVisualizationId() != null) {
				ps.setString(13, atr.getVisualizationId());
			} else {
				ps.setNull(13, Types.VARCHAR);
			}				

			ps.execute();
		}					
		catch (SQLException wsx)
		{
			// A duplicate key is recognized by the WebSphere exception type or by the SQLState
			// configured in BScapeServerApp. It is rethrown as the application's
			// DuplicateKeyException with the attribute UUID, and all other SQL errors pass through
			// unchanged.
			if ((wsx instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (wsx.getSQLState() != null && wsx.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) 
			{
				throw new DuplicateKeyException("VisualAttribute: " + atr.getUUID());
			} 
			else 
			{
				throw wsx;
			}
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Mark as delete busines visual attribute.
	 *  
	 * @param attrId attribute id to be marked as delete
	 * @param version version from which the version of the marked record is derived.
	 * 
	 * @throws SQLException 
	 */
	public void markedAsDelete(String attrId, long version) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Get latest version of the attribute
			long latestVersion = getLatestVersion(con, attrId);

			// A newest row already at the target version is flagged in place instead of copied
			if (latestVersion == version + 100000L) {
				ps = con.prepareStatement("UPDATE BL_VISUALATTR SET MARKFORDELETE=1 WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0");
				ps.setString(1, attrId);
				ps.setLong(2, latestVersion);
				ps.executeUpdate();
				return;
			}

			// Copy the latest record as a record flagged for delete
			String strInsert = "INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE)" +
								" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION+100000, SPACE_UUID, VISUALIZATION_ID, 1 " +
								" FROM BL_VISUALATTR WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";

			// If the newest row is already flagged, or the UUID has no rows (getLatestVersion then
			// gives 0), nothing is inserted and the version update below is skipped.
			ps = con.prepareStatement(strInsert);
			ps.setString(1, attrId);
			ps.setLong(2, latestVersion);
			int cnt = ps.executeUpdate();
			
			// The copy lands at latestVersion + 100000 and is then moved to version + 100000. For
			// latest 7 and version 9, the flagged row goes from 100007 to 100009. The update uses
			// the same connection as the insert.
			if (cnt > 0) {
				// If new record was created (duplicated latest) then set its version
				JSONObject properties = new JSONObject();
				properties.put("id", attrId);
				// Boxed as a Long, which update requires when it casts the "version" entry.
				properties.put("version", version + 100000L);
				update(con, latestVersion + 100000L, properties);
			}
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}

	}

	/**
	 * Delete business visual attribute.
	 *  
	 * @param attrId attribute id to be deleted
	 * @param version version to be deleted.
	 * 
	 * @throws SQLException 
	 */
	public void delete(String attrId, long version) throws SQLException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// Removes exactly one row version, and other versions of the same attribute stay.
			String strSelect = "DELETE FROM BL_VISUALATTR WHERE UUID=? AND VERSION=?";
			ps = con.prepareStatement(strSelect);
			ps.setString(1, attrId);
			ps.setLong(2, version);
			ps.execute();
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}

	}

	/**
	 * Update a business visual attribute with all of the attributes in a specified HashMap for the latest version of the attribute
	 * 
	 * @param HashMap that contains all of the attributes to be updated. If a field is not included in the HashMap then it will be ignored in the update. 
	 *   
	 * @throws SQLException
	 * @throws DuplicateKeyException  
	 * 
	 */
	public void cloneAndUpdate(long version, HashMap properties) throws SQLException, DuplicateKeyException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		// "id" selects the attribute and is never itself updated.
		String attributeId = (String)properties.get("id");
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Get latest version of the attribute
			long latestVersion = getLatestVersion(con, attributeId);

			// Clone the latest version of the attribute first
			// Then run the update with the new version on the duplicate record
			String strInsert = "INSERT INTO BL_VISUALATTR ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID)" +
					" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION+100000, SPACE_UUID, VISUALIZATION_ID" +
					" FROM BL_VISUALATTR WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";

			// Follows the same copy-then-retarget sequence as markedAsDelete. MARKFORDELETE is
			// left out of the column list, and the remaining map entries are applied to the copy
			// as well.
			ps = con.prepareStatement(strInsert);
			ps.setString(1, attributeId);
			ps.setLong(2, latestVersion);
			int cnt = ps.executeUpdate();
			if (cnt > 0) {
				// If new record was created (duplicated latest) then run update on it
				properties.put("version", version + 100000L);
				update(con, latestVersion + 100000L, properties);
			}
		}					
		catch (SQLException wsx)
		{
			// A key collision from either the insert or the update is reported with the attribute
			// id and the requested version.
			if ((wsx instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || (wsx.getSQLState() != null && wsx.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) 
			{
				throw new DuplicateKeyException("VisualAttribute: " + attributeId + " v" + version);
			} 
			else 
			{
				throw wsx;
			}
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Update a visual attribute with all of the attributes in a specified HashMap for a specific version of the attribute
	 * 
	 * @param HashMap that contains all of the attributes to be updated. If a field is not included in the HashMap then it will be ignored in the update. 
	 *  
	 * @throws SQLException
	 * 
	 */
	public void update(long version, HashMap properties) throws SQLException 
	{
		Connection con = null;

		try
		{
			con = DBConnectionFactory.getInstance().getConnection();
			// update(con, ...) leaves the connection open, so this overload closes it.
			update(con, version, properties);
		}
		finally
		{
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}

	/**
	 * Update a visual attribute with all of the attributes in a specified HashMap for a specific version of the attribute
	 * 
	 * @param con Connection to use for the update.
	 * @param HashMap that contains all of the attributes to be updated. If a field is not included in the HashMap then it will be ignored in the update. 
	 *  
	 * @throws SQLException
	 * 
	 */	
	public void update(Connection con, long version, HashMap properties) throws SQLException
	{
		// The caller owns the connection, and only the statement is closed here.
		PreparedStatement ps = null;
		try
		{
			StringBuffer updateStatementBuffer = new StringBuffer("UPDATE BL_VISUALATTR ");
			StringBuffer whereClauseBuffer = new StringBuffer(" WHERE UUID=? AND VERSION=? ");
			Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();

			String attrId = (String)properties.get("id");	
			// bFirst stays true until a column is added, so the first present key gets " SET " and
			// later ones get ", ". The order of the checks below fixes the parameter order.
			boolean bFirst = true;
			if (properties.containsKey("name")) {
				updateStatementBuffer.append(" SET NAME=? ");
				bFirst = false;
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("name"));
				params.add(param);
			}
			if (properties.containsKey("type")) {
				if (!bFirst) {
					updateStatementBuffer.append(", TYPE=?");
				} else {
					updateStatementBuffer.append(" SET TYPE=? ");
					bFirst = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("type"));
				params.add(param);
			}
			if (properties.containsKey("value")) {
				if (!bFirst) {
					updateStatementBuffer.append(", VALUE=?");
				} else {
					updateStatementBuffer.append(" SET VALUE=? ");
					bFirst = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("value"));
				params.add(param);
			}
			if (properties.containsKey("dataType")) {
				if (!bFirst) {
					updateStatementBuffer.append(", DATATYPE=?");
				} else {
					updateStatementBuffer.append(" SET DATATYPE=? ");
					bFirst = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("dataType"));
				params.add(param);
			}
			if (properties.containsKey("units")) {
				if (!bFirst) {
					updateStatementBuffer.append(", UNITS=?");
				} else {
					updateStatementBuffer.append(" SET UNITS=? ");
					bFirst = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("units"));
				params.add(param);
			}
			if (properties.containsKey("refObjectType")) {
				if (!bFirst) {
					updateStatementBuffer.append(", REFOBJECTTYPE=?");
				} else {
					updateStatementBuffer.append(" SET REFOBJECTTYPE=? ");
					bFirst = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)properties.get("refObjectType"));
				params.add(param);
			}			

			if (properties.containsKey("version")) {
				if (!bFirst) {
					updateStatementBuffer.append(", VERSION=?");
				} else {
					updateStatementBuffer.append(" SET VERSION=? ");
					bFirst = false;
				}
				// The "version" entry must be a Long. An Integer throws ClassCastException and a
				// null throws NullPointerException.
				PreparedStatementParameter param = new PreparedStatementParameter("long", ((Long)properties.get("version")).longValue());
				params.add(param);
			}

			// With no recognized keys, no statement is built or run and the call does nothing.
			if (!bFirst)  
			{
				updateStatementBuffer.append(whereClauseBuffer);

				ps = con.prepareStatement(updateStatementBuffer.toString());
				BScapeJDBCHelper.setParameters(ps, params);
				// UUID and version follow the SET parameters. With name and value present they are
				// parameters 3 and 4.
				ps.setString(params.size() + 1, attrId);     
				ps.setLong(params.size() + 2, version);  

				ps.execute();
			}
		}
		finally
		{
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Retrieve the highest version of an instance of the specified attribute uuid
	 * 
	 * @param con Connection object to use for the query  
	 * @param attrId UUID identifier for the attribute object(s) to be retrieved 
	 * 
	 * @return the highest version of the attribute with this uuid id  
	 * 
	 * @throws SQLException
	 * 
	 */	
	public long getLatestVersion(Connection con, String attrId) throws SQLException {

		PreparedStatement ps = null;
		ResultSet rs = null;
		// MAX over no rows yields SQL NULL, which getLong reads as 0, so an unknown UUID gives 0.
		long version = 0;
		try
		{

			ps = con.prepareStatement("SELECT MAX(VERSION) FROM BL_VISUALATTR WHERE UUID=? ");
			ps.setString(1, attrId);
			rs = ps.executeQuery();

			while (rs.next()) {
				version = rs.getLong(1);
			}

			return version;
		}
		finally
		{
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}		
	}

	/**
	 * Delete attributes that are newer than the last checkpoint and where a newer version exists
	 * 
	 * @param con Connection object to use for the query
	 * @param docId document UUID
	 * @param lastCheckpoint version of last checkpoint
	 *  
	 * @throws SQLException
	 * 
	 */
	public void autosaveCleanup(Connection con, String docId, long lastCheckpoint) throws SQLException {
		PreparedStatement ps = null;
		try
		{    
			// Only rows newer than lastCheckpoint are removed, and the newest row of each UUID is
			// always kept. For rows at 5, 100006 and 100008 with lastCheckpoint 5, only 100006 is
			// deleted. The caller owns the connection.
			ps = con.prepareStatement("DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID) AND VERSION>?");			    
			ps.setString(1, docId);	
			ps.setLong(2, lastCheckpoint);

			ps.execute();
		}
		finally
		{

			if (ps != null) {
				ps.close();
			}
		}
	}
	
	/**
	 * Revert database by deleting/inserting all the changes
	 * 
	 * @param docId
	 * @param revertTo
	 * @param latestVersion
	 * @throws SQLException
	 */
	public void revert(String docId, long revertTo, long latestVersion) throws SQLException 
	{
		Connection con = null;
		PreparedStatement ps = null;
		try
		{
			con = DBConnectionFactory.getInstance().getConnection();

			// Restores the state as of revertTo. For each UUID of the document with a row in
			// (revertTo, latestVersion], its newest row at or below revertTo is copied to the next
			// major version after latestVersion, keeping its MARKFORDELETE flag. UUIDs with no row
			// at or below revertTo match no version and are skipped.
			StringBuffer insertStatementBuffer = new StringBuffer("INSERT INTO BL_VISUALATTR ");
			insertStatementBuffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE) ");
			insertStatementBuffer.append("  SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, ");
			insertStatementBuffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			insertStatementBuffer.append(", SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE FROM BL_VISUALATTR T1 WHERE ");
			insertStatementBuffer.append(" UUID IN (SELECT UUID FROM BL_VISUALATTR WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			insertStatementBuffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			    
			ps = con.prepareStatement(insertStatementBuffer.toString());
			ps.setString(1, docId);
			// Parameters 2 and 3 bound the changed range, and parameter 4 selects the row to
			// restore. For revertTo 3 and latestVersion 100007, attributes changed above 3 are
			// restored from their newest row at or below 3.
			ps.setLong(2, revertTo);
			ps.setLong(3, latestVersion);
			ps.setLong(4, revertTo);
			int cnt = ps.executeUpdate();
			// Closed before ps is reassigned, since the finally block only closes the last
			// statement.
			ps.close();

			// Insert rows that need to be deleted because these were not saved as checkpoints and do not exist in the
			// restored checkpoint version
			insertStatementBuffer = new StringBuffer("INSERT INTO BL_VISUALATTR ");
			insertStatementBuffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE) ");
			insertStatementBuffer.append("  SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, ");
			insertStatementBuffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			insertStatementBuffer.append(", SPACE_UUID, VISUALIZATION_ID, 1 FROM BL_VISUALATTR T1 WHERE ");
			insertStatementBuffer.append(" UUID IN (SELECT UUID FROM BL_VISUALATTR WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// The NOT IN excludes any UUID with a row at or before revertTo. Only attributes that
			// did not exist at revertTo get a flagged copy of their newest live row, which hides
			// them at the new version. Rows already flagged are left alone.
			insertStatementBuffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_VISUALATTR WHERE DOC_ID=? AND VERSION <=?)");
			insertStatementBuffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			    
			ps = con.prepareStatement(insertStatementBuffer.toString());
			ps.setString(1, docId);
			ps.setLong(2, revertTo);
			ps.setLong(3, latestVersion);
			ps.setString(4, docId);
			ps.setLong(5, revertTo);
			ps.setLong(6, latestVersion);
			cnt = ps.executeUpdate();
		}
		finally
		{			
			if (ps != null) {
				ps.close();
			}	
			if (con != null) {
				DBConnectionFactory.getInstance().closeConnection(con);
			}
		}
	}
	
	/**
	 * Delete attributes that are older than the current checkpoint and where a newer version exists under the current checkpoint
	 * 
	 * @param con Connection object to use for the query
	 * @param docId document UUID
	 * @param longCheckpoint version of current checkpoint
	 *  
	 * @throws SQLException
	 * 
	 */
	public void checkpointCleanup(Connection con, String docId, long longCheckpoint) throws SQLException {
		PreparedStatement ps = null;
		try
		{    
			// Deletes every row of the document older than its UUID's newest row at or below
			// longCheckpoint, and rows above the checkpoint are untouched. For rows at 2, 4 and
			// 100005 with checkpoint 4, only 2 is deleted. The caller owns the connection.
			ps = con.prepareStatement("DELETE FROM BL_VISUALATTR T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_VISUALATTR T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");			    
			ps.setString(1, docId);	
			ps.setLong(2, longCheckpoint);

			ps.execute();
		}
		finally
		{

			if (ps != null) {
				ps.close();
			}
		}
	}	
}
