/*
 * Sets up the version-3 REST servlet by supplying its version tag and the servlet-context key
 * under which it keeps a URI matcher. The matcher maps path patterns, with * as a wildcard, to
 * handler instances. On init the matcher is built only when the context has none under that key,
 * then stored there. After that it initialises the server application with the web app's real path
 * and finally runs the parent init. In this subclass the entitlement check always passes and the
 * per-user org setup does nothing.
 */
package com.ibm.bscape.rest.servlet;

import com.ibm.bscape.rest.handler.AttachmentRestHandler;
import com.ibm.bscape.rest.handler.CommentRestHandler;
import com.ibm.bscape.rest.handler.ConfigureRestHandler;
import com.ibm.bscape.rest.handler.DocumentACLRestHandler;
import com.ibm.bscape.rest.handler.DocumentHistoryRestHandler;
import com.ibm.bscape.rest.handler.DocumentOwnerRestHandler;
import com.ibm.bscape.rest.handler.DocumentRestHandler;
import com.ibm.bscape.rest.handler.EmailRestHandler;
import com.ibm.bscape.rest.handler.ExportedZipRestHandler;
import com.ibm.bscape.rest.handler.ICDRestHandler;
import com.ibm.bscape.rest.handler.KeepOnLiveRestHandler;
import com.ibm.bscape.rest.handler.MeasureRestHandler;
import com.ibm.bscape.rest.handler.MemberRestHandler;
import com.ibm.bscape.rest.handler.NodeRestHandler;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.ReviewRestHandler;
import com.ibm.bscape.rest.handler.TeamRestHandler;
import com.ibm.bscape.rest.handler.lifecycle.DocumentV3RestHandler;
import com.ibm.bscape.rest.handler.lifecycle.POVersionRestHandler;
import com.ibm.bscape.rest.handler.lifecycle.ProjectRestHandler;
import com.ibm.bscape.rest.handler.lifecycle.SnapshotRestHandler;
import com.ibm.bscape.rest.util.URIMatcher;
import com.ibm.ws.ffdc.FFDCFilter;

