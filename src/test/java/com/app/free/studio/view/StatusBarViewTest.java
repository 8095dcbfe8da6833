/*
 * Robolectric tests of the status bar text on the lock screen: battery percent, operator name and
 * signal bars. Each test shows the preview, takes the status bar TextView, and then feeds in
 * battery broadcasts, preferences or shadow telephony values. It then checks the start, end or
 * contents of the text.
 */
package com.app.free.studio.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.signal.BatteryMonitor;
import com.app.free.studio.signal.TelephonyMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {

    private final Context context = LockScreenTestSupport.context();

    /** The monitors are shared statics, so a lock screen left over from another test is let go. */
    @Before
    public void releaseMonitors() {
        BatteryMonitor.getInstance().unregister(context);
        TelephonyMonitor.getInstance().unregister(context);
    }

    private TextView showStatusBar() {
        return (TextView) LockScreenTestSupport.showPreview().findViewById(R.id.staus_bar);
    }

    private void sendBattery(int level, int scale) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // Runs the receivers so the bar text is updated before the test reads it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batteryShowsPercentOnlyWhenOnAndScaled() {
        TextView bar = showStatusBar();
        // 21 of a scale of 50 is 42 of 100, so the text ends in "42%".
        sendBattery(21, 50);
        assertTrue(bar.getText().toString().endsWith("42%"));
        // A scale of 0 must leave no percent in the text at all.
        sendBattery(42, 0);
        assertFalse(bar.getText().toString().contains("%"));
        // With the percent pref off, even a valid level and scale show no percent.
        LockerUtils.setBooleanPref(context, "key_battery_percent", false);
        sendBattery(42, 100);
        assertFalse(bar.getText().toString().contains("%"));
    }

    @Test
    public void storedOperatorNameElseNetworkOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("NetOp");
        TextView bar = showStatusBar();
        // No operator name is stored yet, so the network operator name leads the text.
        assertTrue(bar.getText().toString().startsWith("NetOp"));
        LockerUtils.setStringPref(context, "key_operator_name", "MyOp");
        // Nothing broadcasts the pref change itself, so a battery update is sent to make the bar
        // rebuild its text and pick up the stored name.
        sendBattery(42, 100);
        assertTrue(bar.getText().toString().startsWith("MyOp"));
    }

    @Test
    public void signalChangeUpdatesBars() {
        TextView bar = showStatusBar();
        TelephonyManager tm = (TelephonyManager) bar.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // An rssi of -100 dBm is GSM level 2 of 4.
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(new CellSignalStrengthGsm(-100, 0, Integer.MAX_VALUE)))
                .build());
        // Two filled marks then two hollow ones is level 2 of 4. No looper idle comes between
        // setting the strength and reading the text, so the update must already be in the text at
        // this point.
        assertTrue(bar.getText().toString().contains("\u25CF\u25CF\u25CB\u25CB"));
    }
}
