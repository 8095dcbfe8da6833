/*
 * BackgroundLoader for AppListAdapter that, on its worker thread, turns a queued view holder into
 * an IconResult and posts it to the adapter's handler.
 */
package com.app.free.studio.customer;

import android.content.pm.PackageInfo;

import com.app.free.studio.cache.BackgroundLoader;

class IconLoader extends BackgroundLoader {

	final AppListAdapter owner;

	IconLoader(AppListAdapter adapter) {
		owner = adapter;
	}

	@Override
	protected void load(Object obj) {
		IconResult ir = new IconResult();
		ir.target = obj;

		// The holder's position is read now, not at submit time, so a recycled holder loads the
		// icon for the row it currently shows.
		PackageInfo info = (PackageInfo) owner.apps.get(((AppViewHolder) obj).position);
		ir.packageName = info.packageName;
		ir.icon = owner.packageManager.getApplicationIcon(info.applicationInfo);
		owner.handler.sendMessage(owner.handler
				.obtainMessage(0, ir));
	}
}
