/*
 * PhoneStateListener that forwards each signal strength change to the TelephonyMonitor's current
 * listener, if one is set.
 */
package com.app.free.studio.signal;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalListener extends PhoneStateListener {
	final TelephonyMonitor owner;

	SignalListener(TelephonyMonitor monitor) {
		owner = monitor;
	}

	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// The listener is read on each callback, so setListener takes effect immediately.
		if (owner.listener != null) {
			owner.listener.onSignalStrengthChanged(signalStrength);
		}
	}

}
