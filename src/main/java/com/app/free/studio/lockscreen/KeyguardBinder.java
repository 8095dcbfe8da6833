/*
 * Returned from KeyguardService.onBind so that a bound client can reach the service instance
 * directly.
 */
package com.app.free.studio.lockscreen;

import android.os.Binder;

public class KeyguardBinder extends Binder {
	final KeyguardService service;

	public KeyguardBinder(KeyguardService service) {
		this.service = service;

	}

	public KeyguardService getService() {
		return service;
	}
}
