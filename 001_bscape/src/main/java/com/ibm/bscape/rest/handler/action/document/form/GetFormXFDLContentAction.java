/*
 * Serves the stored XFDL form content of one document in a space. handle rejects a request that
 * has no space id, then opens a transaction. Inside it, an ACL check resolves the document version
 * the caller may read, and that version and the HTTP response go to UserTaskUIAccessBean. Each
 * failure becomes an HTTP error code on the response, and the finally block rolls back any
 * transaction that was not committed.
 */
package com.ibm.bscape.rest.handler.action.document.form;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.repository.db.UserTaskUIAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.handler.action.util.DocumentSecurityHelper;
import com.ibm.bscape.rest.handler.action.util.DocumentVersion;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetFormXFDLContentAction extends XMLAbstractAction {

    private static final String CLASSNAME = GetFormXFDLContentAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    public static final String COPYRIGHT = "(C) Copyright Example Vendor 2006, 2011."; //$NON-NLS-1$
    
    /**
     * Creates a new instance of GetFormXFDLContentAction.
     * 
     * @param h
     *            The handler where this action is being executed.
     */
    public GetFormXFDLContentAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>Get form XFDL Content. The params map contains request info: userdn.</p>
     * 
     * @param params request map contains userdn
     */
    public String handle(Map params) {
        // The entry trace string is built only when FINER logging is on, so normal requests pay
        // nothing for it.
        if (logger.isLoggable(Level.FINER)) {
            String m = "get FORM XFDL: " + getDocId() + " space: " + getSpaceId();
            logger.entering(CLASSNAME, "execute", m);
        }
        // Stays null on every path: the form content and any error reach the client through
        // response, not through the return value.
        String result=null;
        TransactionHandle ht = null;
        // userdn comes from the caller's map and is passed to the ACL lookup; a missing entry
        // gives null here.
        String userdn = (String)params.get("userdn"); //$NON-NLS-1$
        try {
            // Checked before the transaction starts, so a missing space id gives a 400 without any
            // database work.
            if(getSpaceId()==null){
                String msg = Messages.getMessage("BCSP2011E", new Object[]{"spaceId"}, getLocale()); //$NON-NLS-1$ //$NON-NLS-2$
                throw new InvalidRequestException(msg);
            }
            
            // Begun before the ACL lookup so the version check and the content read run in the
            // same transaction.
            ht = TransactionManager.begin();
            
            // check document and space access authority
            DocumentVersion pv = DocumentSecurityHelper.getDocVersionByACL(0,
                                                             getDocId(),
                                                             getSpaceId(),
                                                             userdn,
                                                             request.getLocale(),
                                                             isSiteAdmin());
            
            // The version found by the ACL check, not simply the latest one, is what the access
            // bean is given to read the XFDL for.
            UserTaskUIAccessBean ib = new UserTaskUIAccessBean();
            ib.getTurboFormXFDL(getDocId(), pv, response);

            // Clearing ht after commit tells the finally block there is nothing left to roll back.
            TransactionManager.commit(ht);
            ht = null;
        } catch (InvalidRequestException e) {
            // Known failures map to codes: 400 for a bad request, 404 for an unknown document with
            // a message built from the doc id, and 401 when the ACL check denies access.
            ResponseStatusHelper.setErrorCode(e.getMessage(), 400, response);
        } catch (DocumentNotExistException e) {
            ResponseStatusHelper.setErrorCode(Messages.getMessage("BCSP2007E", new Object[]{getDocId()}, getLocale()), //$NON-NLS-1$ 
                                404, 
                                response);
        } catch (DocumentAccessException e) {
            ResponseStatusHelper.setErrorCode(e.getMessage(), 401, response);
        } catch (SQLException e) {
            // SQL errors and any other exception are logged at SEVERE with their stack trace and
            // reported as 500.
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), 500, response);
        }catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), 500, response);
        }finally {
            // if we still have a transaction, kill it.
            if (ht != null)
                TransactionManager.rollback(ht);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute");
        }
        return result;
    }
    
}
