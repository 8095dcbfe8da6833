/*
 * Shows the current time and a date in two child text views inflated into this layout.
 * onFinishInflate binds the views, applies the clock typeface, creates the ClockHelper and
 * Calendar, and writes the date. It must run before updateTime, which uses all of them. While
 * attached, a broadcast receiver for tick, time, timezone and locale changes and an observer on
 * system settings are registered. Both are removed on detach.
 */
package com.app.free.studio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import java.util.Calendar;

public class DigitalClock extends RelativeLayout {

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view.
     */
    final Handler handler = new Handler();
    ClockHelper helper;
    Calendar calendar;
    private String format;
    private TextView timeView;
    private TextView dateView;
    private Context context;

    Runnable ticker = new TickRunnable(this);

    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);
    private ContentObserver settingsObserver;

    public DigitalClock(Context context) {
        this(context, null);
        this.context = context;
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void updateDate() {
        LockerUtils.setCurrentTime(context.getString(R.string.date_format), dateView);
    }

    /**
     * Calls helper, so it must not run before onFinishInflate has created it. In 12-hour mode the
     * text has no AM/PM marker; helper is told the mode instead.
     */
    final void updateFormat() {

        boolean use24Hour = LockerUtils.uses24HourFormat(context);
        format = use24Hour ? LockerUtils.timeFormat : "hh:mm";
        helper.setTwentyFourHour(use24Hour);
    }

    /**
     * Re-reads the 24-hour setting on every call, so a changed setting shows at the next update.
     * Example: at 14:05 in 12-hour mode the text is "02:05" and AM_PM is 1, so setAm(false).
     */
    public void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        updateFormat();
        helper.refresh();
        CharSequence newTime = DateFormat.format(format, calendar);
        timeView.setText(newTime);
        helper.setAm(calendar.get(Calendar.AM_PM) == 0);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);

        // Must be matched by unregisterReceiver in onDetachedFromWindow, or the context keeps a
        // reference to this view.
        context.registerReceiver(timeReceiver, filter);

        // A new observer on each attach is the same instance that detach later unregisters.
        settingsObserver = new SettingsObserver(this);
        // notifyForDescendants is true, so a change under any Settings.System URI is reported, not
        // only the base URI.
        context.getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true,
                        settingsObserver);

        // Fills in the time right away; ACTION_TIME_TICK arrives only once a minute.
        updateTime();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from unregistering is printed and the detach continues.
        try {
            context.unregisterReceiver(timeReceiver);
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist in the inflated children; otherwise findViewById returns null and
        // setTypeface throws.
        timeView = (TextView) findViewById(R.id.timeDisplay);
        dateView = (TextView) findViewById(R.id.date);

        Typeface clockface = LockerUtils.getClockTypeface(context);
        timeView.setTypeface(clockface);

        helper = new ClockHelper(this, null);

        calendar = Calendar.getInstance();

        updateFormat();
        // The date is written only here; updateTime changes only the time text.
        updateDate();

    }

}
