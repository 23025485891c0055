/*
 * Declares document creation in three stages, with preAction and postAction sharing a raw map.
 * createDocument receives that map plus the new Document and its space, user, path, timing and
 * stream settings.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.objects.Document;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;

public interface IDocumentCreator {
    public void preAction(Map map) throws SQLException, IOException, RemoteRestCallException;
    
    public void postAction(Map map) throws SQLException, IOException, RemoteRestCallException;

    /**
     * Takes the latest checkpoint number alongside the document whose cache is built.
     */
    public void createDocumentCache(Document docObject,
            long latestCheckpoint) throws SQLException, IOException;

    public void createDocument(Map map, String uuid, Document docOject, String spaceID,
            String userdn, String userCN, String createFrom, String docPath,
            long metaverCkptTime, long initialPos, String agent, boolean streamSupported)
        throws SQLException, DuplicateKeyException, IOException, RemoteRestCallException;
}
