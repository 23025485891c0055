package com.ibm.bscape.repository.db.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * Pool of JDBC connections for one DBConnectionInformation with a fixed upper limit. Connections
 * move between the free and used lists; the pool itself never closes them.
 */
public class DbConnectionPool {
    public static final String copyright = "Licensed Material - Property of Acme  5724-M22, 5724-M23 (C) Copyright Acme Corporation 2008. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Acme Corp.".intern();
	private static final String JDBC_DRIVER_CLASS_NAME ="com.ibm.db2.jcc.DB2Driver";
    private static final String ORACLE_DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
	// free connections
    private LinkedList freeCons;

	// used connections
    private LinkedList usedCons;

	private DBConnectionInformation connectionInfo;

	private int initialPoolSize;
	private int maxPoolSize;
	private int freshCreated;
	
    public DbConnectionPool(DBConnectionInformation connectInfo, int initialPoolSize, int maxPoolSize) {
        // Equal sizes are allowed; an initial size above the maximum is rejected before any
        // connection is opened.
        if (maxPoolSize<initialPoolSize)
        	throw new IllegalArgumentException("initialPoolSize should be less than or equal to maxPoolSize");
        this.freshCreated = 0;
        this.initialPoolSize = initialPoolSize;
        this.maxPoolSize  = maxPoolSize;
		this.connectionInfo = connectInfo;
        initCons();
    }

    public DbConnectionPool(DBConnectionInformation connectInfo) {
    	this(connectInfo, 0, 5);
    }

	private void initCons() {
    	freeCons = new LinkedList();
    	usedCons = new LinkedList();
    	// A failed connection is only printed, so the pool can start with fewer than
    	// initialPoolSize free connections and then grows on demand.
    	for (int i=0; i<initialPoolSize; i++){
    		try {
    		freeCons.add(createNewFreshConnection());
    		} catch (Exception e){e.printStackTrace();}
    	}
    }
    
	private Connection createNewFreshConnection() throws SQLException{
    	// only DB2 and Oracle are supported 
    	try {
    		// Both drivers are loaded on every call. A missing driver is only printed, and
    		// DriverManager then fails for URLs that need it.
    		Class.forName(JDBC_DRIVER_CLASS_NAME);
    		Class.forName(ORACLE_DRIVER_CLASS_NAME);
    	}
    	catch (ClassNotFoundException e){
    		e.printStackTrace();
    	}
		Connection con = DriverManager.getConnection(connectionInfo.calculateUrl(), connectionInfo.getUser(), connectionInfo.getPassword());
		freshCreated++;
    	return con;
    }
    
    /**
     * Get an open connection from the pool
     * @return a free pooled connection, or a newly created one
     * @throws SQLException if the pool limit is reached or the connection cannot be created
     */
    public synchronized Connection getConnection() throws SQLException{
    	Connection con = null;
    	if (!freeCons.isEmpty())
    		con = (Connection)freeCons.removeFirst();
    	else {
    		// The free list is empty here, so the used count is the total of pooled connections
    		// and caps it at maxPoolSize.
    		if (usedCons.size()<maxPoolSize)
    			con = createNewFreshConnection();
    		else
    			throw new SQLException("Reached limit of opened connections: " + maxPoolSize);
    	}
    	usedCons.addLast(con);
    	inspect();
    	return con;
    }

    /**
     * Return the given connection to the pool; it has to be originated in the pool
     * @param con the connection to be given back
     */
    public synchronized void closeConnection(Connection con){
    	// Removal goes by equals, so only a connection handed out by getConnection and not yet
    	// returned is accepted; returning it twice throws.
    	boolean isManagedConnection = usedCons.remove(con);
    	if (!isManagedConnection)
    		throw new IllegalStateException("Cannot handle connections not originated in the pool.");
    	freeCons.addLast(con);
    	inspect();
    }

    private final void inspect(){
    }
}
