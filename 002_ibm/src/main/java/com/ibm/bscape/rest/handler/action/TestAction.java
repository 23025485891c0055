/*
 * Serves a few database exercise endpoints against a TESTNODE table, chosen by the last segment of
 * the request URI. execute strips one leading slash and splits the URI on "/". When there are
 * exactly five segments, it sends the fifth ("insert", "select" or "update") to a private method.
 * Each of those methods begins a TransactionManager transaction, takes a connection from
 * DBConnectionFactory, runs its SQL, then commits and clears the handle. In finally it rolls back
 * if the handle is still set and returns the connection, and failures become an error status on
 * the returned JSON object rather than being thrown.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TestAction extends AbstractAction {
	
	private static final String CLASSNAME = TestAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public TestAction(RestHandler handler) {
		super(handler);
	}

	/* (non-Javadoc)
	 * @see com.ibm.bscape.rest.handler.action.AbstractAction#execute(com.ibm.json.java.JSONObject)
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		//parse URI
		String uri = (String)inputs.get("requestUri");
		// Only one leading slash is removed, so "/a/b/c/d/insert" becomes "a/b/c/d/insert" and
		// splits into five segments; without this the split would give an empty first element and
		// six segments.
		if(uri.startsWith("/")){
			uri = uri.substring(1);
		}
		String[] paths = uri.split("/");
		// Stays empty when no segment matches, so an unknown action or a URI with another segment
		// count returns {} with no status.
		JSONObject jsonResult = new JSONObject();
		if(paths.length==5 && paths[4].equals("insert")){
			jsonResult = testInsert();
		}
		else if(paths.length==5 && paths[4].equals("select")){
			jsonResult = testSelect();
		}
		else if(paths.length==5 && paths[4].equals("update")){
			jsonResult = testUpdate();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder("return: ")
					.append(jsonResult.toString()).toString());
		}
		return jsonResult;
	}
		
	/**
	 * Returns in payload.id the UUID of the last row read from a versioned query. For each UUID
	 * the query takes the row whose version is the highest not above the bound in parameter 2 (10
	 * here), limited to the given doc_id and to rows with MARKFORDELETE=0. If no row matches, id
	 * is the empty string.
	 */
	private JSONObject testSelect(){
		JSONObject jsonResult = new JSONObject();
		
		Connection connection = null;
		TransactionHandle handle = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			handle = TransactionManager.begin();
			connection = DBConnectionFactory.getInstance().getConnection();
			
			String uuid = "";
			statement = connection
					.prepareStatement("select * from testnode t1 where doc_id=? and version=(select max(version) from testnode t2 where t1.uuid=t2.uuid and version<=?)  and MARKFORDELETE=0");
			statement.setString(1, "UUIDA-20-9");
			statement.setString(1, "DOCA_20");
			statement.setInt(2, 10);
			rs = statement.executeQuery();
			// With several matching rows only the last UUID read is kept, and the query has no
			// ORDER BY, so which one that is depends on the database.
			while (rs.next()) {
				uuid = rs.getString("UUID");
			}
			rs.close();
			statement.close();

			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back committed
			// work; on any exception before this point the handle is still set and everything is
			// rolled back.
			handle = null;

			JSONObject payload = new JSONObject();
			payload.put("id", uuid);
			jsonResult.put("payload", payload);
		} catch (Exception ex) {
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		} finally {

			if (handle != null) {
				TransactionManager.rollback(handle);
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}

		}
		
		return jsonResult;
		
	}
	
	/**
	 * Adds a new version of one node by copying its latest row. The node id comes from the nodeId
	 * query parameter, with a fixed default when it is absent.
	 */
	private JSONObject testInsert(){
		JSONObject jsonResult = new JSONObject();
		
		Connection connection = null;
		TransactionHandle handle = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			handle = TransactionManager.begin();
			connection = DBConnectionFactory.getInstance().getConnection();

			String nodeId = (String)getQueryStringMap().get("nodeId");
			if(nodeId==null){
				nodeId = "UUIDA-20-9";
			}
			// For example, if the node's highest version is 3, the INSERT copies the version-3 row
			// as version 4 and the UPDATE below renumbers that copy to 5, leaving versions 3 and
			// 5.
			int latestVersion = getLatestVersion(connection, nodeId);
			
			final String INSERT_DATA = "INSERT INTO TESTNODE " +
					"(UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID) " +
					"SELECT " +
					"UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION+1, SPACE_UUID " +
					"FROM TESTNODE " +
					"WHERE UUID=? AND VERSION=? AND MARKFORDELETE=0";
			statement = connection.prepareStatement(INSERT_DATA);
			
			//insert only one
			statement.setString(1, nodeId);
			statement.setInt(2, latestVersion);
			int cnt = statement.executeUpdate();
			statement.close();
			
			// The renumbering runs only when the copy inserted a row; if the latest row is marked
			// for delete or the node is unknown (latestVersion 0), nothing is copied and only the
			// OK status is set.
			if(cnt>0){
				statement = connection.prepareStatement("update testnode set version=? where uuid=? and version=?");
				statement.setInt(1, latestVersion+2);
				statement.setString(2, nodeId);
				statement.setInt(3, latestVersion+1);
				cnt = statement.executeUpdate();
				statement.close();
			}

			TransactionManager.commit(handle);
			handle = null;
			ResponseStatusHelper.setOkResultStatus(jsonResult, 200, "Done for insert");
		} catch (Exception ex) {
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		} finally {

			if (handle != null) {
				TransactionManager.rollback(handle);
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}

		}
		
		return jsonResult;
	}
	
	private JSONObject testUpdate(){
		JSONObject jsonResult = new JSONObject();
		
		Connection connection = null;
		TransactionHandle handle = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			handle = TransactionManager.begin();
			connection = DBConnectionFactory.getInstance().getConnection();

			
			statement = connection.prepareStatement("update testnode set name='new name' where uuid='UUIDA-20-9' and version=1");
			
			statement.executeUpdate();
			statement.close();
			
			TransactionManager.commit(handle);
			handle = null;
			ResponseStatusHelper.setOkResultStatus(jsonResult, 200, "Done for update");
		} catch (Exception ex) {
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		} finally {

			if (handle != null) {
				TransactionManager.rollback(handle);
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}

		}
		
		return jsonResult;
	}
	
	/**
	 * Inserts four rows (i from 1 to 4) for one doc id in a single transaction, with versions 2 to
	 * 5. Each UUID, name and description ends with a time-seeded random long followed by i, so
	 * randomID 42 gives the suffixes 421 to 424.
	 */
	private JSONObject testInsertSimple(){
		JSONObject jsonResult = new JSONObject();
		
		Connection connection = null;
		TransactionHandle handle = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		try {
			handle = TransactionManager.begin();
			connection = DBConnectionFactory.getInstance().getConnection();

			final String INSERT_DATA = "INSERT INTO TESTNODE " +
					"(UUID, NAME, TYPE, DESCRIPTION, DOC_ID, VERSION, SPACE_UUID) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?)";
			
			Random rand2 = new Random(System.currentTimeMillis());
			long randomID = rand2.nextLong();
			for(int i=1; i<5; i++){
				statement = connection.prepareStatement(INSERT_DATA);
				statement.setString(1, "UUIDA-20-" + randomID + i);
				statement.setString(2, "DOCA_20 node name " + randomID + i);
				statement.setString(3, "LOCAL_TASK");
				statement.setString(4, "DOCA_20 desc " + randomID + i);
				statement.setString(5, "DOCA_20" );
				statement.setInt(6, (1+i) );
				statement.setString(7, "SPACE_1");
				
				statement.execute();
				statement.close();
			}

			TransactionManager.commit(handle);
			handle = null;
			ResponseStatusHelper.setOkResultStatus(jsonResult, 200, "Done for insert");
		} catch (Exception ex) {
			ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		} finally {

			if (handle != null) {
				TransactionManager.rollback(handle);
			}

			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}

		}
		
		return jsonResult;
	}
	
	/**
	 * Returns the highest VERSION stored for the uuid, using the caller's connection, which it
	 * leaves open. MAX gives one row holding NULL when nothing matches, and getInt reads NULL as
	 * 0, so an unknown uuid gives 0. The statement and result set are closed in finally, and any
	 * SQLException propagates to the caller.
	 */
	public int getLatestVersion(Connection connection, String uuid) throws SQLException {
        PreparedStatement statement = null;
        ResultSet rs = null;

        int latestVersion = 0;

        try {
            statement =
                    connection.prepareStatement("SELECT MAX(VERSION) FROM TESTNODE WHERE UUID=?");
            statement.setString(1, uuid);
            rs = statement.executeQuery();
            while (rs.next()) {
                latestVersion = rs.getInt(1);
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
	
}
