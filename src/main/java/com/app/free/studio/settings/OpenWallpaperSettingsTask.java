/*
 * Runnable that starts the WallpaperSetings screen from the IosWallpaper screen using LockerUtils'
 * transition helper with its flag set to true.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class OpenWallpaperSettingsTask implements Runnable {

	final IosWallpaper wallpaper;

	OpenWallpaperSettingsTask(IosWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(wallpaper, WallpaperSetings.class, true);
	}
}
