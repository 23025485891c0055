/*
 * Returns one page of the projects the caller can read, together with a total count. execute turns
 * the firstRow and lastRow query parameters into a PaginationRequest through parsePaginationInfo.
 * It then asks the repository for projects filtered by ACL and serialises each Project into a JSON
 * array. The payload carries that array under projects and the repository's row total under
 * totalRows.
 */
package com.ibm.bscape.rest.handler.action.lifecycle;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.Project;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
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

public class ListProjectsAction extends AbstractAction {
    private static final String CLASSNAME = ListProjectsAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);


    public ListProjectsAction() {
        super();
    }

    /**
     * Creates a new instance of ListProjectsAction.
     * 
     * @param h The handler where this action is being executed.
     */
    public ListProjectsAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>List projects that are with read access. Paging is taken from the firstRow and
     * lastRow query parameters.</p>
     * 
     * @param params request info
     */
    public JSONObject execute(Map params) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject resp = new JSONObject();

        try {
            // get first/last rows
            PaginationRequest pr = parsePaginationInfo();

            // list projects
            PaginationResult paginationResult = RepositoryServiceFactory.getInstance().getAllProjectsByACL(pr);
            // getData returns the page's rows. The cast to List<Project> is unchecked, so the
            // element type depends on getAllProjectsByACL.
            List<Project> projects = (List<Project>) paginationResult.getData();

            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, 200, "Projects has been retrieved successfully."); //$NON-NLS-1$

            JSONArray objs = new JSONArray();
            // The array keeps the order of the page returned by the repository.
            for (Project project : projects) {
                objs.add(project.toJSON());
            }
            payload.put("projects", objs); //$NON-NLS-1$
            // totalRows comes from the PaginationResult rather than from objs.size(), so it can
            // differ from the number of entries in this page.
            payload.put("totalRows", paginationResult.getTotalRows()); //$NON-NLS-1$

            resp.put("payload", payload); //$NON-NLS-1$
        } catch (InvalidDataFormatException e) {
            // Bad paging input and rejected requests give 400. Other BScapeExceptions are logged
            // and mapped by setGeneralThrowableStatus.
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
     * Reads both rows as raw strings from the query string and leaves parsing, defaults and range
     * checks to BScapeHelper. Any BScapeException thrown there reaches execute's catch clauses.
     */
    private PaginationRequest parsePaginationInfo()
            throws BScapeException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "parsePaginationInfo"); //$NON-NLS-1$
        }

        String firstRow = (String)getQueryStringMap().get("firstRow"); //$NON-NLS-1$
        String lastRow = (String)getQueryStringMap().get("lastRow"); //$NON-NLS-1$

        PaginationRequest pr = BScapeHelper.parsePaginationInfo(firstRow, lastRow);
        // The exit trace shows the parsed row values held in the PaginationRequest, not the raw
        // query strings.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "parsePaginationInfo", //$NON-NLS-1$
                           "firstRow: " + pr.getFirstRow() + " lastRow: " + pr.getLastRow());
        }
        return pr;
    }
}
