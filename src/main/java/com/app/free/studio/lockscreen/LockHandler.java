package com.app.free.studio.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper the runnable that MainThreadPoster sends as message 1000.
 */
class LockHandler extends Handler {

	LockHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code is dropped. For 1000, obj must be a Runnable.
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
