package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidPayloadException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.rest.util.RestConstants;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;
import com.ibm.ws.ffdc.FFDCFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * Implements methods to handle the following request types for service apis.  
 * 
 * <ul>
 * <li>GET</li>
 * <li>POST</li>
 * <li>PUT</li>
 * <li>DELETE</li>
 * </ul>
 * 
 */

public abstract class RestHandler {
	public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2006, 2009.";

	public static final long CROSS_VERSION = 0L;

	/**
	 * A convenience constant used by the sub classes to indicate that all
	 * records should be retrieved, i.e. retrieve records without paging
	 */
	protected static final int ALL_RECORDS_PAGE_NUMBER = -1;

	/**
	 * The canonical class name.
	 */
	private static final String CLASSNAME = RestHandler.class.getName();

	/**
	 * The logger instance associated with the class.
	 */
	protected static Logger logger = Logger.getLogger(CLASSNAME);
	protected static final String LOCALIZED = "Localized";
	protected static final int DEFAULT_DECIMAL_PRECISION = 2;

	/**
	 * Returned by getStartRowNum and getEndRowNum in place of a row number when all records are
	 * requested.
	 */
	protected static final int ALL_RECORDS_START_ROW_NUMBER = -1;
    protected static final int ALL_RECORDS_END_ROW_NUMBER = -1;

	/**
	 * The locale to be used for the process.
	 */
	private Locale locale = null;

	private String strDocId = null;
	private String strSpaceId = null;
	private String strNodeId = null;
	private String strDocSetId = null;
	/*
	 * All query string parameters as a map of name, value Pairs
	 */
	private java.util.HashMap<String, String> queryStringMap = new java.util.HashMap<String, String>();
	private Map parameterMap = null;

	/**
	 * Gets whether the user is a site admin.
	 * 
	 * @return true if the user is a site admin, false otherwise.
	 */
	public boolean isSiteAdmin() {
		return isSiteAdmin;
	}

	/**
	 * Sets whether the user is a site admin.
	 * 
	 * @param isSiteAdmin
	 *            true if the user is a site admin, false otherwise.
	 */
	public void setSiteAdmin(boolean isSiteAdmin) {
		this.isSiteAdmin = isSiteAdmin;
	}

	/**
	 * Whether the user is a site admin.
	 */
	private boolean isSiteAdmin = false;
	protected HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	protected HttpServletResponse response;

	/*
	 * A handler overrides either these four JSONObject methods, answering the reply itself, or the
	 * four Map methods below, answering a map that holds the reply under "responseJSON". Each
	 * form by default calls the other, so the handleXXX methods reach both kinds of handler.
	 */
	protected JSONObject create(JSONObject inputs) {
		if (inDefaultForm) {
			return uriNotSupported();
		}
		inDefaultForm = true;
		try {
			return responseJSON(create((Map) inputs));
		} finally {
			inDefaultForm = false;
		}
	}

	protected JSONObject retrieve(JSONObject inputs)
			throws DataAccessException, SQLException {
		return responseJSON(retrieve((Map) inputs));
	}

	protected JSONObject update(JSONObject inputs)
			throws DataAccessException, SQLException {
		if (inDefaultForm) {
			return uriNotSupported();
		}
		inDefaultForm = true;
		try {
			return responseJSON(update((Map) inputs));
		} finally {
			inDefaultForm = false;
		}
	}

	protected JSONObject delete(JSONObject inputs) {
		if (inDefaultForm) {
			return uriNotSupported();
		}
		inDefaultForm = true;
		try {
			return responseJSON(delete((Map) inputs));
		} finally {
			inDefaultForm = false;
		}
	}

	/**
	 * Set while a default JSONObject form of create, update or delete calls its Map form, so a
	 * handler that overrides neither form answers that the URI is not supported.
	 */
	private boolean inDefaultForm = false;

