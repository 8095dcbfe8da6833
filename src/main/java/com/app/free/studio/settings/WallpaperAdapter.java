/*
 * Adapter for the wallpaper gallery, with one item per IosWallpaper thumbnail id; the item and its
 * id are both the position itself. getView reuses a recycled row or inflates wallpaper_item, then
 * shows that position's thumbnail with dithering.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.app.free.studio.firefly.locker.R;

class WallpaperAdapter extends BaseAdapter implements ListAdapter, SpinnerAdapter {
	public int getCount() {
		return wallpaper.THUMBNAIL_IDS.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already contains wallpaper_image, so only a null convertView needs
		// inflating.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.wallpaper_item, parent, false);
		}

		ImageView iv = (ImageView)convertView.findViewById(R.id.wallpaper_image);
		int resid = wallpaper.THUMBNAIL_IDS[position];

		iv.setImageResource(resid);
		// A null drawable after setImageResource means the thumbnail could not be loaded, so
		// dithering is skipped and the resource id and position are logged.
		Drawable origin = iv.getDrawable();
		if (origin != null) {
			origin.setDither(true);
		} else {
			Log.e("wallpaper", "Error decoding thumbnail resId=" + resid + " for wallpaper #" + position);
		}
		return convertView;
	}

	final IosWallpaper wallpaper;
	private LayoutInflater inflater;

	WallpaperAdapter(IosWallpaper wallpaper, Activity activity) {
		this.wallpaper = wallpaper;
		this.inflater = activity.getLayoutInflater();
	}
}
