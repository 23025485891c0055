/*
 * Builds a POVersion for an action on a PO within a given snapshot. Project, branch and user come
 * from the application context, and the identity, name and version ids come from the PO.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.model.PO;
import com.ibm.bscape.rest.context.ApplicationContextFactory;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class POVersionFactory {
    private static final String CLASSNAME = POVersionFactory.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    public static POVersion create(PO poObj, POActionType poAction, Snapshot snapshotObj) {
        if (logger.isLoggable (Level.FINER)) {
            logger.entering(CLASSNAME, "create(PO poObj, POActionType poAction)");
        }
        
        POVersion newPOVersion = new POVersion();
        newPOVersion.setProjectId(ApplicationContextFactory.getInstance().getAppContext().getProjectId());
        newPOVersion.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());

        // poAction must be non-null since equals is called on it. Deleted closes the version at
        // the sequence it opens, so snapshot sequence 12 gives startSeq 12 and endSeq 12. Every
        // other action leaves endSeq null, keeping the version open.
        if (poAction.equals(POActionType.Deleted)) {
            newPOVersion.setEndSeq(snapshotObj.getSnapshotSeq());
        } else {
            newPOVersion.setEndSeq(null);
        }
        
        newPOVersion.setStartSeq(snapshotObj.getSnapshotSeq());
        
        newPOVersion.setSnapshotId(snapshotObj.getUUID());
        newPOVersion.setPoAction(poAction);
        newPOVersion.setPoId(poObj.getUUID());
        newPOVersion.setPoType(poObj.getPOType());
        newPOVersion.setPoName(poObj.getName());
        newPOVersion.setPoDesc(poObj.getDescription());
        newPOVersion.setUserDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        newPOVersion.setUserName(ApplicationContextFactory.getInstance().getAppContext().getUserName());
        newPOVersion.setCreationDate(new Timestamp (System.currentTimeMillis()));
        // history takes the PO's version id while poVersionId takes its PO version id; these are
        // two separate values read from the PO.
        newPOVersion.setHistory(poObj.getVersionId());
        newPOVersion.setPoVersionId(poObj.getPOVersionId());
        
        if (logger.isLoggable (Level.FINER)) {
            logger.exiting(CLASSNAME, "create(PO poObj, POActionType poAction)");
        }

        return newPOVersion;
    }
}
