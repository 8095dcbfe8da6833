/*
 * Stand-in for the obfuscated ad SDK (no registry serves it): the ad made from an Activity and an
 * ad unit id. No ad is served here, so a load always answers the listener's failure callback, and
 * nothing is ever shown.
 */
package com.google.ads;

import android.app.Activity;

public class j implements a_2 {
	private c_2 listener;

	public j(Activity activity, String adUnitId) {
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	public void a(d_2 request) {
		if (listener != null) {
			listener.a(this, new e_2("no ad is served"));
		}
	}

	/** Shows a loaded ad; none is ever loaded here. */
	public void a() {
	}
}
