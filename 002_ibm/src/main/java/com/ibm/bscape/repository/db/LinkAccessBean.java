/*
 * Stores and reads link rows in the BL_LINK table through JDBC, keeping each version of a link as
 * its own row under the same UUID with a numeric VERSION. Readers resolve a link as of a document
 * version by taking, per UUID, the row with the highest VERSION at or below that version, and they
 * drop the link when that row has MARKFORDELETE set. Deletion is recorded by inserting a copy of
 * the newest row with MARKFORDELETE=1, while cleanup, revert and physical delete methods prune or
 * re-copy rows around checkpoint versions. cloneAndUpdate and markedAsDelete first call
 * getLatestVersion, then insert a copy and hand it to update to renumber and change it, all on one
 * connection. Most methods take a connection from DBConnectionFactory and return it in finally;
 * getLatestVersion, update, autosaveCleanup and checkpointCleanup use the caller's connection and
 * leave it open.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.Link;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The LinkAccessBean class wraps up the database access logic
 * related with capturing links
 *
 */
public class LinkAccessBean {

    /**
     * Creates a link entity in the database
     *
     * @param strSpaceId space Id
     * @param dVersion document version
     * @param link the link to be created
     *
     * @throws SQLException throws exception in case of DB failure
     * @throws DuplicateKeyException throws exception in case of duplicate
     * composite key constraint violation
     */
    public void create(String strSpaceId, long dVersion, Link link) throws SQLException, DuplicateKeyException {
        // Needs no connection or transaction from the caller. The row is written at exactly
        // dVersion, and MARKFORDELETE is not in the column list, so the table's own default
        // applies to that column.
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("INSERT INTO BL_LINK "
                                      + "( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, SOURCE_DOCID, SOURCE_ID, "
                                      + "TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            statement.setString(1, link.getUUID());
            statement.setString(2, link.getAssociation_Id());
            statement.setString(3, link.getTarget_docId());
            statement.setString(4, link.getTarget_Id());
            // VERSION comes from the dVersion argument rather than from the Link, and strSpaceId
            // is stored on every row of the link.
            statement.setLong(5, dVersion);
            statement.setString(6, strSpaceId);
            statement.setString(7, link.getSource_docId());
            statement.setString(8, link.getSource_Id());
            statement.setString(9, link.getElementType());
            // The boolean is stored as an integer flag, 1 for mandatory and 0 otherwise, which is
            // the form the readers pass back to setMandatory.
            statement.setInt(10, link.isMandatory() ? 1 : 0);
            // The three target qualified-name columns are optional: a null getter value is bound
            // as a typed VARCHAR NULL through setNull instead of through setString.
            if (link.getTargetLocalpart() != null) {
                statement.setString(11, link.getTargetLocalpart());
            } else {
                statement.setNull(11, Types.VARCHAR);
            }
            if (link.getTargetNamespace() != null) {
                statement.setString(12, link.getTargetNamespace());
            } else {
                statement.setNull(12, Types.VARCHAR);
            }
            if (link.getTargetNSPrefix() != null) {
                statement.setString(13, link.getTargetNSPrefix());
            } else {
                statement.setNull(13, Types.VARCHAR);
            }

            statement.execute();
        }
        catch(SQLException ex) {
            // A duplicate key is recognised either by the container's own duplicate-key exception
            // subtype or by a SQL state equal to the code BScapeServerApp supplies; the null check
            // covers drivers that report no state. Either case becomes the application's
            // DuplicateKeyException naming the link UUID, and any other SQLException is rethrown
            // unchanged.
            if(ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                (ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
                throw new DuplicateKeyException("Link: " + link.getUUID());
            }
            throw ex;
        }
        finally {
            // Both resources are null-checked because the connection or statement call may have
            // failed before assignment; the statement is closed before the connection is handed
            // back to the factory.
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

    }

    /**
     * Deletes links by the source docId
     *
     * @param strSourceDocId the source doc Id of the link
     *
     * @throws SQLException thrown in case of DB failure
     */
    public void deleteBySourceDocId(String strSourceDocId) throws SQLException {
        // Removes every row whose source is the given document, across all versions and including
        // delete markers, so no earlier state of these links remains for revert to copy.
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("DELETE FROM BL_LINK WHERE SOURCE_DOCID=?");
            statement.setString(1, strSourceDocId);

            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

    }


    /**
     * Loads all the links in the doc specified by the document Uuid
     * and returns them as a map of link ids
     *
     * @param strDocId document uuid
     * @param dVersion document version
     *
     * @return returns a map of all the link ids in the document map keyed on association ids
     *
     * @throws SQLException thrown in case of DB failure
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Vector<ILink>> getAllLinksInDoc(String strDocId, long dVersion) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        HashMap<String, Vector<ILink>> linksMap = new HashMap<String, Vector<ILink>>();
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // For each UUID the subquery picks its highest VERSION not above dVersion, across all
            // rows of that UUID; the outer filter then drops the link if that row is a delete
            // marker, rather than falling back to an older live row. Example: rows at 1 (live) and
            // 3 (marked), dVersion 4 picks 3 and omits the link, dVersion 2 picks 1 and returns
            // it.
            statement = connection
                    .prepareStatement("SELECT * FROM BL_LINK A1 WHERE " +
                                "SOURCE_DOCID=? " +
                                "AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK A2 " +
                                                "WHERE A1.UUID=A2.UUID AND VERSION<=?) " +
                                "AND MARKFORDELETE=0");
            statement.setString(1, strDocId);
            statement.setLong(2, dVersion);
            rs = statement.executeQuery();
            // Rows are grouped into one Vector per ASSOCIATION_ID, created the first time that id
            // is seen; inside a Vector links keep the result set's order, which the query leaves
            // unspecified. A null ASSOCIATION_ID is a valid HashMap key, so such links share one
            // group.
            while (rs.next()) {
                Link link = new Link();
                link.setUUID(rs.getString("UUID"));
                link.setSource_docId(rs.getString("SOURCE_DOCID"));
                link.setSource_Id(rs.getString("SOURCE_ID"));
                link.setTarget_docId(rs.getString("TARGET_DOCID"));
                link.setTarget_Id(rs.getString("TARGET_ID"));
                link.setElementType(rs.getString("TYPE"));
                link.setTargetLocalpart(rs.getString("T_LOCAL_PART"));
                link.setTargetNamespace(rs.getString("T_NAMESPACE"));
                link.setTargetNSPrefix(rs.getString("T_NSPREFIX"));
                String association_id = rs.getString("ASSOCIATION_ID");
                link.setAssociation_Id(association_id);
                Vector<ILink> linkVector = linksMap.get(association_id);
                if (linkVector==null){
                    linkVector = new Vector<ILink>();
                    linksMap.put(association_id, linkVector);
                }
                linkVector.add(link);
                // Setting the flag after the link is already in its Vector still takes effect
                // because the Vector holds the same object. The row's VERSION is not copied into
                // the Link here, unlike the other single-link readers.
                link.setMandatory(rs.getInt("MANDATORY"));

            }
            // An empty map, not null, is returned when no row matches.
            return linksMap;
        }
        finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }

    /**
     * Returns the latest version for the given link
     *
     * @param connection database connection
     * @param linkId link uuid
     *
     * @return returns the latest version for the link
     *
     * @throws SQLException thrown in case of a DB failure
     */
    public long getLatestVersion(Connection connection, String linkId) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        // Stays 0 when no value is read. MAX over no rows yields one SQL NULL, and getLong maps
        // SQL NULL to 0, so an unknown UUID also returns 0.
        long dVersion = 0;
        try {
            // Runs on the caller's connection without closing it, so it shares the caller's work.
            // The maximum covers every row of the UUID, delete markers and rows at offset versions
            // included.
            statement = connection.prepareStatement("SELECT MAX(VERSION) FROM BL_LINK "
                    + "WHERE UUID=?");
            statement.setString(1, linkId);
            rs = statement.executeQuery();
            // MAX without GROUP BY returns exactly one row, so the loop runs once.
            while(rs.next()) {
                dVersion = rs.getLong(1);
            }
            return dVersion;
        }
        finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Updates the properties of the link
     *
     * @param connection database connection
     * @param version the version of the link
     * @param data the link details as a set of properties
     *
     * @throws SQLException thrown in case of a DB failure
     */
    public void update(Connection connection, long version, HashMap data) throws SQLException {
        PreparedStatement statement = null;
        try {
            // Builds the SET list only from keys present in data, checked in a fixed order, and
            // each present key appends one PreparedStatementParameter to params in the same order
            // as its placeholder. bFirstSet records whether SET has been written: the first
            // present key writes ' SET X=? ', each later one ', X=?'.
            StringBuffer updateSQL = new StringBuffer("UPDATE BL_LINK ");

            final String whereClause = " WHERE UUID=? AND VERSION=? ";
            Vector<PreparedStatementParameter> params = new Vector<PreparedStatementParameter>();
            // The row to change is chosen by the 'id' entry together with the version argument. A
            // 'version' entry in data is a new VERSION value to write, not the row selector.
            String id = (String)data.get("id");

            boolean bFirstSet = true;

            if(data.containsKey("target_docId")){
                updateSQL.append(" SET TARGET_DOCID=? ");
                bFirstSet = false;
                // Values are cast to String, so a non-String value under one of these keys throws
                // ClassCastException before any SQL runs; a present key with a null value is
                // passed on as null.
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("target_docId"));
                params.add(param);
            }

            if(data.containsKey("type")){
                if (!bFirstSet){
                    updateSQL.append(", TYPE=?");
                }
                else{
                    updateSQL.append(" SET TYPE=? ");
                    bFirstSet = false;
                }
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("type"));
                params.add(param);
            }

            if(data.containsKey("target_id")){
                if (!bFirstSet){
                    updateSQL.append(", TARGET_ID=?");
                }
                else{
                    updateSQL.append(" SET TARGET_ID=? ");
                    bFirstSet = false;
                }
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("target_id"));
                params.add(param);
            }
            if(data.containsKey("version")) {
                if (!bFirstSet){
                    updateSQL.append(", VERSION=?");
                }
                else{
                    updateSQL.append(" SET VERSION=? ");
                    bFirstSet = false;
                }
                // The value is cast to Long and unboxed, so it must be a Long; a present key
                // holding null throws NullPointerException and an Integer throws
                // ClassCastException.
                PreparedStatementParameter param = new PreparedStatementParameter("long",
                    ((Long)data.get("version")).longValue());
                params.add(param);
            }

            if (data.containsKey("isMandatory")){
                if (!bFirstSet){
                    updateSQL.append(", MANDATORY=?");
                }
                else{
                    updateSQL.append(" SET MANDATORY=? ");
                    bFirstSet = false;
                }


                // The flag is expected as a String. Boolean.parseBoolean returns true only for
                // 'true' in any letter case and false for null or any other text, stored as 1 or
                // 0.
                String manStr = (String)data.get("isMandatory");
                boolean isMandatory = Boolean.parseBoolean(manStr);
                PreparedStatementParameter param = new PreparedStatementParameter("int",
                    isMandatory ? 1 : 0);
                params.add(param);
            }

            
            if(data.containsKey("targetLocalPart")) {
                if (!bFirstSet){
                    updateSQL.append(", T_LOCAL_PART=?");
                }
                else{
                    updateSQL.append(" SET T_LOCAL_PART=? ");
                    bFirstSet = false;
                }
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("targetLocalPart"));
                params.add(param);
            }
            if(data.containsKey("targetNamespace")) {
                if (!bFirstSet){
                    updateSQL.append(", T_NAMESPACE=?");
                }
                else{
                    updateSQL.append(" SET T_NAMESPACE=? ");
                    bFirstSet = false;
                }
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("targetNamespace"));
                params.add(param);
            }
            if(data.containsKey("targetNSPrefix")) {
                if (!bFirstSet){
                    updateSQL.append(", T_NSPREFIX=?");
                }
                else{
                    updateSQL.append(" SET T_NSPREFIX=? ");
                    bFirstSet = false;
                }
                PreparedStatementParameter param = new PreparedStatementParameter("String",
                        (String)data.get("targetNSPrefix"));
                params.add(param);
            }

            // With no recognised key no statement is prepared and the database is untouched.
            // Example: id, type and isMandatory give 'UPDATE BL_LINK  SET TYPE=? , MANDATORY=?
            // WHERE UUID=? AND VERSION=?' with two SET parameters, so id goes to index 3 and
            // version to index 4.
            if (!bFirstSet){ //indicate that something was set, else we have nothing to do
                updateSQL.append(whereClause);
                statement = connection.prepareStatement(updateSQL.toString());
                BScapeJDBCHelper.setParameters(statement, params);
                // The where values follow the SET values, so their indexes are offset by
                // params.size(), the count of SET placeholders.
                statement.setString(params.size()+1, id);
                statement.setLong(params.size()+2, version);

                // A missing row matches nothing and no exception is raised.
                statement.executeUpdate();
            }
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Clones the link as a new version of the link and
     * add new properties to the clone as a new autosave checkpoint
     *
     * @param dVersion document version
     * @param properties updated properties of the link
     *
     * @throws SQLException thrown in case of a DB failure
     * @throws DuplicateKeyException thrown in case of a duplicate primary key contraint violation
     */
    public void cloneAndUpdate(long dVersion, HashMap properties) throws SQLException, DuplicateKeyException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;
        // linkId is read before the try so the duplicate-key message can still name it. properties
        // must hold 'id', and the same map is later passed to update, so its other recognised keys
        // become the new values.
        String linkId = (String)properties.get("id");
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Only the newest row of the link is cloned, whatever dVersion is. If that row is a
            // delete marker the SELECT below matches nothing and the link stays deleted.
            long latestVersion = getLatestVersion(connection, linkId);
            //LINK CLONE happens only for the latest version
            statement = connection
                    .prepareStatement("INSERT INTO BL_LINK "
                            + "(  UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, "+
                            "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) " +
                            "SELECT  UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION+100000"
                                    + ", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, " +
                                    "TYPE, MANDATORY, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX " +
                                    "FROM BL_LINK WHERE UUID=? AND  VERSION=? AND " +
                                    "MARKFORDELETE=0");
            // The clone's VERSION is computed in SQL as the source row's VERSION+100000, so it
            // sits at latestVersion+100000 until update renumbers it.
            statement.setString(1, linkId);
            statement.setLong(2, latestVersion);
            cnt = statement.executeUpdate();
            // cnt is 0 when the newest row is not live; then properties is left as passed and
            // nothing is updated. Otherwise 'version' must be put before update reads the map.
            // Example: latest 5, dVersion 7, the clone is inserted at 100005, then update selects
            // 100005, sets VERSION to 100007 and applies the other keys.
            if (cnt > 0 ){
                properties.put("version", dVersion + 100000L); //this change SHOULD also be picked up by the caller!!
                update(connection, latestVersion + 100000L, properties);
            }
        }
        catch(SQLException ex) {
            // Covers duplicates from both the clone insert and the renumbering update, reported
            // with the link id and dVersion.
            if(ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException ||
                (ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {
                throw new DuplicateKeyException("Link: " + linkId + " v" + dVersion);
            }
            throw ex;
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }

    /**
     * Marks the link as deleted along a new version
     *
     * @param linkId link uuid
     * @param dVersion document version
     *
     * @throws SQLException thrown in case of DB failure
     */
    public void markedAsDelete(String linkId, long dVersion) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Same clone step as cloneAndUpdate, except the copy is written with MARKFORDELETE=1;
            // a link whose newest row is already a marker gets no new row.
            long latestVersion = getLatestVersion(connection, linkId);
            //LINK CLONE happens only for the latest version
            statement = connection
                .prepareStatement("INSERT INTO BL_LINK " +
                "( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, " +
                "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) " +
                "SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION+100000"
                        + ", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, " +
                        "TYPE, MANDATORY, 1, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX " +
                        " FROM BL_LINK WHERE UUID=? AND VERSION=? AND " +
                        "MARKFORDELETE=0");
            statement.setString(1, linkId);
            statement.setLong(2, latestVersion);
            int cnt = statement.executeUpdate();
            // The JSONObject serves as update's HashMap argument. With only 'version' among the
            // recognised keys, update just moves the marker from latestVersion+100000 to
            // dVersion+100000. Duplicate-key errors are not translated here and reach the caller
            // as SQLException.
            if (cnt > 0){
                JSONObject data = new JSONObject();
                data.put("id", linkId);
                data.put("version", dVersion + 100000L);
                this.update(connection, latestVersion + 100000L, data);
            }
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

    }

    /**
     * Marks a link as deleted using its parent Id
     *
     * @param parentId the parent uuid of the link
     * @param dVersion the document version
     *
     * @throws SQLException thrown in case of DB failure
     */
    public void markedAsDeleteByParentId(String parentId, long dVersion) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Step one flags, in place, live rows of the association that already sit at
            // dVersion+100000, because a copy at that version would be a second row with the same
            // UUID and VERSION.
            String strUpdate = "UPDATE BL_LINK SET MARKFORDELETE=1 WHERE ASSOCIATION_ID=? AND VERSION = ? AND MARKFORDELETE=0";
            statement = connection
                    .prepareStatement(strUpdate);
            statement.setString(1, parentId);
            // Both steps work at dVersion+100000. The first statement is closed here before the
            // variable is replaced; the finally block only closes the second one.
            statement.setLong(2, dVersion + 100000L);
            statement.execute();
            statement.close();


            // Step two copies, for the association's other links, the newest row at or below
            // dVersion+100000 as a marker at exactly that version. Rows flagged by step one are
            // now the newest at that version and are marked, so MARKFORDELETE=0 excludes them;
            // running this insert first would copy those rows to a second row at the same version.
            StringBuffer buffer = new StringBuffer("INSERT INTO BL_LINK ");
            buffer.append("( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, " +
                    "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX)");
            buffer.append(" SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, ");
            // The version is a long concatenated into the SQL text rather than bound, so it is the
            // only value not supplied as a parameter.
            buffer.append(dVersion + 100000L);
            buffer.append(", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, 1, " +
                    "T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX FROM BL_LINK " +
                    "T1 WHERE ASSOCIATION_ID = ? ");
            buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND "+
                "T2.VERSION<=?) AND MARKFORDELETE=0");
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, parentId);
            statement.setLong(2, dVersion + 100000L);
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }


    /**
     * Creates new marked as deleted entries using parent id
     *
     * @param parentId the parent uuid
     * @param dVersion the document version
     *
     * @throws SQLException thrown in case of a DB failure
     */
    public void createMarkedAsDeleteByParentId(String parentId, long dVersion) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            StringBuffer buffer = new StringBuffer("INSERT INTO BL_LINK ");
            buffer.append("( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, " +
                    "SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX)");
            buffer.append(" SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, ");
            // Unlike markedAsDeleteByParentId, the marker version comes from
            // DocumentUtil.getNextDocMajorVersion, the source row is resolved at or below the
            // plain dVersion, and there is no in-place flagging step.
            buffer.append(DocumentUtil.getNextDocMajorVersion(dVersion));
            buffer.append(", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, 1, " +
                    "T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX FROM BL_LINK " +
                    "T1 WHERE ASSOCIATION_ID = ? ");
            buffer.append("AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND " +
            		"T2.VERSION<=?) AND MARKFORDELETE=0");
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, parentId);
            statement.setLong(2, dVersion);
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }

    /**
     * Delete all the autosaves entries greater than the lastCheckpoint
     *
     * @param connection database connection
     * @param docUuid document uuid
     * @param lastCheckpoint last checkpoint
     *
     * @throws SQLException thrown in case of a DB failure
     */
    public void autosaveCleanup(Connection connection, String docUuid, long lastCheckpoint)
        throws SQLException {
        PreparedStatement statement = null;
        try {
            // For the document's links, deletes every row above lastCheckpoint except each link's
            // newest row, which the strict less-than against MAX(VERSION) keeps. Example: rows 2,
            // 100003 and 100005 with lastCheckpoint 2 delete only 100003. The MAX covers all rows
            // of the UUID, and the caller's connection stays open.
            statement = connection.prepareStatement("DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=?" +
                    " AND VERSION<(SELECT MAX(VERSION) FROM " +
                    "BL_LINK T2 WHERE T1.UUID=T2.UUID) AND VERSION>?");
            statement.setString(1, docUuid);
            statement.setLong(2, lastCheckpoint);
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }

    }

    /**
     * Reverts the links to the older versions
     *
     * @param docUuid document uuid
     * @param dRevertTo revert to version
     * @param dCurrDocVersion current document version
     *
     * @throws SQLException thrown during DB failure
     */
     public void revert(String docUuid, long dRevertTo, long dCurrDocVersion) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            //revert all the modified links or links deleted since the last chekpoint
            StringBuffer buffer = new StringBuffer("INSERT INTO BL_LINK ");
            // Pass one: each link with any row in (dRevertTo, dCurrDocVersion] gets its state as
            // of dRevertTo, meaning its newest row at or below dRevertTo with that row's own
            // MARKFORDELETE, copied to the version getNextDocMajorVersion gives for
            // dCurrDocVersion. A link live at dRevertTo comes back live, one already deleted then
            // stays deleted, and one created later has no such row and is skipped.
            buffer.append("( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, SOURCE_DOCID, SOURCE_ID, " +
                    "TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) ");
            buffer.append("  SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID,  ");
            buffer.append(DocumentUtil.getNextDocMajorVersion(dCurrDocVersion));
            buffer.append(", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, MARKFORDELETE, " +
                    "T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX FROM BL_LINK " +
                    "T1 WHERE ");
            buffer.append("  UUID IN (SELECT UUID FROM BL_LINK WHERE SOURCE_DOCID=? AND VERSION > ? AND VERSION <=?)");
            buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
            statement = connection.prepareStatement(buffer.toString());
            // Parameters 2 and 3 bound the changed range and 4 the revert point. The IN subquery
            // is limited to this document by SOURCE_DOCID, while the MAX subquery looks at all
            // rows of the UUID.
            statement.setString(1, docUuid);
            statement.setLong(2, dRevertTo);
            statement.setLong(3, dCurrDocVersion);
            statement.setLong(4, dRevertTo);

            int cnt = statement.executeUpdate();
            // The first statement is closed before the variable is reused, since the finally block
            // only sees the last one assigned.
            statement.close();
            //mark as deleted the links that were created after the revert point
            buffer = new StringBuffer("INSERT INTO BL_LINK ");
            // Pass two covers links created after dRevertTo: rows in the changed range but none at
            // or below dRevertTo in this document. Their newest live row up to dCurrDocVersion is
            // copied as a marker. Example: dRevertTo 3, dCurrDocVersion 5, link A with rows 2 and
            // 4 is restored from row 2 by pass one, link B with only row 4 is marked deleted here.
            buffer.append("( UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID, VERSION, SPACE_UUID, SOURCE_DOCID, SOURCE_ID, " +
                "TYPE, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX) ");
            buffer.append("  SELECT UUID, ASSOCIATION_ID, TARGET_DOCID, TARGET_ID,  ");
            // getNextDocMajorVersion is called with the same argument as in pass one, so both
            // passes write their copies at one version value.
            buffer.append(DocumentUtil.getNextDocMajorVersion(dCurrDocVersion));
            buffer.append(", SPACE_UUID, SOURCE_DOCID, SOURCE_ID, TYPE, MANDATORY, 1, " +
            "T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX FROM BL_LINK " +
                    "T1 WHERE ");
            buffer.append(" UUID IN (SELECT UUID FROM BL_LINK WHERE SOURCE_DOCID=? AND VERSION > ? AND VERSION <=?)");
            buffer.append(" AND UUID NOT IN (SELECT UUID FROM BL_LINK WHERE SOURCE_DOCID=? AND VERSION <= ?)");
            buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, docUuid);
            statement.setLong(2, dRevertTo);
            statement.setLong(3, dCurrDocVersion);
            statement.setString(4, docUuid);
            statement.setLong(5, dRevertTo);
            statement.setLong(6, dCurrDocVersion);
            cnt = statement.executeUpdate();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }

     /**
      * Cleanup all the checkpoints prior to the longCheckpoint
      *
      * @param connection database connection
      * @param docUuid document uuid
      * @param longCheckpoint checkpoint version
      *
      * @throws SQLException thrown in case of DB failure
      */
     public void checkpointCleanup(Connection connection, String docUuid, long longCheckpoint)
        throws SQLException {
        PreparedStatement statement = null;
        try {
            // For each of the document's links, finds the newest row at or below longCheckpoint
            // and deletes all older rows, keeping that row and everything above. Example: rows 1,
            // 2 and 4 with checkpoint 3, MAX is 2 and only row 1 goes. A link with no row at or
            // below the checkpoint gets a NULL MAX, the comparison is not true, and none of its
            // rows are deleted.
            statement = connection.prepareStatement("DELETE FROM BL_LINK T1 WHERE SOURCE_DOCID=?" +
                    " AND VERSION<(SELECT MAX(VERSION) FROM " +
                    "BL_LINK T2 WHERE T1.UUID=T2.UUID AND VERSION<=?)");
            statement.setString(1, docUuid);
            statement.setLong(2, longCheckpoint);
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
        }
    }

     /**
      * Deletes all the links with the given source ID
      *
      * @param nodeId source Id
      *
      * @throws SQLException thrown in case of DB failure
      */
     public void deleteBySourceId(String nodeId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            // Physically removes every row whose SOURCE_ID matches, in any document and any
            // version, leaving nothing for revert.
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("DELETE FROM BL_LINK WHERE SOURCE_ID=?");
            statement.setString(1, nodeId);

            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

    }

     /**
      * Marks live links whose source element is nodeId as deleted at version+100000, in the same
      * two steps and order as markedAsDeleteByParentId: flag rows already at that version in
      * place, then insert marker copies of the others' newest rows at or below it. Rows are
      * matched by SOURCE_ID alone, across documents.
      */
     public void markedAsDeleteBySourceId(String nodeId, long version) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            String strUpdate = "UPDATE BL_LINK SET MARKFORDELETE=1 WHERE SOURCE_ID=? AND VERSION=? AND MARKFORDELETE=0";
            statement = connection
                    .prepareStatement(strUpdate);
            statement.setString(1, nodeId);
            statement.setLong(2, version + 100000L);
            statement.execute();
            statement.close();


            StringBuffer buffer = new StringBuffer("INSERT INTO BL_LINK ");
            // This column list is ordered differently from the other inserts, but the SELECT list
            // follows it position for position, with the version literal in the VERSION slot and 1
            // in MARKFORDELETE.
            buffer.append("(UUID, ASSOCIATION_ID, SOURCE_DOCID, SOURCE_ID, TARGET_DOCID, TARGET_ID, " +
                    "TYPE, VERSION, SPACE_UUID, MANDATORY, MARKFORDELETE, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX)");
            buffer.append(" SELECT UUID, ASSOCIATION_ID, SOURCE_DOCID, SOURCE_ID, TARGET_DOCID, " +
                    "TARGET_ID, TYPE, ");
            buffer.append(version + 100000L);
            buffer.append(", SPACE_UUID, MANDATORY, 1, T_LOCAL_PART, T_NAMESPACE, T_NSPREFIX FROM BL_LINK V1 WHERE SOURCE_ID=? " +
                "AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK V2 WHERE V1.UUID=V2.UUID AND VERSION<=?) AND MARKFORDELETE=0");
            statement = connection.prepareStatement(buffer.toString());
            statement.setString(1, nodeId);
            statement.setLong(2, version + 100000L);
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

    }

     /**
      * Returns all doc links
      *
      * @param strDocId doc uuid
      * @param dVersion doc version
      * @param bReferTo refer to indicator
      *
      * @return doc links associated
      *
      * @throws SQLException thrown in case of DB failure
      */
     public List<String> getAllReferredDocLinks(
        String strDocId, long dVersion,
            boolean bReferTo) throws SQLException {
         Connection connection = null;
         PreparedStatement statement = null;
         ResultSet rs = null;
         List<String> docIds = new java.util.ArrayList<String>();
         try {
             connection = DBConnectionFactory.getInstance().getConnection();
             // With bReferTo, finds the target documents of this document's live links as of
             // dVersion. Otherwise it finds the source documents of live links pointing at
             // strDocId, using each link's newest row with no version bound.
             if (bReferTo){
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID, " +
                         "T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.SOURCE_ID AS SOURCE_ID, T2.TARGET_DOCID AS DOCID, " +
                         "T2.TYPE AS LINK_TYPE, T2.TARGET_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.SOURCE_DOCID=? AND T2.MARKFORDELETE=0 AND "+
                         "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID AND T3.VERSION <= ?) AND " +
                        "T1.UUID=T2.ASSOCIATION_ID");
             }
             else{ //cited by
                 // The cited-by query has one placeholder, so dVersion is bound only in the
                 // refer-to branch; the aliases put T2.SOURCE_DOCID into DOCID, so the citing
                 // document is returned.
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID," +
                         " T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.TARGET_ID AS SOURCE_ID, T2.SOURCE_DOCID AS DOCID, T2.TYPE AS LINK_TYPE, " +
                         "T2.SOURCE_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.TARGET_DOCID=? AND T2.MARKFORDELETE=0 AND "+
                        "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID) AND T1.UUID=T2.ASSOCIATION_ID");
             }
             statement.setString(1, strDocId);
             if (bReferTo){
                 statement.setLong(2, dVersion);
             }
             rs = statement.executeQuery();
             // One entry is added per matching link, so a document reached through several links
             // appears several times. The inner join with BL_ASSOCIATION leaves out links whose
             // ASSOCIATION_ID has no association row, and an empty list is returned when nothing
             // matches.
             while (rs.next()) {
                  String docId = rs.getString("DOCID");
                  docIds.add(docId);
             }
             // The same objects are closed again in finally; under JDBC, closing an already closed
             // ResultSet or Statement has no effect.
             rs.close();
             statement.close();
         }
         finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
         }
         return docIds;
     }

     /**
      * Returns a collection of associations associated with the document
      *
      * @param strDocId doc uuid
      * @param dVersion doc version
      * @param bReferTo refer to indicator
      *
      * @return collection of associations
      *
      * @throws SQLException thrown in case of DB failure
      */
     public Map<String, IAssociation> getAllDocumentLinks(
        String strDocId, long dVersion,
            boolean bReferTo) throws SQLException {
         Connection connection = null;
         PreparedStatement statement = null;
         ResultSet rs = null;
         java.util.Map<String, IAssociation> aMap = new java.util.HashMap<String, IAssociation>();
         try {
             connection = DBConnectionFactory.getInstance().getConnection();
             // Runs the same two queries as getAllReferredDocLinks, but turns each row into a Link
             // grouped under its association instead of collecting document ids.
             if (bReferTo){
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID, " +
                         "T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.SOURCE_ID AS SOURCE_ID, T2.TARGET_DOCID AS DOCID, " +
                         "T2.TYPE AS LINK_TYPE, T2.TARGET_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.SOURCE_DOCID=? AND T2.MARKFORDELETE=0 AND "+
                         "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID AND T3.VERSION <= ?) AND " +
                        "T1.UUID=T2.ASSOCIATION_ID");
             }
             else{ //cited by
                 // In the cited-by query the aliases swap ends: SOURCE_ID receives T2.TARGET_ID,
                 // TARGET_ID receives T2.SOURCE_ID and DOCID the source document. The Link built
                 // below therefore reads from strDocId's side, its target being the citing element
                 // and document.
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID," +
                         " T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.TARGET_ID AS SOURCE_ID, T2.SOURCE_DOCID AS DOCID, T2.TYPE AS LINK_TYPE, " +
                         "T2.SOURCE_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.TARGET_DOCID=? AND T2.MARKFORDELETE=0 AND "+
                        "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID) AND T1.UUID=T2.ASSOCIATION_ID");
             }
             statement.setString(1, strDocId);
             if (bReferTo){
                 statement.setLong(2, dVersion);
             }
             rs = statement.executeQuery();
             ILink aLink;
             IAssociation anAsso;
             while (rs.next()) {
                  String associationId = rs.getString("ASSOCIATION_ID");
                  String associationType = rs.getString("ASSOCIATION_TYPE");
                  String linkId = rs.getString("LINK_ID");
                  String linkType = rs.getString("LINK_TYPE");
                  String docId = rs.getString("DOCID");
                  String targetId = rs.getString("TARGET_ID");
                  String name = rs.getString("NAME");
                  String desc = rs.getString("DESCRIPTION");
                  String sourceId = rs.getString("SOURCE_ID");
                  // Only UUID, type, the far document and the two element ids are filled;
                  // association id, version, mandatory flag and target qualified names are not set
                  // on these Links.
                  aLink = new Link();
                  aLink.setUUID(linkId);
                  aLink.setElementType(linkType);
                  aLink.setTarget_docId(docId);
                  aLink.setTarget_Id(targetId);
                  aLink.setSource_Id(sourceId);                     
                  // The first row of an association creates it with that row's type, name and
                  // description; later rows only add their link, so those columns are read but not
                  // used for them. The map is keyed by association UUID and is empty when nothing
                  // matches.
                  if (aMap.containsKey(associationId)){
                        anAsso = aMap.get(associationId);
                        anAsso.addLink(aLink);
                  }
                  else{
                        anAsso = new Association();
                        anAsso.setUUID(associationId);
                        anAsso.setElementType(associationType);
                        anAsso.setName(name);
                        anAsso.setDescription(desc);
                        anAsso.addLink(aLink);
                        aMap.put(associationId, anAsso);
                   }
             }
             rs.close();
             statement.close();
         }
         finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
         }
         return aMap;
     }

     /**
      * Returns associations associated with the node
      *
      * @param strDocId document uuid
      * @param strNodeId node uuid associated with the link
      * @param dVersion document version
      * @param bReferTo refer to indicator
      *
      * @return all the associations as a map
      *
      * @throws SQLException thrown in case of DB failure
      */
     public Map<String, IAssociation> getAllNodeLinks(
        String strDocId,
        String strNodeId, long dVersion,
            boolean bReferTo) throws SQLException {
         Connection connection = null;
         PreparedStatement statement = null;
         ResultSet rs = null;
         java.util.Map<String, IAssociation> aMap = new java.util.HashMap<String, IAssociation>();
         try {
             connection = DBConnectionFactory.getInstance().getConnection();
             // Like getAllDocumentLinks but limited to links whose source element (refer-to) or
             // target element (cited-by) is strNodeId within strDocId. Both branches bind document
             // and node at positions 1 and 2, and only refer-to binds dVersion at 3.
             if (bReferTo){
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID, " +
                         "T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.TARGET_DOCID AS DOCID, " +
                         "T2.TYPE AS LINK_TYPE, T2.TARGET_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.SOURCE_DOCID=? AND T2.SOURCE_ID=?"
                         +" AND T2.MARKFORDELETE=0 AND "+
                         "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID AND T3.VERSION <= ?) AND " +
                        "T1.UUID=T2.ASSOCIATION_ID");
             }
             else{ //cited by
                 // Neither query selects a SOURCE_ID column, so the Links built below carry no
                 // source id. In cited-by, TARGET_ID holds the citing link's SOURCE_ID and DOCID
                 // its source document.
                 statement = connection.prepareStatement("SELECT T1.UUID AS ASSOCIATION_ID," +
                         " T1.TYPE AS ASSOCIATION_TYPE, " +
                         "T1.NAME AS NAME, T1.DESCRIPTION AS DESCRIPTION, T2.UUID AS LINK_ID, " +
                         "T2.SOURCE_DOCID AS DOCID, T2.TYPE AS LINK_TYPE, " +
                         "T2.SOURCE_ID AS TARGET_ID " +
                         "FROM BL_ASSOCIATION T1, BL_LINK T2 " +
                         "WHERE T2.TARGET_DOCID=? AND T2.TARGET_ID=?"
                         +" AND T2.MARKFORDELETE=0 AND "+
                        "T2.VERSION=(SELECT MAX(VERSION) FROM BL_LINK T3 "+
                        "WHERE T2.UUID=T3.UUID) AND T1.UUID=T2.ASSOCIATION_ID");
             }
             statement.setString(1, strDocId);
             statement.setString(2, strNodeId);
             if (bReferTo){
                 statement.setLong(3, dVersion);
             }
             rs = statement.executeQuery();
             ILink aLink;
             IAssociation anAsso;
             while (rs.next()) {
                  String associationId = rs.getString("ASSOCIATION_ID");
                  String associationType = rs.getString("ASSOCIATION_TYPE");
                  String linkId = rs.getString("LINK_ID");
                  String linkType = rs.getString("LINK_TYPE");
                  String docId = rs.getString("DOCID");
                  String targetId = rs.getString("TARGET_ID");
                  String name = rs.getString("NAME");
                  String desc = rs.getString("DESCRIPTION");
                  aLink = new Link();
                  aLink.setUUID(linkId);
                  aLink.setElementType(linkType);
                  aLink.setTarget_docId(docId);
                  aLink.setTarget_Id(targetId);
                  if (aMap.containsKey(associationId)){
                        anAsso = aMap.get(associationId);
                        anAsso.addLink(aLink);
                  }
                  else{
                        anAsso = new Association();
                        anAsso.setUUID(associationId);
                        anAsso.setElementType(associationType);
                        anAsso.setName(name);
                        anAsso.setDescription(desc);
                        anAsso.addLink(aLink);
                        aMap.put(associationId, anAsso);
                   }
             }
             rs.close();
             statement.close();
         }
         finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
         }
         return aMap;
     }

     /**
      * Returns the links associated with the source Id and with the given
      * association
      *
      * @param strAssociationId associations uuid
      * @param strSourceId source uuid
      * @param dVersion document version
      *
      * @return the links as a collection
      *
      * @throws SQLException thrown during DB failures
      */
     public Collection<ILink> getLinksByAssociationAndSource(
        String strAssociationId, String strSourceId, long dVersion) throws SQLException {
         Connection connection = null;
         PreparedStatement statement = null;
         ResultSet rs = null;
         Collection<ILink> links = new java.util.ArrayList<ILink>();
         try {
             connection = DBConnectionFactory.getInstance().getConnection();
             // Picks each link's newest row at or below dVersion and keeps it only if live; the
             // association and source filters apply to that row. SOURCE_DOCID is not checked, so
             // matching links from any document are returned.
             statement = connection
                    .prepareStatement("SELECT * FROM BL_LINK T1 WHERE " +
                            "ASSOCIATION_ID=? AND " +
                            "SOURCE_ID=? AND " +
                            "VERSION=(SELECT MAX(VERSION) " +
                            "FROM BL_LINK T2 " +
                            "WHERE T1.UUID=T2.UUID AND " +
                                "VERSION<=?) " +
                            "AND MARKFORDELETE=0");
             statement.setString(1, strAssociationId);
             statement.setString(2, strSourceId);
             statement.setLong(3, dVersion);
             rs = statement.executeQuery();
             while (rs.next()) {
                 Link link = new Link();
                 // Association and source ids are taken from the arguments, which equal the row
                 // values because of the WHERE clause. VERSION is copied, so each result
                 // identifies one exact row for methods such as fixBrokenLink that update by UUID
                 // and VERSION.
                 link.setAssociation_Id(strAssociationId);
                 link.setSource_Id(strSourceId);
                 link.setUUID(rs.getString("UUID"));
                 link.setElementType(rs.getString("TYPE"));
                 link.setVersionId(rs.getLong("VERSION"));
                 link.setTarget_Id(rs.getString("TARGET_ID"));
                 link.setTarget_docId(rs.getString("TARGET_DOCID"));
                 link.setMandatory(rs.getInt("MANDATORY"));
                 link.setTargetLocalpart(rs.getString("T_LOCAL_PART"));
                 link.setTargetNamespace(rs.getString("T_NAMESPACE"));
                 link.setTargetNSPrefix(rs.getString("T_NSPREFIX"));
                 links.add(link);
             }
            rs.close();
            statement.close();
         }
         finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
         }
         return links;
     }


     /**
      * Returns the links of the source element in the document as of the given history
      *
      * @param strSourceDocId source document uuid
      * @param strSourceId source uuid
      * @param dVersion document version
      *
      * @return the links as a collection
      *
      * @throws SQLException thrown during DB failures
      */
     public Collection<ILink> getLinksBySourceAndHistory(
        String strSourceDocId, String strSourceId, long dVersion) throws SQLException {
         Connection connection = null;
         PreparedStatement statement = null;
         ResultSet rs = null;
         Collection<ILink> links = new java.util.ArrayList<ILink>();
         try {
             connection = DBConnectionFactory.getInstance().getConnection();
             // Same version resolution as getLinksByAssociationAndSource, but filtered by source
             // document and element, so links of every association come back and ASSOCIATION_ID is
             // read from each row.
             statement = connection
                    .prepareStatement("SELECT * FROM BL_LINK T1 WHERE " +
                            "SOURCE_DOCID=? AND " +
                            "SOURCE_ID=? AND " +
                            "VERSION=(SELECT MAX(VERSION) " +
                            "FROM BL_LINK T2 " +
                            "WHERE T1.UUID=T2.UUID AND " +
                                "VERSION<=?) " +
                            "AND MARKFORDELETE=0");
             statement.setString(1, strSourceDocId);
             statement.setString(2, strSourceId);
             statement.setLong(3, dVersion);
             rs = statement.executeQuery();
             while (rs.next()) {
                 Link link = new Link();
                 link.setAssociation_Id(rs.getString("ASSOCIATION_ID"));
                 link.setSource_docId(strSourceDocId);
                 link.setSource_Id(strSourceId);
                 link.setUUID(rs.getString("UUID"));
                 link.setElementType(rs.getString("TYPE"));
                 link.setVersionId(rs.getLong("VERSION"));
                 link.setTarget_Id(rs.getString("TARGET_ID"));
                 link.setTarget_docId(rs.getString("TARGET_DOCID"));
                 link.setMandatory(rs.getInt("MANDATORY"));
                 link.setTargetLocalpart(rs.getString("T_LOCAL_PART"));
                 link.setTargetNamespace(rs.getString("T_NAMESPACE"));
                 link.setTargetNSPrefix(rs.getString("T_NSPREFIX"));
                 links.add(link);
             }
         }
         finally {
            if(rs != null) {
                rs.close();
            }
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
         }
         return links;
     }

    /**
     * Returns all the broken links by target namespace
     *
     * @param strNameSpace target name space
     *
     * @return broken links under the name space
     *
     * @throws SQLException thrown during DB failure
     */
    public List<ILink> getBrokenLinksByTargetNS(String strNameSpace) throws SQLException {
        List<ILink> links = new ArrayList<ILink>();
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Returns links whose newest row overall, with no version bound, is live and carries a
            // T_NAMESPACE equal to strNameSpace. A link whose older row had that namespace but
            // whose newest row does not is not returned.
            statement = connection
                   .prepareStatement("SELECT * FROM BL_LINK T1 WHERE T_NAMESPACE=? AND VERSION=" +
                           "(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE T1.UUID=T2.UUID) AND MARKFORDELETE=0");
            statement.setString(1, strNameSpace);
            rs = statement.executeQuery();
            while (rs.next()) {
                Link link = new Link();
                // Every column is copied, VERSION included, so each result names the single row
                // that fixBrokenLink will overwrite.
                link.setAssociation_Id(rs.getString("ASSOCIATION_ID"));
                link.setSource_docId(rs.getString("SOURCE_DOCID"));
                link.setSource_Id(rs.getString("SOURCE_ID"));
                link.setUUID(rs.getString("UUID"));
                link.setElementType(rs.getString("TYPE"));
                link.setVersionId(rs.getLong("VERSION"));
                link.setTarget_Id(rs.getString("TARGET_ID"));
                link.setTarget_docId(rs.getString("TARGET_DOCID"));
                link.setMandatory(rs.getInt("MANDATORY"));
                link.setTargetLocalpart(rs.getString("T_LOCAL_PART"));
                link.setTargetNamespace(rs.getString("T_NAMESPACE"));
                link.setTargetNSPrefix(rs.getString("T_NSPREFIX"));
                links.add(link);
            }
           rs.close();
           statement.close();
        }
        finally {
           if(rs != null) {
               rs.close();
           }
           if(statement != null) {
               statement.close();
           }
           if(connection != null) {
               DBConnectionFactory.getInstance().closeConnection(connection);
           }
        }
        return links;
    }


    /**
     * Fix the broken link with a new set of values updated
     *
     * @param link updated link
     *
     * @throws SQLException thrown during DB failure
     */
    public void fixBrokenLink(Link link) throws SQLException{

        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Overwrites in place the one row chosen by the link's UUID and versionId, without
            // adding a new version. The Link must carry the versionId of an existing row, as the
            // readers that set it provide; otherwise the update matches nothing.
            statement = connection
                    .prepareStatement("UPDATE BL_LINK SET TARGET_DOCID=?, TARGET_ID=?, T_LOCAL_PART=?, T_NAMESPACE=?, T_NSPREFIX=? "
                            + "WHERE UUID=? AND VERSION=?");
            statement.setString(1, link.getTarget_docId());
            statement.setString(2, link.getTarget_Id());
            // The three target qualified-name columns are set to NULL whatever the Link holds,
            // leaving only the target document and element ids filled on that row.
            statement.setNull(3, Types.VARCHAR);
            statement.setNull(4, Types.VARCHAR);
            statement.setNull(5, Types.VARCHAR);
            statement.setString(6, link.getUUID());
            statement.setLong(7, link.getVersionId());
            
            statement.execute();
        }
        finally {
            if(statement != null) {
                statement.close();
            }
            if(connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }
}
