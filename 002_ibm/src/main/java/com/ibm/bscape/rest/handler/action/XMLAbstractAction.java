/*
 * Abstract action base that overrides the JSON-returning execute with a stub, leaving subclasses
 * to return their results as strings through handle.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Logger;

public abstract class XMLAbstractAction extends AbstractAction{
	
	private static final String CLASSNAME = XMLAbstractAction.class.getName();
	
	/** Logger */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);

	public XMLAbstractAction() {
		super();
	}

	public XMLAbstractAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(Map map) {
		// Returns null for any map.
		return null;
	}
	
	public abstract String handle(Map map);
	
}
