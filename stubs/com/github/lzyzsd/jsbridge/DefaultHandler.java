/*
 * Stand-in for jsbridge's DefaultHandler (com.github.lzyzsd.jsbridge), which no registry serves:
 * the handler for page calls that name no registered handler. It answers with an empty reply, so
 * the page's callback still runs.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
