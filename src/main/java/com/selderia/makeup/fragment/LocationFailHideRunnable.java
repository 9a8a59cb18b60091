package com.selderia.makeup.fragment;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hides the location-failed tip again some seconds after showLocationError showed it. Does nothing
 * once the fragment is gone.
 */
final class LocationFailHideRunnable implements Runnable {
    final WeakReference<MakeupNativeJsFragment> fragmentRef;

    LocationFailHideRunnable(MakeupNativeJsFragment fragment) {
        this.fragmentRef = new WeakReference<MakeupNativeJsFragment>(fragment);
    }

    @Override
    public void run() {
        MakeupNativeJsFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.locationFailLayout != null) {
            fragment.locationFailLayout.setVisibility(View.GONE);
        }
    }

}
