/*
 * Serves vocabulary documents for reads and checkpoints. A full read loads the document at the
 * requested version and attaches access-control info. A content-only read takes optional name and
 * types filters from the extension params and hands them to listVocNodesByDoc. That method loads
 * only the document header, picks a version-specific or a current node search, and copies the
 * total row count into the result. Checkpoint creation goes to VocabDocCheckpointCreator.
 */
package com.ibm.bscape.document.provider;

import com.ibm.bscape.document.provider.util.VocabDocCheckpointCreator;
import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDocVersionException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.VocabularyAccessBean;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VocabDocumentProvider extends DefaultGenericDocumentProvider {

	private static final String CLASSNAME = VocabDocumentProvider.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public static final int NEW_DOCUMENT      = 0;
	public static final int EXISTING_DOCUMENT = 1;
	public static final int ERROR             = -1;
	
	/**
	 * Reads a vocabulary document, or only a page of its nodes when
	 * readDocContentOnly is set.
	 */
	@Override
	public JSONObject readDocument(Map extensionParams,
			String strDocId, String strSpaceId, String strUserDN,
			DocumentVersion version, Locale locale, int iTimezoneOffset,
			boolean bLoadMicroflows, boolean readDocContentOnly, int offset, int limit) throws DocumentNotExistException, DocumentAccessException,
			SQLException, InvalidDocVersionException, IOException, RemoteRestCallException {
		
		// The entering message is concatenated only when FINER logging is enabled, so ordinary
		// reads do not pay for building the string.
		if (logger.isLoggable(Level.FINER)) {

			logger
					.entering(CLASSNAME, "readDocument",
							"get document content: "
									+ strDocId + " strSpaceId: " + strSpaceId + " strUserDN:"
									+ strUserDN);
		}
		
		JSONObject payloadObj = new JSONObject();
		
		if (readDocContentOnly){			
			String name = null;
			JSONArray types = null;
			
			// Both the "payload" object and its "properties" object may be absent; name and types
			// then stay null and are passed on as null.
			JSONObject options = (JSONObject) extensionParams.get("payload");
			if (options != null) {
				JSONObject opt = (JSONObject) options.get("properties");
				if (opt != null) {
					name = (String) opt.get("name");
					types = (JSONArray) opt.get("types");
				}
			}
			// The requested version passed here is the cached version itself, so listVocNodesByDoc
			// tells an older version by the autosave and history flags of that version.
			payloadObj = listVocNodesByDoc(strDocId,  version.getVersion(), name, types, offset, limit, version, strUserDN, locale, iTimezoneOffset);
			
		}else{
			// The document is loaded without an access check, and access-control details are added
			// to the JSON afterwards instead.
			Document doc = (Document) DocumentUtil.getDocumentNoACLCheck(strDocId, version.getVersion(), locale);
			JSONObject docInfo = JavaBean2JSONHelper.getJSONObject(doc, locale, iTimezoneOffset);
			// The ACL info is attached to the entry keyed by strDocId, so this step relies on the
			// JSON helper keying its output by document id.
			DocumentUtil.addACLInfo((JSONObject) docInfo.get(strDocId), version, strUserDN, doc, locale);
			// The full read is wrapped under "payload", the same shape listVocNodesByDoc returns,
			// so callers can handle both branches alike.
			payloadObj.put("payload", docInfo);

		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "readDocument");
		}
		return payloadObj;
	}
	
	/**
	 * A version of 0 means the current version. cachedDocVersion is changed in place when a
	 * different version is asked for, and the access-control info is then built from that changed
	 * object. The result is {"payload": {docId: {...}}}, with totalRows at the document level and
	 * in generalInfo. Example: cached version 7, requested 5 gives setVersion(5), the header for
	 * version 5, and searchAllDocumentNodes at version 5. Requested 0 leaves the version at 7 and
	 * always searches the current nodes.
	 */
	public JSONObject listVocNodesByDoc(String docId, long version, String name, JSONArray types, int offset, int limit, DocumentVersion cachedDocVersion, String callerDN, Locale callerLocale, int callerTimeZone)
			throws SQLException
	{
		JSONObject resultObj = new JSONObject();
		IDocument doc = null;
		int totalRows = 0;

		Map result = null;
		List nodes = null;
		long curVersion = cachedDocVersion.getVersion();
		
		// 0 requests the current version
		if (version != 0L && version != curVersion){
			// The caller's DocumentVersion object is changed here, so the header load and the
			// flags tested below see the requested version.
			cachedDocVersion.setVersion(version);
		}
		// Get public document header only
		if (cachedDocVersion.isPublic()) {
			doc = new PublicDocumentAccessBean().getPublicDocSummary(docId);
		} else {
			// Get document header only
			doc = new DocumentAccessBean().getDocumentDetails(cachedDocVersion.getVersion(), docId);
		}
		
		// An older, autosave or history version searches that version's stored nodes. Otherwise the
		// current nodes are searched, split by whether the version is public.
		if (version != 0L && (version != curVersion || cachedDocVersion.isAutosave() || cachedDocVersion.isHistory())){
			result = new VocabularyAccessBean().searchAllDocumentNodes(docId, name, types, version, offset, limit);
		}else{
			result = new VocabularyAccessBean().searchDocumentNodes(docId, name, types, offset, limit, cachedDocVersion.isPublic());
		}
		
		// When the search returns null, totalRows stays 0 and the header is serialized without
		// nodes.
		if (result != null) {
			// The search map must hold an Integer under "totalRows"; a missing value would fail on
			// unboxing.
			totalRows = (Integer) result.get("totalRows");
			nodes = (List) result.get("nodes");
			doc.setNodes(nodes);
	    }
		JSONObject docInfo = JavaBean2JSONHelper.getJSONObject(doc, callerLocale, callerTimeZone);
		DocumentUtil.addACLInfo((JSONObject) docInfo.get(docId), cachedDocVersion, callerDN, doc, callerLocale);
		
		JSONObject jsonDoc = (JSONObject) docInfo.get(docId); 

		// The count is written in two places, and the second write relies on the JSON helper
		// producing a "generalInfo" object for the document.
		jsonDoc.put("totalRows", totalRows); // add total row count
		JSONObject docGeneInfo = (JSONObject) jsonDoc.get("generalInfo");
		docGeneInfo.put("totalRows", totalRows);
		resultObj.put("payload", docInfo);
		return resultObj;
	}
	
	@Override
	public void createCheckpoint(Map extensionArgs, String docId,
			String spaceId, String userDN, String userCN, Locale callerLocale,
			boolean forceCreation, String checkpointName) throws SQLException,
			IOException, DocumentNotExistException, DocumentAccessException,
			RemoteRestCallException, DuplicateKeyException {
		// The creator takes checkpointName before userDN, unlike the parameter order of this
		// method.
		VocabDocCheckpointCreator creator = new VocabDocCheckpointCreator();
		creator.createCheckpoint(extensionArgs, docId, spaceId, checkpointName, userDN, userCN);

	}
}
