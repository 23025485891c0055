/*
 * Looks up a URL by name in BL_ENDPOINTS, borrowing a connection from DBConnectionFactory and
 * returning it when done.
 */
package com.ibm.bscape.repository.db;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EndpointsAccessBean {

	public EndpointsAccessBean() {
	}

	/**
	 * Returns the URL of the first row whose NAME equals strName. It returns null when no row
	 * matches or the stored URL is SQL NULL.
	 */
	public String getURL(String strName) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String result = null;
		
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
	
			statement = connection.prepareStatement("SELECT URL FROM BL_ENDPOINTS WHERE NAME=?");
			statement.setString(1, strName);
			rs = statement.executeQuery();
			if (rs.next()) {
				result = rs.getString("URL");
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

}
