package com.ibm.bscape.repository.db.util;

public class DBConnectionInformation {

	public static final String copyright = "Licensed Material - Property of Acme"
			+ "  5724-M22, 5724-M23 " + "(C) Copyright Acme Corporation 2008, 2011. "
			+ "All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - "
			+ "Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Acme Corp."
			.intern();

	private String user;
	private String password;
	private String serverName;
	private int portNumber;
	private String databaseName;
	/**
	 * Every constructor assigns this flag, so the initializer never decides which URL form is
	 * used.
	 */
	private boolean db2Database=true;	
	
	
	public DBConnectionInformation(String user,	String password,
			String serverName,	int portNumber,	String databaseName,
			boolean isDB2){	
		this.user=user;	
		this.password=password;		
		this.serverName=serverName;	
		this.portNumber=portNumber;	
		this.databaseName=databaseName;	
		this.db2Database=isDB2;	
	}	
	
	
	/**
	 * Parse failures, including a non-numeric port, surface as IllegalArgumentException, since
	 * NumberFormatException is a subclass of it.
	 */
	public DBConnectionInformation(String user,String password,	String url, boolean isDB2){	
		this.user=user;	
		this.password=password;
		this.db2Database=isDB2;
		if (isDB2)
			parseJdbcUrl(url);	
		else
			parseOracleUrl(url);	
	}	
		
	public DBConnectionInformation(String user,	String password,
			String serverName,	int portNumber,	String databaseName){  
		// Default is db2	
		this.user=user;	
		this.password=password;		
		this.serverName=serverName;	
		this.portNumber=portNumber;	
		this.databaseName=databaseName;	
		this.db2Database=true;	
	}	
		
	public DBConnectionInformation(String user,	String password,	String url){	
		this.user=user;	
		this.password=password;		
		this.db2Database=true;
		parseJdbcUrl(url);	
	}	
		
	private void parseJdbcUrl(String url){	
		// db2 url  jdbc:db2://host:port/database
		if (url==null)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
	
		int firstIndex=url.indexOf("//");	//Skip the driver identifier
		if (firstIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		int commaIndex=url.indexOf(":",firstIndex);	//Get the server host
		if (commaIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		int slashIndex=url.indexOf("/",commaIndex);	//Get the port number and the db name
		if (slashIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		this.serverName=url.substring(firstIndex+2, commaIndex);	
		this.portNumber=Integer.parseInt(url.substring(commaIndex+1, slashIndex));		
		this.databaseName=url.substring(slashIndex+1);	//slashIndex points to '/'		
	}	
	
	private void parseOracleUrl(String url){
		// oracle url  jdbc:oracle:thin:@host:port:sid
		if (url==null)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
	
		int firstIndex=url.indexOf("@");	//Skip the driver identifier
		if (firstIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		int commaIndex=url.indexOf(":",firstIndex);	//Get the server host
		if (commaIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		// Starting one past the first colon keeps this search from finding that same colon again.
		int slashIndex=url.indexOf(":",commaIndex+1);	//Get the port number and the db name
		if (slashIndex==-1)	
			throw new IllegalArgumentException("Bad jdbc url string: "+url);
		
		this.serverName=url.substring(firstIndex+1, commaIndex);	
		this.portNumber=Integer.parseInt(url.substring(commaIndex+1, slashIndex));		
		this.databaseName=url.substring(slashIndex+1);	//slashIndex points to the second ':'		
		
	}
	
	public final String getDatabaseName() {
		return databaseName;
	}
	public final String getPassword() {
		return password;
	}
	public final int getPortNumber() {
		return portNumber;
	}
	public final String getServerName() {
		return serverName;
	}

	public final String calculateUrl() {
		if (db2Database)
			return "jdbc:db2://"+serverName+":"+portNumber+"/" + databaseName;
		else
			return "jdbc:oracle:thin:@"+serverName+":"+portNumber+":" + databaseName;
	}
	public final String getUser() {
		return user;
	}
}
