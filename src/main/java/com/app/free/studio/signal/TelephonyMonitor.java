/*
 * Subscribes one PhoneStateListener to the telephony service for signal strength updates and
 * passes them to a single listener. Once registered, it also reports the network operator name.
 * The registered flag turns repeated register or unregister calls into no-ops.
 */
package com.app.free.studio.signal;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyMonitor {

	private PhoneStateListener phoneListener;
	private TelephonyManager telephony;
	private static TelephonyMonitor instance;
	private boolean registered;

	/**
	 * Lazily created shared instance; the public constructor still allows separate ones.
	 */
	public static synchronized TelephonyMonitor getInstance() {
		if (instance == null) {
			instance = new TelephonyMonitor();
		}
		return instance;
	}

	public TelephonyMonitor() {
		registered = false;
		phoneListener = new SignalListener(this);
	}

	SignalStrengthListener listener;

	public void register(Context context) {
		if (!registered) {
			// The TelephonyManager is fetched on the first register and kept after unregister, so
			// getOperatorName keeps working.
			telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(phoneListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			registered = true;
		}
	}

	public void setListener(SignalStrengthListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns an empty name until register has obtained the TelephonyManager.
	 */
	public String getOperatorName() {
		return telephony != null ? telephony.getNetworkOperatorName() : "";
	}

	public void unregister(Context context) {
		if (registered) {
			// LISTEN_NONE stops all callbacks to this listener.
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			// Because the listener is cleared here, setListener must be called again after a later
			// register.
			listener = null;
			registered = false;
		}
	}
}
