/*
 * Handler that routes message 0 to the activity's finishColorUpdate and ignores every other
 * message. LoadMasksThread sends that message so the update runs on this handler's thread instead
 * of the loader thread.
 */
package com.selderia.makeup.makeupBags;

import android.os.Handler;
import android.os.Message;

class PreCreateSingleHandler extends Handler
{
    final PreCreateSingleActivity activity;

    PreCreateSingleHandler(PreCreateSingleActivity precreatesingleactivity)
    {
        activity = precreatesingleactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 0: // '\0'
            activity.finishColorUpdate();
            return;
        }
    }
}
