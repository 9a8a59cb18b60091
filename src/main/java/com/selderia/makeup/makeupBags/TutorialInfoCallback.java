/*
 * Handles the reply to a TutorialInfoRequest for a BagsStudyActivity. On success, it stores the
 * request's result as the activity's tutorial, sorts the methods by type and posts an
 * UpdateStudyTask on the given handler. On failure, it dismisses the loading dialog and shows the
 * error message as a toast. It does nothing once the activity's weak self-reference has been
 * cleared.
 */
package com.selderia.makeup.makeupBags;

import android.os.Handler;

import com.selderia.makeup.beans.makeupBag.TutorialInfoEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.makeupbag.TutorialInfoRequest;
import com.selderia.makeup.util.PrintUtil;

class TutorialInfoCallback implements ResponseListener{
    final BagsStudyActivity activity;
    final TutorialInfoRequest request;
    final Handler handler;

    TutorialInfoCallback(BagsStudyActivity activity, TutorialInfoRequest request, Handler handler){
        this.activity = activity;
        this.request = request;
        this.handler = handler;
    }
    @Override
    public void onResponse(NetResponse response, Object object, NetError error) {
        // The listener's object must be a non-null Boolean success flag, since handleResult
        // unboxes it.
        handleResult(response, (Boolean)object, error);
    }

    public void handleResult(NetResponse response, Boolean istrue, NetError error){
        BagsStudyActivity activity = this.activity.weakSelf.get();
        if(activity != null){
            if(istrue){
                this.activity.tutorial = (TutorialInfoEntry)request.getResult();
                // Sorting runs before the task is posted, so the update sees the methods in type
                // order.
                this.activity.sortMethodsByType();
                handler.post(new UpdateStudyTask(this, activity));
            }
            else{
                this.activity.loadingDialog.dismissLoading();
                PrintUtil.toast(activity, error.getMessage());
            }
        }
    }
}
