/*
 * Returns a named mapping attachment as raw bytes in the HTTP response, or returns a not-found
 * JSON status when the attachment lookup reports nothing. The name comes from the request path.
 * The attachment bean fills an in-memory buffer first, so a failed lookup leaves the response free
 * for the JSON reply.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.AttachmentAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetVisioMappingAction extends AbstractAction {

    private static final String CLASSNAME = GetVisioMappingAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	public GetVisioMappingAction(RestHandler handler) {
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
        // The name is the seventh segment after a leading slash is removed; e.g.
        // "/a/b/c/d/e/f/map1" gives "map1". A path with fewer than seven segments throws here,
        // before the try block, so no status is set on the result.
        String mappingName = uriSegs[6];
		try {
			// False means nothing was found, so a not-found status is set. Otherwise the bytes are
			// written, and the params are flagged with "directlyDump". The response stream is
			// taken only then, so that the not-found reply can still be written.
			ByteArrayOutputStream mapping = new ByteArrayOutputStream();
			boolean downloaded = new AttachmentAccessBean().getVisioMapping(mappingName, mapping);
			if (!downloaded) {
				String error = Messages.getMessage("BCSP2073E", getLocale());
				ResponseStatusHelper.setResourceNotFoundStatus(result, error);
			} else {
				mapping.writeTo(response.getOutputStream());
				actionParam.put("directlyDump", "true");
			}
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			// The database failure becomes an SQL error status in the returned JSON; nothing has
			// been written to the response stream at this point.
			ResponseStatusHelper.setSQLExceptionStatus(result, e);
		}catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
			}
			ResponseStatusHelper.setGeneralThrowableStatus(result, e);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", new StringBuilder("return: ").append(result.toString()).toString());
		}
		return result;
	}

}
