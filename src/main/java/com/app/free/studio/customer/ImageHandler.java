package com.app.free.studio.customer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.app.free.studio.firefly.locker.R;

/**
 * Runs on the thread that created the adapter and puts loaded icons into visible rows.
 */
class ImageHandler extends Handler {
	final AppListAdapter owner;

	ImageHandler(AppListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// feed image to view
			try {
				IconResult result = (IconResult) msg.obj;
				// Holders are row tags, so this finds the row only if it is still attached to the
				// list.
				View v = owner.listView
						.findViewWithTag(result.target);
				if (v != null) {
					AppViewHolder vh = (AppViewHolder) result.target;
					// Rows outside the visible range, or reused for another app since the load,
					// get no drawable, but the icon is still cached for later.
					if (vh.position >= owner.listView
							.getFirstVisiblePosition()
							&& vh.position <= owner.listView
									.getLastVisiblePosition()
							&& result.packageName.equals(vh.packageName)) {
						ImageView iv = (ImageView) v
								.findViewById(R.id.app_icon);

						iv.setImageDrawable(result.icon);
					}
					// Cached under the package the icon was loaded for, even if the row was reused.
					owner.iconCache.put(result.packageName, result.icon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
