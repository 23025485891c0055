/*
 * Reads and writes document records over JDBC. BL_DOCUMENT holds one row per document version.
 * BL_DOC_INFO holds the current state that most reads use for lock holder, dates and the read-only
 * flag. BL_PUBLIC_DOC holds published copies, and BL_DOC_PARENTS and BL_DOC_ACL decide which
 * documents a space lists. Methods that run their own SQL without a Connection argument borrow one
 * from DBConnectionFactory and return it when done; overloads that take a Connection leave it
 * open, so update, getOwners and the cleanup chains can share one connection. Create, delete,
 * clone and cleanup act on BL_DOCUMENT first and then call the matching access beans for activity,
 * ownership, tags, content and other parts, while paged searches count a scrollable result before
 * positioning it.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DocumentLockException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentActivity;
import com.ibm.bscape.objects.Member;
import com.ibm.bscape.repository.IDocumentAccessBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Holds no fields, so an instance carries no state from one call to the next and can be created
 * wherever needed. Each method works only from its arguments and the database.
 */
public class DocumentAccessBean implements IDocumentAccessBean {

    /**
     * Clears the lock holder of every BL_DOC_INFO row locked by a user whose BL_PZDATA row has a
     * LASTVISIT before strLastVisit and OPERATION=3, and returns the number of rows unlocked.
     * strLastVisit is bound with setString and compared with LASTVISIT by <.
     */
    @Override
    public int cleanupLock(String strLastVisit) throws Exception {
        Connection connection = null;
        PreparedStatement statement = null;
        int result = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Only LOCKEDBY_DN and LOCKEDBY_NAME become null; LOCKED_DATE, LOCKEDBY_SPACE and
            // LAST_EDITOR keep their values. getLockedDocumentsForUnlock uses the same condition,
            // so calling it first with the same strLastVisit lists the documents this update
            // releases, provided no other session changes the rows in between.
            statement = connection
                    .prepareStatement("update BL_DOC_INFO set "
                            + "LOCKEDBY_DN = null, LOCKEDBY_NAME=null where "
                            + "LOCKEDBY_DN is not null "
                            + "and "
                            + "LOCKEDBY_DN in ("
                            + "select USER_DN from BL_PZDATA where LASTVISIT < ? AND OPERATION=3)");

            statement.setString(1, strLastVisit);

            result = statement.executeUpdate();
        } finally {
            // The closes sit in finally so that a failed update still releases the statement and
            // hands the connection back to DBConnectionFactory; most methods below follow the same
            // pattern.
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        // The count is the number of documents unlocked, 0 when no stale lock matched.
        return result;
    }

    /**
     * This method returns a list of locked documents (id and lockedbyDN) of
     * inactive users whose locks need to be removed by the cleanup process.
     */
    public List<Document> getLockedDocumentsForUnlock(String strLastVisit)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        // The list is created up front, so a query with no matches returns an empty list rather
        // than null.
        List<Document> docList = new ArrayList<Document>();
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Same selection as cleanupLock, read instead of updated, so the caller can see which
            // documents and holders a cleanup would touch.
            statement = connection
                    .prepareStatement("SELECT UUID, LOCKEDBY_DN FROM BL_DOC_INFO WHERE LOCKEDBY_DN IS NOT NULL "
                            + "AND LOCKEDBY_DN IN (SELECT USER_DN FROM BL_PZDATA WHERE LASTVISIT < ? AND OPERATION=3)");

            statement.setString(1, strLastVisit);

            rs = statement.executeQuery();

            while (rs.next()) {

                // Each Document carries only its UUID and an activity holding the lock holder's
                // DN; name, version, owners and the other fields stay at the values a new Document
                // and DocumentActivity start with.
                Document document = new Document();
                document.setUUID(rs.getString("UUID"));
                DocumentActivity activity = new DocumentActivity();
                activity.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                document.setActivity(activity);

                docList.add(document);
            }

