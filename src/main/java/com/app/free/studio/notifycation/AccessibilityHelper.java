/*
 * Parses the secure setting that lists enabled accessibility services, a colon-separated string of
 * flattened component names, into a set of ComponentName, so isServiceEnabled can test membership.
 * It also opens the system accessibility settings screen with the app's slide-left animation.
 */
package com.app.free.studio.notifycation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.free.studio.firefly.locker.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessibilityHelper {

	
	/**
	 * One static splitter is reused by every call; setString resets its position before parsing.
	 */
	static final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

	static Set getEnabledServices(Context context) {
		final ContentResolver cr = context.getContentResolver();
		final String encodedNames = Settings.Secure.getString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

		// Parse the enabled services
		Set enabledServices;
		if (encodedNames == null) {
			// When the setting is absent the result is an empty immutable set.
			enabledServices = Collections.emptySet();
		} else {
			enabledServices = new HashSet();
			final TextUtils.SimpleStringSplitter splitter = colonSplitter;
			splitter.setString(encodedNames);

			// Go through enabled services
			while (splitter.hasNext()) {
				// Get the next component string
				final String componentNameString = splitter.next();

				// Unflatten from string
				final ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
				// Entries that cannot be unflattened into a component are dropped.
				if (enabledService != null) {
					enabledServices.add(enabledService);
				}
			}
		}
		return enabledServices;
	}
	
	private static final Intent accessibilitySettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
	public static void openAccessibilitySettings(final Activity activity ){
		// The same static intent is reused on every launch.
		activity.startActivity(accessibilitySettingsIntent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	public static boolean isServiceEnabled(ComponentName componentName,Context context) {
		final Set enabledServices = getEnabledServices(context);
		if (enabledServices != null){
			return enabledServices.contains(componentName);
		}

		return false;
	}
	
	
}
