/*
 * Stand-in for jsbridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry serves.
 * A WebView that lets a page and Java call each other by handler name, through a JavaScript
 * interface named "AndroidBridge" (so it works whatever WebViewClient the app sets):
 *
 *   page to Java:  AndroidBridge.callHandler(name, data, callbackId)
 *                  runs the handler registered under name (else the default handler) on the main
 *                  thread; its answer reaches the page as window.onBridgeAnswer(callbackId, answer),
 *                  unless callbackId is empty.
 *   Java to page:  callHandler(name, data, callback) runs window.onBridgeCall(name, data, callbackId)
 *                  in the page; the page answers with AndroidBridge.answer(callbackId, answer),
 *                  which reaches callback on the main thread.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String INTERFACE_NAME = "AndroidBridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> pending = new HashMap<String, CallBackFunction>();
    private BridgeHandler defaultHandler;
    private int nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new PageInterface(), INTERFACE_NAME);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Calls the page's handler name with data; the page's answer goes to callback (may be null). */
    public void callHandler(String name, String data, CallBackFunction callback) {
        String callbackId = "";
        if (callback != null) {
            callbackId = "java_" + (++nextCallbackId);
            pending.put(callbackId, callback);
        }
        runJs("window.onBridgeCall && window.onBridgeCall(" + quote(name) + "," + quote(data) + ","
                + quote(callbackId) + ")");
    }

    private void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null && !callbackId.isEmpty()) {
                    runJs("window.onBridgeAnswer && window.onBridgeAnswer(" + quote(callbackId) + ","
                            + quote(answer) + ")");
                }
            }
        });
    }

    private void runJs(final String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runJs(script);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private static String quote(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /** What the page sees as AndroidBridge. Its methods run on the WebView's own thread. */
    class PageInterface {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void answer(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = pending.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
