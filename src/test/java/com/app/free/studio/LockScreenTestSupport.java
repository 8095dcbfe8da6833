package com.app.free.studio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;


import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.view.LockManagerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * Shared by the lock screen tests: starts the real KeyguardService, finds the overlay that it
 * added to the window manager, and drives touch gestures.
 */
public final class LockScreenTestSupport {
	/**
	 * Only static helpers, so it is never instantiated.
	 */
	private LockScreenTestSupport() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Creates KeyguardService and hands it the intent, as startService would; binding to it
	 * gives its binder.
	 */
	public static KeyguardService startKeyguard(Intent intent) {
		// The class is set here, so the intent reaches KeyguardService whatever the caller put in
		// it.
		intent.setClass(context(), KeyguardService.class);
		KeyguardService service = Robolectric.buildService(KeyguardService.class, intent).create().get();
		// Binding to KeyguardService from the app then returns this instance's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context(), KeyguardService.class), service.onBind(intent));
		// Robolectric's create does not deliver a start, so the command is sent by hand with start
		// id 1.
		service.onStartCommand(intent, 0, 1);
		// Runs posted work so the overlay has been added before this returns.
		ShadowLooper.idleMainLooper();
		return service;
	}

	/** Starts the service as the settings preview does and returns the overlay's lock view. */
	public static LockManagerView showPreview() {
		startKeyguard(new Intent().putExtra("extra_preview", true));
		return shownLockView();
	}

	/** The lock view of the overlay last added to the window manager, or null when none is shown. */
	public static LockManagerView shownLockView() {
		WindowManager wm = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
		LockManagerView shown = null;
		// The last match is kept, so the newest overlay wins.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			View lock = view.findViewById(R.id.lockview);
			if (lock instanceof LockManagerView) {
				shown = (LockManagerView) lock;
			}
		}
		return shown;
	}

	/** Lays the view out at the given size, as the window would. */
	public static void layout(View view, int width, int height) {
		// Exact specs force this size, as a full-screen window would.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** A finger drag from one point to another in ten moves, then lifted; the looper settles. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		// All events share one down time, so they form a single gesture.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// 30 ms between moves gives the drag a velocity. Down to up spans 330 ms.
			ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
			// For example, i = 5 puts the finger halfway.
			float x = fromX + (toX - fromX) * i / 10;
			float y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
		// Two seconds let flings, animations and a posted unlock finish.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
