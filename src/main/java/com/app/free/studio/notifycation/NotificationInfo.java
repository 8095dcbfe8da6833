/*
 * Plain holder for one notification: app icon and label, text, formatted time, and the
 * PendingIntent to launch. Fields stay null when NotificationService cannot fill them.
 */
package com.app.free.studio.notifycation;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

public class NotificationInfo {
	public Drawable icon;
	public PendingIntent intent;
	public String appName;
	public String text;
	public String time;
	
}
