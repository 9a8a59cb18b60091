/*
 * Shows the purse balance on the purse detail screen. A successful reply's result is read as a
 * Double and written through the activity's price format into the balance view. A failure shows an
 * error toast and leaves the view unchanged.
 */
package com.selderia.makeup.fragment;

import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class PurseBalanceResponseCallback implements ResponseListener {
	
    final PurseDetailActivity activity;
    
    PurseBalanceResponseCallback(PurseDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(NetResponse response, Object data, NetError error) {
        handleResponse(response, (Boolean) data, error);
    }

    public void handleResponse(NetResponse response, Boolean success, NetError error) {
        
        if (success) {
            double myPurseMoney = (Double) response.getResult();
            activity.myPurse.setText(this.activity.priceFormat.format(myPurseMoney));  
        } else {
            PrintUtil.showErrorToast(this.activity.context, error);
        }
    }

}
