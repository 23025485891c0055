/*
 * Declares reverting a document to an earlier version, with preAction and postAction around revert
 * and a raw map shared between them. revert gets a filter history and the top version as
 * DocumentHistory values, plus user, agent, source and template strings.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;
import com.ibm.bscape.exception.DuplicateKeyException;
import com.ibm.bscape.exception.RemoteRestCallException;
import com.ibm.bscape.objects.DocumentHistory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Map;

public interface IDocumentRevertor {
    
    public void preAction(Map map) throws SQLException, IOException, RemoteRestCallException;

    public void postAction(Map map) throws SQLException, IOException, RemoteRestCallException;
        
    public void revert(Map map, String uuid, String spaceId,
            DocumentHistory filter, DocumentHistory topVersion, String username, String agent, String strCreateFrom, String template)
            throws SQLException, DocumentAccessException, IOException,
            RemoteRestCallException, UnsupportedEncodingException,
            DuplicateKeyException ;

    /**
     * Takes both ends of the revert as fromVersion and toVersion.
     */
    public void revertDocumentCache(Map map, String uuid, long fromVersion,
            long toVersion) throws SQLException, IOException;

}
