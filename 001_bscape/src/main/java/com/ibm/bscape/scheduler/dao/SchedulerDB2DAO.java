/*
 * Static JDBC helpers read and write the scheduler tables: BL_SCHCONFIG rows keyed by
 * SCCJOBREFNUM, BL_SCHACTIVE and BL_SCHSTATUS instance rows that point back to them through
 * SCSJOBNBR, and BL_SCHERRORLOG text keyed by instance number. A polling host can ask
 * getNextStartTime when work is next due, lock a due instance with getNextJobToRun, and claim it
 * with updateSchactiveToProcess, which sets state 'R' and a queue. Other methods insert rows, move
 * status rows through states, reset rows stuck in 'R', page the status list for one space and
 * delete finished or orphaned rows. Every method takes a connection owned by the caller and never
 * commits or closes it; each closes only its own statement and result set in a finally block.
 * Where the SQL dialects differ, BScapeServerApp.isOracle() picks the text.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * This class provides methods for database access operations
 * on the Scheduler specific database tables (DB2 or Oracle).
 */
public class SchedulerDB2DAO {
	
	// class and package references needed by logger
	private final static String CLASSNAME = SchedulerDB2DAO.class.getName();

	public static final String copyright = "Licensed Material - Property of Example Corp  "
			+ "5724-M22, 5724-M23 (C) Copyright Example Corporation 2008, 2011. All Rights Reserved. "
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.".intern();

	private final static Logger logger = Logger.getLogger(CLASSNAME);

	// sort columns are appended to the SQL text, so only plain (optionally qualified) identifiers are accepted
	private static final Pattern SORT_PROPERTY_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	/**
	 * Oracle variant of the due-job query. The inner subquery orders candidate instances by
	 * SCSPREFSTART ascending and keeps only the first with ROWNUM < 2. The outer query then reads
	 * that instance by SCSINSTREFNUM, again requiring state 'I' or 'IF', and locks it with FOR
	 * UPDATE. When no instance qualifies, the inner query yields no row, the equality matches
	 * nothing, and the caller gets an empty result. Placeholder 1 is the latest allowed preferred
	 * start; placeholder 2 is the host.
	 */
	public static final String SQL_ORACLE_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST =
		"SELECT SCSINSTREFNUM, " +
		"SCSEND, " +
		"SCSRESULT, " +
		"SCSQUEUE, " +
		"SCSSTATE, " +
		"SCSACTLSTART, " +
		"SCSPREFSTART, " +
		"SCSJOBNBR, " +
		"SCSINSTRECOV, " +
		"SPACE_UUID " +
		"FROM BL_SCHACTIVE WHERE SCSSTATE IN ('I', 'IF') AND SCSINSTREFNUM = (SELECT SCSINSTREFNUM FROM (SELECT A.SCSINSTREFNUM " +
		"FROM BL_SCHACTIVE A WHERE A.SCSSTATE IN ('I', 'IF') AND A.SCSPREFSTART <= ? AND  EXISTS ( " +
		"SELECT SCCJOBREFNUM FROM BL_SCHCONFIG WHERE BL_SCHCONFIG.SCCJOBREFNUM = A.SCSJOBNBR " +
		"AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?) AND " +
		
		"(BL_SCHCONFIG.SCCRUNINSEQUENCE=0 OR " +
		"(BL_SCHCONFIG.SCCRUNINSEQUENCE=1 AND " +
		"NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS B WHERE B.SCSQUEUE=A.SCSQUEUE AND B.SCSSTATE IN ('R', 'RF'))) " +
		")" +
		
		") ORDER BY A.SCSPREFSTART ASC) WHERE ROWNUM < 2) for update" ;

	/**
	 * DB2 variant of the due-job query. It returns every qualifying instance, ordered by
	 * SCSPREFSTART ascending, and locks the rows it reads with FOR UPDATE WITH RS; getNextJobToRun
	 * keeps only the first. An instance qualifies when its state is 'I' or 'IF', its SCSPREFSTART
	 * is at or before placeholder 1, and its config has no host or the host given in placeholder
	 * 2. A config with SCCRUNINSEQUENCE 0 always passes; with 1 it passes only while no
	 * BL_SCHSTATUS row in the same SCSQUEUE is in state 'R' or 'RF'. Any other value matches
	 * neither branch, so that instance is never picked.
	 */
	public static final String SQL_DB2_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST =
		"SELECT SCSINSTREFNUM, " +
		"SCSEND, " +
		"SCSRESULT, " +
		"SCSQUEUE, " +
		"SCSSTATE, " +
		"SCSACTLSTART, " +
		"SCSPREFSTART, " +
		"SCSJOBNBR, " +
		"SCSINSTRECOV, " +
		"SPACE_UUID " +
		"FROM BL_SCHACTIVE A WHERE EXISTS (" +
		"SELECT SCCJOBREFNUM FROM BL_SCHCONFIG WHERE BL_SCHCONFIG.SCCJOBREFNUM = A.SCSJOBNBR " +
		"AND A.SCSSTATE IN ('I', 'IF') AND A.SCSPREFSTART <= ? " +
		"AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?) AND " +
	
		"(BL_SCHCONFIG.SCCRUNINSEQUENCE=0 OR " +
		"(BL_SCHCONFIG.SCCRUNINSEQUENCE=1 AND " +
		"NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS B WHERE B.SCSQUEUE=A.SCSQUEUE AND B.SCSSTATE IN ('R', 'RF'))) " +
		")" +

		")ORDER BY A.SCSPREFSTART ASC for update with RS" ;
	
	public static final String SCHACTIVE_COLUMN_SCSSTATE = "SCSSTATE";
	public static final String SCHACTIVE_COLUMN_SCSQUEUE = "SCSQUEUE";

	
	/**
	 * Claims an instance: the state becomes 'R' and the queue is the caller's value (placeholder
	 * 1), which the recovery statement below relies on to find running rows.
	 */
	public static final String SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING =
		"UPDATE BL_SCHACTIVE SET SCSSTATE='R', "
				+ "SCSQUEUE=?  WHERE SCSINSTREFNUM=? ";
	
	/**
	 * Returns every instance that is in 'R' with a queue set to 'I' and clears its queue, so the
	 * due-job queries can select it again. Rows in 'R' with a null queue are left as they are.
	 */
	public static final String SQL_UPDATE_SCHACTIVE_RECORD_TO_RECOVER_JOBS_STUCK_IN_RUNNING_STATE =
		"UPDATE BL_SCHACTIVE SET SCSSTATE='I', " + 
		"SCSQUEUE = NULL "  + 
		"WHERE SCSSTATE = 'R' AND SCSQUEUE IS NOT NULL";

