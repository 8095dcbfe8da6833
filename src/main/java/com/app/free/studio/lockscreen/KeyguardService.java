/*
 * Long-running service behind the custom lock screen. onCreate gets a KeyguardLock, builds the
 * LockManager overlay, applies the enable-screen preference to the system keyguard and registers
 * KeyguardReceiver for screen and phone broadcasts. A start intent carrying extra_lock or
 * extra_preview tries to add the overlay; other intents toggle a foreground notification, which
 * uses reflected startForeground and stopForeground, or setForeground when those are absent. The
 * service also holds a wake lock, a MediaPlayer for ring sounds and an AppWidgetHost that caches
 * one widget view. onDestroy frees these and starts the service again.
 */
package com.app.free.studio.lockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.settings.LockScreenSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyguardService extends Service {
	/**
	 * Static so that the static disable and reenable helpers can reach it; until onCreate assigns
	 * it, both helpers do nothing.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	public static void disableKeyguardLock() {
		if (keyguardLock != null) {
			keyguardLock.disableKeyguard();
		}
	}

	public static void reenableKeyguardLock() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
		}
	}

	private KeyguardReceiver receiver;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * Argument arrays are reused for every reflected call, and their slots are overwritten before
	 * each invoke.
	 */
	private Object[] startForegroundArgs = new Object[2];
	private Object[] setForegroundArgs = new Object[1];
	private Object[] stopForegroundArgs = new Object[1];
	private static final Class[] startForegroundParamTypes = {int.class, Notification.class};
	private static final Class[] setForegroundParamTypes = {boolean.class};
	private static final Class[] stopForegroundParamTypes = {boolean.class};

	private AppWidgetHost appWidgetHost = null;
	private AppWidgetHostView widgetView = null;
	/**
	 * Id of the widget cached in widgetView, where 0 means none; onCreate seeds it from
	 * key_widget_id.
	 */
	private int widgetId;
	private NotificationManager notificationManager;

	private MediaPlayer mediaPlayer;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set through setShowPending; KeyguardReceiver clears it and adds the overlay once the call
	 * state is idle.
	 */
	boolean showPending;
	TelephonyManager telephonyManager;
	LockManager overlay;

	/**
	 * Creates the partial wake lock once and acquires it only when it is not already held, so
	 * repeated screen-on broadcasts never stack acquisitions.
	 */
	final void acquireWakeLock() {
		try {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KEYGUARD_WAKE_LOCK_SNOW");
			}
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void releaseWakeLock() {
		try {
			// Releasing only a held lock avoids the runtime exception that an under-locked
			// WakeLock throws.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new KeyguardBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Each onCreate replaces the lock, so the static field always refers to the newest one.
		keyguardLock = keyguard.newKeyguardLock("LockScreen");
		overlay = new LockManager(this);

		// Must run after keyguardLock is assigned above, because it may call disableKeyguardLock.
		checkKeyguardState();
		registerPhoneReceiver();
		widgetId = LockerUtils.getIntPref(this, "key_widget_id", 0);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			// getMethod finds public methods, inherited ones included. If either of these two is
			// missing, both are nulled and the older setForeground is looked up instead.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParamTypes);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground", setForegroundParamTypes);
			} catch (NoSuchMethodException e2) {
				e2.printStackTrace();
			}
		}
	}

	private void registerPhoneReceiver() {
		receiver = new KeyguardReceiver(this);
		IntentFilter f = new IntentFilter();
		f.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		f.addAction(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		f.addAction("com.android.phone.NotificationMgr.MissedCall_intent");
		registerReceiver(receiver, f);
	}

	final void checkKeyguardState() {
		KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// With the custom lock on, a showing system keyguard is dismissed; with it off, the system
		// keyguard is restored, even while it is not showing because it was disabled here.
		if (isScreenLockEnabled()) {
			if (keyguard.inKeyguardRestrictedInputMode()) {
				disableKeyguardLock();
			}
		} else {
			reenableKeyguardLock();
		}
	}

	private boolean isScreenLockEnabled() {
		return LockerUtils.getBooleanPref(this, "key_enable_screen", true);
	}

	private void unregisterPhoneReceiver() {
		unregisterReceiver(receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Notification, receiver, wake lock, player and widget host are released before the
			// service starts itself again.
			hideNotification(R.string.app_name);
			releaseWakeLock();
			unregisterPhoneReceiver();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (appWidgetHost != null) {
				appWidgetHost.stopListening();
			}
			Intent service = new Intent();
			service.setClass(this, KeyguardService.class);
			this.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showForegroundNotification() {
		CharSequence text = getText(R.string.app_name);
		Notification notification = new Notification();
		notification.icon = R.drawable.notification;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.status_bar_balloon);
		contentView.setTextViewText(R.id.text, getString(R.string.app_name));
		contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
		notification.contentView = contentView;

		Intent intent = new Intent(this, LockScreenSettings.class);
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.tickerText = text;
		showNotification(R.string.app_name, notification);
	}

	void hideNotification(int notifyId) {
		// stopForeground(true) also removes the notification. Without it, the notification is
		// cancelled by id and setForeground(false) is invoked.
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(stopForegroundMethod, stopForegroundArgs);
		} else {
			notificationManager.cancel(notifyId);
			setForegroundArgs[0] = Boolean.FALSE;
			invokeSafely(setForegroundMethod, setForegroundArgs);
		}
	}

	/**
	 * resId also serves as the notification id; both callers pass app_name's resource id, which
	 * keeps show and hide paired.
	 */
	void showNotification(int resId, Notification notification) {
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = resId;
			startForegroundArgs[1] = notification;
			invokeSafely(startForegroundMethod, startForegroundArgs);
		} else {
			setForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(setForegroundMethod, setForegroundArgs);
			notificationManager.notify(resId, notification);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A preview request adds the overlay even when the screen-lock preference is off,
			// while extra_lock alone respects that preference.
			if (intent.hasExtra("extra_lock") || intent.hasExtra("extra_preview")) {
				lockHomeIfAllowed(intent.hasExtra("extra_preview"));
			} else {
				handleIntent(intent);
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed; that restart
		// may deliver a null intent, which is skipped above.
		return START_STICKY;
	}

	void handleIntent(Intent intent) {
		if ("com.app.free.studio.FOREGROUND".equals(intent.getAction())) {
			showForegroundNotification();
		} else if ("com.app.free.studio.BACKGROUND".equals(intent.getAction())) {
			hideNotification(R.string.app_name);
		} else {
			// An intent with any other action shows the notification only when key_high_priority
			// is on, which defaults to false.
			if (LockerUtils.getBooleanPref(this, "key_high_priority", false)) {
				showForegroundNotification();
			}
		}
	}

	/**
	 * Only invocation and access failures are caught and logged here; other exceptions propagate
	 * to the caller.
	 */
	void invokeSafely(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}

	public void setShowPending(boolean pending) {
		showPending = pending;
	}

	void lockHomeIfAllowed(boolean preview) {
		// The overlay is never added unless the call state is idle, and key_lock_home must also be
		// on, which defaults to true.
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			// if screen lock enabled or a preview was requested
			if (isScreenLockEnabled() || preview) {
				if (LockerUtils.getBooleanPref(this, "key_lock_home", true)) {
					overlay.addOverlay(this);
				}
			}
		}
	}

	/**
	 * ringId is 1-based, so ringId 1 loads RING_RES_IDS[0]. The previous player is released before
	 * it is replaced.
	 */
	public void selectSound(int ringId) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(this,
				LockScreenSettings.RING_RES_IDS[ringId - 1]);
	}

	public void playSound(int ringId) {
		try {
			// Starts the player prepared by selectSound; any exception is printed and swallowed.
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AppWidgetHostView getWidgetView(int widgetId) {
		try {
			// Id 0 means no widget, and the method then returns null.
			if (widgetId != 0) {
				if (appWidgetHost == null) {
					// Uses the same host id as getAppWidgetHost, and whichever method runs first
					// creates the host and starts it listening.
					appWidgetHost = new AppWidgetHost(getApplicationContext(), 2048);
					appWidgetHost.startListening();
				}
				// A cached view is reused only for the same widget id; any other id builds a new
				// view and replaces the cache.
				if (widgetView != null && this.widgetId == widgetId) {
					return widgetView;
				}
				AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
				// When the id has no provider bound, info is null and the method returns null.
				if (info != null) {
					widgetView = appWidgetHost.createView(this, widgetId, info);
					// The widget fills its container both ways.
					ViewGroup.LayoutParams wp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					widgetView.setLayoutParams(wp);
					this.widgetId = widgetId;
					return widgetView;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void showHomeOverlay() {
		if (LockerUtils.getBooleanPref(this, "key_lock_home", true)) {
			overlay.addOverlay(this);
		}
	}

	public AppWidgetHost getAppWidgetHost() {
		if (appWidgetHost == null) {
			appWidgetHost = new AppWidgetHost(getApplicationContext(), 2048);
			appWidgetHost.startListening();
		}
		return appWidgetHost;
	}

	public void resetWidget() {
		// Clearing both fields makes the next getWidgetView call build a fresh view.
		widgetView = null;
		widgetId = 0;
	}

}
