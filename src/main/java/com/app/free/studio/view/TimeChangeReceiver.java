package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Answers time tick, time set, time zone and locale changes. A new time zone renews the calendar,
 * which keeps the zone it was made in; then the ticker runs on the clock's handler.
 */
class TimeChangeReceiver extends BroadcastReceiver {
    /**
     * Receivers and tick share the clock's calendar and handler.
     */
    final DigitalClock clock;

    TimeChangeReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a zone change makes a new calendar. Other broadcasts reuse the one already held.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            clock.calendar = Calendar.getInstance();
        }
        // Posted rather than run here, so the time is updated on the handler's thread.
        clock.handler.post(clock.ticker);
    }
}