	/**
	 * Rewrites the state and preferred start of one instance. updateSchactiveRecord binds state,
	 * then timestamp, then instance number.
	 */
	public static final String SQL_UPDATE_SCHACTIVE_RECORD = "UPDATE BL_SCHACTIVE SET SCSSTATE=?, "
			+ "SCSPREFSTART=? WHERE SCSINSTREFNUM=? ";

	public static final String SQL_DELETE_SCHACTIVE_RECORD = "DELETE FROM BL_SCHACTIVE WHERE "
			+ "SCSINSTREFNUM = ?";

	/**
	 * Earliest preferred start among this host's instances in state 'I', 'IF' or 'W'. Unlike the
	 * due-job queries it also counts 'W' and has no time bound. A config with a null SCCHOST
	 * counts for every host. MIN over no rows still yields one row holding NULL.
	 */
	public static final String SQL_TO_DETERMINE_NEXT_START_TIME =
		"SELECT MIN(SCSPREFSTART) FROM BL_SCHACTIVE WHERE EXISTS (SELECT SCCJOBREFNUM FROM BL_SCHCONFIG WHERE BL_SCHACTIVE.SCSSTATE IN ('I', 'IF', 'W') AND BL_SCHCONFIG.SCCJOBREFNUM = BL_SCHACTIVE.SCSJOBNBR AND (BL_SCHCONFIG.SCCHOST IS NULL OR BL_SCHCONFIG.SCCHOST = ?)) ";
	
	/**
	 * Same ten columns in the same order as SQL_INSERT_SCHACTIVE, so insertSCHSTATUS and
	 * insertSCHACTIVE bind identical indices and a row can move between the two tables field for
	 * field.
	 */
	public static final String SQL_INSERT_SCHSTATUS = "INSERT INTO BL_SCHSTATUS "
		+ "(SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, SCSACTLSTART, SCSPREFSTART, "
		+ "SCSJOBNBR, SCSINSTRECOV, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	public static final String SQL_INSERT_SCHACTIVE = "INSERT INTO BL_SCHACTIVE "
		+ "(SCSINSTREFNUM, SCSEND, SCSRESULT, SCSQUEUE, SCSSTATE, SCSACTLSTART, SCSPREFSTART, "
		+ "SCSJOBNBR, SCSINSTRECOV, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Seventeen placeholders; insertSCHCONFIG binds them in exactly this column order, which
	 * differs from the column order of SQL_SELECT_SCHCONFIG.
	 */
	public static final String SQL_INSERT_SCHCONFIG = "INSERT INTO BL_SCHCONFIG "
		+ "(SCCJOBREFNUM, SCCIDENTIFIER, SCCHOST, SCCSTART, SCCACTIVE, SCCINTERVAL, SCCACTIONTYPE, PUBLISHZIPFILE, "
		+ "IMPLCLASS, SCCQUERY, SCCRUNINSEQUENCE, SCCJOBSTATUS, SCCUSERID, SCCQUEUE, PROJECTID, SCCPATH, SPACE_UUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"; 

	/**
	 * Looked up by the primary key SCCJOBREFNUM, so at most one row is expected;
	 * findSchedulerConfigByPrimaryKey reads columns by name, not by position.
	 */
	public static final String SQL_SELECT_SCHCONFIG = "SELECT "
		+ "SCCJOBREFNUM, SCCIDENTIFIER, SCCPATH, SCCHOST, SCCSTART, SCCACTIVE, SCCINTERVAL, IMPLCLASS, PUBLISHZIPFILE, SCCQUERY, "
		+ "SCCACTIONTYPE, SCCRUNINSEQUENCE, SCCJOBSTATUS, SCCUSERID, PROJECTID, SCCQUEUE, SPACE_UUID "
		+ "FROM BL_SCHCONFIG WHERE SCCJOBREFNUM=?" ;

	/**
	 * Placeholder order is state, end, result, instance number, which is not the parameter order
	 * of updateSchstatusRecoverJobs.
	 */
	public static final String SQL_UPDATE_SCHSTATUS_RECOVERJOBS= "UPDATE BL_SCHSTATUS SET SCSSTATE= ?, "
					+"SCSEND = ?, SCSRESULT = ? "
					+"WHERE SCSINSTREFNUM=?";

	public static final String SQL_DELETE_SCHSTATUS= "DELETE FROM BL_SCHSTATUS WHERE "
		+"SCSINSTREFNUM=?";
	
	/**
	 * Deletes the config only if no BL_SCHACTIVE or BL_SCHSTATUS row still names it as SCSJOBNBR;
	 * otherwise the statement affects 0 rows.
	 */
	public static final String SQL_DELETE_SCHCONFIG= "DELETE FROM BL_SCHCONFIG WHERE "
		+"SCCJOBREFNUM=? " + 
		"AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHACTIVE WHERE " + 
		"BL_SCHACTIVE.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM) " + 
		"AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS WHERE " + 
		"BL_SCHSTATUS.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM)";
	
	/**
	 * Placeholder order is end timestamp, state, result, instance number.
	 */
	public static final String SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT = "UPDATE BL_SCHSTATUS " +
		"SET SCSEND=?, SCSSTATE=?, SCSRESULT=? WHERE SCSINSTREFNUM=?";
	
	public static final String SQL_INSERT_SCHERRORLOG = "INSERT INTO BL_SCHERRORLOG (scsinstrefnum,scserror, SPACE_UUID) VALUES (?, ?, ?)";
	
	/**
	 * Placeholder order is state, actual start timestamp, instance number.
	 */
	public static final String SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE = "UPDATE BL_SCHSTATUS SET SCSSTATE=?, SCSACTLSTART=? WHERE SCSINSTREFNUM=?";
	
