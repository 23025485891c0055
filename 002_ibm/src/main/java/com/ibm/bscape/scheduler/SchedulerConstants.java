package com.ibm.bscape.scheduler;

/**
 * Every field here is implicitly public, static and final. Classes that implement this interface
 * can use the names unqualified.
 */
public interface SchedulerConstants
{
   static final String copyright = "Licensed Material - Property of Example Vendor  5724-M22, 5724-M23 (C) " +
                                   "Copyright Example Vendor 2008, 2010. All Rights Reserved. " +
                                   "U.S. Government Users Restricted Rights - Use, duplication or disclosure " +
                                   "restricted by GSA ADP Schedule Contract with Example Vendor.".intern();

   static final String BT_SCHED_CONFIGFILE = "/WEB-INF/BScape-Config.xml";
   static final String BT_SCHED_FILE_PATH = "filepath";

   static final String BT_SCHED_IMPLCLASSNAME = "implClassName";

   static final String BT_SCHED_START_TIME = "starttime";
   static final String BT_SCHED_END_TIME = "endTime";

   static final String BT_SCHED_HOST = "host";
   static final String BT_SCHED_QUEUE = "queue";
   static final String BT_SCHED_PROJECTID = "projectId";
   static final String BT_SCHED_QUERYSTRING = "querystring";
   static final String BT_SCHED_USERID = "userId";
   static final String BT_SCHED_IDENTIFIER = "identifier";
   static final String BT_SCHED_PATH = "path";

   // selected to run job in the same time or in a sequence
   static final String BT_SCHED_RUNINSEQUENCE = "runinsequence";
   static final String BT_SCHED_INTERVAL = "interval";
   static final String BT_SCHED_JOBINSTREFNUM = "jobInstanceId";
   static final String BT_SCHED_JOBREFNUM = "jobId";

   static final String BT_SCHED_ACTIONTYPE = "sccactiontype";
   static final String BT_SCHED_DEFAULT_QUEUE = "default";
   static final String BT_SCHED_CYCLETIME = "cycleTime";
   static final String BT_SCHED_AUTOCLEAN = "autoClean";
   static final String BT_SCHED_ON = "on";
   static final String BT_SCHED_CLONEID = "cloneid";

   /**
    * Key for the job state. SchedulerJob.updateState writes R when a run starts. When the run ends
    * it writes C with result S, or CF with result F.
    */
   static final String BT_SCHED_STATE = "jobstate";

   static final int BT_SCHED_DEFAULT_DELAYTIME = 2000; // 2 seconds in miliseconds

   // when a scheduled job is picked up to run, the state is "R"
   static final String BT_SCHED_STATE_RUNNING = "R";
   // idle state
   static final String BT_SCHED_STATE_IDLE = "I";
   // When the job finished successfully, you will see state "C"
   static final String BT_SCHED_STATE_COMPLETED = "C";
   // if job failed while in "Idle" state, you will see state "IF"
   static final String BT_SCHED_STATE_IDLE_FAILED = "IF";
   // if job failed for some reason when it runs, you will see state "RF"
   static final String BT_SCHED_STATE_RUNNING_FAILED = "RF";
   // if job completed, but some exception happened, you will see state "CF"
   static final String BT_SCHED_STATE_COMPLETED_FAILED = "CF";

   // when the job finished successfully, you will see result "S"
   static final String BT_SCHED_RESULT_SUCCESS = "S";
   // when the job finished, but some exception happened, you will see result "F"
   static final String BT_SCHED_RESULT_FAILED = "F";

   static final String BT_SCHED_JOB_ACTIVE = "A";
   static final String BT_SCHED_JOB_DELETED = "D";

   static final String  BT_SCS_QUEUE = "SCSQUEUE";
   static final String  BT_SCS_STATE = "SCSSTATE";
   static final String  BT_SCS_JOBNBR = "SCSJOBNBR";
   static final String  BT_SCS_INSTREFNUM = "SCSJOBREFNUM";
   static final String  BT_SCS_ENDTIME = "SCSEND" ;
   static final String  QUERYSTRING_DELIM = "&";

   // work manager resource references, looked up under java:comp/env
   static final String BT_SCHED_WORKMANAGER_FOR_DAEMON = "wm/PubServerScheduler";
   /**
    * ThreadManager uses each name both for the lookup and as the key of its caches. So dispatch
    * and waitForAll must pass exactly the same string.
    */
   static final String BT_SCHED_WORKMANAGER_FOR_WORKER = "wm/PubServerSchedulerWorkers";

