package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hides the location-failed tip again some seconds after showLocationFail showed it. Does nothing
 * once the screen is gone.
 */
final class LocationFailHideRunnable implements Runnable {
    final WeakReference<MakeupNativeJsActivity> activityRef;

    LocationFailHideRunnable(MakeupNativeJsActivity activity) {
        this.activityRef = new WeakReference<MakeupNativeJsActivity>(activity);
    }

    @Override
    public void run() {
        MakeupNativeJsActivity activity = activityRef.get();
        if (activity != null && activity.locationFailLayout != null) {
            activity.locationFailLayout.setVisibility(View.GONE);
        }
    }

}
