package com.app.free.studio.view;

import android.database.ContentObserver;

/**
 * Shows the time again when a system setting changes, such as the 12/24-hour choice.
 */
class SettingsObserver extends ContentObserver {
    final DigitalClock clock;

    SettingsObserver(DigitalClock clock) {
        // Change callbacks arrive on the clock's handler, so updateTime runs on that thread.
        super(clock.handler);
        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.updateTime();
    }
}
