/*
 * Row views plus the position and package last bound; the holder serves as both the row tag and
 * the icon loader job.
 */
package com.app.free.studio.customer;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.view.IosSwitch;

class AppViewHolder {
	int position;
	String packageName;
	ImageView icon;
	IosSwitch toggle;
	TextView label;
	LinearLayout background;
}
