package com.app.free.studio.view;

/**
 * Posted by a tap on the switch: runs its performClick, which starts the toggle animation.
 */
class ClickRunnable implements Runnable {
    final IosSwitch view;

    ClickRunnable(IosSwitch view) {
        this.view = view;
    }

    public void run() {
        // Also runs the switch's click listener, if one is set.
        view.performClick();
    }
}
