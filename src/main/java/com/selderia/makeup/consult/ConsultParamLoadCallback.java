/*
 * Receives consult params for ChoiceQuestionDialog. A non-null result is stored in ConstantUtil
 * and KVDao and a failure shows an error toast; in every case initViews runs again, so the dialog
 * redraws from what KVDao now holds.
 */
package com.selderia.makeup.consult;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

/**
 * ChoiceQuestionDialog：获取问诊信息
 */
class ConsultParamLoadCallback implements ResponseListener {
    final ChoiceQuestionDialog dialog;

    ConsultParamLoadCallback(ChoiceQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(NetResponse response, Object isSuccess, NetError error) {
        handleResult(response, (Boolean) isSuccess, error);
    }

    public void handleResult(NetResponse response, Boolean isSuccess, NetError error) {
        if (isSuccess) {
            // A null result on success stores nothing, so the redraw uses the older cache.
            ConsultParamEntry consultParam = ((ConsultParamEntry) response.getResult());
            if (consultParam != null) {
                ConstantUtil.consultparamentry = consultParam;
                // 保存问诊相关信息
                KVDao.doSetValue("CONSULTPARAM", consultParam, "KVDAOID");
            }
        } else {
            PrintUtil.showErrorToast(dialog.context, error);
        }

        // 更新UI
        dialog.initViews();

    }
}
