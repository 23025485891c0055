package com.ibm.bscape.scheduler;

import com.ibm.bscape.exception.BScapeSystemException;
import com.ibm.bscape.repository.db.util.DBConnectionFactory;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.scheduler.dao.SchedulerDB2DAO;
import com.ibm.bscape.scheduler.dataobjects.SchedulerActive;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.scheduler.dataobjects.SchedulerStatus;
import com.ibm.bscape.transaction.TransactionHandle;
import com.ibm.bscape.transaction.TransactionManager;
import com.ibm.websphere.ce.cm.DuplicateKeyException;

import commonj.work.Work;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.transaction.RollbackException;

public class Scheduler implements Work {

  public static final String copyright = "Licensed Material - Property of Sample Vendor  5724-M22, 5724-M23 " //$NON-NLS-1$
      + "(C) Copyright Sample Vendor 2008, 2011. All Rights Reserved. " //$NON-NLS-1$
      + "U.S. Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
      + "restricted by GSA ADP Schedule Contract with Sample Vendor.".intern(); //$NON-NLS-1$
  private static final String CLASSNAME = Scheduler.class.getName();
  private static final Logger logger = Logger.getLogger(CLASSNAME);
  
  /*
   * System property which, when set, overrides the scheduler host name.
   * Without it the host name defaults to "localhost".
   */
  public static final String SYSTEM_HOST_NAME_PROPERTY = "com.ibm.bscape.scheduler.SchedulerHostName";
    
  
  final static int THREAD_IDLE = 0;
  final static int THREAD_ACTIVE = 1;

  private static final long _CYCLE_TIME_DEFAULT = 600000;  // 10 minutes
  private static final String _LOCALHOST_DEFAULT = "localhost";

  // reserved jobs waiting for their preferred start time.
  private Vector reservedJobs;

  // used to synchronize the accessing and updating
  // of the variable nextJobStartTime.
  private final String startTimeLock;
  private Timestamp nextJobStartTime;

  // records the amount of time to wait for the
  // next cycle.
  private long cycleTimeMax;
  private long schedulerDelayTime; // configured "delay" value, in milliseconds
  private String hostName;
  private String cloneId;

  // false when autoClean is configured as "on".
  private boolean logStatus;
  
  private static final int SECONDS_TO_MILLISECONDS = 1000;

  // The number of reserved jobs which are late.
  private int reservedLateJobs;
  
  // The number of unreserved jobs which are late.
  private int unreservedLateJobs;
  
  private int threadState;

  private Vector readyToRunLateJobs;
  private long lastProcessedJob;
  
  // If this flag is set the server loop exits and
  // waits for all active jobs to finish.
  private volatile boolean shutdownScheduler;
  
  // if this flag is set then server has completed
  // an orderly shutdown
  private volatile boolean shutdownComplete;
  
  //if this flag is set the scheduler will not process any jobs
  private volatile boolean pauseScheduler;

  private String iSchedulerContextSet = null;

  private String name = null;
  
  // ends the current sleep loop early when set.
  private volatile boolean stop = false;

  /**
   * Default constructor.
   */
  public Scheduler()
  {
    // define all of the variables.
    reservedJobs = new Vector();
    startTimeLock = "startTime";
    // This one-hour placeholder is replaced with now + 2 s when serverLoop starts. Until then,
    // interruptScheduler compares against it.
    nextJobStartTime = new Timestamp(System.currentTimeMillis() + 3600000);
    reservedLateJobs = 0;
    unreservedLateJobs = 0;
    threadState = THREAD_IDLE;

    readyToRunLateJobs = new Vector();
    lastProcessedJob = 0;

    shutdownScheduler = false;
    shutdownComplete = false;
    pauseScheduler = false;
    setName("Scheduler Main");
  }

  /**
   * This method takes the SchedulerJob passed
   * in, and adds it to the list of reserved jobs.
   *
   * @param job - SchedulerJob to save
   */
  public void addReservedJob(SchedulerJob job)
  {
    synchronized (reservedJobs)
    {
      if (reservedJobs.isEmpty())
      {
        reservedJobs.addElement(job);
      }
      else
      {
        reservedJobs.addElement(job);
      }
    }
  }

