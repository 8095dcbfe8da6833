package com.app.free.studio.view;

import android.graphics.Color;
import android.view.View;

import com.app.free.studio.firefly.locker.R;

/**
 * Fades the dimmed PIN page, centre page and status bar back to clear, a step each 10 ms through
 * the view's handler; setting dimming stops it.
 */
class ScrollResetTask implements Runnable {
    final LockManagerView view;
    boolean dimming;
    float dimAlpha;

    ScrollResetTask(LockManagerView view) {
        this.view = view;
    }

    public void run() {
        // A dim in progress ends the fade, and the task is not posted again.
        if (dimming) {
            return;
        }
        // Steps of 0.05 are clamped at 0. From 1.0 it takes 20 steps, about 200 ms.
        dimAlpha = Math.max(0, dimAlpha - 0.05f);
        // For example, an alpha of 0.5 gives black at 127 of 255.
        int color = Color.argb((int) (255 * dimAlpha), 0, 0, 0);
        ((View) view.pages.get(LockManagerView.passwordPage)).findViewById(R.id.ios7_pin_password).setBackgroundColor(color);
        ((View) view.pages.get(1)).findViewById(R.id.backgroud).setBackgroundColor(color);
        view.findViewById(R.id.staus_bar).setBackgroundColor(color);
        // Reposts itself only while some dimming is left.
        if (dimAlpha > 0) {
            view.handler.postDelayed(this, 10);
        }
    }
}
