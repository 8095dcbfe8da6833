/*
 * Loads each LockScreenSettings ringtone resource into the settings' SoundPool and stores the
 * returned sound id at the same index.
 */
package com.app.free.studio.settings;

class UnlockSoundLoadTask implements Runnable {

	final UnlockSoundSettings settings;

	UnlockSoundLoadTask(UnlockSoundSettings settings) {
		this.settings = settings;
	}

	public void run() {
		// soundIds needs at least as many slots as RING_RES_IDS has entries.
		for (int i = 0; i < LockScreenSettings.RING_RES_IDS.length; ++i)
			settings.soundIds[i] = settings.soundPool.load(settings,
					LockScreenSettings.RING_RES_IDS[i], 1);
	}
}