	/**
	 * Locks the matching instance rows; on DB2 findSchActiveByJobIdAndState appends " WITH RS"
	 * after FOR UPDATE, which must stay the last clause.
	 */
	public static final String SQL_SELECT_SCHACTIVE_BY_JOBID_STATE = "SELECT * FROM BL_SCHACTIVE WHERE SCSJOBNBR=? AND SCSSTATE=? FOR UPDATE";
	/**
	 * Counts the rows of SQL_FIND_SCHACTIVE_AND_SCHSTATUS: the same union, columns and conditions.
	 */
	public static final String SQL_STATUS_PAGE_TOTAL_SIZE = "select count(*) from (select BL_SCHSTATUS.SCSINSTREFNUM, BL_SCHSTATUS.SCSEND, BL_SCHSTATUS.SCSRESULT, BL_SCHSTATUS.SCSQUEUE, BL_SCHSTATUS.SCSSTATE, BL_SCHSTATUS.SCSACTLSTART, BL_SCHSTATUS.SCSPREFSTART, BL_SCHSTATUS.SCSJOBNBR, BL_SCHSTATUS.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHSTATUS, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHSTATUS.SCSJOBNBR and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' " +
		"union select BL_SCHACTIVE.SCSINSTREFNUM, BL_SCHACTIVE.SCSEND, BL_SCHACTIVE.SCSRESULT, BL_SCHACTIVE.SCSQUEUE, BL_SCHACTIVE.SCSSTATE, BL_SCHACTIVE.SCSACTLSTART, BL_SCHACTIVE.SCSPREFSTART, BL_SCHACTIVE.SCSJOBNBR, BL_SCHACTIVE.SCSINSTRECOV, BL_SCHCONFIG.sccidentifier, BL_SCHCONFIG.sccpath,  BL_SCHCONFIG.sccuserId, BL_SCHCONFIG.sccactiontype, BL_SCHCONFIG.sccruninsequence from BL_SCHACTIVE, BL_SCHCONFIG where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHACTIVE.SCSJOBNBR and BL_SCHACTIVE.scsstate in ('I','IF') and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' ) a";
	
	
	/**
	 * The text ends with "order by ", so a sort column and direction must be appended before it
	 * can run. The first placeholder filters the status branch by space, the second the active
	 * branch. UNION removes rows that are identical in all fourteen columns across the two
	 * branches, and the active branch only lists instances in 'I' or 'IF'.
	 */
	public static final String SQL_FIND_SCHACTIVE_AND_SCHSTATUS = 
		"((select "+ 
		"BL_SCHSTATUS.SCSINSTREFNUM, " +
		"BL_SCHSTATUS.SCSEND, "+
		"BL_SCHSTATUS.SCSRESULT, "+
		"BL_SCHSTATUS.SCSQUEUE, "+
		"BL_SCHSTATUS.SCSSTATE, "+
		"BL_SCHSTATUS.SCSACTLSTART, "+
		"BL_SCHSTATUS.SCSPREFSTART, "+
		"BL_SCHSTATUS.SCSJOBNBR, "+
		"BL_SCHSTATUS.SCSINSTRECOV, "+
		"BL_SCHCONFIG.sccidentifier, "+
		"BL_SCHCONFIG.sccpath,  "+ 
		"BL_SCHCONFIG.sccuserId, "+
		"BL_SCHCONFIG.sccactiontype, " + 
		"BL_SCHCONFIG.sccruninsequence "+
		"from BL_SCHSTATUS, BL_SCHCONFIG "+
		"where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHSTATUS.SCSJOBNBR and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles' )" +
		"union " +
		" (select BL_SCHACTIVE.SCSINSTREFNUM, " + 
		"BL_SCHACTIVE.SCSEND, "+ 
		"BL_SCHACTIVE.SCSRESULT, "+ 
		"BL_SCHACTIVE.SCSQUEUE, "+ 
		"BL_SCHACTIVE.SCSSTATE, "+ 
		"BL_SCHACTIVE.SCSACTLSTART, "+ 
		"BL_SCHACTIVE.SCSPREFSTART, "+ 
		"BL_SCHACTIVE.SCSJOBNBR, "+ 
		"BL_SCHACTIVE.SCSINSTRECOV, "+ 
		"BL_SCHCONFIG.sccidentifier, "+ 
		"BL_SCHCONFIG.sccpath,  "+  
		"BL_SCHCONFIG.sccuserId, "+ 
		"BL_SCHCONFIG.sccactiontype, "+  
		"BL_SCHCONFIG.sccruninsequence "+ 
		"from BL_SCHACTIVE, BL_SCHCONFIG "+
		"where BL_SCHCONFIG.SPACE_UUID = ? and BL_SCHCONFIG.SCCJOBREFNUM=BL_SCHACTIVE.SCSJOBNBR " +  
		"and BL_SCHACTIVE.scsstate in ('I','IF') and BL_SCHCONFIG.SCCIDENTIFIER<>'CleanupOrphanFiles')) " + 
		"order by "; 
	
	/**
	 * Rows whose SCCHOST is NULL never equal the bound host, so configs without a host are not
	 * returned here.
	 */
	public static final String SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME = "SELECT PUBLISHZIPFILE FROM BL_SCHCONFIG WHERE SCCHOST=? AND PUBLISHZIPFILE IS NOT NULL";
	
	public static final String SQL_SELECT_SCHERRORLOG = "SELECT * FROM BL_SCHERRORLOG WHERE scsinstrefnum=?";
	
	/**
	 * Running instances ('R' or 'RF') whose elapsed time since SCSACTLSTART, measured by
	 * timestampdiff on the DB2 timestamp difference, exceeds the value bound by findLongRunJobs.
	 */
	public static final String SQL_LONG_RUN_JOBS =
		"SELECT * FROM BL_SCHSTATUS where timestampdiff(8,char(current timestamp-scsactlstart))>? and scsstate in ('R','RF') ";
	
	/**
	 * Marks one status row with state 'CF' and result 'F'.
	 */
	public static final String SQL_UPDATE_LONG_RUN_JOBS_STATE =
		"UPDATE BL_SCHSTATUS SET SCSSTATE='CF', SCSRESULT='F' WHERE SCSINSTREFNUM = ? ";
	
	/**
	 * Removes only rows with result 'S' in the given space; rows in any other result stay.
	 */
	public static final String SQL_DELETE_SUCCESSJOBS_SCHSTATUS =
		"DELETE FROM BL_SCHSTATUS WHERE SCSRESULT='S' and SPACE_UUID = ?";
	
	/**
	 * The first placeholder is the space; every remaining placeholder is one instance number bound
	 * by deleteSelectedJobsInSchstatus, whose loop fills indices 2 through 51.
	 */
	public static final String SQL_DELETE_SELECTED_SCHSTATUS =
		"DELETE FROM BL_SCHSTATUS WHERE SPACE_UUID = ? AND SCSINSTREFNUM IN (?,?,?,?,?,?,?,?,?,?,?,?,?," +
			"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Deletes scheduler configurations that have neither active nor status records.
	 */
	public static final String SQL_DELETE_SCHCONFIG_ORPHANS =
		"DELETE FROM BL_SCHCONFIG WHERE NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHACTIVE WHERE " +
		"BL_SCHACTIVE.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM) " +
		"AND NOT EXISTS (SELECT SCSINSTREFNUM FROM BL_SCHSTATUS WHERE " +
		"BL_SCHSTATUS.SCSJOBNBR=BL_SCHCONFIG.SCCJOBREFNUM)";

	
	
