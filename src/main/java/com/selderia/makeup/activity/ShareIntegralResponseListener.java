/*
 * Reacts to a share reward response by checking response code 0, not the success flag. With a
 * non-null result it shows a gold toast when an integral value is present, or a plain text toast
 * otherwise; any other code or a null result shows nothing.
 */
package com.selderia.makeup.activity;

import com.selderia.makeup.beans.mainFragment.MainGoldEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class ShareIntegralResponseListener implements ResponseListener {
    final MakeUpActivity activity;

    ShareIntegralResponseListener(MakeUpActivity makeUpActivity) {
        this.activity = makeUpActivity;
    }

    @Override
    public void onResponse(NetResponse response, Object extra, NetError error) {
        handleShareResult(response, (Boolean) extra, error);
    }

    public void handleShareResult(NetResponse response, Boolean success, NetError error) {
        // response must be non-null, since getCode is called before anything else.
        if (response.getCode() == 0) {
            MainGoldEntry mainGoldEntry = (MainGoldEntry) response.getResult();
            if (mainGoldEntry != null) {
                if (mainGoldEntry.integral != null) {
                    PrintUtil.doShowGoldToast(this.activity, mainGoldEntry.integral);
                } else {
                    PrintUtil.showTextToast(this.activity.context, "分享成功");
                }
            }
        }
    }
}
