/*
 * Deletes an access request keyed by the resource id taken from the request URI, the lowercased
 * caller userdn and the spaceId. The URI is parsed and the ACLRequest built before the transaction
 * opens, so parse failures need no rollback. A zero count from deleteRequest gives 404 and
 * anything else gives 200. A missing spaceId gives 400, and other failures go through the general
 * throwable status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.objects.ACLRequest;
import com.ibm.bscape.repository.db.RequestBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

/**
 * Deletes the caller's access request for the document named in the URI
 * (permissionRequest/{docId}) in the space given in the spaceId input.
 */
public class DeleteRequestAction extends AbstractAction
{
	private static final String CLASSNAME = DeleteRequestAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public DeleteRequestAction(RestHandler restHandler)
	{
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject params)
	{
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		JSONObject result = new JSONObject();
		TransactionHandle handle = null;

		try {
			String spaceId = (String)params.get("spaceId");
			if (spaceId == null) {
				throw new MissingParameterException("spaceId is missing in the URL query.");
			}
			// The document id is the fifth segment: "a/b/c/d/doc1" gives paths[4] = "doc1".
			String uri = (String)params.get("requestUri");
			// Stripping the leading slash keeps an empty first element out of the split; otherwise
			// "/a/b/c/d/doc1" would put "d" at index 4. With fewer than five segments the split
			// index throws into the generic handler.
			if (uri.startsWith("/")) {
				uri = uri.substring(1);
			}
			ACLRequest request = new ACLRequest();
			request.setResourceId(uri.split("/")[4]);
			// The DN is lowercased before matching; a null userdn throws NullPointerException
			// here.
			request.setUserDn(((String)params.get("userdn")).toLowerCase());

			handle = TransactionManager.begin();
			int deleted = new RequestBean().deleteRequest(request, spaceId);
			TransactionManager.commit(handle);
			handle = null;
			// Zero means no stored request matched this resource, user and space.
			if (deleted == 0) {
				ResponseStatusHelper.setResourceNotFoundStatus(result, Messages.getMessage("BCSP2089E", getLocale()));
			} else {
				ResponseStatusHelper.setOkResultStatus(result, HttpServletResponse.SC_OK, Messages.getMessage("BCSP2074S",
						getLocale()));
			}
		} catch ( MissingParameterException ex ) {
			if ( logger.isLoggable(Level.SEVERE) ) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex );
			}
			ResponseStatusHelper.setErrorCode(result, ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
		} catch(Exception e) {
			if ( logger.isLoggable(Level.SEVERE) ) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, e );
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		} finally {
			// Non-null only if deleteRequest or commit threw after begin.
			if( handle != null) {
				TransactionManager.rollback(handle);
			}
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(CLASSNAME, METHODNAME, "return: "+result.toString() );
		}
		return result;
	}

}
