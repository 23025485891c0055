/*
 * Stores and reads JSON document content in the BL_DOC_CONTENT table, one row per document UUID,
 * VERSION and PUBLICDOC flag, where 0 marks the single public copy and 1 marks checkpoint
 * versions. The DATA column holds the whole payload, an object keyed by the document UUID,
 * serialized as UTF-8 bytes. Most public methods take a pooled connection from DBConnectionFactory
 * and return it in a finally block, but updatePublicDoc and checkpointCleanup run on a connection
 * the caller owns and leave it open. revert chains a versioned read with a checkpoint insert, and
 * fixBrokenLinks rewrites stored rows by parsing them into Document/Node/Link objects, retargeting
 * links and serializing them back.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

public class DocumentContentAccessBean {
    /**
     * get document content for a specific version
     */
    public JSONObject getDocumentContent(String docId, long version, boolean isPublic) throws SQLException,
            IOException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        JSONObject result = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // The boolean maps inversely onto the column: isPublic true selects PUBLICDOC=0 and
            // false selects PUBLICDOC=1. That matches the insert methods, which write 0 for the
            // public copy and 1 for checkpoints.
            statement = connection.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");
            statement.setString(1, docId);
            statement.setLong(2, version);
            if (isPublic) {
                statement.setInt(3, 0);
            } else {
                statement.setInt(3, 1);
            }
            rs = statement.executeQuery();
            // Only the first matching row is read; with no row the method returns null rather than
            // throwing.
            if (rs.next()) { // should have only one document
                Blob blob = rs.getBlob("DATA");
                // The whole Blob is loaded into memory; getBytes is 1-based and the length is cast
                // to int before decoding as UTF-8.
                result = JSONObject.parse(new String(blob.getBytes(1, (int) blob.length()), "UTF-8"));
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
     * Streams a stored version straight to the HTTP response instead of parsing it, with the
     * caller's ACL fields spliced into the JSON text; returns false and writes nothing when no row
     * matches.
     */
    public boolean getDocumentContent(String docId, DocumentVersion docVersion, HttpServletResponse response,
            String strCurrentUserDN, Locale locale) throws SQLException, IOException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean bFound = false;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Ownership is read on the same connection before the content query, so addACLInfo can
            // compute access for the current user.
            Document document = getOwners(connection, docId, strCurrentUserDN);

            JSONObject json = new JSONObject();
            DocumentUtil.addACLInfo(json, docVersion, strCurrentUserDN, document, locale);
            String docAclInfo = json.serialize();
            // Stripping the outer braces turns {"a":1,"b":2} into "a":1,"b":2, a fragment that can
            // be inserted as members of another object.
            docAclInfo = docAclInfo.substring(1, docAclInfo.length() - 1);

            statement = connection.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");
            statement.setString(1, docId);
            statement.setLong(2, docVersion.getVersion());
            if (docVersion.isPublic()) {
                statement.setInt(3, 0);
            } else {
                statement.setInt(3, 1);
            }
            rs = statement.executeQuery();
            if (rs.next()) { // should have only one document
                bFound = true;

                // Encoding and content type must be set before getWriter is called, or the writer
                // would not use UTF-8.
                response.setCharacterEncoding("UTF-8");
                response.setContentType("application/json");
                response.addHeader("Expires", "-1");
                writeInputStreamToPrintWriter(response.getWriter(), rs.getBinaryStream("DATA"), docAclInfo);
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
        return bFound;
    }

    /**
     * Delete the document content table according to document uuid
     */
    public boolean deleteByDocId(String docId) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        boolean bFound = false;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();

            // Removes every row for the UUID, both the public copy and all checkpoint versions.
            statement = connection.prepareStatement("DELETE FROM BL_DOC_CONTENT WHERE UUID=?");
            statement.setString(1, docId);
            statement.execute();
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
        return bFound;
    }

    /**
     * Copies the UTF-8 stream in 2048-char chunks and inserts the ACL fragment once, inside the
     * first chunk.
     */
    protected void writeInputStreamToPrintWriter(PrintWriter writer, InputStream in, String docAclInfo)
            throws IOException {

        final int MAX_LEN = 2048;
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        char[] temp = new char[MAX_LEN];
        char[] real = null;
        boolean bFirstRead = true;
        int len = reader.read(temp, 0, MAX_LEN);
        while (len != -1) {
            // print(char[]) writes the whole array, so a short read is copied into an exact-length
            // array to avoid emitting stale chars from the previous chunk.
            if (len == MAX_LEN) {
                real = temp;
            } else {
                real = new char[len];
                System.arraycopy(temp, 0, real, 0, len);
            }
            if (bFirstRead) {
                // insert the ACL info right after the first key of the stored JSON
                String tmpStr = new String(real);
                // The split point is the first colon plus two chars, meant to fall just after the
                // opening brace of the document object. For {"d1":{"name":... the colon is at
                // index 5, so {"d1":{ is written, then the ACL fragment, a comma, then "name":...
                // This needs that first colon to appear within the first chunk.
                int pos = tmpStr.indexOf(":");
                String tmpStr1 = tmpStr.substring(0, pos + 2);
                String tmpStr2 = tmpStr.substring(pos + 2);
                writer.print(tmpStr1);
                writer.print(docAclInfo);
                writer.print(",");
                writer.print(tmpStr2);
                bFirstRead = false;
            } else {
                writer.print(real);
            }
            len = reader.read(temp, 0, MAX_LEN);
        }
        writer.flush();
    }

    /**
     * Builds a minimal Document holding only the UUID and owners, which is all the ACL helper is
     * given here.
     */
    private Document getOwners(Connection connection, String docId, String strCurrentUserDN) throws SQLException,
            IOException {

        Document document = new Document();
        document.setUUID(docId);

        ArrayList<IDocOwnerships> owners = (ArrayList<IDocOwnerships>) new DocOwnershipsAccessBean().getOwners(
                connection, docId);
        document.setOwners(owners);

        return document;
    }

    /**
     * Inserts a new checkpoint row (PUBLICDOC=1). The caller's payload is edited in place: lock
     * and owner fields are removed from the inner document object and its version is set to match
     * the row's VERSION.
     */
    public void createDocContentForCheckpoint(String strDocId, long intVersionId, JSONObject payload)
            throws SQLException, IOException, UnsupportedEncodingException {
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            // The payload must contain an entry keyed by strDocId; if it does not, docJSON is null
            // and the remove calls throw.
            JSONObject docJSON = (JSONObject) payload.get(strDocId);
            docJSON.remove("locked");
            docJSON.remove("userLocked");
            docJSON.remove("owners");
            docJSON.put("version", intVersionId);

            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection
                    .prepareStatement("INSERT INTO BL_DOC_CONTENT (UUID, VERSION, PUBLICDOC, DATA) VALUES (?,?,?,?)");
            statement.setString(1, strDocId);
            statement.setLong(2, intVersionId);
            statement.setInt(3, 1);
            // The whole payload, wrapper key included, is serialized, not only the inner document
            // object.
            byte[] contentsBytes = payload.serialize().getBytes("UTF-8");
            statement.setObject(4, contentsBytes);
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
     * Overwrites the public row (PUBLICDOC=0) in place, changing its VERSION column and data. Lock
     * and owner fields are stripped as for checkpoints, but the JSON "version" member is left
     * unchanged. The connection belongs to the caller and is not closed here.
     */
    public void updatePublicDoc(Connection connection, String strDocId, long intVersionId, JSONObject payload)
            throws SQLException, IOException {
        PreparedStatement statement = null;
        try {
            JSONObject docJSON = (JSONObject) payload.get(strDocId);
            docJSON.remove("locked");
            docJSON.remove("userLocked");
            docJSON.remove("owners");
            statement = connection
                    .prepareStatement("UPDATE BL_DOC_CONTENT SET VERSION=?, DATA=? WHERE UUID=? AND PUBLICDOC=?");
            statement.setLong(1, intVersionId);
            byte[] contentsBytes = payload.serialize().getBytes("UTF-8");
            statement.setObject(2, contentsBytes);

            statement.setString(3, strDocId);
            statement.setInt(4, 0);
            statement.executeUpdate();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Publishes a payload as the public copy: an existing public row is updated, otherwise one is
     * inserted with PUBLICDOC=0.
     */
    public void copyDocContent(String strDocId, long version, JSONObject payload) throws SQLException, IOException {
        // The existence check runs before this method opens its own connection, so it is separate
        // from the update or insert that follows.
        boolean isDocExists = DocumentSecurityHelper.checkDocContentExists(strDocId, 0);
        Connection connection = null;
        PreparedStatement statement = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            if (isDocExists) {
                // Only this update path strips the lock and owner fields; the insert branch below
                // stores the payload as given.
                updatePublicDoc(connection, strDocId, version, payload);
            } else {
                statement = connection
                        .prepareStatement("INSERT INTO BL_DOC_CONTENT (UUID, VERSION, PUBLICDOC, DATA) VALUES (?,?,?,?)");
                statement.setString(1, strDocId);
                statement.setLong(2, version);
                statement.setInt(3, 0);
                byte[] contentsBytes = payload.serialize().getBytes("UTF-8");
                statement.setObject(4, contentsBytes);
                statement.executeUpdate();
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
     * Copies an older checkpoint forward as a new checkpoint. For example, revertTo 5 and
     * latestVersion 100007 read checkpoint row 5 and insert it as version 200007 with a fresh
     * timestamp. The older row is kept.
     */
    public void revert(String strDocId, long revertTo, long latestVersion) throws SQLException, IOException {
        // get the revert to version doc content from Blue Lens DOC CONTENT table
        JSONObject payload = getDocumentContent(strDocId, revertTo, false);
        // If checkpoint revertTo does not exist, getDocumentContent returns null and this line
        // throws.
        JSONObject docObj = (JSONObject) payload.get(strDocId);
        // need to add 100000 to make it become a checkpoint version
        docObj.put("version", latestVersion + 100000L);

        String lastUpdate = DateUtil.getCurrentISODate();
        // Both timestamp forms come from one ISO string, so the numeric and the localized values
        // agree.
        docObj.put("lastUpdateLong", DateUtil.getTime(lastUpdate));
        docObj.put("lastUpdate", DateUtil.getLocalizedDateTime(lastUpdate, Locale.ENGLISH));

        // insert revert to version doc content as a installed version(version >=100000) in BLue Lens DOC CONTENT table
        createDocContentForCheckpoint(strDocId, latestVersion + 100000L, payload);
    }

    /*
     * Remove all installed doc versions before(not including) the given doc version. - For checkpoint cleanup - The
     * first doc version alive could be the server last updated version, which is not the pending updated checkpoint
     * version
     */
    public void checkpointCleanup(Connection connection, String docId, long longCheckpoint) throws SQLException {
        PreparedStatement statement = null;
        try {
            statement = connection
                    .prepareStatement("DELETE FROM BL_DOC_CONTENT T1 WHERE UUID=? AND VERSION<? AND PUBLICDOC=1");
            statement.setString(1, docId);
            statement.setLong(2, longCheckpoint);
            statement.execute();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Scan references inside of installed versions of source doc. fix references where there are broken links
     */
    public void fixBrokenLinks(String docId, long version, Vector<ILink> brokenLinks, List<Document> targetDocumentList)
            throws SQLException, IOException, InvalidDataFormatException {
        Connection connection = null;
        Connection connection1 = null;
        PreparedStatement statement = null;
        PreparedStatement statement1 = null;
        ResultSet rs = null;
        try {
            connection = DBConnectionFactory.getInstance().getConnection();
            // Updates go through a second connection while the first still holds the open result
            // set being iterated.
            connection1 = DBConnectionFactory.getInstance().getConnection();
            // Matches every row at or above the given version, public and checkpoint alike, and
            // rewrites each under its own key.
            statement = connection.prepareStatement("SELECT * FROM BL_DOC_CONTENT WHERE UUID=? AND VERSION>=?");
            statement.setString(1, docId);
            statement.setLong(2, version);
            rs = statement.executeQuery();

            while (rs.next()) {
                Blob blob = rs.getBlob("DATA");
                long myVersion = rs.getLong("VERSION");
                int publicdoc = rs.getInt("PUBLICDOC");
                JSONObject json = JSONObject.parse(new String(blob.getBytes(1, (int) blob.length()), "UTF-8"));
                System.out.println(json.serialize());
                JSONObject updatedJOSN = updateJSONObjectForBrokenLinks(json, brokenLinks, targetDocumentList);
                // A new statement is prepared and closed for each row, so at most one is open when
                // the finally block runs.
                statement1 = connection1
                        .prepareStatement("UPDATE BL_DOC_CONTENT SET DATA=? WHERE UUID=? AND VERSION=? AND PUBLICDOC=?");
                System.out.println(updatedJOSN.serialize());
                byte[] contentsBytes = updatedJOSN.serialize().getBytes("UTF-8");
                statement1.setObject(1, contentsBytes);
                statement1.setString(2, docId);
                statement1.setLong(3, myVersion);
                statement1.setInt(4, publicdoc);
                statement1.executeUpdate();
                statement1.close();
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (statement1 != null) {
                statement1.close();
            }
            if (connection != null) {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
            if (connection1 != null) {
                DBConnectionFactory.getInstance().closeConnection(connection1);
            }
        }
    }

    /**
     * Runs the stored JSON through the object model: parse, retarget fixable links, serialize
     * back.
     */
    private JSONObject updateJSONObjectForBrokenLinks(JSONObject json, Vector<ILink> brokenLinks,
            List<Document> targetDocumentList) throws InvalidDataFormatException {

        JSONObject inputs = new JSONObject();
        // The parser expects the stored content under a "payload" key, the same wrapper form the
        // other readers pass around.
        inputs.put("payload", json);

        Document document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
        // The index map must be built before getNodeByUUID, which looks nodes up through it.
        document.populateIndexMap();
        Vector<String> sourcIds = getListOfSourceId(brokenLinks);
        for (int i = 0; i < sourcIds.size(); i++) {
            String sourceId = sourcIds.get(i);
            INode sourceNode = document.getNodeByUUID(sourceId);
            // A broken link whose source node is not in this version is skipped, so older versions
            // without that node are left unchanged.
            if (sourceNode == null) {
                continue;
            }
            Collection<IAssociation> associations = sourceNode.getAssociations();
            for (IAssociation asso : associations) {
                Collection<ILink> links = asso.getLinks();
                for (ILink linkInJson : links) {
                    // Each association's links are checked against the broken list by link UUID,
                    // not only the one broken link, because several broken links may share a
                    // source node.
                    if (isBrokenLinkCanBeFixed(linkInJson, brokenLinks)) // link is broken but is able to be fixed
                        setTargetLink(linkInJson, targetDocumentList);
                }

            }

        }
        // Serialization always uses Locale.ENGLISH, whatever locale the request came with.
        return JavaBean2JSONHelper.getJSONObject(document, Locale.ENGLISH, 0);
    }

    /**
     * Linear scan by link UUID; returns true at the first match.
     */
    private boolean isBrokenLinkCanBeFixed(ILink linkInJson, Vector<ILink> brokenLinks) {
        for (int i = 0; i < brokenLinks.size(); i++) {
            if (linkInJson.getUUID().equals(brokenLinks.get(i).getUUID()))
                return true;// link in json and link's in broken vector and broken
        }
        return false;
    }

    /**
     * Collects distinct source ids in first-seen order; for links with sources A, B, A the result
     * is A, B.
     */
    private Vector<String> getListOfSourceId(Vector<ILink> brokenLinks) {
        Vector<String> result = new Vector<String>();
        for (int i = 0; i < brokenLinks.size(); i++) {
            if (!result.contains(brokenLinks.get(i).getSource_Id()))
                result.add(brokenLinks.get(i).getSource_Id());
        }
        return result;
    }

    /**
     * Finds the first node, across the target documents in list order, whose ID equals the link's
     * target local part. The link then points to that document UUID and node UUID, and its local
     * part, namespace and prefix are cleared. With no match, or a null local part, the link is
     * left unchanged.
     */
    private void setTargetLink(ILink link, List<Document> targetDocumentList) {
        for (Document document : targetDocumentList) {
            // The cast assumes getNodes returns an ArrayList of Node; any other collection type
            // would throw ClassCastException.
            ArrayList<Node> nodes = (ArrayList<Node>) document.getNodes();
            for (int i = 0; i < nodes.size(); i++) {
                Node node = nodes.get(i);
                String targetLocalPart = link.getTargetLocalpart();
                if ((targetLocalPart != null) && (link.getTargetLocalpart().equals(node.getID()))) {
                    link.setTarget_docId(document.getUUID());
                    link.setTarget_Id(node.getUUID());
                    // need to set the local part and namespace etc.
                    link.setTargetLocalpart(null);
                    link.setTargetNamespace(null);
                    link.setTargetNSPrefix(null);
                    // Returning here stops the search after the first match, so a later document
                    // with the same node ID is never used.
                    return;
                }
            }
        }
    }

}