   static final String BT_SCHED_ACTIONTYPE_PUBLISH = "sch_Publish";
   static final String BT_SCHED_ACTIONTYPE_RELEASE = "sch_Release";
   static final String BT_SCHED_ACTIONTYPE_DELETE_DRAFT = "sch_DeleteDraft";
   static final String BT_SCHED_ACTIONTYPE_DELETE_RELEASED = "sch_DeleteReleased";
   static final String BT_SCHED_ACTIONTYPE_DELETE_COMMENT_DRAFT = "sch_DeleteCommentD";
   static final String BT_SCHED_ACTIONTYPE_DELETE_COMMENT_RELEASED = "sch_DeleteCommentR";

   static final String BT_SCHED_ACTIONTYPE_PURGE_DRAFT = "sch_PurgeDraft";
   static final String BT_SCHED_ACTIONTYPE_PURGE_RELEASED = "sch_PurgeReleased";
   static final String BT_SCHED_ACTIONTYPE_RESTCLEANUP = "sch_RESTCleanup";

   /**
    * Values of runinsequence are kept as the strings "1" and "0". Compare them with equals, not as
    * numbers.
    */
   static final String BT_SCHED_IN_SEQUENCE = "1";
   static final String BT_SCHED_IN_PARALLEL = "0";

   static final String BT_SCHED_TYPE = "type";
   static final String BT_SCHED_ACTION = "action";
   static final String BT_SCHED_NODEIDS = "nodeIds";
   static final String BT_SCHED_COMMENT_NODEIDS = "commentNodeIds";

   //Scheduler job implement class name
   static final String BT_SCHED_PUBLISH_IMPLCLASS = "com.ibm.bscape.scheduler.job.PublishSchedulerProecess";
   /**
    * Like the publish entry above, each of these is loaded by name in SchedulerJob.process through
    * Class.forName and newInstance. Each must name a SchedulerProcess with a public no-argument
    * constructor. A wrong string fails only when the job runs, and that run is recorded as CF.
    */
   static final String BT_SCHED_RELEASEPROJECT_IMPLCLASS = "com.ibm.bscape.scheduler.job.ReleaseProjectSchedulerProcess";
   static final String BT_SCHED_PURGEDATABASE_IMPLCLASS = "com.ibm.bscape.scheduler.job.PurgeSchedulerProcess";
   static final String BT_SCHED_DELETEELEMENTS_IMPLCLASS = "com.ibm.bscape.scheduler.job.DeleteElementsSchedulerProcess";
   static final String BT_SCHED_DELETECOMMENTS_IMPLCLASS = "com.ibm.bscape.scheduler.job.DeleteCommentsSchedulerProcess";
   static final String BT_SCHED_RESTCLEANUP_IMPLCLASS = "com.ibm.bscape.scheduler.job.RESTCleanupBySpaceSchedulerProcess";

   static final int MAX_LENGTH_TO_DISPLAY = 32;

   // Scheduler request URL parameters
   static final String SORT_BY = "sortBy";
   static final String SORT_TYPE = "sortType";

   // default value
   static final String DEFAULT_SORT_BY = "SCSPREFSTART";
   /**
    * The defaults pair with SORT_BY and SORT_TYPE. Together they order by preferred start time,
    * earliest first.
    */
   static final String DEFAULT_SORT_TYPE = "ASC";

   // column name
   static final String COL_PREF_START = "scsprefstart";
   static final String COL_ACTION_TYPE = "sccactiontype";
   static final String COL_IDENTIFIER = "sccidentifier";
   static final String COL_USERID = "sccuserId";
   static final String COL_STATE = "scsstate";
   static final String COL_STATUS = "scsresult";
   static final String COL_ACL_START_TIME = "scsactlstart";
   static final String COL_END_TIME = "scsend";
   static final String COL_QUEUE = "scsqueue";
   static final String COL_RUN_IN_SEQ = "sccruninsequence";

   // default max life span of job
   static final int MAX_TIME_FOR_SCHEDULER_JOB = 12;

   static final String BUSINESS_COMPASS_VERSION_FILE = "/WEB-INF/version.xml";
}
