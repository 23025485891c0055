/*
 * Runs a polling job scheduler as a long-lived work item. After a startup delay, serverLoop
 * repeatedly sleeps until nextJobStartTime, dispatches due in-memory reserved jobs, claims due
 * database rows for this host as SchedulerJob objects, computes the next wake time and dispatches
 * the claimed jobs to a named worker group. Other threads share nextJobStartTime under
 * startTimeLock, and the volatile stop flag lets interruptScheduler, resumeScheduler and shutdown
 * cut any 2-second sleep loop short. init configures cycle time and host name and runs recoverJob
 * before the loop starts. shutdown sets a flag and then waits until process reports completion,
 * which comes after all workers finish.
 */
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

/**
 * Implements Work so that a work manager runs run() on its own thread. The public methods are
 * called from other threads to wake, pause or stop that loop.
 */
public class Scheduler implements Work {

	public static final String copyright = "Licensed Material - Property of ExampleCo  " +
	"5724-M22, 5724-M23 (C) Copyright ExampleCo 2008. All Rights " +
	"Reserved. U.S. Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.".intern();

	private static final String CLASSNAME = Scheduler.class.getName();

	private static final Logger logger = Logger.getLogger(Scheduler.class.getName());

	/**
	 * Name of the JVM system property that init reads. Its value, lowercased, becomes the host
	 * name passed to the DAO queries that pick rows.
	 */
	public static final String SYSTEM_HOST_NAME_PROPERTY = "com.ibm.bscape.scheduler.SchedulerHostName";

	/**
	 * Fallback in milliseconds that init uses for both cycle time and delay when the config value
	 * is missing or not a number.
	 */
	private static final long _CYCLE_TIME_DEFAULT = 600000;	// 10 minutes

	private static final String _LOCALHOST_DEFAULT = "localhost";

	/**
	 * Values of threadState. interruptScheduler(Timestamp) sets stop only while the state is
	 * THREAD_IDLE.
	 */
	static final int THREAD_IDLE = 0;

	static final int THREAD_ACTIVE = 1;
	
	/**
	 * Config values and intervals are in seconds, and this converts them for Timestamp arithmetic.
	 */
	private static final int SECONDS_TO_MILLISECONDS = 1000;

	/**
	 * Longest sleep between cycles, in milliseconds. It is also the length of each wait inside
	 * pause.
	 */
	private long cycleTimeMax;

	/**
	 * Delay from the config table, in milliseconds, exposed by getDelayTime. process reads its own
	 * system property for the startup wait instead.
	 */
	private long schedulerDelayTime;

	private String hostName;

	private String cloneId;

	/**
	 * False only when config autoClean is exactly "on". Read through isLogStatusOn.
	 */
	private boolean logStatus;

	/**
	 * Jobs handed in through addReservedJob are kept in memory and dispatched by runReservedJobs
	 * once their preferred start time has passed. Swaps happen under the vector's own monitor.
	 */
	private Vector reservedJobs = new Vector();

	/**
	 * Monitor for every read and write of nextJobStartTime in this class.
	 */
	private final String startTimeLock = "startTime";

	/**
	 * When serverLoop should next wake. It starts one hour ahead (3600000 ms), but serverLoop
	 * replaces it with now plus 2 seconds on entry.
	 */
	private Timestamp nextJobStartTime = new Timestamp(System.currentTimeMillis()+3600000);

	/**
	 * Late-job counters. When either is positive, determineNextJobStartTime schedules the next
	 * cycle 2 seconds out instead of querying the database.
	 */
	private int reservedLateJobs = 0;

	private int unreservedLateJobs = 0;

	/**
	 * THREAD_IDLE while serverLoop sleeps and THREAD_ACTIVE while it works. Read and written
	 * through accessors synchronized on this object.
	 */
	private int threadState = THREAD_IDLE;

	/**
	 * Jobs claimed by prepareLateJobs and dispatched by runLateJobs. Entries whose dispatch failed
	 * stay here for the next cycle.
	 */
	private Vector readyToRunLateJobs = new Vector();

	/**
	 * Job reference number of the last row handled in getReadyToRunLateJob, or 0 after a call
	 * found no due row. A duplicate key on the same job twice in a row makes the code move that
	 * row forward.
	 */
	private long lastProcessedJob = 0;

	/**
	 * Set by shutdown. getReadyToRunLateJob, pause and serverLoop check it to stop claiming rows
	 * and leave the loop.
	 */
	private boolean shutdownScheduler = false;

	/**
	 * True once process has returned from serverLoop. shutdown polls it.
	 */
	private boolean shutdownComplete = false;

	private boolean pauseScheduler = false;

	private String iSchedulerContextSet = null;

	private String name = null;

	/**
	 * Wake-up flag polled by every 2-second sleep loop. It is volatile so that a write from
	 * another thread is seen by the loop. Each loop clears it after waking, so one interrupt
	 * shortens only one wait.
	 */
	private volatile boolean stop = false;

