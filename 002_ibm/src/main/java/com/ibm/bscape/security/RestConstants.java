package com.ibm.bscape.security;

/**
 * Holds public constants used by the REST API.
 *
 */
public interface RestConstants {

	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2007, 2009.";
	public static final String QUERYSTRING = "queryString";
    public static final String URI = "requestUri";
    public static final String CONTEXT_ROOT = "context root"; //$NON-NLS-1$
    /**
     * Charset name in the form expected by java.nio.charset.Charset and String.getBytes(String).
     */
    public static final String UTF_8 = "UTF-8"; //$NON-NLS-1$
    public static final String POST = "POST"; //$NON-NLS-1$
    public static final String PUT = "PUT"; //$NON-NLS-1$
    public static final String GET = "GET"; //$NON-NLS-1$
    public static final String CLASSNAME = "URIHandler"; //$NON-NLS-1$
    public static final String MONDB = "MONDB"; //$NON-NLS-1$ 

    // URI-specific parameter names 
    public static final String URI_PATHS = "paths"; //$NON-NLS-1$ 

    // JSON-specific parameter names
    public static final String ERROR = "error"; //$NON-NLS-1$
    /**
     * Keys used in JSON bodies. Renaming one changes the names exchanged over the REST API.
     */
    public static final String PAYLOAD = "payload"; //$NON-NLS-1$
    public static final String STATUS = "status"; //$NON-NLS-1$
    public static final String USER_DN = "userdn"; //$NON-NLS-1$
    public static final String UID = "userID"; //$NON-NLS-1$
    public static final String SECURITY_ENABLED = "securityEnabled"; //$NON-NLS-1$
    public static final String ROLES = "roles"; //$NON-NLS-1$
    
   
    
    // paging parms  -----------------------------------------------------------------------------------
    public static final int  DEFAULT_PAGE_SIZE   = 10;
    /**
     * Page numbers start at 1. With the default size of 10, the default page covers entries 1 to
     * 10.
     */
    public static final int  DEFAULT_PAGE_NUMBER = 1;
    public static final String PAGE_NUMBER       = "page"; //$NON-NLS-1$
    public static final String PAGE_SIZE         = "pagesize"; //$NON-NLS-1$
    public static final String SORTBY            = "sortby"; //$NON-NLS-1$
    public static final String SORTORDER         = "order"; //$NON-NLS-1$
	public static final String SORT_ASC			 = "asc"; //$NON-NLS-1$
	public static final String SORT_DESC		 = "desc"; //$NON-NLS-1$
	/**
	 * Ascending, the value "asc".
	 */
	public static final String DEFAULT_SORT_ORDER= SORT_ASC; //$NON-NLS-1$
	/**
	 * FILTER_PARM and FILTER differ only in letter case, and so do LOCALE_PARM and LOCALE. Each
	 * pair gives two distinct keys that cannot be swapped.
	 */
	public static final String FILTER_PARM 	 	 = "filter"; //$NON-NLS-1$
	public static final String FILTER 	 	 	 = "Filter"; //$NON-NLS-1$
	public static final String LOCALE_PARM 	 	 = "locale"; //$NON-NLS-1$
	public static final String LOCALE 	 	 	 = "Locale"; //$NON-NLS-1$
	public static final String METRICS 	 	 	 = "Metrics"; //$NON-NLS-1$
	public static final String CURRENCY		 	 = "Currency"; //$NON-NLS-1$
	public static final String DECIMAL		 	 = "Decimal"; //$NON-NLS-1$
	
	
	
	// PAYLOAD JSON-specific parameter names
	
	// ROLLING TIME PERIODS
    public static final String ROLLING_TIME_PERIOD     = "rollingPeriod"; //$NON-NLS-1$
	/**
	 * Unit names for a rolling period, given under ROLLING_TIME_PERIOD.
	 */
	public static final String ROLLING_PERIOD_DURATION_YEARS = "years"; //$NON-NLS-1$
	public static final String ROLLING_PERIOD_DURATION_MONTHS = "months"; //$NON-NLS-1$
	public static final String ROLLING_PERIOD_DURATION_DAYS  = "days"; //$NON-NLS-1$
	public static final String ROLLING_PERIOD_DURATION_HOURS = "hours"; //$NON-NLS-1$
	public static final String ROLLING_PERIOD_DURATION_MINUTES = "minutes"; //$NON-NLS-1$
	
