package com.ibm.bscape.repository.db.util;

public class DBConnectionInformation {
    public static final String copyright = "Licensed Material - Property of Acme  5724-M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Acme Corp.".intern();

	/**
	 * Every constructor overwrites this, so the initializer value never survives construction.
	 */
	private boolean db2Database = true;
	private String user;
	private String password;
	private String serverName;
	private int portNumber;
	private String databaseName;

	/**
	 * Create a connection information structure for DB2 or Oracle
	 * 
	 * @param userID
	 *            user ID
	 * @param password
	 *            password
	 * @param serverName
	 *            server name
	 * @param portNumber
	 *            port number
	 * @param databaseName
	 *            database name
	 * @param isDB2
	 *            database type, passing in false for Oracle
	 */
	public DBConnectionInformation(String userID, String password,
			String serverName, int portNumber, String databaseName,
			boolean isDB2) {
		this.user = userID;
		this.password = password;
		this.serverName = serverName;
		this.portNumber = portNumber;
		this.databaseName = databaseName;
		this.db2Database = isDB2;
	}

	/**
	 * Create a connection information structure ONLY for DB2
	 * 
	 * @param userID
	 *            user ID
	 * @param password
	 *            password
	 * @param serverName
	 *            server name
	 * @param portNumber
	 *            port number
	 * @param databaseName
	 *            database name
	 */
	public DBConnectionInformation(String userID, String password,
			String serverName, int portNumber, String databaseName) {
		this.user = userID;
		this.password = password;
		this.serverName = serverName;
		this.portNumber = portNumber;
		this.databaseName = databaseName;
		this.db2Database = true;
	}

	/**
	 * Create a connection information structure for any JDBC based database
	 * there is no validation done for the jdbcurl, please make sure it's valid
	 * url such as "jdbc:db2://localhost:50000/DBNAME" Oracle:
	 * jdbc:oracle:thin:@localhost:1521:DBNAME
	 * 
	 * @param userID
	 *            user name
	 * @param password
	 *            password
	 * @param jdbcurl
	 *            jdbc url
	 * @param isDB2
	 *            database type, passing in false for Oracle
	 */
	public DBConnectionInformation(String userID, String password,
			String jdbcurl, boolean isDB2) {
		this.user = userID;
		this.password = password;
		this.db2Database = isDB2;
		// The flag picks the parser. A DB2-style URL passed with isDB2 false throws, because it
		// has no '@'.
		if (isDB2)
			parseJdbcUrl(jdbcurl);
		else
			parseOracleUrl(jdbcurl);
	}

	/**
	 * Create a connection information structure ONLY for DB2
	 * 
	 * @param userID
	 *            user Id
	 * @param password
	 *            password
	 * @param jdbcurl
	 *            jdbc url
	 */
	public DBConnectionInformation(String userID, String password,
			String jdbcurl) {
		this.user = userID;
		this.password = password;
		this.db2Database = true;
		parseJdbcUrl(jdbcurl);
	}

	private void parseJdbcUrl(String jdbcurl) {
		if (jdbcurl == null) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		int startDoubleSlash = jdbcurl.indexOf("//");
		if (startDoubleSlash == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		// Searching from the "//" skips the colons in the "jdbc:db2:" prefix.
		int startColon = jdbcurl.indexOf(":", startDoubleSlash);
		if (startColon == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		int startSlash = jdbcurl.indexOf("/", startColon);
		if (startSlash == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		serverName = jdbcurl.substring(startDoubleSlash + 2, startColon);
		portNumber = Integer
				.parseInt(jdbcurl.substring(startColon + 1, startSlash));
		// Everything after the slash, including any trailing properties, becomes the database
		// name.
		databaseName = jdbcurl.substring(startSlash + 1);
	}

	private void parseOracleUrl(String jdbcurl) {
		// jdbc:oracle:thin:@localhost:1521:ORCL
		if (jdbcurl == null) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		int startAt = jdbcurl.indexOf("@");
		if (startAt == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		// Starting at the '@' skips the colons of the driver prefix.
		int startColon = jdbcurl.indexOf(":", startAt);
		if (startColon == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		int secondStartColon = jdbcurl.indexOf(":", startColon + 1);
		if (secondStartColon == -1) {
			throw new IllegalArgumentException("Bad jdbc url string: "
					+ jdbcurl);
		}
		serverName = jdbcurl.substring(startAt + 1, startColon);
		portNumber = Integer.parseInt(jdbcurl.substring(startColon + 1,
				secondStartColon));
		// Anything after the second colon, even further colons, goes into the database name.
		databaseName = jdbcurl.substring(secondStartColon + 1);
	}

	/**
	 * Returns the database name.
	 * 
	 * @return Returns the database name.
	 */
	public final String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Returns the password.
	 * 
	 * @return Returns the password.
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * Returns the portNumber.
	 * 
	 * @return Returns the portNumber.
	 */
	public final int getPortNumber() {
		return portNumber;
	}

	/**
	 * Returns the serverName.
	 * 
	 * @return Returns the serverName.
	 */
	public final String getServerName() {
		return serverName;
	}

	/**
	 * get the jdbc url based on the contents of this object. Builds a DB2 url
	 * or an Oracle thin driver url depending on the database type.
	 * 
	 * @return jdbc url
	 */
	public final String calculateUrl() {
		// Reverses the parsers: the DB2 form puts "//" before the host and "/" before the
		// database, the Oracle form "@" and ":".
		if (db2Database)
			return "jdbc:db2://" + serverName + ":" + portNumber + "/"
					+ databaseName;
		else
			// for oracle
			return "jdbc:oracle:thin:@" + serverName + ":" + portNumber + ":"
					+ databaseName;
	}

	/**
	 * Returns the user.
	 * 
	 * @return Returns the user.
	 */
	public final String getUser() {
		return user;
	}
}
