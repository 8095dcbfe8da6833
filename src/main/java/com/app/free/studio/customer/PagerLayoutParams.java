/*
 * Layout parameters for children of CustomerViewPager. The no-argument form fills the parent, and
 * the XML form reads gravity from the pager's LAYOUT_ATTRS; both start with zero weights.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {
	float weight;
	public int gravity;
	public boolean decor;

	int widthSpec;
	int heightSpec;
	float extraWeight;
	boolean needsMeasure;
	// Order of the child among the pages; ItemOrderComparator sorts by it.
	int childIndex;

	public PagerLayoutParams() {
		super(MATCH_PARENT, MATCH_PARENT);
		weight = 0.f;
		extraWeight = 0.f;
	}

	public PagerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		weight = 0.f;
		extraWeight = 0.f;
		final TypedArray a = context.obtainStyledAttributes(attrs,
				CustomerViewPager.LAYOUT_ATTRS);
		// Index 0 of LAYOUT_ATTRS is read as an integer gravity, defaulting to Gravity.TOP when
		// absent, and the TypedArray is recycled straight after.
		gravity = a.getInteger(0, Gravity.TOP);
		a.recycle();
	}
}
