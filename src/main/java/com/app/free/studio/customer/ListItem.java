package com.app.free.studio.customer;

import android.view.View;

/**
 * One settings row: an optional switch setting, its background, a title and a value, each given
 * as a resource id (-1 for none) or as text, and the visibility of its select mark. Rows made
 * without a visibility show no select mark.
 */
public class ListItem {
	public SettingItem setting;
	public BackgroundType background;
	public int titleResId;
	public String titleText;
	public int valueResId;
	public String valueText;
	public int visibility;

	/**
	 * Title and value both come as resource ids; the text fields stay null.
	 */
	public ListItem(SettingItem setting, BackgroundType background, int titleRes, int valueRes) {
		this(setting, background, titleRes, null, valueRes, null, View.GONE);
	}

	/**
	 * The value comes as text, so valueResId is -1.
	 */
	public ListItem(SettingItem setting, BackgroundType background, int titleRes, String value) {
		this(setting, background, titleRes, null, -1, value, View.GONE);
	}

	/**
	 * The title comes as text, so titleResId is -1; the caller picks the mark's visibility.
	 */
	public ListItem(SettingItem setting, BackgroundType background, String title, int valueRes,
			int visibility) {
		this(setting, background, -1, title, valueRes, null, visibility);
	}

	public ListItem(SettingItem setting, BackgroundType background, String title, String value,
			int visibility) {
		// Both come as text; both resource ids are -1.
		this(setting, background, -1, title, -1, value, visibility);
	}

	private ListItem(SettingItem setting, BackgroundType background, int titleRes, String title,
			int valueRes, String value, int visibility) {
		this.setting = setting;
		this.background = background;
		this.titleResId = titleRes;
		this.titleText = title;
		this.valueResId = valueRes;
		this.valueText = value;
		this.visibility = visibility;
	}
}
