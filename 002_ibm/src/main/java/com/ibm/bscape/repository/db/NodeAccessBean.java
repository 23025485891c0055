/*
 * Stores and reads versioned node rows in BL_NODE, where a change usually adds a row with a higher
 * VERSION instead of overwriting, and deletion is an added row with MARKFORDELETE=1. Readers pick,
 * for each UUID, the row with the largest VERSION at or below the requested one and then drop it
 * if that row is marked deleted. BL_CHKPT_NODE and BL_PUBLIC_NODE hold flattened search copies:
 * syncCheckPoint refreshes the checkpoint copy from BL_NODE and publish copies the checkpoint copy
 * into the public table. Tags, attributes, visual attributes, relationships, associations, links
 * and attachments are handled through their own access beans, which this class calls both to load
 * a node's details and to cascade deletes. Methods that take a Connection use it without closing
 * it, so the caller owns it; every other method takes a connection from DBConnectionFactory and
 * hands it back in finally.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.NodeNotExistException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttachment;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.object.transform.UniqueNodeNameGenerator;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.repository.INodeAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Has no fields, so an instance carries no state between calls and any method can be called on a
 * fresh instance.
 */
public class NodeAccessBean implements INodeAccessBean {
	@Override
	public void deleteByDocId(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_NODE WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Calls the child beans in a fixed order, each with the node id only: tags, attributes, visual
	 * attributes, relationships where the node is source or target, associations and links where
	 * it is the source. If one call throws, the later ones are not run.
	 */
	private void cascadeDelete(String nodeId, long version) throws SQLException{
		TagAccessBean tagAccessBean = new TagAccessBean();
		tagAccessBean.deleteByParentId(nodeId);
		AttributeAccessBean attrAccessBean = new AttributeAccessBean();
		attrAccessBean.deleteByParentId(nodeId);
		VisualAttributeAccessBean visualAttrAccessBean = new VisualAttributeAccessBean();
		visualAttrAccessBean.deleteByParentId(nodeId);
		RelationshipAccessBean relAccessBean = new RelationshipAccessBean();
		relAccessBean.deleteBySourceAndTargetId(nodeId);
		AssociationAccessBean assAccessBean = new AssociationAccessBean();
		assAccessBean.deleteBySourceId(nodeId);
		LinkAccessBean linkAccessBean = new LinkAccessBean();
		linkAccessBean.deleteBySourceId(nodeId);
	}
	
	/**
	 * Same walk as cascadeDelete but marks rows instead of removing them, and also covers
	 * attachments; each child bean gets the version at which the deletion is recorded.
	 */
	private void cascadeMarkAsDelete(String nodeId, long version) throws SQLException{
		TagAccessBean tagAccessBean = new TagAccessBean();
		tagAccessBean.markedAsDeleteByParentId(nodeId, version);
		AttachmentAccessBean attachmentAccessBean = new AttachmentAccessBean();
		attachmentAccessBean.markedAsDeleteByParentId(nodeId, version);
		AttributeAccessBean attrAccessBean = new AttributeAccessBean();
		attrAccessBean.markedAsDeleteByParentId(nodeId, version);
		VisualAttributeAccessBean visualAttrAccessBean = new VisualAttributeAccessBean();
		visualAttrAccessBean.markedAsDeleteByParentId(nodeId, version);
		RelationshipAccessBean relAccessBean = new RelationshipAccessBean();
		relAccessBean.markedAsDeleteBySourceAndTargetId(nodeId, version);
		AssociationAccessBean assAccessBean = new AssociationAccessBean();
		assAccessBean.markedAsDeleteBySourceId(nodeId, version);
		LinkAccessBean linkAccessBean = new LinkAccessBean();
		linkAccessBean.markedAsDeleteBySourceId(nodeId, version);
	}

	@Override
	public Collection<INode> getNodeByParentId(long version, Document document, boolean readAttributes) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		Collection<INode> nodes = new ArrayList<INode>();
		
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			// MARKFORDELETE is tested on the chosen newest row, so a deleted node is dropped
			// rather than falling back to an older live row. Example: rows at versions 1 (live)
			// and 3 (marked); asking for version 2 picks row 1 and returns the node, asking for 5
			// picks row 3 and omits it.
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, READONLY FROM BL_NODE N1 WHERE DOC_ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N1.UUID=N2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			statement.setString(1, document.getUUID());
			statement.setLong(2, version);
			rs = statement.executeQuery();
			while(rs.next()){
				Node node = new Node();
				node.setUUID(rs.getString("UUID"));
				node.setName(rs.getString("NAME"));
				node.setElementType(rs.getString("TYPE"));
				node.setDescription(rs.getString("DESCRIPTION"));
				node.setID(rs.getString("ID"));
				node.setNameSpace(rs.getString("NAMESPACE"));
				node.setVisibility(rs.getShort("VISIBILITY"));
				// Only the value 1 means read-only; 0 and any other value read as false.
				int iReadonly = rs.getShort("READONLY");
				if (iReadonly == 1)
					node.setReadOnly(true);
				else
					node.setReadOnly(false);

				// With readAttributes false, the document's maps keyed by node UUID must already
				// be filled; each entry is copied onto the node, its vector cleared and the key
				// removed, so the maps are consumed and a second call with the same document finds
				// nothing there.
				if (readAttributes) {
					//attributes
					Collection<IAttribute> attributes = (new AttributeAccessBean()).getAttributesByParentId(node.getUUID(), version);
					node.setAttributes(attributes);
					
					//visual attributes
					Collection<IVisualAttribute> visualAttributes = (new VisualAttributeAccessBean()).getVisualAttributesByParentId(node.getUUID(), version);
					node.setVisualAttributes(visualAttributes);
					//attributes end
				} else {
					//attributes
					Vector<IAttribute> attributesVector = (Vector<IAttribute>) document.getAttrsMap().get(node.getUUID());
					// A missing or empty entry leaves the node's list as it is, but the key is
					// still removed below.
					if (attributesVector != null && attributesVector.size() > 0){
						for (int i=0; i < attributesVector.size(); i ++){
							node.addAttributes((IAttribute)attributesVector.get(i));
						}
						attributesVector.clear();
					}
					
					document.getAttrsMap().remove(node.getUUID());
					//attributes end
					
					//visual attributes
					Vector<IVisualAttribute> visualAttributesVector = (Vector<IVisualAttribute>) document.getVisualAttrsMap().get(node.getUUID());
					if (visualAttributesVector != null && visualAttributesVector.size() > 0){
						for (int i=0; i < visualAttributesVector.size(); i ++){
							node.addVisualAttributes((IVisualAttribute)visualAttributesVector.get(i));
						}
						visualAttributesVector.clear();
					}
					
					document.getVisualAttrsMap().remove(node.getUUID());
					//visual attributes end
					
					//associations
					Vector<IAssociation> associationsVector = (Vector<IAssociation>) document.getAssociationsMap().get(node.getUUID());
					if (associationsVector != null && associationsVector.size() > 0){
						for (int i=0; i < associationsVector.size(); i ++){
							node.addAssociation((IAssociation)associationsVector.get(i));
						}
						associationsVector.clear();
					}
									
					document.getAssociationsMap().remove(node.getUUID());
					//associations end
					
					//attachments
					Vector<IAttachment> attachmentsVector = (Vector<IAttachment>) document.getAttachmentsMap().get(node.getUUID());
					if (attachmentsVector != null && attachmentsVector.size() > 0){
						for (int i=0; i < attachmentsVector.size(); i ++){
							node.addAttachments((IAttachment)attachmentsVector.get(i));
						}
						attachmentsVector.clear();
					}
									
					document.getAttachmentsMap().remove(node.getUUID());
					//attachments end
					
				}
				
				//relationships
				HashMap<String, Vector<String>> relationshipsMap = (HashMap<String, Vector<String>>) document.getRelKeysMap().get(node.getUUID());
				if(relationshipsMap != null){
					Vector<String> asSourceRels = relationshipsMap.get("asSource");
					Vector<String> asTargetRels = relationshipsMap.get("asTarget");
					
					document.getRelKeysMap().remove(node.getUUID());
					node.setAsSource(asSourceRels);
					node.setAsTarget(asTargetRels);
					
					relationshipsMap.remove("asSource");   
					relationshipsMap.remove("asTarget");
					
					relationshipsMap = null;
				}
				//relationships end
				
				//tag
				node.setTags((new TagAccessBean()).getTagsByParentId(node.getUUID(), version));
				//tag end
				
				nodes.add(node);
			}
			// Returned from inside try, so the finally block still closes the result set,
			// statement and connection.
			return nodes;
		} finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Copies the node's newest row to VERSION+100000 and then updates that copy with the fields in
	 * data, including a new VERSION. Example: newest row 7 and version 12 insert a copy at 100007,
	 * put Long 100012 under "version" in the caller's map, and the update moves the row at 100007
	 * to 100012 while applying the other fields.
	 */
	public void cloneAndUpdate(long version, HashMap data) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		int cnt = 0;
		String nodeId = (String)data.get("id");
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			// Uses the same connection as the insert and update; the value counts marked-deleted
			// rows too, so if the newest row is marked the insert below copies nothing.
			long latestVersion = getLatestVersion(connection, nodeId);
			statement = connection.prepareStatement("INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY) SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, READONLY, ID, NAMESPACE, VERSION+100000, SPACE_UUID, VISIBILITY FROM BL_NODE N1 WHERE UUID=? AND  VERSION=? AND MARKFORDELETE=0");
			statement.setString(1, nodeId);
			statement.setLong(2, latestVersion);
			cnt = statement.executeUpdate();
			// Nothing is updated when no live row was copied, which also skips the tag step after
			// finally.
			if(cnt>0){
				data.put("version", Long.valueOf(version+100000L));
				update(connection, latestVersion+100000L, data);
			}
		}
		catch (SQLException ex) {
			// A duplicate-key failure is recognised either by its driver-specific exception class
			// or by an SQLState equal to the configured duplicate-key code, and is rethrown as the
			// application's DuplicateKeyException naming the node and version; any other
			// SQLException passes through unchanged.
			if((ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || ((ex.getSQLState() != null) 
					&& ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))){
				throw (new DuplicateKeyException("Node: "+nodeId+" v"+version));
			} else {
				throw ex;
			}
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		// Runs after the connection is returned and only when a row was copied and data has
		// "tags"; TagAccessBean receives the original version argument together with the map whose
		// "version" now holds version+100000.
		if(cnt>0 && data.containsKey("tags")){
			TagAccessBean tagAccessBean = new TagAccessBean();
			tagAccessBean.cloneAndUpdate(version, data);
		}
	}

	@Override
	public void create(String spaceId, long version, String parentId, Node node) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			statement.setString(1, node.getUUID());
			String strName;
			String strDesc;
			
			if (node.getName() != null) {
				strName = node.getName();
				try {
					// truncate names longer than 2048 UTF-8 bytes
					if (strName.getBytes("UTF-8").length > 2048) {
						strName = BScapeHelper.getSubStringforUTF8String(strName, 2048);
					}
				} catch (UnsupportedEncodingException uee) {

				}
				statement.setString(2, strName);
				// NAMELCASE is taken from the possibly cut name, so the two columns stay
				// consistent; toLowerCase uses the JVM default locale.
				statement.setString(3, strName.toLowerCase());
			} else {
				statement.setNull(2, java.sql.Types.VARCHAR);
				statement.setNull(3, java.sql.Types.VARCHAR);
			}
			statement.setString(4, node.getElementType());
			if (node.getDescription() != null) {
				strDesc = node.getDescription();
				try {
					// truncate descriptions longer than 4000 UTF-8 bytes
					if (strDesc.getBytes("UTF-8").length > 4000) {
						strDesc = BScapeHelper.getSubStringforUTF8String(strDesc, 4000);
					}
				} catch (UnsupportedEncodingException uee) {

				}

				statement.setString(5, strDesc);
			} else {
				statement.setNull(5, java.sql.Types.VARCHAR);
			}
			statement.setString(6, parentId);
			statement.setLong(7, version);
			statement.setString(8, spaceId);
			statement.setInt(9, node.getVisibility());
			if (node.isReadOnly()) {
				statement.setInt(10, 1);
			} else {
				statement.setInt(10, 0);
			}
			// A missing ID is generated from the name and UUID and written back onto the caller's
			// node, so the caller sees the generated ID after the call.
			if (node.getID() == null)
				node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));
			statement.setString(11, node.getID());

			if (node.getNameSpace() != null) {
				statement.setString(12, node.getNameSpace());
			} else {
				statement.setNull(12, java.sql.Types.VARCHAR);
			}

			statement.execute();
		}
		catch (SQLException ex) {
			if((ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || ((ex.getSQLState() != null) 
					&& ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))){
				throw (new DuplicateKeyException("Node: "+node.getUUID()));
			} else {
				throw ex;
			}
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Writes one row into the checkpoint search table, the same table syncCheckPoint refreshes and
	 * publish copies from, adding the document's type and name, the organisation DN, and lowercase
	 * copies of name and description; an ID is generated and set on the node when missing, as in
	 * create.
	 */
	public void createSearchNode(String spaceId, long version, String parentId, String parentType,
			Node node, String docName, String orgDN) throws SQLException, DuplicateKeyException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("INSERT INTO BL_CHKPT_NODE ( UUID, NAME, TYPE, DESCRIPTION, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID, VISIBILITY, DOC_NAME, ORG_DN, NAMELCASE, DESCLCASE, READONLY, ID, NAMESPACE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			statement.setString(1, node.getUUID());
			if (node.getName() != null) {
				statement.setString(2, node.getName());
			} else {
				statement.setNull(2, java.sql.Types.VARCHAR);
			}
			statement.setString(3, node.getElementType());
			if (node.getDescription() != null) {
				statement.setString(4, node.getDescription());
			} else {
				statement.setNull(4, java.sql.Types.VARCHAR);
			}
			statement.setString(5, parentId);
			statement.setString(6, parentType);
			statement.setLong(7, version);
			statement.setString(8, spaceId);
			statement.setInt(9, node.getVisibility());
			statement.setString(10, docName);
			statement.setString(11, orgDN);
			// Null name or description is stored as SQL NULL in both the original and the
			// lowercase column.
			if (node.getName() != null) {
				statement.setString(12, node.getName().toLowerCase());
			} else {
				statement.setNull(12, java.sql.Types.VARCHAR);
			}
			if (node.getDescription() != null) {
				statement.setString(13, node.getDescription().toLowerCase());
			} else {
				statement.setNull(13, java.sql.Types.VARCHAR);
			}
			if (node.isReadOnly()) {
				statement.setInt(14, 1);
			} else {
				statement.setInt(14, 0);
			}
			if (node.getID() == null)
				node.setID(UniqueNodeNameGenerator.getHRID(node.getName(), node.getUUID()));
			statement.setString(15, node.getID());
			if (node.getNameSpace() != null) {
				statement.setString(16, node.getNameSpace());
			} else {
				statement.setNull(16, java.sql.Types.VARCHAR);
			}
			statement.execute();
		}
		catch (SQLException ex) {
			if((ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException) || ((ex.getSQLState() != null) 
					&& ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))){
				throw (new DuplicateKeyException("Node: "+node.getUUID()));
			} else {
				throw ex;
			}
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Deletes by appending: the newest live row is copied with MARKFORDELETE=1 at its
	 * VERSION+100000, then moved to version+100000. Example: newest row 4 and version 9 give a
	 * marked row at 100009; reads at 100009 or later skip the node, while earlier reads still see
	 * row 4.
	 */
	public void markedAsDelete(String nodeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		
		try{	
			connection = DBConnectionFactory.getInstance().getConnection();
			long latestVersion = getLatestVersion(connection, nodeId);
			statement = connection.prepareStatement("INSERT INTO BL_NODE ( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, MARKFORDELETE) SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, 1 FROM BL_NODE WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0");
			statement.setString(1, nodeId);
			statement.setLong(2, latestVersion);
			int cnt = statement.executeUpdate();
			if(cnt>0){
				// move the copied row to the new version
				JSONObject data = new JSONObject();
				data.put("id", nodeId);
				data.put("version", version+100000L);
				update(connection, latestVersion+100000L, data);
			}
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		// Runs after the connection is returned and whether or not a row was copied, but not when
		// the node step threw.
		cascadeMarkAsDelete(nodeId, version);
	}

	@Override
	public void delete(String nodeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_NODE WHERE UUID=? AND VERSION=?");
			statement.setString(1, nodeId);
			statement.setLong(2, version);
			statement.execute();
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		cascadeDelete(nodeId, version);
	}

	@Override
	public void update(long version, HashMap data) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			update(connection, version, data);
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Builds an UPDATE from whichever known keys data holds, always in this order: name (also
	 * NAMELCASE), type, desc, version, visibility, isReadonly, HRUID (column ID) and nameSpace.
	 * The version argument selects the row; a "version" key in data is the new value. With no
	 * known key nothing runs. The connection is not closed here.
	 */
	public void update(Connection connection, long version, HashMap data) throws SQLException{
		PreparedStatement statement = null;
		try{
			StringBuffer updateSQL = new StringBuffer("UPDATE BL_NODE ");
			String whereClause = " WHERE UUID=? AND VERSION=? ";
			Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
			String nodeId = (String) data.get("id");
			// Stays true until the first column is written, so the first column gets " SET " and
			// each later one a leading comma; the parameters are added in the same order as the
			// placeholders.
			boolean bFirstSet = true;
			if(data.containsKey("name")){
				updateSQL.append(" SET NAME=? ");
				bFirstSet = false;
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("name"));
				parameters.add(param);
				updateSQL.append(", NAMELCASE=? ");
				// The name value must be a String; a null name throws NullPointerException here.
				PreparedStatementParameter param1 = new PreparedStatementParameter("String", ((String) data.get("name")).toLowerCase());
				parameters.add(param1);
			}
			if(data.containsKey("type")){
				if(!bFirstSet){
					updateSQL.append(", TYPE=?");
				} else {
					updateSQL.append(" SET TYPE=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("type"));
				parameters.add(param);
			}
			if(data.containsKey("desc")){
				if(!bFirstSet){
					updateSQL.append(", DESCRIPTION=?");
				} else {
					updateSQL.append(" SET DESCRIPTION=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("desc"));
				parameters.add(param);
			}
			if(data.containsKey("version")){
				if(!bFirstSet){
					updateSQL.append(", VERSION=?");
				} else {
					updateSQL.append(" SET VERSION=? ");
					bFirstSet = false;
				}
				// The value must be a Long; an Integer under "version" fails the cast with
				// ClassCastException, and likewise "visibility" must be an Integer and
				// "isReadonly" a non-null Boolean.
				PreparedStatementParameter param = new PreparedStatementParameter("long", ((Long)data.get("version")).longValue());
				parameters.add(param);
			}
			if(data.containsKey("visibility")){
				if(!bFirstSet){
					updateSQL.append(", VISIBILITY=?");
				} else {
					updateSQL.append(" SET VISIBILITY=? ");
					bFirstSet = false;
				}
				PreparedStatementParameter param = new PreparedStatementParameter("int", ((Integer)data.get("visibility")).intValue());
				parameters.add(param);
			}
			if (data.containsKey("isReadonly")) {
				if (!bFirstSet) {
					updateSQL.append(", READONLY=?");
				} else {
					updateSQL.append(" SET READONLY=? ");
					bFirstSet = false;
				}
				boolean isReadonly = (Boolean) data.get("isReadonly");
				PreparedStatementParameter param = null;
				if (isReadonly)
					param = new PreparedStatementParameter("int", (short) 1);
				else
					param = new PreparedStatementParameter("int", (short) 0);
				parameters.add(param);
			}
			if(data.containsKey("HRUID")){
				if(!bFirstSet){
					updateSQL.append(", ID=?");
				} else {
					updateSQL.append(" SET ID=? ");
					bFirstSet = false;
				}
				
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("HRUID"));
				parameters.add(param);
			}
			
			if(data.containsKey("nameSpace")){
				if(!bFirstSet){
					updateSQL.append(", NAMESPACE=?");
				} else {
					updateSQL.append(" SET NAMESPACE=? ");
					bFirstSet = false;
				}
				
				PreparedStatementParameter param = new PreparedStatementParameter("String", (String)data.get("nameSpace"));
				parameters.add(param);
			}
			if(!bFirstSet){
				updateSQL.append(whereClause);
				statement = connection.prepareStatement(updateSQL.toString());
				BScapeJDBCHelper.setParameters(statement, parameters);
				// The id and row version are bound after the SET parameters. Example: data with
				// id, desc and version gives "UPDATE BL_NODE  SET DESCRIPTION=? , VERSION=? WHERE
				// UUID=? AND VERSION=? ", so the id goes to position 3 and the row version to 4.
				statement.setString(parameters.size()+1, nodeId);
				statement.setLong(parameters.size()+2, version);
				statement.executeUpdate();
			}
		}
		finally{
			if(statement!=null) statement.close();
		}
	}

	/**
	 * MAX over every row of the UUID, including marked-deleted ones; with no rows MAX yields SQL
	 * NULL, and getLong returns 0 for NULL, so an unknown node gives 0.
	 */
	public long getLatestVersion(Connection connection, String nodeId) throws SQLException{
		PreparedStatement statement = null;
		ResultSet rs = null;
		long latestVersion = 0L;
		try{
			statement = connection.prepareStatement("SELECT MAX(VERSION) FROM BL_NODE WHERE UUID=?");
			statement.setString(1, nodeId);
			rs = statement.executeQuery();
			while(rs.next()){
				latestVersion = rs.getLong(1);
			}
			return latestVersion;
		}
		finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
		}
	}
	
	/**
	 * For the document, deletes each row newer than lastCheckpoint that is not the node's newest
	 * row, collapsing intermediate saves. Example: rows 10, 15, 18 and 20 with lastCheckpoint 12
	 * delete 15 and 18 and keep 10 and 20. Uses the caller's connection.
	 */
	public void autosaveCleanup(Connection connection, String docId, long lastCheckpoint) throws SQLException{
		PreparedStatement statement = null;
		try{
			statement = connection.prepareStatement("DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID) AND VERSION>?");
			statement.setString(1, docId);
			statement.setLong(2, lastCheckpoint);
			statement.execute();
		}
		finally{
			if(statement!=null) statement.close();
		}
	}

	/**
	 * Appends, at the major version after latestVersion, rows that restore each node changed in
	 * (revertTo, latestVersion] to its state as of revertTo. Example with revertTo 3 and
	 * latestVersion 8: node A with rows 2 and 5 gets a copy of row 2; node B whose only row is 6
	 * has no row at or before 3, so the first insert skips it and the second marks it deleted.
	 */
	public void revert(String docId, long revertTo, long latestVersion) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_NODE ");
			buffer.append("( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, MARKFORDELETE, READONLY, ID, NAMESPACE) ");
			buffer.append("  SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, ");
			// The target version is built into the SQL text while the other values are bound as
			// parameters.
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, VISIBILITY, MARKFORDELETE, READONLY, ID, NAMESPACE FROM BL_NODE T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// The copied MARKFORDELETE comes from the restored row, so a node that was deleted at
			// revertTo comes back deleted.
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setLong(4, revertTo);
			int cnt = statement.executeUpdate();
			// Closed here because the variable is reused and finally only closes the last
			// statement.
			statement.close();
			
			// nodes created after revertTo are marked as deleted
			buffer = new StringBuffer("INSERT INTO BL_NODE ");
			buffer.append("( UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, VISIBILITY, MARKFORDELETE, READONLY, ID, NAMESPACE) ");
			buffer.append("  SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, ");
			buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
			buffer.append(", SPACE_UUID, VISIBILITY, 1, READONLY, ID, NAMESPACE FROM BL_NODE T1 WHERE ");
			buffer.append(" UUID IN (SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
			// Matches only nodes with no row at or before revertTo, that is nodes first written
			// after it; they get their newest row up to latestVersion copied with MARKFORDELETE=1,
			// and nodes already marked deleted are left alone.
			buffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION <= ?)");
			buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, docId);
			statement.setLong(2, revertTo);
			statement.setLong(3, latestVersion);
			statement.setString(4, docId);
			statement.setLong(5, revertTo);
			statement.setLong(6, latestVersion);
			cnt = statement.executeUpdate();
		}
		finally{
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
	}
	
	/**
	 * Lighter read than getNodeByUUIDAndVersion: only UUID, type, name, description and visibility
	 * are filled, and null comes back when the node has no row at or before version or that row is
	 * marked deleted.
	 */
	public INode getNodeDetails(String nodeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		INode node = null;
		ResultSet rs = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION, VISIBILITY FROM BL_NODE N1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=? AND VERSION<=?) AND MARKFORDELETE=0");
			statement.setString(1, nodeId);
			statement.setString(2, nodeId);
			statement.setLong(3, version);
			rs = statement.executeQuery();
			
			if (rs.next()) {
				node = new Node();
				node.setUUID(nodeId);
				node.setName(rs.getString("NAME"));
				node.setDescription(rs.getString("DESCRIPTION"));
				node.setElementType(rs.getString("TYPE"));
				node.setVisibility(rs.getInt("VISIBILITY"));
			}

			// Closing again in finally is harmless, since closing an already closed ResultSet or
			// Statement has no effect in JDBC.
			rs.close();
			statement.close();
		} finally {
			if (rs != null)
				rs.close();
			if (statement != null)
				statement.close();
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
		return node;
	}
		
	/**
	 * For the document, deletes every row older than the node's newest row at or below
	 * longCheckpoint, keeping that row and all newer ones. Example: rows 10, 15 and 20 with
	 * checkpoint 16 delete 10. A node with no row at or below the checkpoint gets NULL from the
	 * subquery, so none of its rows match.
	 */
	public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException{
		PreparedStatement statement = null;
		try{
			statement = connection.prepareStatement("DELETE FROM BL_NODE T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
			statement.setString(1, docId);
			statement.setLong(2, longCheckpoint);
			statement.execute();
		}
		finally{
			if(statement!=null) statement.close();
		}
	}
	
	/**
	 * Lists the document's live nodes of TYPE 'strategyNodeMeasure' as of version, each as an
	 * object with "id" and "name"; an empty array comes back when there are none.
	 */
	public JSONArray getMeasuresByDoc(String docId, long version) throws SQLException{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		JSONArray result = new JSONArray();
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT UUID, NAME FROM BL_NODE T1 WHERE T1.DOC_ID=? AND T1.VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND T1.TYPE='strategyNodeMeasure' AND T1.MARKFORDELETE=0");
			statement.setString(1, docId);
			statement.setLong(2, version);
			rs = statement.executeQuery();
			while(rs.next()){
				JSONObject measure = new JSONObject();
				measure.put("id", rs.getString("UUID"));
				measure.put("name", rs.getString("NAME"));
				result.add(measure);
			}
			rs.close();
			statement.close();
		} 
		finally {
			if(rs!=null)rs.close();
			if(statement!=null)statement.close();
			if(connection!=null)DBConnectionFactory.getInstance().closeConnection(connection);
		}
		return result;
	}
	
	/**
	 * Replaces the document's public rows with a copy of its checkpoint rows; the delete comes
	 * first so publishing twice does not leave two copies.
	 */
	public void publish(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_PUBLIC_NODE WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
			statement.close();
			statement = connection.prepareStatement("INSERT INTO BL_PUBLIC_NODE (UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DESCLCASE, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID, DOC_NAME, VISIBILITY, READONLY, ID, NAMESPACE, ORG_DN) SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DESCLCASE, DOC_ID, DOC_TYPE, VERSION, SPACE_UUID, DOC_NAME, VISIBILITY, READONLY, ID, NAMESPACE, ORG_DN FROM BL_CHKPT_NODE WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (statement != null)statement.close();
			if (connection != null)DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Replaces the checkpoint search entries of the nodes changed between
	 * previousVersion and chkptVersion.
	 */
	public void syncCheckPoint(String docId, String docName, String docType, String orgDN, 
			long previousVersion, long chkptVersion) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;

		try {
			StringBuffer sb1 = new StringBuffer();
			// Removes checkpoint rows, matched by UUID across all documents, for nodes that
			// changed in (previousVersion, chkptVersion] and already had a row at or before
			// previousVersion; the two versions are built into the SQL text.
			sb1.append("DELETE FROM BL_CHKPT_NODE WHERE ")
					.append("UUID IN (SELECT UUID FROM BL_NODE T1 WHERE UUID IN ")
					.append("(SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION>").append(previousVersion)
					.append(" AND VERSION<=").append(chkptVersion).append(") ")
					.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=")
					.append(previousVersion).append("))");
			StringBuffer sb2 = new StringBuffer();
			// The two branches differ only in the lowercase function, LOWER when isOracle() is
			// true and LCASE otherwise.
			if(BScapeServerApp.isOracle()){
				sb2.append("INSERT INTO BL_CHKPT_NODE (UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DESCLCASE, DOC_ID, DOC_TYPE, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY, ORG_DN, DOC_NAME) ")
						.append("SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, LOWER(DESCRIPTION), DOC_ID, ?, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY, ")
						.append("?, ? ")
						.append("FROM BL_NODE T1 WHERE ")
						.append("UUID IN (SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION>").append(previousVersion).append(" AND VERSION<=")
						.append(chkptVersion).append(") ")
						.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0 AND VISIBILITY=0");
			} else {
				sb2.append("INSERT INTO BL_CHKPT_NODE (UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DESCLCASE, DOC_ID, DOC_TYPE, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY, ORG_DN, DOC_NAME) ")
						.append("SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, LCASE(DESCRIPTION), DOC_ID, ?, READONLY, ID, NAMESPACE, VERSION, SPACE_UUID, VISIBILITY, ")
						.append("?, ? ")
						.append("FROM BL_NODE T1 WHERE ")
						.append("UUID IN (SELECT UUID FROM BL_NODE WHERE DOC_ID=? AND VERSION>").append(previousVersion).append(" AND VERSION<=")
						.append(chkptVersion).append(") ")
						.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0 AND VISIBILITY=0");
			}

			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement(sb1.toString());
			statement.setString(1, docId);
			statement.execute();

			statement.close();
			statement = connection.prepareStatement(sb2.toString());
			// Bound in the order the placeholders appear: document type, organisation DN and
			// document name in the select list, then the document id in the filter.
			statement.setString(1, docType);
			statement.setString(2, orgDN);
			statement.setString(3, docName);
			statement.setString(4, docId);
			statement.execute();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (statement != null)
				statement.close();
			if (connection != null)
				DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Removes all of the document's rows from both search tables, public ones first.
	 */
	public void deleteChkptAndPublicNode(String docId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_PUBLIC_NODE WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
			
			statement.close();
			statement = connection.prepareStatement("DELETE FROM BL_CHKPT_NODE WHERE DOC_ID=?");
			statement.setString(1, docId);
			statement.execute();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			if (statement != null)statement.close();
			if (connection != null)DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Returns "nodes" (the root first, then relationship targets and linked nodes, each with
	 * attributes, visual attributes and tags), "relationships" with their attributes, and
	 * "nodes_401" and "nodes_404" holding bare nodes with only a UUID for link targets that could
	 * not be read.
	 */
	public Map<String, Object> getNodeWithAllDetailsById(String strSpaceId, String strNodeId, String strUserDN, 
			long version, Locale locale, boolean isSiteAdmin) throws SQLException, NodeNotExistException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Map<String, Object> result = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			
			// getNodeDetails takes its own connection; NodeNotExistException is thrown when the
			// root has no live row at version.
			Node node = (Node)getNodeDetails(strNodeId, (long)version);
			
			if (node == null)
				throw new NodeNotExistException();
			
			result = new HashMap<String, Object>();
			
			List<Node> nodes = new ArrayList<Node>();
			List<Node> nodes401 = new ArrayList<Node>();
			List<Node> nodes404 = new ArrayList<Node>();
			
			result.put("nodes", nodes);
			result.put("nodes_401", nodes401);
			result.put("nodes_404", nodes404);
			
			nodes.add(node);
			
			//node's attributes
			node.setAttributes(new AttributeAccessBean().getAttributesByParentId(strNodeId, (long)version));
			
			//node's visual attributes
			node.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(strNodeId, (long)version));
			
			//node's tags
			node.setTags(new TagAccessBean().getTagsByParentId(strNodeId, (long)version));
			
			//relationships
			Collection<IRelationship> relationships = new RelationshipAccessBean().getRelationshipsBySource(strNodeId, (long)version);
			result.put("relationships", relationships);
			
			Iterator<IRelationship> it1 = relationships.iterator();
			while (it1.hasNext()) {
				IRelationship relationship = it1.next();
							
				node.addAsSource(relationship.getUUID());
				
				//relationship's attributes
				relationship.setAttributes(new AttributeAccessBean().getAttributesByParentId(relationship.getUUID(), (long)version));
				
				//relationship's visual attributes
				relationship.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(relationship.getUUID(), (long)version));
				
				// Targets of type "document" are skipped; every other target is reloaded at the
				// same version and swapped into the relationship, and both ends record the
				// relationship id.
				if (!"document".equals(relationship.getTargetType())) {
					String aNodeId = relationship.getTarget().getUUID();
					Node aNode = (Node)getNodeDetails(aNodeId, (long)version);
					
					nodes.add(aNode);
					
					//children node's attributes
					aNode.setAttributes(new AttributeAccessBean().getAttributesByParentId(aNodeId, (long)version));
					
					//children node's visual attributes
					aNode.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(aNodeId, (long)version));
					
					//children node's tags
					aNode.setTags(new TagAccessBean().getTagsByParentId(aNodeId, (long)version));
					
					relationship.setTarget(aNode);
					aNode.addAsTarget(relationship.getUUID());
				}
			}
			
			//associations
			Collection<IAssociation> associations = new AssociationAccessBean().getAssociationsBySource(strNodeId, (long)version);
			
			Iterator<IAssociation> it2 = associations.iterator();
			while (it2.hasNext()) {
				IAssociation association = it2.next();
				
				node.addAssociation(association);
				
				String associationId = association.getUUID();
				
				//links
				Collection<ILink> links = new LinkAccessBean().getLinksByAssociationAndSource(associationId, strNodeId, (long)version);
				
				association.setLinks(links);
				
				Iterator<ILink> it3 = links.iterator();
				while (it3.hasNext()) {
					ILink link = it3.next();
				
					String aDocId = link.getTarget_docId();
					String aNodeId = link.getTarget_Id();
					
					// A link whose target id equals its document id points at a whole document and
					// gets no node lookup.
					if (!aDocId.equals(aNodeId)) {
						try {
							// Each link's document version is resolved separately through the ACL
							// helper with 0L as first argument, and that version, not the
							// caller's, is used to read the linked node and its details.
							DocumentVersion docVersion = DocumentSecurityHelper.getDocVersionByACL(0L, aDocId, strSpaceId, strUserDN, locale, isSiteAdmin);
							
							Node aNode = (Node)getNodeDetails(aNodeId, (long)docVersion.getVersion());
							// A document that resolves but whose node has no live row there is
							// reported as not found, and continue skips loading details.
							if (aNode == null) {
								Node aNode404 = new Node();
								aNode404.setUUID(aNodeId);
								nodes404.add(aNode404);
								continue;
							}
							
							nodes.add(aNode);
							
							//children node's attributes
							aNode.setAttributes(new AttributeAccessBean().getAttributesByParentId(aNodeId, docVersion.getVersion()));
							
							//children node's visual attributes
							aNode.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(aNodeId, docVersion.getVersion()));
							
							//children node's tags
							aNode.setTags(new TagAccessBean().getTagsByParentId(aNodeId, docVersion.getVersion()));
						}
						catch (DocumentNotExistException ex) {
							// doc does not exist - return 404
							Node aNode404 = new Node();
							aNode404.setUUID(aNodeId);
							nodes404.add(aNode404);
						} catch (DocumentAccessException ex) {
							// no sufficient access to the doc - return 401
							Node aNode401 = new Node();
							aNode401.setUUID(aNodeId);
							nodes401.add(aNode401);
						}
						
						
					}
				}
			}			
		} finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		return result;
	}	
	
	/**
	 * Appends a marked-deleted copy, COMENT_COUNT included, of the node's row as of version at the
	 * next major version; nothing is inserted when that row is already marked or missing, and no
	 * child rows are cascaded here.
	 */
	public void createMarkedAsDeleteById(String strNodeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			StringBuffer buffer = new StringBuffer("INSERT INTO BL_NODE ");
			buffer.append("(UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, COMENT_COUNT, VERSION, SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, MARKFORDELETE)");
			buffer.append(" SELECT UUID, NAME, NAMELCASE, TYPE, DESCRIPTION, DOC_ID, COMENT_COUNT, ");
			buffer.append(DocumentUtil.getNextDocMajorVersion(version));
			buffer.append(", SPACE_UUID, VISIBILITY, READONLY, ID, NAMESPACE, 1  FROM BL_NODE T1 WHERE UUID=? ");
			buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) ");
			buffer.append("AND MARKFORDELETE=0");
			
			statement = connection.prepareStatement(buffer.toString());
			statement.setString(1, strNodeId);
			statement.setLong(2, version);
			statement.execute();
		} finally {
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Removes every checkpoint row with this UUID, whatever document it belongs to.
	 */
	public void deleteChkptById(String strNodeId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("DELETE FROM BL_CHKPT_NODE T1 WHERE UUID=?");
			statement.setString(1, strNodeId);
			statement.execute();	
		} finally {
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
	}
	
	/**
	 * Reads the node's newest row overall; null comes back when there is none or that row is
	 * marked deleted, with no fallback to an older live row. parentId is filled from DOC_ID.
	 */
	public INode getLatestNodeByUUID(String strNodeId) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		Node node = null;
		
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, READONLY, DOC_ID FROM BL_NODE N1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=?) AND MARKFORDELETE=0");
			statement.setString(1, strNodeId);
			statement.setString(2, strNodeId);
			rs = statement.executeQuery();
			
			if(rs.next()){
				node = new Node();
				node.setUUID(rs.getString("UUID"));
				node.setName(rs.getString("NAME"));
				node.setElementType(rs.getString("TYPE"));
				node.setDescription(rs.getString("DESCRIPTION"));
				node.setID(rs.getString("ID"));
				node.setNameSpace(rs.getString("NAMESPACE"));
				node.setVisibility(rs.getShort("VISIBILITY"));
				int iReadonly = rs.getShort("READONLY");
				if (iReadonly == 1)
					node.setReadOnly(true);
				else
					node.setReadOnly(false);
				node.setParentId(rs.getString("DOC_ID"));
			}
		} finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		return node;
	}

	/**
	 * Returns the node as of the version, or null when it has no row at or before that version or
	 * that row is marked deleted. parentId is filled from DOC_ID.
	 */
	public INode getNodeByUUIDAndVersion(String strNodeId, long version) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		INode node = null;
		
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			// Both UUID placeholders take the same id, and the row is filled by readNode.
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, READONLY, DOC_ID FROM BL_NODE N1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N2.UUID=? AND VERSION<=?) AND MARKFORDELETE=0");
			statement.setString(1, strNodeId);
			statement.setString(2, strNodeId);
			statement.setLong(3, version);
			rs = statement.executeQuery();
			
			if(rs.next()){
				node = readNode(rs);
			}
		} finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		return node;
	}

	/**
	 * Returns the node of the document whose HRID (column ID) is strHRID, as of the history, or
	 * null when there is none or it is marked deleted. parentId is filled from DOC_ID.
	 */
	public INode getNodeByHRIDAndHistory(String strDocId, String strHRID, long history) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		INode node = null;
		
		try{
			connection = DBConnectionFactory.getInstance().getConnection();
			// Without ORDER BY, when several live nodes of the document share the HRID, which one
			// is returned is up to the database.
			statement = connection.prepareStatement("SELECT UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY, READONLY, DOC_ID FROM BL_NODE N1 WHERE DOC_ID=? AND ID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_NODE N2 WHERE N1.UUID=N2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
			statement.setString(1, strDocId);
			statement.setString(2, strHRID);
			statement.setLong(3, history);
			rs = statement.executeQuery();
			
			if(rs.next()){
				node = readNode(rs);
			}
		} finally{
			if(rs!=null) rs.close();
			if(statement!=null) statement.close();
			if(connection!=null) DBConnectionFactory.getInstance().closeConnection(connection);
		}
		
		return node;
	}

	/**
	 * Returns the node as of the version with its attributes, visual attributes and tags under
	 * "node", and its outgoing relationships with their attributes under "relationships". Throws
	 * NodeNotExistException when the node has no live row at the version.
	 */
	public Map<String, Object> getNodeDetailsWithLinksById(String strNodeId, long version) throws SQLException, NodeNotExistException {
		INode node = getNodeByUUIDAndVersion(strNodeId, version);
		if (node == null)
			throw new NodeNotExistException();

		node.setAttributes(new AttributeAccessBean().getAttributesByParentId(strNodeId, version));
		node.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(strNodeId, version));
		node.setTags(new TagAccessBean().getTagsByParentId(strNodeId, version));

		// Copied into an ArrayList so the map holds a List; unlike getNodeWithAllDetailsById,
		// relationship targets are left as the relationship bean returned them.
		List<IRelationship> relationships = new ArrayList<IRelationship>(new RelationshipAccessBean().getRelationshipsBySource(strNodeId, version));
		for (IRelationship relationship : relationships) {
			node.getAsSource().add(relationship.getUUID());
			relationship.setAttributes(new AttributeAccessBean().getAttributesByParentId(relationship.getUUID(), version));
			relationship.setVisualAttributes(new VisualAttributeAccessBean().getVisualAttributesByParentId(relationship.getUUID(), version));
		}

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("node", node);
		result.put("relationships", relationships);
		return result;
	}

	// Fills a node from a row holding UUID, TYPE, NAME, DESCRIPTION, ID, NAMESPACE, VISIBILITY,
	// READONLY and DOC_ID.
	private Node readNode(ResultSet rs) throws SQLException {
		Node node = new Node();
		node.setUUID(rs.getString("UUID"));
		node.setName(rs.getString("NAME"));
		node.setElementType(rs.getString("TYPE"));
		node.setDescription(rs.getString("DESCRIPTION"));
		node.setID(rs.getString("ID"));
		node.setNameSpace(rs.getString("NAMESPACE"));
		node.setVisibility(rs.getShort("VISIBILITY"));
		// Only the value 1 reads as true, matching the other readers in this class.
		node.setReadOnly(rs.getShort("READONLY") == 1);
		node.setParentId(rs.getString("DOC_ID"));
		return node;
	}
}