	/**
	 * Sets the name only. Configuration and recovery happen in init.
	 */
	public Scheduler()
	{
		setName("Scheduler Main");
	}


	/**
	 * Appends under the vector's monitor so the append cannot interleave with the copy-and-clear
	 * in runReservedJobs. runReservedJobs also calls it to put back jobs that are not yet due.
	 */
	public void addReservedJob(SchedulerJob job) {
		synchronized (reservedJobs) {
			if (reservedJobs.isEmpty()) {
				reservedJobs.addElement(job);
			} else {
				reservedJobs.addElement(job);
			}
		}// end synchronized block
	}

	/**
	 * Picks the next wake time from the late-job counters, the configured cycle and the earliest
	 * start time stored for this host, keeping whichever is earliest.
	 */
	public void determineNextJobStartTime() {
		String METHODNAME="determineNextJobStartTime";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}

		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		Timestamp nextTime = null;
		TransactionHandle handle = null;
		Connection connection = null;
		PreparedStatement statement = null;

		// Late work is pending, so wake again 2 seconds from now without a database query.
		if (reservedLateJobs > 0 || unreservedLateJobs > 0) {
			setNextJobStartTime(new Timestamp(currentTime.getTime()+2000));
		} else {

			// The default is a full cycle away. It is set before the query so this value stands if
			// the query throws.
			nextTime = new Timestamp(currentTime.getTime()+getCycleTimeMax());
			setNextJobStartTime(nextTime);

			try {
				handle = TransactionManager.begin();
				connection = DBConnectionFactory.getInstance().getConnection();
				Timestamp dbNextTime = new Timestamp(System.currentTimeMillis());
				if(connection != null){
					// Earliest next start among this host's rows, or null if there is none. A null
					// keeps the cycle default.
					dbNextTime = SchedulerDB2DAO.getNextStartTime(getHostName(), connection);
				} else {
					// No connection: retry in 5 minutes (300000 ms). This value also wins below
					// whenever cycleTimeMax is longer.
					dbNextTime = new Timestamp(currentTime.getTime()+300000);
					setNextJobStartTime(dbNextTime);
				}
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASSNAME, METHODNAME,"database min time : "+dbNextTime);
				}

				if (dbNextTime != null) {
					// Only an earlier database time replaces the default, and a time already in
					// the past becomes now plus 2 seconds. Example: a cycle of 600000 ms and a
					// database time of now+120000 give a wake at now+120 s. A database time of
					// now-30000 gives now+2000.
					if (nextTime.after(dbNextTime)) {
						if (currentTime.after(dbNextTime)) {
							dbNextTime = new Timestamp(currentTime.getTime()+2000);
						} 
						setNextJobStartTime(dbNextTime);
					}
				}// end dbNextTime != null

