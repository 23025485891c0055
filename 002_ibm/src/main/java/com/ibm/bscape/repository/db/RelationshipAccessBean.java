/*
 * Stores relationships between nodes and documents as versioned rows in BL_RELATIONSHIP. Each
 * relationship UUID can have many rows, distinguished by VERSION, and a deletion is usually
 * recorded as a new row with MARKFORDELETE=1 rather than by removing data. Readers rebuild the
 * state at a given version by taking, for each UUID, the row with the highest VERSION not above
 * it, and skip the relationship when that row is marked. Writers clone the newest row at a version
 * offset by 100000 or taken from DocumentUtil.getNextDocMajorVersion, then patch it through
 * update(Connection, long, HashMap); several methods also mark or delete the BL_ATTRIBUTE and
 * BL_VISUALATTR rows that hang off a relationship through PARENT_ID. Methods without a Connection
 * argument get one from DBConnectionFactory and hand it back in finally, while those that take a
 * Connection leave it open for the caller.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IRelationship;
import com.ibm.bscape.model.IVisualAttribute;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.IRelationshipAccessBean;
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
 * 
 * DB - Access Bean for Relationship object
 * 
 */
public class RelationshipAccessBean implements IRelationshipAccessBean{
    
    /**
     * Physically removes every BL_RELATIONSHIP row of the document across all versions, marked or
     * not; BL_ATTRIBUTE and BL_VISUALATTR rows are not touched by this statement.
     */
    @Override
    public void deleteByDocId(String docId) throws SQLException{
        Connection conn = null;         
        PreparedStatement pstmt = null;
        try { 
               conn = DBConnectionFactory.getInstance().getConnection();
               //delete any relationship children from the specified Document
               pstmt = conn.prepareStatement("DELETE FROM BL_RELATIONSHIP WHERE DOC_ID=?");
               pstmt.setString(1, docId);
               pstmt.execute();
               
        } finally {
                    // The statement is closed before the connection goes back to the factory, and
                    // the connection is returned even when execute throws; every connection-owning
                    // method below follows this pattern.
                    if(pstmt != null)  pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }
    }

    

    /**
     * Mark all relationships by source / target id as deleted
     *
     * @param nodeId source / target id
     */
    public void markedAsDeleteBySourceAndTargetId(String nodeId, long version) throws SQLException {
        // Works at a single target version, version + 100000 (for version 7 that is 100007), in
        // seven ordered steps: relationships touching the node first, then their attributes, then
        // their visual attributes, because the later steps find their parents as relationship rows
        // already marked at that target version.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = DBConnectionFactory.getInstance().getConnection();

            // Step one tombstones in place any live row already sitting at the target version, so
            // the clone steps below see a marked row as the newest state and do not insert a
            // second row with the same UUID and version.
            String strUpdate = "UPDATE BL_RELATIONSHIP SET MARKFORDELETE=1 WHERE (SOURCE=? OR TARGET = ?) AND VERSION = ? AND MARKFORDELETE=0";
            pstmt = conn.prepareStatement(strUpdate);
            pstmt.setString(1, nodeId);
            pstmt.setString(2, nodeId);
            pstmt.setLong(3, version + 100000);
            pstmt.execute();
            pstmt.close();

            // Step two copies, for each relationship with this node as SOURCE, the row in effect
            // at the target version (the highest VERSION not above it) into a new row at the
            // target version with MARKFORDELETE=1. Rows whose newest state is already marked are
            // skipped. Example: rows at 5 and 9 with a target of 100007 give a marked copy of the
            // row at 9, written as 100007. The target version is written into the SQL text, while
            // nodeId is bound.
            StringBuffer  sbSQL = new StringBuffer("INSERT INTO BL_RELATIONSHIP ");   
            sbSQL.append("( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)");
            sbSQL.append(" SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, ");
            sbSQL.append(version + 100000);
            sbSQL.append(", SPACE_UUID, ISCONTAINMENT, 1  FROM BL_RELATIONSHIP R1 WHERE (SOURCE=?) ");
            sbSQL.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) ");
            sbSQL.append("AND MARKFORDELETE=0");
            pstmt = conn.prepareStatement(sbSQL.toString());
            pstmt.setString(1, nodeId);
            pstmt.setLong(2, version + 100000);
            pstmt.execute();
            pstmt.close();

