/*
 * Click listener that hands control to WallpaperSetings.openLockScreenSettings, whichever view was
 * clicked.
 */
package com.app.free.studio.settings;

import android.view.View;

class WallpaperSettingsClickListener implements View.OnClickListener {
	final WallpaperSetings settings;

	WallpaperSettingsClickListener(WallpaperSetings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		settings.openLockScreenSettings();
	}
}
