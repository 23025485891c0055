package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IAssociation;
import com.ibm.bscape.model.IAttribute;
import com.ibm.bscape.model.IBaseNode;
import com.ibm.bscape.model.IDescribableElement;
import com.ibm.bscape.model.IDocOwnerships;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.IDocumentActivity;
import com.ibm.bscape.model.ILink;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.EndpointsAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.GetDocumentContentAction;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Utility class for IDocument
 *  
 */
public class DocumentUtil {
	
	private static final String CLASSNAME = DocumentUtil.class.getName();
	public static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public static final String FORM_SERVER_URL = "FORM_SERVER_URL";
	public static final String FORM_TRANSLATOR_URL = "FORM_TRANSLATOR_URL";

	/**
	 * Add ACL to JSON object
	 * 
	 * @param JSONObject docJSON
	 * @param DocumentVersion docVersion
	 * @param String strUserDN
	 * @param IDocument document
	 * @param Locale locale
	 * 
	 * @throws SQLException
	 */
	public static void addACLInfo(JSONObject docJSON, DocumentVersion docVersion, String strUserDN, IDocument document, Locale locale) throws SQLException
	{
		addACLInfo(docJSON, docVersion, strUserDN, document, locale, false);
	}
	
	/**
	 * Add ACL to JSON object
	 * 
	 * @param JSONObject docJSON
	 * @param DocumentVersion docVersion
	 * @param String strUserDN
	 * @param IDocument document
	 * @param Locale locale
	 * @param boolean groupOnly
	 * 
	 * @throws SQLException
	 */
	public static void addACLInfo(JSONObject docJSON, DocumentVersion docVersion, String strUserDN, IDocument document, Locale locale, boolean groupOnly) throws SQLException
	{
		JSONObject ACLInfoJSON = new JSONObject();
		// set acl_level and readOnlyLock
		if(docVersion.isEditable()) {
			ACLInfoJSON.put("acl_level", "edit");
		}
		else{
			ACLInfoJSON.put("acl_level", "read");
		}
		if(docVersion.isCheckPointReadOnly())
		{
			ACLInfoJSON.put("readOnlyLock", "true");
			String strCreatedFrom = Messages.getMessage(docVersion.getCreatedFrom(), locale);
			ACLInfoJSON.put("docCreatedFrom", strCreatedFrom);
		}
		else
		{
			ACLInfoJSON.put("readOnlyLock", "false");
			ACLInfoJSON.put("docCreatedFrom", "");
		}
		
		// "isCheckpoint" is always the inverse of isPublic().
		if(docVersion.isPublic())
		{
			ACLInfoJSON.put("isCheckpoint", "false");
		}
		else
		{
			ACLInfoJSON.put("isCheckpoint", "true");
		}
		
		// set isDocOwner
		ArrayList<IDocOwnerships> owners = null;
		
		// An empty owner list on the document counts as not loaded, so the owners are read from
		// the database by document UUID. Either source must be an ArrayList, or the cast throws
		// ClassCastException.
		if(document.getOwners() != null && document.getOwners().size() != 0)
		{
			owners = (ArrayList<IDocOwnerships>) document.getOwners();
		}
		else
		{
			DocOwnershipsAccessBean ownerAB = new DocOwnershipsAccessBean();
			owners = (ArrayList<IDocOwnerships>) ownerAB.getOwners(document.getUUID());
		}
		
		boolean isOwner = false;
		JSONArray ownersJSON = new JSONArray();
		String spaceOwner = null;
		for (int i=0; i<owners.size(); i++)
		{
			IDocOwnerships owner = owners.get(i);
			// DN matching is case-insensitive, and a space owner also counts as a document owner.
			if(owner.getOwnerDN().equalsIgnoreCase(strUserDN)) {
				isOwner = true;
			}
			
			// A space owner is reported separately and kept out of the "owners" array; if several
			// are flagged, the last one wins, and with none "spaceowner" stays null.
			if(owner.isSpaceOwner())
			{
				spaceOwner = owner.getOwnerName();
			}
			else
			{
				ownersJSON.add(owner.getOwnerName());
			}
		}
		
		if(isOwner)
		{
			ACLInfoJSON.put("isDocOwner", "true");
		}
		else {
			ACLInfoJSON.put("isDocOwner", "false");
		}
		
		// set owners and space owner
		ACLInfoJSON.put("owners", ownersJSON);
		ACLInfoJSON.put("spaceowner", spaceOwner);

		// set lock info
		IDocumentActivity docActivity = null;
		// The activity attached to the document takes precedence; the version's activity is only a
		// fallback, and one of the two must be non-null.
		if(document.getActivity() == null)
		{
			docActivity = docVersion.getDocumentActivity();
		}
		else
		{
			docActivity = document.getActivity();
		}
		
		// The lock keys are only added when a lock holder name is present; an unlocked document
		// has no "locked" or "lockedByCurrentUser" key at all.
		if(docActivity.getLockedByName() !=  null) {
			ACLInfoJSON.put("locked", "true");
			ACLInfoJSON.put("userLocked",  docActivity.getLockedByName());
			ACLInfoJSON.put("userLocked_dn",  docActivity.getLockedByDN());
			
			if (strUserDN.equalsIgnoreCase(docActivity.getLockedByDN())){
				ACLInfoJSON.put("lockedByCurrentUser", "true");
			}
			else {
				ACLInfoJSON.put("lockedByCurrentUser", "false");
			}
		}
		
		//set isInSpace
		if(docVersion.isInSpace())
		{
			ACLInfoJSON.put("isInSpace", "true");
		}
		else
		{
			ACLInfoJSON.put("isInSpace", "false");
		}
		
		// Without groupOnly every ACL key is copied to the top level of docJSON as well; in both
		// cases the same object is also nested under "generalInfo".
		if(!groupOnly)
		{
			docJSON.putAll(ACLInfoJSON);
		}
		docJSON.put("generalInfo", ACLInfoJSON);
		
		return;
	}
	
	
	/**
	 * Do HTTP POST request.
	 * 
	 * @param url
	 * 			url to which the POST request will be sent.
	 * @param requestBody
	 * 			request body, sent UTF-8 encoded
	 * @return response body of the POST request.
	 * @throws RemoteRestCallException 
	 * @throws UnsupportedEncodingException 
	 */
	public static String doPost(String url, String requestBody, String strAccessId, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException, UnsupportedEncodingException {

		InputStream requestInput = new ByteArrayInputStream(requestBody.getBytes("UTF-8"));
		return doPost(url, requestInput, strAccessId, request, response);
	}
	
	/**
	 * Do HTTP POST request.
	 * 
	 * @param url
	 * 			url to which the POST request will be sent.
	 * @param requestBody
	 * 			request body bytes
	 * @return response body of the POST request.
	 * @throws RemoteRestCallException 
	 */
	public static String doPost(String url, byte[] requestBody, String strAccessId, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException {

		InputStream requestInput = new ByteArrayInputStream(requestBody);
		return doPost(url, requestInput, strAccessId, request, response);
	}
	
	/**
	 * Do HTTP POST request.
	 * 
	 * @param url
	 * 			url to which the POST request will be sent.
	 * @param requestBody
	 * 			request body stream
	 * @return response body of the POST request.
	 * @throws RemoteRestCallException 
	 */
	public static String doPost(String url, InputStream requestBody, String strAccessId, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException {
		final String METHODNAME = "doPost";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "URL: " + url);
		}
		
		String responseBody = null;
		PostMethod postRequest = null;
		try {
			HttpClient httpClient = new HttpClient();
			postRequest = new PostMethod(url);
			
			//add cookie to request headers
			String strCookie = generateCookieString(request);
			
			if (strCookie != null) {
				postRequest.addRequestHeader("Cookie", strCookie);
			}
			postRequest.setRequestEntity(new InputStreamRequestEntity(requestBody));
			int status = httpClient.executeMethod(postRequest);

			if(logger.isLoggable(Level.FINE))
			{
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "status = " + status);
			}
				
			//convert inputStream to String
			byte[] responseBytes = BScapeHelper.getResponseBody(postRequest.getResponseBodyAsStream());
			responseBody = new String(responseBytes, "UTF-8");
			
			postRequest.releaseConnection();

			if (status >= 400) {
				if(logger.isLoggable(Level.SEVERE))
				{
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HTTP status: " + status);
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "responseBody: " + responseBody);
				}
				throw new RemoteRestCallException("REST API return error code: " + status);
			}
		} catch (HttpException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HttpException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		}  catch (IOException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "IOException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		} finally {
			if (postRequest != null) {
				postRequest.releaseConnection();
			}
		}

		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "responseBody: " + responseBody);
		}
		return responseBody;
	}
	
	/**
	 * Do HTTP GET request.
	 * 
	 * @param url
	 * 			url to which the GET request will be sent.
	 * @return return byte[] content to the GET request.
	 * @throws RemoteRestCallException 
	 */
	public static byte[] doGet_Bytes(String url, String strAccessId, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException {
		final String METHODNAME = "doGet_Bytes";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "URL: " + url);
		}
		
		byte[] responseBody = (byte[]) null;
		GetMethod getRequest = null;

		try {
			HttpClient httpClient = new HttpClient();
			getRequest = new GetMethod(url);
			
			//add cookie to request headers
			String strCookie = generateCookieString(request);
			
			if (strCookie != null) {
				getRequest.addRequestHeader("Cookie", strCookie);
			}

			int status = httpClient.executeMethod(getRequest);
			if(logger.isLoggable(Level.FINE))
			{
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "status = " + status);
			}
			// The body is read before the status check so an error response can be logged.
			responseBody = BScapeHelper.getResponseBody(getRequest.getResponseBodyAsStream());

			if (status >= 400) {
				//Get the response
				if(logger.isLoggable(Level.SEVERE))
				{
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HTTP status: " + status);
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "responseBody: " + new String(responseBody, "UTF-8"));
				}
				throw new RemoteRestCallException("REST API return error code: " + status);
			}
			if(strAccessId == null){
				try {
					strAccessId = new String(responseBody, "UTF-8");
				} catch (Exception ex) {
					ex.printStackTrace();
					strAccessId = new String(responseBody);
				}
			}
		} catch (HttpException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HttpException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		}  catch (IOException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "IOException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		} finally {
			if (getRequest != null) {
				getRequest.releaseConnection();
			}
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "responseBody: " + responseBody);
		}
		return responseBody;
	}	
	
	/**
	 * Do HTTP GET request.
	 * 
	 * @param url
	 * 			url to which the GET request will be sent.
	 * @return return String content to the GET request.
	 * @throws RemoteRestCallException 
	 */
	public static String doGet(String url, String strAccessId, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException {
		final String METHODNAME = "doGet";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "URL: " + url);	
		}
		
		byte[] bytesResponseBody = doGet_Bytes(url, strAccessId, request, response);
		String responseBody = null;
		try {
			// If UTF-8 decoding throws, the platform default charset is used instead.
			responseBody = new String(bytesResponseBody, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			responseBody = new String(bytesResponseBody);
		}		
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "responseBody: " + responseBody);
		}
		return responseBody;
	}	
	
	/**
	 * Get Turbo Form Thumbnail image
	 * @param strDocId
	 * 			document Id
	 * @param xfdlData
	 * 			byte array for thumbnail creation
	 * @param request
	 * 			the BScape servlet request
	 * @return key of the stored thumbnail image.
	 * @throws RemoteRestCallException 
	 * 
	 */
	public static String getTurboImage(String strDocId, String strSpaceId, long version, byte[] xfdlData, HttpServletRequest request) throws RemoteRestCallException, SQLException, UnsupportedEncodingException
	{
		final String METHODNAME = "getTurboImage";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "strDocId: " + strDocId + " \r\n XSDL: " + new String(xfdlData, "UTF-8"));
		}
		
		String strEndpoint = getRestURLEndpoints(FORM_TRANSLATOR_URL, request);	
		//default width & height for thumbnails.
		String strUrl = strEndpoint  + "/translator/PrintService?PrintingMode=thumbnail&printPageWidthInches=2.625&printPageHeightInches=3.5625&returnType=png";

		String attachmentKey = null;
		PostMethod postRequest = null;
		try {
			//send request to turbo forms server
			HttpClient httpClient = new HttpClient();
			postRequest = new PostMethod(strUrl);
			
			//add cookie to request headers
			String strCookie = generateCookieString(request);
			
			if (strCookie != null) {
				postRequest.addRequestHeader("Cookie", strCookie);
			}
			
			InputStream requestBodyIn = new ByteArrayInputStream(xfdlData);
			postRequest.setRequestEntity(new InputStreamRequestEntity(requestBodyIn));
			int status = httpClient.executeMethod(postRequest);

			if(logger.isLoggable(Level.FINE))
			{
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, "status = " + status);
			}
			
			//save the image
			InputStream is = postRequest.getResponseBodyAsStream();
			byte[] responseBytes = BScapeHelper.getResponseBody(is);
			//Cleaning up stream
			is.close();
			if (status >= 400) {
				//Get the response
				if(logger.isLoggable(Level.SEVERE))
				{
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HTTP status: " + status);
				}
				throw new RemoteRestCallException("REST API return error code: " + status);
			}
			UserTaskUIAccessBean ab = new UserTaskUIAccessBean();
			// The stored thumbnail's key comes from createForm and is what this method returns.
			attachmentKey = ab.createForm(strDocId, version, responseBytes, responseBytes.length, strSpaceId, false, 2, "TURBO_FORM_IMAGE.png");

		} catch (HttpException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "HttpException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		}  catch (IOException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "IOException " + ex.getMessage());
			}
			ex.printStackTrace();
			throw new RemoteRestCallException(ex.getMessage());
		} finally {
			if (postRequest != null) {
				postRequest.releaseConnection();
			}
		}

		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}
		return attachmentKey;	
	}
	
	/**
	 * Read response body as string
	 * @param is
	 * 			InputStream
	 * @throws IOException
	 */
	public static String readResponseBody(InputStream is) throws IOException
	{
		StringBuffer bodyBuffer = new StringBuffer();
		int res = -1;
		byte[] tmp = new byte[512];
		// The stream is read in 512-byte chunks until end of stream, and the whole body is then
		// decoded with the platform default charset.
		ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
		while ((res = is.read(tmp)) != -1) {
			bodyBytes.write(tmp, 0, res);
		}
		bodyBuffer.append(new String(bodyBytes.toByteArray()));

		return bodyBuffer.toString();
	}
	/**
	 * Get REST URL Endpoints
	 * @param strName
	 * 			name of endpoints
	 * @param request 
	 * 			HttpServletRequest
	 * @return
	 * 			URL of the endpoints
	 */
	public static String getRestURLEndpoints(String strName, HttpServletRequest request)
	{
		final String METHODNAME = "getRestURLEndpoints";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME);
		}
		
		EndpointsAccessBean ab = null;
		String strUrl = null;
		
		try {
			ab = new EndpointsAccessBean();
			strUrl = ab.getURL(strName);
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Endpoint URL from table: " + strUrl);
			}
			if (strUrl == null || strUrl.trim().length() == 0) {
				strUrl = request.getScheme() + "://" + request.getLocalName() + ":" + request.getLocalPort();
				
			} else if (strUrl.endsWith("/")) {
				strUrl = strUrl.substring(0, strUrl.length() - 1);
			}
			
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "Final Endpoint URL: " + strUrl);
			}
		} catch (SQLException ex) {
			if(logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "SQLException " + ex.getMessage());
			}
			ex.printStackTrace();
		} 
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "strUrl: " + strUrl);
		}
		
		return strUrl;
	}
	
	/**
	 * Get cookie value
	 * 
	 * @param	strName
	 * 			the name of the cookie value
	 * @param req
	 * 			HttpServletRequest
	 * @return
	 * 			the cookie as name=value, or null if not found
	 */
	public static String getCookie(String strName, HttpServletRequest req) {
		
		String strLTPACookie = null;
		Cookie[] cookies = req.getCookies();
		
		if(cookies != null)
		{
			for ( int i = 0 ; i < cookies.length ; i++ ) {
				String name = cookies[i].getName();
				// The first cookie with a matching name wins. The result is returned as
				// "name=value" so it can go straight into a Cookie header, and null is returned
				// when the request has no cookies.
				if (strName.equals(name)) {
					strLTPACookie = name + "=" + cookies[i].getValue();
					break;
				}
			}
		}

		return strLTPACookie;
	}

	
	/**
	 * Generate the cookie string
	 * Currently it handles LtpaToken2 only.
	 * @param request
	 * 			HttpServletRequest
	 * @return
	 * 			the cookie string to be put to the header 
	 */
	public static String generateCookieString(HttpServletRequest request) {
		
		// Only the LtpaToken2 cookie is forwarded; any other cookies of the incoming request are
		// not sent to the remote server.
		String strCookie = getCookie("LtpaToken2", request);
		
		return strCookie;
	}
	
	/**
	 * Get the Access Id from the Form Server
	 * @param formContent
	 * 			form content to post, or null to start an empty form
	 * @request
	 * 			HttpServletRequest
	 * @return
	 * 			access id
	 * @throws RemoteRestCallException 
	 * @throws UnsupportedEncodingException 
	 * 
	 */
	public static String getFormAccessId(byte[] formContent, HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException, UnsupportedEncodingException {

		String METHODNAME = "getFormAccessId";
		if(logger.isLoggable(Level.FINER))
		{
			if(formContent != null) {
				logger.entering(CLASSNAME, METHODNAME, "formContent: " + new String(formContent, "UTF-8"));
			}
			else {
				logger.entering(CLASSNAME, METHODNAME);
			}
		}
		
		String strEndpoint = getRestURLEndpoints(FORM_SERVER_URL, request);	
		
		// get REST API endpoint host name and port.
		String strUrlBLW = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
		
		String strUrl = strEndpoint  + "/turbo/secure/composer/rest/start?mode=embedded&cancelURL="+strUrlBLW+"&hidePaletteItems=SubmitButton,Survey,AttachmentsButton";

		String strAccessId=null;
		// With no content the form server starts an empty form via GET; otherwise the content is
		// POSTed. In both cases the whole response body is returned as the access id.
		if(formContent==null)
		{
			strAccessId = DocumentUtil.doGet(strUrl,null, request, response);
		}
		else
		{
			strAccessId = DocumentUtil.doPost(strUrl, formContent, null, request, response);
		}

		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "return: "+strAccessId);
		}
		return strAccessId;
	}
	
	/**
	 * End the Form Run-time API session
	 * @param strAccessId
	 * 			strAccessId string
	 * @request
	 * 			HttpServlet GET request
	 * @response
	 * 			HttpServletResponse
	 * @throws RemoteRestCallException
	 * @throws IOException
	 */
	public static byte[] endTurboFormSession(String strAccessId,HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException, IOException {

		String METHODNAME = "getLatestFormXFDL";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "strAccessId="+strAccessId);
		}
		
		String strEndpoint = getRestURLEndpoints(FORM_SERVER_URL, request);	
		
		// The access id is placed into the query string exactly as given; action=done ends the
		// session, and the latest form content comes back decompressed.
		String strUrl = strEndpoint  + "/turbo/secure/composer/rest/end?accessID="+strAccessId+"&action=done&decompress=true";

		byte[] responseBody = DocumentUtil.doGet_Bytes(strUrl, strAccessId, request, response);

		if(logger.isLoggable(Level.FINEST))
		{
			String strResponseBody = new String(responseBody, "UTF-8");
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "strResponseBody: " + strResponseBody);
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return responseBody;		
	}
	
	/**
	 * Get the latest form xfdl from the form runtime
	 * @param strAccessId
	 * 			strAccessId string
	 * @request
	 * 			HttpServlet GET request
	 * @response
	 * 			HttpServletResponse
	 * @throws RemoteRestCallException
	 * @throws IOException
	 */
	public static byte[] getLatestTurboFormXFDL(String strAccessId,HttpServletRequest request, HttpServletResponse response) throws RemoteRestCallException, IOException {

		String METHODNAME = "getLatestFormXFDL";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "strAccessId="+strAccessId);
		}
		
		String strEndpoint = getRestURLEndpoints(FORM_SERVER_URL, request);	
		
		// Unlike the end call, this fetches the current form content and leaves the session open.
		String previewUrl = strEndpoint  + "/turbo/secure/composer/rest/getform?accessID="+strAccessId+"&decompress=yes";

		byte[] responseBody = DocumentUtil.doGet_Bytes(previewUrl, strAccessId, request, response);

		if(logger.isLoggable(Level.FINEST))
		{
			String strResponseBody = new String(responseBody, "UTF-8");
			logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "strResponseBody: " + strResponseBody);
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME);
		}
		
		return responseBody;		
	}
	
	/**
	 * get this version's major version of a given doc version
	 * @param currentVersion
	 * 			document version
	 */
	public static long getDocMajorVersion(long currentVersion){
		long minor = currentVersion % 100000;
		return currentVersion - minor; 
	}
	
	/**
	 * get next version's major version of a given doc version
	 * @param currentVersion
	 * 			document version
	 */
	public static long getNextDocMajorVersion(long currentVersion)
	{
		long minor = currentVersion % 100000;
		return currentVersion - minor + 100000;
	}
	
	/**
	 * determine whether the node exists in the next version of a doc. 
	 * @param document
	 * 			the document object based on document's current version
	 * @param nodeId
	 * 			node id
	 */
	public static boolean nodeExistsInNextVersion(Document document, String nodeId)
	{
		Collection<INode> nodes = document.getNodes();
		
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
			INode node = (INode) iterator.next();
			if(node.getUUID().equals(nodeId))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * get document checkpoint content
	 * @param docId
	 * 			id of document
	 * @param version
	 * 			version of document
	 * @param docType
	 * 			doc type of the document
	 * @param locale
	 * 			locale
	 */
	public static Document getDocumentCheckpoint(String docId, long version, String docType, Locale locale) throws SQLException, IOException, InvalidDataFormatException
	{
		Document document = null;
		
		// Glossary and form documents are loaded through GetDocumentContentAction, which skips the
		// ACL check; all other types are rebuilt from the stored JSON.
		if(docType.equals("glossaryBusinessDocType") || docType.equals("formDocType")) {
			GetDocumentContentAction getDocAction = new GetDocumentContentAction();
			document = (Document) getDocAction.getDocumentNoACLCheck(docId, version, locale);
		}
		else {
			JSONObject docJSON = new JSONObject();
	        DocumentContentAccessBean dcAB = new DocumentContentAccessBean();
	        docJSON = dcAB.getDocumentContent(docId, version, false);
	        
	        // construct the input to JSON construction
	    	JSONObject inputs = new JSONObject();
	    	// The helper expects the document JSON wrapped under a "payload" key.
	    	inputs.put("payload", docJSON);
	        
	        document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
	        
	        // The attachments from the JSON are replaced by those stored for this specific
	        // version.
	        document.getAttachments().clear();
	        document.setAttachments(new AttachmentAccessBean().getAllAttachmentsInDoc(document, version));
		}

        return document;
	}
	
	
	/**
	 * get document content
	 * @param docVersion
	 * 			document version to get
	 * @param locale
	 * 			locale
	 */
	public static Document getDocument(DocumentVersion docVersion, Locale locale) throws SQLException, IOException, InvalidDataFormatException
	{
		Document document = null;
		
		String docId = docVersion.getUUID();
		String docType = docVersion.getDocType();
		long version = docVersion.getVersion();
		
		// Autosave versions also go through the action path. Unlike getDocumentCheckpoint,
		// attachments here are not reloaded for the version.
		if(docType.equals("glossaryBusinessDocType") || docType.equals("formDocType") || docVersion.isAutosave()) {
			GetDocumentContentAction getDocAction = new GetDocumentContentAction();
			document = (Document) getDocAction.getDocumentNoACLCheck(docId, version, locale);
		}
		else {
			JSONObject docJSON = new JSONObject();
			DocumentContentAccessBean dcAB = new DocumentContentAccessBean();
			docJSON = dcAB.getDocumentContent(docId, version, false);
			
			// construct the input to JSON construction
			JSONObject inputs = new JSONObject();
			inputs.put("payload", docJSON);
			
			document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(inputs);
		}

        return document;
	}
	
	/**
	 * Check if this document is a Turbo form
	 * Check the subType first, if it is not available then check the attributes.
	 * 
	 * @param IDocument document
	 * @throws SQLException 
	 * 
	 * @return True if it's a Turbo Form, false otherwise
	 */
	public static boolean isTurboFormDocument(IDocument document) throws SQLException
	{
		if(document.getElementType().equals("formDocType"))
		{
			if("turboForm".equals(document.getSubType()))
			{
				return true;
			}
			else
			{
				Collection<IAttribute> attributes = document.getAttributes();
				// An empty attribute list counts as not loaded: the latest attributes are read
				// from the database and stored back on the document, so this call changes the
				// document.
				if(attributes.size() == 0)
				{
					AttributeAccessBean ab = new AttributeAccessBean();
					attributes = ab.getLatestAttributesByParentId(document.getUUID());
					document.setAttributes(attributes);
				}
				
				// The first turbo or bitmap attribute found decides the result; if neither exists,
				// the answer is false.
				for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
					IAttribute attr = (IAttribute) iterator.next();
					if("turboFormAttrType".equals(attr.getElementType()))
					{
						return true;
					} 
					else if("bitmapFormAttrType".equals(attr.getElementType()))
					{
						return false;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Check if this document is a Bitmap form
	 * Check the subType first, if it is not available then check the attributes.
	 * 
	 * @param IDocument document
	 * @throws SQLException 
	 * 
	 * @return True if it's a Bitmap Form, false otherwise
	 */
	public static boolean isBitmapFormDocument(IDocument document) throws SQLException
	{
		if(document.getElementType().equals("formDocType"))
		{
			if("bitmapForm".equals(document.getSubType()))
			{
				return true;
			}
			else
			{
				Collection<IAttribute> attributes = document.getAttributes();
				if(attributes.size() == 0)
				{
					AttributeAccessBean ab = new AttributeAccessBean();
					attributes = ab.getLatestAttributesByParentId(document.getUUID());
					document.setAttributes(attributes);
				}
				
				// Mirrors isTurboFormDocument: the first bitmap or turbo attribute found decides,
				// and the attributes are lazily loaded and cached on the document.
				for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
					IAttribute attr = (IAttribute) iterator.next();
					if("bitmapFormAttrType".equals(attr.getElementType()))
					{
						return true;
					}
					else if("turboFormAttrType".equals(attr.getElementType()))
					{
						return false;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Check if this document is a form
	 * 
	 * @param IDocument document
	 * 
	 * @return True if it's a form
	 */
	public static boolean isFormDocument(IDocument document)
	{
		if(document.getElementType().equals("formDocType"))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Check if this document is a vocabulary
	 * 
	 * @param IDocument document
	 * 
	 * @return True if it's a vocabulary
	 */
	public static boolean isVocabularyDocument(IDocument document)
	{
		if(document.getElementType().equals("glossaryBusinessDocType"))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Check if this document is a service
	 * 
	 * @param IDocument document
	 * 
	 * @return True if it's a service
	 */
	public static boolean isServiceDocument(IDocument document)
	{
		if(document.getElementType().equals("serviceDocType"))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Check if this document is a process
	 * 
	 * @param IDocument document
	 * 
	 * @return True if it's a process
	 */
	public static boolean isProcessDocument(IDocument document)
	{
		if(document.getElementType().equals("processDocType"))
		{
			return true;
		}

		return false;
	}
	
	
	/**
	 * Check if this document type is support node search
	 * 
	 * @param docType
	 * 
	 * @return True if it supports
	 */
	public static boolean isNodeSearchableDocument(String docType)
	{
		// Membership in the server-wide list of supported doc types decides; the comparison uses
		// the list's contains(), i.e. exact equality.
		if(BScapeServerApp.getNodeSearchSupportedDocTypes().contains(docType))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Get attribute by parent and type
	 * @param IDescribableElement parent
	 * @param String strType
	 * @return ArrayList<IAttribute> found attribute
	 */
	public static ArrayList<IAttribute> getAttributeByParnetAndType(IDescribableElement parent, String strType)
	{
		ArrayList<IAttribute> result = new ArrayList<IAttribute>();
		Collection<IAttribute> attributes = parent.getAttributes();
		
		for (Iterator<IAttribute> iterator = attributes.iterator(); iterator.hasNext();) {
			IAttribute attr = iterator.next();
			
			if (attr.getElementType().equals(strType)){
				result.add(attr);
			}
		}
			
		return result;
	}
	
	/**
	 * Get target by source and link type
	 * @param IBaseNode source
	 * @param String strLinkType
	 * @return Vector<ILink>  
	 */
	public static Vector<ILink> getTargetsBySourceAndLinkType(IBaseNode source, String strLinkType)
	{
		Vector<ILink> targets = new Vector<ILink>();
		Collection<IAssociation> associations = source.getAssociations();
		
		for (Iterator<IAssociation> iterator = associations.iterator(); iterator.hasNext();) {
			IAssociation association = iterator.next();
			Collection<ILink> links = association.getLinks();
			
			// Links of every association are scanned, so the result can hold links from several
			// associations, in iteration order.
			for (Iterator<ILink> iterator2 = links.iterator(); iterator2.hasNext();) {
				ILink link = iterator2.next();
				if(link.getElementType().equals(strLinkType))
				{
					targets.add(link);
				}
			}
		}
		
		return targets;
	}
	
	/**
	 * Get association by source and type
	 * @param IBaseNode source
	 * @param String strAssoType
	 * @return Vector<IAssociation> 
	 */
	public static Vector<IAssociation> getAssociationBySourceAndType(IBaseNode source, String strAssoType)
	{
		Vector<IAssociation> result = new Vector<IAssociation>();
		
		Collection<IAssociation> associations = source.getAssociations();
		
		for (Iterator<IAssociation> iterator = associations.iterator(); iterator.hasNext();) {
			IAssociation association = iterator.next();
			
			if(association.getElementType().equals(strAssoType))
			{
				result.add(association);
			}
		}
		
		return result;
	}
	
	/**
	 * Get describable element by type
	 * @param List<DescribableElement> blObjects
	 * @param String strType
	 * @return Vector<DescribableElement> 
	 */
	public static Vector<DescribableElement> getDescribableElements(List<DescribableElement> blObjects, String strType)
	{
		Vector<DescribableElement> result = new Vector<DescribableElement>();
		
		for (Iterator<DescribableElement> iterator = blObjects.iterator(); iterator.hasNext();) {
			DescribableElement element = iterator.next();
			
			if(element.getElementType().equals(strType))
			{
				result.add(element);
			}
		}
		return result;
	}
	
	/**
	 * Ping the Turbo Server and see if the server is still alive. 
	 * 
	 * @param url - The url to call
	 * @param request
	 * @param response
	 * @return response code. 200 means everything is okay. 401 means user not authenticated, 
	 * 404 means the server could not be reached, and all other status codes mean there is an error.
	 */
	public static int pingTurboServer(String url, HttpServletRequest request, HttpServletResponse response) {
		final String METHODNAME = "pingTurboServer";
		if(logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME, "URL: " + url);
		}
		
		int result = -1;
		byte[] responseBody = (byte[]) null;
		GetMethod getRequest = null;

		try {
			HttpClient httpClient = new HttpClient();
			getRequest = new GetMethod(url);
			
			//add cookie to request headers
			String strCookie = generateCookieString(request);
			
			if (strCookie != null) {
				getRequest.addRequestHeader("Cookie", strCookie);
			}

			int status = httpClient.executeMethod(getRequest);
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "status = " + status);
			}
			responseBody = BScapeHelper.getResponseBody(getRequest.getResponseBodyAsStream());
			
			String responseMsg = new String(responseBody, "UTF-8");
			
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST,  CLASSNAME, METHODNAME, "responseMsg=" + responseMsg);
			}

			//Get the response
			if (status >= 400) {
				if(logger.isLoggable(Level.FINEST))
				{
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "HTTP status: " + status);
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "responseBody: " + new String(responseBody, "UTF-8"));
				}
				
				result = status;
			} else {
				// a login page in the response means the user is not authenticated
				int loginPos = responseMsg.indexOf("Login");
				if(loginPos > -1) {
					result = 401;
				}
				else {
					result = 200;
				}

			}
		} catch (ConnectException ex) {
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "HttpException " + ex.getMessage());
			}
			result = 404;
		} catch (HttpException ex) {
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "HttpException " + ex.getMessage());
			}
			result = 500;
		}  catch (IOException ex) {
			if(logger.isLoggable(Level.FINEST))
			{
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "IOException " + ex.getMessage());
			}
			result = 500;
		} finally {
			if (getRequest != null) {
				getRequest.releaseConnection();
			}
		}
		
		if(logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "result: " + result);
		}
		
		return result;
	}
}
