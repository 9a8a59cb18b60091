/*
 * Holds one Volley request queue and an image loader backed by a bitmap LRU cache, rebuilt
 * whenever init gets a different key. Images go through the loader and raw byte downloads through
 * the queue, so init must run before loadImage or fetchBytes.
 */
package com.selderia.makeup.anim;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selderia.common.util.BitmapLruCache;

/**
 * Manages Volley requests for images and raw bytes.
 */
public class VolleyImageManager {

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    private String currentKey = "";

    private BitmapLruCache imageCache;

    public void init(Context context, String Key) {
        if (!TextUtils.isEmpty(Key)) {
            // Non-empty key: an unchanged key returns early and keeps the queue, while a new key
            // stops the old queue, clears everything and falls through to rebuild. E.g. init with
            // "a" twice builds once; a later "b" builds a fresh queue.
            if (Key == null || Key.length() == 0 || !Key.equals(currentKey)) {
                /* key changed: stop the previous queue and reset */
                if (requestQueue != null) {
                    requestQueue.stop();
                }
                currentKey = null;
                imageCache = null;
                requestQueue = null;
                imageLoader = null;
            }
            if (Key == null || Key.length() == 0 || Key.equals(currentKey)) {
                return;
            }
        }
        // Reached with a new key, where the queue is already null, or with an empty or null key,
        // which always stops and rebuilds.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        currentKey = Key;
        imageCache = new BitmapLruCache();
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    public void loadImage(String url, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener);
    }

    public void fetchBytes(String url, ByteResponseListener listener) {
        requestQueue.add(new ByteArrayRequest(url, listener));
    }

    public static class ByteArrayRequest extends Request<byte[]> {
        ByteResponseListener listener;

        /**
         * Creates a GET request for the given url.
         */
        public ByteArrayRequest(String url, ByteResponseListener listener) {
            // The listener also serves as the error listener; successes reach it through
            // deliverBytes.
            super(Method.GET, url, listener);
            this.listener = listener;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Returns the raw body bytes unchanged, with a cache entry taken from the response
            // headers.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // Volley calls this on its delivery thread, the main thread by default.
            deliverBytes(response);
        }

        protected void deliverBytes(byte[] data) {
            if (listener != null) {
                listener.onResponse(data);
            }
        }
    }

    public interface ByteResponseListener
            extends Response.Listener<byte[]>, Response.ErrorListener {
    }
}
