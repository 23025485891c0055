package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks an import of ICD documents.
 */
public class CheckImportNativeDocumentsAction extends ImportNativeDocumentsAction {
	private static final String CLASSNAME = CheckImportNativeDocumentsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Implicit constructor.
	 */
	public CheckImportNativeDocumentsAction() {
		super();
	}

	/**
	 * Constructor for initializing the rest handler.
	 *
	 * @param handler the <code>RestHandler</code>
	 */
	public CheckImportNativeDocumentsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Check the uploaded import archive and mark the result as ICD.
	 *
	 * @param inputs the <code>JSONObject</code>
	 * @return	  the response JSONObject with error code and message.
	 */
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if ( logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// The archive check itself is inherited; this subclass only tags the payload it returns.
		JSONObject result = checkImportZip(inputs);
		JSONObject payload = (JSONObject) result.get("payload");
		// "ICD" is the counterpart of the "BPMN20" tag set by CheckImportBPMNDocumentsAction.
		payload.put("type", "ICD");
		if ( logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}

}
