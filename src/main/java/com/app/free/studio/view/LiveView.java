/*
 * Draws frames from a FrameAnimator, which exists only when the "key_enable_animation" preference
 * is true (the default). A handler posts frameTask at frameDelay. Attaching, becoming visible and
 * startAnimation each schedule it, and detaching cancels it and stops the animator. Without an
 * animator nothing is scheduled and onDraw draws nothing of its own.
 */
package com.app.free.studio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

@SuppressLint("WrongCall")
public class LiveView extends View {

    /**
     * Initial delay in milliseconds, passed to DefaultFrameAnimator and then replaced by the
     * animator's own value.
     */
    int frameDelay = 20;

    private Paint paint;
    private FrameAnimator animator;
    PowerManager powerManager;

    Handler handler = new Handler();
    /**
     * Passed to drawFrame, then cleared after every draw.
     */
    boolean firstFrame;

    private Runnable frameTask = new FrameTicker(this);

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        boolean enableAnimation = LockerUtils.getBooleanPref(context, "key_enable_animation", true);

        if (enableAnimation) {
            animator = new DefaultFrameAnimator(context, frameDelay);
        }

        if (animator != null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            frameDelay = animator.getFrameDelay();
        }
    }

    private void scheduleFrame() {
        if (animator != null) {
            // Removing first keeps at most one frame pending when several triggers fire together.
            handler.removeCallbacks(frameTask);
            handler.postDelayed(frameTask, frameDelay);
        }
    }

    public void startAnimation() {
        scheduleFrame();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        handler.removeCallbacks(frameTask);

        if (animator != null) {
            // animator is null when animation is disabled, so it is checked first.
            animator.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (animator != null) {
            animator.drawFrame(canvas, firstFrame, paint);
            firstFrame = false;
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Only becoming visible schedules a frame; hiding the view leaves any pending frame in
        // place.
        if (visibility == View.VISIBLE) {
            scheduleFrame();
        }
    }
}
