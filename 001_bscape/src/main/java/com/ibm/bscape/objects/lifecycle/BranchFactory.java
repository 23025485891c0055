/*
 * Builds the default branch, named main, by copying the branch, project, tip snapshot, user and
 * organisation values out of the current application context into a new Branch.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BranchFactory {
    private static final String CLASSNAME = BranchFactory.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Creates the default "main" branch from the current application context.
     * @return the new branch
     */
    public static Branch createDefaultBranch () {
        if (logger.isLoggable (Level.FINER)) {
            logger.entering (CLASSNAME, "createDefaultBranch()");
        }

        // Nothing is generated here: the branch id is whatever the context holds, so the context
        // needs its branch and project ids in place first, as ProjectFactory.create writes them.
        Branch newBranch = new Branch ();
        newBranch.setUUID (ApplicationContextFactory.getInstance ().getAppContext ().getBranchId ());
        newBranch.setName ("main");
        newBranch.setProjectId (ApplicationContextFactory.getInstance ().getAppContext ().getProjectId ());
        newBranch.setTipSnapshotId (ApplicationContextFactory.getInstance ().getAppContext ().getTipSnapshotId ());
        newBranch.setTipSnapshotSEQ (ApplicationContextFactory.getInstance ().getAppContext ().getTipSnapshotSeq ());
        // The current user is recorded as both creator and last modifier, so a new branch starts
        // with identical creator and modifier fields.
        newBranch.setCreatorDN (ApplicationContextFactory.getInstance ().getAppContext ().getUserDN ());
        newBranch.setCreatorCN (ApplicationContextFactory.getInstance ().getAppContext ().getUserName ());
        // Creation and modification times come from two separate clock reads, so they can differ
        // slightly.
        newBranch.setCreationDate (new Timestamp (System.currentTimeMillis ()));
        newBranch.setModifierByUserDN (ApplicationContextFactory.getInstance ().getAppContext ().getUserDN ());
        newBranch.setModifierByUserCN (ApplicationContextFactory.getInstance ().getAppContext ().getUserName ());
        newBranch.setModifiedDate (new Timestamp (System.currentTimeMillis ()));
        newBranch.setOrgDN (ApplicationContextFactory.getInstance ().getAppContext ().getOrgDN ());
        if (logger.isLoggable (Level.FINER)) {
            logger.exiting (CLASSNAME, "createDefaultBranch()");
        }
        return newBranch;
    }
}
