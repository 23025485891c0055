/*
 * Lists the child folders of one parent folder, at a given version, in a space. spaceId is read
 * from the parsed inputs, while version and parentFolderUUID are read from the URL query map. All
 * three must be present before FolderAccessBean.retrieveFolder is called. Each returned IFolder is
 * converted using the request locale and timezone offset, and the list is returned with an OK
 * status. A missing parameter gives a 400, and any other exception gives a general error status.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.MissingParameterException;
import com.ibm.bscape.model.IFolder;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.bscape.repository.db.FolderAccessBean;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetFolderAction extends AbstractAction {
	private static final String CLASSNAME = GetFolderAction.class.getName();
	/** Logger for this class */
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
	public GetFolderAction(RestHandler handler) {
		super(handler);
	}

	@Override
	public JSONObject execute(JSONObject inputs) {
		final String METHODNAME = "execute";
		if(logger.isLoggable(Level.FINER)) logger.entering(CLASSNAME, METHODNAME);
		
		JSONObject jsonResult = new JSONObject();
		final String version_Key = "version";
		final String parent_Key = "parentFolderUUID";
		try {
			HashMap<String, String> parameters  = getQueryStringMap();
			String spaceId = (String)inputs.get("spaceId");			
			if(spaceId == null) throw new MissingParameterException("spaceId is missing in the URL query."); 
			
			if(!parameters.containsKey(version_Key)) {
				throw new MissingParameterException(version_Key + " is missing in the URL query.");
			}
			// A value that is not a whole number, such as "1.5", or a key present with a null
			// value makes parseLong throw NumberFormatException. That lands in the general
			// Exception handler, not the 400 path.
			long version = Long.parseLong(parameters.get(version_Key));
			
			if(!parameters.containsKey(parent_Key)) {
				throw new MissingParameterException(parent_Key + " is missing in the URL query.");
			}
			String parentId = parameters.get(parent_Key);
			
			FolderAccessBean dao = new FolderAccessBean();
			// An empty collection yields an empty folders array, still with an OK status.
			Collection<IFolder> folderArray = dao.retrieveFolder(version, spaceId, parentId);
			Iterator it = folderArray.iterator();
			JSONArray jsonArray = new JSONArray();
			while(it.hasNext()) {
				IFolder f = (IFolder)it.next();
				JSONObject jso = JavaBean2JSONHelper.getJSONObject(f, getLocale(), getTimezoneOffset());
				jsonArray.add(jso);
			}
			// Result shape: {"payload": {"folders": [...]}} plus the status fields set below.
			JSONObject jso = new JSONObject();
			jso.put("folders", jsonArray);
			jsonResult.put("payload", jso);
			
			ResponseStatusHelper.setOkResultStatus(jsonResult);
			
		} catch (MissingParameterException ex) {
		    if (logger.isLoggable(Level.SEVERE))
		        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(), ex);	
		    ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
		} catch (Exception ex) {
		    if (logger.isLoggable(Level.SEVERE))
		        logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, null, ex);	
		    
		    ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(CLASSNAME, METHODNAME, "return: " + jsonResult.toString());
		
		return jsonResult;
	}	
}
