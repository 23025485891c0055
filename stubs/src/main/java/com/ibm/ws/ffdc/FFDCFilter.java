/*
 * Stand-in for the application server's first-failure data capture filter (com.ibm.ws.ffdc):
 * the program hands it the exceptions it does not rethrow, and this one logs them through
 * java.util.logging.
 */
package com.ibm.ws.ffdc;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FFDCFilter {

	private static final Logger LOGGER = Logger.getLogger(FFDCFilter.class.getName());

	public static void processException(Throwable th, String sourceId, String probeId) {
		LOGGER.log(Level.WARNING, sourceId + " " + probeId, th);
	}

	public static void processException(Throwable th, String sourceId, String probeId, Object callerThis) {
		processException(th, sourceId, probeId);
	}
}
