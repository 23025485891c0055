package com.ibm.bscape.repository.db.derby;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.derby.jdbc.EmbeddedDataSource;

import com.ibm.bscape.repository.db.IDataSourceFactory;

/**
 * The embedded Derby database of the desktop start, named in BScape-Config.xml as the external
 * DataSource's implClass. The database VIRTUOSO lives in the folder that the system property
 * com.ibm.bscape.repository.db.derby.home names (default: "data" in the working folder); it is
 * created, with the schema of schema.sql, on first use. When the system properties
 * com.ibm.bscape.forms.server.url and com.ibm.bscape.forms.translator.url are set, their values
 * replace the BL_ENDPOINTS rows FORM_SERVER_URL and FORM_TRANSLATOR_URL when it is opened.
 */
public class LocalDerby implements IDataSourceFactory {

	public static final String HOME_PROPERTY = "com.ibm.bscape.repository.db.derby.home";
	private static final String DATABASE_NAME = "VIRTUOSO";
	private static final String USER = "admin";
	private static final String SCHEMA = "schema.sql";
	private static final String[][] ENDPOINT_PROPERTIES = {
			{ "FORM_SERVER_URL", "com.ibm.bscape.forms.server.url" },
			{ "FORM_TRANSLATOR_URL", "com.ibm.bscape.forms.translator.url" } };
	private static final Logger logger = Logger.getLogger(LocalDerby.class.getName());

	private static EmbeddedDataSource dataSource;

	public DataSource getDataSource() {
		return openDatabase();
	}

	private static synchronized EmbeddedDataSource openDatabase() {
		if (dataSource == null) {
			File database = new File(System.getProperty(HOME_PROPERTY, "data"), DATABASE_NAME);
			boolean isNew = !database.exists();
			EmbeddedDataSource ds = new EmbeddedDataSource();
			ds.setDatabaseName(database.getPath());
			ds.setUser(USER);
			ds.setCreateDatabase("create");
			if (isNew) {
				try {
					createSchema(ds);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Creating the database " + database + " failed", e);
					EmbeddedDataSource shutdown = new EmbeddedDataSource();
					shutdown.setDatabaseName(database.getPath());
					shutdown.setShutdownDatabase("shutdown");
					try {
						shutdown.getConnection().close();
					} catch (SQLException ignored) {
						// Derby answers the shutdown with an SQLException
					}
					FileUtils.deleteQuietly(database);
					// No data source, so the next connection tries the creation again
					return null;
				}
			}
			try {
				setEndpoints(ds);
			} catch (SQLException e) {
				logger.log(Level.SEVERE, "Setting the endpoints in " + database + " failed", e);
			}
			dataSource = ds;
		}
		return dataSource;
	}

	private static void createSchema(DataSource ds) throws SQLException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				LocalDerby.class.getResourceAsStream(SCHEMA), StandardCharsets.UTF_8));
		Connection connection = ds.getConnection();
		try {
			Statement statement = connection.createStatement();
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.startsWith("--")) {
					continue;
				}
				if (trimmed.endsWith(";")) {
					sql.append(trimmed, 0, trimmed.length() - 1);
					statement.execute(sql.toString());
					sql.setLength(0);
				} else {
					sql.append(line).append('\n');
				}
			}
			statement.close();
		} finally {
			connection.close();
			reader.close();
		}
	}

	private static void setEndpoints(DataSource ds) throws SQLException {
		Connection connection = ds.getConnection();
		try {
			PreparedStatement delete = connection.prepareStatement("DELETE FROM BL_ENDPOINTS WHERE NAME=?");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO BL_ENDPOINTS (NAME, URL) VALUES (?, ?)");
			for (String[] endpoint : ENDPOINT_PROPERTIES) {
				String url = System.getProperty(endpoint[1]);
				if (url != null) {
					delete.setString(1, endpoint[0]);
					delete.executeUpdate();
					insert.setString(1, endpoint[0]);
					insert.setString(2, url);
					insert.executeUpdate();
				}
			}
			delete.close();
			insert.close();
		} finally {
			connection.close();
		}
	}

	/**
	 * Shuts the database down, if it was opened; Derby answers the shutdown with SQLState 08006.
	 * A later connection opens it again.
	 */
	public static synchronized void shutdownDatabase() {
		if (dataSource == null) {
			return;
		}
		EmbeddedDataSource shutdown = new EmbeddedDataSource();
		shutdown.setDatabaseName(dataSource.getDatabaseName());
		shutdown.setShutdownDatabase("shutdown");
		try {
			shutdown.getConnection().close();
		} catch (SQLException e) {
			if (!"08006".equals(e.getSQLState())) {
				logger.log(Level.WARNING, "Shutting down the database failed", e);
			}
		}
	}
}
