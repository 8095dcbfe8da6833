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

    /** True shows the mark, as 12-hour time needs. */
    void setTwentyFourHour(boolean showAmPm) {
        amPm.setVisibility(showAmPm ? View.VISIBLE : View.GONE);
    }

    /** Reads the AM and PM words again, for a changed locale. */
    void refresh() {
        String[] words = new DateFormatSymbols().getAmPmStrings();
        amText = words[0];
        pmText = words[1];
    }

    void setAm(boolean am) {
        amPm.setText(am ? amText : pmText);
    }
}
