/*
 * Abstract ContentObserver that subclasses complete with their own onChange. Registering watches
 * both the accessibility on/off flag and the enabled-services list, without descendant URIs. A
 * single unregister call removes both registrations because they share this observer.
 */
package com.app.free.studio.notifycation;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public abstract class AccessibilitySettingsObserver extends ContentObserver {
	public AccessibilitySettingsObserver(Handler handler) {
		super(handler);
	}

	public void registerSettingsObserver(final ContentResolver cr) {
		cr.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, this);
		cr.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, this);
	}

	public void unregisterSettingsObserver(final ContentResolver cr) {
		cr.unregisterContentObserver(this);
	}
}
