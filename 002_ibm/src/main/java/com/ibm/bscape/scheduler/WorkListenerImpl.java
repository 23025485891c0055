/*
 * Keeps the outstanding work items of one work manager, mapping each commonj WorkItem to the Work
 * it runs. ThreadManager adds an entry after scheduling and reads the keys when it waits. The work
 * manager's callbacks remove the entry when the work completes or is rejected, while accepted and
 * started events change nothing.
 */
package com.ibm.bscape.scheduler;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkItem;
import commonj.work.WorkListener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkListenerImpl implements WorkListener
{
   public static final String copyright = "Licensed Material - Property of Example Vendor  5724-M22, 5724-M23 (C) " +
                                          "Copyright Example Vendor 2008, 2010. All Rights Reserved. " +
                                          "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                          "restricted by GSA ADP Schedule Contract with Example Vendor.".intern();

   /**
    * The map is wrapped as synchronized because entries are added by the dispatching code and
    * removed by work manager callbacks. The TreeMap orders its keys with WorkItem's compareTo.
    */
   private Map workMap = Collections.synchronizedMap(new TreeMap());
   private static final Logger logger = Logger.getLogger(WorkListenerImpl.class.getName());
   private static final String CLASSNAME = WorkListenerImpl.class.getName();

   /*
    * (non-Javadoc)
    * @see commonj.work.WorkListener#workAccepted(commonj.work.WorkEvent)
    */
   public void workAccepted(WorkEvent arg0)
   {
   }

   /*
    * (non-Javadoc)
    * @see commonj.work.WorkListener#workRejected(commonj.work.WorkEvent)
    */
   public void workRejected(WorkEvent arg0)
   {
      final String METHOD = "workRejected(WorkEvent arg0)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {arg0};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      // A rejected item will never run, so it is dropped and waitForAll will not wait on it.
      removeWork(arg0.getWorkItem());
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   /*
    * (non-Javadoc)
    * @see commonj.work.WorkListener#workStarted(commonj.work.WorkEvent)
    */
   public void workStarted(WorkEvent arg0)
   {
   }

   /*
    * (non-Javadoc)
    * @see commonj.work.WorkListener#workCompleted(commonj.work.WorkEvent)
    */
   public void workCompleted(WorkEvent arg0)
   {
      final String METHOD = "workCompleted(WorkEvent arg0)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {arg0};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      // Completion removes the entry, so the item no longer counts as outstanding for waitForAll.
      removeWork(arg0.getWorkItem());
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   /**
    * Add a unit of work to the work list
    * @param wi WorkItem for the work
    * @param w Work element
    */
   protected void addWork(WorkItem wi, Work w)
   {
      final String METHOD = "addWork(WorkItem wi, Work w)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {wi, w};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      // A second put for the same item replaces the Work stored for it.
      workMap.put(wi, w);
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
   }

   /**
    * Get a unit of work from the work list
    * @param wi WorkItem
    * @return Work unit or null if not exists
    */
   protected Work getWork(WorkItem wi)
   {
      final String METHOD = "getWork(WorkItem wi)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {wi};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      // Returns null for an item that was never added or has already been removed.
      Work w = (Work)workMap.get(wi);
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD, w);
      return w;
   }

   /**
    * Remove an unit of work from the list
    * @param wi WorkItem
    * @return Work unit that has been removed or null if not exists
    */
   protected Work removeWork(WorkItem wi)
   {
      final String METHOD = "removeWork(WorkItem wi)";
      if (logger.isLoggable(Level.FINER))
      {
         Object arg[] =
         {wi};
         logger.entering(CLASSNAME, METHOD, arg);
      }
      // Removing an item that is not tracked returns null and changes nothing, so a repeated
      // completion or rejection event has no effect.
      Work w = (Work)workMap.remove(wi);
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD, w);
      return w;
   }

   protected Set getWorkItemList()
   {
      final String METHOD = "getWorkItemList";
      if (logger.isLoggable(Level.FINER))
         logger.entering(CLASSNAME, METHOD);
      // This is the map's live key view, not a copy; later removals show up in it, which is why
      // ThreadManager.waitForAll copies it before waiting.
      Set list = workMap.keySet();
      if (logger.isLoggable(Level.FINER))
         logger.exiting(CLASSNAME, METHOD);
      return list;
   }
}
