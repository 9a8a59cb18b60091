/*
 * Receives the consult parameter reply for the consult activity. A non-null result is kept in a
 * shared static field and also saved in the key-value store under a fixed key. A failure shows an
 * error toast.
 */
package com.selderia.makeup.fragment;

import com.selderia.makeup.beans.askFor.ConsultParamEntry;
import com.selderia.makeup.dao.KVDao;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.ConstantUtil;
import com.selderia.makeup.util.PrintUtil;

class ConsultParamCallback implements ResponseListener{

	final ConsultActivity activity;


	ConsultParamCallback(ConsultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(NetResponse response, Object data, NetError error) {
		handleResponse(response, (Boolean) data, error);
	}
	
	public void handleResponse(NetResponse response, Boolean success,
			NetError error) {
		// The activity is reached through its activityRef. If that yields null, the reply is
		// dropped entirely, including a successful result.
		ConsultActivity activity = this.activity.activityRef.get();
		if (activity == null)
			return;
		
		if (success) {
			ConsultParamEntry consultparamentry = (ConsultParamEntry) response
					.getResult();
			if (consultparamentry != null) {
				ConstantUtil.consultparamentry = consultparamentry;
				
				KVDao.doSetValue("CONSULTPARAM", consultparamentry, "KVDAOID");
			}
		} else {
			PrintUtil.showErrorToast(this.activity.context, error);
		}

	}

}
