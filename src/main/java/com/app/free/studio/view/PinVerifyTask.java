package com.app.free.studio.view;

/**
 * Posted 200 ms after the right PIN: sends the tapped notification in verify mode, opens the
 * camera and unlocks when the PIN was asked for the camera, and otherwise just unlocks.
 */
class PinVerifyTask implements Runnable {
	final PasswordView view;

	PinVerifyTask(PasswordView view) {
		this.view = view;
	}

	public void run() {
		// Verify mode is tested first and wins over pinInputEnabled. In that mode it only sends
		// the intent and does not unlock.
		if (view.verifyMode) {
			view.lockView.sendSelectedPendingIntent();
		} else if (view.pinInputEnabled) {
			// The camera is started before the lock is taken down.
			view.lockView.startCamera();
			view.lockView.unlock();
		} else {
			view.lockView.unlock();
		}
	}
}
