/*
 * Stores and reads scheduler rows in four tables: job configuration (BL_SCHCONFIG), pending
 * instances (BL_SCHACTIVE), run history (BL_SCHSTATUS) and error text (BL_SCHERRORLOG). Each
 * static method prepares one statement on a Connection the caller supplies, binds its arguments,
 * runs it, and closes its own ResultSet and PreparedStatement in finally. No method commits, rolls
 * back or closes the connection, so the caller owns the transaction, and locks taken by the FOR
 * UPDATE selects last until the caller ends it. The state queries fit together:
 * updateSchactiveToProcess moves an instance to 'R', which takes it out of the I/IF set that
 * getNextJobToRun reads, and updateSchactiveToRecoverRunState moves queued 'R' rows back to 'I'.
 * Where the SQL differs by database, BScapeServerApp.isOracle() chooses the text.
 */
package com.ibm.bscape.scheduler.dao;

import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.scheduler.dataobjects.SchedulerActive;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.scheduler.dataobjects.SchedulerStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * All members are static and the only fields are constants and the logger, so calls share no state
 * except the database itself.
 */
public class SchedulerDB2DAO {

	public static final String copyright = "Licensed Material - Property of Sample Vendor " + " 5724-M22, 5724-M23"
			+ " (C) Copyright Sample Vendor 2008. All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with Sample Vendor.".intern();
		
	/**
	 * Passed to logp as the source class, so each log record names this class alongside the method
	 * name.
	 */
	private static final String CLASSNAME = SchedulerDB2DAO.class.getName();

	/**
	 * Every log call in the class is guarded by isLoggable(Level.FINE), so the SQL and argument
	 * strings are built only when FINE output is enabled.
	 */
	private static final Logger logger = Logger.getLogger(SchedulerDB2DAO.class.getName());

	public static final String SQL_ORACLE_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST = "SELECT SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, SCSACTLSTART, SCSPREFSTART, SCSJOBNBR, SCSINSTRECOV, SPACE_UUID " +
			"FROM BL_SCHACTIVE WHERE SCSSTATE IN ('I', 'IF') AND SCSINSTREFNUM IN (SELECT SCSINSTREFNUM FROM (SELECT A.SCSINSTREFNUM FROM BL_SCHACTIVE A WHERE A.SCSSTATE IN ('I', 'IF') AND A.SCSPREFSTART <= ? AND  EXISTS ( " +
			"SELECT SCCJOBREFNUM FROM BL_SCHCONFIG " +
			"WHERE BL_SCHCONFIG.SCCJOBREFNUM = A.SCSJOBNBR AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?) " +
			"AND (BL_SCHCONFIG.SCCRUNINSEQUENCE=0 OR (BL_SCHCONFIG.SCCRUNINSEQUENCE=1 " +
			"AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS B WHERE " +
			"B.SCSQUEUE=A.SCSQUEUE AND B.SCSSTATE IN ('R', 'RF'))) )) " +
			"ORDER BY A.SCSPREFSTART ASC) WHERE ROWNUM < 2) for update";
	
	/**
	 * Applies the same eligibility rules as the Oracle form, but returns every eligible row
	 * ordered by SCSPREFSTART with FOR UPDATE WITH RS instead of cutting the result to one row in
	 * SQL. getNextJobToRun reads only the first row. Bind 1 is the cutoff time and bind 2 the host
	 * in both forms, so the two texts must keep that parameter order.
	 */
	public static final String SQL_DB2_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST = "SELECT SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, SCSACTLSTART, SCSPREFSTART, SCSJOBNBR, SCSINSTRECOV, SPACE_UUID " +
				"FROM BL_SCHACTIVE A WHERE EXISTS (SELECT SCCJOBREFNUM FROM BL_SCHCONFIG " +
				"WHERE BL_SCHCONFIG.SCCJOBREFNUM = A.SCSJOBNBR AND A.SCSSTATE IN ('I', 'IF') AND A.SCSPREFSTART <= ? " +
				"AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?) AND (" +
				"BL_SCHCONFIG.SCCRUNINSEQUENCE=0 OR (BL_SCHCONFIG.SCCRUNINSEQUENCE=1 AND NOT EXISTS (" +
				"SELECT SCSINSTREFNUM FROM BL_SCHSTATUS B WHERE B.SCSQUEUE=A.SCSQUEUE AND B.SCSSTATE IN ('R', 'RF'))) ))" +
				"ORDER BY A.SCSPREFSTART ASC for update with RS";
	
	/**
	 * The state and queue column names are kept in constants so that the processing and recovery
	 * updates below name the same columns.
	 */
	public static final String SCHACTIVE_COLUMN_SCSSTATE = "SCSSTATE";
	public static final String SCHACTIVE_COLUMN_SCSQUEUE = "SCSQUEUE";

	/**
	 * Claims an instance by setting SCSSTATE to 'R' and SCSQUEUE to bind 1 for the row whose
	 * SCSINSTREFNUM is bind 2. Once it is 'R', the row no longer matches the I/IF filter of either
	 * next-job query.
	 */
	public static final String SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING = "UPDATE BL_SCHACTIVE SET " + SCHACTIVE_COLUMN_SCSSTATE + "='R', " + SCHACTIVE_COLUMN_SCSQUEUE + "=?  WHERE SCSINSTREFNUM=? ";

    /**
     * Resets every BL_SCHACTIVE row that is in 'R' and has a queue back to 'I' with a null queue,
     * which makes it selectable again by the next-job queries. Rows in 'R' with a null queue are
     * left as they are.
     */
    public static final String SQL_UPDATE_SCHACTIVE_RECORD_TO_RECOVER_JOBS_STUCK_IN_RUNNING_STATE = "UPDATE BL_SCHACTIVE SET " + SCHACTIVE_COLUMN_SCSSTATE + "='I', " + SCHACTIVE_COLUMN_SCSQUEUE + " = NULL WHERE " + SCHACTIVE_COLUMN_SCSSTATE + " = 'R' AND " + SCHACTIVE_COLUMN_SCSQUEUE + " IS NOT NULL";

	/**
	 * Bind order is state, preferred start, then instance id. Queue, end, result and the other
	 * columns keep their values.
	 */
	public static final String SQL_UPDATE_SCHACTIVE_RECORD = "UPDATE BL_SCHACTIVE SET SCSSTATE=?, SCSPREFSTART=? WHERE SCSINSTREFNUM=? ";

	public static final String SQL_DELETE_SCHACTIVE_RECORD = "DELETE FROM BL_SCHACTIVE WHERE SCSINSTREFNUM = ?";

