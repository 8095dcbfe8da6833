package com.app.free.studio.view;

/**
 * Redraws the live view every frameDelay while the screen is on. With the screen off it stops,
 * and screen on starts it again.
 */
class FrameTicker implements Runnable {
    final LiveView view;

    FrameTicker(LiveView view) {
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    public void run() {
        // A deprecated PowerManager call, hence the suppression. Each tick draws one frame.
        if (view.powerManager.isScreenOn()) {
            view.invalidate();
            view.handler.postDelayed(this, view.frameDelay);
        }
    }
}
