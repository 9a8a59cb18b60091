package com.selderia.makeup.makeupBags;

import com.selderia.makeup.beans.makeupBag.MakeupChoiceEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.makeupbag.UserPackByTypeRequest;
import com.selderia.makeup.util.PrintUtil;

/**
 * Answer of the packs-by-type request: a success hands the parsed entry to the screen, a failure
 * shows the error. The refresh ends either way.
 */
class UserPackResponseListener implements ResponseListener {
    final MineByTypeAcitvity activity;
    final UserPackByTypeRequest request;

    UserPackResponseListener(MineByTypeAcitvity activity, UserPackByTypeRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, Object success, NetError error) {
        if (activity.activityRef.get() == null) {
            return;
        }
        if (Boolean.TRUE.equals(success) && request.getResult() != null) {
            activity.makeupChoiceEntry = (MakeupChoiceEntry) request.getResult();
            activity.applyEntry();
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
        activity.mRefreshLayout.endRefreshing();
    }
}
