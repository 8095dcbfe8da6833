/*
 * Base adapter that supplies pages to the pager. Subclasses must implement getCount and
 * isViewFromObject. They must also override instantiateItem and destroyItem, because the View
 * forms of those two throw UnsupportedOperationException. Each ViewGroup overload casts its
 * container to View and forwards to the View overload, so overriding either form takes effect.
 * Data-set observers are kept in a DataSetObservable and are added or removed through
 * package-private methods.
 */
package com.app.free.studio.customer;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	private DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	public void startUpdate(View container) {
	}

	public void startUpdate(ViewGroup container) {
		startUpdate((View) container);
	}

	public Object instantiateItem(ViewGroup container, int i) {
		return instantiateItem((View) container, i);
	}

	public Object instantiateItem(View container, int i) {
		throw new UnsupportedOperationException(
				"Required method instantiateItem was not overridden");
	}

	public void destroyItem(ViewGroup container, int i, Object obj) {
		destroyItem((View) container, i, obj);
	}

	public void destroyItem(View container, int i, Object obj) {
		throw new UnsupportedOperationException(
				"Required method destroyItem was not overridden");
	}

	public void setPrimaryItem(ViewGroup container, int i, Object obj) {
		setPrimaryItem((View) container, i, obj);
	}

	public void setPrimaryItem(View container, int i, Object obj) {
	}

	public void finishUpdate(ViewGroup container) {
		finishUpdate((View) container);
	}

	public void finishUpdate(View container) {
	}

	public abstract boolean isViewFromObject(View view, Object obj);

	/**
	 * Null by default, so no adapter state is saved, and the default restoreState does nothing.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader cl) {
	}

	public int getItemPosition(Object object) {
		return -1;
	}

	/**
	 * Every page defaults to a width of 1.0, and getPageWeight below also defaults to 1.0.
	 */
	public float getPageWidth(int position) {
		return 1.f;
	}

	public float getPageWeight(int position) {
		return 1.f;
	}

}
