/*
 * Binding callbacks that store the KeyguardService in service.keyguard when the binder is a
 * KeyguardBinder, and set it back to null on disconnect; users of keyguard check for null first.
 */
package com.app.free.studio.notifycation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.free.studio.lockscreen.KeyguardBinder;

class KeyguardConnection implements ServiceConnection {
    final NotificationService service;

    KeyguardConnection(NotificationService service) {
        this.service = service;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder instanceof KeyguardBinder) {
            service.keyguard = ((KeyguardBinder) iBinder).getService();
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        service.keyguard = null;
    }
}
