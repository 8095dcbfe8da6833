/*
 * Click listener that returns from the widget settings screen to LockScreenSettings through
 * LockerUtils' transition helper; the clicked view is not used.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

class WidgetSettingsClickListener implements View.OnClickListener {

	final WidgetSettings settings;

	WidgetSettingsClickListener(WidgetSettings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(this.settings,
				LockScreenSettings.class, true);
	}
}
