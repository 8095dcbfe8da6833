/*
 * Calls MainThreadPoster.post from a background thread. The runnable must wait exactly 30 ms on
 * the main looper's paused clock and then run on the main thread.
 */
package com.app.free.studio.lockscreen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainThreadPosterTest {

    @Test
    public void postRunsTheRunnableOnTheMainThread30msLater() throws Exception {
        // A one-slot array lets the anonymous runnable record its thread, because captured locals
        // must be effectively final.
        final Thread[] ranOn = new Thread[1];
        Thread poster = new Thread(new Runnable() {
            public void run() {
                MainThreadPoster.post(new Runnable() {
                    public void run() {
                        ranOn[0] = Thread.currentThread();
                    }
                });
            }
        });
        poster.start();
        poster.join();
        // 29 ms is one short of the delay, so nothing has run yet; the next 1 ms reaches it.
        ShadowLooper.idleMainLooper(29, TimeUnit.MILLISECONDS);
        assertNull(ranOn[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
