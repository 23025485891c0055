/*
 * Contract for providers that save, read, delete, revert, checkpoint, export, version and lock
 * documents of a doctype. Every method can throw BScapeException. Most take a context Map, through
 * which callers pass request-scoped objects such as the HTTP request and response. Reads come in
 * three forms: JSON by version number, JSON by DocumentVersion, and a Document object.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.object.transform.DomainDocumentWrapper;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.DocumentHistory;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONObject;

import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

/**
 * Generic Document provider interface for RESTful service implementations.
 * This interface provides a common set of methods for delivering different
 * doctype/subtype instances (docResource) using the BSCAPE platform
 * resources.
 * 
 */

public interface IDocumentProvider {
	/**
	 * Returns an int status. The overload below adds a trailing fromServer flag.
	 */
	public int saveDocument(Map context, Document doc, String strSpaceId, String userDN, String changeType, String strSessionId, String comment, String privilege, long lInItemId, Locale locale, String mimeType) throws BScapeException;
	public int saveDocument(Map context, Document doc, String strSpaceId, String userDN, String changeType, String strSessionId, String comment, String privilege, long lInItemId, Locale locale, String mimeType, boolean fromServer) throws BScapeException;
	/**
	 * Selects the version by a plain number. offset and fetchSize page the result.
	 */
	public JSONObject readDocument(Map context, String strDocId, String strSpaceId, String strUserDN, long lVersionNum, Locale locale, int options, boolean getTxtProperties, boolean includeContent, int offset, int fetchSize) throws BScapeException;
	/**
	 * Selects the version by a DocumentVersion, which also carries lock, editability and public
	 * state. The vocabulary provider uses includeNodes to return a page of nodes instead of the
	 * document.
	 */
	public JSONObject readDocument(Map context, String strDocId, String strSpaceId, String strUserDN, DocumentVersion version, Locale locale, int options, boolean getTxtProperties, boolean includeNodes, int offset, int fetchSize) throws BScapeException;
	/**
	 * Returns the Document object itself rather than JSON, with no options or paging.
	 */
	public Document readDocument(Map context, String strDocId, String strSpaceId, String strUserDN, long lVersionNum, Locale locale, boolean getTxtProperties) throws BScapeException;
	/**
	 * The two deleteDocument overloads differ only by the leading context map. softDelete and
	 * hardDelete are separate flags.
	 */
	public int deleteDocument(String strDocId, String strSpaceId, Locale locale, boolean softDelete, boolean hardDelete, boolean syncDocum) throws BScapeException;
	public int deleteDocument(Map context, String strDocId, String strSpaceId, Locale locale, boolean softDelete, boolean hardDelete, boolean syncDocum) throws BScapeException;
	public void markDocAsPublic(String strDocId, String strSpaceId, String strUserDN, String publicLocation, Locale locale, boolean softDelete) throws BScapeException;
	/**
	 * Both the target DocumentHistory version and a temporary one are supplied.
	 */
	public void revert(Map context, String strDocId, String strSpaceId, DocumentHistory docVersion, DocumentHistory docTmpVersion, String strUserDN, String strSessionId, String contentType, String comment) throws BScapeException;
	public void createCheckpoint(Map context, String strDocId, String strSpaceId, String userDN, String comment, Locale locale, boolean createParent, String name) throws BScapeException;
	/**
	 * Exports by document id and returns a DomainDocumentWrapper.
	 */
	public DomainDocumentWrapper export(Map context, String strDocId, String strSpaceId, String strExportType, Locale locale, boolean createParent, boolean session) throws BScapeException;
	/**
	 * Exports a Document already in hand, writing to the given OutputStream.
	 */
	public DomainDocumentWrapper export(OutputStream os, Map context, Document doc, String strSpaceId, String strExportType, String strSessionId, Locale locale, boolean proxyURL, boolean session) throws BScapeException;
	/**
	 * Returns the new version as a long.
	 */
	public long createVersion(String strDocId, String strSpaceId, String strUserId, String strSessionId) throws BScapeException;
	/**
	 * Lock and unlock are keyed by session id and an application id, and each returns a boolean.
	 */
	public boolean lockDocument(Map context, String strDocId, String strSessionId, boolean createParent, Locale locale, short appId) throws BScapeException;
	public boolean unlockDocument(Map context, String strDocId, String strSessionId, boolean createParent, Locale locale, short appId) throws BScapeException;
	
	
}
