package com.ibm.bscape.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.ibm.bscape.repository.db.derby.LocalDerby;
import com.ibm.bscape.rest.servlet.BScapeServerApp;
import com.ibm.bscape.scheduler.Scheduler;
import com.ibm.bscape.scheduler.SchedulerJob;
import com.ibm.bscape.scheduler.ThreadManager;
import com.ibm.bscape.scheduler.dao.SchedulerDB2DAO;
import com.ibm.bscape.scheduler.dataobjects.SchedulerConfig;
import com.ibm.bscape.scheduler.dataobjects.SchedulerStatus;
import com.ibm.bscape.scheduler.job.CleanupDocLockSchedulerProcess;
import com.ibm.bscape.scheduler.job.SendEmailSchedulerProcess;
import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.json.java.JSONObject;

/**
 * The scheduler BScapeServerApp.init starts on the work manager wm/PubServerScheduler, and the jobs
 * it runs on wm/PubServerSchedulerWorkers. On Derby its cycle runs up to the job pick, whose DB2
 * statement (FOR UPDATE with ORDER BY) Derby refuses, so the jobs are run here as the scheduler
 * runs a picked job: a SchedulerJob on the workers' work manager.
 */
public class SchedulerTest extends RestTestBase {

	private static final String DAEMON_THREAD = "java:comp/env/wm/PubServerScheduler ";

