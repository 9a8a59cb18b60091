/*
 * Handles the server reply to a delete request made from PreCreateActivity. onResponse casts the
 * result object to Boolean and hands everything to handleDeleteResult. When the activity's weak
 * reference still holds it and the response code is 0, a MakeupBagChangedEvent is posted on the
 * EventBus, a text toast shows and the activity finishes. Every other path shows an error toast
 * built from the NetError.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.event.MakeupBagChangedEvent;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class DeleteMakeupCallback implements ResponseListener
{
    final PreCreateActivity activity;

    DeleteMakeupCallback(PreCreateActivity precreateactivity)
    {
        activity = precreateactivity;
    }

    public void handleDeleteResult(NetResponse netresponse, Boolean boolean1, NetError neterror)
    {
        if(activity.weakSelf.get() != null)
        {
            if(netresponse.getCode() == 0)
            {
                de.greenrobot.event.EventBus.getDefault().post(new MakeupBagChangedEvent());
                PrintUtil.showTextToast(activity, "\u5220\u9664\u6210\u529f");
                activity.finish();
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
        handleDeleteResult(netresponse, (Boolean)obj, neterror);
    }
}
