package com.app.free.studio.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a full-size wallpaper off the UI thread. params[0] is an index into
 * IosWallpaper.WALLPAPER_IDS.
 */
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

	protected Bitmap loadBitmap(Integer[] arrayOfInteger) {
		Bitmap localBitmap = null;
		// Decodes with this.options, so requestCancelDecode on them can stop this decode.
		if (!isCancelled())
			try (InputStream in = this.wallpaper.getResources().openRawResource(
					IosWallpaper.WALLPAPER_IDS[arrayOfInteger[0]])) {
				localBitmap = BitmapFactory.decodeStream(in, null, this.options);
			} catch (OutOfMemoryError localOutOfMemoryError) {
				System.gc();
				Log.i("test", "OutOfMemoryError");
			} catch (IOException e) {
				e.printStackTrace();
			}
		return localBitmap;
	}

	void cancelLoad() {
		this.options.requestCancelDecode();
		super.cancel(true);
	}

	protected void applyBitmap(Bitmap bitmap2) {
		if (bitmap2 != null) {
			// A cancelled load recycles its bitmap so it is never shown.
			if ((isCancelled()) || (this.options.mCancel)) {
				bitmap2.recycle();
				return;
			}

			// The previous bitmap is recycled before the new one is attached.
			if (this.wallpaper.currentBitmap != null) {
				this.wallpaper.currentBitmap.recycle();
				this.wallpaper.currentBitmap = null;
				System.gc();
			}

			this.wallpaper.imageCache.setBitmap(bitmap2, wallpaper);
			this.wallpaper.switcher.setImageDrawable(this.wallpaper.imageCache);
			// Clearing loadTask marks that no load is pending.
			this.wallpaper.loadTask = null;
		}
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return loadBitmap((Integer[]) paramArrayOfObject);
	}

	protected void onPostExecute(Object paramObject) {
		applyBitmap((Bitmap) paramObject);
	}
}
