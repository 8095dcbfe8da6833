package com.app.free.studio.notifycation;

/**
 * Told of each notification that NotificationService forwards.
 */
public interface NotificationListener {
	/**
	 * Called once for each forwarded notification, with that notification's info.
	 */
	void onNotificationChanged(NotificationInfo info);
}
