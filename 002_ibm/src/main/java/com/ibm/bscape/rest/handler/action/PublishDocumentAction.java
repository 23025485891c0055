/*
 * Publishes each listed document at its latest checkpoint, all inside one transaction, so a
 * missing document or a denied edit check rolls back every publication made before it. For each id
 * it resolves the doc type, checks edit access in the current space, and records a public entry at
 * the latest version. It then branches by type: form documents also publish their UI template,
 * node-searchable types mark their nodes public, and every type except form and glossary copies
 * that checkpoint's cached JSON content to the public copy. Failures map to 404, 401 or the
 * general error status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentContentAccessBean;
import com.ibm.bscape.repository.db.DocumentHistoryAccessBean;
import com.ibm.bscape.repository.db.NodeAccessBean;
import com.ibm.bscape.repository.db.PublicDocumentAccessBean;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Publishes a document
 * 
 */
public class PublishDocumentAction extends AbstractAction
{

	private static final String CLASSNAME = PublishDocumentAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * PublishDocumentAction constructor.
	 * 
	 * @param handler
	 */
	public PublishDocumentAction(RestHandler handler)
	{
		super(handler);
	}

	/**
	 * Execute the action.
	 * 
	 * @param inputs
	 *            The input data for the command.
	 * @return The results payload, if any.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JSONObject execute(JSONObject inputs)
	{

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(CLASSNAME, METHODNAME);
		}

		JSONObject result = new JSONObject();
		TransactionHandle handle = null;
		String strUserDN = (String) inputs.get("userdn");
		String strUserName = (String) inputs.get("userCN");

		try
		{
			handle = TransactionManager.begin();
			// This empty default means a request without payload or properties publishes nothing
			// and still returns OK.
			JSONArray docIds = new JSONArray();
			JSONObject jsonObj = (JSONObject) inputs.get("payload");
			if (jsonObj != null)
			{
				JSONObject properties = (JSONObject) jsonObj.get("properties");
				if (properties != null)
				{
					docIds = (JSONArray) properties.get("docIds");
				}
			}

			for (int i = 0; i < docIds.size(); i++)
			{

				String docId = (String) docIds.get(i);
				DocumentAccessBean dab = new DocumentAccessBean();
				String strDocType = dab.getDocType(docId);
				// isFormDoc is computed before the null check. It is simply false for an unknown
				// id, which then fails just below.
				boolean isFormDoc = "formDocType".equals(strDocType);
				
				// A null doc type means the id is unknown. The resulting exception maps to 404,
				// and earlier documents in this request are rolled back.
				if (strDocType == null)
				{
					throw new DocumentNotExistException(Messages.getMessage("BCSP2007E",
							new Object[] { docId }, getLocale()));
				}

				// check edit access to the doc in the context space
				DocumentSecurityHelper.checkEditACL(docId, getSpaceId(), getLocale(), isSiteAdmin());

				// The same checkpoint number is used for the public record, the UI template and
				// the content copy, so all three refer to one version.
				long latestCheckpoint = getLatestCheckpoint(docId);
				// publish
				PublicDocumentAccessBean pab = new PublicDocumentAccessBean();
				pab.create(docId, latestCheckpoint, strUserDN, strUserName);
				
				if(isFormDoc)
				{
					UserTaskUIAccessBean utuiAB = new UserTaskUIAccessBean();
					// publish UI template as well
					utuiAB.publish(docId, latestCheckpoint);
					// Form documents stop here, skipping both node publishing and the content
					// copy.
					continue;
				}
				
				// mark all document nodes of this doc as public
				if (DocumentUtil.isNodeSearchableDocument(strDocType))
				{
					NodeAccessBean nab = new NodeAccessBean();
					nab.publish(docId);
				}

				// no need to copy content for Glossary
				if ("glossaryBusinessDocType".equals(strDocType))
				continue;
				

				DocumentContentAccessBean cacheAB = new DocumentContentAccessBean();
				// The content read is the cached JSON for the checkpoint being published, not the
				// current working copy.
				JSONObject payload = cacheAB.getDocumentJSONContent(docId, latestCheckpoint, false);

				// copy the cached document content
				cacheAB.createOrUpdatePublicDocJSONContent(docId, latestCheckpoint, payload,
						DocumentSecurityHelper.checkDocContentExists(docId, 0));
			}

			TransactionManager.commit(handle);
			// Clearing the handle after commit keeps the finally block from rolling back.
			handle = null;
			ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK,
					Messages.getMessage("BCSP2059S", getLocale()));
		}
		catch (DocumentNotExistException ex)
		{
			// A missing document is reported as 404 without being logged, unlike the access and
			// general failures below.
			ResponseStatusHelper.setResourceNotFoundStatus(result, ex.getMessage());
		}
		catch (DocumentAccessException ex)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			// A failed edit-access check becomes 401 with the checker's message.
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(),
					HttpServletResponse.SC_UNAUTHORIZED);
		}

		catch (Exception ex)
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, ex);

		}

		finally
		{
			if (handle != null)
				TransactionManager.rollback(handle);
		}

		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

	/**
	 * Get the latest checkpoint.
	 * 
	 * @param docId
	 * @return
	 * @throws SQLException
	 *             {@link SQLException}
	 */
	private long getLatestCheckpoint(String docId) throws SQLException
	{
		DocumentHistoryAccessBean ab = new DocumentHistoryAccessBean();
		long latestVersion = ab.getLastestVersionNumber(docId, true);
		return latestVersion;
	}

}
