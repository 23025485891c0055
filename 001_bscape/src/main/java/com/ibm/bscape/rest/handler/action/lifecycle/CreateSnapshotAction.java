/*
 * Creates a snapshot of a project from the request's JSON payload and returns its id and sequence
 * number. execute parses the payload through SnapshotFactory, runs validateRequest, has the
 * repository service create the snapshot, then reads snapshotId and snapshotSeq from the object.
 * Errors map to codes in the returned JSON: 400 for bad data or a rejected request, 401 for a data
 * access exception, and a general status for other BScapeExceptions.
 */
package com.ibm.bscape.rest.handler.action.lifecycle;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.DataAccessException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.Snapshot;
import com.ibm.bscape.objects.lifecycle.SnapshotFactory;
import com.ibm.bscape.repository.service.impl.ProjectManager;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.repository.service.impl.SnapshotManager;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateSnapshotAction extends AbstractAction {
    private static final String CLASSNAME = CreateSnapshotAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public CreateSnapshotAction() {
        super();
    }

    /**
     * Creates a new instance of CreateSnapshotAction.
     * 
     * @param h The handler where this action is being executed.
     */
    public CreateSnapshotAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>Create a snapshot based on http request info. The params map contains request info:
     * payload</p>
     * 
     * @param params request info contains payload
     */
    public JSONObject execute(Map params) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "execute");
        }
        JSONObject resp = new JSONObject();

        try {
            // parse request
            Snapshot snapshot = SnapshotFactory.create((JSONObject)params.get("payload")); //$NON-NLS-1$

            // validate request
            validateRequest(snapshot);

            // create snapshot
            RepositoryServiceFactory.getInstance().createSnapshot(snapshot);

            JSONObject payload = new JSONObject();
            ResponseStatusHelper.setOkResultStatus(payload, 201, "Snapshot has been created successfully."); //$NON-NLS-1$
            // Both values are read after createSnapshot; snapshotSeq is taken from the object, not
            // computed here.
            payload.put("snapshotId", snapshot.getUUID());
            payload.put("snapshotSeq", snapshot.getSnapshotSeq()); //$NON-NLS-1$
            resp.put("payload", payload); //$NON-NLS-1$
        } catch (InvalidDataFormatException e) {
            ResponseStatusHelper.setErrorCode(resp, e.getMessage(), 400);
        } catch (InvalidRequestException e) {
            ResponseStatusHelper.setErrorCode(resp, e.getMessage(), 400);
        } catch (DataAccessException e) {
            ResponseStatusHelper.setErrorCode(resp, e.getMessage(), 401);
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
     * The checks run in order and stop at the first failure. The project id must be valid, the
     * caller needs edit access to that project, and the name must not already be in use.
     */
    private void validateRequest(Snapshot snapshot)
            throws BScapeException {
        // validate project
        ProjectManager.validateProjectId(snapshot.getProjectId());
    	
        // user has edit access to the project
        ProjectManager.checkEditAccess(snapshot.getProjectId());

        // Uniqueness is checked by name alone, with no project id passed. A duplicate throws
        // InvalidRequestException, which execute turns into 400 with the quoted name in the
        // message.
        if (SnapshotManager.isNameDuplicated(snapshot.getName())) {
            throw new InvalidRequestException("The snapshot name (\"" + snapshot.getName() + "\") should be unique."); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
