/*
 * Checks the clock in the center lock screen layout. Under the 12-hour system setting it shows
 * hh:mm with the AM/PM mark, and under 24-hour it shows kk:mm with the mark gone. It also shows
 * the date in R.string.date_format. The setting is read again both on a time tick and on a content
 * change of TIME_12_24, and the test drives each path in turn.
 */
package com.app.free.studio.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {

    private static String now(String format) {
        // Formats now with android.text.format.DateFormat, where hh is the 12-hour hour, kk the 1
        // to 24 hour and a the AM/PM mark.
        return DateFormat.format(format, Calendar.getInstance()).toString();
    }

    @Test
    public void showsSystemHourFormatAndFollowsTickAndSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentResolver resolver = activity.getContentResolver();
        // Written before inflating, so the clock starts in 12-hour mode.
        Settings.System.putString(resolver, Settings.System.TIME_12_24, "12");
        View screen = View.inflate(activity, R.layout.center_lock_screen, null);
        activity.setContentView(screen);
        // Idling lets the view attach and fill its text views before they are read.
        ShadowLooper.idleMainLooper();
        TextView time = (TextView) screen.findViewById(R.id.timeDisplay);
        TextView amPm = (TextView) screen.findViewById(R.id.am_pm);
        TextView date = (TextView) screen.findViewById(R.id.date);

        assertEquals(now("hh:mm"), time.getText().toString());
        // In 12-hour mode the mark is visible and holds the current AM/PM text.
        assertEquals(View.VISIBLE, amPm.getVisibility());
        assertEquals(now("a"), amPm.getText().toString());
        assertEquals(now(activity.getString(R.string.date_format)), date.getText().toString());

        // A time tick picks up the 24-hour setting and hides the mark.
        Settings.System.putString(resolver, Settings.System.TIME_12_24, "24");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(now("kk:mm"), time.getText().toString());
        assertEquals(View.GONE, amPm.getVisibility());

        // A change of the setting alone brings the mark back.
        Settings.System.putString(resolver, Settings.System.TIME_12_24, "12");
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null);
        ShadowLooper.idleMainLooper();
        assertEquals(now("hh:mm"), time.getText().toString());
        assertEquals(View.VISIBLE, amPm.getVisibility());
    }
}