            return docList;
        }

        finally {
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
    }

    /**
     * Copies the newest BL_DOCUMENT row of docId into a new row whose VERSION is that row's
     * version plus 100000, applies data to the copy and returns the rows changed; 0 means nothing
     * was copied. data is changed in place: its "version" entry becomes version + 100000, which
     * update writes into the copy, so with version 5 and a newest row of 7 the copy is inserted as
     * 100007 and ends as 100005.
     */
    public int cloneAndUpdate(long version, String docId, HashMap data)
            throws SQLException, DuplicateKeyException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // MAX(VERSION) covers every row of the document, marked for deletion or not. For an
            // unknown docId it is 0, and unless a row with VERSION 0 exists the INSERT copies
            // nothing, cnt stays 0, and neither update nor the tag copy runs.
            long latestVersion = getLatestVersion(connection, docId);

            // INSERT ... SELECT copies the columns inside the database. Because of
            // MARKFORDELETE=0, a newest row that is marked for deletion is not copied, and the
            // method then returns 0.
            statement = connection
                    .prepareStatement("INSERT INTO BL_DOCUMENT ( "
                            + "UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, ID, NAMESPACE) "
                            + "SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION+100000, SPACE_UUID, ORG_DN, ID, NAMESPACE  FROM BL_DOCUMENT WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0");
            statement.setString(1, docId);
            statement.setLong(2, latestVersion);
            cnt = statement.executeUpdate();
            // Closed early so this statement is not open while update prepares its own on the same
            // connection. The second close in finally is harmless, because closing a closed JDBC
            // statement has no effect.
            statement.close();

            if (cnt > 0) {
                // The caller's map is modified here. update casts this entry to Long, and the
                // autoboxed long sum satisfies that cast.
                data.put("version", version + 100000);

                // update the cloned document row
                cnt = update(connection, docId, latestVersion + 100000, data);
            }
        } catch (SQLException ex) {
            // A duplicate key shows up either as the connection manager's DuplicateKeyException
            // subclass or as an SQLState equal to the code BScapeServerApp supplies. Both become
            // the application's DuplicateKeyException naming the document and the caller's
            // version; any other SQLException is rethrown unchanged.
            if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
                    || (ex.getSQLState() != null && ex.getSQLState().equals(
                            BScapeServerApp.getDuplicateKeyStatusCode()))) {
                throw new DuplicateKeyException("Document: " + docId + " v"
                        + version);
            } else {
                throw ex;
            }
        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        // update tag
        if (cnt > 0 && data.containsKey("tags")) {
            TagAccessBean tagAccessBean = new TagAccessBean();
            tagAccessBean.cloneAndUpdate(version, data);
        }

        // Rows changed by the update of the copy, or 0 when no row was copied.
        return cnt;
    }

    /**
     * Creates a new document together with its activity and owner rows, by passing bDocExist as
     * false.
     */
    @Override
    public void create(String spaceId, Document document)
            throws SQLException, DuplicateKeyException {
        create(spaceId, document, false);
    }

    /**
     * Takes one of three paths. A document not marked as deleted gets a new BL_DOCUMENT row,
     * followed by fresh activity and owner rows when bDocExist is false, or by an update of the
     * existing activity row when it is true. A document marked as deleted gets no BL_DOCUMENT row
     * and only has its activity updated.
     */
    public void create(String spaceId, Document document, boolean bDocExist)
            throws SQLException, DuplicateKeyException {
        Connection connection = null;
        PreparedStatement statement = null;

        // The deleted flag is checked before any connection is taken, so the marked-as-deleted
        // path never opens one in this method.
        if (!document.isMarkAsDeleted()) {
            try {
                connection = DBConnectionFactory.getInstance().getConnection();
                statement = connection
                        .prepareStatement("INSERT INTO BL_DOCUMENT ( "
                                + "UUID, NAME, TYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, ID, NAMESPACE, SUBTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                statement.setString(1, document.getUUID());

                if (document.getName() != null) {
                    String strName = document.getName();
                    try {
                        // Names longer than 1024 UTF-8 bytes are shortened by
                        // BScapeHelper.getSubStringforUTF8String. The test counts bytes, not
                        // characters: 400 characters of three bytes each make 1200 bytes and are
                        // cut, although 400 is below 1024. Every Java platform must support UTF-8,
                        // so the empty catch does not run in practice.
                        if (strName.getBytes("UTF-8").length > 1024) {
                            strName = BScapeHelper.getSubStringforUTF8String(
                                    strName, 1024);
                        }
                    } catch (UnsupportedEncodingException e1) {
                    }
                    statement.setString(2, strName);
                } else {
                    statement.setNull(2, Types.VARCHAR);
                }

                statement.setString(3, document.getElementType());

                if (document.getDescription() != null) {
                    String strDesc = document.getDescription();
                    try {
                        // Descriptions get the same byte-based cut with a 4000-byte limit. 2000
                        // characters of two bytes each make exactly 4000 bytes and are kept; one
                        // more such character makes 4002 bytes and the text is cut.
                        if (strDesc.getBytes("UTF-8").length > 4000) {
                            strDesc = BScapeHelper.getSubStringforUTF8String(
                                    strDesc, 4000);
                        }
                    } catch (UnsupportedEncodingException e1) {
                    }
                    statement.setString(4, strDesc);
                } else {
                    statement.setNull(4, Types.VARCHAR);
                }

                statement.setLong(5, document.getVersionId());
                statement.setString(6, spaceId);

                // The organization DN is stored lowercased, so getOrgDN must not return null here,
                // and comparisons with ORG_DN see the lowercased form.
                statement.setString(7, document.getOrgDN().toLowerCase());

                // Optional columns are bound with setNull and an explicit VARCHAR type rather than
                // setString(null), so the driver is told the SQL type of the missing value.
                if (document.getID() != null) {
                    statement.setString(8, document.getID());
                } else {
                    statement.setNull(8, Types.VARCHAR);
                }

                if (document.getNameSpace() != null) {
                    statement.setString(9, document.getNameSpace());
                } else {
                    statement.setNull(9, Types.VARCHAR);
                }

                if (document.getSubType() != null) {
                    statement.setString(10, document.getSubType());
                } else {
                    statement.setNull(10, Types.VARCHAR);
                }

                // Closed as soon as it has run. The finally block closes it again, which JDBC
                // treats as a no-op.
                statement.execute();
                statement.close();
            } catch (SQLException ex) {
                // Same duplicate-key translation as cloneAndUpdate, but the message names only the
                // UUID.
                if (ex instanceof com.ibm.websphere.ce.cm.DuplicateKeyException
                        || (ex.getSQLState() != null && ex.getSQLState()
                                .equals(BScapeServerApp
                                        .getDuplicateKeyStatusCode()))) {
                    throw new DuplicateKeyException("Document: "
                            + document.getUUID());
                } else {
                    throw ex;
                }
            } finally {
                if (statement != null) {
                    statement.close();
                }

                if (connection != null) {
                    DBConnectionFactory.getInstance().closeConnection(
                            connection);
                }
            }

            // Runs after the connection has been returned, so the activity and owner rows are
            // written by separate access-bean calls rather than by the statement above.
            if (!bDocExist) {
                // Insert document activity
                DocumentActivityAccessBean docActivityAccessBean = new DocumentActivityAccessBean();
                // A new activity row is created only for a document that did not exist before;
                // existing documents take the update branch below.
                docActivityAccessBean.create(spaceId, document);

                // Insert document owner
                ArrayList<IDocOwnerships> owners = (ArrayList<IDocOwnerships>) document
                        .getOwners();

                // getOwners must return an ArrayList, since the list is cast to one. Each element
                // becomes one DocOwnershipsAccessBean.create call carrying the owner DN, name,
                // document UUID and space-owner flag; an empty list creates no owner rows.
                for (int i = 0; i < owners.size(); i++) {
                    IDocOwnerships ownership = owners.get(i);
                    DocOwnershipsAccessBean docOwner = new DocOwnershipsAccessBean();
                    docOwner.create(ownership.getOwnerDN(),
                            ownership.getOwnerName(), document.getUUID(),
                            ownership.isSpaceOwner());
                }
            } else {
                // update document activity
                JSONObject data = new JSONObject();
                // The activity of an existing document is refreshed with the new name,
                // description, version, ID and namespace. "HRUID" carries document.getID(), the
                // same key that this class's update maps to the ID column.
                data.put("id", document.getUUID());
                data.put("name", document.getName());
                data.put("desc", document.getDescription());
                data.put("version", document.getVersionId());
                data.put("HRUID", document.getID());
                data.put("nameSpace", document.getNameSpace());
                // The read-only flag travels as a short: 1 for read-only and 0 otherwise, matching
                // the READONLY values that the read methods compare with 1.
                if (document.isReadOnly()) {
                    data.put("readOnlyLock", (short) 1);
                } else {
                    data.put("readOnlyLock", (short) 0);
                }
                DocumentActivityAccessBean docActivityAccessBean = new DocumentActivityAccessBean();
                docActivityAccessBean.update(document.getUUID(), data);
            }
        } else {
            // mark as deleted
            JSONObject data = new JSONObject();
            // A document marked as deleted is not inserted. Its activity row receives only the id,
            // the version and the read-only flag; name, description and namespace are not sent.
            data.put("id", document.getUUID());
            data.put("version", document.getVersionId());
            if (document.isReadOnly()) {
                data.put("readOnlyLock", (short) 1);
            } else {
                data.put("readOnlyLock", (short) 0);
            }
            DocumentActivityAccessBean docActivityAccessBean = new DocumentActivityAccessBean();
            docActivityAccessBean.update(document.getUUID(), data);
        }
    }

    /**
     * Deletes every BL_DOCUMENT row of docId, that is all its versions, and returns how many there
     * were; a document with versions 1, 2 and 5 returns 3. Dependent rows and then the BL_DOC_INFO
     * row are removed only when at least one row went. With migration true, the ownership, ACL and
     * parent rows are kept.
     */
    public int delete(String docId, boolean migration) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("DELETE FROM BL_DOCUMENT WHERE UUID=?");
            statement.setString(1, docId);

            cnt = statement.executeUpdate();
        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        // cascadeDelete runs before deleteDocInfo. An exception in the cascade propagates, and the
        // BL_DOC_INFO row is then not deleted.
        if (cnt > 0) {
            cascadeDelete(docId, migration);

            deleteDocInfo(docId);
        }

        return cnt;
    }

    /**
     * Same as delete(docId, false): all versions go, then dependent rows including ownerships, ACL
     * entries and parent placement, then the BL_DOC_INFO row.
     */
    @Override
    public int delete(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("DELETE FROM BL_DOCUMENT WHERE UUID=?");
            statement.setString(1, docId);

            cnt = statement.executeUpdate();
        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        // A docId without BL_DOCUMENT rows returns 0 and leaves every other table as it is.
        if (cnt > 0) {
            cascadeDelete(docId);

            deleteDocInfo(docId);
        }

        return cnt;
    }

    /**
     * Removes only the BL_DOC_INFO row and returns the count, 0 when there was none. Versions and
     * dependent rows are not touched.
     */
    public int deleteDocInfo(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("DELETE FROM BL_DOC_INFO WHERE UUID=?");
            statement.setString(1, docId);

            cnt = statement.executeUpdate();
        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        return cnt;
    }

    /**
     * Returns the document as it stood at version. Name, type, subtype, description, ID and
     * namespace come from the BL_DOCUMENT row with the largest VERSION not above version; dates,
     * lock holder, last editor and read-only flag come from the current BL_DOC_INFO row. Returns
     * null when there is no such row, and the version id is not set on the result.
     */
    @Override
    public IDocument getDocumentDetails(long version, String docId)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        IDocument document = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // With versions 1, 2 and 5 stored, version 4 selects row 2, and version 5 or above
            // selects row 5. MARKFORDELETE is tested on the chosen row, so a marked row at that
            // version hides the document rather than falling back to an older version.
            statement = connection
                    .prepareStatement("SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                            + "DF1.CREATION_DATE AS CREATION_DATE, DF1.LASTUPDATE AS LASTUPDATE, "
                            + "D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.ID AS ID, D1.NAMESPACE AS NAMESPACE, "
                            + "DF1.LOCKEDBY_DN AS LOCKEDBY_DN, DF1.LOCKEDBY_NAME AS LOCKEDBY_NAME, "
                            + "DF1.LAST_EDITOR AS UPDATEDBY, DF1.READONLY AS READONLY "
                            + "FROM BL_DOCUMENT D1, "
                            + "BL_DOC_INFO DF1 "
                            + "WHERE "
                            + "D1.UUID = ? "
                            + "AND "
                            + "D1.UUID=DF1.UUID "
                            + "AND "
                            + "D1.VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID AND VERSION <= ?) "
                            + "AND D1.MARKFORDELETE=0");
            statement.setString(1, docId);
            statement.setLong(2, version);

            rs = statement.executeQuery();

            if (rs.next()) {
                document = new Document();

                // The UUID comes from the argument; the join guarantees the row carries the same
                // value.
                document.setUUID(docId);
                document.setName(rs.getString("NAME"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setID(rs.getString("ID"));
                document.setNameSpace(rs.getString("NAMESPACE"));
                document.setSubType(rs.getString("SUBTYPE"));

                DocumentActivity activity = new DocumentActivity();
                activity.setCreationDate(rs.getString("CREATION_DATE"));
                activity.setLastUpdate(rs.getString("LASTUPDATE"));
                activity.setLockedByName(rs.getString("LOCKEDBY_NAME"));
                activity.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                activity.setLast_editor(rs.getString("UPDATEDBY"));

                // getShort returns 0 for SQL NULL, so only a stored 1 counts as read-only.
                short readOnly = rs.getShort("READONLY");
                document.setReadOnly(readOnly == 1);

                document.setActivity(activity);
            }

            // Closed before the owners query, so only one result set is open on the connection at
            // a time. The repeated closes in finally have no effect on objects already closed.
            rs.close();
            statement.close();

            // Owners are read on the same connection, and only when the document was found.
            if (document != null) {
                DocOwnershipsAccessBean docOwnerAccessBean = new DocOwnershipsAccessBean();
                document.setOwners(docOwnerAccessBean.getOwners(connection,
                        docId));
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

        return document;
    }

    /**
     * Returns the CREATION_DATE of the history entry with the highest VERSION, or null when the
     * document has no history. Only the first row of the descending order is read.
     */
    public String getLastUpdate(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String result = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            statement = connection
                    .prepareStatement("SELECT CREATION_DATE FROM BL_DOC_HISTORY WHERE DOC_ID=? ORDER BY VERSION DESC");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                result = rs.getString("CREATION_DATE");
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

        return result;
    }

    /**
     * Reads BL_DOC_INFO on the caller's connection, which stays open. No MARKFORDELETE filter is
     * applied, so documents marked for deletion are returned as well; null means no row. Only
     * name, UUID, org DN, description, type and subtype are filled.
     */
    public IDocument getDocumentName(String docId, Connection connection)
            throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        IDocument document = null;

        try {
            statement = connection
                    .prepareStatement("SELECT D1.NAME, D1.UUID, D1.DESCRIPTION, D1.TYPE, "
                            + "D1.SUBTYPE, D1.ORG_DN FROM BL_DOC_INFO D1 WHERE D1.UUID = ? ");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                document = new Document();

                document.setName(rs.getString("NAME"));
                document.setUUID(rs.getString("UUID"));
                document.setOrgDN(rs.getString("ORG_DN"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setSubType(rs.getString("SUBTYPE"));
            }

            rs.close();
            statement.close();
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        return document;
    }

    /**
     * Maps each given UUID to its NAME in BL_DOC_INFO on the caller's connection. Ids with no row
     * are left out, and an id given twice yields one entry. The elements are read through an
     * Iterator<String>, so they must be Strings.
     */
    @SuppressWarnings("unchecked")
    public HashMap getDocumentNameMapping(Collection docIds, Connection connection)
            throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        HashMap nameMap = new HashMap();

        // A null or empty collection returns the empty map before any SQL is built, so no empty
        // WHERE clause can arise.
        if (docIds == null || docIds.isEmpty()) {
            return nameMap;
        }

        try {
            StringBuffer sqlString = new StringBuffer(
                    "SELECT NAME, UUID FROM BL_DOC_INFO WHERE ");
            PreparedStatementParameter param;
            Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
            boolean firstTime = true;
            Iterator<String> docIterator = docIds.iterator();

            // Adds one placeholder per id, joined with OR: three ids give "WHERE  UUID = ? OR UUID
            // = ? OR UUID = ?". The parameters are collected in the same order for setParameters.
            while (docIterator.hasNext()) {
                if (firstTime) {
                    sqlString.append(" UUID = ?");
                } else {
                    sqlString.append(" OR UUID = ?");
                }

                firstTime = false;
                param = new PreparedStatementParameter("String",
                        docIterator.next());
                parameters.add(param);
            }

            statement = connection.prepareStatement(sqlString.toString());

            BScapeJDBCHelper.setParameters(statement, parameters);

            rs = statement.executeQuery();

            // When two rows had the same UUID, the later one would replace the earlier name in the
            // map.
            while (rs.next()) {
                nameMap.put(rs.getString("UUID"), rs.getString("NAME"));
            }

            rs.close();
            statement.close();

            return nameMap;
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
     * Includes the owners.
     */
    public IDocument getLatestCheckpointDocDetails(String docId)
            throws SQLException {
        return getLatestCheckpointDocDetails(docId, true);
    }

    /**
     * Reads the current state from BL_DOC_INFO alone, never from BL_DOCUMENT; the version id set
     * on the result is BL_DOC_INFO.VERSION. Returns null for an unknown or deleted document.
     * Owners are loaded on the same connection only when bNeedOwners is true, and the read-only
     * flag is not filled.
     */
    public IDocument getLatestCheckpointDocDetails(String docId,
            boolean bNeedOwners) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        IDocument document = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            statement = connection
                    .prepareStatement("SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                            + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, "
                            + "D1.SUBTYPE AS SUBTYPE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, D1.VERSION "
                            + "FROM BL_DOC_INFO D1 "
                            + "WHERE D1.UUID = ? AND D1.MARKFORDELETE=0");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                document = new Document();

                document.setUUID(docId);
                document.setName(rs.getString("NAME"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setSubType(rs.getString("SUBTYPE"));
                document.setVersionId(rs.getLong("VERSION"));

                DocumentActivity activity = new DocumentActivity();
                activity.setCreationDate(rs.getString("CREATION_DATE"));
                activity.setLastUpdate(rs.getString("LASTUPDATE"));
                activity.setLockedByName(rs.getString("LOCKEDBY_NAME"));
                activity.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                activity.setLast_editor(rs.getString("UPDATEDBY"));

                document.setActivity(activity);
            }

            rs.close();
            statement.close();

            if (document != null && bNeedOwners) {
                DocOwnershipsAccessBean docOwnerAccessBean = new DocOwnershipsAccessBean();
                document.setOwners(docOwnerAccessBean.getOwners(connection,
                        docId));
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

        return document;
    }

    /**
     * Returns one page of the documents placed in the space through BL_DOC_PARENTS that also have
     * an ACL_LEVEL 1 entry for that space, most recent LASTUPDATE first, each with its activity
     * and owners. firstRow and lastRow are 1-based and inclusive.
     */
    @Override
    public Collection<IDocument> getDocumentsInSpaceOrderByLastUpdate(
            String strSpaceId, int firstRow, int lastRow) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList<IDocument> result = new ArrayList<IDocument>();

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // A scroll-insensitive result set is needed because the paging below jumps to the last
            // row to count the rows and then repositions with absolute and beforeFirst. ACL_LEVEL
            // 1 is the level that getDocLatestCHKPByParentId reports as "edit".
            statement = connection
                    .prepareStatement(
                            "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.CREATION_DATE AS CREATION_DATE, "
                                    + "D1.LASTUPDATE AS LASTUPDATE, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, "
                                    + "D1.LAST_EDITOR AS UPDATEDBY FROM BL_DOC_INFO D1, BL_DOC_PARENTS O WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID "
                                    + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                                    + "WHERE A.DOC_ID=D1.UUID AND A.SPACE_UUID=? AND A.ACL_LEVEL=1)  ORDER BY LASTUPDATE desc",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

            statement.setString(1, strSpaceId);
            statement.setString(2, strSpaceId);
            rs = statement.executeQuery();

            // The total is found by moving to the last row and reading its number, then rewinding;
            // an empty result leaves it at 0.
            int totalRows = 0;
            if (rs.next()) {
                rs.last();
                totalRows = rs.getRow();
                rs.beforeFirst();
            }

            // pageSize is lastRow - firstRow. A firstRow beyond the total pulls the window back so
            // it ends on the last row, and lastRow is clipped to the total. With 25 rows, a
            // request for 21..30 becomes 21..25, and a request for 31..40 becomes 16..25.
            int pageSize = lastRow - firstRow;
            if (firstRow > totalRows)
                firstRow = totalRows - pageSize;
            if (lastRow > totalRows)
                lastRow = totalRows;

            // rs.next() only tests whether there is any row. The cursor is then placed just before
            // firstRow: absolute(20) for firstRow 21, or beforeFirst when firstRow is 1 or below.
            if (rs.next()) {
                if ((firstRow - 1) > 0) {
                    rs.absolute(firstRow - 1);
                } else {
                    rs.beforeFirst();
                }
            }
            // Each pass advances one row and stops early when the rows run out. With 5 rows and a
            // request for 11..20, firstRow becomes -4 and lastRow 5; the cursor starts before the
            // first row, and all 5 rows come back.
            for (int currentRow = firstRow; currentRow <= lastRow; currentRow++) {
                if (!rs.next())
                    break;

                Document document = new Document();

                document.setUUID(rs.getString("UUID"));
                document.setName(rs.getString("NAME"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setSubType(rs.getString("SUBTYPE"));

                DocumentActivity activity = new DocumentActivity();
                activity.setCreationDate(rs.getString("CREATION_DATE"));
                activity.setLastUpdate(rs.getString("LASTUPDATE"));
                activity.setLockedByName(rs.getString("LOCKEDBY_NAME"));
                activity.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                activity.setLast_editor(rs.getString("UPDATEDBY"));

                document.setActivity(activity);

                result.add(document);
            }

            // The result set and statement are closed before the owner lookups, which then run one
            // query per document on the same connection.
            rs.close();
            statement.close();

            DocOwnershipsAccessBean docOwnerAccessBean = null;
            for (int i = 0; i < result.size(); i++) {
                Document document = (Document) result.get(i);
                docOwnerAccessBean = new DocOwnershipsAccessBean();
                document.setOwners(docOwnerAccessBean.getOwners(connection,
                        document.getUUID()));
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

        return result;
    }

    /**
     * Searches BL_PUBLIC_DOC within the user's organizations, with optional filters on a name
     * fragment, a list of types and a tag fragment. Returns a map with "totalRows" (an Integer,
     * the full match count) and "documents" (the requested page of Document objects, ordered by
     * name). Each of the eight filter combinations has its own SQL branch; they differ in which
     * conditions follow the organization list and in the order the parameters are bound.
     */
    public Map<String, Object> searchPublicDocuments(JSONArray allOrgsForUser,
            String strName, JSONArray strType, String strTags, int firstRow,
            int lastRow) throws SQLException, IOException {
        // Placeholder texts: each SQL string is written with them, and BScapeHelper.replace then
        // swaps in the clause built below, which may be empty. VARIABLE1 includes the trailing
        // AND, so removing it for an empty organization list leaves the next condition directly
        // after WHERE.
        final String VARIABLE = "D1.ORG_DN IN ()";
        final String VARIABLE1 = "D1.ORG_DN IN () AND";
        final String VARIABLE_TYPE = "D1.TYPE IN ()";

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList<IDocument> documents = new ArrayList<IDocument>();
        String SQL = null;
        Map<String, Object> result = new HashMap<String, Object>();

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // A null, blank or lone "*" name means no name filter. A type filter needs a non-empty
            // array, and a tag filter any non-blank text.
            boolean hasName = (strName != null) && strName.trim().length() > 0
                    && !"*".equals(strName.trim());
            boolean hasType = (strType != null) && strType.size() > 0;
            boolean hasTags = (strTags != null) && strTags.trim().length() > 0;

            if (hasName) {
                strName = strName.trim();
                // The name is escaped with BScapeJDBCHelper.escape before it goes into a LIKE
                // pattern that declares a backslash as its escape character.
                strName = BScapeJDBCHelper.escape(strName);

                // Leading and trailing asterisks are dropped because the pattern is wrapped in %
                // on both sides anyway: "**plan*" becomes "plan" and matches any name containing
                // it. A name made only of asterisks, such as "***", ends up empty and turns the
                // name filter off.
                while (strName.startsWith("*") && strName.length() > 0) {
                    strName = strName.substring(1);
                }

                while (strName.endsWith("*") && strName.length() > 0) {
                    strName = strName.substring(0, strName.length() - 1);
                }

                if (strName.length() == 0) {
                    hasName = false;
                }
            }

            // Tags are escaped but neither trimmed nor stripped of asterisks. They are later
            // matched against TAGSLCASE as %tags%, lowercased.
            if (hasTags) {
                strTags = BScapeJDBCHelper.escape(strTags);
            }

            // One placeholder per requested type: two types give " D1.TYPE IN (?,?) " and two
            // String parameters. The entries are cast from the JSON array, so they must be
            // Strings.
            Vector<PreparedStatementParameter> typeParams = new Vector<PreparedStatementParameter>();
            StringBuffer typeClause = new StringBuffer();
            if (hasType) {
                typeClause.append(" D1.TYPE IN (");
                for (int i = 0; i < strType.size(); i++) {
                    PreparedStatementParameter param = new PreparedStatementParameter(
                            "String", (String) strType.get(i));
                    typeParams.add(param);
                    if (i > 0) {
                        typeClause.append(",");
                    }

                    typeClause.append("?");
                }

                typeClause.append(") ");
            }

            // organizations
            Vector<PreparedStatementParameter> orgParameters = new Vector<PreparedStatementParameter>();
            StringBuffer orgClause = new StringBuffer();
            // allOrgsForUser must not be null. An empty array adds no organization condition, so
            // the search then covers every organization.
            if (allOrgsForUser.size() > 0) {
                orgClause.append("D1.ORG_DN IN (");
                for (int i = 0; i < allOrgsForUser.size(); i++) {
                    PreparedStatementParameter param = new PreparedStatementParameter(
                            "String", (String) allOrgsForUser.get(i));
                    orgParameters.add(param);
                    if (i > 0) {
                        orgClause.append(",");
                    }

                    orgClause.append("?");
                }

                orgClause.append(")");
            }

            // orgClause1 is the organization list followed by " AND", or empty when there is no
            // list. It replaces VARIABLE1 in every branch that has at least one other filter.
            StringBuffer orgClause1 = new StringBuffer();
            if (orgClause.length() > 0) {
                orgClause1.append(orgClause);
                orgClause1.append(" AND");
            }

            if (!hasName && !hasType && !hasTags) {
                // CREATION_DATE is an alias of PUBLISHDATE, so published documents report their
                // publish time as their creation date.
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE
                        + " ORDER BY D1.NAME";

                // With no filter at all, the whole condition after WHERE is the org list. A site
                // admin has no org list, and then the WHERE goes as well.
                SQL = BScapeHelper.replace(SQL, "WHERE " + VARIABLE, orgClause.length() > 0 ? "WHERE " + orgClause : "");
                // Every branch asks for a scroll-insensitive, read-only result, because the shared
                // paging code below needs last, absolute and beforeFirst.
                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);

            } else if (hasName && !hasType && !hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, "
                        + "D1.VERSION AS VERSION, D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, "
                        + "D1.PUBLISHER_DN AS PUBLISHER_DN, D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE " + VARIABLE1
                        + " D1.NAMELCASE LIKE ? ESCAPE '\\' "
                        + "ORDER BY D1.NAME";

                // With an empty organization list the replacement leaves "WHERE  D1.NAMELCASE LIKE
                // ?", which is still valid SQL.
                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);
                // The name parameter follows the organizations. With two organizations and the
                // name "Plan", parameter 3 is "%plan%", matched against NAMELCASE.
                statement.setString(orgParameters.size() + 1,
                        "%" + strName.toLowerCase() + "%");

            } else if (!hasName && hasType && !hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE1
                        + " "
                        + VARIABLE_TYPE
                        + " "
                        + "ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                // Organizations take positions 1..n, and types follow from n + 1: with two
                // organizations and three types, the organizations are at 1-2 and the types at
                // 3-5.
                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                BScapeJDBCHelper.setParameters(statement, typeParams, index);

            } else if (!hasName && !hasType && hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE " + VARIABLE1 + " "
                        + "D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());
                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);
                // The tag pattern follows the organizations, lowercased and wrapped in %.
                statement.setString(orgParameters.size() + 1, "%"
                        + strTags.toLowerCase() + "%");

            } else if (hasName && hasType && !hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE1
                        + " "
                        + "D1.NAMELCASE LIKE ? ESCAPE '\\' "
                        + "AND "
                        + VARIABLE_TYPE
                        + " "
                        + "ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                // The SQL order is organizations, name, types, so the name sits at n + 1, and
                // index++ makes the types start at n + 2.
                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                statement.setString(index++, "%" + strName.toLowerCase() + "%");
                BScapeJDBCHelper.setParameters(statement, typeParams, index);

            } else if (hasName && !hasType && hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE1
                        + " "
                        + "D1.NAMELCASE LIKE ? ESCAPE '\\' "
                        + "AND "
                        + "D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                // Name at n + 1 and tags at n + 2, after n organizations.
                BScapeJDBCHelper.setParameters(statement, orgParameters);
                statement.setString(orgParameters.size() + 1,
                        "%" + strName.toLowerCase() + "%");
                statement.setString(orgParameters.size() + 2,
                        "%" + strTags.toLowerCase() + "%");

            } else if (!hasName && hasType && hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE1
                        + " "
                        + VARIABLE_TYPE
                        + " "
                        + "AND "
                        + "D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                // The order is organizations, types, tags, so the tag placeholder is the last one.
                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                BScapeJDBCHelper.setParameters(statement, typeParams, index);
                index = index + typeParams.size();
                statement.setString(index, "%" + strTags.toLowerCase() + "%");

            } else if (hasName && hasType && hasTags) {
                SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TYPE AS TYPE, "
                        + "D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                        + "D1.PUBLISHDATE AS PUBLISHDATE, D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                        + "D1.PUBLISHER_NAME AS PUBLISHER_NAME "
                        + "FROM BL_PUBLIC_DOC D1 WHERE "
                        + VARIABLE1
                        + " "
                        + "D1.NAMELCASE LIKE ? ESCAPE '\\' "
                        + "AND "
                        + VARIABLE_TYPE
                        + " AND "
                        + "D1.TAGSLCASE LIKE ? ESCAPE '\\' ORDER BY D1.NAME";

                SQL = BScapeHelper.replace(SQL, VARIABLE1,
                        orgClause1.toString());
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                // All four groups in SQL order: with one organization and two types, the
                // organization is at 1, the name at 2, the types at 3-4 and the tags at 5.
                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                statement.setString(index++, "%" + strName.toLowerCase() + "%");
                BScapeJDBCHelper.setParameters(statement, typeParams, index);
                index = index + typeParams.size();
                statement.setString(index, "%" + strTags.toLowerCase() + "%");
            }

            // The eight branches cover every combination of the three flags, so exactly one of
            // them has prepared the statement.
            rs = statement.executeQuery();

            int totalRows = 0;
            if (rs.next()) {
                rs.last();
                totalRows = rs.getRow();
                rs.beforeFirst();
            }

            // set totalRows in the result Map
            result.put("totalRows", new Integer(totalRows));

            // totalRows was stored before the window is adjusted, so it is the full match count
            // rather than the page size. The window arithmetic is the same as in
            // getDocumentsInSpaceOrderByLastUpdate: a firstRow past the end is pulled back by the
            // page size, and lastRow is clipped.
            int pageSize = lastRow - firstRow;
            if (firstRow > totalRows)
                firstRow = totalRows - pageSize;
            if (lastRow > totalRows)
                lastRow = totalRows;

            if (rs.next()) {
                if ((firstRow - 1) > 0) {
                    rs.absolute(firstRow - 1);
                } else {
                    rs.beforeFirst();
                }
            }
            for (int currentRow = firstRow; currentRow <= lastRow; currentRow++) {
                if (!rs.next())
                    break;

                // Each page entry carries the published version and an activity with creation and
                // publish dates (both from PUBLISHDATE) and the publisher. No owners or lock data
                // are read.
                Document document = new Document();

                document.setUUID(rs.getString("UUID"));
                document.setName(rs.getString("NAME"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setSubType(rs.getString("SUBTYPE"));
                document.setVersionId(rs.getLong("VERSION"));

                DocumentActivity da = new DocumentActivity();
                da.setCreationDate(rs.getString("CREATION_DATE"));
                da.setPublishDate(rs.getString("PUBLISHDATE"));
                da.setPublisherDN(rs.getString("PUBLISHER_DN"));
                da.setPublisherName(rs.getString("PUBLISHER_NAME"));

                document.setActivity(da);
                documents.add(document);
            }

            // The page list is stored even when empty, so callers always find both keys in the
            // map.
            result.put("documents", documents);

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
     * Returns the same result map and uses the same paging as searchPublicDocuments, but reads
     * BL_DOC_INFO. The base clause ends with "AND ", and every branch appends its
     * conditions after it, ending with MARKFORDELETE=0.
     */
    public Map<String, Object> searchOwnedByMeDocuments(
            JSONArray allOrgsForUser, String ownerDN, String strName,
            JSONArray strType, String strTags, int firstRow, int lastRow)
            throws SQLException, IOException {
        // Only the type placeholder is needed here. The organization and owner conditions are
        // built directly into the base clause, and every branch appends to it.
        final String VARIABLE_TYPE = "D1.TYPE IN ()";

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList<IDocument> documents = new ArrayList<IDocument>();
        String SQL = null;
        Map<String, Object> result = new HashMap<String, Object>();
        PreparedStatementParameter param;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // The filter flags and the name and tag preparation follow searchPublicDocuments: a
            // blank name or a lone "*" means no name, outer asterisks are stripped after escaping,
            // and a name left empty turns the filter off.
            boolean hasName = (strName != null) && strName.trim().length() > 0
                    && !"*".equals(strName.trim());
            boolean hasType = (strType != null) && strType.size() > 0;
            boolean hasTags = (strTags != null) && strTags.trim().length() > 0;

            if (hasName) {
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
            }

            if (hasTags) {
                strTags = BScapeJDBCHelper.escape(strTags);
            }

            Vector<PreparedStatementParameter> typeParams = new Vector<PreparedStatementParameter>();
            StringBuffer typeClause = new StringBuffer();
            // The type clause and its parameters are built as in searchPublicDocuments.
            if (hasType) {
                typeClause.append(" D1.TYPE IN (");
                for (int i = 0; i < strType.size(); i++) {
                    param = new PreparedStatementParameter("String",
                            (String) strType.get(i));
                    typeParams.add(param);
                    if (i > 0) {
                        typeClause.append(",");
                    }

                    typeClause.append("?");
                }

                typeClause.append(") ");
            }

            // organizations
            Vector<PreparedStatementParameter> orgParameters = new Vector<PreparedStatementParameter>();
            StringBuffer baseWhereClause = new StringBuffer();
            // Organization list for the base clause. Unlike the public search it ends with " AND
            // ", because the ownership condition always follows it.
            if (allOrgsForUser.size() > 0) {
                baseWhereClause.append("D1.ORG_DN IN (");
                for (int i = 0; i < allOrgsForUser.size(); i++) {
                    param = new PreparedStatementParameter("String",
                            (String) allOrgsForUser.get(i));
                    orgParameters.add(param);
                    if (i > 0) {
                        baseWhereClause.append(",");
                    }

                    baseWhereClause.append("?");
                }

                baseWhereClause.append(") AND ");
            }

            // is document owner
            baseWhereClause
                    .append("EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS O WHERE OWNER_DN=? AND O.DOC_ID=D1.UUID) AND ");
            // The owner DN goes into the org parameter list because its placeholder comes
            // right after the org IN list, so binding orgParameters binds both. With an empty
            // org list, only the owner condition is added.
            param = new PreparedStatementParameter("String", ownerDN);
            orgParameters.add(param);

            // Reads BL_DOC_INFO, the current state, so results carry lock holder, lock date, last
            // editor and update dates instead of publish data.
            SQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, D1.TAGS AS TAGS, "
                    + "D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                    + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                    + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, "
                    + "D1.READONLY AS READONLY, D1.LOCKED_DATE AS LOCKED_DATE "
                    + "FROM BL_DOC_INFO D1 "
                    + "WHERE "
                    + baseWhereClause.toString();

            if (!hasName && !hasType && !hasTags) {
                // Example with two organizations and no filters: "... WHERE D1.ORG_DN IN (?,?) AND
                // EXISTS (... OWNER_DN=? ...) AND D1.MARKFORDELETE=0 ORDER BY D1.NAME", bound with
                // both organizations and then ownerDN.
                SQL += "D1.MARKFORDELETE=0 ORDER BY D1.NAME";

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);
            } else if (hasName && !hasType && !hasTags) {
                SQL += "D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 "
                        + "ORDER BY D1.NAME";

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);
                // orgParameters.size() already counts ownerDN, so the name lands right after the
                // owner placeholder.
                statement.setString(orgParameters.size() + 1,
                        "%" + strName.toLowerCase() + "%");
            } else if (!hasName && hasType && !hasTags) {
                SQL += VARIABLE_TYPE
                        + " AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
                // VARIABLE_TYPE is appended only to be replaced at once by typeClause.
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                int index = 1;
                // Types start after the organizations and the owner: with two organizations, the
                // owner is at 3 and the types start at 4.
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                BScapeJDBCHelper.setParameters(statement, typeParams, index);
            } else if (!hasName && !hasType && hasTags) {
                SQL += "D1.TAGSLCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);
                statement.setString(orgParameters.size() + 1,
                        "%" + strTags.toLowerCase() + "%");
            } else if (hasName && hasType && !hasTags) {
                SQL += "D1.NAMELCASE LIKE ? ESCAPE '\\' AND "
                        + VARIABLE_TYPE
                        + " AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                // The name follows the owner placeholder, and the types follow the name.
                statement.setString(index++, "%" + strName.toLowerCase() + "%");

                BScapeJDBCHelper.setParameters(statement, typeParams, index);
            } else if (hasName && !hasType && hasTags) {
                SQL += "D1.NAMELCASE LIKE ? ESCAPE '\\' AND D1.TAGSLCASE LIKE ? ESCAPE '\\' AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                BScapeJDBCHelper.setParameters(statement, orgParameters);

                // Name, then tags, directly after the organizations and the owner.
                statement.setString(orgParameters.size() + 1,
                        "%" + strName.toLowerCase() + "%");
                statement.setString(orgParameters.size() + 2,
                        "%" + strTags.toLowerCase() + "%");
            } else if (!hasName && hasType && hasTags) {
                SQL += VARIABLE_TYPE
                        + " AND D1.TAGSLCASE LIKE ? ESCAPE '\\' "
                        + "AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                // Types, then tags, after the organizations and the owner.
                BScapeJDBCHelper.setParameters(statement, typeParams, index);
                index = index + typeParams.size();
                statement.setString(index, "%" + strTags.toLowerCase() + "%");
            } else if (hasName && hasType && hasTags) {
                SQL += "D1.NAMELCASE LIKE ? ESCAPE '\\' AND "
                        + VARIABLE_TYPE
                        + " AND "
                        + "D1.TAGSLCASE LIKE ? ESCAPE '\\' "
                        + "AND D1.MARKFORDELETE=0 ORDER BY D1.NAME";
                SQL = BScapeHelper.replace(SQL, VARIABLE_TYPE,
                        typeClause.toString());

                statement = connection.prepareStatement(SQL,
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                int index = 1;
                BScapeJDBCHelper.setParameters(statement, orgParameters, index);
                index = index + orgParameters.size();
                // All groups in SQL order: organizations, owner, name, types, tags.
                statement.setString(index++, "%" + strName.toLowerCase() + "%");

                BScapeJDBCHelper.setParameters(statement, typeParams, index);
                index = index + typeParams.size();
                statement.setString(index, "%" + strTags.toLowerCase() + "%");
            }

            rs = statement.executeQuery();

            int totalRows = 0;

            if (rs.next()) {
                rs.last();
                totalRows = rs.getRow();
                rs.beforeFirst();
            }

            // set totalRows in the result Map
            result.put("totalRows", new Integer(totalRows));

            // The full match count has already been stored. The page window is adjusted as in the
            // other paged methods.
            int pageSize = lastRow - firstRow;
            if (firstRow > totalRows)
                firstRow = totalRows - pageSize;
            if (lastRow > totalRows)
                lastRow = totalRows;

            if (rs.next()) {
                if ((firstRow - 1) > 0) {
                    rs.absolute(firstRow - 1);
                } else {
                    rs.beforeFirst();
                }
            }
            for (int currentRow = firstRow; currentRow <= lastRow; currentRow++) {
                if (!rs.next())
                    break;

                // Each entry carries its version and an activity with creation, lock and
                // last-update dates, lock holder DN and name, and last editor. Owners are not
                // loaded.
                Document document = new Document();
                document.setUUID(rs.getString("UUID"));
                document.setName(rs.getString("NAME"));
                document.setDescription(rs.getString("DESCRIPTION"));
                document.setElementType(rs.getString("TYPE"));
                document.setSubType(rs.getString("SUBTYPE"));
                document.setVersionId(rs.getLong("VERSION"));

                DocumentActivity da = new DocumentActivity();
                da.setCreationDate(rs.getString("CREATION_DATE"));
                da.setLockedDate(rs.getString("LOCKED_DATE"));
                da.setLastUpdate(rs.getString("LASTUPDATE"));
                da.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                da.setLockedByName(rs.getString("LOCKEDBY_NAME"));
                da.setLast_editor(rs.getString("UPDATEDBY"));

                document.setActivity(da);
                documents.add(document);
            }

            result.put("documents", documents);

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
     * Writes {"documents":[...]} directly to the response for every published document placed in
     * the space that has an ACL_LEVEL 0 entry for it, the level that getDocLatestCHKPByParentId
     * reports as "read". There is no paging: each row becomes one serialized JSON object.
     */
    public void getSpacePublicDocuments(String strSpaceId, Locale locale,
            int timeZoneOffset, HttpServletResponse response)
            throws SQLException, IOException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            statement = connection
                    .prepareStatement(
                            "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                    + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                    + "D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHDATE AS PUBLISH_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                                    + "D1.PUBLISHER_NAME AS PUBLISHER_NAME, P.PARENT_ID AS PARENT_ID "
                                    + "FROM BL_PUBLIC_DOC D1, BL_DOC_PARENTS P "
                                    + "WHERE P.SPACE_UUID=? AND P.DOC_ID=D1.UUID "
                                    + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL O "
                                    + "WHERE O.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

            statement.setString(1, strSpaceId);
            statement.setString(2, strSpaceId);

            rs = statement.executeQuery();

            // Content type and UTF-8 encoding are set before getWriter, because the servlet API
            // applies the character encoding only to writers obtained afterwards. HTTP caches
            // treat an Expires value of -1 as already expired.
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.addHeader("Expires", "-1");
            // The writer is flushed but not closed, which leaves it to the container.
            PrintWriter out = response.getWriter();

            // write json start symbol
            StringBuffer buffer = new StringBuffer();
            // The opening {"documents":[ is written by hand because the array elements are
            // streamed one at a time; the closing ]} follows the loop.
            buffer.append("{");
            buffer.append("\"");
            buffer.append("documents");
            buffer.append("\"");
            buffer.append(":");
            buffer.append("[");
            out.write(buffer.toString());

            // firstIn puts a comma before every object except the first, so the array is valid
            // JSON for zero, one or many rows.
            boolean firstIn = true;
            while (rs.next()) {
                if (firstIn) {
                    firstIn = false;
                } else {
                    out.write(",");
                }

                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("UUID"));
                jObj.put("name", rs.getString("NAME"));
                jObj.put("desc", rs.getString("DESCRIPTION"));
                jObj.put("type", rs.getString("TYPE"));
                // A missing subtype is sent as an empty string rather than null.
                String subType = rs.getString("SUBTYPE");
                if (subType != null) {
                    jObj.put("subType", rs.getString("SUBTYPE"));
                } else {
                    jObj.put("subType", "");
                }

                jObj.put("version", rs.getLong("VERSION"));

                String creationDate = rs.getString("CREATION_DATE");
                // Each date goes out twice: as the number from DateUtil.getTime and as localized
                // text. An offset of 0 uses the locale-only form; any other offset is passed on.
                jObj.put("creationDateLong", DateUtil.getTime(creationDate));
                if (timeZoneOffset == 0) {
                    jObj.put("creationDate",
                            DateUtil.getLocalizedDateTime(creationDate, locale));
                } else {
                    jObj.put("creationDate", DateUtil.getLocalizedDateTime(
                            creationDate, locale, timeZoneOffset));
                }

                // PUBLISH_DATE and CREATION_DATE are both aliases of PUBLISHDATE, so the two dates
                // sent are equal.
                String publishUpdate = rs.getString("PUBLISH_DATE");
                jObj.put("publishDateLong", DateUtil.getTime(publishUpdate));
                if (timeZoneOffset == 0) {
                    jObj.put("publishDate", DateUtil.getLocalizedDateTime(
                            publishUpdate, locale));
                } else {
                    jObj.put("publishDate", DateUtil.getLocalizedDateTime(
                            publishUpdate, locale, timeZoneOffset));
                }

                jObj.put("publisherDN", rs.getString("PUBLISHER_DN"));
                jObj.put("publisherName", rs.getString("PUBLISHER_NAME"));
                jObj.put("tags", rs.getString("TAGS"));
                jObj.put("parentId", rs.getString("PARENT_ID"));

                // Objects are written as the rows are read, rather than collected into a JSONArray
                // first.
                out.write(jObj.serialize());
            }

            // end of json
            out.write("]");
            out.write("}");

            out.flush();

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
    }

    /**
     * Streams the documents the space can edit.
     */
    public void getSpaceCheckpointEditableDocuments(String strSpaceId,
            Locale locale, int timeZoneOffset, HttpServletResponse response)
            throws SQLException, IOException {
        getSpaceCheckpointDocuments(strSpaceId, locale, timeZoneOffset, true,
                response);
    }

    /**
     * Streams the documents the space can only read, leaving out published ones.
     */
    public void getSpaceCheckpointReadonlyDocuments(String strSpaceId,
            Locale locale, int timeZoneOffset, HttpServletResponse response)
            throws SQLException, IOException {
        getSpaceCheckpointDocuments(strSpaceId, locale, timeZoneOffset, false,
                response);
    }

    /**
     * Shared body of the two wrappers above, writing the same {"documents":[...]} envelope as
     * getSpacePublicDocuments. With editable true it selects documents with an ACL_LEVEL 1 entry
     * for the space. Otherwise it selects documents with an ACL_LEVEL 0 entry, leaving out any
     * that have a BL_PUBLIC_DOC row.
     */
    private void getSpaceCheckpointDocuments(String strSpaceId, Locale locale,
            int timeZoneOffset, boolean editable, HttpServletResponse response)
            throws SQLException, IOException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Both queries bind the space id twice: once for the parent link and once for the ACL
            // check.
            if (editable) {
                statement = connection
                        .prepareStatement(
                                "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                        + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                        + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                                        + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, D1.READONLY AS READONLY, "
                                        + "O.PARENT_ID AS PARENT_ID "
                                        + "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O "
                                        + "WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID "
                                        + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                                        + "WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            } else {
                statement = connection
                        .prepareStatement(
                                "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                        + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                        + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                                        + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, D1.READONLY AS READONLY, "
                                        + "O.PARENT_ID AS PARENT_ID "
                                        + "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O "
                                        + "WHERE O.SPACE_UUID=? AND O.DOC_ID=D1.UUID "
                                        + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                                        + "WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0) "
                                        + "AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC P WHERE P.UUID=D1.UUID)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            }

            statement.setString(1, strSpaceId);
            statement.setString(2, strSpaceId);

            rs = statement.executeQuery();

            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.addHeader("Expires", "-1");
            PrintWriter out = response.getWriter();

            // write json start symbol
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            buffer.append("\"");
            buffer.append("documents");
            buffer.append("\"");
            buffer.append(":");
            buffer.append("[");
            out.write(buffer.toString());

            boolean firstIn = true;
            while (rs.next()) {
                if (firstIn) {
                    firstIn = false;
                } else {
                    out.write(",");
                }

                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("UUID"));
                jObj.put("name", rs.getString("NAME"));
                jObj.put("desc", rs.getString("DESCRIPTION"));
                jObj.put("type", rs.getString("TYPE"));
                String subType = rs.getString("SUBTYPE");
                if (subType != null) {
                    jObj.put("subType", rs.getString("SUBTYPE"));
                } else {
                    jObj.put("subType", "");
                }

                jObj.put("version", rs.getLong("VERSION"));

                String creationDate = rs.getString("CREATION_DATE");
                jObj.put("creationDateLong", DateUtil.getTime(creationDate));
                if (timeZoneOffset == 0) {
                    jObj.put("creationDate",
                            DateUtil.getLocalizedDateTime(creationDate, locale));
                } else {
                    jObj.put("creationDate", DateUtil.getLocalizedDateTime(
                            creationDate, locale, timeZoneOffset));
                }

                String lastUpdate = rs.getString("LASTUPDATE");
                jObj.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
                if (timeZoneOffset == 0) {
                    jObj.put("lastUpdate",
                            DateUtil.getLocalizedDateTime(lastUpdate, locale));
                } else {
                    jObj.put("lastUpdate", DateUtil.getLocalizedDateTime(
                            lastUpdate, locale, timeZoneOffset));
                }

                // The lock state depends on LOCKEDBY_NAME alone. A non-null name sets locked to
                // true and userLocked to that name; no DN is sent.
                String lockedName = rs.getString("LOCKEDBY_NAME");
                if (lockedName != null) {
                    jObj.put("locked", true);
                    jObj.put("userLocked", lockedName);
                } else {
                    jObj.put("locked", false);
                }

                jObj.put("lastUpdatedBy", rs.getString("UPDATEDBY"));
                jObj.put("tags", rs.getString("TAGS"));
                jObj.put("parentId", rs.getString("PARENT_ID"));

                // Only the editable list reports readOnlyLock, true when READONLY is 1. Read-only
                // entries carry editable false and no readOnlyLock key.
                if (editable) {
                    jObj.put("editable", true);

                    short shortReadOnly = rs.getShort("READONLY");

                    if (shortReadOnly == 1) {
                        jObj.put("readOnlyLock", true);
                    } else {
                        jObj.put("readOnlyLock", false);
                    }
                } else {
                    jObj.put("editable", false);
                }

                out.write(jObj.serialize());
            }

            // end of json
            out.write("]");
            out.write("}");

            out.flush();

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
    }

    /**
     * Streams the documents the space can edit whose READONLY is 0, optionally limited to the
     * given types. The JSON shape is the same as getSpaceCheckpointDocuments with editable true.
     */
    public void getSpaceCheckpointDocumentsWithoutReadLock(String strSpaceId,
            Locale locale, int timeZoneOffset, HttpServletResponse response,
            JSONArray types) throws SQLException, IOException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            String strSQL = "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                    + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                    + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                    + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, D1.READONLY AS READONLY, "
                    + "O.PARENT_ID AS PARENT_ID "
                    + "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O "
                    + "WHERE D1.READONLY=0 AND O.SPACE_UUID=? AND O.DOC_ID=D1.UUID "
                    + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                    + "WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)";

            StringBuffer typeWhereClause = new StringBuffer();
            if (types != null && types.size() > 0) {
                // Two types give " AND D1.TYPE IN (?,?)". A null or empty array adds no type
                // condition.
                typeWhereClause.append(" AND D1.TYPE IN (");
                for (int i = 0; i < types.size(); i++) {
                    if (i > 0) {
                        typeWhereClause.append(",");
                    }

                    typeWhereClause.append("?");
                }

                typeWhereClause.append(")");
            }

            strSQL += typeWhereClause.toString();

            statement = connection.prepareStatement(strSQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            statement.setString(1, strSpaceId);
            statement.setString(2, strSpaceId);

            if (types != null && types.size() > 0) {
                for (int i = 0; i < types.size(); i++) {
                    // Type values start at position 3, because positions 1 and 2 hold the space
                    // id.
                    statement.setString(i + 3, (String) types.get(i));
                }
            }

            rs = statement.executeQuery();

            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            response.addHeader("Expires", "-1");
            PrintWriter out = response.getWriter();

            // write json start symbol
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            buffer.append("\"");
            buffer.append("documents");
            buffer.append("\"");
            buffer.append(":");
            buffer.append("[");
            out.write(buffer.toString());

            boolean firstIn = true;
            while (rs.next()) {
                if (firstIn) {
                    firstIn = false;
                } else {
                    out.write(",");
                }

                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("UUID"));
                jObj.put("name", rs.getString("NAME"));
                jObj.put("desc", rs.getString("DESCRIPTION"));
                jObj.put("type", rs.getString("TYPE"));
                String subType = rs.getString("SUBTYPE");
                if (subType != null) {
                    jObj.put("subType", rs.getString("SUBTYPE"));
                } else {
                    jObj.put("subType", "");
                }

                jObj.put("version", rs.getLong("VERSION"));

                String creationDate = rs.getString("CREATION_DATE");
                jObj.put("creationDateLong", DateUtil.getTime(creationDate));
                if (timeZoneOffset == 0) {
                    jObj.put("creationDate",
                            DateUtil.getLocalizedDateTime(creationDate, locale));
                } else {
                    jObj.put("creationDate", DateUtil.getLocalizedDateTime(
                            creationDate, locale, timeZoneOffset));
                }

                String lastUpdate = rs.getString("LASTUPDATE");
                jObj.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
                if (timeZoneOffset == 0) {
                    jObj.put("lastUpdate",
                            DateUtil.getLocalizedDateTime(lastUpdate, locale));
                } else {
                    jObj.put("lastUpdate", DateUtil.getLocalizedDateTime(
                            lastUpdate, locale, timeZoneOffset));
                }

                String lockedName = rs.getString("LOCKEDBY_NAME");
                if (lockedName != null) {
                    jObj.put("locked", true);
                    jObj.put("userLocked", lockedName);
                } else {
                    jObj.put("locked", false);
                }

                jObj.put("lastUpdatedBy", rs.getString("UPDATEDBY"));
                jObj.put("tags", rs.getString("TAGS"));
                jObj.put("parentId", rs.getString("PARENT_ID"));

                jObj.put("editable", true);

                short shortReadOnly = rs.getShort("READONLY");

                // Because of the READONLY=0 filter, every row sent here has readOnlyLock false.
                if (shortReadOnly == 1) {
                    jObj.put("readOnlyLock", true);
                } else {
                    jObj.put("readOnlyLock", false);
                }

                out.write(jObj.serialize());
            }

            // end of json
            out.write("]");
            out.write("}");

            out.flush();

            rs.close();
            statement.close();

        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
        }
    }

    /**
     * Opens a connection and delegates to the connection-taking update, which prepares and closes
     * its own statement.
     */
    @Override
    public int update(String strDocId, long version, HashMap data)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            cnt = update(connection, strDocId, version, data);
        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        return cnt;
    }

    /**
     * Updates the BL_DOCUMENT row with this exact UUID and VERSION, if it is not marked for
     * deletion, setting only the columns whose keys appear in data; returns the rows changed, 0
     * when nothing matches. Keys map as name to NAME, type to TYPE, subType to SUBTYPE, desc to
     * DESCRIPTION, version to VERSION, HRUID to ID and nameSpace to NAMESPACE. Other keys such as
     * "tags" are ignored, and the caller's connection stays open.
     */
    public int update(Connection connection, String strDocId, long version,
            HashMap data) throws SQLException {
        PreparedStatement statement = null;
        int cnt = 0;

        try {
            StringBuffer updateSQL = new StringBuffer("UPDATE BL_DOCUMENT ");
            String whereClause = " WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
            PreparedStatementParameter param;
            Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
            // bFirstSet decides whether a column opens the SET clause or follows a comma, so any
            // subset of the keys, in this fixed order, yields one SET list.
            boolean bFirstSet = true;

            if (data.containsKey("name")) {
                updateSQL.append(" SET NAME=? ");
                bFirstSet = false;
                param = new PreparedStatementParameter("String",
                        (String) data.get("name"));
                parameters.add(param);
            }

            if (data.containsKey("type")) {
                if (!bFirstSet) {
                    updateSQL.append(", TYPE=?");
                } else {
                    updateSQL.append(" SET TYPE=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String",
                        (String) data.get("type"));
                parameters.add(param);
            }

            if (data.containsKey("subType")) {
                if (!bFirstSet) {
                    updateSQL.append(", SUBTYPE=?");
                } else {
                    updateSQL.append(" SET SUBTYPE=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String",
                        (String) data.get("subType"));
                parameters.add(param);
            }

            if (data.containsKey("desc")) {
                if (!bFirstSet) {
                    updateSQL.append(", DESCRIPTION=?");
                } else {
                    updateSQL.append(" SET DESCRIPTION=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String",
                        (String) data.get("desc"));
                parameters.add(param);
            }

            // The value must be a Long, since it is cast. A new VERSION can be written while the
            // WHERE still matches the old one, which is how cloneAndUpdate renumbers its copy.
            if (data.containsKey("version")) {
                if (!bFirstSet) {
                    updateSQL.append(", VERSION=?");
                } else {
                    updateSQL.append(" SET VERSION=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("long",
                        ((Long) data.get("version")).longValue());
                parameters.add(param);
            }

            if (data.containsKey("HRUID")) {
                if (!bFirstSet) {
                    updateSQL.append(", ID=?");
                } else {
                    updateSQL.append(" SET ID=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String",
                        (String) data.get("HRUID"));
                parameters.add(param);
            }

            if (data.containsKey("nameSpace")) {
                if (!bFirstSet) {
                    updateSQL.append(", NAMESPACE=?");
                } else {
                    updateSQL.append(" SET NAMESPACE=? ");
                    bFirstSet = false;
                }

                param = new PreparedStatementParameter("String",
                        (String) data.get("nameSpace"));
                parameters.add(param);
            }

            // Example: data holding desc and version gives "UPDATE BL_DOCUMENT  SET DESCRIPTION=?
            // , VERSION=? WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0".
            updateSQL.append(whereClause);

            statement = connection.prepareStatement(updateSQL.toString());

            BScapeJDBCHelper.setParameters(statement, parameters);
            // The key values come after all SET values, at positions n + 1 and n + 2 for n set
            // columns.
            statement.setString(parameters.size() + 1, strDocId);
            statement.setLong(parameters.size() + 2, version);
            cnt = statement.executeUpdate();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return cnt;
    }

    /**
     * This method is used for Document Lock; operation could be either lock
     * or unlock.
     */
    public boolean updateDocumentLock(String docID, String userDN,
            String userName, boolean lock, String strSpaceId)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        boolean result = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Locking writes the holder DN in lowercase, the name as both lock name and last
            // editor, the current ISO date and the space. It does not check who held the lock
            // before, so any row not marked for deletion is taken over.
            if (lock) {
                statement = connection
                        .prepareStatement("UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND MARKFORDELETE=0");
                statement.setString(1, userDN.toLowerCase());
                statement.setString(2, userName);
                statement.setString(3, userName);
                statement.setString(4, DateUtil.getCurrentISODate());
                statement.setString(5, strSpaceId);
                statement.setString(6, docID);
            } else {
                // Unlocking clears the four lock columns only when LOCKEDBY_DN equals the caller's
                // lowercased DN. A lock held by someone else stays, and the method returns false;
                // LAST_EDITOR is left as it is.
                statement = connection
                        .prepareStatement("UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=? WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0");
                statement.setNull(1, Types.VARCHAR);
                statement.setNull(2, Types.VARCHAR);
                statement.setNull(3, Types.VARCHAR);
                statement.setNull(4, Types.VARCHAR);
                statement.setString(5, docID);
                statement.setString(6, userDN.toLowerCase());
            }

            statement.execute();
            // True when at least one row changed. False for an unknown or deleted document, or for
            // an unlock by someone who does not hold the lock.
            result = statement.getUpdateCount() != 0;
        } finally {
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
     * Same as updateDocumentLock but also writes READONLY. On unlock the flag is written only
     * together with the release, so a caller who does not hold the lock changes neither.
     */
    public boolean updateDocumentLockForImportReadOnlyDoc(String docID,
            String userDN, String userName, boolean lock, String strSpaceId,
            short readOnly) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        boolean result = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            if (lock) {
                statement = connection
                        .prepareStatement("UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LAST_EDITOR=?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND MARKFORDELETE=0");
                statement.setString(1, userDN.toLowerCase());
                statement.setString(2, userName);
                statement.setString(3, userName);
                statement.setString(4, DateUtil.getCurrentISODate());
                statement.setString(5, strSpaceId);
                statement.setShort(6, readOnly);
                statement.setString(7, docID);
            } else {
                statement = connection
                        .prepareStatement("UPDATE BL_DOC_INFO SET LOCKEDBY_DN = ?, LOCKEDBY_NAME = ?, LOCKED_DATE = ?, LOCKEDBY_SPACE=?, READONLY=?  WHERE UUID=? AND LOCKEDBY_DN = ? AND MARKFORDELETE=0");
                statement.setNull(1, Types.VARCHAR);
                statement.setNull(2, Types.VARCHAR);
                statement.setNull(3, Types.VARCHAR);
                statement.setNull(4, Types.VARCHAR);
                statement.setShort(5, readOnly);
                statement.setString(6, docID);
                statement.setString(7, userDN.toLowerCase());
            }

            statement.execute();
            result = statement.getUpdateCount() != 0;
        } finally {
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
     * This method is used for Document Lock. It locks the record using a DB
     * row lock and throws an exception if admin lock is needed.
     * 
     * @param docID
     * @param lock
     *            If lock attempt is made(click lock button or doc is opened for
     *            edit)
     * @param ignoreReadOnlyFlag
     * @return a member object holding the lock owner, or null if the document
     *         is not found. The member DN may be null if the document is not
     *         locked.
     * @throws SQLException
     * @throws DocumentLockException
     *             if doc is marked read-only and ignoreReadOnlyFlag is false
     *             and lock is true.
     */
    public Member lockDocumentRow(String docID, boolean lock,
            boolean ignoreReadOnlyFlag, Locale locale) throws SQLException,
            DocumentLockException {
        Connection connection = null;
        PreparedStatement statement = null;
        Member member = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // FOR UPDATE asks the database to lock the BL_DOC_INFO row for the transaction on this
            // connection while the current holder is read.
            String sqlString = "SELECT LOCKEDBY_DN, LOCKEDBY_NAME, READONLY FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 FOR UPDATE";

            // Databases other than Oracle get the WITH RS isolation clause appended after FOR
            // UPDATE.
            if (!BScapeServerApp.isOracle()) {
                sqlString += " WITH RS";
            }

            statement = connection.prepareStatement(sqlString);

            statement.setString(1, docID);

            ResultSet rs = statement.executeQuery();

            // No row, or a row marked for deletion, leaves member null.
            if (rs.next()) {
                // getShort returns 0 for SQL NULL, so only a stored 1 counts as read-only.
                boolean readOnly = rs.getShort("READONLY") == 1;

                // If doc is marked read-only, throw an exception if we are
                // trying to lock and
                // we are not granted admin lock.
                // Exception must not be thrown for other cases such as unlock,
                // or
                // different doc locking/unlocking by different users
                if (readOnly && !ignoreReadOnlyFlag && lock) {
                    throw new DocumentLockException(Messages.getMessage(
                            "BCSP4004E", locale));
                }

                // Create member object
                member = new Member();
                // The member carries the current holder: the DN as member_dn and the name as CN,
                // both null for an unlocked document. This method only reads and writes no lock
                // columns.
                member.setMember_dn(rs.getString("LOCKEDBY_DN"));
                member.setCN(rs.getString("LOCKEDBY_NAME"));
            }

        } finally {
            if (statement != null) {
                statement.close();
            }

            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        return member;
    }

    /**
     * This method is used for Document Lock for both lock and unlock
     */

    public boolean canUpdateDocument(String docID, String userName)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;

        boolean result = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // True when the document's LOCKEDBY_DN equals the lowercased userName argument, so
            // callers must pass the holder's DN in that parameter. An unlocked, unknown or
            // other-held document gives false, and MARKFORDELETE is not checked.
            statement = connection
                    .prepareStatement("SELECT LOCKEDBY_DN FROM BL_DOC_INFO WHERE UUID=? AND LOCKEDBY_DN = ?");

            statement.setString(1, docID);
            // Lowercased because updateDocumentLock stores holder DNs in lowercase.
            statement.setString(2, userName.toLowerCase());

            ResultSet rs = statement.executeQuery();

            if (rs.next()) {
                result = true;
            }

            statement.execute();
        } finally {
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
     * Cascade with migration false, so ownerships, ACL entries and parent placement are removed as
     * well.
     */
    private void cascadeDelete(String docId) throws SQLException {
        cascadeDelete(docId, false);
    }

    /**
     * Removes the document's dependent rows one access bean at a time, in a fixed order: task UI,
     * content, tags, attributes, visual attributes, visualizations, outgoing links and
     * associations, attachments, relationships, nodes, history and checkpoint versions. Then come
     * the ownership, ACL and parent rows unless migration is true, and finally the published copy
     * and its checkpoint and public nodes. An exception stops the chain, and the later beans are
     * not called.
     */
    private void cascadeDelete(String docId, boolean migration)
            throws SQLException {
        // delete UserTaskUI
        UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
        userTaskUIAccessBean.delete(docId);

        // delete DocumentContent
        DocumentContentAccessBean docContentAccessBean = new DocumentContentAccessBean();
        docContentAccessBean.deleteByDocId(docId);

        // delete tag
        TagAccessBean tagAccessBean = new TagAccessBean();
        tagAccessBean.deleteByDocId(docId);

        // delete attribute
        AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
        attributeAccessBean.deleteByDocId(docId);

        // delete VisualAttribute
        VisualAttributeAccessBean vattrAccessBean = new VisualAttributeAccessBean();
        vattrAccessBean.deleteByDocId(docId);

        // delete visualization
        VisualizationAccessBean visualizationAccessBean = new VisualizationAccessBean();
        visualizationAccessBean.deleteByDocId(docId);

        // delete link
        LinkAccessBean linkAccessBean = new LinkAccessBean();
        // Only rows where this document is the source are removed. Links and associations from
        // other documents that point to it are not touched here.
        linkAccessBean.deleteBySourceDocId(docId);

        // delete association
        AssociationAccessBean associaitonAccessBean = new AssociationAccessBean();
        associaitonAccessBean.deleteBySourceDocId(docId);

        // delete document attachment
        AttachmentAccessBean attachmentAccessBean = new AttachmentAccessBean();
        attachmentAccessBean.deleteByDocId(docId);

        // delete document relationship
        RelationshipAccessBean relationshipAccessBean = new RelationshipAccessBean();
        relationshipAccessBean.deleteByDocId(docId);

        NodeAccessBean nodeAccessBean = new NodeAccessBean();
        nodeAccessBean.deleteByDocId(docId);

        // delete document History
        DocumentHistoryAccessBean docHistoryAccessBean = new DocumentHistoryAccessBean();
        docHistoryAccessBean.deleteByDocId(docId);

        // delete Check point version
        ChkPointVersionAccessBean chkptVersionAccessBean = new ChkPointVersionAccessBean();
        chkptVersionAccessBean.delete(docId);

        // With migration true, these three kinds of rows stay in place.
        if (!migration) {
            // delete doc_ownerships
            DocOwnershipsAccessBean docOwnershipAccessBean = new DocOwnershipsAccessBean();
            docOwnershipAccessBean.deleteByDocId(docId);

            // delete doc ACL
            DocumentACLAccessBean docACLAccessBean = new DocumentACLAccessBean();
            docACLAccessBean.deleteByDocId(docId);

            // delete doc parent id
            DocumentLocationAccessBean locationAccessBean = new DocumentLocationAccessBean();
            locationAccessBean.deleteByDocId(docId);
        }

        // delete public doc in BL_PUBLIC_DOC
        PublicDocumentAccessBean publicAccessBean = new PublicDocumentAccessBean();
        // The published copy goes even during migration, so a migrated document is no longer
        // listed as public until it is published again.
        publicAccessBean.delete(docId);

        NodeAccessBean nodeAccessBean1 = new NodeAccessBean();
        nodeAccessBean1.deleteChkptAndPublicNode(docId);
    }

    /**
     * MAX(VERSION) over all rows of the UUID on the caller's connection, including rows marked for
     * deletion. For an unknown UUID, MAX yields SQL NULL and getLong maps NULL to 0, so the result
     * is 0.
     */
    public long getLatestVersion(Connection connection, String nodeId)
            throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        long latestVersion = 0;

        try {
            statement = connection
                    .prepareStatement("SELECT MAX(VERSION) FROM BL_DOCUMENT WHERE UUID=?");
            statement.setString(1, nodeId);

            rs = statement.executeQuery();

            if (rs.next()) {
                latestVersion = rs.getLong(1);
            }
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        return latestVersion;
    }

    /**
     * When BScapeServerApp.needCleanupAutoSave() is true, removes the auto-saved intermediate
     * versions between lastCheckpoint and the newest version: first from BL_DOCUMENT, then from
     * each part table on the same connection. The history cleanup with latestHistory runs whether
     * or not the flag is set.
     */
    public void autosaveCleanup(String docId, long lastCheckpoint,
            long latestHistory, boolean isFormDoc) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            if (BScapeServerApp.needCleanupAutoSave()) {
                // Deletes rows strictly above lastCheckpoint and strictly below the newest
                // version. With versions 3, 4, 5 and 6 and lastCheckpoint 3, rows 4 and 5 go while
                // 3 and 6 stay.
                statement = connection
                        .prepareStatement("DELETE FROM BL_DOCUMENT D1 WHERE UUID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE D1.UUID=D2.UUID) AND VERSION>?");

                statement.setString(1, docId);
                statement.setLong(2, lastCheckpoint);

                statement.execute();
                statement.close();

                // Form documents also clean their user task UI rows, while visual attributes,
                // visualizations, relationships and nodes are cleaned only for other documents.
                // Tags, attachments, attributes, links and associations are cleaned for both
                // kinds.
                if (isFormDoc) {
                    // cleanup bl_usertaskui
                    UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
                    userTaskUIAccessBean.autosaveCleanup(connection, docId,
                            lastCheckpoint);
                }

                // cleanup tags
                TagAccessBean tagAccessBean = new TagAccessBean();
                tagAccessBean
                        .autosaveCleanup(connection, docId, lastCheckpoint);

                // cleanup document attachment
                AttachmentAccessBean attachmentAccessBean = new AttachmentAccessBean();
                attachmentAccessBean.autosaveCleanup(connection, docId,
                        lastCheckpoint);

                // cleanup attributes
                AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
                attributeAccessBean.autosaveCleanup(connection, docId,
                        lastCheckpoint);

                if (!isFormDoc) {
                    // cleanup bl_visual_attribute
                    VisualAttributeAccessBean vattrAccessBean = new VisualAttributeAccessBean();
                    vattrAccessBean.autosaveCleanup(connection, docId,
                            lastCheckpoint);

                    // cleanup visualizations
                    VisualizationAccessBean visualizationAccessBean = new VisualizationAccessBean();
                    visualizationAccessBean.autosaveCleanup(connection, docId,
                            lastCheckpoint);
                }

                // cleanup links
                LinkAccessBean linkAccessBean = new LinkAccessBean();
                linkAccessBean.autosaveCleanup(connection, docId,
                        lastCheckpoint);

                if (!isFormDoc) {
                    // cleanup document relationship
                    RelationshipAccessBean relationshipAccessBean = new RelationshipAccessBean();
                    relationshipAccessBean.autosaveCleanup(connection, docId,
                            lastCheckpoint);
                }

                // cleanup Association
                AssociationAccessBean associationAccessBean = new AssociationAccessBean();
                associationAccessBean.autosaveCleanup(connection, docId,
                        lastCheckpoint);

                if (!isFormDoc) {
                    NodeAccessBean nodeAccessBean = new NodeAccessBean();
                    nodeAccessBean.autosaveCleanup(connection, docId,
                            lastCheckpoint);
                }
            }

            // History is trimmed with both lastCheckpoint and latestHistory, outside the
            // needCleanupAutoSave check.
            DocumentHistoryAccessBean docHistoryAccessBean = new DocumentHistoryAccessBean();
            docHistoryAccessBean.autosaveCleanup(connection, docId,
                    lastCheckpoint, latestHistory);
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
     * Discards the auto-saved changes of the document: every row of the document and its parts at
     * or above version (the next major version after its last checkpoint), its history entries
     * and its auto-save log from there on. removeSession tells that the caller has already ended
     * the form session of the document; the rows are discarded either way.
     */
    public void autosaveDiscard(String docId, long version, boolean removeSession)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        // Every statement in this array is bound with docId at position 1 and version at position
        // 2, so any entry added must take exactly those two parameters in that order. BL_DOCUMENT
        // is discarded first and history last.
        String[] discards = { BScapeDeleteStatements.AUTOSAVE_DOCUMENT_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_NODE_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_RELATIONSHIP_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_ATTACHMENT_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_ATTRIBUTE_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_VISUALATTR_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_VISUALIZATION_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_TAG_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_ASSOCIATION_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_LINK_DISCARD,
                BScapeDeleteStatements.AUTOSAVE_DOC_HISTORY_DISCARD };

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            for (String discard : discards) {
                statement = connection.prepareStatement(discard);
                statement.setString(1, docId);
                statement.setLong(2, version);
                statement.execute();
                statement.close();
                // Setting the variable to null after each close keeps finally from closing it
                // again; it is non-null only while a statement is open.
                statement = null;
            }
            // The auto-save log comes last, cleared through AutoSaveLogAccessBean on this
            // connection with the same docId and version.
            new AutoSaveLogAccessBean().autosaveDiscard(connection, docId, version);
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
     * Restores the document as of revertTo. It inserts a copy of the row with the largest VERSION
     * not above revertTo under a new version, DocumentUtil.getNextDocMajorVersion(latestVersion),
     * which is written into the SQL text as a number. Nothing is inserted when no row lies above
     * revertTo and at or below latestVersion, or when the source row is marked for deletion.
     */
    public void revert(String docId, long revertTo, long latestVersion)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            StringBuffer buffer = new StringBuffer("INSERT INTO BL_DOCUMENT ");
            buffer.append("( UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, VERSION, SPACE_UUID, ORG_DN, ID, NAMESPACE) ");
            buffer.append(" SELECT UUID, NAME, TYPE, SUBTYPE, DESCRIPTION, ");
            buffer.append(DocumentUtil.getNextDocMajorVersion(latestVersion));
            buffer.append(", SPACE_UUID, ORG_DN, ID, NAMESPACE FROM BL_DOCUMENT T1 WHERE ");
            // The IN subquery only checks that the document has a version in (revertTo,
            // latestVersion]. With revertTo 2 and latestVersion 7, a row at 5 makes the newest row
            // at or below 2 be copied.
            buffer.append(" UUID IN (SELECT UUID FROM BL_DOCUMENT WHERE UUID=? AND VERSION > ? AND VERSION <=?)");
            buffer.append(" AND VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");

            statement = connection.prepareStatement(buffer.toString());

            // Parameters: docId, revertTo and latestVersion for the range check, then revertTo
            // again for choosing the version.
            statement.setString(1, docId);
            statement.setLong(2, revertTo);
            statement.setLong(3, latestVersion);
            statement.setLong(4, revertTo);

            statement.executeUpdate();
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
     * Puts "name" and "desc" of the row with the largest VERSION not above latestHistory into the
     * caller's JSON object. When there is no such row, or it is marked for deletion, data is left
     * unchanged.
     */
    public void getNameAndDescByDocIdAndVersion(String docId,
            long latestHistory, JSONObject data) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            statement = connection
                    .prepareStatement("SELECT NAME, DESCRIPTION FROM BL_DOCUMENT T1 WHERE UUID=? AND VERSION=(SELECT MAX(VERSION) FROM BL_DOCUMENT T2 WHERE T1.UUID=T2.UUID AND VERSION<=?) AND MARKFORDELETE=0");

            statement.setString(1, docId);
            statement.setLong(2, latestHistory);

            rs = statement.executeQuery();

            if (rs.next()) {
                data.put("name", rs.getString("NAME"));
                data.put("desc", rs.getString("DESCRIPTION"));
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
    }

    /**
     * Opens a connection and asks isPublic(connection, docId).
     */
    public boolean isPublic(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        boolean result = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            result = isPublic(connection, docId);
        } finally {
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
     * Returns the VERSION of the published copy, or -1 when the document has no BL_PUBLIC_DOC row.
     */
    public long getPublicVersion(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        long version = -1;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement(" SELECT VERSION  FROM BL_PUBLIC_DOC "
                            + "WHERE UUID=? ");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                version = rs.getLong("VERSION");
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

        return version;
    }

    /**
     * True when BL_PUBLIC_DOC has any row for the UUID; the caller's connection stays open.
     */
    public boolean isPublic(Connection connection, String docId)
            throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean isPublic = false;

        try {
            statement = connection
                    .prepareStatement(" SELECT VERSION  FROM BL_PUBLIC_DOC "
                            + "WHERE UUID=? ");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                isPublic = true;
            }
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        return isPublic;
    }

    /**
     * Returns {"totalRows": n, "spaces": [...]}, where each space is an object with "id" and
     * "name", for one page of the spaces holding an ACL entry for the document, ordered by space
     * name. aclLevel "read" selects ACL_LEVEL 0 entries; any other value, null included, selects
     * ACL_LEVEL 1.
     */
    public JSONObject getSpacesWithReadOrEditAcl(String docId, int firstRow,
            int lastRow, String aclLevel) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray spaces = new JSONArray();
        int totalRows = 0;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            String strSQL = "SELECT T1.UUID, T1.NAME  FROM BL_SPACE "
                    + "T1, BL_DOC_ACL T2 WHERE T1.UUID=T2.SPACE_UUID "
                    + "AND T2.DOC_ID=? AND T2.ACL_LEVEL=1 ORDER BY NAME";

            if ("read".equals(aclLevel)) {
                strSQL = "SELECT T1.UUID, T1.NAME "
                        + "FROM BL_SPACE T1, BL_DOC_ACL T2 "
                        + "WHERE T1.UUID=T2.SPACE_UUID AND T2.DOC_ID=? "
                        + "AND T2.ACL_LEVEL=0 ORDER BY NAME";
            }

            statement = connection.prepareStatement(strSQL,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            statement.setString(1, docId);
            rs = statement.executeQuery();

            if (rs.next()) {
                rs.last();
                totalRows = rs.getRow();
                rs.beforeFirst();
            }

            // Paging as in the other paged methods: firstRow and lastRow are 1-based, a start past
            // the end is pulled back by the page size, and the end is clipped to totalRows.
            int pageSize = lastRow - firstRow;
            if (firstRow > totalRows)
                firstRow = totalRows - pageSize;
            if (lastRow > totalRows)
                lastRow = totalRows;

            if (rs.next()) {
                if ((firstRow - 1) > 0) {
                    rs.absolute(firstRow - 1);
                } else {
                    rs.beforeFirst();
                }
            }
            for (int currentRow = firstRow; currentRow <= lastRow; currentRow++) {
                if (!rs.next())
                    break;

                JSONObject spaceJSON = new JSONObject();
                spaceJSON.put("id", rs.getString("UUID"));
                spaceJSON.put("name", rs.getString("NAME"));
                spaces.add(spaceJSON);
            }

            rs.close();
            statement.close();

            // totalRows is the full count, not the size of the page.
            result.put("totalRows", totalRows);
            result.put("spaces", spaces);
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        if (connection != null) {
            DBConnectionFactory.getInstance().closeConnection(connection);
        }

        return result;
    }

    /**
     * ORG_DN of a document not marked for deletion, or null.
     */
    public String getDocOrgDN(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String orgDN = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("SELECT ORG_DN FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                orgDN = rs.getString("ORG_DN");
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

        return orgDN;
    }

    /**
     * True when a BL_DOC_INFO row exists and is not marked for deletion.
     */
    public boolean isDocExists(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean bExist = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("SELECT UUID FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                bExist = true;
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

        return bExist;
    }

    /**
     * Looks in BL_DOC_CONTENT for a row with the UUID and the given PUBLICDOC value. The caller's
     * int is compared as it is, and MARKFORDELETE is not considered.
     */
    public boolean isDocContentExists(String docId, int isPublicDoc)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean bExist = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("SELECT UUID FROM BL_DOC_CONTENT WHERE UUID=? AND PUBLICDOC=?");
            statement.setString(1, docId);
            statement.setInt(2, isPublicDoc);

            rs = statement.executeQuery();

            if (rs.next()) {
                bExist = true;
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

        return bExist;
    }

    /**
     * Returns the lock holder DN, name and lock date from BL_DOC_INFO, or null for an unknown or
     * deleted document. The other DocumentActivity fields stay unset, and the caller's connection
     * stays open.
     */
    public DocumentActivity getDocumentLockInfo(Connection connection,
            String docId) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;
        DocumentActivity docInfo = null;

        try {
            statement = connection
                    .prepareStatement("SELECT * FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 ");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                docInfo = new DocumentActivity();
                docInfo.setLockedByDN(rs.getString("LOCKEDBY_DN"));
                docInfo.setLockedByName(rs.getString("LOCKEDBY_NAME"));
                docInfo.setLockedDate(rs.getString("LOCKED_DATE"));
            }
        } finally {
            if (rs != null) {
                rs.close();
            }

            if (statement != null) {
                statement.close();
            }
        }

        return docInfo;
    }

    /**
     * Same lookup, on a connection of its own.
     */
    public DocumentActivity getDocumentLockInfo(String docId)
            throws SQLException {
        Connection connection = null;
        DocumentActivity docInfo = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            docInfo = getDocumentLockInfo(connection, docId);
        } finally {
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }

        return docInfo;
    }

    /**
     * Drops superseded versions up to a checkpoint: every BL_DOCUMENT row below the newest version
     * not above longCheckpoint is deleted, then each part table is cleaned on the same connection,
     * with history last. Unlike autosaveCleanup, it does not check needCleanupAutoSave, and it
     * also cleans document content.
     */
    public void checkpointCleanup(String docId, long longCheckpoint,
            boolean isFormDoc) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
        
            // With versions 1, 2, 3, 5 and 6 and longCheckpoint 4, the newest version at or below
            // 4 is 3, so rows 1 and 2 are deleted and 3, 5 and 6 remain. When longCheckpoint is
            // below every version, the subquery yields NULL and nothing is deleted.
            statement = connection
                    .prepareStatement("DELETE FROM BL_DOCUMENT D1 WHERE "
                            + "UUID=? AND VERSION<(SELECT MAX(VERSION) FROM BL_DOCUMENT D2 WHERE "
                            + "D1.UUID=D2.UUID AND VERSION<=?)");

            statement.setString(1, docId);
            statement.setLong(2, longCheckpoint);

            statement.execute();
            statement.close();
            
            // Form documents clean their user task UI rows; visual attributes, visualizations,
            // relationships and nodes are cleaned only for other documents.
            if (isFormDoc) {
                // cleanup bl_usertaskui
                UserTaskUIAccessBean userTaskUIAccessBean = new UserTaskUIAccessBean();
                userTaskUIAccessBean.checkpointCleanup(connection, docId,
                        longCheckpoint);
            }

            // cleanup document content
            DocumentContentAccessBean docContentAccessBean = new DocumentContentAccessBean();
            docContentAccessBean.checkpointCleanup(connection, docId,
                    longCheckpoint);

            // cleanup tags
            TagAccessBean tagAccessBean = new TagAccessBean();
            tagAccessBean.checkpointCleanup(connection, docId,
                    longCheckpoint);
            
            // cleanup attributes
            AttributeAccessBean attributeAccessBean = new AttributeAccessBean();
            attributeAccessBean.checkpointCleanup(connection, docId,
                    longCheckpoint);
            if (!isFormDoc) {
                // cleanup visual attributes
                VisualAttributeAccessBean vattrAccessBean = new VisualAttributeAccessBean();
                vattrAccessBean.checkpointCleanup(connection, docId,
                        longCheckpoint);
            
                // cleanup visualizations
                VisualizationAccessBean visualizationAccessBean = new VisualizationAccessBean();
                visualizationAccessBean.checkpointCleanup(connection, docId,
                        longCheckpoint);
            }

            // cleanup links
            LinkAccessBean linkAccessBean = new LinkAccessBean();
            linkAccessBean.checkpointCleanup(connection, docId,
                    longCheckpoint);
            
            if (!isFormDoc) {
                // cleanup document relationships
                RelationshipAccessBean relationshipAccessBean = new RelationshipAccessBean();
                relationshipAccessBean.checkpointCleanup(connection, docId,
                         longCheckpoint);
            }            
            // cleanup Association
            AssociationAccessBean associationAccessBean = new AssociationAccessBean();
                associationAccessBean.checkpointCleanup(connection, docId,
                                longCheckpoint);
            if (!isFormDoc) {
                NodeAccessBean nodeAccessBean = new NodeAccessBean();
                nodeAccessBean.checkpointCleanup(connection, docId,
                    longCheckpoint);
            }
            
            DocumentHistoryAccessBean docHistoryAccessBean = new DocumentHistoryAccessBean();
            docHistoryAccessBean.checkpointCleanup(connection, docId, longCheckpoint);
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
     * Returns the listed documents that are locked, each as an object with its "id", "name",
     * "lockedby" (the name of the lock holder) and "lockedby_dn". docIds holds the ids as Strings;
     * an empty list gives an empty result.
     */
    public JSONArray getLockedDocuments(JSONArray docIds) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        JSONArray lockedDocs = new JSONArray();
        if (docIds.size() == 0) {
            return lockedDocs;
        }

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            StringBuffer sb = new StringBuffer(
                    "SELECT UUID, NAME, LOCKEDBY_NAME, LOCKEDBY_DN FROM BL_DOC_INFO WHERE UUID IN (");
            // One placeholder per id: three ids give "UUID IN (?,?,?)", bound from position 1 in
            // list order. Unknown or unlocked ids are left out, and MARKFORDELETE is not checked.
            for (int i = 0; i < docIds.size(); i++) {
                sb.append("?");
                if (i != docIds.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append(") AND LOCKEDBY_DN IS NOT NULL");

            statement = connection.prepareStatement(sb.toString());
            for (int i = 0; i < docIds.size(); i++) {
                statement.setString(i + 1, (String) docIds.get(i));
            }

            rs = statement.executeQuery();
            while (rs.next()) {
                JSONObject lockedDoc = new JSONObject();
                lockedDoc.put("id", rs.getString("UUID"));
                lockedDoc.put("name", rs.getString("NAME"));
                lockedDoc.put("lockedby", rs.getString("LOCKEDBY_NAME"));
                lockedDoc.put("lockedby_dn", rs.getString("LOCKEDBY_DN"));
                lockedDocs.add(lockedDoc);
            }
            return lockedDocs;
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
    }

    /**
     * True when at least one listed document is locked and its LOCKEDBY_SPACE is strSpaceId; locks
     * taken through another space do not count. Each list element is a JSON object whose "id"
     * entry is cast to String.
     */
    public boolean existsLockedDoc(List<JSONObject> strDocIds, String strSpaceId)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean result = false;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            StringBuffer sb = new StringBuffer(
                    "SELECT UUID FROM BL_DOC_INFO WHERE LOCKEDBY_SPACE=? AND UUID IN (");
            for (int i = 0; i < strDocIds.size(); i++) {
                sb.append("?");
                if (i != strDocIds.size() - 1) {
                    sb.append(",");
                }
            }

            sb.append(") AND LOCKEDBY_DN IS NOT NULL");

            statement = connection.prepareStatement(sb.toString());
            // The space id takes position 1, so the ids are bound from position 2: two ids fill
            // positions 2 and 3.
            statement.setString(1, strSpaceId);

            for (int i = 0; i < strDocIds.size(); i++) {
                statement.setString(i + 2, (String) strDocIds.get(i).get("id"));
            }

            rs = statement.executeQuery();

            if (rs.next()) {
                result = true;
            }

            return result;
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
    }

    /**
     * Writes one JSON object per published document whose parent is strParentId and which has an
     * ACL_LEVEL 0 entry for strSpaceId, with no brackets around them, each marked acl_level "read"
     * and isCheckpoint "false". The caller opens and closes the surrounding array; firstIn says
     * whether nothing has been written yet, and the returned value carries that state into the
     * next call. Called first with true for a parent holding two documents, it returns false, so
     * the next call puts a comma before its first object.
     */
    public boolean getPublicDocumentsByParentId(String strSpaceId,
            String strParentId, Locale locale, int timeZoneOffset,
            HttpServletResponse response, boolean firstIn)
            throws SQLException, IOException {
        Connection connection = null;
        Connection connection1 = null;
        PreparedStatement statement = null;
        PreparedStatement statement1 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // A second connection runs the link query for each document while the outer result set
            // on the first connection is still being read.
            connection1 = DBConnectionFactory.getInstance().getConnection();

            statement = connection
                    .prepareStatement(
                            "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                    + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                    + "D1.PUBLISHDATE AS CREATION_DATE, D1.PUBLISHDATE AS PUBLISH_DATE, D1.PUBLISHER_DN AS PUBLISHER_DN, "
                                    + "D1.PUBLISHER_NAME AS PUBLISHER_NAME, P.PARENT_ID AS PARENT_ID "
                                    + "FROM BL_PUBLIC_DOC D1, BL_DOC_PARENTS P "
                                    + "WHERE P.PARENT_ID=? AND P.DOC_ID=D1.UUID "
                                    + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL O "
                                    + "WHERE O.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0)",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

            statement.setString(1, strParentId);
            statement.setString(2, strSpaceId);

            rs = statement.executeQuery();

            PrintWriter out = response.getWriter();

            while (rs.next()) {
                if (firstIn) {
                    firstIn = false;
                } else {
                    out.write(",");
                }

                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("UUID"));
                jObj.put("name", rs.getString("NAME"));
                jObj.put("desc", rs.getString("DESCRIPTION"));
                jObj.put("type", rs.getString("TYPE"));
                String subType = rs.getString("SUBTYPE");
                if (subType != null) {
                    jObj.put("subType", rs.getString("SUBTYPE"));
                } else {
                    jObj.put("subType", "");
                }

                jObj.put("version", rs.getLong("VERSION"));

                jObj.put("acl_level", "read");
                jObj.put("isCheckpoint", "false");

                String creationDate = rs.getString("CREATION_DATE");
                jObj.put("creationDateLong", DateUtil.getTime(creationDate));
                if (timeZoneOffset == 0) {
                    jObj.put("creationDate",
                            DateUtil.getLocalizedDateTime(creationDate, locale));
                } else {
                    jObj.put("creationDate", DateUtil.getLocalizedDateTime(
                            creationDate, locale, timeZoneOffset));
                }

                String publishUpdate = rs.getString("PUBLISH_DATE");
                jObj.put("publishDateLong", DateUtil.getTime(publishUpdate));
                if (timeZoneOffset == 0) {
                    jObj.put("publishDate", DateUtil.getLocalizedDateTime(
                            publishUpdate, locale));
                } else {
                    jObj.put("publishDate", DateUtil.getLocalizedDateTime(
                            publishUpdate, locale, timeZoneOffset));
                }

                jObj.put("publisherDN", rs.getString("PUBLISHER_DN"));
                jObj.put("publisherName", rs.getString("PUBLISHER_NAME"));
                jObj.put("tags", rs.getString("TAGS"));
                jObj.put("parentId", rs.getString("PARENT_ID"));

                // The previous document's link result and statement are closed before a new one is
                // prepared, so at most one link query is open at a time; the last one is closed in
                // finally.
                if (rs1 != null) {
                    rs1.close();
                }

                if (statement1 != null) {
                    statement1.close();
                }

                JSONArray jsonArray = null;
                // Each link counts through its newest row at or below the document's published
                // VERSION, if that row is not marked for deletion. It yields the target document
                // id and the link type.
                statement1 = connection1
                        .prepareStatement(
                                "SELECT TARGET_DOCID AS DOCID, TYPE FROM BL_LINK T1 WHERE "
                                        + "SOURCE_DOCID=? "
                                        + "AND MARKFORDELETE=0 "
                                        + "AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE "
                                        + "T1.UUID=T2.UUID AND T2.VERSION <= ?)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
                statement1.setString(1, rs.getString("UUID"));
                statement1.setLong(2, rs.getLong("VERSION"));

                rs1 = statement1.executeQuery();

                JSONObject anObj = null;
                boolean added = false;
                // reference_docIds is added only when the document has at least one link, so a
                // document without links has no such key rather than an empty array.
                while (rs1.next()) {
                    if (!added) {
                        jsonArray = new JSONArray();
                        jObj.put("reference_docIds", jsonArray);
                        added = true;
                    }

                    anObj = new JSONObject();
                    anObj.put("id", rs1.getString("DOCID"));
                    anObj.put("link_type", rs1.getString("TYPE"));
                    jsonArray.add(anObj);
                }

                out.write(jObj.serialize());
            }

            // Stays true only if neither this call nor an earlier one has written an object.
            return firstIn;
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

            if (rs1 != null) {
                rs1.close();
            }

            if (statement1 != null) {
                statement1.close();
            }

            if (connection1 != null) {
                DBConnectionFactory.getInstance().closeConnection(connection1);
            }
        }
    }

    /**
     * Same streaming contract as getPublicDocumentsByParentId, for the BL_DOC_INFO state of
     * documents under strParentId. With editable true it picks ACL_LEVEL 1 entries and marks them
     * acl_level "edit"; otherwise it picks ACL_LEVEL 0 entries without a published copy and marks
     * them "read". Every object carries isCheckpoint "true" plus lock, update and editor fields.
     */
    public boolean getDocLatestCHKPByParentId(String strSpaceId,
            String strParentId, Locale locale, int timeZoneOffset,
            boolean editable, HttpServletResponse response, boolean firstIn)
            throws SQLException, IOException {
        Connection connection = null;
        Connection connection1 = null;
        PreparedStatement statement = null;
        PreparedStatement statement1 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            connection1 = DBConnectionFactory.getInstance().getConnection();

            if (editable) {
                statement = connection
                        .prepareStatement(
                                "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                        + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                        + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                                        + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, "
                                        + "O.PARENT_ID AS PARENT_ID "
                                        + "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O "
                                        + "WHERE O.PARENT_ID=? AND O.DOC_ID=D1.UUID "
                                        + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                                        + "WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=1)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            } else {
                statement = connection
                        .prepareStatement(
                                "SELECT D1.UUID AS UUID, D1.NAME AS NAME, D1.DESCRIPTION AS DESCRIPTION, "
                                        + "D1.TAGS AS TAGS, D1.TYPE AS TYPE, D1.SUBTYPE AS SUBTYPE, D1.VERSION AS VERSION, "
                                        + "D1.CREATION_DATE AS CREATION_DATE, D1.LASTUPDATE AS LASTUPDATE, D1.LOCKEDBY_DN AS LOCKEDBY_DN, "
                                        + "D1.LOCKEDBY_NAME AS LOCKEDBY_NAME, D1.LAST_EDITOR AS UPDATEDBY, "
                                        + "O.PARENT_ID AS PARENT_ID "
                                        + "FROM BL_DOC_INFO D1, BL_DOC_PARENTS O "
                                        + "WHERE O.PARENT_ID=? AND O.DOC_ID=D1.UUID "
                                        + "AND EXISTS (SELECT DOC_ID FROM BL_DOC_ACL A "
                                        + "WHERE A.DOC_ID=D1.UUID AND SPACE_UUID=? AND ACL_LEVEL=0) "
                                        + "AND NOT EXISTS (SELECT UUID FROM BL_PUBLIC_DOC P WHERE P.UUID=D1.UUID)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            }

            statement.setString(1, strParentId);
            statement.setString(2, strSpaceId);

            rs = statement.executeQuery();

            PrintWriter out = response.getWriter();
            while (rs.next()) {
                if (firstIn) {
                    firstIn = false;
                } else {
                    out.write(",");
                }

                JSONObject jObj = new JSONObject();
                jObj.put("id", rs.getString("UUID"));
                jObj.put("name", rs.getString("NAME"));
                jObj.put("desc", rs.getString("DESCRIPTION"));
                jObj.put("type", rs.getString("TYPE"));
                String subType = rs.getString("SUBTYPE");
                if (subType != null) {
                    jObj.put("subType", rs.getString("SUBTYPE"));
                } else {
                    jObj.put("subType", "");
                }

                jObj.put("version", rs.getLong("VERSION"));

                if (editable) {
                    jObj.put("acl_level", "edit");
                } else {
                    jObj.put("acl_level", "read");
                }

                jObj.put("isCheckpoint", "true");

                String creationDate = rs.getString("CREATION_DATE");
                jObj.put("creationDateLong", DateUtil.getTime(creationDate));
                if (timeZoneOffset == 0) {
                    jObj.put("creationDate",
                            DateUtil.getLocalizedDateTime(creationDate, locale));
                } else {
                    jObj.put("creationDate", DateUtil.getLocalizedDateTime(
                            creationDate, locale, timeZoneOffset));
                }

                String lastUpdate = rs.getString("LASTUPDATE");
                jObj.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
                if (timeZoneOffset == 0) {
                    jObj.put("lastUpdate",
                            DateUtil.getLocalizedDateTime(lastUpdate, locale));
                } else {
                    jObj.put("lastUpdate", DateUtil.getLocalizedDateTime(
                            lastUpdate, locale, timeZoneOffset));
                }

                String lockedName = rs.getString("LOCKEDBY_NAME");
                if (lockedName != null) {
                    jObj.put("locked", true);
                    jObj.put("userLocked", lockedName);
                } else {
                    jObj.put("locked", false);
                }

                jObj.put("lastUpdatedBy", rs.getString("UPDATEDBY"));
                jObj.put("tags", rs.getString("TAGS"));
                jObj.put("parentId", rs.getString("PARENT_ID"));

                if (editable) {
                    jObj.put("editable", true);
                } else {
                    jObj.put("editable", false);
                }

                if (rs1 != null) {
                    rs1.close();
                }

                if (statement1 != null) {
                    statement1.close();
                }

                JSONArray jsonArray = null;
                // This link query takes the newest row of each link with no upper version bound,
                // whereas the published listing stops at the document's published version.
                statement1 = connection1
                        .prepareStatement(
                                "SELECT TARGET_DOCID, TYPE FROM BL_LINK T1 WHERE SOURCE_DOCID=? "
                                        + "AND MARKFORDELETE=0 "
                                        + "AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE "
                                        + "T1.UUID=T2.UUID)",
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
                statement1.setString(1, rs.getString("UUID"));

                rs1 = statement1.executeQuery();

                JSONObject anObj = null;
                boolean added = false;
                while (rs1.next()) {
                    if (!added) {
                        jsonArray = new JSONArray();
                        jObj.put("reference_docIds", jsonArray);
                        added = true;
                    }

                    anObj = new JSONObject();
                    anObj.put("id", rs1.getString("TARGET_DOCID"));
                    anObj.put("link_type", rs1.getString("TYPE"));
                    jsonArray.add(anObj);
                }

                out.write(jObj.serialize());
            }

            return firstIn;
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

            if (rs1 != null) {
                rs1.close();
            }

            if (statement1 != null) {
                statement1.close();
            }

            if (connection1 != null) {
                DBConnectionFactory.getInstance().closeConnection(connection1);
            }
        }
    }

    /**
     * TYPE of a document not marked for deletion, or null.
     */
    public String getDocType(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        String docType = null;

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("SELECT * FROM BL_DOC_INFO WHERE UUID=? AND MARKFORDELETE=0 ");
            statement.setString(1, docId);

            rs = statement.executeQuery();

            if (rs.next()) {
                docType = rs.getString("TYPE");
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

        return docType;
    }

    /**
     * Distinct targets of the document's links as of version. Each link counts through its newest
     * row at or below version, if that row is not marked for deletion, and links pointing back to
     * the document itself are left out. There is no ORDER BY, so the order is whatever the
     * database returns.
     */
    public Vector<String> getTargetDocIds(String docId, long version)
            throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        Vector<String> result = new Vector<String>();

        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("SELECT DISTINCT TARGET_DOCID FROM BL_LINK T1 WHERE SOURCE_DOCID=? "
                            + "AND MARKFORDELETE=0 "
                            + "AND TARGET_DOCID<>SOURCE_DOCID "
                            + "AND VERSION=(SELECT MAX(VERSION) FROM BL_LINK T2 WHERE "
                            + "T1.UUID=T2.UUID AND VERSION <= ?)");
            statement.setString(1, docId);
            statement.setLong(2, version);

            rs = statement.executeQuery();

            while (rs.next()) {
                result.add(rs.getString("TARGET_DOCID"));
            }
            return result;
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
    }

}
