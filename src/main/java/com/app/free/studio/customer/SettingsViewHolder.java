/*
 * Holds the views of one settings row, stored as the row's tag so getView avoids repeated
 * findViewById lookups.
 */
package com.app.free.studio.customer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.free.studio.view.IosSwitch;

class SettingsViewHolder {
	TextView titleView,selectMark;
	TextView valueView;
	TextView arrowLeft;
	IosSwitch toggle;
	LinearLayout container;
}
