/*
 * Streams a stored export zip to the client as a file download and then removes it from the
 * repository. The export id comes from the request URI and the download name from the handler's
 * own parameters. The zip is written straight to the servlet output stream. Failures are reported
 * through status fields in the returned JSON object.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.repository.db.FileRepositoryAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;

/**
 * Get exported zip file.
 *
 *
 */
public class GetExportedZipAction extends AbstractAction {

	private final static String CLASSNAME = GetExportedZipAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public GetExportedZipAction(RestHandler handler) {
		super(handler);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public JSONObject execute(Map parameterMap) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "execute");
		}

		final JSONObject result = new JSONObject();
		String uri = (String) parameterMap.get("requestUri");
		// Dropping the leading slash keeps split from producing an empty first element, so
		// "/a/b/c/d/42" becomes five segments and the id is "42".
		if (uri.startsWith("/")) {
			uri = uri.substring(1);
		}
		String[] uris = uri.split("/");
		// the export id is the fifth path segment
		String userAgent = (String) parameterMap.get("User-Agent");
		String id = uris[4];

		String fileName = "BusinessCompassExport.zip";
		Map paraMap = this.getParameterMap();
		// The default name is replaced only when isForm is exactly "true" and downloadFileName is
		// a string that is still non-empty after cleaning and trimming.
		if ("true".equals((String) paraMap.get("isForm"))) {
			Object filename = paraMap.get("downloadFileName");
			if (filename instanceof String) {
				// strip line breaks so the name cannot split the response header
				String cleaned = ((String) filename).replaceAll("[\\r\\n]", "").trim();
				if (cleaned.length() > 0) {
					fileName = cleaned;
				}
			}
		}

		try {
			FileRepositoryAccessBean fileBean = new FileRepositoryAccessBean();
			ServletOutputStream os = response.getOutputStream();
			response.setContentType("application/download; Charset=UTF-8");
			// Internet Explorer gets a plain quoted filename plus no-store caching headers. Other
			// browsers get the UTF-8 filename* form, where spaces are written as %20 instead of +
			// and asterisks are escaped.
			if ((userAgent != null) && (userAgent.indexOf("MSIE") > -1)) {
				response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\";");
				response.setHeader("Cache-Control", "no-store");
				response.setHeader("expires", "0");
			} else {
				response.setHeader("Content-Disposition", "attachment; filename*=UTF-8'en'"
						+ URLEncoder.encode(fileName, "UTF-8").replace("+", "%20").replace("*", "%2A"));
			}
			fileBean.getZipContent(id, os);
			// This is set only after the zip has been written, recording in the caller's map that
			// content went straight to the stream.
			parameterMap.put("directlyDump", "true");

			// Deletion happens only after a successful write, so any exception earlier leaves the
			// export stored.
			fileBean.delete(id);
		} catch (IOException e1) {
			e1.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(result, e1);
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
			}
			ResponseStatusHelper.setSQLExceptionStatus(result, e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
		}

		return result;
	}
}
