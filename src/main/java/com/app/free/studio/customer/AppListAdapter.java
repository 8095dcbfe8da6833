/*
 * Lists installed packages, each with its label, its icon and a switch bound to a boolean
 * preference keyed by package name, and loads the icons off the UI thread. bindView looks the icon
 * up in the WeakLruCache and, on a miss, queues the row's view holder with the IconLoader thread.
 * ImageHandler later receives the result, sets it on the row if that row still shows the same
 * package, and caches it. ScrollStateListener pauses loading during scrolls. setListView must run
 * first, because ImageHandler and release both read listView.
 */
package com.app.free.studio.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.cache.BackgroundLoader;
import com.app.free.studio.cache.WeakLruCache;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.IosSwitch;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class AppListAdapter extends BaseAdapter {

	WeakLruCache iconCache;
	PackageManager packageManager;
	BackgroundLoader iconLoader;
	List apps;
	private Context context;
	AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);
	/**
	 * Built on the thread that constructs the adapter, so icon results are delivered on that
	 * thread's looper.
	 */
	ImageHandler handler = new ImageHandler(this);
	ListView listView;

	public AppListAdapter(List dataList, Context ctx) {
		context = ctx;
		packageManager = context.getPackageManager();
		apps = dataList;
		// Cache capacity equals the number of apps, so an empty list gives a cache that keeps no
		// strong entries.
		iconCache = new WeakLruCache(apps.size());
		iconLoader = new IconLoader(this);
		// Priority 3 is below Thread.NORM_PRIORITY (5). The thread starts at once and waits on its
		// empty queue.
		iconLoader.setPriority(3);
		iconLoader.start();
	}

	private void bindView(AppViewHolder vh, PackageInfo p) {
		vh.background.setVisibility(View.VISIBLE);
		vh.label.setText(packageManager.getApplicationLabel(p.applicationInfo));
		// Set before submitting, so ImageHandler can check whether the holder still shows this
		// package when the icon arrives.
		vh.packageName = p.packageName;
		if (iconCache.get(p.packageName) == null) {
			vh.icon.setImageDrawable(null);
			iconLoader.submit(vh);
		} else {
			vh.icon.setImageDrawable((Drawable) iconCache.get(p.packageName));
		}

		vh.toggle.setKey(p.packageName);
		vh.toggle.setChecked(LockerUtils.getBooleanPref(context,
				p.packageName, false));
	}

	public void release() {
		// Pending icon results are dropped first, so none of them runs against the cache and list
		// view nulled below.
		handler.removeMessages(0);
		iconCache.clear();
		iconCache = null;
		listView.setOnScrollListener(null);
		listView = null;
		scrollListener = null;
		// Empties the list passed to the constructor, which the caller still holds.
		apps.clear();
		apps = null;
		iconLoader.shutdown();
		System.gc();
	}

	public void onPositionChanged(int position) {
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(scrollListener);
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder vh = null;
		if (convertView == null) {
			vh = new AppViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_list_item, null);

			vh.toggle = (IosSwitch) convertView.findViewById(R.id.ios_switch);
			vh.background = (LinearLayout) convertView
					.findViewById(R.id.item_bg);
			vh.label = (TextView) convertView.findViewById(R.id.app_name);
			vh.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			// The holder is also the tag that ImageHandler searches for with findViewWithTag to
			// locate this row.
			convertView.setTag(vh);
		} else {
			vh = (AppViewHolder) convertView.getTag();
		}

		PackageInfo pi = (PackageInfo) apps.get(position);
		// Updated on every bind, because IconLoader reads the position when the job runs, not when
		// it was queued.
		vh.position = position;

		vh.background.setBackgroundResource(R.drawable.setting_list_bg);
		bindView(vh, pi);
		return convertView;
	}
}