  // This method determines the next job start time.
  // If there are late jobs the next cycle starts in 2 seconds,
  // otherwise it starts after the cycle time or at the earliest
  // start time found in the database, whichever comes first.
  public void determineNextJobStartTime()
  {
    if (logger.isLoggable(Level.FINER))
      logger.entering(CLASSNAME, "determineNextJobStartTime");

    TransactionHandle transHandle=null;
    Connection conn = null;
    PreparedStatement pStmt=null;
    
    // Get the current time.
    Timestamp currentTime = new Timestamp(System.currentTimeMillis());
    
    // If any of the jobs were late, set the next job start time
    // to two seconds from now since we want to retry these jobs soon.
    if (reservedLateJobs > 0 || unreservedLateJobs > 0)
    {
    	 // Late jobs force a retry after 2 seconds, without looking at the database.
    	 setNextJobStartTime(new Timestamp(currentTime.getTime() + 2000));
    }
    else
    {
      // set the next time based on the system cycle time
      // in case there was no other jobs to be performed.
      Timestamp nextTime = new Timestamp(currentTime.getTime() + this.cycleTimeMax);
      // This cycle-based time stays in effect if the database lookup below fails or returns null.
      setNextJobStartTime(nextTime);
     
      try
      {
        transHandle = TransactionManager.begin();    
      	conn = DBConnectionFactory.getInstance().getConnection();
      	Timestamp minStartTime = null;
      	
      	minStartTime = new Timestamp(System.currentTimeMillis());
      	
      	if(conn != null)
      	{
      		   minStartTime = SchedulerDB2DAO.getNextStartTime(getHostName(), conn);
      	}
      	else
      	{
      		   // no connection: try again in five minutes
      		   minStartTime = new Timestamp(currentTime.getTime() + 300000);
      		   setNextJobStartTime(minStartTime);
      	}

	    if (logger.isLoggable(Level.FINEST))
	      logger.logp(Level.FINEST, CLASSNAME, 
	            		  		"determineNextJobStartTime", "database min time : " +minStartTime);
	            
	    // The earliest database start wins only if it comes before now + cycle. For example, with
	    // now 12:00:00 and a 600 s cycle, a minimum of 12:03:00 is used as is. A minimum of
	    // 11:59:00 is already past and becomes 12:00:02, so the loop waits 2 s rather than 0.
	    if(minStartTime != null && nextTime.after(minStartTime) )
	    {
	    	if(currentTime.after(minStartTime) )
	    	{
	    		minStartTime = new Timestamp(currentTime.getTime() + 2000);
	    	}
	        setNextJobStartTime(minStartTime);
	    }
      
        TransactionManager.commit(transHandle);
        transHandle = null;
      }
      catch (SQLException e)
      {
        if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, 
                      "determineNextJobStartTime", "SQLException:" +
                        e.getMessage());
        e.printStackTrace(); 
      }
      catch (BScapeSystemException e)
      {
        if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, 
                      "determineNextJobStartTime", "BScapeSystemException:" +
                        e.getMessage());
        e.printStackTrace();
      } catch (RollbackException e) {
          if (logger.isLoggable(Level.SEVERE))
              logger.logp(Level.SEVERE, CLASSNAME, 
                          "determineNextJobStartTime", "RollbackException:" +e.getMessage());
            e.printStackTrace();
	}
	finally
      {
	    	if (transHandle!=null)
	    	    TransactionManager.rollback(transHandle);
        
	    	if (pStmt!=null){
	    		  try { pStmt.close(); } catch (SQLException logOrIgnore) {
	    			  if (logger.isLoggable(Level.FINEST))
	  	    	            logger.logp(Level.FINEST, CLASSNAME, 
	  	    	                          "determineNextJobStartTime", "SQLException:" +
	  	    	                            logOrIgnore.getMessage());
	    		  }
		    	}
	    	if (conn!=null)
	    		 DBConnectionFactory.getInstance().closeConnection(conn);
      }
    }

    if (logger.isLoggable(Level.FINER))
      logger.exiting(CLASSNAME, "determineNextJobStartTime");
  }

  /**
   * This method dispatches the given job to the scheduler
   * work pool and wakes up the scheduler.
   *
   * @param name - not used
   * @param job - the job to dispatch
   *
   * @return boolean - always true.
   */
  public boolean dispatchJob(String name, Work job)
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "dispatchJob");
    
    try	{
       ThreadManager.getInstance().dispatch(job, "wm/PubServerSchedulerWorkers", false);
       
    } catch (Exception e) {
    	if (logger.isLoggable(Level.SEVERE))
    	    logger.logp(Level.SEVERE, CLASSNAME, 
    	                "dispatchJob", "Failed to dispatch the job.");
    	
       e.printStackTrace();
    } 

    // A time 5 minutes in the past is always earlier than the current next start unless that is
    // earlier still. This makes the wait 0 and wakes the loop if it is idle.
    interruptScheduler(new Timestamp(System.currentTimeMillis() - 300000));

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "dispatchJob");
    // The result is true even when dispatch failed.
    return true;
  }

  /**
   * Returns the schedulerContextSet property.
   *
   * @return the scheduler context set
   */
  protected String getSchedulerContextSet()
  {
    return iSchedulerContextSet;
  }


  public String getHostName()
  {
    return this.hostName;
  }


  /**
   * This method creates a SchedulerJob object for
   * the next ready to run job based on the current
   * system time.  If no jobs are ready to run, then
   * null is returned.
   *
   * @return SchedulerJob
   */
  public SchedulerJob getReadyToRunLateJob()
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "getReadyToRunLateJob");

    // Returning null here ends the loop in prepareLateJobs, so no new jobs are claimed once
    // shutdown has been requested.
    if (shutdownScheduler)
    {
       if (logger.isLoggable(Level.FINER)) {
           logger.exiting(CLASSNAME, "getReadyToRunLateJob", "scheduler shutdown");
       }
       return null;
    }

    TransactionHandle transHandle = null;
    SchedulerActive activeRecord = null;
    // set once the lookup transaction has been committed
    boolean checkTime = false;
    SchedulerConfig jobConfiguration = null;
    // This is reset on every call, including the recursive ones, so it reflects only the latest
    // lookup.
    unreservedLateJobs = 0;

    SchedulerJob job = null;

    Connection conn = null;

    try
    {
      if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, 
                      "getReadyToRunLateJob", "finding jobs");
      transHandle = TransactionManager.begin();
      jobConfiguration = null;
   
      
      conn = DBConnectionFactory.getInstance().getConnection();
      if (conn != null){ 
    	  activeRecord = SchedulerDB2DAO.getNextJobToRun(new Timestamp(System.currentTimeMillis()), getHostName(), conn);

    	
	      if (activeRecord != null) {
	          if (logger.isLoggable(Level.FINEST))
	              logger.logp(Level.FINEST, CLASSNAME, 
	                          "getReadyToRunLateJob", "there is a job to process");	
	          try{
		          if(logger.isLoggable(Level.FINEST))
		              logger.logp(Level.FINEST, CLASSNAME, "getReadyToRunLateJob", 
		                          "get the configuration record for job ref num = " + activeRecord.getJobnbr());
		          jobConfiguration = SchedulerDB2DAO.findSchedulerConfigByPrimaryKey(activeRecord.getJobnbr(), conn);
		          // If no row was updated the job was not claimed here.
		          if(SchedulerDB2DAO.updateSchactiveToProcess(jobConfiguration.getQueue(), activeRecord.getInstrefnum(), conn) == 0){
		        	  activeRecord = null;
		          } 
			  } catch (SQLException e) {
		          if (logger.isLoggable(Level.SEVERE))
		              logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob",  e.getMessage());
		          activeRecord = null;
		          e.printStackTrace();
			  }
	      }
	      else 
	      {
	    	 if (logger.isLoggable(Level.FINEST))
	              logger.logp(Level.FINEST, CLASSNAME, 
		                          "getReadyToRunLateJob", "no jobs to process");
	      }
      }
      else
      {
        // Returning without a connection ends the prepareLateJobs loop. The finally block still
        // rolls back the transaction begun above.
        return null;
      }
      TransactionManager.commit(transHandle);
      // From here on the claim is committed, so any failure must put the record back; the finally
      // block uses this flag to know that.
      checkTime = true;
      transHandle=null;
      DBConnectionFactory.getInstance().closeConnection(conn);
      conn = null;
      //  If there is a job to run
      if (activeRecord != null)
      {  
    	  try{
	          	transHandle = TransactionManager.begin();
	            conn = DBConnectionFactory.getInstance().getConnection();

	    	  // A job whose configuration is not "A" is marked "C" with its preferred start
	    	  // unchanged and committed. The record and connection are cleared before recursing,
	    	  // so this frame's finally block neither restores nor closes them. The recursion goes
	    	  // one level deeper for each such job due in a row.
	    	  if (!"A".equals(jobConfiguration.getActive())) {
	                if (logger.isLoggable(Level.FINEST))
	                    logger.logp(Level.FINEST, CLASSNAME, 
	                                "getReadyToRunLateJob", "the job is not in active state ");

	    	    SchedulerDB2DAO.updateSchactiveRecord("C",
				        activeRecord.getPrefstart(),
				        activeRecord.getInstrefnum(), conn);
	    	    TransactionManager.commit(transHandle);
	            transHandle=null;
	            DBConnectionFactory.getInstance().closeConnection(conn);
	            conn = null;
	    	    activeRecord = null;
	    	    
	    	    // The recursive call also starts by checking shutdown and resetting
	    	    // unreservedLateJobs, and its result becomes this call's result.
	    	    job = getReadyToRunLateJob();   		
	    	  }
	    	  else
	    	  {
	          	String state;
		               
			    // A record in state "I" produces status "R". Every other state, "IF" included,
			    // produces "RF".
			    if (("I").equals(activeRecord.getState())) {
			        state = "R";
			    } else {
			        state = "RF";
			    }
			    long instanceRefNumber = 0;
             try {
            	 instanceRefNumber = SchedulerDB2DAO.getNextKey("BL_SCHSTATUSSEQ", conn);
				SchedulerStatus jobStatus = new SchedulerStatus();
				jobStatus.setInstrefnum(instanceRefNumber);
				jobStatus.setJobnbr(activeRecord.getJobnbr());
				jobStatus.setEnd(null);
				jobStatus.setResult(null);
				jobStatus.setQueue(activeRecord.getQueue());
				jobStatus.setState(state);
				jobStatus.setActlstart(new Timestamp(System.currentTimeMillis()));
				jobStatus.setPrefstart(activeRecord.getPrefstart());
				jobStatus.setJobnbr(activeRecord.getJobnbr());
				jobStatus.setInstrecov(activeRecord.getInstrecov());
				jobStatus.setSpaceUUID(activeRecord.getSpaceUUID());

				SchedulerDB2DAO.insertSCHSTATUS(jobStatus, conn);
				
	        	// The job is created inside the transaction but only returned after the commit
	        	// below. A SQLException before that leaves it null, which ends the prepareLateJobs
	        	// loop.
	        	job = new SchedulerJob(this, jobConfiguration, jobStatus);  	              	
	        	
		         if (logger.isLoggable(Level.FINEST))
		            logger.logp(Level.FINEST, CLASSNAME, 
		                        "getReadyToRunLateJob", "update the regular job's state");

	         // Update the current active entry based on the type
	         // of recurring interval the user entered.
	         if (jobConfiguration.getInterval() > 0 &&
	             !("IF").equals(activeRecord.getState()) ) {
				Timestamp nextTime = getTimeToRunNext(
						activeRecord.getPrefstart(),
						jobConfiguration.getInterval());

				SchedulerDB2DAO.updateSchactiveRecord("I", nextTime,
						activeRecord.getInstrefnum(), conn);
                         }
			else {
				SchedulerDB2DAO.deleteSchactiveRecord(activeRecord
						.getInstrefnum(), conn);
			}
	         
	        TransactionManager.commit(transHandle);
	        transHandle = null;
            DBConnectionFactory.getInstance().closeConnection(conn);
            conn = null;

	         lastProcessedJob = jobConfiguration.getJobrefnum();
	         activeRecord = null;           	
             } catch (SQLException e) {
               if (logger.isLoggable(Level.FINEST))
                   logger.logp(Level.FINEST, CLASSNAME, 
                               "getReadyToRunLateJob", "SQLException:" + e.getMessage());

	             // Check for the possible duplicate key failure
	             // for writing to the SCHSTATUS instance values. 
	             // check for a key violation.
	             if ( (e instanceof DuplicateKeyException) ||
	                  (e.getSQLState() != null &&
	                   e.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode())) )
	             {
	                 if (logger.isLoggable(Level.FINEST))
	                     logger.logp(Level.FINEST, CLASSNAME, 
	                                 "getReadyToRunLateJob", "duplicate key exception when creating " +
	                                   "the status record for job " + jobConfiguration.getJobrefnum() + " with start time of " +
	                                   activeRecord.getPrefstart());

	                 // Check to see if this is the 2nd time that this
	                 // instance failed insert.  If so, move the active
	                 // entry to its next start time or deactivate it.
	                 if ( jobConfiguration.getJobrefnum() == lastProcessedJob )
	                 {
	                     if (logger.isLoggable(Level.FINEST))
	                        logger.logp(Level.FINEST, CLASSNAME, 
	                                 "getReadyToRunLateJob", e.toString() + " : " +
	                                 jobConfiguration.getJobrefnum() + " -- " +
	                                 activeRecord.getPrefstart().toString());

	                     Timestamp updateTime = activeRecord.getPrefstart();	                     
	             		String newState = "I";

                        // Update the current active entry based on the type
                        // of recurring interval the user entered. We
                        // are doing this to get the job out of it's current
                        // state.
                            
	                     if ( jobConfiguration.getInterval() > 0 )
	                     {
	                         if(logger.isLoggable(Level.FINEST))
	                            logger.logp(Level.FINEST, CLASSNAME, 
	                                        "getReadyToRunLateJob", "this is the second time we had the same record cause " +
	                                          "a duplicate key, lets fix it so we don't get caught up on the " +
	                                          "record (interval is > 0).");

	                         // repetition was set, we should get the next scheduled
	                         // time and use that.
	                         updateTime = getTimeToRunNext(
								updateTime, jobConfiguration.getInterval());
	                     }
	                     else
	                     {

	                         if(logger.isLoggable(Level.FINEST))
	                            logger.logp(Level.FINEST, CLASSNAME, 
	                                        "getReadyToRunLateJob", "this is the second time we had the same record cause " +
	                                          "a duplicate key, interval is 0 so deactivate the entry.");

	                         // repetition was not set, deactivate the entry.
	                         newState = "D";
	                     }

						        // Reuses the connection still open from the failed insert, if
						        // there is one. The update is committed under the transaction
						        // begun for this job.
						        if (conn ==null)
							        conn = DBConnectionFactory.getInstance().getConnection();
								SchedulerDB2DAO.updateSchactiveRecord(newState, updateTime, activeRecord.getInstrefnum(), conn);
						        TransactionManager.commit(transHandle);
						        transHandle = null;
					            DBConnectionFactory.getInstance().closeConnection(conn);
					            conn = null;

	                     // Cleared so that the finally block does not overwrite the update just
	                     // committed.
	                     activeRecord = null;
	                }
	                else
	                {
	                    if (logger.isLoggable(Level.FINEST))
	                       logger.logp(Level.FINEST, CLASSNAME, 
	                                 "getReadyToRunLateJob", "ignoring duplicate key exception.");
	                }

	                // since we had an exception, lets remember the last job reference
	                // number that was processed so that if we get this duplicate exception
	                // again we can take the correct steps.
	                lastProcessedJob = jobConfiguration.getJobrefnum();
	            }
             }
	    	  }
          } catch (SQLException e) {
			    if (logger.isLoggable(Level.SEVERE))
			        logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
			    // Wrapped so that the catch below logs it. The finally block still rolls back,
			    // closes the connection and restores the record.
			    throw new BScapeSystemException(e);
		  }
      } 
      else
      {
        // No job was claimed, so a later duplicate on any job is treated as a first one.
        lastProcessedJob = 0;
      }

      
    } catch (RollbackException e) {
      if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
      e.printStackTrace();
    } catch (BScapeSystemException e) {
      if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
      e.printStackTrace();
    } catch (SQLException e) {
      if (logger.isLoggable(Level.SEVERE))
          logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
      e.printStackTrace();
    } finally {

      if (transHandle != null)
      {
        if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, "getReadyToRunLateJob", "handle is not null -- rolling back transaction");
        TransactionManager.rollback(transHandle);
        transHandle = null;
      }
      
      if (conn != null)
      {
        if (logger.isLoggable(Level.FINEST))
         logger.logp(Level.FINEST, CLASSNAME, "getReadyToRunLateJob", "connect is not null -- closing connection");
        DBConnectionFactory.getInstance().closeConnection(conn);
        conn = null;
      }
       
      // Runs only when a record was claimed and that claim was committed (checkTime) and nothing
      // later cleared it, as on a first duplicate key or another status failure. The record gets
      // back the state and preferred start read before the claim, in its own transaction, so a
      // later call can pick it up again.
      if (activeRecord != null && checkTime)
      {
        if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, "getReadyToRunLateJob", "active record is not null -- putting it back in its orginal state");

        job = null;

        TransactionHandle trIdentity = null;

        try
        {
  	      trIdentity = TransactionManager.begin();
  	      conn = DBConnectionFactory.getInstance().getConnection();
  	      int recordsUpdated = SchedulerDB2DAO.updateSchactiveRecord(activeRecord.getState(), activeRecord.getPrefstart(), activeRecord.getInstrefnum(), conn);
  	      if (logger.isLoggable(Level.FINEST))
  	          logger.logp(Level.FINEST, CLASSNAME, 
  	                      "getReadyToRunLateJob", "records updated: " +
  	                      recordsUpdated);
  	      
  	      DBConnectionFactory.getInstance().closeConnection(conn);
  	      conn = null;
  	      
          TransactionManager.commit(trIdentity);
          trIdentity= null;
        }
        catch (SQLException e)
        {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
          e.printStackTrace(); 
        }
        catch (BScapeSystemException e)
        {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
          e.printStackTrace();
        } catch (RollbackException e) {
          if (logger.isLoggable(Level.SEVERE))
              logger.logp(Level.SEVERE, CLASSNAME, "getReadyToRunLateJob", e.getMessage());
          TransactionManager.rollback(trIdentity);
          trIdentity = null;
          e.printStackTrace();
        }
        finally
        {
          if (trIdentity != null)
            TransactionManager.rollback(trIdentity);
          if (conn != null)
          {
            DBConnectionFactory.getInstance().closeConnection(conn);
            conn = null;
          }
        }
      }
    }

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "getReadyToRunLateJob", "job = " + job);

    return job;
  }

  /**
   * This method adds the interval (in seconds) to the timestamp passed in.
   * If the result is still before the current time, the interval is added
   * again until the result is no longer before the current time.
   *
   * @param startTime - Timestamp to extend
   * @param interval - interval in seconds
   *
   * @return Timestamp - extended timestamp.
   */
  private Timestamp getTimeToRunNext(Timestamp startTime, long interval)
  {
	if (logger.isLoggable(Level.FINER))
		logger.entering(CLASSNAME, "getTimeToRunNext(Timestamp startTime, Integer interval)");
	  
	// An interval of zero or less returns the start unchanged and avoids an endless loop.
	if (interval <= 0)
    {
		if (logger.isLoggable(Level.FINER))
		  logger.exiting(CLASSNAME, "getTimeToRunNext(Timestamp startTime, Integer interval)", startTime);
		 
      return startTime;
    }

    // The interval is in seconds. Example: with a start of 10:00:00 and an interval of 300, the
    // result is 10:05:00 if now is 10:03. If now is 10:12, the loop steps to 10:15:00. The result
    // is never before now, and the step count grows with how far behind the start is.
    Timestamp ext_Time = new Timestamp(startTime.getTime() + (interval * 1000));
    Timestamp cur_Time = new Timestamp(System.currentTimeMillis());

    while(ext_Time.before(cur_Time))
    {
      ext_Time = new Timestamp(ext_Time.getTime() + (interval * 1000));
    }

    if (logger.isLoggable(Level.FINER))
    	logger.exiting(CLASSNAME, "getTimeToRunNext(Timestamp startTime, Integer interval)", ext_Time);
    
    return ext_Time;
  }

  /**
   * This method returns the state of the main server thread.
   *
   * @return int - the state of the main server thread.
   */
  public synchronized int getThreadState()
  {
    return threadState;
  }

  /**
   * This method calculates the time to get to the next
   * job schedule time.
   *
   * @return   The time till the next scheduled job.
   */
  public long getTimeTillNextJob()
  {
    long waitTime = 0;
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "getTimeTillNextJob");

    // determine the time that it takes before we will start a job.
    synchronized (startTimeLock)
    {
      // Determine the time to get to the start time.
      waitTime = nextJobStartTime.getTime() - System.currentTimeMillis();

      // check to see if the start time is in the past. If so
      // then set the wait time to 0;

      if (waitTime < 0)
        waitTime = 0;

      if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, 
                      "getTimeTillNextJob", "nextJobTime=" + 
                        nextJobStartTime + " currentTime=" +
                        System.currentTimeMillis() + " waitTime=" +
                        waitTime);
    }
    
    return waitTime;
  }

  /**
   * This method increments the number of jobs
   * which were late.
   */
  public void incrementReservedLateJobs()
  {
    reservedLateJobs++;
  }

  /**
   * This method initializes the class based on passed parameters.
   * @param config Hashtable
   */
  public void init(Hashtable config)
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "init(Hashtable config)");
    

    // Get the cycleTime (seconds) from the config.
    try {
      // The configured value is in seconds, e.g. "30" gives 30000 ms. A missing or non-numeric
      // value falls back to 600000 ms, which is already in milliseconds.
      cycleTimeMax =
          Long.parseLong((String) config.get("cycleTime")) * 1000;
      
    } catch (Exception e) {
      cycleTimeMax = _CYCLE_TIME_DEFAULT;
    }

    try {
    	// Same rule as cycleTime, and the same 600000 ms default.
    	schedulerDelayTime =
          Long.parseLong((String) config.get("delay"));
    	schedulerDelayTime = schedulerDelayTime * 1000;
      
    } catch (Exception e) {
    	schedulerDelayTime = _CYCLE_TIME_DEFAULT; // default when delay is not defined.
    }
    
    // Get the autoclean from the config.
    String executedJobCleanup = (String) config.get("autoClean");
    
    // Only the exact lowercase "on" turns status logging off.
    if (executedJobCleanup != null && executedJobCleanup.equals("on"))
      logStatus = false;
    else
      logStatus = true;
    
	// The host name is stored lowercased by setHostName and is passed to the database lookups that
	// pick this host's jobs.
	String sysHostNameProp = System.getProperty(SYSTEM_HOST_NAME_PROPERTY);
	if(sysHostNameProp != null){
		setHostName(sysHostNameProp);
	}else{
		setHostName(_LOCALHOST_DEFAULT);		
	}

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "init(Hashtable config)");

  }

  /**
   * This method initializes the scheduler.  It is to be
   * invoked during service initialization.
   *
   * @throws ServletException
   */

