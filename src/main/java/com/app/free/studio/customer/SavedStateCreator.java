/*
 * Creator callbacks for the pager's SavedState. createFromParcel passes the parcel and class
 * loader to SavedState's constructor, and newArray allocates an empty array of the requested size.
 */
package com.app.free.studio.customer;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CustomerViewPager.SavedState> {

	@Override
	public CustomerViewPager.SavedState createFromParcel(Parcel in,
	                                                     ClassLoader loader) {
		return new CustomerViewPager.SavedState(in, loader);
	}

	@Override
	public CustomerViewPager.SavedState[] newArray(int size) {
		return new CustomerViewPager.SavedState[size];
	}
}
