package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * A ringing or taken call takes the lock down without the unlock sound and leaves KeyguardService
 * to show it again when the call ends. Screen on restarts the live animation.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final LockManagerView view;

    PhoneStateReceiver(LockManagerView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen on only restarts the live animation and leaves the lock as it is.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            view.liveView.startAnimation();
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any state but idle, ringing or off-hook, takes the lock down.
            if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                // The service is bound when the view attaches, so it can still be missing here.
                if (view.keyguardService != null) {
                    view.keyguardService.setShowPending(true);
                }
                // Must be set before unlock() runs, or taking the lock down for the call plays the
                // unlock sound.
                view.unlockSoundEnabled = false;
                view.unlock();
            }
        }
    }
}
