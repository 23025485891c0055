/*
 * Dispatches commonj Work onto container work managers found through JNDI and lets callers wait
 * for what was dispatched. A single eagerly created instance keeps two tables keyed by the same
 * work manager name: the looked-up WorkManager and one WorkListenerImpl that tracks that manager's
 * outstanding items. dispatch must run for a name before waitForAll can wait on it, because
 * waitForAll does nothing for a name whose manager has not yet been looked up.
 */
package com.ibm.bscape.scheduler;

import commonj.work.Work;
import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ThreadManager
{
   public static final String copyright = "Licensed Material - Property of Example Vendor  5724-M22, 5724-M23 (C) " +
                                          "Copyright Example Vendor 2008, 2010. All Rights Reserved. " +
                                          "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                          "restricted by GSA ADP Schedule Contract with Example Vendor.".intern();

   /**
    * Largest long value, the same value waitForAll uses in place of a timeout of 0.
    */
   public static final long INDEFINITE = Long.MAX_VALUE;

   /**
    * Maps a work manager name to the listener shared by all work dispatched under that name.
    */
   private Hashtable compWorkListeners = new Hashtable();
   /**
    * Caches WorkManager lookups by name, so JNDI is queried once per name.
    */
   private Hashtable workManagerList = new Hashtable();

   private static final String CLASSNAME = ThreadManager.class.getName();
   private static final Logger logger = Logger.getLogger(ThreadManager.class.getName());

   private static ThreadManager instance = new ThreadManager();

   protected ThreadManager()
   {
   }

   public static ThreadManager getInstance()
   {
      return instance;
   }

   public void dispatch(Work p, String comp, boolean isDaemon) throws Exception
   {
      final String METHOD = "dispatch(Runnable p, String comp, boolean isDaemon)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {p, comp, Boolean.toString(isDaemon)};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      WorkManager wm = null;
      WorkListenerImpl wl = null;

      // The first dispatch for a name creates its listener; later dispatches reuse it, so one
      // listener sees all of that manager's items.
      if (compWorkListeners.containsKey(comp))
      {
         wl = (WorkListenerImpl)compWorkListeners.get(comp);
      }
      else
      {
         wl = new WorkListenerImpl();
         compWorkListeners.put(comp, wl);
      }

      WorkItem wi = null;
      wm = getWorkManager(comp);

      // The item is recorded in the listener after it is scheduled; the listener drops it again
      // when the work completes or is rejected.
      wi = wm.schedule(p, wl);
      wl.addWork(wi, p);

      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   public void waitForAll(String workManagerJNDI, long timeout) throws Exception
   {
      final String METHOD = "waitForAll(String workManagerJNDI, long timeout)";
      if(logger.isLoggable(Level.FINER))
      {
         Object [] args = {workManagerJNDI, Long.toString(timeout)};
         logger.entering(CLASSNAME, METHOD, args);
      }
      
      if(workManagerList.containsKey(workManagerJNDI))
      {
         Collection uowList = ((WorkListenerImpl)compWorkListeners.get(workManagerJNDI)).getWorkItemList();         
         if (uowList != null)
         {
            // Copies the listener's live key set, so removals by the listener during the wait do
            // not change the collection handed to the work manager.
            uowList = new ArrayList(uowList);
         }
         // A timeout of 0 means waiting without limit; it is replaced by Long.MAX_VALUE.
         if (timeout == 0) 
         {
            timeout = Long.MAX_VALUE;
         }
         // Waits only while items are still outstanding; an empty snapshot returns at once.
         if(uowList != null && uowList.size() > 0)
         {
            System.out.println("call wiatForAll in ThreadManager");
           ((WorkManager) workManagerList.get(workManagerJNDI)).waitForAll(uowList, timeout);
         }
      }
      
      if(logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   private WorkManager getWorkManager(String workManagerJNDI) throws NamingException
   {
      final String METHOD = "getWorkManager(String workManagerJNDI)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {workManagerJNDI};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      WorkManager wm = null;
      InitialContext ctx = null;
      if (workManagerList.containsKey(workManagerJNDI))
      {
         wm = (WorkManager)workManagerList.get(workManagerJNDI);
      }
      else
      {
         // Names are resolved relative to the component environment; for example
         // "wm/PubServerScheduler" is looked up as "java:comp/env/wm/PubServerScheduler".
         String nameStr = "java:comp/env/" + workManagerJNDI;
         ctx = new InitialContext();
         wm = (WorkManager)ctx.lookup(nameStr);
         // Only a successful lookup is cached; a NamingException from lookup propagates, and the
         // next call for that name tries again.
         workManagerList.put(workManagerJNDI, wm);
      }
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
      return wm;
   }
}
