/*
 * Reads and writes rows of BL_ATTRIBUTE, where each attribute UUID has several rows told apart by
 * VERSION, and a row with MARKFORDELETE=1 records a deletion. Reads take, per UUID, its newest row
 * at or below a requested version and drop it when that row is marked. Edits add rows rather than
 * rewrite old ones: cloneAndUpdate and markedAsDelete copy the newest row to a higher version and
 * then call update on the copy, while revert and the by-parent methods copy row sets with INSERT
 * ... SELECT. Methods without a Connection parameter open and return their own; the rest leave the
 * caller's open.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.objects.Attribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.IAttributeAccessBean;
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
 * Holds no fields; all state of a call lives in the connection and statements it uses.
 */
public class AttributeAccessBean implements IAttributeAccessBean {

	/**
	 * Gets all the latest Attributes for a doc that are less than or equal to the given version
	 * 
	 * @param document
	 *            - The document
	 * @param version
	 *            - Document major version
	 * @return - Collection of IAttribute objects
	 */
	public Collection<IAttribute> getAllAttributesInDoc(Document document, long version)
			throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<IAttribute> attributes = new ArrayList<IAttribute>();

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// For each row of the document, the subquery finds that UUID's newest VERSION at or
			// below the bound, and the row is kept only if it is that one and unmarked. Example:
			// bound 5 with rows at 2, 4 and 7 gives version 4; if row 4 is marked, the attribute
			// is left out rather than falling back to row 2.
			String queryAttr = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, PARENT_ID, PARENTTYPE, ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE DOC_ID=? "
					+ "AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) "
                    + "AND MARKFORDELETE=0";
			statement = connection.prepareStatement(queryAttr);
			// The document UUID filters the outer rows, while the subquery matches on UUID alone,
			// so the newest version is judged across every row with that UUID.
			statement.setString(1, document.getUUID());
			statement.setLong(2, version);
			rs = statement.executeQuery();

