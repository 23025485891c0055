/*
 * Reads and writes rows of BL_DOC_ACL, which tie a document id and a space UUID to an integer ACL
 * level. Methods that take no Connection get one from DBConnectionFactory, run their prepared
 * statements, and hand the connection back to the factory in a finally block. The two overloads
 * that take a Connection leave it open, so a caller can run several of them on one connection.
 * create falls back to update when the row already exists. The delete methods remove rows by
 * document, by space, by folder through BL_DOC_PARENTS, or only when no parent row remains, and
 * getDocumentACLBySpace reads a level back.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

public class DocumentACLAccessBean {

    public DocumentACLAccessBean() {
    }

    /**
     * Inserts one row. A duplicate key is recognised either by the WebSphere DuplicateKeyException
     * type or by an SQL state equal to BScapeServerApp.getDuplicateKeyStatusCode(). In that case
     * the level is written by update instead, which opens a second connection while this one is
     * still held. Any other SQLException is rethrown after the statement and connection are
     * closed.
     */
    public void create(String id, String spaceUUID, int aclLevel) throws SQLException {
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sqlInsertUser = "INSERT INTO BL_DOC_ACL ( DOC_ID, SPACE_UUID, ACL_LEVEL) VALUES (?, ?, ?)";
            stmt = con.prepareStatement(sqlInsertUser);
            stmt.setString(1, id);
            stmt.setString(2, spaceUUID);
            stmt.setInt(3, aclLevel);
            stmt.execute();
        } catch (SQLException e) {
            // getSQLState() may return null, so it is checked before equals is called on it.
            if ((e instanceof DuplicateKeyException) || ((e.getSQLState() != null) && e.getSQLState().equals(
                    BScapeServerApp.getDuplicateKeyStatusCode()))) {
                // update instead
                update(id, spaceUUID, aclLevel);
            } else {
                throw e;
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

    /**
     * Opens a connection only to run the Connection overload, so that the connection is returned
     * to the factory even if the update throws.
     */
    public void update(String id, String spaceUUID, int aclLevel) throws SQLException {
        Connection con = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            this.update(con, id, spaceUUID, aclLevel);
        } finally {
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }

    }

    /**
     * Overwrites ACL_LEVEL for the row matching both space and document, using the caller's
     * connection and closing only its own statement. If no row matches, executeUpdate changes zero
     * rows and nothing is inserted.
     */
    public void update(Connection con, String id, String spaceUUID, int aclLevel) throws SQLException {
        PreparedStatement stmt = null;

        try {
            String sqlUpdate = "UPDATE BL_DOC_ACL SET ACL_LEVEL=? WHERE SPACE_UUID=? AND DOC_ID=?";
            stmt = con.prepareStatement(sqlUpdate);
            stmt.setInt(1, aclLevel);
            stmt.setString(2, spaceUUID);
            stmt.setString(3, id);
            stmt.executeUpdate();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Sets the level to 0 only for a matching row whose level is currently 1; rows at any other
     * level are left as they are.
     */
    public void revokeEdit(String id, String spaceUUID) throws SQLException {

        PreparedStatement stmt = null;
        Connection con = null;
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sqlUpdate = "UPDATE BL_DOC_ACL SET ACL_LEVEL=0 WHERE SPACE_UUID=? AND DOC_ID=? AND ACL_LEVEL=1";
            stmt = con.prepareStatement(sqlUpdate);
            stmt.setString(1, spaceUUID);
            stmt.setString(2, id);
            stmt.executeUpdate();

        } finally {
            if (stmt != null) {
                stmt.close();
            }

            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }

    }

    /**
     * Removes the row for this document in this space; no error is raised if there is none.
     */
    public void delete(String id, String spaceUUID) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sqlDelete = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID=? AND DOC_ID = ?";
            stmt = con.prepareStatement(sqlDelete);
            stmt.setString(1, spaceUUID);
            stmt.setString(2, id);
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
            

        }

    }

    /**
     * Runs one DELETE per id on a single shared connection, preparing and closing a new statement
     * each time. A null or empty ids opens no connection and does nothing. The finally block
     * closes the last statement again, which JDBC treats as a no-op on an already closed
     * Statement.
     */
    public void deleteACLByDocsAndSpaceId(Vector<String> ids, String spaceUUID) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        if (ids != null && ids.size() != 0) {

            try {

                con = DBConnectionFactory.getInstance().getConnection();

                for (int i = 0; i < ids.size(); i++) {

                    String sqlDeleteACL = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID = ? AND T1.SPACE_UUID=? ";

                    stmt = con.prepareStatement(sqlDeleteACL);
                    stmt.setString(1, ids.get(i));
                    stmt.setString(2, spaceUUID);

                    stmt.execute();
                    stmt.close();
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

    }

    /**
     * Deletes the same rows as deleteACLByDocsAndSpaceId, but binds up to 40 ids into one IN list
     * per statement, with parameter 41 always holding the space UUID.
     */
    public void deleteACLByDocsAndSpaceIdBATCH(Vector<String> ids, String spaceUUID) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        if (ids != null && ids.size() != 0) {

            try {

                con = DBConnectionFactory.getInstance().getConnection();

                for (int i = 0; i < ids.size(); i++) {

                    // ids are deleted in batches of 40; the last batch is padded with the last id
                    if (i % 40 == 0) {
                        String sqlDeleteACL = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID IN (?,?,?,?,?,?,?,?,?,?,?,?,?,"
                                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) " + "AND T1.SPACE_UUID=? ";
                        stmt = con.prepareStatement(sqlDeleteACL);
                    }
                    // The id goes into position i % 40 + 1. For example, with 45 ids, ids 0 to 39
                    // fill positions 1 to 40 of the first statement, and ids 40 to 44 fill
                    // positions 1 to 5 of the second.
                    stmt.setString(i % 40 + 1, ids.get(i));

                    // At the last id, every unfilled position up to 40 must still be bound.
                    // Repeating the last id does this without matching any extra rows.
                    if (i == ids.size() - 1) {
                        // k is the position just filled. In the 45-id example k is 5, so positions
                        // 6 to 40 receive ids[44].
                        int k = (i % 40 + 1);
                        for (int j = k + 1; j <= 40; j++) {

                            stmt.setString(j, ids.get(i));

                        }
                    }
                    // A statement runs when its 40th position is filled or when the ids run out.
                    // In the 45-id example that happens at i = 39 and at i = 44.
                    if (i == ids.size() - 1 || (i + 1) % 40 == 0) {
                        stmt.setString(41, spaceUUID);
                        stmt.execute();
                        stmt.close();

                    }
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

    }

    /**
     * For each folder id, removes this space's ACL rows for every document that BL_DOC_PARENTS
     * lists under that parent. Each element of parentIds is cast to String, so a non-String
     * element raises ClassCastException. Null or empty input opens no connection.
     */
    public void deleteACLsByFoldersAndSpaceId(Collection parentIds, String spaceUUID) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        if (parentIds != null && parentIds.size() != 0) {

            Object[] ids = parentIds.toArray();

            try {

                con = DBConnectionFactory.getInstance().getConnection();

                for (int i = 0; i < ids.length; i++) {

                    String sqlDeleteACLByFolder = "DELETE FROM BL_DOC_ACL T1 WHERE T1.DOC_ID IN  (SELECT "
                            + "DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.PARENT_ID = ?)  " + "AND T1.SPACE_UUID=? ";

                    stmt = con.prepareStatement(sqlDeleteACLByFolder);
                    String parentId = (String) ids[i];
                    stmt.setString(1, parentId);
                    stmt.setString(2, spaceUUID);

                    stmt.executeUpdate();
                    stmt.close();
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

    }

    public void deleteACLIfNeeded(String id, String spaceuuid) throws SQLException {
        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            // delete the ACL entry only if the document has no parent entry in the space

            String sqlDeleteACL = "DELETE FROM BL_DOC_ACL T1 WHERE T1.SPACE_UUID=? AND T1.DOC_ID = ?  AND NOT EXISTS "
                    + "(SELECT "
                    + "DOC_ID FROM BL_DOC_PARENTS T2 WHERE T2.SPACE_UUID=? AND T2.DOC_ID=?)";

            // The space and document are bound twice: positions 1 and 2 select the ACL row, and
            // positions 3 and 4 drive the NOT EXISTS check against BL_DOC_PARENTS.
            stmt = con.prepareStatement(sqlDeleteACL);
            stmt.setString(1, spaceuuid);
            stmt.setString(2, id);
            stmt.setString(3, spaceuuid);
            stmt.setString(4, id);
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }

        }

    }

    /**
     * Removes this document's ACL rows in every space.
     */
    public void deleteByDocId(String id) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sqlDelete = "DELETE FROM BL_DOC_ACL WHERE DOC_ID = ?";
            stmt = con.prepareStatement(sqlDelete);
            stmt.setString(1, id);
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }

        }

    }
    /**
     * Removes every ACL row in one space; the parameter named id is matched against SPACE_UUID.
     */
    public void deleteBySpaceId(String id) throws SQLException {

        Connection con = null;
        PreparedStatement stmt = null;

        try {
            con = DBConnectionFactory.getInstance().getConnection();
            String sqlDelete = "DELETE FROM BL_DOC_ACL WHERE SPACE_UUID = ?";
            stmt = con.prepareStatement(sqlDelete);
            stmt.setString(1, id);
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
    }

    /**
     * Opens a connection, delegates to the Connection overload, and returns its level, which is -1
     * when no row matches.
     */
    public int getDocumentACLBySpace(String docId, String spaceId) throws SQLException {

        PreparedStatement stmt = null;
        Connection con = null;
        int aclLevel = -1;
        
        try {
            con = DBConnectionFactory.getInstance().getConnection();
            aclLevel = this.getDocumentACLBySpace(con, docId, spaceId);
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            if (con != null) {
                DBConnectionFactory.getInstance().closeConnection(con);
            }
        }
        return aclLevel;
    }

    /**
     * Starts at -1 and stays there when no row matches. If several rows matched, the loop would
     * keep the last one read. The result set and statement are closed, but the caller's connection
     * is left open.
     */
    public int getDocumentACLBySpace(Connection con, String docId, String spaceId) throws SQLException {

        PreparedStatement stmt = null;
        ResultSet rs = null;
        int aclLevel = -1;

        try {

            String sqlStmt = "SELECT ACL_LEVEL  FROM BL_DOC_ACL WHERE DOC_ID=? AND SPACE_UUID=? ";
            stmt = con.prepareStatement(sqlStmt);

            stmt.setString(1, docId);
            stmt.setString(2, spaceId);

            rs = stmt.executeQuery();

            while (rs.next()) {
                aclLevel = rs.getInt("ACL_LEVEL");
            }

            return aclLevel;

        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close(); // closes stmt and ResultSet
            }
        }

    }

}
