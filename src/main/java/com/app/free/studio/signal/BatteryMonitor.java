/*
 * Keeps one receiver for battery-change broadcasts, caches the latest status, level and scale it
 * reports, and forwards each update to one optional listener. The registered flag turns repeated
 * register or unregister calls into no-ops, so the same Context should be passed to both.
 */
package com.app.free.studio.signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Monitors battery changes.
 * 
 * <li>{@link #register(Context)}
 * <p>
 * <li>{@link #setListener(BatteryListener)}
 * <p>
 * <li>{@link #unregister(Context)}
 * 
 */
public class BatteryMonitor {

	private static BatteryMonitor instance;
	private BroadcastReceiver receiver;
	private boolean registered;

	public BatteryMonitor() {
		registered = false;
		receiver = new BatteryReceiver(this);
	}

	/**
	 * Lazily creates one shared instance; the constructor is public, so separate instances can
	 * still be made.
	 */
	public static synchronized BatteryMonitor getInstance() {
		if (instance == null) {
			instance = new BatteryMonitor();
		}
		return instance;
	}

	BatteryListener listener;
	/**
	 * These hold -1 until the first broadcast arrives.
	 */
	int status = -1;
	int level = -1;
	int scale = -1;

	public void register(Context context) {
		if (!registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
			// right after registering.
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void setListener(BatteryListener listener) {
		this.listener = listener;
	}

	public void unregister(Context ctx) {
		if (registered) {
			try {
				// Unregistering throws if the receiver is not registered with this Context; the
				// error is printed and the flag is cleared anyway.
				ctx.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			registered = false;
		}
	}
}
