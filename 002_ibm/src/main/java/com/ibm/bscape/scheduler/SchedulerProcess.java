package com.ibm.bscape.scheduler;

import com.ibm.bscape.exception.BScapeException;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;

/**
 * Contract for job classes created by name in SchedulerJob.process. setConfigInfo is always called
 * before processRequest. Any exception thrown from either marks the run CF with result F.
 */
public interface SchedulerProcess
{
   static final String copyright = "Licensed Material - Property of Example Vendor  5724-M22, 5724-M23 (C) " +
                                   "Copyright Example Vendor 2008, 2010. All Rights Reserved. " +
                                   "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                   "restricted by GSA ADP Schedule Contract with Example Vendor.".intern();

   public abstract void processRequest() throws BScapeException;
   public abstract void setConfigInfo(SchedulerConfig config);

   /**
    * @return Provides the last piece of information about the process. 
    */
   public abstract String getLastOperationInfo();
   
   /**
    * @return True if the process provides relevant stack trace to be persisted in the db, if an exception is caught. 
    */
   public abstract boolean needStackTrace();
}