	// REPEATING TIME PERIODS
	public static final String REPEATING_TIME_PERIOD		= "repeatingPeriod"; //$NON-NLS-1$
	/**
	 * Unit names for a repeating period, given under REPEATING_TIME_PERIOD.
	 */
	public static final String REPEATING_PERIOD_DURATION_DAILY = "daily"; //$NON-NLS-1$
	public static final String REPEATING_PERIOD_DURATION_MONTHLY = "monthly"; //$NON-NLS-1$
	public static final String REPEATING_PERIOD_DURATION_QUARTERLY = "quarterly"; //$NON-NLS-1$
	public static final String REPEATING_PERIOD_DURATION_YEARLY = "yearly"; //$NON-NLS-1$
	public static final String REPEATING_LAST_FULL_PERIOD	= "previousPeriod"; //$NON-NLS-1$ // Period immediately preceding the current one in progress
	public static final String REPEATING_PERIOD_IN_PROGRESS = "periodInProgress"; //$NON-NLS-1$  // Current period in progress up till now
	
	// FIXED TIME PERIODS
	public static final String FIXED_TIME_PERIOD    = "fixedPeriod"; //$NON-NLS-1$
	/**
	 * java.text.SimpleDateFormat pattern with 14 digits: four for the year, then two each for
	 * month, day, hour (00 to 23), minute and second, with no separators or zone.
	 */
	public static final String TIMESTAMP_FORMAT     = "yyyyMMddHHmmss"; //$NON-NLS-1$
	public static final String STARTTIME			= "starttime"; //$NON-NLS-1$
	public static final String ENDTIME				= "endtime"; //$NON-NLS-1$
	// VERSIONAGGREGATION
	public static final String VERSIONAGGREGATION = "versionaggregation"; //$NON-NLS-1$
	/**
	 * The two values accepted for VERSIONAGGREGATION.
	 */
	public static final String VERSIONAGGREGATION_VALUE_SINGLEVERSION = "singleversion"; //$NON-NLS-1$
	public static final String VERSIONAGGREGATION_VALUE_ALLVERSIONS = "allversions"; //$NON-NLS-1$
	
	// Timezone and timezone offsets
    public static final String TIMEZONE             = "Time Zone"; //$NON-NLS-1$
    /**
     * The _PARM names are lower-case parameter names. TIMEZONE and TIMEZONE_OFFSET are separate
     * labels containing spaces.
     */
    public static final String TIMEZONE_PARM        = "timezone"; //$NON-NLS-1$
    public static final String TIMEZONE_OFFSET      = "Time Zone Offset"; //$NON-NLS-1$
    public static final String TIMEZONE_OFFSET_PARM = "timezoneoffset"; //$NON-NLS-1$
    
 // Runtime Data XML-specific parameter names
    public static final String ROOT_ELEMENT = "runtimeData"; //$NON-NLS-1$
    public static final String MEASURE_ELEMENT = "measure"; //$NON-NLS-1$
    public static final String TRACKING_KEY_ELEMENT = "trackingKey"; //$NON-NLS-1$ 
    public static final String VALUE_TYPE_ELEMENT = "valueType"; //$NON-NLS-1$
    public static final String VALUE_ELEMENT = "value"; //$NON-NLS-1$
  
    // Cookie name 
    public static final String USER_COOKIE = "com.ibm.wbimonitor.UserName"; //$NON-NLS-1$

    // breakdowns parameter names
    public static final String KPI_URI_VALUE = "value";//$NON-NLS-1$
    public static final String KPI_URI_CONFIG = "config";//$NON-NLS-1$
    public static final String KPI_URI_KPIS = "kpis";//$NON-NLS-1$
    public static final String KPI_URI_KCS  = "kcs";//$NON-NLS-1$
	public static final String ALL_CHILD_LEVELS = "allChildLevels";//$NON-NLS-1$

    
    public static final String COMPLETED_INDICATOR_METRIC_NAME = "COMPLETED";//$NON-NLS-1$
}
