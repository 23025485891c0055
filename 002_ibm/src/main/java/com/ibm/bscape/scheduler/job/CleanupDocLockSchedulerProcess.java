package com.ibm.bscape.scheduler.job;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.document.provider.DocumentProviderFactory;
import com.ibm.bscape.objects.Document;
import com.ibm.bscape.repository.db.DocumentAccessBean;
import com.ibm.bscape.repository.db.DocumentActivityAccessBean;
import com.ibm.bscape.repository.db.PZDataAccessBean;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.DateUtil;
import com.ibm.bscape.scheduler.SchedulerProcess;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/*****************************************************************************/
/**
 * Unlocks documents whose lock holders have not pinged within the allowed interval.
 */
public class CleanupDocLockSchedulerProcess implements SchedulerProcess {

	  public static final String copyright = 
	      "Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. U.S. " +
	      "Government Users Restricted Rights - Use, duplication or disclosure ".intern()  +
	      "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	  // Logging information
	  private static final String  CLASSNAME = CleanupDocLockSchedulerProcess.class.getName();
	  private static final  Logger logger = Logger.getLogger(CleanupDocLockSchedulerProcess.class.getName());
	  
	  /**
	   * Gets the information regarding the last operation that been executed.
	   */
	  public String getLastOperationInfo() {
		// Always null; this job keeps no record of its last run.
		return null;
	}  //  End of method getLastOperationInfo()

	  /**
	    * Unlocks documents whose lock holders have not pinged within the allowed interval.
	    */
	  public void processRequest() throws BScapeException {
		  final String METHODNAME = "processRequest";
			if (logger.isLoggable(Level.FINER )) {
				logger.entering( CLASSNAME , METHODNAME);
			}
		  
		TransactionHandle handle = null;
		  
		try  {
			handle = TransactionManager.begin();
			// The no-ping interval is in seconds and is scaled to milliseconds. For example, 300
			// gives a cutoff 300000 ms, or five minutes, before now. Locks whose last ping is
			// older than this cutoff are candidates for unlock.
			Timestamp lastVisit = new Timestamp(System.currentTimeMillis() - (BScapeServerApp.getNoPingMaxInterval()*1000));
			String strLastVisit = DateUtil.getFormattedISODate(lastVisit);
			DocumentAccessBean ab = new DocumentAccessBean();
			// The cutoff is passed to the query as an ISO-formatted string, not as a Timestamp.
			List <Document> docList = ab.getLockedDocumentsForUnlock(strLastVisit);
			// The read is committed before any unlock, so each unlock below runs in its own
			// transaction. Clearing the handle keeps the finally block from rolling back a
			// transaction that is already committed.
			TransactionManager.commit(handle);
			handle = null;
			for (int i = 0; i < docList.size(); i++) {
				Document document = docList.get(i);
				// unlockDoc catches its own exceptions, so one failed unlock does not stop the
				// rest of the list.
				unlockDoc(document.getUUID(),document.getActivity().getLockedByDN() );
			}
		}
	    catch (Exception e)  {
	    	if (logger.isLoggable(Level.SEVERE )) {
				logger.logp(Level.SEVERE , CLASSNAME , METHODNAME , "Exception : " + e.getMessage());   
	        }           
	        e.printStackTrace(); 
	        // Failures while reading the candidate list are logged and rethrown wrapped. The
	        // finally block rolls back the read only if it was not yet committed.
	        throw new BScapeSystemException(e);
	    } finally {
	 	   if(handle != null) {
	 		 // rollback transaction	 
	 		  if (logger.isLoggable(Level.FINE )) {
	              logger.logp(Level.FINE , CLASSNAME , METHODNAME ,   "handle is not null -- rolling back transaction");
	 		  }
	 	      TransactionManager.rollback(handle);
	 	      handle = null;
	 	   }	    	  
	       if (logger.isLoggable(Level.FINER )) {
	    		   logger.exiting( CLASSNAME , METHODNAME);
	       }
	    }
	  }  //  End of method processRequest()

	  /**
	    * Sets the required configuration information
	    * 
	    * @param config  the configuration information
	    */
	  public void setConfigInfo(SchedulerConfig config) {

	  }  //  End of method setConfigInfo()

	  
	/**
	 * Indicates if a stack trace is required when logging on the information
	 * related to the last operation that been executed.
	 */
	@Override
	public boolean needStackTrace() {
		return true;
	}  //  End of method needStackTrace()

	
	/**
	 * unlock a document based on systems parameters.
	 */
	public void unlockDoc(String docId, String strUserDN ) {
		final String METHODNAME = "unlockDoc";
		if (logger.isLoggable(Level.FINER )) {
			logger.entering( CLASSNAME , METHODNAME,  " docId=" + docId + "  lockedBy=" + strUserDN);
		}
		TransactionHandle handle = null;
		try  {
			handle = TransactionManager.begin();
			// The checkpoint goes through the document's provider, as an unlock by its user does.
			Document docInfo = new DocumentActivityAccessBean().getDocumentInfo(docId);
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("timezoneoffset", new Integer(0));
			context.put("document", docInfo);
			context.put("unlock", "true");
			DocumentProviderFactory.getInstance().getGenericDocHandler("generic", docInfo.getElementType())
				.createCheckpoint(context, docId, docInfo.getActivity().getLockedby_space(), strUserDN, null,
						Locale.getDefault(), true, "UNLOCKED_BY_SYSTEM");
			DocumentAccessBean dab = new DocumentAccessBean();
			dab.updateDocumentLock(docId, strUserDN, null, false, null);
			PZDataAccessBean pingPongBean = new PZDataAccessBean();
			pingPongBean.cleanupOldPingPerDoc(docId);
			TransactionManager.commit(handle);
			handle = null;
		}
		catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE )) {
				logger.logp(Level.SEVERE , CLASSNAME , METHODNAME ,  "docId=" + docId +  "   Exception : " + e.getMessage());
			}        
			e.printStackTrace(); 
		} finally {
			if(handle != null) {
				// rollback transaction 
				if (logger.isLoggable(Level.FINE )) {
					logger.logp(Level.FINE , CLASSNAME , METHODNAME , "handle is not null -- rolling back transaction");
				}
				TransactionManager.rollback(handle);
				handle = null;
			}          
		}
	}  //  End of method unlockDoc

}  //  End of class CleanupDocLockSchedulerProcess
