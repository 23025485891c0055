package com.ibm.bscape.rest;

import java.util.logging.*;

import org.junit.Test;

import com.ibm.btools.blm.businesstools.rest.RestTestBase;
import com.ibm.bscape.rest.servlet.BScapeServerApp;

public class T6ScratchTest extends RestTestBase {

	@Test
	public void probe() throws Exception {
		Logger l = Logger.getLogger("com.ibm.bscape.scheduler.Scheduler");
		l.setLevel(Level.FINEST);
		l.addHandler(new Handler() {
			public void publish(LogRecord r) { System.out.println("LOG " + Thread.currentThread().getName() + " " + r.getLevel() + " " + r.getSourceMethodName() + " " + r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		for (Thread t : Thread.getAllStackTraces().keySet()) System.out.println("THREAD " + t.getName() + " " + t.getState());
		BScapeServerApp.getScheduler().interruptScheduler();
		Thread.sleep(8000);
		BScapeServerApp.getScheduler().interruptScheduler();
		Thread.sleep(5000);
	}
}
