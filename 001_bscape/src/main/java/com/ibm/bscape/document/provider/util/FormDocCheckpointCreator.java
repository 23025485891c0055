/*
 * Checkpoint steps for form documents, passing data between calls through the shared Map.
 * preAction takes the current form XFDL bytes from an open session and stores them as "formData".
 * miscellaneousAction turns those bytes into a new document version, form record and image, then
 * updates "latestHistory" and the search JSON. needToCreateCheckpoint asks for a checkpoint
 * whenever "formData" is present. createDocumentCache does nothing, so no content cache is
 * written.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormDocCheckpointCreator extends DefaultCheckpointCreator {

	private static final String CLASSNAME = FormDocCheckpointCreator.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * @see com.ibm.bscape.document.provider.util.DefaultCheckpointCreator#preAction()
	 * end the BobForm session
	 */
	@Override
	public void preAction(Map map) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "preAction");
		}

		try {
			String accessId = (String) map.get("accessId");
			HttpServletRequest httpRequest = (HttpServletRequest) map.get("HTTP_REQUEST");
			HttpServletResponse httpResponst = (HttpServletResponse) map.get("HTTP_RESPONSE");
			
			String formDirty = (String) map.get("formDirty");
			String unlock = (String) map.get("unlock");

			byte[] formData = (byte[]) null;

			// The literal string "null" is treated the same as a missing accessId.
			if (accessId != null && !accessId.equals("null")) {
				// When unlock is "true", the session is ended and its data is kept unless
				// formDirty is exactly "false", so a missing formDirty still keeps it. With no
				// unlock and formDirty "true", the latest data is read without ending the session;
				// otherwise nothing is fetched.
				if ("true".equals(unlock)) {
					// end the session 
					formData = DocumentUtil.endTurboFormSession(accessId, httpRequest, httpResponst);

					if ("false".equals(formDirty)) {
						formData = (byte[]) null;
					}
				} 
				// Only get form data if form is dirty.
				else if ("true".equals(formDirty)) {
					formData = DocumentUtil.getLatestTurboFormXFDL(accessId, httpRequest, httpResponst);
				}
			}

			// "formData" is added only when bytes were obtained, which is what
			// needToCreateCheckpoint and miscellaneousAction test for.
			if (formData != null) {
				map.put("formData", formData);
			}
		} catch (RemoteRestCallException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"preAction",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		} catch (IOException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"preAction",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());	
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "preAction");
		}
	}

	/**
	 * @see com.ibm.bscape.document.provider.util.DefaultCheckpointCreator#miscellaneousAction(java.util.Map)
	 */
	@Override
	public void miscellaneousAction(Map map) throws BScapeException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "miscellaneousAction");
		}

		try {
			IDocument aDocument = (IDocument)map.get("document");
			String docId = aDocument.getUUID();
			boolean fTurboFormDocument = DocumentUtil.isTurboFormDocument(aDocument);
			byte[] formData = (byte[]) map.get("formData");

			// Only TurboForm documents with fetched form data get a new version; every other
			// document leaves the map untouched.
			if (fTurboFormDocument && formData != null) {
				String strCreateFrom = (String) map.get("strCreateFrom");
				HttpServletRequest httpRequest = (HttpServletRequest) map.get("HTTP_REQUEST");
				String branchId = (String) map.get("spaceId");
				String userCN = (String) map.get("userdn");
				String userName = (String) map.get("userCN");
				JSONObject docSearchDataJSON = (JSONObject) map.get("docSearchDataJSON");
				// "latestHistory" and "latestCheckpoint" must be present as Long values. Example:
				// latestHistory 0 and latestCheckpoint 300000 give maxVersion 300000 and a new
				// version of 400000.
				long latestDocVersion = (Long) map.get("latestHistory");
				long checkPointVersion = (Long) map.get("latestCheckpoint");
				long maxVersion = latestDocVersion > 0L? latestDocVersion : checkPointVersion;
				
				// the new document version is the max version plus 100000
				createNewDocVersion(maxVersion + 100000, docId, userCN, userName, strCreateFrom, false);

				// save the form XFDL at the new version
				new UserTaskUIAccessBean().createForm(docId, maxVersion + 100000, formData, branchId, false, 1);

				// The form image is generated for the same new version as the stored form XFDL.
				DocumentUtil.getTurboImage(docId, branchId, maxVersion + 100000, formData, httpRequest);
				
				// set the latest doc major version
				long docVersion = maxVersion + 100000;
				// When no search JSON exists yet, one is created with the document id and put into
				// the map, so later steps see the same object.
				if (docSearchDataJSON == null) {
					docSearchDataJSON = new JSONObject();
					docSearchDataJSON.put("id", docId);
					map.put("docSearchDataJSON", docSearchDataJSON);
				}
				docSearchDataJSON.put("version", docVersion);
				// "latestHistory" now holds the new version for later steps. Removing "formData"
				// means a second call skips this block and the bytes are not stored twice.
				map.put("latestHistory", docVersion);
				map.remove("formData");
				formData = null;
			}
		} catch (SQLException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"miscellaneousAction",e.getMessage(),e);
			}
			throw new BScapeException(e.getMessage());
		} catch (IOException e) {
			if(logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,"miscellaneousAction",e.getMessage(),e);	
			}
			throw new BScapeException(e.getMessage());	
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "miscellaneousAction");
		}
	}

	/**
	 * Left empty so form documents get no content cache; it only logs entry and exit.
	 */
	public void createDocumentCache(String docId, long newDocVersion, int maxVersion) throws DocumentAccessException, SQLException, IOException, UnsupportedEncodingException {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "createDocumentCache");
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "createDocumentCache");
		}
	}

	@Override
	public boolean needToCreateCheckpoint(long docVersion, Map map){
		// Example: docVersion 0 with no "formData" returns false; docVersion 0 with "formData"
		// returns true; any positive docVersion returns true.
		if(docVersion <= 0 && !map.containsKey("formData")){
			return false;
		}
		return true;
	}

}
