/*
 * Receives the full label list for LabelActivity. On success it stores the parsed LabelListEntry
 * in activity.labelList and, when that is not null, calls showLabels. On failure it shows an error
 * toast.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.LabelListEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

// 获取所有标签的回调。
class LabelListCallback implements ResponseListener{
    final LabelActivity activity;

    LabelListCallback(LabelActivity activity) { this.activity = activity;}

    @Override

    public void onResponse(NetResponse netResponse, Object isSuccess, NetError error) {
        handleResponse(netResponse, (Boolean) isSuccess, error);
    }

    public void handleResponse(NetResponse netResponse, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            // The field is overwritten even with null, replacing whatever list was stored before.
            activity.labelList = (LabelListEntry) netResponse.getResult();
            if (activity.labelList != null)
                activity.showLabels();
        } else {
            PrintUtil.showErrorToast(activity.context, error);
        }
    }
}
