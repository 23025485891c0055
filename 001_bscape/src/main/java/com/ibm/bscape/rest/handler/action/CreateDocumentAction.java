/*
 * Handles a request to create a new document in a space or folder and returns a JSON status
 * payload. The request is validated, either against project, branch and edit access or by
 * requiring a spaceId, and the document bean is built from the indexed request JSON. The bean's
 * lock fields are set from the edit mode. The document is then saved through the generic document
 * handler inside a transaction. createDocument offers the same save without a request context.
 */
package com.ibm.bscape.rest.handler.action;

import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.lifecycle.POActionType;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.service.impl.ProjectManager;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.context.ApplicationContext;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.util.DocumentUtil;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class CreateDocumentAction extends AbstractAction {

    private static final String CLASSNAME  = CreateDocumentAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public CreateDocumentAction() {
    	super();
    }
    
    public CreateDocumentAction(RestHandler handler) {
    	super(handler);
    }
    
    public JSONObject execute(Map contextData) {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }

        // Filled with either an error status or a payload holding the creation date, owner and PO
        // ids. It is returned in both cases.
        JSONObject result = new JSONObject();
        Document document = null;
        TransactionHandle tx = null;
        
        String userDN = (String) contextData.get("userdn");
        String userCN = (String) contextData.get("userCN");
        
        try {
           	
        	// Ensure the request has the payload
        	JSONObject jDoc = (JSONObject) contextData.get("payload");
        	// A request with no body is rejected with a 400 through the InvalidRequestException
        	// catch.
        	if (jDoc == null)
        	    throw new InvalidRequestException(Messages.getMessage("BCSP2010E", getLocale())); 

        	// Validate the parameters and values
			validateRequest();
			ApplicationContext appContext = ApplicationContextFactory.getInstance().getAppContext();
			String spaceId = appContext.getSpaceId();
			// By default the parent is the space itself. When a folderId is in the context, the
			// folder becomes the parent and the type changes to "folder". The space id is still
			// passed to saveDocument on its own.
			String spaceType ="space";
			String folderId = ApplicationContextFactory.getInstance().getAppContext().getFolderId();
			if (folderId != null) {
				spaceId = folderId;
				spaceType = "folder";
			}
			String orgDN = appContext.getOrgDN();
			
			boolean isShareEditEnabled = allowShareEdit();
			
			// Parse errors are caught right here and not rethrown, so document stays null. The
			// result then holds only the 400 and no transaction is started.
			try {
			    document = JSON2JavaBeanHelper.getDocumentFromIndexedJSON(RestHandler.toJSONObject(contextData));
			} catch (InvalidDataFormatException e) {
			    if (logger.isLoggable(Level.SEVERE))
			        logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
			    ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
			} catch (Exception e) {
			    if (logger.isLoggable(Level.SEVERE))
			        logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage());
                ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2012E", getLocale()), HttpServletResponse.SC_BAD_REQUEST);
			}
			
			// Properly handle the creation of the document
			if (document != null) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.logp(Level.FINEST, CLASSNAME, "execute", "start to create document: "+document.getUUID());
                }
                
				document.setOrgDN(orgDN);
				tx = TransactionManager.begin();
				
				// In pessimistic edit, a client that sends lockedByDN "true" asks to create the
				// document already locked by the current user, stamped with the current date. Any
				// other value, including null, leaves it unlocked. Shared edit never stores a
				// lock.
				if (!isShareEditEnabled) {
					// pessimistic edit
					if (document.getActivity().getLockedByDN() != null &&
							document.getActivity().getLockedByDN().equals("true")){
						document.getActivity().setLockedByDN(userDN);
						document.getActivity().setLockedByName(userCN);
						document.getActivity().setLockedDate(DateUtil.getCurrentISODate()); 
					} else {
						document.getActivity().setLockedByDN(null);
						document.getActivity().setLockedByName(null);
						document.getActivity().setLockedDate(null); 
					}
				} else {
					// optimistic edit
					document.getActivity().setLockedByDN(null);
					document.getActivity().setLockedByName(null);
					document.getActivity().setLockedDate(null); 
				}
				
				contextData.put("HTTP_REQUEST", request);
				contextData.put("HTTP_RESPONSE", response);
				contextData.put("timezoneoffset", new Integer(getTimezoneOffset() ));
				// site admin or not
				contextData.put("IS_SITE_ADMIN", isSiteAdmin());
				contextData.put("LOCALE", getLocale());
				// Document XML is built only when "wle.integration.enable" is set and parses as
				// true. A null result from getDocXML leaves DOC_XML out of the context.
				if (BScapeServerApp.getConfiguration("wle.integration.enable") != null && 
						       Boolean.parseBoolean(BScapeServerApp.getConfiguration("wle.integration.enable"))) {	
				    byte[] docXML = DocumentUtil.getDocXML(document, 100000L, contextData);
				    if (docXML != null)
				        contextData.put("DOC_XML", docXML);
				}

				// The PO action is set to Created before the save, so code that reads the
				// application context during the save sees it.
				ApplicationContextFactory.getInstance().getAppContext().setPoAction(POActionType.Created);
				DocumentProviderFactory.getInstance().getGenericDocHandler(
									"generic", document.getElementType())
						.saveDocument(contextData, document, appContext.getSpaceId(),userDN, userCN, 
                        spaceId, spaceType, orgDN, 0L, getLocale(),
                        "NEW_DOCUMENT");
				
				// DOC_XML is removed after the commit, so the byte array is not carried further in
				// the shared context map. This happens only on the success path.
				TransactionManager.commit(tx);
                contextData.remove("DOC_XML");
				// Cleared so the finally block does not roll back the committed work.
				tx = null;
				
		         if (logger.isLoggable(Level.FINEST)) {
		                logger.logp(Level.FINEST, CLASSNAME, "execute", "finish creating document: "+document.getUUID());
		         }
				
				JSONObject rp = new JSONObject();
	            ResponseStatusHelper.setOkResultStatus(rp, HttpServletResponse.SC_CREATED, 
	                    Messages.getMessage("BCSP2008S", getLocale()));
	            // The creation date is returned twice: localized for the caller's locale and
	            // timezone offset, and as a numeric time from DateUtil.getTime.
	            rp.put("creationDate", DateUtil.getLocalizedDateTime(
	            		document.getActivity().getCreationDate(), getLocale(), getTimezoneOffset()));
	            
	            rp.put("creationDateLong", DateUtil.getTime(document.getActivity().getCreationDate()));
	            rp.put("owner", userCN);
	            rp.put("poId", ApplicationContextFactory.getInstance().getAppContext().getPoId());
	            rp.put("poVersionId", ApplicationContextFactory.getInstance().getAppContext().getPoVersionId());
                 
	            result.put("payload", rp);
			}
	    } catch (DataAccessException e) {
	    	if (logger.isLoggable(Level.SEVERE)){
	    		logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
	    	}	        
	        ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_UNAUTHORIZED);
	    } catch (InvalidRequestException e) {
	        if (logger.isLoggable(Level.SEVERE))
	          logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
	        ResponseStatusHelper.setErrorCode(result, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
	    } catch (DuplicateKeyException e) {
	        if (logger.isLoggable(Level.SEVERE))
	            logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
	        // The duplicate key message is split on ": " and the parts become the message
	        // arguments. For example, "key: abc" gives the arguments "key" and "abc". The status
	        // is 500, not 400.
	        ResponseStatusHelper.setErrorCode(result, Messages.getMessage("BCSP2038E", e.getMessage().split(": "), getLocale()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	    } catch (Exception e) {
	         if (logger.isLoggable(Level.SEVERE))
	          logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
	     
	        e.printStackTrace();
	        ResponseStatusHelper.setGeneralThrowableStatus(result, e);
	    } finally {
	        // Reached on every exit, so an exception after begin always rolls back the
	        // transaction.
	        if (tx != null) {
	            TransactionManager.rollback(tx);
	        }
	    }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + result.toString());
        }
              
        return result;
        
    }
    
    /**
     * Creates a new document under the given space or folder through the generic document
     * provider, the same way execute does, for the actions that build the document themselves.
     */
    public void createDocument(String strSpaceId, Document document, String strUserDN, String strUserName,
            String parentId, String parentType, String strOrgDN) throws BScapeException, SQLException,
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Uses a new empty map as the context, so the handler gets none of the request, response,
        // locale or DOC_XML entries that execute adds.
        DocumentProviderFactory.getInstance().getGenericDocHandler("generic", document.getElementType())
                .saveDocument(new HashMap(), document, strSpaceId, strUserDN, strUserName,
                        parentId, parentType, strOrgDN, 0L, getLocale(), "NEW_DOCUMENT");
    }

    /**
     * In V3 mode, the project and branch ids are validated and edit access on the project is
     * checked, and no spaceId is needed. Otherwise spaceId is required. A folderId is validated in
     * both modes.
     */
    private void validateRequest() throws BScapeException {

    	ApplicationContext appCtx = ApplicationContextFactory.getInstance().getAppContext();

		if (ApplicationContextFactory.getInstance().isV3()) {
			ProjectManager.validateProjectId(appCtx.getProjectId());
			ProjectManager.validateBranchId(appCtx.getBranchId());
			ProjectManager.checkEditAccess(appCtx.getProjectId());	
		} else {
		    // spaceId must be present in the URL
			if (appCtx.getSpaceId() == null) {
		    	throw new InvalidRequestException(Messages.getMessage("BCSP2011E",
						new Object[] { "spaceId" }, getLocale()));
		    }
		}
		
		String folderId = appCtx.getFolderId();
		if (folderId != null) {
				ProjectManager.validateFolderId(folderId);
		}

    }
}
