/*
 * Receives the status, level and scale from each battery-change broadcast, through
 * BatteryReceiver.
 */
package com.app.free.studio.signal;

public interface BatteryListener {

	void onBatteryChanged(int status, int level, int scale);
}
