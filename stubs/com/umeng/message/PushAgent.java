/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves.
 * Plain: no push channel. The device token is the system property "stub.push.token" (empty when
 * unset, as before a registration has finished).
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks an app start for push statistics; the stand-in keeps none. */
    public void onAppStart() {
    }

    public String getRegistrationId() {
        return System.getProperty("stub.push.token", "");
    }
}
