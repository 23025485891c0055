/*
 * Contract for a REST request action: execute JSON or map inputs and expose the owning handler.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

import java.util.Map;

public interface Action {
    
    JSONObject execute(JSONObject inputs);
    
    JSONObject execute(Map inputs);
    
    RestHandler getHandler();

}
