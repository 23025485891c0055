package com.ibm.bscape.scheduler.job;

import com.ibm.bscape.ServerConfigConstants;
import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.objects.Message;
import com.ibm.bscape.repository.db.MessageAccessBean;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.rest.util.EmailHelper;
import com.ibm.bscape.scheduler.SchedulerProcess;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import java.sql.Connection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/*****************************************************************************/
/**
 * Runs periodically to send email notifications when there are message that needs to be sent 
 */
public class SendEmailSchedulerProcess implements SchedulerProcess, ServerConfigConstants {

	  public static final String copyright = 
	      "Licensed Material - Property of IBM  5724-M22, 5724-M23 (C) Copyright IBM Corporation 2008. All Rights Reserved. U.S. " +
	      "Government Users Restricted Rights - Use, duplication or disclosure ".intern()  +
	      "restricted by GSA ADP Schedule Contract with IBM Corp.".intern();

	  // Logging information
	  private static final String  CLASSNAME = SendEmailSchedulerProcess.class.getName();
	  private static final  Logger logger = Logger.getLogger(SendEmailSchedulerProcess.class.getName());
	  private static final int RETRY_LIMIT = 10;	//how many retry to send email
	  private static final int ROWS_LIMIT = 100 ;	//how many messages each time to process
	  
	  /**
	   * Gets the information regarding the last operation that been executed.
	   */
	  public String getLastOperationInfo() {
		return null;
	}  //  End of method getLastOperationInfo()

	  /**
	    * Send e-mail notifications. 
	    */
	  public void processRequest() throws BScapeException {
		  final String METHODNAME = "processRequest";
			if (logger.isLoggable(Level.FINER )) {
				logger.entering( CLASSNAME , METHODNAME);
			}
			
		// Sending runs only when email.enable is present and parses as "true", ignoring case.
		// Otherwise the method only logs its exit.
		if (BScapeServerApp.getConfiguration("email.enable") != null && Boolean.parseBoolean(BScapeServerApp.getConfiguration("email.enable"))) {
			
		  
			TransactionHandle handle = null;
			Connection connection = null;
			try  {
				connection = DBConnectionFactory.getInstance().getConnection();
				MessageAccessBean msgAB = new MessageAccessBean(); 
				// One connection is opened for the whole run and shared by every message below.
				// The constant comments give the limits: at most 100 messages per run, and up to
				// 10 send attempts for each.
				List<Long> msgList = msgAB.getMsgList(connection, RETRY_LIMIT, ROWS_LIMIT, BScapeServerApp.isOracle());
				for (int i = 0; i < msgList.size(); i ++) {
					long msgId  = msgList.get(i).longValue() ;
					// Each message gets its own transaction. Deletes and retry updates for earlier
					// messages stay committed even if a later message throws.
					handle = TransactionManager.begin();
					Message msg = msgAB.getMsgDetails(msgId, connection, BScapeServerApp.isOracle());
					// When the details come back null, the message is skipped, but its empty
					// transaction is still committed.
					if (msg != null) {
						boolean sendResult = false;
						try {
							sendResult = EmailHelper.sendEmail(BScapeServerApp.getMailSession(),
									msg.getMsgBody(), msg.getMsgSubject(),
									msg.getSender(), msg.getReceiver());
						}catch (Exception ex) {
							// any failure while sending counts as a failed attempt
							sendResult = false;
						}
						// send email success and delete the message
						if (sendResult) {
							msgAB.deleteEmailMessageById(msg.getMsgId() , connection);
						}
						else {
							//send email failed 
							msgAB.increateEmailMsgRetry(msg.getMsgId(),msg.getRetry() +1 , connection); 
						}
					}
					TransactionManager.commit(handle);
					if (logger.isLoggable(Level.FINE )) {
						logger.logp(Level.FINE , CLASSNAME , METHODNAME , "send email Success.");
					}
	          	    // Clearing the handle keeps the finally block from rolling back a transaction
	          	    // that is already committed.
	          	    handle = null;
				}
				// The finally block still runs after this return: it closes the connection and
				// logs the exit. The "email disabled" exit log below is reached only when sending
				// is off.
				return;
			}
		    catch (Exception e)  {
		    	if (logger.isLoggable(Level.SEVERE )) {
					logger.logp(Level.SEVERE , CLASSNAME , METHODNAME , "Exception : " + e.getMessage());   
		        }           
		        e.printStackTrace(); 
		        // Any error here stops the remaining messages. Only the current message's
		        // transaction is rolled back.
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
		 	   // Runs on every path, including after an error, so the shared connection is
		 	   // released.
		 	   DBConnectionFactory.getInstance().closeConnection(connection);
		       if (logger.isLoggable(Level.FINER )) {
		    		   logger.exiting( CLASSNAME , METHODNAME);
		       }
		    }
		}
		if (logger.isLoggable(Level.FINER )) {
			logger.exiting( CLASSNAME , METHODNAME, " email disabled");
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
		// Always true, so failures in this job are logged with a stack trace.
		return true;
	}  //  End of method needStackTrace()

	
}  //  End of class SendEmailSchedulerProcess