public void init() throws ServletException
  {
    if (logger.isLoggable(Level.FINER)){ 
      logger.entering(CLASSNAME, "init");
    }
    // The suffix is the millisecond field of the current time, 0 to 999, e.g. "BScapeServer417".
    int milliseconds = Calendar.getInstance().get(Calendar.MILLISECOND);

    String cloneName = "BScapeServer" + milliseconds;
    Hashtable config = new Hashtable();

    setCloneId(cloneName);
    Hashtable appConfig = BScapeServerApp.getConfigProperty();
    // Without a "Scheduler" entry an empty table is used, so every setting takes its default.
    if(appConfig.containsKey("Scheduler"))
    {
    	config = (Hashtable) appConfig.get("Scheduler");
    }

    init(config);

    // Recovery runs once, after the configuration is loaded and before the loop starts.
    recoverJob();

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "init");
  }

    /**
     * This method moves the next job start time forward if the given
     * time is earlier, and wakes the background thread if it is idle.
     *
     * @param nextStartTime Time that the server needs to be interrupted
     */
    public void interruptScheduler(Timestamp nextStartTime)
    {
        if (logger.isLoggable(Level.FINER))
            {
                Object[] params = new Object[] { nextStartTime };
                logger.entering(CLASSNAME, "interruptScheduler(Timestamp val)", params);
            }
      
		synchronized (startTimeLock)
		{
	      	long oldNextTime = nextJobStartTime.getTime();  
	              
	      	if (logger.isLoggable(Level.FINEST))
	              logger.logp(Level.FINEST, CLASSNAME, 
	                          "interruptScheduler(Timestamp val)", "newTime:" + nextStartTime +
	                            " oldTime:" + nextJobStartTime);
	
		    // The next start only ever moves earlier here. Lock order is startTimeLock first, then
		    // this object (through getThreadState).
		    if(nextStartTime.getTime() < oldNextTime)
		    {
		      nextJobStartTime = nextStartTime;
		        // if the thread is currently waiting / sleeping,
		        // then interrupt the slumber loop.
		        if (getThreadState() == THREAD_IDLE)
				{
		            if (logger.isLoggable(Level.FINEST))
		                logger.logp(Level.FINEST, CLASSNAME, 
		                            "interruptScheduler(Timestamp val)", "interrupt");
		            
		        	interruptScheduler();
		        }			    	
		    }
		}

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, "interruptScheduler(Timestamp val)");
        }
    }

  /**
   * This method returns a boolean which signifies
   * whether or not the log status is enabled or not.
   *
   * @return true if the log status is enabled
   */
  public boolean isLogStatusOn()
  {
    return logStatus;
  }

  /**
   * This method returns true if the server
   * has completed shutting down.  Otherwise,
   * it returns false.
   *
   * @return true if shutdown is complete
   */
  public boolean isShutdownComplete()
  {
    return shutdownComplete;
  }

  public boolean isShuttingDown(){
	  return shutdownScheduler;
  }


  /**
   * This method builds the list of late jobs to execute immediately
   * by calling getReadyToRunLateJob until it returns null.
   */
  public void prepareLateJobs()
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "prepareLateJobs");

    SchedulerJob job = null;

    // get all of the late jobs from the schedule active table.
    while ((job = getReadyToRunLateJob()) != null)
    {
      if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, 
                      "prepareLateJobs", job.toString());

      // add the job to the ready to run late job queue
      readyToRunLateJobs.addElement(job);
    }


    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "prepareLateJobs");

  }

  /**
   * This method finds the recoverable jobs 
   * and updates them to CF and F. 
   * 
   * @return always true.
   */
  public boolean recoverJob()
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "recoverJob");
    
    boolean recovery = true;
    Connection conn = null;
    TransactionHandle transHandle=null;

    try
    {
    	transHandle = TransactionManager.begin();
		conn = DBConnectionFactory.getInstance().getConnection();
  	   
		// Both the active-record update and the status updates commit or roll back together.
		SchedulerDB2DAO.updateSchactiveToRecoverRunState(conn);
    	
		List jobsToRecover = SchedulerDB2DAO.findJobsNeedRecover(conn);
		SchedulerStatus job;

  	    for (int i=0; i< jobsToRecover.size(); i++)
  	    {
  	      job = (SchedulerStatus)jobsToRecover.get(i);

  	      SchedulerDB2DAO.updateSchstatusRecoverJobs("CF",
					               "F",
					               new Timestamp(System.currentTimeMillis()),
					               job.getInstrefnum(), conn);
  	    }
  	    
        TransactionManager.commit(transHandle);
    } catch (RollbackException e) {
    	
    	if (!TransactionManager.transactionHasRolledback())
    	{
    		TransactionManager.rollback(transHandle);		  
		}
    	
        if (logger.isLoggable(Level.SEVERE))
            logger.logp(Level.SEVERE, CLASSNAME,"recoverJob", e.getMessage());

    	e.printStackTrace();
	} catch (Exception e) {
		
		TransactionManager.rollback(transHandle);
		
		if (logger.isLoggable(Level.SEVERE))
	        logger.logp(Level.SEVERE, CLASSNAME, "recoverJob", e.getMessage());

		e.printStackTrace();
	} finally{
		
		DBConnectionFactory.getInstance().closeConnection(conn);
		
		 if (logger.isLoggable(Level.FINER))
		    logger.exiting(CLASSNAME, "recoverJob");
	}
    // This is always true; failures are only logged.
    return recovery;
    
  }

  /**
   *  This is where the background processing starts
   */
  public void run() {
  	  
		    if (logger.isLoggable(Level.FINER))
		    logger.entering(CLASSNAME,"run");
		    
		    process();
		    
		    if (logger.isLoggable(Level.FINER))
		    logger.exiting(CLASSNAME,"run");
		    
  }
  
  /**
   * This method waits for the configured start delay
   * and then runs the main server loop.
   */
  public void process()
  {
    if (logger.isLoggable(Level.FINER))
    	logger.entering(CLASSNAME, "process");

    // This clears any earlier shutdown request, so shutdown only takes effect once this has run.
    shutdownScheduler = false;
    
	// delay before scheduling any jobs, in seconds (default 120)
	String lDelay;
	long lDelaySeconds;
	
	// The system property is in seconds; a missing or invalid value gives 120.
	lDelay =  System.getProperty("com.ibm.bscape.scheduler.DelayTime", "120");

	try {
		lDelaySeconds = Long.parseLong(lDelay);

	} catch (Exception e) {
		// fall back to the default if the value is not a valid number
		lDelaySeconds = 120;
	}

	try
	{
		// Sleeping in 2 s steps rounds the delay up, e.g. 5 s becomes 6 s. A stop request ends it
		// within 2 s.
		long delay = lDelaySeconds * 1000;
		// Sleep 2 seconds at a time so that interruptScheduler
		// can end the delay early.
		while (!stop && delay > 0) {
			Thread.sleep(2000);
			delay -= 2000;
		}
		stop = false;
	}
	catch (InterruptedException e) { }

    // Enter the main server loop for processing.
	shutdownComplete = false;  	
    serverLoop();    
    // Only this line sets the flag that shutdown polls for.
    shutdownComplete = true;
   
    if (logger.isLoggable(Level.FINER))
    	logger.exiting(CLASSNAME, "process");
  }

  /**
   * This method goes through the list of jobs
   * in the readyToRunLateJobs list and runs them.
   *
   * @see #prepareLateJobs()
   * @see #readyToRunLateJobs
   */
  public void runLateJobs()
  {
      if (logger.isLoggable(Level.FINER))
          logger.entering(CLASSNAME, "runLateJobs");

      SchedulerJob job = null;
      Vector failedJobs = new Vector();

      // run all of the jobs which are in the readyToRunLateJobs
      // list.
      for (Enumeration enuLateJobs = readyToRunLateJobs.elements();
         enuLateJobs.hasMoreElements(); )
      {
        job = (SchedulerJob) enuLateJobs.nextElement();
        
        if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, 
                        "runLateJobs", job.toString());

        try
        {
           ThreadManager.getInstance().dispatch(job, 
                                                "wm/PubServerSchedulerWorkers", false);
        } 
        catch (Exception e) { 
        	if (logger.isLoggable(Level.SEVERE))
        	    logger.logp(Level.SEVERE, CLASSNAME, "runLateJobs", e.getMessage());
        	failedJobs.addElement(job);
        	e.printStackTrace();
        } 

        if (logger.isLoggable(Level.FINEST))
           logger.logp(Level.FINEST, CLASSNAME, 
                      "runLateJobs", "JobInstanceId=" + job.getJobInstanceId());
      }

    // Jobs whose dispatch failed are kept for the next pass.
    readyToRunLateJobs.removeAllElements();
    readyToRunLateJobs.addAll(failedJobs);

    if (logger.isLoggable(Level.FINER))
     logger.exiting(CLASSNAME, "runLateJobs");
  }

  /**
   * This method runs the jobs in the reservedJobs list whose
   * preferred start time has passed; the others are put back
   * into the list.
   */
  public void runReservedJobs()
  {
    Object jobToRun = null;
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "runReservedJobs");

    try
    {
      long now = new Timestamp(System.currentTimeMillis()).getTime();
  
      int lateJobCount = 0;
  
      if (!reservedJobs.isEmpty())
      {
        // take the current reserved jobs queue and
        // replace the instance value with an empty one.
        Vector lJobs = reservedJobs;
        reservedJobs = new Vector();
  
        // run all of the jobs inside of the list
        for (Enumeration enuLocalJobs = lJobs.elements();
             enuLocalJobs.hasMoreElements(); )
        {
          jobToRun = enuLocalJobs.nextElement();
          SchedulerJob job = (SchedulerJob) jobToRun;
  
          // if the preferred start time for the job is past
          // then run the job.
          if (job.getPreferredStartTime().getTime() <= now)
          {
              try
              {
            	  ThreadManager.getInstance().dispatch(job, 
                                                  "wm/PubServerSchedulerWorkers",
                                                  false);
              }
              catch (Exception e)
              { 
            	  if (logger.isLoggable(Level.SEVERE))
            	      logger.logp(Level.SEVERE, CLASSNAME, 
            	                  "runReservedJobs", e.toString());
            	  e.printStackTrace();
              }
          }
          // else the job was not ready to run
          // add it back into the reserved job queue
          else
          {
            addReservedJob(job);
          }
        }
      }
  
      // record the number of jobs which were late
      setReservedLateJobs(lateJobCount);
      if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, 
                      "runReservedJobs", "reserved late jobs = " +
                      lateJobCount);
    }
    finally
    {
      if (logger.isLoggable(Level.FINER))
    	  logger.exiting(CLASSNAME, "runReservedJobs");
    }
  }

  /**
   * This method is the main loop of the scheduler thread.
   *
   * It waits until the next job start time, runs the reserved
   * jobs, collects and runs the late jobs and determines the
   * next job start time.  This continues until the scheduler
   * is requested to shut down, after which it waits for all
   * active jobs in the pool.
   *
   * @see #determineNextJobStartTime()
   * @see #getTimeTillNextJob()
   * @see #runLateJobs()
   * @see #runReservedJobs()
   */
  public void serverLoop()
  {
    if (logger.isLoggable(Level.FINER))
      logger.entering(CLASSNAME, "serverLoop");

    // initialize the system to start processing in 2 seconds
    setNextJobStartTime(new Timestamp(System.currentTimeMillis() + 2000));

    long waitTime;

    while (!shutdownScheduler)
    {
      try
      {
        if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME,
            "serverLoop", "determine wait time");
        // determine the time to wait until I need to wake up and process.
        waitTime = getTimeTillNextJob();
 
        if (waitTime > 0)
        {
          if (logger.isLoggable(Level.FINEST))
              logger.logp(Level.FINEST, CLASSNAME, 
                          "serverLoop", "got to sleep for " + waitTime);

          // perform the sleep
          setThreadState(THREAD_IDLE);

          long delay = waitTime;
          // sleep 2 seconds at a time so that interruptScheduler
          // can wake the loop early.
          while (!stop && delay > 0)
          {
     	     Thread.sleep(2000);
   	         delay -= 2000;
          }
          stop = false;

          setThreadState(THREAD_ACTIVE);
          if (logger.isLoggable(Level.FINEST))
              logger.logp(Level.FINEST, CLASSNAME, "serverLoop", "wait up from sleep ");
        }
        else
        {
           Thread.yield();
           setThreadState(THREAD_ACTIVE);
        }

        // This blocks here while paused, and shutdown is checked again afterwards.
        pause();

        // perform the work.
        if (!shutdownScheduler)
        {	
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, 
                        "serverLoop", "start processing jobs ");
            runReservedJobs();	
            prepareLateJobs();
            // update the time that the next job needs to be run.
            determineNextJobStartTime();
            runLateJobs();
        }
        else
        {
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, "serverLoop", "Scheduler needs to shutdown ");
        }
      }
      catch (InterruptedException e)
      {
        if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, "serverLoop", "Interrupted ");
      }
      catch (Exception e)
      {
          if (logger.isLoggable(Level.SEVERE))
              logger.logp(Level.SEVERE, CLASSNAME, "serverLoop", e.toString());
          e.printStackTrace();
      }
    }
	// If we are here, a shutdown request has been made.
	// Wait for any active jobs in the pool before leaving.

	try {
		// This waits with no practical limit for jobs already dispatched to the pool.
		ThreadManager.getInstance().waitForAll( "wm/PubServerSchedulerWorkers", Long.MAX_VALUE );

	} catch (Exception e) {
	      if (logger.isLoggable(Level.SEVERE))
	          logger.logp(Level.SEVERE, CLASSNAME, "serverLoop", e.toString());
	    e.printStackTrace();
	}	

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "serverLoop");
  }
  

  /**
   * sets the host name for the server
   * @param hostName
   */
  public void setHostName(String hostName) 
  {
	  this.hostName = hostName.toLowerCase();
  }

  /**
   * This method is used to update the nextJobStartTime variable.
   */
  public void setNextJobStartTime(Timestamp ntfSTime)
  {
    synchronized (startTimeLock)
    {
      nextJobStartTime = ntfSTime;
    }
  }

  /**
   * Sets the number of jobs which are late.
   *
   * @param val - number of late jobs
   */
  public void setReservedLateJobs(int val)
  {
    reservedLateJobs = val;
  }

  /**
   * This method sets the state of the main server thread.
   *
   * @param val int - the new state of the thread.
   */
  public synchronized void setThreadState(int val)
  {
    threadState = val;
  }

  /**
   * Sets the number of jobs which are late.
   * @param nbrLateJobs - number of late jobs
   */
  public void setUnreservedLateJobs(int nbrLateJobs)
  {
    unreservedLateJobs = nbrLateJobs;
  }

  /**
   * Shutdown the server
   */
  public void shutdown()
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "shutdown");

    // Interrupt any sleep and let server know we want to shutdown
    shutdownScheduler = true;
    interruptScheduler();
    
    // Wait for main server loop to complete.
    while (!shutdownComplete) {
    	try {
		Thread.sleep(250);
    	}
		catch (InterruptedException e)
		{
        if (logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, "shutdown", "Interrupted Exception ");
		    break;
		}
    }

    if (logger.isLoggable(Level.FINEST))
        logger.logp(Level.FINEST, CLASSNAME, "shutdown", "Scheduler is shuting down. ");

    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "shutdown");
  }

  /**
   * This method is used to update the nextJobStartTime variable.
   * Values only permitted to decrease, if the new time is earlier
   * than the one we already have.
   */
  public void updateNextJobStartTime(Timestamp ntfSTime)
  {
    if (logger.isLoggable(Level.FINER))
    logger.entering(CLASSNAME, "updateNextJobStartTime");
    
    // Unlike setNextJobStartTime, this only accepts an earlier time and does not wake the loop.
    synchronized (startTimeLock)
    {
      if (logger.isLoggable(Level.FINEST))
          logger.logp(Level.FINEST, CLASSNAME, 
                      "updateNextJobStartTime", "about to update");
      if (ntfSTime.getTime() < nextJobStartTime.getTime())
      {
        nextJobStartTime = ntfSTime;
      }
    }
    if (logger.isLoggable(Level.FINER))
    logger.exiting(CLASSNAME, "updateNextJobStartTime");
  }


  public void pauseScheduler() {
	  pauseScheduler = true;
  }
  
  public void resumeScheduler() {
	  // Only wakes the loop when it was actually paused.
	  if (pauseScheduler) {
		  pauseScheduler = false;
		  interruptScheduler();
	  }
  }

  public boolean isSchedulerRunning() {
	  return !pauseScheduler;
  }
  
  // Blocks while the scheduler is paused, waking at least once per cycle.
  private void pause() {
	  if (logger.isLoggable(Level.FINER))
		  logger.entering(CLASSNAME, "pause");

	  // While paused, the loop wakes once per cycleTimeMax, or within 2 s of a stop request, to
	  // check the flag again.
	  while (pauseScheduler && !shutdownScheduler) {
		  try {
			  long delay = cycleTimeMax;
		      while (!stop && delay > 0)
		      {
	              Thread.sleep(2000);
		          delay -= 2000;
		      }
		      stop = false;
		  } catch (InterruptedException e) {
			  if (logger.isLoggable(Level.FINEST))
			      logger.logp(Level.FINEST, CLASSNAME, "pause", e.getMessage());
		  }
	  }

	  if (logger.isLoggable(Level.FINER))
		  logger.exiting(CLASSNAME, "pause");
  }

public long getCycleTimeMax() {
	return cycleTimeMax;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public void interruptScheduler() {
	stop = true;

}

/**
 * Reported to the work manager as long-running work.
 */
public boolean isDaemon() {
    return true;
}

public void release() {
	
}

public long getDelayTime() {
	return schedulerDelayTime;
}

public String getCloneId() {
	return cloneId;
}

public void setCloneId(String cloneId) {
	this.cloneId = cloneId;
}
}
