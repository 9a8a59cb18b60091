/*
 * Tests NetworkManager's delivery of requests against the local backend that NetworkTestSupport
 * starts before each test. They check what reaches a listener on success, on a failing status
 * inside the answer, on an HTTP error, on a refused connection, on an unreadable answer and on
 * cancel. Three tests go through send, which runs the main looper until the ResponseListener
 * fires, and the other two drive the looper with idleFor themselves. Some tests repoint
 * NetworkManager.SERVER_PROPERTY at a closed port or a throwaway HttpServer, and the support
 * class's @After clears that property, so each test starts again from the backend's URL.
 */
package com.selderia.makeup.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.selderia.makeup.beans.makeupBag.BrandMakenupListResponse;
import com.selderia.makeup.network.makeupbag.BrandMinePackRequest;
import com.selderia.makeup.network.request.lesson.LessonDetailRequest;
import com.selderia.makeup.network.user.SmsLoginRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest extends NetworkTestSupport {

    @Test
    public void aFailingStatusReachesTheListenerWithTheServersCodeAndMessage() {
        // The test relies on the backend's seed refusing this code for this number with status 1
        // and a message, and it expects both to reach the listener unchanged.
        SmsLoginRequest request = new SmsLoginRequest("13900000000", "0000");

        Outcome outcome = send(request);

        // Outcome records whether its callback ran on the main looper's thread.
        assertTrue(outcome.onMainThread);
        assertFalse(outcome.success);
        assertEquals(1, outcome.error.getCode());
        assertEquals("验证码错误", outcome.error.getMessage());
        // The status is also kept on the request object itself, and a failure leaves its parsed
        // result null.
        assertEquals(1, request.getCode());
        assertNull(request.getResult());
    }

    @Test
    public void anHttpErrorAndNoNetworkReachTheListener() throws IOException {
        // This anonymous NetResponse names a path the server does not know, and its host is
        // expected to be rerouted to the local backend, so the HTTP 404 becomes the error code.
        Outcome missing = send(new NetResponse("https://api.example/makeup/", "no/such/path") {
        });
        assertFalse(missing.success);
        assertEquals(404, missing.error.getCode());

        // Binding port 0 lets the OS pick a free port, and closing the socket at once leaves a
        // port with nothing listening, so the connection is refused instead of answered.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        LessonDetailRequest request = new LessonDetailRequest("lesson1");
        Outcome offline = send(request);
        assertFalse(offline.success);
        // A failed connection maps to NetError.NO_NETWORK, and the request records -1 as its code.
        assertEquals(NetError.NO_NETWORK, offline.error.getCode());
        assertEquals(-1, request.getCode());
    }

    @Test
    public void anAnswerThatCannotBeReadIsABadAnswer() throws IOException {
        // This throwaway server on a free port sends two wrong bodies, chosen by path, both with
        // status 200, so only the content can make them fail.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The lesson detail request's path is expected to end in detail, and every other
                // path, the SMS login included, gets the HTML page.
                String path = exchange.getRequestURI().getPath();
                // A page that is no JSON, or a successful answer whose data is not the lesson object.
                byte[] body = (path.endsWith("detail") ? "{\"status\":0,\"data\":[]}" : "<html>busy</html>")
                        .getBytes(StandardCharsets.UTF_8);
                // The declared length is the byte count, which differs from the string length for
                // non-ASCII text.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            // The finally block stops this server, and the support class's @After clears the
            // property.
            System.setProperty(NetworkManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            Outcome notJson = send(new SmsLoginRequest("13900000000", "1234"));
            assertFalse(notJson.success);
            assertEquals(NetError.BAD_ANSWER, notJson.error.getCode());

            LessonDetailRequest request = new LessonDetailRequest("lesson1");
            Outcome wrongShape = send(request);
            assertFalse(wrongShape.success);
            assertEquals(NetError.BAD_ANSWER, wrongShape.error.getCode());
            // A body that parses as JSON with status 0, but whose data is an array and not an
            // object, still fails as BAD_ANSWER and sets no result.
            assertNull(request.getResult());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aCancelledRequestIsNotDelivered() {
        Outcome outcome = new Outcome();
        // sendRequest returns a handle to the request in flight, and cancelling it before the
        // looper runs keeps the listener from ever being called.
        NetResponse handle = NetworkManager.getInstance(app).sendRequest(new LessonDetailRequest("lesson1"), outcome);
        handle.cancel();

        // Waiting 500 ms gives the backend time to answer, so a call that was merely late would
        // still show up.
        idleFor(500);

        assertFalse(outcome.called);
    }

    @Test
    public void anHttpResponseListenerGetsTheWholeAnswerItsFailuresAndItsCancel() {
        // Slot 0 holds a parsed answer, slot 1 a failure (a VolleyError or a JSON message) and
        // slot 2 the cancel flag.
        final Object[] heard = new Object[3];
        HttpResponseListener<BrandMakenupListResponse> listener = new HttpResponseListener<BrandMakenupListResponse>() {
            @Override
            public void onPostListeners(BrandMakenupListResponse response) {
                heard[0] = response;
            }

            @Override
            public void onPostListenersFailure(VolleyError error) {
                heard[1] = error;
            }

            @Override
            public void onPostListenersJsonErr(String msg) {
                heard[1] = msg;
            }

            @Override
            public void onPostListenersCancel() {
                heard[2] = Boolean.TRUE;
            }
        };

        // The answer's data is an object, which BrandMinePackRequest.parseResponse would refuse.
        NetworkManager.getInstance(app).sendRequest(new BrandMinePackRequest("口红"), listener);
        // The loop polls up to 2000 rounds of about 5 ms for either outcome.
        for (int i = 0; i < 2000 && heard[0] == null && heard[1] == null; i++) {
            idleFor(5);
        }
        // No failure is heard, and the listener gets the whole parsed response object with its
        // cosmetics list.
        assertNull(heard[1]);
        assertNotNull(((BrandMakenupListResponse) heard[0]).data.brandMakeupCosmetics);

        NetworkManager.getInstance(app).sendRequest(new NetResponse("https://api.example/makeup/", "no/such/path") {
        }, listener);
        for (int i = 0; i < 2000 && heard[1] == null; i++) {
            idleFor(5);
        }
        // The 404 arrives through onPostListenersFailure as a NetError, so NetError is a
        // VolleyError subtype.
        assertEquals(404, ((NetError) heard[1]).getCode());

        // Cancelling this handle calls onPostListenersCancel, unlike the ResponseListener in
        // aCancelledRequestIsNotDelivered, which hears nothing.
        NetworkManager.getInstance(app).sendRequest(new BrandMinePackRequest("口红"), listener).cancel();
        idleFor(50);
        assertEquals(Boolean.TRUE, heard[2]);
    }
}
