package com.ibm.bscape.rest.logging;

import com.ibm.ws.ffdc.FFDCFilter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingUtil {
	/**
	 * Method calls bind tighter than +, so each intern() applies only to the literal just before
	 * it, not to the joined string.
	 */
	public static final String copyright = "Licensed Material - Property of Acme  5724-M22, 5724-M23, 5724-M24, 5724-L01, 5724-R31 "
			+ "(C) Copyright Acme  2008. All Rights Reserved. U.S. Government Users Restricted Rights - Use, duplication or disclosure "
			.intern() + "restricted by GSA ADP Schedule Contract with Acme.".intern();

	public final static String ENTRY = "Entry";
	public final static String EXIT = "Exit";
	
	/**
	* Report an exception using the WAS FFDC utility.
	* @param exc Exception to log
	* @param className originating class name from the exception
	* @param methodName originating method name from the exception
	* @param lineNumber originating line number of the exception
	*/
	public static void reportException(Throwable exc, String className, String methodName, int lineNumber){
		// FFDC source id is "className.methodName", e.g. "Foo" and "bar" give "Foo.bar". The line
		// number becomes the probe id as text, e.g. 42 gives "42".
		StringBuilder callingCode = new StringBuilder(className);
	    callingCode.append(".").append(methodName);
	    FFDCFilter.processException(exc, callingCode.toString(), String.valueOf(lineNumber));
	}
	
	/**
	 * Same as the overload above, but also hands FFDC the calling object so its state can go into
	 * the captured data.
	 */
	public static void reportException(Throwable exc, String className, String methodName, int lineNumber, Object callingObject){
		StringBuilder callingCode = new StringBuilder(className);
	    callingCode.append(".").append(methodName);
	    FFDCFilter.processException(exc, callingCode.toString(), String.valueOf(lineNumber), callingObject);
	}

	/**
	* Find the appropriate logger to log the exception or message.
	* @param object An object is passed in from the caller to access the getClass.getName()
	* @return the logger for the appropriate class
	*/
	public static Logger getLoggerFor(Object object) {
	    // The object must not be null. The logger is named after the runtime class, so a subclass
	    // instance gets the subclass's logger rather than the declaring class's.
	    return getLoggerFor(object.getClass().getName());
	}

	/**
	* Find the appropriate logger to log the exception or message.
	* @param className fully qualified class name
	* @return the logger for the class
	*/
	public static Logger getLoggerFor(String className) {
	    // Logger.getLogger returns the same instance for the same name, so repeated calls are
	    // cheap and share configuration.
	    return Logger.getLogger(className);
	}

	//Helper methods for logging.
	/**
	* Log a message using logger.info
	* @param logger  logger of choice to output the message
	* @param msg the message to output to the log
	*/
	public static void logInfo(Logger logger, String msg) {
	    // Every helper here needs a non-null logger and writes nothing unless the logger accepts
	    // the given level. The caller has already built the message by then, so the test only
	    // saves creating the log record.
	    if (logger.isLoggable(Level.INFO)) {
	        logger.info(msg);
	    }
	}
	
	/**
	* Log a message using logger.logp with info level
	* @param logger  logger of choice to output the message
	* @param className of the source class
	* @param methodName in the source class
	* @param msg String message to output to the log
	*/
	public static void logInfo(Logger logger, String className, String methodName, String msg) {
	    if (logger.isLoggable(Level.INFO)) {
	        logger.logp(Level.INFO, className, methodName, msg);
	    }
	}

	/**
	* Log a message using logger.warning
	* @param logger  logger of choice to output the message
	* @param msg the message to output to the log
	*/
	public static void logWarning(Logger logger, String msg) {
	    if (logger.isLoggable(Level.WARNING)) {
	        logger.warning(msg);
	    }
	}
	
	/**
	* Log a message using logger.logp with the warning level
	* @param logger  logger of choice to output the message
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param msg String message to output to the log
	*/
	public static void logWarning(Logger logger, String className, String methodName, String msg) {
	    if (logger.isLoggable(Level.WARNING)) {
	        logger.logp(Level.WARNING, className, methodName, msg);
	    }
	}

	/**
	* Log an error message using logger.severe
	* @param logger  logger of choice to output the message
	* @param msg the message to output to the log
	*/
	public static void logSevere(Logger logger, String msg) {
	    if (logger.isLoggable(Level.SEVERE)) {
	        logger.severe(msg);
	    }
	}

	/**
	* Log an error message using logger.logp with the severe level
	* @param logger  logger of choice to output the message
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param msg String message to output to the log
	*/
	public static void logSevere(Logger logger, String className, String methodName, String msg) {
	    if (logger.isLoggable(Level.SEVERE)) {
	        logger.logp(Level.SEVERE, className, methodName, msg);
	    }
	}

	/**
	* This log method is for an exception with a custom message.
	* @param logger  logger of choice to output the message
	* @param exc Exception to log
	* @param msg the message to output to the log
	*/
	public static void logException(Logger logger, Throwable exc, String msg) {
	    // The throwable goes in as the record's thrown value, so handlers can print its stack
	    // trace after the message.
	    if (logger.isLoggable(Level.SEVERE)) {
	        logger.log(Level.SEVERE, msg, exc);
	    }
	}

	/**
	* This log method is for an exception with a custom message.
	* @param logger  logger of choice to output the message
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param exc Exception to log
	* @param msg String custom text message to output to the log
	*/   
	public static void logSevere(Logger logger, String className, String methodName, Throwable exc, String msg) {
	    // Unlike logException, source class and method are given explicitly, not inferred from the
	    // call stack.
	    if (logger.isLoggable(Level.SEVERE)) {
	        logger.logp(Level.SEVERE, className, methodName, msg, exc);
	    }
	}

	/**
	* Log the entry and exit of a method at the fine level.
	* The logger is only called when the fine level is enabled.
	* @param logger Logger to use in the logging. 
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param entryOrExit An entry or exit message
	*/ 
	public static void logFine(Logger logger, String className, String methodName, String entryOrExit) {
	    // Nothing in this method adds entry or exit text. The caller's fourth argument is logged
	    // as is, e.g. ENTRY or EXIT.
	    if (logger.isLoggable(Level.FINE)) {
	        logger.logp(Level.FINE, className, methodName, entryOrExit);
	    }
	}

	/**
	* Log the entry and exit of a method at the finer level.
	* @param logger Logger to use in the logging. 
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param entryOrExit An entry or exit message
	*/ 
	public static void logFiner(Logger logger, String className, String methodName, String entryOrExit) {
	    if (logger.isLoggable(Level.FINER)) {
	        logger.logp(Level.FINER, className, methodName, entryOrExit);
	    }
	}

	/**
	* Log the entry and exit of a method at the finest level.
	* @param logger Logger to use in the logging. 
	* @param className of the logger entry
	* @param methodName of the logger entry point
	* @param entryOrExit written message to callback on the method parameters going in, or exiting out, of the method call
	*/ 
	public static void logFinest(Logger logger, String className, String methodName, String entryOrExit) {
	    if (logger.isLoggable(Level.FINEST)) {
	        logger.logp(Level.FINEST, className, methodName, entryOrExit);
	    }
	}

	/** Catch all logging method where the caller passes in the severity level.
	 * Note that the level to log at comes before the source class.
	 * 
	 * @param logger Logger to use in the logging.
	 * @param loggingLevel level to log the message at.
	 * @param className of the class making the logging call.
	 * @param methodName of the method making the logging call.
	 * @param msg the message to output to the log.
	 */
	public static void log(Logger logger, Level loggingLevel, String className, String methodName, String msg) {
		// The level goes before the class name, unlike the other helpers, where class comes first.
		if (logger.isLoggable(loggingLevel)) {
		    logger.logp(loggingLevel, className, methodName, msg);
		}
	}
	
	/** Catch all logging method where the caller passes in the severity level.
	 * 
	 * @param logger Logger to use in the logging.
	 * @param loggingLevel level to log the message at.
	 * @param msg the message to output to the log.
	 */
	public static void log(Logger logger, Level loggingLevel, String msg) {
		if (logger.isLoggable(loggingLevel)) {
		    // Uses log, not logp, so the logging framework infers the source class and method
		    // itself.
		    logger.log(loggingLevel, msg);
		}
	}
}
