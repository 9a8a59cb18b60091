/*
 * Stand-in for jsbridge's BridgeHandler (com.github.lzyzsd.jsbridge), which no registry serves:
 * the Java side of a call a page makes by name through BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** Handles the page's data; the answer, if any, goes to function. */
    void handler(String data, CallBackFunction function);
}
