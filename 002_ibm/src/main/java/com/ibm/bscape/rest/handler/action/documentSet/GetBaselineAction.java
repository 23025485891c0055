/*
 * Fetches a stored baseline of a document set and writes its raw data straight into the HTTP
 * response. The set id comes from getDocSetId, and an optional "version" query parameter selects a
 * specific version; a blank or non-numeric version falls back to the latest one. The lookup runs
 * inside a transaction that is committed before the data is written. A missing id gives 400, a
 * missing baseline 404 and any other failure 500, and the finally block rolls back if the commit
 * was not reached.
 */
package com.ibm.bscape.rest.handler.action.documentSet;

import com.ibm.bscape.exception.DocumentNotExistException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.Baseline;
import com.ibm.bscape.repository.db.BaselineAccessBean;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.XMLAbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class GetBaselineAction extends XMLAbstractAction {
    private static final String CLASSNAME = GetBaselineAction.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME);

    public GetBaselineAction() {
        super();
    }
    
    public GetBaselineAction(RestHandler restHandler) {
        super(restHandler);
    }

    @Override
    public String handle(Map props) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "handle");
        }

        String result = null;

        TransactionHandle handle = null;

        try {
            String docSetId = getDocSetId();
            // Only null is rejected here; a blank id is passed on to the lookup, and it ends as a
            // 404 if nothing matches.
            if (docSetId == null) {
                //No documentSet ID found 
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "handle", "no document set UUID found.");
                }
                throw new InvalidRequestException(Messages.getMessage("BCSP2011E", new Object[] { "docSetId" }, getLocale()));
            }

            // The version is optional and read as a raw string from the query map, so parsing
            // happens below.
            String version = (String)this.getQueryStringMap().get("version");

            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "start to get baseline: " + docSetId);
            }
           
            handle = TransactionManager.begin();
            
           
            Baseline baseline = null;
            BaselineAccessBean baseAccessBean = new BaselineAccessBean();
            // Absent or blank version, e.g. "" or "  ", means the latest baseline.
            if (version == null || version.trim().length() == 0) {
               
                baseline = baseAccessBean.getLatestVersion(docSetId);
            }
            else {                
                try {
                    // A numeric version such as "3" is looked up as retrieve(docSetId, 3L).
                    baseline = baseAccessBean.retrieve(docSetId, Long.parseLong(version));
                }
                catch (NumberFormatException ex) {
                    if (logger.isLoggable(Level.FINEST)) {
                        logger.logp(Level.FINEST, CLASSNAME, "handle", 
                                 "Invalid version number passed in:" + version + " to get the latest version instead");
                    }                     
                    baseline = baseAccessBean.getLatestVersion(docSetId); 
                }
            }

            // A null result from either lookup path means no baseline matches and becomes a 404
            // with BCSP4024E.
            if (baseline == null) {
                //baseline does not exist.
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.logp(Level.SEVERE, CLASSNAME, "handle", "no document set baseline found for: docSetId=" + docSetId + "/version="+ version );
                }
                throw new DocumentNotExistException(Messages.getMessage("BCSP4024E", getLocale()));
            }


            props.put("HTTP_REQUEST", request);
            props.put("HTTP_RESPONSE", response);
            props.put("timezoneoffset", new Integer(getTimezoneOffset()));
            props.put("directlyDump", "true");
            // The commit comes before the write, so a failure while writing lands in the generic
            // catch as a 500 with nothing left to roll back.
            TransactionManager.commit(handle);
            handle = null; //transaction committed
            
            
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, "handle", "finish getting baseline: " + docSetId);
            }
            // The stored data is sent as is, with no response-message wrapper around it.
            ResponseStatusHelper.writeToResponse(baseline.getData(), response);
            
        } catch (DocumentNotExistException ex) {
            ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_NOT_FOUND, response);
        } catch (InvalidRequestException ex) {
            ResponseStatusHelper.setErrorCode(ex.getMessage(), HttpServletResponse.SC_BAD_REQUEST, response);
        } catch (Exception e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "handle", e.getMessage(), e);
            }
            ResponseStatusHelper.setErrorCode(e.getMessage(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response);
        } finally {
            if (handle != null) {
                TransactionManager.rollback(handle);
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "handle");
        }
        return result;
    }

}