            // Step three does the same for rows where the node is the TARGET. A relationship whose
            // SOURCE and TARGET are both this node was already cloned as marked in step two, so
            // its newest row is now marked and it is not copied a second time.
            sbSQL = new StringBuffer("INSERT INTO BL_RELATIONSHIP ");   
            sbSQL.append("( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)");
            sbSQL.append(" SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, ");
            sbSQL.append(version + 100000);
            sbSQL.append(", SPACE_UUID, ISCONTAINMENT, 1  FROM BL_RELATIONSHIP R1 WHERE (TARGET = ?) ");
            sbSQL.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) ");
            sbSQL.append("AND MARKFORDELETE=0");
            pstmt = conn.prepareStatement(sbSQL.toString());
            pstmt.setString(1, nodeId);
            pstmt.setLong(2, version + 100000);
            pstmt.execute();
            pstmt.close();

            // Step four tombstones live attribute rows already at the target version whose parent
            // relationship now has a marked row at that version, mirroring step one for
            // BL_ATTRIBUTE.
            strUpdate = "UPDATE BL_ATTRIBUTE SET MARKFORDELETE=1 WHERE VERSION=? AND PARENT_ID IN (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?) AND VERSION=? AND MARKFORDELETE=1) AND MARKFORDELETE=0 ";
            pstmt = conn.prepareStatement(strUpdate);
            pstmt.setLong(1, version + 100000);
            pstmt.setString(2, nodeId);
            pstmt.setString(3, nodeId);
            pstmt.setLong(4, version + 100000);
            pstmt.execute();
            pstmt.close();

            // Step five clones, into a marked row at the target version, the attribute state in
            // effect at that version for each attribute whose parent relationship was marked by
            // the steps above. The column list includes REFOBJECT_UUID, ID and NAMESPACE, which
            // BL_VISUALATTR does not have.
            sbSQL = new StringBuffer("INSERT INTO BL_ATTRIBUTE ");   
            sbSQL.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, VERSION, SPACE_UUID, MARKFORDELETE)");
            sbSQL.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, REFOBJECT_UUID, ID, NAMESPACE, ");
            sbSQL.append(version + 100000);
            sbSQL.append(", SPACE_UUID, 1  FROM BL_ATTRIBUTE A1 WHERE PARENT_ID IN ");
            sbSQL.append("(SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?) AND VERSION=? AND MARKFORDELETE=1) ");
            sbSQL.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_ATTRIBUTE A2 WHERE A1.UUID=A2.UUID AND VERSION<=?) ");
            sbSQL.append("AND MARKFORDELETE=0");
            pstmt = conn.prepareStatement(sbSQL.toString());
            pstmt.setString(1, nodeId);
            pstmt.setString(2, nodeId);
            pstmt.setLong(3, version + 100000);
            pstmt.setLong(4, version + 100000);
            pstmt.execute();
            pstmt.close();

            // Steps six and seven repeat steps four and five for BL_VISUALATTR, whose rows carry
            // VISUALIZATION_ID instead of the extra attribute columns.
            strUpdate = "UPDATE BL_VISUALATTR SET MARKFORDELETE=1 WHERE VERSION=? AND PARENT_ID IN (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?) AND VERSION=? AND MARKFORDELETE=1) AND MARKFORDELETE=0 ";
            pstmt = conn.prepareStatement(strUpdate);
            pstmt.setLong(1, version + 100000);
            pstmt.setString(2, nodeId);
            pstmt.setString(3, nodeId);
            pstmt.setLong(4, version + 100000);
            pstmt.execute();
            pstmt.close();

            sbSQL = new StringBuffer("INSERT INTO BL_VISUALATTR ");   
            sbSQL.append("( UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, VERSION, SPACE_UUID, VISUALIZATION_ID, MARKFORDELETE)");
            sbSQL.append(" SELECT UUID, PARENT_ID, PARENTTYPE, NAME, TYPE, VALUE, DOC_ID, DATATYPE, UNITS, REFOBJECTTYPE, ");
            sbSQL.append(version + 100000);
            sbSQL.append(", SPACE_UUID, VISUALIZATION_ID, 1  FROM BL_VISUALATTR V1 WHERE PARENT_ID IN ");
            sbSQL.append("(SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?) AND VERSION=? AND MARKFORDELETE=1) ");
            sbSQL.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_VISUALATTR V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) ");
            sbSQL.append("AND MARKFORDELETE=0");
            pstmt = conn.prepareStatement(sbSQL.toString());
            pstmt.setString(1, nodeId);
            pstmt.setString(2, nodeId);
            pstmt.setLong(3, version + 100000);
            pstmt.setLong(4, version + 100000);
            pstmt.execute();
            
        } finally {
                // Statements already closed inside the try are closed again here; JDBC defines
                // close on a closed statement as having no effect.
                if(pstmt != null)  pstmt.close();
                if (conn != null) {
                    DBConnectionFactory.getInstance().closeConnection(conn);
                }
        }
    }

    /**
     * Marks for delete every relationship whose SOURCE is the node and whose state at version is
     * live, writing the marked copies at DocumentUtil.getNextDocMajorVersion(version). Unlike
     * markedAsDeleteBySourceAndTargetId, it reads the state at version itself, ignores TARGET and
     * leaves attributes and visual attributes unchanged.
     */
    public void createMarkedAsDeleteBySourceId( String nodeId, long version) throws SQLException {
        Connection conn = null;         
        PreparedStatement pstmt = null;
        try { 
               conn = DBConnectionFactory.getInstance().getConnection();
               StringBuffer  sbSQL = new StringBuffer("INSERT INTO BL_RELATIONSHIP ");   
               sbSQL.append("( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)");
               sbSQL.append(" SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, ");
               sbSQL.append(DocumentUtil.getNextDocMajorVersion(version));
               sbSQL.append(", SPACE_UUID, ISCONTAINMENT, 1  FROM BL_RELATIONSHIP R1 WHERE SOURCE=? ");
               sbSQL.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) ");
               sbSQL.append("AND MARKFORDELETE=0");
               pstmt = conn.prepareStatement(sbSQL.toString());
               pstmt.setString(1, nodeId);
               pstmt.setLong(2, version);
               pstmt.execute();
               pstmt.close();
        } finally {
                    if(pstmt != null)  pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }
    }
    
    /**
     * Tombstones one relationship. The newest row, found by getLatestVersion whatever version is
     * passed, is cloned with VERSION+100000 and MARKFORDELETE=1, and the clone's VERSION is then
     * reset to version + 100000. Example: a newest row at 7 and version 20 give an insert at
     * 100007, which the update then moves to 100020. Nothing is cloned when the newest row is
     * already marked.
     */
    public void markedAsDelete(String relationshipId, long version) throws SQLException{
        
        Connection conn = null;      
        PreparedStatement pstmt = null;
        try { 
            
               conn = DBConnectionFactory.getInstance().getConnection();
               
               //first get the latest version for the relationship
               long latestVersion = getLatestVersion(conn,relationshipId);
               
               //clone the latest, marked for delete, and increase version by 100000
               String sql = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE)"+
                   " SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, ISCONTAINMENT, 1 "+ 
                   " FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
               pstmt = conn.prepareStatement(sql);
               pstmt.setString(1, relationshipId);
               pstmt.setLong(2, latestVersion);
               // executeUpdate returns how many rows the INSERT ... SELECT copied; the version
               // patch below runs only when a clone was written.
               int cnt = pstmt.executeUpdate();
			   
			   if(cnt > 0) {
				   //execute update on the latest record
					JSONObject data = new JSONObject();
					// The JSON object serves as the update map: 'id' selects the row and 'version'
					// is its only recognised column key, so only VERSION is rewritten. The value
					// is a boxed long because update casts it to Long.
					data.put("id", relationshipId);
					data.put("version", version+100000);
               // The WHERE version is latestVersion + 100000, the VERSION the clone received from
               // the SELECT, so only the new row is moved and the older rows keep their versions.
               update(conn, latestVersion+100000,  data);
			   }
            
        } finally {
                    if (pstmt != null) pstmt.close();
                    if (conn != null) {
                      DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }
        
        //update attribute deletion
        new AttributeAccessBean().markedAsDeleteByParentId(relationshipId,  version);
        // Both parent-id calls run after the connection above is returned and whether or not a
        // relationship row was cloned. They receive the caller's version, not latestVersion.
        new VisualAttributeAccessBean().markedAsDeleteByParentId(relationshipId,  version);
    
    }
    
    /**
     * Delete all relationships by source / target id
     *
     * @param nodeId source / target id
     */
    @Override
    public void deleteBySourceAndTargetId(String nodeId) throws SQLException {
        // Hard delete, across all versions, of every relationship touching the node together with
        // its attributes. Attributes and visual attributes go first because their subqueries find
        // parents through BL_RELATIONSHIP; deleting the relationships first would leave those
        // child rows with nothing to match them here.
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = DBConnectionFactory.getInstance().getConnection();

            //Delete the relationship attributes and visual attributes   
            pstmt = conn.prepareStatement("DELETE FROM BL_ATTRIBUTE WHERE PARENT_ID IN "+
                                          " (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))");
            pstmt.setString(1,  nodeId);
            pstmt.setString(2,  nodeId);
            pstmt.execute();

            pstmt.close();
            pstmt = conn.prepareStatement("DELETE FROM BL_VISUALATTR WHERE PARENT_ID IN "+
                                          " (SELECT UUID FROM BL_RELATIONSHIP WHERE (SOURCE=? OR TARGET = ?))");
            pstmt.setString(1,  nodeId);
            pstmt.setString(2,  nodeId);
            pstmt.execute();
            
            pstmt.close();
            pstmt = conn.prepareStatement("DELETE FROM BL_RELATIONSHIP WHERE SOURCE=? OR TARGET = ?");
            pstmt.setString(1,  nodeId);
            pstmt.setString(2,  nodeId);
            pstmt.execute();
              
        } finally {
            if (pstmt != null) pstmt.close();
            if (conn != null) {
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
        }
    }

    
	/**
	 * Builds a JSON object, keyed by relationship UUID, of the document's relationships as they
	 * stood at version. Each relationship is also recorded in document.getRelKeysMap(), and its
	 * attributes and visual attributes are read from their access beans at the same version.
	 */
	public JSONObject getRelationshipsJSONByDoc(long version, Document document, boolean readAttributes) throws SQLException{
    
        Connection conn = null;         
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        JSONObject relationships = new JSONObject();
        try { 
               conn = DBConnectionFactory.getInstance().getConnection();
               // Point-in-time read: for each UUID, the correlated subquery picks the highest
               // VERSION not above version, and the relationship is dropped if that row is marked.
               // Example: rows at 3, 7 and 12 with version 10 return the row at 7, or nothing if
               // row 7 has MARKFORDELETE=1, even though row 3 was live.
               pstmt = conn.prepareStatement("SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE,"+
                                             " TYPE, NAME, DESCRIPTION, ISCONTAINMENT FROM BL_RELATIONSHIP R1 WHERE DOC_ID=? AND "+
                                             "VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
                pstmt.setString(1, document.getUUID());
                pstmt.setLong(2, version);
                rs = pstmt.executeQuery();

                Relationship relationship = new Relationship();
                
                while (rs.next()){
                    relationship.setUUID(rs.getString("UUID"));
                    relationship.setName(rs.getString("NAME"));
                    relationship.setElementType(rs.getString("TYPE"));
                    relationship.setDescription(rs.getString("DESCRIPTION"));

                    // ISCONTAINMENT is stored as a short. Only 1 means containment; any other
                    // value, including NULL, which getShort reads as 0, maps to false.
                    short isContainment = rs.getShort("ISCONTAINMENT");
                    if (isContainment == 1){
                        relationship.setContainment(true);
                    }
                    else{
                        relationship.setContainment(false);
                    }

                    String sourceUUID = rs.getString("SOURCE");
                    String sourceType = rs.getString("SOURCETYPE");
                    // A SOURCETYPE of 'document' yields a Document stub holding only the UUID, and
                    // any other type yields a Node stub. The target check below puts the literal
                    // first, so a NULL TARGETTYPE falls to the Node branch.
                    if (sourceType.equals("document")){
                        Document sourceDoc = new Document();
                        sourceDoc.setUUID(sourceUUID);
                        relationship.setSource(sourceDoc);
                    }
                    else{
                        Node sourceNode = new Node();
                        sourceNode.setUUID(sourceUUID);
                        relationship.setSource(sourceNode);
                    }
                    
                    String targetUUID = rs.getString("TARGET");
                    String targetType = rs.getString("TARGETTYPE");
                    if ("document".equals(targetType)){
                        Document targetDoc = new Document();
                        targetDoc.setUUID(targetUUID);
                        relationship.setTarget(targetDoc);
                    }
                    else{
                            Node targetNode = new Node();
                            targetNode.setUUID(targetUUID);
                            relationship.setTarget(targetNode);
                    }
                    //TargetType is of type String
                    relationship.setTargetType(targetType);
                    
                    //Set the 'source' and 'target' relationship keys for the source node
                    HashMap<String, Vector<String>> sourceNodeRelationships = (HashMap<String, Vector<String>>)document.getRelKeysMap().get(sourceUUID);
                    // getRelKeysMap maps a node UUID to a map of two lists, 'asSource' and
                    // 'asTarget'. Both lists are created together the first time a UUID is seen,
                    // so either can be read later without a null check. The contains check keeps a
                    // relationship UUID from being listed twice when the same document map is
                    // filled again.
                    if (sourceNodeRelationships == null){
                        sourceNodeRelationships = new HashMap<String, Vector<String>>();
                        sourceNodeRelationships.put("asSource", new Vector<String>());
                        sourceNodeRelationships.put("asTarget", new Vector<String>());
                        document.getRelKeysMap().put(sourceUUID, sourceNodeRelationships);
                    }
                    Vector<String> asSourceRels = sourceNodeRelationships.get("asSource");
                    if (!asSourceRels.contains(relationship.getUUID())){
                        asSourceRels.add(relationship.getUUID());
                    }
                    
                    //Set the 'source' and 'target' relationship keys for the target node
                    HashMap<String, Vector<String>> targetNodeRelationships = (HashMap<String, Vector<String>>)document.getRelKeysMap().get(targetUUID);
                    // The target side mirrors the source side and records the relationship in the
                    // target's 'asTarget' list. When source and target are the same node, that one
                    // entry receives the UUID in both lists.
                    if (targetNodeRelationships == null){
                        targetNodeRelationships = new HashMap<String, Vector<String>>();
                        targetNodeRelationships.put("asSource", new Vector<String>());
                        targetNodeRelationships.put("asTarget", new Vector<String>());
                        document.getRelKeysMap().put(targetUUID, targetNodeRelationships);
                    }
                    Vector<String> asTargetRels = targetNodeRelationships.get("asTarget");
                    if (!asTargetRels.contains(relationship.getUUID())){
                        asTargetRels.add(relationship.getUUID());
                    }
                                                                      
                    // Attributes and visual attributes cost two access-bean calls per returned
                    // relationship, both at the same version as the relationship read.
                    Collection<IAttribute> attributes = new AttributeAccessBean().getAttributesByParentId(relationship.getUUID(), version);
                    relationship.setAttributes(attributes);
                    Collection<IVisualAttribute> visualAttributes = new VisualAttributeAccessBean().getVisualAttributesByParentId(relationship.getUUID(), version);
                    relationship.setVisualAttributes(visualAttributes);
                    
                    // Each relationship is stored under its UUID in the form produced by
                    // JavaBean2JSONHelper.getJSONObject.
                    relationships.put(relationship.getUUID(), JavaBean2JSONHelper.getJSONObject(relationship));
                }        
            return relationships;
        } finally {
                    if(rs != null) rs.close();
                    if(pstmt != null)  pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }      
            
    }
    
    /**
     * Returns the same point-in-time set as getRelationshipsJSONByDoc, but as Relationship beans,
     * and also fills document.getRelKeysMap(). When readAttributes is true, attributes are queried
     * per relationship at version. When it is false, they are taken from the document's attribute
     * maps, keyed by relationship UUID; if the caller has not filled those maps, the relationship
     * gets no attributes.
     */
    @Override
    public Collection<IRelationship> getRelationshipsByDoc(long version, Document document, boolean readAttributes) throws SQLException{
    
        Connection conn = null;         
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Collection<IRelationship> relationships  = new ArrayList<IRelationship>();
        try { 
               conn = DBConnectionFactory.getInstance().getConnection();
               pstmt = conn.prepareStatement("SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE,"+
                                             " TYPE, NAME, DESCRIPTION, ISCONTAINMENT FROM BL_RELATIONSHIP R1 WHERE DOC_ID=? AND "+
                                             "VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP R2 WHERE R1.UUID=R2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
                pstmt.setString(1, document.getUUID());
                pstmt.setLong(2, version);
                rs = pstmt.executeQuery();

                while (rs.next()){
                    Relationship relationship = new Relationship();
                    relationship.setUUID(rs.getString("UUID"));
                    relationship.setName(rs.getString("NAME"));
                    relationship.setElementType(rs.getString("TYPE"));
                    relationship.setDescription(rs.getString("DESCRIPTION"));

                    short isContainment = rs.getShort("ISCONTAINMENT");
                    if (isContainment == 1){
                        relationship.setContainment(true);
                    }
                    else{
                        relationship.setContainment(false);
                    }

                    String sourceUUID = rs.getString("SOURCE");
                    String sourceType = rs.getString("SOURCETYPE");
                    if (sourceType.equals("document")){
                        Document sourceDoc = new Document();
                        sourceDoc.setUUID(sourceUUID);
                        relationship.setSource(sourceDoc);
                    }
                    else{
                        Node sourceNode = new Node();
                        sourceNode.setUUID(sourceUUID);
                        relationship.setSource(sourceNode);
                    }
                    // Unlike the JSON variant, this method also stores the source type on the
                    // bean.
                    relationship.setSourceType(sourceType);
                    
                    String targetUUID = rs.getString("TARGET");
                    String targetType = rs.getString("TARGETTYPE");
                    if ("document".equals(targetType)){
                        Document targetDoc = new Document();
                        targetDoc.setUUID(targetUUID);
                        relationship.setTarget(targetDoc);
                    }
                    else{
                            Node targetNodeR = new Node();
                            targetNodeR.setUUID(targetUUID);
                            relationship.setTarget(targetNodeR);
                    }
                    relationship.setTargetType(targetType);

                    
                    //Set the 'source' and 'target' relationship keys for the source node
                    HashMap<String, Vector<String>> sourceNodeRelationships = (HashMap<String, Vector<String>>)document.getRelKeysMap().get(sourceUUID);
                    if (sourceNodeRelationships == null){
                        sourceNodeRelationships = new HashMap<String, Vector<String>>();
                        sourceNodeRelationships.put("asSource", new Vector<String>());
                        sourceNodeRelationships.put("asTarget", new Vector<String>());
                        document.getRelKeysMap().put(sourceUUID, sourceNodeRelationships);
                    }
                    Vector<String> asSourceRels = sourceNodeRelationships.get("asSource");
                    if (!asSourceRels.contains(relationship.getUUID())){
                        asSourceRels.add(relationship.getUUID());
                    }
                    
                    //Set the 'source' and 'target' relationship keys for the target node
                    HashMap<String, Vector<String>> targetNodeRelationships = (HashMap<String, Vector<String>>)document.getRelKeysMap().get(targetUUID);
                    if (targetNodeRelationships == null){
                        targetNodeRelationships = new HashMap<String, Vector<String>>();
                        targetNodeRelationships.put("asSource", new Vector<String>());
                        targetNodeRelationships.put("asTarget", new Vector<String>());
                        document.getRelKeysMap().put(targetUUID, targetNodeRelationships);
                    }
                    Vector<String> asTargetRels = targetNodeRelationships.get("asTarget");
                    if (!asTargetRels.contains(relationship.getUUID())){
                        asTargetRels.add(relationship.getUUID());
                    }
                    
                    // Choosing true costs two access-bean calls per row, while the false branch
                    // only moves objects already held by the document.
                    if (readAttributes == true){
                        Collection<IAttribute> attributes = new AttributeAccessBean().getAttributesByParentId(relationship.getUUID(), version);
                        relationship.setAttributes(attributes);
                        Collection<IVisualAttribute> visualAttributes = new VisualAttributeAccessBean().getVisualAttributesByParentId(relationship.getUUID(), version);
                        relationship.setVisualAttributes(visualAttributes);
                    }else{
                        // The prefetched attributes are consumed: each one is added to the
                        // relationship, then the list is cleared and its map entry removed. After
                        // the loop the map still holds only the attributes whose parent was not
                        // among the returned relationships.
                        Vector<IAttribute> attributesVector = (Vector<IAttribute>)document.getAttrsMap().get(relationship.getUUID());
                        if (attributesVector != null){
                            if (attributesVector.size() > 0){
                                for (int i=0; i<attributesVector.size(); i++){
                                    IAttribute attribute = attributesVector.get(i);
                                    relationship.addAttributes(attribute);
                                }
                                attributesVector.clear();
                            }
                        }
                        document.getAttrsMap().remove(relationship.getUUID());
                        // Visual attributes are consumed from getVisualAttrsMap in the same way.
                        Vector<IVisualAttribute> visualAttributesVector = (Vector<IVisualAttribute>)document.getVisualAttrsMap().get(relationship.getUUID());
                        if (visualAttributesVector != null){
                            if (visualAttributesVector.size() > 0){
                                for (int i=0; i<visualAttributesVector.size(); i++){
                                    IVisualAttribute visualAttribute = visualAttributesVector.get(i);
                                    relationship.addVisualAttributes(visualAttribute);
                                }
                                visualAttributesVector.clear();
                            }
                        }
                        document.getVisualAttrsMap().remove(relationship.getUUID());
                    }
                    
                    relationships.add((IRelationship) relationship);
                }        
            return relationships;
        } finally {
                    if(rs != null) rs.close();
                    if(pstmt != null)  pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }      
            
    }

    /**
     * Inserts the relationship as a live row (MARKFORDELETE=0) at the given version. Source and
     * target must be set, because their UUIDs are read without a check. A null name or description
     * is stored as SQL NULL, while the type, source type and target type are bound as given.
     */
    @Override
    public void create(String spaceId, long version, String docId, Relationship relationship) throws SQLException, DuplicateKeyException {
        
        Connection conn = null;         
        PreparedStatement pstmt = null;
        try {
                conn = DBConnectionFactory.getInstance().getConnection();
                //First insert the base information
                String sql = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, relationship.getUUID());
                pstmt.setString(2, relationship.getSource().getUUID());
                pstmt.setString(3, relationship.getSourceType());
                pstmt.setString(4, relationship.getTarget().getUUID());
                pstmt.setString(5, relationship.getTargetType());

                if (relationship.getName() != null)
                        pstmt.setString(6, relationship.getName());
                else
                        pstmt.setNull(6, Types.VARCHAR);
                
                pstmt.setString(7, relationship.getElementType());       
                
                if (relationship.getDescription() != null)
                        pstmt.setString(8, relationship.getDescription());
                else
                        pstmt.setNull(8, Types.VARCHAR);
                

                pstmt.setString(9, docId);
                
                pstmt.setLong(10, version);
                
                pstmt.setString(11, spaceId);
                
                // Containment is stored as 1 or 0, matching the readers, which treat only 1 as
                // true.
                if (relationship.isContainment())
                        pstmt.setShort(12, (short)1);
                else
                        pstmt.setShort(12, (short)0);

                pstmt.setInt(13, 0);
            
                pstmt.execute();
            
        } catch (SQLException ex) {
               // A duplicate key is recognised either by the WebSphere exception subclass or by a
               // SQLState equal to BScapeServerApp.getDuplicateKeyStatusCode(). It is rethrown as
               // the application's DuplicateKeyException naming the UUID; any other SQLException
               // propagates unchanged.
               if( ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                    (ex.getSQLState()!=null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
                    throw new DuplicateKeyException("Relationship: "+relationship.getUUID());
               }
               throw ex; 
        } finally {
               if(pstmt != null) pstmt.close();
           if (conn != null) {
               DBConnectionFactory.getInstance().closeConnection(conn);
           }
        }
    }

    /**
     * Removes the single row with this UUID and VERSION, then cascades to the attribute beans.
     * cascadeDelete runs only if that delete returned without throwing, and only after the
     * connection has been returned.
     */
    @Override
    public void delete(String relationshipId, long version) throws SQLException {

        Connection conn = null;         
        PreparedStatement pstmt = null;
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement("DELETE FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=?");
            pstmt.setString(1, relationshipId);
            pstmt.setLong(2, version);
            pstmt.execute();
          
           
        } finally {
                    if(pstmt != null) pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }
        cascadeDelete(relationshipId,  version);
    }
    
    /**
     * Delegates to AttributeAccessBean and VisualAttributeAccessBean, each keyed by the
     * relationship UUID as parent id. The version parameter is not passed on to either call.
     */
    private void cascadeDelete(String relationshipId, long version) throws SQLException {
        
        //Delete Attributes by parent id
        new AttributeAccessBean().deleteByParentId(relationshipId);

        //Delete Visual Attributes by parent id
        new VisualAttributeAccessBean().deleteByParentId(relationshipId);

    }

    /**
     * Adds a new version of a relationship. The newest row is cloned with VERSION+100000 and then
     * patched with the fields in data, whose 'version' entry is overwritten with version + 100000
     * so the clone moves to that version too. Example: a newest row at 7 and version 20 give a
     * clone at 100007, then SET ... VERSION=100020 WHERE VERSION=100007. The caller's map is
     * changed by this call, and nothing is cloned when the newest row is marked for delete.
     */
    public void cloneAndUpdate(long version, HashMap data) throws SQLException, DuplicateKeyException {
        Connection conn = null;         
        PreparedStatement pstmt = null;
        // data must carry the relationship UUID as a String under 'id'; it is read outside the try
        // so the catch block can name it.
        String relationshipId = (String)data.get("id");
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            
            //first get the latest version for the relationship
            long latestVersion = getLatestVersion(conn,relationshipId);
            
            //clone the latest and increase version by 100000
            String sql = "INSERT INTO BL_RELATIONSHIP ( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT)"+
                " SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+100000, SPACE_UUID, ISCONTAINMENT "+ 
                " FROM BL_RELATIONSHIP WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, relationshipId);
            pstmt.setLong(2, latestVersion);
            int cnt = pstmt.executeUpdate();
         
            if(cnt > 0) {
                //execute update on the latest record
                data.put("version", version+100000);
                update(conn, latestVersion+100000,  data);
            }
            
        }catch (SQLException ex) {
            // Duplicate keys are mapped as in create; here the message also carries the caller's
            // version.
            if( ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                 (ex.getSQLState()!=null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
                 throw new DuplicateKeyException("Relationship: "+relationshipId+" v"+version);
            }
            throw ex; 
     } finally {
                 if(pstmt != null) pstmt.close();
                 if (conn != null) {
                     DBConnectionFactory.getInstance().closeConnection(conn);
                 }
     }
    }
    
    /**
     * Updates an existing Relationship object
     * 
     * @param data map of attributes to update
     * @throws SQLException
     */
    @Override
    public void update(long version, HashMap data) throws SQLException{
        
        // Opens a connection only to run update(Connection, long, HashMap) on it. version
        // addresses the existing row to change, and the connection is returned even if the update
        // throws.
        Connection conn = null;
        try{
          conn = DBConnectionFactory.getInstance().getConnection();
          
          update(conn,version, data);
          
        }
        finally
          {
            if (conn != null) {
                DBConnectionFactory.getInstance().closeConnection(conn);
            }
          }
    }

    /**
     * Updates an existing Relationship object
     * 
     * @param data map of attributes to update
     * @throws SQLException
     */
    public void update(Connection conn, long version, HashMap data) throws SQLException{
         
        // Builds the SET clause from whichever recognised keys data contains, in the fixed order
        // name, type, desc, source, sourceType, target, targetType, version. A
        // PreparedStatementParameter is collected for each key so the bind positions follow the
        // same order. Example: the keys 'name' and 'version' give SET NAME=? , VERSION=? WHERE
        // UUID=? AND VERSION=?, with the UUID bound at 3 and the version argument at 4.
        PreparedStatement pstmt = null;  
        try {
            StringBuffer  sbSQL = new StringBuffer("UPDATE BL_RELATIONSHIP ");   
            String whereClause = " WHERE UUID=? AND VERSION=? ";
            Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
            PreparedStatementParameter param;
            
            String relationshipId = (String)data.get("id");
            // bFirstSet stays true until a column is added. It decides between ' SET X=?' and ',
            // X=?', and at the end it decides whether any statement is run at all.
            boolean bFirstSet = true;
            // containsKey, not a null check, selects the column, so a key present with a null
            // value is still added to the SET list.
            if(data.containsKey("name") ) {
                sbSQL.append(" SET NAME=? ");
                bFirstSet = false;
                param = new PreparedStatementParameter("String",  (String)data.get("name"));
                parameters.add(param);
            }
            if(data.containsKey("type") ) {
                if(!bFirstSet)
                    sbSQL.append(", TYPE=?");
                else {
                    sbSQL.append(" SET TYPE=? ");
                    bFirstSet = false;
                }
                    
                param = new PreparedStatementParameter("String",  (String)data.get("type"));
                parameters.add(param);
            }
            if(data.containsKey("desc") ) {
                if(!bFirstSet)
                    sbSQL.append(", DESCRIPTION=?");
                else {
                    sbSQL.append(" SET DESCRIPTION=? ");
                    bFirstSet = false;
                }
                    
                param = new PreparedStatementParameter("String",  (String)data.get("desc"));
                parameters.add(param);
            }
            if (data.containsKey("source")) {
                if (!bFirstSet)
                    sbSQL.append(", SOURCE=?");
                else {
                    sbSQL.append(" SET SOURCE=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String", (String) data.get("source"));
                parameters.add(param);
            }
            if(data.containsKey("sourceType") ) {
                if(!bFirstSet)
                    sbSQL.append(", SOURCETYPE=?");
                else {
                    sbSQL.append(" SET SOURCETYPE=? ");
                    bFirstSet = false;
                }
                    
                param = new PreparedStatementParameter("String",  (String)data.get("sourceType"));
                parameters.add(param);
            }
            if(data.containsKey("target") ) {
                if(!bFirstSet)
                    sbSQL.append(", TARGET=?");
                else {
                    sbSQL.append(" SET TARGET=? ");
                    bFirstSet = false;
                }
                    
                param = new PreparedStatementParameter("String",  (String)data.get("target"));
                parameters.add(param);
            }
            if(data.containsKey("targetType") ) {
                if(!bFirstSet)
                    sbSQL.append(", TARGETTYPE=?");
                else {
                    sbSQL.append(" SET TARGETTYPE=? ");
                    bFirstSet = false;
                }
                    
                param = new PreparedStatementParameter("String",  (String)data.get("targetType"));
                parameters.add(param);
            } 
            
            if(data.containsKey("version") ) {
                if(!bFirstSet)
                    sbSQL.append(", VERSION=?");
                else {
                    sbSQL.append(" SET VERSION=? ");
                    bFirstSet = false;
                }
                    
                // The 'version' value must be a Long; an Integer or any other type fails the cast
                // with ClassCastException.
                param = new PreparedStatementParameter("long",  ((Long)data.get("version")).longValue());
                parameters.add(param);
            } 

            // When no recognised key is present, no statement is prepared, so an empty update is a
            // no-op rather than invalid SQL.
            if(!bFirstSet) {
                sbSQL.append(whereClause);
                pstmt = conn.prepareStatement(sbSQL.toString());
                BScapeJDBCHelper.setParameters(pstmt, parameters);
                // The key columns are bound after the SET values, at parameters.size()+1 and
                // parameters.size()+2. The WHERE uses the version argument, so when 'version' is
                // in data the row is found by its old version and moved to the new one.
                pstmt.setString(parameters.size()+1, relationshipId);
                pstmt.setLong(parameters.size()+2, version);
                pstmt.execute();
            }
        }
        finally
          {
            if (pstmt != null) {
                pstmt.close();
            }
          }
    }
    
    /**
     * Returns the highest VERSION stored for the UUID, across all documents and whether or not
     * that row is marked. MAX over no rows yields SQL NULL, which getLong reads as 0, so an
     * unknown UUID returns 0. The caller's connection is used and left open.
     */
    public long getLatestVersion(Connection conn, String relationshipId) throws SQLException{
        
        PreparedStatement pstmt = null;
        ResultSet rs = null;         
        long latestVersion = 0;
        try {
           pstmt = conn.prepareStatement("SELECT MAX(VERSION) FROM BL_RELATIONSHIP WHERE UUID=?");
           pstmt.setString(1, relationshipId);
           rs = pstmt.executeQuery();
            
           // An aggregate query without GROUP BY returns exactly one row, so this loop body runs
           // once.
           while(rs.next()) {
        	  latestVersion = rs.getLong(1); 
           }

         } finally {
        	   if(rs != null) rs.close();
               if(pstmt != null) pstmt.close();
        }
        
        return latestVersion;
     }
    
    /**
     * Deletes a document's intermediate rows saved after lastCheckpoint: a row goes if its VERSION
     * is above lastCheckpoint but below the newest VERSION of its UUID. Example: versions 3, 8, 9
     * and 12 with lastCheckpoint 5 lose 8 and 9, while 3 (the checkpoint state) and 12 (the
     * current state) are kept. It runs on the caller's connection, which stays open.
     */
    public void autosaveCleanup(Connection conn, String docId, long lastCheckpoint) throws SQLException {
        
        PreparedStatement pstmt = null;        
        try {
            pstmt = conn.prepareStatement("DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID) AND VERSION>?");
            pstmt.setString(1, docId);
            pstmt.setLong(2, lastCheckpoint);
            pstmt.execute();
        } finally {
                   if(pstmt != null) pstmt.close();
        }    
    }

    /**
     * Reverts a document's relationships to their state at revertTo by appending rows at
     * DocumentUtil.getNextDocMajorVersion(latestVersion), leaving the existing history in place.
     * Only relationships with a row in the range (revertTo, latestVersion] for the document are
     * touched. The first INSERT restores those that existed at revertTo, and the second tombstones
     * those that did not.
     */
    public void revert(String docId, long revertTo, long latestVersion) throws SQLException {
        
        Connection conn = null;         
        PreparedStatement pstmt = null;
        try {
            conn = DBConnectionFactory.getInstance().getConnection();
            //Create new record with the checkpoint state for any relationship changed between rollback checkpoint & latest version
            StringBuffer sql = new StringBuffer("INSERT INTO BL_RELATIONSHIP ");
            sql.append("( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE) ");
            sql.append("  SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, ");
            sql.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
            sql.append(", SPACE_UUID, ISCONTAINMENT, MARKFORDELETE FROM BL_RELATIONSHIP T1 WHERE ");
            // First INSERT: for each changed UUID, it copies the row in effect at revertTo,
            // including its MARKFORDELETE flag, so a relationship deleted before revertTo stays
            // deleted. Example: revertTo 10, latestVersion 20 and rows at 5 and 15 copy the row at
            // 5. A UUID with no row at or below revertTo matches nothing here.
            sql.append(" UUID IN (SELECT UUID FROM BL_RELATIONSHIP WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
            sql.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, docId);
            pstmt.setLong(2, revertTo);
            pstmt.setLong(3, latestVersion);
            pstmt.setLong(4, revertTo);
            pstmt.executeUpdate();
            
            //Create new record marked for delete for any relationship created between rollback checkpoint & latest version
            sql = new StringBuffer("INSERT INTO BL_RELATIONSHIP ");
            // Second INSERT: UUIDs changed in the window that have no row for this document at or
            // below revertTo were created after the checkpoint. Their newest live row up to
            // latestVersion is copied with MARKFORDELETE=1. Example: rows at 12 and 18 copy the
            // row at 18 as marked. If that newest row is already marked, no row is added.
            sql.append("( UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID, ISCONTAINMENT, MARKFORDELETE) ");
            sql.append("  SELECT UUID, SOURCE, SOURCETYPE, TARGET, TARGETTYPE, NAME, TYPE, DESCRIPTION, DOC_ID, ");
            sql.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
            sql.append(", SPACE_UUID, ISCONTAINMENT, 1 FROM BL_RELATIONSHIP T1 WHERE ");
            sql.append(" UUID IN (SELECT UUID FROM BL_RELATIONSHIP WHERE DOC_ID=? AND VERSION > ? AND VERSION <=?)");
            sql.append(" AND UUID NOT IN (SELECT UUID FROM BL_RELATIONSHIP WHERE DOC_ID=? AND VERSION <= ?)");
            sql.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
            pstmt = conn.prepareStatement(sql.toString());
            // Bind order: document and window bounds for the changed UUIDs, then document and
            // revertTo for the exclusion, then latestVersion for the state to copy.
            pstmt.setString(1, docId);
            pstmt.setLong(2, revertTo);
            pstmt.setLong(3, latestVersion);
            pstmt.setString(4, docId);
            pstmt.setLong(5, revertTo);
            pstmt.setLong(6, latestVersion);
            pstmt.executeUpdate();
            
        } finally {
                   if(pstmt != null) pstmt.close();
                   if (conn != null) {
                       DBConnectionFactory.getInstance().closeConnection(conn);
                   }
        }        
    }
    
    /**
     * Collapses a document's history up to a checkpoint: every row older than the row in effect at
     * longCheckpoint is deleted, while that row and all newer rows stay. Example: versions 3, 8
     * and 12 with a checkpoint of 10 lose only the row at 3. For a UUID whose rows are all above
     * the checkpoint, the subquery yields NULL, the comparison is not true, and nothing is
     * deleted. Uses the caller's connection.
     */
    public void checkpointCleanup(Connection conn, String docId, long longCheckpoint) throws SQLException {
        
        PreparedStatement pstmt = null;        
        try {
            pstmt = conn.prepareStatement("DELETE FROM BL_RELATIONSHIP T1 WHERE DOC_ID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
            pstmt.setString(1, docId);
            pstmt.setLong(2, longCheckpoint);
            pstmt.execute();
        } finally {
                   if(pstmt != null) pstmt.close();
        }    
    }

    /**
     * Shorthand for the three-argument form with bChildOnly false, returning every live
     * relationship leaving the source at version.
     */
    public Collection<IRelationship> getRelationshipsBySource(String strSourceId,
            long version) throws SQLException {
        return getRelationshipsBySource(  strSourceId,  version,  false);
    }
    
    /**
     * Returns the relationships leaving strSourceId as they stood at version, using the same
     * point-in-time rule as the document readers; bChildOnly additionally requires TYPE='CHILD'.
     * Attributes are not loaded and no document map is filled. Instead, each bean gets the VERSION
     * and SPACE_UUID of the row it came from.
     */
    public Collection<IRelationship> getRelationshipsBySource(String strSourceId,
                                                              long version, boolean bChildOnly) throws SQLException {
        
        Connection conn = null;         
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Collection<IRelationship> relationships  = new ArrayList<IRelationship>();
        try { 
               conn = DBConnectionFactory.getInstance().getConnection();
               // SELECT * is read by column name below, so extra table columns do not disturb the
               // mapping.
               String strSQL = "SELECT * FROM BL_RELATIONSHIP T1 WHERE SOURCE=? AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0";
               if( bChildOnly)
                  strSQL = "SELECT * FROM BL_RELATIONSHIP T1 WHERE SOURCE=? AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND TYPE='CHILD' AND MARKFORDELETE=0"; 
               pstmt = conn.prepareStatement(strSQL);
               pstmt.setString(1, strSourceId);
               pstmt.setLong(2, version);
               rs = pstmt.executeQuery();

               while (rs.next()){
                    Relationship relationship = new Relationship();
                    relationship.setUUID(rs.getString("UUID"));
                    relationship.setName(rs.getString("NAME"));
                    relationship.setElementType(rs.getString("TYPE"));
                    relationship.setDescription(rs.getString("DESCRIPTION"));

                    short isContainment = rs.getShort("ISCONTAINMENT");
                    if (isContainment == 1){
                        relationship.setContainment(true);
                    }
                    else{
                        relationship.setContainment(false);
                    }

                    String sourceType = rs.getString("SOURCETYPE");
                    relationship.setSourceType(sourceType);
                    
                    // The source stub takes its UUID from the argument, which equals the SOURCE
                    // column because of the WHERE clause.
                    if (sourceType.equals("document")){
                        Document sourceDoc = new Document();
                        sourceDoc.setUUID(strSourceId);
                        relationship.setSource(sourceDoc);
                    }
                    else{
                        Node sourceNode = new Node();
                        sourceNode.setUUID(strSourceId);
                        relationship.setSource(sourceNode);
                    }
                    
                    String targetUUID = rs.getString("TARGET");
                    String targetType = rs.getString("TARGETTYPE");
                    relationship.setTargetType(targetType);
                    if ("document".equals(targetType)){
                        Document targetDoc = new Document();
                        targetDoc.setUUID(targetUUID);
                        relationship.setTarget(targetDoc);
                    }
                    else{
                            Node targetNode = new Node();
                            targetNode.setUUID(targetUUID);
                            relationship.setTarget(targetNode);
                    }
                    relationship.setVersionId(rs.getLong("VERSION")); 
                    relationship.setSpaceUUID(rs.getString("SPACE_UUID"));
                    relationships.add(relationship);
               }   
               rs.close();
               pstmt.close();
                return relationships;
         } finally {
                    if(rs != null) rs.close();
                    if(pstmt != null)  pstmt.close();
                    if (conn != null) {
                        DBConnectionFactory.getInstance().closeConnection(conn);
                    }
        }      
       
    };
    
    /**
     * Looks up the source of a live relationship of the given TYPE that points at strNodeId, using
     * each UUID's newest row with no version bound. Only the first result row is read, so the
     * Vector holds zero or one id. With several matches, the one returned is left to the database,
     * since the query has no ORDER BY.
     */
    public Vector<String> getSourceByTargetAndType(String strNodeId,
    		String type) throws SQLException {
    	
    	Connection conn = null;         
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	Vector<String> sourceIds = new Vector<String>();
    	try {
    		conn = DBConnectionFactory.getInstance().getConnection();
    		String strSQL = "SELECT * FROM BL_RELATIONSHIP T1 WHERE TARGET=? AND TYPE=? AND VERSION=(SELECT MAX(VERSION) FROM BL_RELATIONSHIP T2 WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0"; 
    		pstmt = conn.prepareStatement(strSQL);
    		pstmt.setString(1, strNodeId);
    		pstmt.setString(2, type);
    		rs = pstmt.executeQuery();

    		if (rs.next()){
    			sourceIds.add(rs.getString("SOURCE"));
    		} 
    	} finally {
    		if(rs != null) rs.close();
    		if(pstmt != null)  pstmt.close();
    		if (conn != null) {
    			DBConnectionFactory.getInstance().closeConnection(conn);
    		}
    	}      

    	return sourceIds;
    }; 
    
}
