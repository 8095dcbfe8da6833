package com.app.free.studio.view;

import android.view.View;

/**
 * Set on the space under the clock when a widget is chosen: each tap shows or hides the widget.
 */
class EmptyClickListener implements View.OnClickListener {
    final LockManagerView view;

    EmptyClickListener(LockManagerView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // INVISIBLE rather than GONE, so hiding keeps the widget's space and the layout stays put.
        view.widgetContainer.setVisibility(view.widgetContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
}
