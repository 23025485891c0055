/*
 * Serves read requests for exported zip content. retrieve checks that the request URI has exactly
 * five path segments, then passes the inputs to GetExportedZipAction and stores the result under
 * "responseJSON". Any other URI shape, or any thrown exception, puts an error status in the output
 * map instead. create, delete and update return null.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.GetExportedZipAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportedZipRestHandler extends RestHandler {
	private static final String CLASSNAME = ExportedZipRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public ExportedZipRestHandler(){
		super();
	}


	@Override
	protected Map retrieve(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve", "inputs : " + inputs.toString());
		}
		Map output = new HashMap();
		try {
			String URI = (String) inputs.get("requestUri");

			// Dropping the leading slash keeps split from yielding an empty first token, so
			// "/a/b/c/d/e" counts as five tokens.
			if (URI.startsWith("/")) {
				URI = URI.substring(1);
			}
			String[] tokens = URI.split("/");
			if (tokens.length == 5) {
				output.put("responseJSON", new GetExportedZipAction(this).execute(inputs));
			} else {
				ResponseStatusHelper.setURINotSupportedStatus(output, getLocale());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ResponseStatusHelper.setGeneralThrowableStatus(output, e);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve", "return: " + output.toString());
		}

		return output;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Map create(Map inputs) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Map delete(Map inputs) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Map update(Map inputs) throws DataAccessException, SQLException {
		return null;
	}

}
