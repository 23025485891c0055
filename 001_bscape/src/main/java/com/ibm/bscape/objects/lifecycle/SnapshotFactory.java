/*
 * Builds Snapshot beans either from a client JSON payload or as default snapshots, taking project,
 * branch, creator and organisation from the current application context rather than from the
 * payload. createDefaultSnapshot also writes the new snapshot's id and sequence into that context
 * as the branch tip. createSnapshotByPOAction builds on it, replacing the sequence with one
 * obtained from SnapshotSyncAccessBean and writing that back to the context. The context must be
 * populated before any of these methods run.
 */
package com.ibm.bscape.objects.lifecycle;

import com.ibm.bscape.exception.InvalidDataFormatException;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.repository.db.lifecycle.SnapshotSyncAccessBean;
import com.ibm.bscape.rest.context.ApplicationContextFactory;
import com.ibm.bscape.rest.util.UIDGenerator;
import com.ibm.json.java.JSONObject;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This factory create different types of Snapshots
 * 
 */
public class SnapshotFactory {
    private static final String CLASSNAME=SnapshotFactory.class.getName();
    
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);
    
    /**
     * Public and non-final, so any code can change it; createDefaultSnapshot reads it at call time
     * as the starting sequence, which is 10 unless reassigned.
     */
    public static int SNAPSHOT_INTERVAL = 10;
    
    /**
     * create a Snapshot object based on JSON object
     * 
     * @param newSnapshot
     * @return
     * @throws InvalidDataFormatException
     */
    public static Snapshot create(JSONObject newSnapshot) throws InvalidDataFormatException{
        final String METHODNAME="create(JSONObject payload)";
        if (logger.isLoggable(Level.FINER)){logger.entering(CLASSNAME,METHODNAME,"json: "+newSnapshot.toString());}
        // The fields sit under a nested snapshot key, e.g. {"snapshot":{"name":"a","desc":"b"}};
        // if that key is absent, snapshotData is null and the next containsKey call throws
        // NullPointerException.
        JSONObject snapshotData = (JSONObject) newSnapshot.get("snapshot");
        Snapshot snapshot = new Snapshot();
       
        // A client-supplied id is kept as is; otherwise a fresh id without prefix is generated.
        // This method never sets the snapshot sequence, so it stays 0.
        if(snapshotData.containsKey("id")){
            snapshot.setUUID((String)snapshotData.get("id"));
        }else{
            snapshot.setUUID(UIDGenerator.getUIDWithoutPrefix());
        }
        
        snapshot.setProjectId(ApplicationContextFactory.getInstance().getAppContext().getProjectId());
        snapshot.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());
        
        snapshot.setCreatorDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        snapshot.setCreatorCN(ApplicationContextFactory.getInstance().getAppContext().getUserName());
        snapshot.setName((String)JSON2JavaBeanHelper.getMandatoryProperty(snapshotData, "name", "snapshot"));
        snapshot.setDescription((String)JSON2JavaBeanHelper.getMandatoryProperty(snapshotData, "desc", "snapshot"));
        snapshot.setCreationDate(new Timestamp(System.currentTimeMillis()));
        // isPublic is applied only when it is present and an actual Boolean, so a string such as
        // "true" is ignored and the default false stays.
        if(snapshotData.containsKey("isPublic") && (snapshotData.get("isPublic") instanceof Boolean)){
            snapshot.setPublic((Boolean)snapshotData.get("isPublic"));
        }
        
        snapshot.setOrgDN(ApplicationContextFactory.getInstance().getAppContext().getOrgDN());
        if (logger.isLoggable(Level.FINER)){logger.exiting(CLASSNAME, METHODNAME);}
        return snapshot;
    }
    
    
    /**
     * create default Snapshot. Snapshot sequence will be set
     * to SNAPSHOT_INTERVAL. Branch tip snapshot ref will be set to UUID
     * of new snapshot, tip snapshot seq number will be set to its seq number.
     * 
     * @return Snapshot
     */
    public static Snapshot createDefaultSnapshot(){
        final String METHODNAME="createDefaultSnapshot()";
        if (logger.isLoggable(Level.FINER)){logger.entering(CLASSNAME,METHODNAME);}
        
        Snapshot snapshot = new Snapshot();        
        snapshot.setUUID(UIDGenerator.getUIDWithoutPrefix());
        snapshot.setSnapshotSeq(SNAPSHOT_INTERVAL);
        // The new snapshot becomes the branch tip in the shared context, with sequence
        // SNAPSHOT_INTERVAL, before the rest of the bean is filled.
        ApplicationContextFactory.getInstance().getAppContext().setTipSnapshotId(snapshot.getUUID());      
        ApplicationContextFactory.getInstance().getAppContext().setTipSnapshotSeq(snapshot.getSnapshotSeq());
        snapshot.setProjectId(ApplicationContextFactory.getInstance().getAppContext().getProjectId());
        snapshot.setBranchId(ApplicationContextFactory.getInstance().getAppContext().getBranchId());
        snapshot.setCreatorDN(ApplicationContextFactory.getInstance().getAppContext().getUserDN());
        snapshot.setCreatorCN(ApplicationContextFactory.getInstance().getAppContext().getUserName());                       
        snapshot.setCreationDate(new Timestamp(System.currentTimeMillis()));                 
        
        snapshot.setOrgDN(ApplicationContextFactory.getInstance().getAppContext().getOrgDN());
        if (logger.isLoggable(Level.FINER)){logger.exiting(CLASSNAME, METHODNAME);}
        return snapshot;
    }
    
    /**
     * create a default snapshot whose seq is requested through
     * SnapshotSyncAccessBean. branch tip snapshot seq will be set to new snapshot seq.
     * 
     * @return new Snapshot
     * @throws SQLException 
     */
    public static Snapshot createSnapshotByPOAction() throws SQLException{
        final String METHODNAME="createSnapshotByPOAction";
        if (logger.isLoggable(Level.FINER)){logger.entering(CLASSNAME,METHODNAME);}
        
        // The default snapshot has already written its id and interval sequence to the context as
        // the tip; the lines below overwrite only the sequence, in the snapshot and the context
        // alike, so both stay equal. If syncSnapshotUpdate throws SQLException, the context keeps
        // the tip sequence set by createDefaultSnapshot.
        Snapshot snapshot = createDefaultSnapshot();
        SnapshotSyncAccessBean snapshotSync = new SnapshotSyncAccessBean();
        snapshot.setSnapshotSeq(snapshotSync.syncSnapshotUpdate());
        ApplicationContextFactory.getInstance().getAppContext().setTipSnapshotSeq(snapshot.getSnapshotSeq());
        
        if (logger.isLoggable(Level.FINER)){logger.exiting(CLASSNAME, METHODNAME);}
        return snapshot;
    }
    
}
