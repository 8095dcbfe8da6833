/*
 * Tests LiveView, which draws circles and, with key_enable_animation on, keeps a handler message
 * pending to move them each frame. The test records circle centres through a canvas that overrides
 * drawCircle. It draws twice, one frame apart, and compares the two sets of centres.
 */
package com.app.free.studio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.free.studio.lockscreen.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /** Draws the view once; returns the centres of its circles. */
    private static List<Float> draw(LiveView view) {
        // Centres are kept as x, y pairs in draw order, so two lists of equal size compare circle
        // by circle.
        final List<Float> centres = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centres.add(cx);
                centres.add(cy);
            }
        });
        return centres;
    }

    private static LiveView show(boolean animation) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference is written before the view is created and attached.
        LockerUtils.setBooleanPref(activity, "key_enable_animation", animation);
        LiveView view = new LiveView(activity, null);
        activity.setContentView(view);
        // 100 ms lets the view attach and start its ticker, or not.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return view;
    }

    @Test
    public void drawsMovingDotsOnlyWithAnimationOn() {
        LiveView on = show(true);
        List<Float> first = draw(on);
        // Advancing by frameDelay runs one frame step before the second draw.
        ShadowLooper.idleMainLooper(on.frameDelay, TimeUnit.MILLISECONDS);
        // A post is a message with what 0: the ticker keeps a frame pending.
        assertTrue(on.handler.hasMessages(0));
        List<Float> second = draw(on);
        assertFalse(first.isEmpty());
        assertEquals(first.size(), second.size());
        assertNotEquals(first, second);

        LiveView off = show(false);
        assertFalse(off.handler.hasMessages(0));
        // With animation off, no frame is pending and no circle is drawn.
        assertTrue(draw(off).isEmpty());
    }
}
