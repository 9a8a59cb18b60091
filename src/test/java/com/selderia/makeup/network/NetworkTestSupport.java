/*
 * Serves as the shared base for the network tests. Before each test it starts BackendServer on a
 * free port from the default seed file, points NetworkManager.SERVER_PROPERTY at it and fetches
 * the Robolectric application, and after each test it clears the property and stops the server.
 * Requests go out through send, which waits on an Outcome by repeatedly idling the main looper,
 * because work posted to that looper runs here only when it is idled.
 */
package com.selderia.makeup.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selderia.makeup.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in for each test and points the app's hosts at it. */
abstract class NetworkTestSupport {
    BackendServer backend;
    Application app;

    /** What a ResponseListener heard. */
    static final class Outcome implements ResponseListener<Boolean> {
        NetResponse response;
        Boolean success;
        NetError error;
        boolean called;
        boolean onMainThread;

        @Override
        public void onResponse(NetResponse response, Boolean success, NetError error) {
            this.response = response;
            this.success = success;
            this.error = error;
            this.called = true;
            // Comparing loopers makes a callback run on the main looper read true and one made on
            // any other thread read false.
            this.onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void startBackend() throws IOException {
        // Port 0 asks for any free port, and url() then gives the address actually bound.
        backend = BackendServer.start(0, new File(BackendServer.DEFAULT_SEED));
        System.setProperty(NetworkManager.SERVER_PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // Clearing the property also undoes any test that repointed it at another server.
        System.clearProperty(NetworkManager.SERVER_PROPERTY);
        backend.stop();
    }

    /** Sends request and runs the main looper until its listener is called. */
    Outcome send(NetResponse request) {
        Outcome outcome = new Outcome();
        NetworkManager.getInstance(app).sendRequest(request, outcome);
        awaitCall(outcome);
        return outcome;
    }

    static void awaitCall(Outcome outcome) {
        // It waits at most ten seconds of wall time, then fails the assertion instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.called && System.currentTimeMillis() < end) {
            idleFor(5);
        }
        assertTrue("the listener was called", outcome.called);
    }

    static void idleFor(long millis) {
        // It idles once before and once after the sleep: the first runs what is already queued,
        // the sleep lets other threads post results, and the second runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * It writes a small .jpg file into the app's cache directory for tests that need a picture
     * file to send.
     */
    File picture() throws IOException {
        File file = File.createTempFile("picture", ".jpg", app.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        return file;
    }
}
