/*
 * Handles the reply for the user's own tags in LabelActivity, using the same labelList field as
 * LabelListCallback. A non-empty tags list is shown directly. An empty one makes the activity call
 * requestLabels(10) instead. A failed reply shows an error toast.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.LabelListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

// 我的标签请求结果的回调
class LabelTagsCallback implements ResponseListener{
    final LabelActivity activity;

    LabelTagsCallback(LabelActivity activity) { this.activity = activity;}

    @Override

    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            activity.labelList = (LabelListEntry) netResponse.getResult();
            if (activity.labelList != null){
                // tags must not be null here, because size() is called on it directly.
                if (activity.labelList.tags.size() == 0){
                    activity.requestLabels(10);
                }else{
                    activity.showLabels();
                }
            }
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
