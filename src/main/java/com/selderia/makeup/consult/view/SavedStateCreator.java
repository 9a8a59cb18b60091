package com.selderia.makeup.consult.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Restores CustomQuestionViewPager.SavedState from a parcel, handing the caller's class loader to its
 * constructor.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CustomQuestionViewPager.SavedState> {

	public CustomQuestionViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new CustomQuestionViewPager.SavedState(in, loader);
	}

	public CustomQuestionViewPager.SavedState[] newArray(int size) {
		return new CustomQuestionViewPager.SavedState[size];
	}

}