    /**
     * Finds the earliest SCSPREFSTART among instances in state I, IF or W whose config has a null
     * host or this host. Unlike the next-job queries, it counts 'W' and applies no due-time or
     * run-in-sequence filter. MIN yields a single row even when nothing matches, and that row
     * holds NULL.
     */
    public static final String SQL_TO_DETERMINE_NEXT_START_TIME = "SELECT MIN(SCSPREFSTART) FROM BL_SCHACTIVE WHERE EXISTS (SELECT SCCJOBREFNUM FROM BL_SCHCONFIG " +
			"WHERE BL_SCHACTIVE.SCSSTATE IN ('I', 'IF', 'W') AND BL_SCHCONFIG.SCCJOBREFNUM = BL_SCHACTIVE.SCSJOBNBR " + "AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?)) ";

	/**
	 * The bind order used by insertSCHSTATUS follows this column list: 1 id, 2 end, 3 result, 4
	 * queue, 5 state, 6 actual start, 7 preferred start, 8 job number, 9 SCSINSTRECOV, 10 space.
	 */
	public static final String SQL_INSERT_SCHSTATUS = "INSERT INTO BL_SCHSTATUS " + "(SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, " + "SCSACTLSTART, SCSPREFSTART, SCSJOBNBR, SCSINSTRECOV, SPACE_UUID) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Uses the same ten columns in the same order as the status insert, so insertSCHACTIVE and
	 * insertSCHSTATUS bind positions identically.
	 */
	public static final String SQL_INSERT_SCHACTIVE = "INSERT INTO BL_SCHACTIVE " + "(SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, " + "SCSACTLSTART, SCSPREFSTART, SCSJOBNBR, SCSINSTRECOV, SPACE_UUID) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Bind positions follow this column list, not the order in SQL_SELECT_SCHCONFIG.
	 * insertSCHCONFIG sets positions 1 through 17 in this order, so adding a column means changing
	 * the list, the placeholder count and the setter sequence together.
	 */
	public static final String SQL_INSERT_SCHCONFIG = "INSERT INTO BL_SCHCONFIG " + "(SCCJOBREFNUM, SCCIDENTIFIER, SCCHOST, SCCSTART, SCCACTIVE, " + "SCCINTERVAL, SCCACTIONTYPE, PUBLISHZIPFILE, IMPLCLASS, " + "SCCQUERY, SCCRUNINSEQUENCE, SCCJOBSTATUS, SCCUSERID, " + "SCCQUEUE, PROJECTID, SCCPATH, SPACE_UUID) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * The columns here are in a different order from the insert. findSchedulerConfigByPrimaryKey
	 * reads them by name, so this order does not affect it.
	 */
	public static final String SQL_SELECT_SCHCONFIG = "SELECT SCCJOBREFNUM, SCCIDENTIFIER, SCCPATH, SCCHOST, SCCSTART, SCCACTIVE, " + "SCCINTERVAL, IMPLCLASS, PUBLISHZIPFILE, SCCQUERY, SCCACTIONTYPE, SCCRUNINSEQUENCE, SCCJOBSTATUS, SCCUSERID, PROJECTID, SCCQUEUE, SPACE_UUID " + "FROM BL_SCHCONFIG WHERE SCCJOBREFNUM=?";

	/**
	 * Bind order is state, end, result, then id. SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT writes the
	 * same three columns with end first, so the two cannot share binding code.
	 */
	public static final String SQL_UPDATE_SCHSTATUS_RECOVERJOBS = "UPDATE BL_SCHSTATUS SET SCSSTATE= ?, SCSEND = ?, SCSRESULT = ? WHERE SCSINSTREFNUM=?";

	public static final String SQL_DELETE_SCHSTATUS = "DELETE FROM BL_SCHSTATUS " + "WHERE SCSINSTREFNUM=?";

	/**
	 * Deletes the config only when no active row and no status row still carry its job number.
	 * While one does, the statement matches nothing and reports 0 rows.
	 */
	public static final String SQL_DELETE_SCHCONFIG = "DELETE FROM BL_SCHCONFIG " + "WHERE SCCJOBREFNUM=? AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHACTIVE WHERE BL_SCHACTIVE.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM) AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS WHERE BL_SCHSTATUS.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM)";

	public static final String SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT = "UPDATE BL_SCHSTATUS SET SCSEND=?, SCSSTATE=?, SCSRESULT=? WHERE SCSINSTREFNUM=?";
	public static final String SQL_INSERT_SCHERRORLOG = "INSERT INTO BL_SCHERRORLOG (scsinstrefnum,scserror, SPACE_UUID) VALUES (?, ?, ?)";

	/**
	 * Bind order is state, then actual start, then id. End and result are left untouched.
	 */
	public static final String SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE = "UPDATE BL_SCHSTATUS SET SCSSTATE=?, SCSACTLSTART=? WHERE SCSINSTREFNUM=?";

	/**
	 * SELECT * with FOR UPDATE locks every matching row. findSchActiveByJobIdAndState appends WITH
	 * RS outside Oracle, which depends on this text ending with FOR UPDATE and no other trailing
	 * clause.
	 */
	public static final String SQL_SELECT_SCHACTIVE_BY_JOBID_STATE = "SELECT * FROM BL_SCHACTIVE WHERE SCSJOBNBR=? AND SCSSTATE=? FOR UPDATE";

	public static final String SQL_STATUS_PAGE_TOTAL_SIZE = "select count(*) from " +
	                                                         "(select BL_SCHSTATUS.SCSINSTREFNUM, BL_SCHSTATUS.SCSEND, BL_SCHSTATUS.SCSRESULT, BL_SCHSTATUS.SCSQUEUE, BL_SCHSTATUS.SCSSTATE, BL_SCHSTATUS.SCSACTLSTART, BL_SCHSTATUS.SCSPREFSTART, BL_SCHSTATUS.SCSJOBNBR, BL_SCHSTATUS.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHSTATUS, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHSTATUS.SCSJOBNBR and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' " +
	                                                         "union select BL_SCHACTIVE.SCSINSTREFNUM, BL_SCHACTIVE.SCSEND, BL_SCHACTIVE.SCSRESULT, BL_SCHACTIVE.SCSQUEUE, BL_SCHACTIVE.SCSSTATE, BL_SCHACTIVE.SCSACTLSTART, BL_SCHACTIVE.SCSPREFSTART, BL_SCHACTIVE.SCSJOBNBR, BL_SCHACTIVE.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHACTIVE, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHACTIVE.SCSJOBNBR and BL_SCHACTIVE.scsstate in ('I','IF') and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' ) a";
	
