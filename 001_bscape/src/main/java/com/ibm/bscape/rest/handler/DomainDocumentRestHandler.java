/*
 * Handles import and export of domain documents over REST, choosing by URI segment count and by
 * the literal domainContent at a set position. Create picks a check, a Visio import or a plain
 * import from the actionType query parameter. Retrieve exports either everything or one document,
 * whose id it first records from the URI. Delete and update perform no action and return an empty
 * map. Each action's result goes under responseJSON, and unmatched shapes get the not-supported
 * status from ResponseStatusHelper.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.rest.handler.action.document.CheckImportDomainDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ExportDomainDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ImportDomainDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ImportVisioDocumentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DomainDocumentRestHandler extends RestHandler {

	private static final String CLASSNAME = DomainDocumentRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);


	@Override
	protected Map create(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "create");
		}

		Map responseMap = new HashMap();

		// getURIString trims the leading slash, so a/b/c/d/domainContent splits into five segments
		// with domainContent at index 4.
		String uriString = getURIString(inputs);
		String[] uris = uriString.split("/");		
		if (uris.length == 5 || uris.length == 6) {//import all or batches, may contain docId
			// Five or six segments whose index 4 is not domainContent match neither branch, so the
			// map is returned empty with no status set.
			if ("domainContent".equals(uris[4])) {
				String actionType = (String) getQueryStringMap().get("actionType");
				// The actionType value check selects CheckImportDomainDocumentsAction and
				// visioImport selects the Visio import action; any other value, including a
				// missing one, selects the plain import action.
				if ("check".equals(actionType)) 
					responseMap.put("responseJSON", new CheckImportDomainDocumentsAction(this).execute(inputs));
				else if ("visioImport".equals(actionType))
					responseMap.put("responseJSON", new ImportVisioDocumentsAction(this).execute(inputs));
				else 
					responseMap.put("responseJSON", new ImportDomainDocumentsAction(this).execute(inputs));
			} 
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST,CLASSNAME, "create", "URI not supported!");
			}			
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "create", "return: " + responseMap);
		}
		return responseMap;
	}

	@Override
	protected Map delete(Map inputs) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "delete");
		}

		//not supported: returns an empty response

		HashMap responseMap = new HashMap();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "delete", "return: " + responseMap);
		}
		return responseMap;
	}

	@Override
	protected Map update(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "update");
		}

		//not supported: returns an empty response

		HashMap responseMap = new HashMap();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "update", "return: " + responseMap);
		}
		return responseMap;
	}

	@Override
	protected Map retrieve(Map inputs) throws DataAccessException, SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, "retrieve");
		}

		Map responseMap = new HashMap();
		String uriString = getURIString(inputs);		
		String[] uris = uriString.split("/");
		if (uris.length == 5) {//export all
			if ("domainContent".equals(uris[4])) 
				responseMap.put("responseJSON", new ExportDomainDocumentsAction(this).execute(inputs));		
			else {//invalid schema
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST,CLASSNAME, "retrieve", "URI not supported!");
				}
				ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
			}
		} else if (uris.length == 6) {//single doc export
			// The id is stored before the last segment is checked, so it stays set even when the
			// URI is rejected; for a/b/c/d/x/domainContent, x is recorded before the export runs.
			setDocId(uris[4]);
			if ("domainContent".equals(uris[5])) 
				responseMap.put("responseJSON", new ExportDomainDocumentsAction(this).execute(inputs));					
			else {//invalid schema
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST,CLASSNAME, "retrieve", "URI not supported!");
				}
				ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
			}
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST,CLASSNAME, "retrieve", "URI not supported!");
			}			
			ResponseStatusHelper.setURINotSupportedStatus(responseMap, getLocale());
		}		

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, "retrieve");
		}
		return responseMap;
	}

	/**
	 * Removes at most one leading slash; requestUri must be non-null or startsWith throws
	 * NullPointerException.
	 */
	private String getURIString(Map<String, Object> inputs) {
		String uriString = (String) inputs.get("requestUri");
		if (uriString.startsWith("/")) {
			uriString = uriString.substring(1);
		}		
		return uriString;
	}

}
