/*
 * Creates a project from the JSON payload of a request and answers with the new project's id and
 * default branch id. execute builds a Project through ProjectFactory, passes it to
 * validateRequest, then has the repository service create it. The ids are read from the project
 * object after that call. Results and errors are written into the returned JSON object rather than
 * onto an HTTP response.
 */
package com.ibm.bscape.rest.handler.action.lifecycle;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.exception.InvalidRequestException;
import com.ibm.bscape.objects.lifecycle.Project;
import com.ibm.bscape.objects.lifecycle.ProjectFactory;
import com.ibm.bscape.repository.service.impl.RepositoryServiceFactory;
import com.ibm.bscape.rest.handler.RestHandler;
import com.ibm.bscape.rest.handler.action.AbstractAction;
import com.ibm.bscape.rest.util.ResponseStatusHelper;
import com.ibm.json.java.JSONObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateProjectAction extends AbstractAction {
    private static final String CLASSNAME = CreateProjectAction.class.getName();

    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    public CreateProjectAction() {
        super();
    }

    /**
     * Creates a new instance of CreateProjectAction.
     * 
     * @param h The handler where this action is being executed.
     */
    public CreateProjectAction(RestHandler h) {
        super(h);
    }

    /**
     * <p>Create a Project based on http request info. The params map contains request info:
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
            Project project = ProjectFactory.create((JSONObject)params.get("payload")); //$NON-NLS-1$

            // validate request
            validateRequest(project);

            // create Project
            RepositoryServiceFactory.getInstance().createProject(project);

            JSONObject payload = new JSONObject();
            // 201 marks the creation; the status and the two ids share the object stored under
            // payload in resp.
            ResponseStatusHelper.setOkResultStatus(payload, 201, "Project has been created successfully."); //$NON-NLS-1$
            // Read after createProject, so they reflect what the project object holds once the
            // repository has stored it.
            payload.put("projectId", project.getUUID());
            payload.put("branchId", project.getDefaultBranchId()); //$NON-NLS-1$
            resp.put("payload", payload); //$NON-NLS-1$
        } catch (InvalidDataFormatException e) {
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
            // The exit trace serialises the whole response, but only when FINER is enabled.
            logger.exiting(CLASSNAME, "execute", "return: " + resp.toString());
        }
        return resp;
    }

    private void validateRequest(Project project)
            throws BScapeException {
    }
}
