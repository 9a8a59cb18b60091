package com.selderia.makeup.network;

/**
 * Called on the main thread when a request is answered: success is true when the answer's status
 * was 0 and the request parsed it; otherwise error tells why.
 */
public interface ResponseListener<T> {
    void onResponse(NetResponse response, T success, NetError error);
}
