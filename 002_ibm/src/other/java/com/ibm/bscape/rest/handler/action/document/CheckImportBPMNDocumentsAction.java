package com.ibm.bscape.rest.handler.action.document;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks an import of BPMN documents.
 * For more information about the implement, go to ImportBPMNDocumentsAction
 * 
 */
public class CheckImportBPMNDocumentsAction extends ImportBPMNDocumentsAction {
	private static final String CLASSNAME = CheckImportBPMNDocumentsAction.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	/**
	 * Implicit constructor.
	 */
	public CheckImportBPMNDocumentsAction() {
		super();
	}

	/**
	 * Constructor for initializing the rest handler.
	 *
	 * @param handler the <code>RestHandler</code>
	 */
	public CheckImportBPMNDocumentsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Check the uploaded import archive and mark the result as BPMN 2.0.
	 *
	 * @param inputs the <code>JSONObject</code>
	 * @return        the response JSONObject with error code and message.
	 */
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		// The archive check itself is inherited; this subclass only adds the type tag to the
		// payload it returns.
		JSONObject result = checkImportZip(inputs);
		JSONObject payload = (JSONObject) result.get("payload");
		// "BPMN20" is the counterpart of the "ICD" tag set by CheckImportNativeDocumentsAction;
		// CheckImportDocumentsAction decides which of the two runs.
		payload.put("type", "BPMN20");
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: " + result.toString());
		}
		return result;
	}
}
