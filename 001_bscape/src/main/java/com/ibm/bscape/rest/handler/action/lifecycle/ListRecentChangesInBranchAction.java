/*
 * Returns one page of recently changed versions in the branch of the current application context.
 * execute first requires edit access to the context's project. It then builds a PaginationRequest
 * from the firstRow and lastRow query parameters and asks the repository for recent changes in the
 * context's branch. Each POVersion is serialised into a histories array alongside the total row
 * count. The project and branch ids come from the shared ApplicationContextFactory instance, not
 * from params, so execute depends on that context being set up for the request.
 */
package com.ibm.bscape.rest.handler.action.lifecycle;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.POVersion;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.service.impl.ProjectManager;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListRecentChangesInBranchAction extends AbstractAction {

    private static final String CLASSNAME = ListRecentChangesInBranchAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public ListRecentChangesInBranchAction() {
        super();
    }

    /**
     * Creates a new instance of ListRecentChangesInBranchAction.
     * 
     * @param h The handler where this action is being executed.
     */
    public ListRecentChangesInBranchAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>List recent changes in the branch of the current application context. Requires edit
     * access to the current project. Paging is taken from the firstRow and lastRow query parameters.</p>
     * 
     * @param params request info
     */
    public JSONObject execute(Map params) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject resp = new JSONObject();

        // The access check comes before pagination parsing, so a caller without edit access is
        // refused even when firstRow or lastRow are malformed.
        try {
            // validate request
        	ProjectManager.checkEditAccess(ApplicationContextFactory.getInstance().getAppContext().getProjectId()) ;

            // get first/last rows
            PaginationRequest pr = parsePaginationInfo();

            // list recent changes
            PaginationResult paginationResult = RepositoryServiceFactory.getInstance().listRecentChangedPOs(
            		ApplicationContextFactory.getInstance().getAppContext().getBranchId(),
                                                                                      pr);

            // The cast is unchecked; the element type depends on listRecentChangedPOs, whose page
            // was fetched for the context's branch id.
            List<POVersion> changeList = (List<POVersion>) paginationResult.getData();

            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, 200, "Histories have been retrieved successfully."); //$NON-NLS-1$

            JSONArray jsonArray = new JSONArray();
            // Each version is serialised with its own toJSON, keeping the repository's order.
            for (POVersion change : changeList) {
                jsonArray.add(change.toJSON());
            }
            payload.put("histories", jsonArray); //$NON-NLS-1$
            // totalRows comes from the PaginationResult rather than from jsonArray.size(), so it
            // can exceed the number of histories in this page.
            payload.put("totalRows", paginationResult.getTotalRows()); //$NON-NLS-1$

            resp.put("payload", payload); //$NON-NLS-1$
        } catch (InvalidDataFormatException e) {
            // Bad paging input and rejected requests give 400. Other BScapeExceptions are logged
            // at SEVERE and mapped by setGeneralThrowableStatus.
            ResponseStatusHelper.setErrorCode(resp, e.getMessage(), 400);
        } catch (InvalidRequestException e) {
            ResponseStatusHelper.setErrorCode(resp, e.getMessage(), 400);
        } catch (BScapeException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(resp, e);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + resp.toString());
        }
        return resp;
    }

    /**
     * Works the same way as in the project list: raw query strings go to
     * BScapeHelper.parsePaginationInfo, and any BScapeException it throws reaches execute's catch
     * clauses.
     */
    private PaginationRequest parsePaginationInfo()
            throws BScapeException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "parsePaginationInfo"); //$NON-NLS-1$
        }

        String firstRow = (String)getQueryStringMap().get("firstRow"); //$NON-NLS-1$
        String lastRow = (String)getQueryStringMap().get("lastRow"); //$NON-NLS-1$

        PaginationRequest pr = BScapeHelper.parsePaginationInfo(firstRow, lastRow);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "parsePaginationInfo", //$NON-NLS-1$
                           "firstRow: " + pr.getFirstRow() + " lastRow: " + pr.getLastRow());
        }
        return pr;
    }
}
