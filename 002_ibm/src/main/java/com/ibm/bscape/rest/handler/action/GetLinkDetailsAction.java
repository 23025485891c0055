package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.model.INode;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Action get the name, description and type to decide displayName to present a
 * link according to link's target node and target doc's attributes
 */
public class GetLinkDetailsAction extends AbstractAction {

	// Constant strings for logging
	private static final String CLASSNAME = GetLinkDetailsAction.class
			.getName();

	/** Logger for this class */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetLinkDetailsAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {

		final String METHODNAME = "execute";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "docId=" + getDocId()
					+ " spaceId=" + getSpaceId());

		JSONObject result = new JSONObject();

		try {

			String strUserDN = (String) inputs.get("userdn");

			// Validate the post request
			JSONArray links = validateRequest(inputs);

			if (links != null && logger.isLoggable(Level.FINEST))
				logger
						.logp(Level.FINEST, CLASSNAME, METHODNAME, links
								.toString());

			// Collect the details of the link targets
			JSONObject payload = getLinkDetails(links, getSpaceId(),
					getLocale(), strUserDN);
			result.put("payload", payload);

		}

		catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(),
						e);

			ResponseStatusHelper.setSQLExceptionStatus(result, e);
		}

		catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(),
						e);

			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());

		return result;
	}

	/**
	 * Get link details
	 * 
	 * @param links
	 *            JSONArray of links information
	 * @param spaceId
	 *            Space UUID
	 *  @param locale
	 *            gets client default locale.
	 * @param strUserDN
	 * 			  gets userdn who performs the get details op.
	 * 
	 * @return JSON Object to display name about a link according to
	 *         corresponsing node calls
	 * @throws SQLException
	 * @throws DocumentAccessException 
	 * @throws DocumentNotExistException 
	 */
	public JSONObject getLinkDetails(JSONArray links, String spaceId, Locale locale,
			String strUserDN) throws SQLException, DocumentAccessException, DocumentNotExistException {

		final String METHODNAME = "getLinkDetails";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject result = new JSONObject();
		
		// Target documents already looked up, by document id
		HashMap<String, DocumentVersion> map = new HashMap<String, DocumentVersion>();
		
		for (int i = 0; i < links.size(); i++) {

			
			JSONObject link = (JSONObject) links.get(i);

			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHODNAME, "link: "
						+ link.toString());

			String target_docId = (String) link.get("target_docId");
			String target_id = (String) link.get("target_id");

			DocumentVersion docVersion = null;
			// the target doc has been looked up already
			if (map.containsKey(target_docId)) {
				docVersion = map.get(target_docId);

				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"have done for this docId (" + target_docId
									+ ") already, get docVersion from map");
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"From map: docVersoin: docType="
									+ docVersion.getDocType() + " docUUID="
									+ docVersion.getUUID() + " version="
									+ docVersion.getVersion());
			}

			// first time to check this doc
			else {
				if (logger.isLoggable(Level.FINEST))
					logger
							.logp(
									Level.FINEST,
									CLASSNAME,
									METHODNAME,
									"First time to check this doc: "
											+ target_docId
											+ " --- call getTargetDocDetails.");
				docVersion = getTargetDocDetails(result, target_docId, spaceId, locale, strUserDN);

				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, METHODNAME,
							"From DB: docVersoin: docType="
									+ docVersion.getDocType() + " docUUID="
									+ docVersion.getUUID() + " version="
									+ docVersion.getVersion());

				map.put(target_docId, docVersion);
			}

			
			// The link targets a node inside the document
			if (!target_docId.equals(target_id)) {

				JSONObject nodeSummary = new JSONObject();

				if (docVersion.getErrorCode() == 401) {
					nodeSummary.put("error", "401");

				} else if (docVersion.getErrorCode() == 404) {
					nodeSummary.put("error", "404");
				}

				// Call get info of node
				else {
					INode node = new NodeAccessBean().getNodeDetails(target_id, docVersion.getVersion());
					if (node == null) {
						nodeSummary.put("error", "404");

					} else {
						nodeSummary.put("name", node.getName());
						nodeSummary.put("desc", node.getDescription());
						nodeSummary.put("type", node.getElementType());
					}

				}

				result.put(target_id, nodeSummary);

			}

		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "result: "
					+ result.toString());
		return result;
	}

	/**
	 * <p>
	 * Validate the POST request. - Payload is a JSONObject with a "links"
	 * JSONArray. - Each element of the JSONArray is a JSONObject which
	 * contains two mandatory properties: "target_docId" and "target_id".
	 * </p>
	 * 
	 * @param inputs
	 *            JSONObject parsed from the request
	 * 
	 * @return Links JSONArray
	 * @throws InvalidDataFormatException
	 */
	private JSONArray validateRequest(JSONObject inputs)
			throws InvalidDataFormatException {

		final String METHODNAME = "validateRequest";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME);

		JSONObject jsobjPayload = (JSONObject) inputs.get("payload");

		if (jsobjPayload == null)
			throw new InvalidDataFormatException(Messages.getMessage(
					"BCSP2010E", getLocale()));

		// Verify the links property is present
		if (!jsobjPayload.containsKey("links"))
			throw new InvalidDataFormatException(Messages.getMessage(
					"BCSP2019E", new Object[] { "links" }, getLocale()));

		Object jsobjLinks = jsobjPayload.get("links");

		if (!(jsobjLinks instanceof JSONArray))
			throw new InvalidDataFormatException(Messages.getMessage(
					"BCSP2012E", getLocale()));

		JSONArray links = (JSONArray) jsobjLinks;

		for (int i = 0; i < links.size(); i++) {
			// Verify each JSONObject element of links
			if (!(links.get(i) instanceof JSONObject))
				throw new InvalidDataFormatException(Messages.getMessage(
						"BCSP2012E", getLocale()));

			JSONObject object = (JSONObject) links.get(i);

			// Check mandatory properties
			JSON2JavaBeanHelper.getMandatoryProperty(object,
					"target_docId");
			JSON2JavaBeanHelper.getMandatoryProperty(object, "target_id");
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "links: " + links.toString());
		return links;
	}

	/**
	 * Get the target doc information: including error code if has any.
	 * passed in docId and spaceId to get the doc summary (name, description,
	 * type).
	 * 
	 * @param result
	 * @param docId
	 * @param spaceId
	 * @param locale
	 * @param strUserDN
	 * @return DocumentVersion: docType, docUUID, version
	 * 
	 * @throws SQLException
	 */
	public DocumentVersion getTargetDocDetails(JSONObject result,
			String docId, String spaceId, Locale locale, String strUserDN) throws SQLException {

		final String METHODNAME = "getTargetDocDetails";

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, METHODNAME, "spaceId: " + spaceId
					+ " docId: " + docId);
		DocumentVersion docVersion = null;
		JSONObject docSummary = new JSONObject();
		IDocument document = null;
		
		try {

			docVersion = DocumentSecurityHelper.getDocVersionByACL(0, docId, spaceId, strUserDN, locale, isSiteAdmin());

			// retrieve target doc information

			if (docVersion.isAutosave()) {
				document = new DocumentAccessBean().getDocumentDetails(docVersion.getVersion(), docId);
			}

			else if (docVersion.isPublic()) {
				document = new PublicDocumentAccessBean().getPublicDocSummary(docId);
			}

			else {
				document = new DocumentAccessBean().getLatestCheckpointDocDetails(docId);
			}
				docSummary.put("name", document.getName());
				docSummary.put("desc", document.getDescription());
				docSummary.put("type", document.getElementType());
		}
		
		// docId is the target, so put error code in the docSummary.
		catch(DocumentAccessException ex) {
			if(docVersion == null) {
				docVersion = new DocumentVersion();
			}
			docVersion.setErrorCode(401);
			docSummary.put("error", "401");
		}
		catch(DocumentNotExistException ex) {
			if(docVersion == null) {
				docVersion = new DocumentVersion();
			}
			docVersion.setErrorCode(404);
			docSummary.put("error", "404");
		}
		
	    result.put(docId, docSummary);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME);

		return docVersion;
	}
}
