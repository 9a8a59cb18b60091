package com.selderia.makeup.fragment.V245Fragment;

/**
 * Runs a while after the first home load of a logged-in user and shows the welcome line with the
 * user's name. Does nothing once the fragment is gone.
 */
final class WelcomeShowTask implements Runnable {
    final MainFragment.MainDataCallback callback;

    WelcomeShowTask(MainFragment.MainDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MainFragment fragment = callback.fragmentRef.get();
        if (fragment != null && fragment.welcomeLayout != null) {
            fragment.refreshWelcomeName();
        }
    }

}
