package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.json.java.JSONObject;

public class DeleteRequestAction extends AbstractAction
{

	public DeleteRequestAction(RestHandler restHandler)
	{
		super(restHandler);
	}

	@Override
	public JSONObject execute(JSONObject params)
	{
		return null;
	}

}
