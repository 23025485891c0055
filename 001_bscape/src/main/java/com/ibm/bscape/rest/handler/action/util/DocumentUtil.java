/*
 * Static helpers used by REST action handlers to load repository documents, describe their access
 * and lock state as JSON, classify document and form kinds, and call a remote form server over
 * HTTP. Each outgoing call resolves a base URL with getRestURLEndpoints and appends a fixed path
 * and query. It forwards the incoming request's LtpaToken2 cookie and turns any status of 400 or
 * more into a RemoteRestCallException; pingTurboServer returns status codes instead. Documents are
 * loaded either from stored indexed JSON content or through getDocumentNoACLCheck, which assembles
 * a document piece by piece from access beans. Version helpers split version numbers into
 * 100000-wide major blocks and resolve document versions through nested baselines; the class keeps
 * no state beyond its logger and two endpoint-name constants.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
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
import com.ibm.bscape.object.transform.BLNamespacePrefixMapper;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.object.transform.auto.WBCToDomainDocTransformer;
import com.ibm.bscape.objects.Association;
import com.ibm.bscape.objects.BaselineDetail;
import com.ibm.bscape.objects.DescribableElement;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.Link;
import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.AssociationAccessBean;
import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.repository.db.AttributeAccessBean;
import com.ibm.bscape.repository.db.BaselineDetailAccessBean;
import com.ibm.bscape.repository.db.DocOwnershipsAccessBean;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.EndpointsAccessBean;
import com.ibm.bscape.repository.db.LinkAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.RelationshipAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.repository.db.VersionAccessBean;
import com.ibm.bscape.repository.db.VisualAttributeAccessBean;
import com.ibm.bscape.repository.db.VisualizationAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.xsd.objects.util.JAXBHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.Marshaller;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class DocumentUtil {
	private static final String CLASSNAME = DocumentUtil.class.getName();
	/**
	 * Public and shared by every method here; trace strings are only built inside isLoggable
	 * guards, so a disabled level costs just the level check.
	 */
	public static Logger logger = Logger.getLogger(CLASSNAME, null);
	/**
	 * Names looked up in the endpoints table by getRestURLEndpoints; getTurboImage passes the
	 * translator name as an equal string literal rather than through this constant.
	 */
	public static final String FORM_SERVER_URL = "FORM_SERVER_URL";
	public static final String FORM_TRANSLATOR_URL = "FORM_TRANSLATOR_URL";

	/**
	 * use DocOwnershipsAccessBean to get all owners and dom acl/doc owner
	 * 
	 * @param jobj
	 * @param major
	 * @param userDN
	 * @param document
	 * @throws SQLException
	 */
	public static void addACLInfo(JSONObject jobj, DocumentVersion major,
			String userDN, IDocument document, Locale r) throws SQLException {
		// Passes isJSONDoc as false, so the access fields end up both at the top level of jobj and
		// under its generalInfo key.
		DocumentUtil.addACLInfo(jobj, major, userDN, document, r, false);
	}

	/**
	 * use DocOwnershipsAccessBean to get all owners and dom acl/doc owner
	 * 
	 * @param jobj
	 * @param major
	 * @param userDN
	 * @param document
	 * @throws SQLException
	 */
	public static void addACLInfo(JSONObject jobj, DocumentVersion major,
			String userDN, IDocument document, Locale r, boolean isJSONDoc)
			throws SQLException {
		// Every flag is stored as the string "true" or "false", not a JSON boolean, so readers
		// must compare strings; the object is filled completely and only attached to jobj at the
		// end.
		JSONObject jobj2 = new JSONObject();
		DocOwnershipsAccessBean ab = null;
		// acl_level is only ever "edit" or "read", taken from the version's editable flag.
		if (major.isEditable()) {
			jobj2.put("acl_level", "edit");
		} else {
			jobj2.put("acl_level", "read");
		}

		// A read-only checkpoint gets a reason localized from its created-from message key in
		// locale r; otherwise docCreatedFrom is an empty string, so the key exists in both cases.
		if (major.isCheckPointReadOnly()) {
			jobj2.put("readOnlyLock", "true");
			// add in the message for why the Document is Read-Only
			jobj2.put("docCreatedFrom",
					Messages.getMessage(major.getCreatedFrom(), r));
		} else {
			jobj2.put("readOnlyLock", "false");
			jobj2.put("docCreatedFrom", "");
		}
		// isCheckpoint is simply the inverse of the version's public flag.
		if (major.isPublic()) {
			jobj2.put("isCheckpoint", "false");
		} else {
			jobj2.put("isCheckpoint", "true");
		}
		String UUID = document.getUUID();
		ArrayList<IDocOwnerships> owners = null;
		// Owners already attached to the document, as getDocument sets them for generic documents,
		// are reused; only a null or empty list triggers a database lookup by UUID. Either source
		// is cast to ArrayList, so it must be one.
		if (document.getOwners() == null || document.getOwners().size() == 0) {
			ab = new DocOwnershipsAccessBean();
			owners = (ArrayList<IDocOwnerships>) ab.getOwners(UUID);
		} else {
			owners = (ArrayList<IDocOwnerships>) document.getOwners();
		}

		boolean isDocOwner = false;
		JSONArray ownersList = new JSONArray();
		String spaceOwner = null;
		// A case-insensitive DN match on any entry makes the user a document owner. Entries
		// flagged as space owner feed only spaceowner, a later one replacing an earlier one; all
		// others add their name to owners, duplicates included. With owners A (space owner), B and
		// C, and userDN matching C: spaceowner is A, owners is [B, C], isDocOwner is "true".
		for (int x = 0; x < owners.size(); x++) {
			IDocOwnerships owner = owners.get(x);
			if (owner.getOwnerDN().equalsIgnoreCase(userDN)) {
				isDocOwner = true;
			}
			if (owner.isSpaceOwner()) {
				spaceOwner = owner.getOwnerName();
			} else {
				ownersList.add(owner.getOwnerName());
			}
		}

		if (isDocOwner) {
			jobj2.put("isDocOwner", "true");
		} else {
			jobj2.put("isDocOwner", "false");
		}

		jobj2.put("owners", ownersList);
		// spaceowner stays null when no entry carries the space-owner flag.
		jobj2.put("spaceowner", spaceOwner);
		IDocumentActivity activity = null;
		// The activity on the document takes precedence and the version's activity is the
		// fallback; whichever is chosen must be non-null.
		if (document.getActivity() == null) {
			activity = major.getDocumentActivity();
		} else {
			activity = document.getActivity();
		}

		// Lock fields are written only while a locker name is set, so an unlocked document has no
		// locked key at all rather than "false". lockedByCurrentUser compares DNs ignoring case.
		if (activity.getLockedByName() != null) {
			jobj2.put("locked", "true");
			jobj2.put("userLocked", activity.getLockedByName());
			jobj2.put("userLocked_dn", activity.getLockedByDN());
			jobj2.put("lockedSpaceId", activity.getLockedby_space());
			if (userDN.equalsIgnoreCase(activity.getLockedByDN())) {
				jobj2.put("lockedByCurrentUser", "true");
			} else {
				jobj2.put("lockedByCurrentUser", "false");
			}
		}

		jobj2.put("editors", major.getEditors());
		if (major.isInSpace()) {
			jobj2.put("isInSpace", "true");
		} else {
			jobj2.put("isInSpace", "false");
		}
		// Callers building a JSON document get the fields only under generalInfo; all other
		// callers also get them merged into the top level of jobj.
		if (!isJSONDoc) {
			jobj.putAll(jobj2);
		}
		jobj.put("generalInfo", jobj2);
	}

	public static String doPost(String strURL, String strPostBody,
			String contentType, HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException, UnsupportedEncodingException {
		// The string body is encoded as UTF-8 before posting; the stream overload then decodes the
		// reply as UTF-8 too.
		return doPost(strURL, new ByteArrayInputStream(
				strPostBody.getBytes("UTF-8")), contentType, req, resp);
	}

	public static String doPost(String strURL, byte[] data, String contentType,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException {
		// Wraps the bytes in a stream and delegates to the stream overload.
		return doPost(strURL, new ByteArrayInputStream(data), contentType, req,
				resp);
	}

	public static String doPost(String strURL, InputStream data,
			String contentType, HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException {
		// Posts the stream with the given content type, which may be null as getFormAccessId
		// passes it, and returns the whole response body decoded as UTF-8. Transport failures and
		// any status of 400 or more surface as RemoteRestCallException carrying the message or the
		// code.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doPost", new StringBuilder()
					.append("URL: ").append(strURL).toString());
		}
		String responseBody = null;
		// request info
		PostMethod postRequest = null;
		try {
			HttpClient httpclient = new HttpClient();
			postRequest = new PostMethod(strURL);

			// The LtpaToken2 cookie from the incoming request is copied as a raw Cookie header so
			// the remote call carries the same session token; when the request lacks it, no Cookie
			// header is sent.
			String ltpaCookie = generateCookieString(req);
			if (ltpaCookie != null) {
				postRequest.addRequestHeader("Cookie", ltpaCookie);
			}
			InputStreamRequestEntity rq = new InputStreamRequestEntity(data, contentType);
			postRequest.setRequestEntity(rq);

			int status = httpclient.executeMethod(postRequest);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "doPost", new StringBuilder()
						.append("status = ").append(status).toString());
			}
			// The body is read before the status check so an error reply can be logged at SEVERE
			// together with its code.
			byte[] responseBodybytes = BScapeHelper
					.readDataFromInputStream(postRequest
							.getResponseBodyAsStream());
			responseBody = new String(responseBodybytes, "UTF-8");

			// Released as soon as the body is consumed; the finally block releases again on every
			// path, including exceptions thrown before this point.
			postRequest.releaseConnection();

			// A 404 or 500 reply, for example, logs the status and body and then throws "REST API
			// return error code: 404" (or 500); any status below 400 returns the body.
			if (status >= 400) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "doPost",	new StringBuilder()
							.append("HTTP status: ").append(status).toString());
					logger.logp(Level.SEVERE, CLASSNAME, "doPost",	new StringBuilder()
							.append("responseBody: ").append(responseBody).toString());
				}
				// call to the remote REST API failed
				throw new RemoteRestCallException(new StringBuilder()
						.append("REST API return error code: ").append(status)
						.toString());
			}
		} catch (HttpException e) {
			// HttpException is caught ahead of IOException because in this HttpClient library it
			// extends IOException; the reverse order would not compile.
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "doPost",	new StringBuilder()
						.append("HttpException ").append(e.getMessage())
						.toString());
			}
			// call to the remote REST API failed
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,"doPost", new StringBuilder()
						.append("IOException ").append(e.getMessage())
						.toString());
			}
			// call to the remote REST API failed
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} finally {
			// always make sure the connection is released
			if (postRequest != null) {
				postRequest.releaseConnection();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doPost", new StringBuilder()
					.append("responseBody: ").append(responseBody).toString());
		}
		return responseBody;
	}

	public static byte[] doGet_Bytes(String url, String strDocId,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException {
		// Same request flow as the stream doPost but using GET with no body, and the raw response
		// bytes are returned without decoding.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doGet_Bytes", new StringBuilder()
					.append("URL: ").append(url).toString());
		}
		byte[] responseBody = (byte[]) null;
		GetMethod getRequest = null;
		try {
			HttpClient httpclient = new HttpClient();
			getRequest = new GetMethod(url);
			String ltpaCookie = generateCookieString(req);
			if (ltpaCookie != null) {
				getRequest.addRequestHeader("Cookie", ltpaCookie);
			}
			int status = httpclient.executeMethod(getRequest);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "doGet_Bytes", new StringBuilder()
						.append("status = ").append(status).toString());
			}
			// Read before the status check so the SEVERE log can include the error body decoded as
			// UTF-8.
			responseBody = BScapeHelper
					.readDataFromInputStream(getRequest
							.getResponseBodyAsStream());
			if (status >= 400) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "doGet_Bytes", new StringBuilder()
							.append("HTTP status: ").append(status).toString());
					logger.logp(Level.SEVERE, CLASSNAME, "doGet_Bytes", new StringBuilder()
							.append("responseBody: ")
							.append(new String(responseBody, "UTF-8"))
							.toString());
				}
				throw new RemoteRestCallException(new StringBuilder()
						.append("REST API return error code: ").append(status)
						.toString());
			}

			if (strDocId == null) {
				try {
					new String(responseBody, "UTF-8");
				} catch (Exception ex) {
					ex.printStackTrace();
					new String(responseBody);
				}
			}
		} catch (HttpException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "doGet_Bytes", new StringBuilder()
						.append("HttpException ").append(e.getMessage())
						.toString());
			}
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "doGet_Bytes", new StringBuilder()
						.append("IOException ").append(e.getMessage())
						.toString());
			}
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} finally {
			// always make sure the connection is released
			if (getRequest != null) {
				getRequest.releaseConnection();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doGet_Bytes", new StringBuilder()
					.append("responseBody: ").append(responseBody).toString());
		}
		return responseBody;
	}

	public static String doGet(String strURL, String strDocId,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "doGet", new StringBuilder().append("URL: ")
					.append(strURL).toString());
		}
		// Fetches the raw bytes, then decodes them as UTF-8; the platform default charset is used
		// only if that decode throws.
		byte[] responseBodyResult = doGet_Bytes(strURL, strDocId, req, resp);
		String responseBody = null;
		try {
			responseBody = new String(responseBodyResult, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
			responseBody = new String(responseBodyResult);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "doGet", new StringBuilder()
					.append("responseBody: ").append(responseBody).toString());
		}
		return responseBody;
	}

	public static String getTurboImage(String strDocId, String userDN,
			long version, byte[] xsdl, HttpServletRequest request)
			throws RemoteRestCallException, SQLException,
			UnsupportedEncodingException {
		// Posts the form bytes to the translator's print service in thumbnail mode, stores the
		// returned PNG as a form record for strDocId at the given version through
		// UserTaskUIAccessBean, and returns the id createForm yields. The FINER entry trace
		// decodes the entire xsdl payload as UTF-8, so that level copies the whole form into the
		// log.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getTurboImage", new StringBuilder()
					.append("strDocId: ").append(strDocId).append(" \r\n ")
					.append("XSDL: ").append(new String(xsdl, "UTF-8"))
					.toString());
		}
		String strFormId = null;
		// A blank or absent table entry falls back to this server's own local address, as in
		// getRestURLEndpoints.
		String strUrl = getRestURLEndpoints("FORM_TRANSLATOR_URL", request);
		// The query asks for a thumbnail page of 2.625 by 3.5625 inches returned as png.
		strUrl = new StringBuilder()
				.append(strUrl)
				.append("/translator/PrintService?PrintingMode=thumbnail&printPageWidthInches=2.625&printPageHeightInches=3.5625&returnType=png")
				.toString();
		// request info
		PostMethod postRequest = null;
		try {
			HttpClient httpclient = new HttpClient();
			postRequest = new PostMethod(strUrl);
			String ltpaCookie = generateCookieString(request);
			if (ltpaCookie != null) {
				postRequest.addRequestHeader("Cookie", ltpaCookie);
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(xsdl);
			// No content type is set on this body, unlike the doPost overloads which pass one
			// through.
			InputStreamRequestEntity rq = new InputStreamRequestEntity(bais);
			postRequest.setRequestEntity(rq);
			int status = httpclient.executeMethod(postRequest);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getTurboImage", new StringBuilder()
						.append("status = ").append(status).toString());
			}
			// get Image
			InputStream postBodyStream = postRequest.getResponseBodyAsStream();

			// The image is buffered fully in memory; its byte length is passed to createForm
			// alongside the bytes.
			byte[] imageBytes = BScapeHelper
					.readDataFromInputStream(postBodyStream);
			postBodyStream.close();
			// The status is checked before createForm, so an error response is never stored
			// as the form image.
			if (status >= 400) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, "getTurboImage",
							new StringBuilder()
									.append("HTTP status: ")
									.append(status).toString());
				}
				// call to the remote REST API failed
				throw new RemoteRestCallException(new StringBuilder()
						.append("REST API return error code: ").append(status)
						.toString());
			}
			// Reached only when the status is below 400 and the image was read without an
			// IOException.
			UserTaskUIAccessBean uB = new UserTaskUIAccessBean();
			strFormId = uB.createForm(strDocId, version, imageBytes,
					imageBytes.length, userDN, false,
					2,
					"TURBO_FORM_IMAGE.png");
		} catch (HttpException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getTurboImage",
						new StringBuilder().append("HttpException ")
								.append(e.getMessage()).toString());
			}
			// call to the remote REST API failed
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} catch (IOException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getTurboImage",
						new StringBuilder().append("IOException ")
								.append(e.getMessage()).toString());
			}
			// call to the remote REST API failed
			e.printStackTrace();
			throw new RemoteRestCallException(e.getMessage());
		} finally {
			// always make sure the connection is released
			if (postRequest != null) {
				postRequest.releaseConnection();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getTurboImage");
		}
		return strFormId;
	}

	/**
	 * The stream is not closed here, so the caller keeps ownership of it; an empty stream yields
	 * an empty string.
	 */
	public static String readResponseBody(InputStream inputstream)
			throws IOException {
		StringBuffer buf = new StringBuffer();
		byte[] bytes = new byte[512];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i;
		while ((i = inputstream.read(bytes)) != -1) {
			// Reads until end of stream in 512-byte chunks, then decodes all bytes at once with
			// the platform default charset.
			out.write(bytes, 0, i);
		}
		buf.append(new String(out.toByteArray()));

		return buf.toString();
	}

	/**
	 * Looks up the base URL for endpointName in the endpoints table and trims one trailing slash,
	 * so callers can append paths that start with "/". A database error is logged and null is
	 * returned.
	 */
	public static String getRestURLEndpoints(String endpointName,
			HttpServletRequest request) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getRestURLEndpoints");
		}
		String strUrl = null;
		try {
			strUrl = new EndpointsAccessBean().getURL(endpointName);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getRestURLEndpoints",
						new StringBuilder().append("Endpoint URL from table: ")
								.append(strUrl).toString());
			}
			if (strUrl == null || strUrl.trim().length() == 0) {
				String localHost = request.getLocalName();
				if (localHost.indexOf(':') > -1 && !localHost.startsWith("[")) {
					localHost = "[" + localHost + "]";
				}
				strUrl = request.getScheme() + "://"
						+ localHost + ":"
						+ request.getLocalPort();
			} else if (strUrl.endsWith("/")) {
				strUrl = strUrl.substring(0, strUrl.length() - 1);
			}
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "getRestURLEndpoints",
						new StringBuilder().append("Final Endpoint URL: ")
								.append(strUrl).toString());
			}
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME,
						"getRestURLEndpoints",
						new StringBuilder().append("SQLException ")
								.append(e.getMessage()).toString());
			}
			e.printStackTrace();
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getRestURLEndpoints",
					new StringBuilder().append("strUrl: ").append(strUrl)
							.toString());
		}
		return strUrl;
	}

	public static String getCookie(String cookieName,
			HttpServletRequest request) {
		// Returns the first cookie whose name matches exactly, case included, formatted as
		// name=value; null when the request has no cookies or none matches. cookieName must not be
		// null.
		String cookie = null;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				String name = cookies[i].getName();
				if (cookieName.equals(name)) {
					cookie = new StringBuilder().append(name).append("=")
							.append(cookies[i].getValue()).toString();
					break;
				}
			}
		}
		return cookie;
	}

	public static String generateCookieString(HttpServletRequest request) {
		// The name is fixed, so every outgoing call in this class forwards only that one cookie.
		String ltpaCookie = getCookie("LtpaToken2",
				request);
		return ltpaCookie;
	}

	public static String getFormAccessId(byte[] inUUID,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException, UnsupportedEncodingException {
		// With no content a composer session is started by GET; with content the bytes are posted
		// with no content type. Either way the raw response body is returned.
		if (logger.isLoggable(Level.FINER)) {
			if (inUUID != null) {
				logger.entering(CLASSNAME, "getFormAccessId", new StringBuilder()
					.append("formContent: ").append(new String(inUUID, "UTF-8"))
					.toString());
			} else {
				logger.entering(CLASSNAME, "getFormAccessId");
			}
		}
		String responseBody = null;
		String formServerUrl = getRestURLEndpoints(DocumentUtil.FORM_SERVER_URL,
				req);
		// Built from the host and port the client addressed, which can differ from the local
		// interface name and port used by the getRestURLEndpoints fallback.
		String cancelURL = req.getScheme() + "://" + req.getServerName() + ":"
				+ req.getServerPort();

		String hidePaletteItems = "hidePaletteItems=SubmitButton,Survey,AttachmentsButton";
		String strUrl = new StringBuilder()
				.append(formServerUrl)
				.append("/turbo/secure/composer/rest/start?mode=embedded&cancelURL=")
				.append(cancelURL).append("&").append(hidePaletteItems)
				.toString();
		if (inUUID == null) {
			responseBody = doGet(strUrl, null, req, resp);
		} else {
			responseBody = doPost(strUrl, inUUID,
					null, req, resp);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getFormAccessId", new StringBuilder()
					.append("return: ").append(responseBody).toString());
		}
		return responseBody;
	}

	public static byte[] endTurboFormSession(String strAccessId,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException, IOException {
		// Calls the composer end path for strAccessId with action=done and decompress=true and
		// returns the raw response bytes. Its trace entries are logged under the method name
		// getLatestFormXFDL, so search the logs for that name.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLatestFormXFDL",
					new StringBuilder().append("strAccessId=")
							.append(strAccessId).toString());
		}
		String formServerUrl = getRestURLEndpoints(DocumentUtil.FORM_SERVER_URL,
				req);
		// /turbo/secure/composer/rest/end?accessID=strAccessId&action=done&decompress=true
		String strUrl = new StringBuilder()
				.append(formServerUrl)
				.append("/turbo/secure/composer/rest/end?accessID=")
				.append(strAccessId).append("&action=done&decompress=true")
				.toString();
		byte[] responseBody = doGet_Bytes(strUrl, strAccessId, req, resp);
		if (logger.isLoggable(Level.FINEST)) {
			// The body is decoded only for the FINEST trace; the returned bytes are never decoded
			// here.
			String strResponseBody = new String(responseBody, "UTF-8");
			logger.logp(Level.FINEST, CLASSNAME,
					"getLatestFormXFDL",
					new StringBuilder()
							.append("strResponseBody: ")
							.append(strResponseBody).toString());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLatestFormXFDL");
		}
		return responseBody;
	}

	public static byte[] getLatestTurboFormXFDL(String strAccessId,
			HttpServletRequest req, HttpServletResponse resp)
			throws RemoteRestCallException, IOException {
		// Calls the composer getform path for strAccessId and returns raw bytes; this query sends
		// decompress=yes whereas endTurboFormSession sends decompress=true.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getLatestFormXFDL", new StringBuilder()
					.append("strAccessId=").append(strAccessId).toString());
		}
		String formServerUrl = getRestURLEndpoints(DocumentUtil.FORM_SERVER_URL,
				req);
		// /turbo/secure/composer/rest/getform?accessID=strAccessId&decompress=yes
		String strUrl = new StringBuilder()
				.append(formServerUrl)
				.append("/turbo/secure/composer/rest/getform?accessID=")
				.append(strAccessId).append("&decompress=yes").toString();
		byte[] responseBody = doGet_Bytes(strUrl, strAccessId, req, resp);
		if (logger.isLoggable(Level.FINEST)) {
			String strResponseBody = new String(responseBody, "UTF-8");
			logger.logp(Level.FINEST, CLASSNAME,
					"getLatestFormXFDL",
					new StringBuilder()
							.append("strResponseBody: ")
							.append(strResponseBody).toString());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getLatestFormXFDL");
		}
		return responseBody;
	}

	/**
	 * Rounds down to the start of the 100000-wide block: 1234567 has remainder 34567, giving
	 * 1200000. Java's remainder keeps the sign, so -150000 gives -100000.
	 */
	public static long getDocMajorVersion(long docVersion) {
		long n = docVersion % 100000L;
		return docVersion - n;
	}

	/**
	 * Start of the following block: 1234567 gives 1300000, and an exact 1200000 also gives
	 * 1300000.
	 */
	public static long getNextDocMajorVersion(long docVersion) {
		long n = docVersion % 100000L;
		return docVersion - n + 100000L;
	}

	/**
	 * Linear scan of the document's nodes comparing UUIDs exactly; an empty node list gives false.
	 * Each node's UUID must be non-null because equals is called on it.
	 */
	public static boolean nodeExistsInNextVersion(Document doc, String nodeUUID) {
		Collection<INode> nodes = doc.getNodes();
		Iterator<INode> nodeItr = nodes.iterator();
		while (nodeItr.hasNext()) {
			INode node = nodeItr.next();
			if (node.getUUID().equals(nodeUUID)) {
				return true;
			}
		}
		return false;
	}

	public static Document getDocumentCheckpoint(String UUID, long version,
			String docType, Locale r) throws SQLException, IOException,
			InvalidDataFormatException {
		com.ibm.bscape.objects.Document doc = null;
		// Glossary and form documents go through the access-bean path; every other type comes from
		// the stored indexed JSON for this version. docType must not be null.
		if (!((docType.equals("glossaryBusinessDocType")) || (docType
				.equals("formDocType")))) {
			JSONObject docContentObj = new DocumentContentAccessBean()
					.getDocumentJSONContent(UUID, version, false);
			// The helper reads the indexed content from under a "payload" key, so the raw content
			// is wrapped first.
			JSONObject docHierachichObj = new JSONObject();
			docHierachichObj.put("payload", docContentObj);
			doc = (Document) JSON2JavaBeanHelper
					.getDocumentFromIndexedJSON(docHierachichObj);

			// Attachments parsed from the JSON are discarded and replaced with the ones the
			// attachment table holds for this version.
			doc.getAttachments().clear();
			doc.setAttachments(new AttachmentAccessBean()
					.getAllAttachmentsInDoc(doc, version));
		} else {
			doc = (com.ibm.bscape.objects.Document) getDocumentNoACLCheck(UUID,
					version, r);
		}
		return doc;
	}

	public static Document getDocument(DocumentVersion major, Locale r)
			throws SQLException, IOException, InvalidDataFormatException {
		return DocumentUtil.getDocument(major, r, false);
	}

	public static Document getDocument(DocumentVersion major, Locale r,
			boolean getAll) throws SQLException, IOException,
			InvalidDataFormatException {
		com.ibm.bscape.objects.Document doc = null;
		String UUID = major.getUUID();
		String docType = major.getDocType();
		long version = major.getVersion();
		// Glossary, form and autosaved versions are assembled from the access beans with getAll;
		// every other type is parsed from stored JSON content, where getAll has no effect.
		if ((docType.equals("glossaryBusinessDocType"))
				|| (docType.equals("formDocType")) || major.isAutosave()) {
			doc = (com.ibm.bscape.objects.Document) getDocumentNoACLCheck(
					UUID, version, r, getAll);
		} else { // is generic doc
			JSONObject docContentObj = new DocumentContentAccessBean()
					.getDocumentJSONContent(UUID, version, false);
			JSONObject docHierachichObj = new JSONObject();
			docHierachichObj.put("payload", docContentObj);
			doc = (Document) JSON2JavaBeanHelper
					.getDocumentFromIndexedJSON(docHierachichObj);
			// Owners are loaded here so a later addACLInfo on this document reuses them instead of
			// querying again; unlike getDocumentCheckpoint, attachments are not reloaded.
			doc.setOwners(new DocOwnershipsAccessBean().getOwners(UUID));
		}
		return doc;

	}

	public static boolean isTurboFormDocument(IDocument doc)
			throws SQLException {
		boolean isTurboForm = false;
		// Only form documents can be turbo forms. A subtype of "turboForm" decides at once;
		// otherwise the attributes are scanned in order and the first turbo or bitmap form
		// attribute settles the answer.
		if (doc.getElementType().equals("formDocType")) {
			if (("turboForm")
					.equals(doc.getSubType())) {
				isTurboForm = true;
			} else {
				Collection<IAttribute> attributes = doc.getAttributes();
				// A document carrying no attributes gets them loaded by UUID and stored back on
				// it, so this check can change the document it inspects.
				if (attributes.size() == 0) {
					AttributeAccessBean abAB = new AttributeAccessBean();
					attributes = abAB.getLatestAttributesByParentId(doc
							.getUUID());
					doc.setAttributes(attributes);
				}
				Iterator<IAttribute> attrItr = attributes.iterator();
				while (attrItr.hasNext()) {
					IAttribute attr = attrItr.next();
					String attrType = attr.getElementType();
					// A bitmap attribute ahead of a turbo one ends the scan with false: attributes
					// [bitmapFormAttrType, turboFormAttrType] give false, and no form attribute at
					// all also gives false.
					if (("turboFormAttrType").equals(attrType)) {
						isTurboForm = true;
						break;
					} else if (("bitmapFormAttrType").equals(attrType)) {
						break;
					}
				}
			}
		}
		return isTurboForm;
	}

	public static boolean isBitmapFormDocument(IDocument doc)
			throws SQLException {
		boolean isBitmapForm = false;
		// Mirror of isTurboFormDocument with the roles swapped: a "bitmapForm" subtype or a first
		// form attribute of bitmap type gives true, and a turbo attribute seen first gives false.
		if (doc.getElementType().equals("formDocType")) {
			if (("bitmapForm")
					.equals(doc.getSubType())) {
				isBitmapForm = true;
			} else {
				Collection<IAttribute> attributes = doc.getAttributes();
				if (attributes.size() == 0) {
					AttributeAccessBean abAB = new AttributeAccessBean();
					attributes = abAB.getLatestAttributesByParentId(doc
							.getUUID());
					doc.setAttributes(attributes);
				}
				Iterator<IAttribute> attrItr = attributes.iterator();
				while (attrItr.hasNext()) {
					IAttribute attr = attrItr.next();
					String attrType = attr.getElementType();
					if (("bitmapFormAttrType").equals(attrType)) {
						isBitmapForm = true;
						break;
					} else if (("turboFormAttrType")
							.equals(attrType)) {
						break;
					}
				}
			}
		}
		return isBitmapForm;
	}

	public static boolean isFormDocument(IDocument doc) {
		boolean isFormDoc = false;
		// This and the following type checks compare the element type exactly and need it to be
		// non-null.
		if (doc.getElementType().equals("formDocType")) {
			isFormDoc = true;
		}
		return isFormDoc;
	}

	public static boolean isVocabularyDocument(IDocument doc) {
		boolean isVobulary = false;
		if (doc.getElementType().equals("glossaryBusinessDocType")) {
			isVobulary = true;
		}
		return isVobulary;
	}

	public static boolean isServiceDocument(IDocument doc) {
		boolean isService = false;
		if (doc.getElementType().equals("serviceDocType")) {
			isService = true;
		}
		return isService;
	}

	public static boolean isProcessDocument(IDocument doc) {
		boolean isProcess = false;
		if (doc.getElementType().equals("processDocType")) {
			isProcess = true;
		}
		return isProcess;
	}

	public static boolean isCollaborationDocument(IDocument doc) {
		boolean isCollaboration = false;
		if (doc.getElementType().equals(
				"collaborationProcessDocType")) {
			isCollaboration = true;
		}
		return isCollaboration;
	}

	public static boolean isNodeSearchableDocument(String strType) {
		// Decided by membership in the document types BScapeServerApp reports as supporting node
		// search, using that collection's own equality.
		return BScapeServerApp.getNodeSearchSupportedDocTypes().contains(
				strType);
	}

	public static ArrayList<IAttribute> getAttributeByParnetAndType(
			IDescribableElement dElm, String attributeType) {
		// Returns a new list holding the matching attributes in iteration order, empty when none
		// match; every attribute type must be non-null.
		ArrayList<IAttribute> results = new ArrayList<IAttribute>();
		Collection<IAttribute> attributes = dElm.getAttributes();
		Iterator<IAttribute> attrsItr = attributes.iterator();
		while (attrsItr.hasNext()) {
			IAttribute att = attrsItr.next();
			String type = att.getElementType();
			if (type.equals(attributeType)) {
				results.add(att);
			}
		}
		return results;

	}

	public static Vector<ILink> getTargetsBySourceAndLinkType(
			IBaseNode soureNode, String targetType) {
		// Collects the links themselves, not their target nodes, whose element type equals
		// targetType, across every association of the node whatever the association's type.
		Vector<ILink> targetNodes = new Vector<ILink>();
		Collection<IAssociation> associations = soureNode.getAssociations();
		Iterator<IAssociation> assItr = associations.iterator();
		while (assItr.hasNext()) {
			IAssociation ass = assItr.next();
			Collection<ILink> links = ass.getLinks();
			Iterator<ILink> linksItr = links.iterator();
			while (linksItr.hasNext()) {
				ILink link = linksItr.next();
				if (link.getElementType().equals(targetType)) {
					targetNodes.add(link);
				}
			}
		}
		return targetNodes;
	}

	public static Vector<IAssociation> getAssociationBySourceAndType(
			IBaseNode soureNode, String associationType) {
		Vector<IAssociation> result = new Vector<IAssociation>();
		Collection<IAssociation> associations = soureNode.getAssociations();
		Iterator<IAssociation> assItr = associations.iterator();
		while (assItr.hasNext()) {
			IAssociation ass = assItr.next();
			// Associations without a type are reported on standard output and skipped rather than
			// matched.
			if (ass.getElementType() == null) {
				System.out.println("ERROR: association type is null");
				continue;
			}
			if (ass.getElementType().equals(associationType)) {
				result.add(ass);
			}
		}

		return result;
	}

	public static Vector<Link> getLinkByType(IBaseNode soureNode,
			String association, String linkType) {
		// Keeps links of type linkType that sit inside associations of type association; both
		// arguments must be non-null, while null element types on the model objects simply fail to
		// match.
		Vector<Link> result = new Vector<Link>();
		Collection<Association> associations = soureNode.getAssociations();
		Iterator<Association> assItr = associations.iterator();
		while (assItr.hasNext()) {
			Association ass = assItr.next();
			if (!association.equals(ass.getElementType())) {
				continue;
			}
			Collection<Link> links = ass.getLinks();
			Iterator<Link> linksItr = links.iterator();
			while (linksItr.hasNext()) {
				Link link = linksItr.next();
				if (linkType.equals(link.getElementType())) {
					result.add(link);
				}
			}
		}
		return result;
	}

	public static Vector<DescribableElement> getDescribableElements(
			List<DescribableElement> describableElements, String type) {
		// Input order is kept; each element's type must be non-null.
		Vector<DescribableElement> elements = new Vector<DescribableElement>();
		Iterator<DescribableElement> elm_ite = describableElements.iterator();
		while (elm_ite.hasNext()) {
			DescribableElement dElm = elm_ite.next();
			if (dElm.getElementType().equals(type)) {
				elements.add(dElm);
			}
		}
		return elements;
	}
	
	/*
	 * Makes a call to the turbo server.
	 * Returns the HTTP status for error responses (400 and above), 401 if the response
	 * is a login page, 200 on success, 404 if the server could not be reached and
	 * 500 on other communication errors.
	 */
	public static int pingTurboServer(String strUrl, HttpServletRequest req, HttpServletResponse resp) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "pingTurboServer", new StringBuilder()
					.append("URL: ").append(strUrl).toString());
		}
		// -1 is replaced on every path that returns normally, since each branch and each catch
		// block assigns a code.
		int result = -1;  
		byte[] responseBodyResult = (byte[]) null;
		GetMethod getRequest = null;
		try {
			HttpClient httpclient = new HttpClient();
			getRequest = new GetMethod(strUrl);
			String ltpaCookie = generateCookieString(req);
			if (ltpaCookie != null) {
				getRequest.addRequestHeader("Cookie", ltpaCookie);
			}
			int status = httpclient.executeMethod(getRequest);
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("status = ").append(status).toString());
			}
			// The reply is decoded as UTF-8 before the status check so it can be traced and
			// searched for a login page.
			responseBodyResult = BScapeHelper.readDataFromInputStream(getRequest.getResponseBodyAsStream());
			String responseMsg = new String(responseBodyResult, "UTF-8");
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("responseMsg=").append(responseMsg).toString());
			}
			// Error statuses are passed through unchanged, so a 503 reply returns 503.
			if (status >= 400) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("HTTP status: ").append(status).toString());
					logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("responseBody: ").
							append(new String(responseBodyResult, "UTF-8")).toString());
				}
				result = status;
			} else {
				// a login page in the response is treated as unauthorized
				if (responseMsg.indexOf("Login") > -1) {
					result = 401;
				} else {
					result = 200;
				}
			}
		} catch (ConnectException t) {
			// ConnectException is caught first because it is a subclass of IOException; a refused
			// connection therefore reports 404, while other transport errors report 500.
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("HttpException ").append(t.getMessage()).toString());
			}
			result = 404;
		} catch (HttpException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("HttpException ").append(e.getMessage()).toString());
			}
			result = 500;
		} catch (IOException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, "pingTurboServer", new StringBuilder().append("IOException ").append(e.getMessage()).toString());
			}
			result = 500;
		} finally {
			// always make sure the connection is released
			if (getRequest != null) {
				getRequest.releaseConnection();
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "pingTurboServer", new StringBuilder().append("result: ").append(result).toString());
		}
		return result;
	}

	public static IDocument getDocumentNoACLCheck(String UUID, long version,
			Locale r) throws SQLException {
		// Delegates with getAll set to false.
		return getDocumentNoACLCheck(UUID, version, r, false);
	}

	public static IDocument getDocumentNoACLCheck(String UUID, long version,
			Locale r, boolean getAll) throws SQLException {
		// Builds a document entirely from the repository tables for the given version with no
		// access check. version must be positive, and null is returned otherwise or when no
		// document row exists. The casts to Document require getDocumentDetails to return that
		// class.
		IDocument document = null;

		if (version > 0) {
			DocumentAccessBean docab = new DocumentAccessBean();
			document = docab.getDocumentDetails(version, UUID);
		}

		if (document == null) {
			return null;
		}

		// The requested version is recorded on the document; each child loader below also receives
		// it separately.
		document.setVersionId(version);
		TagAccessBean tagAB = new TagAccessBean();
		document.setTags(tagAB.getTagsByParentId(
				document.getUUID(), version));

		AttachmentAccessBean aAB = new AttachmentAccessBean();
		document.setAttachments(aAB
				.getAllAttachmentsInDoc((Document) document, version));

		AttributeAccessBean atAB = new AttributeAccessBean();
		document.setAttributes(atAB
				.getAllAttributesInDoc((Document) document, version));

		VisualAttributeAccessBean vatAB = new VisualAttributeAccessBean();
		document.setVisualAttributes(vatAB.getAllVisualAttributesInDoc(
				(Document) document, version));

		RelationshipAccessBean raAB = new RelationshipAccessBean();
		document.setRelationships(raAB
				.getRelationshipsByDoc(version, (Document) document, false));

		VisualizationAccessBean vAB = new VisualizationAccessBean();
		document.setVisualizations(vAB
				.getVisualizationsByParentId(document.getUUID(), version));

		LinkAccessBean lkAB = new LinkAccessBean();
		// Links are loaded first and keyed by link id so the association loader can attach them,
		// which is why associations must come after this map.
		HashMap linkID_Link_Map = lkAB.getAllLinksInDoc(UUID,
				version);

		AssociationAccessBean assAB = new AssociationAccessBean();
		document.setAssociations(assAB
				.getAllAssociationsInDoc((Document) document, version,
						linkID_Link_Map));

		// set nodes
		NodeAccessBean nodeAB = new NodeAccessBean();
		// Nodes are set before the relationship key map is read; that map's entry for the
		// document's own UUID holds asSource and asTarget vectors.
		document.setNodes(nodeAB.getNodeByParentId(version,
				(Document) document, false));
		// move the document's own relationship keys from the map onto the document
		HashMap map = (HashMap) ((Document) document).getRelKeysMap()
				.get(document.getUUID());
		// The document's own entry is moved onto the document: the asSource vector becomes its
		// source list and asTarget its target list. The entry is then removed from the map so only
		// other elements' keys remain there.
		if (map != null) {
			Vector Commings = (Vector) map.get("asSource");
			Vector Leaves = (Vector) map.get("asTarget");
			((Document) document).getRelKeysMap().remove(document.getUUID());
			document.setAsSource(Commings);
			document.setAsTarget(Leaves);
			map.remove("asSource");
			map.remove("asTarget");
		}

		return document;
	}

	public static boolean getDocumentFromRepository(JSONObject results,
			String UUID, String type, DocumentVersion major, Locale r,
			String userDN, int depth) throws SQLException,
			DocumentAccessException,
			DocumentNotExistException, IOException {
		// Loads by the UUID argument and the version from major, converts the document to JSON
		// down to depth, and adds access info flattened at the top level, since isJSONDoc is
		// false. Returns false and leaves results untouched when the document does not exist.
		boolean isDocinRepository = true;
		JSONObject returnedObj = null;
		IDocument doc = DocumentUtil.getDocumentNoACLCheck(UUID,
				major.getVersion(), r);
		if (doc != null) {
			returnedObj = JavaBean2JSONHelper.getJSONObject(doc, r, depth);
			// The converted JSON must hold the document under its UUID key, because addACLInfo
			// writes into that entry.
			addACLInfo((JSONObject) returnedObj.get(UUID), major, userDN, doc,
					r);
		}
		if (returnedObj == null) {
			isDocinRepository = false;
		} else {
			results.put("payload", returnedObj);
		}
		return isDocinRepository;
	}

	public static boolean isRootNode(Node _nd) {
		// A node with no incoming relationship keys is a root; a null and an empty asTarget both
		// count as none.
		boolean isRoot = true;
		Vector asTarget = _nd.getAsTarget();
		if (asTarget != null && asTarget.size() != 0) {
			isRoot = false;
		}
		return isRoot;
	}

	public static long getDocVersionFromBaseline(String strDocSetUUID,
			long lDocSetVersion, String strDocId) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(
					CLASSNAME,
					"getDocVersionFromBaseline",
					new StringBuilder().append("String strDocSetUUID=")
							.append(strDocSetUUID)
							.append(", long lDocSetVersion=")
							.append(lDocSetVersion)
							.append(", String strDocId=").append(strDocId)
							.toString());
		}
		// One connection serves the whole recursive search and the history lookup, and it is
		// closed in finally even when a SQLException propagates. Returns 0 when the element is not
		// found in the set or in any baseline it references.
		Connection connection = null;
		long lDocVersion = 0;
		try {
			connection = DBConnectionFactory.getInstance().getConnection();
			long lElementVersion = getDocVersionFromBaseline(strDocSetUUID,
					lDocSetVersion, strDocId, new BaselineDetailAccessBean(),
					connection);
			// An element version of 0 skips the history lookup, which turns the element version
			// found into a document version of strDocId.
			if (lElementVersion != 0L) {
				lDocVersion = new VersionAccessBean().getHistoryByVersion(
						strDocId, lElementVersion, connection);
			}
		} finally {
			if (connection != null) {
				DBConnectionFactory.getInstance().closeConnection(connection);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocVersionFromBaseline",
					new StringBuilder().append("result=").append(lDocVersion)
							.toString());
		}
		return lDocVersion;
	}

	private static long getDocVersionFromBaseline(String strDocSetUUID,
			long lDocSetVersion, String strElementUUID,
			BaselineDetailAccessBean bsDetailAB, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocVersionFromBaseline",
					new StringBuilder().append("String strDocSetUUID=")
							.append(strDocSetUUID)
							.append(", long lDocSetVersion=")
							.append(lDocSetVersion)
							.append(", String strElementUUID=")
							.append(strElementUUID)
							.append(", BaselineDetailAccessBean bsDetailAB=")
							.append(bsDetailAB)
							.append(", Connection connection=")
							.append(connection).toString());
		}
		// Search order: the doc set itself first, then each baseline it directly references, then
		// a depth-first recursion into each reference in list order. The first positive version
		// wins; anything at or below 0 counts as not found. The direct and reference lookups pass
		// different final mode values (0 and 2) to getElementVersion.
		long lElementVersion = 0;
		lElementVersion = bsDetailAB.getElementVersion(strDocSetUUID,
				lDocSetVersion, strDocSetUUID, lDocSetVersion, strElementUUID,
				0, connection);
		if (lElementVersion <= 0) {
			// Example: set S references baselines B1 and B2, and the element sits only in a
			// baseline that B2 references. The lookups in S, B1 and B2 fail; the recursion into B1
			// repeats the whole search with B1 as the set and fails; the recursion into B2 then
			// finds it.
			List<BaselineDetail> baselines = bsDetailAB.getBaselineRefs(
					strDocSetUUID, lDocSetVersion, connection);

			if (baselines != null) {
				Iterator<BaselineDetail> it = baselines.iterator();

				while (it.hasNext()) {
					BaselineDetail bsdetail = it.next();
					lElementVersion = bsDetailAB.getElementVersion(
							strDocSetUUID, lDocSetVersion,
							bsdetail.getElementUUID(),
							bsdetail.getElementVersion(), strElementUUID,
							2,
							connection);
					if (lElementVersion > 0) {
						break;
					}
				}
				if (lElementVersion <= 0) {
					// search the referenced baselines recursively
					it = baselines.iterator();
					while (it.hasNext()) {
						BaselineDetail bsdetail = it.next();
						lElementVersion = getDocVersionFromBaseline(
								bsdetail.getElementUUID(),
								bsdetail.getElementVersion(), strElementUUID,
								bsDetailAB, connection);
						if (lElementVersion > 0) {
							break;
						}
					}
				}
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocVersionFromBaseline",
					new StringBuilder().append("result=")
							.append(lElementVersion).toString());
		}
		return lElementVersion;
	}

	public static byte[] getDocXML(Document doc, long version, Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "getDocXML");
		}
		// A DocumentVersion for doc is registered, the transformer builds a JAXB-backed domain
		// document, a package-specific marshaller writes it as text, and
		// ExportUtil.cleanupNameSpace rewrites that text into bytes. Returns null for a null doc,
		// a null domain document or any exception, which is logged at SEVERE.
		byte[] result = (byte[]) null;
		try {
			if (doc != null) {
				new DocumentContentAccessBean();
				
				HashMap nameCounterMap = new HashMap();
				HashMap uuidNewNameMap = new HashMap();
				HashMap docVersionMap = new HashMap();
				DocumentVersion dMajor = new DocumentVersion();
				dMajor.setUUID(doc.getUUID());
				dMajor.setDocType(doc.getElementType());
				dMajor.setVersion(version);
				docVersionMap.put(doc.getUUID(), dMajor);
				// The three maps are written into the caller's inputs map, replacing any earlier
				// entries under those keys, and inputs itself is then handed to the transformer.
				inputs.put("nameCounterMap", nameCounterMap);
				inputs.put("uuidNewNameMap", uuidNewNameMap);
				inputs.put("docVersionMap", docVersionMap);
				String spaceId = (String) inputs.get("spaceId");
				String userId = (String) inputs.get("userdn");
				// inputs must carry IS_SITE_ADMIN as a Boolean; a missing entry throws on
				// unboxing, and the catch below turns that into a null result.
				boolean isAdmin = (Boolean) inputs.get("IS_SITE_ADMIN");
				Locale locale = (Locale) inputs.get("LOCALE");
				WBCToDomainDocTransformer docTransformer = new WBCToDomainDocTransformer(
						userId, spaceId, null, 0L, isAdmin, true, locale, inputs);

				DomainDocumentWrapper domainDoc = docTransformer
						.getDomainDocument(doc);
				if (domainDoc != null) {
					String packageName = domainDoc.getJaxbPackage();
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "getDocXML",
								new StringBuilder().append("JAXB Package: ")
										.append(packageName).toString());
					}
					Marshaller marshaller = JAXBHelper.getInstance()
							.getMarshaller(packageName);
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "getDocXML",
								"Got the marshaller");
					}
					// This property name belongs to the JAXB reference implementation. Other JAXB
					// providers use a different name for the prefix mapper.
					marshaller.setProperty(
							"com.sun.xml.bind.namespacePrefixMapper",
							new BLNamespacePrefixMapper(domainDoc
									.getNSPrefixMap()));
					StringWriter sw = new StringWriter();
					marshaller.marshal(domainDoc.getJaxbElement(), sw);
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, "getDocXML",
								"marshal: done");
					}

					// The marshalled string is read back through a BufferedReader so
					// cleanupNameSpace can write its result into the byte stream returned to the
					// caller.
					StringReader reader = new StringReader(sw.toString());

					BufferedReader bufferReader = new BufferedReader(reader);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ExportUtil.cleanupNameSpace(bufferReader, out);
					bufferReader.close();
					result = out.toByteArray();
					out.close();
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "getDocXML", e
						.getMessage(), e);
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "getDocXML");
		}
		return result;
	}
	
}
