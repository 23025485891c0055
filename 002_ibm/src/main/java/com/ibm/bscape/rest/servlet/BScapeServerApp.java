/*
 * Holds the server's process-wide settings in static fields and starts its background scheduler.
 * init records the document root and servlet context, then calls readConfigFile, which parses
 * /WEB-INF/BScape-Config.xml into configProperty as one attribute Hashtable per known element. It
 * then calls initConfiguration, which copies chosen attributes over the typed defaults, then looks
 * up the mail session and opens a database connection to set the product flags and fill configMap.
 * Last, it dispatches the scheduler through ThreadManager unless an earlier init already did;
 * shutdown stops it. The remaining methods are static getters and setters over this shared state,
 * which has no synchronization.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.repository.db.ConfigurationAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.scheduler.Scheduler;
import com.ibm.bscape.scheduler.ThreadManager;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Session;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BScapeServerApp {
	
	public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved. " +
			"Use, duplication or disclosure restricted.".intern();
	
	private static final String CLASSNAME = BScapeServerApp.class.getName();
	private static final Logger logger = Logger.getLogger(BScapeServerApp.class.getName());
	
	/**
	 * Created once at class load; init calls its init method and hands it to ThreadManager, and
	 * shutdown stops it, so the same instance is reused after a shutdown and a later init.
	 */
	private static Scheduler scheduler = new Scheduler();
	private static ServletContext servletContext = null;
	private static String docRoot = null;
	/**
	 * Both flags come from the JDBC product name in init; if no connection can be opened they keep
	 * their earlier values, which are false before the first successful init.
	 */
	private static boolean bOracle = false;
	private static boolean bDB2 = false;
	private static boolean initialedDBProperly = false;
	
	// configuration property hash: key= name of the property, value= attributes hashtable
	private static Hashtable configProperty = new Hashtable();
	private static String autoSaveInterval = "10"; // auto save interval
	private static String keeponlivePingInterval = "300"; // keep-alive ping interval
	/**
	 * 20*60 = 1200 by default; replaced by the Scheduler element's noPingMaxInterval attribute,
	 * and put back to 1200 if that attribute does not parse as an int.
	 */
	private static int noPingMaxInterval = 20*60;
	private static boolean schedulerEnabled = true;    
	/**
	 * Set when init has dispatched the scheduler, so that it runs once although the V1 and V3
	 * servlets both call init (V3 twice, through super.init()). shutdown clears it.
	 */
	private static boolean schedulerStarted = false;
	private static String serverAddr = "127.0.0.1"; // server address
	
	private static int max_checkpoints_after_cleanup = 50; // maximum check points after clean up
	private static int max_checkpoints_before_cleanup = 60; // maximum check points before clean up
	
	/**
	 * SQLSTATE codes in class 23, the integrity-constraint class; getDuplicateKeyStatusCode picks
	 * one of the two by the database flag.
	 */
	public static String DUPLICATE_ORACLE_STATUS = "23000"; // Oracle
	public static String DUPLICATE_DB_STATUS = "23505"; // other databases
	public static boolean bCleanupAutoSave = false;

    /**
     * 5*1000000 = 5,000,000 until the Upload element's maxSize attribute parses as a long.
     */
    public static long maxUploadSize = 5*1000000; // maximum upload size
    
    public static boolean securityCheck = true; // false - not running in websphere application server
    /**
     * Replaced only by a SecurityCheck username attribute that is not blank after trimming; the
     * value is stored untrimmed.
     */
    public static String DEFAULT_USER_NAME = "admin";
    
    private static boolean  externalDatasource = false;
    private static String datasourceImplClass = null;
    
    /**
     * Filled from the NodeSearch supportedDocType attribute; entries persist across init calls and
     * are never removed here.
     */
    private static List<String> nodeSearchSupportedDocTypes = new ArrayList<String>();
    
    private static boolean emailByScheduler=true;
    
	private static Session mail_session = null;
	
    /**
     * Handed to ConfigurationAccessBean.loadConfiguration during init.
     */
    private static HashMap<String, String> configMap = new HashMap<String, String>();
    
    
    /**
     * Returns null for a key that is absent, and for every key if the database step of init failed
     * or has not run.
     */
    public static String getConfiguration(String key)
    {
    	return configMap.get(key);
    }
    
    public static boolean isExternalDatasource() {
		return externalDatasource;
	}

	/**
	 * Class name of the DBConnectionFactory subclass that DBConnectionFactory.init loads; no
	 * configuration sets one, so the default factory is kept.
	 */
	public static String getDbConnFactoryImplClass() {
		return null;
	}
	public static String getDatasourceImplClass() {
		return datasourceImplClass;
	}

	/**
	 * Returns the live list, so callers that change it change the shared configuration.
	 */
	public static List<String> getNodeSearchSupportedDocTypes() {
		return nodeSearchSupportedDocTypes;
	}

	public static boolean isEmailByScheduler() {
		return emailByScheduler;
	}


	
	/**
	 * Acts only while the scheduler is enabled; clearing schedulerStarted lets a later init
	 * dispatch the same scheduler again.
	 */
	public static void shutdown() {
		final String METHODNAME = "shutdown";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);
		
		if (isSchedulerEnabled() && scheduler!=null)
		{
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "Shutdown the scheduler");
			scheduler.shutdown();
			schedulerStarted = false;
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	/**
	 * Order matters: readConfigFile must fill configProperty before initConfiguration reads it,
	 * and initConfiguration must set schedulerEnabled before the scheduler check at the end. Only
	 * a missing config file ends init with a ServletException; database and scheduler errors are
	 * printed and init returns normally.
	 */
	public static void init(String path, ServletContext context) throws ServletException {
		final String METHODNAME = "init";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, path);
		
		docRoot = path; 
		servletContext = context;
		// Sets the default locale for the whole JVM, not just this application.
		Locale.setDefault(Locale.ENGLISH);
		
		readConfigFile();
		initConfiguration();
		initMailSession();
		
		Connection connection = null;
		try {
			// Any failure here, including no data source, is only printed; the database flags keep
			// their previous values and configMap is not loaded.
			connection =  DBConnectionFactory.getInstance().getDataSource().getConnection();
			// The Oracle test is a case-insensitive equality on the whole product name, while the
			// DB2 test is a case-sensitive substring match, so any name containing "DB2" sets
			// bDB2.
			bOracle = connection.getMetaData().getDatabaseProductName().equalsIgnoreCase("oracle");
			bDB2 = connection.getMetaData().getDatabaseProductName().indexOf("DB2")>-1;
			ConfigurationAccessBean configBean = new ConfigurationAccessBean();
			configBean.loadConfiguration(connection, configMap);
		} catch(Exception ex) {
			ex.printStackTrace();
        } finally {
            // A failure while closing is ignored so that it cannot stop the scheduler start below.
            if (connection!=null)
				try {
					connection.close();
				} catch (Exception e) {
				}
        }

		//start the scheduler daemon thread if the scheduler is enabled in the config file
		//and an earlier init has not started it
		if (isSchedulerEnabled() && !schedulerStarted)
        {
			schedulerStarted = true;
			scheduler.init();
    		try {
    			if (logger.isLoggable(Level.FINE))
    				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "Start the scheduler daemon");
    			
    			// A dispatch failure is logged at SEVERE and printed, and init still completes.
    			ThreadManager.getInstance().dispatch(scheduler,"wm/PubServerScheduler",false);    		
    		}catch(Exception e){
    			if (logger.isLoggable(Level.SEVERE))
    				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage());
    			e.printStackTrace();
    		}
        }
		
        if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
	}
	
	public static boolean isSchedulerEnabled() {
		return schedulerEnabled;
	}
	
	public static Scheduler getScheduler() {
		return scheduler;
	}
	
	/**
	 * @return the docRoot
	 */
	public static String getDocRoot() {
		return docRoot;
	}

	/**
	 * @param docRoot the docRoot to set
	 */
	public static void setDocRoot(String docRoot) {
		BScapeServerApp.docRoot = docRoot;
	}

	/**
	 * @return the servletContext
	 */
	public static ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * @param servletContext the servletContext to set
	 */
	public static void setServletContext(ServletContext servletContext) {
		BScapeServerApp.servletContext = servletContext;
	}

	/**
	 * @return the bOracle
	 */
	public static boolean isOracle() {
		return bOracle;
	}
	
	public static boolean isDB2() {
		return bDB2;
	}
	
	/**
	 * Example: with bOracle true the result is "23000"; otherwise, DB2 included, it is "23505".
	 */
	public static String getDuplicateKeyStatusCode(){
		if (bOracle)
			return DUPLICATE_ORACLE_STATUS;
		else
			return DUPLICATE_DB_STATUS;
	}
	
	private static void readConfigFile() throws ServletException
    {
        final String METHODNAME = "initConfigFile";
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHODNAME); 
        
        String key = null;
        String value = null;
        // Get BScape config xml file
        URL configFileURL=null;
        try{
        	// Any exception from getResource, including a null servlet context, leaves the URL
        	// null and leads to the ServletException below.
        	configFileURL = getServletContext().getResource(
                "/WEB-INF/BScape-Config.xml" );
        }catch(Exception ex)
        {
        	// ignore
        }
        
        if( configFileURL == null )
        {
        	if (logger.isLoggable(Level.SEVERE))
 	    		logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "configFileURL is null");
			throw new ServletException( "Can't load BScape-Config.xml" );
        }
        InputStream in = null;
		try {
			in = configFileURL.openStream();
			
	    	// If the parser rejects any of these features, the exception goes to the catch at the
	    	// end of this method and no element is read.
	    	DocumentBuilderFactory bldrFactory = DocumentBuilderFactory.newInstance();
	    	// do not resolve external entities or DTDs
	    	bldrFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	bldrFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	bldrFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    	bldrFactory.setXIncludeAware(false);
	    	bldrFactory.setExpandEntityReferences(false);
	    	DocumentBuilder docBldr = bldrFactory.newDocumentBuilder();
	    	Document document = docBldr.parse( in );
	    	
	    	// These are the document node's own children, so only a root element named Config is
	    	// looked at; any other root yields an empty configProperty.
	    	NodeList aList = document.getChildNodes();
	    	for (int i = 0; i < aList.getLength(); i++) {
			    Node node = aList.item(i);
	
			    if (node.getNodeName().equals("Config"))
			    {
			    	NodeList aList1 = node.getChildNodes();
			    	// Only direct children of Config are matched by exact name; text and comment
			    	// nodes and unknown elements fall through every branch.
			    	for (int k = 0; k < aList1.getLength(); k++) {
				    	Node node1 = aList1.item(k);
			    		if (node1.getNodeName().equals("Scheduler"))
			    		{
			    			// Each branch copies every attribute of its element, with names and
			    			// values trimmed; a second element of the same name replaces the first
			    			// one's table in configProperty.
			    			Hashtable schedulerProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				schedulerProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("Scheduler", schedulerProperty);
			    		}else if (node1.getNodeName().equals("ClientConfig"))
			    		{
			    			Hashtable clientProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				clientProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("ClientConfig", clientProperty);
			    		}
			    		else if (node1.getNodeName().equals("Checkpoint"))
			    		{
			    			Hashtable chkpointProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				chkpointProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("Checkpoint", chkpointProperty);
			    		}
			    		else if (node1.getNodeName().equals("Upload"))
			    		{
			    			Hashtable uploadProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				uploadProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("Upload", uploadProperty);
			    		}
			    		else if (node1.getNodeName().equals("SecurityCheck"))
			    		{
			    			Hashtable securityCheckProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				securityCheckProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("SecurityCheck", securityCheckProperty);
			    		}
			    		else if (node1.getNodeName().equals("DataSource"))
			    		{
			    			Hashtable dataSourceProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				dataSourceProperty.put( key, value );
			        				
			        			}
			        		}
			    			configProperty.put("DataSource", dataSourceProperty);
			    		}
			    		else if (node1.getNodeName().equals("NodeSearch"))
			    		{
			    			Hashtable nodeSearchProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				nodeSearchProperty.put( key, value );
			        				
			        			}
			        		}
			        		
			        		if(nodeSearchProperty.containsKey("supportedDocType"))
			        		{
			        			String docTypes = (String)nodeSearchProperty.get("supportedDocType");
			        			// Example: "A, B,,C" gives "A", "B", "", "C" after trimming. An
			        			// empty attribute adds one "" entry. An entry already in the list
			        			// is not added again, so repeated init calls keep one copy.
			        			String[] values =docTypes.split(",");
			        			if (values!=null && values.length>0){
			        				for(String aValue:values)
			        					if (!nodeSearchSupportedDocTypes.contains(aValue.trim()))
			        						nodeSearchSupportedDocTypes.add(aValue.trim());
			        			}
			        					
			        		}
			    			configProperty.put("NodeSearch", nodeSearchProperty);
			    		}
			    		else if (node1.getNodeName().equals("EmailByScheduler"))
			    		{
			    			Hashtable emailSchedulerProperty = new Hashtable();
			        		NamedNodeMap namedNodeMap = node1.getAttributes();
			        		if( namedNodeMap != null )
			        		{
			        			for( int j = 0; j < namedNodeMap.getLength(); j++ )
			        			{
			        				Node propEntry     = namedNodeMap.item(j);
			        				key = propEntry.getNodeName().trim();
			        				value = propEntry.getNodeValue().trim();
			        				emailSchedulerProperty.put( key, value );
			        				
			        			}
			        		}
			        		
			        		if(emailSchedulerProperty.containsKey("value"))
			        		{
			        			String emailBySchedulerStr = (String)emailSchedulerProperty.get("value");
			        			
			        			// Boolean.parseBoolean gives true only for "true" in any case, so
			        			// "yes" or "1" sets emailByScheduler to false.
			        			emailByScheduler = Boolean.parseBoolean(emailBySchedulerStr);			        					
			        		}
			    			configProperty.put("EmailByScheduler", emailSchedulerProperty);
			    		}
			    	}
			    }
		   	}
			
		} catch (Exception ex) {
			// A parse error is logged and swallowed, so init goes on with whatever entries were
			// stored before the error plus the built-in defaults.
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "Failed to parse the BScape-Config.xml" );
	    	ex.printStackTrace();
		}
		finally 
		{
			if( in != null )
			{
				try
				{
					in.close();
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
		// Prints the whole property table to standard output on every call.
		System.out.println(configProperty.toString());
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);
    }

	/**
	 * Returns the live table, whose values are attribute Hashtables keyed by element name.
	 */
	public static Hashtable getConfigProperty() {
		return configProperty;
	}
	
	public static String getAutoSaveInterval()
	{
		return autoSaveInterval;
	}
	
	public static String getKeeponlivePingInterval()
	{
		return keeponlivePingInterval;
	}
	
	/**
	 * Each setting is overwritten only when its element and attribute are both present; otherwise
	 * the field keeps its initializer value or the value from an earlier init.
	 */
	private static void initConfiguration()
	{
		if (configProperty.containsKey("ClientConfig"))
		{
			Hashtable clientProperty = (Hashtable)configProperty.get("ClientConfig");
			if( clientProperty.containsKey("autoSave"))
			{
				// Copied as raw text with no numeric check; the getter returns it as a String.
				autoSaveInterval = (String)clientProperty.get("autoSave");
			}
			if (clientProperty.containsKey("keeponlive"))
			{
				keeponlivePingInterval = (String)clientProperty.get("keeponlive");
			}
		}
		
		if (configProperty.containsKey("Checkpoint"))
		{
			Hashtable chkPointProperty = (Hashtable)configProperty.get("Checkpoint");
			if( chkPointProperty.containsKey("cleanupAutoSave"))
			{
				String tmp = (String)chkPointProperty.get("cleanupAutoSave");
				try{
					bCleanupAutoSave =  Boolean.parseBoolean(tmp);
				}catch(Exception ex)
				{
				
				}							
			}

			if( chkPointProperty.containsKey("maxBeforeCleanup"))
			{
				String tmp = (String)chkPointProperty.get("maxBeforeCleanup");
				try{
					// A value such as "abc" throws NumberFormatException, which is swallowed, so
					// the previous limit stays in force.
					max_checkpoints_before_cleanup =  Integer.parseInt(tmp);
				}catch(Exception ex)
				{
				
				}							
			}
			
			if( chkPointProperty.containsKey("maxAfterCleanup"))
			{
				String tmp = (String)chkPointProperty.get("maxAfterCleanup");
				try{
					max_checkpoints_after_cleanup =  Integer.parseInt(tmp);
				}catch(Exception ex)
				{
				
				}							
			}
		}

		if (configProperty.containsKey("Upload"))
		{
			Hashtable uploadProperty = (Hashtable)configProperty.get("Upload");
			if( uploadProperty.containsKey("maxSize"))
			{
				String tmp = (String)uploadProperty.get("maxSize");
				try{
					// Parsed as a long; a value with a suffix such as "10MB" fails and leaves the
					// current limit.
					maxUploadSize =  Long.parseLong(tmp);
				}catch(Exception ex)
				{
					
				}							
			}
		}
				
		if (configProperty.containsKey("Scheduler"))
		{
			Hashtable schedulerProperty = (Hashtable)configProperty.get("Scheduler");
			// The enabled attribute is read only inside this branch, so without noPingMaxInterval
			// schedulerEnabled keeps its current value.
			if( schedulerProperty.containsKey("noPingMaxInterval"))
			{
				String strNoPingMaxInterval = (String)schedulerProperty.get("noPingMaxInterval");
				String strSchedulerEnabled = (String)schedulerProperty.get("enabled");
				try{
					noPingMaxInterval =  Integer.parseInt(strNoPingMaxInterval);
					// Example: noPingMaxInterval="900" with no enabled attribute gives 900 and
					// false, because parseBoolean(null) is false; noPingMaxInterval="x" fails
					// first, so enabled is not applied and the interval is reset to 1200.
					schedulerEnabled = Boolean.parseBoolean(strSchedulerEnabled);
				}catch(Exception ex)
				{
					noPingMaxInterval=20*60;
				}							
			}
		}
		
		if (configProperty.containsKey("SecurityCheck"))
		{
			Hashtable securityCheckProperty = (Hashtable)configProperty.get("SecurityCheck");
			if (securityCheckProperty.containsKey("value"))
			{
				String isSecurityCheck = (String)securityCheckProperty.get("value");
				try{
					securityCheck = Boolean.parseBoolean(isSecurityCheck);
				}catch(Exception ex)
				{
					
				}
			}
			
			if (securityCheckProperty.containsKey("username"))
			{
				String username = (String)securityCheckProperty.get("username");
				// A blank or whitespace-only username is ignored, keeping "admin" or the earlier
				// name.
				if (username!=null && username.trim().length()>0)
				{
					DEFAULT_USER_NAME = username;
				}
			}
			
		}
		
		if (configProperty.containsKey("DataSource"))
		{
			Hashtable dataSourceProperty = (Hashtable)configProperty.get("DataSource");
			if (dataSourceProperty.containsKey("external"))
			{
				String strExternalDatasource = (String)dataSourceProperty.get("external");
				try{
					externalDatasource = Boolean.parseBoolean(strExternalDatasource);
				}catch(Exception ex)
				{
					
				}
			}
			
			if (dataSourceProperty.containsKey("implClass"))
			{
				String strImplClass = (String)dataSourceProperty.get("implClass");
				// A blank implClass keeps the previous value, which is null unless an earlier init
				// set one.
				if (strImplClass!=null && strImplClass.trim().length()>0)
				{
					datasourceImplClass = strImplClass;
				}
			}
			
		}
		
		// retrieve server IP address
		try {
			// InetAddress.toString yields "hostname/address", so serverAddr holds both parts, not
			// a bare IP.
			InetAddress iAddr = InetAddress.getLocalHost();
			serverAddr = iAddr.toString();
		} catch (UnknownHostException e) {
			// If the local host cannot be resolved, a random long seeded with the current time is
			// used as its decimal text, which may be negative.
			Random rand = new Random(System.currentTimeMillis());
			long randomID = rand.nextLong();
			serverAddr = Long.toString(randomID);
		}
	}
	
    /**
     * A failed JNDI lookup or cast is swallowed and leaves mail_session as it was, which is null
     * before the first successful lookup.
     */
    public static void initMailSession ()
    {
    	try {
				InitialContext ctx = new InitialContext();
				mail_session = (Session)ctx.lookup("java:comp/env/mail/CompassMailSession");
			} catch (Exception e)
    		{
    		}
    }
    
    public static Session getMailSession()
    {
    	return mail_session;
    }
    
	public static String getServerAddr() {
		return serverAddr;
	}

	public static int getNoPingMaxInterval() {
		return noPingMaxInterval;
	}

	public static int getMaxCheckpointsAfterCleanup() {
		return max_checkpoints_after_cleanup;
	}
	
	public static int getMaxCheckpointsBeforeCleanup() {
		return max_checkpoints_before_cleanup;
	}
	
	public static boolean needCleanupAutoSave() {
		return bCleanupAutoSave;
	}
	
	public static long getMaxUploadSize()
	{
		return maxUploadSize;
	}
	
	
	/**
	 * Returns the SecurityCheck value flag, which is true unless that element's value attribute
	 * parses to false.
	 */
	public static boolean isRunInWAS()
	{
		return securityCheck;
	}
}
