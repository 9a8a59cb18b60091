/*
 * Stores the consult parameters returned to the login screen: on success a non-null entry becomes
 * ConstantUtil.consultparamentry and is cached through KVDao under "CONSULTPARAM" with the fixed
 * id "KVDAOID". A null result changes nothing, and a failure shows an error toast on the login
 * activity.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

class LoginConsultParamListener implements ResponseListener {
    final LoginActivity activity;

    LoginConsultParamListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleConsultParamResult(response, (Boolean)extra, error);
    }

    public void handleConsultParamResult(NetResponse response, Boolean success, NetError error) {
        // success is unboxed here, so extra must be a non-null Boolean.
        if(success){
            ConsultParamEntry entry = (ConsultParamEntry)response.getResult();
            if(entry != null){
                ConstantUtil.consultparamentry = entry;
                KVDao.doSetValue("CONSULTPARAM", entry, "KVDAOID");
            }
        }
        else {
            PrintUtil.showErrorToast(activity, error);
        }
    }
}
