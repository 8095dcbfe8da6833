package com.app.free.studio.customer;

import android.graphics.drawable.Drawable;

/**
 * One loaded icon together with the view holder it was requested for and the package it belongs
 * to.
 */
class IconResult {
	Object target;
	Drawable icon;
	String packageName;
}
