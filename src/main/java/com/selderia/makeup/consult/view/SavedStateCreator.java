package com.selderia.makeup.consult.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Restores LazyViewPager.SavedState from a parcel, handing the caller's class loader to its
 * constructor.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {

	public LazyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new LazyViewPager.SavedState(in, loader);
	}

	public LazyViewPager.SavedState[] newArray(int size) {
		return new LazyViewPager.SavedState[size];
	}

}
