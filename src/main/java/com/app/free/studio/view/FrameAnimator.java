package com.app.free.studio.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one frame of the live animation each time LiveView asks.
 */
interface FrameAnimator {

    /** The time between frames, in milliseconds. */
    int getFrameDelay();

    /**
     * An animator may use firstFrame to set its scene up again.
     */
    void drawFrame(Canvas canvas, boolean firstFrame, Paint paint);

    /** Called when the view leaves the window. */
    void stop();
}
