/*
 * Hands out JDBC connections, either from a DbConnectionPool in standalone mode or from a
 * DataSource cached in a static map. init may swap the shared instance for a subclass named in the
 * server configuration, and then loads the DataSource. The DataSource comes from a pluggable
 * factory class when the server uses an external datasource, and from a JNDI lookup otherwise.
 * setStandaloneAppConnectionData switches every later getConnection and closeConnection call to
 * the pool, so it must run before those calls.
 */
package com.ibm.bscape.repository.db.util;

import com.ibm.bscape.repository.db.IDataSourceFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * 
 * Central class for providing database connectivity
 *
 */
@SuppressWarnings("nls")
public class DBConnectionFactory
{
	/**
	 * Kept per instance: it goes up on each connection handed out. It goes down only when a
	 * non-standalone connection that was still open gets closed, so pooled connections are never
	 * subtracted.
	 */
	int allocatedConnections = 0;

	public static final String copyright = "Licensed Material - Property of Acme " +
		" 5724-M22, 5724-M23 (C) Copyright Acme Corporation " +
		"2008, 2011. All Rights Reserved. U.S. Government Users Restricted Rights" +
		" - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Acme Corp.".intern();
	
	private static final String CLASSNAME = DBConnectionFactory.class.getName();

	private static final Logger logger = Logger.getLogger(DBConnectionFactory.class.getName());

	/**
	 * Shared by every instance, including a replacement subclass, and holds the DataSource under
	 * the DATASOURCE key.
	 */
	protected static final HashMap dataSourceConfigData = new HashMap();

	protected static final String DATASOURCE = "dataSource";

	/**
	 * Both stay false and null until setStandaloneAppConnectionData runs, and they apply to all
	 * instances.
	 */
	private static boolean isStandaloneApp = false;

	private static DbConnectionPool conPool = null;
	
	protected static DBConnectionFactory instance = new DBConnectionFactory();

	/**
	 * The configured class needs a public no-argument constructor and must extend
	 * DBConnectionFactory. If loading it fails, the exception is logged, the earlier instance
	 * stays in place, and initDataSource is skipped for that call.
	 */
	public static void init()
	{
		String str_provider = BScapeServerApp.getDbConnFactoryImplClass();
		try{
			if(str_provider != null && str_provider.trim().length() !=0 )
			{
				instance = (DBConnectionFactory) (Class.forName(str_provider)).newInstance();
			}
			instance.initDataSource();
		}
		catch (Exception e) {
			if(logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, "init", e.getMessage(), e);
		}		
	}
	public static DBConnectionFactory getInstance()
	{
		return instance;
	}
	
	public static void setStandaloneAppConnectionData(DBConnectionInformation dbConnectionInformation)
	{
		isStandaloneApp = true;
		int maxNumConnections = 10;
		// Builds a new pool with maxNumConnections set to 10. Calling this again replaces the
		// pool.
		conPool = new DbConnectionPool(dbConnectionInformation, 0, maxNumConnections);
	}
	
	/**
	 * Returns null when getting a connection fails. The error is printed and not thrown, so
	 * callers must check for null.
	 */
	public Connection getConnection() 
	{
		Connection con = null;
		if(logger.isLoggable(Level.FINER))
			logger.logp(Level.FINER, CLASSNAME, "getConnection()", "");
		try
		{	
			con = (isStandaloneApp)?getStandaloneConnection():getDataSource().getConnection();
			allocatedConnections++;
		}
		catch(Exception e)
		{
			System.out.println("getConnection:" + e.getMessage());
			e.printStackTrace();
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getConnection()", "allocatedConnections=" + allocatedConnections);
		return con;
	}

	/**
	 * setStandaloneAppConnectionData must have run first; otherwise conPool is null.
	 */
	public static Connection getStandaloneConnection() throws ClassNotFoundException, SQLException
	{
		return conPool.getConnection();
	}

	/**
	 * Exceptions raised while closing are swallowed. A connection that is already closed is
	 * neither closed again nor counted.
	 */
	public void closeConnection(Connection con) 
	{
		if(logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getStandaloneConnection()");
		if(isStandaloneApp)
		{
			conPool.closeConnection(con);
		}
		else
		{
			try
			{
				if(!con.isClosed())
				{
					allocatedConnections--;
					con.close();
				}
			}catch(Exception e){}
		}
		if(logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "getStandaloneConnection()", "allocatedConnections=" + allocatedConnections);
	}

	/**
	 * Loads the DataSource on first use. The result can still be null if that loading failed, and
	 * getConnection then treats it as an error.
	 */
	public DataSource getDataSource() throws NamingException
	{
		if(logger.isLoggable(Level.FINER))
			logger.logp(Level.FINER, CLASSNAME, "getDataSource()", "");
		DataSource ds = (DataSource)dataSourceConfigData.get(DATASOURCE);
		if(ds==null)
		{
			initDataSource();
			ds = (DataSource)dataSourceConfigData.get(DATASOURCE);
		}
		return ds;
	}	
	
	/**
	 * A null argument is ignored, so this cannot clear a DataSource that is already cached.
	 */
	public void setDataSource(DataSource ds)
	{
		if(ds != null)
			dataSourceConfigData.put(DATASOURCE, ds );
	}

	/**
	 * Leaves a cached DataSource in place. If an external datasource is configured but no factory
	 * class is named, null is stored, and get reads that back as absent, so the next getDataSource
	 * tries again.
	 */
	private void initDataSource()
	{
		if(logger.isLoggable(Level.FINER))
			logger.logp(Level.FINER, CLASSNAME, "initDataSource()", "");
		DataSource ds = (DataSource)dataSourceConfigData.get(DATASOURCE);
		if(ds != null)
		{
			return;
		}
		else
		{
			try
			{
				if(BScapeServerApp.isExternalDatasource())
				{
					IDataSourceFactory datasourceFactory = null;
					String str_datasourceFactoryImplClass = BScapeServerApp.getDatasourceImplClass();

					if(str_datasourceFactoryImplClass != null && str_datasourceFactoryImplClass.trim().length() !=0 )
					{
						datasourceFactory = (IDataSourceFactory)(Class.forName( str_datasourceFactoryImplClass)).newInstance();
						ds = datasourceFactory.getDataSource();					
					}
					else
					{
						if(logger.isLoggable(Level.SEVERE))
							logger.logp(Level.SEVERE, CLASSNAME, "initDataSource", "Datasouce implClass has not been set.");
					}
				}
				else
				{
					InitialContext ctx = new InitialContext();
					// Looks up the DataSource under the component environment name
					// jdbc/WBMPublisherDB.
					ds  = (javax.sql.DataSource) ctx.lookup("java:comp/env/jdbc/WBMPublisherDB");

				}
				dataSourceConfigData.put(DATASOURCE, ds );
			}
			catch(Exception e)
			{
				if(logger.isLoggable(Level.SEVERE))
					logger.logp(Level.SEVERE, CLASSNAME, "initDataSource", e.getMessage());
			}
		}
	}

	public static boolean isStandaloneApp()
	{
		return isStandaloneApp;
	}

}
