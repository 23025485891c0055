/*
 * Stand-in for the application server's work managers (commonj.work, a served API): runs each
 * scheduled Work on a thread of its own and tells the listener when the work is accepted,
 * started and completed.
 */
package com.ibm.bscape.stubs.naming;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

public class ThreadWorkManager implements WorkManager {

	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final String name;

	public ThreadWorkManager(String name) {
		this.name = name;
	}

	public WorkItem schedule(Work work) {
		return schedule(work, null);
	}

	public WorkItem schedule(Work work, WorkListener listener) {
		if (work == null) {
			throw new IllegalArgumentException("work");
		}
		final Item item = new Item(work, listener);
		item.notify(WorkEvent.WORK_ACCEPTED, null);
		Thread thread = new Thread(item, name + " " + item.sequence);
		thread.setDaemon(work.isDaemon());
		thread.start();
		return item;
	}

	public boolean waitForAll(Collection items, long timeout) throws InterruptedException {
		long end = deadline(timeout);
		for (Object item : items) {
			if (!((Item) item).await(end)) {
				return false;
			}
		}
		return true;
	}

	public Collection waitForAny(Collection items, long timeout) throws InterruptedException {
		long end = deadline(timeout);
		Collection<Object> done = new ArrayList<Object>();
		while (true) {
			for (Object item : items) {
				if (((Item) item).getStatus() == WorkEvent.WORK_COMPLETED) {
					done.add(item);
				}
			}
			if (!done.isEmpty() || timeout == IMMEDIATE || System.currentTimeMillis() >= end) {
				return done;
			}
			Thread.sleep(50);
		}
	}

	private static long deadline(long timeout) {
		long now = System.currentTimeMillis();
		return timeout > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + timeout;
	}

	private static final class Item implements WorkItem, Runnable {

		private final long sequence = SEQUENCE.incrementAndGet();
		private final Work work;
		private final WorkListener listener;
		private int status;

		Item(Work work, WorkListener listener) {
			this.work = work;
			this.listener = listener;
		}

		public void run() {
			notify(WorkEvent.WORK_STARTED, null);
			WorkException failure = null;
			try {
				work.run();
			} catch (RuntimeException e) {
				failure = new WorkException(e);
			}
			notify(WorkEvent.WORK_COMPLETED, failure);
		}

		void notify(final int type, final WorkException failure) {
			synchronized (this) {
				status = type;
				notifyAll();
			}
			if (listener == null) {
				return;
			}
			WorkEvent event = new WorkEvent() {
				public WorkException getException() {
					return failure;
				}

				public int getType() {
					return type;
				}

				public WorkItem getWorkItem() {
					return Item.this;
				}
			};
			switch (type) {
			case WorkEvent.WORK_ACCEPTED:
				listener.workAccepted(event);
				break;
			case WorkEvent.WORK_STARTED:
				listener.workStarted(event);
				break;
			default:
				listener.workCompleted(event);
			}
		}

		synchronized boolean await(long end) throws InterruptedException {
			while (status != WorkEvent.WORK_COMPLETED) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				wait(left);
			}
			return true;
		}

		public Work getResult() {
			return work;
		}

		public synchronized int getStatus() {
			return status;
		}

		public int compareTo(Object other) {
			return Long.compare(sequence, ((Item) other).sequence);
		}
	}
}
