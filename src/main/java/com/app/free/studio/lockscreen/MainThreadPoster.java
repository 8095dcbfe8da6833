package com.app.free.studio.lockscreen;

import android.os.Handler;
import android.os.Message;

/**
 * Queues each runnable as message 1000 for LockHandler, delivered after 30 ms.
 */
public class MainThreadPoster {
	private static final Handler h = new LockHandler();

	public static void post(final Runnable runnable) {
		Message m = new Message();
		m.what = 1000;
		m.obj = runnable;
		h.sendMessageDelayed(m, 30);
	}

}
