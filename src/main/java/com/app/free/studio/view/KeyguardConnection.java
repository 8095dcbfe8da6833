package com.app.free.studio.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;
import com.app.free.studio.lockscreen.LockerUtils;

/**
 * Publishes the bound KeyguardService into the lock view, then prepares the chosen unlock sound
 * and loads the chosen widget, which both need the service.
 */
class KeyguardConnection implements ServiceConnection {
    final LockManagerView view;

    KeyguardConnection(LockManagerView view) {
        this.view = view;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Any other binder is ignored, and keyguardService stays unset.
        if (iBinder instanceof KeyguardBinder) {
            view.keyguardService = ((KeyguardBinder) iBinder).getService();
            // A sound is selected only when unlock sound is on.
            if (view.unlockSoundEnabled) {
                view.keyguardService.selectSound(LockerUtils.getUnlockSound(view.context));
            }
            // Comes after keyguardService is set, as loading the widget needs it.
            view.setAppWidget(LockerUtils.getWidgetId(view.context));
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        // Cleared so later uses see no service until it connects again.
        view.keyguardService = null;
    }
}
