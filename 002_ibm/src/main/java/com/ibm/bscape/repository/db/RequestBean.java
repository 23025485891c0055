/*
 * JDBC data access for ACL access requests kept in BL_ACL_REQUEST, covering creation, deletion,
 * state updates and several queries. Most methods borrow a connection from DBConnectionFactory and
 * hand it back in a finally block, so no connection outlives a call; hasPendingAccess instead
 * works on a connection its caller owns. Ownership is checked in SQL with an EXISTS subquery on
 * BL_DOCOWNERSHIPS matching OWNER_DN, and most callers bind that DN in lowercase. Document names
 * come from DocumentAccessBean, and document ACL rows are set through DocumentACLAccessBean.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.repository.IRequestBean;
import com.ibm.bscape.repository.db.util.BScapeJDBCHelper;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.repository.db.util.PreparedStatementParameter;
import com.ibm.bscape.rest.util.UIDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds no fields, so one instance can serve any number of calls; every call opens and releases
 * its own JDBC resources.
 */
public class RequestBean implements IRequestBean
{

    
    /**
     * Inserts one request row and stores the given strings as they are, apart from orgDN, which is
     * lowercased. A null orgDN throws NullPointerException before anything runs, and the
     * connection is still released.
     */
    public void createRequest(String userDN, String userCN, String spaceId,
            String resourceId, String resourceType, String reqType,
            String state, String creationDate, String reason, String orgDN) throws SQLException, DuplicateKeyException
    {
        Connection connection = null;
        PreparedStatement statement = null;
  
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            //if record already exists may need to catch exceptions here
            statement = connection
                    .prepareStatement("INSERT INTO BL_ACL_REQUEST (USER_DN, USER_CN, RESOURCE_UUID, RESOURCE_TYPE, REQUEST_TYPE, REQUEST_STATE, SPACE_UUID," +
                            "CREATION_DATE, REQUEST_REASON, ORG_DN, UUID) VALUES (?, ?, ?, ?, ?, ?, ?,?,?,?,?)");
            
            statement.setString(1, userDN);
            statement.setString(2, userCN);
            statement.setString(3, resourceId);
            statement.setString(4, resourceType);
            statement.setString(5, reqType);
            statement.setString(6, state);
            statement.setString(7, spaceId);
            statement.setString(8, creationDate);
            
            // A null reason is written as a typed SQL NULL in REQUEST_REASON; any other value is
            // stored unchanged.
            if (reason != null)
            {
                statement.setString(9, reason);
            }
            else
            {
                statement.setNull(9, Types.VARCHAR);
            }
            
            //Put all org DN in lowercase
            statement.setString(10, orgDN.toLowerCase());
            
            // Each insert generates a fresh UUID for the row's own key, so calling twice with the
            // same arguments stores two separate rows.
            statement.setString(11, UIDGenerator.getUIDWithoutPrefix());
            
            statement.execute();
            
        }
        finally
        {
            // The statement is closed before the connection is given back, and both null checks
            // cover a failure in getConnection or prepareStatement.
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }
    
    /**
     * Deletes the requests of req's user for req's resource in the space and returns how many rows
     * were removed, 0 when there was none. The DN is bound as given.
     */
    public int deleteRequest (ACLRequest req, String spaceId) throws SQLException
    {
        int total = -1;
        Connection connection = null;
        PreparedStatement statement = null;
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection.prepareStatement("DELETE FROM BL_ACL_REQUEST WHERE USER_DN=? AND RESOURCE_UUID=? AND SPACE_UUID=?");
            statement.setString(1, req.getUserDn());
            statement.setString(2, req.getResourceId());
            statement.setString(3, spaceId);
            // The count covers every row matching the user, resource and space, so duplicates
            // created by createRequest are all removed in one call.
            total = statement.executeUpdate();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        
        return total;
    }

