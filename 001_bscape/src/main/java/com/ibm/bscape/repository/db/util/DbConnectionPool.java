/*
 * Lends JDBC connections opened from a DBConnectionInformation, keeping idle ones in freeCons and
 * lent ones in usedCons. getConnection takes the oldest idle connection or opens a new one, and
 * closeConnection moves a lent one back to the idle list instead of closing it. Both public
 * methods synchronize on the pool, so moves between the lists from different threads don't
 * interleave.
 */
package com.ibm.bscape.repository.db.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;

public class DbConnectionPool {

	public static final String copyright = "Licensed Material - Property of Acme"
			+ "  5724-M22, 5724-M23 " + "(C) Copyright Acme Corporation 2008, 2011. "
			+ "All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - "
			+ "Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Acme Corp."
			.intern();

	private static final String JDBC_DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2Driver";
	private static final String ORACLE_DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";

	private DBConnectionInformation connectionInfo;

	private int initialPoolSize;

	private int maxPoolSize;

	private int freshCreated;
	
	@SuppressWarnings("rawtypes")
	private LinkedList freeCons;

	@SuppressWarnings("rawtypes")
	private LinkedList usedCons;

	public DbConnectionPool(DBConnectionInformation information){
		// Opens no connections up front and allows at most five.
		this(information, 0, 5);
	}
	public DbConnectionPool(DBConnectionInformation information,
			int initialPoolSize, int maxPoolSize){
		
		if (maxPoolSize<initialPoolSize)
			throw new IllegalArgumentException("initialPoolSize should be less than or equal to maxPoolSize");
		
		this.freshCreated=0;
		
		this.initialPoolSize = initialPoolSize;
		
		this.maxPoolSize = maxPoolSize;
		
		this.connectionInfo=information;
		
		this.initCons();
	}
	
	private void initCons(){
		this.freeCons=new LinkedList();
		this.usedCons=new LinkedList();
		
		// A failed open is only printed, so the idle list can start with fewer than
		// initialPoolSize entries.
		for (int i=0;i<this.initialPoolSize;i++){
			try{
				freeCons.add(this.createNewFreshConnection());
			} catch (Exception e){
				e.printStackTrace();	
			}
		}
	}
	
	/**
	 * Both driver classes are loaded whatever the database kind, and a missing one is only
	 * printed; DriverManager then picks the driver that accepts the URL from calculateUrl.
	 */
	private Connection createNewFreshConnection() throws SQLException{
		try {
			Class.forName(JDBC_DRIVER_CLASS_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();		}
		try {
			Class.forName(ORACLE_DRIVER_CLASS_NAME);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();		}

		Connection result = DriverManager
				.getConnection(this.connectionInfo.calculateUrl(), 
						this.connectionInfo.getUser(),this.connectionInfo.getPassword());
		
		this.freshCreated++;
		
		return result;
	}
	
	public synchronized Connection getConnection() throws SQLException{
		Connection result=null;
		
		if (! (this.freeCons.isEmpty())){
			result=(Connection)this.freeCons.removeFirst();
		} else {
			// New connections open only when none is idle, so idle plus lent never exceeds
			// maxPoolSize; with the default of five, a sixth caller gets an SQLException.
			if (this.usedCons.size()>=this.maxPoolSize){
				throw new SQLException("Reached limit of opened connections: " +this.maxPoolSize);
			} else {
				result=this.createNewFreshConnection();
			}
		}
		
		this.usedCons.addLast(result);
		this.inspect();
		
		return result;
	}
	
	public synchronized void closeConnection(Connection con){
		// A connection not lent by this pool, or one returned twice, is rejected.
		if (! (this.usedCons.remove(con))) throw new IllegalStateException("Cannot handle connections not originated in the pool.");
		
		this.freeCons.addLast(con);
		this.inspect();
	}

	private final void inspect(){
	} 
	
}
