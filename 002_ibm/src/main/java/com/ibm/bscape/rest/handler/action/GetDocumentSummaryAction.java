/*
 * Returns the properties of one document, at the version named by the optional "history" query
 * parameter or at version 0 otherwise. The ACL helper checks the caller and resolves the version
 * to read. The document is then loaded at that version, given its version id and tags, converted
 * to JSON keyed by its UUID, and enriched with ACL details. Everything runs in one transaction: a
 * missing document maps to a not-found status, an access failure to 401, and other errors are
 * logged and mapped by ResponseStatusHelper.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.model.IDocument;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.TagAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to get the summary information for a document.
 */
public class GetDocumentSummaryAction extends AbstractAction {

	private static final String CLASSNAME = GetDocumentSummaryAction.class.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetDocumentSummaryAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Get summary information for a document
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME,
					new StringBuilder().append("Get document summary: ").append(getDocId()).append(" space: ")
							.append(getSpaceId()).toString());
		}

		JSONObject result = new JSONObject();
		JSONObject payload = null;

		TransactionHandle handle = null;

		String strUserDN = (String) inputs.get("userdn");
		// Unparsable input falls back to the default: history=3 requests version 3, while
		// history=abc or no parameter requests 0.
		long iVersion = 0;
		String strVersion = (String) getQueryStringMap().get("history");
		if (strVersion != null) {
			try {
				iVersion = Long.parseLong(strVersion);
			} catch (NumberFormatException ex) {
				iVersion = 0;
			}
		}

		try {
			handle = TransactionManager.begin();

			// make sure user can get properties of the document
			DocumentVersion docVersion = DocumentSecurityHelper.checkDocumentACL(iVersion, getDocId(), getSpaceId(), strUserDN, getLocale(), isSiteAdmin());

			IDocument document = null;

			// If the ACL check returns null instead of throwing, no document is loaded and the
			// request ends with the not-found status below.
			if (docVersion != null) {
				document = new DocumentAccessBean().getDocumentDetails(docVersion.getVersion(), getDocId());
			}

			if (document != null) {
				// set the version id for the document specifically.
				document.setVersionId(docVersion.getVersion());
				// set the tags for the document
				document.setTags(new TagAccessBean().getTagsByParentId(document.getUUID(), docVersion.getVersion()));
				payload = JavaBean2JSONHelper.getJSONObject(document, getLocale(), getTimezoneOffset(), true);
				
				// The JSON helper nests the document's fields under its UUID, so the ACL details
				// go into that inner object rather than the payload root.
				DocumentUtil.addACLInfo((JSONObject)payload.get(document.getUUID()), 
						docVersion, 
						strUserDN, 
						document, 
						getLocale(), 
						true);
			}

			TransactionManager.commit(handle);
			handle = null;

			if (payload == null) {
				ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2007E", new Object[] { getDocId() }, getLocale()));
			} else {
				result.put("payload", payload);
			}
		} catch (DocumentNotExistException ex) {
			ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2007E", new Object[] { getDocId() }, getLocale()));
		} catch (DocumentAccessException ex) {
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 401);
		} catch (SQLException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, ex);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, e.getMessage(), e);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);

		} finally {
			if (handle != null) {
				TransactionManager.rollback(handle);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, new StringBuilder().append("return: ").append(result.toString()).toString());
		}
		return result;
	}

}
