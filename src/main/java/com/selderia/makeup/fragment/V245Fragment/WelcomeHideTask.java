package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hides the welcome line again, a few seconds after refreshWelcomeName showed it.
 */
final class WelcomeHideTask implements Runnable {
    final WeakReference<MainFragment> fragmentRef;

    WelcomeHideTask(MainFragment fragment) {
        this.fragmentRef = new WeakReference<MainFragment>(fragment);
    }

    @Override
    public void run() {
        MainFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.welcomeLayout != null) {
            fragment.welcomeLayout.setVisibility(View.GONE);
        }
    }

}
