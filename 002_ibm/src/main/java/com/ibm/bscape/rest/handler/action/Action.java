package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

public interface Action {
    
    JSONObject execute(JSONObject inputs);
    
    RestHandler getHandler();

}