    /**
     * Sets the state and the response reason on every row matching user DN, resource, request type
     * and space. The user DN is bound as given, not lowercased.
     */
    public void updateRequest(String newState, String reason, String userdn, String resourceId, String reqType, String spaceId) throws SQLException
    {
        Connection connection = null;
        PreparedStatement statement = null;
  
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            statement = connection
            .prepareStatement("UPDATE BL_ACL_REQUEST SET REQUEST_STATE = ?, RESPONSE_REASON = ? WHERE USER_DN=? AND RESOURCE_UUID=? AND REQUEST_TYPE=? AND SPACE_UUID=?");
    
            statement.setString(1, newState);
            statement.setString(2, reason);
            statement.setString(3, userdn);
            statement.setString(4, resourceId);
            statement.setString(5, reqType);
            statement.setString(6, spaceId);
    
            // The number of affected rows is discarded, so a call that matches nothing finishes
            // without any signal.
            statement.executeUpdate();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }
    
    /**
     * Bulk decision: marks pending requests, in every space, on documents that userid owns.
     * "approveAll" stores "approve"; any other newState, including a misspelt one, stores
     * "reject". A null newState throws NullPointerException before a connection is taken.
     */
    public void updateRequest(String newState, String spaceId, String reason, String userid, Collection docIds) throws SQLException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        
        // The mapping runs before the try block, so a bad newState fails without touching the
        // database.
        if (newState.equals("approveAll"))
        {
            newState = "approve";
        }
        else
        {
            newState = "reject";
        }
        
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            // Only rows still in state 'pending' change, so requests that were already approved or
            // rejected keep their state and response reason.
            String selectSQL1 = "UPDATE BL_ACL_REQUEST T1 SET REQUEST_STATE = ?, RESPONSE_REASON = ? " +
                "WHERE REQUEST_STATE = 'pending' AND EXISTS " +
                "(SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID=T2.DOC_ID AND T2.OWNER_DN=?)";
            
            statement = connection.prepareStatement(selectSQL1);
            
            statement.setString(1, newState);
            statement.setString(2, reason);
            // The owner DN is lowercased to match the form that retrieveRequests and the
            // pagination query also use for OWNER_DN.
            statement.setString(3, userid.toLowerCase());
    
