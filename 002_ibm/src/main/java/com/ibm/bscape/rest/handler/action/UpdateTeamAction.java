package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

public class UpdateTeamAction extends AbstractAction {

    public UpdateTeamAction(RestHandler restHandler) {
        super(restHandler);
    }

	@Override
	public JSONObject execute(JSONObject inputs) {
		return null;
	}

}
