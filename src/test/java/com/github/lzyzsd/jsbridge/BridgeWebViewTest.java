/*
 * Robolectric tests of the two directions of the JavaScript bridge. Calls the page makes through
 * the interface object BridgeWebView registers reach Java handlers, and their answers go back as
 * evaluated script. Calls Java makes run in the page as script, and their callback runs when the
 * page calls answer with the same id. ShadowWebView records the registered interface and the last
 * script passed for evaluation.
 */
package com.github.lzyzsd.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    private BridgeWebView webView;
    private ShadowWebView shadow;
    private BridgeWebView.PageInterface page;

    @Before
    public void setUp() {
        webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        shadow = shadowOf(webView);
        // Calling this object's methods does what script in the page does through the bridge.
        page = (BridgeWebView.PageInterface) shadow.getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
    }

    @Test
    public void pageCallReachesItsHandlerAndTheAnswerGoesBackToThePage() {
        final List<String> received = new ArrayList<String>();
        webView.registerHandler("bri_getConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                received.add(data);
                function.onCallBack("{\"status\":0}");
            }
        });
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                received.add("default:" + data);
            }
        });

        // The third argument is the callback id that the answer script carries back to the page.
        page.callHandler("bri_getConfig", "{\"a\":1}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"a\":1}]", received.toString());
        // The answer data is quoted as a JavaScript string, so its own quotes arrive escaped.
        assertEquals("window.onBridgeAnswer && window.onBridgeAnswer(\"cb1\",\"{\\\"status\\\":0}\")",
                shadow.getLastEvaluatedJavascript());

        // A name with no handler goes to the default handler.
        page.callHandler("unknown", "x", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"a\":1}, default:x]", received.toString());
    }

    @Test
    public void javaCallRunsInThePageAndThePageAnswerReachesTheCallbackOnce() {
        final List<String> answers = new ArrayList<String>();
        webView.callHandler("share", "data from Java", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answers.add(data);
            }
        });
        // java_1 is the id a fresh view gives its first Java call, and the page must answer with
        // it.
        assertEquals("window.onBridgeCall && window.onBridgeCall(\"share\",\"data from Java\",\"java_1\")",
                shadow.getLastEvaluatedJavascript());

        page.answer("java_1", "done");
        // Only the first answer to an id reaches the callback: a repeat and an id that was never
        // issued are dropped.
        page.answer("java_1", "again");
        page.answer("java_9", "nobody");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[done]", answers.toString());
    }

    @Test
    public void pageCallWithoutCallbackIdGetsNoAnswerScript() {
        webView.registerHandler("bri_onLoaded", new DefaultHandler());
        // An empty callback id means the page wants no answer, so no script is evaluated at all.
        page.callHandler("bri_onLoaded", "{}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastEvaluatedJavascript());
    }
}