				TransactionManager.commit(handle);
				handle = null;
			} catch (SQLException ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,"SQLException:" + ex.getMessage());
				}
				ex.printStackTrace();
			} catch (BScapeSystemException ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,"BScapeSystemException:" + ex.getMessage());
				}
				ex.printStackTrace();
			} catch (RollbackException e) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, CLASSNAME, METHODNAME,"RollbackException:" + e.getMessage());
				}
				e.printStackTrace();
			} finally {
				// Rollback runs only when commit was not reached.
				if (handle != null) {
					TransactionManager.rollback(handle);
				}
				if (statement != null) {
					try
					{
						statement.close();
					}
					catch (SQLException e)
					{
						if (logger.isLoggable(Level.FINE)) {
							logger.logp(Level.FINE, CLASSNAME, METHODNAME,"SQLException:" + e.getMessage());
						}
					}
				}
				if(connection != null) {
					DBConnectionFactory.getInstance().closeConnection(connection);
				}
			}// end try catch
		}// end else

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}// end method

	/**
	 * Hands a job to the worker group, then pulls nextJobStartTime 5 minutes into the past. If the
	 * main loop is sleeping, it wakes within one 2-second step and runs a cycle at once. Dispatch
	 * errors are logged and the method still returns true.
	 */
	public boolean dispatchJob(String type, Work job) {
		String METHODNAME = "dispatchJob";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHODNAME);
		}

		boolean returnvalue = true;
		try {
			ThreadManager.getInstance().dispatch(job, "wm/PubServerSchedulerWorkers", false);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE, CLASSNAME, METHODNAME, "Failed to dispatch the job.");
			}
			e.printStackTrace();
		}

		interruptScheduler(new Timestamp(System.currentTimeMillis()-300000));

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		}

		return returnvalue;
	}// end method

	protected String getSchedulerContextSet() {
		return iSchedulerContextSet;
	}

	public String getHostName() {
		return hostName;
	}

	/**
	 * Claims one due active row for this host and turns it into a SchedulerJob. Returns null when
	 * no row is due, the scheduler is shutting down or a step fails. The first transaction marks
	 * the row as in process. The second writes a new status row and then either reschedules or
	 * deletes the active row. If anything between the two fails, finally restores the row's
	 * original state and preferred start so it can be claimed again.
	 */
	public SchedulerJob getReadyToRunLateJob() {
		String METHODNAME="getReadyToRunLateJob";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}

		if (shutdownScheduler) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME,METHODNAME,"scheduler shutdown");
			}
			return null;
		}// end shutdownScheduler

		TransactionHandle handle = null;
		SchedulerActive schedulerActive = null;
		boolean schedulerActiveRecordUpdated = false;
		// Reset on each call, before looking for rows.
		unreservedLateJobs = 0;
		SchedulerJob job = null;
		Connection connection = null;

		try {
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"finding jobs");
			}
			handle = TransactionManager.begin();
			SchedulerConfig schedulerConfiguration = null;
			connection = DBConnectionFactory.getInstance().getConnection();
			int num_update = 0;

			// Returning here still passes through finally, which rolls back the transaction just
			// begun.
			if(connection == null) {
				return null;
			}//end connection

			// Looks for a row of this host whose time has come by now.
			schedulerActive = SchedulerDB2DAO.getNextJobToRun(new Timestamp(System.currentTimeMillis()), getHostName(), connection);

			if (schedulerActive != null) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"there is a job to process");
				}
				try {
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"get the configuration record for job ref num = " + schedulerActive.getJobnbr());
					}
					schedulerConfiguration = SchedulerDB2DAO.findSchedulerConfigByPrimaryKey(schedulerActive.getJobnbr(), connection);
					// Claims the row using the job's queue. Zero updated rows means the row was
					// not claimed, so it is dropped and nothing is restored later.
					num_update = SchedulerDB2DAO.updateSchactiveToProcess(schedulerConfiguration.getQueue(), schedulerActive.getInstrefnum(), connection);
					if (num_update == 0) {
						schedulerActive = null;
					}// end num_update == 0
				} catch (SQLException ex) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,ex.getMessage());
					}
					// A failed claim also drops the row. The transaction is still committed below.
					schedulerActive = null;
					ex.printStackTrace();
				}// end try catch
			} else {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"no jobs to process");
				}
			}

			TransactionManager.commit(handle);
			// From here on, a non-null schedulerActive means a committed claim that finally must
			// undo if handling does not finish.
			schedulerActiveRecordUpdated = true;
			handle = null;
			DBConnectionFactory.getInstance().closeConnection(connection);
			connection = null;

			if (schedulerActive != null) {
				try {
					handle = TransactionManager.begin();
					connection = DBConnectionFactory.getInstance().getConnection();

					// If the job configuration is not "A", the row is set to "C" at its same
					// preferred start. The method then recurses to claim the next due row, one
					// level per such row.
					if (!"A".equals(schedulerConfiguration.getActive())) {
						if (logger.isLoggable(Level.FINE)) {
							logger.logp(Level.FINE,CLASSNAME,METHODNAME,"the job is not in active state ");
						}
						SchedulerDB2DAO.updateSchactiveRecord("C", schedulerActive.getPrefstart(), schedulerActive.getInstrefnum(), connection);
						TransactionManager.commit(handle);
						handle = null;

						DBConnectionFactory.getInstance().closeConnection(connection);
						connection = null;
						schedulerActive = null;
						job = getReadyToRunLateJob();
					} else {
						String state = null;
						// Row state "I" maps to status state "R". Any other row state, such as
						// "IF", maps to "RF".
						if ("I".equals(schedulerActive.getState())) {
							state = "R";
						} else {
							state = "RF";
						}

						try {
							// The status key comes from the BL_SCHSTATUSSEQ sequence. The actual
							// start is now, and end and result are null when the row is written.
							long nextKey = SchedulerDB2DAO.getNextKey("BL_SCHSTATUSSEQ", connection);
							SchedulerStatus schedulerStatus = new SchedulerStatus();
							schedulerStatus.setInstrefnum(nextKey);
							schedulerStatus.setJobnbr(schedulerActive.getJobnbr());
							schedulerStatus.setEnd(null);
							schedulerStatus.setResult(null);
							schedulerStatus.setQueue(schedulerActive.getQueue());
							schedulerStatus.setState(state);
							schedulerStatus.setActlstart(new Timestamp(System.currentTimeMillis()));

							schedulerStatus.setPrefstart(schedulerActive.getPrefstart());
							schedulerStatus.setJobnbr(schedulerActive.getJobnbr());
							schedulerStatus.setInstrecov(schedulerActive.getInstrecov());
							schedulerStatus.setSpaceUUID(schedulerActive.getSpaceUUID());

							SchedulerDB2DAO.insertSCHSTATUS(schedulerStatus, connection);
							job = new SchedulerJob(this, schedulerConfiguration, schedulerStatus);

							if (logger.isLoggable(Level.FINE)) {
								logger.logp(Level.FINE,CLASSNAME,METHODNAME,"update the regular job's state");
							}
							// Repeating jobs go back to "I" at the first interval time after now.
							// One-off jobs and rows in state "IF" are deleted.
							if (schedulerConfiguration.getInterval() > 0 && !"IF".equals(schedulerActive.getState())) {
								String nextstate = "I";
								Timestamp nexttime = getTimeToRunNext(schedulerActive.getPrefstart(), schedulerConfiguration.getInterval());
								SchedulerDB2DAO.updateSchactiveRecord(nextstate, nexttime, schedulerActive.getInstrefnum(), connection);
							} else {
								SchedulerDB2DAO.deleteSchactiveRecord(schedulerActive.getInstrefnum(), connection);
							}
							TransactionManager.commit(handle);
							handle = null;
							DBConnectionFactory.getInstance().closeConnection(connection);
							connection = null;

							// Recorded so that a duplicate key on this same job in the next call
							// is recognised as a repeat.
							lastProcessedJob = schedulerConfiguration.getJobrefnum();
							// Cleared so that finally does not restore the row just finished.
							schedulerActive=null;
						}catch(SQLException ex){

							if (logger.isLoggable(Level.FINE)) {
								logger.logp(Level.FINE,CLASSNAME,METHODNAME,"SQLException:" + ex.getMessage());
							}

							// A duplicate key is detected either by the exception type or by the
							// SQL state that the server app reports for duplicates.
							if (ex instanceof DuplicateKeyException||(ex.getSQLState() != null && ex.getSQLState().equals(BScapeServerApp.getDuplicateKeyStatusCode()))) {

								if (logger.isLoggable(Level.FINE)) {
									logger.logp(Level.FINE,CLASSNAME,METHODNAME,"duplicate key exception when creating the status record for job " + schedulerConfiguration.getJobrefnum() + " with start time of " + schedulerActive.getPrefstart());
								}

								// Second duplicate in a row for this job. The active row is moved
								// past the colliding time: to the next interval with state "I", or
								// to state "D" when there is no interval. This keeps the same
								// record from blocking every call.
								if (schedulerConfiguration.getJobrefnum() == lastProcessedJob) {
									
									if (logger.isLoggable(Level.FINE)) {
										logger.logp(Level.FINE,CLASSNAME,METHODNAME,ex.toString() + " : "+schedulerConfiguration.getJobrefnum()+" -- "+schedulerActive.getPrefstart().toString());
									}
									
									String newState = "I";
									Timestamp newTime = schedulerActive.getPrefstart();
									if (schedulerConfiguration.getInterval() > 0) 
									{
										if (logger.isLoggable(Level.FINE)) 
										{
											logger.logp(Level.FINE,CLASSNAME,METHODNAME,"this is the second time we had the same record cause a duplicate key, lets fix it so we don't get caught up on the record (interval is > 0).");
										}
										newTime = getTimeToRunNext(newTime,schedulerConfiguration.getInterval());
									} else {
										if (logger.isLoggable(Level.FINE)) {
											logger.logp(Level.FINE,CLASSNAME,METHODNAME,"this is the second time we had the same record cause a duplicate key, interval is 0 so deactivate the entry.");
										}
										newState = "D";
									}								
							
									if (connection == null) {
										connection = DBConnectionFactory.getInstance().getConnection();
									}
									SchedulerDB2DAO.updateSchactiveRecord(newState, newTime, schedulerActive.getInstrefnum(), connection);
									TransactionManager.commit(handle);
									handle = null;
									DBConnectionFactory.getInstance().closeConnection(connection);
									connection = null;
									schedulerActive = null;
								} else {
									// First duplicate: nothing is written and schedulerActive
									// stays set. finally therefore rolls back and restores the row
									// for another try.
									if (logger.isLoggable(Level.FINE)) {
										logger.logp(Level.FINE,CLASSNAME,METHODNAME,"ignoring duplicate key exception.");
									}
								}
								// Set on both paths so the next duplicate for this job counts as a
								// repeat.
								lastProcessedJob = schedulerConfiguration.getJobrefnum();
							}
						}// end try catch
					}// end active = true
				} catch (SQLException ex) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,ex.getMessage());
					}
					// SQL failures outside the status insert, such as in the inactive branch or
					// the duplicate fix, are wrapped here. The outer catch only logs them, and
					// finally then restores the row if it is still set.
					throw new BScapeSystemException(ex);
				}// end try catch
			} else {
				// No due row, so the duplicate streak is reset.
				lastProcessedJob=0;
			}// end schedulerActive != null
		} catch (RollbackException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
			}
			e.printStackTrace();
		} catch (BScapeSystemException e) {
			if (logger.isLoggable(Level.SEVERE)){
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
			}
			e.printStackTrace();
		} catch (SQLException e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
			}
			e.printStackTrace();
		} finally {
			if (handle != null) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"handle is not null -- rolling back transaction");
				}
				TransactionManager.rollback(handle);
				handle = null;
			}

			if (connection != null) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"connect is not null -- closing connection");
				}
				DBConnectionFactory.getInstance().closeConnection(connection);
				connection = null;
			}

			// Restores only a row whose claim was committed but whose handling did not finish. An
			// uncommitted claim was already undone by the rollback above.
			if (schedulerActive != null && schedulerActiveRecordUpdated) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"active record is not null -- putting it back in its orginal state");
				}
				try {
					handle = TransactionManager.begin();
					connection = DBConnectionFactory.getInstance().getConnection();
					int num_update = 0;
					// Writes back the state and preferred start that were read before the claim.
					num_update = SchedulerDB2DAO.updateSchactiveRecord(schedulerActive.getState(), schedulerActive.getPrefstart(), schedulerActive.getInstrefnum(), connection);
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"records updated: " + num_update);
					}
					DBConnectionFactory.getInstance().closeConnection(connection);
					connection = null;
					TransactionManager.commit(handle);
					handle = null;
				} catch (SQLException e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
					}
					e.printStackTrace();
				} catch (BScapeSystemException e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
					}
					e.printStackTrace();
				}catch (RollbackException e) {
					if (logger.isLoggable(Level.SEVERE)) {
						logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.getMessage());
					}
					TransactionManager.rollback(handle);
					handle = null;
					e.printStackTrace();
				} finally {
					if (handle != null) {
						TransactionManager.rollback(handle);
					}
					if (connection != null) {
						DBConnectionFactory.getInstance().closeConnection(connection);
					}
					handle = null;
				}
			}

		}// end try finally

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME,"job = " + job);
		}

		return job;
	}// end method

	/**
	 * Adds interval seconds to startTime, repeating until the result is not before now, so missed
	 * periods are skipped rather than run. An interval of 0 or less returns startTime unchanged.
	 * Example: start t, interval 600 and now t+25 min step through t+10 and t+20, then return t+30
	 * min.
	 */
	private Timestamp getTimeToRunNext(Timestamp startTime, long interval) {
		String METHODNAME = "getTimeToRunNext(Timestamp startTime, Integer interval)";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}

		if (interval <= 0) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME,METHODNAME,startTime);
			}
			return startTime;
		}// end interval == 0 return startTime

		Timestamp returnValue = new Timestamp(startTime.getTime()+(interval*SECONDS_TO_MILLISECONDS));
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());

		while (returnValue.before(currentTime)) {
			returnValue = new Timestamp(returnValue.getTime()+(interval*SECONDS_TO_MILLISECONDS));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME,returnValue);
		}

		return returnValue;
	}// end method

	/**
	 * Synchronized on this. interruptScheduler(Timestamp) calls it while holding startTimeLock, so
	 * the lock order there is startTimeLock, then this.
	 */
	public synchronized int getThreadState() {
		return threadState;
	}

	/**
	 * Milliseconds until nextJobStartTime, clamped at 0 for a time already passed. serverLoop then
	 * skips sleeping.
	 */
	public long getTimeTillNextJob() {
		String METHODNAME="getTimeTillNextJob";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		synchronized (startTimeLock) {
			long cycleTime = nextJobStartTime.getTime() - System.currentTimeMillis();
			if (cycleTime < 0L) {
				cycleTime = 0L;
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"nextJobTime=" + nextJobStartTime + " currentTime=" + System.currentTimeMillis() + " waitTime=" + cycleTime);
			}
			return cycleTime;
		}//end synchronized
	}

	/**
	 * A positive count makes determineNextJobStartTime pick a 2-second wait. runReservedJobs
	 * overwrites the count each cycle.
	 */
	public void incrementReservedLateJobs() {
		reservedLateJobs++;
	}

	/**
	 * Reads seconds-based settings from the table and converts them to milliseconds. A missing key
	 * makes the parse throw, which falls back to 600000 ms. Example: cycleTime "300" gives a
	 * cycleTimeMax of 300000.
	 */
	public void init(Hashtable config) {
		String METHODNAME="init(Hashtable config)";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}

		try {
			long cycle_time = Long.parseLong((String)config.get("cycleTime"));
			cycleTimeMax = cycle_time*SECONDS_TO_MILLISECONDS;
		} catch (Exception ex) {
			cycleTimeMax = _CYCLE_TIME_DEFAULT;
		}

		try {
			schedulerDelayTime = Long.parseLong((String)config.get("delay"));
			schedulerDelayTime = schedulerDelayTime*SECONDS_TO_MILLISECONDS;
		} catch (Exception ex) {
			// the delay parameter may be missing or invalid
			schedulerDelayTime = _CYCLE_TIME_DEFAULT;
		}

		String autoClean = (String)config.get("autoClean");
		if (autoClean != null && autoClean.equals("on")) {
			logStatus = false;
		} else {
			logStatus = true;
		}

		// The system property wins over the default "localhost". Either way, setHostName
		// lowercases it.
		String host_name = System.getProperty(SYSTEM_HOST_NAME_PROPERTY);
		if (host_name != null) {
			setHostName(host_name);
		} else {
			setHostName(_LOCALHOST_DEFAULT);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * Builds a clone id and loads the "Scheduler" sub-table of the server config, using an empty
	 * table if it is absent so every default applies. It then configures the fields and runs
	 * recoverJob before the loop starts.
	 */
	public void init() throws ServletException{

		String METHODNAME="init";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}

		// Millisecond of the current second, 0 to 999, so ids look like "BScapeServer417".
		int unique_millisecond = Calendar.getInstance().get(Calendar.MILLISECOND);
		String newCloneId = "BScapeServer";
		newCloneId+=unique_millisecond;

		Hashtable property = new Hashtable();

		setCloneId(newCloneId);

		Hashtable configProperty = BScapeServerApp.getConfigProperty();
		if(configProperty.containsKey("Scheduler")){
			property = (Hashtable)configProperty.get("Scheduler");
		}
		init(property);

		recoverJob();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}//end init
        
	/**
	 * Moves nextJobStartTime earlier and, if the loop is sleeping, sets stop so it wakes within
	 * one 2-second step. A later or equal time changes nothing. Example: next at now+600000 and
	 * val at now-300000 replaces the time, and getTimeTillNextJob then returns 0.
	 */
	public void interruptScheduler(Timestamp val) {
		String METHODNAME="interruptScheduler(Timestamp val)";
		if (logger.isLoggable(Level.FINER)) {
			Object[] params={val};
			logger.entering(CLASSNAME,METHODNAME,params);
		}
		
		long orgTime = 0;
		synchronized(startTimeLock) {
			orgTime = nextJobStartTime.getTime();
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"newTime:" +val + " oldTime:" + nextJobStartTime);
			}
			if (val.getTime() < nextJobStartTime.getTime()) {
				nextJobStartTime = val;
				// only interrupt if the thread is idle, not when doing
				// work so we can recalculate the next start time
				if (THREAD_IDLE == getThreadState()) {
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"interrupt");
					}
					interruptScheduler();
				}
			}// end val time
		}//end synchronized block

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	public boolean isLogStatusOn() {
		return logStatus;
	}

	public boolean isShutdownComplete() {
		return shutdownComplete;
	}

	public boolean isShuttingDown() {
		return shutdownScheduler;
	}

	/**
	 * Claims due rows one at a time until getReadyToRunLateJob returns null. That happens when no
	 * row is due, on shutdown and on any failed or duplicate claim, so one such claim ends the
	 * batch for this cycle.
	 */
	public void prepareLateJobs() {
		String METHODNAME="prepareLateJobs";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		SchedulerJob job;
		while ((job = getReadyToRunLateJob()) != null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,job.toString());
			}
			readyToRunLateJobs.addElement(job);
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * In one transaction, updates active rows through updateSchactiveToRecoverRunState. It then
	 * stamps each status row returned by findJobsNeedRecover with "CF", "F" and the current time.
	 * On RollbackException it rolls back only if the transaction has not already rolled back;
	 * other failures roll back directly. The result is true on every path, and failures are only
	 * logged.
	 */
	public boolean recoverJob(){
		String METHODNAME = "recoverJob";

		if(logger.isLoggable(Level.FINER))
			logger.entering(CLASSNAME,METHODNAME);

		boolean rc = true;
		Connection con = null;
		List list;
		TransactionHandle handle = null;

		try{
			handle = TransactionManager.begin();
			con = DBConnectionFactory.getInstance().getConnection();

			SchedulerDB2DAO.updateSchactiveToRecoverRunState(con);

			list = SchedulerDB2DAO.findJobsNeedRecover(con);
			for(int i=0;i<list.size();i++){
				SchedulerStatus  schedulerStatus = (SchedulerStatus )list.get(i);
				SchedulerDB2DAO.updateSchstatusRecoverJobs("CF","F",new Timestamp(System.currentTimeMillis()),schedulerStatus.getInstrefnum(),con);
			}     
			TransactionManager.commit(handle);

		}catch(RollbackException rbe){
			if(!TransactionManager.transactionHasRolledback())
				TransactionManager.rollback(handle);
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME, rbe.getMessage());
			rbe.printStackTrace();
		}catch(Exception e){
			TransactionManager.rollback(handle);
			if (logger.isLoggable(Level.SEVERE))
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME, e.getMessage());
			e.printStackTrace();
		}finally{
			DBConnectionFactory.getInstance().closeConnection(con);
			if(logger.isLoggable(Level.FINER))
				logger.exiting(CLASSNAME,METHODNAME);
		}
		return rc;
	}//end recover

	/**
	 * Entry point the work manager calls. It runs the whole scheduler life on this thread and
	 * returns only after the loop ends.
	 */
	public void run() {
		String METHODNAME="run";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		process();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * Clears the shutdown flag, waits out the startup delay, then runs serverLoop and reports
	 * completion.
	 */
	public void process() {
		String METHODNAME="process";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}// end method entry

		shutdownScheduler = false;

		// Startup delay in seconds from a system property, default 120. A non-numeric value leaves
		// 120000 ms. This is independent of the delay read in init.
		String delayTime = System.getProperty("com.ibm.bscape.scheduler.DelayTime", "120");
		long delay =  120000;
		try {
			delay = Long.parseLong(delayTime)*SECONDS_TO_MILLISECONDS;
		} catch (Exception e) {}

		try { 	
			long remainingWaitTime = delay;
			// Waits in 2-second steps so interruptScheduler can end the delay early. Example:
			// 120000 ms is 60 steps.
			while (!stop && remainingWaitTime > 0) {
			   Thread.sleep(2000);  
			   remainingWaitTime = remainingWaitTime - 2000;
			}
			stop = false;
		} catch (InterruptedException e) {
			// catch and ignore
		}

		// Set false before the loop so that shutdown keeps waiting until serverLoop and its wait
		// for workers return.
		shutdownComplete = false;
		// work on the job table
		serverLoop();
		shutdownComplete = true;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}// end method exit
	}

	/**
	 * Dispatches each claimed job to the worker group. serverLoop calls it right after
	 * prepareLateJobs has filled the vector.
	 */
	public void runLateJobs() {
		String METHODNAME="runLateJobs";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		SchedulerJob job;
		Vector failedJobs = new Vector();
		Enumeration jobList = readyToRunLateJobs.elements();
		while (jobList.hasMoreElements()) {
			job = (SchedulerJob)jobList.nextElement();
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,job.toString());
			}
			try {
				ThreadManager.getInstance().dispatch(job, "wm/PubServerSchedulerWorkers", false);
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,ex.getMessage());
				}
				failedJobs.addElement(job);
				ex.printStackTrace();
			}

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"JobInstanceId="+job.getJobInstanceId());
			}
		}// end while
		// Cleared after every job has been handed over; jobs whose dispatch failed are kept for
		// the next pass.
		readyToRunLateJobs.removeAllElements();
		readyToRunLateJobs.addAll(failedJobs);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * Dispatches reserved jobs whose preferred start is at or before now, and puts back jobs still
	 * in the future. A job whose dispatch throws is logged and not put back.
	 */
	public void runReservedJobs() {
		String METHODNAME="runReservedJobs";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		try
		{
			Timestamp now = new Timestamp(System.currentTimeMillis());
			SchedulerJob job;

			long curTime = now.getTime();
			long startTime;
			Vector workingReservedJobs;

			int lateJobs = 0;
			if (!reservedJobs.isEmpty()) {
				// The pending jobs are moved to a working copy, so jobs added while this runs go
				// to the emptied list. Jobs not yet due are added back.
				synchronized (reservedJobs) {
					workingReservedJobs = new Vector(reservedJobs);
					reservedJobs.removeAllElements();
				}
				Enumeration reservedList = workingReservedJobs.elements();
				while (reservedList.hasMoreElements()) {
					job = (SchedulerJob)reservedList.nextElement();
					startTime = job.getPreferredStartTime().getTime();
					if (startTime <= curTime) {
						try {

							ThreadManager.getInstance().dispatch(job, "wm/PubServerSchedulerWorkers", false);
						} catch (Exception ex) {
							if (logger.isLoggable(Level.SEVERE)){
								logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,ex.toString());
							}
							ex.printStackTrace();
						}
					} else {
						addReservedJob(job);
					}// end startTime
				}// end while
			}// end not empty
			// Stores lateJobs as the reserved late count that determineNextJobStartTime reads.
			setReservedLateJobs(lateJobs);
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"reserved late jobs = " + lateJobs);
			}
		}// end try
		finally
		{
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(CLASSNAME,METHODNAME);
			}	  
		}
	}// end runReservedJobs

	/**
	 * Main cycle: sleep until nextJobStartTime, honour pause, then run reserved jobs, claim due
	 * rows, compute the next wake and dispatch the claimed jobs. Exceptions inside a cycle are
	 * logged and the loop goes on. The loop ends only when shutdownScheduler is set.
	 */
	public void serverLoop() {
		String METHODNAME="serverLoop";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		
		// The first cycle starts 2 seconds after entry, whatever time was stored before.
		setNextJobStartTime(new Timestamp(System.currentTimeMillis()+2000));
		while (!shutdownScheduler) {
			try {
        
                                if (logger.isLoggable(Level.FINE)) {
                                        logger.logp(Level.FINE,CLASSNAME,METHODNAME,"determine wait time");
                                }
				long waitTime = getTimeTillNextJob();
				if (waitTime > 0L) {
  
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"got to sleep for " + waitTime);
					}	   
					// Marked idle during the sleep so that interruptScheduler(Timestamp) may wake
					// it. Example: a 5000 ms wait sleeps three 2-second steps, 6000 ms in all,
					// unless stop is set.
					setThreadState(THREAD_IDLE);
					long remainingWaitTime = waitTime;
					while (!stop && remainingWaitTime > 0) {
					   Thread.sleep(2000);
					   remainingWaitTime = remainingWaitTime - 2000;
					}
					stop = false;
					setThreadState(THREAD_ACTIVE);
					
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"wait up from sleep ");
					}
				} else {
					// Zero wait: there is no sleep and the cycle runs at once.
					Thread.yield();
					setThreadState(THREAD_ACTIVE);
				}

				// Blocks here while paused. A shutdown ends the pause, and the check below then
				// leaves the loop.
				pause();
				if (!shutdownScheduler) {
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"start processing jobs ");
					}
					runReservedJobs();
					prepareLateJobs();
					// Runs after the claims are committed, so its query sees the start times
					// rescheduled in getReadyToRunLateJob.
					determineNextJobStartTime();
					runLateJobs();
				} else {
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE,CLASSNAME,METHODNAME,"Scheduler needs to shutdown ");
					}
					break;
				}
			} catch (InterruptedException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"Interrupted ");
				}
			} catch (Exception ex) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,ex.toString());
				}
				ex.printStackTrace();
			}// end try catch
		}// end while

		try {
			// After the loop, blocks on waitForAll for the worker group with a Long.MAX_VALUE
			// timeout before returning.
			ThreadManager.getInstance().waitForAll("wm/PubServerSchedulerWorkers", Long.MAX_VALUE);
		} catch (Exception e) {
			if (logger.isLoggable(Level.SEVERE)) {
				logger.logp(Level.SEVERE,CLASSNAME,METHODNAME,e.toString());
			}
			e.printStackTrace();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * Stored lowercased so the DAO queries always receive one spelling.
	 */
	public void setHostName(String newHostName) {
		hostName = newHostName.toLowerCase();
	}

	/**
	 * Replaces the time unconditionally, unlike updateNextJobStartTime and
	 * interruptScheduler(Timestamp), which only move it earlier.
	 */
	public void setNextJobStartTime(Timestamp val) {
		synchronized(startTimeLock) {
			nextJobStartTime = val;
		}
	}

	public void setReservedLateJobs(int val){
		reservedLateJobs = val;
	}

	public synchronized void setThreadState(int val) {
		threadState = val;
	}

	public void setUnreservedLateJobs(int val) {
		unreservedLateJobs = val;
	}

	/**
	 * Sets the shutdown flag, wakes any sleep loop, then polls shutdownComplete every 250 ms. An
	 * interrupt of the calling thread ends the wait early without undoing the shutdown.
	 */
	public void shutdown() {
		String METHODNAME="shutdown";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		
		// Shutting down scheduler.
                shutdownScheduler = true;
		interruptScheduler();

		while(!shutdownComplete){					
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,"Interrupted Exception ");
				}
				break;
			}
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE,CLASSNAME,METHODNAME,"Scheduler is shuting down. ");
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
	}

	/**
	 * Moves the next start earlier without waking the loop. A loop that is already sleeping keeps
	 * its current remaining wait.
	 */
	public void updateNextJobStartTime(Timestamp val){
		String METHODNAME="updateNextJobStartTime";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		synchronized (startTimeLock) {
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE,CLASSNAME,METHODNAME,"about to update");
			}
			if (val.getTime() < nextJobStartTime.getTime()) {
				nextJobStartTime = val;
			}// end val time
		}//end synchronized block

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}

	}// end method


	//method to pause the scheduler
	public void pauseScheduler() {
		// Takes effect when serverLoop next reaches pause(), after the current sleep and before
		// the next cycle.
		pauseScheduler = true; 
	}

	//method to resume the scheduler
	public void resumeScheduler(){
		// Sets stop only when the scheduler was paused, so the current wait inside pause ends
		// within 2 seconds.
		if (pauseScheduler) {
			pauseScheduler = false;
			interruptScheduler();
		}
	}

	//method to check if scheduler running
	public boolean isSchedulerRunning() {
		return !pauseScheduler;
	}

	/**
	 * Loops in waits of cycleTimeMax while paused and not shutting down, re-checking both flags
	 * after each full or interrupted wait. Example: a cycleTimeMax of 600000 is up to 300 steps of
	 * 2 seconds.
	 */
	private void pause() {
		String METHODNAME="pause";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME,METHODNAME);
		}
		while (pauseScheduler && !shutdownScheduler) {
			try {
				// cycleTimeMax determines the pause period
				long remainingWaitTime = cycleTimeMax;
				while (!stop && remainingWaitTime > 0) {
				   Thread.sleep(2000);
				   remainingWaitTime = remainingWaitTime - 2000;
				}
				stop = false;

			} catch (InterruptedException e) {
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE,CLASSNAME,METHODNAME,e.getMessage());
				}
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME,METHODNAME);
		}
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

	/**
	 * Only sets the flag. Each sleep loop sees it at its next 2-second check, so the wake-up can
	 * lag by up to 2 seconds.
	 */
	public void interruptScheduler() {
		stop = true;
	}

	
	/**
	 * Tells the work manager that this work runs for a long time.
	 */
	public boolean isDaemon() {		
		return true;
	}

	
	/**
	 * The loop is not stopped here; only shutdown ends it.
	 */
	public void release() {
		// Nothing to release.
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
