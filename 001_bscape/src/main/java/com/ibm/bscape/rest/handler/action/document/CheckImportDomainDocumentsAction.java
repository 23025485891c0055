/*
 * Checks an uploaded domain content file through the check path inherited from the BPMN check
 * action, with the auto transformer switched on, and tags the resulting payload as domainContent.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckImportDomainDocumentsAction extends CheckImportBPMNDocumentsAction{
	
	private static final String CLASSNAME = CheckImportDomainDocumentsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public CheckImportDomainDocumentsAction(){
		super();
		// Both constructors enable the auto transformer, so every instance checks with it
		// whichever constructor built it.
		this.setUseAutoTransformer(true);
	}

	public CheckImportDomainDocumentsAction(RestHandler it) {
		super(it);
		this.setUseAutoTransformer(true);
	}
	
	public JSONObject execute(Map map) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "execute");
		JSONObject responseObject = this.checkImportFile(map);
		// This execute replaces the parent's, so the payload gets domainContent rather than
		// BPMN20; a response without a payload object is returned unchanged.
		JSONObject payload = (JSONObject) responseObject.get("payload");
		if (payload != null) {
			payload.put("type","domainContent");
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, "execute", "return: "
					+ responseObject.toString());
			return responseObject;
	}
}