	/**
	 * insertSCHSTATUS
	 *
	 * @param Connection connection
	 * @param SchedulerStatus obj
	 *
	 * @throws SQLException
	 */
	public static void insertSCHSTATUS(
			SchedulerStatus  obj, Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "insertSCHSTATUS",
					SQL_INSERT_SCHCONFIG + " --- : " + obj.toString());
		}
		// Each nullable field is sent with setNull and an explicit SQL type, because setTimestamp
		// or setString with a null value is not relied on here.
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(SQL_INSERT_SCHSTATUS);
			preparedStatement.setLong(1, obj.getInstrefnum());
			if(obj.getEnd() == null)
				preparedStatement.setNull(2, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(2, obj.getEnd());
			if(obj.getResult() == null)
				preparedStatement.setNull(3, Types.CHAR);
			else
				preparedStatement.setString(3, obj.getResult());
			if(obj.getQueue() == null)
				preparedStatement.setNull(4, Types.CHAR);
			else
				preparedStatement.setString(4, obj.getQueue());
			if(obj.getState() == null)
				preparedStatement.setNull(5, Types.CHAR);
			else
			preparedStatement.setString(5, obj.getState());
			if(obj.getActlstart() == null)
				preparedStatement.setNull(6, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(6, obj.getActlstart());
			if(obj.getPrefstart() == null)
				preparedStatement.setNull(7, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(7, obj.getPrefstart());
			// Job number and recovery instance are primitive longs, so they are always bound as
			// values and can never be stored as NULL.
			preparedStatement.setLong(8, obj.getJobnbr());
			preparedStatement.setLong(9, obj.getInstrecov());
			if(obj.getSpaceUUID() == null)
				preparedStatement.setNull(10, Types.CHAR);
			else
			preparedStatement.setString(10, obj.getSpaceUUID());
			// Nothing is committed here; the row becomes visible to others only when the caller
			// commits the connection's transaction.
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	
	/**
	 * Writes one BL_SCHACTIVE row from the object, binding the same ten indices as insertSCHSTATUS
	 * and using setNull for each missing timestamp or string.
	 */
	public static void insertSCHACTIVE(
			SchedulerActive  obj, Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "insertSCHACTIVE",
					SQL_INSERT_SCHACTIVE + " --- : " + obj.toString());
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(SQL_INSERT_SCHACTIVE);
			preparedStatement.setLong(1, obj.getInstrefnum());
			if(obj.getEnd() == null)
				preparedStatement.setNull(2, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(2, obj.getEnd());
			if(obj.getResult() == null)
				preparedStatement.setNull(3, Types.CHAR);
			else
				preparedStatement.setString(3, obj.getResult());
			if(obj.getQueue() == null)
				preparedStatement.setNull(4, Types.CHAR);
			else
			preparedStatement.setString(4, obj.getQueue());
			if(obj.getState() == null)
				preparedStatement.setNull(5, Types.CHAR);
			else
			preparedStatement.setString(5, obj.getState());
			if(obj.getActlstart() == null)
				preparedStatement.setNull(6, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(6, obj.getActlstart());
			if(obj.getPrefstart() == null)
				preparedStatement.setNull(7, Types.TIMESTAMP);
			else
				preparedStatement.setTimestamp(7, obj.getPrefstart());
			preparedStatement.setLong(8, obj.getJobnbr());
			preparedStatement.setLong(9, obj.getInstrecov());
			if(obj.getSpaceUUID() == null)
				preparedStatement.setNull(10, Types.CHAR);
			else
			preparedStatement.setString(10, obj.getSpaceUUID());
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * insertSCHCONFIG
	 *
	 * @param Connection connection
	 * @param SchedulerConfig obj
	 *
	 * @throws SQLException
	 */
	public static void insertSCHCONFIG(
			SchedulerConfig  obj, Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "insertSCHCONFIG",
					SQL_INSERT_SCHCONFIG + " --- : " + obj.toString());
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(SQL_INSERT_SCHCONFIG);

			// The job reference number comes from the object, so the caller must set it
			// beforehand, for example from getNextKey.
			preparedStatement.setLong(1, obj.getJobrefnum());
			preparedStatement.setString(2, obj.getIdentifier());
			if(obj.getHost() == null)
				preparedStatement.setNull(3, Types.CHAR);
			else
			    preparedStatement.setString(3, obj.getHost());
			// Start, active flag, interval and implementation class are bound without a null
			// branch, unlike the other string columns in this method.
			preparedStatement.setTimestamp(4, obj.getStart());
			preparedStatement.setString(5, obj.getActive());
			preparedStatement.setInt(6, obj.getInterval());
			if(obj.getActiontype() == null)
				preparedStatement.setNull(7, Types.CHAR);
			else
			    preparedStatement.setString(7, obj.getActiontype() );
			if(obj.getPublishZipFile() == null)
				preparedStatement.setNull(8, Types.CHAR);
			else
			preparedStatement.setString(8, obj.getPublishZipFile());
			preparedStatement.setString(9, obj.getImplclass());
			if(obj.getQueryString() == null)
				preparedStatement.setNull(10, Types.CHAR);
			else
			preparedStatement.setString(10, obj.getQueryString());
			// Run-in-sequence is a primitive int; the due-job queries only treat 0 and 1 as
			// runnable.
			preparedStatement.setInt(11, obj.getRunInSequence());
			if(obj.getJobstatus() == null)
				preparedStatement.setNull(12, Types.CHAR);
			else
			preparedStatement.setString(12, obj.getJobstatus());
			if(obj.getUserId() == null)
				preparedStatement.setNull(13, Types.CHAR);
			else
			preparedStatement.setString(13, obj.getUserId());
			if(obj.getQueue() == null)
				preparedStatement.setNull(14, Types.CHAR);
			else
			preparedStatement.setString(14, obj.getQueue());
			if(obj.getProjectId() == null)
				preparedStatement.setNull(15, Types.CHAR);
			else
			preparedStatement.setString(15, obj.getProjectId());
			
			if(obj.getPath() == null)
				preparedStatement.setNull(16, Types.CHAR);
			else
			preparedStatement.setString(16, obj.getPath());
			
			if(obj.getSpaceUUID() == null)
				preparedStatement.setNull(17, Types.CHAR);
			else
			preparedStatement.setString(17, obj.getSpaceUUID());
			// Any SQLException, for example a duplicate SCCJOBREFNUM, propagates after the finally
			// block closes the statement.
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}

	/**
	 * Returns the next value of the given database sequence.
	 * 
	 * @param key sequence name
	 * @param connection
	 * @return the next sequence value, or 0 if none was returned
	 * @throws SQLException
	 */
	public static long getNextKey(String key, Connection connection)
			throws SQLException {
		// The sequence name is spliced into the SQL text because a sequence cannot be a bind
		// parameter. DB2 uses "VALUES NEXTVAL FOR key"; on Oracle it becomes "select key.nextval
		// from dual".
		String sqlStmt = "VALUES NEXTVAL FOR " + key;
		if(BScapeServerApp.isOracle()){
			sqlStmt = "select " + key + ".nextval from dual";	
		}
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "getNextKey", sqlStmt);
		}
		// Stays 0 if the query returns no row, so the caller receives 0 rather than an exception.
		long value = 0L;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		try {
			preparedStatement = connection.prepareStatement(sqlStmt);
			result = preparedStatement.executeQuery();
			if (result.next()) {
				value = result.getLong(1);
			}
		} finally {
			if (null != result) {
				result.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return value;
	}
	
	/**
	 * findSchedulerConfigByPrimaryKey
	 *
	 * @param Connection connection
	 * @param long Job Ref Number
	 *
	 * @throws SQLException
	 */
	public static SchedulerConfig findSchedulerConfigByPrimaryKey(
			long pk, Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "findSchedulerConfigByPrimaryKey",
					SQL_SELECT_SCHCONFIG + " --- : " + pk);
		}

		SchedulerConfig obj = null;
		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		try {
			preparedStatement = connection.prepareStatement(SQL_SELECT_SCHCONFIG);
			preparedStatement.setLong(1, pk);
			results = preparedStatement.executeQuery();
			// Only the first row is mapped; when no config has this key the method returns null
			// instead of an empty object.
			if (results.next()) {
				obj = new SchedulerConfig();
				obj.setJobrefnum(results.getLong("SCCJOBREFNUM"));
				obj.setIdentifier(results.getString("SCCIDENTIFIER"));
				obj.setHost(results.getString("SCCHOST"));
				obj.setStart(results.getTimestamp("SCCSTART"));
				obj.setActive(results.getString("SCCACTIVE"));
				obj.setInterval(results.getInt("SCCINTERVAL"));
				obj.setActiontype(results.getString("SCCACTIONTYPE"));
				obj.setImplclass(results.getString("IMPLCLASS"));
				obj.setQueryString(results.getString("SCCQUERY"));
				obj.setRunInSequence(results.getInt("SCCRUNINSEQUENCE"));
				obj.setJobstatus(results.getString("SCCJOBSTATUS"));
				obj.setPublishZipFile(results.getString("PUBLISHZIPFILE"));
				obj.setUserId(results.getString("SCCUSERID"));
				obj.setProjectId(results.getString("PROJECTID"));
				obj.setQueue(results.getString("SCCQUEUE"));
				obj.setPath(results.getString("SCCPATH"));
				obj.setSpaceUUID(results.getString("SPACE_UUID"));
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return obj;
	}
	
	/**
	 * Collects status rows that are running ('R' or 'RF') and have a queue, locking them so
	 * recovery can update them in the same transaction.
	 */
	public static List findJobsNeedRecover(Connection connection)
	throws SQLException{

		StringBuffer sqlStmt = new StringBuffer(400);
		sqlStmt.append("select * from bl_schstatus where ");
			sqlStmt.append("SCSQUEUE is not null AND (SCSSTATE='R' or SCSSTATE= 'RF') for update");
		// DB2 appends read-stability isolation to the row lock; the Oracle text ends at FOR
		// UPDATE.
		if (!BScapeServerApp.isOracle())
			sqlStmt.append(" with RS");
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "findJobsNeedRecover",sqlStmt.toString());
		}
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		List objects = new ArrayList();
		try {
			preparedStatement = connection.prepareStatement(sqlStmt.toString());
			rs = preparedStatement.executeQuery();
		
			// Each row becomes a SchedulerStatus with nine fields; SPACE_UUID is not copied onto
			// these objects.
			while(rs.next()){
				SchedulerStatus aStatus= new SchedulerStatus();
				aStatus.setInstrefnum(rs.getLong("SCSINSTREFNUM"));
				aStatus.setEnd(rs.getTimestamp("SCSEND"));
				aStatus.setResult(rs.getString("SCSRESULT"));
				aStatus.setQueue(rs.getString("SCSQUEUE"));
				aStatus.setState(rs.getString("SCSSTATE"));
				aStatus.setActlstart(rs.getTimestamp("SCSACTLSTART"));
				aStatus.setPrefstart(rs.getTimestamp("SCSPREFSTART"));
				aStatus.setJobnbr(rs.getLong("SCSJOBNBR"));
				aStatus.setInstrecov(rs.getLong("SCSINSTRECOV"));
				objects.add(aStatus);
			}
			return objects;

		} finally {
			if (null != rs) {
				rs.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}

	/**
	 * updateSchstatusRecoverJobs
	 *
	 * @param state
	 * @param result
	 * @param end
	 * @param instrefnum
	 *
	 */
	public static void updateSchstatusRecoverJobs(String state,String result,Timestamp end, long instrefnum, Connection connection)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINEST)) {
		    logger.logp(Level.FINEST, CLASSNAME, "updateSchstatusRecoverJobs",
		    		        	 SQL_UPDATE_SCHSTATUS_RECOVERJOBS + " --- : " + state + ", " + result + ", " + end.toString() + ", " + instrefnum);
		}
		PreparedStatement preparedStatement = null;
		try
		{ 
			// updateSchstatusRecoverJobs sets state, end time and result of one status row; the
			// affected-row count is discarded, so a missing instance number passes silently.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_RECOVERJOBS);
			preparedStatement.setString(1, state);
			preparedStatement.setTimestamp(2, end);
			preparedStatement.setString(3, result);
			preparedStatement.setLong(4, instrefnum);
			preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
	}
	
	/**
	 * updateSchactiveToRecoverRunState
	 *
	 * @param connection
	 *
	 */
	public static void updateSchactiveToRecoverRunState(Connection connection)
		throws SQLException
	{
		PreparedStatement preparedStatement = null;
		try
		{ 
			// Runs the recovery statement over the whole table with no parameters; it is not
			// limited to one host or space.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD_TO_RECOVER_JOBS_STUCK_IN_RUNNING_STATE);
			preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
	}

	/**
	 * deleteSchstatus
	 *
	 * @param long INSTREFNUM
	 * @param Connection connection
	 *
	 */
	public static int deleteSchstatus(long instrefnum, Connection connection)
		throws SQLException
	{
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try
		{ 
			// Returns how many status rows were removed: 1 for an existing instance number, 0 when
			// none matched.
			preparedStatement = connection.prepareStatement(SQL_DELETE_SCHSTATUS);
			preparedStatement.setLong(1, instrefnum);
			rowCount = preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
		return rowCount;
	}
	
	/**
	 * deleteSchconfig
	 *
	 * @param long JOBREFNUM
	 * @param Connection connection
	 *
	 */
	public static int deleteSchconfig(long jobrefnum, Connection connection)
		throws SQLException
	{
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try
		{ 
			// A return of 0 can mean either that no config has this number or that instances still
			// refer to it, and the count alone cannot tell these apart.
			preparedStatement = connection.prepareStatement(SQL_DELETE_SCHCONFIG);
			preparedStatement.setLong(1, jobrefnum);
			rowCount = preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
		return rowCount;
	}

	/**
	 * updateSchstatusForStateAndResult
	 *
	 * @param long id
	 * @param String state
	 * @param String result
	 * @param Timestamp end
	 * @param Connection connection
	 *
	 * @throws SQLException
	 */
	public static void updateSchstatusForStateAndResult(
			long id, String state, String result, Timestamp end,  Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "updateSchstatusForStateAndResult",
					SQL_UPDATE_SCHSTATUS_RECOVERJOBS + " --- : " + id + ", " + state + ", " + result + ", " + end.toString());
		}
		PreparedStatement preparedStatement = null;
		try {
			// Bind indices follow the SQL text: end goes to 1 and the instance number to 4,
			// although the method receives the number first.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_STATE_AND_RESULT);
			preparedStatement.setTimestamp(1, end);
			preparedStatement.setString(2, state);
			preparedStatement.setString(3, result);     
			preparedStatement.setLong(4, id);      
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * insertSchErrorLog
	 *
	 * @param long jobID
	 * @param String error
	 * @param String spaceUUID
	 * @param Connection connection
	 *
	 * @throws SQLException
	 */
	public static void insertSchErrorLog(
			long jobID, String error, String spaceUUID,  Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "insertSchErrorLog",
					SQL_INSERT_SCHERRORLOG + " --- : " + jobID + ", " + error + ", " + spaceUUID);
		}
		PreparedStatement preparedStatement = null;
		
		try {
			// Stores one error text for an instance together with its space; findSchedulerErrorLog
			// later reads back the first row for that instance.
			preparedStatement = connection.prepareStatement(SQL_INSERT_SCHERRORLOG);
			preparedStatement.setLong(1, jobID);
			preparedStatement.setString(2, error);
			preparedStatement.setString(3, spaceUUID);
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	public static void updateSchstatusForStateAndACTLStart(
			long id, String state,  Timestamp actlStart, Connection connection)
			throws SQLException {

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "updateSchstatusForStateAndACTLStart",
					SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE + " --- : " + id + ", " + state + ", " + actlStart.toString());
		}
		PreparedStatement preparedStatement = null;
		try {
			// The state goes first and the instance number last, matching the placeholders of
			// SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHSTATUS_ACTLSTART_AND_STATE);
			preparedStatement.setString(1,state);
			preparedStatement.setTimestamp(2,actlStart);
			preparedStatement.setLong(3, id);					
			preparedStatement.execute();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	/**
	 * getNextJobToRun
	 *
	 * @param Connection connection
	 * @param Timestamp prefStart
	 * @param String host
	 *
	 * @throws SQLException
	 */
	public static SchedulerActive getNextJobToRun(Timestamp prefStart, 
			        		  String host, Connection connection)
		throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		SchedulerActive obj = null;
		// The dialect is checked on every call, so the choice follows BScapeServerApp at the time
		// of the call.
		String sql = SQL_DB2_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST;
		if(BScapeServerApp.isOracle()){
			sql = SQL_ORACLE_RETRIEVE_JOB_THAT_NEED_TO_RUN_ON_THIS_HOST;
		}
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getNextJobToRun",sql + " --- : " + prefStart +
					", " + host);
		
		}
		try {
			preparedStatement = connection.prepareStatement(sql);
			// The cut-off comes first and the host second in both dialects. A null host matches
			// only configs whose SCCHOST is NULL, since SQL equality with NULL is never true.
			preparedStatement.setTimestamp(1, prefStart);
			preparedStatement.setString(2, host);
			results = preparedStatement.executeQuery();
			// Only the first row is read, which under the ascending sort is the instance with the
			// earliest preferred start; null means nothing is due for this host.
			if (results.next()) {
				obj = new SchedulerActive();
				obj.setInstrefnum(results.getLong("SCSINSTREFNUM"));
				obj.setEnd(results.getTimestamp("SCSEND"));
				obj.setResult(results.getString("SCSRESULT"));
				obj.setQueue(results.getString("SCSQUEUE"));
				// The state is trimmed so callers compare a bare code such as "I"; a padded value
				// such as "I " would otherwise not equal it.
				obj.setState(results.getString("SCSSTATE").trim());
				obj.setActlstart(results.getTimestamp("SCSACTLSTART"));
				obj.setPrefstart(results.getTimestamp("SCSPREFSTART"));
				obj.setJobnbr(results.getLong("SCSJOBNBR"));
				obj.setInstrecov(results.getLong("SCSINSTRECOV"));
				obj.setSpaceUUID(results.getString("SPACE_UUID"));
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return obj;
	}
	
	/**
	 * findSchActiveByJobIdAndState
	 *
	 * @param long jobId
	 * @param String state
	 *
	 * @throws SQLException
	 */
	public static SchedulerActive findSchActiveByJobIdAndState(long jobId, String state,
			        		 Connection connection)
		throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		SchedulerActive obj = null;
		// DB2 adds read stability to the lock. If several rows share the job and state, only the
		// first returned is mapped and the state is left untrimmed.
		String sql = SQL_SELECT_SCHACTIVE_BY_JOBID_STATE;
		if(!BScapeServerApp.isOracle())
			sql += " WITH RS";
		
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getNextJobToRun",sql + " --- : " + jobId +
					", " + state);
		
		}
		try {
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setLong(1, jobId);
			preparedStatement.setString(2, state);
			results = preparedStatement.executeQuery();
			if (results.next()) {
				obj = new SchedulerActive();
				obj.setInstrefnum(results.getLong("SCSINSTREFNUM"));
				obj.setEnd(results.getTimestamp("SCSEND"));
				obj.setResult(results.getString("SCSRESULT"));
				obj.setQueue(results.getString("SCSQUEUE"));
				obj.setState(results.getString("SCSSTATE"));
				obj.setActlstart(results.getTimestamp("SCSACTLSTART"));
				obj.setPrefstart(results.getTimestamp("SCSPREFSTART"));
				obj.setJobnbr(results.getLong("SCSJOBNBR"));
				obj.setInstrecov(results.getLong("SCSINSTRECOV"));
				obj.setSpaceUUID(results.getString("SPACE_UUID"));
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return obj;
	}
	
	/**
	 * updateSchactiveToProcess
	 *
	 * @param queueName
	 * @param instrefnum
	 * @param connection
	 *
	 */
	public static int updateSchactiveToProcess(String queueName, 
			        		              long instrefnum, Connection connection)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINEST)) {
		    logger.logp(Level.FINEST, CLASSNAME, "updateSchactiveToProcess",
		    		        	 SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING +
		    		        	 " --- : " + queueName + ", " + instrefnum);
		}

		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try
		{ 
			// The queue is placeholder 1 and the instance number placeholder 2. The update has no
			// state guard, so it applies to whatever state the row has.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD_TO_PROCESSING);
			preparedStatement.setString(1, queueName);
			preparedStatement.setLong(2, instrefnum);

			// 1 means the instance was claimed; 0 means no row with that instance number exists
			// any more.
			rowCount = preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
		return rowCount;
	}

	/**
	 * updateSchactiveRecord
	 *
	 * @param state
	 * @param Timestamp prefStart
	 * @param instrefnum
	 *
	 */
	public static int updateSchactiveRecord(String state, Timestamp prefStart, long instrefnum, Connection connection)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINEST)) {
		    logger.logp(Level.FINEST, CLASSNAME, "updateSchactiveRecord",
		    		        	 SQL_UPDATE_SCHACTIVE_RECORD + " --- : " + state + ", " 
		    		             + prefStart + ", " + instrefnum);
		}

		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try
		{ 
			// Returns the number of rows changed, 0 when the instance number does not exist.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_SCHACTIVE_RECORD);
			preparedStatement.setString(1, state);
			preparedStatement.setTimestamp(2, prefStart);
			preparedStatement.setLong(3, instrefnum);
			rowCount = preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
		return rowCount;
	}
	
	/**
	 * deleteSchactiveRecord
	 *
	 * @param long instrefnum
	 *
	 * @throws SQLException
	 */
	public static int deleteSchactiveRecord(long instrefnum, Connection connection)
			throws SQLException {
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "deleteSchactiveRecord",
					SQL_DELETE_SCHACTIVE_RECORD + " --- : " + instrefnum);
		}
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try { 
			// Deletes by instance number only; the matching config and status rows are not
			// touched.
			preparedStatement = connection.prepareStatement(SQL_DELETE_SCHACTIVE_RECORD);
			
			preparedStatement.setLong(1, instrefnum);
			rowCount = preparedStatement.executeUpdate();
			
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return rowCount;
	}

	/**
	 * getNextStartTime
	 *
	 * @param String host
	 * @param Connection connection
	 *
	 * @throws SQLException
	 */
	public static Timestamp getNextStartTime(String host, Connection connection)
			throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		Timestamp  time= null;

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "getNextStartTime",
					SQL_TO_DETERMINE_NEXT_START_TIME + " --- : " + host);
		}
		try {
			preparedStatement = connection.prepareStatement(SQL_TO_DETERMINE_NEXT_START_TIME);
			preparedStatement.setString(1,host);
			results = preparedStatement.executeQuery();
			// MIN always produces one row, so this branch runs; getTimestamp returns null when no
			// instance is waiting for this host.
			if (results.next()) {
			  time= results.getTimestamp(1);
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return time;
	}

	public static int getStatusPageTotalSize(String spaceUUID, Connection connection) 
	throws SQLException
	{
		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		int totalSize =0;
		
		if(logger.isLoggable(Level.FINEST))
		{
			logger.logp(Level.FINEST, CLASSNAME, "getStatusPageTotalSize",SQL_STATUS_PAGE_TOTAL_SIZE +", " + spaceUUID);
		}
		try
		{
			preparedStatement = connection.prepareStatement(SQL_STATUS_PAGE_TOTAL_SIZE);		
			// The space is bound twice because each branch of the union has its own space filter.
			preparedStatement.setString(1,spaceUUID);
			preparedStatement.setString(2,spaceUUID);
			results = preparedStatement.executeQuery();
			
			if (results.next())
			{
				totalSize = results.getInt(1);
			}
		} 
		finally 
		{
			if (null != results) 
			{
				results.close();
			}
			if (null != preparedStatement) 
			{
				preparedStatement.close();
			}
		}
		return totalSize;
	}
	
	/**
	 * findSCHActiveAndSCHStatusByPage
	 *
	 * @param String sortProperty
	 * @param String sortDirection
	 * @param int start page number, starting at 1
	 * @param int size page size
	 * @param int totalCount
	 * @param String spaceUUID
	 * @param Connection connection
	 *
	 * @throws SQLException
	 */
	public static Vector findSCHActiveAndSCHStatusByPage(
			String sortProperty, String sortDirection, 
			int start, 
			int size, int totalCount, String spaceUUID, Connection connection)
			throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		Vector objs = new Vector();
		

		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "findSCHActiveAndSCHStatus",
					SQL_FIND_SCHACTIVE_AND_SCHSTATUS + sortProperty + " " + sortDirection + ", " + spaceUUID);
		}
		try {
			// Checked before the statement is prepared because the column name is appended to the
			// SQL text; null, or a value such as "SCSEND; x", is rejected with an SQLException.
			if (sortProperty == null || !SORT_PROPERTY_PATTERN.matcher(sortProperty).matches()) {
				throw new SQLException("Invalid sort property");
			}
			// An empty direction is allowed and leaves the database default order; null, or any
			// word other than ASC or DESC in any case, is rejected.
			if (sortDirection == null || !(sortDirection.length() == 0
					|| "ASC".equalsIgnoreCase(sortDirection) || "DESC".equalsIgnoreCase(sortDirection))) {
				throw new SQLException("Invalid sort direction");
			}
			
			// For example "SCSPREFSTART" and "desc" produce "... order by SCSPREFSTART desc". A
			// scroll-insensitive cursor is requested because the page is reached with absolute and
			// beforeFirst below.
			preparedStatement = connection.prepareStatement(SQL_FIND_SCHACTIVE_AND_SCHSTATUS + sortProperty + " " + sortDirection,
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			
			preparedStatement.setString(1,spaceUUID);
			preparedStatement.setString(2,spaceUUID);
			
			results = preparedStatement.executeQuery();
			// One-based row range of the page: start 3 with size 10 gives lower 21 and upper 30;
			// start 1 gives rows 1 to 10.
			int lower = (start-1) * size +1;
			int upper = start * size;
			
			// An empty result skips positioning and the loop below reads nothing. Otherwise the
			// cursor is set just before row lower: absolute(20) for lower 21, beforeFirst for
			// lower 1. If fewer rows exist than lower - 1, the cursor ends past the last row and
			// the page comes back empty.
			if(results.next())
			{
				if((lower -1) > 0)
				{
					results.absolute(lower -1);
				}
				else
				{
					results.beforeFirst();
				}
			}

			// next() is called before the upper bound is tested, so the loop stops either when
			// rows run out or after upper - lower + 1 rows; with size 10 at most ten jobs are
			// added.
			for(int i=lower;results.next() && i<=upper;i++)
			{
				SchedulerStatus aJob= new SchedulerStatus();
				aJob.setInstrefnum(results.getLong("SCSINSTREFNUM"));
				aJob.setEnd(results.getTimestamp("SCSEND"));
				aJob.setResult(results.getString("SCSRESULT"));
				aJob.setQueue(results.getString("SCSQUEUE"));
				aJob.setState(results.getString("SCSSTATE").trim());
				aJob.setActlstart(results.getTimestamp("SCSACTLSTART"));
				aJob.setPrefstart(results.getTimestamp("SCSPREFSTART"));
				aJob.setJobnbr(results.getLong("SCSJOBNBR"));
				aJob.setInstrecov(results.getLong("SCSINSTRECOV"));
				
				// The config carries only the five columns the union selects, so its key, host and
				// other fields stay unset.
				SchedulerConfig config = new SchedulerConfig();
				config.setIdentifier(results.getString("sccidentifier"));
				config.setPath(results.getString("sccpath"));
				config.setUserId(results.getString("sccuserId"));
				config.setActiontype(results.getString("sccactiontype"));
				config.setRunInSequence(results.getInt("sccruninsequence"));
				aJob.setConfig(config);
						
				objs.add(aJob);		
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return objs;
	}
	
	/**
	 * Returns every non-null zip-file value configured for exactly this host, possibly with
	 * repeats; an empty vector when there is none.
	 */
	public static Vector findPublishZipFileByHostname(String host, Connection connection)
	throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		Vector publishZipFiles = new Vector();
		
		if(logger.isLoggable(Level.FINEST)){
			logger.logp(Level.FINEST, CLASSNAME, "findPublishZipFileByHostname",
					SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME + host);
		}
		
		try {
			preparedStatement = connection.prepareStatement(SQL_FIND_PUBLISHZIPFILE_BY_HOSTNAME);
			preparedStatement.setString(1, host);
			results = preparedStatement.executeQuery();
			
			while(results.next()){
				String publishZipFile = results.getString("PUBLISHZIPFILE");
				publishZipFiles.add(publishZipFile);
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return publishZipFiles;
	}
	
	public static String findSchedulerErrorLog(long instrefnum, Connection connection)
	throws SQLException{
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "findSchedulerErrorLog",
					SQL_SELECT_SCHERRORLOG + " --- : " + instrefnum);
		}
		
		String errorLog= null;
		PreparedStatement preparedStatement = null;
		ResultSet results = null;
		
		try {
			// Only the first error row for the instance is read; null means no error was logged.
			preparedStatement =	connection.prepareStatement(SQL_SELECT_SCHERRORLOG);
			preparedStatement.setLong(1, instrefnum);
			results = preparedStatement.executeQuery();
	
			if (results.next()) {
				errorLog = results.getString("scserror");
			}
		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return errorLog;
	}
	
	
	public static List findLongRunJobs(int hours, Connection connection)	throws SQLException{
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "findLongRunJobs",
					SQL_LONG_RUN_JOBS +  ": " + hours );
		}
		ResultSet results = null;
		PreparedStatement preparedStatement = null;
		List objects = new ArrayList();
		try {
			
			// The hours value is bound as an int and compared against the database-side elapsed
			// time, so the current time comes from the database clock, not from this JVM.
			preparedStatement = connection.prepareStatement(SQL_LONG_RUN_JOBS);
			preparedStatement.setInt(1, hours);
			results = preparedStatement.executeQuery();
		
			while(results.next()){
				SchedulerStatus aStatus= new SchedulerStatus();
				aStatus.setInstrefnum(results.getLong("SCSINSTREFNUM"));
				aStatus.setEnd(results.getTimestamp("SCSEND"));
				aStatus.setResult(results.getString("SCSRESULT"));
				aStatus.setQueue(results.getString("SCSQUEUE"));
				aStatus.setState(results.getString("SCSSTATE"));
				aStatus.setActlstart(results.getTimestamp("SCSACTLSTART"));
				aStatus.setPrefstart(results.getTimestamp("SCSPREFSTART"));
				aStatus.setJobnbr(results.getLong("SCSJOBNBR"));
				aStatus.setInstrecov(results.getLong("SCSINSTRECOV"));
				aStatus.setSpaceUUID(results.getString("SPACE_UUID"));
				objects.add(aStatus);
			}
			return objects;

		} finally {
			if (null != results) {
				results.close();
			}
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
	}
	
	public static int updateLongRunJobState(long instrefnum, Connection connection) throws SQLException{
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "deleteLongRunJobHistory",
					SQL_UPDATE_LONG_RUN_JOBS_STATE + ": " + instrefnum );
		}
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try {
			// Returns 1 when the row was marked and 0 when the instance number has no status row.
			preparedStatement = connection.prepareStatement(SQL_UPDATE_LONG_RUN_JOBS_STATE);
			preparedStatement.setLong(1, instrefnum);
			rowCount = preparedStatement.executeUpdate();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return rowCount;
	}
	
	public static int deleteSuccessJobInSchstatus(String spaceUUID, Connection connection)
	throws SQLException{

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "deleteSuccessJobInSchstatus",
					SQL_DELETE_SUCCESSJOBS_SCHSTATUS + " , " + spaceUUID );
		}
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try {
			// The count lets the caller report how many succeeded rows were removed from this
			// space.
			preparedStatement = connection.prepareStatement(SQL_DELETE_SUCCESSJOBS_SCHSTATUS);
			preparedStatement.setString(1, spaceUUID);
			rowCount = preparedStatement.executeUpdate();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return rowCount;
	}
	
	public static int deleteSelectedJobsInSchstatus(String[] instrefNums, String spaceUUID, Connection connection) 
	throws SQLException
	{
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, "deleteSuccessJobInSchstatus",
					SQL_DELETE_SELECTED_SCHSTATUS + " , " + spaceUUID );
		}
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try {
			preparedStatement = connection.prepareStatement(SQL_DELETE_SELECTED_SCHSTATUS);
			
			// Index 1 holds the space, so the ids start at index 2.
			int paramIndex = 1;
			preparedStatement.setString(paramIndex++, spaceUUID);
			
			int i = 0;
			int maxLength = 50;
			
			// Only the first 50 ids are bound; any beyond that are not deleted by this call. Ids
			// are bound as strings against SCSINSTREFNUM. A null array throws a
			// NullPointerException here.
			while(i<instrefNums.length && i<maxLength)
			{
				preparedStatement.setString(paramIndex+i, instrefNums[i]);
				i++;
			}
			
			// unused placeholders repeat the first id, or hold null when there is none
			for(;i< maxLength;i++)
			{
				// With three ids, indices 2 to 4 get them and 5 to 51 repeat the first, so exactly
				// those three rows can match. With an empty array every id is NULL, the IN list
				// matches nothing and the result is 0.
				preparedStatement.setString(paramIndex+i, instrefNums.length > 0 ? instrefNums[0] : null);
			}
			// Rows are removed only when both the space and the instance number match, so ids from
			// another space are left alone.
			rowCount = preparedStatement.executeUpdate();
		} finally {
			if (null != preparedStatement) {
				preparedStatement.close();
			}
		}
		return rowCount;
	}
	
	
	/**
	 * Runs the orphan delete across all spaces at once and returns how many configs were removed.
	 */
	public static int deleteSchconfigOrphans(Connection connection) throws SQLException {
		PreparedStatement preparedStatement = null;
		int rowCount = 0;
		try
		{ 
			preparedStatement = connection.prepareStatement(SQL_DELETE_SCHCONFIG_ORPHANS);
			rowCount = preparedStatement.executeUpdate();
		} finally
		{
			if (null != preparedStatement) {
				preparedStatement.close();}
		}
		return rowCount;
	}
}
