package com.selderia.makeup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selderia.makeup.backend.BackendServer;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.NetworkManager;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.user.PortraitUploadRequest;
import com.selderia.makeup.wxapi.WXEntryActivity;
import com.selderia.makeup.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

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
        // as a new process would, the next test's app has its own event bus: this test's screens, left open, hear none of it
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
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

    /**
     * Installs WeChat as the served SDK accepts it: {@code com.tencent.mm} signed with the certificate the SDK
     * compares with (its own constant, read here), naming in its meta-data the screen that takes payments.
     */
    protected void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        try {
            Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                MMessageActV2.MM_MSG_ENTRY_CLASS_NAME);
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Waits until the app has sent WeChat (installed, see installWeChat) a request. */
    protected void awaitWeChatRequest() {
        assertTrue("a request was sent to WeChat", await(new Condition() {
            public boolean holds() {
                Intent request = shadowOf(app).peekNextStartedActivity();
                return request != null && MMessageActV2.MM_ENTRY_PACKAGE_NAME.equals(request.getComponent().getPackageName());
            }
        }));
    }

    /**
     * Once the app has sent WeChat (installed, see installWeChat) a request, hands the app WeChat's answer to it, as
     * WeChat sends one through the served SDK: a payment's to wxapi.WXPayEntryActivity, any other to WXEntryActivity.
     */
    protected void weChatAnswers(BaseResp answer) {
        awaitWeChatRequest();
        shadowOf(app).getNextStartedActivity();
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        Class<? extends Activity> entry = answer instanceof PayResp ? WXPayEntryActivity.class : WXEntryActivity.class;
        args.targetClassName = entry.getName();
        args.bundle = extras;
        assertTrue(MMessageActV2.send(app, args));
        Intent toEntry = shadowOf(app).getNextStartedActivity();
        assertEquals(entry.getName(), toEntry.getComponent().getClassName());
        open(entry, toEntry);
    }

    /** The window gives the view its surface, as a device's would: each of its holder's callbacks hears it. */
    protected static void createSurface(SurfaceView view) {
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** Uploads the user's open-eye portrait as the photo screen does. */
    protected void uploadPortrait(File picture) {
        final boolean[] uploaded = {false};
        NetworkManager.getInstance(app).sendRequest(new PortraitUploadRequest(true, picture),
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

    /** Uploads the user's portrait as the photo screen does. */
    protected void uploadPortrait() throws Exception {
        uploadPortrait(TryOnJobsTest.picture(app, "portrait.jpg"));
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

    /** The back key pressed and released on the screen, as a person does. */
    protected static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
