package com.app.free.studio.settings;

import com.app.free.studio.firefly.locker.R;

/**
 * Shows the high_priority string as a message.
 */
class HighPriorityNotifyTask implements Runnable {

	final LockScreenSettings settings;

	HighPriorityNotifyTask(LockScreenSettings settings) {
		this.settings = settings;
	}

	public void run() {
		settings.showMessage(settings.getString(R.string.high_priority));
	}
}
