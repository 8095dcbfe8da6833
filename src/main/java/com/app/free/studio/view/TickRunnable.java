package com.app.free.studio.view;

/**
 * Posted on the clock's handler to show the current time.
 */
class TickRunnable implements Runnable {
    final DigitalClock clock;

    TickRunnable(DigitalClock clock) {
        this.clock = clock;
    }

    /**
     * One instance is posted again on every time broadcast.
     */
    public void run() {
        clock.updateTime();
    }
}
