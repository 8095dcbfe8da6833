package com.app.free.studio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Fireflies: a few glowing dots that drift over the lock screen and turn back at its edges.
 */
class DefaultFrameAnimator implements FrameAnimator {
    private static final int COUNT = 12;
    /**
     * RGB only; alpha is ORed in at draw time: 0x40 for the halo, 0xFF for the opaque core.
     */
    private static final int COLOR = 0xD4FF60;

    private final int frameDelay;
    private final float radius;
    private final Random random = new Random();
    /** Positions and velocities (pixels per frame); null until the first frame places them. */
    private float[] x, y, dx, dy;

    DefaultFrameAnimator(Context context, int frameDelay) {
        this.frameDelay = frameDelay;
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getFrameDelay() {
        return frameDelay;
    }

    public void drawFrame(Canvas canvas, boolean firstFrame, Paint paint) {
        // Size is read every frame; after a resize, dots outside the new bounds turn back.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // x is also null after stop, so a restart places a new swarm.
        if (firstFrame || x == null) {
            x = new float[COUNT];
            y = new float[COUNT];
            dx = new float[COUNT];
            dy = new float[COUNT];
            for (int i = 0; i < COUNT; i++) {
                x[i] = random.nextFloat() * width;
                y[i] = random.nextFloat() * height;
                // Up to half a radius per axis per frame: at density 2, radius 6 px, so up to 3
                // px.
                dx[i] = (random.nextFloat() - 0.5f) * radius;
                dy[i] = (random.nextFloat() - 0.5f) * radius;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < COUNT; i++) {
            x[i] += dx[i];
            y[i] += dy[i];
            // A dot turns only after crossing an edge, so it may sit one step outside.
            if (x[i] < 0 || x[i] > width) {
                dx[i] = -dx[i];
            }
            if (y[i] < 0 || y[i] > height) {
                dy[i] = -dy[i];
            }
            // A faint wide circle under a bright small one makes the glow.
            paint.setColor(0x40000000 | COLOR);
            canvas.drawCircle(x[i], y[i], radius * 3, paint);
            paint.setColor(0xFF000000 | COLOR);
            canvas.drawCircle(x[i], y[i], radius, paint);
        }
    }

    /** Drops the dots, so the next start places a new swarm. */
    public void stop() {
        x = null;
    }
}
