/*
 * Pairs a preference key with the checked value that SettingsAdapter passes alongside it to
 * LockerUtils.getBooleanPref.
 */
package com.app.free.studio.customer;

public class SettingItem {
	public String key;
	public boolean checked;
	public SettingItem(String key,boolean checked) {
		this.key = key;
		this.checked = checked;
	}
}
