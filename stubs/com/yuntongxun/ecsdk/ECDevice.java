/*
 * Stand-in for the yuntongxun (CCP) ECSDK's ECDevice (com.yuntongxun.ecsdk), which no registry
 * serves. Plain: no server. initial reports success, login connects once the SDK is initialised
 * (else fails with 170000, "SDK not initialised"); callbacks come on the main thread.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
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
    private static final ECVoIPCallManager CALL_MANAGER = new ECVoIPCallManager();
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context context, final InitListener listener) {
        initialized = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /** The intent an incoming call would open; no call comes in here. */
    public static void setPendingIntent(PendingIntent intent) {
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
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return CALL_MANAGER;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }
}
