/*
 * Background task that decodes one full-size wallpaper resource, picked by index into
 * IosWallpaper.WALLPAPER_IDS, and shows it in the screen's switcher. doInBackground decodes into
 * ARGB_8888. onPostExecute, on the UI thread, recycles the result if the load was cancelled.
 * Otherwise it recycles any previous currentBitmap, hands the new bitmap to previewDrawable and
 * clears the screen's loadTask reference.
 */
package com.app.free.studio.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class WallpaperLoadTask extends AsyncTask {

	BitmapFactory.Options options;
	final IosWallpaper wallpaper;

	WallpaperLoadTask(IosWallpaper wallpaper) {
		super();
		this.options = new BitmapFactory.Options();
		this.wallpaper = wallpaper;
		this.options.inDither = false;
		this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	/**
	 * Only ids[0] is used; an out-of-memory or I/O failure returns null, which applyBitmap
	 * ignores.
	 */
	protected Bitmap loadBitmap(Integer[] ids) {
		Bitmap bitmap = null;
		// Decodes with this.options, so requestCancelDecode on them can stop this decode.
		if (!isCancelled())
			try (InputStream in = this.wallpaper.getResources().openRawResource(
					IosWallpaper.WALLPAPER_IDS[ids[0]])) {
				bitmap = BitmapFactory.decodeStream(in, null, this.options);
			} catch (OutOfMemoryError e) {
				System.gc();
				Log.i("test", "OutOfMemoryError");
			} catch (IOException e) {
				e.printStackTrace();
			}
		return bitmap;
	}

	void cancelLoad() {
		// requestCancelDecode sets mCancel on the shared options, which applyBitmap checks along
		// with isCancelled.
		this.options.requestCancelDecode();
		super.cancel(true);
	}

	protected void applyBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if ((isCancelled()) || (this.options.mCancel)) {
				bitmap.recycle();
				return;
			}

			if (this.wallpaper.currentBitmap != null) {
				this.wallpaper.currentBitmap.recycle();
				this.wallpaper.currentBitmap = null;
				System.gc();
			}

			this.wallpaper.previewDrawable.setBitmap(bitmap, wallpaper);
			this.wallpaper.switcher.setImageDrawable(this.wallpaper.previewDrawable);
			this.wallpaper.loadTask = null;
		}
	}

	protected Object doInBackground(Object[] params) {
		return loadBitmap((Integer[]) params);
	}

	protected void onPostExecute(Object result) {
		applyBitmap((Bitmap) result);
	}
}
