package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.selderia.makeup.backend.BackendServer;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PortraitUploadRequest;
import com.selderia.makeup.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs a job as the app does: the backend stand-in started, the app's hosts pointed at it. */
public abstract class JobTestSupport {
    protected BackendServer backend;
    protected Application app;

    /** A condition waited for while the main looper runs. */
    public interface Condition {
        boolean holds();
    }

    @Before
    public void startBackend() throws IOException {
        backend = BackendServer.start(0, new File(BackendServer.DEFAULT_SEED));
        System.setProperty(NetworkManager.SERVER_PROPERTY, backend.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        System.clearProperty(NetworkManager.SERVER_PROPERTY);
        backend.stop();
    }

    /** Creates, starts and resumes the screen with this intent (null: a plain one). */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        T activity = controller.setup().get();
        idleFor(20);
        return activity;
    }

    /** Opens the screen that activity last started, with the intent it started it with. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(screen, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the app WeChat's answer, sent as the served SDK sends one (no WeChat app is here). */
    protected void weChatAnswers(BaseResp answer) {
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = extras;
        assertTrue(MMessageActV2.send(app, args));
        Intent toEntry = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        open(WXEntryActivity.class, toEntry);
    }

    /** Uploads the user's portrait as the photo screen does. */
    protected void uploadPortrait() throws Exception {
        final boolean[] uploaded = {false};
        NetworkManager.getInstance(app).sendRequest(new PortraitUploadRequest(true, TryOnJobsTest.picture(app, "portrait.jpg")),
                new ResponseListener<Boolean>() {
                    public void onResponse(NetResponse response, Boolean success, NetError error) {
                        uploaded[0] = success;
                    }
                });
        assertTrue(await(new Condition() {
            public boolean holds() {
                return uploaded[0];
            }
        }));
    }

    /** Runs the main looper until the condition holds or ten seconds pass; says whether it held. */
    protected static boolean await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            if (condition.holds()) {
                return true;
            }
        }
        return false;
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
