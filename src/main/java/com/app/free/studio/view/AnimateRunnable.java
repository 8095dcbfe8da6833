package com.app.free.studio.view;

/**
 * Moves the thumb one step, and posts itself again every 30 ms until the thumb stops at an end.
 */
class AnimateRunnable implements Runnable {
    final IosSwitch view;

    AnimateRunnable(IosSwitch view) {
        this.view = view;
    }

    public void run() {
        view.stepAnimation();
        // Reposts only while animating is still set after the step.
        if (view.animating) {
            view.postDelayed(this, 30);
        }
    }
}
