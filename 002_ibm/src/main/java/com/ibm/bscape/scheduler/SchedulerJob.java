/*
 * Runs one scheduled job instance as a commonj Work unit and records how it ended. run delegates
 * to process, which loads the SchedulerProcess class named in the SchedulerConfig, hands it the
 * config and calls processRequest. The outcome is kept in the completed and failed flags and the
 * exception text, and process's finally block then calls updateState. updateState writes the
 * status row, identified by the SchedulerStatus instance reference number, inside its own
 * transaction and connection. The Scheduler given to the constructor is read only to decide
 * whether a successful job's status row is kept.
 */
package com.ibm.bscape.scheduler;

import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.resource.Messages;
import com.ibm.bscape.rest.util.BScapeHelper;
import com.ibm.bscape.scheduler.dao.SchedulerDB2DAO;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.scheduler.dataobjects.SchedulerStatus;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;

import commonj.work.Work;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SchedulerJob implements Work
{
   public static final String copyright = "Licensed Material - Property of Example Vendor  5724-M22, 5724-M23 (C) " +
                                           "Copyright Example Vendor 2008, 2010. All Rights Reserved. " +
                                           "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                           "restricted by GSA ADP Schedule Contract with Example Vendor.".intern();

   private static final String CLASSNAME = SchedulerJob.class.getName();
   private static final Logger logger = Logger.getLogger(CLASSNAME);

   /**
    * Both flags start false; process sets completed to true on both its success and failure paths,
    * and updateState reads the pair to choose which state and result to write.
    */
   private boolean _JobFailed = false;
   private boolean _JobCompleted = false;

   /**
    * Error text built by process: the exception message, optionally followed by "<br>" and the
    * stack trace with CRLF breaks turned into <br>. It is null after success.
    */
   private String _ExceptionInformation;
   private Scheduler _Scheduler;
   private SchedulerConfig _config = null;
   private SchedulerStatus _status = null;
   public SchedulerJob(Scheduler scheduler, SchedulerConfig config, SchedulerStatus status)
   {
      final String METHOD = "SchedulerJob(Scheduler scheduler, SchedulerConfig config, SchedulerStatus status)";
      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHOD);
      _config = config;
      _status = status;
      _Scheduler = scheduler;
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   public String getExceptionInformation()
   {
      return _ExceptionInformation;
   }

   public long getJobInstanceId()
   {
      return _status.getInstrefnum();
   }

   public Timestamp getPreferredStartTime()
   {
      return _status.getPrefstart();
   }

   public Scheduler getScheduler()
   {
      return _Scheduler;
   }

   /**
    * Returning false tells the commonj WorkManager that this is not long-running daemon work.
    */
   public boolean isDaemon()
   {
      return false;
   }

   public boolean isJobCompleted()
   {
      return _JobCompleted;
   }

   public boolean isJobFailed()
   {
      return _JobFailed;
   }

   public void process()
   {
      final String METHOD = "process";
      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHOD);
      Connection c = null;
      TransactionHandle transHandle = null;

      SchedulerProcess sp = null;
      try
      {
         // Loads the implementation class by name and creates it through its no-argument
         // constructor. A missing class, a failing constructor, or a class that does not implement
         // SchedulerProcess (ClassCastException, leaving sp null) all land in the catch below.
         sp = (SchedulerProcess)Class.forName(_config.getImplclass()).newInstance();
         // The config is set before processRequest so the process has the job's settings when it
         // runs.
         sp.setConfigInfo(_config);
         sp.processRequest();
         
         // job finished successfully
         setJobFailed(false);
         setJobCompleted(true);
         setExceptionInformation(null);
         String message = Messages.getMessage("BCSP0009S", new Object[]{_config.getIdentifier()});
         if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASSNAME, METHOD, message);
      }
      catch (Exception e)
      {
         // mark the Job as a failure
         String message = Messages.getMessage("BCSP0010E", new Object[]{_config.getIdentifier()});
         if (logger.isLoggable(Level.SEVERE))
         {
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, e.getClass().getName() + ": " + e.getMessage());
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, message);
         }
         String exceptionMessage = e.getMessage();
         boolean needStackTrace = true;
         // sp is still null when loading, creating or casting the class failed, so there is no
         // process to ask and the stack trace is kept by default.
         if (null != sp)
         {
            needStackTrace = sp.needStackTrace();
         }
         if (needStackTrace)
         {
            // For example, a trace "X\r\n\tat A" becomes "X<br>\tat A". A null exception message
            // becomes the text "null" ahead of "<br>".
            String stackTrace = BScapeHelper.convertStackTraceToString(e).replaceAll("\r\n", "<br>");
            exceptionMessage = exceptionMessage + "<br>" + stackTrace;
         }       

         // A failure still counts as completed, so updateState takes the completed-and-failed
         // branch rather than the running branch.
         setJobFailed(true);
         setJobCompleted(true);
         setExceptionInformation(exceptionMessage);
      }
      finally
      {
         // This runs in finally, so the status row is updated even if an Error escapes, because
         // the catch only handles Exception. updateState never throws: it returns false and logs
         // at SEVERE.
         updateState(new Timestamp(System.currentTimeMillis()));
      }
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   public void release()
   {
   }

   public void removeJobStatusLog(Connection c) throws Exception
   {
      final String METHOD = "removeJobStatusLog";
      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHOD);
      try
      {

         // Uses the caller's connection, so the delete joins the caller's transaction; any
         // exception is passed on so the caller can roll back.
         SchedulerDB2DAO.deleteSchstatus(_status.getInstrefnum(),c);
      }
      catch (Exception e)
      {
         throw e;
      }
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   public void run()
   {
      process();
   }

   public void setExceptionInformation(String ExceptionInformation)
   {
      this._ExceptionInformation = ExceptionInformation;
   }

   public void setJobCompleted(boolean JobCompleted)
   {
      this._JobCompleted = JobCompleted;
   }

   public void setJobFailed(boolean JobFailed)
   {
      this._JobFailed = JobFailed;
   }

   public String toString()
   {
      try
      {
         // If reading the config or status throws, for example because one of them is null, the
         // default Object.toString is returned instead.
         return new String("JobId=" + _config.getJobrefnum() + " JobInstanceId=" + _status.getInstrefnum()
               + " preferred start time =" + _status.getPrefstart());
      }
      catch (Exception e)
      {

      }
      return super.toString();
   }

   public boolean updateState(Timestamp currentTime)
   {
      final String METHOD = "updateState(Timestamp currentTime)";
      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHOD);
      // Stays true unless a step in the transaction throws; callers learn of a failed write only
      // through this return value.
      boolean update = true;
      Connection c = null;
      TransactionHandle transHandle = null;
      try
      {
         // The transaction begins before the connection is taken, so all writes below are
         // committed or rolled back together.
         transHandle = TransactionManager.begin();
         c = DBConnectionFactory.getInstance().getConnection();
         // regardless of how the SchedulerJob may end, update the table to
         // show a result
         if (isJobCompleted())
         {
            if (isJobFailed())
            {
            	// Completed with failure writes state "CF" and result "F". An error log row
            	// holding the exception text and the status's space UUID is added only when that
            	// text is not null.
            	SchedulerDB2DAO.updateSchstatusForStateAndResult(_status.getInstrefnum(), SchedulerConstants.BT_SCHED_STATE_COMPLETED_FAILED,
            			SchedulerConstants.BT_SCHED_RESULT_FAILED, currentTime, c);
            	if(getExceptionInformation() != null){
            		SchedulerDB2DAO.insertSchErrorLog(_status.getInstrefnum(), getExceptionInformation(),
            				_status.getSpaceUUID(), c);
            	}
            }
            else
            {
            	SchedulerDB2DAO.updateSchstatusForStateAndResult(_status.getInstrefnum(), 
                                                                  SchedulerConstants.BT_SCHED_STATE_COMPLETED,
                                                                  SchedulerConstants.BT_SCHED_RESULT_SUCCESS, 
                                                                  currentTime, 
                                                                  c);
                // When the scheduler's status logging is off, the row just marked completed is
                // deleted in the same transaction, so a successful job leaves no status row;
                // failed jobs keep theirs.
                if (!_Scheduler.isLogStatusOn())
                {
                   removeJobStatusLog(c);
                }
            }
         }
         else
         {
        	 // job not completed yet, mark it as running
            SchedulerDB2DAO.updateSchstatusForStateAndACTLStart(_status.getInstrefnum(), SchedulerConstants.BT_SCHED_STATE_RUNNING,
                                                                  currentTime, c);
         }
         // Reached only after every write in the chosen branch succeeded.
         TransactionManager.commit(transHandle);
      }
      catch (Exception e)
      {
         // Any failure undoes all writes in this call, including a partly written error log, and
         // the job's outcome is then only in the log.
         TransactionManager.rollback(transHandle);
         update = false;
         if (logger.isLoggable(Level.SEVERE))
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, e.getMessage(), e);
      }
      finally
      {
         // c stays null if begin or getConnection threw, so only a connection that was obtained is
         // closed.
         if (c != null)
            DBConnectionFactory.getInstance().closeConnection(c);
         if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, METHOD);
      }
      return update;
   }
}
