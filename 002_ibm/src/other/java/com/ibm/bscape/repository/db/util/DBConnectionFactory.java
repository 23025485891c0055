package com.ibm.bscape.repository.db.util;

import com.ibm.bscape.repository.db.IDataSourceFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * <p>This class represents a database connection factory. It creates the data source for the repository database and
 * returns a database connection on demand on each <code>getConnection()</code> call.</p>
 */
public class DBConnectionFactory {
	/**
	 * Goes up on each connection opened and, in data-source mode, down when an open connection is
	 * closed.
	 */
	int allocatedConnections = 0;
	public static final String copyright = "" +
	"Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. " +
	"U.S. Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	private static final String CLASSNAME = DBConnectionFactory.class.getName();
	private static final Logger logger = Logger.getLogger(DBConnectionFactory.class.getName());
	/**
	 * Static, so one data source under the DATASOURCE key is shared by every caller.
	 */
	protected static final HashMap dataSourceConfigData = new HashMap();
	protected static final String DATASOURCE = "dataSource";
	private static boolean isStandaloneApp = false;
	private static DbConnectionPool conPool = null;

	/**
	 * Created when the class loads, so initDataSource runs then. The server application's data
	 * source settings must be readable by that time.
	 */
	protected static DBConnectionFactory instance = new DBConnectionFactory();

	/**
	 * <p>The constructor does the initialization of the factory.</p>
	 * <p>It creates the data source for the repository database to be used by the <code>getConnection()</code> method.</p>
	 */
	private DBConnectionFactory() {	
		initDataSource();
	}

	/**
	 * <p>This method provides access to the singleton instance of the connection factory.</p>
	 * 
	 * @return The singleton instance of the connection factory
	 */
	public static DBConnectionFactory getInstance()
	{
		return instance;
	}

	/**
	 * Switches the factory to a standalone connection pool built from the given connection information.
	 */
	public static void setStandaloneAppConnectionData(DBConnectionInformation jdbcConnectionInfo){
		// Only this method changes the flag, and only to true. From then on getConnection always
		// goes to the pool, built here with initial size 0 and maximum 10.
		isStandaloneApp = true;
		int initialPoolSize = 0;
		int maxPoolSize = 10;
		conPool = new DbConnectionPool(jdbcConnectionInfo,initialPoolSize, maxPoolSize);
	}
	
	/**
	 * <p>This method opens a database connection, either from the standalone pool
	 * or from the data source.</p>
	 *
	 * @return The database connection
	 */
	public Connection getConnection()
	{
		if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getConnection()",  "");

		Connection conn = null;
		try {
			// Any failure is printed and the method returns null, so callers must check for null.
			// The counter goes up only when a connection was obtained.
			conn = isStandaloneApp? getStandaloneConnection() : getDataSource().getConnection();
			allocatedConnections++;
		}
		catch (Exception ex)
		{
			System.out.println("getConnection:"+ex.getMessage());
			ex.printStackTrace();
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getConnection()",  "allocatedConnections=" + allocatedConnections);
		
		return conn;
	}
	
	public static Connection  getStandaloneConnection() throws ClassNotFoundException, SQLException {
		return conPool.getConnection();	
	}
	
	/**
	 * This method closes a database connection.
	 */
	public void closeConnection(Connection con) {

		if (logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, "getStandaloneConnection()");
		if(isStandaloneApp)
			conPool.closeConnection(con);		
		else {
			try {
				// A connection that is already closed is not counted down or closed again.
				// Exceptions from closing are ignored.
				if (!con.isClosed())
				{
					allocatedConnections --;
					con.close();
				}
			} catch (Exception ignore) {
			}
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(CLASSNAME, "getStandaloneConnection()",  "allocatedConnections=" + allocatedConnections);
			
	}

	/**
	 * <p>This method returns the data source for the repository database.</p>
	 *
	 * @return The data source for the repository database
	 */
	public DataSource getDataSource() throws NamingException
	{
		if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "getDataSource()",  "");

		// If setup failed or stored no data source, it is tried again on each call. The result can
		// still be null.
		DataSource ds = (DataSource) dataSourceConfigData.get(DATASOURCE);
		if (ds == null)
		{
			initDataSource();
			ds = (DataSource) dataSourceConfigData.get(DATASOURCE);
		}
		
		return ds;
	}

	/**
	 * <p>This method creates a data source for the repository database and stores
	 * it into a member map for later connections.</p>
	 */
	private void initDataSource()
	{
		if (logger.isLoggable(Level.FINER)) logger.logp(Level.FINER, CLASSNAME, "initDataSource()",  "");
		DataSource _dataSource=null;
		try
		{

			// An external data source comes from a factory class named in the settings, created
			// through its no-argument constructor. Otherwise the data source is looked up in JNDI.
			if (BScapeServerApp.isExternalDatasource())
			{
				String implClass = BScapeServerApp.getDatasourceImplClass();
				
				if(implClass == null || implClass.trim().length() == 0){
					if (logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, "initDataSource",  "Datasouce implClass has not been set.");
					
				}else{
					Class clsDataSourceImpl = Class.forName(implClass);
					IDataSourceFactory dataSourceFactory = (IDataSourceFactory)clsDataSourceImpl.newInstance();
					_dataSource = dataSourceFactory.getDataSource();
				}
				
			}else{
				Context _initCtxt = new InitialContext();	
				_dataSource = (DataSource)_initCtxt.lookup("java:comp/env/jdbc/WBMPublisherDB");
			}
			dataSourceConfigData.put(DATASOURCE, _dataSource);
		}
		catch (Exception ex)
		{
			// Failures are only logged. No data source is stored, so getDataSource tries again
			// later.
			if (logger.isLoggable(Level.SEVERE)) logger.logp(Level.SEVERE, CLASSNAME, "initDataSource", ex.getMessage());
		}
	}

	public static boolean isStandaloneApp() {
		return isStandaloneApp;
	}
	
}
