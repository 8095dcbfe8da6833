/*
 * Declares one callback that receives both an old and a new PagerAdapter.
 */
package com.app.free.studio.customer;

interface AdapterChangeListener {
	void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
