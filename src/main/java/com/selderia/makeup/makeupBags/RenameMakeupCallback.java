/*
 * onResponse casts the result to Boolean and passes it to handleModifyResult. When the weak
 * reference still holds the activity, only the response code decides the outcome; when the
 * reference is gone, an error toast is shown regardless. Unlike the delete handler, success does
 * not finish the activity, so the screen stays open after the rename.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.event.MakeupBagChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

/**
 * Response handler for renaming the tutorial.
 */
class RenameMakeupCallback implements ResponseListener
{
    final PreCreateActivity activity;

    RenameMakeupCallback(PreCreateActivity precreateactivity)
    {
        activity = precreateactivity;
    }

    public void handleModifyResult(NetResponse netresponse, Boolean boolean1, NetError neterror)
    {
        // If weakSelf has been cleared, the reply goes to the error toast even when the server
        // reported success.
        if(activity.weakSelf.get() != null)
        {
            // Code 0 is success: a MakeupBagChangedEvent is posted on the EventBus
            // and a toast confirms. Any other code shows the error.
            if(netresponse.getCode() == 0)
            {
                de.greenrobot.event.EventBus.getDefault().post(new MakeupBagChangedEvent());
                PrintUtil.showTextToast(activity, "\u4fee\u6539\u6210\u529f");
            } else
            {
                PrintUtil.showErrorToast(activity, neterror);
            }
        } else
        {
            PrintUtil.showErrorToast(activity, neterror);
        }
    }

    @Override
    public void onResponse(NetResponse netresponse, Object obj, NetError neterror)
    {
        handleModifyResult(netresponse, (Boolean)obj, neterror);
    }
}
