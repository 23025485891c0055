/*
 * Runs the native import action's inherited checkImportFile on the request and tags any returned
 * payload with type ICD.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckImportNativeDocumentsAction extends ImportNativeDocumentsAction {
	private static final String CLASSNAME = CheckImportNativeDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CheckImportNativeDocumentsAction(){
		super();
	}

	public CheckImportNativeDocumentsAction(RestHandler it) {
		super(it);
	}
	
	public JSONObject execute(Map requestObject) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		JSONObject responseObject = this.checkImportFile(requestObject);
		// A response without a payload object gets no tag and is returned exactly as
		// checkImportFile built it.
		JSONObject payload = (JSONObject) responseObject.get("payload");
		if (payload != null) {
			payload.put("type","ICD");
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: "
					+ responseObject.toString());
			return responseObject;

	}
}