	public static final String SQL_FIND_SCHACTIVE_AND_SCHSTATUS = "(" +
	                                                         "(select BL_SCHSTATUS.SCSINSTREFNUM, BL_SCHSTATUS.SCSEND, BL_SCHSTATUS.SCSRESULT, BL_SCHSTATUS.SCSQUEUE, BL_SCHSTATUS.SCSSTATE, BL_SCHSTATUS.SCSACTLSTART, BL_SCHSTATUS.SCSPREFSTART, BL_SCHSTATUS.SCSJOBNBR, BL_SCHSTATUS.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHSTATUS, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHSTATUS.SCSJOBNBR and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' )" +
	                                                         "union " +
	                                                         " (select BL_SCHACTIVE.SCSINSTREFNUM, BL_SCHACTIVE.SCSEND, BL_SCHACTIVE.SCSRESULT, BL_SCHACTIVE.SCSQUEUE, BL_SCHACTIVE.SCSSTATE, BL_SCHACTIVE.SCSACTLSTART, BL_SCHACTIVE.SCSPREFSTART, BL_SCHACTIVE.SCSJOBNBR, BL_SCHACTIVE.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHACTIVE, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHACTIVE.SCSJOBNBR and BL_SCHACTIVE.scsstate in ('I','IF') and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles')" +
	                                                         ") order by ";
	                                                         


		/**
		 * Matches only configs whose SCCHOST equals the bound name exactly. Configs with a null
		 * host, which the scheduling queries treat as matching any host, are not returned here.
		 */
		public static final String SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME = "SELECT PUBLISHZIPFILE FROM BL_SCHCONFIG WHERE SCCHOST=? AND PUBLISHZIPFILE IS NOT NULL";

		public static final String SQL_SELECT_SCHERRORLOG = "SELECT * FROM BL_SCHERRORLOG WHERE scsinstrefnum=?";
		
		/**
		 * Selects status rows in R or RF whose time since SCSACTLSTART, measured by timestampdiff
		 * over the current timestamp minus SCSACTLSTART, exceeds the bound value.
		 */
		public static final String SQL_LONG_RUN_JOBS = "SELECT * FROM BL_SCHSTATUS where timestampdiff(8,char(current timestamp-scsactlstart))>? and scsstate in ('R','RF') ";
		
		/**
		 * Sets a status row to state 'CF' with result 'F'. 'CF' is outside the R/RF set, so the
		 * row drops out of findLongRunJobs, findJobsNeedRecover and the run-in-sequence check in
		 * the next-job queries.
		 */
		public static final String SQL_UPDATE_LONG_RUN_JOBS_STATE = "UPDATE BL_SCHSTATUS SET SCSSTATE='CF', SCSRESULT='F' WHERE SCSINSTREFNUM = ? ";
		
		/**
		 * Removes only status rows with result 'S' and only within the bound space.
		 */
		public static final String SQL_DELETE_SUCCESSJOBS_SCHSTATUS = "DELETE FROM BL_SCHSTATUS WHERE SCSRESULT='S' and SPACE_UUID = ?";
		
		/**
		 * Has one space placeholder followed by exactly 50 id placeholders, 51 in total.
		 * deleteSelectedJobsInSchstatus fills every one, so this count and its loop bound of 50
		 * must change together.
		 */
		public static final String SQL_DELETE_SELECTED_SCHSTATUS = "DELETE FROM BL_SCHSTATUS WHERE SPACE_UUID = ? AND SCSINSTREFNUM IN " +
				"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		/**
		 * Deletes every config, in every space, that no active row or status row references. It is
		 * the unfiltered form of SQL_DELETE_SCHCONFIG.
		 */
		public static final String SQL_DELETE_SCHCONFIG_ORPHANS = "DELETE FROM BL_SCHCONFIG WHERE NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHACTIVE WHERE BL_SCHACTIVE.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM) AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS WHERE BL_SCHSTATUS.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM)";

