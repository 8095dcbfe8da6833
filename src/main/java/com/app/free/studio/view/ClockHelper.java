package com.app.free.studio.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.firefly.locker.R;

import java.text.DateFormatSymbols;

/**
 * Drives the AM/PM mark, the am_pm text view in the clock's layout.
 */
class ClockHelper {
    private final TextView amPm;
    private String amText;
    private String pmText;

    ClockHelper(View clock, Typeface typeface) {
        amPm = (TextView) clock.findViewById(R.id.am_pm);
        if (typeface != null) {
            amPm.setTypeface(typeface);
        }
    }

    /** 24-hour time hides the mark; 12-hour time shows it. */
    void setTwentyFourHour(boolean twentyFourHour) {
        amPm.setVisibility(twentyFourHour ? View.GONE : View.VISIBLE);
    }

    /** Reads the AM and PM words again, for a changed locale. */
    void refresh() {
        // Uses the default locale at call time; index 0 is AM, index 1 is PM.
        String[] words = new DateFormatSymbols().getAmPmStrings();
        amText = words[0];
        pmText = words[1];
    }

    void setAm(boolean am) {
        // Before the first refresh both texts are null, so the mark shows nothing.
        amPm.setText(am ? amText : pmText);
    }
}
