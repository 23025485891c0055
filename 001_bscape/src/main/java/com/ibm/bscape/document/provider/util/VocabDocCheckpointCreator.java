/*
 * Checkpoint creation for vocabulary documents: the inherited DefaultCheckpointCreator behaviour
 * applies, except that the cache step is replaced by an empty method.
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
	 * vocabulary documents keep no document cache
	 */
	public void createDocumentCache(String docId, long newDocVersion, int maxVersion) throws DocumentAccessException, SQLException, IOException, UnsupportedEncodingException {
		// Only entry and exit are logged; nothing is written for any docId or version.
		if(logger.isLoggable(Level.FINER)){
			logger.entering(CLASSNAME, "createDocumentCache");
		}
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(CLASSNAME, "createDocumentCache");
		}
	}


}
