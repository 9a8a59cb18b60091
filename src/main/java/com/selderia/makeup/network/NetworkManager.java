package com.selderia.makeup.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * Sends the requests to the app's backend on a volley queue and calls their listeners back on
 * the main thread.
 * The backend's hosts in the code are *.example names; the system property makeup.server
 * (default http://127.0.0.1:8090) is the server that takes their place.
 */
public class NetworkManager {
    public static final String SERVER_PROPERTY = "makeup.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    private static NetworkManager instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private NetworkManager(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized NetworkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new NetworkManager(appContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Sends request; listener (may be null) hears the outcome. The request is the handle to cancel it. */
    public NetResponse sendRequest(NetResponse request, ResponseListener<?> listener) {
        request.setListener(listener);
        requestQueue.add(request);
        return request;
    }

    static String getUserId() {
        NetworkManager manager = instance;
        return manager == null ? null : ShareSaveUtil.doGetUserID(manager.context);
    }

    /** url with a *.example host put on the server of makeup.server. */
    public static String serverUrl(String url) {
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.indexOf('/', hostStart);
        if (hostEnd < 0) {
            hostEnd = url.length();
        }
        String host = url.substring(hostStart, hostEnd);
        if (!host.endsWith(".example")) {
            return url;
        }
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + url.substring(hostEnd);
    }
}