            statement.executeUpdate();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }
    
    
    /**
     * Lists requests on documents the user owns, joined to BL_SPACE to get the space name. A null
     * requestState or spaceId drops that filter. If the user owns no documents, it returns an
     * empty Vector without running the main query.
     */
    public Collection<ACLRequest> retrieveRequests(String userDN, String requestState, String spaceId) throws SQLException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        Vector<ACLRequest> v = new Vector<ACLRequest>();
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            //Check if the user is the interest of a document
            Collection<String> interests = retrieveInterests(userDN.toLowerCase(), connection);
            
            // Returning from inside try still runs finally, so the connection taken above is
            // released on this early path too.
            if (interests.isEmpty())
            {
                //Just empty result 
                return v;
            }
            
            // Builds the document id to name map once for all owned documents, on the same
            // connection, so the loop below needs no lookup per row.
            HashMap<String, String> names = getDocumentNames(interests, connection);
            
            StringBuffer selectSQL = new StringBuffer("SELECT T1.RESOURCE_UUID, T1.REQUEST_TYPE, T1.RESOURCE_TYPE, T1.REQUEST_STATE, T1.SPACE_UUID, T1.USER_DN, ");
            selectSQL.append("T1.USER_CN, T1.REQUEST_REASON, T1.RESPONSE_REASON, T1.CREATION_DATE, T2.NAME AS NAME1 ");
            selectSQL.append( "FROM BL_ACL_REQUEST T1, BL_SPACE T2 WHERE T1.SPACE_UUID = T2.UUID");
            
            // Placeholders are appended in the order state, space, owner, and the binding below
            // must follow that same order through the shared index counter.
            if (requestState != null)
            {
                selectSQL.append(" AND T1.REQUEST_STATE = ?");
            }
            
            if (spaceId != null)
            {
                selectSQL.append(" AND T1.SPACE_UUID = ?");
            }
            
            //Find out the document owned by the user logged in
            selectSQL.append(" AND EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T1.RESOURCE_UUID=T3.DOC_ID AND OWNER_DN=?)");
            
            statement = connection.prepareStatement(selectSQL.toString());
            
            int index = 1;
            if (requestState != null)
            {
                statement.setString(index++, requestState);
            }
            if (spaceId != null)
            {
                statement.setString(index++, spaceId);
            }
            // The owner DN always takes the last placeholder: index 3 when both filters are set, 1
            // when neither is.
            statement.setString(index, userDN.toLowerCase());
            
            ResultSet rs = statement.executeQuery();
            
            while (rs.next())
            {
                ACLRequest r = new ACLRequest();
                r.setResourceId(rs.getString("RESOURCE_UUID"));
                r.setRequestType(rs.getString("REQUEST_TYPE"));
                r.setResourceType(rs.getString("RESOURCE_TYPE"));
                r.setRequestState(rs.getString("REQUEST_STATE"));
                r.setSpaceId(rs.getString("SPACE_UUID"));
                r.setSpaceName(rs.getString("NAME1"));
                // Each resource here passed the ownership EXISTS check, but if the name map has no
                // entry for an id the resource name is left null.
                r.setResourceName((String)(names.get(rs.getString("RESOURCE_UUID"))));
                r.setUserDn(rs.getString("USER_DN"));
                r.setUserCn(rs.getString("USER_CN"));
                r.setRequestReason(rs.getString("REQUEST_REASON"));
                r.setResponseReason(rs.getString("RESPONSE_REASON"));
                r.setCreationDate(rs.getString("CREATION_DATE"));
                
                v.add(r);
            }
            
            return v;
        }
        
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        
    }
    
    /**
     * Fills aclRequests with one page of requests ordered by space name and returns the total
     * number of matching rows. Rows are 1-based and lastRow is inclusive. A site admin sees
     * requests on all documents; anyone else sees only requests on documents whose lowercased DN
     * owns them. Rows are appended to the caller's Vector, which is never cleared here.
     */
    public int retrieveRequestsWithPagination(Vector<ACLRequest> aclRequests, String userDn, String state, boolean isSiteAdmin, int firstRow, int lastRow) throws SQLException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        int totalRows = 0;
        ResultSet rs = null;

        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            Vector<PreparedStatementParameter> parameters = new Vector<PreparedStatementParameter>();
            
            StringBuffer selectSQL = new StringBuffer("SELECT T1.RESOURCE_UUID, T1.REQUEST_TYPE, T1.RESOURCE_TYPE, T1.REQUEST_STATE, T1.SPACE_UUID, T1.USER_DN, ");
            selectSQL.append("T1.USER_CN, T1.REQUEST_REASON, T1.RESPONSE_REASON, T1.CREATION_DATE, T2.NAME AS NAME1 ");
            selectSQL.append("FROM BL_ACL_REQUEST T1, BL_SPACE T2 WHERE T1.SPACE_UUID = T2.UUID");
            
            if (state != null)
            {
                PreparedStatementParameter stateParam = new PreparedStatementParameter("String", state);
                parameters.add(stateParam);
                selectSQL.append(" AND T1.REQUEST_STATE = ?");
            }
            
            if (!isSiteAdmin)
            {
                PreparedStatementParameter userDNParam = new PreparedStatementParameter("String", userDn.toLowerCase());
                parameters.add(userDNParam);
                selectSQL.append(" AND EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T3 WHERE T1.RESOURCE_UUID=T3.DOC_ID AND OWNER_DN=?)");
            }
            
            selectSQL.append(" ORDER BY NAME1");
            
            // A scroll-insensitive result set is needed for last, getRow, beforeFirst and absolute
            // below; a forward-only set would reject those calls.
            statement = connection.prepareStatement(selectSQL.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            BScapeJDBCHelper.setParameters(statement, parameters);
            
            rs = statement.executeQuery();
            
            // Counts rows by jumping to the last row and reading its number, then rewinds. With no
            // rows, totalRows stays 0.
            if (rs.next())
            {
                rs.last();
                totalRows = rs.getRow();
                rs.beforeFirst();
            }
            
            int startRow = firstRow;
            int endRow = lastRow;
            
            // Example: firstRow 11 and lastRow 20 give pageSize 9.
            int pageSize = endRow -startRow;
                   
            // A start past the end pulls the window back onto the last rows. With 15 rows and a
            // request for 30 to 39, startRow becomes 15 - 9 = 6, so rows 6 to 15 come back.
            if (startRow > totalRows)
            {
                startRow = totalRows - pageSize;
            }
            
            // Clamps the end of the window. With 15 rows and a request for 11 to 20, endRow
            // becomes 15 and five rows are read.
            if (endRow > totalRows)
            {
                endRow = totalRows;
            }
      
            /**
             * this is a record after firstRow - 1 = 0, so rs.absolute(0)
             * => rs.beforeFirst()
             */
            if (rs.next())
            {
                // This positions the cursor just before startRow so the loop's first next() lands
                // on it. absolute(10) makes row 11 the first row read; a startRow of 1 or less
                // means beforeFirst. On an empty result this whole step is skipped.
                if (startRow - 1 <= 0)
                {
                    rs.beforeFirst();
                }
                else
                {
                    rs.absolute(startRow-1);
                }
            }
            
            // Get value from rs, add to aclRequests, return totalRows
            for (int rowCount = startRow; ((rowCount <= endRow) && rs.next()); rowCount++)
            {
                ACLRequest r = new ACLRequest();
                r.setResourceId(rs.getString("RESOURCE_UUID"));
                r.setRequestType(rs.getString("REQUEST_TYPE"));
                r.setResourceType(rs.getString("RESOURCE_TYPE"));
                r.setRequestState(rs.getString("REQUEST_STATE"));
                r.setSpaceId(rs.getString("SPACE_UUID"));
                r.setSpaceName(rs.getString("NAME1"));
                r.setUserDn(rs.getString("USER_DN"));
                r.setUserCn(rs.getString("USER_CN"));
                r.setRequestReason(rs.getString("REQUEST_REASON"));
                r.setResponseReason(rs.getString("RESPONSE_REASON"));
                r.setCreationDate(rs.getString("CREATION_DATE"));
                
                aclRequests.add(r);
            }
            rs.close();
            statement.close();
            
            
            // Names are attached after the result set and statement are closed, but the same
            // connection is reused for every name lookup.
            DocumentAccessBean dAB = new DocumentAccessBean();
            
            //Attach the document name to each request
            for (int i=0; i<aclRequests.size(); i++)
            {
                ACLRequest request = aclRequests.get(i);
                // One lookup runs per collected request. If the lookup returns null, the resource
                // name stays unset for that request.
                IDocument doc = dAB.getDocumentName(request.getResourceId(), connection);
                
                if (doc != null)
                {
                    request.setResourceName(doc.getName());
                }
                
            }
            
            return totalRows;
        }
        
        finally
        {
            if (rs != null)
            {
                rs.close();
            }
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        
    }

    /**
     * Returns the ids of documents the given DN owns, on the caller's connection, which this
     * method neither opens nor closes.
     */
    private Collection<String> retrieveInterests (String ownerDN, Connection connection) throws SQLException
    {
        DocOwnershipsAccessBean db = new DocOwnershipsAccessBean();
        
        return db.getDocumentsOwnedBy(connection, ownerDN);
    }
    
    /**
     * Same lookup as the private overload, but it takes and releases its own connection. The DN is
     * passed through unchanged.
     */
    public Collection<String> retrieveInterests (String ownerDN) throws SQLException
    {
        Connection connection = DBConnectionFactory.getInstance().getConnection();
        try
        {
            DocOwnershipsAccessBean db = new DocOwnershipsAccessBean();
            
            Collection<String> c = db.getDocumentsOwnedBy(connection, ownerDN);
            
            return c;
        }
        finally
        {
            DBConnectionFactory.getInstance().closeConnection(connection);
        }
    }

    
    /**
     * Returns the first pending request for the space and resource, with only the user DN and
     * request type filled in, or null if there is none. Which row counts as first is left to the
     * database when several match.
     */
    public ACLRequest retrieveRequest (String spaceId, String resourceId) throws SQLException 
    {
        ACLRequest r = null;
        Connection connection = null;
        PreparedStatement statement = null;
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            statement = connection.prepareStatement("SELECT * FROM BL_ACL_REQUEST where REQUEST_STATE = 'pending' AND SPACE_UUID = ? AND RESOURCE_UUID = ?");
            statement.setString(1, spaceId);
            statement.setString(2, resourceId);
            ResultSet rs = statement.executeQuery();
            
            if (rs.next())
            {
                r = new ACLRequest();
                r.setUserDn(rs.getString("USER_DN"));
                r.setRequestType(rs.getString("REQUEST_TYPE"));
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        
        return r;
    }
    
    /**
     * Reports whether any request row exists in the space for a document owned by userId, whatever
     * that request's state. The caller owns the connection and must close it; only the statement
     * is closed here. userId is bound as given, not lowercased.
     */
    public boolean hasPendingAccess (String spaceId, String userId, Connection connection) throws SQLException
    {
        PreparedStatement statement = null;
        boolean result = false;
        
        try
        {
            statement = connection.prepareStatement("SELECT RESOURCE_UUID FROM BL_ACL_REQUEST T1 WHERE T1.SPACE_UUID=? AND EXISTS(SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID = T2.DOC_ID and OWNER_DN=?)");
            statement.setString(1, spaceId);
            statement.setString(2, userId);
            ResultSet aclResultSet = statement.executeQuery();
            
            // get first entry
            if (aclResultSet.next()) {
                result = true;
            }
            
            return result;
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
        }
    }
    
    /**
     * Collects pending requests on documents owned by ownerDn, which is bound as given, as
     * delimited strings so a caller can split them back into their four fields.
     */
    public Collection<String> retrieveInterestForUpdate(String ownerDn) throws SQLException 
    {
        Collection<String> result = new Vector<String>();
        Connection connection = null;
        PreparedStatement statement = null;
        
        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            statement = connection.prepareStatement("SELECT USER_DN, RESOURCE_UUID, SPACE_UUID, REQUEST_TYPE FROM BL_ACL_REQUEST" +
                        " T1 WHERE REQUEST_STATE = 'pending' AND EXISTS (SELECT DOC_ID FROM BL_DOCOWNERSHIPS T2 WHERE T1.RESOURCE_UUID=T2.DOC_ID " +
                        "AND T2.OWNER_DN=?)");
            statement.setString(1, ownerDn);
            ResultSet rs = statement.executeQuery();
            
            while (rs.next())
            {
                // Example entry: user DN, resource id, space id and request type joined as
                // "dn###res###space###type". A null column becomes the text "null".
                result.add(rs.getString("USER_DN")+ "###" + rs.getString("RESOURCE_UUID") + "###" + rs.getString("SPACE_UUID") + "###" + rs.getString("REQUEST_TYPE"));
            }
            
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
        
        return result;
    }
    
    /**
     * Delegates to DocumentAccessBean on the caller's connection and returns the document id to
     * name map used by retrieveRequests.
     */
    private HashMap getDocumentNames(Collection ids, Connection connection) throws SQLException
    {
        DocumentAccessBean db = new DocumentAccessBean();        
        return db.getDocumentNameMapping(ids, connection);
    }
    
    /**
     * Grants the space access to a document. "edit" requests level 1; any other choice requests
     * level 0. The ACL is only ever created or raised, never lowered.
     */
    public void setDocumentAcl(String docId, String aclChoice, String spaceId) throws SQLException
    {
        DocumentACLAccessBean dacl = new DocumentACLAccessBean();
        int acllevel = 0;
        
        if (aclChoice.equals("edit"))
        {
            acllevel = 1;
        }
        
        Connection connection = null;

        try
        {
            connection = DBConnectionFactory.getInstance().getConnection();
            
            // A result of -1 means no ACL row exists yet for this document and space. The
            // connection taken here is used only for this lookup, since create and update are
            // called without it.
            int currentAcl = dacl.getDocumentACLBySpace(connection, docId, spaceId);
            
            // Creates a row at the requested level when none exists.
            if (currentAcl == -1)
            {
                dacl.create(docId, spaceId, acllevel);
            }
            else if (currentAcl == 0)
            {
                // An existing level 0 is raised to 1 only when edit was asked for. An existing
                // level 1, or any other value, is left as it is.
                if (acllevel == 1)
                {
                    dacl.update(docId, spaceId, acllevel);
                }
            }
        }
        
        finally
        {
            if (connection != null)
            {
                DBConnectionFactory.getInstance().closeConnection(connection);
            }
        }
    }
    
}
