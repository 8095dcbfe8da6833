/*
 * Receiver that copies status, level and scale from battery broadcasts into its BatteryMonitor's
 * fields, then notifies the monitor's listener.
 */
package com.app.free.studio.signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {

	final BatteryMonitor owner;

	BatteryReceiver(BatteryMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Missing extras read as 0, whereas the monitor's fields start at -1 before any
			// broadcast.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			// The fields are written before the callback, so the listener can also read them from
			// the monitor.
			owner.status = status;
			owner.level = level;
			owner.scale = scale;
			if (owner.listener != null) {
				owner.listener.onBatteryChanged(status, level, scale);
			}
		}
	}
}
