/*
 * Tests the IosSwitch inside a settings list row. A tap toggles it only after its animation, and a
 * drag flips it only past half the thumb's travel. It also covers a checked attribute set in the
 * layout and a disabled switch turning down touches. Each switch gets a preference key through
 * setKey, and its checked state is written under that key, which the tests read back through
 * LockerUtils.
 */
package com.app.free.studio.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IosSwitchTest {

    /** A settings row in an activity; its switch stores the given key. */
    private static IosSwitch showSwitch(String key) {
        // Inflating a real row and setting it as content lays the switch out at a size, so touch
        // points such as 20,20 land on it.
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
        // After the up event and the pending messages, neither the view nor the preference has
        // changed; one more second lets the animation end, and both turn on.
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
        // From on, a short drag left springs back too.
        LockScreenTestSupport.drag(view, 30, 20, 22, 20);
        assertTrue(view.isChecked());
        // A long press with no move keeps the state that the list has set since.
        view.setChecked(false);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 22, 20, 0));
        // The up comes 1000 ms after the down at the same spot; two seconds of looper time let any
        // animation finish before the check.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 22, 20, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(view.isChecked() || stored(view, "key_drag"));
    }

    @Test
    public void checkedStateFromTheLayoutIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the switch straight from an attribute set with android:checked true, outside any
        // row.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build();
        assertTrue(new IosSwitch(activity, attrs).isChecked());
    }

    private static Bitmap draw(View view) {
        // Renders the laid-out view into a bitmap of its own size, so two renders can be compared
        // pixel by pixel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchOnADisabledSwitchLeavesItsRestingLook() {
        IosSwitch view = showSwitch("key_disabled");
        view.setEnabled(false);
        Bitmap before = draw(view);
        long down = SystemClock.uptimeMillis();
        // A disabled switch turns down the touch, so the rest of the gesture never comes.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        assertTrue(before.sameAs(draw(view)));
    }
}
