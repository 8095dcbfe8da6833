/*
 * Runnable that clears PasswordVerify's entry state: the entered-digit count, the buffered
 * password text, and every step indicator image, each set back to the off drawable.
 */
package com.app.free.studio.settings;

import android.widget.ImageView;

import com.app.free.studio.firefly.locker.R;

import java.util.Iterator;

class PinResetTask implements Runnable {

	final PasswordVerify verify;

	PinResetTask(PasswordVerify verify) {
		this.verify = verify;
	}

	public void run() {
		this.verify.enteredCount = 0;
		this.verify.enteredPassword.delete(0, this.verify.enteredPassword.length());
		Iterator<ImageView> itr = this.verify.stepImages.iterator();
		while (itr.hasNext()) {
			ImageView iv = itr.next();
			iv.setImageResource(R.drawable.pin_step_off);
		}
	}
}
