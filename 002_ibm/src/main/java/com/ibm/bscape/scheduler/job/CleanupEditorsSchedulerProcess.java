/*
 * A scheduled job that, only when the concurrent_edit.enable setting is true, calls
 * deleteInActiveEditors with a cutoff 30 minutes in the past inside one transaction. Any failure
 * is logged and rethrown as a BScapeSystemException, and the finally block rolls back any
 * transaction that was begun but not committed.
 */
package com.ibm.bscape.scheduler.job;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.repository.db.DocEditorsAccessBean;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.scheduler.SchedulerProcess;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CleanupEditorsSchedulerProcess implements SchedulerProcess {
	public static final String copyright = "Licensed Material - Property of IBM " + 
	        " 5724-M22, 5724-M23 " +
	      "(C) Copyright IBM Corporation 2008. All Rights Reserved. " + 
	      "U.S. Government Users Restricted Rights - Use, duplication or disclosure "+
	      "restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static final String CLASSNAME = CleanupEditorsSchedulerProcess.class.getName ();
	private static final Logger logger = Logger.getLogger(CleanupEditorsSchedulerProcess.class.getName());

	/**
	 * No status is reported for the last run.
	 */
	public String getLastOperationInfo() {
		return null;
	}

	public void processRequest() throws BScapeException {

		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME, "processRequest");
		
		String conCurrentEdit = BScapeServerApp.getConfiguration("concurrent_edit.enable");
		// parseBoolean gives false for a null or any value other than "true" in any case, so a
		// missing setting skips the job.
		if (!Boolean.parseBoolean(conCurrentEdit)) {
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "processRequest", "Con-current editing is not enabled");
			return;
		}
		
		TransactionHandle handle = null;
		
		try {
			handle = TransactionManager.begin();
			// 1000*60*30 = 1,800,000 ms, so a run at 12:30 passes a 12:00 cutoff.
			Timestamp deletedTime = new Timestamp(System.currentTimeMillis() - 1000*60*30);
			DocEditorsAccessBean docEditorsAccessBean = new DocEditorsAccessBean();
			docEditorsAccessBean.deleteInActiveEditors(deletedTime);
			TransactionManager.commit(handle);
			// Clearing the handle after a successful commit tells the finally block not to roll
			// back.
			handle = null;
		}
		catch (Exception ex) {
			if (logger.isLoggable(Level.SEVERE)) 
				logger.logp(Level.SEVERE, CLASSNAME, "processRequest",
						"Exception : " + ex.getMessage());
			ex.printStackTrace();
			throw new BScapeSystemException(ex);
		}
		finally {
			// The handle is still set only if begin succeeded but commit did not complete.
			if (handle != null) {
				if (logger.isLoggable(Level.FINEST))
					logger.logp(Level.FINEST, CLASSNAME, "processRequest", 
							"handle is not null -- rolling back transaction");
				TransactionManager.rollback(handle);
				handle = null;
			}
			if (logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME, "processRequest");
		}
	}

	/**
	 * Scheduler configuration is ignored; the 30-minute window is fixed.
	 */
	public void setConfigInfo(SchedulerConfig schedulerConfig) {

	}

	public boolean needStackTrace() {
		return true;
	}

}
