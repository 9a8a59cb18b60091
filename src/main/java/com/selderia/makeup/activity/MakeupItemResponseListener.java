package com.selderia.makeup.activity;

import com.selderia.makeup.beans.Lesson;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.network.request.makeup.MakeupStepRequest;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.view.LoadingDialog;

/**
 * Stores the lesson with its steps where the detail fragments read it, then rebuilds them. A
 * refresh also tells the production page to redraw.
 */
class MakeupItemResponseListener implements ResponseListener {
    final MakeUpDetailActivity activity;
    final MakeupStepRequest request;
    final boolean needFresh;
    final LoadingDialog loadingDialog;

    MakeupItemResponseListener(MakeUpDetailActivity activity, MakeupStepRequest request,
            boolean needFresh, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.request = request;
        this.needFresh = needFresh;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        MakeUpDetailActivity detail = activity.weakSelf.get();
        if (detail == null) {
            return;
        }
        // Each load shows its own dialog, so each response closes it.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
        if ((Boolean) data) {
            Lesson lesson = (Lesson) request.getResult();
            if (lesson != null) {
                KVDao.doSetValue("LESSONENTITYDAO", lesson, "LESSONENTITYID");
            }
            detail.resetFragments();
            if (needFresh) {
                detail.sendMakeupProductBroadcast();
            }
        } else {
            PrintUtil.showErrorToast(detail, error);
        }
    }
}
