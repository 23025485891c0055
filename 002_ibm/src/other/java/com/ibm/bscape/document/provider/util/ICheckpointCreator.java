/*
 * Declares the steps a checkpoint creator supplies, most taking a raw map that carries request
 * data and intermediate results between calls. Implementations read and write shared keys there,
 * as when one step stores form bytes that a later step checks and consumes; createCheckpoint
 * returns a long.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Map;

public interface ICheckpointCreator {
    public void preAction(Map map) throws SQLException, IOException, RemoteRestCallException;
    
    public void postAction(Map map) throws SQLException, IOException, RemoteRestCallException;
    
    public void createDocumentCache(String uuid, long historyversion, int checkpointVersion) throws DocumentAccessException, SQLException, IOException, UnsupportedEncodingException;
        
    /**
     * Only this method takes a typed map, with String keys and Object values.
     */
    public boolean needToCreateCheckpoint(long checkpointVersion, Map<String, Object> info);
    
    public void miscellaneousAction(Map map) throws SQLException, IOException, RemoteRestCallException;
    
    public long createCheckpoint(Map map, String uuid, String strSpaceID, String userdn,
            String userCN, String strCreateFrom) throws SQLException, DocumentAccessException, IOException, RemoteRestCallException, UnsupportedEncodingException, DuplicateKeyException;

}
