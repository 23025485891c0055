/*
 * Overrides one inherited checkpoint step so that creating the document cache does no work beyond
 * FINER trace logging.
 */
package com.ibm.bscape.document.provider.util;

import com.ibm.bscape.exception.DocumentAccessException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VocabDocCheckpointCreator extends DefaultCheckpointCreator {

    private static final String CLASSNAME = VocabDocCheckpointCreator.class.getName();
    protected static Logger logger = Logger.getLogger(CLASSNAME, null);

    /**
     * Entry and exit logging are each guarded by a level check, so with FINER disabled the method
     * does nothing at all.
     */
    public void createDocumentCache(String uuid, long historyversion,
            int checkpointVersion) throws DocumentAccessException,
            SQLException, IOException, UnsupportedEncodingException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, "createDocumentCache");
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, "createDocumentCache");
        }
    }
}
