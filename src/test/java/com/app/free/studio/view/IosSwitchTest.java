package com.app.free.studio.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IosSwitchTest {

    /** A settings row in an activity; its switch stores the given key. */
    private static IosSwitch showSwitch(String key) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = View.inflate(activity, R.layout.setting_list_item, null);
        activity.setContentView(row);
        ShadowLooper.idleMainLooper();
        IosSwitch view = (IosSwitch) row.findViewById(R.id.ios_switch);
        view.setKey(key);
        return view;
    }

    private static boolean stored(View view, String key) {
        return LockerUtils.getBooleanPref(view.getContext(), key, false);
    }

    @Test
    public void tapTogglesOnceTheAnimationEnds() {
        IosSwitch view = showSwitch("key_tap");
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(view.isChecked() || stored(view, "key_tap"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isChecked() && stored(view, "key_tap"));
    }

    @Test
    public void dragPastHalfTurnsOnAndAShortOneSpringsBack() {
        IosSwitch view = showSwitch("key_drag");
        // The thumb travels 30 px.
        LockScreenTestSupport.drag(view, 10, 20, 18, 20);
        assertFalse(view.isChecked() || stored(view, "key_drag"));
        LockScreenTestSupport.drag(view, 10, 20, 30, 20);
        assertTrue(view.isChecked() && stored(view, "key_drag"));
    }
}
