/*
 * Deferred task that opens the settings screen's edit dialog, passing the high-priority string
 * resource as the dialog text.
 */
package com.app.free.studio.settings;

import com.app.free.studio.firefly.locker.R;

/**
 * Shows the high-priority confirm dialog.
 */
class HighPriorityNotifyTask implements Runnable {

	final LockScreenSettings settings;

	HighPriorityNotifyTask(LockScreenSettings settings) {
		this.settings = settings;
	}

	public void run() {
		settings.showEditDialog(settings.getString(R.string.high_priority));
	}
}
