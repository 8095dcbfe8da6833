/*
 * Runnable that calls WallpaperSetings.openLockScreenSettings, for posting to a handler.
 */
package com.app.free.studio.settings;

class WallpaperSettingsRefreshTask implements Runnable {

	final WallpaperSetings settings;

	WallpaperSettingsRefreshTask(WallpaperSetings settings) {
		this.settings = settings;
	}

	public void run() {
		settings.openLockScreenSettings();
	}
}
