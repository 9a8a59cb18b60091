/*
 * Stand-in for the Tencent MTA statistics SDK's StatService (com.tencent.stat), which no registry
 * serves. Plain: events and page times are logged when StatConfig's debug switch is on, and sent
 * nowhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "event " + eventId + " " + Arrays.toString(args));
        }
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "event " + eventId + " " + properties);
        }
    }

    public static void onResume(Context context) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "resume " + context);
        }
    }

    public static void onPause(Context context) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "pause " + context);
        }
    }
}
