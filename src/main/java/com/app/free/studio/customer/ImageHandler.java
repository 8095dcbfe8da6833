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
				// Holders are row tags, so this finds the row only if it is still attached to the
				// list.
				View v = owner.listView
						.findViewWithTag(((IconResult) msg.obj).target);
				if (v != null) {
					AppViewHolder vh = (AppViewHolder) (((IconResult) msg.obj).target);
					// Rows outside the visible range, or reused for another app since the load,
					// get no drawable, but the icon is still cached for later.
					if (vh.position >= owner.listView
							.getFirstVisiblePosition()
							&& vh.position <= owner.listView
									.getLastVisiblePosition()
							&& ((IconResult) msg.obj).packageName.equals(vh.packageName)) {
						ImageView iv = (ImageView) v
								.findViewById(R.id.app_icon);

						iv.setImageDrawable(((IconResult) msg.obj).icon);
					}
					// Cached under the package the icon was loaded for, even if the row was reused.
					owner.iconCache.put(((IconResult) msg.obj).packageName,
							((IconResult) msg.obj).icon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
