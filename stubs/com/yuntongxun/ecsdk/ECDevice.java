/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECDevice (com.yuntongxun.ecsdk), which no registry
 * serves. Plain: no server. initial reports success, login connects once the SDK is initialised
 * (else fails with 170000, "SDK not initialised"); callbacks come on the main thread. Once logged
 * in, one incoming video call rings through the pending intent when the system property
 * "stub.voip.caller" names a caller.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ECDevice {

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public enum ECConnectState {
        CONNECT_FAILED, CONNECT_SUCCESS
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean initialized;
    static boolean loggedIn;
    private static OnECDeviceConnectListener connectListener;
    private static Context context;
    private static PendingIntent incomingCallIntent;
    private static final ECVoIPCallManager CALL_MANAGER = new ECVoIPCallManager();
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        ECDevice.context = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /** The intent an incoming call opens. */
    public static void setPendingIntent(PendingIntent intent) {
        incomingCallIntent = intent;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void login(ECInitParams params) {
        final boolean ok = initialized;
        loggedIn = ok;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onConnectState(
                            ok ? ECConnectState.CONNECT_SUCCESS : ECConnectState.CONNECT_FAILED,
                            new ECError(ok ? 200 : 170000));
                }
            }
        });
        final String caller = System.getProperty("stub.voip.caller");
        if (ok && incomingCallIntent != null && caller != null && !caller.isEmpty()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ring(caller);
                }
            });
        }
    }

    private static void ring(String caller) {
        Intent call = new Intent()
                .putExtra("com.ccp.phone.callId", CALL_MANAGER.ring(caller))
                .putExtra("com.ccp.phone.caller", caller)
                .putExtra("com.ccp.phone.remote", new String[] {"tel=" + caller})
                .putExtra("com.ccp.phone.call_type", ECVoIPCallManager.CallType.VIDEO);
        try {
            incomingCallIntent.send(context, 0, call);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return CALL_MANAGER;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }
}
