/*
 * Click listener that saves the wallpaper choice for the gallery's selected position, read when
 * the click happens rather than when the listener is built.
 */
package com.app.free.studio.settings;

import android.view.View;
import android.widget.Gallery;

class GalleryClickListener implements View.OnClickListener {

	private final Gallery gallery;

	final IosWallpaper wallpaper;

	GalleryClickListener(IosWallpaper wallpaper, Gallery gallery) {
		this.wallpaper = wallpaper;
		this.gallery = gallery;
	}

	public void onClick(View v) {
		wallpaper.saveWallpaperChoice(gallery.getSelectedItemPosition());
	}
}
