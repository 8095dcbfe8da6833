/*
 * Row styles for SettingsAdapter; NO_BG hides the row content and disables the row.
 */
package com.app.free.studio.customer;

public enum BackgroundType {
	NO_BG, ROUND_CORNER_TOP, ROUND_CORNER_BOTTOM, RECT, ROUND_CORNER_FULL;
}
