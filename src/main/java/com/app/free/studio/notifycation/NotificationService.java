/*
 * Accessibility service that forwards notifications from packages enabled in the shared
 * preferences to a registered listener. It also watches window changes so it can bring back the
 * keyguard home overlay once no watched app is in front. On connect it binds KeyguardService and
 * subscribes only to notification events; callers widen this with setEventTypes and
 * addWatchedPackage. The window-change logic, together with DelayedCheckTask, then narrows back to
 * notification events. watchedAppActive, checkPending and keyguard are shared with the helper
 * classes, and getInstance returns null whenever the service is not connected.
 */
package com.app.free.studio.notifycation;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.accessibility.AccessibilityEvent;

import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class NotificationService extends AccessibilityService {
	private static final String TAG = NotificationService.class
			.getSimpleName();
	private static NotificationService instance = null;
	
	public static NotificationService getInstance() {
		return instance;
	}


	private NotificationListener listener;
	/**
	 * Filled only through addNotifications; getNotifications hands out this same list, not a copy.
	 */
	private ArrayList notificationQueue = new ArrayList();
	private ArrayList watchedPackages = new ArrayList();

	private PackageManager packageManager;
	private ApplicationInfo appInfo;

	private Calendar calendar;

	private Handler handler = new Handler();

	private ServiceConnection keyguardConnection = new KeyguardConnection(this);

	private Runnable delayedCheck = new DelayedCheckTask(this);

	/**
	 * The PackageManager and Calendar are fetched once, on the first call. An exception partway
	 * through leaves the later fields null; for example, an unknown package leaves icon, name,
	 * text and time empty. The 12-hour pattern has no AM/PM marker.
	 */
	private NotificationInfo buildNotificationInfo(AccessibilityEvent event) {
		NotificationInfo info = new NotificationInfo();

		if (this.packageManager == null) {
			this.packageManager = getPackageManager();
			this.calendar = Calendar.getInstance();
		}

		try {

			calendar.setTimeInMillis(System.currentTimeMillis());
			appInfo = packageManager.getApplicationInfo(event.getPackageName()
					.toString(), PackageManager.GET_META_DATA);

			info.icon = packageManager.getApplicationIcon(appInfo);
			info.appName = packageManager.getApplicationLabel(appInfo)
					.toString();
			info.text = TextUtils.join(" ", event.getText());
			String format = "hh:mm";
			if (LockerUtils.uses24HourFormat(this)) {
				format = LockerUtils.timeFormat;
			}
			info.time = DateFormat.format(format, calendar)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Replaces the whole service info, so passing only the notification type drops window events.
	 * A timeout of 0 delivers each event without batching.
	 */
	public void setEventTypes(int eventTypes) {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = eventTypes;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_AUDIBLE;
		info.notificationTimeout = 0;

		setServiceInfo(info);
	}

	public void setListener(NotificationListener listener) {
		this.listener = listener;
	}

	public void addWatchedPackage(String packageName) {
		watchedPackages.add(packageName);
	}

	public void addNotifications(ArrayList list) {
		notificationQueue.addAll(list);
	}

	public ArrayList getNotifications() {
		return notificationQueue;
	}

	public void clearNotifications() {
		notificationQueue.clear();
	}

	public void clearWatchedPackages() {
		watchedPackages.clear();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		int eventType = event.getEventType();
		if (eventType == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
		    
			try {
				// Only packages whose boolean pref, keyed by package name, is true get through. If
				// the lookup itself throws, the event is still processed.
				if(!LockerUtils.getBooleanPref(this, 
						event.getPackageName().toString(), false)){
					return;
				}
			} catch (Exception e ) {
				e.printStackTrace();
			 }
			  
			Notification notification = (Notification) event.getParcelableData();

			if (notification == null || listener == null)
				return;

			NotificationInfo info = buildNotificationInfo(event);

			try {
				info.intent = notification.contentIntent;
				// Ticker text, when present, replaces the text joined from the event.
				if (notification.tickerText != null) {
					info.text = notification.tickerText.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			  
			listener.onNotificationChanged(info);
		} else if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
		    
			try {
				String packageName = event.getPackageName().toString();
				Iterator iterator = watchedPackages.iterator();
				boolean watched = false;
				while (iterator.hasNext()) {
					// The loop does not stop on a match. watched marks whether this particular
					// window belongs to a watched package.
					if (((String) iterator.next()).equals(packageName)) {
						watched = true;
						watchedAppActive = true;
					}
				}

				// No watched app seen yet: check again after one second
				if (!watchedAppActive && !checkPending) {
					checkPending = true;
					// delayedCheck clears both flags when it runs, which allows the next check to
					// be scheduled.
					handler.postDelayed(delayedCheck, 1000);
				}

				// A watched app was active and another window came up
				if (watchedAppActive && !watched) {
					// Cancels the pending check so that the overlay is not shown a second time a
					// moment later.
					handler.removeCallbacks(delayedCheck);
					checkPending = false;
					watchedAppActive = false;
					if (keyguard != null) {
						keyguard.showHomeOverlay();
					}
					setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
				}

			} catch (Exception e) {
				// Resetting the flag keeps a failed event from blocking every later check.
				checkPending = false;
                e.printStackTrace();
			}
			
		}
	}
	
	
	/**
	 * Set when a window from a watched package appears; cleared by DelayedCheckTask or when
	 * another app's window follows.
	 */
	boolean watchedAppActive;
	/**
	 * Guards against posting more than one delayedCheck at a time.
	 */
	boolean checkPending;
	
	@Override
	public void onInterrupt() {
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		try {
			Intent i = new Intent(this,
					KeyguardService.class);
			// BIND_AUTO_CREATE starts KeyguardService if needed. keyguard is set later, through
			// KeyguardConnection, so it can be null for a short time after this call.
			bindService(i, keyguardConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		// The instance is published only after binding and event setup are done.
		instance = this;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Cleared before unbinding, so getInstance stops returning a service that is shutting
		// down.
		instance = null;
		try {
			unbindService(keyguardConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onUnbind(intent);
	}

	KeyguardService keyguard;


}
