/*
 * Handles the save-user-info response in SetIndividualDataActivity, always dismissing the loading
 * dialog first. On success the returned UserInfoEntry becomes ConstantUtil.userInfoEntry, is
 * stored through KVDao, and the activity moves on with goToWelcome; otherwise an error toast is
 * shown.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.UserInfoEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

/**
 * Stores the saved user info and continues, or shows the error.
 */
class UserInfoSaveResponseListener implements ResponseListener {

    final SetIndividualDataActivity activity;

    UserInfoSaveResponseListener(SetIndividualDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetResponse netResponse, Object obj, NetError netError) {
        handleResult(netResponse, (Boolean) obj, netError);
    }

    public void handleResult(NetResponse response, Boolean success, NetError error) {
        activity.loadingDialog.dismissLoading();
        if (success) {
            ConstantUtil.userInfoEntry = (UserInfoEntry)response.getResult();
            KVDao.doSetValue("USERINFOENTITY", ConstantUtil.userInfoEntry, "KVDAOID");
            // The gold toast reads integral from the activity's own userInfo, not from the entry
            // just returned in the response.
            if (activity.userInfo.integral != null){
                PrintUtil.doShowGoldToast(activity, activity.userInfo.integral);
            }
            activity.goToWelcome();
        } else {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