import java.io.File;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BScapeRestV3Servlet extends BScapeRestServlet {

    /** Auto generated serial version UID */
    private static final long serialVersionUID = 9063858116990025820L;
	
	/**
	 * Returns true whatever the request, response, result map or handler, so no request is refused
	 * at this step.
	 */
	protected boolean entitlementCheck(HttpServletRequest request, HttpServletResponse response, Map mapResult, 
			RestHandler handler) {
		// dummy entitlement check, always passes
		return true;
	}

	/**
	 * Do nothing, dummy method
	 * 
	 * @param userId user login id
	 * @param userInfor the Map which includes the user information
	 * @param bFromHTTPCall whether this method was invoked by an HTTP method call
	 * @param request HttpServletRequest
	 * @throws SQLException if error
	 */
	protected void setAllOrgsForCurrentUser(String userId, Map<String, Object> userInfor, boolean bFromHTTPCall,
			HttpServletRequest request) throws SQLException {
		// nothing to do
	}
	
	 protected String getRestVersion(){
	 	return "v3";
	 }
	 
	 /**
	  * This string is the servlet-context attribute name that init reads and writes, so changing
	  * it makes init build and store a separate matcher.
	  */
	 protected String getMatcherName(){
	 	return "/app/matcher/v3";
	 }
	 
		public void init() throws ServletException {
			try {
				// If an earlier init stored a matcher under this key, it is reused as is and none
				// of the mappings below are rebuilt.
				URIMatcher matcher = (URIMatcher) getServletContext().getAttribute(getMatcherName());
				if (matcher == null) {
					matcher = new URIMatcher();
					
					// Each put creates a new handler object, so patterns served by the same class
					// still get separate instances.
					matcher.put("registry",						new TeamRestHandler());
					matcher.put("member/*",						new MemberRestHandler());
					matcher.put("member/currentuser", 			new MemberRestHandler());
					matcher.put("member/currentuser/photo", 			new MemberRestHandler());
					matcher.put("member/*/photo",			new MemberRestHandler());
					
					matcher.put("documents",					new DocumentRestHandler());
					matcher.put("documents/latestVersion",		new DocumentRestHandler());
					matcher.put("documents/dependencies",		new DocumentRestHandler());
					matcher.put("document",						new DocumentRestHandler());
					matcher.put("document/*",					new DocumentRestHandler());
					matcher.put("document/*/histories",			new DocumentHistoryRestHandler());
					matcher.put("document/*/owners",			new DocumentOwnerRestHandler());
					matcher.put("document/*/access",			new DocumentACLRestHandler());
					matcher.put("document/*/node/*",			new NodeRestHandler());
					matcher.put("document/*/nodes",			new NodeRestHandler());
					matcher.put("document/*/links",				new DocumentRestHandler()); 
					matcher.put("document/*/node/*/links",		new NodeRestHandler());
					matcher.put("document/*/formImage",			new DocumentRestHandler());
					
					matcher.put("attachments",					new AttachmentRestHandler());
					matcher.put("attachment/*",					new AttachmentRestHandler());
					
					matcher.put("exportedzip/*",				new ExportedZipRestHandler());						
					matcher.put("keeponlive/*",					new KeepOnLiveRestHandler());	
					matcher.put("configuration/*",				new ConfigureRestHandler());
					// pingTurbo paths go to the same handler class as configuration paths.
					matcher.put("pingTurbo/*",					new ConfigureRestHandler()); 
					matcher.put("measures/*",					new MeasureRestHandler());
					matcher.put("email",						new EmailRestHandler());
					
					matcher.put("review", 						new ReviewRestHandler());
					matcher.put("review/*", 					new ReviewRestHandler());
					matcher.put("reviews", 						new ReviewRestHandler());
					matcher.put("review/*/participant", 		new ReviewRestHandler());
					matcher.put("review/*/participant/*", 		new ReviewRestHandler());
					matcher.put("review/*/participants", 		new ReviewRestHandler());
					matcher.put("review/*/documentRef", 		new ReviewRestHandler());
					matcher.put("review/*/documentRef/*", 		new ReviewRestHandler());
					matcher.put("review/*/documentRefs", 		new ReviewRestHandler());
					matcher.put("comment", 						new CommentRestHandler());
					matcher.put("comment/*",					new CommentRestHandler());
					matcher.put("comment/*/responses",			new CommentRestHandler());
					matcher.put("comments",						new CommentRestHandler());
					matcher.put("commentElements", 				new CommentRestHandler());
					matcher.put("commentAuthors", 				new CommentRestHandler());
					
					// lifecycle APIs
					matcher.put("projects", 					new ProjectRestHandler());
					// Lifecycle routes nest snapshots, histories and documents under both a
					// project segment and a branch segment.
					matcher.put("project", 						new ProjectRestHandler());
					matcher.put("project/*", 					new ProjectRestHandler());
					matcher.put("project/*/branch/*/snapshots", new SnapshotRestHandler());
					matcher.put("project/*/branch/*/snapshot", 	new SnapshotRestHandler());
					matcher.put("project/*/branch/*/snapshot/*", new SnapshotRestHandler());
					
					matcher.put("project/*/branch/*/histories", new POVersionRestHandler());
					matcher.put("project/*/branch/*/document", 	new DocumentV3RestHandler());
					matcher.put("project/*/branch/*/document/*", new DocumentV3RestHandler());
					matcher.put("project/*/branch/*/document/*/checkpoint", new DocumentV3RestHandler());
					
					// ICD
					matcher.put("project/*/documents/ICD",			new ICDRestHandler());

					// The attribute is set only after every mapping is added, so it only ever
					// holds the fully populated matcher.
					getServletContext().setAttribute(getMatcherName(), matcher);
				}
				
				// This runs on every init, even when the matcher was reused, and passes the real
				// filesystem path of the web app root along with the context.
				BScapeServerApp.init(getServletContext().getRealPath(File.separator), getServletContext());
				
				// The parent init runs last, after the matcher is stored and the server
				// application is initialised.
				super.init();
				
			} catch (Exception e) {
				// A failure in any step, including building the matcher, is reported through FFDC
				// and then wrapped in a ServletException, so the container sees init as failed.
				FFDCFilter.processException(e, "com.ibm.bscape.rest.servlet.BScapeRestServlet.init", "567", this);
				throw new ServletException(e);
			}
		}
}
