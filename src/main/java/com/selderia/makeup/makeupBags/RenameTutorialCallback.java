/*
 * Handles the rename reply for TutorialInfoActivity and holds the requested name given at
 * construction. onResponse casts the result to Boolean and calls handleRenameResult. If
 * activityRef still holds the activity and the code is 0, a toast shows and titleView is set to
 * newName, so the title changes only after the server accepts. Any other path shows an error
 * toast.
 */
package com.selderia.makeup.makeupBags;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class RenameTutorialCallback implements ResponseListener
{
    final TutorialInfoActivity activity;
    final String newName;

    RenameTutorialCallback(TutorialInfoActivity tutorialinfoactivity, String s)
    {
        activity = tutorialinfoactivity;
        newName = s;
    }

    public void handleRenameResult(NetResponse netresponse, Boolean boolean1, NetError neterror)
    {
        if(activity.activityRef.get() != null)
        {
            if(netresponse.getCode() == 0)
            {
                PrintUtil.showTextToast(activity, "\u4fee\u6539\u6210\u529f");
                activity.titleView.setText(newName);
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
        handleRenameResult(netresponse, (Boolean)obj, neterror);
    }
}
