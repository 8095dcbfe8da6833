/*
 * Builds and starts store intents for the settings screen: sharing this app's store page, rating
 * it and opening a search for the maker's other apps. init checks once whether any installed
 * activity handles the more-apps intent and stores the answer under key_show_more.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.free.studio.firefly.locker.R;

/**
 * Store links of the settings screen: share, rate and the maker's other apps, the package family
 * com.app.free.studio.
 */
public class LockUtils {

	/**
	 * Stores "key_show_more": whether an installed activity answers the more-apps intent.
	 */
	public static void init(Context context) {
		// The stored flag records whether showMoreApps would find an activity to start.
		LockerUtils.setBooleanPref(context, "key_show_more",
				moreAppsIntent().resolveActivity(context.getPackageManager()) != null);
	}

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// The shared text is the app name followed by the store web page for this package.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		// The chooser is titled with the share_to string.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
	}

	public static void rateApp(Activity activity) {
		// The market: scheme opens this package's page in a store app.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void showMoreApps(Context context) {
		context.startActivity(moreAppsIntent());
	}

	private static Intent moreAppsIntent() {
		// Searches the store for the package prefix shared by the maker's apps.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.app.free.studio"));
	}
}
