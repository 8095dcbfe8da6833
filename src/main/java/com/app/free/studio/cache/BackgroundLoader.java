/*
 * Worker thread that takes queued jobs from a RingBuffer, newest first, and passes each one to
 * load, which subclasses override. All queue access and waiting happen under the queue's monitor,
 * and submit, setPaused and shutdown wake the worker with notify. While paused, the worker keeps
 * the job it just took and waits, then loads that job once woken. shutdown empties the queue and
 * ends the loop.
 */
package com.app.free.studio.cache;

public class BackgroundLoader extends Thread {
	private boolean finished = false;
	private RingBuffer queue;
	private int limit = 20;
	private boolean paused = false;
	Object current;

	public BackgroundLoader() {
		super("ImageLoad");
		queue = new RingBuffer();
	}

	private void processQueue() throws InterruptedException {
		Object job;
		while (!finished) {
			synchronized (queue) {
				job = queue.removeFirst();
				current = job;
				if ((job == null || paused) && !finished) {
					queue.wait();
				}
			}
			if (finished) {
				break;
			}
			if (job == null) {
				continue;
			}
			load(job);
		}
	}

	public void shutdown() {
		synchronized (queue) {
			finished = true;
			queue.clear();
			queue.notify();
		}
	}

	protected void load(Object job) {
	}

	public void setPaused(boolean paused) {
		if (this.paused != paused) {
			this.paused = paused;
			if (!this.paused) {
				synchronized (queue) {
					queue.notify();
				}
			}
		}
	}

	/**
	 * Queues a job at the front; returns the oldest job dropped when the
	 * queue grows past the limit, or null.
	 */
	public Object submit(Object job) {
		Object remove = null;
		synchronized (queue) {
			queue.addFirst(job);
			// With limit 20, the 21st pending job evicts the oldest one from the tail, and that
			// job is returned to the caller.
			if (limit > 0 && queue.size() > limit) {
				remove = queue.removeLast();
			}
			if (!paused) {
				queue.notify();
			}
		}
		return remove;
	}

	@Override
	public void run() {
		try {
			processQueue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
