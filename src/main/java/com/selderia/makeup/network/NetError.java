package com.selderia.makeup.network;

import com.android.volley.VolleyError;

/**
 * Why a request failed: no network (NO_NETWORK), an HTTP error (the HTTP status), an answer that
 * could not be read (BAD_ANSWER), or a failing status in the answer (that status).
 */
public class NetError extends VolleyError {
    public static final int NO_NETWORK = -1;
    public static final int BAD_ANSWER = -3;

    private final int code;

    public NetError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
