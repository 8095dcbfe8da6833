package com.app.free.studio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockerUtils;

/**
 * Shows the lock text, by default the slide hint of the chosen slide style, in the slide font,
 * cut to the view's width.
 */
public class SlideText extends TextView {

    public SlideText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(LockerUtils.getSlideTypeface(context));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Context context = getContext();
        // The pref is read on every size change. Without it, the slide hint of the current style
        // is shown.
        String text = LockerUtils.getStringPref(context, "key_lock_text", context.getString(LockerUtils.getSlideHintResId(context)));
        // For example, w 720 with 16 px padding on each side leaves 688 px for the text.
        setText(LockerUtils.ellipsizeText(getPaint(), text, w - getPaddingLeft() - getPaddingRight()));
    }
}
