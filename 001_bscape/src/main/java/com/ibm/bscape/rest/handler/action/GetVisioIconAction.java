/*
 * Serves a stored icon's bytes straight into the HTTP response, or returns a not-found JSON status
 * when the repository has no content for the requested id. The icon id is read from the request
 * path, and an optional imageType query parameter can set the content type. The repository copies
 * the content into an in-memory buffer before anything reaches the response.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetVisioIconAction extends AbstractAction {

    private static final String CLASSNAME = GetVisioIconAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	public GetVisioIconAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(@SuppressWarnings("rawtypes") Map actionParam) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}
		JSONObject result = new JSONObject();
        String uri = (String)actionParam.get("requestUri");
        if(uri.startsWith("/")) uri=uri.substring(1);
		String[] uriSegs = uri.split("/");
        // The id is the fifth path segment once a leading slash is dropped; e.g. "/a/b/c/d/42"
        // splits into [a, b, c, d, 42] and yields "42". A shorter path throws
        // ArrayIndexOutOfBoundsException here, outside the try, so no status is set on the result.
        String iconId = uriSegs[4];
		try {
			String imgType = (String) getQueryStringMap().get("imageType");
			if ("ico".equals(imgType)) {
				// Only the exact value "ico" sets a content type; any other value, or none, leaves
				// the response's content type as it was.
				response.setContentType("image/x-icon");
			}
			// A null return means no icon was found, so a not-found status is set. Otherwise the
			// bytes are written, and the params are flagged with "directlyDump". The response
			// stream is taken only then, so that the not-found reply can still be written.
			ByteArrayOutputStream icon = new ByteArrayOutputStream();
			String downloaded = new FileRepositoryAccessBean().getZipContent(iconId, icon);
			if (downloaded == null) {
				String error = Messages.getMessage("BCSP2073E", getLocale());
				ResponseStatusHelper.setResourceNotFoundStatus(result, error);
			} else {
				icon.writeTo(response.getOutputStream());
				actionParam.put("directlyDump", "true");
			}
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, e);
		}catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
			}
			// Any other failure, including an IOException while copying the buffer to the
			// response, becomes a general error status on the returned JSON.
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", new StringBuilder("return: ").append(result.toString()).toString());
		}
		return result;
	}

}
