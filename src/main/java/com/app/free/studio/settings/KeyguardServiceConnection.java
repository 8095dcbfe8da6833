/*
 * Service connection that fills WidgetSettings' keyguardService and widgetHost fields when the
 * keyguard service binds and sets both to null on disconnect; WidgetSettings ignores list clicks
 * while widgetHost is null.
 */
package com.app.free.studio.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;

class KeyguardServiceConnection implements ServiceConnection {

	final WidgetSettings settings;

	KeyguardServiceConnection(WidgetSettings settings) {
		this.settings = settings;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A binder of any other type is ignored, so both fields keep their previous values.
		if (binder instanceof KeyguardBinder) {
			settings.keyguardService = ((KeyguardBinder) binder).getService();
			settings.widgetHost = settings.keyguardService.getAppWidgetHost();
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		settings.keyguardService = null;
		settings.widgetHost = null;
	}
}
