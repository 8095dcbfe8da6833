package com.app.free.studio.view;

/**
 * Posted when the animation ends: sets the switch's state, which also stores its key.
 */
class CheckRunnable implements Runnable {
    final IosSwitch view;
    final boolean checked;

    CheckRunnable(IosSwitch view, boolean checked) {
        this.view = view;
        // Fixed when posted, so the state applied is the one chosen then.
        this.checked = checked;
    }

    public void run() {
        view.setChecked(checked);
    }
}