		/**
		 * Insert a new Scheduler Status object into the database.
		 * 
		 * @param schedulerStatus
		 * @param connection
		 * @throws SQLException
		 */
		public static void insertSCHSTATUS(SchedulerStatus schedulerStatus, Connection connection) throws SQLException {

			final String METHODNAME = "insertSCHSTATUS";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_INSERT_SCHCONFIG + " --- : " + schedulerStatus.toString());
			}
			PreparedStatement pstmt = null;

			try {
				// Each nullable column is bound through setNull with an explicit SQL type when its
				// getter returns null. Instance id, job number and SCSINSTRECOV go through setLong
				// with no null check.
				pstmt = connection.prepareStatement(SQL_INSERT_SCHSTATUS);
				pstmt.setLong(1, schedulerStatus.getInstrefnum());
				if (schedulerStatus.getEnd() == null)
					pstmt.setNull(2, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(2, schedulerStatus.getEnd());
				if (schedulerStatus.getResult() == null)
					pstmt.setNull(3, java.sql.Types.CHAR);
				else
					pstmt.setString(3, schedulerStatus.getResult());
				if (schedulerStatus.getQueue() == null)
					pstmt.setNull(4, java.sql.Types.CHAR);
				else
					pstmt.setString(4, schedulerStatus.getQueue());
				if (schedulerStatus.getState() == null)
					pstmt.setNull(5, java.sql.Types.CHAR);
				else
					pstmt.setString(5, schedulerStatus.getState());
				if (schedulerStatus.getActlstart() == null)
					pstmt.setNull(6, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(6, schedulerStatus.getActlstart());
				if (schedulerStatus.getPrefstart() == null)
					pstmt.setNull(7, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(7, schedulerStatus.getPrefstart());
				pstmt.setLong(8, schedulerStatus.getJobnbr());
				pstmt.setLong(9, schedulerStatus.getInstrecov());
				if (schedulerStatus.getSpaceUUID() == null)
					pstmt.setNull(10, java.sql.Types.CHAR);
				else
					pstmt.setString(10, schedulerStatus.getSpaceUUID());
				pstmt.execute();
			} finally {
				// Closing in finally releases the statement even when a bind or the insert throws.
				// The SQLException still reaches the caller, which decides whether to roll back.
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Insert a new Scheduler Active object into the database.
		 * 
		 * @param schedulerActive
		 * @param connection
		 * @throws SQLException
		 */
		public static void insertSCHACTIVE(SchedulerActive schedulerActive, Connection connection) throws SQLException {
			final String METHODNAME = "insertSCHACTIVE";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_INSERT_SCHACTIVE + " --- : " + schedulerActive.toString());
			}
			PreparedStatement pstmt = null;

			try {
				// Binds in the same order and with the same null handling as insertSCHSTATUS,
				// because both insert statements list the same ten columns.
				pstmt = connection.prepareStatement(SQL_INSERT_SCHACTIVE);

				pstmt.setLong(1, schedulerActive.getInstrefnum());
				if (schedulerActive.getEnd() == null)
					pstmt.setNull(2, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(2, schedulerActive.getEnd());
				if (schedulerActive.getResult() == null)
					pstmt.setNull(3, java.sql.Types.CHAR);
				else
					pstmt.setString(3, schedulerActive.getResult());
				if (schedulerActive.getQueue() == null)
					pstmt.setNull(4, java.sql.Types.CHAR);
				else
					pstmt.setString(4, schedulerActive.getQueue());
				if (schedulerActive.getState() == null)
					pstmt.setNull(5, java.sql.Types.CHAR);
				else
					pstmt.setString(5, schedulerActive.getState());
				if (schedulerActive.getActlstart() == null)
					pstmt.setNull(6, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(6, schedulerActive.getActlstart());
				if (schedulerActive.getPrefstart() == null)
					pstmt.setNull(7, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(7, schedulerActive.getPrefstart());
				pstmt.setLong(8, schedulerActive.getJobnbr());
				pstmt.setLong(9, schedulerActive.getInstrecov());
				if (schedulerActive.getSpaceUUID() == null)
					pstmt.setNull(10, java.sql.Types.CHAR);
				else
					pstmt.setString(10, schedulerActive.getSpaceUUID());
				pstmt.execute();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Insert a new Scheduler Config object into the database.
		 * 
		 * @param schedulerConfig
		 * @param connection
		 * @throws SQLException
		 */
		public static void insertSCHCONFIG(SchedulerConfig schedulerConfig, Connection connection) throws SQLException {
			final String METHODNAME = "insertSCHCONFIG";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_INSERT_SCHCONFIG + " --- : " + schedulerConfig.toString());
			}
			PreparedStatement pstmt = null;
			try {
				pstmt = connection.prepareStatement(SQL_INSERT_SCHCONFIG);
				// Identifier, start, active flag and implementation class are bound directly
				// without a null check, and interval and run-in-sequence go through setInt. Only
				// the remaining columns fall back to setNull.
				pstmt.setLong(1, schedulerConfig.getJobrefnum());
				pstmt.setString(2, schedulerConfig.getIdentifier());
				if (schedulerConfig.getHost() == null)
					pstmt.setNull(3, java.sql.Types.CHAR);
				else
					pstmt.setString(3, schedulerConfig.getHost());
				pstmt.setTimestamp(4, schedulerConfig.getStart());
				pstmt.setString(5, schedulerConfig.getActive());
				pstmt.setInt(6, schedulerConfig.getInterval());
				if (schedulerConfig.getActiontype() == null)
					pstmt.setNull(7, java.sql.Types.CHAR);
				else
					pstmt.setString(7, schedulerConfig.getActiontype());
				if (schedulerConfig.getPublishZipFile() == null)
					pstmt.setNull(8, java.sql.Types.CHAR);
				else
					pstmt.setString(8, schedulerConfig.getPublishZipFile());
				pstmt.setString(9, schedulerConfig.getImplclass());
				if (schedulerConfig.getQueryString() == null)
					pstmt.setNull(10, java.sql.Types.CHAR);
				else
					pstmt.setString(10, schedulerConfig.getQueryString());
				pstmt.setInt(11, schedulerConfig.getRunInSequence());
				if (schedulerConfig.getJobstatus() == null)
					pstmt.setNull(12, java.sql.Types.CHAR);
				else
					pstmt.setString(12, schedulerConfig.getJobstatus());
				if (schedulerConfig.getUserId() == null)
					pstmt.setNull(13, java.sql.Types.CHAR);
				else
					pstmt.setString(13, schedulerConfig.getUserId());
				if (schedulerConfig.getQueue() == null)
					pstmt.setNull(14, java.sql.Types.CHAR);
				else
					pstmt.setString(14, schedulerConfig.getQueue());
				if(schedulerConfig.getProjectId() == null)
					pstmt.setNull(15, java.sql.Types.CHAR);
				else
					pstmt.setString(15, schedulerConfig.getProjectId());
				if(schedulerConfig.getPath() == null)
					pstmt.setNull(16, java.sql.Types.CHAR);
				else
					pstmt.setString(16, schedulerConfig.getPath());
				if(schedulerConfig.getSpaceUUID() == null)
					pstmt.setNull(17, java.sql.Types.CHAR);
				else
					pstmt.setString(17, schedulerConfig.getSpaceUUID());
				pstmt.execute();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Gets the next key for a sequence in the database.
		 * 
		 * @param sequenceName
		 *            The name of the sequence
		 * @param connection
		 *            The database connection.
		 * @return The long next key from the database
		 * @throws SQLException
		 */
		public static long getNextKey(String sequenceName, Connection connection) throws SQLException {

			final String METHODNAME = "getNextKey";

			// The default text uses the VALUES NEXTVAL FOR form, and on Oracle it is replaced by a
			// select from dual. The sequence name is concatenated into the SQL rather than bound,
			// so it has to be a plain identifier.
			String sqlStr = "VALUES NEXTVAL FOR " + sequenceName;
			if(BScapeServerApp.isOracle()) {
				sqlStr = "select " + sequenceName + ".nextval from dual";
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, sqlStr);
			}
			PreparedStatement pstmt = null;
			ResultSet rs = null;
            long nextValue = 0;

			try {
				pstmt = connection.prepareStatement(sqlStr);
				rs = pstmt.executeQuery();

				// nextValue stays 0 when the query returns no row, so the caller receives 0 rather
				// than an exception in that case.
				if (rs.next()) {
					nextValue = rs.getLong(1);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}
			}
			
			return nextValue;
		}

		/**
		 * Find a Scheduler Config based on a given primary key, which is the same
		 * as the job ref number.
		 * 
		 * @param sccjobrefnum
		 *            The primary key of the Scheduler Configuration.
		 * @param connection
		 * @return The Scheduler Config object.
		 * @throws SQLException
		 */
		public static SchedulerConfig findSchedulerConfigByPrimaryKey(long sccjobrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "findSchedulerConfigByPrimaryKey";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_SELECT_SCHCONFIG + " --- : " + sccjobrefnum);
			}

			SchedulerConfig schedulerConfig = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;

			try {
				pstmt = connection.prepareStatement(SQL_SELECT_SCHCONFIG);
				pstmt.setLong(1, sccjobrefnum);
				rs = pstmt.executeQuery();

				// Reads at most one row and maps every selected column by name. When no config has
				// this job number, the method returns null.
				if (rs.next()) {
					schedulerConfig = new SchedulerConfig();
					schedulerConfig.setJobrefnum(rs.getLong("SCCJOBREFNUM"));
					schedulerConfig.setIdentifier(rs.getString("SCCIDENTIFIER"));
					schedulerConfig.setHost(rs.getString("SCCHOST"));
					schedulerConfig.setStart(rs.getTimestamp("SCCSTART"));
					schedulerConfig.setActive(rs.getString("SCCACTIVE"));
					schedulerConfig.setInterval(rs.getInt("SCCINTERVAL"));
					schedulerConfig.setActiontype(rs.getString("SCCACTIONTYPE"));
					schedulerConfig.setImplclass(rs.getString("IMPLCLASS"));
					schedulerConfig.setQueryString(rs.getString("SCCQUERY"));
					schedulerConfig.setRunInSequence(rs.getInt("SCCRUNINSEQUENCE"));
					schedulerConfig.setJobstatus(rs.getString("SCCJOBSTATUS"));
					schedulerConfig.setPublishZipFile(rs.getString("PUBLISHZIPFILE"));
					schedulerConfig.setUserId(rs.getString("SCCUSERID"));
					schedulerConfig.setProjectId(rs.getString("PROJECTID"));
					schedulerConfig.setQueue(rs.getString("SCCQUEUE"));
					schedulerConfig.setPath(rs.getString("SCCPATH"));
					schedulerConfig.setSpaceUUID(rs.getString("SPACE_UUID"));
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return schedulerConfig;
		}

		/**
		 * Find scheduler status records that were being executed when the previous
		 * Scheduler was stopped.
		 * 
		 * @param connection
		 * @return List of SchedulerStatus objects
		 * @throws SQLException
		 */
		public static List findJobsNeedRecover(Connection connection) throws SQLException {
			final String METHODNAME = "findJobsNeedRecover";
			// FOR UPDATE locks every status row still in R or RF that has a queue, and those locks
			// hold until the caller's transaction ends. Outside Oracle, WITH RS is appended after
			// FOR UPDATE.
			StringBuffer tmpBuff = new StringBuffer(400);
			tmpBuff.append("select * from bl_schstatus where ");
			tmpBuff.append("SCSQUEUE is not null AND (SCSSTATE='R' or SCSSTATE= 'RF') for update");
			if(!BScapeServerApp.isOracle()) {
				tmpBuff.append(" with RS");
			}
			SchedulerStatus schedulerStatus = null;
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, tmpBuff.toString());
			}

			ResultSet rs = null;
			PreparedStatement pstmt = null;
			ArrayList returnList = new ArrayList();

			try {
				pstmt = connection.prepareStatement(tmpBuff.toString());
				rs = pstmt.executeQuery();

				// Builds one SchedulerStatus per row, so the list is empty, not null, when no rows
				// need recovery.
				while (rs.next()) {
					schedulerStatus = new SchedulerStatus();
					schedulerStatus.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
					schedulerStatus.setEnd(rs.getTimestamp("SCSEND"));
					schedulerStatus.setResult(rs.getString("SCSRESULT"));
					schedulerStatus.setQueue(rs.getString("SCSQUEUE"));
					schedulerStatus.setState(rs.getString("SCSSTATE"));
					schedulerStatus.setActlstart(rs.getTimestamp("SCSACTLSTART"));
					schedulerStatus.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
					schedulerStatus.setJobnbr(rs.getLong("SCSJOBNBR"));
					schedulerStatus.setInstrecov(rs.getLong("SCSINSTRECOV"));
					returnList.add(schedulerStatus);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return returnList;
		}

		/**
		 * Update the state, end time and result of a scheduler status based on given
		 * values.
		 * 
		 * @param scsstate
		 * @param scsresult
		 * @param end
		 * @param instrefnum
		 * @param connection
		 * @throws SQLException
		 */
		public static void updateSchstatusRecoverJobs(String scsstate, String scsresult, Timestamp end, long instrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "updateSchstatusRecoverJobs";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_SCHSTATUS_RECOVERJOBS + " --- : " + scsstate + ", " + scsresult + ", " + end.toString() + ", " + instrefnum);
			}

			PreparedStatement pstmt = null;
			try {
				// Binds in the statement's order (state, end, result, id), which differs from the
				// method's parameter order (state, result, end, id).
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_RECOVERJOBS);
				pstmt.setString(1, scsstate);
				pstmt.setTimestamp(2, end);
				pstmt.setString(3, scsresult);
				pstmt.setLong(4, instrefnum);
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Reset scheduler active records stuck in the running state back to the
		 * initial state.
		 * 
		 * @param connection
		 * @throws SQLException
		 */
		public static void updateSchactiveToRecoverRunState(Connection connection) throws SQLException {

			PreparedStatement pstmt = null;
			try {
				// Runs without parameters and discards the updated-row count, so the caller cannot
				// tell how many instances were reset.
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD_TO_RECOVER_JOBS_STUCK_IN_RUNNING_STATE);
				pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Delete that scheduler status record with the specific instance reference
		 * number.
		 * 
		 * @param instrefnum
		 * @param connection
		 * @return
		 * @throws SQLException
		 */
		public static int deleteSchstatus(long instrefnum, Connection connection) throws SQLException {

			PreparedStatement pstmt = null;
			int rows_deleted = 0;

			try {
				pstmt = connection.prepareStatement(SQL_DELETE_SCHSTATUS);
				pstmt.setLong(1, instrefnum);
				// Returns the number of rows removed, which is 0 when no status row has this
				// instance id.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return rows_deleted;
		}

		/**
		 * Delete that scheduler config record with the specific job number, if no
		 * active or status record still refers to it.
		 * 
		 * @param jobnbr
		 * @param connection
		 * @return
		 * @throws SQLException
		 */
		public static int deleteSchconfig(long jobnbr, Connection connection) throws SQLException {
			PreparedStatement pstmt = null;
			int rows_deleted = 0;

			try {
				pstmt = connection.prepareStatement(SQL_DELETE_SCHCONFIG);
				pstmt.setLong(1, jobnbr);
				// A result of 0 means either no config has this job number or an active or status
				// row still references it, as SQL_DELETE_SCHCONFIG requires.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return rows_deleted;
		}

		/**
		 * Update a Scheduler Status record based on a new state and result.
		 * 
		 * @param instrefnum
		 * @param state
		 * @param result
		 * @param end
		 * @param connection
		 * @throws SQLException
		 */
		public static void updateSchstatusForStateAndResult(long instrefnum, String state, String result, Timestamp end, Connection connection) throws SQLException {

			final String METHODNAME = "updateSchstatusForStateAndResult";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_SCHSTATUS_RECOVERJOBS + " --- : " + instrefnum + ", " + state + ", " + result + ", " + end.toString());
			}

			PreparedStatement pstmt = null;
			try {
				// Binds end first, following SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT, not the
				// method's parameter order.
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT);
				pstmt.setTimestamp(1, end);
				pstmt.setString(2, state);
				pstmt.setString(3, result);
				pstmt.setLong(4, instrefnum);
				pstmt.execute();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Inserts an error message for a specific job status.
		 * 
		 * @param instrefnum
		 * @param errorMsg
		 * @param spaceUUID
		 * @param connection
		 * @throws SQLException
		 */
		public static void insertSchErrorLog(long instrefnum, String errorMsg, String spaceUUID, Connection connection) throws SQLException {

			final String METHODNAME = "insertSchErrorLog";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_INSERT_SCHERRORLOG + " --- : " + instrefnum + ", " + errorMsg + ", " + spaceUUID);
			}

			PreparedStatement pstmt = null;
			try {
				// Binds instance id, message and space in the order of SQL_INSERT_SCHERRORLOG.
				// findSchedulerErrorLog later reads the message back by instance id.
				pstmt = connection.prepareStatement(SQL_INSERT_SCHERRORLOG);
				pstmt.setLong(1, instrefnum);
				pstmt.setString(2, errorMsg);
				pstmt.setString(3, spaceUUID);
				pstmt.execute();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Update a scheduler status for a given state and actual start value.
		 * 
		 * @param instrefnum
		 * @param state
		 * @param actlstart
		 * @param connection
		 * @throws SQLException
		 */
		public static void updateSchstatusForStateAndACTLStart(long instrefnum, String state, Timestamp actlstart, Connection connection) throws SQLException {

			final String METHODNAME = "updateSchstatusForStateAndACTLStart";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE + " --- : " + instrefnum + ", " + state + ", " + actlstart.toString());
			}

			PreparedStatement pstmt = null;
			try {
				// Binds state, then actual start, then id, to match
				// SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE.
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE);
				pstmt.setString(1, state);
				pstmt.setTimestamp(2, actlstart);
				pstmt.setLong(3, instrefnum);
				pstmt.execute();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
		}

		/**
		 * Retrieve the next active scheduler job for running.
		 * 
		 * @param prefstart
		 * @param hostname
		 * @param connection
		 * @return
		 * @throws SQLException
		 */
		public static SchedulerActive getNextJobToRun(Timestamp prefstart, String hostname, Connection connection) throws SQLException {

			final String METHODNAME = "getNextJobToRun";

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			SchedulerActive schedulerActive = null;

			// Both texts take the cutoff time and host in the same two positions, so one binding
			// sequence serves either database.
			String sql = SQL_DB2_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST;
			if(BScapeServerApp.isOracle()) {
				 sql = SQL_ORACLE_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST;
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, sql + " --- : " + prefstart + ", " + hostname);
			}

			try {
				pstmt = connection.prepareStatement(sql);
				pstmt.setTimestamp(1, prefstart);
				pstmt.setString(2, hostname);
				rs = pstmt.executeQuery();

				// Reads only the first row. On Oracle the query returns at most one row, and
				// otherwise rows come ordered by SCSPREFSTART, so the first is the earliest due. A
				// null result means nothing is due for this host at prefstart. The FOR UPDATE
				// locks outlive the closed result set until the caller's transaction ends, so a
				// concurrent transaction selecting the same row FOR UPDATE waits until then.
				if (rs.next()) {
					schedulerActive = new SchedulerActive();
					schedulerActive.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
					schedulerActive.setEnd(rs.getTimestamp("SCSEND"));
					schedulerActive.setResult(rs.getString("SCSRESULT"));
					schedulerActive.setQueue(rs.getString("SCSQUEUE"));
					schedulerActive.setState(rs.getString("SCSSTATE").trim());
					schedulerActive.setActlstart(rs.getTimestamp("SCSACTLSTART"));
					schedulerActive.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
					schedulerActive.setJobnbr(rs.getLong("SCSJOBNBR"));
					schedulerActive.setInstrecov(rs.getLong("SCSINSTRECOV"));
					schedulerActive.setSpaceUUID(rs.getString("SPACE_UUID"));
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return schedulerActive;
		}

		/**
		 * Find a scheduler active record by a scheduler job ID and State.
		 * 
		 * @param jobId
		 * @param state
		 * @param connection
		 * @return
		 * @throws SQLException
		 */
		public static SchedulerActive findSchActiveByJobIdAndState(long jobId, String state, Connection connection) throws SQLException {

			final String METHODNAME = "getNextJobToRun";

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			SchedulerActive schedulerActive = null;

			// WITH RS is appended after the FOR UPDATE already in the constant. The Oracle text is
			// used as it is.
			String sqlStr = SQL_SELECT_SCHACTIVE_BY_JOBID_STATE;
			if(!BScapeServerApp.isOracle()) {
				sqlStr += " WITH RS";
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, sqlStr + " --- : " + jobId + ", " + state);
			}

			try {
				pstmt = connection.prepareStatement(sqlStr);
				pstmt.setLong(1, jobId);
				pstmt.setString(2, state);
				rs = pstmt.executeQuery();

				// If several instances of the job share this state, the method uses only the first
				// row the database returns; no ORDER BY decides which row that is.
				if (rs.next()) {
					schedulerActive = new SchedulerActive();
					schedulerActive.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
					schedulerActive.setEnd(rs.getTimestamp("SCSEND"));
					schedulerActive.setResult(rs.getString("SCSRESULT"));
					schedulerActive.setQueue(rs.getString("SCSQUEUE"));
					// The state is stored untrimmed here, unlike in getNextJobToRun.
					schedulerActive.setState(rs.getString("SCSSTATE"));
					schedulerActive.setActlstart(rs.getTimestamp("SCSACTLSTART"));
					schedulerActive.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
					schedulerActive.setJobnbr(rs.getLong("SCSJOBNBR"));
					schedulerActive.setInstrecov(rs.getLong("SCSINSTRECOV"));
					schedulerActive.setSpaceUUID(rs.getString("SPACE_UUID"));
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return schedulerActive;
		}

		/**
		 * Updates a single scheduler active record to have its status marked as
		 * being 'Processing'.
		 * 
		 * @param queue
		 * @param instrefnum
		 * @param connection
		 * @return returns number of update
		 * @throws SQLException
		 */
		public static int updateSchactiveToProcess(String queue, long instrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "updateSchactiveToProcess";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING + " --- : " + queue + ", " + instrefnum);
			}

			PreparedStatement pstmt = null;
			int num_update = 0;

			try {
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING);
				pstmt.setString(1, queue);
				pstmt.setLong(2, instrefnum);
				// Returns the row count, which is 0 when no BL_SCHACTIVE row has this instance id,
				// for example after it has been deleted.
				num_update = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return num_update;
		}

		/**
		 * Update a Scheduler Active record for a given active state and status.
		 * 
		 * @param state
		 * @param prefstart
		 * @param instrefnum
		 * @param connection
		 * @return returns number of update
		 * @throws SQLException
		 */
		public static int updateSchactiveRecord(String state, Timestamp prefstart, long instrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "updateSchactiveRecord";

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_SCHACTIVE_RECORD + " --- : " + state + ", " + prefstart + ", " + instrefnum);
			}

			PreparedStatement pstmt = null;
			int num_update = 0;
			try {
				pstmt = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD);
				pstmt.setString(1, state);
				pstmt.setTimestamp(2, prefstart);
				pstmt.setLong(3, instrefnum);
				// Returns the number of rows updated, which is 0 when no active row has this
				// instance id.
				num_update = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return num_update;
		}

		/**
		 * Delete that scheduler active record with the specific instance reference
		 * number.
		 * 
		 * @param instrefnum
		 * @param connection
		 * @return returns number of update
		 * @throws SQLException
		 */
		public static int deleteSchactiveRecord(long instrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "deleteSchactiveRecord";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_DELETE_SCHACTIVE_RECORD + " --- : " + instrefnum);
			}

			PreparedStatement pstmt = null;
			int rows_deleted = 0;

			try {
				pstmt = connection.prepareStatement(SQL_DELETE_SCHACTIVE_RECORD);
				pstmt.setLong(1, instrefnum);
				// Returns the number of rows removed, which is 0 when the instance row no longer
				// exists.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return rows_deleted;
		}

		/**
		 * Returns the earliest preferred start for this host, as selected by
		 * SQL_TO_DETERMINE_NEXT_START_TIME.
		 */
		public static Timestamp getNextStartTime(String hostname, Connection connection) throws SQLException {

			final String METHODNAME = "getNextStartTime";

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Timestamp dbNextTime = null;

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_TO_DETERMINE_NEXT_START_TIME + " --- : " + hostname);
			}

			try {
				pstmt = connection.prepareStatement(SQL_TO_DETERMINE_NEXT_START_TIME);
				pstmt.setString(1, hostname);
				rs = pstmt.executeQuery();

				// The MIN query always yields one row. getTimestamp returns null for SQL NULL, so
				// the method returns null when no instance in I, IF or W matches this host.
				if (rs.next()) {
					dbNextTime = rs.getTimestamp(1);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return dbNextTime;
		}

		/**
		 * Counts the rows that findSCHActiveAndSCHStatusByPage can list for a space, using the
		 * same union.
		 */
		public static int getStatusPageTotalSize(String spaceUUID, Connection connection) throws SQLException {

			final String METHODNAME = "getStatusPageTotalSize";

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int totalsize = 0;

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_STATUS_PAGE_TOTAL_SIZE + ", " + spaceUUID);
			}

			try {
				pstmt = connection.prepareStatement(SQL_STATUS_PAGE_TOTAL_SIZE);
				// The same space id is bound to both halves of the union. A count of 0 comes back
				// when neither half has a matching row.
				pstmt.setString(1, spaceUUID);
				pstmt.setString(2, spaceUUID);
				rs = pstmt.executeQuery();

				if (rs.next()) {
					totalsize = rs.getInt(1);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return totalsize;
		}

		/**
		 * Returns one page of status and active instances, each with a partial config attached.
		 */
		public static Vector findSCHActiveAndSCHStatusByPage(String sortBy, String sortType, int currentPage, int pageSize, int totalSize, String spaceUUID, Connection connection) throws SQLException {

			final String METHODNAME = "findSCHActiveAndSCHStatus";

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Vector resultStatus = new Vector();

			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_FIND_SCHACTIVE_AND_SCHSTATUS+sortBy+ " "+sortType+", "+ spaceUUID);
			}

			// sortBy and sortType are placed into the SQL text, so only plain column lists and a sort direction are accepted
			if (sortBy == null || !sortBy.matches("[A-Za-z0-9_., ]+")
					|| (sortType != null && !sortType.isEmpty() && !sortType.equalsIgnoreCase("ASC") && !sortType.equalsIgnoreCase("DESC"))) {
				throw new SQLException("Invalid sort order");
			}

			try {
				// Requests a scrollable, read-only result set so that absolute() can jump to the
				// start of the page instead of stepping over every earlier row.
				pstmt = connection.prepareStatement(SQL_FIND_SCHACTIVE_AND_SCHSTATUS+sortBy+ " "+sortType, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				pstmt.setString(1, spaceUUID);
				pstmt.setString(2, spaceUUID);
				rs = pstmt.executeQuery();

				// The page is 1-based and covers rows pageStartRow through pageEndRow inclusive.
				// For currentPage 3 and pageSize 10, rows 21 to 30 are read. For page 1 of size
				// 10, rows 1 to 10 are read.
				int pageStartRow = ((currentPage - 1) * pageSize) + 1;
				int pageEndRow = currentPage * pageSize;
				int currentRow = 0;

				// The first next() only tests whether there are any rows. The cursor is then
				// placed on row pageStartRow - 1 (row 20 in the page-3 example) or before the
				// first row on page 1, so the loop's next() lands on the first row of the page. An
				// empty result skips positioning, and the loop ends at once.
				if (rs.next()) {
					if ((pageStartRow - 1) > 0)
						// jump straight to the row before the first row of the page
						rs.absolute(pageStartRow - 1);
					else
						rs.beforeFirst();
				}

				currentRow = pageStartRow;
				// rs.next() is evaluated before the row check, so after a full page the cursor
				// moves one row past pageEndRow without reading it. A short last page ends when
				// next() returns false. If pageStartRow is past the end, absolute() leaves the
				// cursor after the last row, and the vector comes back empty.
				while (rs.next() && currentRow <= pageEndRow) {
					SchedulerStatus schedulerStatus = new SchedulerStatus();
					schedulerStatus.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
					schedulerStatus.setEnd(rs.getTimestamp("SCSEND"));
					schedulerStatus.setResult(rs.getString("SCSRESULT"));
					schedulerStatus.setQueue(rs.getString("SCSQUEUE"));
					schedulerStatus.setState(rs.getString("SCSSTATE").trim());
					schedulerStatus.setActlstart(rs.getTimestamp("SCSACTLSTART"));
					schedulerStatus.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
					schedulerStatus.setJobnbr(rs.getLong("SCSJOBNBR"));
					schedulerStatus.setInstrecov(rs.getLong("SCSINSTRECOV"));
					// Sets only the five config columns that the union selects; the rest of this
					// SchedulerConfig keeps its defaults. It is built from the joined row here
					// rather than loaded through findSchedulerConfigByPrimaryKey.
					SchedulerConfig schedulerConfig = new SchedulerConfig();
					schedulerConfig.setIdentifier(rs.getString("sccidentifier"));
					schedulerConfig.setPath(rs.getString("sccpath"));
					schedulerConfig.setUserId(rs.getString("sccuserId"));
					schedulerConfig.setActiontype(rs.getString("sccactiontype"));
					schedulerConfig.setRunInSequence(rs.getInt("sccruninsequence"));
					schedulerStatus.setConfig(schedulerConfig);
					resultStatus.add(schedulerStatus);
					currentRow++;
				}

			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return resultStatus;
		}


		public static Vector findPublishZipFileByHostname(String hostname, Connection connection) throws SQLException {

			final String METHODNAME = "findPublishZipFileByHostname";
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Vector result = new Vector();
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME + hostname);
			}
			try {
				pstmt = connection.prepareStatement(SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME);
				pstmt.setString(1, hostname);
				rs = pstmt.executeQuery();
				// The SQL excludes null PUBLISHZIPFILE values, so every element added is a
				// non-null string. The same file name is added again for each config that holds
				// it.
				while (rs.next()) {
					result.add(rs.getString("PUBLISHZIPFILE"));
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return result;
		}


		public static String findSchedulerErrorLog(long scsinstrefnum, Connection connection) throws SQLException {

			final String METHODNAME = "findSchedulerErrorLog";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_SELECT_SCHERRORLOG + " --- : " + scsinstrefnum);
			}
			String errorMsg = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;

			try {
				pstmt = connection.prepareStatement(SQL_SELECT_SCHERRORLOG);
				pstmt.setLong(1, scsinstrefnum);
				rs = pstmt.executeQuery();
				// Only the first matching row's scserror is returned. The result is null when the
				// instance has no error log row.
				if (rs.next()) {
					errorMsg = rs.getString("scserror");
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return errorMsg;
		}
		
		public static List findLongRunJobs(int hours, Connection connection) throws SQLException {
			final String METHODNAME = "findLongRunJobs";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_LONG_RUN_JOBS + ": " + hours);
			}
			
			SchedulerStatus schedulerStatus = null;
			ResultSet rs = null;
			PreparedStatement pstmt = null;
			ArrayList returnList = new ArrayList();

			try {
				pstmt = connection.prepareStatement(SQL_LONG_RUN_JOBS);
				// The bound value is the threshold that SQL_LONG_RUN_JOBS compares the elapsed
				// time against.
				pstmt.setInt(1, hours);
				rs = pstmt.executeQuery();

				// Unlike findJobsNeedRecover, this method also copies SPACE_UUID into each
				// SchedulerStatus, and the rows are read without a FOR UPDATE lock.
				while (rs.next()) {
					schedulerStatus = new SchedulerStatus();
					schedulerStatus.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
					schedulerStatus.setEnd(rs.getTimestamp("SCSEND"));
					schedulerStatus.setResult(rs.getString("SCSRESULT"));
					schedulerStatus.setQueue(rs.getString("SCSQUEUE"));
					schedulerStatus.setState(rs.getString("SCSSTATE"));
					schedulerStatus.setActlstart(rs.getTimestamp("SCSACTLSTART"));
					schedulerStatus.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
					schedulerStatus.setJobnbr(rs.getLong("SCSJOBNBR"));
					schedulerStatus.setInstrecov(rs.getLong("SCSINSTRECOV"));
					schedulerStatus.setSpaceUUID(rs.getString("SPACE_UUID"));
					returnList.add(schedulerStatus);
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return returnList;
		}
		
		public static int updateLongRunJobState(long scsinstrefnum, Connection connection) throws SQLException {
			final String METHODNAME = "deleteLongRunJobHistory";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_UPDATE_LONG_RUN_JOBS_STATE + ": " + scsinstrefnum);
			}

			PreparedStatement pstmt = null;
			int rows_deleted = 0;
			try {
				pstmt = connection.prepareStatement(SQL_UPDATE_LONG_RUN_JOBS_STATE);
				pstmt.setLong(1, scsinstrefnum);
				// Returns the number of status rows moved to 'CF', which is 0 when the id matches
				// no row.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}

			return rows_deleted;
		}
		
		public static int deleteSuccessJobInSchstatus(String spaceUUID, Connection connection) throws SQLException {
			final String METHODNAME = "deleteSuccessJobInSchstatus";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_DELETE_SUCCESSJOBS_SCHSTATUS + " , " + spaceUUID);
			}
			PreparedStatement pstmt = null;
			int rows_deleted = 0;
			try {
				pstmt = connection.prepareStatement(SQL_DELETE_SUCCESSJOBS_SCHSTATUS);
				pstmt.setString(1, spaceUUID);
				// Returns how many successful status rows were removed from this space, which may
				// be 0.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return rows_deleted;
		}
		
		public static int deleteSelectedJobsInSchstatus(String[] jobs, String spaceUUID, Connection connection) throws SQLException {
			final String METHODNAME = "deleteSuccessJobInSchstatus";
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASSNAME, METHODNAME, SQL_DELETE_SELECTED_SCHSTATUS + " , " + spaceUUID);
			}
			PreparedStatement pstmt = null;
			int rows_deleted = 0;
			try {
				pstmt = connection.prepareStatement(SQL_DELETE_SELECTED_SCHSTATUS);
				pstmt.setString(1, spaceUUID);
				// jobs must hold at least one id, because the padding reads jobs[0]. i keeps the
				// number of ids bound, so padding starts right after the last real one.
				int i = 0;
				// Binds at most 50 ids from position 2 onward; position 1 holds the space. Ids
				// beyond the fiftieth are not bound, and their rows stay. For example, with 3 ids,
				// positions 2 to 4 get them and positions 5 to 51 get jobs[0], and repeats in an
				// IN list do not change which rows match.
				for(i = 0; i<jobs.length && i<50; i++){
					pstmt.setString(i+2, jobs[i]);
				}
				// fill the remaining placeholders with the first job
				for(int j = i; j<50; j++){
					pstmt.setString(j+2, jobs[0]);
				}
				// Returns how many of the listed rows in this space were removed. Ids from other
				// spaces match nothing.
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return rows_deleted;
		}
		
		public static int deleteSchconfigOrphans(Connection connection) throws SQLException {
			PreparedStatement pstmt = null;
			int rows_deleted = 0;
			try {
				// Returns how many configs were removed. Configs still referenced by any active or
				// status row remain.
				pstmt = connection.prepareStatement(SQL_DELETE_SCHCONFIG_ORPHANS);
				rows_deleted = pstmt.executeUpdate();
			} finally {
				if (pstmt != null) {
					pstmt.close();
				}
			}
			return rows_deleted;
		}
}
