/*
 * Static calls from this server to a remote WLE REST service. createNewDocumentPO and
 * getDependencies run only when the configuration key wle.integration.enable parses as true. Each
 * looks up the server URL under the WLE_SERVER_URL endpoint name and builds a request URL from it
 * and the current application context. It sends the request with a Basic Authorization header from
 * RestHelper and parses the decoded response body as a JSON object. A disabled setting, a missing
 * URL or any exception gives a null result. updateDocumentPO and deleteDocumentPO make no call and
 * return null.
 */
package com.ibm.bscape.wle.integration;

import com.ibm.bscape.repository.db.EndpointsAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class WLERestFactory {
	
	
	private static final String CLASSNAME = WLERestFactory.class.getName();
	
	/**
	 * Shared by every method for FINER entry and exit tracing.
	 */
	public static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	
	/**
	 * An endpoint name looked up through EndpointsAccessBean, not a URL itself.
	 */
	public static final String WLE_SERVER_URL = "WLE_SERVER_URL";
	/**
	 * Sent, with USER_PWD, as the Basic Authorization credentials on every outbound request.
	 */
	public static final String USER_ID = "tw_admin";
	public static final String USER_PWD = "<password>";
	
	/**
	 * Posts a new document and returns the parsed JSON reply, or null; req and res are not read.
	 * For base URL U, context branch B, docId D1 and newBranchId 7, the target is
	 * U/wle/rest/document?branchId=B&docId=D1&docHistory=7.
	 */
	public static JSONObject createNewDocumentPO(HttpServletRequest req,HttpServletResponse res,JSONObject docParams,byte[] docContent,String docId,long newBranchId){
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "createNewDocumentPO");
		
		JSONObject json = null;
		
		// Check WLE Integration enabled
		if (BScapeServerApp.getConfiguration("wle.integration.enable") != null && Boolean.parseBoolean(BScapeServerApp.getConfiguration("wle.integration.enable")))
		{
			// Reached only when wle.integration.enable reads as "true", ignoring case; a missing
			// or other value skips the call and leaves json null.
			try{
            	
            	//Get WLE server url
				EndpointsAccessBean epInfo = new EndpointsAccessBean();
				String wleServerUrl = epInfo.getURL(WLE_SERVER_URL);
				
				if (wleServerUrl != null)
				{
					// The += also changes wleServerUrl, which is not read again afterwards.
					String wleRestApi =  wleServerUrl += "/wle/rest/document?branchId=";
					wleRestApi += ApplicationContextFactory.getInstance().getAppContext().getBranchId();
					wleRestApi += ("&docId=" + docId);
					wleRestApi += ("&docHistory=" + newBranchId);
					
					HttpClient client = new HttpClient();
					PostMethod docAdd = new PostMethod(wleRestApi);
					// BASIC Auth
				        docAdd.addRequestHeader("Authorization", RestHelper.createAuthorizationHeader(USER_ID, USER_PWD));
					ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
					// The body is the serialized docParams in UTF-8, then CRLF, the $$$JSON_XML$$$
					// marker, CRLF and the document bytes. With no content, a single space is
					// written after the marker, so that part is never empty.
					byteOutputStream.write(docParams.serialize().getBytes("UTF-8"));
					if (docContent != null)
					{
						byteOutputStream.write("\r\n".getBytes());
						byteOutputStream.write("$$$JSON_XML$$$".getBytes());
						byteOutputStream.write("\r\n".getBytes());
						byteOutputStream.write(docContent);
					}
					else
					{
						byteOutputStream.write("\r\n".getBytes());
						byteOutputStream.write("$$$JSON_XML$$$".getBytes());
						byteOutputStream.write("\r\n".getBytes());
						byteOutputStream.write(" ".getBytes());
					}
					
					docAdd.setRequestEntity(new ByteArrayRequestEntity(byteOutputStream.toByteArray()));
					// The status code is not read, so whatever body comes back goes through
					// readResponseBody and the JSON parse. A body that is not a JSON object throws
					// and is caught below, leaving json null.
					client.executeMethod(docAdd);
					String result = RestHelper.readResponseBody(docAdd.getResponseBodyAsStream());
					
					json = (JSONObject)JSONObject.parse(result);
				}
			}
				catch(Exception e){
					// The error is printed to standard error and not rethrown, so callers see only
					// a null result.
					e.printStackTrace();
				}
		}
		
		// A null result is logged as an empty string.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME,"createNewDocumentPO",
				json == null ? "" : json.toString());
		return json;
	}
	
	/**
	 * Takes the same inputs as createNewDocumentPO plus fromBranch but sends nothing; it only logs
	 * entry and exit.
	 */
	public static JSONObject updateDocumentPO(HttpServletRequest req,HttpServletResponse res,JSONObject docParams,byte[] docContent,String docId,long newBranchId,String fromBranch){
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "updateDocumentPO");
		
		JSONObject json = null;  // Not implemented; always returns null
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME,"updateDocumentPO",
				json == null ? "" : json.toString());
		return json;
	}
	
	/**
	 * Sends nothing and ignores every argument; it only logs entry and exit.
	 */
	public static JSONObject deleteDocumentPO(HttpServletRequest req,HttpServletResponse res,String docId,String branchId){
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "deleteDocumentPO");
		
		JSONObject json = null; 
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME,"deleteDocumentPO",
				json == null ? "" : json.toString());
		return json;
		
	}
	
	/**
	 * Fetches the dependency list of the current context's project. Either id may be null and is
	 * then left out of the query.
	 */
	public static JSONObject getDependencies(String branchId, String snapshotId)
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "getDependencies");
		
		JSONObject json = null; 
		
		// Check WLE Integration enabled
		if (BScapeServerApp.getConfiguration("wle.integration.enable") != null && Boolean.parseBoolean(BScapeServerApp.getConfiguration("wle.integration.enable")))
		{
			try{
            	
				EndpointsAccessBean epInfo = new EndpointsAccessBean();
				String wleServerUrl = epInfo.getURL(WLE_SERVER_URL);

				if (wleServerUrl != null)
				{
					String wleRestApi =  wleServerUrl += "/wle/rest/project/";
					wleRestApi += ApplicationContextFactory.getInstance().getAppContext().getProjectId();
					// The '&' before snapshotId is added only when branchId was written. Both ids
					// give ?branchId=B&snapshotId=S, only snapshotId gives ?snapshotId=S, and
					// neither leaves a bare trailing '?'.
					wleRestApi += "/dependencies?";
					if (branchId != null) 
					{
						wleRestApi += "branchId=";
						wleRestApi += branchId;
					}
					
					if (snapshotId != null)
					{
						if (branchId != null) 
						{
							wleRestApi += "&snapshotId=";
							wleRestApi += snapshotId;
						}
						else
						{
							wleRestApi += "snapshotId=";
							wleRestApi += snapshotId;
						}
					}

					HttpClient client = new HttpClient();
					GetMethod getDeps = new GetMethod(wleRestApi);
					// BASIC Auth
						getDeps.addRequestHeader("Authorization", RestHelper.createAuthorizationHeader(USER_ID, USER_PWD));

					// The reply is handled as in createNewDocumentPO: any body is decoded and
					// parsed, and a failure leaves json null.
					client.executeMethod(getDeps);
					String result = RestHelper.readResponseBody(getDeps.getResponseBodyAsStream());
					
					json = (JSONObject)JSONObject.parse(result);
				}
			}
				catch(Exception e){
					e.printStackTrace();
				}
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME,"getDependencies",
				json == null ? "" : json.toString());
		return json;
	}

}
