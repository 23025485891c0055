/*
 * Creates the resource entry that places a PO's current version at the tip of the context's
 * branch.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.model.PO;
import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ResourceFactory {
    private static final String CLASSNAME = ResourceFactory.class.getName();
    protected static Logger logger = Logger.getLogger (CLASSNAME, null);

    public static Resource createResourceForBranchTip (PO poObj) {
        if (logger.isLoggable (Level.FINER)) {
            logger.entering (CLASSNAME, "createResourceForBranchTip");
        }

        Resource newResource = new Resource ();
        // The group id is the context's branch id, so every tip resource of one branch shares that
        // id as its group.
        newResource.setResGrpId (ApplicationContextFactory.getInstance ().getAppContext ().getBranchId ());
        newResource.setProjectId (ApplicationContextFactory.getInstance ().getAppContext ().getProjectId ());
        newResource.setBranchId (ApplicationContextFactory.getInstance ().getAppContext ().getBranchId ());
        newResource.setPoId (poObj.getUUID ());
        newResource.setPoType (poObj.getPOType ());
        // Takes the PO's current version id, then marks the resource public unconditionally.
        newResource.setPoVersionId (poObj.getPOVersionId ());
        newResource.setPublic (true);

        if (logger.isLoggable (Level.FINER)) {
            logger.exiting (CLASSNAME, "createResourceForBranchTip");
        }
        return newResource;

    }

}
