package com.selderia.makeup.network;

import com.android.volley.VolleyError;

/**
 * Called on the main thread with the whole answer read into T (the listener's type argument).
 */
public interface HttpResponseListener<T> {
    void onPostListeners(T response);

    void onPostListenersFailure(VolleyError error);

    void onPostListenersJsonErr(String msg);

    void onPostListenersCancel();
}
