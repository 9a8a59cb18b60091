/*
 * Passes messages to the cosmetics-adding activity; a message whose what is 1 makes the activity
 * apply its loaded data on the handler's thread.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Handler;
import android.os.Message;

class AddCosmeticsHandler extends Handler {
    final AddCosmeticsActivity activity;

    AddCosmeticsHandler(AddCosmeticsActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.applyLoadedData();
                break;
        }
    }
}
