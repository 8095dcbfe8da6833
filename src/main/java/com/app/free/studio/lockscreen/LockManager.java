/*
 * Manages one full-screen portrait overlay window of the system-error type through WindowManager.
 * addOverlay inflates the lock layout on first use, gives this manager to its LockManagerView and
 * attaches the view. removeOverlay detaches the view and drops it, so the next add inflates a new
 * one. The attached flag, read and written only inside synchronized methods, ensures that repeated
 * adds or removes touch the window only once.
 */
package com.app.free.studio.lockscreen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.view.LockManagerView;

public class LockManager {

	private WindowManager windowManager;
	private View overlayView;
	private WindowManager.LayoutParams layoutParams;
	private boolean attached;

	public LockManager(Context context) {
		initLayout(context);
	}

	private void initLayout(Context context) {
		attached = false;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

	}

	public synchronized void removeOverlay() {
		if (windowManager != null && attached) {
			windowManager.removeView(overlayView);
			overlayView = null;
		}
		attached = false;
	}

	public synchronized void addOverlay(Context context) {
		if (!attached) {
			if (overlayView == null) {
				overlayView = View.inflate(context, R.layout.activity_main, null);
				LockManagerView mainView = (LockManagerView) overlayView.findViewById(R.id.lockview);
				mainView.setLockManager(this);
			}
			windowManager.addView(overlayView, layoutParams);
		}
		attached = true;
	}

}
