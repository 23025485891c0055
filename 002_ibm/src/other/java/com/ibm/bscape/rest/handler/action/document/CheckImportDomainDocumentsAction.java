/*
 * Checks an uploaded import zip the same way as its parent, but with the auto transformer switched
 * on. It then tags the resulting payload with type "domainContent" so the caller can tell domain
 * imports apart.
 */
package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CheckImportDomainDocumentsAction extends CheckImportBPMNDocumentsAction {
	
	private static final String CLASSNAME = CheckImportDomainDocumentsAction.class.getName();
	protected static Logger logger        = Logger.getLogger(CLASSNAME, null);
	
	/**
	 * This constructor sets no handler; both constructors enable the auto transformer.
	 */
	public CheckImportDomainDocumentsAction() {
		// By default use the Auto transformer
		setUseAutoTransformer(true);
	}

	public CheckImportDomainDocumentsAction(RestHandler handler) {
		super(handler);
		setUseAutoTransformer(true);
	}
	
	@Override
	public JSONObject execute(Map args) {
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME,"execute");
		}

		JSONObject returnValue = checkImportZip(args);
		JSONObject payload = (JSONObject) returnValue.get("payload");
		// When checkImportZip returns no payload, the response is passed back without the type
		// tag.
		if (payload != null) {
			payload.put("type", "domainContent");
		}
		
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME,"execute", "return: " + returnValue.toString());
		}
		return returnValue;
	}
	
}
