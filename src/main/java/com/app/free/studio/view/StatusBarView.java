package com.app.free.studio.view;

import android.content.Context;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.signal.BatteryListener;
import com.app.free.studio.signal.BatteryMonitor;
import com.app.free.studio.signal.SignalStrengthListener;
import com.app.free.studio.signal.TelephonyMonitor;

/**
 * The lock screen status bar: one line with the operator name, the signal level as four bars and
 * the battery percent. It listens to the shared monitors only while attached.
 */
public class StatusBarView extends TextView implements BatteryListener, SignalStrengthListener {

    /** 0 to 4, from SignalStrength.getLevel(). */
    private int signalLevel;
    /** Empty until a battery broadcast with a non-zero scale arrives. */
    private String battery = "";

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each monitor is registered before its listener is set. The update() below then shows the
        // current state at once.
        BatteryMonitor.getInstance().register(getContext());
        BatteryMonitor.getInstance().setListener(this);
        TelephonyMonitor.getInstance().register(getContext());
        TelephonyMonitor.getInstance().setListener(this);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The battery listener is cleared before the monitor is unregistered.
        BatteryMonitor.getInstance().setListener(null);
        BatteryMonitor.getInstance().unregister(getContext());
        TelephonyMonitor.getInstance().unregister(getContext());
    }

    @Override
    public void onBatteryChanged(int status, int level, int scale) {
        // A scale of 0 cannot be divided by, so no percent is shown for it.
        battery = scale > 0 ? level * 100 / scale + "%" : "";
        update();
    }

    @Override
    public void onSignalStrengthChanged(SignalStrength signalStrength) {
        signalLevel = signalStrength.getLevel();
        update();
    }

    /** Shows the stored operator name, or the network's when none is stored. */
    private void update() {
        String operator = LockerUtils.getStringPref(getContext(), "key_operator_name", "");
        // An empty stored name counts as none.
        if ("".equals(operator)) {
            operator = TelephonyMonitor.getInstance().getOperatorName();
        }
        StringBuilder bars = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Level 2 gives two filled and two hollow dots. Level 0 gives four hollow dots.
            bars.append(i < signalLevel ? '\u25CF' : '\u25CB');
        }
        boolean percent = LockerUtils.getBooleanPref(getContext(), "key_battery_percent", true);
        // With the percent off, the battery is hidden. An empty battery still leaves the two
        // spaces after the bars.
        setText(operator + "  " + bars + (percent ? "  " + battery : ""));
    }
}