	/** The threads the work manager started for the scheduler itself, waiting up to 10 s for the expected count. */
	private static int schedulerThreads(int expected) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			int count = 0;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith(DAEMON_THREAD) && thread.isAlive()) {
					count++;
				}
			}
			if (count == expected || System.currentTimeMillis() > end) {
				return count;
			}
			Thread.sleep(100);
		}
	}

	/** Runs the process as the scheduler runs a picked job, and gives back its status row's state and result. */
	private static String runJob(Class<?> process) throws Exception {
		SchedulerConfig config = new SchedulerConfig();
		config.setJobrefnum(System.nanoTime());
		config.setIdentifier(process.getSimpleName());
		config.setImplclass(process.getName());
		config.setActive("A");
		config.setQueue("default");
		SchedulerStatus status = new SchedulerStatus();
		status.setInstrefnum(System.nanoTime());
		status.setJobnbr(config.getJobrefnum());
		status.setQueue("default");
		status.setState("R");
		status.setPrefstart(new Timestamp(System.currentTimeMillis()));
		status.setActlstart(status.getPrefstart());
		try (Connection connection = new LocalDerby().getDataSource().getConnection()) {
			SchedulerDB2DAO.insertSCHSTATUS(status, connection);
		}
		ThreadManager.getInstance().dispatch(new SchedulerJob(BScapeServerApp.getScheduler(), config, status),
				"wm/PubServerSchedulerWorkers", false);
		ThreadManager.getInstance().waitForAll("wm/PubServerSchedulerWorkers", 30000);
		return query("SELECT SCSSTATE, SCSRESULT FROM BL_SCHSTATUS WHERE SCSINSTREFNUM=?", status.getInstrefnum());
	}

	/** The first row of the query, its columns joined with "/", or null. */
	private static String query(String sql, Object parameter) throws Exception {
		try (Connection connection = new LocalDerby().getDataSource().getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setObject(1, parameter);
			ResultSet row = statement.executeQuery();
			if (!row.next()) {
				return null;
			}
			String text = row.getString(1);
			for (int i = 2; i <= row.getMetaData().getColumnCount(); i++) {
				text += "/" + row.getString(i);
			}
			return text;
		}
	}

	private static void update(String sql, Object... parameters) throws Exception {
		try (Connection connection = new LocalDerby().getDataSource().getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			assertEquals(1, statement.executeUpdate());
		}
	}

	@Test
	public void schedulerStartedOnceRunsItsCycleUpToTheJobPick() throws Exception {
		assertEquals(1, schedulerThreads(1));
		final List<LogRecord> records = Collections.synchronizedList(new ArrayList<LogRecord>());
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(Scheduler.class.getName());
		Level level = logger.getLevel();
		logger.setLevel(Level.FINEST);
		logger.addHandler(handler);
		try {
			// ends the start delay (or the wait for the next cycle)
			BScapeServerApp.getScheduler().interruptScheduler();
			long end = System.currentTimeMillis() + 20000;
			boolean cycleDone = false;
			while (!cycleDone && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				synchronized (records) {
					for (LogRecord record : records) {
						cycleDone |= "determineNextJobStartTime".equals(record.getSourceMethodName())
								&& "RETURN".equals(record.getMessage());
					}
				}
			}
			assertTrue("no cycle logged", cycleDone);
			boolean pickRefused = false;
			synchronized (records) {
				for (LogRecord record : records) {
					pickRefused |= record.getLevel() == Level.SEVERE
							&& "getReadyToRunLateJob".equals(record.getSourceMethodName())
							&& record.getMessage().startsWith("FOR UPDATE is not permitted");
				}
			}
			assertTrue("the job pick ran on Derby", pickRefused);
			// no pending job, so the next cycle is the default cycle time (600 s) away
			assertTrue(BScapeServerApp.getScheduler().getTimeTillNextJob() > 500000);
		} finally {
			logger.removeHandler(handler);
			logger.setLevel(level);
		}
	}

	@Test
	public void shutdownStopsTheSchedulerAndInitStartsItAgain() throws Exception {
		BScapeServerApp.shutdown();
		assertTrue(BScapeServerApp.getScheduler().isShutdownComplete());
		assertEquals(0, schedulerThreads(0));

		BScapeServerApp.init(BScapeServerApp.getDocRoot(), BScapeServerApp.getServletContext());
		assertEquals(1, schedulerThreads(1));
		// the new thread clears the shutdown request when its loop starts
		for (int i = 0; i < 100 && BScapeServerApp.getScheduler().isShuttingDown(); i++) {
			Thread.sleep(100);
		}
		assertFalse(BScapeServerApp.getScheduler().isShuttingDown());
	}

	@Test
	public void staleDocumentLockIsReleasedByTheCleanupJob() throws Exception {
		String spaceId = "sp-" + System.nanoTime();
		send("POST", "/rest/v1/space", json("{\"space\":{\"id\":\"" + spaceId + "\",\"name\":\"Locks\"}}"));
		String docId = UUID.randomUUID().toString();
		send("POST", "/rest/v1/document?spaceId=" + spaceId, json("{\"" + docId + "\":{\"name\":\"Locked\",\"type\":\"processDocType\"}}"));
		String locker = "locker-" + System.nanoTime();
		HeaderRequest.send(port, "PUT", "/rest/v1/document/" + docId + "?spaceId=" + spaceId + "&actionType=lock",
				new String[] { "Cookie", "com.ibm.bspace.UserName=" + locker }, "application/json",
				"{}".getBytes(StandardCharsets.UTF_8));
		String lockDetails = "/rest/v1/document/" + docId + "/lockDetails?spaceId=" + spaceId;
		assertEquals(locker, get(lockDetails).json().get("userLocked"));

		// a lock holder that has not pinged for longer than noPingMaxInterval
		update("UPDATE BL_PZDATA SET LASTVISIT='2000-01-01T00:00:00' WHERE USER_DN=?", locker);
		assertEquals("C/S", runJob(CleanupDocLockSchedulerProcess.class));
		JSONObject unlocked = get(lockDetails).json();
		assertEquals(unlocked.toString(), "false", unlocked.get("locked"));
	}

	@Test
	public void queuedMailIsSentByTheSendEmailJob() throws Exception {
		// queued as EmailHelper queues it, but with a key of its own: the code takes the key from
		// VALUES NEXTVAL FOR BL_MSGSTORESEQ, which Derby refuses
		long msgId = System.nanoTime();
		String subject = "Queued " + msgId;
		update("INSERT INTO BL_MSGSTORE (MSG_ID, TYPE, MESSAGE_BODY, MESSAGE_SUBJECT, SENDER, RECEIVER, PARENT_ID) "
				+ "VALUES (?, 'general', 'Sent later.', ?, 'lead@example.org', 'ann@example.org', 'sp-1')", msgId, subject);

		assertEquals("C/S", runJob(SendEmailSchedulerProcess.class));
		List<MimeMessage> messages = EmailTest.received(subject, 1);
		assertEquals(1, messages.size());
		assertEquals("Sent later.", String.valueOf(messages.get(0).getContent()).trim());
		assertEquals(null, query("SELECT MSG_ID FROM BL_MSGSTORE WHERE MSG_ID=?", msgId));
	}
}
