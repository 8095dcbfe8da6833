/*
 * Draws a CheckBox as a sliding toggle from four bitmaps: a mask, a plain thumb, and on and off
 * thumbs, cut to the mask shape on a layer. A touch that stays within the touch slop and the tap
 * timeout toggles through performClick. A drag moves the thumb between offX and onX and, on
 * release, animates it to the nearer end. The animation moves the thumb in fixed 30 ms steps; on
 * reaching an end it posts the state change 10 ms later. setChecked stores the state, snaps the
 * thumb, saves a preference under key and calls both listeners.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;

public class IosSwitch extends CheckBox {

    private RectF bounds;
    private final int maxAlpha = 255;
    private Bitmap bitmapThumb;
    private Bitmap bitmapOn;
    private Bitmap bitmapOff;
    private Bitmap bitmapMask;
    private Paint paint;
    /**
     * Left edge of the thumb bitmap inside the mask, from offX (negative) to onX (0).
     */
    private float thumbX;
    private float offX;
    private float onX;
    private float downX;
    private float downY;
    private float dragStartX;
    private float maskWidth, maskHeight;
    /**
     * Animation speed in dp per second; initialize converts it to pixels.
     */
    private final float travelDp = 350;
    private final float marginDp = 15;
    /**
     * Thumb position while animating, copied to thumbX on each step.
     */
    private float animPosition;
    private float animVelocity;
    private float travelPx;
    private float marginPx;
    private float baselineY;
    /**
     * Alpha for the drawing layer: 255 when enabled, 127 when disabled.
     */
    private int alpha = maxAlpha;
    private int tapTimeout;
    private int touchSlop;
    // No initializer: the superclass constructor may already have set it from the layout.
    private boolean checked;
    boolean animating;
    /**
     * Set while listeners run, so a setChecked call from inside a listener does not notify again.
     */
    private boolean notifying;
    /**
     * Target state used when a drag is released.
     */
    private boolean pendingChecked;
    private boolean pressed;
    /**
     * Preference key the state is saved under; null means nothing is saved.
     */
    private String key;
    private Context context;
    private ClickRunnable clickTask;
    private CompoundButton.OnCheckedChangeListener listener,
            widgetListener;
    private PorterDuffXfermode xfermode;

    public IosSwitch(Context context) {
        this(context, null);
        this.context = context;
    }

    public IosSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
        this.context = context;
    }

    public IosSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // -1 marks "not measured yet"; onMeasure replaces it with half the margin.
        baselineY = -1f;

        initialize(context);

    }

    /**
     * Stops an enclosing container, such as a scroll view, from taking the gesture while the thumb
     * is dragged.
     */
    private void requestParentNoIntercept() {

        ViewParent parent = getParent();

        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setThumbX(float value) {
        thumbX = value;
        invalidate();
    }

    private void initialize(Context context) {

        paint = new Paint();
        paint.setColor(Color.WHITE);

        Resources resources = context.getResources();

        int pressedState = ViewConfiguration.getPressedStateDuration();
        int tap = ViewConfiguration.getTapTimeout();
        // Longest press, in milliseconds, still treated as a tap.
        tapTimeout = pressedState + tap;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bitmapThumb = BitmapFactory.decodeResource(resources, R.drawable.toggle);
        bitmapOn = BitmapFactory.decodeResource(resources, R.drawable.toggle_on);
        bitmapOff = BitmapFactory.decodeResource(resources, R.drawable.toggle_off);
        bitmapMask = BitmapFactory.decodeResource(resources, R.drawable.toggle_mask);

        maskWidth = bitmapMask.getWidth();
        maskHeight = bitmapMask.getHeight();

        // Shifts the thumb left by its overhang. Example: a 160 px thumb in a 100 px mask gives
        // offX = -60.
        offX = -(bitmapThumb.getWidth() - maskWidth);
        onX = 0f;
        thumbX = checked ? onX : offX;

        float density = getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel. Example at density 1.5: 350 dp gives 525 px per second, and
        // 15 dp gives 22.5 + 0.5 = 23 px.
        travelPx = (int) ((travelDp * density) + 0.5f);
        marginPx = (int) ((marginDp * density) + 0.5f);

        // The layer is as tall as the measured view, so the bitmaps drawn at baselineY stay inside
        // it.
        bounds = new RectF(0, 0, bitmapMask.getWidth(), bitmapMask.getHeight() + marginPx);

        // With SRC_OUT the thumb keeps only the pixels where the mask already in the layer is
        // transparent.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    /**
     * Starts from the current thumbX, so a released drag continues from where the finger left the
     * thumb.
     */
    private void animateTo(boolean checked) {
        animating = true;
        animVelocity = checked ? travelPx : -travelPx;
        animPosition = thumbX;
        // Runs the first step at once on the calling thread.
        new AnimateRunnable(this).run();
    }

    private void stopAnimating() {
        animating = false;
    }

    /**
     * Advances by a fixed 30 ms regardless of real elapsed time. Example: at 525 px/s each step
     * moves 15.75 px, so going from -60 to 0 takes four steps, the last clamped to 0.
     */
    final void stepAnimation() {

        final float elapsedSec = 30 / 1000f;
        animPosition += animVelocity * elapsedSec;

        // Clamps at either end, stops, and schedules the matching state.
        if (animPosition >= onX) {
            stopAnimating();
            animPosition = onX;
            setCheckedDelayed(true);
        } else if (animPosition <= offX) {
            stopAnimating();
            animPosition = offX;
            setCheckedDelayed(false);
        }

        setThumbX(animPosition);
    }

    private void setCheckedDelayed(final boolean checked) {

        // this will allow animation to finish before state is changed notifying
        // all the listeners

        postDelayed(new CheckRunnable(this, checked), 10);
    }

    @Override
    public boolean isChecked() {
        // Returns this class's own field, not the superclass state.
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // draw the mask image
        canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);

        // The mask goes down first so the SRC_OUT thumb has a destination to cut against.
        canvas.drawBitmap(bitmapMask, 0, baselineY, paint);

        paint.setXfermode(xfermode);

        // A moving thumb uses the plain bitmap; at rest the on or off bitmap is drawn at the same
        // thumbX.
        if (animating || pressed) { // thumb is animating or being dragged
            canvas.drawBitmap(bitmapThumb, thumbX, baselineY, paint);
        } else { // thumb is static
            if (checked) {
                canvas.drawBitmap(bitmapOn, thumbX, baselineY, paint);
            } else {
                canvas.drawBitmap(bitmapOff, thumbX, baselineY, paint);
            }
        }

        // Paint is shared with the mask draws, so the mode must be cleared before the mask is
        // drawn again.
        paint.setXfermode(null);

        // re-draw the mask so edges are smooth
        canvas.drawBitmap(bitmapMask, 0, baselineY, paint);

        // Composites the layer with alpha, which dims the whole switch when it is disabled.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Ignores the measure specs. Example: a 100x60 mask with a 23 px margin measures 100x83,
        // and baselineY becomes 11.5, centring the bitmaps vertically.
        setMeasuredDimension((int) maskWidth, (int) (this.maskHeight + marginPx));

        if (baselineY == -1f) {
            baselineY = (marginPx / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only down, move and up change state; other actions, including cancel, only cause a
        // redraw.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);
        float eventDuration;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A disabled switch gets no further events, so it is not pressed.
                pressed = isEnabled();
                requestParentNoIntercept();
                downX = x;
                downY = y;
                // A drag is measured from the resting position of the current state, not from the
                // current thumbX.
                dragStartX = checked ? onX : offX;
                pendingChecked = checked;
                break;

            case MotionEvent.ACTION_MOVE:
                pressed = true;
                // Example: from off at -60, a 25 px drag right gives -35; a 90 px drag gives 30,
                // which is clamped to 0.
                thumbX = dragStartX + event.getX() - downX;
                if (thumbX <= offX) {
                    thumbX = offX;
                }
                if (thumbX >= onX) {
                    thumbX = onX;
                }

                // The target is on once the thumb is past the middle of its travel. With a 40 px
                // range, that means more than 20 px right of the off position.
                pendingChecked = thumbX - offX > (onX - offX) / 2;
                break;

            case MotionEvent.ACTION_UP:

                pressed = false;

                eventDuration = event.getEventTime() - event.getDownTime();

                // A tap needs both movements under the slop and a duration under tapTimeout.
                if (deltaY < touchSlop && deltaX < touchSlop && eventDuration < tapTimeout) {
                    if (clickTask == null) {
                        clickTask = new ClickRunnable(this);
                    }
                    // If post returns false, the click runs immediately instead.
                    if (!post(clickTask)) {
                        performClick();
                    }
                } else {
                    // pendingChecked is the current state unless a move changed it, so a long
                    // press without movement animates back to where it started.
                    animateTo(pendingChecked);
                }
                break;
        }

        invalidate();
        // A disabled switch does not consume the event.
        return isEnabled();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean performClick() {
        // Only starts the animation; the state changes when it ends. super.performClick is not
        // called.
        animateTo(!checked);
        return true;
    }

    @Override
    public void setChecked(boolean value) {
        // Unchanged values return early, so listeners see only real changes.
        if (checked != value) {
            checked = value;
            this.thumbX = checked ? onX : offX;
            invalidate();
            if (!notifying) {
                notifying = true;
                if (key != null) {
                    // The preference is written before either listener runs.
                    LockerUtils.setBooleanPref(context, key, checked);
                }
                if (listener != null) {
                    listener.onCheckedChanged(this, checked);
                }
                if (widgetListener != null) {
                    widgetListener.onCheckedChanged(this, checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        alpha = enabled ? maxAlpha : maxAlpha / 2;
        super.setEnabled(enabled);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Second listener, called after the main one.
     */
    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        this.widgetListener = listener;
    }

    @Override
    public void toggle() {
        // Sets the state directly, without animation.
        setChecked(!checked);
    }
}
