/*
 * Handles the broadcasts that KeyguardService registers and acts on the service's package-private
 * state. Screen-on takes a wake lock and rechecks the system keyguard. A phone-state change adds a
 * pending overlay once the call state is idle. Every other action tries to lock and then releases
 * the wake lock.
 */
package com.app.free.studio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class KeyguardReceiver extends BroadcastReceiver {
	final KeyguardService service;

	KeyguardReceiver(KeyguardService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.acquireWakeLock();
			service.checkKeyguardState();
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			boolean idle = service.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
			boolean lockHome = LockerUtils.getBooleanPref(context, "key_lock_home", true);
			if (idle && lockHome && service.showPending) {
				service.showPending = false;
				service.overlay.addOverlay(service);
			}
		} else {
			service.lockHomeIfAllowed(false);
			service.releaseWakeLock();
		}
	}
}
