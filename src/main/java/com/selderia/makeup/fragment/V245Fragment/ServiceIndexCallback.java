/*
 * Handles the result of the service index request for AdviserFragment. On success, it stores the
 * ServiceIndexBean, binds it to the views when it is non-null, and hides blurLayout either way. On
 * failure, it shows an error toast.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.view.View;

import com.selderia.makeup.beans.v260Beans.ServiceIndexBean;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;

class ServiceIndexCallback implements ResponseListener {
    final AdviserFragment fragment;

    ServiceIndexCallback(AdviserFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(NetResponse response, Object result, NetError error) {
        this.onServiceIndexLoaded(response, (Boolean)result, error);
    }

    public void onServiceIndexLoaded(NetResponse response, Boolean success, NetError error) {
        if(success.booleanValue()) {
            this.fragment.serviceIndex = (ServiceIndexBean)response.getResult();
            if(this.fragment.serviceIndex != null) {
                this.fragment.bindData();
            }

            this.fragment.blurLayout.setVisibility(View.GONE);
        } else {
            PrintUtil.showErrorToast(this.fragment.context, error);
        }

        // The loading view is dismissed on both success and failure.
        this.fragment.loadingView.dismissLoading();
    }
}
