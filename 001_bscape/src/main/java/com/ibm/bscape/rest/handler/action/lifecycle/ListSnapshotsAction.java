/*
 * Lists the named snapshots of the branch held in the current application context, one page at a
 * time. execute first reads firstRow and lastRow from the query string through
 * parsePaginationInfo. It then asks the repository service for that page and writes each snapshot
 * as JSON under payload.snapshots, along with payload.totalRows. Parsing and lookup failures
 * become error fields on the returned object instead of propagating, so the caller always gets a
 * JSON result.
 */
package com.ibm.bscape.rest.handler.action.lifecycle;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.Snapshot;
import com.ibm.bscape.objects.util.PaginationRequest;
import com.ibm.bscape.objects.util.PaginationResult;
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

import javax.servlet.http.HttpServletResponse;

/**
 * Get all the snapshots of the model.
 * 
 */
public class ListSnapshotsAction extends AbstractAction {
    private final static String CLASSNAME = ListSnapshotsAction.class.getName();
    /**
     * Class-wide logger named after this class and created with no resource bundle, so messages
     * are logged as given.
     */
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public ListSnapshotsAction() {
    }

    public ListSnapshotsAction(RestHandler handler) {
        super(handler);
    }

    @Override
    public JSONObject execute(Map map) {
        // The FINER guard skips entering and exiting records when tracing is off; on exit it also
        // avoids building json.toString() for nothing.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject json = new JSONObject();

        try {
            // Parse the pagination information
            PaginationRequest paginationRequest = parsePaginationInfo();
            // The branch id comes from the per-request application context, and the page bounds
            // are the ones parsed just above.
            PaginationResult paginationResult = RepositoryServiceFactory.getInstance().getAllNamedSnapshots(ApplicationContextFactory.getInstance().getAppContext()
                        .getBranchId(), paginationRequest);
            @SuppressWarnings("unchecked")
			List<Snapshot> snapshots = (List<Snapshot>)paginationResult.getData();
            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, HttpServletResponse.SC_OK, "Snapshots has been retrieved successfully.");
            JSONArray snapshotsJSON = new JSONArray();
            // An empty page still yields status 200, with an empty snapshots array.
            for (Snapshot snapshot : snapshots) {
                snapshotsJSON.add(snapshot.toJSON(true));
            }
            payload.put("snapshots", snapshotsJSON);
            payload.put("totalRows", paginationResult.getTotalRows());
            json.put("payload", payload);
        } catch (InvalidDataFormatException e) {
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (InvalidRequestException e) {
            ResponseStatusHelper.setErrorCode(json, e.getMessage(), HttpServletResponse.SC_BAD_REQUEST);
        } catch (BScapeException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASSNAME, "execute", e.getMessage(), e);
            }
            ResponseStatusHelper.setGeneralThrowableStatus(json, e);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "execute", "return: " + json.toString());
        }
        return json;
    }

    private PaginationRequest parsePaginationInfo() throws BScapeException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "parsePaginationInfo");
        }

        // Both bounds are passed as raw query strings, so a missing parameter reaches BScapeHelper
        // as null and that helper decides how to handle it.
        PaginationRequest paginationRequest = BScapeHelper.parsePaginationInfo((String) getQueryStringMap().get(
                    "firstRow"), (String) getQueryStringMap().get("lastRow"));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "parsePaginationInfo", "firstRow: " + paginationRequest.getFirstRow() + " lastRow: "
                        + paginationRequest.getLastRow());
        }
        return paginationRequest;
    }
}
