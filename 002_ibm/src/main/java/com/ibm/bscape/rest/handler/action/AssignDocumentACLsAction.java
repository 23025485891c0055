/*
 * Handles a REST request that grants spaces read or edit access to the current document. execute
 * takes the acls array from payload.properties and reports malformed input as a 400 status.
 * addACLs opens a transaction, runs validateRequest over the whole array, writes one
 * DocumentACLAccessBean row per entry, and then commits. validateRequest makes one permission
 * check for the whole request: the edit check if any entry asks for edit, otherwise the read
 * check. Errors come back as JSON status objects, and the transaction is rolled back if commit is
 * not reached.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.DocumentACLAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Action class to assign document acls using the REST API.
 */
public class AssignDocumentACLsAction extends AbstractAction {

	private static final String CLASSNAME = AssignDocumentACLsAction.class
			.getName();

	protected static Logger logger = Logger.getLogger(CLASSNAME, (String)null);

	/**
	 * Constructs the assign document ACLs action with the given caller.
	 * 
	 * @param handler
	 *            the caller that requested the assign document ACLs action.
	 */
	public AssignDocumentACLsAction(RestHandler handler) {
		super(handler);
	}

	/**
	 * Executes the assign document ACLs action.
	 * 
	 *  @param inputs
	 *            the assign document ACLs action inputs.
	 *  @return the assign document ACLs action result.
	 *  
	 */
	@Override
	public JSONObject execute(JSONObject inputs) {

		final String METHODNAME = "execute";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}
		
        JSONObject result = new JSONObject();
        
        // May be null if the caller sent no userdn; it is passed on unchanged to the permission
        // check.
        String strUserDN = (String) inputs.get("userdn");
        JSONObject jsobjProps = null;

		// A missing payload and a payload without properties both reach the same 400 error below.
		JSONObject jsobjPayload = (JSONObject) inputs.get("payload");
		if (jsobjPayload != null) {
			jsobjProps = (JSONObject) jsobjPayload.get("properties");
		}
		if (jsobjProps == null) {
            ResponseStatusHelper.setErrorCode(result, 
                    Messages.getMessage("BCSP2019E", new Object []{"properties"}, getLocale()), 400);

		} else {
            try {
                // get mandatory fields
                Object acls = JSON2JavaBeanHelper.getMandatoryProperty(jsobjProps, "acls");
    			// The acls value must be present and must be a JSON array; a single object or a
    			// string gets BCSP2012E instead.
    			if ( acls instanceof JSONArray)
    			{
                    JSONArray aclsArray = (JSONArray) jsobjProps.get("acls");
                    // The result built so far is discarded and replaced by the full status object
                    // from addACLs.
                    result = addACLs(aclsArray, strUserDN); 
    			}
    			else
    			{
                    ResponseStatusHelper.setErrorCode(result,
                            Messages.getMessage("BCSP2012E", getLocale()), 400);        				
    			}
            } catch (InvalidDataFormatException ex){
                ResponseStatusHelper.setErrorCode(result, ex.getMessage(), 400);
            }
		}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME, "return: "
					+ result.toString());
		}
		
		return result;
	}

	
	/**
     * addACLs to the document 
     * 
     * @param acls - the acls json array
     * @param strUserDN - the dn of the user
     * @return the assign document ACLs action json result
     */
    private JSONObject addACLs(JSONArray acls, String strUserDN) {
        final String METHODNAME = "addACLs";
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME,"acls="+acls.toString()+"  docId="+getDocId());
        }

        JSONObject jsonResult = new JSONObject();
        TransactionHandle handle = null;
        // Validation runs after begin, so a failed permission or format check leaves handle set
        // and the finally block rolls back.
        try {
        	
            handle = TransactionManager.begin();
            // Every entry is checked before any row is created, so a bad third entry stops the
            // request before the first two are written. An empty array passes, runs only the read
            // check, creates nothing and still returns 200.
            validateRequest(acls, strUserDN);
            
            for (int i=0; i < acls.size(); i++)
            {
            	JSONObject acl = (JSONObject)acls.get(i);
            	String spaceId = (String) JSON2JavaBeanHelper.getMandatoryProperty(acl, "spaceId");
            	String strACLLevel = (String) JSON2JavaBeanHelper.getMandatoryProperty(acl, "acl_level");
            	
            	// 1 = edit, 0 = read
            	int acl_level=0;
                // Only the exact string "edit" maps to 1. For example "read", "Edit" and "EDIT"
                // all become 0 (read).
                if ("edit".equals(strACLLevel))
                {
                	acl_level = 1;
                }
                else
                {
                	acl_level = 0;
                }
            	//Create acl
                DocumentACLAccessBean acAB = new DocumentACLAccessBean();
                // Each entry adds a row for the current document and the given space; a failure
                // here skips commit, so earlier rows in this request are rolled back.
                acAB.create(getDocId() , spaceId, acl_level);
            }
            
            TransactionManager.commit(handle);
            // Clearing the handle after commit stops the finally block from rolling back work that
            // is already committed.
            handle = null;           

            ResponseStatusHelper.setOkResultStatus(jsonResult, 200, 
                    Messages.getMessage("BCSP2060S", getLocale()));

        } catch (DocumentAccessException ex) {
            // Permission failures from validateRequest are reported as 401, and missing spaceId or
            // acl_level values as 400.
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 401);
        } catch (InvalidDataFormatException ex) {
            ResponseStatusHelper.setErrorCode(jsonResult, ex.getMessage(), 400);
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, ex.getMessage(),
                        ex);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(jsonResult, ex);

        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME, " return: "
                    + jsonResult.toString());
        }
        return jsonResult;
    }

    /**
     * validateRequest
     * 
     * @param acls - the acls json array
     * @param strUserDN - the dn of the user
     * @throws SQLException
     * @throws InvalidDataFormatException
     * @throws DocumentAccessException
     */
    private void validateRequest(JSONArray acls, String strUserDN) throws SQLException, InvalidDataFormatException, DocumentAccessException {

        final String METHODNAME = "validateRequest";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHODNAME,"acls="+acls.toString()+"  strUserDN="+strUserDN);
        }

        // Becomes true if at least one entry asks for edit, so a mixed list of read and edit
        // entries gets the edit check.
        boolean needEditACL = false;
        for (int i=0; i < acls.size(); i++)
        {
        	JSONObject acl = (JSONObject)acls.get(i);
        	JSON2JavaBeanHelper.getMandatoryProperty(acl, "spaceId");
        	String strACLLevel = (String) JSON2JavaBeanHelper.getMandatoryProperty(acl, "acl_level");
            
            if ("edit".equals(strACLLevel))
            {
            	needEditACL = true;
            }
        }
        
        // Only one of the two checks runs; an edit request never also runs the read check here.
        if (needEditACL)
        {
        	//check if user has permission to assign edit
	        DocumentSecurityHelper.canAssignEditACL(getDocId(), strUserDN, getLocale());
        }
        else
        {
        	//check if user has permission to assign read
	        DocumentSecurityHelper.canAssignReadACL(getDocId(), strUserDN, getLocale());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHODNAME);
        }
    }
	
}
