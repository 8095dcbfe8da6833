/*
 * Content observer that, on any change notification, reschedules the settings screen's refresh
 * runnable on that screen's delay handler.
 */
package com.app.free.studio.settings;

import android.net.Uri;
import android.os.Handler;

import com.app.free.studio.notifycation.AccessibilitySettingsObserver;

class LockScreenSettingsObserver extends AccessibilitySettingsObserver {

	final LockScreenSettings settings;

	LockScreenSettingsObserver(LockScreenSettings settings,
			Handler handler) {
		super(handler);
		this.settings = settings;
	}

	public void onChange(boolean selfChange) {
		// Removing pending callbacks first collapses a burst of change notifications into a single
		// queued refresh.
		settings.delayHandler.removeCallbacks(settings.refreshRunnable);
		settings.delayHandler.post(settings.refreshRunnable);
	}

	/**
	 * Same path as the one-argument overload, so both forms of the platform callback trigger the
	 * same refresh.
	 */
	public void onChange(boolean selfChange, Uri uri) {
		settings.delayHandler.removeCallbacks(settings.refreshRunnable);
		settings.delayHandler.post(settings.refreshRunnable);
	}
}
