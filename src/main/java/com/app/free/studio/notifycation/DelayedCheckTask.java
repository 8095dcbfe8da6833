/*
 * Runnable that NotificationService posts one second after a window change. If no watched
 * package's window appeared in that time, it shows the keyguard home overlay and narrows the
 * service back to notification events. In every case it then clears both flags, so the next window
 * change can schedule a fresh check. It runs on the service's Handler and writes the service's
 * package-private fields directly.
 */
package com.app.free.studio.notifycation;

import android.view.accessibility.AccessibilityEvent;

class DelayedCheckTask implements Runnable {
    final NotificationService service;

    DelayedCheckTask(NotificationService service) {
        this.service = service;
    }

    public void run() {
        if (!service.watchedAppActive) {
            if (service.keyguard != null) {
                service.keyguard.showHomeOverlay();
            }
            service.setEventTypes(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        }
        service.checkPending = false;
        service.watchedAppActive = false;
    }
}
