package com.selderia.makeup.activity;

import com.selderia.makeup.beans.Skill;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

import java.util.List;

/**
 * Fills the tips list of the step and ends the pull-to-refresh.
 */
class SkillListResponseListener implements ResponseListener {
    final MakeUpSkillActivity activity;

    SkillListResponseListener(MakeUpSkillActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(NetResponse response, Object data, NetError error) {
        // onDestroy drops the list, so a late response has nowhere to go.
        if (activity.skills == null) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        if ((Boolean) data) {
            List<Skill> list = (List<Skill>) response.getResult();
            activity.skills.clear();
            if (list != null) {
                activity.skills.addAll(list);
            }
            activity.skillAdapter.notifyDataSetChanged();
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
