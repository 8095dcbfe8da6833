/*
 * Receives each signal strength update that TelephonyMonitor's SignalListener forwards.
 */
package com.app.free.studio.signal;

import android.telephony.SignalStrength;

public interface SignalStrengthListener {

	void onSignalStrengthChanged(SignalStrength signalStrength);
}
