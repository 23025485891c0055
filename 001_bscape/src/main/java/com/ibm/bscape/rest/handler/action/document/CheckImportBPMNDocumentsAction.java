/*
 * Runs the inherited checkImportFile on the request and tags the check result as BPMN 2.0 content
 * for the client.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckImportBPMNDocumentsAction extends ImportBPMNDocumentsAction{
	private static final String CLASSNAME = CheckImportBPMNDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CheckImportBPMNDocumentsAction(){
		super();
	}

	public CheckImportBPMNDocumentsAction(RestHandler it) {
		super(it);
	}
	
	public JSONObject execute(Map requestObject) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		JSONObject responseObject = this.checkImportFile(requestObject);
		// The type tag goes only into an existing payload object; a response without one is
		// returned exactly as checkImportFile built it.
		JSONObject payload = (JSONObject) responseObject.get("payload");
		if (payload != null) {
			payload.put("type","BPMN20");
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: "
					+ responseObject.toString());
			return responseObject;

	}
}
