/*
 * Passes messages to the brand-adding activity on the handler's thread; a message whose what is 1
 * redraws the brand list from the activity's cosmetics field.
 */
package com.selderia.makeup.activity.V250Activity;

import android.os.Handler;
import android.os.Message;

class AddBrandHandler extends Handler {
    final AddBrandActivity activity;

    AddBrandHandler(AddBrandActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showBrands(activity.cosmetics);
                break;
        }
    }
}
