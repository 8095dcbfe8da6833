/*
 * Queues a runnable as message 1000 on a shared LockHandler with a 30 ms delay; the handler's own
 * code decides how the message is run.
 */
package com.app.free.studio.lockscreen;

import android.os.Handler;
import android.os.Message;

public class MainThreadPoster {
	private static final Handler handler = new LockHandler();

	public static void post(final Runnable runnable) {
		Message message = new Message();
		message.what = 1000;
		message.obj = runnable;
		handler.sendMessageDelayed(message, 30);
	}

}
