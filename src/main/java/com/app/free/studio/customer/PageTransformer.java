package com.app.free.studio.customer;

import android.view.View;

/**
 页面转变器
 */
public interface PageTransformer {
	/**
	 * Apply a property transformation to the given page.
	 *
	 * @param page     Apply the transformation to this page
	 * @param position Position of the page
	 */
	void transformPage(View page, float position);
}