	private JSONObject uriNotSupported() {
		JSONObject result = new JSONObject();
		ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());
		return result;
	}

	protected Map create(Map inputs) {
		return responseMap(create(toJSONObject(inputs)));
	}

	protected Map retrieve(Map inputs) throws DataAccessException, SQLException {
		return responseMap(retrieve(toJSONObject(inputs)));
	}

	protected Map update(Map inputs) throws DataAccessException, SQLException {
		return responseMap(update(toJSONObject(inputs)));
	}

	protected Map delete(Map inputs) {
		return responseMap(delete(toJSONObject(inputs)));
	}

	/**
	 * Gives the request map as a JSONObject: the map itself when it is one (so entries put by the
	 * handler or its actions reach the caller), otherwise a copy.
	 */
	public static JSONObject toJSONObject(Map inputs) {
		if (inputs == null || inputs instanceof JSONObject) {
			return (JSONObject) inputs;
		}
		JSONObject json = new JSONObject();
		json.putAll(inputs);
		return json;
	}

	/**
	 * The reply a Map handler answered: its "responseJSON" entry, or, when the handler set a status
	 * on the map itself (the ResponseStatusHelper setters take any map), that status.
	 */
	private static JSONObject responseJSON(Map result) {
		if (result != null && !result.containsKey(RestConstants.RESPONSE_JSON) && result.containsKey(RestConstants.STATUS)) {
			return toJSONObject(result);
		}
		return result == null ? null : (JSONObject) result.get(RestConstants.RESPONSE_JSON);
	}

	private static Map responseMap(JSONObject result) {
		Map map = new java.util.HashMap();
		map.put(RestConstants.RESPONSE_JSON, result);
		return map;
	}

	/**
	 * Subclasses that support export override this method. The default reports that the URI is not
	 * supported and never touches inputs.
	 */
	protected JSONObject export(JSONObject inputs) {
		String METHOD = "export(JSONObject inputs)";

		JSONObject result = new JSONObject();

		if (RestHandler.logger.isLoggable(Level.FINEST)) {
			RestHandler.logger.logp(java.util.logging.Level.FINEST,
					RestHandler.CLASSNAME, METHOD, "URI not supported!");
		}

		ResponseStatusHelper.setURINotSupportedStatus(result, this.getLocale());

		return result;
	}

	protected Map export(Map inputs) {
		return responseMap(export(toJSONObject(inputs)));
	}

	/**
	 * Parses given queryString and puts name=value Pairs into protected HashMap
	 * of Strings queryStringMap.
	 * 
	 * @param queryString
	 */
	protected void parseQueryString(String queryString) throws Exception {
		String METHOD = "parseQueryString(String queryString)";

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry: queryString="
							+ queryString);
		}

		// The map is replaced on every call, so a map set earlier through setQueryStringMap is
		// discarded once a handle method runs.
		queryStringMap = new java.util.HashMap<String, String>();

		if (queryString != null && queryString.length() > 0) {
			// break it up into name=value pairs
			java.util.StringTokenizer fieldsToken = new java.util.StringTokenizer(
					queryString, "&");

			while (fieldsToken.hasMoreTokens()) {
				String param = (String) fieldsToken.nextToken();

				if (param != null && param.length() > 0
						&& param.indexOf("=") != -1) {

					// if it's the userdn, this is special ...

					if (param.startsWith("userdn=")) {
						// The userdn value is everything after its first "=" and is stored without
						// URL decoding, so embedded "=" signs survive: "userdn=cn=a,o=b" gives
						// "cn=a,o=b". It also wins over any later userdn parameter only until
						// another userdn pair arrives, since later puts replace earlier ones.
						queryStringMap.put("userdn", param.substring(param
								.indexOf("=") + 1));

						continue; // go to the next param
					}

					// Other pairs are split on every "=", so only the text up to the next "="
					// becomes the value: "a=b=c" stores a→b. A pair with an empty key or value,
					// such as "a=" or "=b", stores nothing, and a repeated key keeps its last
					// value.
					java.util.StringTokenizer paramToken = new java.util.StringTokenizer(
							param, "=");

					if (paramToken.hasMoreTokens()) {
						try {
							// Both key and value are URL decoded as UTF-8, so "+" becomes a space
							// and "%2F" becomes "/".
							String key = URLDecoder.decode(
									(String) paramToken.nextToken(), "UTF-8");

							if (key != null && key.length() > 0
									&& paramToken.hasMoreTokens()) {
								String value = URLDecoder.decode(
										(String) paramToken.nextToken(),
										"UTF-8");

								queryStringMap.put(key, value);
							}
						} catch (UnsupportedEncodingException e) {
							// getLocale reads the new, partly filled map here, so a locale
							// parameter seen before the failing pair already applies to this
							// message.
							Exception ae = new Exception(
									Messages
											.getMessage("BCSP2000E",
													this.getLocale()), e);

							throw ae;
						}
					}
				}
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit");
		}
	}

	/**
	 * Initializes the URI handler from the query string URL.
	 * 
	 * @param inputs
	 *            the input parameters for the search.
	 */
	protected void initInputs(java.util.HashMap inputs) throws Exception {
		String METHOD = "initInputs(JSONObject inputs)";
		try {
			// A missing "queryString" entry yields an empty map. A null inputs map throws
			// NullPointerException, which the handle methods turn into a status result.
			String queryString = (String) inputs.get("queryString");
			parseQueryString(queryString);
		} catch (Exception e) {
			throw e;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit");
		}
	}

	public java.util.HashMap<String, String> getQueryStringMap() {
		return queryStringMap;
	}

	public void setQueryStringMap(java.util.HashMap<String, String> queryStringMap) {
		this.queryStringMap = queryStringMap;
	}

	/**
	 * Gets the sort order from the internal query string parameter info.
	 * @returns "asc" if the sort order is not specified or is invalid.
	 */
	protected String getSortOrder() {
		String METHOD = "getSortOrder()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		// Default sort order.
		String sortOrder = "asc";
		if (queryStringMap.containsKey("order")) {
			String requestedSortOrder = (String) queryStringMap
					.get("order");
			// The comparison ignores case, but the value is returned as given, so "DESC" comes
			// back as "DESC". Any other value falls back to "asc".
			if (requestedSortOrder.equalsIgnoreCase("asc")
					|| requestedSortOrder.equalsIgnoreCase("desc")) {
				sortOrder = requestedSortOrder;
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal=" + sortOrder);
		}
		return sortOrder;
	}

	/**
	 * Gets the field on which the records should be sorted from the query
	 * string parameters.
	 * 
	 * @return the field of the sort.
	 */
	protected String getSortColumn() {
		String METHOD = "getSortColumn()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		// The value is returned exactly as given in the query string, and null is returned when
		// the parameter is absent.
		if (queryStringMap.containsKey("sortby")) {
			String sortColumn = (String) queryStringMap
					.get("sortby");
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit: retVal="
								+ sortColumn);
			}
			return sortColumn;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal=null");
		}
		return null;
	}

	/**
	 * Gets the page number from the internal query string parameter info.
	 * 
	 * @return 1 if the page number is not specified, -1 if the page number is
	 *         specified as -1, and 1 for any other negative number.
	 */
	protected int getPageNumber() {
		String METHOD = "getPageNumber()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		int pageNumber = 1;
		// NOTE: First page number is 1.
		if (queryStringMap.containsKey("page")) {
			String pgNumStr = (String) queryStringMap
					.get("page");
			if (pgNumStr != null) {
				try {
					pageNumber = Integer.parseInt(pgNumStr);
				} catch (java.lang.NumberFormatException ex) {
					if (RestHandler.logger.isLoggable(Level.WARNING)) {
						RestHandler.logger.logp(java.util.logging.Level.WARNING,
								RestHandler.CLASSNAME, METHOD,
								null, ex);
					}
					if (RestHandler.logger.isLoggable(Level.FINER)) {
						RestHandler.logger.logp(java.util.logging.Level.FINER,
								RestHandler.CLASSNAME, METHOD, "Exit: retVal="
										+ pageNumber);
					}
					return pageNumber;
				}

				// Only exactly -1 means all records. Zero and other negative numbers become page
				// 1, and a non-numeric value also returns 1 through the catch above.
				if (pageNumber == RestHandler.ALL_RECORDS_PAGE_NUMBER) {
					//
					// special value, leave it alone
					//
					if (RestHandler.logger.isLoggable(Level.FINER)) {
						RestHandler.logger.logp(java.util.logging.Level.FINER,
								RestHandler.CLASSNAME, METHOD, "Exit: retVal=-1");
					}
					return RestHandler.ALL_RECORDS_PAGE_NUMBER;
				} else if (pageNumber < 1) {
					//
					// corrective action
					//
					if (RestHandler.logger.isLoggable(Level.FINER)) {
						RestHandler.logger.logp(java.util.logging.Level.FINER,
								RestHandler.CLASSNAME, METHOD, "Exit: retVal=1");
					}
					return 1;
				}
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ pageNumber);
		}
		return pageNumber;
	}

	/**
	 * Gets the page size from the internal query string parameter info.
	 * 
	 * @return defaultSize if the page size is not specified.
	 */
	protected int getPageSize(int defaultSize) {
		String METHOD = "getPageSize(int defaultPageSize)";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		int pageCount = defaultSize;
		if (queryStringMap.containsKey("pagesize")) {
			String pgCntStr = (String) queryStringMap
					.get("pagesize");
			if (pgCntStr != null) {
				try {
					pageCount = Integer.parseInt(pgCntStr);
				} catch (java.lang.NumberFormatException ex) {
					if (RestHandler.logger.isLoggable(Level.WARNING)) {
						RestHandler.logger.logp(java.util.logging.Level.WARNING,
								RestHandler.CLASSNAME, METHOD,
								null, ex);
					}
					if (RestHandler.logger.isLoggable(Level.FINER)) {
						RestHandler.logger.logp(java.util.logging.Level.FINER,
								RestHandler.CLASSNAME, METHOD, "Exit: retVal="
										+ pageCount);
					}
					return pageCount;
				}

				// Zero, negative and non-numeric sizes all fall back to defaultSize, so -1 here
				// does not mean all records, unlike the page number.
				if (pageCount < 1) {
					if (RestHandler.logger.isLoggable(Level.FINER)) {
						RestHandler.logger.logp(java.util.logging.Level.FINER,
								RestHandler.CLASSNAME, METHOD, "Exit: retVal="
										+ defaultSize);
					}
					return defaultSize;
				}
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ pageCount);
		}
		return pageCount;
	}

	/**
	 * Gets the time zone offset from the internal query string parameter info.
	 * 
	 * @return Integer object if the timeZoneOffset is specified, or null.
	 */
	protected Integer getTimezoneOffsetParm() throws NumberFormatException {
		String METHOD = "getTimezoneOffsetParm()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		Integer timeZoneOffset = null;
		if (queryStringMap.containsKey("timezoneoffset")) {
			String timeZoneOffsetStr = (String) queryStringMap
					.get("timezoneoffset");
			try {
				// A non-numeric value, or a null one placed through setQueryStringMap, throws
				// NumberFormatException to the caller instead of falling back to null.
				timeZoneOffset = new Integer(timeZoneOffsetStr);
			} catch (NumberFormatException ex) {
				throw ex;
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ timeZoneOffset);
		}
		return timeZoneOffset;
	}

	/**
	 * Gets the time zone from the internal query string parameter info.
	 * 
	 * @return the TimeZone object.
	 */
	protected java.util.TimeZone getTimeZoneParm() {
		String METHOD = "getTimeZoneParm()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		java.util.TimeZone timeZone = java.util.TimeZone
				.getTimeZone("GMT-0");
		String timeZoneStr = "timezone";

		if (queryStringMap.containsKey("timezone")) {
			timeZoneStr = (String) queryStringMap
					.get("timezone");
			// TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown
			// value behaves the same as leaving the parameter out.
			timeZone = java.util.TimeZone.getTimeZone(timeZoneStr);
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal=TimeZone("
							+ timeZone.getID() + ")");
		}
		return timeZone;
	}

	/**
	 * Check whether locale is specified in the URI query property.
	 * 
	 * @return true if the locale was specified.
	 */
	protected boolean isLocaleInQueryParm() {
		String METHOD = "isLocaleInQueryParm()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		boolean isLocaleInQueryParm = false;
		java.util.HashMap queryStringMap = this.getQueryStringMap();
		// A null value can only come from a map set through setQueryStringMap, because
		// parseQueryString never stores null.
		if (queryStringMap.containsKey("locale")) {
			String localeStr = (String) queryStringMap
					.get("locale");
			if (localeStr != null) {
				isLocaleInQueryParm = true;
			}
		}
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ isLocaleInQueryParm);
		}
		return isLocaleInQueryParm;
	}

	/**
	 * Gets the locale from the internal query string parameter info.
	 * 
	 * @return the locale parameter if specified in the URI as a query parm; the
	 *         return value might be null
	 */
	protected java.util.Locale getLocaleParm() {
		String METHOD = "getLocale()";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		java.util.Locale locale = null;
		String localeStr = "locale";
		if (queryStringMap.containsKey("locale")) {
			localeStr = (String) queryStringMap
					.get("locale");
			if (localeStr != null) {
				// extract the language and country from the locale
				int pos = localeStr.indexOf("_");
				// An underscore separator takes precedence over a hyphen, so "en_US" and "en-US"
				// both give language "en", country "US". With no separator, or one at position 0
				// such as "_US", the whole string becomes the language.
				if (pos == -1) {
					pos = localeStr.indexOf("-");
				}

				String strLang = localeStr;
				String strCountry = "";

				if (pos > 0) {
					strLang = localeStr.substring(0, pos);
					strCountry = localeStr.substring(pos + 1);
				}

				locale = new java.util.Locale(strLang, strCountry);
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal=Locale("
							+ (locale == null ? "null" : locale.getDisplayName()) + ")");
		}
		return locale;
	}

	/**
	 * Gets the search string from from the JSON input's payload.
	 * 
	 * @return A string pattern suitable for a SQL like search.
	 */
	protected String getSearchString(JSONObject input)
			throws InvalidPayloadException {

		String METHOD = "getSearchString(JSONObject input)";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		String searchString = null;
		if (input.containsKey("payload")) {
			JSONArtifact payload = (JSONArtifact) input
					.get("payload");
			// A missing payload key returns null. A payload that is present but is null or not a
			// JSONObject is rejected.
			if (payload == null || !(payload instanceof JSONObject)) {
				throw new InvalidPayloadException(Messages
						.getMessage("DS6025.INVALID_SEARCHSTRING"));
			}

			// The key contains a space. Only one quote character is removed from each end, and the
			// two ends are checked independently, so a quote at just one end is still removed.
			// "'abc__'" becomes "abc__", then "abc", then "abc%".
			searchString = (String) ((JSONObject) payload)
					.get("Search String");
			// An empty string is returned unchanged rather than as "%".
			if (searchString != null && searchString.length() > 0) {
				searchString = searchString.trim();
				// Remove the given quotation mark characters from the start
				// of the search string.
				if (searchString.startsWith("\"")
						|| searchString.startsWith("'")) {
					searchString = searchString.substring(1);
				}
				// Remove the given quotation mark characters from the end
				// of the search string
				if (searchString.endsWith("\"") || searchString.endsWith("'")) {
					searchString = searchString
							.substring(0, searchString.length() - 1);
				}

				// Remove trailing SQL single-character wildcards from the
				// search string.
				while (searchString.endsWith("_")) {
					searchString = searchString.substring(0, searchString
							.length() - 1);
				}
				if (!searchString.endsWith("%")) {
					searchString += "%";
				}
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ searchString);
		}
		return searchString;
	}

	/**
	 * Gets the search string parameter info.
	 * 
	 * @return A string pattern suitable for a SQL like search, null if no
	 *         pattern was specified.
	 */
	protected String getSearchStringParm(JSONObject input)
			throws InvalidPayloadException {

		String METHOD = "getSearchStringParm(JSONObject input)";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Entry");
		}

		String searchString = null;

		java.util.HashMap queryStringMap = this.getQueryStringMap();

		if (queryStringMap.containsKey("search")) {
			searchString = (String) queryStringMap
					.get("search");
			// Same normalization as getSearchString, applied to the "search" query parameter,
			// which parseQueryString has already URL decoded.
			if (searchString != null && searchString.length() > 0) {
				searchString = searchString.trim();
				// Remove the given quotation mark characters from the start
				// of the search string.
				if (searchString.startsWith("\"")
						|| searchString.startsWith("'")) {
					searchString = searchString.substring(1);
				}
				// Remove the given quotation mark characters from the end
				// of the search string
				if (searchString.endsWith("\"") || searchString.endsWith("'")) {
					searchString = searchString
							.substring(0, searchString.length() - 1);
				}

				// Remove trailing SQL single-character wildcards from the
				// search string.
				while (searchString.endsWith("_")) {
					searchString = searchString.substring(0, searchString
							.length() - 1);
				}
				if (!searchString.endsWith("%")) {
					searchString += "%";
				}
			}
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
							+ searchString);
		}
		return searchString;
	}

	public JSONObject handleDELETE(JSONObject inputs) {
		String METHOD = "handleDELETE()";
		try {
			// Serializing a null inputs object throws here, inside the try, so a null DELETE
			// request also ends in a status result.
			METHOD += "; JSON inputs:" + inputs.serialize();

			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Entry");
			}

			this.initInputs(inputs);

		} catch (Exception ex) {
			FFDCFilter
			.processException(
					ex,
					"com.ibm.bspace.manager.services.handlers.URIHandler.handleDELETE",
					"656", this);

			JSONObject result = new JSONObject();
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);

			if (RestHandler.logger.isLoggable(Level.SEVERE)) {
				RestHandler.logger.logp(java.util.logging.Level.SEVERE,
						RestHandler.CLASSNAME, "handleDELETE()", null, ex);
			}
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, "handleDELETE()", "Exit");
			}

			return result;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, "handleDELETE()", "Exit");
		}
		return this.delete(inputs);
	}

	public JSONObject handleGET(JSONObject inputs) throws DataAccessException,
	SQLException {
		String METHOD = "handleGET(JSONObject inputs)";
		try {
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				if (inputs == null) {
					RestHandler.logger.logp(java.util.logging.Level.FINER,
							RestHandler.CLASSNAME, METHOD, "Entry: inputs=null");
				} else {
					RestHandler.logger.logp(java.util.logging.Level.FINER,
							RestHandler.CLASSNAME, METHOD, "Entry: inputs="
							+ inputs.serialize());
				}
			}

			// A failure while parsing the query string is returned as a status object rather than
			// thrown, and retrieve is never called. Exceptions thrown by retrieve itself still
			// reach the caller.
			this.initInputs(inputs);

		} catch (Exception ex) {
			FFDCFilter
			.processException(
					ex,
					"com.ibm.bspace.manager.services.handlers.URIHandler.handleGET",
					"691", this);

			JSONObject result = new JSONObject();
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);

			if (RestHandler.logger.isLoggable(Level.SEVERE)) {
				RestHandler.logger.logp(java.util.logging.Level.SEVERE,
						RestHandler.CLASSNAME, METHOD, null, ex);
			}
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit");
			}

			return result;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit");
		}
		return this.retrieve(inputs);
	}

	public JSONObject handlePOST(JSONObject inputs) {
		String METHOD = "handlePOST(JSONObject inputs)";

		try {
			if (inputs == null) {
				// Unlike handleGET, this line has no isLoggable guard, so the inputs are
				// serialized on every call whatever the log level.
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Entry: inputs=null");
			} else {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Entry: inputs="
						+ inputs.serialize());
			}

			this.initInputs(inputs);

		} catch (Exception ex) {
			FFDCFilter
			.processException(
					ex,
					"com.ibm.bspace.manager.services.handlers.URIHandler.handlePOST",
					"722", this);

			JSONObject result = new JSONObject();
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);

			if (RestHandler.logger.isLoggable(Level.SEVERE)) {
				RestHandler.logger.logp(java.util.logging.Level.SEVERE,
						RestHandler.CLASSNAME, METHOD, null, ex);
			}
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit");
			}

			return result;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit");
		}
		return this.create(inputs);
	}

	public JSONObject handlePUT(JSONObject inputs) throws DataAccessException,
	SQLException {
		String METHOD = "handlePUT(JSONObject inputs)";
		try {
			if (inputs == null) {
				// Unlike handleGET, this line has no isLoggable guard, so the inputs are
				// serialized on every call whatever the log level.
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Entry: inputs=null");
			} else {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Entry: inputs="
						+ inputs.serialize());
			}

			this.initInputs(inputs);

		} catch (Exception ex) {
			FFDCFilter
			.processException(
					ex,
					"com.ibm.bspace.manager.services.handlers.URIHandler.handlePUT",
					"753", this);

			JSONObject result = new JSONObject();
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);

			if (RestHandler.logger.isLoggable(Level.SEVERE)) {
				RestHandler.logger.logp(java.util.logging.Level.SEVERE,
						RestHandler.CLASSNAME, METHOD, null, ex);
			}
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit");
			}

			return result;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit");
		}
		return this.update(inputs);
	}

	/*
	 * The request-map form of the handleXXX methods, called by the servlets: each runs the
	 * JSONObject form and hands its reply back under "responseJSON".
	 */
	public Map handleGET(Map inputs) throws DataAccessException, SQLException {
		return responseMap(handleGET(toJSONObject(inputs)));
	}

	public Map handlePOST(Map inputs) {
		return responseMap(handlePOST(toJSONObject(inputs)));
	}

	public Map handlePUT(Map inputs) throws DataAccessException, SQLException {
		return responseMap(handlePUT(toJSONObject(inputs)));
	}

	public Map handleDELETE(Map inputs) {
		return responseMap(handleDELETE(toJSONObject(inputs)));
	}

	protected long getStartRowNum(long pageSize, int currentPageNumber) {
		String METHOD = "getStartRowNum(long pageSize, int currentPageNumber)";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD,
					"Entry: " + "pageSize=" + pageSize
					+ " currentPageNumber=" + currentPageNumber);
		}

		// -1 must be checked before the arithmetic, otherwise it would be treated as a page below
		// 1 and give row 1.
		if (currentPageNumber == RestHandler.ALL_RECORDS_PAGE_NUMBER) {
			return RestHandler.ALL_RECORDS_START_ROW_NUMBER;
		}

		// Rows are numbered from 1 and are inclusive: page 3 with pageSize 20 starts at row 41.
		// Pages 0 and 1 both start at row 1.
		if (currentPageNumber > 1) {
			long rowCountBeforeCurrentPage = (currentPageNumber - 1)
			* pageSize;
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit: retVal="
						+ (rowCountBeforeCurrentPage + 1));
			}
			return rowCountBeforeCurrentPage + 1;
		} else {
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit: retVal=1");
			}
			return 1;
		}
	}

	protected long getEndRowNum(long pageSize, int currentPageNumber
			) {
		String METHOD = "getEndRowNum(long pageSize, int currentPageNumber)";
		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD,
					"Entry: " + "pageSize=" + pageSize
					+ " currentPageNumber=" + currentPageNumber);
		}

		if (currentPageNumber == RestHandler.ALL_RECORDS_PAGE_NUMBER) {
			if (RestHandler.logger.isLoggable(Level.FINER)) {
				RestHandler.logger.logp(java.util.logging.Level.FINER,
						RestHandler.CLASSNAME, METHOD, "Exit: retVal=-1");
			}
			return RestHandler.ALL_RECORDS_END_ROW_NUMBER;
		}

		if (RestHandler.logger.isLoggable(Level.FINER)) {
			RestHandler.logger.logp(java.util.logging.Level.FINER,
					RestHandler.CLASSNAME, METHOD, "Exit: retVal="
					+ currentPageNumber * pageSize);
		}
		// Page 3 with pageSize 20 ends at row 60, pairing with getStartRowNum's 41. Unlike the
		// start row, a page below 1 other than -1 is not clamped, so page 0 gives 0. Pass the
		// result of getPageNumber.
		return currentPageNumber * pageSize;
	}

	/**
	 * Gets the locale.
	 * 
	 * @return the locale to be used for the process
	 */
	public Locale getLocale() {
		// A locale in the query string overrides the one set through setLocale. It is parsed again
		// on every call.
		Locale localeInQueryString = this.getLocaleParm();
		if (localeInQueryString != null) {
			return localeInQueryString;
		}
		return locale;
	}

	/**
	 * Sets the locale.
	 * 
	 * @param locale
	 *            the locale to be used for the process
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}
	public String getDocId() {
		return strDocId;
	}

	public void setDocId(String strDocId) {
		this.strDocId = strDocId;
	}

	public String getNodeId() {
		return strNodeId;
	}

	public void setNodeId(String strNodeId) {
		this.strNodeId = strNodeId;
	}

	public String getSpaceId() {
		return strSpaceId;
	}

	public String getDocSetId() {
		return strDocSetId;
	}

	public void setSpaceId(String strSpaceId) {
		this.strSpaceId = strSpaceId;
	}
}
