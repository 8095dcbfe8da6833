/*
 * For any broadcast it receives, starts KeyguardService with extra_lock set, which makes the
 * service try to add its lock overlay.
 */
package com.app.free.studio.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCmdReceiver extends BroadcastReceiver {

	private void startLockService(Context context) {
		Intent lockIntent = new Intent(context, KeyguardService.class);
		lockIntent.putExtra("extra_lock", true);
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(lockIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		startLockService(context);
	}

}