			while (rs.next()) {
				Attribute attribute = new Attribute();
				attribute.setUUID(rs.getString("UUID"));
				attribute.setName(rs.getString("NAME"));
				attribute.setValue(rs.getString("VALUE"));
				attribute.setDataType(rs.getString("DATATYPE"));
				attribute.setUnits(rs.getString("UNITS"));
				attribute.setElementType(rs.getString("TYPE"));
				attribute.setRefObjectType(rs.getString("REFOBJECTTYPE"));
				attribute.setRefObjectId(rs.getString("REFOBJECT_UUID"));
				attribute.setParentId(rs.getString("PARENT_ID"));
				attribute.setParentType(rs.getString("PARENTTYPE"));
				attribute.setID(rs.getString("ID"));
				attribute.setNameSpace(rs.getString("NAMESPACE"));

				// Attributes owned directly by the document are returned; all others are filed in
				// the document's attribute map under their parent id, so this call fills that map
				// as a side effect. PARENT_ID must be non-null here, as equals is called on it.
				if (attribute.getParentId().equals(document.getUUID())) {
					attributes.add(attribute);
				} else {
					// The first row for a parent creates its Vector; later rows for the same
					// parent append to it in result-set order.
					Vector<IAttribute> attrVector = (Vector<IAttribute>) document.getAttrsMap().get(
							attribute.getParentId());
					if (attrVector == null) {
						attrVector = new Vector<IAttribute>();
						document.getAttrsMap().put(attribute.getParentId(), attrVector);
					}
					attrVector.add(attribute);
				}
			}
		} finally {
			// Closed in reverse order of opening, and the connection is handed back through the
			// factory's closeConnection rather than closed directly.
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

		return attributes;
	}

	/**
	 * Gets all of the attributes that belong to a parent object based on the provided parent
	 * object's id and a specific major version
	 * 
	 * @param parentId
	 *            - The parent object's UUID
	 * @param version
	 *            - The parent object's major version, in a long type
	 * @return - Collection of the objects
	 */
	public Collection<IAttribute> getAttributesByParentId(String parentId, long version) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<IAttribute> attributes = new ArrayList<IAttribute>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// Same version rule as getAllAttributesInDoc but keyed on PARENT_ID; PARENT_ID and
			// PARENTTYPE are not selected, so the returned objects get no parent id or parent type
			// from this query.
			String query = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"
					+ " ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? "
					+ "AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) "
                    + "AND MARKFORDELETE=0";
			statement = connection.prepareStatement(query);
			statement.setString(1, parentId);
			statement.setLong(2, version);
			rs = statement.executeQuery();

			while (rs.next()) {
				IAttribute attribute = new Attribute();
				attribute.setUUID(rs.getString("UUID"));
				attribute.setName(rs.getString("NAME"));
				attribute.setValue(rs.getString("VALUE"));
				attribute.setDataType(rs.getString("DATATYPE"));
				attribute.setUnits(rs.getString("UNITS"));
				attribute.setElementType(rs.getString("TYPE"));
				attribute.setRefObjectType(rs.getString("REFOBJECTTYPE"));
				attribute.setRefObjectId(rs.getString("REFOBJECT_UUID"));
				attribute.setID(rs.getString("ID"));
				attribute.setNameSpace(rs.getString("NAMESPACE"));
				attributes.add(attribute);
			}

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

		return attributes;

	}

	/**
	 * Same as getAttributesByParentId, limited to the attributes of the given type (column TYPE).
	 */
	public Collection<IAttribute> getAttributesByParentIdAndTypeAndVersion(String parentId, String type, long version) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<IAttribute> attributes = new ArrayList<IAttribute>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			// The type filter applies to the row chosen by the version subquery, which itself
			// ignores TYPE, so an attribute whose newest row at or below the bound has another
			// type is left out even if an older row matched.
			String query = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"
					+ " ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? AND TYPE=? "
					+ "AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) "
                    + "AND MARKFORDELETE=0";
			statement = connection.prepareStatement(query);
			statement.setString(1, parentId);
			statement.setString(2, type);
			statement.setLong(3, version);
			rs = statement.executeQuery();

			while (rs.next()) {
				IAttribute attribute = new Attribute();
				attribute.setUUID(rs.getString("UUID"));
				attribute.setName(rs.getString("NAME"));
				attribute.setValue(rs.getString("VALUE"));
				attribute.setDataType(rs.getString("DATATYPE"));
				attribute.setUnits(rs.getString("UNITS"));
				attribute.setElementType(rs.getString("TYPE"));
				attribute.setRefObjectType(rs.getString("REFOBJECTTYPE"));
				attribute.setRefObjectId(rs.getString("REFOBJECT_UUID"));
				attribute.setID(rs.getString("ID"));
				attribute.setNameSpace(rs.getString("NAMESPACE"));
				attributes.add(attribute);
			}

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

		return attributes;
	}

	/**
	 * Returns, per attribute of the parent, its newest row of any version; an attribute whose
	 * newest row is marked for delete is omitted entirely.
	 */
	public Collection<IAttribute> getLatestAttributesByParentId(String parentId) throws SQLException {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Collection<IAttribute> attributes = new ArrayList<IAttribute>();
		try {
			connection = DBConnectionFactory.getInstance().getConnection();

			String query = "SELECT UUID, TYPE, NAME, VALUE, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"
					+ " ID, NAMESPACE FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? "
					+ "AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID) "
                    + "AND MARKFORDELETE=0";
			statement = connection.prepareStatement(query);
			statement.setString(1, parentId);
			rs = statement.executeQuery();

			while (rs.next()) {
				IAttribute attribute = new Attribute();
				attribute.setUUID(rs.getString("UUID"));
				attribute.setName(rs.getString("NAME"));
				attribute.setValue(rs.getString("VALUE"));
				attribute.setDataType(rs.getString("DATATYPE"));
				attribute.setUnits(rs.getString("UNITS"));
				attribute.setElementType(rs.getString("TYPE"));
				attribute.setRefObjectType(rs.getString("REFOBJECTTYPE"));
				attribute.setRefObjectId(rs.getString("REFOBJECT_UUID"));
				attribute.setID(rs.getString("ID"));
				attribute.setNameSpace(rs.getString("NAMESPACE"));
				attributes.add(attribute);
			}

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

		return attributes;

		
	}

	/**
	 * Creates a new Attribute
	 * 
	 * @param attribute
	 *            - The Attribute object that needs to be created.
	 */
	public void create(String spaceId, long version, String docId, Attribute attribute)
			throws SQLException,DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Writes one row at exactly the given version; MARKFORDELETE is not listed, so its
			// value comes from the table definition.
			String query = "INSERT INTO BL_ATTRIBUTE ( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID,"
					+ " DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, MANDATORY, REFOBJECT_UUID,"
					+ " ID, NAMESPACE) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			statement = connection.prepareStatement(query);
			statement.setString(1, attribute.getUUID());
			statement.setString(2, attribute.getParentId());
			statement.setString(3, attribute.getParentType());
			// Optional text columns are bound with setNull when absent; UUID, parent id, parent
			// type, element type and data type are bound as given.
			if (attribute.getName() != null) {
				statement.setString(4, attribute.getName());
			} else {
				statement.setNull(4, Types.VARCHAR);
			}
			statement.setString(5, attribute.getElementType());
			if (attribute.getValue() != null) {
				statement.setString(6, attribute.getValue());
			} else {
				statement.setNull(6, Types.VARCHAR);
			}
			statement.setString(7, docId);
			statement.setString(8, attribute.getDataType());
			if (attribute.getUnits() != null) {
				statement.setString(9, attribute.getUnits());
			} else {
				statement.setNull(9, Types.VARCHAR);
			}
			if (attribute.getRefObjectType() != null) {
				statement.setString(10, attribute.getRefObjectType());
			} else {
				statement.setNull(10, Types.VARCHAR);
			}
			statement.setLong(11, version);
			statement.setString(12, spaceId);
			// The mandatory flag is stored as 1 or 0.
			statement.setInt(13, (attribute.isMandatory()) ? 1 : 0);
			if (attribute.getRefObjectId() != null) {
				statement.setString(14, attribute.getRefObjectId());
			} else {
				statement.setNull(14, Types.VARCHAR);
			}
			if (attribute.getID() != null) {
				statement.setString(15, attribute.getID());
			} else {
				statement.setNull(15, Types.VARCHAR);
			}
			if (attribute.getNameSpace() != null) {
				statement.setString(16, attribute.getNameSpace());
			} else {
				statement.setNull(16, Types.VARCHAR);
			}
			statement.execute();
		} catch ( SQLException ex) {
			// Either the WebSphere duplicate-key subclass or a SQLState equal to the code
			// BScapeServerApp reports becomes the application's DuplicateKeyException naming the
			// UUID; any other SQLException is rethrown unchanged.
			if ( ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || 
				(ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) ) {
				throw new DuplicateKeyException(
						"Attribute: " + attribute.getUUID());
			}
			throw ex;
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
	 * Deletes an Attribute
	 * 
	 * @param attributeId
	 */
	public void delete(String attributeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Physically removes one version row; other versions of the UUID remain, so a later
			// read falls back to the next lower version. Example: with rows 2 and 4, deleting 4
			// makes a read bounded at 5 return row 2.
			String query = "DELETE FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=?";
			statement = connection.prepareStatement(query);
			statement.setString(1, attributeId);
			statement.setLong(2, version);
			statement.execute();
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
	 * Records a deletion by copying the attribute's newest row with MARKFORDELETE=1 to 100000
	 * above it, then renumbering that copy to version+100000 through update. Nothing is written if
	 * the newest row is already marked or the UUID has no rows, since the copy selects only
	 * unmarked rows.
	 */
	public void markedAsDelete(String attributeId, long version) throws SQLException {
        
        Connection connection = null;
        PreparedStatement statement = null;
        
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Read on the same connection so the copy below targets the row this lookup found.
            long latestVersion = getLatestVersion(connection, attributeId);
            
            String query = "INSERT INTO BL_ATTRIBUTE "    
                + "( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID,"   
                + " DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"   
                + " ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE) "    
                + "SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID,"     
                + " DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"    
                + " ID, NAMESPACE, VERSION+100000, SPACE_UUID, MANDATORY, 1 "
                + " FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";

            statement = connection.prepareStatement(query);
            statement.setString(1, attributeId);
            statement.setLong(2, latestVersion);
            int cnt = statement.executeUpdate();
            
            if ( cnt > 0 ) {
            	
            	JSONObject data = new JSONObject();
            	data.put("id", attributeId);
            	// update finds the copy at latestVersion+100000 and sets its VERSION to
            	// version+100000; example: latest 3 and version 5 give a copy at 100003 that ends
            	// at 100005. Only id and version are in data, so VERSION is the single column
            	// changed.
            	data.put("version", version + 100000L);
            	update(connection, latestVersion + 100000L, data);
            }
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
     * Marks every attribute of the parent as deleted at version+100000: rows already at that
     * version are flagged in place, and the rest get a flagged copy at that version.
     */
    public void markedAsDeleteByParentId(String parentId, long version) throws SQLException {
    	Connection connection = null;
        PreparedStatement statement = null;
        
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Runs first so rows already at the target version are flagged before the copy; the
            // copy then skips them, because their newest row at or below the target is now marked,
            // and so does not add a second row with the same UUID and VERSION.
            String strUpdate = "UPDATE BL_ATTRIBUTE SET MARKFORDELETE=1"
                    + " WHERE PARENT_ID=? AND VERSION = ? AND MARKFORDELETE=0";

            statement = connection.prepareStatement(strUpdate);
            statement.setString(1, parentId);
            // Both steps use version+100000 as the target version.
            statement.setLong(2, version + 100000L);

            statement.execute();
            // Closed here because the variable is reused for the second statement; finally closes
            // only the later one.
            statement.close();
            
            StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTRIBUTE " );
            
            buffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, " );
            buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE)" );

            buffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, ");
            buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, " );
            // The target version is a long written straight into the SQL text; only the parent id
            // and the bound go in as parameters.
            buffer.append(version + 100000L);
            buffer.append(", SPACE_UUID, MANDATORY, 1  FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? " );
            // Copies only attributes whose newest row at or below the target version is unmarked,
            // so those already deleted get no new row.
            buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) " );
            buffer.append("AND MARKFORDELETE=0");
            
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, parentId);
            statement.setLong(2, version + 100000L);            
            statement.execute();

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
     * Like markedAsDeleteByParentId, but the flagged copies go to
     * DocumentUtil.getNextDocMajorVersion(version), source rows are chosen at or below version
     * itself, and no rows are flagged in place.
     */
    public void createMarkedAsDeleteByParentId(String parentId, long version) throws SQLException  {
    	Connection connection = null;
        PreparedStatement statement = null;
        
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTRIBUTE " );
            
            buffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, " );
            buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE)" );

            buffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, ");
            buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, " );
            buffer.append(DocumentUtil.getNextDocMajorVersion(version));
            buffer.append(", SPACE_UUID, MANDATORY, 1  FROM BL_ATTRIBUTE A1 WHERE PARENT_ID=? " );
            buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) " );
            buffer.append("AND MARKFORDELETE=0");
            
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, parentId);
            statement.setLong(2, version);
            statement.execute();

        } catch (SQLException ex) {
            throw ex;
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
	 * Copies the latest version of an attribute to a new version and applies the given data to it
	 * 
	 * @param data
	 *            - the data to be updated
	 */
	public void cloneAndUpdate(long version, HashMap data) throws SQLException, DuplicateKeyException {
		// data must hold the attribute UUID under id; the copy is made from the newest row of any
		// version, not one chosen by the version argument. The method also puts a version entry
		// into the caller's map before handing it to update.
		Connection connection = null;
		PreparedStatement statement = null;
		String attributeId = (String) data.get("id");

		try {
			
			connection = DBConnectionFactory.getInstance().getConnection();
			
			// Looked up on this connection so the INSERT and the update below act on the same
			// latest row.
			long latestVersion = getLatestVersion(connection, attributeId);
			
			String query = "INSERT INTO BL_ATTRIBUTE "    
				+ "( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID,"   
				+ " DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"   
				+ " ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY) "    
				+ "SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID,"     
				+ " DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID,"    
				+ " ID, NAMESPACE, VERSION+100000, SPACE_UUID, MANDATORY "
				+ " FROM BL_ATTRIBUTE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";

			statement = connection.prepareStatement(query);
			statement.setString(1, attributeId);
			statement.setLong(2, latestVersion);
			// cnt is 0 when the newest row is marked for delete or no row exists; then nothing is
			// updated and data is left unchanged.
			int cnt = statement.executeUpdate();
			if ( cnt > 0 ) {
				// Example: version 7 and latest 4 put the copy at 100004, then update writes the
				// keys of data onto it and sets VERSION to 100007.
				data.put("version", version + 100000L);
				update(connection, latestVersion + 100000L, data);
			}
			
		} catch (SQLException ex) {
			// Whether it comes from the insert or from update's renumbering, a duplicate-key
			// failure becomes DuplicateKeyException naming the UUID and requested version.
			if ( ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException || 
				(ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) ) {
				throw new DuplicateKeyException(
						"Attribute: " + attributeId + " v" + version);
			}
			throw ex;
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
	 * Opens its own connection for a single update and hands it back afterwards.
	 */
	public void update(long version, HashMap data) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			update(connection, version, data);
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
	 * Updates an attribute with the given data
	 * 
	 * @param data
	 *            - the data to be updated
	 */
	public void update(Connection connection, long version, HashMap data) throws SQLException {
		// Builds one UPDATE whose SET list has a column for each recognised key in data, in a
		// fixed order, and binds values in that same order so placeholders line up; keys it does
		// not know, including id, set nothing. The row is found by the id entry and the version
		// argument; the connection stays open for the caller.
		PreparedStatement statement = null;

		try {
			StringBuffer updateSQL = new StringBuffer("UPDATE BL_ATTRIBUTE ");
			String whereClause = " WHERE UUID=? AND VERSION=? ";
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			String attributeId = (String) data.get("id");
			PreparedStatementParameter param;

			// Stays true until the first column is added, choosing between starting the SET clause
			// and appending with a comma.
			boolean bFirstSet = true;
			// update the values which are present
			if (data.containsKey("name")) {
				updateSQL.append(" SET NAME=? ");
				bFirstSet = false;
				param = new PreparedStatementParameter("String", (String) data.get("name"));
				parameters.add(param);

			}

			if (data.containsKey("type")) {
				if (!bFirstSet) {
					updateSQL.append(", TYPE=?");
				} else {
					updateSQL.append(" SET TYPE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("type"));
				parameters.add(param);
			}

			if (data.containsKey("value")) {
				if (!bFirstSet) {
					updateSQL.append(", VALUE=?");
				} else {
					updateSQL.append(" SET VALUE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("value"));
				parameters.add(param);
			}

			if (data.containsKey("dataType")) {
				if (!bFirstSet) {
					updateSQL.append(", DATATYPE=?");
				} else {
					updateSQL.append(" SET DATATYPE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("dataType"));
				parameters.add(param);
			}

			if (data.containsKey("units")) {
				if (!bFirstSet) {
					updateSQL.append(", UNITS=?");
				} else {
					updateSQL.append(" SET UNITS=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("units"));
				parameters.add(param);
			}

			if (data.containsKey("refObjectType")) {
				if (!bFirstSet) {
					updateSQL.append(", REFOBJECTTYPE=?");
				} else {
					updateSQL.append(" SET REFOBJECTTYPE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("refObjectType"));
				parameters.add(param);
			}

			if (data.containsKey("refObjectId")) {
				if (!bFirstSet) {
					updateSQL.append(", REFOBJECT_UUID=?");
				} else {
					updateSQL.append(" SET REFOBJECT_UUID=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("refObjectId"));
				parameters.add(param);
			}

			// The HRUID key feeds the ID column.
			if (data.containsKey("HRUID")) {
				if (!bFirstSet) {
					updateSQL.append(", ID=?");
				} else {
					updateSQL.append(" SET ID=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("HRUID"));
				parameters.add(param);
			}

			if (data.containsKey("nameSpace")) {
				if (!bFirstSet) {
					updateSQL.append(", NAMESPACE=?");
				} else {
					updateSQL.append(" SET NAMESPACE=? ");
					bFirstSet = false;
				}
				param = new PreparedStatementParameter("String", (String) data.get("nameSpace"));
				parameters.add(param);
			}

			if (data.containsKey("version")) {
				if (!bFirstSet) {
					updateSQL.append(", VERSION=?");
				} else {
					updateSQL.append(" SET VERSION=? ");
					bFirstSet = false;
				}
				// The version value must be a Long; the new VERSION can differ from the one in the
				// WHERE clause, which is how copies are renumbered.
				param = new PreparedStatementParameter("long", (((Long) data.get("version"))
						.longValue()));
				parameters.add(param);
			}

			if (data.containsKey("isMandatory")) {
				if (!bFirstSet) {
					updateSQL.append(", MANDATORY=?");
				} else {
					updateSQL.append(" SET MANDATORY=? ");
					bFirstSet = false;
				}
				// isMandatory arrives as a String; Boolean.parseBoolean gives 1 only for "true" in
				// any letter case, and 0 for anything else including null.
				String strMan = (String) data.get("isMandatory");
				boolean isMandatory = Boolean.parseBoolean(strMan);
				param = new PreparedStatementParameter("int", isMandatory ? 1 : 0);
				parameters.add(param);
			}

			// With no recognised keys no statement is built, so the call does nothing rather than
			// run an UPDATE without a SET clause.
			if (bFirstSet == false) {
				updateSQL.append(whereClause);

				statement = connection.prepareStatement(updateSQL.toString());
				BScapeJDBCHelper.setParameters(statement, parameters);
				// The WHERE placeholders follow the SET ones. Example: data with value and version
				// gives SET VALUE=?, VERSION=? WHERE UUID=? AND VERSION=?, so the UUID binds at 3
				// and the old version at 4.
				statement.setString(parameters.size() + 1, attributeId);
				statement.setLong(parameters.size() + 2, version);
				statement.execute();
			}

		} finally {
			if (statement != null) {
				statement.close();
			}
		}

	}

	/**
	 * Deletes all of the attributes associated with a document.
	 * 
	 * @param docId
	 *            - The document UUID.
	 */
	public void deleteByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Removes every version of every attribute of the document, marked rows included.
			String query = "DELETE FROM BL_ATTRIBUTE WHERE DOC_ID=?";
			statement = connection.prepareStatement(query);
			statement.setString(1, docId);
			statement.execute();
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
	 * Deletes all of the attributes associated with a parent element
	 * 
	 * @param parentId
	 *            - The parent element UUID.
	 */

	public void deleteByParentId(String parentId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			// Removes all versions of the parent's attributes, with no document filter.
			String query = "DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID=?";
			statement = connection.prepareStatement(query);
			statement.setString(1, parentId);
			statement.execute();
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
	 * Returns the highest VERSION stored for the UUID, marked rows included. MAX yields one row
	 * even when none match; its NULL reads as 0 through getLong, so an unknown UUID gives 0. The
	 * caller's connection is left open.
	 */
	public long getLatestVersion(Connection connection, String attributeId) throws SQLException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		long latestVersion = 0;
		
		try {
			String queryAttr = "SELECT MAX(VERSION) FROM BL_ATTRIBUTE WHERE UUID=? ";
			statement = connection.prepareStatement(queryAttr);
			statement.setString(1, attributeId);

			rs = statement.executeQuery();
			while (rs.next()) {
				latestVersion = rs.getLong(1);
			}
			return latestVersion;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (statement != null) {
				statement.close();
			}
			
		}
	}
	
	/**
	 * Deletes the document's intermediate rows above lastCheckpoint while keeping each UUID's
	 * newest row and all rows at or below the checkpoint. Example: rows 1, 5, 6 and 7 with
	 * checkpoint 4 lose 5 and 6. Runs on the caller's connection, which it leaves open.
	 */
	public void autosaveCleanup(Connection connection, String docId, long lastCheckpoint) throws SQLException {
		
		PreparedStatement statement = null;
		
		try {
			
			String strDelete = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=?"
				+ " AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID)"
				+ " AND VERSION>?";
			 
			statement = connection.prepareStatement(strDelete);
			statement.setString(1, docId);
			statement.setLong(2, lastCheckpoint);
			statement.execute();
			
			
		} finally {
			if ( statement != null ) {
				statement.close();
			}
		}
	}
	
	/**
	 * Restores the document's attributes as of revertTo by adding rows at
	 * DocumentUtil.getNextDocMajorVersion(latestVersion) for each UUID of the document with a row
	 * above revertTo and no later than latestVersion. Older rows stay, so the revert is itself a
	 * new version.
	 */
	public void revert(String docId, long revertTo, long latestVersion) throws SQLException {
		
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_ATTRIBUTE " );
			
			buffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, " );
			buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE) " );
			buffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, ");
			buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, " );
			// The first copy takes each changed UUID's newest row at or below revertTo, keeping
			// its MARKFORDELETE flag. UUIDs first created after revertTo have no such row, so this
			// step skips them.
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, MANDATORY, MARKFORDELETE FROM BL_ATTRIBUTE T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_ATTRIBUTE WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setLong(4, revertTo);
			int cnt = statement.executeUpdate();
			statement.close();
			
			// Mark as deleted any records that did not exist in the given version but were added in later versions
			buffer = new StringBuffer("INSERT INTO BL_ATTRIBUTE " );
			
			buffer.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, " );
			buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE) " );
			buffer.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, ");
			buffer.append("DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, " );
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, MANDATORY, 1 FROM BL_ATTRIBUTE T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_ATTRIBUTE WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// Selects UUIDs with a row in the changed range and none at or below revertTo, copying
			// their newest row up to latestVersion flagged with 1; those already marked get no new
			// row. Example: revertTo 2 and latestVersion 4: attribute A with rows 1 and 3 is
			// restored from row 1 by the first insert, while B with only row 3 gets a flagged copy
			// here.
			buffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_ATTRIBUTE WHERE DOC_ID=? AND VERSION <=?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			// Parameters follow the subqueries in text order: changed range, then the
			// no-earlier-row check, then the version bound.
			statement.setString(4, docId);
			statement.setLong(5, revertTo);
			statement.setLong(6, latestVersion);
			cnt = statement.executeUpdate();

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
	 * Keeps, per UUID of the document, the newest row at or below longCheckpoint and every row
	 * above it, deleting the older ones. Example: rows 1, 3 and 6 with checkpoint 4 lose only row
	 * 1. A UUID with no row at or below the checkpoint gets a NULL bound and loses nothing. Uses
	 * the caller's connection and leaves it open.
	 */
	public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException {
		
		PreparedStatement statement = null;
		
		try {
			
			String strDelete = "DELETE FROM BL_ATTRIBUTE T1 WHERE DOC_ID=?"
				+ " AND VERSION<(SELECT MAX(VERSION) FROM BL_ATTRIBUTE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)";
			 
			statement = connection.prepareStatement(strDelete);
			statement.setString(1, docId);
			statement.setLong(2, longCheckpoint);
			statement.execute();
			
			
		} finally {
			if ( statement != null ) {
				statement.close();
			}
		}
	}

}
