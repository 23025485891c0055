/*
 * Routes domain document import and export requests by how many segments the request URI has after
 * one leading slash is removed. create accepts a five-segment URI ending in domainContent and runs
 * either a check-import or an import action, chosen by the actionType query parameter. retrieve
 * exports all domain content for five segments, or one document for six segments after storing
 * that document's id on the handler. Unmatched URIs set a 404 error on the response field and
 * return an empty map. update and delete do no work and return an empty map.
 */
package com.ibm.bscape.rest.handler;

import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.action.document.CheckImportDomainDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ExportDomainDocumentsAction;
import com.ibm.bscape.rest.handler.action.document.ImportDomainDocumentsAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DomainDocumentRestHandler extends RestHandler {
	
	private static final String CLASSNAME = DomainDocumentRestHandler.class.getName();
	protected static Logger logger = Logger.getLogger(CLASSNAME, null);
	
    @Override
    protected Map create(Map params)  {
        if(logger.isLoggable(Level.FINER)){
            logger.entering(CLASSNAME, "create");
        }
		Map properties = new HashMap();
		String uriStr = getURIString(params);
	    // For example, "a/b/c/d/domainContent" splits into five parts, with the resource name at
	    // index 4.
	    String[] uriSegments = uriStr.split("/");
	    if(uriSegments.length != 5){	    	
	    	if(logger.isLoggable(Level.FINEST)) {
	    	  logger.logp(Level.FINEST, CLASSNAME, "create", "URI not supported!");
	    	}
	    	// The error is written to the response field rather than to properties, so the caller
	    	// still receives an empty map.
	    	ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E",this.getLocale()), HttpURLConnection.HTTP_NOT_FOUND, response);  
	    	if(logger.isLoggable(Level.FINER)){
	            logger.exiting(CLASSNAME, "create", "return: " + properties);
	        }
			return properties;
	    }
	    String objTypeDomainVal = uriSegments[4];
	    if( objTypeDomainVal.equals("domainContent") ) {
	    	// Any actionType other than check, including a missing one, falls through to the full
	    	// import action.
	    	String actionType = (String)getQueryStringMap().get("actionType");
	    	if( "check".equals(actionType) ){
               String responseJSON = (String) new CheckImportDomainDocumentsAction(this).execute(params);
               // Both branches store the action's String result under the same responseJSON key.
               properties.put("responseJSON", responseJSON);
	    	} else{
		        String responseJSON = (String) new ImportDomainDocumentsAction(this).execute(params);
		        properties.put("responseJSON", responseJSON);
		    }
	    }else {
        	if(logger.isLoggable(Level.FINEST)) {
        	  logger.logp(Level.FINEST, CLASSNAME, "create", "URI not supported!");
        	}
        	ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E",this.getLocale()), HttpURLConnection.HTTP_NOT_FOUND, response);
        }           	
    	if(logger.isLoggable(Level.FINER)){
            logger.exiting(CLASSNAME, "create", "return: " + properties);
        }
        return properties;
    }

	@SuppressWarnings("rawtypes")
	@Override
	protected Map delete(Map params) {
	    if(logger.isLoggable(Level.FINER)){
	            logger.entering(CLASSNAME, "delete");
	    }
	      		
		// No work is done here, so an empty map is always returned.
		Map properties = new HashMap();
		
		 
	    if(logger.isLoggable(Level.FINER)){
	            logger.exiting(CLASSNAME, "delete", "return: " + properties);
	    }
	    return properties;
	    
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected Map update(Map params) throws DataAccessException, SQLException {
		 if(logger.isLoggable(Level.FINER)){
	            logger.entering(CLASSNAME, "update");
	    }
		
		// Like delete, this returns an empty map without touching any data.
		Map properties = new HashMap();
		
		if(logger.isLoggable(Level.FINER)){
	            logger.exiting(CLASSNAME, "update", "return: " + properties);
	    }
	    return properties;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected Map retrieve(Map params) throws DataAccessException, SQLException {
		if(logger.isLoggable(Level.FINER)){
            logger.entering(CLASSNAME, "retrieve");
    	}
		Map properties = new HashMap();
		String uriStr = getURIString(params);
	    String[] uriSegments = uriStr.split("/");
	    
	    // Five segments mean a request for all domain content; six mean a single document whose id
	    // sits at index 4, just before the resource name at index 5.
	    if(uriSegments.length == 5){    		
	    	String resourceType = uriSegments[4];
	    	if(resourceType.equals("domainContent")){
	    		//get all domain document content
	    		String responseJSON = (String) new ExportDomainDocumentsAction(this).execute(params);
	        	properties.put("responseJSON", responseJSON);
	    	}else {
	    		if(logger.isLoggable(Level.FINEST)) {
	    	      logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
	    	    }
	    	    ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E",this.getLocale()), HttpURLConnection.HTTP_NOT_FOUND, response);
	    	}
	    }else if(uriSegments.length == 6){
			String docId = uriSegments[4];
			// The id is stored on this handler before the export action, which is given this
			// handler, runs.
			setDocId(docId);
			String resourceType = uriSegments[5];
			if(resourceType.equals("domainContent")){
				//get domain document
				String responseJSON = (String) new ExportDomainDocumentsAction(this).execute(params);
		        properties.put("responseJSON", responseJSON);		
			}else {
				if(logger.isLoggable(Level.FINEST)) {
				  logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
				}
				ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E",this.getLocale()), HttpURLConnection.HTTP_NOT_FOUND, response);
			}
		}else {
	    	if(logger.isLoggable(Level.FINEST)) {
	    	  logger.logp(Level.FINEST, CLASSNAME, "retrieve", "URI not supported!");
	    	}
	    	ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2001E",this.getLocale()), HttpURLConnection.HTTP_NOT_FOUND, response);
	    }
	    
	    if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "retrieve");
		}
		return properties;
	}
	/**
	 * Removes at most one leading slash, so "/a/b" and "a/b" split the same way. Without this, the
	 * split would yield an empty first segment and every index would shift by one. A missing
	 * requestUri throws NullPointerException at startsWith.
	 */
	private String getURIString(Map params) {
	    String uriStr = (String) params.get("requestUri");
	    	    
	    if (uriStr.startsWith("/")) {
	    	uriStr = uriStr.substring(1);
	    }
	   
	    return uriStr;
	}

}
