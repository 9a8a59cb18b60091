/*
 * Stand-in for the Umeng push SDK's UmengRegistrar (com.umeng.message), which no registry serves.
 * Plain: hands out the same device token as PushAgent (the system property "stub.push.token").
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
