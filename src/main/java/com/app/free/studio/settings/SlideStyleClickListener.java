/*
 * Click listener that returns from the slide style selection screen to LockScreenSettings through
 * LockerUtils' transition helper, passing true as its flag.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

class SlideStyleClickListener implements View.OnClickListener {

	final SlideStyleSelect styleSelect;

	SlideStyleClickListener(SlideStyleSelect select) {
		styleSelect = select;
	}

	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(styleSelect,
				LockScreenSettings.class, true);
	}
}
