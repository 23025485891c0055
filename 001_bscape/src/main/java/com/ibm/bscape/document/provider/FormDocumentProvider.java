/*
 * Reads form documents as JSON. readDocument loads the document without an ACL check and converts
 * it to a map keyed by its UUID. For turbo form documents it then adds a form access id, but only
 * for a locked, editable version whose checkpoint is not read-only. It also adds an encoded XFDL
 * URL built from the current HTTP request. ACL info is merged in before both values are copied
 * into generalInfo. createCheckpoint hands its work to a separate creator.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.document.provider.util.FormDocCheckpointCreator;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This implementation of the IDocumentProvider interface handles the readDocument operation specifically for genericDoctype Turbo Form documents.
 * {@link IDocumentProvider}
 * 
 *
 */
public class FormDocumentProvider extends DefaultGenericDocumentProvider {

	private static final String CLASSNAME = FormDocumentProvider.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public static final int NEW_DOCUMENT = 0;
	public static final int EXISTING_DOCUMENT = 1;
	public static final int ERROR = -1;

    @Override
    public JSONObject readDocument(java.util.Map context, String strDocId, String strSpaceId, String strUserDN, DocumentVersion version, Locale locale, int options, boolean checkAccess, boolean includeContent, int offset, int limit) throws BScapeException {
		if (logger.isLoggable(java.util.logging.Level.FINER)) {
			logger.entering(CLASSNAME, "readDocument", "get document content: " + strDocId + " strSpaceId: " + strSpaceId + " strUserDN:" + strUserDN);
		}
		
		JSONObject result = new JSONObject();
		try
		{	
			// Both objects come from the context map. req is dereferenced for turbo form
			// documents, so callers must put HTTP_REQUEST there.
			HttpServletRequest  req  = (HttpServletRequest)context.get( "HTTP_REQUEST" );
			HttpServletResponse resp = (HttpServletResponse)context.get( "HTTP_RESPONSE" );
			
			// Access is not enforced here. ACL information is only attached to the JSON by
			// addACLInfo further down.
			Document doc = (Document)DocumentUtil.getDocumentNoACLCheck(strDocId, version.getVersion(), locale);
			JSONObject translatedProperties = JavaBean2JSONHelper.getJSONObject(doc, locale, options);
			// The converted JSON maps the document UUID to its property object. The puts below
			// change that entry in place, so they appear in the returned payload.
			JSONObject main = (JSONObject)translatedProperties.get( doc.getUUID() );
			
			String accessId = null;
			String xfdlLocation = null;
			
			//Generate accessID and XFDL URL only for turboform documents
			if (DocumentUtil.isTurboFormDocument(doc))
			{	
				// If the document is locked and checked out then generate FormAcceess.
				if (version.isLockedBy() && !version.isCheckPointReadOnly() && version.isEditable())
				{
					if (logger.isLoggable(Level.FINEST))
					{
						logger.logp(Level.FINEST, CLASSNAME, "readDocument", "docId=" + strDocId + "  version=" + version.getVersion());
					}

					UserTaskUIAccessBean userTaskUI = new UserTaskUIAccessBean();
					byte[] content = userTaskUI.getTurboFormXFDL(strDocId, version);
					// Turns the XFDL bytes of this version into an access id bound to the current
					// request and response.
					accessId = DocumentUtil.getFormAccessId( content, req, resp );
					main.put("accessId", accessId);						
				}
				
				// Build the XFDL URL from the request's scheme, server and port, and encode it
				String httpSchemeServerPortInfo = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort();
				xfdlLocation = URLEncoder.encode(httpSchemeServerPortInfo + "/BusinessLeader/rest/v2/document/" + strDocId + "/formXFDL?spaceId="+strSpaceId+"&contentType=xml", "UTF-8");
				
				main.put("xfdlLocation", xfdlLocation);
			}
			
			// Runs before generalInfo is read, so the values added next sit beside the ACL data.
			DocumentUtil.addACLInfo(main, version, strUserDN, doc, locale);
			
						
			// The cast assumes main holds a generalInfo object. Each value is copied there only if
			// it was set above.
			JSONObject generalInfo = (JSONObject) main.get("generalInfo");
			if (accessId != null)
			{
				generalInfo.put( "accessId", accessId );
			}
			
			if (xfdlLocation != null)
			{
				generalInfo.put( "xfdlLocation", xfdlLocation );
			}
			
			// The payload is the whole UUID-keyed map, not just main.
			result.put("payload", translatedProperties);
		}
		catch ( SQLException e )
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "readDocument", e.getMessage(), e);
			}
			// Only the message is carried into BScapeException; the SQLException itself is logged
			// just above.
			throw new BScapeException(e.getMessage());
		}
		catch (IOException ioe)
		{
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "readDocument", ioe.getMessage(), ioe);
			}
			throw new BScapeException(ioe.getMessage());
		}
		
		// Reached only when no exception was thrown.
		if (logger.isLoggable(java.util.logging.Level.FINER)) {
			logger.exiting(CLASSNAME, "readDocument");
		}
		return result;
	}
    
    /** Creates a checkpoint for a form document through FormDocCheckpointCreator.
     * 
     * @throws BScapeException */
    @Override
	public void createCheckpoint(java.util.Map context, String docId, String spaceId, String userDN, String description, Locale locale, boolean session, String name) throws BScapeException{
    	// Each call uses a new creator. Its argument order differs from this method's: name comes
    	// before userDN and description, and locale and session are not passed.
    	FormDocCheckpointCreator formDocCreator = new FormDocCheckpointCreator();
    	formDocCreator.createCheckpoint(context, docId, spaceId, name, userDN, description);
    	
    }

}
